package zalrovio.saam;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.util.EventList;

/**
 * Closing any instance of this frame ends the whole program.
 */
public class BestPredModelFrame extends Frame {

  /** Creates new form BestPredModelFrame */
  public BestPredModelFrame() {
    initComponents();
    pack();
  }

  public BestPredModelFrame(EventList eventList, EventList nonEventList) {
    initComponents();
    pack();
  }

  /**
   * This method is called from within the constructor to initialize the
   * form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

  }//GEN-END:initComponents

  /** Exit the Application */
  final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    // Also ends the BestPredModelApp window that opened this frame, since System.exit stops the
    // JVM.
    System.exit(0);
  }//GEN-LAST:event_exitForm

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    new BestPredModelFrame().show();
  }

}
