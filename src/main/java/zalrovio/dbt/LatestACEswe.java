/*
 * Same flow as LatestACEmag for a listing with two values per line: lines after the '#' and ':'
 * headers become ACEswe records built from the timestamp in milliseconds and two values, -9999.9
 * becomes NaN, and the whole ObjectTimeSeries goes to the database instance "ACEsweDB" in one
 * store call. Errors are printed, and nothing is stored if one happens before that call.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class LatestACEswe {
    public static void main(String[] args) {

        URLConnection con;
        BufferedReader in;
        String buf;

        String dataProvider = "ftp://ftp.sel.noaa.gov/pub/lists/ace/ace_swepam_1m.txt";


        try {
            URL sweURL = new URL(dataProvider);
            con = sweURL.openConnection();
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            buf = new String("");

            buf = in.readLine();
            // Header lines start with '#' or ':' and are passed over.
            while (buf.charAt(0) == '#' || buf.charAt(0) == ':') {
                buf = in.readLine();
            }
            int maxObjectsPerChunk = 120;

            Vector swev = new Vector(maxObjectsPerChunk);

            for (; buf != null; buf = in.readLine()) {


                StringTokenizer tok = new StringTokenizer(buf);
                // Year, month and day are joined with dashes and a time token such as 0605 becomes
                // 06:05, read below in UTC by the Swedish short date-time format.
                String tmp_dt = (tok.nextToken() + "-");
                tmp_dt += (tok.nextToken() + "-");
                tmp_dt += (tok.nextToken() + " ");
                String tmp_t = tok.nextToken();
                tmp_dt += (tmp_t.substring(0, 2) + ":" + tmp_t.substring(2, 4));

                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT,
                                                               new Locale("sv", "SE"));

                df.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date date = df.parse(tmp_dt);

                ACEswe s;

                double sp = -9999.9;
                double d = -9999.9;

                // Three columns between the time and the two values are skipped.
                tok.nextToken();
                tok.nextToken();
                tok.nextToken();
                sp = Double.valueOf(tok.nextToken());
                d = Double.valueOf(tok.nextToken());

// Changing dataGapValue to Double.NaN

                if (sp == -9999.9)
                    sp = Double.NaN;
                // Exact comparison works because the text "-9999.9" parses to the same double as
                // the literal.
                if (d == -9999.9)
                    d = Double.NaN;


                // This record takes the time in milliseconds rather than the Date.
                s = new ACEswe(date.getTime(),sp,d);

                swev.addElement(s);
            }
            swev.trimToSize();
            in.close();

            // May throw IllegalTimeSeriesException, which is caught below.
            ObjectTimeSeries swes = new ObjectTimeSeries(swev);

            Database db = Database.getInstance("ACEsweDB");
            if (!db.isSet())
                System.out.println("MetaData for ACEsweDB is unavailable \nWill try to create it.");
            System.out.println("Got instance of DB will do store");
            // The whole listing is stored in this one call.
            db.store(swes);

        } catch (IOException e) {
            System.err.println("URL Connection error: " + e);
        } catch (NumberFormatException e) {
            System.err.println("Number format error: " + e);
        } catch (ParseException e) {
            System.err.println("Parse error: " + e);
        } catch (IllegalTimeSeriesException e) {
            System.err.println(e);
        }
    }
}
