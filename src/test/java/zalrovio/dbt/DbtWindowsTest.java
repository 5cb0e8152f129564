/*
 * Drives the dbt windows as a user would: opens DBT, clicks its buttons through the SAAMTest
 * helpers, picks a database in the window's AWT List and reads back text components. The export
 * test clicks on a second thread, because the file dialog holds that thread until it is hidden.
 * The main thread polls for the dialog, fills in a path and hides it. closeWindows disposes every
 * window after each test.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.saam.SAAMTest;

/** The dbt windows on an hourly Dst database of five records from 1999-01-01 00:00 UTC, valued 0 to 4. */
public class DbtWindowsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 915148800000 ms is 1999-01-01 00:00 UTC.
     */
    static final long T0 = 915148800000L, H = 3600000L;

    private void makeDst() throws Exception {
        ImportDataTest.importRows(folder.getRoot(), "DstDB", 1, H, T0, 0, 5, -1, 0);
    }

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) w.dispose();
    }

    /** Selects item in the frame's database list as a user click does. */
    static void pick(Frame f, String item) {
        List list = (List) SAAMTest.all(f, List.class).get(0);
        // Only the frame's first List is searched. Each item equal to the name is selected, and a
        // name not in the list changes nothing.
        for (int i = 0; i < list.getItemCount(); i++) if (list.getItem(i).equals(item)) SAAMTest.select(list, i);
    }

    @Test
    public void showMetaDataWindowShowsTheChosenDatabase() throws Exception {
        makeDst();
        DBT dbt = new DBT();
        dbt.show();
        SAAMTest.click(dbt, "Show Meta Data");
        Frame f = (Frame) SAAMTest.showing(ShowMetaDataFrame.class);
        pick(f, "DstDB");
        String text = ((TextArea) SAAMTest.all(f, TextArea.class).get(0)).getText();
        // The text area is expected to separate lines with "\n", not the platform separator.
        assertTrue(text, text.contains("Start time :      1999 01 01 00 00 00\nEnd time   :      1999 01 01 04 00 00"));
        assertTrue(text, text.contains("Dst (nT)"));
    }

    @Test
    public void exportWindowWritesTheDayOfTheLastRecord() throws Exception {
        makeDst();
        DBT dbt = new DBT();
        dbt.show();
        SAAMTest.click(dbt, "Export Data");
        final Frame f = (Frame) SAAMTest.showing(ExportAsciiFrame.class);
        pick(f, "DstDB");
        String shown = "";
        for (Object t : SAAMTest.all(f, TextField.class)) shown += ((TextField) t).getText() + " ";
        // The text fields, in component order, hold the start and end of the stored range as year,
        // month, day, hour and minute.
        assertEquals("1999 01 01 00 00 1999 01 01 04 00 ", shown);

        // The click is made on another thread because it does not return while the file dialog is
        // showing.
        Thread export = new Thread() { public void run() { SAAMTest.click(f, "Export ..."); } };
        export.start();
        FileDialog fd = null;
        // Polls at most 100 times, 100 ms apart, which waits about ten seconds. If no dialog
        // appears, fd stays null and the next line fails.
        for (int i = 0; fd == null && i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) if (w instanceof FileDialog && w.isShowing()) fd = (FileDialog) w;
        }
        fd.setDirectory(folder.getRoot() + "/");
        fd.setFile("export.txt");
        // Hiding the dialog hands the chosen directory and file back to the waiting click, which
        // then writes the export.
        fd.setVisible(false);
        export.join(10000);
        assertEquals("1999 01 01 00 00 00 0.0\n1999 01 01 01 00 00 1.0\n1999 01 01 02 00 00 2.0\n"
                     + "1999 01 01 03 00 00 3.0\n1999 01 01 04 00 00 4.0\n",
                     new String(Files.readAllBytes(new File(folder.getRoot(), "export.txt").toPath())));
    }

    /** The default range, 1999-01-01 with ten days on either side, holds the whole database. */
    @Test
    public void dataInspectorListsTheRecordsOfTheSelectedDatabase() throws Exception {
        makeDst();
        // With AEDB added, DstDB is the second list entry, index 1.
        ImportDataTest.importRows(folder.getRoot(), "AEDB", 4, H, T0, 0, 1, -1, 0);
        DataInspector di = new DataInspector();
        di.show();
        JList dbs = (JList) SAAMTest.all(di.getContentPane(), JList.class).get(0);
        dbs.setSelectedIndex(1);
        assertEquals("DstDB", dbs.getSelectedValue());
        for (Object b : SAAMTest.all(di.getContentPane(), JButton.class))
            if ("Inspect".equals(((JButton) b).getText())) ((JButton) b).doClick();
        String text = ((JTextArea) SAAMTest.all(di.getContentPane(), JTextArea.class).get(0)).getText();
        // endsWith is used because the area may hold other text before the records.
        assertTrue(text, text.endsWith("\n1999 01 01 00 00 00 0.0\n1999 01 01 01 00 00 1.0\n1999 01 01 02 00 00 2.0\n"
                                       + "1999 01 01 03 00 00 3.0\n1999 01 01 04 00 00 4.0\n"));
    }
}
