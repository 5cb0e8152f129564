package zalrovio.dbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import zalrovio.util.TimeSeries;

public class ImportDataTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void importedKpRowsAreReadBack() throws Exception {
        System.setProperty("zalrovio.data", folder.getRoot() + "/");
        File in = folder.newFile("kp.txt");
        FileWriter w = new FileWriter(in);
        w.write("Kp test data\n2024-01-01 00:00:00 2.0\n2024-01-01 03:00:00 NaN\n2024-01-01 06:00:00 4.5\n");
        w.close();

        ImportData.main(new String[] {"KpDB", in.getPath()});

        Database db = Database.getInstance("KpDB");
        assertEquals(new Date(1704067200000L), db.meta.getStartDate());
        assertEquals(new Date(1704067200000L + 6 * 3600000L), db.meta.getEndDate());
        TimeSeries ts = db.retrieveTS(db.meta.getStartDate(), db.meta.getEndDate(), true);
        assertEquals(3, ts.getLength());
        assertEquals(2.0, ts.getData(0, 0), 0.0);
        assertTrue(Double.isNaN(ts.getData(1, 0)));
        assertEquals(4.5, ts.getData(2, 0), 0.0);
        db.close();
    }
}
