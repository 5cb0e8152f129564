package zalrovio.util;

/**
 * Thrown when the dates of a series are not increasing.
 */
public class TimeSeriesSequenceException extends IllegalTimeSeriesException {

    public TimeSeriesSequenceException(String str) {
    	super(str);
    }
}
