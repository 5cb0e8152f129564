/*
 * Holds one time-stamped record of solar wind magnetic field values: three components, a total,
 * and a latitude and longitude. The six values can be read by name, as a Vector in a fixed order,
 * or by index 0 to 5 in that same order, and the array constructor uses the same order.
 * getDataSize measures the binary form of the timestamp followed by the six doubles, and toString
 * prints a space-separated UTC text line.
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

public class ACEmag extends DatabaseObject implements Serializable {
    /**
     * Number of values that getData(int) serves, and the initial capacity of the Vector built by
     * getData().
     */
    private static int numberOfIndexes = 6;

    private Date d;
    private double bx;
    private double by;
    private double bz;
    private double bt;
    private double latitude;
    private double longitude;


    public ACEmag() {

    }

    /**
     * Marks every value as missing with NaN, so only the timestamp is known.
     */
    public ACEmag(Date d) {
        this.d = d;
        this.bx = Double.NaN;
        this.by = Double.NaN;
        this.bz = Double.NaN;
        this.bt = Double.NaN;
        this.latitude = Double.NaN;
        this.longitude = Double.NaN;
    }

    /**
     * Reads indexes 0 to 5 in the order getData(int) returns them, so the array needs at least six
     * entries.
     */
    public ACEmag(Date d, double[] magneticData) {
        this.d = d;
        this.bx = magneticData[0];
        this.by = magneticData[1];
        this.bz = magneticData[2];
        this.bt = magneticData[3];
        this.latitude = magneticData[4];
        this.longitude = magneticData[5];
    }

    public ACEmag(Date d, double bx, double by, double bz, double bt, double latitude, double longitude) {
        this.d = d;
        this.bx = bx;
        this.by = by;
        this.bz = bz;
        this.bt = bt;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Takes the timestamp as milliseconds since the epoch.
     */
    public ACEmag(long millisecs, double bx, double by, double bz, double bt, double latitude, double longitude) {
        this(new Date(millisecs), bx, by, bz, bt, latitude, longitude);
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

    public double getLat() {
        return latitude;
    }

    public double getLong() {
        return longitude;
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
        allData.addElement(new Double(latitude));
        allData.addElement(new Double(longitude));
        return allData;
    }

    /**
     * Writes the record through a DataOutputStream into memory and counts the bytes: 8 for the
     * long timestamp plus 8 for each of the six doubles gives 56. The date must be set, because
     * d.getTime() is called.
     */
    public long getDataSize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        dos.writeLong(d.getTime());
        dos.writeDouble(bx);
        dos.writeDouble(by);
        dos.writeDouble(bz);
        dos.writeDouble(bt);
        dos.writeDouble(latitude);
        dos.writeDouble(longitude);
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

    public void setLat(double latitude) {
        this.latitude = latitude;
    }

    public void setLong(double longitude) {
        this.longitude = longitude;
    }

    public int getNumberOfDataIndexes() {
        return this.numberOfIndexes;
    }

    /**
     * An index outside 0 to 5 prints a message and returns 0.0 instead of throwing.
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
            case 4:
                return latitude;
            case 5:
                return longitude;
            default:
                System.out.println("Index out of bounds for ACE");
                return 0.0;
        }
    }

    /**
     * Prints year, month, day, hour, minute and second in UTC, then the six values, all separated
     * by spaces. The month gets 1 added because Calendar months start at 0. The year is
     * concatenated directly, while the other date fields go through NumberFormat with at least two
     * integer digits, so month index 4 prints as 05 and minute 9 as 09.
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
                Double.toString(bt) + " " + Double.toString(latitude) + " " + Double.toString(longitude);
    }
}
