/*
 * Holds one GOES-10 particle sample: a timestamp and ten doubles named p1, p5, p10, p30, p50,
 * p100, e06, e2, e4 and longitude. Those ten values keep one fixed order across the array
 * constructor, getData(), getData(int), getDataSize and toString, so index 0 is always p1 and
 * index 9 is longitude. getDataSize reports the bytes a DataOutputStream needs for the date and
 * the ten values. toString gives a single line with the UTC date and time first.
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

public class GOES10part extends DatabaseObject implements Serializable {
	/**
	 * Must match the ten cases of getData(int) and the ten elements of getData().
	 */
	private static int numberOfIndexes = 10;
	private Date d;
	private double p1, p5, p10, p30, p50, p100, e06, e2, e4, longitude;

	/**
	 * d stays null and every value is 0.0, so getDataSize and toString throw NullPointerException
	 * until a date is set.
	 */
	public GOES10part() {
	}

	/**
	 * Unlike the no-arg constructor, this marks every value NaN.
	 */
	public GOES10part(Date d) {
		this.d = d;
		p1 = Double.NaN;
		p5 = Double.NaN;
		p10 = Double.NaN;
		p30 = Double.NaN;
		p50 = Double.NaN;
		p100 = Double.NaN;
		e06 = Double.NaN;
		e2 = Double.NaN;
		e4 = Double.NaN;
		longitude = Double.NaN;
	}

	public GOES10part(Date d,double p1,double p5,double p10,double p30,double p50,double p100,double e06,double e2,double e4,double longitude) {
		this.d = d;
		this.p1 = p1;
		this.p5 = p5;
		this.p10 = p10;
		this.p30 = p30;
		this.p50 = p50;
		this.p100 = p100;
		this.e06 = e06;
		this.e2 = e2;
		this.e4 = e4;
		this.longitude = longitude;
	}

	public GOES10part(long ds,double p1,double p5,double p10,double p30,double p50,double p100,double e06,double e2,double e4,double longitude) {
		this(new Date(ds),p1,p5,p10,p30,p50,p100,e06,e2,e4,longitude);
	}

	/**
	 * m needs at least ten elements, taken in index order with p1 first and longitude last; a
	 * shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public GOES10part(Date d,double[] m) {
		this(d,m[0],m[1],m[2],m[3],m[4],m[5],m[6],m[7],m[8],m[9]);
	}

	public double getP1() { return p1; }
	public double getP5() { return p5; }
	public double getP10() { return p10; }
	public double getP30() { return p30; }
	public double getP50() { return p50; }
	public double getP100() { return p100; }
	public double getE06() { return e06; }
	public double getE2() { return e2; }
	public double getE4() { return e4; }
	public double getLongitude() { return longitude; }
	public Date getDate() { return d; }

	public Vector getData() { // Return the data values
		Vector v = new Vector(numberOfIndexes);
		v.addElement(new Double(p1));
		v.addElement(new Double(p5));
		v.addElement(new Double(p10));
		v.addElement(new Double(p30));
		v.addElement(new Double(p50));
		v.addElement(new Double(p100));
		v.addElement(new Double(e06));
		v.addElement(new Double(e2));
		v.addElement(new Double(e4));
		v.addElement(new Double(longitude));
		return v;
	}

	/**
	 * Always 88 bytes, 8 for the date and 8 for each of the ten doubles.
	 */
	public long getDataSize() throws IOException { // Return the length of the data in bytes
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeLong(d.getTime());
		dos.writeDouble(p1);
		dos.writeDouble(p5);
		dos.writeDouble(p10);
		dos.writeDouble(p30);
		dos.writeDouble(p50);
		dos.writeDouble(p100);
		dos.writeDouble(e06);
		dos.writeDouble(e2);
		dos.writeDouble(e4);
		dos.writeDouble(longitude);
		dos.flush();
		return bos.size();
	}

	public void setDate(Date d) { this.d = d; }
	public void setDate(long ds) { d = new Date(ds); }
	public void setP1(double p1) { this.p1 = p1; }
	public void setP5(double p5) { this.p5 = p5; }
	public void setP10(double p10) { this.p10 = p10; }
	public void setP30(double p30) { this.p30 = p30; }
	public void setP50(double p50) { this.p50 = p50; }
	public void setP100(double p100) { this.p100 = p100; }
	public void setE06(double e06) { this.e06 = e06; }
	public void setE2(double e2) { this.e2 = e2; }
	public void setE4(double e4) { this.e4 = e4; }
	public void setLongitude(double longitude) { this.longitude = longitude; }

	public int getNumberOfDataIndexes() {
		return numberOfIndexes;
	}

	/**
	 * Index 0 gives p1 and 9 gives longitude; anything else, such as -1 or 10, prints a message
	 * and returns NaN.
	 */
	public double getData(int index) {
		double returnValue = Double.NaN;
		switch (index) {
			case 0:
				returnValue = p1;
				break;
			case 1:
				returnValue = p5;
				break;
			case 2:
				returnValue = p10;
				break;
			case 3:
				returnValue = p30;
				break;
			case 4:
				returnValue = p50;
				break;
			case 5:
				returnValue = p100;
				break;
			case 6:
				returnValue = e06;
				break;
			case 7:
				returnValue = e2;
				break;
			case 8:
				returnValue = e4;
				break;
			case 9:
				returnValue = longitude;
				break;
			default:
				System.out.println("Index out of bounds for GOES-10");
		}
		return returnValue;
	}

	public String toString() { // Output the whole GOES10part object to a single line string
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		cal.clear(Calendar.MILLISECOND);
		cal.setTime(d);
		// The formatter follows the default locale; with two minimum integer digits, a second of 7
		// prints as 07.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(2);
		// Calendar.MONTH counts from 0, hence the +1, so month index 0 prints as 01.
		return cal.get(Calendar.YEAR) +" "+
				nf.format(cal.get(Calendar.MONTH)+1) +" "+
				nf.format(cal.get(Calendar.DAY_OF_MONTH)) +" "+
				nf.format(cal.get(Calendar.HOUR_OF_DAY)) +" "+
				nf.format(cal.get(Calendar.MINUTE)) +" "+
				nf.format(cal.get(Calendar.SECOND)) +" "+
				Double.toString(p1) +" "+
				Double.toString(p5) +" "+
				Double.toString(p10) +" "+
				Double.toString(p30) +" "+
				Double.toString(p50) +" "+
				Double.toString(p100) +" "+
				Double.toString(e06) +" "+
				Double.toString(e2) +" "+
				Double.toString(e4) +" "+
				Double.toString(longitude);
	}
}
