/*
 * Drives the SAAM launcher windows by calling their listeners directly instead of sending real
 * input. The static helpers find components by type, fire a button's or list's first listener, and
 * poll until a window of a given class is visible; other tests reuse them. One test imports Kp
 * records into a temporary data folder and follows them through the data plotter's fields, lists
 * and plot ranges. The other checks that the event list dialog keeps its text through OK and drops
 * it through Cancel. Every window is disposed after each test.
 */
package zalrovio.saam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.ImportData;
import zalrovio.util.EventListDialog;
import zalrovio.util.PlotFrame;

public class SAAMTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeWindows() {
        // Without this, showing() in a later test could return a window still visible from an
        // earlier one.
        for (Window w : Window.getWindows()) w.dispose();
    }

    // the components of one type inside c, in the order they were added
    public static Vector all(Container c, Class type) {
        Vector v = new Vector();
        // Depth first: a matching container comes before the matches inside it, and those come
        // before its later siblings.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) v.add(k);
            if (k instanceof Container) v.addAll(all((Container) k, type));
        }
        return v;
    }

    public static void click(Container c, String label) {
        // Fires every button whose label matches, each through its first action listener only, on
        // the calling thread; a listener's exception reaches the caller, and no matching label
        // does nothing.
        for (Object b : all(c, Button.class))
            if (label.equals(((Button) b).getLabel()))
                ((Button) b).getActionListeners()[0].actionPerformed(
                    new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
    }

    public static void select(List list, int index) {
        // AWT's List.select raises no ItemEvent, so the first item listener is called by hand with
        // the same index.
        list.select(index);
        if (list.getItemListeners().length > 0)
            list.getItemListeners()[0].itemStateChanged(
                new ItemEvent(list, ItemEvent.ITEM_STATE_CHANGED, index, ItemEvent.SELECTED));
    }

    public static Window showing(Class type) throws InterruptedException {
        // Tries 100 times with a 50 ms sleep after each failed pass, about 5 s in all, before
        // failing.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isVisible()) return w;
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void dataPlotterPlotsImportedValues() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("kp.txt");
        FileWriter w = new FileWriter(in);
        // Four 3-hour records with one NaN: the finite Kp values run from 1.0 to 4.5 over hours 0
        // to 9.
        w.write("2024-01-01 00:00:00 2.0\n2024-01-01 03:00:00 NaN\n2024-01-01 06:00:00 4.5\n2024-01-01 09:00:00 1.0\n");
        w.close();
        ImportData.main(new String[] {"KpDB", in.getPath()});

        SAAM saam = new SAAM();
        saam.show();
        click(saam, "Data Plotter");
        Frame plotter = (Frame) showing(DataPlotterApp.class);
        Vector lists = all(plotter, List.class), fields = all(plotter, TextField.class);
        // Choosing the first entry fills the date fields, and the asserts check that field 1 reads
        // 2024 and field 5 reads 01.
        select((List) lists.get(0), 0);
        assertEquals("2024", ((TextField) fields.get(1)).getText());
        assertEquals("01", ((TextField) fields.get(5)).getText());

        // a day that is no number fails this Get Data only
        ((TextField) fields.get(4)).setText("x");
        try {
            // The parse error escapes here because click calls the listener directly, not through
            // the event queue.
            click(plotter, "Get Data");
            fail();
        } catch (NumberFormatException e) {}
        // a day after the last record fetches nothing, so no fields are listed
        ((TextField) fields.get(4)).setText("02");
        click(plotter, "Get Data");
        assertEquals(0, ((List) lists.get(1)).getItemCount());
        ((TextField) fields.get(4)).setText("01");
        click(plotter, "Get Data");
        // Time can only be the x field, so it is missing from the y list.
        assertArrayEquals(new String[] {"Time", "Kp", "Status"}, ((List) lists.get(1)).getItems());
        assertArrayEquals(new String[] {"Kp", "Status"}, ((List) lists.get(2)).getItems());

        // Plots Kp against Time.
        select((List) lists.get(1), 0);
        select((List) lists.get(2), 0);
        click(plotter, "Plot");
        PlotFrame frame = (PlotFrame) showing(PlotFrame.class);
        ptolemy.plot.PlotBox plot = (ptolemy.plot.PlotBox) all(frame, ptolemy.plot.PlotBox.class).get(0);
        // hours since the first date; Kp from 1.0 to 4.5
        assertArrayEquals(new double[] {0.0, 9.0}, plot.getXRange(), 0.0);
        assertArrayEquals(new double[] {1.0, 4.5}, plot.getYRange(), 0.0);
    }

    // Edit Events: returns the list the dialog shows, then types text and presses the button
    private String editEvents(BestPredModelApp app, String text, String button) throws Exception {
        // The dialog's show() blocks until it closes, so the click runs on its own thread while
        // this one fills in the dialog.
        Thread t = new Thread() {
            public void run() { click(app, "Edit Events ..."); }
        };
        t.start();
        EventListDialog dialog = (EventListDialog) showing(EventListDialog.class);
        TextArea area = (TextArea) all(dialog, TextArea.class).get(0);
        String shown = area.getText();
        area.setText(text);
        // on the event thread, as a click is, so the blocked show() sees the dialog close
        for (Object b : all(dialog, Button.class))
            if (button.equals(((Button) b).getLabel()))
                dialog.getToolkit().getSystemEventQueue().postEvent(
                    new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button));
        // The timeout keeps a dialog that never closes from hanging the test.
        t.join(5000);
        return shown;
    }

    @Test
    public void eventListIsKeptThroughOKAndDroppedThroughCancel() throws Exception {
        // the lines are GMT whatever the local zone
        TimeZone zone = TimeZone.getDefault();
        // A zone other than GMT makes any conversion of the event times show up as changed text.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        try {
            SAAM saam = new SAAM();
            click(saam, "Find Best Prediction Model");
            BestPredModelApp app = (BestPredModelApp) showing(BestPredModelApp.class);
            String events = "2024 01 02 03 00 00\n2024 07 03 12 30 15\n";
            // The first opening shows an empty list; OK stores the lines, and both Cancels, one
            // with empty text, leave them as stored.
            assertEquals("", editEvents(app, events, "OK"));
            assertEquals(events, editEvents(app, "2025 05 05 05 05 05\n", "Cancel"));
            assertEquals(events, editEvents(app, "", "Cancel"));

            click(app, "Submit ...");
            // Submit must open the frame with exactly one window listener.
            assertEquals(1, showing(BestPredModelFrame.class).getWindowListeners().length);
        } finally {
            // Restored so later tests run in the machine's own zone.
            TimeZone.setDefault(zone);
        }
    }
}
