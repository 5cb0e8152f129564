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
 * AE database built upon Database class.
 * AE, AL, AO, and AU index data.
 * @see AE
 */

public class AEDB extends Database {

  /**
   * The value determining when there are gaps in the data.
   * For this database the value of dataGapValue is 9999.
   */
  private double dataGapValueDefinition = 9999;
  {
    // Instance initializers run after super() returns and after the field initializers above them,
    // so dataGapValueDefinition already holds 9999 here, but the Database constructor still sees
    // the inherited value.
    this.dataGapValue = dataGapValueDefinition;
  }

  /** Name of the database */
  private static String name = "AEDB";
  /** Short description of the database */
  private static String description = "Hourly AE, AL, AO, and AU indices.";
  /** Full description of the database */
  private static String longDescription = "The AE, AL, AO, and AU indices "+
                                          "covers the period 1957 to 1988.";
  /**
   * Shared by every AEDB instance and overwritten by each setDefaultMeta or getEmptyMetaData call.
   */
  private static Calendar st =Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
  private static Calendar et=Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));

  /** Indicates if the time series is continous or not
    But the main reason is to divide the internal buffer into blocks*/
  private static boolean ct = true;
  /** Default temporal resolution */
  private static long step = 3600000; // Once an hour
  /** Names of fields */
  private static String[] fieldNames = {"AE","AL","AO","AU"};
  /** Names of field units*/
  private static String[] fieldUnits = {"nT","nT","nT","nT"};
  private static String[] fieldTypes = {"Double","Double","Double","Double"};

  private AE ae;
  private Vector aeVec;

  /**
   * Constructor for queries on database.
   */
  public AEDB() {
    super();
  }

  /**
   * Constructor for sending data to database.
   */
  public AEDB(int toStore) {
    super();
  }

  /**
   * Initialize the data base and store the given objects in it.
   * @param v the database objects to be stored
   */
  public AEDB(Vector v) throws IOException{
    super();
    aeVec = v;
    // Opened read-write, which creates the file if it is absent; baseDir is joined by plain
    // concatenation, so it must end with a separator.
    raf = new RandomAccessFile(Database.baseDir+name+".data","rw");
    try{
      meta = new MetaData(name);
      isSet = true;
    }catch (IOException e){
      System.err.println(e);
      System.out.println("Here we should handle the situation when no DB exists");
      try{
        // Start and end are taken from the first and last elements, so the vector must be
        // non-empty and in time order; an empty vector throws ArrayIndexOutOfBoundsException here.
        meta = setDefaultMeta(((DatabaseObject)aeVec.elementAt(0)).getDate(),
                              ((DatabaseObject)aeVec.elementAt(aeVec.size()-1)).getDate());
        isSet = true;
      }catch(IOException ee){
        System.err.println(ee);
        ee.printStackTrace();
      }

    }catch(ClassNotFoundException e){
      System.err.println(e);
      e.printStackTrace();
    }
    // Runs even when no metadata could be loaded or created.
    store(aeVec);
  }

  /**
   * Reads an element of the database at index <code>raf.getFilePointer()/objSize</code>.
   *
   * @exception IOException If an I/O error occurs.
   */
  @Override
public Object read() throws IOException {
		// Record layout is one long of epoch milliseconds followed by AE.numberOfIndexes doubles
		// and must match write; if that count is 4, each record is 8 + 4*8 = 40 bytes.
		long l;
		double[] d;
		l = raf.readLong();
		d = new double[AE.numberOfIndexes];
		for (int i = 0; i < d.length; i++) {
			d[i] = raf.readDouble();
		}
		ae = new AE(l, d);
		return ae;
	}

  /**
   * This method makes sure that this database is local to this class
   */
  public void myHello(){
    System.out.println("My "+name+" Hello");
  }

  /**
   * Writes the specified object in the database.
   *
   * @exception IOException If an I/O error occurs.
   * @param o The <code>Object</code> to be written in the database.
   */
  @Override
public void write(Object o) throws IOException {
    // A non-AE argument throws ClassCastException; the number of doubles written is the data array
    // length, which must equal AE.numberOfIndexes or later reads lose alignment.
    ae = (AE)o;
    raf.writeLong(ae.getDate().getTime());
    double[] d = ae.getDataArray();
    for(int i=0;i<d.length;i++)
      raf.writeDouble(d[i]);
  }

  /**
   * Gets the date of the specified object.
   *
   * @param o The <code>AE</code> object.
   * @return the date of the object
   */
  public Date getDate(Object o){
    return ((AE)o).getDate();
  }


  // TODO: Implement this method.
  /**
   * Gets a vector the latest added Objects.
   *
   * @return Vector with lastest objects in the database
   */
  @Override
public Vector getLatestDatabaseObjects(){
    Vector v = new Vector(240);
    Date d = new Date();
    double[] dh = {1.,2.,3.,4.};
    AE h = new AE(d,dh);
    for(int i=0;i<240;i++){
      v.addElement(h);
      d = new Date(d.getTime());
      d.setDate(d.getDate()+10);
      h = new AE(d,dh);
    }
    v.trimToSize();
    return v;
  }

  //TODO: Might be generalized.
protected void importAscii1(String s){
    Vector v = new Vector(240);
    try{
      // Drops the last two characters to get the object type name, e.g. "AEDB" gives "AE".
      String id = meta.getName().substring(0,meta.getName().length()-2);
      double[] dArray = new double[meta.getFieldNames().length];
      int blockSize = 100; // Small block size, 100 entries
      // Integer division; with 40-byte objects this gives 1048576 / 40 = 26214 objects per block.
      if(meta.getCont()) // for continous data bases the block size is 1Mb
        blockSize = (int)(1048576L/DatabaseObject.getInstance(id,new Date()).getObjectSize());
      BufferedReader br = new BufferedReader(new FileReader(s));
      int count=0;
      String line="";
      // Skip the header lines until the first line starting with a year
      for(line=br.readLine();line!=null&&!line.startsWith("1")&&!line.startsWith("2");line=br.readLine());
			// Storing data in blocks of Objects
      while(line!=null){
        while(line!=null&&count<blockSize){

          // This local shadows the static Calendar st.
          StringTokenizer st;
          count++;
          // Expects yyyy-MM-dd HH:mm:ss in fixed columns with values from column 20; substring(17)
          // also takes the values, but parsing with a ParsePosition stops after the seconds.
          String dateTime = line.substring(0,4)+"."+line.substring(5,7)+"."+
                            line.substring(8,10)+" "+line.substring(11,13)+":"+line.substring(14,16)+":"+line.substring(17);
          SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL,new Locale("sv","SE"));
          sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
          sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
          Date d = sdf.parse(dateTime,new ParsePosition(0));

          Calendar cal = Calendar.getInstance();
          cal.setTimeZone(sdf.getTimeZone());
          cal.setTime(d);
          String sub = line.substring(20).trim();
          st =new StringTokenizer(sub);
          int cnt = st.countTokens();
          // The i-th token fills the i-th field; both the literal NaN and the gap value 9999 end
          // up as NaN.
          for(int i=0;i<cnt;++i){
            String ss = st.nextToken();
            System.out.println(ss);
            if(ss.equals(new String("NaN")))
              dArray[i]=Double.NaN;
            else
              dArray[i]=Double.valueOf(ss).doubleValue();
            if(dArray[i]==dataGapValue) //Replace the data gap value with NaN
              dArray[i] = Double.NaN;
          }
          for(int i=cnt;i<dArray.length;i++) // A field without a value on this line is missing
            dArray[i]=Double.NaN;
          v.addElement(DatabaseObject.getInstance(id, cal.getTime(),dArray));
          line=br.readLine();
        }
        v.trimToSize();
        ObjectTimeSeries otm = new ObjectTimeSeries(v);
        if(!isSet())
          System.out.println("MetaData is unavailable \nWill try to create it.");


        System.out.println("Storing:"+count);
        // Each block is stored as its own time series, then the counter and vector restart for the
        // next block.
        store(otm);
        count = 0;
        v = new Vector(240);
      }
      br.close();
    }catch(IOException e){
      System.err.println("IO error: "+e);
    }catch(NumberFormatException e){
      System.err.println("Number format error: "+e);
    }catch(IllegalTimeSeriesException e){
      System.err.println(e);
    }
  }

  protected MetaData setDefaultMeta(Date first, Date last) throws IOException{
    // Milliseconds are cleared so the stored start and end fall on whole seconds.
    st.setTime(first);
    st.clear(Calendar.MILLISECOND);
    et.setTime(last);
    et.clear(Calendar.MILLISECOND);
    return new MetaData(
                                  name,
                                  description,
                                  longDescription,
                                  st,
                                  et,
                                  ct,
                                  step,
                                  fieldNames,fieldUnits,fieldTypes);
  }
  protected MetaData getEmptyMetaData(Date first, Date last){
    MetaData md = new MetaData();
    st.setTime(first);
    st.clear(Calendar.MILLISECOND);
    et.setTime(last);
    et.clear(Calendar.MILLISECOND);
    md.setMetaData( name,
                    description,
                    longDescription,
                    st,
                    et,
                    ct,
                    step,
                    fieldNames,fieldUnits, fieldTypes);
    return md;
  }
}
