/*
 * Builds and runs a feed-forward chain of layers in which each layer's output becomes the next
 * layer's input. Layers are either passed in directly or created by class name through reflection,
 * and each neuron's input count is taken from the layer before it. Results are cached: setInput
 * clears the run flag, getOutput runs only when needed, and run always recomputes every layer.
 */
package zalrovio.ann.mlff;

import zalrovio.ann.Data;

public class Network {
    private Layer[] layers;
    private int numOfLayers;
    private transient Data networkInputData, networkOutputData;
    private transient boolean hasBeenRun=false;

    public Network() {
    }

    /**
     * Builds one layer per entry of numOfLayerNeurons. Each layerNeuronTypes[li] must name a
     * Neuron subclass in package zalrovio.ann.mlff that has a no-argument constructor.
     */
    public Network(int numOfNetworkInputs, int[] numOfLayerNeurons, String[] layerNeuronTypes) {
	numOfLayers=numOfLayerNeurons.length;
	layers=new Layer[numOfLayers];
	Neuron[] layerNeurons;
	Neuron neuron=null;
	for (int li=0;li<layers.length;li++) {
	    layerNeurons=new Neuron[numOfLayerNeurons[li]];
	    for (int ni=0;ni<layerNeurons.length;ni++) {
		try {
		    // newInstance needs an accessible no-argument constructor; each of the three caught
		    // failures is printed and rethrown as IllegalArgumentException, while a class that is
		    // not a Neuron fails the cast instead.
		    neuron=(Neuron)Class.forName("zalrovio.ann.mlff."+layerNeuronTypes[li]).newInstance();
		} catch (ClassNotFoundException cnfe) {
		    System.err.println(cnfe);
		    throw new IllegalArgumentException(cnfe);
		} catch (InstantiationException ie) {
		    System.err.println(ie);
		    throw new IllegalArgumentException(ie);
		} catch(IllegalAccessException iae) {
		    System.err.println(iae);
		    throw new IllegalArgumentException(iae);
		}
		// Fan-in example: 3 network inputs with layer sizes {4, 2} give each first-layer neuron 3
		// weights and each second-layer neuron 4 weights.
		if (li==0) neuron.setNumOfInputs(numOfNetworkInputs);
		else neuron.setNumOfInputs(numOfLayerNeurons[li-1]);
		layerNeurons[ni]=neuron;
	    }
	    layers[li]=new Layer(layerNeurons);
	}
    }

    public Network(String fileName) {
    }

    public Network(Layer[] layers) {
        this.layers=layers;
        numOfLayers=this.layers.length;
    }

    public Layer getLayer(int layerIndex) {
        return layers[layerIndex];
    }

    public int getNumOfLayers() {
        return layers.length;
    }

    public void setInput(Data networkInputData) {
	this.networkInputData=networkInputData;
	hasBeenRun=false;
    }

    public void run() {
	Data layerInputData=networkInputData;
	// Because the output starts out as the input, a network with zero layers returns its input
	// unchanged.
	Data layerOutputData=layerInputData;
	for (int li=0;li<numOfLayers;li++) {
	    layers[li].setInput(layerInputData);
	    layerOutputData=layers[li].getOutput();
	    layerInputData=layerOutputData;
	}
	networkOutputData=layerOutputData;
	hasBeenRun=true;
    }

    public Data getOutput() {
	if (hasBeenRun) return networkOutputData;
	run();
	return networkOutputData;
    }

    public String toString() {
	StringBuffer sb=new StringBuffer(getClass().getName()+"\n");
	sb.append("Number of layers = "+numOfLayers+"\n");
	sb.append("Has been run = "+hasBeenRun+"\n");
	return sb.toString();
    }
}
