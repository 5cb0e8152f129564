/*
 * Shows read-only help text in an AWT frame with a File menu. The URL constructor sets up the
 * components, then streams the text from the URL into the text area line by line. If the URL is
 * malformed or a read fails, the error is printed and the frame still opens, holding whatever
 * lines arrived before the failure, possibly none. Choosing Quit or closing the window ends the
 * whole JVM, not just this frame.
 */
package zalrovio.util;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * A frame to display help text.
 *
 */
public class HelpFrame extends Frame { 


  public HelpFrame() {
    initComponents();
    pack();
  }

  /**
   * Construct the frame and load the help text from the given URL.
   *
   * @param url location of the help text
   */

  public HelpFrame(String url) {
    // This must run first, because textArea stays null until initComponents creates it.
    initComponents();
    String line;
    textArea.setText( "");
    BufferedReader br = null;
    try {
      URL u = new URL(url);
      URLConnection uc = u.openConnection();
      InputStreamReader isr = new InputStreamReader(uc.getInputStream());
      br = new BufferedReader(isr);
      // readLine strips line terminators, so a newline is added after each line. The stream is
      // decoded with the platform default charset.
      while ((line = br.readLine()) != null) {
        textArea.append(line);
        textArea.append("\n");
      }
    }
    catch (MalformedURLException e) {
      System.err.println(e);
    }
    catch (IOException e) {
      System.err.println(e);
    }
    finally {
      // br is still null if opening the connection failed, hence the check. An error on close is
      // ignored.
      try { if (br != null) br.close(); } catch (IOException e) {}
    }
    pack();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    menuBar = new MenuBar();
    menuFile = new Menu();
    menuItemPrint = new MenuItem();
    menuItemQuit = new MenuItem();
    textArea = new TextArea();
    menuBar.setName("menuBar");
    menuFile.setLabel("File");
    menuFile.setName("menuFile");
    // Print is created disabled and has no listener, so it does nothing.
    menuItemPrint.setEnabled(false);
    menuItemPrint.setLabel("Print ...");
    menuItemPrint.setName("menuitemPrint");
    menuFile.add(menuItemPrint);

    menuItemQuit.setLabel("Quit");
    menuItemQuit.setName("menuitemQuit");
    menuItemQuit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        menuItemQuitActionPerformed(e);
      }
    });

    menuFile.add(menuItemQuit);

    menuBar.add(menuFile);

    setLayout(new FlowLayout());
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exitForm(e);
      }
    });

    textArea.setBackground(new Color(255, 247, 233));
    textArea.setForeground(new Color(0, 0, 0));
    textArea.setEditable(false);
    textArea.setName("text2");
    textArea.setFont(new Font("Dialog", Font.PLAIN, 11));
    add(textArea);

    setMenuBar(menuBar);

  }//GEN-END:initComponents

  private void menuItemQuitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_menuItemQuitActionPerformed
    // System.exit stops every window of the program, not only the help text.
    System.exit(0);
  }//GEN-LAST:event_menuItemQuitActionPerformed

  /** Exit the Application */
  final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    System.exit(0);
  }//GEN-LAST:event_exitForm


  // Variables declaration
  private MenuBar menuBar;
  private Menu menuFile;
  private MenuItem menuItemPrint;
  private MenuItem menuItemQuit;
  private TextArea textArea;
  // End of variables declaration

  /**
  * Main.
  */
  public static void main(String args[]) {
    new HelpFrame("file:/space/zalrovio/src/zalrovio/util/helpFrame.txt").show();
  }
}
