package zalrovio.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A class to store lists of events.
 *
 */

public class EventList { 

    private Calendar cal; 
    private SimpleDateFormat format;
    private Vector eventDates;

    /**
     * Construct an empty list.
     *
     */

    public EventList() {
        cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        format = new SimpleDateFormat("yyyy MM dd HH mm ss");
        eventDates = null;
        eventDates = new Vector();
    }

    /**
     * Construct the list from a concatenated string representation.
     *
     * @param  str the string with one event per line, 
     *             fields separated by spaces
     */

    public EventList(String str) {
        cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        format = new SimpleDateFormat("yyyy MM dd HH mm ss");
        eventDates = null;
        System.out.println(str);
        parseEventString(str);
    }

    /**
     * Parse the concatenated string representation into list of events
     * in numeric form.
     *
     * @param  str the string with one event per line, 
     *             fields separated by spaces
     */

    public void parseEventString(String str) {
        // Field order on each line is year, month, day, hour, minute, second. A seventh field
        // throws ArrayIndexOutOfBoundsException.
        int[] incl = { Calendar.YEAR,
                       Calendar.MONTH,
                       Calendar.DAY_OF_MONTH,
                       Calendar.HOUR_OF_DAY,
                       Calendar.MINUTE,
                       Calendar.SECOND};
        // Consecutive newlines yield no empty token, so blank lines add no event.
        StringTokenizer lines = new StringTokenizer(str, "\n");
        int len = lines.countTokens();
        eventDates= new Vector(len);
        // for each line
        int count = 0;
        for (int j=0; j < len; j++) {
            // extract fields
            StringTokenizer st = new StringTokenizer(lines.nextToken());
            int sub = 0;
            while (st.hasMoreTokens()) {
                String field = st.nextToken();
                System.out.println(field);
                // A non-numeric field throws NumberFormatException out of the parser, leaving the
                // events parsed so far in eventDates.
                int val = Integer.parseInt(field);
                // workaround for Calendar: month Jan = 0, Feb = 1 etc.
                if (sub == 1) { 
                    val--;
                }
                // cal is shared across lines, so fields a line omits keep the values from the
                // previous line. Milliseconds are never set.
                cal.set(incl[sub++], val);
            }

            // add event to list
            eventDates.add(cal.getTime());        
            count++;
        }
    }

    /**
     * Return the list as a concatenated string representation.
     *
     * @return  the string with one event per line, YYYY MM DD hh mm ss
     */

    public String toString() {
        if (eventDates == null) {
            return "";
        }
        else {
            StringBuffer result = new StringBuffer();
            // in GMT, as the parser reads the lines
            format.setTimeZone(cal.getTimeZone());
            for (int i=0; i < eventDates.size(); i++) {
                     // MM prints months 1-based, the convention the parser expects before it
                     // decrements.
                     result.append(format.format((java.util.Date) eventDates.elementAt(i))+"\n");
            }
            return result.toString();
        }
    }

}
