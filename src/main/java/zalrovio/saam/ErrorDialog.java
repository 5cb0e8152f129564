package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog to show on a frame an error message passed as a <code>String</code>.
 * The field <code>textArea</code> is a TextArea with multiple lines.
 */ 
public class ErrorDialog extends Dialog
{
  /**
  * Creates a modal dialog over the given Frame and a TextArea with the
  * given String in. 
  *
  * @param parent Frame object that initialised this dialog
  * @param message error message to put in this dialog
  */
  public ErrorDialog(Frame parent, String message)
  {
    super (parent, true);
    initComponents();
    
    // place the dialog at the centre of the parent frame
    Dimension frameSize = parent.getSize();
    Point frameLocation = parent.getLocation();
    // This puts the dialog's top-left corner, not its centre, at the parent's centre. For example,
    // a parent at (100, 50) sized 400x300 puts it at (300, 200).
    setLocation(frameLocation.x + frameSize.width / 2, 
          frameLocation.y + frameSize.height / 2);
    
    this.textArea.setText( message);
    
    // Packed after the text is set, so the size covers the message.
    pack();
    // The dialog is modal, so show() blocks and the constructor returns only after the dialog has
    // been dismissed.
    show();
  }

  private void initComponents()//GEN-BEGIN:initComponents
  {
    textArea = new TextArea();
    buttonOK = new Button();

    setLayout(new BorderLayout());

    setTitle("ERROR!");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    textArea.setBackground(new Color(255, 247, 233));
    textArea.setForeground(new Color(0, 0, 0));
    textArea.setName("text1");
    textArea.setFont(new Font("Dialog", Font.PLAIN, 11));
    add(textArea, BorderLayout.CENTER);

    buttonOK.setBackground(new Color(204, 204, 204));
    buttonOK.setForeground(Color.black);
    buttonOK.setLabel("OK");
    buttonOK.setName("button3");
    buttonOK.setFont(new Font("Dialog", Font.PLAIN, 11));
    buttonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonOKActionPerformed(evt);
      }
    });

    add(buttonOK, BorderLayout.SOUTH);

  }//GEN-END:initComponents

  private void buttonOKActionPerformed (ActionEvent evt)//GEN-FIRST:event_button3ActionPerformed
  {//GEN-HEADEREND:event_button3ActionPerformed
    // OK and the window's close box both hide and dispose the dialog.
    setVisible( false);
    dispose();
  }//GEN-LAST:event_button3ActionPerformed

  /** 
   * Closes the dialog 
   */
  final void closeDialog(WindowEvent evt)//GEN-FIRST:event_closeDialog
  {//GEN-HEADEREND:event_closeDialog
    setVisible( false);
    dispose();
  }//GEN-LAST:event_closeDialog
  
  public static void main(String[] args)
  {
    // The parent Frame is never shown, so it has zero size and the dialog appears at its location.
    // The \n splits the message onto two lines.
    ErrorDialog eDialog = new ErrorDialog(
                                          new Frame(), "Test of a long sentence. \n That was a new line.");
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private TextArea textArea;
  private Button buttonOK;
  // End of variables declaration//GEN-END:variables
  
}
