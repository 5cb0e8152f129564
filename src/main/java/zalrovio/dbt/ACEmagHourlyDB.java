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
* This class is a hourly time series of
* interplanetary magnetic field data.<br>
*
*/
public class ACEmagHourlyDB extends Database {
	/**
	 * Readings equal to this value are turned into NaN during import, so it has to match the gap
	 * marker used in the input files.
	 */
	private double dataGapValueDefinition=-999.9;
	//
	private static String className="ACEmagHourly";
	//
	private static String dbName="ACEmagHourlyDB";
	private static String description="ACE hourly magnetic field data";
	private static String longDescription="The ACE magnetic field data consist of 1 hour resolution solar wind magnetic field data. The components are Bx, By, and Bz in GSM coordinate system. The magnitude (Bt) is also included.";
	private static Calendar st=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	private static Calendar et=Calendar.getInstance(TimeZone.getTimeZone("UTC"),new Locale("sv","SE"));
	private static boolean ct=true;
	/**
	 * One hour in milliseconds: 1000*60*60 = 3,600,000.
	 */
	private static long step=1000*60*60;
	private static String[] fieldNames={"Bx","By","Bz","Bt"};
	private static String[] fieldUnits={"nT","nT","nT","nT"};
	private static String[] fieldTypes={"Double","Double","Double","Double"};
	private ACEmagHourly ace;
	private Vector acev;
	//
	public ACEmagHourlyDB(){
		super();
		dataGapValue=dataGapValueDefinition;
	}
	//
	public ACEmagHourlyDB(int i){
		super();
		dataGapValue=dataGapValueDefinition;
	}
	//
	public ACEmagHourlyDB(Vector av)throws IOException{
		super();
		acev=av;
		// Opened read-write, so the file under baseDir is created if it does not yet exist.
		raf=new RandomAccessFile(Database.baseDir+dbName+".data","rw");
		try {
			meta=new MetaData(dbName);
			isSet=true;
		} catch(IOException e){
			System.err.println(e);
			System.out.println("Here we should handle the situation when no DB exists");
			try {
				// Without stored metadata, the start and end times are taken from the first and
				// last elements, so the vector must be non-empty and in time order.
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
		// Record layout is one long of epoch milliseconds followed by Bx, By, Bz and Bt as
		// doubles, 8+4*8 = 40 bytes, and it must stay in the same order as write().
		ace=new ACEmagHourly(raf.readLong(),
				raf.readDouble(),
				raf.readDouble(),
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
		ace=(ACEmagHourly) o;
		// Field order here must mirror read(), or stored records are decoded into the wrong
		// components.
		raf.writeLong(ace.getDate().getTime());
		raf.writeDouble(ace.getBx());
		raf.writeDouble(ace.getBy());
		raf.writeDouble(ace.getBz());
		raf.writeDouble(ace.getBt());
	}
	//
	public Date getDate(Object o) {
		return ((ACEmagHourly) o).getDate();
	}
	//
	// Test method.
	//
	public Vector getLatestDatabaseObjects(){
		Vector av= new Vector(240);
		Date d=new Date();
		Calendar gc=Calendar.getInstance(TimeZone.getTimeZone("UT"));
		// Each element added below is a new object with its own date and values.
		ACEmagHourly ace=new ACEmagHourly(d,1,2,3,4);
		//
		// 240 objects, 10 days apart
		int i=0;
		while (i<240){
			av.addElement(ace);
			gc.setTime(d);
			gc.add(Calendar.DAY_OF_MONTH,10);
			d=gc.getTime();
			ace=new ACEmagHourly(d,1,2,3,4);
			ace.setBx(i);
			ace.setBy(i);
			ace.setBz(i);
			i++;
		}
		av.trimToSize();
		return av;
	}
	//
	protected void importAscii1(	String fn){
		//
		// Methods for importing a specific data set
		// 
		// create objects and insert them into a Vector
		// suitable for the actual database.
		// Can also be used to modify(check) data. The ACE
		// data are in specific GSM coordinate system
		// and it is of course an advantage that our data set
		// is in the same system.
		Vector v= new Vector(240);
		BufferedReader br = null;
		try {
			// Drops the last two characters of the metadata name to get the object class name for
			// getInstance, e.g. "ACEmagHourlyDB" gives "ACEmagHourly".
			String id=meta.getName().substring(0,
				meta.getName().length()-2);
			// One slot per field, and the same array is reused for every input line.
			double[] doubles=new double[meta.getFieldNames().length];
			String input="";
			DatabaseObject o;
			int numberOfObjects=100;
			int numberOfTimes=0;
			ObjectTimeSeries ots;
			// Batches default to 100 objects; continuous series are sized to about 1 MB instead,
			// e.g. 1048576/40 = 26214 objects if an object takes 40 bytes.
			if (meta.getCont()){
				o=DatabaseObject.getInstance(
							id,new Date());
				// Make sure to get the correct number of objects
				// to fill approximately 1Mb
				numberOfObjects=(int) (1048576/o.getObjectSize());
			}
			// parsing time
			Calendar gc;
			Date d;
			br = new BufferedReader(new FileReader(fn));
			//
			// Skip the header lines; data lines start with the year
			//
			input=br.readLine();
			// Data lines begin with a year, so the first line starting with '1' or '2' ends the
			// header; a file with no such line yields nothing.
			while (input != null && !(input.startsWith("1") || input.startsWith("2")) ) {
				input=br.readLine(); // Not beautiful and has to be checked
						// if all files have this kind of start
			}

			// The outer loop stores one batch per pass until the file is exhausted; the inner loop
			// fills a batch.
			while (input != null){
				while(input != null && numberOfTimes<numberOfObjects){ 
					// We keep on collecting until we have collected
					// numberOfObjects objects or the input is finished
					numberOfTimes++;
					// Fixed columns: year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15 and
					// seconds from 17. For example, "2001 03 15 12 00 00 ..." becomes "2001.03.15
					// 12:00:00 ...", and parsing stops after the seconds.
					StringBuffer tid=new StringBuffer();
					tid.append(input.substring(0,4));
					tid.append(".");
					tid.append(input.substring(5,7));
					tid.append(".");
					tid.append(input.substring(8,10));
					tid.append(" ");
					tid.append(input.substring(11,13));
					tid.append(":");
					tid.append(input.substring(14,16));
					tid.append(":");
					tid.append(input.substring(17));
					//
					// parsing date
					SimpleDateFormat sdf=(SimpleDateFormat) 
								DateFormat.getDateTimeInstance(DateFormat.FULL,
									DateFormat.FULL, new Locale("sv","SE"));
						// Times in the file are read as UTC, so the local time zone does not shift
						// them.
						sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
					d=sdf.parse(tid.toString(),new ParsePosition(0));
					gc=Calendar.getInstance();
					gc.setTimeZone(sdf.getTimeZone());
					gc.setTime(d);
					// Field values start at column 20 and are separated by whitespace.
					String ss=input.substring(20).trim();
					StringTokenizer st=new StringTokenizer(ss);
					int l=st.countTokens();
					String tmpStr;
					for (int i=0;i<l;i++){
						tmpStr=st.nextToken();
						System.out.println(tmpStr);
						if (tmpStr.equals(new String("NaN"))){
							doubles[i]=Double.NaN;
						} else {
							doubles[i]=Double.valueOf(tmpStr).doubleValue();
						}
						// Uses exact equality, so only a token that parses to exactly the gap
						// value is replaced.
						if (doubles[i]==dataGapValue)
							doubles[i]=Double.NaN;
					}
					for (int i=l;i<doubles.length;i++) // A field without a value on this line is missing
						doubles[i]=Double.NaN;

					v.addElement(
						DatabaseObject.getInstance(
							id,
							gc.getTime(),
							doubles));
					input=br.readLine();
				}
				v.trimToSize();
				ots=new ObjectTimeSeries(v);
		
				if (!isSet()){
					System.out.println("MetaData is unavailable \n"+
									"Will try to create it.");

				}
				System.out.println("Storing:"+numberOfTimes);
				// Each batch is stored as its own time series; an IllegalTimeSeriesException ends
				// the whole import.
				store(ots);
				// Starts a fresh vector, because the previous one now backs the stored series.
				v= new Vector(240);
				numberOfTimes=0;
			}
			// Now cleanup and shut down
			br.close();	
		}  catch (IOException ioex) {
			System.err.println("IO error: "+ioex);
		} catch (NumberFormatException nfe){
			System.err.println("Number format error: "+nfe);
		} catch (IllegalTimeSeriesException itse){
			System.err.println(itse);
		} finally {
			// Also closed when an error ends the import
			if (br != null) try { br.close(); } catch (IOException ioex) {}
		}
	}
	//
	//
	protected MetaData setDefaultMeta(java.util.Date d1,java.util.Date d2)
									throws IOException{
		// For generating a default MetaData object from initation 
		// of Database
		//
		st.setTime(d1);
		// st and et are static and shared by every instance; milliseconds are cleared so the
		// stored start and end fall on whole seconds.
		st.clear(Calendar.MILLISECOND);
		et.setTime(d2);
		et.clear(Calendar.MILLISECOND);
		return new MetaData(
					dbName, description,longDescription,st,et,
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
