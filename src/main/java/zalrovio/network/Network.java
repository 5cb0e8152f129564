package zalrovio.network;

import Jama.Matrix;

/**
 * 
 * Creates a Matlab artificial neural network.
 *
 */
public class Network
{
	private Layer[] layer;
	
	/**
	 * The output of the network
	 */
	private Matrix output;
	
	/**
	 * Constructor, creates network using the network parameters
	 * @param networkParam The network parameters
	 */
    public Network( NetworkParam networkParam )
    {
    	int numOfLayers = networkParam.getNumOfLayers();
    	Matrix[] weight = networkParam.getWeight();
    	Matrix[] bias = networkParam.getBias();
    	int[] actFun = networkParam.getActFun();
    	
    	// weight, bias and actFun must each hold at least numOfLayers entries. Layers are built in
    	// file order.
    	layer = new Layer[numOfLayers];
		for( int i=0; i < numOfLayers; i++ )
		{	
			layer[i] = new Layer( weight[i], bias[i], actFun[i] );
		}
    }
    
    /**
     * Constructor, creates a network using one layer
     * @param weights The weights used in the layer
     * @param bias The bias used in the layer
     * @param actFunc The activation function used in the layer
     */
    public Network( Matrix weights, Matrix bias, int actFunc )
    {
    	layer = new Layer[1];
    	layer[0] = new Layer( weights, bias, actFunc );
    }
    
    /**
     * Constructor, creates a network using one layer
     * @param weights The weights used in the layer
     * @param bias The bias used in the layer
     */
    public Network( Matrix weights, Matrix bias )
    {
    	this( weights, bias, Neuron.TANSIG );
    }
	
    
	/**
	 * Constructor, used when creating network using two layers
	 * @param weights1 The weights used in first layer
	 * @param bias1 The bias used in first layer
	 * @param actFunc1 The activation function used in first layer
	 * @param weights2 The weights used in second layer
	 * @param bias2 The bias used in second layer
	 * @param actFunc2 The activation function used in second layer
	 */
	public Network( Matrix weights1, Matrix bias1, int actFunc1, Matrix weights2, Matrix bias2, int actFunc2 )
	{
		layer = new Layer[2];
		layer[0] = new Layer( weights1, bias1, actFunc1 );
		layer[1] = new Layer( weights2, bias2, actFunc2 );
	}
    
    
	/**
	 * Constructor, creates a network using two layers
	 * @param weights1 The weights used in first layer
	 * @param bias1 The bias used in first layer
	 * @param weights2 The weights used in second layer
	 * @param bias2 The bias used in second layer
	 */
	public Network( Matrix weights1, Matrix bias1, Matrix weights2, Matrix bias2 )
	{
		this( weights1, bias1, Neuron.TANSIG, weights2, bias2, Neuron.TANSIG );
	}
	
	
	/**
	 * Calculates the output of the Matlab network
	 * 
	 * @param p New input
	 * @return Result from the network
	 */
	public Matrix sim( Matrix p )
	{
		// The loop always replaces this; layer[0] must exist.
		output = new Matrix(layer[0].getNumOfNeurons(),p.getColumnDimension());
		Matrix inputMatrix = p;
		for( int i=0; i < layer.length; i++ )
		{
			// Each layer's output becomes the next layer's input, so layer i's weight columns must
			// equal layer i-1's neuron count. For example, weights 10x5 then 1x10 turn a 5-by-k
			// input into a 1-by-k result.
			output = layer[i].sim(inputMatrix);
			inputMatrix = output;
		}
		return output;
	}
	
	public Matrix getOutput()
	{
		// Result of the last sim call, or null if sim has not been called yet.
		return output;
	}

}
