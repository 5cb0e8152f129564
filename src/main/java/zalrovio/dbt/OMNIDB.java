package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * An example of a flat file Database class, overwriting all methods inherited
 * from zalrovio.dbt.Database, corresponding to <code>OMNI</code> data
 * @see zalrovio.dbt.Database
 * @see zalrovio.dbt.OMNI
 */
public class OMNIDB extends Database {

    /**
     * Both file names come from this: OMNIDB.data for records and OMNIDB.meta for the description.
     */
    private static String cName = "OMNI";

    // Defines the value that should be inserted in data gaps
    private static final double dataGapValueDefinition = 999.9;
    /**
     * Matched to fieldNames by position: entry i is the gap value for field i. Both arrays need
     * the same length and order.
     */
    private static double dataGapValues[] = { dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, dataGapValueDefinition, 9.99999E06, dataGapValueDefinition, 9999, 9.99999E06, dataGapValueDefinition, 9999, 99999, 99999.9, 99999.9, 9999.99, 9999.99, 9999.99, 9999.99};
    
    // MetaData details
    private static String name = cName+"DB";
    private static String description = cName+" data";
    private static String longDescription = "The OMNI data set contain several different parameters with a one hour resolution. This data set is only a subset of the full OMNI set. This data set contain the solar wind magnetic field data (F, B, Bx, ByGSE, BzGSE, ByGSM, BzGSM, sigmaF, sigmaB, sigmaBx, sigmaBy, sigmaBz), solar wind plasma data (T, N, V, sigmaT, sigmaN, sigmaV), the geomagnetic ring current index Dst, and solar wind protons at 6 levels: >1MeV, >2MeV, >4MeV, >10MeV, >30MeV, >60MeV. ";
    private static Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private static boolean ct = true;
    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3600000), matching the continuous one-hour
     * records.
     */
    private static long step = 3600000;
    private static String[] fieldNames = {"F","B","Bx","ByGSE","BzGSE","ByGSM","BzGSM","sigmaF","sigmaB","sigmaBx","sigmaBy","sigmaBz","T","N","V","sigmaT","sigmaN","sigmaV","Dst","P>1 MeV","P>2 MeV","P>4 MeV","P>10 MeV","P>30 MeV","P>60 MeV"};
    private static String[] fieldUnits = {"nT","nT","nT","nT","nT","nT","nT","nT","nT","nT","nT","nT","K","1/cm^3","km/s","K","1/cm^3","km/s","nT","1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)"};
    private static String[] fieldTypes = {"Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double","Double"};
    
    /**
     * Doubles per record. read() and write() both loop over this count, so changing the field
     * lists changes the record layout and existing data files no longer line up.
     */
    private static int numOfFields = fieldNames.length;
    
    // An instance of the default OMNI Object
    private OMNI data;
    // A vector with objects, can be used for fast caching
    private Vector vec;
    
    /**
     * Create an OMNI Database object
     */
    public OMNIDB() {
	dataGapValue = dataGapValueDefinition;
    }

    /**
     * The argument is ignored.
     */
    public OMNIDB(int dummy) {
	dataGapValue = dataGapValueDefinition;
    }    
    /**
     * Create an OMNIDB object. All OMNI DatabaseObjects in
     * <code>vir</code> are written to disk. MetaData is setup
     * using either already stored MetaData information or
     * the information collected from the first and last
     * DatabaseObject in the <code>vir</code> vector.
     *
     * @param  vir	a vector of <code>OMNI</code> objects.
     * @throws IOException  thrown in case of I/O errors.
     */
    public OMNIDB(Vector vir) throws IOException {
	dataGapValue = dataGapValueDefinition;
	vec = vir;
	// Opened read-write, so the data file is created when absent.
	raf = new RandomAccessFile(baseDir+cName+"DB.data","rw");
	try {
	    meta = new MetaData(cName+"DB");
	    isSet=true;
	} catch (IOException e) {System.err.println(e);System.out.println("Here we should handle the situation when no DB exists"); 
	// Reached only when no .meta file could be read. The range then comes from the first and last
	// elements, so an empty vector throws ArrayIndexOutOfBoundsException.
	try{meta = setDefaultMeta(((DatabaseObject)vec.elementAt(0)).getDate(),((DatabaseObject)vec.elementAt(vec.size()-1)).getDate());isSet=true;} catch (IOException ee){System.err.println(ee);ee.printStackTrace();}} catch (ClassNotFoundException ee){System.err.println(ee);ee.printStackTrace();}
	store(vec);
    }    

    /**
     * Read one DatabaseObject from disk. The physical read operation is
     * implemented here.
     *
     * @return     a <code>DatabaseObject</code> instance, subClass
     *             of a <code>DatabaseObject</code> is returned.
     * @throws IOException    thrown in case of I/O error
     * @see zalrovio.dbt.OMNI
     * @see zalrovio.dbt.DatabaseObject
     */
    public Object read() throws IOException {
	// Layout: an 8-byte millisecond time, then numOfFields doubles, 208 bytes in all. It must
	// mirror write() exactly. At end of file readLong throws EOFException.
	long d = raf.readLong();
	double [] d1 = new double[numOfFields];
	
	for (int i=0;i<numOfFields;i++) {
	    d1[i] = raf.readDouble();
	}
	data = new OMNI(d,d1);
	return data;
    }
    
    /**
     * Prints "My"+classname+"DB Hello" to standard out
     */
    public void myHello() {
	System.out.println("My"+cName+"DB Hello");
    }
    
    /**
     * Write one DatabaseObject to disk. Physical write operation is implemented
     * here.
     *
     * @param  obj   a zalrovio.dbt.DatabaseObject object to be written. The
     *               implementer MUST handle cast to subClass of DatabaseObject!
     * @see zalrovio.dbt.OMNI
     * @see zalrovio.dbt.DatabaseObject
     */
    public void write(java.lang.Object obj) throws IOException {
	// Anything other than an OMNI throws ClassCastException.
	data = (OMNI)obj;
	raf.writeLong(data.getDate().getTime());
	for (int i=0; i<numOfFields; i++) {
	    raf.writeDouble(data.getData(i));
	}
    }
    
    /**
     * Returns a Date object from the argument. The implementer MUST handle cast to sub class!
     */
    public Date getDate(Object obj) {
	return ((OMNI)obj).getDate();
    }
    
    /**
     * Make a vector filled with trash data for fast caching.
     */
    public Vector getLatestDatabaseObjects() {
	Vector v = new Vector(24);
	Date d = new Date();
	double [] d1 = new double [numOfFields];
	for (int i=0;i<numOfFields;i++) {
	    d1[i]=i+1;
	}
	OMNI fd = new OMNI(d,d1);
	for (int i=0;i<240;i++) {
	    v.addElement(fd);
	    d = new Date(d.getTime());
	    d.setDate(d.getDate()+10);
	    fd = new OMNI(d,d1);
	    fd.setData(d1);
	}
	v.trimToSize();
	return v;
    }

    /**
     * The derived Database classes must implement this method.
     */
    protected MetaData setDefaultMeta(Date s, Date e) throws IOException {
	// Milliseconds are cleared so the range falls on whole seconds. Creating the MetaData also
	// writes the .meta file.
	st.setTime(s);
	st.clear(Calendar.MILLISECOND);
	et.setTime(e);
	et.clear(Calendar.MILLISECOND);
	return new MetaData(name, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);
    }

    /**
     * Create [empty] MetaData
     */
    protected MetaData getEmptyMetaData(Date s, Date e) {
	// Same values as setDefaultMeta, but nothing is written to disk.
	MetaData m = new MetaData();
	st.setTime(s);
	st.clear(Calendar.MILLISECOND);
	et.setTime(e);
	et.clear(Calendar.MILLISECOND);
	m.setMetaData(name, description, longDescription, st, et, ct, step, fieldNames, fieldUnits, fieldTypes);
	return m;
    }
    
}
