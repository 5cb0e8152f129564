/*
 * Reads a text file of timestamped rows and checks that consecutive rows lie exactly one time step
 * apart, the step coming from the database's meta data. It writes the corrected sequence of rows
 * to a second file. Rows that go back in time or land between grid points are dropped, and a
 * forward gap is filled with objects built from a timestamp alone. Rows are handled in batches
 * held in a Vector, and each row is written only once its successor has been checked, or when
 * input ends. The database supplies only its meta data here and nothing is stored in it.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class CheckImportData {

	public static void main(String[] args) {

		CheckImportData importer = new CheckImportData();

		if (args.length != 3) {
			System.out.println(
				"Usage: java zalrovio.dbt.CheckImportData <Db class name> <dataFile> <corrected file>");
			System.exit(0);
		}

		Database db = Database.getInstance(args[0]);
		importer.importAscii(db, args[1], args[2]);

		System.out.println("Finished " + args[0]);
	}

	protected void importAscii(
		Database db,
		String inFileName,
		String outFileName) {
		String dataRow; // String to hold one row of data.
		String tmpString;
		Vector dataVector = new Vector(240);
		BufferedReader bR;

		ParsePosition pos;

		// The object class name is the database name without its last two characters, so "OMNIDB"
		// gives "OMNI".
		String className =
			db.meta.getName().substring(0, db.meta.getName().length() - 2);
		
		double[] tmpData =
			new double[db.meta.getFieldNames().length];
		// A batch holds 100 objects unless getCont() is true. In that case it holds 524288000
		// divided by one object's size, so an object size of 1000 gives 524288.
		int numDataObjHighWater = 100;
		int numDataObjs = 0;
		
		try {
		if (db.meta.getCont()) {
			numDataObjHighWater =
				// keep the data objects handled at once below 500 MB
				(int)
					(524288000L
						/ DatabaseObject.getInstance(
							className,
							new Date())
							.getObjectSize());
		}
			bR = new BufferedReader(new FileReader(inFileName));

			dataRow = "";
			StringTokenizer st;

			PrintWriter oF =
				new PrintWriter(
					new BufferedWriter(new FileWriter(outFileName)));

			SimpleDateFormat sdf =
				(SimpleDateFormat) DateFormat.getDateTimeInstance(
					DateFormat.FULL,
					DateFormat.FULL,
					new Locale("sv", "SE"));
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			sdf.applyPattern("yyyy.MM.dd HH:mm:ss");

			pos = new ParsePosition(0);
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(sdf.getTimeZone());
			Calendar tmpCal =
				Calendar.getInstance(
					TimeZone.getTimeZone("GMT"),
					new Locale("sv", "SE"));
			
			// Skip header lines until the first data row
			tmpString = bR.readLine();
			while ((tmpString.startsWith("1") == false)
				&& (tmpString.startsWith("2") == false))
				tmpString = bR.readLine();

			do {
				// Fill objects also raise numDataObjs, so they count toward the batch limit.
				while ((numDataObjs < numDataObjHighWater)
					&& (tmpString != null)) {
					// The columns are fixed: year at 0-3, month at 5-6, day at 8-9, hour at 11-12
					// and minute at 14-15, with seconds from 17 on. Whatever separators stand
					// between them are replaced, so "2000-05-01 12:30:00" becomes "2000.05.01
					// 12:30:00".
					numDataObjs++;
					// Year, month and day.
					dataRow =
						tmpString.substring(0, 4)
							+ "."
							+ tmpString.substring(5, 7)
							+ "."
							+ tmpString.substring(8, 10)
							+ " ";

					// Time (hour, minute and second)
					dataRow =
						dataRow
							+ tmpString.substring(11, 13)
							+ ":"
							+ tmpString.substring(14, 16)
							+ ":"
							+ tmpString.substring(17);

					// Parsing advances pos past the consumed text and stops after the seconds,
					// ignoring the data that follows, so pos must start at 0 again for each row.
					pos.setIndex(0);
					cal.setTime(sdf.parse(dataRow, pos));

					// Data
					dataRow = tmpString.substring(20).trim();

					st = new StringTokenizer(dataRow);
					int numDaTok = st.countTokens();
					// Values fill tmpData from index 0, and the same array is reused for every
					// row. A row with fewer values than fields therefore leaves the later slots
					// holding the previous row's values.
					for (int i = 0; i < numDaTok; i++) {
						tmpString = st.nextToken();
						if (tmpString.equals(new String("NaN"))) {
							tmpData[i] = Double.NaN;
						} else {
							tmpData[i] = Double.valueOf(tmpString).doubleValue();
						}

					}

					dataVector.addElement(
						DatabaseObject.getInstance(
							className,
							cal.getTime(),
							tmpData));
					// numDataObjs is one past the index of the newest object, so the new row is at
					// numDataObjs - 1 and its predecessor at numDataObjs - 2.
					if (numDataObjs > 1) {
						long timeIntervall;
						if (
							(timeIntervall =
								((DatabaseObject) dataVector.elementAt(
									numDataObjs - 1)).getDate().getTime()
									- ((DatabaseObject) dataVector.elementAt(
										numDataObjs - 2)).getDate().getTime())
								!= db.meta.getTimeStep()) {
							// A row earlier than its predecessor is logged and removed. The count
							// is lowered so that the predecessor is compared with the next row
							// instead.
							if (timeIntervall < 0) {
								System.out.println(
									"Time jumps backward, 1:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 1))
												.getDate()));
								System.out.println(
									"Time jumps backward, 2:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 2))
												.getDate()));
								dataVector.remove(numDataObjs - 1);
								numDataObjs--;
							} else if (
								timeIntervall >= db.meta.getTimeStep()) {
								System.out.println(
									"Time jumps forward, 1:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 1))
												.getDate()));
								System.out.println(
									"Time jumps forward, 2:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 2))
												.getDate()));

								// The limit is 93 days, 8035200000 ms, and a wider gap stops the
								// program.
								if (timeIntervall > (3L * 31 * 24 * 3600 * 1000)) {
									System.err.println(
										"Time diff > 3 months (diff:"
											+ timeIntervall
											+ " limit:"
											+ (3L
												* 31
												* 24
												* 3600
												* 1000)
											+ ") exit");
									System.exit(-1);
								}

								// Number of objects to insert; for example, a 180000 ms gap with a
								// 60000 ms step gives 2.
								int numFillObjs =
									(int) ((timeIntervall)
										/ (db.meta.getTimeStep())) - 1;
								System.out.println(
									"will add data from t1:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 2))
												.getDate())
										+ " to t2:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 1))
												.getDate())
										+ " num items:"
										+ numFillObjs);
								// 43200 fill objects amount to 30 days at a 60000 ms step.
								if (numFillObjs > 43200) {
									System.out.println(
										"Too many DatabaseObjects needed:"
											+ numFillObjs);
									System.exit(-1);
								}
								// The row before the gap is written first, then the fill from one
								// step after it.
								oF.println(dataVector.elementAt(numDataObjs - 2));
								tmpCal.setTime(
									((DatabaseObject) dataVector.elementAt(
										numDataObjs - 2)).getDate());
								tmpCal.add(Calendar.MILLISECOND, (int) db.meta.getTimeStep());

								// Each fill is inserted at numDataObjs - 1, just before the new
								// row, and the count then rises, so the fills stay in time order
								// and the new row stays last. With a 60000 ms step, rows at 10:00
								// and 10:03 get 10:01 and 10:02 inserted. A gap that is not a
								// whole multiple of the step is truncated: 90000 ms gives no fill
								// and keeps the off-grid row.
								for (int i = 0; i < numFillObjs; i++) {
									System.out.println(
										"tmpCal:" + tmpCal.getTime());
									dataVector.add(
										numDataObjs - 1,
										DatabaseObject.getInstance(
											className,
											tmpCal.getTime()));
									oF.println(dataVector.elementAt(numDataObjs - 1));
									System.out.println(
										"Added: "
											+ ((DatabaseObject) dataVector
												.elementAt(numDataObjs - 1))
												.toString()
											+ " timeStep:"
											+ db.meta.getTimeStep());
									numDataObjs++;
									tmpCal.add(
										Calendar.MILLISECOND,
										(int) db.meta.getTimeStep());
								}
							} else {
								System.out.println(
									"Time is in middle, 1:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 1))
												.getDate()));
								System.out.println(
									"Time is in middle, 2:"
										+ sdf.format(
											((DatabaseObject) dataVector
												.elementAt(numDataObjs - 2))
												.getDate()));
								dataVector.remove(numDataObjs - 1);
								numDataObjs--;
							}
						} else {
							oF.println(dataVector.elementAt(numDataObjs - 2));
						}

					}
					tmpString = bR.readLine();
				}
				dataVector.trimToSize();
				// The last object of a batch has no successor in this batch, so it starts the next
				// batch, where the next row is compared with it; the last of the input is written
				// here.
				Object lastObj = dataVector.elementAt(dataVector.size() - 1);
				if (tmpString == null)
					oF.println(lastObj);
				dataVector.removeAllElements();
				dataVector = new Vector(240);
				dataVector.addElement(lastObj);
				numDataObjs = 1;
			} while (tmpString != null);

			oF.close();

			bR.close();
		} catch (IOException e) {
			System.err.println("IO error: " + e);
		}

	}

}
