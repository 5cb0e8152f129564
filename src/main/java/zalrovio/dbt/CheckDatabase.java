/*
 * Scans the database named by the first argument from its start and prints every pair of
 * consecutive records whose timestamps are not exactly one time step apart, the step coming from
 * the database's meta data. The loop has no exit condition of its own: it ends when a read or cast
 * throws, which is printed along with "Finished" before the database is closed.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CheckDatabase {

	public static void main(String[] args) {

		Database database = null;

		if (args.length < 1) {
			System.out.println(
				"Usage: java zalrovio.dbt.CheckDatabase <Db class name>"
			);
			System.exit(0);
		}

		try {
			DatabaseObject first = null;
			DatabaseObject second = null;
			
			NumberFormat mf = NumberFormat.getInstance();
			mf.setMaximumFractionDigits(3);
			mf.setMinimumFractionDigits(3);
			
			Calendar calStart =
				Calendar.getInstance(
					TimeZone.getTimeZone("UTC"),
					new Locale("sv", "SE"));
			Calendar calEnd =
				Calendar.getInstance(
					TimeZone.getTimeZone("UTC"),
					new Locale("sv", "SE"));
			calStart.set(2000, 4, 1, 0, 0, 0);
			calStart.clear(Calendar.MILLISECOND);
			calEnd.set(2000, 5, 1, 0, 0, 0);
			calEnd.clear(Calendar.MILLISECOND);
			
			SimpleDateFormat sdf =
				(SimpleDateFormat) DateFormat.getDateTimeInstance(
					DateFormat.FULL,
					DateFormat.FULL,
					new Locale("sv", "SE"));
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			sdf.applyPattern("yyyy MM dd HH mm ss");

			database =
				Database.getInstance(args[0], true);
			database.position(true);

			first = (DatabaseObject) database.read();
			// Runs until reading fails at the end of the database
			while (true) {
				second = (DatabaseObject) database.read();
				// Both sides are in milliseconds. With a 60000 ms step, records at 10:00 and 10:02
				// differ by 120000 and are printed, and so are duplicates, which differ by 0.
				if ((second.getDate().getTime() - first.getDate().getTime())
					!= database.meta.getTimeStep())
					System.out.println(
						"first: "
							+ sdf.format(first.getDate())
							+ " second:"
							+ sdf.format(second.getDate()));
				// Sliding forward by one record compares each record only with its direct
				// successor.
				first = second;
			}

		} catch (Exception e) {
			System.err.println(e);
			System.out.println("Finished");
		} finally {
			try {
				if (database != null) {
					database.close();
				}
			} catch (IOException e) {
				System.err.println(e);
			}
		}
	}
}
