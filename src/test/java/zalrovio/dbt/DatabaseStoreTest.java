/*
 * Each test opens DstDB in a temporary folder through getInstance, often closing and reopening it
 * between stores. It then checks the metadata range, the records returned by retrieve, or that
 * DstDB.data and DstDB.meta are byte-for-byte unchanged.
 */
package zalrovio.dbt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeriesContinuityException;
import zalrovio.util.TimeSeriesSequenceException;

/** Database.store(ObjectTimeSeries) rules, on hourly Dst records valued by their hour. */
public class DatabaseStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * T0 is 2024-01-01 00:00 UTC in milliseconds, and H is one hour.
     */
    static final long T0 = 1704067200000L, H = 3600000L;

    private Database open() {
        // The property is set before every getInstance call, so a reopened instance reads the same
        // folder.
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        return Database.getInstance("DstDB");
    }

    private static ObjectTimeSeries hours(long... h) throws Exception {
        Vector v = new Vector();
        // A record's value is its hour offset: hours(5, 7) gives records at T0 + 5H and T0 + 7H,
        // valued 5.0 and 7.0.
        for (int i = 0; i < h.length; i++) v.addElement(new Dst(new Date(T0 + h[i] * H), (double) h[i]));
        return new ObjectTimeSeries(v);
    }

    private static long[] range(int from, int n) {
        long[] h = new long[n];
        // range(5, 5) gives hours 5, 6, 7, 8 and 9.
        for (int i = 0; i < n; i++) h[i] = from + i;
        return h;
    }

    private byte[][] files() throws Exception {
        return new byte[][] {Files.readAllBytes(new File(folder.getRoot(), "DstDB.data").toPath()),
                             Files.readAllBytes(new File(folder.getRoot(), "DstDB.meta").toPath())};
    }

    /** Appends on a new database, on the same instance and on a reopened one; read from the first date. */
    @Test
    public void appendAfterTheEndKeepsEveryRecord() throws Exception {
        Database db = open();
        db.store(hours(range(0, 5)));
        db.store(hours(range(5, 5)));
        db.close();
        db = open();
        db.store(hours(range(10, 5)));

        // After the three stores, hours 0 through 14 run without a break, so the range is T0 to T0
        // + 14H.
        assertEquals(new Date(T0), db.meta.getStartDate());
        assertEquals(new Date(T0 + 14 * H), db.meta.getEndDate());
        Vector v = db.retrieve(db.meta.getStartDate(), db.meta.getEndDate());
        assertEquals(15, v.size());
        for (int i = 0; i < 15; i++) assertEquals((double) i, ((DatabaseObject) v.elementAt(i)).getData(0), 0.0);
        db.close();
    }

    @Test
    public void gapUpToThirtyDaysIsFilledWithEmptyRecords() throws Exception {
        Database db = open();
        db.store(hours(range(0, 5)));
        db.close();
        db = open();
        // Starting at hour 52 leaves hours 5 to 51 missing, a gap of 47 hours, well within thirty
        // days.
        db.store(hours(range(52, 3)));

        assertEquals(new Date(T0 + 54 * H), db.meta.getEndDate());
        // A MetaData read fresh from disk gives the same end, so the new end was written to the
        // meta file and not only held in memory.
        assertEquals(new Date(T0 + 54 * H), new MetaData("DstDB").getEndDate());
        Vector v = db.retrieve(new Date(T0), new Date(T0 + 54 * H), false);
        assertEquals(55, v.size());
        for (int i = 0; i < 55; i++) {
            DatabaseObject o = (DatabaseObject) v.elementAt(i);
            assertEquals(new Date(T0 + i * H), o.getDate());
            if (i < 5 || i >= 52) assertEquals((double) i, o.getData(0), 0.0);
            else assertTrue(Double.isNaN(o.getData(0)));
        }
        db.close();
    }

    @Test
    public void seriesMoreThanThirtyDaysAfterTheEndLeavesTheFilesUnchanged() throws Exception {
        Database db = open();
        db.store(hours(range(0, 5)));
        db.close();
        byte[][] before = files();
        db = open();
        // 4 + 30 * 24 + 1 = 725, one hour more than thirty days after the last stored hour, 4.
        db.store(hours(range(4 + 30 * 24 + 1, 3)));
        db.close();
        byte[][] after = files();
        assertArrayEquals(before[0], after[0]);
        assertArrayEquals(before[1], after[1]);
    }

    @Test
    public void outOfOrderAndDiscontinuousSeriesAreRefused() throws Exception {
        Database db = open();
        db.store(hours(range(0, 5)));
        db.close();
        byte[][] before = files();
        // repeated holds hour 5 twice, and jump goes from hour 5 straight to 7.
        ObjectTimeSeries repeated = hours(5, 5, 6), jump = hours(5, 7);
        db = open();
        // checkDbValid reports each fault with its own exception type. store is then called with
        // the same series, and it must refuse them without throwing, since an exception would fail
        // the test.
        try { repeated.checkDbValid(db.meta); fail(); } catch (TimeSeriesSequenceException e) { }
        try { jump.checkDbValid(db.meta); fail(); } catch (TimeSeriesContinuityException e) { }
        db.store(repeated);
        db.store(jump);
        db.close();
        byte[][] after = files();
        assertArrayEquals(before[0], after[0]);
        assertArrayEquals(before[1], after[1]);
    }
}
