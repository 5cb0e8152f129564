/*
 * Holds one time-stamped record of four magnetic field values, three components and a total. The
 * values can be read by name, as a Vector, or by index 0 to 3 in that same order. getDataSize
 * measures the binary form of a timestamp plus the four doubles, and toString prints a
 * space-separated UTC line.
 */
package zalrovio.dbt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class ACEmagHourly extends DatabaseObject implements Serializable {
    /**
     * Number of indexes that getData(int) accepts, and the initial capacity of the Vector built by
     * getData().
     */
    private static int numberOfIndexes = 4;

    private Date d;
    private double bx;
    private double by;
    private double bz;
    private double bt;

    public ACEmagHourly() {

    }

    /**
     * Sets all four values to NaN, meaning missing.
     */
    public ACEmagHourly(Date d) {
        this.d = d;
        this.bx = Double.NaN;
        this.by = Double.NaN;
        this.bz = Double.NaN;
        this.bt = Double.NaN;
    }

    /**
     * Takes indexes 0 to 3 in getData(int) order and ignores any further array entries.
     */
    public ACEmagHourly(Date d, double[] magneticData) {
        this.d = d;
        this.bx = magneticData[0];
        this.by = magneticData[1];
        this.bz = magneticData[2];
        this.bt = magneticData[3];
    }

    public ACEmagHourly(Date d, double bx, double by, double bz, double bt) {
        this.d = d;
        this.bx = bx;
        this.by = by;
        this.bz = bz;
        this.bt = bt;
    }

    /**
     * Takes the timestamp as milliseconds since the epoch.
     */
    public ACEmagHourly(long millisecs, double bx, double by, double bz, double bt) {
        this(new Date(millisecs), bx, by, bz, bt);
    }

    public double getBx() {
        return bx;
    }

    public double getBy() {
        return by;
    }

    public double getBz() {
        return bz;
    }

    public double getBt() {
        return bt;
    }

    public Date getDate() {
        return d;
    }

    public Vector getData() {
        Vector allData = new Vector(numberOfIndexes);
        allData.addElement(new Double(bx));
        allData.addElement(new Double(by));
        allData.addElement(new Double(bz));
        allData.addElement(new Double(bt));
        return allData;
    }

    /**
     * 8 bytes for the timestamp plus 8 for each of the four doubles gives 40. The date must be set
     * first, because d.getTime() is called.
     */
    public long getDataSize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeLong(d.getTime());
        dos.writeDouble(bx);
        dos.writeDouble(by);
        dos.writeDouble(bz);
        dos.writeDouble(bt);
        dos.flush();
        return (baos.size());
    }

    public void setDate(Date d) {
        this.d = d;
    }

    public void setDate(long millisecs) {
        this.d = new Date(millisecs);
    }

    public void setBx(double bx) {
        this.bx = bx;
    }

    public void setBy(double by) {
        this.by = by;
    }

    public void setBz(double bz) {
        this.bz = bz;
    }

    public void setBt(double bt) {
        this.bt = bt;
    }

    public int getNumberOfDataIndexes() {
        return this.numberOfIndexes;
    }

    /**
     * Any index other than 0 to 3 prints a message and yields 0.0.
     */
    public double getData(int index) {
        switch (index) {
            case 0:
                return bx;
            case 1:
                return by;
            case 2:
                return bz;
            case 3:
                return bt;
            default:
                System.out.println("Index out of bounds for ACE");
                return 0.0;
        }
    }

    /**
     * Prints the UTC year; then the month plus 1, since Calendar months start at 0; then day,
     * hour, minute and second, each padded to at least two digits by NumberFormat; then Bx, By, Bz
     * and Bt, all separated by spaces.
     */
    public String toString() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear(Calendar.MILLISECOND);
        utc.setTime(d);
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumIntegerDigits(2);
        return utc.get(Calendar.YEAR) + " " + numberFormat.format(utc.get(Calendar.MONTH) + 1) + " " +
               numberFormat.format(utc.get(Calendar.DAY_OF_MONTH)) + " " +
               numberFormat.format(utc.get(Calendar.HOUR_OF_DAY)) + " " +
               numberFormat.format(utc.get(Calendar.MINUTE)) + " " +
               numberFormat.format(utc.get(Calendar.SECOND)) + " " +
               Double.toString(bx) + " " + Double.toString(by) + " " + Double.toString(bz) + " " +
               Double.toString(bt);
    }
}
