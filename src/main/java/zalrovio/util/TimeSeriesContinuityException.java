package zalrovio.util;

/**
 * Thrown when the time step of a continuous series is broken.
 */
public class TimeSeriesContinuityException extends IllegalTimeSeriesException {

    public TimeSeriesContinuityException(String str) {
    	super(str);
    }
}
