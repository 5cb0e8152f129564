/*
 * Runs an AWT form for superposed epoch analysis: the user types event times, an event window
 * before and after each event, and picks a database and a field. At start-up the applet looks up a
 * DatabaseRMI server on the host it was loaded from and fills the database list. Picking a
 * database reloads the field list from that database's metadata. The plot buttons turn the typed
 * or random event list into GMT dates and the window into millisecond offsets, build an SEAData
 * while a data dialog is shown, and open an SEAPlotFrame on its time series. The random list draws
 * uniform times over the span of the typed events widened by the window, and writes them in the
 * same text format the parser reads back.
 */
package zalrovio.saam;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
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
import java.util.Random;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.DatabaseRMI;
import zalrovio.dbt.MetaData;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.PlotFrame;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
 * Widgets are kept as fields so the handlers can read their current text and selections when a
 * button is pressed.
 */
public class SEAApplet extends Applet {

	/**
	 * Remote database handle set by initDatabaseRMI; it stays null when the lookup fails, and the
	 * database list is then left empty.
	 */
	private DatabaseRMI dbRMI;
	/**
	 * Set only by the Inspect handler; holds the metadata of the database last inspected.
	 */
	private MetaData metaData;
	/**
	 * Event times are read and written in GMT, so "2000 07 14 10 45" means that moment in GMT
	 * whatever the browser's own zone is.
	 */
	private TimeZone tz = TimeZone.getTimeZone("GMT");
	/**
	 * Shared by parseList and parseEventList, which clear it before each line; parseList's comment
	 * relies on that clearing.
	 */
	private Calendar cal = Calendar.getInstance(tz);
	private Label labelTitle;
	private Label labelEventList;
	private TextArea textAreaEventList;
	private TextField textFieldEventList;
	private Label labelEventWindow;
	private Label labelStart;
	private TextField textFieldStart;
	private Choice choiceStart;
	private Label labelEnd;
	private TextField textFieldEnd;
	private Choice choiceEnd;
	private Label labelDatabase;
	private Label labelField;
	private Button buttonCalculate;
	private List listDatabase;
	private List listField;
	private Button buttonHelp;
	private Label labelRandomList;
	private TextField textFieldRandomList;
	private TextArea textAreaRandomList;

	private Label labelNumOfRandom;
	private TextField textFieldNumOfRandom;
	private Button buttonGenerateRandomList;
	private Button buttonRandomPlot;
	private Button buttonInspect;

	/**
	 * Order matters: the widgets must exist before the choices get their items and before
	 * initListDatabase adds names to listDatabase.
	 */
	public void init() {
		initComponents();

		// Index order 0 = days, 1 = hours, 2 = minutes is what the switch in parseEventWindow
		// uses; reordering these items changes the units. The first item added becomes the
		// selection, so both windows start in days.
		choiceStart.add("days");
		choiceStart.add("hours");
		choiceStart.add("minutes");
		choiceEnd.add("days");
		choiceEnd.add("hours");
		choiceEnd.add("minutes");

		// The absolute positions set in initComponents assume this 650 by 550 area.
		this.resize(650, 550);

		// Cleared so that unset fields start at their defaults: a five-number line such as
		// "2000 07 14 10 45" gets second 0. Each parsed line clears it again.
		cal.clear();

		//  set up RMI connection
		initDatabaseRMI();

		// set list choices, if the server was found
		if (this.dbRMI != null)
			initListDatabase();
	}

	/**
	 * Builds an RMI name such as "//host:2001/DatabaseRMIServer", with the host taken from the
	 * applet's code base. Each failure is printed and leaves dbRMI null.
	 */
	private void initDatabaseRMI() {
		try {
			String service = "DatabaseRMIServer";
			int    port    = 2001;
			// The server is expected on the same host that served the applet.
			String host    = this.getCodeBase().getHost();
			String name    = "//" + host + ":" + port + "/" + service;

			this.dbRMI = (DatabaseRMI) Naming.lookup(name);
		} catch (NotBoundException nbe) {
			System.err.println(nbe);
		} catch (MalformedURLException murle) {
			System.err.println(murle);
		} catch (RemoteException re) {
			System.err.println(re);
		}
	}

	/**
	 * Adds the database names in the order the server returns them; if the remote call fails the
	 * list stays empty.
	 */
	private void initListDatabase() {
		Vector dbList = null;
		try {
			dbList = this.dbRMI.getDatabaseList();
		} catch (RemoteException re) {
			System.err.println(re);
			return;
		}

		for (int i = 0; i < dbList.size(); i++) {
			this.listDatabase.add((String) dbList.elementAt(i));
		}
	}

	/**
	 * Creates every widget and places it by hand in pixel coordinates; the buttons and the
	 * database list get listeners that forward to the handler methods below.
	 */
	private void initComponents() {
		labelTitle          = new Label();
		labelEventList      = new Label();
		textAreaEventList   = new TextArea();
		textFieldEventList  = new TextField();
		labelEventWindow    = new Label();
		labelStart          = new Label();
		textFieldStart      = new TextField();
		choiceStart         = new Choice();
		labelEnd            = new Label();
		textFieldEnd        = new TextField();
		choiceEnd           = new Choice();
		labelDatabase       = new Label();
		labelField          = new Label();
		buttonCalculate     = new Button();
		listDatabase        = new List();
		listField           = new List();
		buttonHelp          = new Button();
		labelRandomList     = new Label();
		textFieldRandomList = new TextField();
		textAreaRandomList  = new TextArea();

		labelNumOfRandom        = new Label();
		textFieldNumOfRandom    = new TextField();
		buttonGenerateRandomList= new Button();
		buttonRandomPlot        = new Button();
		buttonInspect           = new Button();

		// With no layout manager each component needs an explicit location and size, otherwise it
		// stays at zero size and is not seen.
		setLayout(null);

		labelTitle.setFont(new Font("Dialog", Font.BOLD, 14));
		labelTitle.setText("Superposed Epoch Analysis");
		add(labelTitle);
		labelTitle.setLocation(30, 20);
		labelTitle.setSize(labelTitle.getPreferredSize());
		labelEventList.setText("Event List");
		add(labelEventList);
		labelEventList.setLocation(20, 70);
		labelEventList.setSize(labelEventList.getPreferredSize());
		textAreaEventList.setBackground(new Color(255, 247, 233));
		textAreaEventList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textAreaEventList.setForeground(Color.black);
		// Two sample events of five numbers each; the missing seconds become 0 because the
		// calendar is cleared before each line is parsed.
		textAreaEventList.setText("2000 07 14 10 45\n2000 11 08 23 35");
		add(textAreaEventList);
		textAreaEventList.setBounds(20, 140, 170, 180);
		textFieldEventList.setBackground(new Color(255, 247, 233));
		textFieldEventList.setEditable(false);
		textFieldEventList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textFieldEventList.setForeground(Color.black);
		// Read-only column header showing the order in which each event line gives its numbers.
		textFieldEventList.setText("YYYY MM DD hh mm ss");
		add(textFieldEventList);
		textFieldEventList.setLocation(20, 100);
		textFieldEventList.setSize(textFieldEventList.getPreferredSize());
		labelEventWindow.setText("Event Window");
		add(labelEventWindow);
		labelEventWindow.setLocation(230, 100);
		labelEventWindow.setSize(labelEventWindow.getPreferredSize());
		labelStart.setText("Start");
		add(labelStart);
		labelStart.setLocation(230, 140);
		labelStart.setSize(labelStart.getPreferredSize());
		textFieldStart.setBackground(new Color(255, 247, 233));
		textFieldStart.setName("textfieldStart");
		textFieldStart.setForeground(Color.black);
		// With days selected by default the window runs from 2 days before to 2 days after each
		// event.
		textFieldStart.setText("-2");
		add(textFieldStart);
		textFieldStart.setBounds(230, 170, 50, textFieldStart.getPreferredSize().height);
		add(choiceStart);
		choiceStart.setLocation(290, 170);
		choiceStart.setSize(choiceStart.getPreferredSize());
		labelEnd.setText("End");
		add(labelEnd);
		labelEnd.setLocation(230, 230);
		labelEnd.setSize(labelEnd.getPreferredSize());
		textFieldEnd.setBackground(new Color(255, 247, 233));
		textFieldEnd.setForeground(Color.black);
		textFieldEnd.setText("2");
		add(textFieldEnd);
		textFieldEnd.setBounds(230, 260, 50, textFieldEnd.getPreferredSize().height);
		add(choiceEnd);
		choiceEnd.setLocation(290, 260);
		choiceEnd.setSize(choiceEnd.getPreferredSize());
		labelDatabase.setText("Database");
		add(labelDatabase);
		labelDatabase.setLocation(20, 350);
		labelDatabase.setSize(labelDatabase.getPreferredSize());
		labelField.setText("Field");
		add(labelField);
		labelField.setLocation(220, 350);
		labelField.setSize(labelField.getPreferredSize());
		buttonCalculate.setLabel("Plot Events");
		buttonCalculate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				buttonCalculateActionPerformed(event);
			}
		}
		);

		add(buttonCalculate);
		buttonCalculate.setLocation(250, 500);
		buttonCalculate.setSize(buttonCalculate.getPreferredSize());
		listDatabase.setBackground(new Color(255, 247, 233));
		listDatabase.setForeground(Color.black);
		// Choosing a database refreshes the field list, so a field index is always read against
		// the fields of the current database.
		listDatabase.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				listDatabaseItemStateChanged(event);
			}
		}
		);

		add(listDatabase);
		listDatabase.setBounds(20, 380, 150, 100);

		listField.setBackground(new Color(255, 247, 233));
		listField.setForeground(Color.black);
		add(listField);
		listField.setBounds(220, 380, 150, 100);
		buttonHelp.setFont(new Font("Dialog", Font.BOLD, 14));
		buttonHelp.setLabel("Help");
		buttonHelp.setName("buttonHelp");
		buttonHelp.setBackground(new Color(204, 204, 204));
		buttonHelp.setForeground(Color.black);
		buttonHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				buttonHelpActionPerformed(event);
			}
		}
		);

		add(buttonHelp);
		buttonHelp.setLocation(270, 20);
		buttonHelp.setSize(buttonHelp.getPreferredSize());

		labelRandomList.setText("Random List");
		add(labelRandomList);
		labelRandomList.setLocation(410, 70);
		labelRandomList.setSize(labelRandomList.getPreferredSize());

		textFieldRandomList.setBackground(new Color(255, 247, 233));
		textFieldRandomList.setEditable(false);
		textFieldRandomList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textFieldRandomList.setForeground(Color.black);
		textFieldRandomList.setText("YYYY MM DD hh mm ss");
		add(textFieldRandomList);
		textFieldRandomList.setLocation(410, 100);
		textFieldRandomList.setSize(textFieldRandomList.getPreferredSize());

		textAreaRandomList.setBackground(new Color(255, 247, 233));
		textAreaRandomList.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textAreaRandomList.setForeground(Color.black);
		add(textAreaRandomList);
		textAreaRandomList.setBounds(410, 140, 170, 180);

		labelNumOfRandom.setFont(new Font("Dialog", Font.PLAIN, 11));
		labelNumOfRandom.setBackground(new Color(204, 204, 204));
		labelNumOfRandom.setForeground(Color.black);
		labelNumOfRandom.setText("Number of random events");
		add(labelNumOfRandom);
		labelNumOfRandom.setLocation(410, 330);
		labelNumOfRandom.setSize(labelNumOfRandom.getPreferredSize());

		textFieldNumOfRandom.setBackground(new Color(255, 247, 233));
		textFieldNumOfRandom.setFont(new Font("Dialog", Font.PLAIN, 11));
		textFieldNumOfRandom.setForeground(Color.black);
		// Default count used by the random list generator.
		textFieldNumOfRandom.setText("5");
		add(textFieldNumOfRandom);
		textFieldNumOfRandom.setBounds(410, 360, 50, textFieldNumOfRandom.getPreferredSize().height);

		buttonGenerateRandomList.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonGenerateRandomList.setLabel("Generate random list");
		buttonGenerateRandomList.setBackground(new Color(204, 204, 204));
		buttonGenerateRandomList.setForeground(Color.black);
		buttonGenerateRandomList.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				buttonGenerateRandomListActionPerformed(event);
			}
		}
		);

		add(buttonGenerateRandomList);
		buttonGenerateRandomList.setLocation(410, 420);
		buttonGenerateRandomList.setSize(buttonGenerateRandomList.getPreferredSize());

		buttonRandomPlot.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonRandomPlot.setLabel("Plot Random Events");
		buttonRandomPlot.setBackground(new Color(204, 204, 204));
		buttonRandomPlot.setForeground(Color.black);
		buttonRandomPlot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				buttonRandomPlotActionPerformed(event);
			}
		}
		);

		add(buttonRandomPlot);
		buttonRandomPlot.setLocation(410, 450);
		buttonRandomPlot.setSize(buttonRandomPlot.getPreferredSize());

		buttonInspect.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonInspect.setLabel("Inspect");
		buttonInspect.setName("button9");
		buttonInspect.setBackground(new Color(204, 204, 204));
		buttonInspect.setForeground(Color.black);
		buttonInspect.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				buttonInspectActionPerformed(event);
			}
		}
		);

		add(buttonInspect);
		buttonInspect.setLocation(50, 500);
		buttonInspect.setSize(buttonInspect.getPreferredSize());
	}


	/**
	 * Fetches and shows the metadata of the selected database. A lookup or remote failure is
	 * printed and the handler returns before any dialog is built.
	 */
	private void buttonInspectActionPerformed(ActionEvent event) {
		String service = null;
		int    port    = 0;
		String name    = null;
		// getSelectedItem gives null when nothing is selected, and that value goes to getMetaData
		// as it is.
		String selectedDatabase = this.listDatabase.getSelectedItem();

		try {
			service  = "DatabaseRMIServer";
			port     = 2001;
			name     = "//" + this.getCodeBase().getHost() + ":" + port + "/" + service;
			// Looks the server up again rather than using dbRMI. If this fails, nothing is shown.
			this.metaData = ((DatabaseRMI) Naming.lookup(name)).getMetaData(selectedDatabase);
		} catch (NotBoundException nbe) {
			System.err.println(nbe);
			return;
		} catch (MalformedURLException murle) {
			System.err.println(murle);
			return;
		} catch (RemoteException re) {
			System.err.println(re);
			return;
		}

		//  display meta data in a dialog
		MetaDataDialog metaDataDialog = new MetaDataDialog(getAppletFrame(), this.metaData);
		metaDataDialog.show();
	}

	/**
	 * Does the same as buttonCalculateActionPerformed, but reads the events from the random list
	 * area instead of the typed list.
	 */
	private void buttonRandomPlotActionPerformed(ActionEvent event) {
		//  parse event list from text area
		Date[] eventList = this.parseList(this.textAreaRandomList);

		//  parse event window from text fields
		long eventWindowStart = this.parseEventWindowStart();
		long eventWindowEnd   = this.parseEventWindowEnd();

		//  parse database and field list from list fields
		String database = this.parseDatabaseList();
		int    field    = this.parseFieldList();
		// List.getSelectedIndex returns -1 and getSelectedItem returns null when nothing is
		// chosen, so the handler returns quietly until both a database and a field are selected.
		if (database == null || field < 0)
			return;

		//  initialize data dialog
		SEADataDialog dataDialog = new SEADataDialog(getAppletFrame(), false);
		// The dialog is handed to SEAData and disposed after construction, whether the
		// construction succeeded or failed.
		dataDialog.show();

		//  initialize Superposed Epoch Analysis data
		SEAData seaData = null;
		// Any of the four exceptions shows an error dialog and leaves seaData null, so no plot is
		// opened.
		try {
			seaData = new SEAData(eventList,
				  eventWindowStart, eventWindowEnd,
				  this.dbRMI, database, field, dataDialog);
		} catch (RemoteException re) {
			new ErrorDialog(getAppletFrame(), re.getMessage());
			System.err.println(re);
		} catch (TimeSeriesIndexException tsie) {
			new ErrorDialog(getAppletFrame(), tsie.getMessage());
			System.err.println(tsie);
		} catch (IllegalTimeSeriesException itse) {
			new ErrorDialog(getAppletFrame(), itse.getMessage());
			System.err.println(itse);
		} catch (IOException ioe) {
			new ErrorDialog(getAppletFrame(), ioe.getMessage());
			System.err.println(ioe);
		}

		//  remove data dialog
		dataDialog.dispose();

		//  display applet data set
		if (seaData != null) {
			PlotFrame plotFrame = new SEAPlotFrame(seaData.getTimeSeries());
			plotFrame.show();
		}
	}

	/**
	 * Replaces the random list with numOfRandom times drawn over the typed events' span, widened
	 * by the window offsets.
	 */
	private void buttonGenerateRandomListActionPerformed(ActionEvent event) {
		// Kept at 1 when the count field does not hold an integer.
		int numOfRandom = 1;
		try {
			numOfRandom = Integer.parseInt(this.textFieldNumOfRandom.getText());
		} catch (NumberFormatException nfe) {
			System.err.println(nfe);
		}

		//  parse event list from text area
		Date[] eventList = this.parseEventList();

		//  find start and end of event list
		long startTime = eventList[0].getTime();
		// Finds the earliest and latest event. For the default list, start is 2000-07-14 10:45 and
		// end is 2000-11-08 23:35 GMT.
		long endTime   = startTime;
		for (int i = 0; i < eventList.length; i++) {
			if (eventList[i].getTime() < startTime) {
				startTime = eventList[i].getTime();
			}
			if (eventList[i].getTime() > endTime) {
				endTime = eventList[i].getTime();
			}
		}

		//  parse event window from text fields
		long eventWindowStart = this.parseEventWindowStart();
		long eventWindowEnd   = this.parseEventWindowEnd();

		//  modify start and end time with event window
		startTime += eventWindowStart;
		// The start offset is usually negative. With -2 and +2 days the default range becomes
		// 2000-07-12 10:45 to 2000-11-10 23:35 GMT.
		endTime   += eventWindowEnd;

		//  calculate numOfRandom event times between start and end time
		Random random = new Random();
		// Each press overwrites the previous random list rather than appending to it.
		this.textAreaRandomList.setText("");

		for (int i = 0; i < numOfRandom; i++) {
			StringBuffer line = new StringBuffer();
			// nextDouble lies in [0, 1), so millis lies in [startTime, endTime) and is truncated
			// to whole milliseconds below.
			double millis = random.nextDouble()*(endTime - startTime) + startTime;

			Date time = new Date((long) millis);
			// Uses its own GMT calendar so the shared cal is not disturbed, and so the text is
			// written in the same zone that parseList reads it in.
			Calendar myCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
			myCal.setTime(time);
			myCal.clear(Calendar.MILLISECOND);

			// Builds "YYYY MM DD hh mm ss" with two-digit, zero-padded fields after the year, for
			// example month 7 becomes " 07", matching the header above the area.
			line.append(myCal.get(Calendar.YEAR));

			// Calendar.MONTH counts from 0, so one is added here; parseList subtracts it again
			// when the line is read back.
			int month = myCal.get(Calendar.MONTH) + 1;
			if (month < 10) {
				line.append(" 0" + month);
			} else {
				line.append(" " + month);
			}

			int date = myCal.get(Calendar.DATE);
			if (date < 10) {
				line.append(" 0" + date);
			} else {
				line.append(" " + date);
			}

			int hour = myCal.get(Calendar.HOUR_OF_DAY);
			if (hour < 10) {
				line.append(" 0" + hour);
			} else {
				line.append(" " + hour);
			}

			int minute = myCal.get(Calendar.MINUTE);
			if (minute < 10) {
				line.append(" 0" + minute);
			} else {
				line.append(" " + minute);
			}

			int second = myCal.get(Calendar.SECOND);
			if (second < 10) {
				line.append(" 0" + second);
			} else {
				line.append(" " + second);
			}

			line.append("\n");

			this.textAreaRandomList.append(line.toString());
		}
	}

	/**
	 * Opens SEAAppletHelp.html, resolved against the page that holds the applet, in a browser
	 * window or frame named "SEA Applet Help".
	 */
	private void buttonHelpActionPerformed(ActionEvent event) {
		AppletContext appletContext = this.getAppletContext();
		URL           baseURL       = this.getDocumentBase();
		URL           helpURL       = null;
		try {
			helpURL = new URL(baseURL, "SEAAppletHelp.html");
			appletContext.showDocument(helpURL, "SEA Applet Help");
		} catch (MalformedURLException murle) {
			System.err.println(murle);
		}
	}

	/**
	 * Reloads the field names from the metadata of the newly selected database.
	 */
	private void listDatabaseItemStateChanged(ItemEvent event) {
		String selectedDatabase = this.listDatabase.getSelectedItem();

		// update list of fields
		MetaData md = null;
		try {
			md = this.dbRMI.getMetaData(selectedDatabase);
		} catch (RemoteException re) {
			System.err.println(re);
		}
		String[] fieldList = md.getFieldNames();

		// Cleared first so that fields of the previous database do not remain; the position in
		// this list is the field index that parseFieldList passes to SEAData.
		this.listField.removeAll();
		for (int i = 0; i < fieldList.length; i++) {
			this.listField.add(fieldList[i]);
		}
	}

	/**
	 * Plots the events typed in the event list: it parses the inputs, builds SEAData with a data
	 * dialog showing, then opens the plot frame.
	 */
	private void buttonCalculateActionPerformed(ActionEvent event) {
		//  parse event list from text area
		Date[] eventList = this.parseList(this.textAreaEventList);

		//  parse event window from text fields
		long eventWindowStart = this.parseEventWindowStart();
		long eventWindowEnd   = this.parseEventWindowEnd();

		//  parse database and field list from list fields
		String database = this.parseDatabaseList();
		int    field    = this.parseFieldList();
		if (database == null || field < 0)
			return;

		//  initialize data dialog
		SEADataDialog dataDialog = new SEADataDialog(getAppletFrame(), false);
		dataDialog.show();

		//  initialize Superposed Epoch Analysis data
		SEAData seaData = null;
		try {
			seaData = new SEAData(eventList,
				  eventWindowStart, eventWindowEnd,
				  this.dbRMI, database, field, dataDialog);
		} catch (RemoteException re) {
			new ErrorDialog(getAppletFrame(), re.getMessage());
			System.err.println(re);
		} catch (TimeSeriesIndexException tsie) {
			new ErrorDialog(getAppletFrame(), tsie.getMessage());
			System.err.println(tsie);
		} catch (IllegalTimeSeriesException itse) {
			new ErrorDialog(getAppletFrame(), itse.getMessage());
			System.err.println(itse);
		} catch (IOException ioe) {
			new ErrorDialog(getAppletFrame(), ioe.getMessage());
			System.err.println(ioe);
		}

		//  remove data dialog
		dataDialog.dispose();

		//  display applet data set
		if (seaData != null) {
			TimeSeries ts = seaData.getTimeSeries();
			// Prints the series length and field count to standard output before plotting.
			System.out.println("Length = " + ts.getLength());
			System.out.println("Num of data fields = " + ts.getNumOfDataFields());
			PlotFrame plotFrame = new SEAPlotFrame(ts);
			plotFrame.show();
		}
	}


	/**
	 * Walks up the parent chain to the enclosing Frame, which the dialogs use as their owner.
	 */
	private Frame getAppletFrame() {
		Component c = this;

		while (!(c instanceof Frame)) {
			c = c.getParent();
		}

		return (Frame) c;
	}

	/**
	 * Splits the area on newlines, and each line on whitespace, into GMT dates. StringTokenizer
	 * skips empty lines, so blank lines add no entry and numEvents counts only lines with text.
	 */
	private Date[] parseList(TextArea textArea) {
		// Maps token position to calendar field: position 0 is the year and position 5 the second.
		int[] field = {
				Calendar.YEAR,
				Calendar.MONTH,
				Calendar.DATE,
				Calendar.HOUR_OF_DAY,
				Calendar.MINUTE,
				Calendar.SECOND
			};

		String eventListStr = textArea.getText();

		StringTokenizer st = new StringTokenizer(eventListStr, "\n");

		int numEvents = st.countTokens();

		Date[] eventList = new Date[numEvents];

		// j always equals i here, so every slot of the array is filled.
		for (int i = 0, j = 0; i < numEvents; i++) {
			StringTokenizer tokens = new StringTokenizer(st.nextToken());
			this.cal.clear();

			for (int  k = 0; tokens.hasMoreTokens(); k++) {
				// Each line gives year, month, day, hour, minute and second in that order, at most
				// six numbers. Fields a line leaves out keep their cleared value.
				int value = Integer.parseInt(tokens.nextToken());

				// Text months run from 1 to 12 but Calendar.MONTH from 0, so "07" becomes 6, which
				// is July.
				if (k == 1) {
					value--;
				}

				this.cal.set(field[k], value);
			}

			// Turns the set fields into a moment in GMT; "2000 07 14 10 45" gives 2000-07-14
			// 10:45:00 GMT.
			eventList[j++] = this.cal.getTime();
		}

		return eventList;
	}

	/**
	 * Same parsing as parseList, fixed to the typed event list; the random generator uses it to
	 * find its time range.
	 */
	private Date[] parseEventList() {
		int[] field = {
				Calendar.YEAR,
				Calendar.MONTH,
				Calendar.DATE,
				Calendar.HOUR_OF_DAY,
				Calendar.MINUTE,
				Calendar.SECOND
			};

		String eventListStr = this.textAreaEventList.getText();

		StringTokenizer st = new StringTokenizer(eventListStr, "\n");

		int numEvents = st.countTokens();

		Date[] eventList = new Date[numEvents];

		for (int i = 0, j = 0; i < numEvents; i++) {
			StringTokenizer tokens = new StringTokenizer(st.nextToken());
			this.cal.clear();

			for (int  k = 0; tokens.hasMoreTokens(); k++) {
				int value = Integer.parseInt(tokens.nextToken());

				if (k == 1) {
					value--;
				}

				this.cal.set(field[k], value);
			}

			eventList[j++] = this.cal.getTime();
		}

		return eventList;
	}

	/**
	 * Start offset from its text field and unit choice, in milliseconds.
	 */
	private long parseEventWindowStart() {
		return this.parseEventWindow(this.textFieldStart.getText(), this.choiceStart.getSelectedIndex());
	}

	/**
	 * End offset from its text field and unit choice, in milliseconds.
	 */
	private long parseEventWindowEnd() {
		return this.parseEventWindow(this.textFieldEnd.getText(), this.choiceEnd.getSelectedIndex());
	}

	/**
	 * Converts a count in the chosen unit to milliseconds; "-2" with days gives -2 * 86400000 =
	 * -172800000. Text that does not parse keeps -1 and is then scaled, so it becomes minus one
	 * unit. A unit of -1, meaning nothing selected, leaves the raw value in milliseconds.
	 */
	private long parseEventWindow(String str, int unit) {
		long eventWindow = -1;

		try {
			eventWindow = Long.parseLong(str);
		} catch (NumberFormatException nfe) {
			System.err.println(nfe);
		}

		switch (unit) {
		case 0:
			// eventWindow is a long, so the product is computed in long; 86400000 itself fits in
			// an int.
			eventWindow *= 24 * 60 * 60 * 1000L;
			break;
		case 1:
			eventWindow *= 60 * 60 * 1000L;
			break;
		case 2:
			// 60000 milliseconds per minute.
			eventWindow *= 60 * 1000;
			break;
		default:
			break;
		}

		return eventWindow;
	}

	/**
	 * Name of the selected database, or null when none is selected.
	 */
	private String parseDatabaseList() {
		return this.listDatabase.getSelectedItem();
	}

	/**
	 * Position of the selected field in listField, or -1 when none is selected.
	 */
	private int parseFieldList() {
		return this.listField.getSelectedIndex();
	}

}
