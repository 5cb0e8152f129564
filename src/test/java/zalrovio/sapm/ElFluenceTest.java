package zalrovio.sapm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.applet.Applet;
import java.awt.Component;
import java.awt.TextField;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.DatabaseRMIImplTest;
import zalrovio.dbt.ImportData;
import zalrovio.saam.AppletsTest;
import zalrovio.stubs.AppletHost;
import zalrovio.util.TimeSeries;

public class ElFluenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final long JAN1 = 1704067200000L, JAN9 = JAN1 + 8 * 86400000L;
    static final long STOP = JAN9 + (16 * 60 + 55) * 60000L;
    // Last window, Jan 8 17:00 to Jan 9 16:55: 84 samples of 1000, 203 of 3000, one missing.
    static final double LAST = (84 * 1000.0 + 203 * 3000.0) * 86400.0 / 287;

    // 5-minute GOES08partDB from Jan 1 00:00 to Jan 9 16:55; field 7 is 1000 before Jan 9,
    // 3000 from then on, and missing at the last sample.
    void importGoes() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("goes.txt");
        FileWriter w = new FileWriter(in);
        w.write("GOES\n");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (long t = JAN1; t <= STOP; t += 300000L)
            w.write(f.format(new Date(t)) + " 1 1 1 1 1 1 1 "
                    + (t == STOP ? "NaN" : t < JAN9 ? "1000.0" : "3000.0") + " 1 -75\n");
        w.close();
        ImportData.main(new String[] {"GOES08partDB", in.getPath()});
    }

    @Test
    public void dailyFluenceSumsField7OverTheLast288Samples() throws Exception {
        importGoes();
        TimeSeries fluence = new ElFluence(new Date(STOP)).getFluence();

        // Read from Jan 1 00:05 (one record before 00:10), 2507 samples; windows end every hour
        // back from the last sample to the first that ends at least a day after Jan 1 00:05.
        assertEquals(185, fluence.getLength());
        assertEquals(new Date(JAN1 + 86400000L + 55 * 60000L), fluence.getDate(0));
        assertEquals(86400000.0, fluence.getData(0, 0), 1e-3);
        assertEquals(new Date(STOP), fluence.getLastDate());
        assertEquals(LAST, fluence.getData(184, 0), 1e-3);
    }

    @Test(expected = IOException.class)
    public void noFluenceWhenTheDatabaseEndsBeforeTheEightDays() throws Exception {
        importGoes();
        new ElFluence(new Date(STOP + 30 * 86400000L));
    }

    @After
    public void closeWindows() {
        AppletsTest.disposeFrames();
    }

    // init fetches today's fluence in a thread of its own; wait for it
    static Applet showApplet() throws Exception {
        Set before = Thread.getAllStackTraces().keySet();
        Applet applet = AppletHost.show("zalrovio.sapm.ElFluenceApplet", 610, 430);
        Thread[] now = Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
        for (int i = 0; i < now.length; i++)
            if (!before.contains(now[i]) && now[i].getName().startsWith("Thread-"))
                now[i].join(20000);
        return applet;
    }

    @Test
    public void appletWithoutServerTakesAwayTheLoadingLabel() throws Exception {
        Applet applet = showApplet();
        assertNull(((Component) AppletsTest.field(applet, "labelLoadingData")).getParent());
    }

    @Test
    public void appletPlotsTheFluenceOfTheTypedDayAndMovesTheLevels() throws Exception {
        importGoes();
        DatabaseRMIImplTest.startServer();
        try {
            Applet applet = showApplet();
            String[] names = {"textFieldYear", "textFieldMonth", "textFieldDate", "textFieldRed",
                                    "textFieldYellow"};
            type(applet, names, new String[] {"2024", "1", "9", "2e8", "1e8"}, "buttonPlot");
            Component plot = (Component) AppletsTest.field(applet, "elFluencePlot");
            for (int i = 0; i < 200 && plot.getParent() == null; i++)
                Thread.sleep(100);

            Object data = AppletsTest.field(plot, "data");
            double[] x = (double[]) AppletsTest.field(data, "x"), y = (double[]) AppletsTest.field(data, "y");
            // days since Jan 9 00:00 and log10 of the fluence
            assertEquals(185, x.length);
            assertEquals(-7 + 55 / 1440.0, x[0], 1e-9);
            assertEquals(Math.log10(86400000.0), y[0], 1e-9);
            assertEquals((16 * 60 + 55) / 1440.0, x[184], 1e-9);
            assertEquals(Math.log10(LAST), y[184], 1e-9);
            assertEquals(8.0, (Double) AppletsTest.field(data, "yellowLevel"), 1e-9);
            assertEquals(Math.log10(2e8), (Double) AppletsTest.field(data, "redLevel"), 1e-9);

            // the same day again only redraws the levels; red is kept at or above yellow
            type(applet, names, new String[] {"2024", "1", "9", "5e7", "1e7"}, "buttonPlot");
            assertEquals(7.0, (Double) AppletsTest.field(data, "yellowLevel"), 1e-9);
            assertEquals(Math.log10(5e7), (Double) AppletsTest.field(data, "redLevel"), 1e-9);
            type(applet, names, new String[] {"2024", "1", "9", "1e6", "1e7"}, "textFieldRed");
            assertEquals("1.0E7", ((TextField) AppletsTest.field(applet, "textFieldRed")).getText());
            assertEquals(7.0, (Double) AppletsTest.field(data, "redLevel"), 1e-9);

            // another day with a level that does not parse keeps the plot
            type(applet, names, new String[] {"2024", "1", "8", "x", "1e7"}, "buttonPlot");
            assertSame(AppletsTest.field(applet, "panelPlot"), plot.getParent());
        } finally {
            DatabaseRMIImplTest.stopServer();
        }
    }

    // types the texts into the named fields, then presses the button or Enter in the field
    static void type(Applet applet, String[] names, String[] texts, String then) throws Exception {
        for (int i = 0; i < names.length; i++)
            ((TextField) AppletsTest.field(applet, names[i])).setText(texts[i]);
        AppletsTest.press(AppletsTest.field(applet, then));
    }
}
