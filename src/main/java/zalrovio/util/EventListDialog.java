package zalrovio.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog to display and edit a list of events.
 *
 */
public class EventListDialog extends Dialog { 
  /**
   * Set only by the OK button. Cancel and closing the window leave it false.
   */
  private boolean ok = false;

  /** Creates new form EventListDialog */
  public EventListDialog(Frame parent, boolean modal) {
    // Leaves the title as "label1" and the text area empty. Used by main.
    super(parent, modal);
    initComponents();
    pack();
  }

  /**
   * Construct the dialog setting a title and providing an EventList
   * to display.
   *
   * @param str title to display over the list
   * @param list the event list to display
   */

  public EventListDialog(Frame parent, String str, EventList list) {
    // Always modal, so show() blocks until the dialog is disposed. After that, isOK and
    // getEventList can be read.
    super(parent, true);
    initComponents();
    labelTitle.setText(str);
    // One event per line, in the same column layout the format label shows.
    textAreaEvents.setText(list.toString());
    pack();
  }

  /**
   * The title goes north, the format label above the text area in the centre, and the buttons
   * south.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    labelTitle = new Label();
    panelEvents = new Panel();
    labelFormat = new Label();
    textAreaEvents = new TextArea();
    panelOK = new Panel();
    buttonHelp = new Button();
    buttonReadFromFile = new Button();
    buttonOK = new Button();
    buttonCancel = new Button();
    setLayout(new BorderLayout());
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        closeDialog(e);
      }
    });

    labelTitle.setFont(new Font("Dialog", Font.BOLD, 18));
    labelTitle.setName("label2");
    labelTitle.setBackground(new Color(204, 204, 204));
    labelTitle.setForeground(Color.black);
    labelTitle.setText("label1");
    add(labelTitle, "North");

    panelEvents.setLayout(new BorderLayout());
    panelEvents.setFont(new Font("Dialog", Font.PLAIN, 11));
    panelEvents.setName("panel6");
    panelEvents.setBackground(new Color(204, 204, 204));
    panelEvents.setForeground(Color.black);
    // Courier is monospaced, so typed columns line up under the format label.
    labelFormat.setFont(new Font("Courier", Font.PLAIN, 11));
    labelFormat.setName("label3");
    labelFormat.setBackground(new Color(204, 204, 204));
    labelFormat.setForeground(Color.black);
    labelFormat.setText("YYYY MM DD hh mm ss");
    labelFormat.setAlignment(java.awt.Label.CENTER);
    panelEvents.add(labelFormat, "North");

    textAreaEvents.setBackground(new Color(255, 247, 233));
    textAreaEvents.setFont(new Font("Courier", Font.PLAIN, 11));
    textAreaEvents.setForeground(Color.black);
    panelEvents.add(textAreaEvents, "Center");

    add(panelEvents, "Center");

    panelOK.setFont(new Font("Dialog", Font.PLAIN, 11));
    panelOK.setName("panel7");
    panelOK.setBackground(new Color(204, 204, 204));
    panelOK.setForeground(Color.black);
    buttonHelp.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonHelp.setLabel("Help");
    buttonHelp.setName("button7");
    buttonHelp.setBackground(new Color(204, 204, 204));
    buttonHelp.setForeground(Color.black);
    panelOK.add(buttonHelp);

    buttonReadFromFile.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonReadFromFile.setLabel("Read from file ...");
    buttonReadFromFile.setName("button8");
    buttonReadFromFile.setBackground(new Color(204, 204, 204));
    buttonReadFromFile.setForeground(Color.black);
    panelOK.add(buttonReadFromFile);

    buttonOK.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonOK.setLabel("OK");
    buttonOK.setName("button9");
    buttonOK.setBackground(new Color(204, 204, 204));
    buttonOK.setForeground(Color.black);
    buttonOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        buttonOKActionPerformed(e);
      }
    });

    panelOK.add(buttonOK);

    buttonCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonCancel.setLabel("Cancel");
    buttonCancel.setName("button10");
    buttonCancel.setBackground(new Color(204, 204, 204));
    buttonCancel.setForeground(Color.black);
    buttonCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        buttonCancelActionPerformed(e);
      }
    });

    panelOK.add(buttonCancel);

    add(panelOK, "South");

  }//GEN-END:initComponents

  private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
    this.dispose();
  }//GEN-LAST:event_buttonCancelActionPerformed

  private void buttonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonOKActionPerformed
    // Set before dispose, so the flag is already true once a blocked show() returns.
    ok = true;
    this.dispose();
  }//GEN-LAST:event_buttonOKActionPerformed

  /** Closes the dialog */
  final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // Closing the window is treated like Cancel: ok stays false.
    setVisible (false);
    dispose ();
  }//GEN-LAST:event_closeDialog

  /**
   * Return the information if the dialog has been accepted by the user
   * (OK button) or if he or she canceled it.
   * 
   * @return  flag indicating if the options have been accepted or not
   */
  public boolean isOK() {
    return ok;
  }

  /**
   * Access the list of events as it is represented on the dialog.
   * 
   * @return  the event list 
   */

  public EventList getEventList() {
    // Reparses the text on every call. Malformed lines throw the parser's NumberFormatException or
    // ArrayIndexOutOfBoundsException.
    return new EventList(textAreaEvents.getText());
  }

  // Variables declaration
  private Label labelTitle;
  private Panel panelEvents;
  private Label labelFormat;
  private TextArea textAreaEvents;
  private Panel panelOK;
  private Button buttonHelp;
  private Button buttonReadFromFile;
  private Button buttonOK;
  private Button buttonCancel;
  // End of variables declaration


  /**
  * Main.
  */
  public static void main(String args[]) {
    new EventListDialog(new Frame(), true).show();
  }

}
