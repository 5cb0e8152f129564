package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
* This class is a minute by minute time series of
* interplanetary plasma data.<br>
*
*/
public class ACEsweDB extends Database {
	/**
	 * The minute data mark gaps with -9999.9, unlike the hourly sets, which use -999.9.
	 */
	private final static double dataGapValueDefinition=-9999.9;
	private static String name="ACEsweDB";
	private static String description="ACE plasma data";
	private static String longDescription=
		"The ACE plasm data consist of 1 minute resolution solar wind plasma data. "+
			"The data include solar wind density and velocity.";
	private static Calendar st=Calendar.getInstance(
					TimeZone.getTimeZone("UTC"),
					new Locale("sv","SE"));
	private static Calendar et=Calendar.getInstance(
					TimeZone.getTimeZone("UTC"),
					new Locale("sv","SE"));
	private static boolean ct=true;
	/**
	 * One minute in milliseconds: 1000*60 = 60,000.
	 */
	private static long step=1000*60;
	private static String[] fieldNames={"Density","Speed"};
	private static String[] fieldUnits={"cm^-3","km/s"};
	private static String[] fieldTypes={"Double","Double"};
	private ACEswe ace;
	private Vector acev;
	//
	public ACEsweDB(){
		super();
		dataGapValue=dataGapValueDefinition;
	}
	public ACEsweDB(int i){
		super();
		dataGapValue=dataGapValueDefinition;
	}
	//
	public ACEsweDB(Vector av)throws IOException{
		super();
		dataGapValue=dataGapValueDefinition;
		acev=av;
		// Opened read-write, so the file is created if it is missing.
		raf=new RandomAccessFile(Database.baseDir+"ACEsweDB.data","rw");
		try {
			meta=new MetaData("ACEsweDB");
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
		ace=new ACEswe(raf.readLong(),
				raf.readDouble(),
				raf.readDouble());
		return ace;
	}
	//
	public void myHello(){
		System.out.println("My "+name+" Hello");
	}
	//
	public void write(Object o) throws IOException {
		ace=(ACEswe) o;
		// Field order must match read().
		raf.writeLong(ace.getDate().getTime());
		raf.writeDouble(ace.getN());
		raf.writeDouble(ace.getV());
	}
	//
	public Date getDate(Object o) {
		return ((ACEswe) o).getDate();
	}
	//
	// Test method.
	//
	public Vector getLatestDatabaseObjects(){
		Vector av= new Vector(240);
		Date d=new Date();
		ACEswe ace=new ACEswe(d,1,2);
		//
		// 240 objects, 10 days apart
		int i=0;
		while (i<240){
			av.addElement(ace);
			// Moves a new Date on in the local time zone, for a new object. A day past
			// the month end rolls over, e.g. day 25 + 10 moves into the next month.
			d=new Date(d.getTime());
			d.setDate(d.getDate()+10);
			ace=new ACEswe(d,1,2);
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
		// st and et are static, so each call overwrites the calendars shared by all instances.
		st.clear(Calendar.MILLISECOND);
		et.setTime(d2);
		et.clear(Calendar.MILLISECOND);
		return new MetaData(name,description,
						longDescription,st,
						et,ct,step,fieldNames,
						fieldUnits,fieldTypes);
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
		metad.setMetaData(name,description,
					longDescription,
					st,et,ct,step,fieldNames,
					fieldUnits,fieldTypes);
		return metad;
	}
}
