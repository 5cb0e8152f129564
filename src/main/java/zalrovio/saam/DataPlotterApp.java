/*
 * Shows an AWT window where the user picks a database, enters a start and end day, retrieves a
 * time series for that range, then picks X and Y fields and opens a plot of it. Choosing a
 * database fills both date rows with that database's last date, using the shared GMT calendar. Get
 * Data parses the fields with the same calendar, stores the retrieved series in tso and refills
 * the axis lists from the database's field names. Plot hands tso and the list selections to a new
 * plot window, so Get Data must succeed before Plot has data to show.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;

import zalrovio.dbt.Database;
import zalrovio.dbt.DatabaseItems;
import zalrovio.dbt.ShowMetaDataFrame;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;

/**
 * Standalone Java Application that allows a user to plot data from databases.
 */
public class DataPlotterApp extends Frame {
  /**
   * One GMT calendar serves every date conversion here, so typed days are read as GMT days and the
   * date fields show the GMT day of the database's end date. Its state carries between calls:
   * parseEndDate depends on the fields that parseDate has just set.
   */
  private java.util.Calendar cal =
  java.util.Calendar.getInstance(TimeZone.getTimeZone("GMT"));
  /**
   * Holds the series from the last successful Get Data. It stays null until then, and Plot passes
   * whatever it holds to the plot window.
   */
  private TimeSeries tso; // plot organized data

  private Panel panelMain;
  private Panel panelDatabase;
  private Label labelDatabase;
  /**
   * Single-selection list of database names. Its selected item is the key that the selection, Get
   * Data and Inspect handlers pass on.
   */
  private List listDatabase;
  private Button buttonInspect;
  private Panel panelGetData;
  private Panel panelTime;
  private Label labelStart;
  private Label labelEnd;
  private TextField textFieldStartYear;
  private TextField textFieldEndYear;
  private TextField textFieldStartMonth;
  private TextField textFieldEndMonth;
  private TextField textFieldStartDate;
  private TextField textFieldEndDate;
  private Button buttonGetData;
  private Panel panelXAxis;
  private Label labelXAxis;
  /**
   * Entries are "Time" followed by the field names, so its indexes run one ahead of those in
   * listYAxis.
   */
  private List listXAxis;
  private Panel panelYAxis;
  private Label labelYAxis;
  /**
   * Set to multiple mode in initComponents so several fields can be plotted against one X axis.
   */
  private List listYAxis;
  private Label labelTitle;
  private Panel panelQuit;
  private Button buttonPlot;
  private Button buttonHelp;
  private Button buttonQuit;

  /** Creates new form DataPlotterApp */
  public DataPlotterApp() {
    // The components must exist before initListDatabaseItems fills listDatabase, and pack runs
    // last so the window is sized to the filled lists and fields.
    initComponents();
    initListDatabaseItems();
    this.pack();
  }
  /**
   * Get the list of valid databases to choose from.
   */
  private void initListDatabaseItems() {
    // The Vector's elements are cast to String and added in Vector order, which fixes their order
    // in listDatabase.
    java.util.Vector v = DatabaseItems.list();
    for (int i = 0; i< v.size(); i++) {
      listDatabase.add( (String)  v.elementAt( i));
    }
  }

  private java.util.Date parseStartDate() {
    return parseDate(textFieldStartYear, textFieldStartMonth,
		     textFieldStartDate);
  }

  private java.util.Date parseEndDate() {
    // The return value is ignored. What matters is that parseDate leaves cal at midnight of the
    // end day, which the two adds below then move forward.
    parseDate(textFieldEndYear, textFieldEndMonth,
	      textFieldEndDate);
    // extend to the last minute of the end day
    cal.add(java.util.Calendar.HOUR_OF_DAY, 23);
    // Example: end fields 2001, 3, 5 give 2001-03-05 00:00 GMT, and adding 23 hours and 59 minutes
    // yields 2001-03-05 23:59, so the range reaches into the last minute of the end day.
    cal.add(java.util.Calendar.MINUTE, 59);
    return cal.getTime();
  }

  private java.util.Date parseDate(TextField ayear, TextField amonth,
				   TextField adate) {
      // clear resets every field, including hours and minutes left by an earlier parseEndDate or
      // setTime, so the result is exactly midnight GMT of the given day.
      cal.clear();
      // Integer.parseInt throws NumberFormatException on empty or non-numeric text, such as the
      // placeholder text the fields start with. The fields must therefore hold numbers, for
      // example after a database is selected, before Get Data is pressed.
      cal.set(Calendar.YEAR, Integer.parseInt(ayear.getText()));
      // Calendar months count from zero, so a typed 1 to 12 becomes 0 to 11. The calendar is
      // lenient by default, so month 13 rolls into January of the next year and day 32 into the
      // next month.
      cal.set(Calendar.MONTH,  Integer.parseInt(amonth.getText())-1);
      cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(adate.getText()));
      return cal.getTime();
  }

/** This method is called from within the constructor to
 * initialize the form.
 */
  private void initComponents() {//GEN-BEGIN:initComponents
  panelMain = new java.awt.Panel();
  panelDatabase = new java.awt.Panel();
  labelDatabase = new java.awt.Label();
  listDatabase = new java.awt.List();
  buttonInspect = new java.awt.Button();
  panelGetData = new java.awt.Panel();
  panelTime = new java.awt.Panel();
  labelStart = new java.awt.Label();
  labelEnd = new java.awt.Label();
  textFieldStartYear = new java.awt.TextField();
  textFieldEndYear = new java.awt.TextField();
  textFieldStartMonth = new java.awt.TextField();
  textFieldEndMonth = new java.awt.TextField();
  textFieldStartDate = new java.awt.TextField();
  textFieldEndDate = new java.awt.TextField();
  buttonGetData = new java.awt.Button();
  panelXAxis = new java.awt.Panel();
  labelXAxis = new java.awt.Label();
  listXAxis = new java.awt.List();
  panelYAxis = new java.awt.Panel();
  labelYAxis = new java.awt.Label();
  listYAxis = new java.awt.List();
  labelTitle = new java.awt.Label();
  panelQuit = new java.awt.Panel();
  buttonPlot = new java.awt.Button();
  buttonHelp = new java.awt.Button();
  buttonQuit = new java.awt.Button();

  addWindowListener(new java.awt.event.WindowAdapter() {
    public void windowClosing(java.awt.event.WindowEvent evt) {
      exitForm(evt);
    }
  });

  // The 2x2 grid fills row by row in add order: database panel top left, get-data panel top right,
  // X axis list bottom left, Y axis list bottom right.
  panelMain.setLayout(new java.awt.GridLayout(2, 2));
  panelMain.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  panelMain.setName("panel7");
  panelMain.setBackground(new java.awt.Color(204, 204, 204));
  panelMain.setForeground(java.awt.Color.black);
  panelDatabase.setLayout(new java.awt.BorderLayout());
  
  panelDatabase.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  panelDatabase.setName("panel2");
  panelDatabase.setBackground(new java.awt.Color(204, 204, 204));
  panelDatabase.setForeground(java.awt.Color.black);
  labelDatabase.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  labelDatabase.setName("label1");
  labelDatabase.setBackground(new java.awt.Color(204, 204, 204));
  labelDatabase.setForeground(java.awt.Color.black);
  labelDatabase.setText("Database items");
  labelDatabase.setAlignment( java.awt.Label.CENTER);


  panelDatabase.add(labelDatabase, java.awt.BorderLayout.NORTH);


  listDatabase.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  listDatabase.setName("list1");
  listDatabase.setBackground(new java.awt.Color(255, 247, 233));
  listDatabase.setForeground(new java.awt.Color(0, 0, 0));
  listDatabase.addItemListener(new java.awt.event.ItemListener() {
    public void itemStateChanged(java.awt.event.ItemEvent evt) {
      listDatabaseItemStateChanged(evt);
    }
  });

  panelDatabase.add(listDatabase, java.awt.BorderLayout.CENTER);


  buttonInspect.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  buttonInspect.setLabel("Inspect data");
  buttonInspect.setName("button3");
  buttonInspect.setBackground(new java.awt.Color(204, 204, 204));
  buttonInspect.setForeground(java.awt.Color.black);
  buttonInspect.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      buttonInspectActionPerformed(evt);
    }
  });

  panelDatabase.add(buttonInspect, java.awt.BorderLayout.SOUTH);


  panelMain.add(panelDatabase);


  panelGetData.setLayout(new java.awt.BorderLayout());
  
  panelGetData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  panelGetData.setName("panel3");
  panelGetData.setBackground(new java.awt.Color(204, 204, 204));
  panelGetData.setForeground(java.awt.Color.black);
  // The 4x2 grid fills row by row, so the order of the eight adds below puts Start and End as
  // column heads above year, month and day rows, with start values on the left and end values on
  // the right. Reordering those adds would place fields under the wrong label.
  panelTime.setLayout(new java.awt.GridLayout(4, 2));
  
  panelTime.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  panelTime.setName("panel4");
  panelTime.setBackground(new java.awt.Color(204, 204, 204));
  panelTime.setForeground(java.awt.Color.black);
  labelStart.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  labelStart.setName("label2");
  labelStart.setBackground(new java.awt.Color(204, 204, 204));
  labelStart.setForeground(java.awt.Color.black);
  labelStart.setText("Start");

  panelTime.add(labelStart);


  labelEnd.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  labelEnd.setName("label3");
  labelEnd.setBackground(new java.awt.Color(204, 204, 204));
  labelEnd.setForeground(java.awt.Color.black);
  labelEnd.setText("End");

  panelTime.add(labelEnd);


  textFieldStartYear.setBackground(new java.awt.Color(255, 247, 233));
  textFieldStartYear.setName("textfield1");
  textFieldStartYear.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  textFieldStartYear.setForeground(new java.awt.Color(0, 0, 0));
  textFieldStartYear.setText("textField1");

  panelTime.add(textFieldStartYear);


  textFieldEndYear.setBackground(new java.awt.Color(255, 247, 233));
  textFieldEndYear.setName("textfield2");
  textFieldEndYear.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  textFieldEndYear.setForeground(new java.awt.Color(0, 0, 0));
  textFieldEndYear.setText("textField2");

  panelTime.add(textFieldEndYear);


  textFieldStartMonth.setBackground(new java.awt.Color(255, 247, 233));
  textFieldStartMonth.setName("textfield3");
  textFieldStartMonth.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  textFieldStartMonth.setForeground(new java.awt.Color(0, 0, 0));
  textFieldStartMonth.setText("textField3");

  panelTime.add(textFieldStartMonth);


  textFieldEndMonth.setBackground(new java.awt.Color(255, 247, 233));
  textFieldEndMonth.setName("textfield4");
  textFieldEndMonth.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  textFieldEndMonth.setForeground(new java.awt.Color(0, 0, 0));
  textFieldEndMonth.setText("textField4");

  panelTime.add(textFieldEndMonth);


  textFieldStartDate.setBackground(new java.awt.Color(255, 247, 233));
  textFieldStartDate.setName("textfield5");
  textFieldStartDate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  textFieldStartDate.setForeground(new java.awt.Color(0, 0, 0));
  textFieldStartDate.setText("textField5");

  panelTime.add(textFieldStartDate);


  textFieldEndDate.setBackground(new java.awt.Color(255, 247, 233));
  textFieldEndDate.setName("textfield6");
  textFieldEndDate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  textFieldEndDate.setForeground(new java.awt.Color(0, 0, 0));
  textFieldEndDate.setText("textField6");
  textFieldEndDate.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      textFieldEndDateActionPerformed(evt);
    }
  });

  panelTime.add(textFieldEndDate);


  panelGetData.add(panelTime, java.awt.BorderLayout.CENTER);


  buttonGetData.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  buttonGetData.setLabel("Get Data");
  buttonGetData.setName("button4");
  buttonGetData.setBackground(new java.awt.Color(204, 204, 204));
  buttonGetData.setForeground(java.awt.Color.black);
  buttonGetData.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      buttonGetDataActionPerformed(evt);
    }
  });

  panelGetData.add(buttonGetData, java.awt.BorderLayout.SOUTH);


  panelMain.add(panelGetData);


  panelXAxis.setLayout(new java.awt.BorderLayout());
  
  panelXAxis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  panelXAxis.setName("panel5");
  panelXAxis.setBackground(new java.awt.Color(204, 204, 204));
  panelXAxis.setForeground(java.awt.Color.black);
  labelXAxis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  labelXAxis.setName("label4");
  labelXAxis.setBackground(new java.awt.Color(204, 204, 204));
  labelXAxis.setForeground(java.awt.Color.black);
  labelXAxis.setText("X Axis Data");

  panelXAxis.add(labelXAxis, java.awt.BorderLayout.NORTH);


  listXAxis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  listXAxis.setName("list2");
  listXAxis.setBackground(new java.awt.Color(255, 247, 233));
  listXAxis.setForeground(new java.awt.Color(0, 0, 0));
  
  panelXAxis.add(listXAxis, java.awt.BorderLayout.CENTER);


  panelMain.add(panelXAxis);


  panelYAxis.setLayout(new java.awt.BorderLayout());
  
  panelYAxis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  panelYAxis.setName("panel6");
  panelYAxis.setBackground(new java.awt.Color(204, 204, 204));
  panelYAxis.setForeground(java.awt.Color.black);
  labelYAxis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  labelYAxis.setName("label5");
  labelYAxis.setBackground(new java.awt.Color(204, 204, 204));
  labelYAxis.setForeground(java.awt.Color.black);
  labelYAxis.setText("Y Axis Data");

  panelYAxis.add(labelYAxis, java.awt.BorderLayout.NORTH);


  listYAxis.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  // Multiple mode lets the user select several Y fields. getSelectedIndexes in the Plot handler
  // then returns all of them, or an empty array if none is chosen.
  listYAxis.setMultipleMode(true);
  listYAxis.setName("list3");
  listYAxis.setBackground(new java.awt.Color(255, 247, 233));
  listYAxis.setForeground(new java.awt.Color(0, 0, 0));
  
  panelYAxis.add(listYAxis, java.awt.BorderLayout.CENTER);


  panelMain.add(panelYAxis);


  // The frame's default BorderLayout puts the grid in the center, the title to the north and the
  // button row to the south.
  add(panelMain, java.awt.BorderLayout.CENTER);


  labelTitle.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 18));
  labelTitle.setName("label6");
  labelTitle.setBackground(new java.awt.Color(204, 204, 204));
  labelTitle.setForeground(java.awt.Color.black);
  labelTitle.setText("Data Plotter");
  labelTitle.setAlignment(java.awt.Label.CENTER);

  add(labelTitle, java.awt.BorderLayout.NORTH);


  panelQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  panelQuit.setName("panel8");
  panelQuit.setBackground(new java.awt.Color(204, 204, 204));
  panelQuit.setForeground(java.awt.Color.black);
  buttonPlot.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  buttonPlot.setLabel("Plot");
  buttonPlot.setName("button24");
  buttonPlot.setBackground(new java.awt.Color(204, 204, 204));
  buttonPlot.setForeground(java.awt.Color.black);
  buttonPlot.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      buttonPlotActionPerformed(evt);
    }
  });

  panelQuit.add(buttonPlot);


  buttonHelp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  buttonHelp.setLabel("Help");
  buttonHelp.setName("button5");
  buttonHelp.setBackground(new java.awt.Color(204, 204, 204));
  buttonHelp.setForeground(java.awt.Color.black);
  buttonHelp.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      buttonHelpActionPerformed(evt);
    }
  });

  panelQuit.add(buttonHelp);


  buttonQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
  buttonQuit.setLabel("Quit");
  buttonQuit.setName("button6");
  buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
  buttonQuit.setForeground(java.awt.Color.black);
  buttonQuit.addActionListener(new java.awt.event.ActionListener() {
    public void actionPerformed(java.awt.event.ActionEvent evt) {
      buttonQuitActionPerformed(evt);
    }
  });

  panelQuit.add(buttonQuit);


  add(panelQuit, java.awt.BorderLayout.SOUTH);

}//GEN-END:initComponents

  private void buttonPlotActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonPlotActionPerformed
    // index 0 of the X list is "Time", so it maps to -1
    int xaxis = listXAxis.getSelectedIndex()-1;
    // Indexes into the Y list equal field positions in getFieldNames, because that list holds only
    // the field names.
    int[] yaxis = listYAxis.getSelectedIndexes();

    (new PlotFrame(tso, xaxis, yaxis, true, false, false, false)).show();
  }//GEN-LAST:event_buttonPlotActionPerformed

  private void listDatabaseItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_listDatabaseItemStateChanged
    // The selected database's end date seeds both date rows, so the default range is that single
    // last day; the user edits the start fields to widen it.
    java.util.Date enddate =  Database.getInstance(listDatabase.
                                                   getSelectedItem()).
        meta.getEndDate();
    cal.setTime(enddate);
    // The pattern pads to at least two digits, so March gives "03", day 5 gives "05" and the year
    // 2001 stays "2001". parseDate reads the padded text back with Integer.parseInt.
    NumberFormat f = new DecimalFormat("##00");
    textFieldEndYear.setText(f.format(cal.get(Calendar.YEAR)));
    // Plus one turns the zero-based Calendar month into the 1 to 12 that parseDate later subtracts
    // one from.
    textFieldEndMonth.setText(f.format(cal.get(Calendar.MONTH)+1));
    textFieldEndDate.setText(f.format(cal.get(Calendar.DAY_OF_MONTH)));
    textFieldStartYear.setText(f.format(cal.get(Calendar.YEAR)));
    textFieldStartMonth.setText(f.format(cal.get(Calendar.MONTH)+1));
    textFieldStartDate.setText(f.format(cal.get(Calendar.DAY_OF_MONTH)));
  }//GEN-LAST:event_listDatabaseItemStateChanged

  private void buttonQuitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonQuitActionPerformed
    // dispose closes only this window, while closing it through the window's close control runs
    // exitForm and ends the whole JVM.
    this.dispose();
  }//GEN-LAST:event_buttonQuitActionPerformed

  private void buttonHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonHelpActionPerformed
  }//GEN-LAST:event_buttonHelpActionPerformed

  private void buttonGetDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonGetDataActionPerformed
     // Start is parsed before end, and both reuse cal. Calendar.getTime returns a new Date, so the
     // later changes to cal for the end date leave startDate as it is.
     java.util.Date startDate =  parseStartDate();
    java.util.Date endDate =  parseEndDate();
    // Database.getInstance is keyed by the selected name; with no selection, getSelectedItem
    // returns null and that null is what gets passed.
    Database dbase =  Database.getInstance(listDatabase.
                                           getSelectedItem());
    try {
      // On IOException tso and the axis lists keep what the last successful Get Data gave
      // (nothing at first), so they still match.
      tso = dbase.retrieveTS(startDate, endDate, false);
    }
    catch (IOException e) {
      // The error is only printed to standard error; the window shows no message.
      System.err.println(e);
      return;
    }

    // The field names come from the database metadata, not from the retrieved series. Both lists
    // are cleared first so a repeated Get Data does not append duplicates, which also drops any
    // earlier selections.
    String[] parameters = dbase.meta.getFieldNames();
    listXAxis.clear();listYAxis.clear();
    // "Time" is added first so X index 0 means time and index i+1 means field i, the offset the
    // Plot handler removes.
    listXAxis.add("Time");
    for (int i = 0; i < parameters.length; i++) {
      listXAxis.add(parameters[i]);
      listYAxis.add(parameters[i]);
    }

  }//GEN-LAST:event_buttonGetDataActionPerformed

  private void buttonInspectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonInspectActionPerformed
    // The selected name, null if none is chosen, is passed to the metadata window.
    String database = listDatabase.getSelectedItem();
    (new ShowMetaDataFrame(database)).show();
  }//GEN-LAST:event_buttonInspectActionPerformed

  private void textFieldEndDateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_textFieldEndDateActionPerformed
  }//GEN-LAST:event_textFieldEndDateActionPerformed

  /** Exit the Application */
  final void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
    // Exit status 0 ends the JVM, closing any plot or metadata windows this frame opened.
    System.exit (0);
  }//GEN-LAST:event_exitForm

  /**
   * @param args the command line arguments
   */
  public static void main (String args[]) {
    // The constructor builds, fills and sizes the window, so startup only needs show to make it
    // visible.
    new DataPlotterApp().show();
  }

}
