package zalrovio.util;

import java.awt.Choice;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads a GMT date from three choices holding the year, the month (1 to 12)
 * and the day of the month (1 to 31), at a given time of day.
 *
 */
public class YMDChoice {

    private Choice year, month, day;
    private int hour, minute, second;

    /**
     * Construct from the year, month and day choices and the time of day.
     */
    public YMDChoice(Choice year, Choice month, Choice day, int h, int m, int s) {
        setChoice(year, month, day, h, m, s);
    }

    /**
     * Point this object at other choices and another time of day.
     */
    public void setChoice(Choice year, Choice month, Choice day, int h, int m, int s) {
        this.year = year;
        this.month = month;
        this.day = day;
        hour = h;
        minute = m;
        second = s;
    }

    /**
     * Return the chosen date and time of day in GMT. A day past the end of
     * the month rolls into the next month.
     */
    public Date getDate() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.clear();
        cal.set(Integer.parseInt(year.getSelectedItem()),
                Integer.parseInt(month.getSelectedItem()) - 1,
                Integer.parseInt(day.getSelectedItem()), hour, minute, second);
        return cal.getTime();
    }
}
