package zalrovio.network;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UncheckedIOException;

/**
 * 
 * Contains parameters used in normalization.
 *
 */
public class NormParam implements Serializable
{
	
	/**
	 * The number of data fields
	 */
	private int numOfFields;
	
	/**
	 * Used to normalize the input data
	 */
	private double[]minValueIn;
	
	/**
	 * Used to normalize the input data
	 */
	private double[]maxValueIn;
	
	/**
	 * Used to normalize the output data
	 */
	private double[]minValueOut;
	
	/**
	 * Used to normalize the output data
	 */
	private double[]maxValueOut;
	
	/**
	 * The number of time delays used in the data
	 */
	private int timeDelay;
	
	
	/**
	 * Constructor, reads the parameters from a file
	 * @param fileName The name of the file
	 * @param numOfFields The number of data fields
	 */
    public NormParam( String fileName, int numOfFields )
    {
    	this.numOfFields = numOfFields;
    	// The arrays are allocated before the file is read and filled from it.
    	minValueIn = new double[this.numOfFields];
		maxValueIn = new double[this.numOfFields]; 
		minValueOut = new double[this.numOfFields];
		maxValueOut = new double[this.numOfFields]; 
		
    	try
		{
    		// Absolute path, unlike the relative "Models/" used by NetworkParam.
    		RandomAccessFile raf = new RandomAccessFile("/space/zalrovio/Models/"+fileName, "r");	
    		// Layout: four doubles (min in, max in, min out, max out), then an int time delay.
    		double min_in = raf.readDouble();
    		double max_in = raf.readDouble();
    		double min_out = raf.readDouble();
    		double max_out = raf.readDouble();
    		timeDelay = raf.readInt();
    		
    		raf.close();
   
    		// The same scalar bounds go into every field. For example, with 3 fields and min_in =
    		// -1, minValueIn becomes {-1,-1,-1}.
    		for( int i=0; i < this.numOfFields; i++ )
    		{
    			minValueIn[i] = min_in;
    			maxValueIn[i] = max_in;
    			minValueOut[i] = min_out;
    			maxValueOut[i] = max_out;
    		}
		}
    	catch ( IOException ex )
    	{
    		// A missing or short file prints the error and fails the construction.
    		System.out.println(ex);
    		throw new UncheckedIOException(ex);
    	}
    }
    
    /**
     * 
     * Sets the parameters for the data
     * 
     * @param minValueIn Used to normalize the input data
     * @param maxValueIn Used to normalize the input data
     * @param minValueOut Used to normalize the output data
     * @param maxValueOut Used to normalize the output data
     */
    public NormParam( double[] minValueIn, double[] maxValueIn, double[] minValueOut, double[] maxValueOut )
    {
    	// The field count comes from minValueIn, and the other arrays are expected to be the same
    	// length. timeDelay stays 0 until setTimeDelay is called.
    	numOfFields = minValueIn.length;
    	this.minValueIn = minValueIn;
    	this.maxValueIn = maxValueIn;
    	this.minValueOut = minValueOut;
    	this.maxValueOut = maxValueOut;
    }
    
	public double[] getMinValueIn() 
	{
		return minValueIn;
	}
	
	/**
	 * The setters do not change numOfFields.
	 */
	public void setMinValueIn( double[] minValueIn ) 
	{
		this.minValueIn = minValueIn;
	}
	
	public double[] getMaxValueIn() 
	{
		return maxValueIn;
	}
	
	public void setMaxValueIn( double[] maxValueIn ) 
	{
		this.maxValueIn = maxValueIn;
	}
	
	public double[] getMinValueOut() 
	{
		return minValueOut;
	}
	
	public void setMinValueOut( double[] minValueOut ) 
	{
		this.minValueOut = minValueOut;
	}
	
	public double[] getMaxValueOut() 
	{
		return maxValueOut;
	}
	
	public void setMaxValueOut( double[] maxValueOut ) 
	{
		this.maxValueOut = maxValueOut;
	}

	public int getTimeDelay() 
	{
		return timeDelay;
	}
	
	public int getNumOfFields()
	{
		return numOfFields;
	}
	
	public void setTimeDelay( int timeDelay ) 
	{
		this.timeDelay = timeDelay;
	}
	
}
