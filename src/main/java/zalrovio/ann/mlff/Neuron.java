/*
 * Base neuron that applies a subclass-defined transfer function to the weighted sum of its input,
 * and caches the result until setInput is called again. Weights come from the constructor or from
 * setNumOfInputs, and one of these must happen before getOutput or toString.
 */
package zalrovio.ann.mlff;

import zalrovio.ann.Data;
import zalrovio.ann.Weights;

public abstract class Neuron {
    private Weights weights;
    private transient Data input, output;
    private transient boolean hasBeenRun=false;

    public Neuron() {
    }

    public Neuron(Weights weights) {
        this.weights=weights;
    }

    public Weights getWeights() {
	return weights;
    }

    /**
     * Replaces any existing weights with a new set of numOfInputs weights, randomized with the
     * bounds -1.0 and 1.0.
     */
    public void setNumOfInputs(int numOfInputs) {
	weights=new Weights(numOfInputs);
	weights.randomize(-1.0,1.0);
    }

    public void setInput(Data input) {
	this.input=input;
	hasBeenRun=false;
    }

    public Data getOutput() {
	if (hasBeenRun) return output;
	run();
	return output;
    }

    private void run() {
	output=transFun(input.weightedSum(weights));
	hasBeenRun=true;
    }

    public abstract Data transFun(Data input);

    public String toString() {
	StringBuffer sb=new StringBuffer(getClass().getName()+"\n");
	sb.append("Number of inputs = "+weights.getLength()+"\n");
	sb.append("Has been run = "+hasBeenRun+"\n");
	return sb.toString();
    }
}
