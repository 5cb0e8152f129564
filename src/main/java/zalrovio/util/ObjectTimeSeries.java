package zalrovio.util;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import zalrovio.dbt.DatabaseObject;
import zalrovio.dbt.MetaData;

/**
 * A sequence of DatabaseObjects of one class, as they are read from or written to a
 * database.
 */
public class ObjectTimeSeries implements Serializable {

    private Vector objects;

    /**
     * @param v DatabaseObjects of one class.
     * @throws IllegalTimeSeriesException If v is empty or holds other objects.
     */
    public ObjectTimeSeries(Vector v) throws IllegalTimeSeriesException {
	if (v == null || v.size() == 0) throw new IllegalTimeSeriesException("no data objects");
	for (int i = 0; i < v.size(); i++) {
	    if (!(v.elementAt(i) instanceof DatabaseObject) || v.elementAt(i).getClass() != v.elementAt(0).getClass())
		throw new IllegalTimeSeriesException("element " + i + " is not a " + v.elementAt(0).getClass().getName());
	}
	objects = v;
    }

    public int getLength() { return objects.size(); }

    public DatabaseObject getDataObject(int i) { return (DatabaseObject) objects.elementAt(i); }

    public Date getDate(int i) { return getDataObject(i).getDate(); }

    /**
     * Checks that the series can be stored in the database described by meta.
     * @throws TimeSeriesSequenceException If the dates are not increasing.
     * @throws TimeSeriesContinuityException If the database is continuous and two
     *  neighbouring dates are not one time step apart.
     * @throws TimeSeriesEODException If the database is continuous and the series starts
     *  later than one time step after its end date.
     */
    public void checkDbValid(MetaData meta) throws IllegalTimeSeriesException {
	for (int i = 1; i < getLength(); i++) {
	    long step = getDate(i).getTime() - getDate(i - 1).getTime();
	    if (step <= 0)
		throw new TimeSeriesSequenceException("date " + getDate(i) + " does not follow " + getDate(i - 1));
	    if (meta.getCont() && step != meta.getTimeStep())
		throw new TimeSeriesContinuityException("step " + step + " ms at " + getDate(i) + ", not " + meta.getTimeStep());
	}
	if (meta.getCont() && getDate(0).getTime() > meta.getEndDate().getTime() + meta.getTimeStep())
	    throw new TimeSeriesEODException("series starts at " + getDate(0) + ", after the end " + meta.getEndDate());
    }

    /**
     * Returns this series led by empty records, one time step apart, from one step after end
     * up to its first date.
     */
    public ObjectTimeSeries fitToDatabase(MetaData meta, Date end) throws IllegalTimeSeriesException {
	Vector v = new Vector();
	String id = getDataObject(0).getClass().getName();
	id = id.substring(id.lastIndexOf('.') + 1);
	for (long t = end.getTime() + meta.getTimeStep(); t < getDate(0).getTime(); t += meta.getTimeStep())
	    v.addElement(DatabaseObject.getInstance(id, new Date(t)));
	v.addAll(objects);
	return new ObjectTimeSeries(v);
    }

    /**
     * One record with the mean of every field (NaN skipped), dated half way between the first
     * and the last date.
     */
    public DatabaseObject average() {
	TimeSeries ts = new TimeSeries(objects);
	String id = getDataObject(0).getClass().getName();
	Date centre = new Date(getDate(0).getTime() + (getDate(getLength() - 1).getTime() - getDate(0).getTime()) / 2);
	return DatabaseObject.getInstance(id.substring(id.lastIndexOf('.') + 1), centre, ts.average(false));
    }
}
