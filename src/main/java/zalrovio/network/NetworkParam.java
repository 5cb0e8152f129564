package zalrovio.network;

import Jama.Matrix;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UncheckedIOException;

/**
 * 
 * Contains parameters used for the network.
 *
 */
public class NetworkParam implements Serializable
{
	
	private int numOfLayers;
	
	/**
	 * The weights used in the neural network
	 */
	private Matrix[] weight;
	
	/**
	 * The bias used in the neural network
	 */
	private Matrix[] bias;
	
	/**
	 * Type of activation function
	 */
	private int[] actFun;
	
	/**
	 * Constructor
	 */
	public NetworkParam()
	{
		
	}
	
	/**
	 * Constructor, network parameters are read from this file
	 * @param netFile The name of the file in "Models/" containing the network parameters
	 */
	public NetworkParam( String netFile )
	{
		readParam( netFile );
	}
	
	
	/**
	 * Reads network parameter from a binary input file
	 * @param fileName The name of the file containing the network parameters
	 */
	private void readParam( String fileName )
	{
	    try 
	    {
			// Path is relative to the working directory.
			RandomAccessFile raf = new RandomAccessFile("Models/"+fileName, "r");	
			
			// Layout, big-endian as written by DataOutput: int layer count. Then per layer: int
			// rows, int cols, rows*cols weight doubles, rows bias doubles, and an int activation
			// code.
			numOfLayers = raf.readInt();
			System.out.println( "NetworkParam.numOfLayers=" + numOfLayers );
			
			weight = new Matrix[numOfLayers];
			bias = new Matrix[numOfLayers];
			actFun = new int[numOfLayers];
			
			for( int i=0; i < numOfLayers; i++ )
			{
				int rows = raf.readInt();
				int cols = raf.readInt();
				weight[i] = new Matrix(rows,cols);
				// Weights are stored column by column. For a 2x3 matrix the order is (0,0), (1,0),
				// (0,1), (1,1), (0,2), (1,2).
				for( int col=0; col < cols; col++ )
					for( int row=0; row < rows; row++ )
						weight[i].set(row,col,raf.readDouble());
				
				bias[i] = new Matrix(rows,1);
				for( int row=0; row < rows; row++ )
					bias[i].set(row,0,raf.readDouble());
				
				// Neuron treats 0 as PURELIN, 1 as LOGSIG, and any other value as tansig.
				actFun[i] = raf.readInt();
			}
			
			raf.close();
		} 
	    catch (IOException e) 
	    {
			// A missing or short file prints the error and fails the construction, so no
			// half-read parameters are used.
			System.err.println(e);
			throw new UncheckedIOException(e);
		}
	}
	
	public int getNumOfInputs()
	{
		// Requires at least one layer.
		return weight[0].getColumnDimension();
	}
	
	public int getNumOfLayers()
	{
		return numOfLayers;
	}
	
	public void setNumOfLayers( int numOfLayers )
	{
		this.numOfLayers = numOfLayers;
	}
	
	public Matrix[] getWeight()
	{
		return weight;
	}
	
	public void setWeight( Matrix[] weight )
	{
		this.weight = weight;
	}
	
	public Matrix[] getBias()
	{
		return bias;
	}
	
	public void setBias( Matrix[] bias )
	{
		this.bias = bias;
	}
	
	public int[] getActFun()
	{
		return actFun;
	}
	
	public void setActFun( int[] actFun )
	{
		this.actFun = actFun;
	}
	

}
