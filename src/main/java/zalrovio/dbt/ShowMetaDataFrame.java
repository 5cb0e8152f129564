package zalrovio.dbt;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Shows meta data for the selected database.
 *
 */
public class ShowMetaDataFrame extends Frame 
{

	private Panel panelDatabase;
	private Label labelDatabaseItems;
	private List listDatabaseItems;
	private TextArea textArea;
	private Panel panelQuit;
	private Button buttonQuit;

	public ShowMetaDataFrame() 
	{
		initComponents();
		initListDatabaseItems();  //  Fylla i alla databaser i list
		pack();  //  Sätt storleken så att alla ting får plats
	} 


	/**
	 * With parameter, create frame and show meta data for the choosen database.
	 */
	public ShowMetaDataFrame(String dbName) 
	{
		this();

		//  Markera den databas som visas
		String[] strs = listDatabaseItems.getItems();
		// dbName must match one of the listed names, ignoring case. The pre-increment checks index
		// 0 first.
		int i = -1;
		while(!strs[++i].equalsIgnoreCase(dbName));
		listDatabaseItems.select(i);
		listDatabaseItems.makeVisible(i);

		showMetaData(dbName);
	}


	/**
	 * Add all databases in "Control database" to the list.
	 */
	private void initListDatabaseItems() 
	{
		//  Get all the databases
		Vector names = DatabaseItems.list();

		//  Add to the list
		for(int i = 0; i < names.size(); i++)
			listDatabaseItems.add((String)names.elementAt(i));
	}


	private void initComponents() 
	{
		panelDatabase = new Panel();
		labelDatabaseItems = new Label();
		listDatabaseItems = new List();
		textArea = new TextArea();
		panelQuit = new Panel();
		buttonQuit = new Button();

		// Closing the window ends the whole application, whereas Quit only disposes this frame.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		}
		);

		panelDatabase.setLayout(new BorderLayout());

		panelDatabase.setFont(new Font("Dialog", Font.PLAIN, 11));
		panelDatabase.setName("panel2");
		panelDatabase.setBackground(new Color(204, 204, 204));
		panelDatabase.setForeground(Color.black);
		labelDatabaseItems.setFont(new Font("Dialog", Font.PLAIN, 11));
		labelDatabaseItems.setBackground(new Color(204, 204, 204));
		labelDatabaseItems.setForeground(Color.black);
		labelDatabaseItems.setText("Database items");
		panelDatabase.add(labelDatabaseItems, BorderLayout.NORTH);

		listDatabaseItems.setFont(new Font("Dialog", Font.PLAIN, 11));
		listDatabaseItems.setBackground(new Color(255, 247, 233));
		listDatabaseItems.setForeground(Color.black);
		// Every selection change rebuilds the text area for the newly selected database.
		listDatabaseItems.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				listDatabaseItemsItemStateChanged(evt);
			}
		}
		);

		panelDatabase.add(listDatabaseItems, BorderLayout.CENTER);

		add(panelDatabase, BorderLayout.WEST);

		textArea.setBackground(new Color(255, 247, 233));
		textArea.setEditable( false );
		textArea.setFont(new Font("Courier", Font.PLAIN, 11));
		textArea.setForeground(Color.black);
		add(textArea, BorderLayout.CENTER);

		panelQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
		panelQuit.setName("panel3");
		panelQuit.setBackground(new Color(204, 204, 204));
		panelQuit.setForeground(Color.black);
		buttonQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
		buttonQuit.setLabel("Quit");
		buttonQuit.setName("button12");
		buttonQuit.setBackground(new Color(204, 204, 204));
		buttonQuit.setForeground(Color.black);
		buttonQuit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				buttonQuitActionPerformed(evt);
			}
		}
		);

		panelQuit.add(buttonQuit);

		add(panelQuit, BorderLayout.SOUTH);

	}


	private void listDatabaseItemsItemStateChanged(ItemEvent evt) 
	{
		//  Get the choosen database
		String dbName = listDatabaseItems.getSelectedItem();

		//  Show meta data for the choosen database.
		showMetaData(dbName);
	}


	/**
	 * Show meta data for the choosen database.
	 */
	private void showMetaData(String dbName)
	{
		//  Get the database
		Database db = Database.getInstance(dbName);

		//  Get a calendar instance for representing a day as yyyy-mm-dd hh:mm:ss
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

		//  Get a format for the time part of the calendar
		NumberFormat nf = NumberFormat.getInstance();
		// Pads values below 10 with a leading zero, so month 3 prints as "03".
		nf.setMinimumIntegerDigits(2);

		//  Set the name of the database
		textArea.setText( "Name       :      " + db.meta.getName() );

		//  Set the description of the database
		textArea.append( "\nDescription:      " + db.meta.getDescr() );

		//  Set the start time of the database
		c.setTime( db.meta.getStartDate() );
		// Fields are taken in GMT and separated by spaces. The year is not padded. Calendar months
		// start at 0, hence the +1. For example, month 3, day 7, 09:05:00 shows as "03 07 09 05
		// 00" after the year.
		textArea.append(	"\nStart time :      " +
				c.get( Calendar.YEAR )  + ' ' +
				nf.format(c.get(Calendar.MONTH) + 1) + ' ' +
				nf.format(c.get(Calendar.DAY_OF_MONTH)) + ' ' +
				nf.format(c.get(Calendar.HOUR_OF_DAY)) + ' ' +
				nf.format(c.get(Calendar.MINUTE)) + ' ' +
				nf.format(c.get(Calendar.SECOND)) );

		//  Set the end time of the database
		c.setTime( db.meta.getEndDate() );
		textArea.append(	"\nEnd time   :      " +
				c.get( Calendar.YEAR )  + ' ' +
				nf.format(c.get(Calendar.MONTH) + 1) + ' ' +
				nf.format(c.get(Calendar.DAY_OF_MONTH)) + ' ' +
				nf.format(c.get(Calendar.HOUR_OF_DAY)) + ' ' +
				nf.format(c.get(Calendar.MINUTE)) + ' ' +
				nf.format(c.get(Calendar.SECOND)) );

		//  Is there data for the database
		textArea.append( "\nContinous  :      " + db.meta.getCont() );

		//  Set the timestep of the database
		textArea.append( "\nTimestep   :      " + db.meta.getTimeStep() + " (ms)" );

		//  Get all field names
		String[] fieldNames = db.meta.getFieldNames();

		//  Set all the fields
		String[] fieldUnits = db.meta.getFieldUnits();
		// fieldUnits is indexed alongside fieldNames, so it must have at least as many entries.
		// When fieldNames is null, the whole field section is left out.
		if(fieldNames != null) {
			textArea.append( "\nField names and field units:" );
			for(int i = 0; i < fieldNames.length; i++){
				textArea.append( "\n" + fieldNames[i] + " (" + fieldUnits[i] + ")" );
			}
		}
	}


	/**
	 * Quit the frame
	 */
	private void buttonQuitActionPerformed(ActionEvent evt) 
	{
		// Only this window is released. Any other open frames keep running.
		dispose();
	}


	 /**
	  * Exit the Application
	  */
	 final void exitForm(WindowEvent evt) {
		 // Terminates the JVM, including every other frame of the program.
		 System.exit(0);
	 }


	 public static void main(String args[]) 
	 {
		 // Starts with nothing selected, so the text area stays empty until a database is picked.
		 new ShowMetaDataFrame().show();
	 }
}
