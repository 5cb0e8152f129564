package zalrovio.saam;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ptolemy.plot.Plot;
import ptolemy.plot.PlotBox;

import zalrovio.util.TimeSeries;

/**
 * Creates a plot from the given time series data in a new 
 * ptolemy Plot object.
 * Points with missing data indicated by NaNs are skipped, and the
 * option to plot on logarithmic axes is provided.
 */
public class DataPlotterPlot
{
  private Plot plot = new Plot();
  
  // given a TimeSeries, this constructor creates a plot in plot.
  public DataPlotterPlot(TimeSeries data, int column,
         int columns[], boolean lines, boolean shapes, String label,
         String legs[],boolean xlog, boolean ylog)
  {
    ((PlotBox)this.plot).setSize(400,300);
    ((PlotBox)this.plot).setButtons(true);
    double x[] = new double[data.getLength()];
    double y[/*xpoint*/][/*ycolumn*/] = new double[data.getLength()][];
    
    String xlabtime = "seconds";
    // if plotting with date on X-axis, need to convert dates to
    // something meaningful for a plot
    if ( column == -1)
    {
      /*
       * Convert the dates into seconds/minutes/hours/days since the
       * first date (depending on the time span between the start and
       * end) and label X axis.
       */
      Date dates[] = data.getDates();
      double divby = 1000.0;

      // Span in seconds from the first date to the last; needs at least one date. It picks the
      // unit: up to 60 s stays seconds, (60, 3600] minutes, (3600, 86400] hours, and above that
      // days. Example: a span of 7200 s gives hours, divby 3,600,000, and a point 90 minutes in
      // plots at 1.5.
      double timspan = dates[dates.length-1].getTime()/ 1000.0 - dates[0].getTime()/ 1000.0;
      
      // if timespan > 1 minute but less than 1 hour
      if ( timspan > 60.0 & timspan <= 3600.0)
      {
        xlabtime = "minutes";
        divby = 1000.0 * 60.0;
      }

      // if timespan > 1 hour but less than 1 day
      if ( timspan > 3600.0 & timspan <= 86400.0)
      {
        xlabtime = "hours";
        divby = 1000.0 * 3600.0;
      }
      // if timespan greater than 1 day
      if ( timspan > 86400.0)
      {
        xlabtime = "days";
        divby = 1000.0 * 3600.0 * 24.0;
      }
      for (int index = 0; index < dates.length; index++ )
      {
        x[index] = (double)(dates[index].getTime()-dates[0].getTime())/divby;
      }
    }
    else
    {
      for (int index = 0; index < data.getLength(); index++ )
      {
        x[index] = data.getData( index, column);
      }
    }
    
    for (int index = 0; index < data.getLength(); index++ )
    {
      y[index] = new double[columns.length];
      for ( int col = 0; col < columns.length; col++)
      {
        y[index][col] = data.getData( index, columns[col]);
      }
    }
    
    ((PlotBox)this.plot).setXLog( xlog);
    ((PlotBox)this.plot).setYLog( ylog);
   
    // Series count comes from row 0, so the data needs at least one row.
    for (int col = 0; col < y[0].length; col++)
    {
      boolean connect = false;
      for ( int index = 0; index < x.length; index++)
      {
        // A NaN in x or y drops the point and resets connect, so no line is drawn across the gap.
        if ( Double.isNaN(x[index]) | Double.isNaN(y[index][col]))
          connect = false;
        else
        {
          // add point at to plot, optionally join to next point with line
          this.plot.addPoint( col, x[index], y[index][col], connect);
          // Set only after a point has been plotted, so each series' first point is never joined
          // to anything.
          connect = lines;
        }
      }
    }
    
    if ( shapes )
      plot.setMarksStyle ("various");

    if ( column == -1)
    {
    // The start date is formatted in GMT, so the label does not change with the default time zone.
    TimeZone gmt = TimeZone.getTimeZone("GMT");
      // plot x-axis - datetime at start
      Calendar cal = Calendar.getInstance( gmt);
      DateFormat dateFormat = DateFormat.getDateTimeInstance(
              DateFormat.MEDIUM, DateFormat.MEDIUM, new Locale("uk","UK"));
      dateFormat.setCalendar( cal);
      ((PlotBox)this.plot).setXLabel(
              xlabtime+" since "+ dateFormat.format( data.getDate(0)));
    }
    else
      ((PlotBox)this.plot).setXLabel(label);
    // add legend
    for ( int i = 0; i < legs.length; i++)
      plot.addLegend( i, legs[i]);
  }
  
  // method to access class global plot
  public Plot getPlot()
  {
    return this.plot;
  }
}
