package zalrovio.util;

import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;

import zalrovio.saam.DataPlotterAxisDialog;

/**
 * A frame to display a <code>TimeSeriesPlot</code> object.
 * <br>
 * The methods for constructing the frame are separated from the
 * code that adds panels and plots to the frame (<code>showPlot</code>).
 *
 */
public class PlotFrame extends Frame
{  
  // the plot shown, set by showPlot
  protected TimeSeriesPlot timeSeriesPlot;

  /**
  * Create a new frame with default menu
  *
  */
  public PlotFrame()
  {
    initComponents();
    // no plot for the Axis and Lines menus to act on
    menuAxis.setEnabled(false);
    menuLines.setEnabled(false);
    pack();
  }
  
  /**
  * Creates a frame and plots the given TimeSeries.
  *
  * @param data TimeSeries to be plotted
  *
  */
  public PlotFrame(TimeSeries data)
  {
    this(new TimeSeriesPlot(data));
  }

  /**
  * Creates a frame and plots the given plot's TimeSeries.
  *
  * @param plot TimeSeriesPlot to be shown
  *
  */
  public PlotFrame(TimeSeriesPlot plot)
  {
    initComponents(); 
    // This pack sizes the frame for an empty panel; showPlot packs again once the plot is in.
    pack();
    
    plot.plotData();
    showPlot(plot);
    // make the state of the axis checkboxes reflect the log state this plot
    this.checkboxMenuItemXAxis.
                  setState( plot.getXLog() );
    this.checkboxMenuItemYAxis.
                  setState( plot.getYLog() );
    // and the Lines and Points items its lines and points
    this.checkboxMenuItemLines.setState( plot.getLineState());
    this.checkboxMenuItemPoints.setState( plot.getPointState());
  }

  /**
  * Creates a frame and plots the given TimeSeries.
  *
  * @param data TimeSeries to be plotted
  * @param xcolumn column from TimeSeries to be used as X-axis 
  *                   (-1 for time)
  * @param ycolumns columns from TimeSeries to be plotted
  * @param lines   true if to connect points
  * @param shapes  true if to draw points in different shapes
  * @param xlab    label for X-axis
  * @param legs    labels for legend
  * @param xlog    true if X-axis is to be logarithmic
  * @param ylog    true if Y-axis is to be logarithmic
  *
  */
  public PlotFrame(TimeSeries data, int xcolumn, int ycolumns[],
                  	  boolean lines, boolean shapes, String xlab,		  
		  	  String legs[],boolean xlog, boolean ylog)
  {
    this(new TimeSeriesPlot(data, xcolumn, ycolumns,
                    lines, shapes, xlab, legs,xlog, ylog));
  }
  
  /**
  * Creates a frame and plots the given TimeSeries.
  *
  * @param data TimeSeries to be plotted
  * @param xcol column from TimeSeries to be used as X-axis  
  *                    (-1 for time)
  * @param ycols columns from TimeSeries to be plotted
  * @param lines   true if to connect points
  * @param shapes  true if to draw points in different shapes
  * @param xlog    true if X-axis is to be logarithmic
  * @param ylog    true if Y-axis is to be logarithmic
  *
  */
  public PlotFrame(TimeSeries data, int xcol, int ycols[], 
                    boolean lines, boolean shapes, boolean xlog, 
                    boolean ylog)
  {
    this(new TimeSeriesPlot(data, xcol, ycols,
                    lines, shapes, xlog, ylog));
  }

  // add the plot at the front of the panel and resize frame
  private void showPlot(TimeSeriesPlot plot)
  {
    // The plot must sit at index 0, because every menu handler fetches it with
    // panel.getComponent(0). Adding a component already in this panel moves it rather than
    // duplicating it, so repeated calls keep a single plot.
    this.panel.add(plot, 0);
    timeSeriesPlot = plot;
    
    plot.repaint();
    
    // reset size of frame to take account of larger/smaller plot
    pack();
  }
  
  // add a menu to the menubar
  public void addToMenuBar(Menu menu)
  {
    menuBar.add(menu);
  }

  // set up the menubar and panel
  private void initComponents()//GEN-BEGIN:initComponents
  {
    menuBar = new MenuBar();
    menuFile = new Menu();
    menuItemPrint = new MenuItem();
    menuItemQuit = new MenuItem();
    menuAxis = new Menu();
    checkboxMenuItemXAxis = new CheckboxMenuItem();
    checkboxMenuItemYAxis = new CheckboxMenuItem();
    menuItemAxisFill = new MenuItem();
    menuItemSetAxesLimits = new MenuItem();
    menuItemAxisCopy = new MenuItem();
    menuItemAxisPaste = new MenuItem();
    menuLines = new Menu();
    checkboxMenuItemLines = new CheckboxMenuItem();
    checkboxMenuItemPoints = new CheckboxMenuItem();
    panel = new Panel();

    menuFile.setLabel("File");
    menuFile.setName("menuFile");
    // Print starts disabled, so its handler runs only if something enables the item. Copy and
    // Paste below are disabled and have no listeners.
    menuItemPrint.setEnabled(false);
    menuItemPrint.setLabel("Print ...");
    menuItemPrint.setName("menuitemPrint");
    menuItemPrint.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuItemPrintActionPerformed(evt);
      }
    });

    menuFile.add(menuItemPrint);

    menuFile.addSeparator();

    menuItemQuit.setLabel("Quit");
    menuItemQuit.setName("menuitemQuit");
    menuItemQuit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuItemQuitActionPerformed(evt);
      }
    });

    menuFile.add(menuItemQuit);

    menuBar.add(menuFile);

    menuAxis.setLabel("Axis");
    menuAxis.setName("menuAxis");
    checkboxMenuItemXAxis.setLabel("X Log");
    checkboxMenuItemXAxis.setName("chkmenuitemXAxis");
    checkboxMenuItemXAxis.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        checkboxMenuItemXAxisItemStateChanged(evt);
      }
    });

    menuAxis.add(checkboxMenuItemXAxis);

    checkboxMenuItemYAxis.setLabel("Y Log");
    checkboxMenuItemYAxis.setName("chkmenuitemYAxis");
    checkboxMenuItemYAxis.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        checkboxMenuItemYAxisItemStateChanged(evt);
      }
    });

    menuAxis.add(checkboxMenuItemYAxis);

    menuAxis.addSeparator();

    menuItemAxisFill.setLabel("Fill");
    menuItemAxisFill.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuItemAxisFillActionPerformed(evt);
      }
    });

    menuAxis.add(menuItemAxisFill);

    menuItemSetAxesLimits.setLabel("Set Axes Limits ...");
    menuItemSetAxesLimits.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        menuItemSetAxesLimitsActionPerformed(evt);
      }
    });

    menuAxis.add(menuItemSetAxesLimits);

    menuAxis.addSeparator();

    menuItemAxisCopy.setEnabled(false);
    menuItemAxisCopy.setLabel("Copy");
    menuAxis.add(menuItemAxisCopy);

    menuItemAxisPaste.setEnabled(false);
    menuItemAxisPaste.setLabel("Paste");
    menuAxis.add(menuItemAxisPaste);

    menuBar.add(menuAxis);

    menuLines.setLabel("Lines");
    menuLines.setName("menuLines");
    // Lines starts ticked and Points unticked; a plot's own states replace them.
    checkboxMenuItemLines.setState(true);
    checkboxMenuItemLines.setLabel("Lines");
    checkboxMenuItemLines.setName("chkmenuitemLines");
    checkboxMenuItemLines.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        checkboxMenuItemLinesItemStateChanged(evt);
      }
    });

    menuLines.add(checkboxMenuItemLines);

    checkboxMenuItemPoints.setLabel("Points");
    checkboxMenuItemPoints.setName("chkmenuitemPoints");
    checkboxMenuItemPoints.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent evt) {
        checkboxMenuItemPointsItemStateChanged(evt);
      }
    });

    menuLines.add(checkboxMenuItemPoints);

    menuBar.add(menuLines);

    // FlowLayout keeps the panel at its preferred size rather than stretching it to fill the
    // frame.
    setLayout(new FlowLayout());

    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent evt) {
        formComponentResized(evt);
      }
    });
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

    panel.setBackground(new Color(204, 204, 204));
    panel.setForeground(Color.black);
    panel.setName("panel3");
    panel.setFont(new Font("Dialog", Font.PLAIN, 11));
    add(panel);

    setMenuBar(menuBar);

  }
  private void menuItemSetAxesLimitsActionPerformed(ActionEvent evt) {
    // Needs a plot already added through showPlot. The no-argument constructor adds none and
    // disables this menu.
    TimeSeriesPlot plot = ((TimeSeriesPlot)panel.getComponent(0));

    double[] currentXRange = plot.getXRange();
    double[] currentYRange = plot.getYRange();
    System.out.println(
        currentXRange[0]+" "+currentXRange[1]+" "+currentYRange[0]+" "+currentYRange[1]);
       
    DataPlotterAxisDialog axisDialog = new DataPlotterAxisDialog(this, true, currentXRange, currentYRange);
    // The ranges are read as soon as show() returns, so this depends on the dialog blocking until
    // the user closes it.
    axisDialog.show();
    double[] xRange = axisDialog.getXRange();
    double[] yRange = axisDialog.getYRange();
    
    plot.setXRange(xRange[0],xRange[1]);
    plot.setYRange(yRange[0],yRange[1]);
    
    // Disposed only after both ranges have been read from it.
    axisDialog.dispose();
    
    // Re-adds the same plot at index 0 and repacks so the new limits are shown.
    showPlot(plot);
  }
  private void menuItemAxisFillActionPerformed(ActionEvent evt) {
    TimeSeriesPlot plot = ((TimeSeriesPlot)panel.getComponent(0));
    
    plot.fillPlot();
    
    showPlot(plot);
  }

  /*
   * Revalidate the panel after the frame has been resized
   */
  final void formComponentResized(ComponentEvent evt)
  {
    Dimension size = getSize();
    
    Insets insets = getInsets();
    
    // Re-lays out the panel's children after the frame has been resized.
    panel.validate();
    
  }

  private void menuItemPrintActionPerformed(ActionEvent evt)
  {
            // try to print this frame
        Toolkit tk = getToolkit();
        // getPrintJob returns null when the user cancels the print dialog, and then nothing is
        // printed.
        PrintJob prjob = tk.getPrintJob(this, "Frame print", null);
        if (prjob != null) {
            Graphics pg = prjob.getGraphics();
            // Draws a 400x400 image made from the panel at the page's top-left corner.
            boolean flag = pg.drawImage(panel.createImage(400, 400), 0, 0, this);
            System.out.println("Image has been drawn: " + flag);
            pg.dispose();
            prjob.end();
        }

  }

  // state of the X-axis log/linear menu item has changed so replot the plot
  private void checkboxMenuItemXAxisItemStateChanged(ItemEvent evt)
  {
    boolean state = this.checkboxMenuItemXAxis.getState();
    
    TimeSeriesPlot plot = ((TimeSeriesPlot) panel.getComponent(0));
    
    plot.setXLog( state);
    
    // Replotted after the log flag changes, so the new axis scale is applied to the data.
    plot.plotData();
    
    showPlot(plot);
  }

  private void checkboxMenuItemLinesItemStateChanged(ItemEvent evt)
  {

    // state of the lines option
    boolean lines = this.checkboxMenuItemLines.getState();
    // state of the points option
    boolean points = this.checkboxMenuItemPoints.getState();
    
    // At least one of lines and points always stays on: turning Lines off while Points is off
    // turns Points back on.
    if ( ! lines && ! points )
    {
      points = true;
      this.checkboxMenuItemPoints.setState( points);
    }
    
    TimeSeriesPlot plot = ((TimeSeriesPlot) panel.getComponent(0));
    
    plot.setLineState( lines);
    plot.setPointState( points);
    
    plot.plotData();
    
    showPlot(plot);
  }

  private void checkboxMenuItemPointsItemStateChanged(ItemEvent evt)
  {
    // state of the lines option
    boolean lines = this.checkboxMenuItemLines.getState();
    // state of the points option
    boolean points = this.checkboxMenuItemPoints.getState();
    
    // Mirror of the Lines handler: turning Points off while Lines is off turns Lines back on.
    if ( ! lines && ! points )
    {
      lines = true;
      this.checkboxMenuItemLines.setState( lines);
    }
    
    TimeSeriesPlot plot = ((TimeSeriesPlot) panel.getComponent(0));
    
    plot.setLineState( lines);
    plot.setPointState( points);
    
    plot.plotData();
    
    showPlot(plot);
  }

  // state of the Y-axis log/linear menu item has changed so replot the plot
  private void checkboxMenuItemYAxisItemStateChanged(ItemEvent evt)
  {
System.out.println("State changed");
    boolean state = this.checkboxMenuItemYAxis.getState();
    
    TimeSeriesPlot plot = ((TimeSeriesPlot) panel.getComponent(0));
    
    plot.setYLog( state);
    
    // Replotted after the log flag changes, as in the X-axis handler.
    plot.plotData();
    
    showPlot(plot);
  }
  // kill this form
  private void menuItemQuitActionPerformed(ActionEvent evt)
  {
    dispose();
    // Ends the whole JVM, not just this frame, so any other open windows close too.
    System.exit(0);
  }
  // kill this form
  final void exitForm(WindowEvent evt)
  {
    dispose();
    // Closing the window quits the JVM, the same as the Quit menu item.
    System.exit(0);
  }

  public static void main(String args[])
  {
      // Test data: five dates one second apart starting at the epoch, with values i squared (0, 1,
      // 4, 9, 16).
      Date testDates[] = new Date[5];
      for ( int i = 0; i < testDates.length; i++)
      {
        testDates[i] = new Date(i*1000L);
      }
      double testValues[] = new double[5];
      testValues[0] = 0.0;
      testValues[1] = 1.0;
      testValues[2] = 4.0;
      testValues[3] = 9.0;
      testValues[4] = 16.0;
      TimeSeries ts = new TimeSeries( testDates, testValues);
      ts.setShortDescription("This is a test!");
      new PlotFrame( ts).show();
  }


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private MenuBar menuBar;
  private Menu menuFile;
  private MenuItem menuItemPrint;
  private MenuItem menuItemQuit;
  private Menu menuAxis;
  private CheckboxMenuItem checkboxMenuItemXAxis;
  private CheckboxMenuItem checkboxMenuItemYAxis;
  private MenuItem menuItemAxisFill;
  private MenuItem menuItemSetAxesLimits;
  private MenuItem menuItemAxisCopy;
  private MenuItem menuItemAxisPaste;
  private Menu menuLines;
  private CheckboxMenuItem checkboxMenuItemLines;
  private CheckboxMenuItem checkboxMenuItemPoints;
  private Panel panel;
  // End of variables declaration//GEN-END:variables

}
