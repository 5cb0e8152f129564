package zalrovio.util;

/**
 * Thrown to indicate that an operation requested on TimeSeries objects
 * can't be done because of the incompatible underlying elements.
 *
 */
public class IllegalTimeSeriesException extends Exception {

    /**
     * Constructs an <code>IllegalTimeSeriesException</code> with the specified detail message. 
     *
     * @param   str   the detail message.
     */
    public IllegalTimeSeriesException(String str) {
    	// Every message is prefixed, so callers see "TimeSeries error: " followed by str.
    	super( "TimeSeries error: " + str); 
    }
}
