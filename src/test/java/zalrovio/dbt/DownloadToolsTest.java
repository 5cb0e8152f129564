/*
 * Runs each download tool's main in a child JVM through run, which points the FTP and HTTP proxy
 * properties at a local HttpServer that DataServer starts over the served folder, and points
 * zalrovio.data at the db folder. Every remote file a tool asks for is therefore one the test
 * wrote with serve, under a path that begins with the host name. After the tool ends, stored opens
 * the named database in the db folder, and the test checks row counts, dates, values, and NaN
 * where a missing-value marker stood. start must run before serve and run, since both need the
 * folders and the server. stop shuts the server and removes the two fixed local source files that
 * one test writes outside the temporary folder.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zalrovio.dbt.ToolRunner.stored;
import static zalrovio.dbt.ToolRunner.utc;

import java.io.File;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import zalrovio.stubs.DataServer;
import zalrovio.util.TimeSeries;

/**
 * The download tools (Latest*, BuildOMNI, BuildHourlyACE), each run in a child JVM against the
 * data-server stand-in serving files the test writes; the first data line after the header must be
 * stored too.
 */
public class DownloadToolsTest {

    /**
     * A fresh folder for each test. Its root is also the child JVM's working directory and holds
     * the served and db folders.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * served is the document root handed to DataServer. data is the database folder the tools
     * receive through zalrovio.data.
     */
    private File served, data;
    private HttpServer server;

    /**
     * Two days, each with three groups of an A value and eight 3-hour K values, so a stored day
     * gives 8 rows and checkKp expects 16. In the last line the third group reads "2-1", which
     * puts a -1 against slot 5 of day two. checkKp expects NaN for that slot at row 13 (8 + 5).
     * Row 10 is slot 2 of day two, where the third group holds 4.
     */
    static final String DGD = ":Product: Daily Geomagnetic Data          DGD.txt\n"
        + "#  Date        A     K-indices        A     K-indices        A     K-indices\n"
        + "2024 01 01     5  1 2 1 2 1 1 1 1     3  0 1 1 1 1 0 1 1     6  1 2 2 2 1 1 1 1\n"
        + "2024 01 02     9  2 3 3 2 2 1 1 2    12  1 2 4 3 2 1 1 1    11  2 3 4 3 2-1 1 2\n";
    /**
     * The dashed line ends the header, and data lines follow it. The declared missing value -999.9
     * is what serveMag's rows use for a gap.
     */
    static final String ACE_HEAD = ":Data_list: ace_1m.txt\n# Missing data values: -999.9\n#----------\n";
    /**
     * The %s takes the longitude text. checkGoes expects that number, parsed as a double, to be
     * stored as the last field.
     */
    static final String GOES_HEAD = ":Data_list: G_5m.txt\n# Source: GOES\n# Location: W%s\n#----------\n";
    /**
     * In the second row the seventh flux is -1.00e+05. checkGoes expects that as NaN in field 6 of
     * row 1.
     */
    static final String GOES_PART = "2002 06 10  1500   52435  54000   4.27e+00  1.20e+00  2.10e-01  1.00e-01  8.60e-02  4.50e-02  2.34e+04  1.53e+02  1.20e+01\n"
        + "2002 06 10  1505   52435  54300   4.31e+00  1.18e+00  2.05e-01  1.02e-01  8.52e-02  4.48e-02 -1.00e+05  1.55e+02  1.21e+01\n";
    /**
     * In the second row the first flux is -1.00e+05, which checkGoes expects as NaN in field 0 of
     * row 1.
     */
    static final String GOES_XRAY = "2002 06 10  1500   52435  54000   1.20e-08  3.45e-07\n"
        + "2002 06 10  1505   52435  54300  -1.00e+05  3.51e-07\n";

    /**
     * Absolute paths outside the temporary folder. Only buildHourlyACEStoresLocalThenListedYears
     * writes them, and stop deletes them after every test, so no later test finds them.
     */
    static final File MAG = new File("/space/zalrovio/DatabaseSrc/mag.txt");
    static final File SWE = new File("/space/zalrovio/DatabaseSrc/swepam.txt");

    @Before
    public void start() throws Exception {
        served = folder.newFolder("served");
        data = folder.newFolder("db");
        // Port 0 lets the system choose a free port; run reads back the port actually bound.
        server = DataServer.start(0, served);
    }

    @After
    public void stop() {
        server.stop(0);
        // The files are deleted even when a test never wrote them; File.delete just returns false
        // for a missing file.
        ToolRunner.delete(MAG, SWE);
    }

    /**
     * hostPath starts with the host name, so the file sits under served where the server maps that
     * host's request.
     */
    private void serve(String hostPath, String text) throws Exception {
        ToolRunner.write(new File(served, hostPath), text);
    }

    /**
     * Builds the child command from five -D options, then the tool's class name, then any tool
     * arguments. For example, run("LatestData", "KpDB") passes the five options,
     * "zalrovio.dbt.LatestData" and "KpDB". The child's combined output is returned.
     */
    private String run(String... args) throws Exception {
        String port = "" + server.getAddress().getPort();
        String[] a = new String[args.length + 5];
        a[0] = "-Dftp.proxyHost=localhost";
        a[1] = "-Dftp.proxyPort=" + port;
        a[2] = "-Dhttp.proxyHost=localhost";
        a[3] = "-Dhttp.proxyPort=" + port;
        // The trailing slash matches the form stored uses when it sets the same property in this
        // JVM.
        a[4] = "-Dzalrovio.data=" + data + "/";
        System.arraycopy(args, 0, a, 5, args.length);
        // args[0] was copied to index 5, and there it gets the package prefix.
        a[5] = "zalrovio.dbt." + a[5];
        return ToolRunner.java(folder.getRoot(), a);
    }

    /**
     * Shared checks for the DGD file. status is field 1 of the first row, and the two tools that
     * read DGD are expected to store different values there: 2.0 for LatestPrelKp and 1.0 for
     * LatestData.
     */
    private void checkKp(double status) throws Exception {
        TimeSeries ts = stored(data, "KpDB");
        assertEquals(16, ts.getLength());
        assertEquals(utc("2024-01-01 00:00"), ts.getDate(0));
        assertEquals(1.0, ts.getData(0, 0), 0.0);
        assertEquals(status, ts.getData(0, 1), 0.0);
        assertEquals(4.0, ts.getData(10, 0), 0.0);
        assertTrue(Double.isNaN(ts.getData(13, 0)));
    }

    @Test
    public void latestPrelKpStoresEstimatedKp() throws Exception {
        serve("ftp.sel.noaa.gov/pub/latest/DGD.txt", DGD);
        run("LatestPrelKp");
        checkKp(2.0);
    }

    @Test
    public void latestDataStoresKpDbLatestObjects() throws Exception {
        serve("ftp.sel.noaa.gov/pub/latest/DGD.txt", DGD);
        run("LatestData", "KpDB");
        checkKp(1.0);
    }

    /** The simulated latest objects of the other databases are separate records ten days apart. */
    @Test
    public void latestDatabaseObjectsAreTenDaysApart() throws Exception {
        // These are the databases other than KpDB. Each is made by reflection and asked for its
        // latest objects in this JVM, with no download.
        String[] names = {"DstDB", "LANL1990_095DB", "ACEsweHourlyDB", "GOES10xrayDB", "ACEmagDB", "GOES08partDB",
            "ACEmagHourlyDB", "ACEsweDB", "AEDB", "GOES08xrayDB", "GOES10partDB", "OMNIDB"};
        for (int t = 0; t < names.length; t++) {
            Vector v = ((Database) Class.forName("zalrovio.dbt." + names[t]).newInstance()).getLatestDatabaseObjects();
            // 240 objects spaced ten days apart.
            assertEquals(names[t], 240, v.size());
            for (int i = 1; i < v.size(); i++) {
                long step = ((DatabaseObject) v.elementAt(i)).getDate().getTime() - ((DatabaseObject) v.elementAt(i - 1)).getDate().getTime();
                // Rounding the step to whole days keeps the check to the day count.
                assertEquals(names[t] + " " + i, 10, Math.round(step / 86400000.0));
            }
        }
    }

    @Test
    public void latestLundKpStoresNowcastAndForecast() throws Exception {
        // One line each: date, hour and value. checkKp is not used because the second field here
        // is expected to be 3.0 for the nowcast row and 4.0 for the forecast row.
        serve("kp.example/KpForecast/latestNowcast.txt", "2024 01 03 00 2.7\n");
        serve("kp.example/KpForecast/latestForecast.txt", "2024 01 03 03 3.3\n");
        run("LatestLundKp");
        TimeSeries ts = stored(data, "KpDB");
        assertEquals(2, ts.getLength());
        assertEquals(utc("2024-01-03 00:00"), ts.getDate(0));
        assertEquals(2.7, ts.getData(0, 0), 0.0);
        assertEquals(3.0, ts.getData(0, 1), 0.0);
        assertEquals(3.3, ts.getData(1, 0), 0.0);
        assertEquals(4.0, ts.getData(1, 1), 0.0);
    }

    /**
     * Each row string starts with a two-digit minute, followed by four magnetic values. The last
     * two values are the same on every line, and the last of them is expected in field 5. A -999.9
     * among the four becomes NaN, as in the first test's row 1, field 2.
     */
    private void serveMag(String... rows) throws Exception {
        StringBuffer sb = new StringBuffer(ACE_HEAD);
        for (int i = 0; i < rows.length; i++)
            sb.append("2024 01 01  00" + rows[i].substring(0, 2) + "   60310      0    0  " + rows[i].substring(2) + "  -14.1   128.6\n");
        serve("ftp.sel.noaa.gov/pub/lists/ace/ace_mag_1m.txt", sb.toString());
    }

    @Test
    public void latestACEmagStoresMinuteValues() throws Exception {
        serveMag("00 -2.5  3.1  -1.0  4.1", "01 -2.4  3.0  -999.9  3.9");
        run("LatestACEmag");
        TimeSeries ts = stored(data, "ACEmagDB");
        assertEquals(2, ts.getLength());
        assertEquals(utc("2024-01-01 00:00"), ts.getDate(0));
        assertEquals(-2.5, ts.getData(0, 0), 0.0);
        assertEquals(128.6, ts.getData(0, 5), 0.0);
        assertTrue(Double.isNaN(ts.getData(1, 2)));
    }

    @Test
    public void secondDownloadAppendsToTheFirst() throws Exception {
        // The two downloads overlap at minute 02 with different first values. Five rows are
        // expected, with row 2 holding the second download's -2.3, so the later value takes that
        // minute's place.
        serveMag("00 -2.5  3.1  -1.0  4.1", "01 -2.4  3.0  -0.9  3.9", "02 -2.2  2.8  -0.7  3.6");
        run("LatestACEmag");
        serveMag("02 -2.3  2.8  -0.7  3.6", "03 -2.0  2.7  -0.6  3.5", "04 -1.9  2.6  -0.5  3.4");
        run("LatestACEmag");
        TimeSeries ts = stored(data, "ACEmagDB");
        assertEquals(5, ts.getLength());
        assertEquals(utc("2024-01-01 00:00"), ts.getDate(0));
        assertEquals(utc("2024-01-01 00:04"), ts.getDate(4));
        assertEquals(-2.5, ts.getData(0, 0), 0.0);
        assertEquals(-2.3, ts.getData(2, 0), 0.0);
        assertEquals(-1.9, ts.getData(4, 0), 0.0);
    }

    @Test
    public void latestACEsweStoresDensityAndSpeed() throws Exception {
        // The second line's density is -9999.9, not the -999.9 the header declares, and it is
        // still expected as NaN.
        serve("ftp.sel.noaa.gov/pub/lists/ace/ace_swepam_1m.txt", ACE_HEAD
              + "2024 01 01  0000   60310      0    0        3.2     392.5     5.93e+04\n"
              + "2024 01 01  0001   60310     60    0    -9999.9     391.8     5.88e+04\n");
        run("LatestACEswe");
        TimeSeries ts = stored(data, "ACEsweDB");
        assertEquals(2, ts.getLength());
        assertEquals(utc("2024-01-01 00:00"), ts.getDate(0));
        assertEquals(3.2, ts.getData(0, 0), 0.0);
        assertEquals(392.5, ts.getData(0, 1), 0.0);
        assertTrue(Double.isNaN(ts.getData(1, 0)));
    }

    /**
     * n is the index where the longitude lands: 9 after the nine particle fluxes, 2 after the two
     * X-ray fluxes. The NaN check follows the -1.00e+05 placement: field 6 for particles, field 0
     * for X-rays.
     */
    private void checkGoes(String tool, String path, String db, String rows, int n, double first, String lon) throws Exception {
        serve(path, String.format(GOES_HEAD, lon) + rows);
        run(tool);
        TimeSeries ts = stored(data, db);
        assertEquals(2, ts.getLength());
        assertEquals(utc("2002-06-10 15:00"), ts.getDate(0));
        assertEquals(first, ts.getData(0, 0), 0.0);
        assertEquals(Double.parseDouble(lon), ts.getData(0, n), 0.0);
        assertTrue(Double.isNaN(ts.getData(1, n == 9 ? 6 : 0)));
    }

    @Test
    public void latestGOES08partStoresFluxesAndLongitude() throws Exception {
        checkGoes("LatestGOES08part", "ftp.sec.noaa.gov/pub/lists/particle/G8part_5m.txt", "GOES08partDB", GOES_PART, 9, 4.27, "075");
    }

    @Test
    public void latestGOES10partStoresFluxesAndLongitude() throws Exception {
        checkGoes("LatestGOES10part", "ftp.sec.noaa.gov/pub/lists/particle/G10part_5m.txt", "GOES10partDB", GOES_PART, 9, 4.27, "135");
    }

    @Test
    public void latestGOES08xrayStoresFluxesAndLongitude() throws Exception {
        checkGoes("LatestGOES08xray", "ftp.sec.noaa.gov/pub/lists/xray/G8xr_5m.txt", "GOES08xrayDB", GOES_XRAY, 2, 1.2e-8, "075");
    }

    @Test
    public void latestGOES10xrayStoresFluxesAndLongitude() throws Exception {
        checkGoes("LatestGOES10xray", "ftp.sec.noaa.gov/pub/lists/xray/G10xr_5m.txt", "GOES10xrayDB", GOES_XRAY, 2, 1.2e-8, "135");
    }

    /**
     * Builds a line of year, day of year and hour, then forty columns numbered 3 to 42. Column 8
     * holds f, column 23 holds n, column 35 holds -12, and every other column holds its own
     * number. A stored field therefore shows which column it came from; for example, field 24
     * holding 41 means column 41.
     */
    private String omni(int year, int day, int hour, double f, String n) {
        StringBuffer sb = new StringBuffer(year + " " + day + " " + hour);
        for (int i = 3; i < 43; i++)
            sb.append(" " + (i == 8 ? "" + f : i == 23 ? n : i == 35 ? "-12" : "" + i));
        return sb + "\n";
    }

    @Test
    public void buildOMNIStoresYearAfterYear() throws Exception {
        // Two consecutive yearly files. The year change between day 365 hour 23 and day 1 hour 0
        // must give three rows in order, and the 999.9 in column 23 must become NaN in field 13.
        serve("nssdcftp.gsfc.nasa.gov/spacecraft_data/omni/omni1982.dat", omni(1982, 365, 22, 5.1, "6.1") + omni(1982, 365, 23, 5.2, "999.9"));
        serve("nssdcftp.gsfc.nasa.gov/spacecraft_data/omni/omni1983.dat", omni(1983, 1, 0, 5.3, "6.3"));
        run("BuildOMNI");
        TimeSeries ts = stored(data, "OMNIDB");
        assertEquals(3, ts.getLength());
        assertEquals(utc("1982-12-31 22:00"), ts.getDate(0));
        assertEquals(5.1, ts.getData(0, 0), 0.0);
        assertEquals(9.0, ts.getData(0, 1), 0.0);
        assertEquals(22.0, ts.getData(0, 12), 0.0);
        assertEquals(6.1, ts.getData(0, 13), 0.0);
        assertEquals(-12.0, ts.getData(0, 18), 0.0);
        assertEquals(41.0, ts.getData(0, 24), 0.0);
        assertTrue(Double.isNaN(ts.getData(1, 13)));
        assertEquals(5.3, ts.getData(2, 0), 0.0);
    }

    @Test
    public void buildHourlyACEEndsWithoutAListing() throws Exception {
        // Nothing is served, so the listing fetch fails. The tool must still print its start
        // message and end without an uncaught exception in its main thread.
        String out = run("BuildHourlyACE");
        assertTrue(out, out.contains("Building from remote files."));
        assertTrue(out, !out.contains("Exception in thread"));
    }

    /** A listed file holding only its header is passed over and the next one is read. */
    @Test
    public void buildHourlyACEGoesOnAfterAFileWithoutData() throws Exception {
        // This header has no missing-value line. The mag file holds only the header, so the swepam
        // file's single line must still be stored.
        String head = ":Data_list: 2001_1h.txt\n# YR MO DA  HHMM    Day    Day     S\n#-------\n";
        serve("sec.noaa.gov/pub/lists/ace2/200101_ace_mag_1h.txt", head);
        serve("sec.noaa.gov/pub/lists/ace2/200101_ace_swepam_1h.txt", head
              + "2001 01 01  0000   51910      0    0        5.2     410.3     1.05e+05\n");
        run("BuildHourlyACE");
        TimeSeries ts = stored(data, "ACEsweHourlyDB");
        assertEquals(1, ts.getLength());
        assertEquals(410.3, ts.getData(0, 1), 0.0);
    }

    @Test
    public void buildHourlyACEStoresLocalThenListedYears() throws Exception {
        // Local rows give year, day of year, hour and values. They are stored before the listed
        // month files, and the -999.9 in the mag file's second row is expected as NaN in field 1
        // of row 1.
        ToolRunner.write(MAG, "2000 366 22 1.0 2.0 3.0 4.0\n2000 366 23 1.5 -999.9 3.5 4.5\n");
        ToolRunner.write(SWE, "2000 366 22 5.0 400.0\n2000 366 23 5.5 405.0\n");
        String head = ":Data_list: 2001_1h.txt\n# Missing data values: -999.9\n# YR MO DA  HHMM    Day    Day     S\n#-------\n";
        // This line has six values after the time columns, and field 3 is expected to hold the
        // fourth of them, 4.0.
        serve("sec.noaa.gov/pub/lists/ace2/200101_ace_mag_1h.txt", head
              + "2001 01 01  0000   51910      0    0     3.1    -2.0     1.5     4.0    21.9   327.1\n");
        // The second line's -9999.9 density becomes NaN, while its speed of 412.0 is kept in the
        // same row.
        serve("sec.noaa.gov/pub/lists/ace2/200101_ace_swepam_1h.txt", head
              + "2001 01 01  0000   51910      0    0        5.2     410.3     1.05e+05\n"
              + "2001 01 01  0100   51910   3600    0    -9999.9     412.0     1.10e+05\n");
        run("BuildHourlyACE");
        TimeSeries ts = stored(data, "ACEmagHourlyDB");
        assertEquals(3, ts.getLength());
        assertEquals(utc("2000-12-31 22:00"), ts.getDate(0));
        assertTrue(Double.isNaN(ts.getData(1, 1)));
        assertEquals(3.1, ts.getData(2, 0), 0.0);
        assertEquals(4.0, ts.getData(2, 3), 0.0);
        ts = stored(data, "ACEsweHourlyDB");
        assertEquals(4, ts.getLength());
        assertEquals(5.0, ts.getData(0, 0), 0.0);
        assertEquals(410.3, ts.getData(2, 1), 0.0);
        assertTrue(Double.isNaN(ts.getData(3, 0)));
        assertEquals(412.0, ts.getData(3, 1), 0.0);
    }
}
