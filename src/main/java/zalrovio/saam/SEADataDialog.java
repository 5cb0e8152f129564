package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
<CODE><PRE>
  SEADataDialog shows an info text while data is being loaded
  and lets the loading be cancelled.

</PRE></CODE>
*/

public class SEADataDialog extends Dialog
{
	/**
	 * Only the Cancel button sets this and nothing resets it. Loading code polls it through
	 * isCancelled.
	 */
	private boolean isCancelled = false;
	private TextField textFieldInfo;
	private Button buttonCancel;

    /**
    Constructor.
	  @param frame Parent frame
	  @param modal Modal flag
    */
	public SEADataDialog( Frame frame, boolean modal )
	{
		super(frame,modal);
		initComponents();

    //Position this dialog in the middle of the frame.
		Dimension frameSize = frame.getSize();
		Point frameLoc = frame.getLocation();
		// This puts the dialog's top-left corner, not its centre, at the frame's centre. The
		// frame's size and location must already be set.
		setLocation(frameLoc.x + frameSize.width / 2, frameLoc.y + frameSize.height / 2);

		pack();
	}

	/**
	Init components.
	*/
	private void initComponents()
	{

		textFieldInfo = new TextField();
		buttonCancel = new Button();

		setLayout(new BorderLayout());

		addWindowListener(new WindowAdapter()
				{
					// Closing the window disposes the dialog but leaves the cancel flag unchanged.
					public void windowClosing(WindowEvent evt) { closeDialog(evt); }
				}
        );

		textFieldInfo.setBackground(new Color(255, 247, 233));
		textFieldInfo.setText("Loading data ...");
		textFieldInfo.setForeground(new Color(0, 0, 0));
		add(textFieldInfo, "Center");

		// Cancel starts disabled, so isCancelled stays false until the button is enabled and
		// pressed.
		buttonCancel.setEnabled(false);
		buttonCancel.setLabel("Cancel");
		buttonCancel.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent evt) { buttonCancelActionPerformed(evt); }
				}
        );
		add(buttonCancel, "South");
	}

	private void buttonCancelActionPerformed(ActionEvent evt)
	{
		textFieldInfo.setText("Cancelling ...");
		isCancelled = true;
	}

	final void closeDialog(WindowEvent evt)
	{
		setVisible(false);
		dispose();
	}

    /**
	  Set info.
	  @param info Info
	*/
	public void setInfo( String info )
	{
		textFieldInfo.setText( info );
		// Repacked so the dialog resizes to fit the new text.
		pack();
	}

    /**
	  Is cancelled flag.
	  @return Flag
	*/
	public boolean isCancelled() { return isCancelled; }

    /**
	  Test SEADataDialog
	*/
	public static void main(String args[])
	{
		Frame f = new Frame();
		SEADataDialog SEADD = new SEADataDialog( f, false );
		SEADD.show();
	}

}//End of Class
