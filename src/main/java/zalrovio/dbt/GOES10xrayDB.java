package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Title:        GOES10xrayDB
 * Description:
 * This class is intended to define the main parameters for a
 * GOES10xray time series.
 * <br>
 * This class defines these constants:
 * <br><code>
 * dataGapValue             //This is the value we define as data gap in the file
 *                         //Note: This value must also be set in GOES10xray
 *                         //possibly within the read and write methods.
 * name                     //This is the database name that is used as index.
 * description              //A short name of the database.
 * longDescription          //More info about the actual data.
 * ct                       //Equal spaced limits
 * step                     //And the spacing
 * fieldNames               //Arrays for the names, units and data types.
 * fieldUnits
 * fieldTypes
 * st                       //The first data timestamp
 * et                       //And the last
 * </code>
 * <br>
 * The constructors supported for this class are:
 * <br><code>
 * GOES10xrayDB()                       //Instantiates the object
 * GOES10xrayDB(int request_size)       //Instantiates the object
 * GOES10xrayDB(Vector goesv)           //This is the one you want to use
 * </code>
 * <br>However, this class do not deal with bulk of data directly. Client
 * programs call the library methods in Database abstract class to transport
 * data into and out of the GOES10xrayDB.data binary file. Such files are placed in
 * the directory appointed by Database.baseDir.
 */
public class GOES10xrayDB extends Database {
/*
    Constants:

    cname           //This name is used for getting the metadata. You should
                    //therefore make sure that also other classes that deals
                    //with this database has the same cname defined.
*/
    private static String cName = "GOES10xray";
/*
    Fixed constants:

    dataGapValueDefinition; //This is the value used in the source file to indicate data gap.
 */
    private static final double dataGapValueDefinition=-100000;
/*
    Rest of the Non-fixed constants:
 */
    private static String name = cName + "DB";
    private static String  description = "GOES-10 X-ray data";
    private static String longDescription = "The GOES-10 X-ray data contain the flux, with 5 minute resolution, in two energy bands: 0.05-0.4nm and 0.1-0.8nm."+
        " The longitude of the satellite is also given. ";
    /**
     * st and et are static and shared by every instance, and setDefaultMeta and getEmptyMetaData
     * overwrite them on each call.
     */
    private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
        new Locale("sv", "SE"));
    private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
        new Locale("sv", "SE"));
    private static boolean ct = true;
    /**
     * 1000 * 60 * 5 = 300000 ms, so records are five minutes apart; with ct true the file is
     * expected to hold evenly spaced records at this interval.
     */
    private static long step = 1000 * 60 * 5;
    /**
     * The order of the names, units and types follows the order of the doubles in write and read.
     * The three arrays are parallel and three entries long.
     */
    private static String[] fieldNames = {"0.05-0.4 nm", "0.1-0.8 nm",
        "Longitude"};
    private static String[] fieldUnits = {"W/cm^2", "W/cm^2", "Deg"};
    private static String[] fieldTypes = {"Double", "Double", "Double"};
    private GOES10xray goes;
    private Vector goesv;

    /**
     * This constructor instantiates an empty object.
     */
    public GOES10xrayDB() {
      super();
      dataGapValue=dataGapValueDefinition;
    }

    /**
     * Instantiates an empty object; the argument is not used.
     */
    public GOES10xrayDB(int request_size) {
      super();
      dataGapValue=dataGapValueDefinition;
    }

    /**
     * Creates a GOES10xrayDB linked to the GOES10xrayDB.data file, loads
     * or creates its MetaData and stores the given objects.
     *
     * @param goesv Vector containing proper GOES10xray objects
     * @exception IOException if something goes wrong
     */
    public GOES10xrayDB( Vector goesv ) throws IOException {
      dataGapValue=dataGapValueDefinition;
      this.goesv = goesv;
      // Mode "rw" creates the file if it is absent. The path is plain concatenation, so baseDir
      // has to end with a separator.
      raf = new RandomAccessFile(baseDir + cName + "DB.data", "rw");
      try {
        meta = new MetaData(cName + "DB");
        this.isSet = true;
      } catch( IOException e ) {
        System.err.println(e);
        System.out.println("Here we should handle the situation when no DB exists");
        try {
          // The first and last elements give the start and end, so goesv has to be non-empty and
          // in time order. An empty Vector throws ArrayIndexOutOfBoundsException.
          meta = setDefaultMeta(
              ((DatabaseObject)goesv.elementAt(0)).getDate(),
              ((DatabaseObject)goesv.elementAt(goesv.size()-1)).getDate());
          this.isSet = true;
        } catch( IOException ex ) {
          System.err.println(ex);
          ex.printStackTrace();
        }
      } catch( ClassNotFoundException e ) {
        System.err.println(e);
        e.printStackTrace();
      }

      // This runs whatever happened above, including when no metadata could be loaded or built.
      store(goesv);
  }

  /**
   * Reads the next data object from the database file and instantiates
   * and returns a proper GOES10xray object. To access the next data object
   * you should call <code>seek()</code> first.
   *
   * @return GOES10xray object at seek() pointer location
   */
  public Object read() throws IOException {
    // Arguments are evaluated left to right, matching the order of write: one long and three
    // doubles, 32 bytes per record.
    this.goes = new GOES10xray(
      raf.readLong(),
      raf.readDouble(),
      raf.readDouble(),
      raf.readDouble()
    );
    return this.goes;
  }

  /**
   * Prints a greeting; used for testing.
   */
  public void myHello() {
    System.out.println("My" + cName + "DB Hello");
  }

  /**
   * Writes the GOES10xray object to the database file. Note that
   * the data must be evenly spaced otherwise the database will be harmed.
   *
   * @param o GOES10xray object to save
   */
  public void write(Object o) throws IOException{
      // Anything other than a GOES10xray throws ClassCastException here.
      goes = ((GOES10xray) o);
      raf.writeLong(goes.getDate().getTime());
	raf.writeDouble(goes.getShortXR());
	raf.writeDouble(goes.getLongXR());
	raf.writeDouble(goes.getLongitude());
  }

  /**
   * Return the Date object from the passed GOES10xray object.
   *
   * @param o GOES10xray object.
   * @return The Date object from the GOES10xray object
   */
  public Date getDate(Object o) {
    return(((GOES10xray) o).getDate());
  }

  /**
   * Returns a 240 element long Vector of test data for the graphing client.
   * Every element is a new GOES10xray object, ten days after the one before.
   *
   * @return A Vector with 240 test GOES10xray objects.
   */
  public Vector getLatestDatabaseObjects() {
    Vector v = new Vector(240);
    Date d = new java.util.Date();
    GOES10xray g = new GOES10xray(d, 1, 2, 3);
    for(int i = 0; i < 240; i++) {
      v.addElement(g);
      // Date.setDate is lenient, so days roll over into later months; d moves 10 days per pass,
      // 2400 days in all. Each entry gets a new object and Date.
      d = new java.util.Date(d.getTime());
      d.setDate(d.getDate()+10);
      g = new GOES10xray(d, 1, 2, 3);
      g.setShortXR(i);
      g.setLongXR(i);
      g.setLongitude(i);
    }
    v.trimToSize();
    return v;
  }

  /**
   * Returns a new MetaData object for this particular database.
   *
   * @param d1 Start date
   * @param d2 End date
   * @return MetaData object
   * @see MetaData
   */
  protected MetaData setDefaultMeta( Date d1, Date d2 ) throws IOException {
    st.setTime(d1);
    // Milliseconds are dropped so that start and end fall on whole seconds.
    st.clear(st.MILLISECOND);
    et.setTime(d2);
    // st.MILLISECOND is the static Calendar field constant, so this clears the milliseconds of et.
    et.clear(st.MILLISECOND);
    return new MetaData( name, description, longDescription, st, et,
        ct, step, fieldNames, fieldUnits, fieldTypes);
  }

  /**
   * Instantiates an empty MetaData object and sets the values needed
   * by this particular database.
   *
   * @param d1 Start date
   * @param d2 End date
   * @return MetaData object
   * @see MetaData
   */
  protected MetaData getEmptyMetaData( Date d1, Date d2 ) {
    // This does the same as setDefaultMeta but fills a MetaData made with its no-argument
    // constructor, without an IOException.
    MetaData m = new MetaData();
    st.setTime(d1);
    st.clear(st.MILLISECOND);
    et.setTime(d2);
    et.clear(st.MILLISECOND);
    m.setMetaData( name, description, longDescription, st, et, ct,
        step, fieldNames, fieldUnits, fieldTypes);
    return m;
  }
}
