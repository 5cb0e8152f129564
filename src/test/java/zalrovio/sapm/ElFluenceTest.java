package zalrovio.sapm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.ImportData;
import zalrovio.util.TimeSeries;

public class ElFluenceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dailyFluenceSumsField7OverTheLast288Samples() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        long jan1 = 1704067200000L, min5 = 300000L, jan9 = jan1 + 8 * 86400000L;
        long stop = jan9 + (16 * 60 + 55) * 60000L;
        // Field 7 is 1.0 before Jan 9, 3.0 from then on, and missing at the last sample.
        File in = folder.newFile("goes.txt");
        FileWriter w = new FileWriter(in);
        w.write("GOES\n");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (long t = jan1; t <= stop; t += min5)
            w.write(f.format(new Date(t)) + " 1 1 1 1 1 1 1 "
                    + (t == stop ? "NaN" : t < jan9 ? "1.0" : "3.0") + " 1 -75\n");
        w.close();
        ImportData.main(new String[] {"GOES08partDB", in.getPath()});

        TimeSeries fluence = new ElFluence(new Date(stop)).getFluence();

        // Read from Jan 1 00:05 (one record before 00:10), 2507 samples; windows end every hour
        // back from the last sample to the first that ends at least a day after Jan 1 00:05.
        assertEquals(185, fluence.getLength());
        assertEquals(new Date(jan1 + 86400000L + 55 * 60000L), fluence.getDate(0));
        assertEquals(86400.0, fluence.getData(0, 0), 1e-6);
        // Last window, Jan 8 17:00 to Jan 9 16:55: 84 samples of 1.0, 203 of 3.0, one missing.
        assertEquals(new Date(stop), fluence.getLastDate());
        assertEquals((84 + 203 * 3.0) * 86400.0 / 287, fluence.getData(184, 0), 1e-6);
    }
}
