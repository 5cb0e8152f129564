/*
 * Builds a small AWT launcher window of four stacked buttons that open other parts of the program
 * or end it. The constructor adds the buttons, and each button's listener forwards to a private
 * handler. Database builds a DBT with this frame as its argument, and Analysis Module shows a new
 * SAAM window. Quit All and closing the window both end the JVM.
 */
package zalrovio;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import zalrovio.dbt.DBT;
import zalrovio.saam.SAAM;

public class ZALROVIO extends Frame {
    
    public ZALROVIO() {
        initComponents ();
        // pack runs after initComponents so the frame is sized to fit the four buttons already
        // added; packing first would size an empty frame.
        pack ();
    }
    
    private void initComponents() {
        buttonDBT = new Button();
        buttonSAAM = new Button();
        buttonSAPM = new Button();
        buttonQuit = new Button();
        // Four rows by one column with 5-pixel gaps, so the order of the add calls below sets the
        // top-to-bottom order of the buttons.
        setLayout(new GridLayout(4, 1, 5, 5));
        setTitle("ZALROVIO");
        setName("ZALROVIO");
        addWindowListener(new WindowAdapter() {
            // Closing the window goes through exitForm, which stops the whole process rather than
            // just disposing of this frame.
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });
        
        buttonDBT.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonDBT.setLabel("Database");
        buttonDBT.setBackground(new Color(204, 204, 204));
        buttonDBT.setForeground(Color.black);
        buttonDBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonDBTActionPerformed(evt);
            }
        });
        
        add(buttonDBT);
        
        buttonSAAM.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonSAAM.setLabel("Analysis Module");
        buttonSAAM.setBackground(new Color(204, 204, 204));
        buttonSAAM.setForeground(Color.black);
        buttonSAAM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSAAMActionPerformed(evt);
            }
        });
        
        add(buttonSAAM);
        
        buttonSAPM.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonSAPM.setLabel("Prediction Module");
        buttonSAPM.setBackground(new Color(204, 204, 204));
        buttonSAPM.setForeground(Color.black);
        buttonSAPM.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonSAPMActionPerformed(evt);
            }
        });
        
        add(buttonSAPM);
        
        buttonQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonQuit.setLabel("Quit All");
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setForeground(Color.black);
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                buttonQuitActionPerformed(evt);
            }
        });
        
        add(buttonQuit);
        
    }
    
    private Button buttonDBT;
    private Button buttonSAAM;
    private Button buttonSAPM;
    private Button buttonQuit;
    
    /**
     * System.exit ends the entire JVM, so any DBT or SAAM windows opened from this launcher close
     * with it.
     */
    private void buttonQuitActionPerformed(ActionEvent evt) {
        System.exit(0);
    }
    
    private void buttonSAPMActionPerformed(ActionEvent evt) {
        
    }
    
    private void buttonSAAMActionPerformed(ActionEvent evt) {
        // Each click constructs a fresh SAAM, so repeated clicks open separate windows rather than
        // reusing one.
        new SAAM().show();
    }
    
    private void buttonDBTActionPerformed(ActionEvent evt) {
        new DBT(this);
    }
    
    /** Exit the Application */
    final void exitForm(WindowEvent evt) {
        System.exit(0);
    }
    
    /**
     * Entry point: constructs the launcher, which lays itself out, then makes it visible.
     */
    public static void main(String args[]) {
        new ZALROVIO().show();
    }
    
}
