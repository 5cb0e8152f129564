/*
 * Fetches two single Kp values, a nowcast and a forecast, each over HTTP from a small text file of
 * whitespace-separated numbers, and stores each one on its own in KpDB. run stores the nowcast
 * before it fetches the forecast, so a forecast failure leaves the nowcast already stored. Any I/O
 * failure exits the JVM with status 0.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

public class LatestLundKp {

    public LatestLundKp() {
    }

    public void run() {
        // Fetches the latest Kp nowcast and forecast and stores both in KpDB.
        Kp latestNowcast = getLatestNowcast();
        store(latestNowcast);
        Kp latestForecast = getLatestForecast();
        store(latestForecast);
    }

    /**
     * The status 3.0 set here is what separates a nowcast from a forecast, which gets 4.0, inside
     * the shared KpDB.
     */
    private Kp getLatestNowcast() {
        Kp latestK = getLatestPrediction("http://kp.example/KpForecast/latestNowcast.txt");
        latestK.setStatus(3.0);
        return latestK;
    }

    private Kp getLatestForecast() {
        Kp latestK = getLatestPrediction("http://kp.example/KpForecast/latestForecast.txt");
        latestK.setStatus(4.0);
        return latestK;
    }

    /**
     * Reads exactly five numeric tokens in order (year, month, day, hour, Kp), builds a GMT
     * Calendar from the first four and wraps it in a Kp; any trailing content is ignored.
     */
    private Kp getLatestPrediction(String sURL) {
        Kp latestK = null;
        try {
            URL url = new URL(sURL);
            InputStreamReader streamReader = new InputStreamReader(url.openStream());
            BufferedReader in = new BufferedReader(streamReader);
            StreamTokenizer src = new StreamTokenizer(in);

            // The file holds year, month, day, hour and the Kp value.
            Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            //Calendar doesn't blank out hours etc so do the following:
            date.clear();
            src.nextToken();
            date.set(Calendar.YEAR, (int) src.nval);
            src.nextToken();
            // The file month is 1-based while Calendar.MONTH is 0-based, so a token 1 becomes 0,
            // which is January.
            date.set(Calendar.MONTH, (int) src.nval - 1);
            src.nextToken();
            date.set(Calendar.DATE, (int) src.nval);
            src.nextToken();
            date.set(Calendar.HOUR_OF_DAY, (int) src.nval);

            src.nextToken();
            double kpValue = src.nval;

            // Minutes and seconds are zero because of the earlier clear(), so a token hour of 12
            // gives exactly 12:00:00 GMT.
            latestK = new Kp(date.getTime(), kpValue, 1.0);
        } catch (MalformedURLException e) {
            System.err.println(e);
            System.exit(0);
        } catch (IOException e) {
            System.err.println(e);
            System.exit(0);
        }
        return latestK;
    }

    /**
     * Each call gets KpDB, stores a one-element Vector and closes the database, so run goes
     * through two separate open, store and close cycles.
     */
    private void store(Kp k) {
        Database db = Database.getInstance("KpDB");
        Vector v = new Vector(1);
        v.add(k);
        db.store(v);
        try {
            db.close();
        } catch (IOException ie) {
            System.err.println(ie);
            System.exit(0);
        }
    }

    public static void main(String args[]) {
        LatestLundKp o = new LatestLundKp();
        o.run();
    }
}
