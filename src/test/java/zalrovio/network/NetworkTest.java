/*
 * Checks Network.sim on the parameter file described in the first test against tanh and logistic
 * values worked out by hand, and checks that NetworkParam and NormParam throw UncheckedIOException
 * when their file is absent.
 */
package zalrovio.network;

import static org.junit.Assert.assertEquals;

import java.io.UncheckedIOException;

import org.junit.Test;

import Jama.Matrix;

public class NetworkTest {

    @Test
    public void simOfTheShippedParameterFileMatchesAHandComputation() {
        // Models/net.bin (read relative to the working directory, the project root here):
        // layer 1 tansig, rows (1/8 ... 1/8) and (0 0 0 0 0 0 1/2 1/2), biases 0;
        // layer 2 purelin, row (1 1), bias 0.
        NetworkParam param = new NetworkParam("net.bin");
        // Eight inputs by two samples. In column 0, the first hidden sum is (6 × 0.8 + 0.2 + 0.4)
        // / 8 = 0.675 and the second is (0.2 + 0.4) / 2 = 0.3. In column 1, the sums are (6 × -0.4
        // + 0.6 - 0.2) / 8 = -0.25 and (0.6 - 0.2) / 2 = 0.2.
        Matrix p = new Matrix(new double[][] {{0.8, -0.4}, {0.8, -0.4}, {0.8, -0.4}, {0.8, -0.4},
                                              {0.8, -0.4}, {0.8, -0.4}, {0.2, 0.6}, {0.4, -0.2}});
        Matrix out = new Network(param).sim(p);
        assertEquals(1, out.getRowDimension());
        assertEquals(Math.tanh(0.675) + Math.tanh(0.3), out.get(0, 0), 1e-12);
        assertEquals(Math.tanh(-0.25) + Math.tanh(0.2), out.get(0, 1), 1e-12);

        // The weighted sums stay the same; only layer 1's function changes, so the expected value
        // replaces tanh with 1 / (1 + e^-x).
        param.setActFun(new int[] {Neuron.LOGSIG, Neuron.PURELIN});
        out = new Network(param).sim(p);
        assertEquals(1 / (1 + Math.exp(-0.675)) + 1 / (1 + Math.exp(-0.3)), out.get(0, 0), 1e-12);
    }

    @Test(expected = UncheckedIOException.class)
    public void aMissingNetworkFileFailsInsteadOfGivingEmptyParameters() {
        new NetworkParam("absent.bin");
    }

    @Test(expected = UncheckedIOException.class)
    public void aMissingNormFileFailsInsteadOfGivingZeroRanges() {
        new NormParam("absent.bin", 3);
    }
}
