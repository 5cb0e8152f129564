package zalrovio.ann;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

/**
 * This class is used to create weights from data.
 */
public class WeightsCreator
{
  /**
   * This function reads the weights and the bias term.
   * @param fileName File of weights and bias
   * @return Array of weights and bias
   */
  public static Weights[] read(String fileName)
  {
    Weights[] w = null;

    try
    {
      // Format: layer count, then weights per layer, then for each layer that many weights
      // followed by one bias. For example, "2 3 a b c d e f g h" gives two layers.
      FileReader stream = new FileReader(fileName);
      BufferedReader br = new BufferedReader(stream);
      StreamTokenizer st = new StreamTokenizer(br);

      st.nextToken();
      int numOfLayers = (int) st.nval;
      st.nextToken();
      int numOfInputsPerLayer = (int) st.nval;
      double[] layerWeights;
      double layerBias;
      w = new Weights[numOfLayers];
      layerWeights = new double[numOfInputsPerLayer];

      for (int i=0; i<numOfLayers; i++)
      {
        for (int j=0; j<numOfInputsPerLayer; j++)
        {
          st.nextToken();
          layerWeights[j] = st.nval;
        }
        st.nextToken();
        layerBias = st.nval;

        // layerWeights is reused for every layer. This works only because the Weights constructor
        // copies the array.
        w[i] = new Weights(layerWeights, layerBias);
      }

      stream.close();
    }
    catch (FileNotFoundException e)
    {
      System.err.println(e);
    }
    catch (IOException ioe)
    {
    }

    // Returns null if the file is missing. After another read error, the array may hold nulls for
    // layers not yet read.
    return w;
  }

  /**
   * This function reads the weights and the bias term.
   * @param fileName File of weights and bias
   * @param numOfInputsPerLayer No. of weights before each bias term
   * @return Array of weights and bias
   */
  public static Weights[] read(String fileName, int numOfInputsPerLayer)
  {
    // Format without a header: repeated groups of numOfInputsPerLayer weights, each followed by
    // one bias. For example, with n = 2, "1 2 0.5 3 4 0.1" gives two Weights.
    double[] input = new double[numOfInputsPerLayer];
    Vector weightsV = new Vector(10);
    Vector biasV = new Vector(10);

    try
    {
      FileReader stream = new FileReader(fileName);
      BufferedReader br = new BufferedReader(stream);
      StreamTokenizer st = new StreamTokenizer(br);

      int counter = 0;
      while (st.ttype != StreamTokenizer.TT_EOF)
      {
        st.nextToken();

        if (counter < numOfInputsPerLayer)
        {
          input[counter++] = st.nval;
        }
        else
        {
          double b = st.nval;
          // The array is stored by reference, so a new one must be allocated for the next group,
          // as below.
          weightsV.addElement(input);
          biasV.addElement(new Double(b));
          counter = 0;
          input = new double[numOfInputsPerLayer];
        }
      }

      stream.close();
    }
    catch (FileNotFoundException e)
    {
      System.err.println(e);
    }
    catch (IOException ioe)
    {
    }

    weightsV.trimToSize();
    biasV.trimToSize();

    // now copy the vectors to weights
    int s = weightsV.size();
    // If the file is missing, the result is an empty array, not null. A trailing group without its
    // bias is never added.
    Weights[] w = new Weights[s];
    for (int i=0; i<s; i++)
    {
      Double b = (Double)biasV.elementAt(i);
      w[i] = new Weights((double[])weightsV.elementAt(i), b.doubleValue());
    }

    return w;
  }
}
