/*
 * Keeps Kp records in a random-access file as fixed 24-byte records: a millisecond timestamp, the
 * Kp value and the status, written by write and read back by read in that same order. Records come
 * either from a remote daily listing that holds eight 3-hour values per line
 * (getLatestDatabaseObjects), or from a local text file with one timestamped value per line, which
 * importAscii stores in chunks. Both parsers turn the gap marker -1 into NaN. The Vector
 * constructor opens the data file, loads or builds the metadata and then stores the vector;
 * setDefaultMeta and getEmptyMetaData both reuse the static calendars st and et.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class KpDB extends Database {

    /**
     * Location of the daily listing that getLatestDatabaseObjects downloads.
     */
    private static final String dataProvider        = "ftp://ftp.sel.noaa.gov/pub/latest/DGD.txt";
    /**
     * Kp value that marks a missing reading; every constructor copies it into dataGapValue, and
     * both parsers turn a match into NaN.
     */
    private static final double dataGapValueDefinition = -1.0;

    private static String  name               = "KpDB";
    private static String  description        = "Kp index";
    private static String  longDescription    = "The Kp index is a 3-hour index that summarizes the global " +
                                                "planetary geomagnetic disturbance level. The index range from " +
                                                "0 to 9, where 0 is quiet and 9 severe storm. Currently, there are four "+
                                                "versions of the Kp indicated by the Status field."+
                                                "1=final Kp, 2=estimated Kp from SEC, 3=nowcasted Kp from Lund, 4=3-hour forecasted Kp from Lund"
                                                ;
    /**
     * Static and shared by every instance: setDefaultMeta and getEmptyMetaData set st and et anew
     * on each call before handing them to MetaData.
     */
    private static Calendar st                = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
    private static Calendar et                = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
    private static boolean cont               = true;
    /**
     * 1000 * 60 * 180 = 10,800,000 ms, the same 3-hour spacing that getLatestDatabaseObjects puts
     * between the eight values of a day.
     */
    private static long step                  = 1000 * 60 * (3 * 60);
    /**
     * Parallel to fieldUnits and fieldTypes; the two names follow the order in which write puts
     * the doubles after the timestamp.
     */
    private static String[] fieldNames        = {"Kp","Status"};
    private static String[] fieldUnits        = {"","" };
    private static String[] fieldTypes        = {"Double","Double"};

    private Kp k;
    private Vector kpv;

    /**
     * Only sets the gap marker; no data file is opened here.
     */
    public KpDB() {
        dataGapValue = dataGapValueDefinition;
    }

    /**
     * Sets the gap marker and builds k from the fixed first argument 1999L and the given value; no
     * file is opened.
     */
    public KpDB(double kp) {
        dataGapValue = dataGapValueDefinition;
        k = new Kp(1999L,kp);
    }

    /**
     * Opens baseDir + "KpDB.data" for reading and writing, then loads the metadata named "KpDB".
     * If that load throws IOException, default metadata is built from the first to the last
     * element of the vector, so the vector must then be non-empty, and in time order for the span
     * to be right.
     */
    public KpDB(Vector kpv) throws IOException {
        dataGapValue = dataGapValueDefinition;
        raf = new RandomAccessFile(baseDir + "KpDB.data","rw");
        this.kpv = kpv;
        try {
            meta = new MetaData("KpDB");
            isSet = true;
        } catch (IOException e) {
            System.err.println(e);
            System.out.println("Here we should handle the situation when no DB exists");
            try {
                meta = setDefaultMeta(((DatabaseObject) this.kpv.elementAt(0)).getDate(),
                                     ((DatabaseObject) this.kpv.elementAt(this.kpv.size()-1)).getDate());
                isSet = true;
            } catch(IOException e1) {
                System.err.println(e1);
                e1.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            System.err.println(e);
            e.printStackTrace();
        }
        // Reached on every path, including when ClassNotFoundException left isSet unchanged.
        store(this.kpv);
    }

    /**
     * Reads one 24-byte record in the order write used: the long timestamp, then two doubles.
     */
    public Object read() throws IOException {
        k = new Kp(raf.readLong(),raf.readDouble(),raf.readDouble());
        return k;
    }

    /**
     * The cast makes any object that is not a Kp throw ClassCastException before anything is
     * written.
     */
    public void write(Object k) throws IOException {
        this.k = (Kp) k;
        raf.writeLong((this.k.getDate()).getTime());
        raf.writeDouble(this.k.getKp());
        raf.writeDouble(this.k.getStatus());
    }

    public Date getDate(Object ob) {
        return (((Kp) ob).getDate());
    }

    /**
     * Downloads the listing, skips to the first line that starts with 1 or 2, and turns each later
     * line into eight records at 00, 03, ..., 21 UTC of that line's day. On an IO, number or parse
     * error the message is printed and the records gathered until then are still returned.
     */
    public Vector getLatestDatabaseObjects() {


        URLConnection con;
        BufferedReader in;
        String buf;
        Object k = null;
        // 240 = 30 days of eight values each.
        Vector kpv = new Vector(240);

        try {
            URL kpURL = new URL(dataProvider);
            con = kpURL.openConnection();
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));

            // Dates are rebuilt below as year-month-day joined by dashes, the form this Swedish
            // short date format reads; UTC keeps them from shifting with the local zone.
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,new Locale("sv", "SE"));
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar cal = Calendar.getInstance();
            // Giving cal the same UTC zone keeps the 3-hour additions in UTC.
            cal.setTimeZone(df.getTimeZone());
            buf = new String("");

            buf = in.readLine();

            // Header lines are passed over until a line begins with the first digit of a year.
            while (!buf.startsWith("1")&&!buf.startsWith("2")) {
                buf = in.readLine();
            }
            do {
                // Takes characters 0-3, 5-6 and 8-9, whatever separators sit at positions 4 and 7,
                // and joins them with dashes.
                Date ds = df.parse(buf.substring(0,4) + "-" + buf.substring(5,7) +
                                   "-" + buf.substring(8,10));
                for (int i = 0; i < 8; i++) {
                    // cal is reset to the day start on every pass, so the offset is i*3 hours from
                    // midnight and not added onto the previous value; i = 7 gives 21:00.
                    cal.setTime(ds);
                    cal.add(Calendar.HOUR,i*3);
                    double tmpKp;
                    // Each value is two characters wide: i = 0 reads columns 63-64 and i = 7 reads
                    // 77-78. A field "-1" equals the gap marker and becomes NaN; a blank field
                    // makes Double.valueOf throw NumberFormatException, which ends the parse.
                    if ((tmpKp = Double.valueOf(buf.substring(63+i*2,65+i*2).trim())) == dataGapValue)
                        tmpKp = Double.NaN;
                    k = new Kp(cal.getTime().getTime(),tmpKp);

                    kpv.addElement(k);
                }

            } while ((buf = in.readLine()) != null);
            kpv.trimToSize();
            in.close();
        } catch (IOException e) {
            System.err.println("URL Connection error: " + e);
        } catch (NumberFormatException e) {
            System.err.println("Number format error: " + e);
        } catch (ParseException e) {
            System.err.println("Parse error: " + e);
        }
        return kpv;
    }

    /**
     * Reads a local text file, skipping lines until one begins with 1 or 2; each line holds a
     * yyyy-MM-dd HH:mm:ss timestamp in characters 0-18 and the value from character 20 on. Lines
     * are gathered into chunks, and each chunk, including the shorter last one, is wrapped in an
     * ObjectTimeSeries and stored before the next one starts, so an error keeps the chunks stored
     * so far.
     */
    protected void importAscii(String f) {
        BufferedReader in = null;
        String buf;
        Object k = null;
        Vector kpv = new Vector(240);

        int chunkCounter = 0;
        int maxObjectsPerChunk = 100;
        try {
            // For continuous data a chunk holds as many objects as fit in 1 MiB; an object size of
            // 24 bytes would give 1048576 / 24 = 43690 per chunk, otherwise the limit stays 100.
            if (meta.getCont())
                maxObjectsPerChunk = (int) (1048576L/(new Kp(new Date()).getObjectSize()));

            in = new BufferedReader(new FileReader(f));
            buf = new String("");

            buf = in.readLine();

            while (buf != null&&!buf.startsWith("1")&&!buf.startsWith("2")) {
                buf = in.readLine();
            }
            while (buf != null) {
                while ((buf!=null)&&(chunkCounter < maxObjectsPerChunk)) {
                    chunkCounter++;

                    // Rebuilds the timestamp as "yyyy.MM.dd HH:mm:ss"; substring(17) runs to the
                    // end of the line, but parsing stops after the seconds digits at the separator
                    // in character 19, so the trailing value does not disturb the date.
                    String dateString = buf.substring(0,4) + "." + buf.substring(5,7) + "." + buf.substring(8,10) + " " +
                                        buf.substring(11,13) + ":" + buf.substring(14,16) + ":" + buf.substring(17);

                    SimpleDateFormat df = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.FULL,
                                                DateFormat.FULL,new Locale("sv", "SE"));
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                    df.applyPattern("yyyy.MM.dd HH:mm:ss");
                    Date date = df.parse(dateString,new ParsePosition(0));

                    Calendar cal = Calendar.getInstance();
                    cal.setTimeZone(df.getTimeZone());
                    cal.setTime(date);

                    double tmpKp;
                    String tmpS = buf.substring(20).trim();
                    // A literal "NaN" gives NaN directly; any other text goes through
                    // Double.valueOf.
                    if (tmpS.equals(new String("NaN")))
                        tmpKp = Double.NaN;
                    else
                        tmpKp = Double.valueOf(buf.substring(20).trim());

                    // The gap marker -1 is also stored as NaN.
                    if (tmpKp == dataGapValue)
                        tmpKp = Double.NaN;
                    k = new Kp(cal.getTime().getTime(),tmpKp);

                    kpv.addElement(k);
                    buf = in.readLine();
                } // End while under chunk limit
                kpv.trimToSize();
                ObjectTimeSeries kpS = new ObjectTimeSeries(kpv);
                if (!isSet())
                    System.out.println("MetaData for Kp is unavailable \nWill try to create it.");

                System.out.println("Storing:"+chunkCounter);
                // Stores the finished chunk; the vector and counter are then reset so the next
                // chunk starts empty.
                store(kpS);

                kpv = new Vector(240);
                chunkCounter = 0;
            } // End getting file
            in.close();
        } catch (IOException e) {
            System.err.println("IO error: " + e);
        } catch (NumberFormatException e) {
            System.err.println("Number format error: " + e);
        } catch (IllegalTimeSeriesException e) {
            System.err.println(e);
        } finally {
            // Also closed when an error ends the import
            if (in != null) try { in.close(); } catch (IOException e) {}
        }
    }

    /**
     * Sets the shared calendars to ds and de and clears milliseconds, so 12:00:00.750 becomes
     * 12:00:00.000, then builds MetaData with the full constructor, which may throw IOException.
     * Clearing has to follow setTime, which would otherwise bring the milliseconds back.
     */
    protected MetaData setDefaultMeta(Date ds, Date de) throws IOException {

        st.setTime(ds);
        st.clear(Calendar.MILLISECOND);
        et.setTime(de);
        et.clear(Calendar.MILLISECOND);

        return new MetaData(name,description,longDescription,st,et,cont,step,fieldNames,fieldUnits,fieldTypes);
    }

    /**
     * Same values as setDefaultMeta, but set through setMetaData on an empty MetaData, so no
     * IOException is declared.
     */
    protected MetaData getEmptyMetaData(Date ds, Date de) {
        MetaData m = new MetaData();
        st.setTime(ds);
        st.clear(Calendar.MILLISECOND);
        et.setTime(de);
        et.clear(Calendar.MILLISECOND);
        m.setMetaData(name, description, longDescription, st, et, cont, step, fieldNames,
                      fieldUnits, fieldTypes);
        return m;
    }

    public void myHello() {
        System.out.println("My KpDB Hello");
    }

    public void yourHello() {
        // Needs meta to be set, as the Vector constructor does.
        System.out.println("Your KpDB Hello: " + meta.getDescr());
    }
}
