/*
 * Downloads the latest one-minute listing, skips header lines starting with '#' or ':', and turns
 * each remaining line into an ACEmag of a date and six values, with -999.9 turned into NaN. All
 * lines go into one ObjectTimeSeries, which is stored through the database instance named
 * "ACEmagDB". Every error is printed; because storing comes last, an error during download or
 * parsing stores nothing.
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

public class LatestACEmag {

    /**
     * Compared exactly below; the text "-999.9" parses to the same double as this literal.
     */
    private static double dataGapValue = -999.9;

    public static void main(String[] args) {

        URLConnection con;
        BufferedReader in;
        String buf;

        String dataProvider = "ftp://ftp.sel.noaa.gov/pub/lists/ace/ace_mag_1m.txt";

        try {
            URL magURL = new URL(dataProvider);
            con = magURL.openConnection();
            in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            buf = new String("");

            buf = in.readLine();
            // Lines starting with '#' or ':' are header lines and are passed over.
            while (buf.charAt(0) == '#' || buf.charAt(0) == ':') {
                buf = in.readLine();
            }
            // Only the starting capacity; the whole listing is stored in a single call.
            int maxObjectsPerChunk = 120;

            Vector magv = new Vector(maxObjectsPerChunk);

            for (; buf != null; buf = in.readLine()) {

                StringTokenizer tok = new StringTokenizer(buf);
                // The year, month and day tokens are joined with dashes and a time token such as
                // 0605 becomes 06:05, the form the Swedish short date-time format reads.
                String tmp_dt = (tok.nextToken()+"-");
                tmp_dt += (tok.nextToken()+"-");
                tmp_dt += (tok.nextToken()+" ");
                String tmp_t = tok.nextToken();
                tmp_dt += (tmp_t.substring(0,2) + ":" + tmp_t.substring(2,4));

                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT,
                                                   new Locale("sv", "SE"));

                // The listed times are read as UTC, not the local zone.
                df.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date date = df.parse(tmp_dt);

                ACEmag m;

                double f1 = dataGapValue;
                double f2 = dataGapValue;
                double f3 = dataGapValue;
                double f4 = dataGapValue;
                double f5 = dataGapValue;
                double f6 = dataGapValue;

                // Three columns between the time and the six values are skipped.
                tok.nextToken();
                tok.nextToken();
                tok.nextToken();
                f1 = Double.valueOf(tok.nextToken());
                f2 = Double.valueOf(tok.nextToken());
                f3 = Double.valueOf(tok.nextToken());
                f4 = Double.valueOf(tok.nextToken());
                f5 = Double.valueOf(tok.nextToken());
                f6 = Double.valueOf(tok.nextToken());

// Changing dataGapValue to Double.NaN
                if (f1 == dataGapValue)
                    f1 = Double.NaN;
                if (f2 == dataGapValue)
                    f2 = Double.NaN;
                if (f3 == dataGapValue)
                    f3 = Double.NaN;
                if (f4 == dataGapValue)
                    f4 = Double.NaN;
                if (f5 == dataGapValue)
                    f5 = Double.NaN;
                if (f6 == dataGapValue)
                    f6 = Double.NaN;


                m = new ACEmag(date,f1,f2,f3,f4,f5,f6);

                magv.addElement(m);
            }
            magv.trimToSize();
            in.close();

            // May throw IllegalTimeSeriesException, which is caught below.
            ObjectTimeSeries mags = new ObjectTimeSeries(magv);

            Database db = Database.getInstance("ACEmagDB");
            if (!db.isSet())
                System.out.println("MetaData for ACEmagDB is unavailable \nWill try to create it.");

            // One store call for every line of the listing.
            db.store(mags);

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
