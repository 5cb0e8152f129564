/*
 * Starts the application as a small frame holding three equal buttons in a single column. Two of
 * the buttons each construct and show a new window, DataPlotterApp or BestPredModelApp, on every
 * click, and no reference to those windows is kept. Quit disposes only this frame, while closing
 * the frame from the window system calls System.exit and ends the whole process.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class SAAM extends Frame
{
    public SAAM()
    {
        initComponents ();
        pack ();
    }

    private void initComponents()
    {
        buttonDataplotter = new Button();
        buttonBestPredModel = new Button();
        buttonQuit = new Button();
        // Three rows and one column, so each button fills one equal-height row in the order added.
        setLayout(new GridLayout(3,1));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exitForm(e);
            }
        });
        
        buttonDataplotter.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonDataplotter.setLabel("Data Plotter");
        buttonDataplotter.setName("button15");
        buttonDataplotter.setBackground(new Color(204, 204, 204));
        buttonDataplotter.setForeground(new Color(0, 0, 0));
        buttonDataplotter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonDataplotterActionPerformed(e);
            }
        });

        add(buttonDataplotter);

        buttonBestPredModel.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonBestPredModel.setLabel("Find Best Prediction Model");
        buttonBestPredModel.setName("button23");
        buttonBestPredModel.setBackground(new Color(204, 204, 204));
        buttonBestPredModel.setForeground(new Color(0, 0, 0));
        buttonBestPredModel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonBestPredModelActionPerformed(e);
            }
        });

        add(buttonBestPredModel);

        buttonQuit.setFont(new Font("Dialog", Font.PLAIN, 11));
        buttonQuit.setLabel("Quit");
        buttonQuit.setName("button16");
        buttonQuit.setBackground(new Color(204, 204, 204));
        buttonQuit.setForeground(new Color(0, 0, 0));
        buttonQuit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                buttonQuitActionPerformed(e);
            }
        });

        add(buttonQuit);

    }
    
    private void buttonBestPredModelActionPerformed(ActionEvent e)
    {
	// A new instance is created on every click, so repeated clicks open several independent
	// windows.
	new BestPredModelApp().setVisible(true);
    }
    
    private void buttonQuitActionPerformed(ActionEvent e)
    {
	// Unlike exitForm, this does not call System.exit; it releases only this frame.
	dispose();
    }
    
    private void buttonDataplotterActionPerformed(ActionEvent e)
    {
	// As with the prediction-model button, each click opens a separate new plotter window.
	new DataPlotterApp().show();
    }
    
    /**Exit the Application*/
    final void exitForm(WindowEvent e)
    {
        // Status 0 terminates the JVM, closing every window opened from this frame as well.
        System.exit (0);
    }
    
    private Button buttonDataplotter;
    private Button buttonBestPredModel;
    private Button buttonQuit;

/**
 * @param args the command line arguments
 */
    public static void main (String args[])
  {
        // The constructor has already packed the frame, so show only makes it visible at its
        // preferred size.
        new SAAM ().show ();
    }
    
}
