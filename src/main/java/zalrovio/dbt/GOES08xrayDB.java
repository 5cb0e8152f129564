/*
 * Keeps GOES-08 X-ray records in a random-access file named after the class under
 * Database.baseDir. Each record is a long timestamp followed by the short band, long band and
 * longitude as doubles, 32 bytes in all. Construction with a Vector opens the file and reuses
 * saved MetaData when it loads; otherwise it creates default metadata from the dates of the first
 * and last records, then stores the records through the inherited store. The three field arrays
 * describe the doubles in the order write emits them, and the shared static calendars st and et
 * are reset on every metadata call.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class GOES08xrayDB extends Database {
	private static String cName = "GOES08xray"; // c=className
	/**
	 * Installed as the inherited dataGapValue by the no-arg constructor, which the other two
	 * constructors call first.
	 */
	private final static double dataGapValueDefinition = -100000;
	/* MetaDataParameters */
	private static String name = cName+"DB"; // c=className
	private static String description = "GOES-08 X-ray data";
	private static String longDescription = "The GOES-08 X-ray data contain the flux, with 5 minute resolution, in two energy bands: 0.05-0.4nm and 0.1-0.8nm." +
												" The longitude of the satellite is also given. ";
	private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
	private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
	private static boolean ct = true;
	/**
	 * In milliseconds: 5 × 60 × 1000.
	 */
	private static long step = 300000; // 5 min
	/**
	 * Parallel to fieldUnits and fieldTypes, three entries each, in the order write stores the
	 * doubles.
	 */
	private static String[] fieldNames = { "0.05-0.4 nm", "0.1-0.8 nm", "Longitude" };
	private static String[] fieldUnits = { "W/cm^2", "W/cm^2", "Deg"};
	private static String[] fieldTypes = { "Double", "Double", "Double"};

	private GOES08xray goes;
	private Vector goesv;

	public GOES08xrayDB() {
		dataGapValue = dataGapValueDefinition;
	}

	/**
	 * mode is ignored; only the gap value is set, and no file or metadata is opened.
	 */
	public GOES08xrayDB(int mode) {
		this();
	}

	/**
	 * Needs a non-empty goesv when no metadata is saved, since elementAt(0) and elementAt(size -
	 * 1) supply the metadata span.
	 */
	public GOES08xrayDB(Vector goesv) throws IOException {
		this();
		this.goesv = goesv;

		/* Open the data file */
		raf = new RandomAccessFile(Database.baseDir + cName + "DB.data","rw");

		/* Check if the MetaData exists and otherwise create it */
		try { /* Will throw IOException if no MetaData exists */
			meta = new MetaData(cName+"DB");
			isSet = true;
		} catch (IOException ioe) {
			System.err.println(ioe);
			System.out.println("Here we should handle the situation when no DB exists");
			/* No MetaData found, create default */
			try {
				meta = setDefaultMeta(((DatabaseObject)goesv.elementAt(0)).getDate(),((DatabaseObject)goesv.elementAt(goesv.size()-1)).getDate());
				isSet = true;
			} catch (IOException ioe2) {
				System.err.println(ioe2);
				ioe2.printStackTrace();
			}
		} catch (ClassNotFoundException cnfe) {
			System.err.println(cnfe);
			cnfe.printStackTrace();
		}

		/* Store the Objects */
		this.store(goesv);
	}

	/* ---- Mandatory Methods ---- */

	public Object read() throws IOException {
		// Arguments are evaluated left to right, matching write's order of date, short band, long
		// band, longitude.
		goes = new GOES08xray(raf.readLong(),raf.readDouble(),raf.readDouble(),raf.readDouble());
		return goes;
	}
	
	public void myHello() {
		System.out.println("My"+cName+"DB Hello");
	}
	
	/**
	 * Input that is not a GOES08xray fails with ClassCastException before anything is written.
	 */
	public void write(Object o) throws IOException {
		goes = (GOES08xray)o;
		raf.writeLong(goes.getDate().getTime());
		raf.writeDouble(goes.getShortXR());
		raf.writeDouble(goes.getLongXR());
		raf.writeDouble(goes.getLongitude());
	}

	public Date getDate(Object o) {
		return ((GOES08xray)o).getDate();
	}

	/**
	 * Returns 240 made-up records: the first is dated now with values 1, 2, 3, and element k (k ≥
	 * 1) is 10 × k days later with all three values k - 1; for example, element 5 holds 4, 4, 4.
	 * The object built on the last pass is discarded.
	 */
	public Vector getLatestDatabaseObjects() {
		Vector v = new Vector(240);
		Date date = new Date();
		GOES08xray n = new GOES08xray(date,1,2,3);
		for (int i=0;i<240;i++) {
			v.addElement(n);
			date = new Date(date.getTime());
			date.setDate(date.getDate()+10);
			n = new GOES08xray(date,1,2,3);
			n.setShortXR(i);
			n.setLongXR(i);
			n.setLongitude(i);
		}
		v.trimToSize();
		return v;
	}

	/* ---- Optional methods ---- */

	/* Protected methods */

	/* Construct the MetaData needed for instantiation */
	protected MetaData setDefaultMeta(Date start, Date end) throws IOException {
		// Milliseconds are dropped so the span starts and ends on whole seconds.
		st.setTime(start); st.clear(Calendar.MILLISECOND);
		et.setTime(end); et.clear(Calendar.MILLISECOND);	
		return new MetaData(name, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);
	}

	/* Get and empty MetaData object with start and end -dates properly set */
	protected MetaData getEmptyMetaData(Date start, Date end) {
		// Produces the same fields as setDefaultMeta via setMetaData on a blank MetaData, with no
		// IOException declared.
		MetaData meta = new MetaData();

		st.setTime(start);
		st.clear(Calendar.MILLISECOND);
		et.setTime(end);
		et.clear(Calendar.MILLISECOND);

		meta.setMetaData(name, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);

		return meta;
	}
}
