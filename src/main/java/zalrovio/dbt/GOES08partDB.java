/*
 * Stores GOES-08 particle records, each a millisecond timestamp plus ten doubles, in a
 * random-access data file under Database.baseDir, described by metadata with field names, units,
 * types and a 5-minute step. The Vector constructor opens that file read-write and loads saved
 * MetaData; failing that, it builds default metadata spanning the first and last records' dates,
 * then passes the records to the inherited store. read and write must use the same field order,
 * giving 88 bytes per record (8 + 10 × 8). The static calendars st and et are shared by all
 * instances and reset by each metadata call.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class GOES08partDB extends Database {
	private static String cName = "GOES08part"; // c=className
	/**
	 * Every constructor reaches the no-arg one, so each instance gets this value in the inherited
	 * dataGapValue.
	 */
	private final static double dataGapValueDefinition = -100000;
	/* MetaDataParameters */
	private static String name = cName+"DB"; // c=className
	private static String description = "GOES-08 particle data";
	private static String longDescription = "The GOES-08 particle data contain geosynchronous electron and proton flux data with 5 minute resolution." + 
												" The electron flux cover three energy levels: >0.6MeV, >2MeV, and >4MeV. The >4MeV range is mostly empty." +
												" The proton flux cover 6 energy levels: >1MeV, >5MeV, >10MeV, >30MeV, >50MeV, and >100MeV." +
												" The longitude of the satellite is also given. ";
	private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
	private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
	private static boolean ct = true;
	/**
	 * In milliseconds: 5 × 60 × 1000 = 300000.
	 */
	private static long step = 300000; // 5 min
	/**
	 * Same order as the doubles in write and read; fieldUnits and fieldTypes are parallel arrays
	 * of ten entries each.
	 */
	private static String[] fieldNames = { "P>1 MeV", "P>5 MeV", "P>10 MeV", "P>30 MeV", "P>50 MeV", "P>100 MeV", "E>0.6 MeV", "E>2.0 MeV", "E>4.0 MeV", "Longitude" };
	private static String[] fieldUnits = { "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)", "1/(cm^2 s sr)",
														"1/(cm^2 s sr)", "1/(cm^2 s sr)", "Deg"};
	private static String[] fieldTypes = { "Double", "Double", "Double", "Double", "Double", "Double", "Double", "Double", "Double", "Double"};

	private GOES08part goes;
	private Vector goesv;

	public GOES08partDB() {
		dataGapValue = dataGapValueDefinition;
	}

	/**
	 * mode is ignored; no data file is opened and no metadata is loaded.
	 */
	public GOES08partDB(int mode) {
		this();
	}

	/**
	 * If no saved metadata exists, goesv must be non-empty, or elementAt(0) throws; its first and
	 * last elements give the metadata span, which presumes the vector is in time order.
	 */
	public GOES08partDB(Vector goesv) throws IOException {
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
		// Java evaluates the arguments left to right, so the reads consume the long date and then
		// the ten doubles in the order write produced them.
		goes = new GOES08part(raf.readLong(),raf.readDouble(),raf.readDouble(),raf.readDouble(),raf.readDouble(),
					raf.readDouble(),raf.readDouble(),raf.readDouble(),raf.readDouble(),raf.readDouble(),raf.readDouble());
		return goes;
	}
	
	public void myHello() {
		System.out.println("My"+cName+"DB Hello");
	}
	
	public void write(Object o) throws IOException {
		// Throws ClassCastException for anything but a GOES08part, before any bytes are written.
		goes = (GOES08part)o;
		
		raf.writeLong(goes.getDate().getTime());
		raf.writeDouble(goes.getP1());
		raf.writeDouble(goes.getP5());
		raf.writeDouble(goes.getP10());
		raf.writeDouble(goes.getP30());
		raf.writeDouble(goes.getP50());
		raf.writeDouble(goes.getP100());
		raf.writeDouble(goes.getE06());
		raf.writeDouble(goes.getE2());
		raf.writeDouble(goes.getE4());
		raf.writeDouble(goes.getLongitude());
	}

	public Date getDate(Object o) {
		return ((GOES08part)o).getDate();
	}

	/**
	 * Builds 240 synthetic records, not file data: the first is dated now with values 1 to 10, and
	 * element k (k ≥ 1) is dated 10 × k days later with all ten values set to k - 1, so element 3
	 * holds 2 everywhere. The record built in the last pass is never added, and trimToSize drops
	 * spare capacity left after the vector grew past its initial 24.
	 */
	public Vector getLatestDatabaseObjects() {
		Vector v = new Vector(24);
		Date date = new Date();
		GOES08part n = new GOES08part(date,1,2,3,4,5,6,7,8,9,10);
		for (int i=0;i<240;i++) {
			v.addElement(n);
			// Date.setDate is lenient, so adding 10 days past the end of a month rolls over into
			// the next month. Each element is a new object with its own Date.
			date = new Date(date.getTime());
			date.setDate(date.getDate()+10);
			n = new GOES08part(date,1,2,3,4,5,6,7,8,9,10);
			n.setP1(i);
			n.setP5(i);
			n.setP10(i);
			n.setP30(i);
			n.setP50(i);
			n.setP100(i);
			n.setE06(i);
			n.setE2(i);
			n.setE4(i);
			n.setLongitude(i);
		}
		v.trimToSize();
		return v;
	}

	/* ---- Optional methods ---- */

	/* Protected methods */

	/* Construct the MetaData needed for instantiation */
	protected MetaData setDefaultMeta(Date start, Date end) throws IOException {
		// Clearing milliseconds puts start and end on whole seconds, so 12:00:00.750 becomes
		// 12:00:00.000.
		st.setTime(start); st.clear(Calendar.MILLISECOND);
		et.setTime(end); et.clear(Calendar.MILLISECOND);
			
		return new MetaData(name, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);
	}

	/* Get and empty MetaData object with start and end -dates properly set */
	protected MetaData getEmptyMetaData(Date start, Date end) {
		// Same values as setDefaultMeta, but filled in through setMetaData on a blank MetaData and
		// declared without IOException.
		MetaData meta = new MetaData();

		st.setTime(start);
		st.clear(Calendar.MILLISECOND);
		et.setTime(end);
		et.clear(Calendar.MILLISECOND);

		meta.setMetaData(name, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);

		return meta;
	}
}
