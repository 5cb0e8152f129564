/*
 * A small stand-in for the ptolemy.plot widget, written for this project:
 * the original third-party library is served by no registry. It has only the
 * members the project calls. Plot keeps the points of each data set and draws
 * them as polylines (a point added with connect true is joined to the one
 * before it) and, if a marks style is set, as marks.
 */
package ptolemy.plot;

import java.awt.Graphics;
import java.util.Vector;

public class Plot extends PlotBox
{
  // data set i at index i: a Vector of double[] {x, y, connect (1 or 0)}
  private Vector sets = new Vector();
  // "none", "points", "dots" or "various" (a different mark for each set)
  private String marks = "none";

  public Plot() {}

  public void addPoint(int set, double x, double y, boolean connect)
  {
    while (sets.size() <= set)
      sets.addElement(new Vector());
    ((Vector)sets.elementAt(set)).addElement(new double[] {x, y, connect ? 1.0 : 0.0});
    repaint();
  }

  public void setMarksStyle(String style) { marks = style; repaint(); }

  // Drop the data sets and their legends; with format true also reset the
  // log axes, the ranges, the X label and the marks style.
  public void clear(boolean format)
  {
    sets = new Vector();
    legends = new Vector();
    if (format)
    {
      xlog = ylog = false;
      xrange = yrange = null;
      xlabel = "";
      marks = "none";
    }
    repaint();
  }

  protected double[] dataRange(boolean x)
  {
    double r[] = null;
    for (int s = 0; s < sets.size(); s++)
    {
      Vector points = (Vector)sets.elementAt(s);
      for (int i = 0; i < points.size(); i++)
      {
        double v = ((double[])points.elementAt(i))[x ? 0 : 1];
        if (Double.isNaN(v) || Double.isInfinite(v) || ((x ? xlog : ylog) && v <= 0.0))
          continue;
        if (r == null)
          r = new double[] {v, v};
        r[0] = Math.min(r[0], v);
        r[1] = Math.max(r[1], v);
      }
    }
    return r;
  }

  protected void drawData(Graphics g)
  {
    for (int s = 0; s < sets.size(); s++)
    {
      g.setColor(colors[s % colors.length]);
      Vector points = (Vector)sets.elementAt(s);
      double lastx = Double.NaN, lasty = Double.NaN;
      for (int i = 0; i < points.size(); i++)
      {
        double p[] = (double[])points.elementAt(i);
        double x = px(p[0]), y = py(p[1]);
        if (Double.isNaN(x) || Double.isNaN(y))
        {
          lastx = Double.NaN;
          continue;
        }
        if (p[2] != 0.0 && !Double.isNaN(lastx))
          g.drawLine((int)lastx, (int)lasty, (int)x, (int)y);
        mark(g, s, (int)x, (int)y);
        lastx = x;
        lasty = y;
      }
    }
  }

  private void mark(Graphics g, int set, int x, int y)
  {
    if (marks.equals("points") || marks.equals("dots"))
      g.fillOval(x - 2, y - 2, 4, 4);
    else if (marks.equals("various"))
      switch (set % 4)
      {
        case 0: g.drawOval(x - 3, y - 3, 6, 6); break;
        case 1: g.drawRect(x - 3, y - 3, 6, 6); break;
        case 2: g.drawPolygon(new int[] {x - 3, x, x + 3}, new int[] {y + 3, y - 3, y + 3}, 3); break;
        default: g.drawLine(x - 3, y - 3, x + 3, y + 3); g.drawLine(x - 3, y + 3, x + 3, y - 3);
      }
  }
}
