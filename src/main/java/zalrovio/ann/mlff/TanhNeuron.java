/*
 * Neuron whose transfer function applies the hyperbolic tangent to every value of the weighted
 * sum.
 */
package zalrovio.ann.mlff;

import zalrovio.ann.Data;
import zalrovio.ann.Weights;

public class TanhNeuron extends Neuron {
    public TanhNeuron() {
	super();
    }

    public TanhNeuron(Weights weights) {
	super(weights);
    }

    public Data transFun(Data input) {
	Data output=new Data(input);
	for (int conni=0;conni<output.getNumOfConnections();conni++)
	    for (int exi=0;exi<output.getNumOfExamples();exi++)
		output.set(conni,exi,tanh(output.get(conni,exi)));
	return output;
    }

    // For tanh-function
    private double exp(double expon) {
	return Math.exp(expon);
    }

    /**
     * Uses tanh(x) = (1 - e^(-2x)) / (1 + e^(-2x)); for x = 0.5 this is 0.632 / 1.368, about
     * 0.462.
     */
    private double tanh(double rp) {
	return (1.0-exp(-2.0*rp))/(1.0+exp(-2.0*rp));
    }
}
