package zalrovio.util;

/**
 * Thrown when an operation on a TimeSeries can't be done.
 */
public class TimeSeriesException extends Exception {

    public TimeSeriesException(String str) {
    	super( "TimeSeries error: " + str);
    }
}
