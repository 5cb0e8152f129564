/*
 * Checks Average.getFromDB against a KpDB imported into a temporary data folder. One test averages
 * nine 3-hour records, one of them NaN, on a six-hour grid; the other expects a read from a
 * database with no records to throw its IOException to the caller.
 */
package zalrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.ImportData;

public class AverageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void databaseSeriesIsAveragedOnTheGrid() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("kp.txt");
        FileWriter w = new FileWriter(in);
        w.write("Kp\n2024-01-01 00:00:00 1\n2024-01-01 03:00:00 2\n2024-01-01 06:00:00 3\n"
                + "2024-01-01 09:00:00 NaN\n2024-01-01 12:00:00 5\n2024-01-01 15:00:00 6\n"
                + "2024-01-01 18:00:00 7\n2024-01-01 21:00:00 8\n2024-01-02 00:00:00 9\n");
        w.close();
        ImportData.main(new String[] {"KpDB", in.getPath()});
        long h = 3600000L, jan1 = 1704067200000L;

        // Grid 06:00, 12:00, 18:00; each point averages the samples from 3 h before it up to
        // (not including) 3 h after it, skipping the missing one.
        TimeSeries ts = Average.getFromDB("KpDB", new Date(jan1 + 6 * h), new Date(jan1 + 18 * h),
                                          6 * h, -3 * h, 3 * h, false);

        assertEquals(3, ts.getLength());
        assertEquals(new Date(jan1 + 6 * h), ts.getDate(0));
        assertEquals(new Date(jan1 + 18 * h), ts.getLastDate());
        // 06:00 takes 03:00 and 06:00: (2+3)/2 = 2.5; 12:00 skips the 09:00 NaN and keeps only 5;
        // 18:00 takes 15:00 and 18:00: 6.5, with 21:00 excluded.
        assertEquals(2.5, ts.getData(0, 0), 1e-12);
        assertEquals(5.0, ts.getData(1, 0), 1e-12);
        assertEquals(6.5, ts.getData(2, 0), 1e-12);
    }

    @Test
    public void failedReadReachesTheCaller() throws Exception {
        // an empty data folder: KpDB holds no records
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        try {
            // One-hour grid with zero offsets; the read itself fails before any averaging.
            Average.getFromDB("KpDB", new Date(0), new Date(3600000L), 3600000L, 0, 0, false);
            fail();
        } catch (IOException e) {}
    }
}
