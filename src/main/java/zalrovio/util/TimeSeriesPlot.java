package zalrovio.util;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ptolemy.plot.Plot;

/**
 * A ptolemy Plot of the given time series data; plotData() (re)plots it.
 * Points with missing data indicated by NaNs are skipped, and the
 * option to plot on logarithmic axes is provided.
 */
public class TimeSeriesPlot extends Plot
{
  private TimeSeries data;
  private int column;
  private int columns[];
  private boolean lines, shapes;
  private String label;
  private String legs[];
  // times are shown relative to zeroTime, or to time zero if relTime; by default to the first date
  private Date zeroTime;
  private boolean relTime;

  // plot all fields against time, joined by lines
  public TimeSeriesPlot(TimeSeries data)
  {
    this(data, -1, allColumns(data), true, false, false, false);
  }

  // the fields' names are the legends and the X column's name the X label
  public TimeSeriesPlot(TimeSeries data, int column,
         int columns[], boolean lines, boolean shapes, boolean xlog, boolean ylog)
  {
    this(data, column, columns, lines, shapes,
         column == -1 ? "" : names(data, new int[] {column})[0],
         names(data, columns), xlog, ylog);
  }

  // column -1 plots time on the X axis; the points are added by plotData().
  public TimeSeriesPlot(TimeSeries data, int column,
         int columns[], boolean lines, boolean shapes, String label,
         String legs[],boolean xlog, boolean ylog)
  {
    setSize(400,300);
    setButtons(true);
    this.data = data;
    this.column = column;
    this.columns = columns;
    this.lines = lines;
    this.shapes = shapes;
    this.label = label;
    this.legs = legs;
    setXLog( xlog);
    setYLog( ylog);
  }

  // clears the plot and adds the points, legends and X label again
  public void plotData()
  {
    clear(false);
    double x[] = new double[data.getLength()];
    double y[/*xpoint*/][/*ycolumn*/] = new double[data.getLength()][];
    
    String xlabtime = "seconds";
    Date zero = relTime ? new Date(0) : zeroTime != null ? zeroTime : data.getDate(0);
    // if plotting with date on X-axis, need to convert dates to
    // something meaningful for a plot
    if ( column == -1)
    {
      /*
       * Convert the dates into seconds/minutes/hours/days since the
       * zero date (depending on the time span between the start and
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
        x[index] = (double)(dates[index].getTime()-zero.getTime())/divby;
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
          this.addPoint( col, x[index], y[index][col], connect);
          // Set only after a point has been plotted, so each series' first point is never joined
          // to anything.
          connect = lines;
        }
      }
    }
    
    setMarksStyle (shapes ? "various" : "none");

    if ( column == -1)
    {
    // The zero date is formatted in GMT, so the label does not change with the default time zone.
    TimeZone gmt = TimeZone.getTimeZone("GMT");
      // plot x-axis - datetime at zero
      Calendar cal = Calendar.getInstance( gmt);
      DateFormat dateFormat = DateFormat.getDateTimeInstance(
              DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.UK);
      dateFormat.setCalendar( cal);
      setXLabel( relTime ? xlabtime :
              xlabtime+" since "+ dateFormat.format( zero));
    }
    else
      setXLabel(label);
    // add legend
    for ( int i = 0; i < legs.length; i++)
      addLegend( i, legs[i]);
    repaint();
  }

  public void setLineState(boolean lines) { this.lines = lines; }

  public void setPointState(boolean points) { this.shapes = points; }

  public boolean getLineState() { return lines; }

  public boolean getPointState() { return shapes; }

  // plot all fields of another series, with their names as legends
  public void setTimeSeries(TimeSeries data)
  {
    this.data = data;
    this.columns = allColumns(data);
    this.legs = names(data, this.columns);
  }

  // show times relative to time zero, as the dates of offsets are
  public void useRelTime() { relTime = true; }

  // show times relative to the given date
  public void setZeroTime(Date zeroTime)
  {
    this.zeroTime = zeroTime;
    relTime = false;
  }

  private static int[] allColumns(TimeSeries data)
  {
    int cols[] = new int[data.getNumOfDataFields()];
    for (int i = 0; i < cols.length; i++)
      cols[i] = i;
    return cols;
  }

  // field names of the given columns (the column number if unnamed)
  private static String[] names(TimeSeries data, int cols[])
  {
    String fieldNames[] = data.getFieldNames();
    String result[] = new String[cols.length];
    for (int i = 0; i < cols.length; i++)
      result[i] = fieldNames == null || fieldNames[cols[i]] == null ? "" + cols[i]
                                                                  : fieldNames[cols[i]];
    return result;
  }
}
