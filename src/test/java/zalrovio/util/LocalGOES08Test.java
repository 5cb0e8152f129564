/*
 * Checks that LocalGOES08 turns five yearly GOES-8 electron files into one five-minute text series
 * and that ImportData reads that text back into a stored series. The test writes the input files,
 * captures System.out while the converter runs under a zone with daylight saving, then restores
 * both. It then feeds the captured text to ImportData with zalrovio.data pointing at the temporary
 * folder. Finally it compares a few stored values with the printed columns.
 */
package zalrovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.dbt.ImportData;
import zalrovio.dbt.ToolRunner;

public class LocalGOES08Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File[] files = new File[5];

    @After
    public void clean() {
        // The input files lie outside the temporary folder, so they are removed here after each
        // run.
        ToolRunner.delete(files);
    }

    @Test
    public void convertedLinesAreImportedBack() throws Exception {
        // One file a year number, 95 to 99, read in that order; the times run on in 5-minute steps
        // up to the NaN records from 2000/01/01 00:00.
        for (int i = 0; i < 5; i++) {
            files[i] = new File("/space/zalrovio/DatabaseLocal/g8_" + (95 + i) + "_ele.txt");
            // File i holds one record at 23:(30+5i) with value (i+1)e+03, so i=0 gives 23:30 and
            // 1.0e+03; the last file also adds 23:55 with 6.0e+03.
            ToolRunner.write(files[i], "GOES-8 electrons\n1999/12/31 23:" + (30 + 5 * i) + ":00:000 " + (i + 1) + ".0e+03 2.5e+01 \n"
                             + (i == 4 ? "1999/12/31 23:55:00:000 6.0e+03 2.5e+01 \n" : ""));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(buf, true));
        // the times are UT whatever the local zone (this one moves its clock on 2000/03/26)
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Stockholm"));
        try {
            LocalGOES08.main(new String[0]);
        } finally {
            System.setOut(out);
            TimeZone.setDefault(zone);
        }
        String[] lines = buf.toString().split("\n");
        // Six records from 23:30 to 23:55, then 91 days of 288 five-minute steps each.
        assertEquals(6 + 91 * 288, lines.length);
        assertEquals("1999 12 31 23 30 00 NaN NaN NaN NaN NaN NaN 1.0e+03 2.5e+01 NaN 75.0", lines[0]);
        assertEquals("2000 01 01 00 00 00 NaN NaN NaN NaN NaN NaN NaN NaN NaN NaN", lines[6]);

        File in = ToolRunner.write(folder.newFile("goes.txt"), buf.toString());
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        // After the six date fields, data column 6 holds the first value and column 9 holds the
        // trailing 75.0.
        ImportData.main(new String[] {"GOES08partDB", in.getPath()});
        TimeSeries ts = ToolRunner.stored(folder.getRoot(), "GOES08partDB");
        assertEquals(lines.length, ts.getLength());
        assertEquals(ToolRunner.utc("1999-12-31 23:30"), ts.getDate(0));
        assertEquals(1000.0, ts.getData(0, 6), 0.0);
        assertEquals(75.0, ts.getData(0, 9), 0.0);
        // Row 5 is the extra 23:55 record of the last file.
        assertEquals(6000.0, ts.getData(5, 6), 0.0);
        assertTrue(Double.isNaN(ts.getData(6, 6)));
    }
}
