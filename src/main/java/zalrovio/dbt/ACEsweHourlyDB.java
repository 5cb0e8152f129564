package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
* This class is a hourly time series of
* interplanetary plasma data.<br>
*
*/
public class ACEsweHourlyDB extends Database {
	/**
	 * The hourly plasma data mark gaps with -999.9.
	 */
	private double dataGapValueDefinition=-999.9;
	//
	private static String dbName="ACEsweHourlyDB";
	private static String clName="ACEsweHourly";
	private static String description="A database for hourly ACEswe";
	private static String longDescription="The ACE plasm data consist of 1 hour resolution solar wind plasma data. "+
			"The data include solar wind density and velocity.";
	private static Calendar st=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	private static Calendar et=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	private static boolean ct=true;
	/**
	 * One hour in milliseconds: 3,600,000.
	 */
	private static long step=1000*60*60;
	private static String[] fieldNames={"Density","Speed"};
	private static String[] fieldUnits={"cm^-3","km/s"};
	private static String[] fieldTypes={"Double","Double"};
	private ACEsweHourly ace;
	private Vector acev;
	//
	public ACEsweHourlyDB(){
		super();
		dataGapValue=dataGapValueDefinition;
	}
	//
	public ACEsweHourlyDB(int i){
		super();
		dataGapValue=dataGapValueDefinition;
	}
	//
	public ACEsweHourlyDB(Vector av)throws IOException{
		super();
		dataGapValue=dataGapValueDefinition;
		acev=av;
		// Opened read-write, so the file is created if it is missing.
		raf=new RandomAccessFile(Database.baseDir+dbName+".data","rw");
		try {
			meta=new MetaData(dbName);
			isSet=true;
		} catch(IOException e){
			System.err.println(e);
			System.out.println("Here we should handle the situation when no DB exists");
			try {
				// The first and last elements give the start and end, so the vector must be
				// non-empty and in time order.
				meta=setDefaultMeta(((DatabaseObject)acev.elementAt(0)).getDate(),
							((DatabaseObject)acev.elementAt( acev.size()-1)).getDate());
				isSet=true;
			} catch(IOException e2){
				System.err.println(e2);
				e2.printStackTrace();
			}
		} catch(ClassNotFoundException e3){
			System.err.println(e3);
			e3.printStackTrace();
		}
		store(acev);
	}
	//
	public Object read() throws IOException {
		// Record is one long of milliseconds followed by density then speed, 24 bytes, and it must
		// stay in step with write().
		ace=new ACEsweHourly(raf.readLong(),
				raf.readDouble(),
				raf.readDouble());
		return ace;
	}
	//
	public void myHello(){
		System.out.println("My "+dbName+" Hello");
	}
	//
	public void write(Object o) throws IOException {
		ace=(ACEsweHourly) o;
		// Field order must match read().
		raf.writeLong(ace.getDate().getTime());
		raf.writeDouble(ace.getN());
		raf.writeDouble(ace.getV());
	}
	//
	public Date getDate(Object o) {
		return ((ACEsweHourly) o).getDate();
	}
	//
	// Test method.
	//
	public Vector getLatestDatabaseObjects(){
		Vector av= new Vector(240);
		Date d=new Date();
		Calendar gc=Calendar.getInstance(TimeZone.getTimeZone("UT"));
		// Each element is a new object with its own date and values.
		ACEsweHourly ace=new ACEsweHourly(d,1,2);
		//
		// 240 objects, 10 days apart
		int i=0;
		while (i<240){
			av.addElement(ace);
			gc.setTime(d);
			// Adds 10 calendar days in UTC, so month and year rollovers are handled by Calendar.
			gc.add(Calendar.DAY_OF_MONTH,10);
			d=gc.getTime();
			ace=new ACEsweHourly(d,1,2);
			ace.setN(i);
			ace.setV(i);
			i++;
		}
		av.trimToSize();
		return av;
	}

	//
	//
	protected MetaData setDefaultMeta(java.util.Date d1,java.util.Date d2)
									throws IOException{
		// For generating a default MetaData object from initation 
		// of Database
		//
		st.setTime(d1);
		// st and et are static, so each call overwrites the calendars shared by all instances;
		// the MetaData gets copies.
		st.clear(Calendar.MILLISECOND);
		et.setTime(d2);
		et.clear(Calendar.MILLISECOND);
		return new MetaData(dbName, description,longDescription,st,et,
					ct,step,fieldNames,fieldUnits,fieldTypes);
	}
	protected MetaData getEmptyMetaData(java.util.Date d1,java.util.Date d2){
		// For generating a default MetaData object
		// sing start time and end ime for a new MetaDatabase 
		// generation within the method
		// newMetaDatabase()
		//
		MetaData metad=new MetaData();
		st.setTime(d1);
		st.clear(Calendar.MILLISECOND);
		et.setTime(d2);
		et.clear(Calendar.MILLISECOND);
		metad.setMetaData(dbName, description,longDescription,st,et,
					ct,step,fieldNames,fieldUnits,fieldTypes);
		return metad;
	}
}
