/*
 * Each builder runs in a child JVM through ToolRunner.java, with the temporary folder as its
 * working directory and the option from db as its data directory. It reads small source files
 * written just before the run. The stored series is then read back with ToolRunner.stored and
 * checked by length, first date and chosen values. The db folder is created before each run, and
 * the LANL source file sits at a fixed absolute path outside the temporary folder.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalrovio.dbt.ToolRunner.java;
import static zalrovio.dbt.ToolRunner.stored;
import static zalrovio.dbt.ToolRunner.utc;
import static zalrovio.dbt.ToolRunner.write;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.util.TimeSeries;

/**
 * The tools that build the historic databases from their source files, each run through its
 * main (in a child JVM where it reads relative paths or may exit) on files the test writes.
 */
public class BuildToolsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The temporary folder rule does not remove this file, so clean deletes it after every test.
     */
    static final File LANL = new File("/cdrom/cdrom0/950630_1990-095.fluxmerge");

    @After
    public void clean() {
        ToolRunner.delete(LANL);
    }

    private String db() {
        // Gives the child JVM the db folder inside the temporary folder as its data directory,
        // ending with a separator.
        return "-Dzalrovio.data=" + folder.getRoot() + "/db/";
    }

    /** Hourly values in 4-character columns from column 20, as the AE and Dst files hold them. */
    private String hours(String head, int base, int step) {
        StringBuffer sb = new StringBuffer(head);
        // Hour 5 is always written as 9999 and the other hours as base + step * h, each
        // right-aligned in four characters; the AE test expects that hour to be read back as NaN.
        for (int h = 0; h < 24; h++) sb.append(String.format("%4d", h == 5 ? 9999 : base + step * h));
        return sb + "\n";
    }

    @Test
    public void buildKpStoresOneFilePerYear() throws Exception {
        File dir = folder.newFolder("kp");
        folder.newFolder("db");
        // The sixteen middle digits are eight three-hourly values in tenths: "37" is stored as 3.7
        // at index 0.
        write(new File(dir, "1994"), "941231211518" + "3723171310071320" + "  24\n");
        write(new File(dir, "1995"), "950101211519" + "2017131007031013" + "  12\n");
        java(folder.getRoot(), db(), "zalrovio.dbt.BuildKp", dir.getPath());
        TimeSeries ts = stored(new File(folder.getRoot(), "db"), "KpDB");
        // The two one-day files give 8 + 8 records, so index 8 is the first 1995 value, "20",
        // stored as 2.0.
        assertEquals(16, ts.getLength());
        assertEquals(utc("1994-12-31 00:00"), ts.getDate(0));
        assertEquals(3.7, ts.getData(0, 0), 1e-12);
        assertEquals(2.3, ts.getData(1, 0), 1e-12);
        assertEquals(2.0, ts.getData(8, 0), 1e-12);
        assertEquals(1.3, ts.getData(15, 0), 1e-12);
    }

    @Test
    public void buildDstStoresEveryYearFile() throws Exception {
        folder.newFolder("db");
        // Writes an empty file for each year from 1957 through 2000, and then replaces the last
        // two with one day of data each.
        for (int y = 1957; y <= 2000; y++) write(new File(folder.getRoot(), "DatabaseSrc/Dst/dst" + y), "");
        write(new File(folder.getRoot(), "DatabaseSrc/Dst/dst1999"), hours("DST9912*31RRX020   0", -20, 1));
        write(new File(folder.getRoot(), "DatabaseSrc/Dst/dst2000"), hours("DST0001*01RRX020   0", -50, 2));
        java(folder.getRoot(), db(), "zalrovio.dbt.BuildDst");
        TimeSeries ts = stored(new File(folder.getRoot(), "db"), "DstDB");
        // There are 24 hours of 1999-12-31 and 24 of 2000-01-01. Record 47 is hour 23 of the
        // second day: -50 + 2 * 23 = -4.
        assertEquals(48, ts.getLength());
        assertEquals(utc("1999-12-31 00:00"), ts.getDate(0));
        assertEquals(-20.0, ts.getData(0, 0), 0.0);
        assertEquals(-50.0, ts.getData(24, 0), 0.0);
        assertEquals(-4.0, ts.getData(47, 0), 0.0);
    }

    @Test
    public void buildAEStoresHourlyIndicesWithBase() throws Exception {
        folder.newFolder("db");
        for (int y = 57; y <= 88; y++) write(new File(folder.getRoot(), "DatabaseSrc/AE/ae" + y + "hv"), "");
        write(new File(folder.getRoot(), "DatabaseSrc/AE/ae88hv"),
              hours("AEX8803E02         2", 0, 10) + hours("AEX8803L02        -1", 0, -1));
        java(folder.getRoot(), db(), "zalrovio.dbt.BuildAE");
        TimeSeries ts = stored(new File(folder.getRoot(), "db"), "AEDB");
        assertEquals(utc("1957-01-01 00:00"), ts.getDate(0));
        assertEquals(utc("1989-01-01 00:00"), ts.getLastDate());
        // Counts whole hours from the first stored date. This index is only correct while the
        // series is hourly and has no gaps across all the year files.
        int i = (int) ((utc("1988-03-02 03:00").getTime() - utc("1957-01-01 00:00").getTime()) / 3600000L);
        assertEquals(ts.getDate(i), utc("1988-03-02 03:00"));
        assertEquals(230.0, ts.getData(i, 0), 0.0);
        assertEquals(-103.0, ts.getData(i, 1), 0.0);
        // The third column is NaN because the file gives no line for it on that day.
        assertTrue(Double.isNaN(ts.getData(i, 2)));
        // Index i + 2 is hour 5, where the source holds 9999.
        assertTrue(Double.isNaN(ts.getData(i + 2, 0)));
    }

    @Test
    public void buildLANLStoresHourlyAveragesOfADay() throws Exception {
        StringBuffer sb = new StringBuffer("header line\n");
        for (int r = 0; r < 3; r++) {
            // The first field is the hour: rows 0 and 1 fall in hour 0, row 2 in hour 2, and no
            // row in hour 1.
            sb.append(r < 2 ? "0" : "2");
            // Column 2 holds 10, 20 and 30 by row, and row 1's column 3 holds -999. Every other
            // column holds its own number.
            for (int c = 2; c <= 117; c++) sb.append(" " + (c == 2 ? 10 * (r + 1) : c == 3 && r == 1 ? -999 : c));
            sb.append("\n");
        }
        write(LANL, sb.toString());
        folder.newFolder("db");
        java(folder.getRoot(), db(), "zalrovio.dbt.BuildLANL", "1995", "6", "30");
        TimeSeries ts = stored(new File(folder.getRoot(), "db"), "LANL1990_095DB");
        assertEquals(24, ts.getLength());
        assertEquals(utc("1995-06-30 00:00"), ts.getDate(0));
        // 15 is the mean of the two hour-0 rows, 10 and 20.
        assertEquals(15.0, ts.getData(0, 0), 0.0);
        // 3.0 rather than (3 - 999) / 2 shows that the -999 in row 1 is left out of the mean.
        assertEquals(3.0, ts.getData(0, 1), 0.0);
        assertEquals(49.0, ts.getData(0, 9), 0.0);
        // Hour 1 has no source rows, so its record is NaN.
        assertTrue(Double.isNaN(ts.getData(1, 0)));
        assertEquals(30.0, ts.getData(2, 0), 0.0);
    }

    @Test
    public void importKpStoresStandardInput() throws Exception {
        // ImportKp runs in this JVM, so the data property is set here and standard input is
        // swapped for the text. Standard input is put back in finally, even if main throws.
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        InputStream in = System.in;
        System.setIn(new ByteArrayInputStream("Kp\n2024-01-01 00:00:00 2.0\n2024-01-01 03:00:00 -1\n2024-01-01 06:00:00 NaN\n".getBytes()));
        try {
            ImportKp.main(new String[0]);
        } finally {
            System.setIn(in);
        }
        TimeSeries ts = stored(folder.getRoot(), "KpDB");
        assertEquals(3, ts.getLength());
        assertEquals(utc("2024-01-01 00:00"), ts.getDate(0));
        assertEquals(2.0, ts.getData(0, 0), 0.0);
        assertEquals(1.0, ts.getData(0, 1), 0.0);
        // The input row "-1" is stored as NaN, just like the literal "NaN" on the next row.
        assertTrue(Double.isNaN(ts.getData(1, 0)));
        assertTrue(Double.isNaN(ts.getData(2, 0)));
    }
}
