package zalrovio.saam;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
<CODE><PRE>
Retrieves SEA data from the database.
The window from startWindow to endWindow defines the data retrieved
around each event date, relative to that date.
With fewer than 4 events every event gets its own field; otherwise the
mean, mean+std and mean-std are returned.
The data is displayed by using time relative to the event dates.
</PRE></CODE>
*/

public class SEAData
{

	private TimeSeries sea;
	private DatabaseRMI dbRMI;
	private Date[] eventDates;
	private long startWindow;
	private long endWindow;
	private String dboName;
	private int field;
	SEADataDialog seaDD;

    /**
    Constructor.
    @param eventDates Event dates
    @param startWindow Start window time relative to events
    @param endWindow End window time relative to events
    @param dbRMI DatabaseRMI object
    @param dboName DatabaseObject name
    @param field Field index of interest e.g. KpDB = 0
    @param seaDD A data loading dialog
	@see DatabaseRMI
    */
	public SEAData(
			Date[] eventDates,
			long startWindow,
			long endWindow,
			DatabaseRMI dbRMI,
			String dboName,
			int field,
			SEADataDialog seaDD) throws RemoteException,
                                    TimeSeriesIndexException,
                                    IllegalTimeSeriesException,
                                    IOException
	{

		this.eventDates = eventDates;
		this.startWindow = startWindow;
		this.endWindow = endWindow;
		this.dbRMI = dbRMI;
		this.dboName = dboName;
		this.field = field;
		this.seaDD = seaDD;

		// eventDates must hold at least one date, since getAllTimeSeries reads data[0]. Fewer than
		// 4 events gives one field per event; 4 or more gives mean and spread computed by the
		// server.
		if( this.eventDates.length < 4 )
			getAllTimeSeries();
		else
			getSEATimeSeries();
	}

	private void getAllTimeSeries() throws RemoteException,IOException
	{
		TimeSeries[] data;
		Date start, end;
		long time;

		data = new TimeSeries[eventDates.length];
		for( int i=0; i<data.length; i++ )
		{
			time = eventDates[i].getTime();
			// startWindow and endWindow are millisecond offsets from each event, so a negative
			// startWindow reaches before it. Example: event at 10000, window -3000..5000 gives
			// 7000..15000.
			start = new Date( time + startWindow );
			end = new Date( time + endWindow );
			data[i] = dbRMI.getTimeSeries( dboName, start, end );
		}

		// Row count and times come from the first event only. The other series are read with the
		// same row index, so they need at least as many rows.
		Date[] dates = new Date[data[0].getLength()];
		for( int i=0; i<dates.length; i++ )
      //Make the dates relative to the first event date. 
			dates[i] = new Date( data[0].getDate(i).getTime() - eventDates[0].getTime() );

		// Rows are time steps and columns are events. Only the chosen field of each event is kept.
		double[][] dbData = new double[data[0].getLength()][eventDates.length];
		for( int i=0; i<dbData.length; i++ )
		{
			for( int j=0; j<dbData[0].length; j++ )
				dbData[i][j] = data[j].getData(i,field);
		}

		String[] fieldNames = new String[eventDates.length];
		String[] fieldUnits = new String[eventDates.length];
		for( int i=0; i<fieldNames.length; i++ )
		{
			String fieldName = "Event " + (i+1);
			fieldNames[i] = new String( fieldName );
			String[] units = data[i].getFieldUnits();
			fieldUnits[i] = new String( units[field] );
		}

		sea = new TimeSeries(dates,dbData,fieldNames,fieldUnits);

		String[] tmpFieldNames = data[0].getFieldNames();
		sea.setShortDescription( dboName + " " + tmpFieldNames[field] );
	}

	private void getSEATimeSeries()
		throws RemoteException,TimeSeriesIndexException,IllegalTimeSeriesException,
				IOException
	{
		TimeSeries tmp = null;

		tmp = dbRMI.retrieveSEA(
					dboName,
					field,
					eventDates, startWindow, endWindow, true );

		// Column 2 of the server result is used as the std. Example: mean 3, std 0.5 gives 3, 3.5,
		// 2.5.
		double[][] dbData = new double[tmp.getLength()][3];
		for( int i=0; i<dbData.length; i++ )
		{
			dbData[i][0] = tmp.getData(i,0);
			dbData[i][1] = dbData[i][0] + tmp.getData(i,2);
			dbData[i][2] = dbData[i][0] - tmp.getData(i,2);
		}

		String[] fieldNames = {"Mean","Mean+Std","Mean-Std"};
		sea = new TimeSeries(tmp.getDates(),dbData,fieldNames,tmp.getFieldUnits());

		String[] tmpFieldNames = tmp.getFieldNames();
		// The description takes the name of column 0 of the server result, not the field index.
		sea.setShortDescription( dboName + " " + tmpFieldNames[0] );
	}

    /**
    Get data using RMI. Check to see if cancel has been pressed.
    */
	private TimeSeries getTimeSeries( Date start, Date end )
	{

		TimeSeries timeSeries = null;

		// If the dialog is already cancelled, no request is made and null is returned.
		if( !seaDD.isCancelled() )
		{
			try
			{
				timeSeries = dbRMI.getTimeSeries( dboName, start, end );
			}
			catch(RemoteException remoteEx)
			{
				System.err.println(remoteEx);
        return null;
			}
			catch (IOException ioex )
			{
				System.err.println(ioex);
        return null;
			}
		}

		return timeSeries;
	}

	/**
    @return SEA TimeSeries object
	*/
	public TimeSeries getTimeSeries()			{ return sea; }

}//End of Class
