package zalrovio.sapm;

import java.io.IOException;
import java.util.Date;

import zalrovio.ann.Data;
import zalrovio.ann.DataNorm;
import zalrovio.ann.TimeSeriesToDataMap;
import zalrovio.ann.Weights;
import zalrovio.ann.WeightsCreator;
import zalrovio.ann.mlff.Layer;
import zalrovio.ann.mlff.Network;
import zalrovio.ann.mlff.TanhNeuron;
import zalrovio.dbt.Database;
import zalrovio.util.TimeSeries;

/**
 * Anom002Model is a class that computes the probability of an 
 * anomaly 002 event.
 *
 * @see zalrovio.dbt.Database
 * @see zalrovio.ann.Data
 * @see zalrovio.ann.DataNorm
 * @see zalrovio.ann.TimeSeriesToDataMap
 * @see zalrovio.ann.Weights
 * @see zalrovio.ann.mlff.Layer
 * @see zalrovio.ann.mlff.Network
 * @see zalrovio.ann.mlff.TanhNeuron
 * @see zalrovio.util.TimeSeries
 *
 */
public class Anom002Model {

  private Network network;
  /**
   * Eight inputs, one per daily Kp sum. The times, fields and the four range arrays all hold eight
   * entries.
   */
  private int[] times = {0,1,2,3,4,5,6,7};
  private int[] fields = {0,0,0,0,0,0,0,0};
  private TimeSeriesToDataMap tsMap = new TimeSeriesToDataMap(times,fields);
  private double[] inMin = {0,0,0,0,0,0,0,0};
  /**
   * 72 is the largest daily Kp sum: eight 3-hour values of at most 9 each.
   */
  private double[] inMax = {72,72,72,72,72,72,72,72};
  private double[] outMin = {-0.8,-0.8,-0.8,-0.8,-0.8,-0.8,-0.8,-0.8};
  private double[] outMax = {0.8,0.8,0.8,0.8,0.8,0.8,0.8,0.8};
  private DataNorm dataNorm = new DataNorm(inMin,inMax,outMin,outMax);
  private TimeSeries inputTS;
  private Data inputData;
  private Data outputData;
  private TimeSeries outputTS;

  /**
   *  Constructor.
   */
  public Anom002Model() {
    createNetwork();
  }

  /**
   * Each layer gets one neuron per weight row read from its file, so layer sizes follow the files.
   */
  private void createNetwork() {
    /* Read network weights from file and create layers. */

    /* First layer */
    Layer[] layer = new Layer[2];
    String fileName = "/space/zalrovio/Models/anom002l1.txt";
    Weights[] weights = WeightsCreator.read(fileName);
    TanhNeuron[] neuron = new TanhNeuron[weights.length];
    for (int i = 0; i < neuron.length; i++) {
      neuron[i] = new TanhNeuron(weights[i]);
    }
    layer[0] = new Layer(neuron);

    /* Second layer */
    fileName = "/space/zalrovio/Models/anom002l2.txt";
    weights = WeightsCreator.read(fileName);
    neuron = new TanhNeuron[weights.length];
    for (int i = 0; i < neuron.length; i++) {
      neuron[i] = new TanhNeuron(weights[i]);
    }
    layer[1] = new Layer(neuron);

    /* Create network and set weights. */
    network = new Network(layer);
  }

  private void createOutputTimeSeries() {
    outputData = network.getOutput();
    Date[] date = new Date[outputData.getNumOfExamples()];
    double[] data = new double[date.length];
    for (int i = 0; i < date.length; i++) {
      // Outputs line up with the last input dates. With 16 input days and 9 outputs, i=0 maps to
      // index 7 and i=8 maps to index 15.
      int index = i - date.length + inputTS.getLength();
      date[i] = inputTS.getDate(index);
      double out = outputData.get(0,i);
      data[i] = getProbability(out);
    }
    outputTS = new TimeSeries(date,data,"Probability","%");
  }

  /**
   * Step table: returns probArray[k] for the first bound outArray[k] that out does not exceed. For
   * example, 0.1 gives 52 and -0.6 gives 11. The infinity bound ends the loop for any value above
   * 0.5, which gives 85. NaN stops at the first bound and gives 11.
   */
  private double getProbability(double out) {
    double[] outArray = {-0.5,-0.375,-0.25,-0.125,0,0.125,0.25,0.375,0.5,
                          Double.POSITIVE_INFINITY};
    double[] probArray = {11,19,32,36,51,52,61,70,82,85};
    int i = 0;
    while (true) {
      i++;
      if (!(out > outArray[i-1])) {
	break;
      } 
    }
    return probArray[i-1];
  }

  /**
   *  Reads Kp time series from the database for the period from 16 days 
   *  before now up to now. This time series is used as input to the model.
   */
  public void readTimeSeries() throws IOException {
    Date end = new Date();
    // The product is 1,382,400,000 and is computed in int. More than 24 days would overflow before
    // widening to long.
    long offset = 16 * 24 * 60 * 60 * 1000;
    Date start = new Date(end.getTime() - offset);
    readTimeSeries(start, end);
  }

  /**
   *  Reads Kp time series from the database for the period between start and
   *  end time. This time series is used as input to the model.
   */
  public void readTimeSeries(Date start, Date end) throws IOException {
    Database db = Database.getInstance("KpDB");
    try {
      inputTS = db.retrieveTS(start, end, true);
    } catch (IOException e) {
      // On failure the error is passed on, so no earlier series is used again.
      System.err.println(e);
      throw e;
    }

    /* Find latest time series value not NaN. */
    int len = inputTS.getLength();
    // Leaves len at the index of the latest non-NaN value, so trailing NaNs are dropped.
    do {
      len = len - 1;
    } while (Double.isNaN(inputTS.getData(len,0)));

    /* 3-hour Kp --> Kp sum. */
    int numOfDaysPrev = (len + 1) / 8;
    Date[] prevDates = new Date[numOfDaysPrev];   
    double[] prevData = new double[numOfDaysPrev];   
    // Blocks of eight 3-hour values are summed backward from len, and each is dated at its
    // earliest sample. With len=127, 16 blocks cover indices 0 to 127; with len=130, indices 0 to
    // 2 are dropped. A NaN inside a block makes its sum NaN.
    for (int i = prevData.length - 1 ; i >= 0 ; i--) {
      for (int j = len ; j > len - 8 ; j--) {
	prevData[i] = prevData[i] + inputTS.getData(j,0);
      }
      prevDates[i] = new Date(inputTS.getDate(len-7).getTime());
      len = len - 8;
    }

    // From here inputTS holds daily sums, and createOutputTimeSeries takes its dates from it.
    inputTS = new TimeSeries(prevDates, prevData);

    /* Convert input time series to Data. */
    inputData = tsMap.convert(inputTS);

    /* Normalize input data. */
    dataNorm.normalize(inputData);

  }


  /**
   *  Runs the model.
   */
  public void run() {
    // readTimeSeries must have been called first.
    network.setInput(inputData);
    network.run();
  }

  /**
   *  Return output time series.
   */
  public TimeSeries getOutput() {
    // Rebuilt from the network output on every call, so run must come first.
    createOutputTimeSeries();
    return outputTS;
  }

  /**
   *  Return a string that describes the model.
   */
  public String toString() {
    return network.toString();
  }

}
