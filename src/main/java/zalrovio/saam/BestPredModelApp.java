/*
 * Builds the main AWT window for picking an event list, a non-event list and an estimation method,
 * then opening a BestPredModelFrame with those lists. The constructor creates and lays out the
 * components in initComponents, fills the method Choice, and only then packs, so the packed size
 * reflects the Choice items. Two EventList fields hold the current lists. The edit buttons replace
 * them through an EventListDialog, and Submit hands whichever lists are current at that moment to
 * a new frame. Quit and the window's close box both dispose this window.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.util.EventList;
import zalrovio.util.EventListDialog;

public class BestPredModelApp extends Frame {

  private Panel panelEvent;

  private Button buttonEvents;

  private Button buttonNonEvents;

  private Panel panelQuit;

  private Button buttonHelp;

  private Button buttonQuit;

  private Panel panelSubmit;

  private Choice choiceEstimateMethod;

  private Button buttonSubmit;

  /**
   * Current event list, passed to the new frame on Submit; the field is reassigned, not edited in
   * place, when the user confirms a change in the dialog.
   */
  private EventList eventList = new EventList();

  /**
   * Current non-event list, handled the same way as eventList.
   */
  private EventList nonEventList = new EventList();

  /** Creates new form BestPredModelApp */
  public BestPredModelApp() {
    // initComponents must run first because it creates choiceEstimateMethod, which initChoice then
    // fills; the reverse order would hit a null field.
    initComponents();
    initChoice();
    // Packing last sizes the frame to its components' preferred sizes, including the width the
    // Choice needs for its longest item.
    pack();
  }

  private void initChoice() {
    // Insertion order sets each method's index in the Choice: Linear correlation is 0, Mutual
    // information 1 and Conditional probability 2.
    choiceEstimateMethod.add("Linear correlation");
    choiceEstimateMethod.add("Mutual information");
    choiceEstimateMethod.add("Conditional probability");
  }

  /**
   * This method is called from within the constructor to initialize the
   * form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    panelEvent = new Panel();
    buttonEvents = new Button();
    buttonNonEvents = new Button();
    panelQuit = new Panel();
    buttonHelp = new Button();
    buttonQuit = new Button();
    panelSubmit = new Panel();
    choiceEstimateMethod = new Choice();
    buttonSubmit = new Button();

    // Closing from the title bar goes through exitForm, which disposes this frame just as Quit
    // does.
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        exitForm(evt);
      }
    });

    // Two rows and one column put the event button above the non-event button.
    panelEvent.setLayout(new GridLayout(2, 1));

    panelEvent.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    panelEvent.setName("panel19");
    panelEvent.setBackground(new Color(204, 204, 204));
    panelEvent.setForeground(java.awt.Color.black);
    buttonEvents.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    buttonEvents.setLabel("Edit Events ...");
    buttonEvents.setName("button29");
    buttonEvents.setBackground(new Color(204, 204, 204));
    buttonEvents.setForeground(java.awt.Color.black);
    buttonEvents.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonEventsActionPerformed(evt);
      }
    });

    panelEvent.add(buttonEvents);

    buttonNonEvents.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    buttonNonEvents.setLabel("Edit Non-Events ...");
    buttonNonEvents.setName("button30");
    buttonNonEvents.setBackground(new Color(204, 204, 204));
    buttonNonEvents.setForeground(java.awt.Color.black);
    buttonNonEvents.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonNonEventsActionPerformed(evt);
      }
    });

    panelEvent.add(buttonNonEvents);


    // Frame uses BorderLayout by default, so the three panels fill the west, south and center
    // regions.
    add(panelEvent, java.awt.BorderLayout.WEST);

    panelQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    panelQuit.setName("panel21");
    panelQuit.setBackground(new Color(204, 204, 204));
    panelQuit.setForeground(java.awt.Color.black);
    buttonHelp.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    buttonHelp.setLabel("Help");
    buttonHelp.setName("button33");
    buttonHelp.setBackground(new Color(204, 204, 204));
    buttonHelp.setForeground(java.awt.Color.black);

    panelQuit.add(buttonHelp);

    buttonQuit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    buttonQuit.setLabel("Quit");
    buttonQuit.setName("button34");
    buttonQuit.setBackground(new Color(204, 204, 204));
    buttonQuit.setForeground(java.awt.Color.black);
    buttonQuit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonQuitActionPerformed(evt);
      }
    });

    panelQuit.add(buttonQuit);


    add(panelQuit, java.awt.BorderLayout.SOUTH);

    // Stacks the method Choice above the Submit button.
    panelSubmit.setLayout(new GridLayout(2, 1));

    panelSubmit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    panelSubmit.setName("panel22");
    panelSubmit.setBackground(new Color(204, 204, 204));
    panelSubmit.setForeground(java.awt.Color.black);
    choiceEstimateMethod.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    choiceEstimateMethod.setBackground(new Color(204, 204, 204));
    choiceEstimateMethod.setForeground(java.awt.Color.black);

    panelSubmit.add(choiceEstimateMethod);

    buttonSubmit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
    buttonSubmit.setLabel("Submit ...");
    buttonSubmit.setName("button35");
    buttonSubmit.setBackground(new Color(204, 204, 204));
    buttonSubmit.setForeground(java.awt.Color.black);
    buttonSubmit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        buttonSubmitActionPerformed(evt);
      }
    });

    panelSubmit.add(buttonSubmit);


    add(panelSubmit, java.awt.BorderLayout.CENTER);

  }//GEN-END:initComponents

  private void buttonSubmitActionPerformed(ActionEvent event) {
    // Each press opens a separate frame with the lists current at this moment; that frame's close
    // handler calls System.exit, which ends the whole program.
    new BestPredModelFrame(eventList, nonEventList).setVisible(true);
  }

  private void buttonQuitActionPerformed(ActionEvent event) {
    // Frees this window's native resources without calling System.exit.
    dispose();
  }

  /**
   * @task edit non-event list
   */
  private void buttonNonEventsActionPerformed(ActionEvent event) {
    // The dialog starts from the current non-event list; the field is replaced only when isOK is
    // true after setVisible returns, so a cancelled edit keeps the previous list.
    EventListDialog eld = new EventListDialog(this, "Non-event list", nonEventList);
    eld.setVisible(true);
    if (eld.isOK()) {
      nonEventList = eld.getEventList();
    }
  }

  /**
   * @task edit event list
   */
  private void buttonEventsActionPerformed(ActionEvent event) {
    // Same flow as the non-event editor, applied to eventList.
    EventListDialog eld = new EventListDialog(this, "Event list", eventList);
    eld.setVisible(true);
    if (eld.isOK()) {
      eventList = eld.getEventList();
    }
  }

  /** Closes the window */
  final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    dispose();
  }//GEN-LAST:event_exitForm

  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // Builds the window and shows it; the AWT event thread keeps the program running after main
    // returns.
    new BestPredModelApp().show();
  }

}
