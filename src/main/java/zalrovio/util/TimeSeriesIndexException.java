package zalrovio.util;

/**
 * Thrown when a field or row index is outside a TimeSeries.
 */
public class TimeSeriesIndexException extends TimeSeriesException {

    public TimeSeriesIndexException(String str) {
    	super(str);
    }
}
