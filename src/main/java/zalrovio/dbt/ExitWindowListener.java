/*
 * Passes the window-closing event to the export frame's exitForm, which ends the program.
 */
package zalrovio.dbt;

class ExitWindowListener extends java.awt.event.WindowAdapter {

    ExitWindowListener(ExportAsciiFrame adaptee) {
        this.adaptee = adaptee;
    }
    public void windowClosing(java.awt.event.WindowEvent e) {
        adaptee.exitForm(e);
    }

    private final ExportAsciiFrame adaptee;
}
