package zalrovio.ann;

import java.util.Random;

/**
 *
 * The <code> Weights class</code> helper class for the
 * <code>NeuralNetwork</code> class.
 *
 *
 */
public class Weights
{
  private double[] weights;
  /**
   * Each weighted sum in Data starts from the bias before adding the weighted inputs.
   */
  private double bias;

  /**
   * Constructor for Weights class
   */
  public Weights()
  {
  }

  /**
   * Constructor for Weights class
   * @param size Size of specified weight
   */
  public Weights(int size)
  {
    // All weights start at 0.0 and the bias at 0.0.
    weights = new double[size];
  }

  /**
   * Constructor for Weights class
   * @param w Weights
   * @param b Bias Term
   */
  public Weights(double[] w, double b)
  {
    // Copies w, so the caller may reuse or change its array afterwards.
    weights = new double[w.length];

    for (int i=0; i<weights.length; i++)
      weights[i] = w[i];

    bias = b;
  }

  /**
   * Function to randomise weights and Bias terms
   *
   * @param min Minimum data value
   * @param max Maximum data value
   */
  public void randomize(double min, double max)
  {
    // Each call makes a new Random, so values differ between calls. Weights and bias are drawn
    // from a standard normal (mean 0, s.d. 1), not from min..max.
    Random generator = new Random();

    for (int i=0; i<weights.length; i++)
      weights[i] = generator.nextGaussian();

    bias = generator.nextGaussian();
  }

  /**
   * @return Length of weights
   */
  public int getLength()
  {
    return weights.length;
  }

  /**
 * @return Weights
 */
  public double[] getWeights()
  {
    // Returns the internal array, not a copy.
    return weights;
  }

  /**
 * @return Bias
 */
  public double getBias()
  {
    return bias;
  }

  public void print()
  {
    System.out.println("Bias: " + bias);

    System.out.print("Weights: ");
    for (int i=0; i<weights.length; i++)
      System.out.print(weights[i] + " ");
    System.out.println();
  }

  public String toString()
  {
    StringBuffer sb = new StringBuffer(getClass().getName() + "\n");

    sb.append("w = ");
    for (int i=0; i<weights.length; i++)
      sb.append(weights[i] + " ");

    sb.append("\nb = " + bias + "\n");

    return sb.toString();
  }
}
