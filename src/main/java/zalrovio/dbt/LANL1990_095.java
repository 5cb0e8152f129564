/*
 * Holds one record of a Date and ten doubles, with missing values kept as NaN. The constructors
 * either fill all ten with NaN, copy the first ten from an array, or keep the given array itself;
 * setData(double[]) also keeps the caller's array. getDataSize writes the record as a long and ten
 * doubles to measure it, and toString prints the date in GMT followed by the values.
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

public class LANL1990_095 extends DatabaseObject implements Serializable {
    
    /**
     * Static, so every record has this many values: the ten fields that LANL1990_095DB reads and
     * writes.
     */
    private static int numberOfIndexes = 10;
    private Date d;
    private double[] data = new double[numberOfIndexes];

    public LANL1990_095() { }

    /**
     * NaN in every slot marks all ten values as missing until they are set.
     */
    public LANL1990_095(Date d) {
        this.d = d;
        for (int i=0; i<data.length; i++)
            data[i] = Double.NaN;
    }
    
    /**
     * The first numberOfIndexes values are copied, so the array needs at least that many entries
     * and later changes to it do not show up in this record.
     */
    public LANL1990_095(Date d, double[] value) {
        this.d = d;
        System.arraycopy(value, 0, data, 0, numberOfIndexes);
    }
    
    /**
     * Keeps the given array rather than copying it, so later changes to it show in this record;
     * index 9 must exist for getData, getDataSize and toString.
     */
    public LANL1990_095(long d, double[] value) {
        this.d = new Date(d);
        data = value;
    }

    public int getNumberOfDataIndexes() {
        return numberOfIndexes;
    }

    public Date getDate() {
        return d;
    }
    
    /**
     * Boxes each value into a Double, in index order.
     */
    public Vector getData() {
        Vector d = new Vector(numberOfIndexes);
        for (int i=0; i<numberOfIndexes; i++)
            d.addElement(new Double(data[i]));
        return d;
    }
    
    public double getData(int index) {
        return data[index];
    }
    
    /**
     * Measures the bytes a long and ten doubles take: 8 + 10 * 8 = 88.
     */
    public long getDataSize() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream daos = new DataOutputStream(baos);
        daos.writeLong(d.getTime());
        for (int i=0; i < numberOfIndexes; i++)
            daos.writeDouble(data[i]);
        daos.flush();
        return baos.size();
    }

    public void setDate(Date date) {
        d = date;
    }

    public void setDate(long dateinms) {
        d = new Date(dateinms);
    }

    /**
     * The caller's array is kept, not copied.
     */
    public void setData(double[] value) {
        data = value;
    }

    public void setData(double value, int index) {
        data[index]=value;
    }

    public String toString() {

        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        now.clear(Calendar.MILLISECOND);
        now.setTime(d);
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumIntegerDigits(2);
        // Calendar months start at 0, hence the +1; nf pads to two digits, so a time of 05:04:09
        // prints as "05 04 09" after the year, month and day.
        StringBuffer rv = new StringBuffer(now.get(Calendar.YEAR)+" "+
                                           nf.format(now.get(Calendar.MONTH) + 1) + " " +
                                           nf.format(now.get(Calendar.DATE))+" "+
                                           nf.format(now.get(Calendar.HOUR_OF_DAY)) + " " +
                                           nf.format(now.get(Calendar.MINUTE)) + " " +
                                           nf.format(now.get(Calendar.SECOND)));

        // Each value follows after a single space, in index order.
        for (int i=0; i<numberOfIndexes; i++)
            rv.append(" " + Double.toString(data[i]));

        return rv.toString();
    }
}
