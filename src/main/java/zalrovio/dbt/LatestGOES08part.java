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
 * Reads the latest GOES 08 particle 5 minute data from NOAA and stores it
 * in GOES08partDB.
 * <p>
 * Header lines start with '#' or ':'. The location of the satellite is read
 * from the "# Location:" header line and stored with every sample.
 * Missing data (-100000.0) is replaced by NaN.
 *
 * @see GOES08part
 */
public class LatestGOES08part {
    private static double dataGapValue = -100000.; // The gap value will be replaced
    // by the java system NaN

    public static void main(String[] args) {
        String urlStr;
        urlStr = "ftp://ftp.sec.noaa.gov/pub/lists/particle/G8part_5m.txt";
        double location = Double.NaN;
        try {
            URL url = new URL(urlStr);
            URLConnection myConnection = url.openConnection();
            BufferedReader id = new BufferedReader
                (new InputStreamReader(myConnection.getInputStream()));
            String linestr = "";
            // eat the header

            for (linestr = id.readLine(); linestr.charAt(0) == '#'
                || linestr.charAt(0) == ':'; linestr = id.readLine()) {
                if (linestr.startsWith("# Location:")) {
                    location = Double.valueOf(linestr.substring(13, 16)).
                        doubleValue();
                }
            }
            double E10Mev, E30Mev, E100Mev, E60Mev, EelecPt6Mev, Eelec2Mev,
                   Eprot2, Eprot4, Eprot6;
            Vector GOES08PartVct = new Vector(24);
            for (; linestr != null; linestr = id.readLine()) {
                StringTokenizer scanTk = new StringTokenizer(linestr);
                Date dateTime;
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
                dateTime = df.parse(tmpStr);
                // discard switches for now
                scanTk.nextToken();
                scanTk.nextToken();
                E10Mev = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                E30Mev = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                E100Mev = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                E60Mev = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                EelecPt6Mev = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                Eelec2Mev = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                Eprot2 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                Eprot4 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();
                Eprot6 = Double.valueOf(scanTk.nextToken()).
                    doubleValue();

                // change dataGapValue to NaN, because NaN can be handled by java
                // system.
                if (E10Mev == dataGapValue) {
                    E10Mev = Double.NaN;
                }
                if (E30Mev == dataGapValue) {
                    E30Mev = Double.NaN;
                }
                if (E100Mev == dataGapValue) {
                    E100Mev = Double.NaN;
                }
                if (E60Mev == dataGapValue) {
                    E60Mev = Double.NaN;
                }
                if (EelecPt6Mev == dataGapValue) {
                    EelecPt6Mev = Double.NaN;
                }
                if (Eelec2Mev == dataGapValue) {
                    Eelec2Mev = Double.NaN;
                }
                if (Eprot2 == dataGapValue) {
                    Eprot2 = Double.NaN;
                }
                if (Eprot4 == dataGapValue) {
                    Eprot4 = Double.NaN;
                }
                if (Eprot6 == dataGapValue) {
                    Eprot6 = Double.NaN;
                }

                GOES08part gt08p = new GOES08part(dateTime,
                                                  E10Mev, E30Mev, E100Mev, E60Mev,
                                                  EelecPt6Mev, Eelec2Mev, Eprot2,
                                                  Eprot4, Eprot6, location);
                GOES08PartVct.addElement(gt08p);
            } // end loop
            GOES08PartVct.trimToSize();
            id.close();

            Database d08part = Database.getInstance("GOES08partDB");
            ObjectTimeSeries goes08partTimeSerie = new ObjectTimeSeries
                (GOES08PartVct);
            if (!d08part.isSet()) {
                System.out.println("MetaData for GOES08partDB is unavailable \n"
                                   + "Will try to create it.");
            }
            System.out.println("Got instance of DB will do store");
            d08part.store(goes08partTimeSerie);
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
