/*
 * Holds one Kp record: a date, the Kp value and a status number. Values are read by name or
 * through getData(int), where index 0 is kp and 1 is status. getDataSize measures the record as
 * one long and two doubles, and toString prints it as a UTC line. Constructors that take no status
 * set it to 1.0, and Kp(Date) also sets kp to NaN.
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
 * Title:        Kp
 * Description:
 * This class stores values to represent the Kp.
 */
public class Kp extends DatabaseObject implements Serializable {
  private static int numberOfIndexes = 2;

  private Date d;
  private double kp;
  private double status;

  public Kp() {
  }

  public Kp(Date d) {
	    this.d = d;
		this.kp=Double.NaN;
		this.status=1;
  }

  public Kp(Date d, double kp, double status) {
	    this.d = d;
		this.kp=kp;
		this.status=status;
  }

  public Kp(long time, double kp, double status) {
	    this(new Date(time), kp, status);
  }

  /**
   * value needs at least two elements: kp first, then status.
   */
  public Kp(Date d, double[] value) {
	    this.d = d;
		this.kp=value[0];
		this.status=value[1];
  }

  public Kp(Date d, double kp) {
	    this.d = d;
		this.kp=kp;
		this.status=1.0;
  }

  public Kp(long time, double value[]) {
	    this.d = new Date(time);
		this.kp=value[0];
		this.status=value[1];
  }

  public Kp(long time, double kp) {
	    this.d = new Date(time);
		this.kp=kp;
		this.status=1.0;
  }

  /**
   * Returns number of parameters, that can be references from
   * 0..n-1 (excluding date).
   *
   * @return The number of parameters, that can be references from 0..n-1.
   */
  public int getNumberOfDataIndexes() {
    return numberOfIndexes;
  }

  public Date getDate() {
    return (d);
  }

  public double getKp() {
    return (kp);
  }

  public double getStatus() {
	    return (status);
	  }

  /**
   * Returns kp only; status is reachable through getData(1).
   */
  public double getData() {
    return(kp);
  }

  public double getData(int index) {
    switch(index) {
    case 0:
      return (kp);
    case 1:
      return (status);
    // Any index other than 0 or 1 returns 0, which cannot be told apart from a real Kp of 0.
    default:
      System.out.println("Index out of bounds for Kp");
      return (0);
    }
  }

  /**
   * A long and two doubles take 8 + 8 + 8 = 24 bytes; d must be non-null.
   */
  public long getDataSize() throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    dos.writeLong(d.getTime());
    dos.writeDouble(kp);
    dos.writeDouble(status);
    dos.flush();
    return baos.size();
  }

  public void setDate(Date d) {
    this.d = d;
  }

  public void setDate(long t) {
    this.d = new Date(t);
  }

  public void setKp( double kp ) {
    this.kp = kp;
  }

  public void setStatus( double status ) {
	    this.status = status;
  }

  public String toString() {
    Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    c.clear(c.MILLISECOND);
    c.setTime(d);
    StringBuffer sb = new StringBuffer();
    NumberFormat nf = NumberFormat.getInstance();
    nf.setMinimumIntegerDigits(2);
    // Output is "year month day hour minute second kp status", e.g. "2003 05 17 03 00 00 3.33
    // 1.0"; MONTH is zero-based, hence the +1.
    sb.append(c.get(c.YEAR)).append(" ").append(
        nf.format(c.get(c.MONTH)+1)).append(" ").append(
        nf.format(c.get(c.DAY_OF_MONTH))).append(" ").append(
        nf.format(c.get(c.HOUR_OF_DAY))).append(" ").append(
        nf.format(c.get(c.MINUTE))).append(" ").append(
        nf.format(c.get(c.SECOND))).append(" ").append(
        Double.toString(kp)).append(" ").append(
        Double.toString(status));
    return sb.toString();
  }
}
