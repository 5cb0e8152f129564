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
* One object of this class contains four geophysical index values
* at some time.
*
*/
public class AE extends DatabaseObject implements Serializable{
	/**
	 * Four values per time. Being static, this count also sizes the data array and bounds
	 * getData().
	 */
	protected static int numberOfIndexes=4;
	private Date d;
	private double[] data=new double[numberOfIndexes];
	//
	/**
	 * Creates an empty AE object
	 */
	public AE(){

	}
	/**
	 * Creates an a null AE data object with AE data set to double.NAN
	 * @param d Date
	 */
	public AE(Date d){
		 this.d=d;
		 for (int i=0;i<data.length;i++){
			data[i]=Double.NaN;
		 }
	}
	/**
	 * Creates an a complete AE data object with AE data set to the doubles
	 * values
	 * @param d Date
	 * @param doubles double[] the index values
	 */
	public AE(Date d, double[] doubles){
		this.d=d;
		for (int i=0;i<data.length;i++){
			// Copies the first four values, so the caller's array must hold at least four and
			// later changes to it do not affect this object.
			data[i]=doubles[i];
		}
	}
	/**
	 * Creates an a complete AE data object with AE data set to the doubles
	 * values
	 * @param l time given as ms
	 * @param doubles double[] the index values
	 */
	public AE(long l, double[] doubles){
		this(new Date(l),doubles);
	}
	/**
	 * Method for get access to the data array
	 * @return the whole data array containing the AE index values
	 */
	public double[] getDataArray(){
		// Returns the internal array itself, so writes through it change this object.
		return data;
	}
	/**
	 * Method for get access to the data Date
	 * @return Date;
	 */
	public Date getDate(){
		return d;
	}
	/**
	 * Method for getting the data as a vector
	 * @return the data as a vector
	*/
	public Vector getData(){
		Vector v=new Vector(numberOfIndexes);
		for (int i=0;i<numberOfIndexes;i++){
			v.addElement(new Double(data[i]));
		}
		return v;
	}
	//
	public long getDataSize()throws IOException{
		// Serialized size is 8+4*8 = 40 bytes.
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(bos);
		dos.writeLong(d.getTime());
		for(int i=0;i<data.length;i++){
			dos.writeDouble(data[i]);
		}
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
	public void setAE(double[] v){
		for(int i=0;i<data.length;i++){
			// Needs at least four values; the data is copied, not referenced.
			data[i]=v[i];
		}
	}
	//
	public int getNumberOfDataIndexes(){
		return numberOfIndexes;
	}
	//
	/**
	 * @param i data index
	 * @return One value from the data array
	 */
	public double getData(int i){
		// An index of 4 or more prints a message and returns NaN; a negative index throws
		// ArrayIndexOutOfBoundsException.
		if (i<numberOfIndexes)
			return data[i];
		else
			System.out.println("Index out of bounds for AE");
			return Double.NaN;
	}
	//
	public String toString(){
		Calendar c=Calendar.getInstance(
					TimeZone.getTimeZone("UTC"));
		c.clear(Calendar.MILLISECOND);
		c.setTime(d);
		NumberFormat nf=NumberFormat.getInstance();
		nf.setMinimumIntegerDigits(2);
		// The month is stored from 0, hence the +1. All four values follow the time.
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
			.append(Double.toString(data[0]))
			.append(" ")
			.append(Double.toString(data[1]))
			.append(" ")
			.append(Double.toString(data[2]))
			.append(" ")
			.append(Double.toString(data[3]))
			.toString();
	}
}
