/*
 * Drives SEAApplet and DataPlotterAppletAWT through AppletHost against an RMI database server,
 * which DatabaseRMIImplTest starts once for the class, and also calls SEAData directly. Before
 * each test, importKp writes and imports a four-day 3-hourly KpDB into a temporary folder. Tests
 * set private AWT fields by reflection with field, fire buttons with press, and read results from
 * visible windows, plots and list counts. Tests that call unbind take the server out of the
 * registry, and bindAgain puts it back afterwards. closeWindows disposes every frame so windows
 * from one test are not found by the next.
 */
package zalrovio.saam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.rmi.Naming;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.DatabaseRMIImplTest;
import zalrovio.dbt.ImportData;
import zalrovio.stubs.AppletHost;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

public class AppletsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final long HOUR = 3600000L;
    private static final long DAY1 = 1704067200000L + 3 * HOUR; // 2024-01-01 03:00 GMT
    private static final double STD = Math.sqrt(14.0 / 3.0); // sample std of 1, 2, 3, 6

    @BeforeClass
    public static void startServer() throws Exception {
        DatabaseRMIImplTest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        DatabaseRMIImplTest.stopServer();
    }

    // KpDB over four days, 3-hourly: day k at slot s (00:00, 03:00, ...) holds {1, 2, 3, 6}[k] + s.
    @Before
    public void importKp() throws Exception {
        // Set before the import so KpDB is written into this test's folder.
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("kp.txt");
        FileWriter w = new FileWriter(in);
        int[] base = {1, 2, 3, 6};
        for (int k = 0; k < 4; k++)
            for (int s = 0; s < 8; s++)
                w.write("2024-01-0" + (k + 1) + " " + (s < 4 ? "0" : "") + 3 * s + ":00:00 "
                    + (base[k] + s) + ".0\n");
        w.close();
        ImportData.main(new String[] {"KpDB", in.getPath()});
    }

    @After
    public void closeWindows() {
        disposeFrames();
    }

    public static void disposeFrames() {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            frames[i].dispose();
    }

    /**
     * The registry name and port the tests look up.
     */
    private static final String SERVER = "//localhost:2001/DatabaseRMIServer";
    private DatabaseRMI unbound;

    /** Takes the server out of the registry until the test ends. */
    private void unbind() throws Exception {
        // The lookup comes first so the remote reference is kept for bindAgain to rebind.
        unbound = (DatabaseRMI) Naming.lookup(SERVER);
        Naming.unbind(SERVER);
    }

    @After
    public void bindAgain() throws Exception {
        // Only tests that called unbind have a reference to restore.
        if (unbound != null)
            Naming.rebind(SERVER, unbound);
    }

    /** Whether a window of the given type is showing. */
    public static boolean shown(Class type) {
        // getWindows also returns dialogs. The visibility check skips windows that are hidden or
        // disposed.
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++)
            if (type.isInstance(windows[i]) && windows[i].isVisible())
                return true;
        return false;
    }

    /**
     * n event times one day apart, each at the 03:00 slot, so event k at offset 0 holds base[k] +
     * 1.
     */
    private static Date[] days(int n) {
        Date[] d = new Date[n];
        for (int i = 0; i < n; i++)
            d[i] = new Date(DAY1 + i * 24 * HOUR);
        return d;
    }

    @Test
    public void fewerThanFourEventsGiveOneFieldEachAndMoreGiveMeanAndStd() throws Exception {
        DatabaseRMI rmi = (DatabaseRMI) Naming.lookup("//localhost:2001/DatabaseRMIServer");

        // With three events, there is one field per event, and the time axis runs from -3 to +3
        // hours around each event. Row 1 is offset 0, holding 1+1, 2+1 and 3+1.
        TimeSeries each = new SEAData(days(3), -3 * HOUR, 3 * HOUR, rmi, "KpDB", 0, null)
            .getTimeSeries();
        assertEquals(3, each.getNumOfDataFields());
        assertEquals(new Date(-3 * HOUR), each.getDate(0));
        assertEquals(new Date(3 * HOUR), each.getDate(2));
        assertArrayEquals(new double[] {2, 3, 4}, each.getData().getArray()[1], 0.0);

        // With four events, the three fields are mean, mean + std and mean - std. At offset 0 the
        // values are 2, 3, 4 and 7: their mean is 4, and their deviations of -2, -1, 0 and 3 give
        // the same sample std as STD.
        TimeSeries sea = new SEAData(days(4), -3 * HOUR, 3 * HOUR, rmi, "KpDB", 0, null)
            .getTimeSeries();
        assertEquals(3, sea.getLength());
        assertEquals(new Date(-3 * HOUR), sea.getDate(0));
        assertArrayEquals(new double[] {4, 4 + STD, 4 - STD}, sea.getData().getArray()[1], 1e-9);
    }

    /** The named field of an applet or plot (or of a class it extends). */
    public static Object field(Object o, String name) throws Exception {
        // Walks up the superclasses until the field is found. At Object, whose superclass is null,
        // the NoSuchFieldException is rethrown.
        for (Class c = o.getClass(); ; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null)
                    throw e;
            }
    }

    /** Presses a button, or Enter in a text field, as a click or key does. */
    public static void press(Object component) {
        Component c = (Component) component;
        // dispatchEvent runs the listeners on the calling thread, so the handler has finished when
        // press returns unless it blocks.
        c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
    }

    /** What a plot was handed: "x y connect" for each point of data set 0. */
    public static String plotted(Component plot) throws Exception {
        // Each point is a double[] of x, y and a flag; a flag of 1.0 means the point is joined to
        // the one before.
        java.util.Vector sets = (java.util.Vector) field(plot, "sets"), out = new java.util.Vector();
        java.util.Vector points = (java.util.Vector) sets.elementAt(0);
        for (int i = 0; i < points.size(); i++) {
            double[] p = (double[]) points.elementAt(i);
            out.addElement(p[0] + " " + p[1] + " " + (p[2] == 1.0));
        }
        return out.toString();
    }

    /** The visible frame of the given type and its TimeSeriesPlot. */
    public static TimeSeriesPlot shownPlot(Class type) throws InterruptedException {
        return (TimeSeriesPlot) SAAMTest.all(SAAMTest.showing(type), TimeSeriesPlot.class).firstElement();
    }

    @Test
    public void calculateThroughTheHostPlotsInRelativeTime() throws Exception {
        // Three events with a window of -3 to +3 hours. At -3 hours the values are 1, 2 and 3, and
        // at +3 hours they are 3, 4 and 5, which gives the expected y range of 1 to 5.
        SEAApplet applet = (SEAApplet) AppletHost.show("zalrovio.saam.SEAApplet", 650, 550);
        ((TextArea) field(applet, "textAreaEventList")).setText(
            "2024 01 01 03 00 00\n2024 01 02 03 00 00\n2024 01 03 03 00 00");
        ((TextField) field(applet, "textFieldStart")).setText("-3");
        ((TextField) field(applet, "textFieldEnd")).setText("3");
        ((Choice) field(applet, "choiceStart")).select("hours");
        ((Choice) field(applet, "choiceEnd")).select("hours");
        SAAMTest.select((List) field(applet, "listDatabase"), 0);
        ((List) field(applet, "listField")).select(0);
        press(field(applet, "buttonCalculate"));
        TimeSeriesPlot tsPlot = shownPlot(SEAPlotFrame.class);
        assertArrayEquals(new double[] {-3, 3}, tsPlot.getXRange(), 0.0);
        assertArrayEquals(new double[] {1, 5}, tsPlot.getYRange(), 0.0);
    }

    @Test
    public void dataPlotterPlotsTheFetchedValuesAgainstTime() throws Exception {
        // Hourly Dst with a NaN at the third hour. The plot must drop that point and not join the
        // fourth point to the second.
        File in = folder.newFile("dst.txt");
        FileWriter w = new FileWriter(in);
        w.write("2024-01-01 00:00:00 -10.0\n2024-01-01 01:00:00 -20.0\n2024-01-01 02:00:00 NaN\n"
            + "2024-01-01 03:00:00 -40.0\n2024-01-01 04:00:00 -50.0\n");
        w.close();
        ImportData.main(new String[] {"DstDB", in.getPath()});
        Applet applet = AppletHost.show("zalrovio.saam.DataPlotterAppletAWT", 450, 430);
        ((List) field(applet, "listDatabase")).select(0);
        // Start and end both name the first day.
        String[] names = {"choiceSY", "choiceSM", "choiceSD", "choiceEY", "choiceEM", "choiceED"};
        String[] items = {"2024", "1", "1", "2024", "1", "1"};
        for (int i = 0; i < 6; i++)
            ((Choice) field(applet, names[i])).select(items[i]);
        press(field(applet, "buttonGetData"));
        ((List) field(applet, "listXAxis")).select(0);
        ((List) field(applet, "listYAxis")).select(0);
        press(field(applet, "buttonPlot"));
        assertEquals("DstDB", ((List) field(applet, "listDatabase")).getSelectedItem());
        // hours since the first record; the NaN row breaks the line
        assertEquals("[0.0 -10.0 false, 1.0 -20.0 true, 3.0 -40.0 false, 4.0 -50.0 true]",
            plotted(shownPlot(PlotFrame.class)));
    }

    @Test
    public void randomEventsLieInTheEventWindowAroundTheEvents() throws Exception {
        SEAApplet applet = (SEAApplet) AppletHost.show("zalrovio.saam.SEAApplet", 650, 550);
        TextArea random = (TextArea) field(applet, "textAreaRandomList");
        ((TextArea) field(applet, "textAreaEventList")).setText(
            "2024 01 02 03 00 00\n2024 01 03 03 00 00");
        ((TextField) field(applet, "textFieldStart")).setText("-2");
        ((TextField) field(applet, "textFieldEnd")).setText("-1");
        ((TextField) field(applet, "textFieldNumOfRandom")).setText("10");
        press(field(applet, "buttonGenerateRandomList"));
        // The generated lines are parsed with the pattern the event list uses, in GMT.
        SimpleDateFormat f = new SimpleDateFormat("yyyy MM dd HH mm ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringTokenizer lines = new StringTokenizer(random.getText(), "\n");
        assertEquals(10, lines.countTokens());
        while (lines.hasMoreTokens()) {
            long t = f.parse(lines.nextToken()).getTime();
            // Every random time must lie from one day before DAY1 up to one day after DAY1.
            assertTrue(t >= DAY1 - 24 * HOUR && t < DAY1 + 24 * HOUR);
        }
    }

    @Test
    public void appletsStartWithNoDatabasesWhenTheServerIsNotBound() throws Exception {
        unbind();
        Applet plotter = AppletHost.show("zalrovio.saam.DataPlotterAppletAWT", 450, 430);
        Applet sea = AppletHost.show("zalrovio.saam.SEAApplet", 650, 550);
        // Without the binding, both applets start with empty database lists.
        assertEquals(0, ((List) field(plotter, "listDatabase")).getItemCount());
        assertEquals(0, ((List) field(sea, "listDatabase")).getItemCount());
    }

    @Test
    public void inspectShowsNothingWhenTheServerIsNotBound() throws Exception {
        Applet plotter = AppletHost.show("zalrovio.saam.DataPlotterAppletAWT", 450, 430);
        Applet sea = AppletHost.show("zalrovio.saam.SEAApplet", 650, 550);
        ((List) field(plotter, "listDatabase")).select(0);
        ((List) field(sea, "listDatabase")).select(0);
        // The applets already hold their lists and selections; only the inspect presses happen
        // without the binding.
        unbind();
        press(field(plotter, "buttonInspect"));
        press(field(sea, "buttonInspect"));
        assertFalse(shown(MetaDataDialog.class));
    }

    @Test
    public void getDataWithNoDatabaseSelectedClosesTheLoadingDialog() throws Exception {
        Applet applet = AppletHost.show("zalrovio.saam.DataPlotterAppletAWT", 450, 430);
        // No database is selected, so the press must not leave the loading dialog showing.
        press(field(applet, "buttonGetData"));
        assertFalse(shown(DataLoadingDialog.class));
    }

    @Test
    public void plotEventsWithNoDatabaseSelectedOpensNoLoadingDialog() throws Exception {
        Applet applet = AppletHost.show("zalrovio.saam.SEAApplet", 650, 550);
        press(field(applet, "buttonCalculate"));
        assertFalse(shown(SEADataDialog.class));
    }

    @Test
    public void getDataOfDaysWithoutRecordsShowsTheErrorAndListsNoFields() throws Exception {
        final Applet applet = AppletHost.show("zalrovio.saam.DataPlotterAppletAWT", 450, 430);
        ((List) field(applet, "listDatabase")).select(0);
        String[] names = {"choiceSY", "choiceSM", "choiceSD", "choiceEY", "choiceEM", "choiceED"};
        for (int i = 0; i < 6; i++)
            ((Choice) field(applet, names[i])).select(i % 3 == 0 ? "2024" : "1");
        press(field(applet, "buttonGetData"));
        // The first fetch succeeds and fills the x-axis list with three items.
        assertEquals(3, ((List) field(applet, "listXAxis")).getItemCount());
        ((Choice) field(applet, "choiceSY")).select("2026");
        ((Choice) field(applet, "choiceEY")).select("2026");
        // these days lie after the records; the error dialog blocks the press
        final Throwable[] thrown = new Throwable[1];
        // The error dialog blocks the press, so the press runs on its own thread while this thread
        // clicks OK.
        Thread t = new Thread() {
            public void run() {
                try {
                    press(field(applet, "buttonGetData"));
                } catch (Throwable e) {
                    thrown[0] = e;
                }
            }
        };
        t.start();
        SAAMTest.click(SAAMTest.showing(ErrorDialog.class), "OK");
        // The join waits at most 5 seconds. An exception from the press thread is stored in thrown
        // and checked next.
        t.join(5000);
        assertNull(thrown[0]);
        assertFalse(shown(DataLoadingDialog.class));
        // The failed fetch leaves no fields to choose for the x axis.
        assertEquals(0, ((List) field(applet, "listXAxis")).getItemCount());
    }
}
