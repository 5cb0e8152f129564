/*
 * Downloads a fixed five-minute GOES 10 particle text feed, skips its header while reading the
 * satellite location, converts each data row into a GOES10part sample and stores the batch as one
 * ObjectTimeSeries in GOES10partDB. All rows are read before storing, so an exception from any row
 * ends the run with nothing stored. Every sample carries the same header location, which stays NaN
 * if no location line is found.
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

/**
 * Reads the latest GOES 10 particle 5 minute data from NOAA and stores it
 * in GOES10partDB.
 * <p>
 * Header lines start with '#' or ':'. The location of the satellite is read
 * from the "# Location:" header line and stored with every sample.
 * Missing data (-100000.0) is replaced by NaN.
 *
 * @see GOES10part
 */
public class LatestGOES10part {
    /**
     * Matched with == against every parsed value; anything that parses to -100000.0, for example
     * -100000 or -1.0e5, compares equal exactly because that value is representable in a double.
     */
    private static double dataGapValue = -100000.; // The gap value will be replaced
    // by the java system NaN

    public static void main(String[] args) {
        String urlStr;
        urlStr = "ftp://ftp.sec.noaa.gov/pub/lists/particle/G10part_5m.txt";

        double location = Double.NaN;
        try {
            URL url = new URL(urlStr);
            URLConnection myConnection = url.openConnection();
            BufferedReader id = new BufferedReader
                (new InputStreamReader(myConnection.getInputStream()));
            // The header loop stops on the first line that starts with neither '#' nor ':', and
            // that line is left in linestr as the first data row.
            String linestr = "";
            // eat the header
            for (linestr = id.readLine(); linestr.charAt(0) == '#'
                || linestr.charAt(0) == ':'; linestr = id.readLine()) {
                if (linestr.startsWith("# Location:")) {
                    // Uses characters 13 to 15 only, so "# Location: W135" gives "135", which is
                    // 135.0; the character at index 12 is not read.
                    location = Double.valueOf(linestr.substring(13, 16)).
                        doubleValue();
                }
            }
            double p1, p5, p10, p30, p50, p100,
                   e06, e2, e4;
            Vector GOES10PartVct = new Vector(24);
            // The loop continues from the row the header loop stopped on and ends when readLine
            // returns null.
            for (; linestr != null; linestr = id.readLine()) {
                StringTokenizer scanTk = new StringTokenizer(linestr);
                Date dateTime;
                // Tokens Y, M, D and an HHMM token such as 1730 are rebuilt as "Y-M-D 17:30", the
                // year-month-day and 24-hour form that the Swedish SHORT date-time style accepts.
                String tmpStr = scanTk.nextToken() + "-" + scanTk.nextToken() +
                                "-" + scanTk.nextToken() + " ";
                String hours_n_min = scanTk.nextToken();
                String hourPart = hours_n_min.substring(0, 2);
                String minPart = hours_n_min.substring(2, 4);
                tmpStr = tmpStr + hourPart + ":" + minPart;
                // for European locales
                DateFormat df = DateFormat.getDateTimeInstance
                    (DateFormat.SHORT, DateFormat.SHORT, new Locale("sv", "SE"));
                // ** VIKTIGT **
                // setTimeZone i DateFormat-instansen anger tidszonen vid parsning
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                // With UTC set on the formatter before parsing, the timestamps are independent of
                // the JVM's default zone.
                dateTime = df.parse(tmpStr);
                // discard switches for now
                scanTk.nextToken();
                scanTk.nextToken();
                // The nine readings come in a fixed column order and go to the GOES10part
                // constructor in that same order, so a change to the column layout has to be made
                // in both places.
                p1 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                p5 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                p10 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                p30 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                p50 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                p100 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                e06 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                e2 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                e4 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();

                // change dataGapValue to NaN, because NaN can be handled by java
                // system.
                if (p1 == dataGapValue) {
                    // Every field is tested separately, so one row can hold both real values and
                    // NaN gaps.
                    p1 = Double.NaN;
                }
                if (p5 == dataGapValue) {
                    p5 = Double.NaN;
                }
                if (p10 == dataGapValue) {
                    p10 = Double.NaN;
                }
                if (p30 == dataGapValue) {
                    p30 = Double.NaN;
                }
                if (p50 == dataGapValue) {
                    p50 = Double.NaN;
                }
                if (p100 == dataGapValue) {
                    p100 = Double.NaN;
                }
                if (e06 == dataGapValue) {
                    e06 = Double.NaN;
                }
                if (e2 == dataGapValue) {
                    e2 = Double.NaN;
                }
                if (e4 == dataGapValue) {
                    e4 = Double.NaN;
                }

                GOES10part gt10p = new GOES10part(dateTime,
                                                  p1, p5, p10, p30, p50, p100,
                                                  e06, e2, e4, location);
                GOES10PartVct.addElement(gt10p);
            } // end loop
            // Only unused capacity is removed; the Vector still grew beyond 24 entries if the feed
            // had more rows.
            GOES10PartVct.trimToSize();
            id.close();

            Database d10part = Database.getInstance("GOES10partDB");
            ObjectTimeSeries goes10partTimeSerie = new ObjectTimeSeries
                (GOES10PartVct);
            // The result of isSet only controls this message; store runs regardless.
            if (!d10part.isSet()) {
                System.out.println("MetaData for GOES10partDB is unavailable \n"
                                   + "Will try to create it.");
            }
            System.out.println("Got instance of DB will do store");
            d10part.store(goes10partTimeSerie);
        } catch (IOException e) {
            // Each handler prints the error and returns, so a failure before store leaves
            // GOES10partDB unchanged by this run.
            System.err.println("URL Connection error: " + e);
        } catch (NumberFormatException e) {
            // This can also be thrown while parsing the header location, not only while parsing
            // data rows.
            System.err.println("Number format error: " + e);
        } catch (ParseException e) {
            System.err.println("Parse error: " + e);
        } catch (IllegalTimeSeriesException e) {
            System.err.println(e);
        }
    }
}
