package zalrovio.ann;

/**
 * This class normalizes data sets.
 *
 *
 */
public class DataNorm
{
  private double[] inMin, inMax, outMin, outMax, inRange, outRange;

  /**
   * Constructor for DataNorm class
   *
   * @param minIn Minimum input vector
   * @param maxIn Maximum input vector
   * @param minOut Minimum output vector
   * @param maxOut Maximum output vector
   */
  public DataNorm(double[] minIn, double[] maxIn, double[] minOut, double[] maxOut)
  {
    // minIn sets the input count. The other three arrays must be at least this long.
    int numOfInputs = minIn.length;

    inMin = new double[numOfInputs];
    inMax = new double[numOfInputs];
    outMin = new double[numOfInputs];
    outMax = new double[numOfInputs];
    inRange = new double[numOfInputs];
    outRange = new double[numOfInputs];

    for (int i=0; i<numOfInputs; i++)
    {
      inMin[i] = minIn[i];
      inMax[i] = maxIn[i];
      outMin[i] = minOut[i];
      outMax[i] = maxOut[i];
      // The ranges are computed once here so normalize() does not recompute them per element.
      inRange[i] = inMax[i] - inMin[i];
      outRange[i] = outMax[i] - outMin[i];
    }
  }

  /**
   * This function normalises each data vector in the data set
   *
   * @param data Data set
   */
  public void normalize(Data data)
  {
    // Maps each row linearly in place. For example, in = (0,10) and out = (-1,1) turn 5 into
    // 5/10*2 - 1 = 0. If min equals max for a row, the division gives Infinity or NaN.
    for (int i=0; i<data.getNumOfConnections(); i++)
     for (int j=0; j<data.getNumOfExamples(); j++)
      data.set(i, j,
        (data.get(i, j) - inMin[i])/inRange[i] * outRange[i] + outMin[i]);
  }

  /**
   * @return This object as a string
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();

    sb.append("Number of inputs: " + inMin.length + "\n");
    for (int i=0; i<inMin.length; i++)
    {
      sb.append("Input " + i);
      sb.append(" : in = (" + inMin[i] + "," + inMax[i] + ")");
      sb.append(" : out = (" + outMin[i] + "," + outMax[i] + ")\n");
    }

    return sb.toString();
  }
}
