package zalrovio.ann;

import zalrovio.util.TimeSeries;

/**
 * The <code>TimeSeriesToDataMap</code> class defines a mapping from a
 * TimeSeries object to a Data object.
 *
 *    A mapping is an ordered collection of pairs of integers (n, m) where:
 *       n is an offset in time units from the start of the TimeSeries
 *         object
 *       m is the field (the component) of the element n time units from
 *         the start of the TimeSeries object
 *
 * An object from this class can be apllied to a TimeSeries
 * object to produce a Data that can be used by a NeuralNetwork
 * object.
 *
 */

public class TimeSeriesToDataMap {
  /**
   * time and field are parallel arrays. The pair (time[i], field[i]) becomes connection i of the
   * converted Data. The no-argument constructor leaves both null.
   */
  private int[] time;  // offset from start of time series
  private int[] field; // field (the component) of time series element
  private int timeMax;

  /**
   * Constructor for TimeSeriesToDataMap class
   */
  public TimeSeriesToDataMap() {
  }


  /**
   * Constructor for TimeSeriesToDataMap class
   * @param time offset from start of time series
   * @param field field (the component) of time series element
   */
  public TimeSeriesToDataMap(int[] time, int[] field) {
    // Cloned so the caller's later edits do not change the map. time must be non-empty, and field
    // at least as long.
    this.time = (int[])time.clone();
    this.field = (int[])field.clone();

    // find the maximum value in the time-array
    timeMax = this.time[0];
    for (int i=1; i<this.time.length; i++) {
      if (this.time[i] > timeMax)
        timeMax = this.time[i];
    }

  }

  /**
   * Function to convert  TimeSeries data to Multi-dimensional data
   * @param series Time series to convert
   * @return Data of results
   */
  public Data convert(TimeSeries series) {
    int numOfInputs = time.length;
    int length = series.getLength();

    // Example j reads elements j + time[i]. With length 100 and offsets {0, 1, 3}, this gives 97
    // examples, and the last one reads index 99. If length is less than timeMax, array creation
    // throws.
    int exampleLength = length - timeMax;

    // Data object that is returned
    Data data = new Data(numOfInputs, exampleLength);

    for (int i=0; i<numOfInputs; i++) {
      for (int j=0; j<exampleLength; j++)
        data.set(
                 i,
                 j,
                 series.getData(j+time[i], field[i])
                 );
    }

    return data;
  }
}
