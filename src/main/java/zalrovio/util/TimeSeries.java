package zalrovio.util;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import Jama.Matrix;

import zalrovio.ann.NormParam;
import zalrovio.dbt.DatabaseObject;

/**
 * A series of rows of doubles, one row per date. Columns are the fields; NaN marks a
 * missing value. Each field has a name and a unit, and the series a short and a long
 * description.
 */
public class TimeSeries implements Serializable {

    private Date[] dates;
    private double[][] data;
    private String[] fieldNames;
    private String[] fieldUnits;
    private String shortDescription = "";
    private String longDescription = "";

    public TimeSeries(Date[] dates, double[][] data, String[] fieldNames, String[] fieldUnits) {
	this.dates = dates;
	this.data = data;
	int n = (data.length > 0) ? data[0].length : (fieldNames == null ? 0 : fieldNames.length);
	if (fieldNames == null) {
	    fieldNames = new String[n];
	    for (int j = 0; j < n; j++) fieldNames[j] = "Field " + j;
	}
	if (fieldUnits == null) {
	    fieldUnits = new String[n];
	    for (int j = 0; j < n; j++) fieldUnits[j] = "";
	}
	this.fieldNames = fieldNames;
	this.fieldUnits = fieldUnits;
    }

    public TimeSeries(Date[] dates, double[][] data) {
	this(dates, data, null, null);
    }

    public TimeSeries(Date[] dates, Matrix data) {
	this(dates, data.getArrayCopy());
    }

    public TimeSeries(Date[] dates, double[] data) {
	this(dates, column(data), null, null);
    }

    public TimeSeries(Date[] dates, double[] data, String fieldName, String fieldUnit) {
	this(dates, column(data), new String[] {fieldName}, new String[] {fieldUnit});
    }

    /**
     * Row i holds the date and the data of the i:th DatabaseObject in v.
     */
    public TimeSeries(Vector v) {
	this(v, null, null);
    }

    public TimeSeries(Vector v, String[] fieldNames, String[] fieldUnits) {
	this(dates(v), rows(v, -1), fieldNames, fieldUnits);
    }

    /**
     * A series of one field: field fieldIndex of the DatabaseObjects in v.
     */
    public TimeSeries(Vector v, int fieldIndex) {
	this(dates(v), rows(v, fieldIndex), null, null);
    }

    /**
     * An empty grid from start (inclusive) to stop (exclusive) with step res; all values NaN.
     */
    public TimeSeries(long start, long stop, long res, int nFields) {
	this(grid(start, stop, res), new double[(int) Math.max(0, (stop - start + res - 1) / res)][nFields]);
	for (int i = 0; i < data.length; i++) java.util.Arrays.fill(data[i], Double.NaN);
    }

    private static double[][] column(double[] d) {
	double[][] c = new double[d.length][1];
	for (int i = 0; i < d.length; i++) c[i][0] = d[i];
	return c;
    }

    private static Date[] dates(Vector v) {
	Date[] d = new Date[v.size()];
	for (int i = 0; i < d.length; i++) d[i] = ((DatabaseObject) v.elementAt(i)).getDate();
	return d;
    }

    private static double[][] rows(Vector v, int fieldIndex) {
	double[][] r = new double[v.size()][];
	for (int i = 0; i < r.length; i++) {
	    DatabaseObject o = (DatabaseObject) v.elementAt(i);
	    if (fieldIndex >= 0) {
		r[i] = new double[] {o.getData(fieldIndex)};
	    } else {
		r[i] = new double[o.getNumberOfDataIndexes()];
		for (int j = 0; j < r[i].length; j++) r[i][j] = o.getData(j);
	    }
	}
	return r;
    }

    private static Date[] grid(long start, long stop, long res) {
	Vector v = new Vector();
	for (long t = start; t < stop; t += res) v.addElement(new Date(t));
	Date[] d = new Date[v.size()];
	v.copyInto(d);
	return d;
    }

    public int getLength() { return dates.length; }

    public int getNumOfDataFields() { return fieldNames.length; }

    public Date getDate(int i) { return dates[i]; }

    public Date[] getDates() { return dates; }

    public Date getLastDate() { return dates[dates.length - 1]; }

    public double getData(int i, int field) { return data[i][field]; }

    public Matrix getData() { return new Matrix(data); }

    public void setData(int i, double[] row) { data[i] = row; }

    public String[] getFieldNames() { return fieldNames; }

    public void setFieldNames(String[] names) { fieldNames = names; }

    public String[] getFieldUnits() { return fieldUnits; }

    public String getShortDescription() { return shortDescription; }

    public void setShortDescription(String s) { shortDescription = s; }

    public String getLongDescription() { return longDescription; }

    public void setLongDescription(String s) { longDescription = s; }

    /**
     * The mean time between two rows in milliseconds, 0 for fewer than two rows.
     */
    public long getSampleInterval() {
	if (dates.length < 2) return 0;
	return (getLastDate().getTime() - dates[0].getTime()) / (dates.length - 1);
    }

    /**
     * The rows with from &lt;= date &lt; to.
     */
    public TimeSeries extract(long from, long to) {
	Vector d = new Vector();
	Vector r = new Vector();
	for (int i = 0; i < dates.length; i++) {
	    long t = dates[i].getTime();
	    if (t >= from && t < to) {
		d.addElement(dates[i]);
		r.addElement(data[i]);
	    }
	}
	Date[] nd = new Date[d.size()];
	d.copyInto(nd);
	double[][] nr = new double[r.size()][];
	r.copyInto(nr);
	TimeSeries ts = new TimeSeries(nd, nr, fieldNames, fieldUnits);
	ts.setShortDescription(shortDescription);
	ts.setLongDescription(longDescription);
	return ts;
    }

    /**
     * Averages every field over the whole series, skipping NaN.
     * @param weighted If true each value is weighted by the time it stands for (half the
     *  distance between its neighbours), else all values weigh the same.
     * @return The means of the fields (NaN where a field has no value).
     */
    public double[] average(boolean weighted) {
	double[] s = statistics(weighted);
	double[] mean = new double[fieldNames.length];
	System.arraycopy(s, 0, mean, 0, mean.length);
	return mean;
    }

    /**
     * Like average(boolean), and sets centre to the time half way between the first and the
     * last date.
     * @return Three blocks of one value per field: the means, the numbers of valid values and
     *  the sample standard deviations.
     */
    public double[] average(Calendar centre, boolean weighted) {
	if (dates.length > 0)
	    centre.setTime(new Date(dates[0].getTime() + (getLastDate().getTime() - dates[0].getTime()) / 2));
	return statistics(weighted);
    }

    private double[] statistics(boolean weighted) {
	int n = fieldNames.length;
	double[] s = new double[3 * n];
	for (int j = 0; j < n; j++) {
	    double sum = 0, weights = 0, count = 0;
	    for (int i = 0; i < dates.length; i++) {
		if (Double.isNaN(data[i][j])) continue;
		double w = weighted ? weight(i) : 1.0;
		sum += w * data[i][j];
		weights += w;
		count++;
	    }
	    double mean = sum / weights;
	    double squares = 0;
	    for (int i = 0; i < dates.length; i++)
		if (!Double.isNaN(data[i][j])) squares += (data[i][j] - mean) * (data[i][j] - mean);
	    s[j] = (count > 0) ? mean : Double.NaN;
	    s[n + j] = count;
	    s[2 * n + j] = Math.sqrt(squares / (count - 1));
	}
	return s;
    }

    private double weight(int i) {
	if (dates.length < 2) return 1.0;
	long before = dates[Math.max(i - 1, 0)].getTime();
	long after = dates[Math.min(i + 1, dates.length - 1)].getTime();
	return (i == 0 || i == dates.length - 1) ? after - before : (after - before) / 2.0;
    }

    /**
     * Replaces the rows by averages on a grid that starts at the first date plus startOffset
     * and steps by res; grid point t averages the rows from t+offset1 up to t+offset2.
     */
    public TimeSeries resample(long startOffset, long res, long offset1, long offset2) throws TimeSeriesException {
	if (res <= 0 || dates.length == 0) throw new TimeSeriesException("can't resample with step " + res);
	long start = dates[0].getTime() + startOffset;
	long stop = getLastDate().getTime() - offset1 + 1;
	TimeSeries g = new TimeSeries(start, stop, res, fieldNames.length);
	for (int i = 0; i < g.getLength(); i++) {
	    long t = g.getDate(i).getTime();
	    g.setData(i, extract(t + offset1, t + offset2).average(false));
	}
	dates = g.dates;
	data = g.data;
	return this;
    }

    /**
     * A new series with field j mapped linearly from [minIn, maxIn] to [minOut, maxOut].
     */
    public TimeSeries normalize(NormParam p) {
	double[][] d = new double[data.length][fieldNames.length];
	for (int i = 0; i < d.length; i++)
	    for (int j = 0; j < d[i].length; j++)
		d[i][j] = (data[i][j] - p.getMinValueIn()[j]) / (p.getMaxValueIn()[j] - p.getMinValueIn()[j])
		    * (p.getMaxValueOut()[j] - p.getMinValueOut()[j]) + p.getMinValueOut()[j];
	TimeSeries ts = new TimeSeries(dates, d, fieldNames, fieldUnits);
	ts.setShortDescription(shortDescription);
	return ts;
    }

    /**
     * A one-field series with the sum of the valid values of each row (NaN if none).
     */
    public TimeSeries sumFields() {
	return combineFields(false, "Sum");
    }

    /**
     * A one-field series with the mean of the valid values of each row (NaN if none).
     */
    public TimeSeries averageFields() {
	return combineFields(true, "Average");
    }

    private TimeSeries combineFields(boolean mean, String name) {
	double[] d = new double[data.length];
	for (int i = 0; i < d.length; i++) {
	    double sum = 0;
	    int count = 0;
	    for (int j = 0; j < data[i].length; j++)
		if (!Double.isNaN(data[i][j])) { sum += data[i][j]; count++; }
	    d[i] = (count == 0) ? Double.NaN : (mean ? sum / count : sum);
	}
	TimeSeries ts = new TimeSeries(dates, d, name, fieldUnits.length > 0 ? fieldUnits[0] : "");
	ts.setShortDescription(shortDescription);
	ts.setLongDescription(longDescription);
	return ts;
    }
}
