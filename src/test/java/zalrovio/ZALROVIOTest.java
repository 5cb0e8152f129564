/*
 * Checks that the main window's "Database" and "Analysis Module" buttons open a visible DBT frame
 * and a visible SAAM frame, by firing each button's listener directly and then scanning all open
 * frames.
 */
package zalrovio;

import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import org.junit.Test;

import zalrovio.dbt.DBT;
import zalrovio.saam.SAAM;

public class ZALROVIOTest {

    static void click(Frame frame, String label) {
        // Only the first action listener of a matching button gets the event, and a label that
        // matches no button is passed over without error.
        for (Component c : frame.getComponents())
            if (c instanceof Button && label.equals(((Button) c).getLabel()))
                ((Button) c).getActionListeners()[0].actionPerformed(
                    new ActionEvent(c, ActionEvent.ACTION_PERFORMED, label));
    }

    static boolean showing(Class type) {
        for (Frame f : Frame.getFrames())
            if (type.isInstance(f) && f.isVisible()) return true;
        return false;
    }

    @Test
    public void mainWindowOpensDatabaseToolAndAnalysisModule() {
        ZALROVIO main = new ZALROVIO();
        main.show();
        click(main, "Database");
        click(main, "Analysis Module");
        assertTrue(showing(DBT.class));
        assertTrue(showing(SAAM.class));
        // Disposes every frame, including the two the buttons opened, so no window is left for
        // later tests.
        for (Frame f : Frame.getFrames()) f.dispose();
    }
}
