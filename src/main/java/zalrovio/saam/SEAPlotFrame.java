/*
 * Shows a TimeSeries in a PlotFrame and adds a Display menu whose three checkbox items, All, Sum
 * and Average, act as a one-of-three choice. The constructor keeps the given series in ts, takes
 * the frame's plot, builds the menu and draws the series. Each item handler unchecks the other two
 * and passes ts, ts.sumFields() or ts.averageFields() to updateTimeSeriesPlot, which sets, plots
 * and repaints. ts is assigned only in the constructor, so Sum and Average are always computed
 * from the series first passed in.
 */
package zalrovio.saam;

import Jama.Matrix;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;

import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesPlot;

public class SEAPlotFrame extends PlotFrame
{

	private TimeSeries ts;
	private TimeSeriesPlot tsPlot;

	private Menu menuDisplay;

	private CheckboxMenuItem
		cbMenuItemAll,
		cbMenuItemSum,
		cbMenuItemAve;

    /**
	  Constructor
	*/
	public SEAPlotFrame(){}

    /**
	  Constructor
	  @param timeSeries Time series.
	*/
	public SEAPlotFrame(TimeSeries timeSeries)
	{
	  super( timeSeries );
		ts = timeSeries;
	  // Alias of the superclass field, so changes made through tsPlot act on the plot the frame
	  // holds.
	  tsPlot = super.timeSeriesPlot;
	  initComponents();

	  tsPlot.useRelTime();
	  tsPlot.plotData();
	  tsPlot.repaint();
	}

	/**
	Init components.
	*/
	private void initComponents()
	{

		menuDisplay = new Menu( "Display" );
		cbMenuItemAll = new CheckboxMenuItem("All");
		cbMenuItemSum = new CheckboxMenuItem("Sum");
		cbMenuItemAve = new CheckboxMenuItem("Average");

		// All starts checked to match the unaltered series that the constructor draws.
		cbMenuItemAll.setState(true);
		cbMenuItemSum.setState(false);
		cbMenuItemAve.setState(false);

		cbMenuItemAll.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt) { cbMenuItemAllItemStateChanged(evt); }
				}
		);
		cbMenuItemSum.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt) { cbMenuItemSumItemStateChanged(evt); }
				}
		);
		cbMenuItemAve.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent evt) { cbMenuItemAveItemStateChanged(evt); }
				}
		);

		menuDisplay.add(cbMenuItemAll);
		menuDisplay.add(cbMenuItemSum);
		menuDisplay.add(cbMenuItemAve);

    super.addToMenuBar( menuDisplay );

	}

	private void updateTimeSeriesPlot( TimeSeries timeSeries )
	{
		tsPlot.setTimeSeries( timeSeries );
		tsPlot.plotData();
		tsPlot.repaint();
	}

	private void cbMenuItemAllItemStateChanged(ItemEvent evt)
	{
		// Unchecking the active item is undone by checking it again, so one view always stays
		// selected.
		if( cbMenuItemAll.getState() )
		{
			cbMenuItemSum.setState(false);
			cbMenuItemAve.setState(false);
			updateTimeSeriesPlot( ts );
		}
		else
			cbMenuItemAll.setState(true);
	}

	private void cbMenuItemSumItemStateChanged(ItemEvent evt)
	{
		if( cbMenuItemSum.getState() )
		{
			cbMenuItemAll.setState(false);
			cbMenuItemAve.setState(false);
			updateTimeSeriesPlot( ts.sumFields() );
		}
		else
			cbMenuItemSum.setState(true);
	}

	private void cbMenuItemAveItemStateChanged(ItemEvent evt)
	{
		if( cbMenuItemAve.getState() )
		{
			cbMenuItemAll.setState(false);
			cbMenuItemSum.setState(false);
			updateTimeSeriesPlot( ts.averageFields() );
		}
		else
			cbMenuItemAve.setState(true);
	}

    public static void main( String[] args )
    {
    	Date[] d = { new Date(-1000),
                new Date(0),
                new Date(1000),
                new Date(2000),
                new Date(3000) };
    	// Two fields over five dates one second apart, from -1000 to 3000 ms, enough to try All,
    	// Sum and Average.
    	double[][] dbl = { { 0, 1.3 },
                    	 { 1, 2.9 },
                    	 { 4, 8.3 },
                    	 { 9, 5.4 },
                    	 { 16, 5.1 } };

      TimeSeries ts = new TimeSeries( d, new Matrix(dbl) );
      ts.setShortDescription( "This is a test!" );

    	SEAPlotFrame plotFrame = new SEAPlotFrame(ts);
    	plotFrame.show();
    }
}

//End of Class
