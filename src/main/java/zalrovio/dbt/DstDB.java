package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * This class is a sample subclass that implements all abstract methods of the
 * database superclass. An implementation of a new database subclass must follow
 * this sample to work properly.
 * 
 */

public class DstDB extends Database {

    // This is the value used to mark gaps in the import file, values equal
    // to it are stored as NaN.
    //
    private double dataGapValueDefinition = -999.9;

    // These are the definitions of this database starts here
    //
    // These settings define the default behaviour used if a default meta
    // file is to be created, but they might be useful in other situations
    // also.
    // The variable name is used as a marker of the uniqueness of this
    // database.
    //
    private static String name = "DstDB";

    // Short description of this database
    private static String description = "Hourly Dst index.";

    private static String longDescription = "The final Dst index covers the period 1957 to 1998."
            + "The years 1957-1998 contain the final Dst, while the years 1999 and 2000 contain the preliminary Dst";

    // Start calendar init'd to default value, that works.
    // --------------------------------------------------------
    private static Calendar st = Calendar.getInstance(
    TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));

    // end calendar init'd to default value, that works.
    // --------------------------------------------------------
    private static Calendar et = Calendar.getInstance(
    TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));

    // A boolean if the data is continuous or not
    // --------------------------------------------------------
    private static boolean ct = true;		    // false if not, true of cont

    // Time step in milisecounds between time steps in database
    // --------------------------------------------------------
    private static long step = 3600000;

    // Names of the fields aka columns
    // -------------------------------
    private static String[] fieldNames = { "Dst" };

    // Units of the fields aka columns
    // -------------------------------
    private static String[] fieldUnits = { "nT" };

    // A String description of this field aka column
    // ---------------------------------------------
    private static String[] fieldTypes = { "Double" };

    /**
     * one reference that is used several places.
     */
    private Dst dst;

    /**
     * in case of dst vector that is read in the constructor.
     */
    private Vector dstVec;

    //
    // And these are end here!

    /**
     * The parameterless constructor, only sets the data gap value.
     */
    public DstDB() {
        super();
	// Import compares every value with dataGapValue, so this makes -999.9 become NaN.
	dataGapValue = dataGapValueDefinition;
    }

    /**
     * A constructor taking an integer, only sets the data gap value.
     */
    public DstDB(int i) {
        super();
	dataGapValue = dataGapValueDefinition;
    }

    /**
     * This constructor allows us to have a Vector with dst that is read, and the database
     * is created from this vector rather than from a File.
     */
    public DstDB(Vector dstVec) throws IOException {
        super();
	dataGapValue = dataGapValueDefinition;
        this.dstVec = dstVec;
        // If no meta exists, the first and last objects of the vector give
        // the period of the default meta.
        this.raf = new RandomAccessFile(baseDir + name + ".data", "rw");
        try {
            // Loads the existing meta. If that fails, a default meta is built from the dates of
            // the first and last vector elements, so the vector must not be empty.
            meta = new MetaData(name);
            isSet = true;
        } catch (IOException ioE) {
            System.err.println(ioE);
            System.out.println("Here we should handle the situation when no DB exists");
            try {
                meta = setDefaultMeta(((DatabaseObject) this.dstVec.elementAt(0)).getDate(),
                        ((DatabaseObject) this.dstVec.elementAt(this.dstVec.size() - 1)).getDate());
                isSet = true;
            } catch (IOException ioE2) {
                System.err.println(ioE2);
                ioE2.printStackTrace();
            }

        } catch (ClassNotFoundException cnfE) {
            System.err.println(cnfE);
            cnfE.printStackTrace();
        }
        store(dstVec);

    }

    /**
     * Reads one Dst from the database file.
     */
    public Object read() throws IOException {
	// Field order must mirror write(): the epoch milliseconds as a long first, then the value as a
	// double, so each record takes 16 bytes.
	dst = new Dst(raf.readLong(),raf.readDouble());

	return dst;
    }

    public void myHello() {
	System.out.println("My " + name + " Hello");
    }

    /**
     * We write out a Dst here to the database. The incoming Object is cast
     * to a Dst, then we just write out its date and value.
     *
     * @param obj Object to store
     */
    public void write(Object obj) throws IOException {
	dst = (Dst)obj;
        // The date goes out as epoch milliseconds ahead of the value. read() takes the same two
        // fields in this order, so changing either side makes existing data files unreadable.
        raf.writeLong(dst.getDate().getTime());
	raf.writeDouble(dst.getDst());
    
    }

    /**
     * Returns the date of the given database object, which must be a Dst.
     *
     * @param obj the Dst object
     * @return Date of the object
     */
    public Date getDate(Object obj) {

	return ((Dst)obj).getDate();
    }

    /**
     * Returns a Vector with some simulated raw data objects
     */
    public Vector getLatestDatabaseObjects() {
	Vector tempV = new Vector(240);
	Date d = new Date();
	Dst dO = new Dst(d,1.0);
	for (int i = 0; i < 240; i++) {
	    tempV.addElement(dO);
	    // Each element is a new object ten days on, and setDate past the end of a month rolls
	    // into the following month.
	    d = new Date(d.getTime());
	    d.setDate(d.getDate()+10);
	    dO = new Dst(d,1.0);
	    dO.setDst(i);
	}
	// Now lets cut down the size of the Vector to the Vector size itself
	tempV.trimToSize();

	return tempV;
    }

    /**
     * This is the import routine.
     *
     * Import comes from some kind of standardized format, and are translated
     * here before stored in the database. To store some lines from the
     * raw file, create a Vector and add objects to this vector, then 
     * store this vector as a TimeSeries ( this can be a TimeSeries with 
     * one element).
     *
     * @param fileName Name of the Temp dbf file for the db
     *
     */
    protected void importAscii1(String fileName) {
	// A temp object series
	Vector tempObjV = new Vector(240);
	BufferedReader br = null;
	try {
	    // Get the name
	    String id = meta.getName().substring(0,meta.getName().length()-2);
	    // A temporary array with the values for this Object
	    double[] values = new double[meta.getFieldNames().length];
	    // An Integer so we can observe how often we flush
	    int c = 0;
	    // The number of objects that is handy to contain before we flush
	    int flushAt = 100;
	    if (meta.getCont()) {
		// if the database contents is of a continuous type
		// flush every 1 MB worth of objects, taking one element
		// as template to get the object size
		//
		flushAt = (int) (1 * 1048576 / DatabaseObject.getInstance(id,new Date()).getObjectSize());
	    }
	    // The file to read
	    br = new BufferedReader(new FileReader(fileName));
	    // A temporary string
	    String tempDate = "";
	    // First line must be read
	    String str = br.readLine();
	    // Traverse stuff until a line begins with a number
	    while (str != null && !str.startsWith("1") && !str.startsWith("2")) {
		str = br.readLine();
	    }
	    while ( str != null ) {
		// Each pass of the outer loop gathers at most flushAt lines and stores them as one series,
		// so only one chunk is held in memory at a time. The last chunk may be shorter.
		while ((str != null) && (c < flushAt)) {
		    c++;
		    // Observe the sequence of the date
		    tempDate = str.substring(0,4) + "." + str.substring(5,7) + "."
			+ str.substring(8,10) + " " + str.substring(11,13) + ":" +
			str.substring(14,16) + ":" + str.substring(17);
		    // The formatter works in UTC so that file times are not shifted by the local time
		    // zone.
		    SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL,new Locale("sv","SE"));
		    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		    sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
		    Date time = sdf.parse(tempDate, new ParsePosition(0));
		    // Make a calendar of this text date
		    Calendar cal = Calendar.getInstance(); // Set to current date
		    cal.setTimeZone(sdf.getTimeZone());
		    cal.setTime(time);
		    // String with the values
		    String sfu = str.substring(20).trim();
		    StringTokenizer st = new StringTokenizer(sfu);
		    // The number of values on this line
		    int noOfTok = st.countTokens();
		    // Store until length of noOfTok is met
		    for (int i = 0 ; i < noOfTok; i++) {
			String tValue = st.nextToken();
			System.out.println(tValue);
			if (tValue.equals(new String("NaN"))) {
			    values[i] = Double.NaN;
			} else {
			    // A token that is not a number throws NumberFormatException, which ends the whole
			    // import. Chunks already stored stay in the database.
			    values[i] = Double.valueOf(tValue);
			}
			// The exact comparison holds because a token of -999.9 parses to the same double as
			// the gap constant. -999.90 matches as well, but -999 does not.
			if (values[i] == dataGapValue) {
			    values[i] = Double.NaN;
			}
		    }
		    for (int i = noOfTok; i < values.length; i++) { // A field without a value on this line is missing
			values[i] = Double.NaN;
		    }
		    // Create the correct object and add to the vector
		    tempObjV.addElement(DatabaseObject.getInstance(id,
				    cal.getTime(),values));
		    str = br.readLine();
		}
		// We now have a vector with the information about the dataObjects
		// we must create a vector to store in the database.
		tempObjV.trimToSize();
		ObjectTimeSeries ots = new ObjectTimeSeries(tempObjV);
		if (!isSet()) {
		    System.out.println("MetaData is unavailable \nWill try to create it.");
		}
		System.out.println("Storing:" + c);
		store(ots);
		// Remove dataObj from memory
		tempObjV = new Vector(240);
		// Set c to 0
		c = 0;
		// Now lets read from br until its done
	    }
	    // Close the buffer
	    br.close();
	} catch (IOException e) {
	    System.err.println("IO error: " + e);
	} catch (NumberFormatException nfe) {
	    System.err.println("Number format error: " + nfe);
	} catch (IllegalTimeSeriesException itse) {
	    System.err.println(itse);
	} finally {
	    // Also closed when an error ends the import
	    if (br != null) try { br.close(); } catch (IOException e) {}
	}
    }

    /**
     * This method returns the default MetaData for this database.
     * This implementation is used if the program is setting up to fill
     * the database and a MetaDataFile do not exists.<p>
     * The information on this must reflect the datafile!
     *
     * @param startDate Start of the temp dbf file
     * @param stopDate Stop of the temp dbf file
     * @see zalrovio.dbt.Database
     */
    protected MetaData setDefaultMeta(Date startDate, Date stopDate)
	throws IOException {
	// Update the Strings defined above before calling the MetaData
	// constructor
	//
	st.setTime(startDate);
	// Milliseconds are cleared so the period bounds fall on whole seconds. st and et are shared
	// static calendars and are overwritten on every call, so the MetaData gets copies.
	st.clear(Calendar.MILLISECOND);
	et.setTime(stopDate);
	et.clear(Calendar.MILLISECOND);
	return new MetaData(name, description,longDescription,st, et, ct, step, fieldNames,
			    fieldUnits, fieldTypes);
    }

    /**
     * Returns a new MetaData set up with the definitions of this database
     * and the given period.
     *
     * @param start The start of the period
     * @param stop The end of the period
     * @return Returns a MetaData object with this database's definitions.
     */
    protected MetaData getEmptyMetaData(Date start, Date stop) {
	MetaData returnMetaData = new MetaData();
	st.setTime(start);
	st.clear(Calendar.MILLISECOND);
	et.setTime(stop);
	et.clear(Calendar.MILLISECOND);
	
	// Update the Strings defined above before calling the MetaData
	// constructor
	//
	returnMetaData.setMetaData(name, description,longDescription,st, et, ct, step, fieldNames,
				   fieldUnits, fieldTypes);
	return returnMetaData;
    }

}
