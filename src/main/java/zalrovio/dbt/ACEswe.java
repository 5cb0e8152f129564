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
* One object of this class covers solar wind plasma data at some time.
* The data covers the solar wind density and speed<br>
* <br>
*
*/
public class ACEswe extends  DatabaseObject implements Serializable{
	/**
	 * Two components: index 0 is density and index 1 is speed.
	 */
	private static int numberOfIndexes=2;
	private Date d;
	private double n;
	private double v;
	//
	public ACEswe(){}
	/**
	 * Initiates the data to double.NaN
	 * @param d date of the data
	**/
	public ACEswe(Date d){
		// NaN marks both values as missing until they are set.
		this.d=d;
		n=Double.NaN;
		v=Double.NaN;
	}
	//
	public ACEswe(Date d,double n, double v){
		this.d=d;
		this.n=n;
		this.v=v;
	}
	//
	public ACEswe(long l,double n,double v){
		this(new Date(l),n,v);
	}
	//
	/**
	 * @param d Date
	 * @param doubles double[] the density and speed data
	 */
	public ACEswe(Date d, double[] doubles){
		// Only the first two elements are used, so the array needs at least two; any extra values
		// are ignored.
		this(d,doubles[0],
		       doubles[1]);
	}
	/**
	 * @return number of data components. ACEswe has 2
	 */
	public int getNumberOfDataIndexes(){
		return numberOfIndexes;
	}
	/**
	 * @return the date
	 */
	public Date getDate(){
		return d;
	}
	/**
	 * @return the density in cm<sup>-3</sup>
	 */
	public double getN(){
		return n;
	}
	/**
	 * @return the speed in km/s
	 */
	public double getV(){
		return v;
	}
	/**
	 * @return a vector containing density and speed
	 */
	public Vector getData(){
		Vector vector=new Vector(numberOfIndexes);
		vector.addElement(new Double(n));
		vector.addElement(new Double(v));
		return vector;
	}
	/**
	 * @param i data index;0 for the density, 1 for the speed
	 * @return the value for the index, 0 for an unknown index
	 */
	public double getData(int i){
		// An unknown index returns 0 rather than NaN, so the result cannot be told apart from a
		// real zero.
		double dd=0;
		switch (i){
			case 0: dd=n;
				break;
			case 1: dd=v;
				break;
			default: System.out.println("Index out of bounds for ACE");
		}
		return dd;
	}
	//
	public long getDataSize()throws IOException{
		// Serialized size is 8+8+8 = 24 bytes, the same layout ACEsweDB reads and writes.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(bos);
		dos.writeLong(d.getTime());
		dos.writeDouble(n);
		dos.writeDouble(v);
		dos.flush();
		return bos.size();
	}
	//
	public void setDate(Date d){
		this.d=d;
	}
	//
	public void setDate(long l){
		this.d=new Date(l);
	}
	//
	public void setN(double n){
		this.n=n;
	}
	//
	public void setV(double v){
		this.v=v;
	}
	//
	public String toString(){
		Calendar c=Calendar.getInstance(
					TimeZone.getTimeZone("UTC"));
		c.clear(Calendar.MILLISECOND);
		c.setTime(d);
		NumberFormat nf=NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(2);
		// The month is stored from 0, hence the +1. Fields are padded to two digits, e.g. "2001 03
		// 05 07 00 00 4.5 420.0".
		return new StringBuffer()
			.append(c.get(Calendar.YEAR))
			.append(" ")
			.append(nf.format(c.get(Calendar.MONTH)+1))
			.append(" ")
			.append(nf.format(c.get(Calendar.DAY_OF_MONTH)))
			.append(" ")
			.append(nf.format(c.get(Calendar.HOUR_OF_DAY)))
			.append(" ")
			.append(nf.format(c.get(Calendar.MINUTE)))
			.append(" ")
			.append(nf.format(c.get(Calendar.SECOND)))
			.append(" ")
			.append(Double.toString(n))
			.append(" ")
			.append(Double.toString(v))
			.toString();
	}
}
