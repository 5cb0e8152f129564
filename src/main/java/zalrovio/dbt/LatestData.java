/*
 * Command-line tool that takes a Database class name, gets that database from
 * Database.getInstance, asks it for its latest objects, wraps them in an ObjectTimeSeries, stores
 * that series back into the same database and closes it.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class LatestData {
    public static void main(String args[]) {
        // With no argument it prints usage and exits with status 0 before any database is touched.
        if (args.length == 0) {
            System.out.println("Usage: java zalrovio.dbt.LatestData <Db class name>");
            System.exit(0);
        }
        Database d = Database.getInstance(args[0]);
        try {
            Vector v = d.getLatestDatabaseObjects();
            ObjectTimeSeries ts = new ObjectTimeSeries(v);
            d.store(ts);
            d.close();
        } catch (IOException e) {
            System.err.println(e);
            e.printStackTrace();
        } catch (IllegalTimeSeriesException e) {
            System.err.println(e);
        }
    }
}
