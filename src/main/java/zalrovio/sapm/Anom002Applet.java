/*
 * Applet page that takes a start and an end date as year, month and day text fields and fetches
 * anomaly model data for that range over Java RMI. One GMT Calendar, cal, is shared: it fills the
 * fields with today and the date seven days earlier, and Plot clears it and reloads it from the
 * fields, so after a plot it holds the end date. Plot parses both dates and calls getModelTS,
 * which looks up the server on the code-base host and requests the series. A non-null result goes
 * to Anom002ModelPlot. Errors appear in ErrorDialog windows owned by the enclosing Frame.
 */
package zalrovio.sapm;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.saam.ErrorDialog;
import zalrovio.util.TimeSeries;

public class Anom002Applet extends Applet {

	private Label labelTitle;
	private Label labelStart;
	private Label labelEnd;
	private Label labelYear;
	private Label labelMonth;
	private Label labelDay;

	private Button buttonHelp;
	private Button buttonToday;
	private Button buttonPlot;

	private TextField textFieldYearStart;
	private TextField textFieldYearEnd;
	private TextField textFieldMonthStart;
	private TextField textFieldMonthEnd;
	private TextField textFieldDayStart;
	private TextField textFieldDayEnd;

	private Panel panelDates;
	private Panel panelButtons;

	/**
	 * GMT makes the shown fields and the parsed dates independent of the local time zone. The same
	 * instance serves both filling and parsing, so calls on it must not interleave.
	 */
	private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

	public Anom002Applet() {}

	public void init()
	{
		initComponents();
	}

	/**
	Init components.
	*/
	private void initComponents()
	{
		setLayout( new BorderLayout() );
		// Four rows of three cells, filled row by row in the order of the add calls: a blank
		// corner with the Start and End headers, then the Year, Month and Day rows, each with its
		// start and end field.
		panelDates = new Panel( new GridLayout(4, 3) );
		panelButtons = new Panel( new FlowLayout() );

		labelTitle = new Label();
		labelTitle.setText("Satellite S1 anomaly predictions");
		labelStart = new Label();
		labelStart.setText("Start");
		labelEnd = new Label();
		labelEnd.setText("End");
		labelYear = new Label();
		labelYear.setText("Year");
		labelMonth = new Label();
		labelMonth.setText("Month");
		labelDay = new Label();
		labelDay.setText("Day");

		textFieldYearStart = new TextField("",4);
		textFieldYearEnd = new TextField("",4);
		textFieldMonthStart = new TextField("",4);
		textFieldMonthEnd = new TextField("",4);
		textFieldDayStart = new TextField("",4);
		textFieldDayEnd = new TextField("",4);

		buttonHelp = new Button("Help");
		buttonToday = new Button("Today");
		buttonPlot = new Button("Plot");

		//LAYOUT*********************************************************************

		add(labelTitle, "North");

    panelDates.add(new Label(""));
    panelDates.add(labelStart);
    panelDates.add(labelEnd);

    panelDates.add(labelYear);
    panelDates.add(textFieldYearStart);
    panelDates.add(textFieldYearEnd);

    panelDates.add(labelMonth);
    panelDates.add(textFieldMonthStart);
    panelDates.add(textFieldMonthEnd);

    panelDates.add(labelDay);
    panelDates.add(textFieldDayStart);
    panelDates.add(textFieldDayEnd);

		add(panelDates, "Center");

	  panelButtons.add(buttonHelp);
	  panelButtons.add(buttonToday);
	  panelButtons.add(buttonPlot);

		add(panelButtons, "South");

		//LISTENERS******************************************************************

	  cal.setTime(new Date());
    // The end fields get today first. cal is then moved back seven days for the start fields, so
    // these calls must stay in this order.
    setTextFieldsEnd();
		cal.add(Calendar.DATE, -7);
    setTextFieldsStart();

	  buttonHelp.addActionListener( new ButtonHelpActionListener() );
	  buttonToday.addActionListener( new ButtonTodayActionListener() );
	  buttonPlot.addActionListener( new ButtonPlotActionListener() );
	}

	class ButtonHelpActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt) { buttonHelpActionPerformed(evt); }
	}

	class ButtonTodayActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt) { buttonTodayActionPerformed(evt); }
	}

	class ButtonPlotActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent evt) { buttonPlotActionPerformed(evt); }
	}

	private void buttonHelpActionPerformed(ActionEvent evt)
	{
	  System.out.println("Help");
	}

	private void buttonTodayActionPerformed(ActionEvent evt)
  {
    cal.setTime( new Date() );
    setTextFieldsEnd();
		cal.add(Calendar.DATE, -7);
    setTextFieldsStart();
  }

	private void buttonPlotActionPerformed(ActionEvent evt)
	{
		Date start, end;
		TimeSeries timeSeries = null;

		try
		{
			// A NumberFormatException from either parse skips the fetch and leads to the message
			// below.
			start = getStartDate();
			end = getEndDate();
			timeSeries = getModelTS(start, end);
			// getModelTS shows the error and returns null when lookup or retrieval fails, and then nothing
			// is plotted.
			if( timeSeries == null )
				return;
			Anom002ModelPlot anom002ModelPlot = new Anom002ModelPlot( timeSeries );
    }
    catch(NumberFormatException nfe) //if user passes strings instead of ints.
    {
      ErrorDialog errorDialog = new ErrorDialog(
          getAppletFrame(),
          "The date fields must contain numbers!");
    }
	}

	/**
	<p>
	Retrieve the satellite anomaly time series using Java RMI. Shows the error
	and returns null if the retrieval fails.
	@param start Start date
	@param end End date
	@return The anomaly time series
	*/
	private TimeSeries getModelTS( Date start, Date end )
	{
		//Request starts 8 days before the start date argument.
		Date startRev = new Date( start.getTime() - 8*24*60*60*1000);
		// Example: a start of the 10th at 00:00 GMT gives startRev the 2nd at 00:00 GMT; the
		// product, 691200000 ms, fits in an int.
		DatabaseRMI dbRMI;
		TimeSeries timeSeries = null;

		try
		{
			// The URL has the form //host:2001/DatabaseRMIServer, with the host taken from the
			// applet's code base.
			dbRMI = (DatabaseRMI)Naming.lookup(
					new StringBuffer().
							append("//").
							append( getCodeBase().getHost() ).   // remote server
							append(":").
							append( "2001" ).        // port
							append( "/" ).
							append( "DatabaseRMIServer" ).
							toString() );

				// Any lookup or remote failure is printed, shown to the user and leaves timeSeries null.
				timeSeries = dbRMI.getAnom002ModelTS( startRev, end );

		}
		catch (NotBoundException nbEx )
		{
			System.err.println(nbEx);
			ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), nbEx.toString());
		}
		catch ( MalformedURLException mURLex )
		{
			// MalformedURLException is a subclass of IOException, so this catch must stay before
			// the IOException one or the code will not compile.
			System.err.println(mURLex);
			ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), mURLex.toString());
		}
		catch(IOException remoteEx)
		{
			// A RemoteException from the lookup or from the remote call ends up here, because it
			// extends IOException.
			System.err.println(remoteEx);
			ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), remoteEx.toString());
		}

		return timeSeries;
	}

	private Frame getAppletFrame()
	{
		// Climbs the parent chain from the applet until it reaches a Frame, which is passed as the
		// owner argument of each ErrorDialog.
		Component cont = this;
		while( !(cont instanceof Frame) )
			cont = cont.getParent();

		return (Frame)cont;
	}

  private void setTextFieldsStart()
  {
    textFieldYearStart.setText( getCalendarYear() );
    textFieldMonthStart.setText( getCalendarMonth() );
    textFieldDayStart.setText( getCalendarDay() );
  }

  private void setTextFieldsEnd()
  {
    textFieldYearEnd.setText( getCalendarYear() );
    textFieldMonthEnd.setText( getCalendarMonth() );
    textFieldDayEnd.setText( getCalendarDay() );
  }

  private String getCalendarYear()
  {
    return String.valueOf( cal.get(Calendar.YEAR) );
  }

  private String getCalendarMonth()
  {
		// Calendar.MONTH counts from 0, so January becomes 1 and is padded to "01". getStartDate
		// and getEndDate subtract the 1 again.
		int month = cal.get(Calendar.MONTH);
		month++;

		if( month < 10 )
			return "0" + String.valueOf( month );
		else
			return String.valueOf( month );
	}

  private String getCalendarDay()
  {
		// DAY_OF_MONTH starts at 1. Values below 10 get a leading zero, so 7 gives "07".
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if( day < 10 )
			return "0" + String.valueOf( day );
		else
			return String.valueOf( day );
	}

  private int parseTextField( TextField textField ) throws NumberFormatException
  {
    // Integer.parseInt rejects empty text and surrounding spaces with a NumberFormatException,
    // which the Plot handler reports.
    return Integer.parseInt( textField.getText() );
  }

	private Date getStartDate() throws NumberFormatException
	{
		// clear resets every field, so the result is midnight GMT of the entered day. Calendar is
		// lenient by default, so a day of 32 rolls into the next month instead of failing.
		cal.clear();

		cal.set( Calendar.YEAR, parseTextField( textFieldYearStart ) );
		cal.set( Calendar.MONTH, parseTextField( textFieldMonthStart )-1 );
		cal.set( Calendar.DAY_OF_MONTH, parseTextField( textFieldDayStart ) );

		return cal.getTime();
	}

	private Date getEndDate() throws NumberFormatException
	{
		// Works like getStartDate and leaves cal holding the end date after a Plot.
		cal.clear();

    cal.set( Calendar.YEAR, parseTextField( textFieldYearEnd ) );
    cal.set( Calendar.MONTH, parseTextField( textFieldMonthEnd )-1 );
    cal.set( Calendar.DAY_OF_MONTH, parseTextField( textFieldDayEnd ) );

		return cal.getTime();
	}

}
