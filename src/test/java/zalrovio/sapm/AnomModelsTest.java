/*
 * Checks both anomaly models and the applet against hand computation. importKp writes one
 * synthetic 3-hour Kp value per day and imports it, weights reads a layer file, net evaluates the
 * two tanh layers on eight scaled daily sums, and prob turns a network output into a class
 * probability. The model results must match these exactly or to 1e-12. Other tests expect
 * failures: data ending before the needed span, a missing normalisation file, an abstract neuron
 * type, and an applet with no server, which must show its error dialog and plot nothing. Weight
 * files copied for a test are listed in made and deleted afterwards.
 */
package zalrovio.sapm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.applet.Applet;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.ann.NormParam;
import zalrovio.ann.mlff.Network;
import zalrovio.dbt.DatabaseRMIImplTest;
import zalrovio.dbt.ImportData;
import zalrovio.saam.AppletsTest;
import zalrovio.saam.ErrorDialog;
import zalrovio.saam.SAAMTest;
import zalrovio.stubs.AppletHost;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/**
 * Both models read their weights from /space/zalrovio/Models/. The test uses the weights found
 * there (copying the shipped placeholders from Models/ when there are none, and removing the
 * copies afterwards) and computes the tanh layers by hand from them.
 */
public class AnomModelsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only files that shipped() had to copy go here, so removeCopies never deletes weights that
     * were already in place.
     */
    private Vector made = new Vector();

    /**
     * H is an hour and DAY a day, both in milliseconds.
     */
    static final long H = 3600000L, DAY = 24 * H, JAN1 = 1704067200000L; // 2024-01-01 00:00 GMT

    /** /space/zalrovio/Models/name, copied from Models/ (and added to made) when absent. */
    public static File shipped(String name, Vector made) throws Exception {
        File f = new File("/space/zalrovio/Models/" + name);
        // An existing file is used as it is; otherwise the copy is read from Models relative to
        // the working directory and fails if that is missing.
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            Files.copy(Paths.get("Models", name), f.toPath());
            made.addElement(f);
        }
        return f;
    }

    double[][] weights(String name) throws Exception {
        File f = shipped(name, made);
        // Whitespace-separated tokens: n and m first, then n rows of m+1 values, each ending in
        // its bias; with m = 8, row 1 starts at t[11].
        String[] t = new String(Files.readAllBytes(f.toPath())).trim().split("\\s+");
        int n = (int) Double.parseDouble(t[0]), m = (int) Double.parseDouble(t[1]);
        double[][] w = new double[n][m + 1];
        for (int i = 0; i < n; i++)
            for (int j = 0; j <= m; j++) w[i][j] = Double.parseDouble(t[2 + i * (m + 1) + j]);
        return w;
    }

    @After
    public void removeCopies() {
        for (int i = 0; i < made.size(); i++) ((File) made.elementAt(i)).delete();
        AppletsTest.disposeFrames();
    }

    /** tanh(b + sum v_j tanh(b_j + sum w_ji x_i)) for days from..from+7 of the daily Kp sums. */
    static double net(double[][] l1, double[][] l2, double[] sums, int from) {
        // l2 has one weight per hidden neuron, so the column after them holds the output bias.
        double out = l2[0][l1.length];
        for (int j = 0; j < l1.length; j++) {
            // Column 8 is the bias, after the eight daily inputs.
            double s = l1[j][8];
            // Maps a daily sum from 0..72 onto -0.8..0.8: 0 gives -0.8, 36 gives 0, 72 gives 0.8.
            for (int i = 0; i < 8; i++) s += l1[j][i] * (sums[from + i] / 72 * 1.6 - 0.8);
            out += l2[0][j] * Math.tanh(s);
        }
        return Math.tanh(out);
    }

    /** Imports 3-hour Kp from 2024-01-01 00:00, day d having the value kp[d] (NaN at nan). */
    void importKp(double[] kp, int nan) throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("kp.txt");
        FileWriter w = new FileWriter(in);
        w.write("Kp\n");
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        // Eight records per day, k/8 being the day; a nan of 75 makes day 9's 09:00 record NaN,
        // and a nan of -1 matches no record.
        for (int k = 0; k < kp.length * 8; k++)
            w.write(f.format(new Date(JAN1 + k * 3 * H)) + " " + (k == nan ? "NaN" : "" + kp[k / 8]) + "\n");
        w.close();
        ImportData.main(new String[] {"KpDB", in.getPath()});
    }

    @Test
    public void anom001ForecastsFollowFromDailySumsAndWeights() throws Exception {
        // Daily sums are 8·kp, 0 to 72; day 9's seven values of 9 scaled by 8/7 still give 72.
        importKp(new double[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, 9 * 8 + 3);
        double[][] l1 = weights("anom001l1.txt"), l2 = weights("anom001l2.txt");
        Anom001Model model = new Anom001Model();
        model.setPredictionDates(new Date(JAN1 + 8 * DAY), new Date(JAN1 + 9 * DAY + 21 * H));
        model.createNetwork();
        model.loadData();
        model.preProcess();
        // Steps run in this order: network, data, preprocessing, forecast, postprocessing.
        model.run();
        model.postProcess();

        // Loaded from Jan 1 21:00 (one record before the load start Jan 2): the first sample is
        // dropped and days 1..9 are summed; day 9's NaN is made up by scaling 7 values to 8.
        double[] sums = {0, 8, 16, 24, 32, 40, 48, 56, 64, 72};
        assertEquals(2, model.outputTS.getLength());
        assertEquals(net(l1, l2, sums, 1), model.outputTS.getData(0, 0), 1e-12);
        assertEquals(net(l1, l2, sums, 2), model.outputTS.getData(1, 0), 1e-12);
        assertEquals(new Date(JAN1 + 10 * DAY + 21 * H), model.outputTS.getLastDate());
    }

    @Test
    public void anom002ProbabilitiesFollowFromDailySumsAndWeights() throws Exception {
        // Day 9 is all NaN, so only days 0 to 8 have sums.
        importKp(new double[] {0, 1, 2, 3, 4, 5, 6, 7, 8, Double.NaN}, -1);
        double[][] l1 = weights("anom002l1.txt"), l2 = weights("anom002l2.txt");
        Anom002Model model = new Anom002Model();
        // Jan 10 00:00 is missing, so the latest value is Jan 9 21:00 (index 71): 9 whole days.
        model.readTimeSeries(new Date(JAN1), new Date(JAN1 + 9 * DAY));
        model.run();
        TimeSeries out = model.getOutput();

        assertEquals(2, out.getLength());
        for (int e = 0; e < 2; e++) {
            // Output e uses the sums of days e..e+7 and is dated Jan 8 + e; the tolerance is zero
            // because prob returns fixed class values.
            assertEquals(prob(net(l1, l2, SUMS, e)), out.getData(e, 0), 0.0);
            assertEquals(new Date(JAN1 + (7 + e) * DAY), out.getDate(e));
        }
    }

    @Test(expected = IOException.class)
    public void anom001StopsWhenTheDatabaseEndsBeforeTheLoadingWindow() throws Exception {
        // Only two days of records, so a span a month later lies wholly past the database's end.
        importKp(new double[] {0, 1}, -1);
        Anom001Model model = new Anom001Model();
        model.setPredictionDates(new Date(JAN1 + 30 * DAY), new Date(JAN1 + 31 * DAY));
        model.loadData();
    }

    @Test(expected = IOException.class)
    public void anom002StopsWhenTheDatabaseEndsBeforeTheSpan() throws Exception {
        importKp(new double[] {0, 1}, -1);
        // Makes sure both weight files exist before the model is built.
        weights("anom002l1.txt");
        weights("anom002l2.txt");
        new Anom002Model().readTimeSeries(new Date(JAN1 + 30 * DAY), new Date(JAN1 + 31 * DAY));
    }

    /**
     * Daily sums of days 0 to 8 for the all-NaN last day data set.
     */
    static final double[] SUMS = {0, 8, 16, 24, 32, 40, 48, 56, 64};

    /** The anomaly probability (%) of the class the network output falls in. */
    static double prob(double net) {
        // k is the first bound not below net: 0.1 passes five bounds and gives 52, 0 gives 51,
        // anything up to -0.5 gives 11, and NaN compares false and also gives 11.
        double[] bound = {-0.5, -0.375, -0.25, -0.125, 0, 0.125, 0.25, 0.375, 0.5, Double.POSITIVE_INFINITY};
        double[] prob = {11, 19, 32, 36, 51, 52, 61, 70, 82, 85};
        int k = 0;
        while (net > bound[k]) k++;
        return prob[k];
    }

    @Test
    public void anom002AppletPlotsTheProbabilitiesOfTheTypedSpan() throws Exception {
        importKp(new double[] {0, 1, 2, 3, 4, 5, 6, 7, 8, Double.NaN}, -1);
        double[][] l1 = weights("anom002l1.txt"), l2 = weights("anom002l2.txt");
        // The applet fetches its data through the server, so it is stopped in finally even when an
        // assertion fails.
        DatabaseRMIImplTest.startServer();
        try {
            Applet applet = AppletHost.show("zalrovio.sapm.Anom002Applet", 400, 200);
            String[] names = {"textFieldYearStart", "textFieldMonthStart", "textFieldDayStart",
                              "textFieldYearEnd", "textFieldMonthEnd", "textFieldDayEnd"};
            ElFluenceTest.type(applet, names, new String[] {"2024", "01", "09", "2024", "01", "10"}, "buttonPlot");
            // The model reads from 8 days before the start: Jan 8 and Jan 9, in hours since Jan 8.
            assertEquals("[0.0 " + prob(net(l1, l2, SUMS, 0)) + " false, 24.0 " + prob(net(l1, l2, SUMS, 1))
                + " true]", AppletsTest.plotted(AppletsTest.shownPlot(PlotFrame.class)));
        } finally {
            DatabaseRMIImplTest.stopServer();
        }
    }

    @Test(expected = UncheckedIOException.class)
    public void aMissingNormalisationFileFailsInsteadOfGivingZeroRanges() {
        // The constructor must throw rather than return empty ranges.
        new NormParam("absent.bin", 3);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anAbstractNeuronTypeFailsInsteadOfReusingTheLastNeuron() {
        // Naming the plain Neuron as a layer type must be rejected when the network is built.
        new Network(3, new int[] {5, 1}, new String[] {"TanhNeuron", "Neuron"});
    }

    @Test
    public void anom002AppletWithoutServerShowsTheErrorAndPlotsNothing() throws Exception {
        Applet applet = AppletHost.show("zalrovio.sapm.Anom002Applet", 400, 200);
        // Read by field name, since the applet exposes no accessor for the button.
        final Object plot = AppletsTest.field(applet, "buttonPlot");
        // the error dialog is modal and blocks the press until OK
        Thread t = new Thread() {
            public void run() {
                AppletsTest.press(plot);
            }
        };
        t.start();
        // OK is clicked from this thread; the press thread then returns and is joined for at most
        // 5 s.
        SAAMTest.click(SAAMTest.showing(ErrorDialog.class), "OK");
        t.join(5000);
        // A failed fetch must open no plot frame.
        assertFalse(AppletsTest.shown(PlotFrame.class));
    }
}
