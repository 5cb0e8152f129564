/*
 * A small stand-in for the ptolemy.plot widget, written for this project:
 * the original third-party library is served by no registry. It has only the
 * members the project calls. PlotBox keeps the axes (log flags, ranges, the
 * X label) and the legends, and paints the frame; Plot adds the data sets.
 */
package ptolemy.plot;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.text.DecimalFormat;
import java.util.Vector;

public class PlotBox extends Panel
{
  protected static final Color colors[] = { Color.red, Color.blue, new Color(0, 128, 0),
    Color.magenta, Color.orange, Color.cyan, Color.black, Color.pink };

  protected boolean xlog, ylog;
  // Ranges set by the caller; null means the range fits the data.
  protected double xrange[], yrange[];
  protected String xlabel = "";
  protected Vector legends = new Vector();  // legend of set i at index i
  protected boolean buttons;

  // pixel box of the frame and the axis ends (log10 on log axes), set in paint
  private int left, top, width, height;
  private double x0, x1, y0, y1;

  public PlotBox()
  {
    setBackground(Color.white);
    setPreferredSize(new Dimension(400, 300));
  }

  // This stand-in draws no buttons; the flag is only kept.
  public void setButtons(boolean visible) { buttons = visible; }
  public void setXLabel(String label) { xlabel = label; repaint(); }
  public void setXLog(boolean log) { xlog = log; repaint(); }
  public void setYLog(boolean log) { ylog = log; repaint(); }
  public boolean getXLog() { return xlog; }
  public boolean getYLog() { return ylog; }
  public void setXRange(double min, double max) { xrange = new double[] {min, max}; repaint(); }
  public void setYRange(double min, double max) { yrange = new double[] {min, max}; repaint(); }
  public double[] getXRange() { return range(xrange, true); }
  public double[] getYRange() { return range(yrange, false); }

  public void addLegend(int set, String legend)
  {
    if (legends.size() <= set)
      legends.setSize(set + 1);
    legends.setElementAt(legend, set);
    repaint();
  }

  // Set both ranges to fit the data.
  public void fillPlot()
  {
    xrange = range(null, true);
    yrange = range(null, false);
    repaint();
  }

  // Bounds {min, max} of the data on the X (or Y) axis, null without data.
  protected double[] dataRange(boolean x) { return null; }

  // Draw the data sets; px and py map data values to pixels.
  protected void drawData(Graphics g) {}

  private double[] range(double r[], boolean x)
  {
    if (r == null)
      r = dataRange(x);
    return r == null ? new double[] {0.0, 1.0} : new double[] {r[0], r[1]};
  }

  private static double scale(double v, boolean log)
  {
    return log ? (v > 0.0 ? Math.log(v) / Math.log(10.0) : Double.NaN) : v;
  }

  // Pixel of a data value, NaN if it cannot be shown (non-positive on a log axis).
  protected double px(double x) { return left + (scale(x, xlog) - x0) / (x1 - x0) * width; }
  protected double py(double y) { return top + height - (scale(y, ylog) - y0) / (y1 - y0) * height; }

  public void paint(Graphics g)
  {
    Dimension d = getSize();
    left = 60;
    top = 10;
    width = d.width - left - 10;
    height = d.height - top - 45;
    double xr[] = getXRange(), yr[] = getYRange();
    // a range reaching zero or below cannot be shown on a log axis: fit the data instead
    if (xlog && xr[0] <= 0.0) xr = range(null, true);
    if (ylog && yr[0] <= 0.0) yr = range(null, false);
    x0 = scale(xr[0], xlog);
    x1 = scale(xr[1], xlog);
    y0 = scale(yr[0], ylog);
    y1 = scale(yr[1], ylog);
    if (Double.isNaN(x0) || Double.isNaN(x1)) { x0 = 0.0; x1 = 1.0; }
    if (Double.isNaN(y0) || Double.isNaN(y1)) { y0 = 0.0; y1 = 1.0; }
    if (x1 <= x0) { x0 -= 0.5; x1 = x0 + 1.0; }
    if (y1 <= y0) { y0 -= 0.5; y1 = y0 + 1.0; }

    g.setColor(Color.black);
    g.drawRect(left, top, width, height);
    // five ticks on each axis, labelled with the data value
    for (int i = 0; i <= 4; i++)
    {
      int px = left + width * i / 4, py = top + height - height * i / 4;
      g.drawLine(px, top + height, px, top + height - 4);
      g.drawLine(left, py, left + 4, py);
      String xs = label(x0 + (x1 - x0) * i / 4, x1 - x0, xlog), ys = label(y0 + (y1 - y0) * i / 4, y1 - y0, ylog);
      g.drawString(xs, px - g.getFontMetrics().stringWidth(xs) / 2, top + height + 14);
      g.drawString(ys, left - 4 - g.getFontMetrics().stringWidth(ys), py + 4);
    }
    if (xlabel != null)
      g.drawString(xlabel, left + (width - g.getFontMetrics().stringWidth(xlabel)) / 2,
                   top + height + 32);

    Graphics gc = g.create();
    gc.clipRect(left + 1, top + 1, width - 1, height - 1);
    drawData(gc);
    gc.dispose();

    // legends in the upper right corner, each with a line in its set's colour
    int ly = top + 15;
    for (int i = 0; i < legends.size(); i++)
    {
      String legend = (String)legends.elementAt(i);
      if (legend == null)
        continue;
      int lx = left + width - 30 - g.getFontMetrics().stringWidth(legend);
      g.setColor(colors[i % colors.length]);
      g.drawLine(lx, ly - 4, lx + 20, ly - 4);
      g.setColor(Color.black);
      g.drawString(legend, lx + 24, ly);
      ly += 14;
    }
  }

  // a tick value within a millionth of the span of zero (rounding, or an axis a few
  // milliseconds short) is labelled 0
  private static String label(double v, double span, boolean log)
  {
    if (Math.abs(v) < span * 1.0e-6)
      v = 0.0;
    if (log)
      v = Math.pow(10.0, v);
    double a = Math.abs(v);
    return new DecimalFormat(a != 0.0 && (a >= 1.0e5 || a < 1.0e-3) ? "0.##E0" : "0.###").format(v);
  }
}
