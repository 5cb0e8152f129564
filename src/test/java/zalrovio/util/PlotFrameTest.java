/*
 * Drives a PlotFrame through its menus and checks what it hands to the plot after each choice. The
 * TimeSeriesPlot is subclassed so that every addPoint is recorded in points as "x y connect" and
 * the last marks style is kept in marks. The menus tested are log scale, axis limits, fill, lines
 * and points. The limits dialog blocks its caller, so it is opened on a separate thread and filled
 * in from the test thread.
 */
package zalrovio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.CheckboxMenuItem;
import java.awt.Component;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import zalrovio.saam.DataPlotterAxisDialog;

public class PlotFrameTest {

    // what plotData hands to the plot: "x y connect" per point, and the marks style
    Vector points = new Vector();
    String marks;

    @After
    public void closeWindows() {
        // Disposes every frame and dialog so that no window carries over into the next test.
        for (Window w : Window.getWindows()) w.dispose();
    }

    // the item of the given label in the frame's menus; a checkbox item is toggled as a click does
    static MenuItem choose(PlotFrame frame, String label) {
        for (int m = 0; m < frame.getMenuBar().getMenuCount(); m++) {
            Menu menu = frame.getMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                MenuItem item = menu.getItem(i);
                if (!label.equals(item.getLabel())) continue;
                if (item instanceof CheckboxMenuItem) {
                    CheckboxMenuItem box = (CheckboxMenuItem) item;
                    box.setState(!box.getState());
                    box.getItemListeners()[0].itemStateChanged(new ItemEvent(box,
                        ItemEvent.ITEM_STATE_CHANGED, label, box.getState() ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
                } else
                    item.getActionListeners()[0].actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
                return item;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void menusReplotWithLogLimitsLinesAndPoints() throws Exception {
        Date dates[] = new Date[5];
        for (int i = 0; i < 5; i++) dates[i] = new Date(1704067200000L + i * 3600000L);
        TimeSeries ts = new TimeSeries(dates, new double[] {1.0, 2.0, Double.NaN, 8.0, 16.0});
        TimeSeriesPlot plot = new TimeSeriesPlot(ts, -1, new int[] {0}, true, false, false, false) {
            // Clearing empties the record as well, so each replot lists only its own points.
            public void clear(boolean format) { points.clear(); super.clear(format); }
            public void addPoint(int set, double x, double y, boolean connect) {
                points.add(x + " " + y + " " + connect);
                super.addPoint(set, x, y, connect);
            }
            public void setMarksStyle(String style) { marks = style; super.setMarksStyle(style); }
        };
        final PlotFrame frame = new PlotFrame(plot);
        frame.show();
        // hours since the first date; the NaN breaks the line
        assertEquals("[0.0 1.0 false, 1.0 2.0 true, 3.0 8.0 false, 4.0 16.0 true]", points.toString());
        assertEquals("none", marks);

        choose(frame, "Y Log");
        assertTrue(plot.getYLog());

        // Choosing this item blocks until the dialog closes, so it runs on its own thread.
        Thread t = new Thread() {
            public void run() { choose(frame, "Set Axes Limits ..."); }
        };
        t.start();
        DataPlotterAxisDialog dialog = null;
        // Polls up to 100 times, 50 ms apart, for the dialog to appear and become visible.
        for (int i = 0; i < 100 && (dialog == null || !dialog.isVisible()); i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof DataPlotterAxisDialog) dialog = (DataPlotterAxisDialog) w;
        // The text fields are filled in component order: x min, x max, y min, y max.
        String limits[] = {"0.5", "3.5", "2", "10"};
        int f = 0;
        for (Component c : dialog.getComponents())
            if (c instanceof TextField) ((TextField) c).setText(limits[f++]);
            else if (c instanceof Button && ((Button) c).getLabel().equals("OK"))
                // on the event thread, as a click is, so the blocked show() sees the dialog close
                c.getToolkit().getSystemEventQueue().postEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "OK"));
        // Waits up to five seconds for the menu call to return once OK has closed the dialog.
        t.join(5000);
        assertArrayEquals(new double[] {0.5, 3.5}, plot.getXRange(), 0.0);
        assertArrayEquals(new double[] {2.0, 10.0}, plot.getYRange(), 0.0);
        choose(frame, "Fill");
        // Fill fits the ranges to the data, so X spans the hours 0 to 4 again.
        assertArrayEquals(new double[] {0.0, 4.0}, plot.getXRange(), 0.0);

        choose(frame, "Points");
        assertEquals("various", marks);
        choose(frame, "Lines");
        // With lines off every point is added unconnected, and the marks stay on.
        assertEquals("[0.0 1.0 false, 1.0 2.0 false, 3.0 8.0 false, 4.0 16.0 false]", points.toString());
        // turning off Points as well brings the lines back
        choose(frame, "Points");
        assertEquals("none", marks);
        assertEquals("[0.0 1.0 false, 1.0 2.0 true, 3.0 8.0 false, 4.0 16.0 true]", points.toString());
    }
}
