/*
 * Holds one dated double, the Dst value, which the generic DatabaseObject interface exposes as
 * data index 0. Every constructor except the no-argument one delegates to the (Date, double)
 * constructor. getDataSize measures a record by writing it to a byte stream, and toString prints
 * the date in GMT followed by the value.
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

/**
 * Title:        Dst
 * Description:
 * This class stores the value of the Dst index.
 */
public class Dst extends DatabaseObject implements Serializable {
  /**
   * Index 0 is dst, as in getData(int).
   */
  private static int numberOfIndexes = 1;

  private Date d;
  private double dst;

  /**
   * Leaves d null, so setDate must be called before getDataSize or toString, which both
   * dereference it.
   */
  public Dst() {
  }

  /**
   * Without a value, dst is NaN.
   */
  public Dst(Date d) {
	    this(d, Double.NaN);
  }

  public Dst(Date d, double dst) {
	    this.d = d;
		this.dst=dst;
  }

  public Dst(Date d, double[] value) {
	    // Only value[0] is read; later elements are ignored.
	    this(d, value[0]);
  }

  public Dst(long time, double dst) {
	    this(new Date(time), dst);
  }

  public int getNumberOfDataIndexes() {
    return numberOfIndexes;
  }

  public Date getDate() {
    return (d);
  }

  public double getDst() {
    return (dst);
  }

  public double getData(int index) {
    if (index == 0)
      return (dst);
    // Any index other than 0 prints a message and returns 0 instead of throwing.
    System.out.println("Index out of bounds for Dst");
    return (0);
  }

  /**
   * The record is one long and one double: 16 bytes.
   */
  public long getDataSize() throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    dos.writeLong(d.getTime());
    dos.writeDouble(dst);
    dos.flush();
    return baos.size();
  }

  public void setDate(Date d) {
    this.d = d;
  }

  public void setDst( double dst ) {
    this.dst = dst;
  }

  public String toString() {
    // Same format as Kp.toString, in GMT.
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    c.setTime(d);
    StringBuffer sb = new StringBuffer();
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMinimumIntegerDigits(2);
    // Month gets +1 because Calendar months count from 0; 5 March 2000 09:07:03 prints as "2000 03
    // 05 09 07 03" before the value.
    sb.append(c.get(c.YEAR)).append(" ").append(
        nf.format(c.get(c.MONTH)+1)).append(" ").append(
        nf.format(c.get(c.DAY_OF_MONTH))).append(" ").append(
        nf.format(c.get(c.HOUR_OF_DAY))).append(" ").append(
        nf.format(c.get(c.MINUTE))).append(" ").append(
        nf.format(c.get(c.SECOND))).append(" ").append(
        Double.toString(dst));
    return sb.toString();
  }
}
