/*
 * Holds one timestamped sample of nine particle readings plus a longitude, reachable by named
 * getters and setters, by index 0 to 9, as a Vector of Doubles, and as a space-separated text line
 * in UTC. The value order is the same in getData(int), getData(), the array constructor,
 * getDataSize and toString: p1, p5, p10, p30, p50, p100, e06, e2, e4, longitude.
 */
package zalrovio.dbt;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
  *
  * The GOES08part class is the class handling the GOES-08  data in the database.
  *
  * @see Database
  */

public class GOES08part extends DatabaseObject implements java.io.Serializable {



    /** Measurements from each of the nine particle detectors.
      */

    private Date d;
    private double p1,p5,p10,p30,p50,p100,e06,e2,e4;
    private double longitude;
    /**
     * Count of indexed values including longitude, returned by getNumberOfDataIndexes and used as
     * the Vector capacity.
     */
    private static int numberOfIndexes = 10;


    /**
     * Leaves the date null and every value 0.0; the date must be set before getDataSize or
     * toString, both of which dereference it.
     */
    public GOES08part() {}

	
    public GOES08part(Date d, double p1, double p5, double p10, double p30,
		      double p50, double p100, double e06, double e2, double e4,
		      double longitude) {
	this.d    = d;
	this.p1   = p1;
	this.p5   = p5;
	this.p10  = p10;
	this.p30  = p30;
	this.p50  = p50;
	this.p100 = p100;
	this.e06  = e06;
	this.e2   = e2;
	this.e4   = e4;
	this.longitude = longitude;
    }

    public GOES08part(long millisdate, double p1, double p5, double p10, double p30,
		      double p50, double p100, double e06, double e2, double e4,
		      double longitude) {
	this(new Date(millisdate),p1,p5,p10,p30,p50,p100,e06,e2,e4,longitude);
    }

    /**
     * Takes values in index order; the array needs at least ten elements, index 9 being longitude,
     * or ArrayIndexOutOfBoundsException is thrown, and any extra elements are ignored.
     */
    public GOES08part(Date d, double[] values) {
	this(d,values[0],values[1],values[2],values[3],values[4],values[5],values[6],
	     values[7],values[8],values[9]);
    }


    /**
     * Every value starts as NaN, the same value getData(int) returns for a bad index.
     */
    public GOES08part(Date d) {
	this.d = d;
	this.p1   = Double.NaN;
	this.p5   = Double.NaN;
	this.p10  = Double.NaN;
	this.p30  = Double.NaN;
	this.p50  = Double.NaN;
	this.p100 = Double.NaN;
	this.e06  = Double.NaN;
	this.e2   = Double.NaN;
	this.e4   = Double.NaN;
	this.longitude = Double.NaN;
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

    public Date getDate() {
	return d;
    }

    public Vector getData() {
	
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
     * Measures the binary record by writing it into a memory buffer: an 8-byte long for the date
     * plus ten 8-byte doubles, so the result is 88 bytes.
     */
    public long getDataSize() throws java.io.IOException {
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

    public void setDate(Date d) {
	this.d = d;
    }

    public void setDate(long millisdate) {
	this.d = new Date(millisdate);
    }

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

    public int getNumberOfDataIndexes() { return numberOfIndexes; }

    /**
     * Maps 0 to 9 onto the fields in the order above; any other index prints a message and falls
     * through to NaN, which callers cannot tell apart from a NaN reading.
     */
    public double getData(int index) {

	switch(index) {

	case 0 :
	    return p1;
	case 1 :
	    return p5;
	case 2 :
	    return p10;
	case 3 :
	    return p30;
	case 4 :
	    return p50;
	case 5 :
	    return p100;
	case 6 :
	    return e06;
	case 7 : 
	    return e2;
	case 8 : 
	    return e4;
	case 9 :
	    return longitude;
	default :
	    System.out.println("Index out of bounds for GOES-08");
	}

	return Double.NaN;

    }

	

    /**
     * One line: year, then month, day, hour, minute and second in UTC padded to two digits, then
     * the ten values through Double.toString. Example: 2001-03-05 07:04:09 UTC gives "2001 03 05
     * 07 04 09" followed by the values.
     */
    public String toString() {
	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	cal.clear(Calendar.MILLISECOND);
	cal.setTime(d);
	NumberFormat nf = NumberFormat.getInstance();
	// The two-digit padding applies to month through second; the year is appended directly without
	// this formatter.
	nf.setMinimumIntegerDigits(2);
	return new StringBuffer().append(cal.get(Calendar.YEAR)).append(" ")
	    .append(nf.format(cal.get(Calendar.MONTH) + 1)).append(" ")
	    .append(nf.format(cal.get(Calendar.DATE))).append(" ")
	    .append(nf.format(cal.get(Calendar.HOUR_OF_DAY))).append(" ")
	    .append(nf.format(cal.get(Calendar.MINUTE))).append(" ")
	    .append(nf.format(cal.get(Calendar.SECOND))).append(" ")
	    .append(Double.toString(p1)).append(" ").append(Double.toString(p5))
	    .append(" ").append(Double.toString(p10)).append(" ")
	    .append(Double.toString(p30)).append(" ").append(Double.toString(p50))
	    .append(" ").append(Double.toString(p100)).append(" ").append(Double.toString(e06))
	    .append(" ").append(Double.toString(e2)).append(" ").append(Double.toString(e4))
	    .append(" ").append(Double.toString(longitude)).toString();

    }

}
