/*
 * Holds one layer of neurons and computes its output by giving the same input to every neuron and
 * placing each neuron's first output connection as one row of the result. setInput stores the
 * input and clears the run flag, and getOutput runs only when that flag is clear, returning the
 * cached result until the next setInput.
 */
package zalrovio.ann.mlff;

import zalrovio.ann.Data;

public class Layer {
    private Neuron[] neurons;
    private int numOfNeurons;
    private transient Data inputData, outputData;
    private transient boolean hasBeenRun=false;

    public Layer() {
    }

    public Layer(int numOfNeurons) {
        this.numOfNeurons=numOfNeurons;
	neurons=new Neuron[numOfNeurons];
    }

    public Layer(Neuron[] neurons) {
        this.neurons=neurons;
        numOfNeurons=this.neurons.length;
    }

    public Neuron getNeuron(int neuronIndex) {
	return neurons[neuronIndex];
    }

    public int getNumOfNeurons() {
        return neurons.length;
    }

    public void setInput(Data inputData) {
	this.inputData=inputData;
	hasBeenRun=false;
    }

    public Data getOutput() {
	if (hasBeenRun) return outputData;
	run();
	return outputData;
    }

    /**
     * Row ni of the output is connection 0 of neuron ni, so a layer of 4 neurons yields 4
     * connections spanning the input's example count.
     */
    private void run() {
	outputData=new Data(numOfNeurons,inputData.getNumOfExamples());
	Data neuronOutputData;
	for (int ni=0;ni<numOfNeurons;ni++) {
	    neurons[ni].setInput(inputData);
	    neuronOutputData=neurons[ni].getOutput();
	    outputData.setConnection(ni,neuronOutputData.getConnection(0));
	}
	hasBeenRun=true;
    }

    public String toString() {
	StringBuffer sb=new StringBuffer(getClass().getName()+"\n");
	sb.append("Number of neurons = "+numOfNeurons+"\n");
	sb.append("Has been run = "+hasBeenRun+"\n");
	return sb.toString();
    }
}
