/*
 * Dialog for editing X and Y axis ranges as min/max pairs. The four-argument constructor copies
 * the given ranges into its own arrays and shows them as text. OK parses the four fields back into
 * those arrays and closes the dialog, while Cancel and the window's close control only close it.
 * Callers read the result through getXRange and getYRange once the dialog has closed.
 */
package zalrovio.saam;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DataPlotterAxisDialog extends Dialog {
    /**
     * Index 0 holds the minimum and index 1 the maximum. Both start at 0.0 until a range is passed
     * in or OK parses one.
     */
    private double xRange[] = new double[2];
    private double yRange[] = new double[2];
    
    private Label labelXMin;
    private TextField textFieldXMin;
    private Label labelXMax;
    private TextField textFieldXMax;
    private Label labelYMin;
    private TextField textFieldYMin;
    private Label labelYMax;
    private TextField textFieldYMax;
    private Button buttonCancel;
    private Button buttonOK;
    
    /** Creates new form DataPlotterAxisDialog */
    public DataPlotterAxisDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        pack();
    }
    
    public DataPlotterAxisDialog(Frame parent, boolean modal, double[] xAxisRange, double[] yAxisRange) {
        super(parent, modal);
        initComponents();
        // Elements are copied one by one, so later edits here leave the caller's arrays alone.
        // Each passed array needs at least two elements.
        xRange[0] = xAxisRange[0];
        xRange[1] = xAxisRange[1];
        yRange[0] = yAxisRange[0];
        yRange[1] = yAxisRange[1];

        textFieldXMin.setText(String.valueOf(xRange[0]));
        textFieldXMax.setText(String.valueOf(xRange[1]));
        textFieldYMin.setText(String.valueOf(yRange[0]));
        textFieldYMax.setText(String.valueOf(yRange[1]));

        // pack runs after the text is set, so the layout is sized with the values shown.
        pack();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        labelXMin = new Label();
        textFieldXMin = new TextField();
        labelXMax = new Label();
        textFieldXMax = new TextField();
        labelYMin = new Label();
        textFieldYMin = new TextField();
        labelYMax = new Label();
        textFieldYMax = new TextField();
        buttonCancel = new Button();
        buttonOK = new Button();

        // Five rows of two cells, filled in the order components are added: a label and a field
        // for each bound, then Cancel and OK on the last row.
        setLayout(new GridLayout(5, 2));

        // Closing the window behaves like Cancel and leaves the ranges unchanged.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                closeDialog(e);
            }
        });

        labelXMin.setBackground(new java.awt.Color(204, 204, 204));
        labelXMin.setText("X min");
        labelXMin.setForeground(java.awt.Color.black);
        labelXMin.setName("label2");
        labelXMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(labelXMin);

        textFieldXMin.setBackground(new java.awt.Color(255, 247, 233));
        // Placeholder text, replaced only by the constructor that takes ranges.
        textFieldXMin.setText("textField1");
        textFieldXMin.setForeground(java.awt.Color.black);
        textFieldXMin.setName("textfield2");
        textFieldXMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(textFieldXMin);

        labelXMax.setBackground(new java.awt.Color(204, 204, 204));
        labelXMax.setText("X max");
        labelXMax.setForeground(java.awt.Color.black);
        labelXMax.setName("label4");
        labelXMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(labelXMax);

        textFieldXMax.setBackground(new java.awt.Color(255, 247, 233));
        textFieldXMax.setText("textField2");
        textFieldXMax.setForeground(java.awt.Color.black);
        textFieldXMax.setName("textfield3");
        textFieldXMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(textFieldXMax);

        labelYMin.setBackground(new java.awt.Color(204, 204, 204));
        labelYMin.setText("Y min");
        labelYMin.setForeground(java.awt.Color.black);
        labelYMin.setName("label5");
        labelYMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(labelYMin);

        textFieldYMin.setBackground(new java.awt.Color(255, 247, 233));
        textFieldYMin.setText("textField3");
        textFieldYMin.setForeground(java.awt.Color.black);
        textFieldYMin.setName("textfield4");
        textFieldYMin.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(textFieldYMin);

        labelYMax.setBackground(new java.awt.Color(204, 204, 204));
        labelYMax.setText("Y max");
        labelYMax.setForeground(java.awt.Color.black);
        labelYMax.setName("label6");
        labelYMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(labelYMax);

        textFieldYMax.setBackground(new java.awt.Color(255, 247, 233));
        textFieldYMax.setText("textField4");
        textFieldYMax.setForeground(java.awt.Color.black);
        textFieldYMax.setName("textfield5");
        textFieldYMax.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        add(textFieldYMax);

        buttonCancel.setBackground(new java.awt.Color(204, 204, 204));
        buttonCancel.setForeground(java.awt.Color.black);
        buttonCancel.setLabel("Cancel");
        buttonCancel.setName("button3");
        buttonCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        add(buttonCancel);

        buttonOK.setBackground(new java.awt.Color(204, 204, 204));
        buttonOK.setForeground(java.awt.Color.black);
        buttonOK.setLabel("OK");
        buttonOK.setName("button4");
        buttonOK.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        add(buttonOK);

    }//GEN-END:initComponents

    
    private void buttonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonOKActionPerformed
        try {
        // Parsing stops at the first field that is not a number. Fields before it are already
        // stored, and the rest keep their old values. For example, a bad Y min stores both X
        // values and leaves the whole Y range unchanged.
        xRange[0] = new Double(textFieldXMin.getText()).doubleValue();
        xRange[1] = new Double(textFieldXMax.getText()).doubleValue();
        yRange[0] = new Double(textFieldYMin.getText()).doubleValue();
        yRange[1] = new Double(textFieldYMax.getText()).doubleValue();
        } catch(NumberFormatException e) {}
        
        // The dialog closes whether or not parsing succeeded.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_buttonOKActionPerformed

    private void buttonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_buttonCancelActionPerformed
    
    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * Returns the dialog's own array rather than a copy.
     */
    public double[] getXRange() {
        return xRange;
    }
    
    public double[] getYRange() {
        return yRange;
    }

    /**
     * Shows the dialog modally with sample ranges. For a modal dialog, show blocks until the
     * dialog closes, and then the owner frame is disposed.
     */
    public static void main(String args[]) {
        double xAxisRange[] = {1,2};
        double yAxisRange[] = {3,4};
        Frame frame = new Frame();
        new DataPlotterAxisDialog(frame, true, xAxisRange, yAxisRange).show();
        frame.dispose();
    }
    
}
