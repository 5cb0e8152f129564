/*
 * Displays one MetaData record's name, long description, start and end times and time step in an
 * AWT dialog built on a single grid-bag panel. The MetaData constructor first runs the plain
 * constructor to create and lay out every widget, then overwrites the placeholder texts with
 * strings from formatText, formatDate and formatResolution. Closing the window and pressing Close
 * both hide and dispose the dialog. main opens the dialog modally with only the placeholder texts.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

import zalrovio.dbt.MetaData;

public class MetaDataDialog extends Dialog
{
    public MetaDataDialog(Frame parent, boolean modal)
    {
	super(parent, modal);
	initComponents();
	pack();
    }
    
    /**
     * Builds a non-modal dialog for the given record, which must not be null; the calendars it
     * returns get their time zone changed by formatDate.
     */
    public MetaDataDialog(Frame parent, MetaData metaData)
    {
	// This must run first: it creates the text components that the following setText calls fill,
	// and it packs the dialog before the real values are set.
	this(parent, false);
	nameF.setText(metaData.getName());
	descrA.setText(formatText(metaData.getDescrLong()));
	startF.setText(formatDate(metaData.getStartCalendar()));
	endF.setText(formatDate(metaData.getEndCalendar()));
	resF.setText(formatResolution(metaData.getTimeStep()));
    }
    
    /**
     * Grid rows are: name label and field first, then the description label, the description area
     * across two columns, then start, end, and finally resolution together with the Close button.
     */
    private void initComponents()
    {
	panel1 = new Panel();
	nameL = new Label();
	nameF = new TextField();
	descrL = new Label();
	descrA = new TextArea();
	startL = new Label();
	startF = new TextField();
	endL = new Label();
	endF = new TextField();
	resL = new Label();
	resF = new TextField();
	closeB = new Button();
        GridBagConstraints gridBagConstraints;
	
	setLayout(new BorderLayout());
	// Routes the window-close request to closeDialog, so the title-bar close behaves the same as
	// the Close button.
	addWindowListener(new WindowAdapter(){
	    public void windowClosing(final WindowEvent evt)
	    {
		closeDialog(evt);
	    }
	});
	
	panel1.setLayout(new GridBagLayout());
	panel1.setFont(new Font("Dialog", Font.PLAIN, 11));
	panel1.setName("panel1");
	panel1.setBackground(new Color(204, 204, 204));
	panel1.setForeground(Color.black);
	nameL.setFont(new Font("Dialog", Font.PLAIN, 11));
	nameL.setName("label5");
	nameL.setBackground(new Color(204, 204, 204));
	nameL.setForeground(Color.black);
	nameL.setText("Name:");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.insets = new Insets(0, 14, 11, 0);
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(nameL, gridBagConstraints);
	
	nameF.setBackground(new Color(255, 255, 255));
	nameF.setName("textfield5");
	nameF.setFont(new Font("Dialog", Font.PLAIN, 11));
	nameF.setForeground(new Color(0, 0, 0));
	// The placeholder stays visible only when the dialog is built through the boolean constructor,
	// as main does.
	nameF.setText("     empty field       ");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.insets = new Insets(0, 0, 11, 0);
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(nameF, gridBagConstraints);
	
	descrL.setFont(new Font("Dialog", Font.PLAIN, 11));
	descrL.setName("label6");
	descrL.setBackground(new Color(204, 204, 204));
	descrL.setForeground(Color.black);
	descrL.setText("Description:");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 1;
	gridBagConstraints.insets = new Insets(0, 14, 5, 0);
	panel1.add(descrL, gridBagConstraints);
	
	descrA.setBackground(new Color(255, 255, 255));
	descrA.setName("text1");
	descrA.setFont(new Font("Dialog", Font.PLAIN, 11));
	descrA.setForeground(new Color(0, 0, 0));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 2;
	// Spanning two columns lets the text area run under both the label column and the field
	// column.
	gridBagConstraints.gridwidth = 2;
	gridBagConstraints.insets = new Insets(0, 14, 23, 0);
	panel1.add(descrA, gridBagConstraints);
	
	startL.setFont(new Font("Dialog", Font.PLAIN, 11));
	startL.setName("label7");
	startL.setBackground(new Color(204, 204, 204));
	startL.setForeground(Color.black);
	startL.setText("Start");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 3;
	gridBagConstraints.insets = new Insets(3, 14, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(startL, gridBagConstraints);
	
	startF.setBackground(new Color(255, 255, 255));
	startF.setName("start");
	startF.setFont(new Font("Dialog", Font.PLAIN, 11));
	startF.setForeground(new Color(0, 0, 0));
	// The placeholder includes seconds, but formatDate writes only hours and minutes.
	startF.setText(" 2001-06-13 00:00:00 UT ");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 3;
	gridBagConstraints.insets = new Insets(3, 0, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(startF, gridBagConstraints);
	
	endL.setFont(new Font("Dialog", Font.PLAIN, 11));
	endL.setName("label8");
	endL.setBackground(new Color(204, 204, 204));
	endL.setForeground(Color.black);
	endL.setText("End");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 4;
	gridBagConstraints.insets = new Insets(3, 14, 3, 0);
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(endL, gridBagConstraints);
	
	endF.setBackground(new Color(255, 255, 255));
	endF.setName("textfield7");
	endF.setFont(new Font("Dialog", Font.PLAIN, 11));
	endF.setForeground(new Color(0, 0, 0));
	endF.setText(" 2001-06-13 00:00:00 UT ");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 4;
	gridBagConstraints.insets = new Insets(3, 0, 3, 0);
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(endF, gridBagConstraints);
	
	resL.setFont(new Font("Dialog", Font.PLAIN, 11));
	resL.setName("label9");
	resL.setBackground(new Color(204, 204, 204));
	resL.setForeground(Color.black);
	resL.setText("Resolution");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 5;
	gridBagConstraints.insets = new Insets(0, 14, 0, 0);
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(resL, gridBagConstraints);
	
	resF.setBackground(new Color(255, 255, 255));
	resF.setName("textfield8");
	resF.setFont(new Font("Dialog", Font.PLAIN, 11));
	resF.setForeground(new Color(0, 0, 0));
	// This date-like placeholder is replaced by a duration such as "2 days" when a MetaData is
	// supplied.
	resF.setText(" 2001-06-13 00:00:00 UT ");
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 5;
	gridBagConstraints.anchor = GridBagConstraints.WEST;
	panel1.add(resF, gridBagConstraints);
	
	closeB.setFont(new Font("Dialog", Font.PLAIN, 11));
	closeB.setLabel("Close");
	closeB.setName("button2");
	closeB.setBackground(new Color(204, 204, 204));
	closeB.setForeground(Color.black);
	closeB.addActionListener(new ActionListener(){
	    public void actionPerformed(final ActionEvent evt)
	    {
		closeBActionPerformed(evt);
	    }
	});
	
	// Same row as the resolution field; with gridx left relative, the button lands in the next
	// free column to its right.
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridy = 5;
	panel1.add(closeB, gridBagConstraints);
	
	add(panel1, "Center");
    }
    
    /**
     * Hides and then disposes, which releases the dialog's native resources; once disposed, this
     * instance is not reopened anywhere in this class.
     */
    private void closeBActionPerformed(final ActionEvent evt)
    {
	setVisible(false);
	dispose();
    }
    
    /** Closes the dialog */
    final void closeDialog(final WindowEvent evt)
    {
	setVisible(false);
	dispose();
    }
    
    /**
     * Stand-alone launch: the parent Frame is never shown, and modality makes show block until the
     * dialog closes.
     */
    public static void main(final String args[])
    {
	new MetaDataDialog(new Frame(), true).show();
    }
    
    private Panel panel1;
    private Label nameL;
    private TextField nameF;
    private Label descrL;
    private TextArea descrA;
    private Label startL;
    private TextField startF;
    private Label endL;
    private TextField endF;
    private Label resL;
    private TextField resF;
    private Button closeB;
    
    /**
     * Default line-limit of a text to be shown is 25, if a word exceeds the
     * limit it is still displayed on the same line.
     */
    private String formatText(final String text)
    {
	// Splits on default whitespace, so existing line breaks and runs of spaces collapse to single
	// spaces; an empty description yields an empty string.
	final StringTokenizer st = new StringTokenizer(text);
	final int lineLimit = 25;
	int charCounter = 0;
	final StringBuffer res = new StringBuffer();
	while (st.hasMoreTokens())
	{
	    final String curToken = st.nextToken();
	    // Every token gets a trailing space, so each line ends with a space even before the
	    // inserted newline.
	    res.append(curToken + " ");
	    // The count covers token characters only, not the spaces between them; e.g. six 5-letter
	    // words reach 5, 10, 15, 20, 25 and then 30, and the break comes only after the sixth
	    // word.
	    charCounter += curToken.length();
	    
	    if (charCounter > lineLimit)
	    {
		res.append("\n");
		charCounter = 0;
	    }
	}
	
	return res.toString();
    }
    
    private String formatDate(final Calendar date)
    {
	// Changing the zone makes the following get calls report GMT fields; this mutates the caller's
	// Calendar object.
	date.setTimeZone(TimeZone.getTimeZone("GMT"));
	final int year = date.get(Calendar.YEAR);
	// Calendar.MONTH counts from 0, so June comes back as 5 and becomes 6.
	final int month = date.get(Calendar.MONTH) + 1;
	final int day = date.get(Calendar.DAY_OF_MONTH);
	final int hour = date.get(Calendar.HOUR_OF_DAY);
	final int min = date.get(Calendar.MINUTE);
	
	// Month, day, hour and minute are zero-padded to two digits, and the year is not padded; e.g.
	// 13 June 2001 at 00:00 GMT gives "2001-06-13 00:00 UT".
	final StringBuffer res = new StringBuffer();
	res.append(year);
	res.append("-");
	if (month < 10) res.append("0");
	res.append(month);
	res.append("-");
	if (day < 10) res.append("0");
	res.append(day);
	res.append(" ");
	if (hour < 10) res.append("0");
	res.append(hour);
	res.append(":");
	if (min < 10) res.append("0");
	res.append(min);
	res.append(" UT");
	
	return res.toString();
    }
    
    /**
     * Treats res as milliseconds and reports it in the largest whole unit, truncating each step;
     * e.g. 90000 gives 90 seconds, which becomes "1 minute", and 172800000 passes through 2880
     * minutes and 48 hours to give "2 days".
     */
    private String formatResolution(final long res)
    {
	final long seconds = res / 1000;
	// Values under 1000 give 0 seconds and so "0 seconds", and negative values also fall into the
	// seconds branch.
	if (seconds == 1) return new String("1 second");
	if (seconds < 60)
	{
	    return new String(seconds + " seconds");
	}
	final long min = seconds / 60;
	if (min == 1) return new String("1 minute");
	if (min < 60)
	{
	    return new String(min + " minutes");
	}
	final long hours = min / 60;
	if (hours == 1) return new String("1 hour");
	if (hours < 24)
	{
	    return new String(hours + " hours");
	}
	
	final long days = hours / 24;
	if (days == 1) return new String("1 day");
	return new String(days + " days");
    }
}
