package zalrovio.sapm;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

/** The electron fluence plot class.
 */

public class ElFluencePlot extends TimeSeriesPlot {
	private double levelRed, levelYellow;

	/** The constructor.
	*/
	public ElFluencePlot(TimeSeries fluence, double levelRed,
							double levelYellow) {
		// Log y-axis from 1e6 to 1e9, with time measured from midnight UT of the last data day.
		super (fluence);
		setYRange (1.0e6, 1.0e9);
		setYLog (true);
		setZeroTime (thisDay (fluence.getLastDate()));
		plotData ();
		repaint();
		this.levelRed = levelRed;
		this.levelYellow = levelYellow;
	}

	/**
	* This method returns the date object corresponding to 00:00:00
	* of the day (UT) in which a given <CODE>date</CODE>
	* is supplied as the parameter.
	****************************************************************/
	private Date thisDay (Date date) {
	    // Works in GMT, so midnight is UT. A date at 14:30 UT maps to 00:00:00.000 UT on the same
	    // day.
	    Calendar cal=Calendar.getInstance( TimeZone.getTimeZone("GMT") );
	    cal.setTime( date );
	    cal.set( Calendar.HOUR_OF_DAY, 0 );
	    cal.set( Calendar.MINUTE, 0 );
	    cal.set( Calendar.SECOND, 0 );
	    cal.set( Calendar.MILLISECOND, 0 );
	    return cal.getTime( );
	}

};
