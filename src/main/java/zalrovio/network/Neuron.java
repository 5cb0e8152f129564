package zalrovio.network;

import Jama.Matrix;

/**
 * 
 * Creates a neuron
 *
 */
public class Neuron
{
		
	/**
	 * The weight used in the neural network
	 * */
    private Matrix weight;
	
    /**
     * The bias used in the neural network
     */
    private double bias;
    
    /**
     * Type of activation function
     */
    private int actFun = TANSIG;
    
    /**
     * The output of the neuron
     */
    private Matrix output;
    
    /**
     * Use purelin as activation function
     */
    public static final int PURELIN = 0;
    
    /**
     * Use logsig as activation function
     */
    public static final int LOGSIG = 1;
    
    /**
     * Use tansig as the activation function
     */
    public static final int TANSIG = 2;
    
    
    /**
     * Constructor, creates a neuron
     * @param weight The weights used in the neural network
     * @param bias The bias used in the neural network
     * @param actFun The type of activation function used
     */
	public Neuron( Matrix weight, double bias, int actFun )
	{
		this.weight = weight;
		this.bias = bias;
		this.actFun = actFun;
	}
	
	
    /**
     * Constructor, creates a neuron  using tangent sigmoid as
     * activation function
     * @param weight The weights used in the neural network
     * @param bias The bias used in the neural network
     */
	public Neuron (Matrix weight, double bias )
	{
		this( weight, bias, Neuron.TANSIG );
	}
	
	
    /**
     * Calculates the output of the Matlab artificial neuron
     * 
     * @param p New input
     * @return Result from the neural network
     */
	public Matrix sim( Matrix p )
	{
		// The scalar bias is spread over a 1-by-k row so the same value is added to every input
		// column.
		Matrix b = new Matrix( 1, p.getColumnDimension(), bias );
		switch( actFun ) 
		{
			case( PURELIN ):
				// A 1-by-n weight times an n-by-k p gives a 1-by-k result.
				output = weight.times(p).plus(b);
				break;
			
			case( LOGSIG ):
				output = zalrovio.math.Math.logsig(weight.times(p).plus(b));
				break;
		
			// Any code other than 0 or 1, not only TANSIG, lands here.
			default:
				output = zalrovio.math.Math.tansig(weight.times(p).plus(b));
				break;
		}	
		
		return output;
	}
	
	
	public Matrix getOutput()
	{
		return output;
	}
	
	
}
