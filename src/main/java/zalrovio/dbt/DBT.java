/*
 * Opens a small AWT window with five equally sized buttons stacked in one column. Show Meta Data
 * and Export Data each open a fresh frame of their own, Quit disposes only this window, and
 * closing the window from its title bar ends the whole program. The constructor that takes a
 * parent frame places the window beside that frame and shows it. The no-argument constructor
 * leaves showing to the caller, as main does.
 */
package zalrovio.dbt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**  
 * Main window of the database tool. 
 *
 */
public class DBT extends Frame {

    // Variables declaration
    private Button buttonAnomalyData;
    private Button buttonShowMetaData;
    private Button buttonShowData;
    private Button buttonExportData;
    private Button buttonQuit;
    // End of variables declaration


    // Initiates the default layout of the form
    public DBT() {
        // Components are added before pack() so that the window is sized to the buttons' preferred
        // sizes.
        initComponents();           
        pack();
    }

    // Initiates the default layout of the form, this constructor uses the
    // frame that opened the DBT frame, to place the DBT on the side of the
    // other frame.
    public DBT(Frame parentFrame) {
        initComponents();           
        pack();

        // The new window's left edge is the parent's right edge plus both of the parent's side
        // insets, and its top is aligned with the parent. A parent at (100, 50), 400 wide with
        // insets of 4, puts this window at (508, 50).
        Insets tmpInsets = parentFrame.getInsets();
        Rectangle tmpRect = parentFrame.getBounds();
        setLocation(new Point(tmpRect.x + tmpRect.width + tmpInsets.left + 
            tmpInsets.right, tmpRect.y));
        show();

    }

    private void initComponents() {//GEN-BEGIN:initComponents

        buttonAnomalyData = new Button();
        buttonShowMetaData = new Button();
        buttonShowData = new Button();
        buttonExportData = new Button();
        buttonQuit = new Button();

        // The layout has five rows, one column and 5-pixel gaps. Each add below fills the next
        // row, so the order of the add calls fixes the order of the buttons.
        setLayout(new GridLayout(5, 1, 5, 5));
        setTitle("Database");
        setName("DBT");
        // Closing the window calls exitForm, which ends the JVM, unlike Quit.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // All five buttons share this font, grey background and black text.
        buttonAnomalyData.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonAnomalyData.setLabel("Anomaly Data");

        
        
        // The component name set here is separate from the visible label.
        buttonAnomalyData.setName("button5");
        buttonAnomalyData.setBackground(new Color(204, 204, 204));
        buttonAnomalyData.setForeground(Color.black);
        add(buttonAnomalyData);

        buttonShowMetaData.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonShowMetaData.setLabel("Show Meta Data");
        buttonShowMetaData.setName("button6");
        buttonShowMetaData.setBackground(new Color(204, 204, 204));
        buttonShowMetaData.setForeground(Color.black);
        buttonShowMetaData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonShowMetaDataActionPerformed(evt);
            }
        });

        add(buttonShowMetaData);

        buttonShowData.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonShowData.setLabel("Show Data");
        buttonShowData.setName("button7");
        buttonShowData.setBackground(new Color(204, 204, 204));
        buttonShowData.setForeground(Color.black);
        add(buttonShowData);

        buttonExportData.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonExportData.setLabel("Export Data");
        buttonExportData.setName("button8");
        buttonExportData.setBackground(new Color(204, 204, 204));
        buttonExportData.setForeground(Color.black);
        buttonExportData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonExportDataActionPerformed(evt);
            }
        });

        add(buttonExportData);

        buttonQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button9");
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setForeground(Color.black);
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonQuitActionPerformed(evt);
            }
        });

        add(buttonQuit);

    }//GEN-END:initComponents


    /**
     * Each press builds a new frame, so repeated presses open several independent windows.
     */
    private void buttonExportDataActionPerformed(ActionEvent event) {
        (new ExportAsciiFrame()).show();
    }


    private void buttonShowMetaDataActionPerformed(ActionEvent event) {
       (new ShowMetaDataFrame()).show(); 
    }


    // Close the form
    private void buttonQuitActionPerformed(ActionEvent evt) {
        // This does not exit the JVM, so frames opened from this window stay open.
        dispose();
    }

    // Exit the Application
    final void exitForm(WindowEvent evt) {

        // Exits with status 0, which also closes every frame opened from this window.
        System.exit(0);

    }


    /**
     * main method. Constructs an instance of this class and shows it.
     */
    public static void main(String[] args) {

        // The no-argument constructor does not show the window, so main shows it here.
        new DBT().show();

    }

} // end class DBT
