/*
 * Runs ImportData.main and the importAscii1 methods in this JVM, and always sets zalrovio.data to
 * a temporary folder before a database is opened or imported, because the database files are found
 * through that property. importRows writes a generated import file: a header line, then per row a
 * UTC time in "yyyy-MM-dd HH:mm:ss" followed by the field values. It passes that file to
 * ImportData. The tests then reopen the database with Database.getInstance and compare meta start
 * and end dates and retrieved values. Each opened Database is closed before the next import or
 * open of the same data.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.util.TimeSeries;

public class ImportDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final long T0 = 1704067200000L; // 2024-01-01 00:00:00 UTC

    /**
     * Writes rows from..from+n-1 of an import file (one header line) with value row + field/100,
     * field 0 of row gapRow set to gap, and runs ImportData on it.
     */
    static void importRows(File dir, String db, int fields, long step, long t0, int from, int n,
                           int gapRow, double gap) throws Exception {
        // Set before ImportData.main so the import writes into dir.
        System.setProperty("zalrovio.data", dir + "/");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // createTempFile gives each call its own file name, so two imports in one test never write
        // the same input file.
        File in = File.createTempFile(db, ".txt", dir);
        FileWriter w = new FileWriter(in);
        w.write("header\n");
        for (int i = from; i < from + n; i++) {
            w.write(f.format(new Date(t0 + i * step)));
            // A value is row + field/100; for example, row 3, field 2 gives 3.02. A gapRow of -1
            // matches no row. Otherwise field 0 of gapRow gets the database's gap value, which the
            // tests expect back as NaN.
            for (int k = 0; k < fields; k++) w.write(" " + (i == gapRow && k == 0 ? gap : i + k / 100.0));
            w.write("\n");
        }
        w.close();
        ImportData.main(new String[] {db, in.getPath()});
    }

    @Test
    public void importedKpRowsAreReadBack() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("kp.txt");
        FileWriter w = new FileWriter(in);
        w.write("Kp test data\n2024-01-01 00:00:00 2.0\n2024-01-01 03:00:00 NaN\n2024-01-01 06:00:00 4.5\n");
        w.close();

        // The first line of kp.txt is a header; the NaN line is still a row.
        ImportData.main(new String[] {"KpDB", in.getPath()});

        Database db = Database.getInstance("KpDB");
        // The start is the first timestamp and the end is the last one, 6 hours later.
        assertEquals(new Date(1704067200000L), db.meta.getStartDate());
        assertEquals(new Date(1704067200000L + 6 * 3600000L), db.meta.getEndDate());
        TimeSeries ts = db.retrieveTS(db.meta.getStartDate(), db.meta.getEndDate(), true);
        assertEquals(3, ts.getLength());
        assertEquals(2.0, ts.getData(0, 0), 0.0);
        assertTrue(Double.isNaN(ts.getData(1, 0)));
        assertEquals(4.5, ts.getData(2, 0), 0.0);
        db.close();
    }

    /** KpDB stores 8004 rows a chunk; the later chunks of one import must follow the earlier. */
    @Test
    public void kpImportOfSeveralChunksKeepsEveryRow() throws Exception {
        // 3-hour steps. The first import of 9000 rows runs past one 8004-row chunk, and the second
        // import adds rows 9000 to 9009.
        long step = 3 * 3600000L;
        importRows(folder.getRoot(), "KpDB", 1, step, T0, 0, 9000, -1, 0);
        importRows(folder.getRoot(), "KpDB", 1, step, T0, 9000, 10, -1, 0);

        Database db = Database.getInstance("KpDB");
        // With one field, the assert allows 24 bytes per row, so 9010 rows means no row was lost
        // or written twice across chunks or imports.
        assertEquals(9010 * 24L, new File(folder.getRoot(), "KpDB.data").length());
        assertEquals(new Date(T0 + 9009 * step), db.meta.getEndDate());
        // Rows 8002 to 8005 straddle the end of the first 8004-row chunk. Each is expected to hold
        // its own index as its value.
        Vector v = db.retrieve(new Date(T0 + 8002 * step), new Date(T0 + 8005 * step), false);
        for (int i = 0; i < 4; i++) assertEquals(8002.0 + i, ((DatabaseObject) v.elementAt(i)).getData(0), 0.0);
        db.close();
    }

    @Test
    public void aceMagImportOfAFileWithoutDataStoresNothing() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        // importAscii1 is given an empty file. A length of 0 also holds when no data file exists
        // at all.
        ACEmagDB db = (ACEmagDB) Database.getInstance("ACEmagDB");
        db.importAscii1(folder.newFile("empty.txt").getPath());
        assertEquals(0, new File(folder.getRoot(), "ACEmagDB.data").length());
        db.close();
    }

    /**
     * Every record type but Kp goes through Database.importAscii: two imports, the second one
     * continuing the stored range. Each record keeps its own values (OMNI and LANL once kept the
     * importer's one array), and the database's gap value becomes NaN.
     */
    @Test
    public void everyRecordTypeImportsInTwoPartsWithItsOwnValues() throws Exception {
        String[] names = {"DstDB", "AEDB", "OMNIDB", "ACEmagDB", "ACEsweDB", "ACEmagHourlyDB",
            "ACEsweHourlyDB", "GOES08partDB", "GOES10partDB", "GOES08xrayDB", "GOES10xrayDB", "LANL1990_095DB"};
        for (int t = 0; t < names.length; t++) {
            System.setProperty("zalrovio.data", folder.getRoot() + "/");
            Database db = Database.getInstance(names[t]);
            // Field count, time step and gap value come from a freshly opened instance, which is
            // closed before importing.
            int fields = db.meta.getFieldNames().length;
            long step = db.meta.getTimeStep();
            double gap = db.getDataGapValue();
            db.close();
            // The first part writes rows 0 to 2 with a gap at row 1. The second part writes rows 3
            // and 4; gapRow 1 lies outside its range, so it has no gap.
            importRows(folder.getRoot(), names[t], fields, step, T0, 0, 3, 1, gap);
            importRows(folder.getRoot(), names[t], fields, step, T0, 3, 2, 1, gap);

            db = Database.getInstance(names[t]);
            // The end must be 4 steps after T0, so the second part extended the first.
            assertEquals(names[t], new Date(T0 + 4 * step), db.meta.getEndDate());
            Vector v = db.retrieve(db.meta.getStartDate(), db.meta.getEndDate());
            assertEquals(names[t], 5, v.size());
            for (int i = 0; i < 5; i++)
                for (int k = 0; k < fields; k++) {
                    double value = ((DatabaseObject) v.elementAt(i)).getData(k);
                    if (i == 1 && k == 0) assertTrue(names[t], Double.isNaN(value));
                    else assertEquals(names[t], i + k / 100.0, value, 1e-9);
                }
            db.close();
        }
    }

    /**
     * A line with fewer values than fields leaves the other fields missing, not the line before's:
     * through ImportData (Database.importAscii) and AEDB's own importAscii1.
     */
    @Test
    public void aeLineWithFewerValuesLeavesTheRestMissing() throws Exception {
        File in = folder.newFile("ae.txt");
        FileWriter w = new FileWriter(in);
        w.write("2024-01-01 00:00:00 1 2 3 4\n2024-01-01 01:00:00 5 6\n");
        w.close();
        for (int t = 0; t < 2; t++) {
            // A new folder for each way, so the second import does not find the first one's
            // records.
            System.setProperty("zalrovio.data", folder.newFolder().getPath() + "/");
            if (t == 0) ImportData.main(new String[] {"AEDB", in.getPath()});
            else {
                AEDB db = (AEDB) Database.getInstance("AEDB");
                db.importAscii1(in.getPath());
                db.close();
            }
            Database db = Database.getInstance("AEDB");
            // Records at T0 and one hour later; index 1 is the line with only two values.
            DatabaseObject second = (DatabaseObject) db.retrieve(new Date(T0), new Date(T0 + 3600000L)).elementAt(1);
            assertEquals(6.0, second.getData(1), 0.0);
            assertTrue("way " + t, Double.isNaN(second.getData(2)));
            assertTrue(Double.isNaN(second.getData(3)));
            db.close();
        }
    }

    /** Meta data made by one instance keeps its dates when another instance of its class makes some. */
    @Test
    public void metaDataKeepsItsDatesWhenAnotherIsMade() throws Exception {
        // KpDB is included here, unlike the import test above.
        String[] names = {"OMNIDB", "AEDB", "KpDB", "ACEsweDB", "ACEmagHourlyDB", "GOES08partDB", "ACEmagDB", "ACEsweHourlyDB", "DstDB",
            "GOES10partDB", "GOES08xrayDB", "GOES10xrayDB", "LANL1990_095DB"};
        for (int t = 0; t < names.length; t++) {
            Class c = Class.forName("zalrovio.dbt." + names[t]);
            // m is kept from the first instance. A second instance then makes meta data with later
            // dates, and m's dates must not move, which catches meta data held once for the whole
            // class.
            MetaData m = ((Database) c.newInstance()).getEmptyMetaData(new Date(T0), new Date(T0 + 3600000L));
            ((Database) c.newInstance()).getEmptyMetaData(new Date(T0 + 7200000L), new Date(T0 + 10800000L));
            assertEquals(names[t], new Date(T0), m.getStartDate());
            assertEquals(names[t], new Date(T0 + 3600000L), m.getEndDate());
        }
    }
}
