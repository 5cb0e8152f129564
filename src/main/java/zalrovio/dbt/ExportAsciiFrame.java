/*
 * Builds an AWT window that lists database items, takes a start and an end date and time typed
 * into fields, and exports the selected item over that range to a file the user picks. The
 * constructor creates the widgets, fills the list from DatabaseItems and then packs the window.
 * Choosing an item reads that database's end date into the end fields and sets the start fields to
 * midnight of the same day. Export reads both sets of fields back through parseDate and hands the
 * two dates and the chosen path to ExportAscii. One GMT calendar is used in turn by the selection
 * handler and by the export handler's date parsing.
 */
package zalrovio.dbt;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class ExportAsciiFrame extends Frame {

    /**
     * Fixed to GMT, so the fields typed or shown are GMT wall-clock values; parseDate and the
     * selection handler both edit this one instance rather than making their own.
     */
    private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    
    /**
     * initComponents must run first because it creates listDatabaseItems, which
     * initListDatabaseItems fills; pack comes last so the computed size accounts for the list
     * contents and the default field texts.
     */
    public ExportAsciiFrame() {
        initComponents();
	initListDatabaseItems();
        pack();
    }

    private void initListDatabaseItems() {

	// Each element of the returned Vector is cast to String, so an element of another type throws
	// ClassCastException and the constructor fails; an empty Vector leaves the list empty, and an
	// export then finds no selected item.
	Vector items = DatabaseItems.list();

	for(int i=0; i < items.size(); i++)
	    listDatabaseItems.add((String) items.elementAt(i));

    }

    /**
     * Start counterpart of parseEndDate; both go through parseDate on the shared calendar.
     */
    private Date parseStartDate() {
	return parseDate(textFieldStartYear, textFieldStartMonth, textFieldStartDate,
			 textFieldStartHour, textFieldStartMinute);
    }

    private Date parseEndDate() {
	return parseDate(textFieldEndYear, textFieldEndMonth, textFieldEndDate,
			 textFieldEndHour, textFieldEndMinute);
    }

    /**
     * Sets year, month, day, hour and minute on the shared GMT calendar from five fields and
     * returns that instant. Each field goes through Integer.parseInt, so empty or non-numeric text
     * throws NumberFormatException, which the export handler does not catch. The calendar is
     * lenient by default, so out-of-range numbers roll over: month 13 of 2001 becomes January
     * 2002, and hour 24 becomes 00 of the next day.
     */
    private Date parseDate(TextField tfy, TextField tfm, TextField tfd, 
			   TextField tfh, TextField tfmin) {
	
	cal.set(Calendar.YEAR, Integer.parseInt(tfy.getText())); 
	// Calendar months count from zero, so the typed month is reduced by one: "03" becomes 2, which
	// is March.
	cal.set(Calendar.MONTH, Integer.parseInt(tfm.getText()) - 1);
	cal.set(Calendar.DATE, Integer.parseInt(tfd.getText()));
	cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tfh.getText()));
	cal.set(Calendar.MINUTE, Integer.parseInt(tfmin.getText()));

	// getTime builds a new Date, so the caller may keep it even though the calendar is reused
	// afterwards.
	return cal.getTime();

    }
    
    /**
     * Builds the component tree: buttons along the South edge, the item list on the West, and in
     * the Center a one-row, two-column grid holding the start and end panels. Each date panel has
     * a caption on top and a five-row, two-column grid below, filled label then field, so labels
     * land in the left column and fields in the right. The same 11-point plain Dialog font is
     * applied throughout, with grey panels and labels and pale text fields.
     */
    private void initComponents() {
        panelExport = new java.awt.Panel();
        buttonExport = new java.awt.Button();
        buttonQuit = new java.awt.Button();
        panelDatabaseItems = new java.awt.Panel();
        labelDatabaseItems = new java.awt.Label();
        listDatabaseItems = new java.awt.List();
        panel4 = new java.awt.Panel();
        panel5 = new java.awt.Panel();
        label3 = new java.awt.Label();
        panelStartDate = new java.awt.Panel();
        label4 = new java.awt.Label();
        textFieldStartYear = new java.awt.TextField();
        label6 = new java.awt.Label();
        textFieldStartMonth = new java.awt.TextField();
        label7 = new java.awt.Label();
        textFieldStartDate = new java.awt.TextField();
        label8 = new java.awt.Label();
        textFieldStartHour = new java.awt.TextField();
        label9 = new java.awt.Label();
        textFieldStartMinute = new java.awt.TextField();
        panel6 = new java.awt.Panel();
        label1 = new java.awt.Label();
        panelEndDate = new java.awt.Panel();
        label2 = new java.awt.Label();
        textFieldEndYear = new java.awt.TextField();
        label5 = new java.awt.Label();
        textFieldEndMonth = new java.awt.TextField();
        label10 = new java.awt.Label();
        textFieldEndDate = new java.awt.TextField();
        label11 = new java.awt.Label();
        textFieldEndHour = new java.awt.TextField();
        label12 = new java.awt.Label();
        textFieldEndMinute = new java.awt.TextField();

        // A 10-pixel horizontal gap separates the West list from the Center date panels.
        setLayout(new java.awt.BorderLayout(10, 0));

        // Closing the window from its title bar ends the whole process through exitForm, whereas
        // Quit only disposes the frame.
        addWindowListener(new ExitWindowListener(this));

        panelExport.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panelExport.setName("panel6");
        panelExport.setBackground(new java.awt.Color(204, 204, 204));
        panelExport.setForeground(java.awt.Color.black);
        buttonExport.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        buttonExport.setLabel("Export ...");
        buttonExport.setName("button14");
        buttonExport.setBackground(new java.awt.Color(204, 204, 204));
        buttonExport.setForeground(java.awt.Color.black);
        buttonExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buttonExportActionPerformed(e);
            }
        });

        panelExport.add(buttonExport);

        buttonQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button15");
        buttonQuit.setBackground(new java.awt.Color(204, 204, 204));
        buttonQuit.setForeground(java.awt.Color.black);
        buttonQuit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                buttonQuitActionPerformed(e);
            }
        });

        panelExport.add(buttonQuit);

        // The string constraints "South", "West" and "Center" are BorderLayout region names.
        add(panelExport, "South");

        panelDatabaseItems.setLayout(new java.awt.BorderLayout());

        panelDatabaseItems.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panelDatabaseItems.setName("panel11");
        panelDatabaseItems.setBackground(new java.awt.Color(204, 204, 204));
        panelDatabaseItems.setForeground(java.awt.Color.black);
        labelDatabaseItems.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        labelDatabaseItems.setName("label5");
        labelDatabaseItems.setBackground(new java.awt.Color(204, 204, 204));
        labelDatabaseItems.setForeground(java.awt.Color.black);
        labelDatabaseItems.setText("Database Items");
        panelDatabaseItems.add(labelDatabaseItems, "North");

        listDatabaseItems.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        listDatabaseItems.setName("list5");
        listDatabaseItems.setBackground(new java.awt.Color(255, 247, 233));
        listDatabaseItems.setForeground(java.awt.Color.black);
        // Each item selection change refills both date panels from that database's end date.
        listDatabaseItems.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                listDatabaseItemsItemStateChanged(e);
            }
        });

        panelDatabaseItems.add(listDatabaseItems, "Center");

        add(panelDatabaseItems, "West");

        // Two equal columns, start date on the left and end date on the right, with 5-pixel gaps.
        panel4.setLayout(new java.awt.GridLayout(1, 2, 5, 5));

        panel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panel4.setName("panel12");
        panel4.setBackground(new java.awt.Color(204, 204, 204));
        panel4.setForeground(java.awt.Color.black);
        panel5.setLayout(new java.awt.BorderLayout());

        panel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panel5.setName("panel13");
        panel5.setBackground(new java.awt.Color(204, 204, 204));
        panel5.setForeground(java.awt.Color.black);
        label3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label3.setName("label6");
        label3.setBackground(new java.awt.Color(204, 204, 204));
        label3.setForeground(java.awt.Color.black);
        label3.setText("Start date");
        label3.setAlignment(java.awt.Label.CENTER);
        panel5.add(label3, "North");

        // Five rows of label and field pairs, year, month, date, hour, minute, the same order
        // parseDate takes them in.
        panelStartDate.setLayout(new java.awt.GridLayout(5, 2));

        panelStartDate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panelStartDate.setName("panel15");
        panelStartDate.setBackground(new java.awt.Color(204, 204, 204));
        panelStartDate.setForeground(java.awt.Color.black);
        label4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label4.setName("label7");
        label4.setBackground(new java.awt.Color(204, 204, 204));
        label4.setForeground(java.awt.Color.black);
        label4.setText("Year");
        panelStartDate.add(label4);

        textFieldStartYear.setBackground(new java.awt.Color(255, 247, 233));
        textFieldStartYear.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldStartYear.setForeground(java.awt.Color.black);
        // Default start is 2001-01-01 00:00 until an item selection overwrites it.
        textFieldStartYear.setText("2001");
        panelStartDate.add(textFieldStartYear);

        label6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label6.setName("label9");
        label6.setBackground(new java.awt.Color(204, 204, 204));
        label6.setForeground(java.awt.Color.black);
        label6.setText("Month");
        panelStartDate.add(label6);

        textFieldStartMonth.setBackground(new java.awt.Color(255, 247, 233));
        textFieldStartMonth.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldStartMonth.setForeground(java.awt.Color.black);
        textFieldStartMonth.setText("01");
        panelStartDate.add(textFieldStartMonth);

        label7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label7.setName("label10");
        label7.setBackground(new java.awt.Color(204, 204, 204));
        label7.setForeground(java.awt.Color.black);
        label7.setText("Date");
        panelStartDate.add(label7);

        textFieldStartDate.setBackground(new java.awt.Color(255, 247, 233));
        textFieldStartDate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldStartDate.setForeground(java.awt.Color.black);
        textFieldStartDate.setText("01");
        panelStartDate.add(textFieldStartDate);

        label8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label8.setName("label11");
        label8.setBackground(new java.awt.Color(204, 204, 204));
        label8.setForeground(java.awt.Color.black);
        label8.setText("Hour");
        panelStartDate.add(label8);

        textFieldStartHour.setBackground(new java.awt.Color(255, 247, 233));
        textFieldStartHour.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldStartHour.setForeground(java.awt.Color.black);
        textFieldStartHour.setText("00");
        panelStartDate.add(textFieldStartHour);

        label9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label9.setName("label12");
        label9.setBackground(new java.awt.Color(204, 204, 204));
        label9.setForeground(java.awt.Color.black);
        label9.setText("Minute");
        panelStartDate.add(label9);

        textFieldStartMinute.setBackground(new java.awt.Color(255, 247, 233));
        textFieldStartMinute.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldStartMinute.setForeground(java.awt.Color.black);
        textFieldStartMinute.setText("00");
        panelStartDate.add(textFieldStartMinute);

        panel5.add(panelStartDate, "Center");

        panel4.add(panel5);

        panel6.setLayout(new java.awt.BorderLayout());

        panel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panel6.setBackground(new java.awt.Color(204, 204, 204));
        panel6.setForeground(java.awt.Color.black);
        label1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label1.setName("label20");
        label1.setBackground(new java.awt.Color(204, 204, 204));
        label1.setForeground(java.awt.Color.black);
        label1.setText("End date");
        label1.setAlignment(java.awt.Label.CENTER);
        panel6.add(label1, "North");

        panelEndDate.setLayout(new java.awt.GridLayout(5, 2));

        panelEndDate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        panelEndDate.setName("panel24");
        panelEndDate.setBackground(new java.awt.Color(204, 204, 204));
        panelEndDate.setForeground(java.awt.Color.black);
        label2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label2.setName("label21");
        label2.setBackground(new java.awt.Color(204, 204, 204));
        label2.setForeground(java.awt.Color.black);
        label2.setText("Year");
        panelEndDate.add(label2);

        textFieldEndYear.setBackground(new java.awt.Color(255, 247, 233));
        textFieldEndYear.setName("textfield11");
        textFieldEndYear.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // Ten-column width hint; it feeds into the preferred size that pack uses for the grid.
        textFieldEndYear.setColumns(10);
        textFieldEndYear.setForeground(java.awt.Color.black);
        textFieldEndYear.setText("2001");
        panelEndDate.add(textFieldEndYear);

        label5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label5.setName("label22");
        label5.setBackground(new java.awt.Color(204, 204, 204));
        label5.setForeground(java.awt.Color.black);
        label5.setText("Month");
        panelEndDate.add(label5);

        textFieldEndMonth.setBackground(new java.awt.Color(255, 247, 233));
        textFieldEndMonth.setName("textfield12");
        textFieldEndMonth.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldEndMonth.setForeground(java.awt.Color.black);
        textFieldEndMonth.setText("01");
        panelEndDate.add(textFieldEndMonth);

        label10.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label10.setName("label23");
        label10.setBackground(new java.awt.Color(204, 204, 204));
        label10.setForeground(java.awt.Color.black);
        label10.setText("Date");
        panelEndDate.add(label10);

        textFieldEndDate.setBackground(new java.awt.Color(255, 247, 233));
        textFieldEndDate.setName("textfield13");
        textFieldEndDate.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldEndDate.setForeground(java.awt.Color.black);
        textFieldEndDate.setText("01");
        panelEndDate.add(textFieldEndDate);

        label11.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label11.setName("label24");
        label11.setBackground(new java.awt.Color(204, 204, 204));
        label11.setForeground(java.awt.Color.black);
        label11.setText("Hour");
        panelEndDate.add(label11);

        textFieldEndHour.setBackground(new java.awt.Color(255, 247, 233));
        textFieldEndHour.setName("textfield14");
        textFieldEndHour.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldEndHour.setForeground(java.awt.Color.black);
        // End defaults to 23:59 of the same day, so the default range reaches that day's last
        // minute.
        textFieldEndHour.setText("23");
        panelEndDate.add(textFieldEndHour);

        label12.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        label12.setName("label25");
        label12.setBackground(new java.awt.Color(204, 204, 204));
        label12.setForeground(java.awt.Color.black);
        label12.setText("Minute");
        panelEndDate.add(label12);

        textFieldEndMinute.setBackground(new java.awt.Color(255, 247, 233));
        textFieldEndMinute.setName("textfield15");
        textFieldEndMinute.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        textFieldEndMinute.setForeground(java.awt.Color.black);
        textFieldEndMinute.setText("59");
        panelEndDate.add(textFieldEndMinute);

        panel6.add(panelEndDate, "Center");

        panel4.add(panel6);

        add(panel4, "Center");

    }

    /**
     * Loads the selected database through Database.getInstance and copies its end date into the
     * end fields, then derives the start fields from the same calendar. The end fields must be
     * written before the calendar is edited, since the edit changes what it reports. Example: an
     * end date of 2001-03-15 17:42 GMT fills the end fields with 2001, 03, 15, 17, 42 and the
     * start fields with 2001, 03, 15, 00, 00.
     */
    private void listDatabaseItemsItemStateChanged(java.awt.event.ItemEvent e) {

	Database db = Database.getInstance(listDatabaseItems.getSelectedItem());
	Date d = db.meta.getEndDate();
	cal.setTime(d);

	// "##00" keeps at least two integer digits, so 3 shows as "03" and 2001 stays "2001", matching
	// the style of the defaults.
	NumberFormat nf = new DecimalFormat("##00");
	textFieldEndYear.setText(nf.format(cal.get(Calendar.YEAR)));
	// One is added back because Calendar months are zero-based, the inverse of parseDate's minus
	// one.
	textFieldEndMonth.setText(nf.format(cal.get(Calendar.MONTH) + 1));
	textFieldEndDate.setText(nf.format(cal.get(Calendar.DATE)));
	textFieldEndHour.setText(nf.format(cal.get(Calendar.HOUR_OF_DAY)));
	textFieldEndMinute.setText(nf.format(cal.get(Calendar.MINUTE)));

	// Start date defaults to the beginning of the end date's day
	cal.set(Calendar.HOUR_OF_DAY, 0);
	// Clearing MINUTE makes the next get recompute it from a zero value, so the start minute field
	// shows 00.
	cal.clear(Calendar.MINUTE);

	textFieldStartYear.setText(nf.format(cal.get(Calendar.YEAR)));
	textFieldStartMonth.setText(nf.format(cal.get(Calendar.MONTH) + 1));
	textFieldStartDate.setText(nf.format(cal.get(Calendar.DATE)));
	textFieldStartHour.setText(nf.format(cal.get(Calendar.HOUR_OF_DAY)));
	textFieldStartMinute.setText(nf.format(cal.get(Calendar.MINUTE)));

    }

    /**
     * Only releases this frame; unlike the window-close path it does not call System.exit.
     */
    private void buttonQuitActionPerformed(java.awt.event.ActionEvent e) {
	dispose();
    }

    /**
     * Asks for a target file and exports the selected item between the start and end fields into
     * it. The FileDialog is modal, so show blocks until the user confirms or cancels.
     */
    private void buttonExportActionPerformed(java.awt.event.ActionEvent e) {

	// SAVE mode lets the user name a file that does not exist yet.
	FileDialog fd = new FileDialog(this, "Select a file", FileDialog.SAVE);
	fd.show();
	// Dialog was cancelled
	if (fd.getFile() == null)
	    return;
	// The full path is the chosen directory followed by the file name.
	String fileToSave = fd.getDirectory() + fd.getFile();
	System.out.println(fileToSave);

	// With nothing selected in the list, getSelectedItem returns null and that null goes to
	// ExportAscii as is.
	ExportAscii ea = new ExportAscii(listDatabaseItems.getSelectedItem());
	// Both dates are parsed only after a file is chosen, so a malformed field surfaces as a
	// NumberFormatException after the dialog has closed.
	Date startDate = parseStartDate();
	Date endDate   = parseEndDate();
	
	// Only IOException is caught and written to standard error; the frame stays open for another
	// try.
	try {
	    ea.export(startDate, endDate, fileToSave);
	} catch (IOException IOE) {
	    System.err.println(IOE);
	}

    }

  /**
   * Called by ExitWindowListener when the window is closing; stops the JVM with status 0.
   */
  final void exitForm(java.awt.event.WindowEvent evt) { System.exit(0); } 




    /**
     * Builds the frame, which loads the item list during construction, and makes it visible.
     */
    public static void main(String args[]) {
        (new ExportAsciiFrame()).show();
    }


    /**
     * All created in initComponents; the ten text fields are read by parseStartDate and
     * parseEndDate and overwritten by the item selection handler.
     */
    private java.awt.Panel panelExport;
    private java.awt.Button buttonExport;
    private java.awt.Button buttonQuit;
    private java.awt.Panel panelDatabaseItems;
    private java.awt.Label labelDatabaseItems;
    private java.awt.List listDatabaseItems;
    private java.awt.Panel panel4;
    private java.awt.Panel panel5;
    private java.awt.Label label3;
    private java.awt.Panel panelStartDate;
    private java.awt.Label label4;
    private java.awt.TextField textFieldStartYear;
    private java.awt.Label label6;
    private java.awt.TextField textFieldStartMonth;
    private java.awt.Label label7;
    private java.awt.TextField textFieldStartDate;
    private java.awt.Label label8;
    private java.awt.TextField textFieldStartHour;
    private java.awt.Label label9;
    private java.awt.TextField textFieldStartMinute;
    private java.awt.Panel panel6;
    private java.awt.Label label1;
    private java.awt.Panel panelEndDate;
    private java.awt.Label label2;
    private java.awt.TextField textFieldEndYear;
    private java.awt.Label label5;
    private java.awt.TextField textFieldEndMonth;
    private java.awt.Label label10;
    private java.awt.TextField textFieldEndDate;
    private java.awt.Label label11;
    private java.awt.TextField textFieldEndHour;
    private java.awt.Label label12;
    private java.awt.TextField textFieldEndMinute;
}
