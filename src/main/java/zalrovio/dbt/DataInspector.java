/*
 * Builds a Swing window where the user picks one or more databases and a start and end date,
 * widens each date by a signed window in days, hours or minutes, and then lists the records those
 * databases return for that time range. The constructor fills selHash first, then lays out the
 * components in initComponents, then fills the combo boxes and the database list. The filling
 * steps need the components to already exist. Selecting databases rebuilds the field list from
 * each database's field names. Pressing Inspect reads both list selections, turns the date and
 * window controls into two UTC instants through getDates, and writes each retrieved record's text
 * into the output area. All state lives in the Swing components and selHash, and every handler
 * reads the boxes at the moment it runs.
 */
package zalrovio.dbt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Top-level window holding every control. lpanel and mpanel sit side by side in the content pane's
 * grid, the output area is placed after them in the same row, and the Inspect button sits below
 * the two panels.
 */
public class DataInspector extends JFrame {
    /**
     * lpanel holds the database list and the start-of-range controls; mpanel holds the field list
     * and the end-of-range controls.
     */
    private JPanel lpanel, mpanel;
    private JScrollPane jScrollPane1;
    private JButton inspectB;
    private JScrollPane jScrollPane2;
    /**
     * Start date as year, month and day. The boxes are editable, so the selected item may be typed
     * text, which getDates parses as an integer.
     */
    private JComboBox syBox;
    private JComboBox smBox;
    private JComboBox sdBox;
    private JLabel syl;
    private JLabel sml;
    private JLabel sdl;
    private JLabel dbLab;
    /**
     * Signed start-window amount (swBox) and its unit name (swType). getDates turns them into a
     * seconds offset added to the start date.
     */
    private JComboBox swBox;
    private JComboBox swType;
    /**
     * Database names loaded by initLists. Its selection drives both the field list and which
     * databases Inspect reads.
     */
    private JList dbList;
    private JScrollPane jScrollPane3;
    /**
     * End date boxes, the end-side counterparts of syBox, smBox and sdBox.
     */
    private JComboBox eyBox;
    private JComboBox emBox;
    private JComboBox edBox;
    private JLabel eyl;
    private JLabel eml;
    private JLabel edl;
    private JLabel fieldLab;
    /**
     * End-window amount and unit, applied to the end date the same way the start window is applied
     * to the start date.
     */
    private JComboBox ewBox;
    private JComboBox ewType;
    /**
     * Field names of the selected databases, rebuilt on each database selection change.
     */
    private JList fieldList;
    /**
     * Receives the range header and one line per retrieved record on each Inspect.
     */
    private JTextArea outArea;
    private JMenuBar MenuBar;
    private JMenu jMenu1;
    private JMenu jMenu3;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem4;
    private JLabel winLab;
    private JLabel ewinLab;

    public DataInspector() {
	// selHash is an instance field initialized before this body runs, so it can be filled here.
	// This maps Days to 1, Hours to 2 and Minutes to 3, the codes getDates switches on.
	for (int i=0; i < selType.length; i++) 
	    selHash.put(selType[i], new Integer(i+1));
	
	// initBoxes and initLists fill components created here, so they must come after it. pack sizes
	// the window from the preferred sizes set in initComponents.
	initComponents ();
	pack ();
        initBoxes();
        initLists();
    }
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents () {
        // Closing the window ends the JVM through exitForm, just as the Quit item does.
        addWindowListener (new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Content pane grid: lpanel at column 0, row 0; mpanel and the output area follow it in
        // the same row by the default RELATIVE position; the Inspect button goes in row 4.
        getContentPane().setLayout (new GridBagLayout());
        MenuBar = new JMenuBar();
        jMenu1 = new JMenu();
        jMenu1.setText ("File");
        jMenu1.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                jMenu1ActionPerformed (evt);
            }
        });

        jMenuItem1 = new JMenuItem();
        jMenuItem1.setText ("Open");
        jMenuItem1.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed (evt);
            }
        });
        jMenu1.add (jMenuItem1);

        jMenu1.addSeparator();
        jMenuItem2 = new JMenuItem();
        jMenuItem2.setText ("Quit");
        jMenuItem2.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                jMenuItem2ActionPerformed (evt);
            }
        });
        jMenu1.add (jMenuItem2);

        MenuBar.add (jMenu1);

        jMenu3 = new JMenu();
        jMenu3.setText ("Options");
        jMenu3.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                jMenu3ActionPerformed (evt);
            }
        });

        jMenuItem4 = new JMenuItem();
        jMenuItem4.setText ("Time ...");
        jMenuItem4.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                jMenuItem4ActionPerformed (evt);
            }
        });
        jMenu3.add (jMenuItem4);

        MenuBar.add (jMenu3);

        setJMenuBar (MenuBar);

        // Left panel grid: column 0 holds labels and column 1 holds controls. Rows 0 to 3 are the
        // database list, rows 4 to 6 the start date, row 8 the window caption and row 9 the window
        // unit and amount.
        lpanel = new JPanel();
        lpanel.setPreferredSize (new Dimension (200, 130));
        lpanel.setMaximumSize (new Dimension (200, 130));
        lpanel.setMinimumSize (new Dimension (100, 130));
            GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
        lpanel.setLayout (new GridBagLayout());

        jScrollPane2 = new JScrollPane();
        jScrollPane2.setPreferredSize (new Dimension (100, 22));
        jScrollPane2.setMinimumSize (new Dimension (100, 22));
        dbList = new JList();
        // Every selection change on the database list goes to dbListValueChanged, which rebuilds
        // fieldList.
        dbList.addListSelectionListener (new javax.swing.event.ListSelectionListener() {
            public void valueChanged (javax.swing.event.ListSelectionEvent evt) {
                dbListValueChanged (evt);
            }
        });

        jScrollPane2.setViewportView (dbList);

            GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
            gridBagConstraints23.gridx = 1;
            gridBagConstraints23.gridy = 0;
            // Spans rows 0 to 3 beside the DB:s label and stretches vertically, taking most of the
            // panel's extra height through weighty 0.8.
            gridBagConstraints23.gridheight = 4;
            gridBagConstraints23.fill = java.awt.GridBagConstraints.VERTICAL;
            gridBagConstraints23.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints23.weighty = 0.8;
        lpanel.add (jScrollPane2, gridBagConstraints23);

        syBox = new JComboBox();
        syBox.setPreferredSize (new Dimension (100, 27));
        syBox.setMaximumSize (new Dimension (100, 27));
        syBox.setMinimumSize (new Dimension (70, 27));
        // Editable, so getDates receives whatever string is typed; non-numeric text makes its
        // Integer conversion throw NumberFormatException.
        syBox.setEditable (true);
            GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
            gridBagConstraints19.gridx = 1;
            gridBagConstraints19.gridy = 4;
            gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
        lpanel.add (syBox, gridBagConstraints19);

        smBox = new JComboBox();
        smBox.setPreferredSize (new Dimension (100, 27));
        smBox.setMaximumSize (new Dimension (100, 27));
        smBox.setMinimumSize (new Dimension (70, 27));
        smBox.setEditable (true);
            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 1;
            gridBagConstraints6.gridy = 5;
            gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        lpanel.add (smBox, gridBagConstraints6);

        sdBox = new JComboBox();
        sdBox.setPreferredSize (new Dimension (100, 27));
        sdBox.setMaximumSize (new Dimension (100, 27));
        sdBox.setMinimumSize (new Dimension (70, 27));
        sdBox.setEditable (true);
            GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
            gridBagConstraints8.gridx = 1;
            gridBagConstraints8.gridy = 6;
            gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        lpanel.add (sdBox, gridBagConstraints8);

        syl = new JLabel();
        syl.setPreferredSize (new Dimension (70, 17));
        syl.setMaximumSize (new Dimension (70, 17));
        syl.setText ("SYear");
        syl.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.gridx = 0;
            gridBagConstraints4.gridy = 4;
            gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        lpanel.add (syl, gridBagConstraints4);

        sml = new JLabel();
        sml.setText ("SMon");
        sml.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
            gridBagConstraints5.gridx = 0;
            gridBagConstraints5.gridy = 5;
            gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        lpanel.add (sml, gridBagConstraints5);

        sdl = new JLabel();
        sdl.setText ("SDay");
        sdl.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
            gridBagConstraints7.gridx = 0;
            gridBagConstraints7.gridy = 6;
            gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        lpanel.add (sdl, gridBagConstraints7);

        dbLab = new JLabel();
        dbLab.setPreferredSize (new Dimension (70, 17));
        dbLab.setMaximumSize (new Dimension (70, 17));
        dbLab.setText ("DB:s");
        dbLab.setForeground (Color.blue);
        dbLab.setFont (new Font ("Serif", Font.BOLD, 12));
            GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
            gridBagConstraints10.gridx = 0;
            gridBagConstraints10.gridy = 0;
        lpanel.add (dbLab, gridBagConstraints10);

        swBox = new JComboBox();
        swBox.setPreferredSize (new Dimension (100, 27));
        swBox.setMaximumSize (new Dimension (100, 27));
        swBox.setMinimumSize (new Dimension (70, 27));
        // Holds a signed count. A negative value moves the start earlier, so the default -10 with
        // unit Days starts the range ten days before the chosen date.
        swBox.setEditable (true);
        swBox.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                syBoxActionPerformed (evt);
            }
        });

            GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
            gridBagConstraints20.gridx = 1;
            gridBagConstraints20.gridy = 9;
            gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        lpanel.add (swBox, gridBagConstraints20);

        // Not editable and filled only with selType names, so its selection is one of those names
        // and the selHash lookup in getDates finds a code.
        swType = new JComboBox();
        swType.setPreferredSize (new Dimension (70, 27));
        swType.setMaximumSize (new Dimension (70, 27));
        swType.setMinimumSize (new Dimension (70, 27));
        swType.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                swTypeActionPerformed (evt);
            }
        });

            GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
            gridBagConstraints21.gridx = 0;
            gridBagConstraints21.gridy = 9;
        lpanel.add (swType, gridBagConstraints21);

        winLab = new JLabel();
        winLab.setText ("Start Window");
        winLab.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
            gridBagConstraints22.gridx = 0;
            gridBagConstraints22.gridy = 8;
            // Caption spans both columns, above the unit and amount boxes in row 9.
            gridBagConstraints22.gridwidth = 2;
            gridBagConstraints22.ipady = 5;
        lpanel.add (winLab, gridBagConstraints22);

            gridBagConstraints16.gridx = 0;
            gridBagConstraints16.gridy = 0;
            gridBagConstraints16.gridheight = 3;
            gridBagConstraints16.fill = java.awt.GridBagConstraints.VERTICAL;
            gridBagConstraints16.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints16.weighty = 0.5;
        getContentPane().add (lpanel, gridBagConstraints16);

        // Middle panel uses the same row layout as lpanel, for the field list and the end-of-range
        // controls.
        mpanel = new JPanel();
        mpanel.setLayout (new GridBagLayout());

        jScrollPane3 = new JScrollPane();
        jScrollPane3.setPreferredSize (new Dimension (100, 18));
        jScrollPane3.setMinimumSize (new Dimension (100, 22));
        fieldList = new JList();
        fieldList.addListSelectionListener (new javax.swing.event.ListSelectionListener() {
            public void valueChanged (javax.swing.event.ListSelectionEvent evt) {
                fieldListValueChanged (evt);
            }
        });

        jScrollPane3.setViewportView (fieldList);

            GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
            gridBagConstraints27.gridx = 1;
            gridBagConstraints27.gridy = 0;
            gridBagConstraints27.gridwidth = java.awt.GridBagConstraints.REMAINDER;
            gridBagConstraints27.gridheight = 4;
            gridBagConstraints27.fill = java.awt.GridBagConstraints.VERTICAL;
            gridBagConstraints27.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints27.weighty = 0.8;
        mpanel.add (jScrollPane3, gridBagConstraints27);

        eyBox = new JComboBox();
        eyBox.setPreferredSize (new Dimension (100, 27));
        eyBox.setMaximumSize (new Dimension (100, 27));
        eyBox.setMinimumSize (new Dimension (70, 27));
        eyBox.setEditable (true);
            GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
            gridBagConstraints30.gridx = 1;
            gridBagConstraints30.gridy = 4;
            gridBagConstraints30.anchor = java.awt.GridBagConstraints.WEST;
        mpanel.add (eyBox, gridBagConstraints30);

        emBox = new JComboBox();
        emBox.setPreferredSize (new Dimension (100, 27));
        emBox.setMaximumSize (new Dimension (100, 27));
        emBox.setMinimumSize (new Dimension (70, 27));
        emBox.setEditable (true);
            GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
            gridBagConstraints31.gridx = 1;
            gridBagConstraints31.gridy = 5;
            gridBagConstraints31.anchor = java.awt.GridBagConstraints.WEST;
        mpanel.add (emBox, gridBagConstraints31);

        edBox = new JComboBox();
        edBox.setPreferredSize (new Dimension (100, 27));
        edBox.setMaximumSize (new Dimension (100, 27));
        edBox.setMinimumSize (new Dimension (70, 27));
        edBox.setEditable (true);
            GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
            // No gridy is set, so the RELATIVE default places the day box directly below emBox, in
            // row 6 beside the EDay label.
            gridBagConstraints32.gridx = 1;
            gridBagConstraints32.anchor = java.awt.GridBagConstraints.WEST;
        mpanel.add (edBox, gridBagConstraints32);

        eyl = new JLabel();
        eyl.setPreferredSize (new Dimension (70, 17));
        eyl.setMaximumSize (new Dimension (70, 17));
        eyl.setText ("EYear");
        eyl.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
            gridBagConstraints33.gridx = 0;
            gridBagConstraints33.gridy = 4;
        mpanel.add (eyl, gridBagConstraints33);

        eml = new JLabel();
        eml.setPreferredSize (new Dimension (70, 17));
        eml.setMaximumSize (new Dimension (70, 17));
        eml.setText ("EMon");
        eml.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
            gridBagConstraints34.gridx = 0;
            gridBagConstraints34.gridy = 5;
        mpanel.add (eml, gridBagConstraints34);

        edl = new JLabel();
        edl.setPreferredSize (new Dimension (70, 17));
        edl.setMaximumSize (new Dimension (70, 17));
        edl.setText ("EDay");
        edl.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
            gridBagConstraints35.gridx = 0;
            gridBagConstraints35.gridy = 6;
        mpanel.add (edl, gridBagConstraints35);

        fieldLab = new JLabel();
        fieldLab.setPreferredSize (new Dimension (70, 17));
        fieldLab.setMaximumSize (new Dimension (70, 17));
        fieldLab.setText ("Fields");
        fieldLab.setForeground (Color.blue);
        fieldLab.setFont (new Font ("Serif", Font.BOLD, 12));
            GridBagConstraints gridBagConstraints36 = new GridBagConstraints();
            gridBagConstraints36.gridx = 0;
            gridBagConstraints36.gridy = 0;
        mpanel.add (fieldLab, gridBagConstraints36);

        ewBox = new JComboBox();
        ewBox.setPreferredSize (new Dimension (100, 27));
        ewBox.setMaximumSize (new Dimension (100, 27));
        ewBox.setMinimumSize (new Dimension (70, 27));
        ewBox.setEditable (true);
        ewBox.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                syBoxActionPerformed (evt);
            }
        });

            GridBagConstraints gridBagConstraints37 = new GridBagConstraints();
            gridBagConstraints37.gridx = 1;
            gridBagConstraints37.gridy = 9;
        mpanel.add (ewBox, gridBagConstraints37);

        ewType = new JComboBox();
        ewType.setPreferredSize (new Dimension (70, 27));
        ewType.setMaximumSize (new Dimension (70, 27));
        ewType.setMinimumSize (new Dimension (70, 27));
        ewType.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                swTypeActionPerformed (evt);
            }
        });

            GridBagConstraints gridBagConstraints38 = new GridBagConstraints();
            gridBagConstraints38.gridx = 0;
            gridBagConstraints38.gridy = 9;
        mpanel.add (ewType, gridBagConstraints38);

        ewinLab = new JLabel();
        ewinLab.setText ("End Window");
        ewinLab.setForeground (Color.blue);
            GridBagConstraints gridBagConstraints39 = new GridBagConstraints();
            gridBagConstraints39.gridx = 0;
            gridBagConstraints39.gridy = 8;
            gridBagConstraints39.gridwidth = 2;
            gridBagConstraints39.ipady = 5;
        mpanel.add (ewinLab, gridBagConstraints39);

            // No grid position is given, so RELATIVE puts mpanel in the next column of row 0, to
            // the right of lpanel.
            GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
            gridBagConstraints25.gridheight = 3;
            gridBagConstraints25.fill = java.awt.GridBagConstraints.VERTICAL;
            gridBagConstraints25.anchor = java.awt.GridBagConstraints.NORTHWEST;
        getContentPane().add (mpanel, gridBagConstraints25);

        jScrollPane1 = new JScrollPane();
        jScrollPane1.setPreferredSize (new Dimension (100, 50));
        jScrollPane1.setMinimumSize (new Dimension (100, 50));
        outArea = new JTextArea();

        jScrollPane1.setViewportView (outArea);

            GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
            // Spans three columns and five rows and fills its cell. Only this child sets weightx,
            // so it takes the extra width when the window widens.
            gridBagConstraints29.gridwidth = 3;
            gridBagConstraints29.gridheight = 5;
            gridBagConstraints29.fill = GridBagConstraints.BOTH;
            gridBagConstraints29.anchor = java.awt.GridBagConstraints.NORTHWEST;
            gridBagConstraints29.weightx = 0.6;
        getContentPane().add (jScrollPane1, gridBagConstraints29);

        inspectB = new JButton();
        inspectB.setText ("Inspect");
        inspectB.setLabel ("Inspect");
        inspectB.addActionListener (new java.awt.event.ActionListener() {
            public void actionPerformed (java.awt.event.ActionEvent evt) {
                InspectActionPerformed (evt);
            }
        });

            GridBagConstraints gridBagConstraints40 = new GridBagConstraints();
            // Row 4, spanning columns 0 and 1, places the button under lpanel and mpanel, which
            // each cover rows 0 to 2.
            gridBagConstraints40.gridx = 0;
            gridBagConstraints40.gridy = 4;
            gridBagConstraints40.gridwidth = 2;
            gridBagConstraints40.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add (inspectB, gridBagConstraints40);

    }

    /**
     * Prints only for events still marked as adjusting, such as those during a mouse press or
     * drag; the event that closes a change prints nothing.
     */
    private void fieldListValueChanged (javax.swing.event.ListSelectionEvent evt) {
            if (evt.getValueIsAdjusting() && evt.getFirstIndex() != -1) {
		System.out.println("Field selection changed");
	    } else return;
    }

    private void dbListValueChanged (javax.swing.event.ListSelectionEvent evt) {
        // Acts only on the event that ends a change (a click or a key) and with a valid first
        // index, so each change rebuilds the field list once.
        if (!evt.getValueIsAdjusting() && evt.getFirstIndex() != -1) {
            // Names come back in list order, so fields are grouped by database in that order. A
            // field name present in two selected databases appears twice.
            String[] dbListSelection = getDbListSelection();
            DefaultListModel fieldModel = new DefaultListModel();
	    DefaultListSelectionModel selectionModel = 
		new DefaultListSelectionModel();

            Database[] dbase = new Database[dbListSelection.length];
            for (int db = 0; db < dbListSelection.length; db++) {
		// Each selected name is looked up with Database.getInstance(name, true), and that
		// instance's meta object supplies the field names.
		String[] fieldNames = Database.
		    getInstance(dbListSelection[db], true).meta.getFieldNames();
                for (int fieldIx = 0; fieldIx < fieldNames.length; fieldIx++) {
                    fieldModel.addElement(fieldNames[fieldIx]);
                }
            }
            fieldModel.trimToSize();
	    // Select all field-names
	    selectionModel.
		setSelectionInterval(0, fieldModel.size()-1);
            // A new model and a new selection model replace the old ones. Fields of deselected
            // databases therefore vanish, and every listed field starts out selected.
            fieldList.setModel(fieldModel);
	    fieldList.setSelectionModel(selectionModel);
        }
    }
    
    /**
     * Reads both list selections, turns the date and window controls into a UTC range, then
     * rewrites the output area with a header and every record each selected database returns for
     * that range.
     */
    private void InspectActionPerformed (java.awt.event.ActionEvent evt) {
        String[] dbSelection = getListSelection(dbList);
        String[] fieldSelection = getListSelection(fieldList);
        // getDates sets both objects through setTime, using them as output parameters.
        Date fromDate = new Date();
        Date toDate = new Date();

// get user input start- and end-time for db-use
        getDates(fromDate, toDate);

	// Selecting all text and replacing the selection clears the previous output before the new
	// header is written.
	outArea.selectAll(); // selects all in outArea
	// Date.toString formats in the JVM default time zone, so the header shows the UTC instants
	// from getDates converted to local time.
	outArea.replaceSelection("output of range "+fromDate+" to "+toDate+"\n");

	Database[] databases = new Database[dbSelection.length];
	for (int i = 0; i < dbSelection.length; i++) {
	databases[i] = Database.getInstance(dbSelection[i], true);
	try {
	    // Each returned record is appended on its own line using its toString.
	    Vector records = databases[i].retrieve(fromDate, toDate, false);
	    for (int j=0; j < records.size(); j++) {
		outArea.append(records.elementAt(j).toString()+"\n");    
	    }
	}
	catch(IOException e) {
	    System.err.println(e); e.printStackTrace();
	}
	}

        // The chosen fields are printed to standard output, separated by spaces; they play no part
        // in the retrieval above.
        for (int i = 0; i < fieldSelection.length; i++) {
            System.out.print(fieldSelection[i]+" ");
        }
        System.out.println(" ");
        return;
    }
    
    private void swTypeActionPerformed (java.awt.event.ActionEvent evt) {
    }
    
    private void syBoxActionPerformed (java.awt.event.ActionEvent evt) {
    }
    
    private void jMenuItem4ActionPerformed (java.awt.event.ActionEvent evt) {
    }
    
    private void jMenu3ActionPerformed (java.awt.event.ActionEvent evt) {
    }
    
    /**
     * Quit ends the JVM at once with status 0.
     */
    private void jMenuItem2ActionPerformed (java.awt.event.ActionEvent evt) {
        System.exit(0);
    }
    
    private void jMenuItem1ActionPerformed (java.awt.event.ActionEvent evt) {
    }
    
    private void jMenu1ActionPerformed (java.awt.event.ActionEvent evt) {
    }
    
    /** Exit the Application */
    final void exitForm(java.awt.event.WindowEvent evt) {
        // Reached from the windowClosing listener registered in initComponents.
        System.exit (0);
    }
    
    /**
     * setSize replaces the size pack chose in the constructor with 800 by 400 before the window is
     * shown.
     */
    public static void main (String[] args) {
	DataInspector di = new DataInspector();
	    di.setSize(800,400);  // main window size
	    di.show();
    }

    /**
     * Order fixes the codes: each name's position plus one is stored in selHash and matches
     * getDates's switch cases (1 days, 2 hours, 3 minutes). The same names fill swType and ewType.
     */
    private static final String[] selType = {"Days", "Hours", "Minutes"};
    /**
     * Maps unit name to code with initial capacity 3. It is a raw Hashtable, so getDates casts
     * each looked-up value to Integer.
     */
    protected Hashtable selHash = new Hashtable(3);

    /**
     * Items are added as strings because getDates casts selected items to String. A typed entry in
     * an editable box is also a String, so both paths parse the same way.
     */
    private void initBoxes() {
	Integer selItem;

	// Years 1999 to 2001; the upper bound is exclusive.
	for (int i = 1999; i < 2002; i++) {
	    selItem = new Integer(i);
	    syBox.addItem(selItem.toString());
	    eyBox.addItem(selItem.toString());
	}

	for (int i = 1; i < 13; i++) {
	    selItem = new Integer(i);
	    smBox.addItem(selItem.toString());
	    emBox.addItem(selItem.toString());
	}

	// Days 1 to 31 are offered for every month. The lenient Calendar in getDates rolls an
	// impossible date forward, so 2001-02-31 becomes 2001-03-03.
	for (int i = 1; i < 32; i++) {
	    selItem = new Integer(i);
	    sdBox.addItem(selItem.toString());
	    edBox.addItem(selItem.toString());
	}

	for (int i = 0; i < selType.length; i++) {
	        swType.addItem(selType[i]);
		ewType.addItem(selType[i]);
	}
	// Defaults: the start window reaches 10 units before the start date and the end window 10
	// units after the end date, in Days, the first unit listed.
	swBox.addItem("-10");
	ewBox.addItem("10");
    } 

    /**
     * Fills dbList from DatabaseItems.list(), keeping the vector's order. Each element is cast to
     * String, so any other type there throws ClassCastException.
     */
    private void initLists() {
        Vector selItems = DatabaseItems.list();
	DefaultListModel listModel;
        listModel = new DefaultListModel();
        for (int j = 0; j < selItems.size(); j++) {
            listModel.addElement((String) selItems.elementAt(j));
        }
        listModel.trimToSize();
	dbList.setModel(listModel);
    }

    /**
     * Returns the selected names in ascending index order, as getSelectedIndices gives them, or an
     * empty array when nothing is selected.
     */
    private String[] getDbListSelection() {
        int[] indices = dbList.getSelectedIndices();
	String selection[] = new String[indices.length];
	for (int i = 0; i < indices.length; i++) {
	    selection[i] = (String) dbList.getModel().
		getElementAt(indices[i]);
	}
        return selection;
    }

    /**
     * Works for any JList whose model holds Strings. The result follows list order, not the order
     * of clicks.
     */
    private String[] getListSelection(JList jL) {
        int[] indices = jL.getSelectedIndices();
	String selection[] = new String[indices.length];
	for (int i = 0; i < indices.length; i++) {
	    selection[i] = (String) jL.getModel().
		getElementAt(indices[i]);
	}
        return selection;
    }

    /**
     * Builds two UTC instants from the date boxes, shifts each by its window converted to seconds,
     * and writes them into the caller's Date objects. Example: 2000, 3, 15 with a start window of
     * -10 Hours gives midnight minus 36000 s, so fromDate is 2000-03-14 14:00:00 UTC.
     */
    private void getDates(Date fromDate, Date toDate) {
        long startTime = 0L;
        long endTime = 0L;
        DateFormat df =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
					   new Locale("sv", "SE"));
        df.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The calendar is in UTC, so the chosen day starts at midnight UTC whatever the JVM
        // default zone is.
        Calendar sFCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
                                              new Locale("sv", "SE"));
        // Months are shown as 1 to 12 but Calendar months are 0-based, hence the minus one: 3
        // becomes Calendar.MARCH.
        sFCal.set(new Integer((String) syBox.getSelectedItem()).intValue(),
                  new Integer((String) smBox.getSelectedItem()).intValue()-1,
                  new Integer((String) sdBox.getSelectedItem()).intValue(),
		  0, 0, 0);
        // set keeps the milliseconds of the current time taken by getInstance, so they are cleared
        // to put the instant exactly on the second.
        sFCal.clear(Calendar.MILLISECOND);

        Calendar eFCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
                                              new Locale("sv", "SE"));
        eFCal.set(new Integer((String) eyBox.getSelectedItem()).intValue(),
                  new Integer((String) emBox.getSelectedItem()).intValue()-1,
                  new Integer((String) edBox.getSelectedItem()).intValue(),
		  0, 0, 0);
        eFCal.clear(Calendar.MILLISECOND);

        // Looks up the unit code through selHash; a name missing from the map would give null and
        // fail on intValue.
        int sw = ((Integer)
                  selHash.get(swType.getSelectedItem())).intValue();
        int ew = ((Integer)
                  selHash.get(ewType.getSelectedItem())).intValue();

// Traces the two unit codes on standard output.
System.out.println("sw:"+sw+" ew:"+ew);
        long swb, ewb;
        switch (sw) { // start window size
	case 1: // days
	    // Days: the count times 86400 seconds, so -10 gives -864000.
	    swb = (new Long((String) swBox.getSelectedItem())).longValue()*24*3600;
	    break;
	case 2: // hours
	    swb = (new Long((String) swBox.getSelectedItem())).longValue()*3600;
	    break;
	case 3: // minutes
            swb = (new Long((String) swBox.getSelectedItem())).longValue()*60;
            break;
	// selHash maps only to 1, 2 or 3, so this branch runs only if its contents change; the start
	// window then adds nothing.
	default:
            swb = 0;
            System.out.println("Cannot convert choice box selection to "+
                               "startWindow \nSetting startWindow to 0");
            break;
        }

        switch (ew) { // end window size
        case 1: // days
	    ewb = (new Long((String) ewBox.getSelectedItem())).longValue()*24*3600;
            break;
        case 2: // hours
	  	 ewb = (new Long((String) ewBox.getSelectedItem())).longValue()*3600;
            break;
        case 3: // minutes
            ewb = (new Long((String) ewBox.getSelectedItem())).longValue()*60;
            break;
        default:
            ewb = 0;
            System.out.println("Cannot convert choice box selection to "+
                               "endWindow \nSetting endWindow to 0");
            break;
        }

// Assuming user input is in the time zone that we use as database time,
// we can safely set database window times without any time zone conversion

        sFCal.add(Calendar.SECOND, (int) swb);
        // Both offsets are narrowed to int before adding, so one beyond 2^31 seconds (about 68
        // years) wraps. Within that range, add carries into minutes, hours and days; for example,
        // -36000 s moves midnight to 14:00 the previous day.
        eFCal.add(Calendar.SECOND, (int) ewb);
        // Copies the millisecond instants into the caller's Date objects, which is how getDates
        // returns its result.
        fromDate.setTime(sFCal.getTime().getTime());
        toDate.setTime(eFCal.getTime().getTime());
    }

}
