package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Title:        GOES10partDB
 * Description:
 * This class is intended to define the main parameters for a
 * GOES10part time series.
 * <br>
 * This class defines these constants:
 * <br><code>
 * dataGapValue             //This is the value we define as data gap in the file
 *                         //Note: This value must also be set in GOES10part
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
 * GOES10partDB()                       //Instantiates the object
 * GOES10partDB(int request_size)       //Instantiates the object
 * GOES10partDB(Vector goesv)           //This is the one you want to use
 * </code>
 * <br>However, this class do not deal with bulk of data directly. Client
 * programs call the library methods in Database abstract class to transport
 * data into and out of the GOES10partDB.data binary file. Such files are placed in
 * the directory appointed by Database.baseDir.
 */
public class GOES10partDB extends Database {
/*
    Constants:

    cname           //This name is used for getting the metadata. You should
                    //therefore make sure that also other classes that deals
                    //with this database has the same cname defined.
 */
    private static String cName = "GOES10part";
/*
    Fixed constants:

    dataGapValueDefinition; //This is the value used in the source file to indicate data gap.
 */
    private static final double dataGapValueDefinition=-100000;
/*
    Rest of the Non-fixed constants:
 */
    private static String name = cName + "DB";
    private static String  description = "GOES-10 particle data";
    private static String longDescription = "The GOES-10 particle data contain geosynchronous electron and proton flux data with 5 minute resolution."+
      " The electron flux cover three energy levels: >0.6MeV, >2MeV, and >4MeV. The >4MeV range is mostly empty."+
      " The proton flux cover 6 energy levels: >1MeV, >5MeV, >10MeV, >30MeV, >50MeV, and >100MeV."+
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
     * The order of fieldNames, fieldUnits and fieldTypes follows the order of the ten doubles in
     * write and read. The three arrays run in parallel and all hold ten entries.
     */
    private static String[] fieldNames = {"P>1 MeV", "P>5 MeV","P>10 MeV","P>30 MeV","P>50 MeV","P>100 MeV",
        "E>0.6 MeV","E>2.0 MeV","E>4.0 MeV", "Longitude"};
    private static String[] fieldUnits = {"1/(cm^2 s sr)", "1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)",
        "1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)", "Deg"};
    private static String[] fieldTypes = {"Double", "Double", "Double", "Double", "Double", "Double",
        "Double", "Double", "Double", "Double"};
    private GOES10part goes;
    private Vector goesv;

    /**
     * This constructor instantiates an empty object.
     */
    public GOES10partDB() {
      super();
      dataGapValue=dataGapValueDefinition;
    }

    /**
     * Instantiates an empty object; the argument is not used.
     */
    public GOES10partDB(int request_size) {
      super();
      dataGapValue=dataGapValueDefinition;
    }

    /**
     * Creates a GOES10partDB linked to the GOES10partDB.data file, loads
     * or creates its MetaData and stores the given objects.
     *
     * @param goesv Vector containing proper GOES10part objects
     * @exception IOException if something goes wrong
     */
    public GOES10partDB( Vector goesv ) throws IOException {
      dataGapValue=dataGapValueDefinition;
      this.goesv = goesv;
      // Mode "rw" creates the file if it is absent. The path is plain concatenation, so baseDir
      // has to end with a separator.
      raf = new RandomAccessFile(baseDir + cName + "DB.data", "rw");
      try {
        // An IOException while loading stored metadata falls through to building default metadata
        // from the dates of the given records.
        meta = new MetaData(cName + "DB");
        this.isSet = true;
      } catch( IOException e ) {
        System.err.println(e);
        System.out.println("Here we should handle the situation when no DB exists");
        try {
          // The first and last elements give the start and end, so goesv has to be non-empty and
          // in time order. An empty Vector throws ArrayIndexOutOfBoundsException here.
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
   * and returns a proper GOES10part object. To access the next data object
   * you should call <code>seek()</code> first.
   *
   * @return GOES10part object at seek() pointer location
   */
  public Object read() throws IOException {
    // Java evaluates arguments left to right, so the fields are read in the same order write puts
    // them. Each record is one long plus ten doubles: 8 + 10 * 8 = 88 bytes.
    this.goes = new GOES10part(
      raf.readLong(),
      raf.readDouble(),
      raf.readDouble(),
      raf.readDouble(),
      raf.readDouble(),
      raf.readDouble(),
      raf.readDouble(),
      raf.readDouble(),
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
   * Writes the GOES10part object to the database file. Note that
   * the data must be evenly spaced otherwise the database will be harmed.
   *
   * @param o GOES10part object to save
   */
  public void write(Object o) throws IOException{
      // Anything other than a GOES10part throws ClassCastException here.
      goes = ((GOES10part) o);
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

  /**
   * Return the Date object from the passed GOES10part object.
   *
   * @param o GOES10part object.
   * @return The Date object from the GOES10part object
   */
  public Date getDate(Object o) {
    return(((GOES10part) o).getDate());
  }

  /**
   * Returns a 240 element long Vector of test data for the graphing client.
   * Every element is a new GOES10part object, ten days after the one before.
   *
   * @return A Vector with 240 test GOES10part objects.
   */
  public Vector getLatestDatabaseObjects() {
    // The initial capacity of 24 grows as needed for the 240 entries, and trimToSize drops the
    // spare room afterwards.
    Vector v = new Vector(24);
    Date d = new java.util.Date();
    GOES10part g = new GOES10part(d, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);

    for(int i = 0; i < 240; i++) {
      v.addElement(g);
      // Date.setDate is lenient, so the day of month rolls over into later months. Each pass moves
      // d 10 days on, 2400 days over the loop.
      d = new java.util.Date(d.getTime());
      d.setDate(d.getDate()+10);
      g = new GOES10part(d, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
      g.setP1(i);
      g.setP5(i);
      g.setP10(i);
      g.setP30(i);
      g.setP50(i);
      g.setP100(i);
      g.setE06(i);
      g.setE2(i);
      g.setE4(i);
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
    // Milliseconds are dropped so that start and end fall on whole seconds; 12:05:00.437 becomes
    // 12:05:00.000.
    st.setTime(d1);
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
    // This does the same as setDefaultMeta but fills a MetaData created with its no-argument
    // constructor, and it declares no IOException.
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
