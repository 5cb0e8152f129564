/*
 * Stores LANL1990_095 records in baseDir + "LANL1990_095DB.data" as fixed 88-byte records: a long
 * timestamp and then the ten values in fieldNames order, written by write and read back by read.
 * The Vector constructor opens that file, loads the metadata or builds it from the first and last
 * element's dates, and stores the vector. getLatestDatabaseObjects makes 240 records itself
 * instead of fetching them. -999 marks a missing value, and setDefaultMeta and getEmptyMetaData
 * reuse the static calendars st and et.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class LANL1990_095DB extends Database {

    private static String cName = "LANL1990_095";
    private static final double dataGapValueDefinition = -999;

    /**
     * One -999 per field, in fieldNames order.
     */
    private static double[] dataGapValues = {-999,-999,-999,-999,-999,-999,-999,-999,-999,-999};


    private static String  name               = cName+"DB";
    private static String  description        = "LANL 1990-095 data";
    private static String  longDescription    = "The LANL 1990-095 data set contain several different parameters"+
                                                " with a one hour resolution. This data set is only a subset of "+
                                                "the full LANL set. This data set contain the geosynchronous "+
                                                "electron flux for the following energy levels:"+
                                                "21.6-28.9 eV, 87-114 eV, 0.793-1.04 keV, "+
                                                "9.23-12.14 keV, 75-105 keV, 0.75-1.1 MeV, "+
                                                "and 7.8-10.8 MeV."+
                                                "The latitude, longitude, and radius are also included.";
    /**
     * Static: every call to setDefaultMeta or getEmptyMetaData sets these shared calendars anew.
     */
    private static Calendar st                = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
                                                                                 new Locale("sv", "SE"));
    private static Calendar et                = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
                                                                                 new Locale("sv", "SE"));
    private static boolean cont               = true;
    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one record per hour.
     */
    private static long step                  = 1000 * 60 * 60;
    /**
     * This order is the on-disk order of the doubles after the timestamp; fieldUnits and
     * fieldTypes follow it entry for entry.
     */
    private static String[] fieldNames        = {"Latitude","Longitude","Radius",
                                                 "E21.6-28.9 eV","E87-114 eV","E0.793-1.04 keV",
                                                 "E9.23-12.14 keV","E75-105 keV","E0.75-1.1 MeV",
                                                 "E7.8-10.8 MeV"};
    private static String[] fieldUnits        = {"degrees north","degrees east","Re",
                                                 "1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)",
                                                 "1/(cm^2 s sr)","1/(cm^2 s sr)","1/(cm^2 s sr)",
                                                 "1/(cm^2 s sr)"};
    private static String[] fieldTypes        = {"Double","Double","Double","Double","Double",
                                                 "Double","Double","Double","Double","Double"};

    /**
     * Taken from fieldNames, so it is 10; read and write loop over it, so changing the field list
     * changes the record length and an existing data file no longer lines up.
     */
    private static int numOfFields = fieldNames.length;

    private LANL1990_095 data;
    private Vector vec;

    /**
     * Only sets the gap marker; no data file is opened.
     */
    public LANL1990_095DB() {
        dataGapValue = dataGapValueDefinition;
    }

    /**
     * @param i Not used for anything. Just there to be different.
     */
    public LANL1990_095DB(int i) {
        dataGapValue = dataGapValueDefinition;
    }

    /**
     * Same flow as the KpDB Vector constructor: open the data file, load the metadata by name, and
     * on IOException build default metadata from the vector, which must then be non-empty.
     */
    public LANL1990_095DB(Vector v) throws IOException {

        dataGapValue = dataGapValueDefinition;
        vec = v;
        raf = new RandomAccessFile(baseDir + cName + "DB.data", "rw");
        try {
            meta = new MetaData(cName+"DB");
            isSet = true;
        } catch (IOException e) {
            System.err.println(e);
            System.out.println("Here we should handle the situation when no DB exists");
            try {
                meta = setDefaultMeta(((DatabaseObject) vec.elementAt(0)).getDate(),
                                      ((DatabaseObject) vec.elementAt(vec.size()-1)).getDate());
                isSet = true;
            } catch(IOException e1) {
                System.err.println(e1);
                e1.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            System.err.println(e);
            e.printStackTrace();
        }
        // Runs on every path, including when ClassNotFoundException left isSet unchanged.
        store(vec);
    }

    /**
     * Reads the timestamp and then numOfFields doubles into a new array, which the record keeps
     * without copying.
     */
    public Object read() throws IOException {

        long l = raf.readLong();
        double[] d = new double[numOfFields];

        for (int i=0; i<numOfFields; i++)
            d[i] = raf.readDouble();

        data = new LANL1990_095(l,d);
        return data;
    }

    public void myHello() {
        System.out.println("My" + cName + "DB Hello");
    }

    /**
     * Objects that are not LANL1990_095 throw ClassCastException; the ten values follow the
     * timestamp in index order, the order read expects.
     */
    public void write(Object ob) throws IOException {
        data = (LANL1990_095) ob;
        raf.writeLong(((data.getDate()).getTime()));
        for (int i = 0; i < numOfFields; i++)
            raf.writeDouble(data.getData(i));
    }

    public Date getDate(Object ob) {
        return (((LANL1990_095) ob).getDate());
    }

    /**
     * For the moment this generates it's own latest observations. Not from any external source.
     */
    public Vector getLatestDatabaseObjects() {

        // Starts from the current time with values 1 to 10, adds a record, then moves 10 days on;
        // record i is dated i * 10 days after now, so the last of the 240 lies 2390 days ahead.
        Vector obs = new Vector(24);
        Date date = new Date();
        double[] data = new double[numOfFields];
        for (int i=0; i<numOfFields; i++)
            data[i] = i+1;
        LANL1990_095 lanl = new LANL1990_095(date,data);

        for (int i=0; i < 240 ; i++) {
            obs.addElement(lanl);
            // Copying first gives each record its own Date; setDate changes the object in place,
            // so without the copy the record already added would move as well.
            date = new Date(date.getTime());
            // A day number past the month's end rolls over: the 25th plus 10 in a 31-day month
            // gives the 4th of the next month.
            date.setDate(date.getDate()+10);
            lanl = new LANL1990_095(date,data);
            lanl.setData(data);
        }
        obs.trimToSize();
        return obs;
    }

    /**
     * Milliseconds are cleared after setTime so that start and end fall on whole seconds; this
     * form may throw IOException from MetaData.
     */
    protected MetaData setDefaultMeta(Date ds, Date de) throws IOException {
        st.setTime(ds);
        st.clear(Calendar.MILLISECOND);
        et.setTime(de);
        et.clear(Calendar.MILLISECOND);

        return new MetaData(name,description,longDescription,st,et,cont,step,fieldNames,fieldUnits,fieldTypes);
    }

    /**
     * Same values as setDefaultMeta, but set through setMetaData on an empty MetaData, with no
     * IOException.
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
}
