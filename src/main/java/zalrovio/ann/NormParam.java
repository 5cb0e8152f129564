package zalrovio.ann;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UncheckedIOException;

/**
 * The <code>NormParam</code> class encapsulates the parameters used to
 * normalise the input and output of a neural network.
 */

public class NormParam implements Serializable
{
  private int numOfFields;
  private double[] minValueIn, maxValueIn, minValueOut, maxValueOut;

  /**
   * Creates new NormParam object and  reads normalisation parameters
   * from file.
   * @param fileName Name of file with the normalisation parameters
   * @param numOfFields No. of input/output fields of data
   */
  public NormParam(String fileName, int numOfFields)
  {
    // Serializable; the first constructor reads its four values from a file.
    this.numOfFields = numOfFields;

    minValueIn = new double[this.numOfFields];
    maxValueIn = new double[this.numOfFields];
    minValueOut = new double[this.numOfFields];
    maxValueOut = new double[this.numOfFields];

    try
    {
      // The name is appended to a fixed directory. The file holds four big-endian doubles (32
      // bytes) in this order: minIn, maxIn, minOut, maxOut.
      RandomAccessFile raf =
        new RandomAccessFile("/space/zalrovio/Models/" + fileName, "r");

      double minIn = raf.readDouble();
      double maxIn = raf.readDouble();
      double minOut = raf.readDouble();
      double maxOut = raf.readDouble();

      raf.close();

      // The same four scalars are copied into every field, so all fields share one normalisation
      // range.
      for (int i=0; i<this.numOfFields; i++)
      {
        minValueIn[i] = minIn;
        maxValueIn[i] = maxIn;
        minValueOut[i] = minOut;
        maxValueOut[i] = maxOut;
      }
    }
    catch (IOException ioe)
    {
      // A missing file or one shorter than 32 bytes prints the error and fails the
      // construction, so no object with zero-filled ranges is built.
      System.out.println(ioe);
      throw new UncheckedIOException(ioe);
    }
  }

  /**
   * Creates new NormParam object from the given normalisation parameters.
   * @param minValueIn Minimum value of input
   * @param maxValueIn Maximum value of input
   * @param minValueOut Minimum value of output
   * @param maxValueOut Maximum value of output
   *
   */
  public NormParam(double[] minValueIn, double[] maxValueIn, double[] minValueOut, double[] maxValueOut)
  {
    // Keeps the caller's arrays without copying. numOfFields comes from minValueIn only.
    this.numOfFields = minValueIn.length;

    this.minValueIn = minValueIn;
    this.maxValueIn = maxValueIn;
    this.minValueOut = minValueOut;
    this.maxValueOut = maxValueOut;
  }


  /** @return Min. value of input */
  public double[] getMinValueIn()
  {
    return this.minValueIn;
  }

  /** @param ar Min. value of input */
  public void setMinValueIn(double[] ar)
  {
    // Setters replace array references and leave numOfFields unchanged.
    this.minValueIn = ar;
  }

  /** @return Max. value of input */
  public double[] getMaxValueIn()
  {
    return this.maxValueIn;
  }

  /** @param ar Max value of input */
  public void setMaxValueIn(double[] ar)
  {
    this.maxValueIn = ar;
  }

  /** @return Min. value of output */
  public double[] getMinValueOut()
  {
    return this.minValueOut;
  }

  /** @param ar Min. value of output */
  public void setMinValueOut(double[] ar)
  {
    this.minValueOut = ar;
  }

  /** @return Max. value of output */
  public double[] getMaxValueOut()
  {
    return this.maxValueOut;
  }

  /** @param ar Max. value of output */
  public void setMaxValueOut(double[] ar)
  {
    this.maxValueOut = ar;
  }

  /** @return No. of input/output fields of data */
  public int getNumOfFields()
  {
    return this.numOfFields;
  }
}
