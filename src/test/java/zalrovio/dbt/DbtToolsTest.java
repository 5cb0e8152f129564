/*
 * The dbt command-line mains run in this JVM against a five-record hourly Dst database, with
 * System.out captured so the printed text can be compared exactly. Printed lines are matched with
 * the platform separator N. Text written to files by ExportAscii is expected with "\n".
 * CheckDatabase and CheckImportData get inputs of their own that contain gaps.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dbt command-line tools on an hourly Dst database of five records valued 0 to 4. */
public class DbtToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * T0 is shared with ImportDataTest, and the expected strings show it as 2024-01-01 00:00.
     */
    static final long T0 = ImportDataTest.T0, H = 3600000L;
    static final String N = System.lineSeparator();

    private void makeDst() throws Exception {
        ImportDataTest.importRows(folder.getRoot(), "DstDB", 1, H, T0, 0, 5, -1, 0);
    }

    private static String out(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        // System.out is restored in finally, even when the tool throws.
        try { r.run(); } finally { System.setOut(old); }
        return buf.toString();
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(folder.getRoot(), name).toPath()));
    }

    @Test
    public void showMetaDataPrintsTheStoredRange() throws Exception {
        makeDst();
        String s = out(() -> ShowMetaData.main(new String[] {"DstDB"}));
        assertTrue(s, s.contains("Start time :      2024 01 01 00 00 00" + N + "End time   :      2024 01 01 04 00 00"));
        assertTrue(s, s.contains("Timestep   :      3600000 (ms)"));
    }

    @Test
    public void databaseItemsListsTheDatabases() throws Exception {
        makeDst();
        ImportDataTest.importRows(folder.getRoot(), "AEDB", 4, H, T0, 0, 2, -1, 0);
        // The expected output lists AEDB before DstDB, one name per line.
        assertEquals("AEDB" + N + "DstDB" + N, out(() -> DatabaseItems.main(new String[0])));
    }

    @Test
    public void recreateMetaRebuildsTheRangeFromTheRecords() throws Exception {
        makeDst();
        // Deleting the meta file means RecreateMeta must find the start and end by reading the
        // data records.
        new File(folder.getRoot(), "DstDB.meta").delete();
        RecreateMeta.main(new String[] {"DstDB"});
        MetaData m = new MetaData("DstDB");
        assertEquals(new Date(T0), m.getStartDate());
        assertEquals(new Date(T0 + 4 * H), m.getEndDate());
    }

    @Test
    public void dataLookPrintsTheRecordsOfTheRange() throws Exception {
        makeDst();
        // 120 minutes from 01:00 reaches 03:00, and both ends are included, so hours 1, 2 and 3
        // print.
        assertEquals("2024 01 01 01 00 00 1.0" + N + "2024 01 01 02 00 00 2.0" + N + "2024 01 01 03 00 00 3.0" + N,
                     out(() -> DataLook.main(new String[] {"DstDB", "2024.01.01", "01:00:00", "120"})));
    }

    @Test
    public void exportAsciiPrintsAndWritesTheRange() throws Exception {
        makeDst();
        String rows = "2024 01 01 00 00 00 0.0" + N + "2024 01 01 01 00 00 1.0" + N;
        // 1500 minutes is 25 hours, so the range runs from 2023-12-31 00:00 to 2024-01-01 01:00,
        // and only hours 0 and 1 exist in it.
        assertEquals(rows, out(() -> ExportAscii.main(new String[] {"DstDB", "2023.12.31", "00:00:00", "1500"})));
        File f = new File(folder.getRoot(), "export.txt");
        // The range 03:00 to 09:00 goes past the last record at 04:00, so only two lines are
        // written.
        new ExportAscii("DstDB").export(new Date(T0 + 3 * H), new Date(T0 + 9 * H), f.getPath());
        assertEquals("2024 01 01 03 00 00 3.0\n2024 01 01 04 00 00 4.0\n", read("export.txt"));
    }

    @Test
    public void exportOfARangeBeforeTheStoredStartReturnsAnEmptyFile() throws Exception {
        makeDst();
        File f = new File(folder.getRoot(), "export.txt");
        // A range that ends before the first record still creates the file, and the file is empty.
        new ExportAscii("DstDB").export(new Date(T0 - 9 * H), new Date(T0 - 3 * H), f.getPath());
        assertEquals("", read("export.txt"));
    }

    @Test
    public void checkDatabasePrintsTheRecordsAroundAGap() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        Vector v = new Vector();
        // Hours 3 and 4 are left out, so the expected report names the 02:00 and 05:00 records on
        // either side of the gap.
        long[] h = {0, 1, 2, 5, 6};
        for (int i = 0; i < h.length; i++) v.addElement(new Dst(new Date(T0 + h[i] * H), 1.0));
        // The records are stored as a plain Vector, and the gap stays in the file for
        // CheckDatabase to find.
        Database.getInstance("DstDB").store(v);
        String s = out(() -> CheckDatabase.main(new String[] {"DstDB"}));
        assertEquals("first: 2024 01 01 02 00 00 second:2024 01 01 05 00 00" + N + "Finished" + N, s);
    }

    @Test
    public void checkImportDataFillsGapsAndDropsBackwardRows() throws Exception {
        makeDst();
        File in = new File(folder.getRoot(), "in.txt");
        FileWriter w = new FileWriter(in);
        w.write("header\n2024-01-02 00:00:00 1\n2024-01-02 01:00:00 2\n2024-01-02 04:00:00 5\n"
                + "2024-01-02 03:00:00 9\n2024-01-02 05:00:00 6\n");
        w.close();
        String outFile = new File(folder.getRoot(), "out.txt").getPath();
        CheckImportData.main(new String[] {"DstDB", in.getPath(), outFile});
        // 02:00 and 03:00 are filled with NaN. The backward 03:00 row, valued 9, is dropped rather
        // than placed into the gap.
        assertEquals("2024 01 02 00 00 00 1.0\n2024 01 02 01 00 00 2.0\n2024 01 02 02 00 00 NaN\n"
                     + "2024 01 02 03 00 00 NaN\n2024 01 02 04 00 00 5.0\n2024 01 02 05 00 00 6.0\n",
                     read("out.txt").replace(N, "\n"));
    }
}
