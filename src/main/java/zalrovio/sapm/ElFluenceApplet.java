/*
 * An AWT applet that fetches a 24-hour electron fluence time series over RMI and plots it with red
 * and yellow threshold levels that the user can edit, along with the day to show. init builds the
 * widgets and shows a loading label in the plot panel. It then starts a PlotCreator thread, which
 * calls getFluence, fills the date fields from the series, hands the series and levels to the
 * shared ElFluencePlot3 and swaps the plot in for the label. The Plot button reuses the same
 * PlotCreator: it only redraws levels when the fields name the day already plotted, and otherwise
 * stores a new date and levels and starts another thread.
 */
package zalrovio.sapm;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Font;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.util.TimeSeries;

public class ElFluenceApplet extends Applet {

  /**
   * Latest series fetched, null until the first successful fetch; a failed fetch leaves the
   * previous series in place.
   */
  TimeSeries fluence;
  private ElFluencePlot3 elFluencePlot;
  /**
   * One GMT calendar shared by the date-field code and the Plot handler, so the fields show and
   * are read as UT days; each use overwrites its state.
   */
  Calendar cal = Calendar.getInstance( TimeZone.getTimeZone("GMT") );
  /**
   * Fixed y-axis range passed to the plot on every run, from 1e5 to 1e9.
   */
  private double minY = 1e5, maxY = 1e9;

  /**
   * Shown in panelPlot while a fetch runs; PlotCreator.run removes it when done.
   */
  private Label labelLoadingData = new Label ("Loading data ...", Label.CENTER),
      labelTitle, labelLevels, labelRed, labelYellow, labelYear, labelMonth,
      labelDate;
  private PlotCreator pc;
  private Button buttonHelp;
  private TextField textFieldRed;
  private TextField textFieldYellow;
  private Button buttonDefault;
  private TextField textFieldYear;
  private TextField textFieldMonth;
  private TextField textFieldDate;
  private Button buttonToday;
  private Button buttonPlot;
  private Panel panelPlot;

  /**
   * initComponents must run first because the following lines use the fields and panel it creates;
   * the level fields are then reset to 5e7 and 5e8, which display as "5.0E7" and "5.0E8".
   */
  public void init() {
    initComponents ();
      labelLoadingData.setFont(new Font("Helvetica", Font.BOLD, 24));
      textFieldYellow.setText( String.valueOf( 5e7 ) );
      textFieldRed.setText( String.valueOf( 5e8 ) );
      setDateTextFields( new Date() );
      panelPlot.add( labelLoadingData );
      // The PlotCreator constructor creates elFluencePlot, so the plot exists before any button
      // handler can reach it.
      pc = new PlotCreator();
      new Thread( pc ).start( );
      // this sets the size of the whole applet
      setSize( 610, 430 ); //specify width and height as integers
  }

  /**
   * Holds the date and levels for the next fetch; one instance is reused, and each fetch runs it
   * on a new Thread.
   */
  class PlotCreator implements Runnable {
      Date plotDate=new Date();
      /**
       * Start at the default yellow and red levels and are read only when run passes them to the
       * plot.
       */
      double yl=5e7, rl=5e8;

      PlotCreator( ) {
          elFluencePlot=new ElFluencePlot3( 400, 300 );
      }

      public void setDate( Date date) {
          plotDate = date;
      }
      public Date getDate( ) {
          return plotDate;
      }
      public void setYellowLevel( double yl ) {
          this.yl = yl;
      }
      public void setRedLevel( double rl ) {
          this.rl = rl;
      }
      public void run() {

          // If this fetch fails after an earlier success, fluence still holds the old series,
          // which is then replotted with the new levels and its own last date.
          getFluence( plotDate );
          // With no data fetched yet there is no plot to show, so only the loading label goes.
          if( fluence == null ) {
              panelPlot.remove( labelLoadingData );
              return;
          }
          // Overwrites whatever the user typed with the day of the series' last sample, so the
          // fields match the data actually returned.
          setDateTextFields( );
          elFluencePlot.setData( fluence, yl, rl, minY, maxY );
          // On later runs the Plot handler has already removed the plot, so this remove-then-add
          // leaves exactly one of label or plot in the panel.
          panelPlot.remove( labelLoadingData );
          panelPlot.add( elFluencePlot );
          elFluencePlot.repaint( );
      }

  }

  /**
   * Looks up the server on the applet's code-base host at port 2001; for host h the name is
   * "//h:2001/DatabaseRMIServer". RemoteException is an IOException, so remote failures land in
   * the last clause; every failure is only printed.
   */
  private void getFluence( Date date) {
  	DatabaseRMI dbt = null;
  	try {
  		dbt = (DatabaseRMI) Naming.lookup("//" + getCodeBase().getHost() +
  				":2001" + "/DatabaseRMIServer");
      fluence = dbt.retrieveElFluence(date);
  	} catch (NotBoundException e) {
  		System.err.println (e);
  	} catch (MalformedURLException e) {
  		System.err.println (e);
  	} catch (IOException e) {
  		System.err.println (e);
  	}
  }

  private void setDateTextFields( Date date ) {
      cal.setTime( date );
      textFieldYear.setText( String.valueOf( cal.get(Calendar.YEAR) ) );
      // Calendar.MONTH counts from zero, so December (11) is shown as 12.
      textFieldMonth.setText( String.valueOf( cal.get(Calendar.MONTH)+1 ) );
      textFieldDate.setText( String.valueOf(cal.get(Calendar.DAY_OF_MONTH) ) );
  }
  /**
   * Needs a non-null fluence; run only calls this after its null check.
   */
  private void setDateTextFields( ) {
      setDateTextFields( fluence.getLastDate( ) );
  }
  /**
   * Returns 0 when the text does not parse as a double.
   */
  private double getTextFieldValue(TextField textField) {
      double result=0;
      try {
          result = Double.valueOf( textField.getText() );
      } catch (NumberFormatException e) {
          System.err.println( e );
      }
      return result;
  }

  /**
   * Changes only the text; drawLevels must follow to affect the plot, as the Default button does.
   */
  public void setDefaultLevels() {
      textFieldYellow.setText( Double.toString( 5e7 ) );
      textFieldRed.setText( Double.toString( 5e8 ) );
  }

  /**
   * Applies the typed levels to the existing plot without refetching data. Red is raised to yellow
   * when lower: yellow 5e8 and red 1e8 give red 5e8, and the field is rewritten as "5.0E8". If
   * either field fails to parse, nothing changes.
   */
  public void drawLevels() {
      try {
          double yl, rl;

          rl = Double.valueOf( textFieldRed.getText() ).doubleValue();
          yl = Double.valueOf( textFieldYellow.getText() ).doubleValue();

          if( rl < yl ) {
              rl = yl;
              textFieldRed.setText( Double.toString( rl ) );
          }

          elFluencePlot.setYellowLevel( yl );
          elFluencePlot.setRedLevel( rl );
          elFluencePlot.repaint( );
      } catch ( NumberFormatException e ) {
          System.err.println( e );
      }
  }

  /**
   * Places every widget at fixed pixel positions with AbsoluteLayout; a width or height of -1
   * keeps the component's preferred size.
   */
  private void initComponents () {
      labelTitle = new Label ();
      buttonHelp = new Button ();
      labelLevels = new Label ();
      labelRed = new Label ();
      textFieldRed = new TextField ();
      labelYellow = new Label ();
      textFieldYellow = new TextField ();
      buttonDefault = new Button ();
      labelYear = new Label ();
      textFieldYear = new TextField ();
      labelMonth = new Label ();
      textFieldMonth = new TextField ();
      labelDate = new Label ();
      textFieldDate = new TextField ();
      buttonToday = new Button ();
      buttonPlot = new Button ();
      panelPlot = new Panel ();

      setLayout (new AbsoluteLayout ());

      setBackground (java.awt.Color.lightGray);
      labelTitle.setBackground (java.awt.Color.lightGray);
      labelTitle.setText ("24 hour fluence of GOES-8 >2 MeV electrons");
      labelTitle.setForeground (java.awt.Color.black);
      labelTitle.setName ("label6");
      labelTitle.setFont (new java.awt.Font ("Dialog", java.awt.Font.BOLD, 18));
      add (labelTitle, new AbsoluteConstraints (20, 20, -1, -1));

      buttonHelp.setBackground (new java.awt.Color (204, 204, 204));
      buttonHelp.setForeground (java.awt.Color.black);
      buttonHelp.setLabel ("Help");
      buttonHelp.setName ("button5");
      buttonHelp.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      buttonHelp.addActionListener (new java.awt.event.ActionListener () {
          public void actionPerformed (java.awt.event.ActionEvent evt) {
              buttonHelpActionPerformed (evt);
          }
      }
      );

      add (buttonHelp, new AbsoluteConstraints (500, 20, -1, -1));

      labelLevels.setBackground (java.awt.Color.lightGray);
      labelLevels.setText ("Threshold levels");
      labelLevels.setForeground (java.awt.Color.black);
      labelLevels.setName ("label7");
      labelLevels.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (labelLevels, new AbsoluteConstraints (20, 80, -1, -1));

      labelRed.setBackground (java.awt.Color.lightGray);
      labelRed.setText ("Red");
      labelRed.setForeground (java.awt.Color.black);
      labelRed.setAlignment (java.awt.Label.RIGHT);
      labelRed.setName ("label8");
      labelRed.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (labelRed, new AbsoluteConstraints (20, 130, -1, -1));

      textFieldRed.setBackground (new java.awt.Color (255, 247, 233));
      textFieldRed.setText ("5.0E8");
      textFieldRed.setForeground (java.awt.Color.black);
      textFieldRed.setName ("textfield3");
      textFieldRed.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      textFieldRed.addActionListener (new java.awt.event.ActionListener () {
          public void actionPerformed (java.awt.event.ActionEvent evt) {
              textFieldRedActionPerformed (evt);
          }
      }
      );

      add (textFieldRed, new AbsoluteConstraints (70, 130, 80, -1));

      labelYellow.setBackground (java.awt.Color.lightGray);
      labelYellow.setText ("Yellow");
      labelYellow.setForeground (java.awt.Color.black);
      labelYellow.setAlignment (java.awt.Label.RIGHT);
      labelYellow.setName ("label9");
      labelYellow.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (labelYellow, new AbsoluteConstraints (10, 160, -1, -1));

      textFieldYellow.setBackground (new java.awt.Color (255, 247, 233));
      textFieldYellow.setText ("5.0E7");
      textFieldYellow.setForeground (java.awt.Color.black);
      textFieldYellow.setName ("textfield4");
      textFieldYellow.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      textFieldYellow.addActionListener (new java.awt.event.ActionListener () {
          public void actionPerformed (java.awt.event.ActionEvent evt) {
              textFieldYellowActionPerformed (evt);
          }
      }
      );

      add (textFieldYellow, new AbsoluteConstraints (70, 160, 80, -1));

      buttonDefault.setBackground (new java.awt.Color (204, 204, 204));
      buttonDefault.setForeground (java.awt.Color.black);
      buttonDefault.setLabel ("Default levels");
      buttonDefault.setName ("button6");
      buttonDefault.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      buttonDefault.addActionListener (new java.awt.event.ActionListener () {
          public void actionPerformed (java.awt.event.ActionEvent evt) {
              buttonDefaultActionPerformed (evt);
          }
      }
      );

      add (buttonDefault, new AbsoluteConstraints (40, 200, -1, -1));

      labelYear.setBackground (java.awt.Color.lightGray);
      labelYear.setText ("Year");
      labelYear.setForeground (java.awt.Color.black);
      labelYear.setName ("label10");
      labelYear.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (labelYear, new AbsoluteConstraints (20, 260, -1, -1));

      textFieldYear.setBackground (new java.awt.Color (255, 247, 233));
      textFieldYear.setText ("2000");
      textFieldYear.setForeground (java.awt.Color.black);
      textFieldYear.setName ("textfield5");
      textFieldYear.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (textFieldYear, new AbsoluteConstraints (70, 260, 60, -1));

      labelMonth.setBackground (java.awt.Color.lightGray);
      labelMonth.setText ("Month");
      labelMonth.setForeground (java.awt.Color.black);
      labelMonth.setName ("label11");
      labelMonth.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (labelMonth, new AbsoluteConstraints (20, 300, -1, -1));

      textFieldMonth.setBackground (new java.awt.Color (255, 247, 233));
      textFieldMonth.setText ("12");
      textFieldMonth.setForeground (java.awt.Color.black);
      textFieldMonth.setName ("textfield6");
      textFieldMonth.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (textFieldMonth, new AbsoluteConstraints (70, 300, 60, -1));

      labelDate.setBackground (java.awt.Color.lightGray);
      labelDate.setText ("Date");
      labelDate.setForeground (java.awt.Color.black);
      labelDate.setName ("label12");
      labelDate.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (labelDate, new AbsoluteConstraints (20, 340, -1, -1));

      textFieldDate.setBackground (new java.awt.Color (255, 247, 233));
      textFieldDate.setText ("01");
      textFieldDate.setForeground (java.awt.Color.black);
      textFieldDate.setName ("textfield7");
      textFieldDate.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      add (textFieldDate, new AbsoluteConstraints (70, 340, 60, -1));

      buttonToday.setBackground (new java.awt.Color (204, 204, 204));
      buttonToday.setForeground (java.awt.Color.black);
      buttonToday.setLabel ("Today");
      buttonToday.setName ("button7");
      buttonToday.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      buttonToday.addActionListener (new java.awt.event.ActionListener () {
          public void actionPerformed (java.awt.event.ActionEvent evt) {
              buttonTodayActionPerformed (evt);
          }
      }
      );

      add (buttonToday, new AbsoluteConstraints (20, 390, -1, -1));

      buttonPlot.setBackground (new java.awt.Color (204, 204, 204));
      buttonPlot.setForeground (java.awt.Color.black);
      buttonPlot.setLabel ("Plot");
      buttonPlot.setName ("button8");
      buttonPlot.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      buttonPlot.addActionListener (new java.awt.event.ActionListener () {
          public void actionPerformed (java.awt.event.ActionEvent evt) {
              buttonPlotActionPerformed (evt);
          }
      }
      );

      add (buttonPlot, new AbsoluteConstraints (100, 390, -1, -1));

      panelPlot.setBackground (new java.awt.Color (204, 204, 204));
      panelPlot.setForeground (java.awt.Color.black);
      panelPlot.setName ("panel27");
      panelPlot.setFont (new java.awt.Font ("Dialog", java.awt.Font.PLAIN, 11));
      // The panel is 410 by 310, a little larger than the 400 by 300 plot that run adds to it.
      add (panelPlot, new AbsoluteConstraints (180, 90, 410, 310));

  }

  /**
   * Resolves the help page against the page's document base, not the code base, and shows it in a
   * window targeted by name.
   */
  private void buttonHelpActionPerformed (java.awt.event.ActionEvent evt) {
      AppletContext context = getAppletContext();
      URL thisAppletCodeBase = getDocumentBase();

      try {
          context.showDocument( new URL( thisAppletCodeBase, "ElFluenceAppletHelp.html" ), "Electron Fluence Help");
      } catch ( MalformedURLException e ) {
          System.err.println(e);
      }
  }

  /**
   * The month field counts from 1, so 1 is subtracted before comparing it with the plotted date in
   * the shared GMT calendar. A matching day only redraws levels. The & operators here are plain
   * boolean ANDs, so all three fields are compared.
   */
  private void buttonPlotActionPerformed (java.awt.event.ActionEvent evt) {
      try {
          int year = Integer.valueOf( textFieldYear.getText() ).intValue();
          int month = Integer.valueOf( textFieldMonth.getText() ).intValue()-1;
          int date = Integer.valueOf( textFieldDate.getText() ).intValue();
          cal.setTime( pc.getDate( ) );
          if( ( cal.get( Calendar.YEAR )==year ) &
              ( cal.get( Calendar.MONTH ) ==month ) &
              ( cal.get( Calendar.DAY_OF_MONTH )==date ) ) {
            drawLevels();
          } else {
            // Asks for the end of the chosen UT day; seconds and milliseconds keep what cal held
            // from the plotted date. A month field of 12 becomes 11, that is, December.
            cal.set( year, month, date, 23, 59 );
            // Both levels are parsed before any state changes, so a bad number leaves the date,
            // the levels and the plot as they were.
            double rl = Double.valueOf(textFieldRed.getText()).doubleValue();
            double yl = Double.valueOf( textFieldYellow.getText()).doubleValue();
            pc.setDate( cal.getTime( ) );
            pc.setYellowLevel( yl );
            pc.setRedLevel( rl );
            // Shows the loading label while the new thread fetches, and run swaps it back for the
            // plot.
            panelPlot.remove( elFluencePlot );
            panelPlot.add( labelLoadingData );
            new Thread( pc ).start( );
          }
      } catch ( NumberFormatException e ) {
          System.err.println( e );
      }
  }

  /**
   * Only fills the fields with today's UT date; Plot must be pressed to fetch it.
   */
  private void buttonTodayActionPerformed (java.awt.event.ActionEvent evt) {
      setDateTextFields( new Date() );
      repaint( );
  }

  private void buttonDefaultActionPerformed (java.awt.event.ActionEvent evt) {
    setDefaultLevels();
    drawLevels();
  }

  /**
   * Pressing Enter in either level field redraws the levels on the current plot.
   */
  private void textFieldYellowActionPerformed (java.awt.event.ActionEvent evt) {
      drawLevels();
  }

  private void textFieldRedActionPerformed (java.awt.event.ActionEvent evt) {
      drawLevels();
  }

}
