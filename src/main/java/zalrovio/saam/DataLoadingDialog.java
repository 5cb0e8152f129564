/*
 * Shows a small "Loading data ..." dialog with a Cancel button, placed relative to its parent
 * frame. The constructor builds the components, positions the dialog and packs it, and closing the
 * window hides and disposes it.
 */
package zalrovio.saam;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DataLoadingDialog extends Dialog {

  private Label labelInfo;
  private Button buttonCancel;

  /** Creates new form DataLoadingDialog */
  public DataLoadingDialog(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    // The parent must be non-null because its size and location are read here. The dialog's
    // top-left corner goes to the parent's center: a parent at (100, 50) that is 400 by 300 puts
    // the corner at (300, 200).
    Dimension pdim = parent.getSize();
    Point ploc = parent.getLocation();
    setLocation(ploc.x + pdim.width / 2, ploc.y + pdim.height / 2);
    pack();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    labelInfo = new Label();
    buttonCancel = new Button();

    // The label fills the center and the button sits along the south edge.
    setLayout(new BorderLayout());

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    labelInfo.setBackground(new Color(204, 204, 204));
    labelInfo.setText("Loading data ...");
    labelInfo.setForeground(java.awt.Color.black);
    labelInfo.setName("label3");
    labelInfo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

    add(labelInfo, java.awt.BorderLayout.CENTER);

    buttonCancel.setBackground(new Color(204, 204, 204));
    buttonCancel.setEnabled(false);
    buttonCancel.setForeground(java.awt.Color.black);
    buttonCancel.setLabel("Cancel");
    buttonCancel.setName("button7");
    buttonCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));

    add(buttonCancel, java.awt.BorderLayout.SOUTH);

  }//GEN-END:initComponents


  /** Closes the dialog */
  final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // Hides the dialog first, then disposes it to release its native resources.
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // A new Frame that has never been shown has zero size at the origin, so the dialog's corner
    // lands at (0, 0); because the dialog is modal, show blocks until it is closed.
    new DataLoadingDialog(new Frame(), true).show();
  }

}
