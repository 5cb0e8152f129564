package zalrovio.ann;

/**
 * The <code>Data</code> class is a helper class for the
 * <code>NeuralNetwork class.</code> It organises the data
 * into vectors and elements.
 *
 *    Each connection from a previous layer becomes an element of
 *    an vector.
 *
 *    Each example (obtained from the <code>TimeSeries class)</code>
 *    is an element in that vector.
 *
 */
public class Data {
  private int numOfExamples;    // No. of values in each input vector
  private int numOfConnections; // No. of input vectors
  /**
   * Rows are inputs (connections) and columns are examples. The no-argument constructor leaves
   * this null.
   */
  private double[][] data;      // [connection No.][example No.]

  /**
   * Constructor for Data class
   */
  public Data() {
  }

  /**
   * Constructor for Data class
   * @param connections No. of connections
   * @param examples No. of examples
   */
  public Data(int connections, int examples) {
    this.numOfConnections = connections;
    this.numOfExamples = examples;

    data = new double[numOfConnections][numOfExamples];
  }

  /**
   * Constructor for Data class
   * @param data Array of input vectors
   */
  public Data(double[][] data) {
    this.numOfConnections = data.length;
    // Row 0 sets the example count for every row. A shorter row throws during the copy, longer
    // rows are cut short, and an empty outer array throws here.
    this.numOfExamples = data[0].length;

    this.data = new double[numOfConnections][numOfExamples];

    for (int i=0; i<numOfConnections; i++)
     for (int j=0; j<numOfExamples; j++)
      this.data[i][j] = data[i][j];
  }

  /**
   * Constructor for Data class
   * @param data Input vector
   */
  public Data(double[] data) {
    // Wraps the caller's array without copying it, so later changes to that array show through.
    this.data = new double[1][];
    this.data[0] = data;

    numOfConnections = 1;
    numOfExamples = this.data[0].length;
  }

  /**
   * Constructor for Data class
   * @param data Data
   */
  public Data(Data data) {
    // Shares the other object's array rather than copying it, so a set() on either object changes
    // both.
    this.data = data.get();

    numOfConnections = this.data.length;
    numOfExamples = this.data[0].length;
  }

  /**
   * @return No. of examples
   */
  public int getNumOfExamples() {
    return this.numOfExamples;
  }

  /**
   * @return No. of connections
   */
  public int getNumOfConnections() {
    return this.numOfConnections;
  }

  /**
   * @return Data
   */
  public double[][] get() {
    // Returns the internal array itself, not a copy.
    return this.data;
  }

  /**
   * @param connection No.
   * @return Connection No.
   */
  public double[] getConnection(int connection) {
    return this.data[connection];
  }

  /**
   * @param connection No.
   * @param example No.
   * @return Element
   */
  public double get(int connection, int example) {
    return this.data[connection][example];
  }

  /**
   * Function to set an element of one of the data vectors
   * @param connection No.
   * @param example No.
   * @param value to be set
   */
  public void set(int connection, int example, double value) {
    this.data[connection][example] = value;
  }

  /**
   * Function to set connection data
   * @param connection No.
   * @param value Entire vector value
   */
  public void setConnection(int connection, double[] value) {
    // Stores the reference as given. Its length is not checked against numOfExamples.
    this.data[connection] = value;
  }

  /**
   * Function to calculate the vector product of data matrix & weight vector
   * @param weights Weights
   * @return Data of results
   */
  public Data weightedSum(Weights weights) {
    // w needs at least numOfConnections entries. For example, column values (1, 3), weights (0.5,
    // 2) and bias 1 give 1 + 0.5 + 6 = 7.5.
    double[] w = weights.getWeights();
    double b = weights.getBias();
    double[] sum = new double[numOfExamples];

    for (int j=0; j<numOfExamples; j++) {
      sum[j] = b;  // bias term

      for (int i=0; i<numOfConnections; i++)   // weighted sum
        sum[j] += data[i][j] * w[i];
    }

    // The result is a single connection holding one sum per example.
    return new Data(sum);
  }

  public void print() {
    for (int i=0; i<numOfConnections; i++) {
      System.out.print("Connection "+i+": ");
      for (int j=0; j<numOfExamples; j++)
        System.out.print(data[i][j] + " ");
      System.out.println();
    }
  }

}
