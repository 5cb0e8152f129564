package zalrovio.util;

/**
 * Thrown when the series starts later than one time step after the stored end.
 */
public class TimeSeriesEODException extends IllegalTimeSeriesException {

    public TimeSeriesEODException(String str) {
    	super(str);
    }
}
