package zalrovio.network;

import Jama.Matrix;

/**
 * 
 * Creates a layer of neurons.
 *
 */
public class Layer 
{
	
	private Neuron[]neuron;
	
	/**
	 * The output of the layer
	 */
	private Matrix output;
	
	/**
	 * Constructor, creates a layer of neurons
	 * @param weights The weights used in the network
	 * @param bias The bias used in the network
	 * @param actFunc Type of activation function
	 */
	public Layer( Matrix weights, Matrix bias, int actFunc )
	{
		// One neuron per weight row. bias needs at least as many rows.
		neuron = new Neuron[weights.getRowDimension()];
		for( int i=0; i < weights.getRowDimension(); i++ )
		{
			// Neuron i gets weight row i as a 1-by-cols matrix and the scalar bias(i,0).
			neuron[i] = new Neuron( weights.getMatrix(i,i,0,weights.getColumnDimension()-1), bias.get(i,0), actFunc );
		}	
	}
	
	/**
	 * Constructor, creates a layer of neurons
	 * @param weights The weights used in the network
	 * @param bias The bias used in the network
	 */
	public Layer( Matrix weights, Matrix bias )
	{
		this( weights, bias, Neuron.TANSIG );
	}
	
	
	/**
	 * Calculates the output of the Matlab artificial neural network, calls 
	 * several neuron objects.
	 * @param p New input
	 * @return Result from the neural network
	 */
	public Matrix sim( Matrix p )
	{
		// p must have as many rows as the weight matrix has columns. Row i of the result is neuron
		// i's 1-by-k output.
		output = new Matrix(neuron.length,p.getColumnDimension());
		for( int i=0; i < output.getRowDimension(); i++ )
		{
			output.setMatrix(i,i,0,p.getColumnDimension()-1,neuron[i].sim(p));
		}
		return output;
	}
	
	public int getNumOfNeurons()
	{
		return neuron.length;
	}

}
