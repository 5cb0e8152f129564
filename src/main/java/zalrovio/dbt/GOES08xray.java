/*
 * Holds one GOES-08 X-ray sample: a timestamp and three doubles for the short band, the long band
 * and longitude. The values are available by name, as a Vector, or by index through getData(int),
 * all in that one order. toString prints them after the UTC date and time on a single
 * space-separated line.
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

public class GOES08xray extends DatabaseObject implements Serializable {
	/**
	 * Must equal the number of cases in getData(int) and of elements added by getData().
	 */
	private static int numberOfIndexes = 3;
	private Date d;
	private double shortXR, longXR, longitude;

	/**
	 * Leaves d null, so getDataSize and toString throw NullPointerException until setDate is
	 * called.
	 */
	public GOES08xray() {
	}

	public GOES08xray(Date d) {
		this.d = d;
		shortXR = Double.NaN;
		longXR = Double.NaN;
		longitude = Double.NaN;
	}

	public GOES08xray(Date d,double shortXR, double longXR, double longitude) {
		this.d = d;
		this.shortXR = shortXR;
		this.longXR = longXR;
		this.longitude = longitude;
	}

	public GOES08xray(long ds,double shortXR,double longXR,double longitude) {
		this(new Date(ds),shortXR,longXR,longitude);
	}

	/**
	 * m needs at least three elements; any beyond index 2 are ignored.
	 */
	public GOES08xray(Date d,double[] m) {
		this(d,m[0],m[1],m[2]);
	}

	public double getShortXR() {
		return shortXR;	
	}

	public double getLongXR() {
		return longXR;	
	}

	public double getLongitude() {
		return longitude;	
	}

	public Date getDate() {
		return d;	
	}

	public Vector getData() { // Return the data values
		Vector v = new Vector(numberOfIndexes);
		v.addElement(new Double(shortXR));
		v.addElement(new Double(longXR));
		v.addElement(new Double(longitude));
		return v;
	}

	/**
	 * Always 32 bytes, 8 for the date and 8 for each double, whatever the values.
	 */
	public long getDataSize() throws IOException { // Return the length of the data in bytes
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeLong(d.getTime());
		dos.writeDouble(shortXR);
		dos.writeDouble(longXR);
		dos.writeDouble(longitude);
		dos.flush();
		return bos.size();
	}

	public void setDate(Date d) {
		this.d = d;
	}

	public void setDate(long ds) {
		d = new Date(ds);
	}

	public void setShortXR(double shortXR) {
		this.shortXR = shortXR;
	}

	public void setLongXR(double longXR) {
		this.longXR = longXR;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getNumberOfDataIndexes() {
		return numberOfIndexes;
	}

	/**
	 * Any index outside 0 to 2 prints a message and returns NaN, so getData(3) gives NaN.
	 */
	public double getData(int index) {
		double returnValue = Double.NaN;
		switch (index) {
			case 0:
				returnValue = shortXR;
				break;
			case 1:
				returnValue = longXR;
				break;
			case 2:
				returnValue = longitude;
				break;
			default:
				System.out.println("Index out of bounds for GOES08xray");
		}
		return returnValue;
	}

	public String toString() { // Output the whole GOES08xray object to a single line string
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.clear(Calendar.MILLISECOND);
		cal.setTime(d);
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(2);
		// Calendar.MONTH counts from 0, hence the +1; with two minimum digits, month index 2
		// prints as 03 and a minute of 5 as 05.
		return cal.get(Calendar.YEAR) +" "+
				nf.format(cal.get(Calendar.MONTH)+1) +" "+
				nf.format(cal.get(Calendar.DAY_OF_MONTH)) +" "+
				nf.format(cal.get(Calendar.HOUR_OF_DAY)) +" "+
				nf.format(cal.get(Calendar.MINUTE)) +" "+
				nf.format(cal.get(Calendar.SECOND)) +" "+
				Double.toString(shortXR) +" "+
				Double.toString(longXR) +" "+
				Double.toString(longitude);
	}
}
