/*
 * A registry on port 2001 and a DatabaseRMIImpl bound in it are started once for the class and
 * unexported after it. Each test then reaches the server through Naming.lookup, the RemoteInspect
 * tool or the applet. Because the server runs in this JVM, tests that call importKp set
 * zalrovio.data to their own temporary folder, and the remote calls read what was imported there.
 * The network and normalisation test instead reads the model files from the Models folder.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.rmi.Naming;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.network.NetworkParam;
import zalrovio.network.Neuron;
import zalrovio.network.NormParam;
import zalrovio.sapm.AnomModelsTest;
import zalrovio.stubs.AppletHost;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;

public class DatabaseRMIImplTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Registry registry;
    private static DatabaseRMIImpl server;

    // The registry on port 2001 and the binding that DatabaseRMIImpl.main makes (without its
    // security manager, which would stay in the test JVM).
    @BeforeClass
    public static void startServer() throws Exception {
        registry = LocateRegistry.createRegistry(2001);
        server = new DatabaseRMIImpl();
        Naming.rebind("//localhost:2001/DatabaseRMIServer", server);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Passing true unexports even if a remote call is still in progress, which also releases
        // port 2001 for later test classes.
        UnicastRemoteObject.unexportObject(server, true);
        UnicastRemoteObject.unexportObject(registry, true);
    }

    private void importKp() throws Exception {
        // importKp writes four three-hourly Kp rows, from 00:00 to 09:00 on 2024-01-01, and the
        // 03:00 row holds NaN.
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("kp.txt");
        FileWriter w = new FileWriter(in);
        w.write("2024-01-01 00:00:00 2.0\n2024-01-01 03:00:00 NaN\n2024-01-01 06:00:00 4.5\n"
            + "2024-01-01 09:00:00 1.3\n");
        w.close();
        ImportData.main(new String[] {"KpDB", in.getPath()});
    }

    @Test
    public void remoteInspectPrintsTheRecords() throws Exception {
        importKp();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            // The span of 180 minutes on either side of 03:00 covers 00:00 through 06:00
            // inclusive, so the 09:00 record is not printed.
            RemoteInspect.main(new String[] {"KpDB", "localhost", "2024.01.01", "03:00:00", "180"});
        } finally {
            System.setOut(out);
        }
        // The NaN record is still printed. Each line ends with the record's second field, 1.0.
        assertEquals("2024 01 01 00 00 00 2.0 1.0\n2024 01 01 03 00 00 NaN 1.0\n"
            + "2024 01 01 06 00 00 4.5 1.0\n", buf.toString());
    }

    @Test
    public void seriesRecordsAndMetaDataCrossRmi() throws Exception {
        importKp();
        DatabaseRMI rmi = (DatabaseRMI) Naming.lookup("//localhost:2001/DatabaseRMIServer");
        // 1704067200000 ms is 2024-01-01 00:00 UTC, the date of the first imported record.
        Date start = new Date(1704067200000L);
        Date end = new Date(start.getTime() + 6 * 3600000L);

        assertEquals("[KpDB]", rmi.getDatabaseList().toString());
        MetaData meta = rmi.getMetaData("KpDB");
        assertEquals(start, meta.getStartDate());
        // The metadata end is the 09:00 record, even though the queried range below stops at
        // 06:00.
        assertEquals(new Date(start.getTime() + 9 * 3600000L), meta.getEndDate());

        TimeSeries ts = rmi.getTimeSeries("KpDB", start, end);
        // Both ends of the range are included: 00:00, 03:00 and 06:00 make three records.
        assertEquals(3, ts.getLength());
        assertEquals(2.0, ts.getData(0, 0), 0.0);
        assertTrue(Double.isNaN(ts.getData(1, 0)));
        assertEquals(4.5, ts.getData(2, 0), 0.0);

        // Equal start and end dates give exactly the one record at 06:00.
        ObjectTimeSeries ots = rmi.retrieveOTS("KpDB", end, end, false);
        assertEquals(1, ots.getLength());
        assertEquals(4.5, ((Kp) ots.getDataObject(0)).getData(0), 0.0);
    }

    @Test
    public void networkAndNormParametersCrossRmi() throws Exception {
        Vector made = new Vector();
        // made collects the files that shipped creates, and the finally block deletes them so no
        // model file stays behind.
        AnomModelsTest.shipped("norm.bin", made);
        try {
            DatabaseRMI rmi = (DatabaseRMI) Naming.lookup("//localhost:2001/DatabaseRMIServer");
            // Models/net.bin: 2x8 tansig (rows 1/8 ... 1/8 and 0 ... 0 1/2 1/2), then 1x2 purelin
            NetworkParam net = rmi.getNetworkParam("net.bin");
            assertEquals(2, net.getNumOfLayers());
            // Layer 0 is 2 by 8, so (0, 7) is the last weight of the first row, 1/8 = 0.125.
            assertEquals(0.125, net.getWeight()[0].get(0, 7), 0.0);
            assertEquals(0.5, net.getWeight()[0].get(1, 7), 0.0);
            assertEquals(1.0, net.getWeight()[1].get(0, 1), 0.0);
            assertArrayEquals(new int[] {Neuron.TANSIG, Neuron.PURELIN}, net.getActFun());
            // Models/norm.bin: 0 72 -0.8 0.8, delay 0, for each field
            NormParam norm = rmi.getNormParam("norm.bin", 3);
            assertArrayEquals(new double[] {72, 72, 72}, norm.getMaxValueIn(), 0.0);
            assertArrayEquals(new double[] {-0.8, -0.8, -0.8}, norm.getMinValueOut(), 0.0);
        } finally {
            for (int i = 0; i < made.size(); i++) ((File) made.elementAt(i)).delete();
        }
    }

    @Test
    public void appletListsTheDatabases() throws Exception {
        importKp();
        // AppletHost places the applet in a 300 by 120 frame. The frame is reached through
        // getParent and disposed in finally.
        DatabaseRMIApplet applet = (DatabaseRMIApplet) AppletHost.show("zalrovio.dbt.DatabaseRMIApplet", 300, 120);
        try {
            assertEquals("[KpDB]", applet.list.toString());
            // and the records of the last database's last 10 minutes
            assertEquals(1.3, applet.ts.getData(applet.ts.getLength() - 1, 0), 0.0);
        } finally {
            ((Frame) applet.getParent()).dispose();
        }
    }

    /** With no database to show, init fetches nothing and paint must still draw. */
    @Test
    public void appletWithoutDatabasesPaints() throws Exception {
        // Points at an empty temporary folder, so the applet finds no database at all.
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        DatabaseRMIApplet applet = (DatabaseRMIApplet) AppletHost.show("zalrovio.dbt.DatabaseRMIApplet", 300, 120);
        try {
            // Paints onto an off-screen image so the test needs no visible repaint. It passes as
            // long as paint throws nothing when ts was never fetched.
            applet.paint(new BufferedImage(300, 120, BufferedImage.TYPE_INT_RGB).getGraphics());
        } finally {
            ((Frame) applet.getParent()).dispose();
        }
    }
}
