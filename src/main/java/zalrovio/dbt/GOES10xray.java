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
 * Title:        GOES10xray
 * Description:
 * One GOES-10 X-ray record: date, short and long X-ray flux and the
 * longitude of the satellite.
 */
public class GOES10xray extends DatabaseObject implements Serializable {
  /**
   * The three indexes are shortXR, longXR and longitude. The switch in getData(int) and the Vector
   * built in getData() follow this count and order.
   */
  private static int numberOfIndexes = 3;

  private Date d;
  private double shortXR;
  private double longXR;
  private double longitude;

  /**
   * Default constructor. Instantiates an empty object.
   */
  public GOES10xray() {
  }

  /**
   * Instantiates an GOES10xray object with a
   * Date object and sets all other parameters
   * to NaN.
   */
  public GOES10xray( Date d ) {
    this.d = d;
    this.shortXR = Double.NaN;
    this.longXR = Double.NaN;
    this.longitude = Double.NaN;
  }

  /**
   * Constructor for all of the parameters
   *
   * @param d Date object
   * @param shortXR Short X-ray flux
   * @param longXR Long X-ray flux
   * @param longitude longitude of satellite
   */
  public GOES10xray( Date d, double shortXR, double longXR, double longitude ) {
    this.d = d;
    this.shortXR = shortXR;
    this.longXR = longXR;
    this.longitude = longitude;
  }

  /**
   * Constructor for all of the parameters
   *
   * @param d Date as milliseconds, see <code>Date()</code>
   * @param shortXR Short X-ray flux
   * @param longXR Long X-ray flux
   * @param longitude longitude of satellite
   */
  public GOES10xray( long d, double shortXR, double longXR, double longitude ) {
    this(new Date(d), shortXR, longXR, longitude);
  }

  /**
   * Constructor for all of the parameters
   *
   * @param d Date object
   * @param value double array of parameters (shortXR, longXR, longitude)
   */
  public GOES10xray(Date d, double[] value) {
    // value needs at least three elements; a shorter array throws ArrayIndexOutOfBoundsException,
    // and extra elements are ignored.
    this(d, value[0], value[1], value[2]);
  }

  /**
   * Returns the Short X-ray flux
   *
   * @return Short X-ray flux, see <code>GOES10xray()</code>
   */
  public double getShortXR() {
    return (shortXR);
  }

  /**
   * Returns the long X-ray flux
   *
   * @return Long X-ray flux, see <code>GOES10xray()</code>
   */
  public double getLongXR() {
    return (longXR);
  }

  /**
   * Returns the longitude of the satellite
   *
   * @return longitude of the satellite, see <code>GOES10xray()</code>
   */
  public double getLongitude() {
    return (longitude);
  }

  /**
   * Returns the date of the object
   *
   * @return Date object, see <code>GOES10xray()</code>
   */
  public Date getDate() {
    return (d);
  }

  /**
   * Returns a Vector of the short X-ray flux, long X-ray flux and longitude (excluding d).
   *
   * @return A vector containing the three parameters, excluding d, of GOES10xray
   */
  public Vector getData() {
    Vector t = new Vector(numberOfIndexes);
    // The order here is the same as the indexes of getData(int).
    t.addElement(new Double(this.shortXR));
    t.addElement(new Double(this.longXR));
    t.addElement(new Double(this.longitude));

    return t;
  }

  /**
   * Gives the size in bytes as such data is represented in database-files.
   *
   * @return Size in bytes of the data.
   */
  public long getDataSize() throws IOException {
    // The size is found by writing the record the same way GOES10xrayDB.write does: 8 + 3 * 8 = 32
    // bytes. A null date, as left by the default constructor, throws NullPointerException.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    dos.writeLong(this.d.getTime());
    dos.writeDouble(shortXR);
    dos.writeDouble(longXR);
    dos.writeDouble(longitude);
    dos.flush();
    return baos.size();
  }

  /**
   * Set the Date object of the object
   *
   * @param d Date object, see <code>GOES10xray()</code>
   */
  public void setDate(Date d) {
    this.d = d;
  }

  public void setDate(long t) {
    this.d = new Date(t);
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

  /**
   * Returns number of parameters, that can be references from
   * 0..n-1 (excluding date).
   *
   * @return The number of parameters, that can be references from 0..n-1.
   */
  public int getNumberOfDataIndexes() {
    return numberOfIndexes;
  }

  /**
   * Returns data for the proper index
   *
   * @return The data for the proper index
   */
  public double getData(int index) {
    switch(index) {
    case 0:
      return (shortXR);
    case 1:
      return (longXR);
    case 2:
      return (longitude);
    default:
      // An unknown index returns NaN instead of throwing.
      System.out.println("Index out of bounds for GOES10xray");
      return (Double.NaN);
    }
  }

  public String toString() {
    Calendar timeStamp = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    timeStamp.clear(timeStamp.MILLISECOND);
    timeStamp.setTime(d);
    StringBuffer sb = new StringBuffer();
    NumberFormat nf = NumberFormat.getInstance();
    // Padding to two digits turns 5 into "05". The separators follow the default locale.
    nf.setMinimumIntegerDigits(2);
    // Output is year, month, day, hour, minute, second and the three values, separated by spaces.
    // MONTH counts from 0, so January prints as 01.
    sb.append(timeStamp.get(timeStamp.YEAR)).append(" ").append(nf.format(timeStamp.get(timeStamp.MONTH)+1)).append(
        " ").append(nf.format(timeStamp.get(timeStamp.DAY_OF_MONTH))).append(" ").append(nf.format(
        timeStamp.get(timeStamp.HOUR_OF_DAY))).append(" ").append(nf.format(timeStamp.get(
        timeStamp.MINUTE))).append(" ").append(nf.format(timeStamp.get(
        timeStamp.SECOND))).append(" ").append(Double.toString(shortXR)).append(
        " ").append(Double.toString(longXR)).append(" ").append(
        Double.toString(longitude));
    return sb.toString();
  }

}
