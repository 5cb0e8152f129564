/*
 * Stores magnetic field records in a binary random-access file and imports them from text. Each
 * record is written and read as a long timestamp followed by six doubles, in the order of the
 * static field-name arrays, and the static metadata fields describe a continuous one-minute
 * series. The Vector constructor opens the file, loads or creates the metadata and then stores the
 * objects, while importAscii1 parses a text file into batches for store.
 */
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

public class ACEmagDB extends Database {

    /**
     * All three constructors copy this into the inherited dataGapValue, and importAscii1 turns any
     * parsed value equal to it into NaN.
     */
    private double dataGapValueDefinition = -999.9;
    private static String name = "ACEmagDB";

    private static String description="ACE magnetic field data";
    private static String longDescription="The ACE magnetic field data consist of 1 minute resolution solar wind magnetic field data. The components are Bx, By, and Bz in GSM coordinate system. The magnitude (Bt) and the direction of the magnetic field are also included.";
    /**
     * Static and shared by all instances: setDefaultMeta and getEmptyMetaData overwrite these same
     * two Calendar objects on every call.
     */
    private static Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
    private static Calendar endTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
    private static boolean cont = true;
    /**
     * Step between records in milliseconds; 60000 ms is one minute.
     */
    private static long stepSize = 60000;
    /**
     * Follows ACEmag's getData(int) order, so index 0 is Bx and index 5 is Longitude.
     */
    private static String fieldNames[] = {"Bx", "By", "Bz", "Bt", "Latitude", "Longitude"};
    private static String fieldUnits[] = {"nT", "nT", "nT", "nT", "Deg", "Deg"};
    private static String fieldTypes[] = {"Double", "Double", "Double", "Double", "Double", "Double"};

    private ACEmag ace;
    private Vector objects;



    public ACEmagDB() {
        super.dataGapValue = dataGapValueDefinition;
    }

    public ACEmagDB(int index){
       super.dataGapValue = dataGapValueDefinition;
   }


    // Constructor for storing data to this database
    public ACEmagDB(Vector objects) throws IOException {
        super.dataGapValue = dataGapValueDefinition;
        this.objects = objects;

        // Mode "rw" opens the data file for reading and writing and creates it if it is absent.
        raf = new RandomAccessFile(Database.baseDir + "ACEmagDB.data", "rw");

        // See if metadata exists
        try {
            // Loads stored metadata by name. If that throws IOException, the metadata is built
            // instead, with the first element's date as the start and the last element's as the
            // end, so the Vector must then be non-empty.
            meta = new MetaData("ACEmagDB");
            isSet = true;
        } catch (IOException ioe) {
            System.err.println(ioe);
            System.out.println("Here we should handle the situation when no DB exists");
            try {
                meta = setDefaultMeta(((DatabaseObject) this.objects.elementAt(0)).getDate(), ((DatabaseObject) this.objects.elementAt(this.objects.size() - 1)).getDate());
                isSet = true;
            } catch (IOException ioe1) {
                System.err.println(ioe1);
                ioe1.printStackTrace();
            }
        } catch (ClassNotFoundException cnfe) {
            System.err.println(cnfe);
            cnfe.printStackTrace();
        }

        // When the meta is updated we can store the data
        store(this.objects);
    }


    /**
     * Reads one 56-byte record at the current file position. Java evaluates arguments left to
     * right, so the doubles arrive in the order write puts them: Bx, By, Bz, Bt, latitude,
     * longitude.
     */
    public Object read() throws IOException {
        ace = new ACEmag(raf.readLong(), raf.readDouble(), raf.readDouble(), raf.readDouble(), raf.readDouble(), raf.readDouble(), raf.readDouble());
        return ace;
    }


    public void myHello() {
        System.out.println("My ACEmagDB Hello");
    }

    /**
     * The layout must match read exactly. Any object that is not an ACEmag fails the cast.
     */
    public void write(Object o) throws IOException {
        ace = (ACEmag) o;
        raf.writeLong(ace.getDate().getTime());
        raf.writeDouble(ace.getBx());
        raf.writeDouble(ace.getBy());
        raf.writeDouble(ace.getBz());
        raf.writeDouble(ace.getBt());
        raf.writeDouble(ace.getLat());
        raf.writeDouble(ace.getLong());
    }

    public Date getDate(Object o) {
        return ((ACEmag)o).getDate();
    }

     /**
      * Builds 240 records without touching the file. The first has the current time and the values
      * 1 to 6, and each later record k is 10 days after the one before, with Bx, By and Bz set to
      * k - 1.
      */
     public Vector getLatestDatabaseObjects() {
        Vector vec = new Vector(240);
        Date d = new Date();
        ACEmag ace = new ACEmag(d, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0);
        for (int i = 0; i < 240; i++) {
            vec.addElement(ace);
            // Copies the Date before shifting it, because ACEmag keeps the reference and the
            // record already added must keep its own time.
            d = new Date(d.getTime());
            d.setDate(d.getDate() + 10);
            ace = new ACEmag(d, 1.0, 2.0, 3.0, 4.0, 5.0, 6.0);
            ace.setBx(i);
            ace.setBy(i);
            ace.setBz(i);
        }
        vec.trimToSize();
        return vec;
    }


    /**
     * Reads one record per line and stores them in batches through ObjectTimeSeries and store.
     * Read, number-format or time-series errors are printed and end the import, and batches
     * already stored stay stored.
     */
    protected void importAscii1(String fileName) {
        Vector v = new Vector(240);
        int noOfParameters;

        try {
            // Drops the last two characters, so the name "ACEmagDB" gives "ACEmag".
            String id = meta.getName().substring(0, meta.getName().length() - 2);
            double[] row = new double[meta.getFieldNames().length];
            int count = 0;
            int maxCount = 100;
            int size = 0;

            // Count how many dbObject that fits into 1MB file
            if (meta.getCont()) {
                DatabaseObject o = DatabaseObject.getInstance(id, new Date());
                size = (int) o.getObjectSize();
                maxCount = 1048576 / size;
            }

            // Open the importfile
            BufferedReader br = new BufferedReader(new FileReader(fileName));
            Date d;
            String line = "";

            // Jump over lines in preamble
            line = br.readLine();
            // The first line starting with 1 or 2 is taken as the first data line, since such a
            // line begins with a year. Without one the file ends here and nothing is stored.
            while(true){
                if (line == null || line.startsWith("1") || line.startsWith("2"))
                  break;
                else
                    line = br.readLine();
            }

            while (line != null) {
                // The inner loop stops at end of file or when the batch is full, and the partial
                // last batch is still stored; a file with no data line enters neither loop.
                while (line != null && count < maxCount) {
                    count++;
                    // Parse date
                    StringBuffer date = new StringBuffer();
                    // Rebuilds the fixed columns, so "YYYY MM DD hh mm ss  v1 v2" becomes
                    // "YYYY.MM.DD hh:mm:ss  v1 v2". Parsing with a ParsePosition stops after the
                    // seconds, so the trailing values copied by substring(17) are ignored.
                    date.append(line.substring(0, 4)).append(".");
                    date.append(line.substring(5, 7)).append(".");
                    date.append(line.substring(8, 10)).append(" ");
                    date.append(line.substring(11, 13)).append(":");
                    date.append(line.substring(14, 16)).append(":");
                    date.append(line.substring(17));
                    // The pattern replaces the FULL styles, and UTC makes the columns read as UTC;
                    // c.getTime() gives back the same instant as d.
                    SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, new Locale("sv", "SE"));
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
                    ParsePosition s = new ParsePosition(0);
                    d = sdf.parse(date.toString(), s);
                    Calendar c = Calendar.getInstance();
                    c.setTimeZone(sdf.getTimeZone());
                    c.setTime(d);
                    // Values start at character 20, past the seconds and one separator.
                    String rowSubStr=line.substring(20);
                    rowSubStr=rowSubStr.trim();
                    StringTokenizer st = new StringTokenizer(rowSubStr);
                    noOfParameters = st.countTokens();
                    // Tokens fill row by position, and each token is printed as it is read.
                    for (int i = 0; i < noOfParameters; i++) {
                        String p=st.nextToken();System.out.println(p);
                        if(p.equals(new String("NaN")))
                        {
                            row[i]=Double.NaN;
                        }
                        else
                            row[i] = Double.valueOf(p).doubleValue();
                        // Treat the data gap value as missing data
                        if (row[i] == dataGapValue)
                            row[i] = Double.NaN;
                    }
                    // row is reused for every line, so this also stops one line's values from
                    // carrying over into the next.
                    for (int i = noOfParameters; i < row.length; i++) // A field without a value on this line is missing
                        row[i] = Double.NaN;
                    v.addElement(DatabaseObject.getInstance(id, c.getTime(), row));
                    line = br.readLine();
                }
                v.trimToSize();
                ObjectTimeSeries ts = new ObjectTimeSeries(v);
                if (isSet()) {}
                else
                    System.out.println("MetaData is unavailable \nWill try to create it.");
                System.out.println("Storing:" + count);
                // Each batch becomes one time series; v and count are then reset so the next batch
                // starts empty.
                store(ts);
                v = new Vector(240);
                count = 0;
            }
            br.close();
        } catch (IOException ioe) {
            System.err.println("IO error: " + ioe);
        } catch (NumberFormatException nfe) {
            System.err.println("Number format error: " + nfe);
        } catch (IllegalTimeSeriesException its) {
            System.err.println(its);
        }
    }

    // Creates the metadata for the given time span
    protected MetaData setDefaultMeta(Date startDate, Date endDate) throws IOException {
        // Clearing milliseconds makes the span start and end on whole seconds.
        startTime.setTime(startDate);
        startTime.clear(Calendar.MILLISECOND);
        endTime.setTime(endDate);
        endTime.clear(Calendar.MILLISECOND);

        return new MetaData(name, description, longDescription,
                            startTime, endTime, cont,
                            stepSize, fieldNames, fieldUnits, fieldTypes);
    }

    /**
     * Gives the same metadata as setDefaultMeta, but through setMetaData and without declaring
     * IOException.
     */
    protected MetaData getEmptyMetaData(Date startDate, Date endDate) {
        MetaData meta = new MetaData();

        startTime.setTime(startDate);
        startTime.clear(Calendar.MILLISECOND);
        endTime.setTime(endDate);
        endTime.clear(Calendar.MILLISECOND);
        meta.setMetaData(name, description, longDescription,
                            startTime, endTime, cont,
                            stepSize, fieldNames, fieldUnits, fieldTypes);
        return meta;
    }
}
