/*
 * Lets a user pick a database served over RMI, a date range and fields to plot, then opens a plot
 * window. init builds the AWT form at fixed positions, fills the date choices, sets the range to
 * the last three days and lists the databases from a server on the host the applet was loaded
 * from. Get Data looks up that server again, loads a TimeSeries and its MetaData into the shared
 * ts and metaData fields, and fills both axis lists from the field names. Plot hands ts and the
 * selected indexes to PlotFrame, so Get Data has to run first. Inspect fetches only the MetaData
 * and shows it in a dialog.
 */
package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.MetaData;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.YMDChoice;

public class DataPlotterAppletAWT extends Applet {
    /**
     * Series from the last Get Data. It is set to null at the start of each request and read by
     * Plot.
     */
    private TimeSeries ts;
    /**
     * Metadata last fetched by either Get Data or Inspect, each of which overwrites it.
     */
    private MetaData metaData;
    
    
    private Label labelTitle;
    private Label labelDatabase;
    private List listDatabase;
    private Label labelStart;
    private Choice choiceSY;
    private Choice choiceSM;
    private Choice choiceSD;
    private Label labelEnd;
    private Choice choiceEY;
    private Choice choiceEM;
    private Choice choiceED;
    private Button buttonGetData;
    private Label labelXAxis;
    private List listXAxis;
    private Label labelYAxis;
    private List listYAxis;
    private Button buttonPlot;
    private Button buttonHelp;
    private Button buttonInspect;
    
    /**
     * Initialise the applet.
     *
     * @pre None.
     * @post The applet is initialised, including all its data and GUI elements.
     */
    public void init() {
        // The widgets must exist before the loops below add items to the choices.
        initComponents();
        
        // Years firstYear to endYear - 1 are offered. Each choice holds a year at index
        // year - firstYear, so 1975 sits at index 5.
        int firstYear = 1970;
        // One past the current GMT year, so the loop's exclusive bound still offers the current
        // year.
        int endYear = Calendar.getInstance(TimeZone.getTimeZone("GMT")).get(Calendar.YEAR) + 1;
        
        for(int year = firstYear; year < endYear; year++) {
            choiceSY.addItem(String.valueOf(year));
            choiceEY.addItem(String.valueOf(year));
        }
        
        // Items 1 to 12 sit at indexes 0 to 11, matching the zero-based Calendar.MONTH value, so a
        // month from Calendar selects its item without adjustment.
        for(int month = 1; month <= 12; month++) { //GMT MONTH START JAN = 1
            choiceSM.addItem(String.valueOf(month));
            choiceEM.addItem(String.valueOf(month));
        }
        
        // Day items 1 to 31 sit at indexes 0 to 30, so a day of month is selected at day - 1. For
        // example, the 2nd selects index 1. Every month offers 31 days here.
        for(int day = 1; day <= 31; day++) { //GMT DAY START = 1
            choiceSD.addItem(String.valueOf(day));
            choiceED.addItem(String.valueOf(day));
        }
        
        Date now = new Date(); //GET NOW DATE
        TimeZone tzGMT = TimeZone.getTimeZone("GMT"); //GET TIME ZONE GMT
        Calendar startTime = Calendar.getInstance(tzGMT); //CREATE START TIME
        Calendar endTime = Calendar.getInstance(tzGMT); //CREATE END TIME
        
        startTime.setTime(now); //SET START TIME = NOW
        startTime.add(Calendar.DATE, -3); //SUBTRACT 3 DAYS TO START TIME
        endTime.setTime(now); //SET END TIME = NOW
        
        // The default range runs from three days before now to today, with each value turned into
        // an index as set up above.
        choiceSY.select(startTime.get(Calendar.YEAR) - firstYear);
        choiceSM.select(startTime.get(Calendar.MONTH));
        choiceSD.select(startTime.get(Calendar.DAY_OF_MONTH) - 1);
        
        choiceEY.select(endTime.get(Calendar.YEAR) - firstYear);
        choiceEM.select(endTime.get(Calendar.MONTH));
        choiceED.select(endTime.get(Calendar.DAY_OF_MONTH) - 1);
        
        DatabaseRMI database = null;
        Vector databaseList = null;
        
        try {
            // The RMI name is built from the codebase host, port 2001 and the binding
            // DatabaseRMIServer. The other handlers rebuild the same name.
            database = (DatabaseRMI)Naming.lookup("//" + getCodeBase().getHost() +
                ":2001" + "/DatabaseRMIServer");
            databaseList = database.getDatabaseList();
        } catch(NotBoundException e) {
            // Any lookup or remote failure returns with the database list left empty and the
            // resize below skipped.
            System.err.println(e);
            return;
        } catch(MalformedURLException e) {
            System.err.println(e);
            return;
        } catch(RemoteException e) {
            System.err.println(e);
            return;
        }
        
        // Each entry is cast to String, so the server's list is expected to hold only strings.
        for(int i = 0; i < databaseList.size(); i++) {
            listDatabase.add((String)databaseList.elementAt(i));
        }
        
        resize(450, 430);
    }
    
    /**
     * Creates every widget first, then places each one by hand because the layout is null. Sizes
     * come from preferred sizes, except for the three lists, which get explicit bounds.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        labelTitle = new Label();
        labelDatabase = new Label();
        listDatabase = new List();
        labelStart = new Label();
        choiceSY = new Choice();
        choiceSM = new Choice();
        choiceSD = new Choice();
        labelEnd = new Label();
        choiceEY = new Choice();
        choiceEM = new Choice();
        choiceED = new Choice();
        buttonGetData = new Button();
        labelXAxis = new Label();
        listXAxis = new List();
        labelYAxis = new Label();
        listYAxis = new List();
        buttonPlot = new Button();
        buttonHelp = new Button();
        buttonInspect = new Button();
        setLayout(null);
        setBackground(Color.lightGray);
        
        labelTitle.setFont(new Font("SansSerif", Font.BOLD, 18));
        labelTitle.setBackground(Color.lightGray);
        labelTitle.setText("Data Plotter");
        add(labelTitle);
        labelTitle.setLocation(90, 10);
        labelTitle.setSize(labelTitle.getPreferredSize());
        
        labelDatabase.setBackground(Color.lightGray);
        labelDatabase.setText("Database objects");
        add(labelDatabase);
        labelDatabase.setLocation(20, 60);
        labelDatabase.setSize(labelDatabase.getPreferredSize());
        
        listDatabase.setBackground(new Color(255, 247, 233));
        listDatabase.setForeground(Color.black);
        // The selection handler does not load anything; loading waits for Get Data.
        listDatabase.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                listDatabaseItemStateChanged(e);
            }
        });
        
        add(listDatabase);
        listDatabase.setBounds(20, 90, 160, 120);
        
        labelStart.setBackground(Color.lightGray);
        labelStart.setText("Start");
        add(labelStart);
        labelStart.setLocation(20, 240);
        labelStart.setSize(labelStart.getPreferredSize());
        
        choiceSY.setBackground(new Color(204, 204, 204));
        add(choiceSY);
        choiceSY.setLocation(20, 270);
        choiceSY.setSize(choiceSY.getPreferredSize());
        
        add(choiceSM);
        choiceSM.setLocation(20, 300);
        choiceSM.setSize(choiceSM.getPreferredSize());
        
        add(choiceSD);
        choiceSD.setLocation(20, 330);
        choiceSD.setSize(choiceSD.getPreferredSize());
        
        labelEnd.setBackground(Color.lightGray);
        labelEnd.setText("End");
        add(labelEnd);
        labelEnd.setLocation(120, 240);
        labelEnd.setSize(labelEnd.getPreferredSize());
        
        add(choiceEY);
        choiceEY.setLocation(120, 270);
        choiceEY.setSize(choiceEY.getPreferredSize());
        
        add(choiceEM);
        choiceEM.setLocation(120, 300);
        choiceEM.setSize(choiceEM.getPreferredSize());
        
        add(choiceED);
        choiceED.setLocation(120, 330);
        choiceED.setSize(choiceED.getPreferredSize());
        
        buttonGetData.setLabel("Get Data");
        buttonGetData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonGetDataActionPerformed(e);
            }
        });
        
        add(buttonGetData);
        buttonGetData.setLocation(50, 370);
        buttonGetData.setSize(buttonGetData.getPreferredSize());
        
        labelXAxis.setBackground(Color.lightGray);
        labelXAxis.setText("X Axis Data");
        add(labelXAxis);
        labelXAxis.setLocation(250, 60);
        labelXAxis.setSize(labelXAxis.getPreferredSize());
        
        listXAxis.setBackground(new Color(255, 247, 233));
        listXAxis.setForeground(Color.black);
        add(listXAxis);
        listXAxis.setBounds(250, 90, 160, 80);
        
        labelYAxis.setBackground(Color.lightGray);
        labelYAxis.setText("Y Axis Data");
        add(labelYAxis);
        labelYAxis.setLocation(250, 210);
        labelYAxis.setSize(labelYAxis.getPreferredSize());
        
        // The Y list allows several fields at once, which gives Plot an index array. The X list
        // stays single-select.
        listYAxis.setMultipleMode(true);
        listYAxis.setBackground(new Color(255, 247, 233));
        listYAxis.setForeground(Color.black);
        add(listYAxis);
        listYAxis.setBounds(250, 240, 160, 80);
        
        buttonPlot.setLabel("Plot");
        buttonPlot.setName("buttonPlot");
        buttonPlot.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonPlotActionPerformed(e);
            }
        });
        
        add(buttonPlot);
        buttonPlot.setLocation(300, 370);
        buttonPlot.setSize(buttonPlot.getPreferredSize());
        
        buttonHelp.setFont(new Font("Dialog", Font.BOLD, 12));
        buttonHelp.setLabel("Help");
        buttonHelp.setBackground(new Color(204, 204, 204));
        buttonHelp.setForeground(Color.black);
        buttonHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonHelpActionPerformed(e);
            }
        });
        
        add(buttonHelp);
        buttonHelp.setLocation(260, 20);
        buttonHelp.setSize(buttonHelp.getPreferredSize());
        
        buttonInspect.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonInspect.setLabel("Inspect");
        buttonInspect.setBackground(new Color(204, 204, 204));
        buttonInspect.setForeground(Color.black);
        buttonInspect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonInspectActionPerformed(e);
            }
        });
        
        add(buttonInspect);
        // Placed just under the database list, whose selection it inspects.
        buttonInspect.setLocation(20, 215);
        buttonInspect.setSize(buttonInspect.getPreferredSize());
    }//GEN-END:initComponents

    /**
     * Fetches metadata for the selected database and shows it in a dialog. If the lookup or fetch
     * fails, nothing is shown.
     */
    private void buttonInspectActionPerformed(ActionEvent e) {
        DatabaseRMI database = null;
        
        String databaseName = null;
        
        databaseName = listDatabase.getSelectedItem();
        
        try {
            database = (DatabaseRMI)Naming.lookup("//" + getCodeBase().getHost()
            + ":2001" + "/DatabaseRMIServer");
            // Overwrites the shared metaData field that Get Data also sets.
            metaData = database.getMetaData(databaseName);
        } catch(NotBoundException ee) {
            System.err.println(ee);
            return;
        } catch(MalformedURLException ee) {
            System.err.println(ee);
            return;
        } catch(RemoteException ee) {
            System.err.println(ee);
            return;
        }
        
        System.out.println(metaData.getName());
        // The dialog needs a Frame owner, which is found by walking up from the applet.
        MetaDataDialog dialog = new MetaDataDialog(getAppletFrame(), metaData);
        dialog.show();
    }

    private void jButtonGetDataActionPerformed(ActionEvent e) {
    }

    private void jButtonPlotActionPerformed(ActionEvent e) {
    }

    /**
     * Resolves the help page against the page that holds the applet and asks the browser to show
     * it in a window named Data Plotter Applet Help.
     */
    private void buttonHelpActionPerformed(ActionEvent e) {
        AppletContext ac = getAppletContext();
        URL url_base = getDocumentBase();
        URL address = null;
        
        try {
            address = new URL(url_base, "DataPlotterAppletAWTHelp.html");
            ac.showDocument(address, "Data Plotter Applet Help");
        } catch(MalformedURLException ee) {
            System.err.println(ee);
        }
    }

    private void listDatabaseItemStateChanged(ItemEvent e) {
        String databaseName = listDatabase.getSelectedItem();
    }

    /**
     * Plots the series from the last Get Data. The X index is shifted down by one because the X
     * list starts with Time ahead of the fields. Time at index 0 becomes -1, and the first field
     * at index 1 becomes 0, matching its position in fieldNames. Y indexes need no shift because
     * the Y list holds only fields.
     */
    private void buttonPlotActionPerformed(ActionEvent e) {
        //Create new frame
        
        int xAxis = listXAxis.getSelectedIndex()-1;
        // Gives an empty array when no Y field is chosen.
        int[] yAxis = listYAxis.getSelectedIndexes();
        // The grid and zoom settings are fixed here: horizontal grid lines only and no zoom in
        // either direction.
        boolean doShowGridHorizontal = true, doShowGridVertical = false;
        boolean doZoomHorizontal = false, doZoomVertical = false;
        
        String xAxisItem = listXAxis.getSelectedItem();
        String[] yAxisItem = listYAxis.getSelectedItems();
        
        PlotFrame frame = new PlotFrame(ts, xAxis, yAxis, doShowGridHorizontal, doShowGridVertical, doZoomHorizontal, doZoomVertical);
        frame.show();
    }
    
    /**
     * Climbs the parent chain until it reaches a Frame, which the dialogs need as their owner.
     */
    private Frame getAppletFrame() {
        Component frame = this;
        
        while(!(frame instanceof Frame)) {
            frame = frame.getParent();
        }
        
        return (Frame)frame;
    }
    
    /**
     * Loads the series for the selected database and date range, then refills the axis lists from
     * its metadata.
     */
    private void buttonGetDataActionPerformed(ActionEvent e) {
        DatabaseRMI database = null;
        
        // The dialog is non-modal, so show returns and loading goes on while it is visible. Each
        // return below disposes it.
        Dialog dataLoading = new DataLoadingDialog(getAppletFrame(), false);
        dataLoading.show();
        
        // Cleared before loading so a failed request does not leave the previous database's series
        // or fields in place. Clearing both lists also drops any selection made for the previous
        // database.
        ts = null;
        listXAxis.removeAll();
        listYAxis.removeAll();
        
        long startTimeLong;
        long endTimeLong;
        
        Date startTime;
        Date endTime;
        
        // Start and end are built from their own choices. The trailing 0,0,0 and 23,59,59 set the
        // start at the beginning of its day and the end at the end of its day, so a single day is
        // covered whole. The same YMDChoice is re-pointed at the end choices.
        YMDChoice ymdChoice = new YMDChoice(choiceSY, choiceSM, choiceSD, 00, 00, 00);
        startTime = ymdChoice.getDate();
        ymdChoice.setChoice(choiceEY, choiceEM, choiceED, 23, 59, 59);
        endTime = ymdChoice.getDate();
        
        String databaseName = listDatabase.getSelectedItem();
        // With nothing selected, it returns after the clearing above, leaving both axis lists
        // empty.
        if(databaseName == null) {
            dataLoading.dispose();
            return;
        }
        
        // ACE databases are limited to the last three days of the selected range
        if(databaseName.startsWith("ACEmagDB") | databaseName.startsWith("ACEsweDB")) {
            startTimeLong = startTime.getTime();
            endTimeLong = endTime.getTime();
            
            // For example, a range from day 1 at 00:00:00 to day 10 at 23:59:59 spans about 9.99
            // days, which is over 3. Start then becomes end minus 259,200,000 ms, which is day 7
            // at 23:59:59.
            if((endTimeLong - startTimeLong)/1000.0/3600.0/24.0 > 3.0)
                startTime = new Date(endTimeLong - 1000L*60*60*24*3);
        }
        
        try {
            database = (DatabaseRMI)Naming.lookup("//" + getCodeBase().getHost()
            + ":2001" + "/DatabaseRMIServer");
            // Both calls use the same name. If only the metadata call fails, ts is already set but
            // the axis lists stay empty.
            ts = database.getTimeSeries(databaseName, startTime, endTime);
            metaData = database.getMetaData(databaseName);
        } catch(NotBoundException ee) {
            System.err.println(ee);
            dataLoading.dispose();
            ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), ee.getMessage());
            return;
        } catch(MalformedURLException ee) {
            System.err.println(ee);
            dataLoading.dispose();
            ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), ee.getMessage());
            return;
        } catch(RemoteException ee) {
            System.err.println(ee);
            dataLoading.dispose();
            ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), ee.getMessage());
            return;
        } catch(IOException ee) {
            System.err.println(ee);
            dataLoading.dispose();
            ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), ee.getMessage());
            return;
        }
        
        // A null from getMetaData stops here, before the lists are filled or the series is
        // labelled.
        if(metaData == null) {
            dataLoading.dispose();
            ErrorDialog errorDialog = new ErrorDialog(getAppletFrame(), "No meta data for " + databaseName);
            return;
        }
        
        String[] fieldNames = metaData.getFieldNames();
        
        // Time goes first on the X list only, which is why Plot subtracts one from the X index.
        listXAxis.add("Time");
        
        // Field i lands at X index i + 1 and at Y index i.
        for(int i = 0; i < fieldNames.length; i++) {
            listXAxis.add(fieldNames[i]);
            listYAxis.add(fieldNames[i]);
        }
        
        // Labels the loaded series with the database name.
        ts.setShortDescription(databaseName);
        
        dataLoading.dispose();
    }//GEN-LAST:event_buttonGetDataActionPerformed
}
