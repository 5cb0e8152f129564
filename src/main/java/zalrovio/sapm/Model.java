/*
 * Base for a network-driven prediction: subclasses build the network, load the input data, and
 * pre- and post-process it, while run passes inputData to the network and keeps its output. run
 * needs ann and inputData set beforehand, and plot needs inputTS and outputTS.
 */
package zalrovio.sapm;

import java.awt.Window;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.ann.Data;
import zalrovio.ann.mlff.Network;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

public abstract class Model
{
	protected TimeSeries inputTS;
	protected Data inputData;
	protected Data outputData;
	protected TimeSeries outputTS;
	protected Network ann;
	
	protected Date d1pred;
	protected Date d2pred;
	protected Date d1load;
	protected Date d2load;
	
	private Calendar cal = Calendar.getInstance( TimeZone.getTimeZone( "GMT"));
	
	public abstract void createNetwork();
	public abstract void loadData() throws IOException;
	public abstract void preProcess();
	public void run()
	{
		ann.setInput( inputData);
		outputData = ann.getOutput();
	}
	public abstract void postProcess();
	
	public void setPredictionDates( Date startDate, Date endDate)
	{
		// Copies the dates so later changes to the caller's objects do not shift the prediction
		// window.
		d1pred = new Date( startDate.getTime());
		d2pred = new Date( endDate.getTime());
	}
	
	/**
	 * Uses the shared GMT calendar and returns a new Date, leaving the argument unchanged.
	 */
	protected Date addDate( Date date, int field, int amount)
	{
		cal.setTime( date);
		cal.add( field, amount);
		return cal.getTime();
	}
	
	public void plot()
	{
		Window inputFrame = new PlotFrame( inputTS);
		TimeSeriesPlot outputTSPlot = new TimeSeriesPlot( outputTS);
		outputTSPlot.setZeroTime( outputTS.getLastDate());
		Window outputFrame = new PlotFrame( outputTSPlot);
		inputFrame.show();
		outputFrame.show();
	}
}
