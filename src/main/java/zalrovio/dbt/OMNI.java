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

/**
 * This class contains one record of OMNI data.
 * @see zalrovio.dbt.DatabaseObject
 * @see zalrovio.dbt.OMNIDB
 */
public class OMNI extends DatabaseObject implements Serializable {

    /**
     * Values per record. getData(), getDataSize() and toString() read this many entries, so every
     * data array needs at least 25 of them.
     */
    private static int numberOfIndexes = 25;

    private Date d;

    private double data[] = new double[numberOfIndexes];
    
    /**
     * Create empty OMNI object.
     */
    public OMNI() {

    }

    /**
     * Create an OMNI object with time set to <code>date</code> and all data NaN (missing).
     * @param date Date
     */
    public OMNI(java.util.Date date) {
        d = date;
        for (int i=0;i<numberOfIndexes;i++) data[i] = Double.NaN;
    }

    /**
     * Create an OMNI object with time set to <code>date</code> and data 
     * to <code>data</code>. 
     * @param date Date
     * @param data OMNI average data
     */
    public OMNI(java.util.Date date, double[] data) {
        d = date;
	// The values are copied, so later changes to the caller's array do not show up in this record.
	System.arraycopy(data, 0, this.data, 0, numberOfIndexes);
    }

    /**
     * Create an OMNI object with time set to <code>date</code> and data 
     * to <code>data</code>. 
     * @param date Date in milliseconds
     * @param data OMNI average data
     */
    public OMNI(long date, double[] data) {
        this.d = new Date(date);
        this.data = data;
    }

 
    /**
     * Get the number of data indexes in OMNI.
     */
    public int getNumberOfDataIndexes() {
        return numberOfIndexes;
    }

    /**
     * Get the time of this record.
     * @return The time 
     */
    public Date getDate() {
        return d;
    }

    /**
     * Get all data indexes.
     * @return OMNI data values
     */
    public Vector getData() {
	Vector alla=new Vector(numberOfIndexes);
	for (int i=0;i<numberOfIndexes;i++) {
	    alla.addElement(new Double(data[i]));
	}
        return alla;
    }

    /**
     * Get one data index.
     * @return OMNI data value
     */
    public double getData(int index) {
        // Valid indexes run from 0 to 24 for a full record.
        return data[index];
    }

    /**
     * Get the size of the record in number of bytes.
     * @return record size
     */
    public long getDataSize() throws IOException {
	// Size is 8 bytes for the time plus 8 per value: 8 + 25 * 8 = 208 bytes. A null date throws
	// NullPointerException.
	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	DataOutputStream dos = new DataOutputStream(baos);
	dos.writeLong(d.getTime());
	for (int i=0;i<numberOfIndexes;i++) {
            dos.writeDouble(data[i]);
	}
	dos.flush();
        return baos.size();
    }

    /**
     * Set the time
     * @param date Date in UTC
     */
    public void setDate(Date date) {
        this.d = date;
    }

    /**
     * Set the time
     * @param date Date in UTC in milliseconds
     */
    public void setDate(long date) {
        this.d = new Date(date);
    }

    /**
     * Set the OMNI data
     * @param data OMNI data values
     */
    public void setData(double[] data) {
        this.data = data;
    }

    /**
     * Set one OMNI data index
     * @param data OMNI data value
     * @param index of data element 
     */
    public void setData(double data, int index) {
        this.data[index] = data;
    }

    public String toString() {
	// Printed in GMT. Calendar months start at 0, hence the +1 below.
	Calendar g = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	g.clear(Calendar.MILLISECOND);
	g.setTime(d);
	NumberFormat doFormat = NumberFormat.getInstance();
    doFormat.setMinimumIntegerDigits(2);    
    // Fields are padded to two digits; 5 March 2001 07:00:00 prints as "2001 03 05 07 00 00",
    // followed by the 25 values.
    StringBuffer Ostr = new StringBuffer(g.get(Calendar.YEAR)+" "+doFormat.format(g.get(Calendar.MONTH)+1)+" "+doFormat.format(g.get(Calendar.DAY_OF_MONTH))+" "+doFormat.format(g.get(Calendar.HOUR_OF_DAY))+" "+doFormat.format(g.get(Calendar.MINUTE))+" "+doFormat.format(g.get(Calendar.SECOND)));
	for (int i=0;i<numberOfIndexes;i++) {
	    Ostr.append(" "+Double.toString(data[i]));
	}
	return Ostr.toString();
    }   

} // OMNI
