package zalrovio.sapm;

import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/**
 * Creates a plot of an Anomaly 002 time series.
 *
 * @see zalrovio.util.PlotFrame
 * @see zalrovio.util.TimeSeries
 *
 */
public class Anom002ModelPlot {

  /**
   * Constructor.
   * @param ts Anomaly 002 time series.
   */
  public Anom002ModelPlot(TimeSeries ts) {
    // The frame is shown from the constructor, and no reference to it is kept.
    new PlotFrame(ts).show();
  }

}
