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
 * Reads the latest GOES 10 x ray 5 minute data from NOAA and stores it
 * in GOES10xrayDB.
 * <p>
 * Header lines start with '#' or ':'. The location of the satellite is read
 * from the "# Location:" header line and stored with every sample.
 * Missing data (-100000.0) is replaced by NaN.
 *
 * @see GOES10xray
 */

public class LatestGOES10xray {
    private static double dataGapValue = -100000.; //The gap value will be replaced
    // by the java system NaN

    public static void main(String[] args) {
        String urlStr;
        urlStr = "ftp://ftp.sec.noaa.gov/pub/lists/xray/G10xr_5m.txt";

        double location = Double.NaN;
        try {
            URL url = new URL(urlStr);
            URLConnection myConnection = url.openConnection();
            BufferedReader id = new BufferedReader
                (new InputStreamReader(myConnection.getInputStream()));
            String linestr = "";
            // eat the header
            for (linestr = id.readLine(); linestr.charAt(0) == '#' || linestr.charAt(0) == ':'; linestr = id.readLine()) {
                if (linestr.startsWith("# Location:")) {
                    location = Double.valueOf(linestr.substring(13, 16)).
                        doubleValue();
                }
            }
            double E5, E10;
            Vector goes10xraysVct = new Vector(24);
            for (; linestr != null; linestr = id.readLine()) {
                StringTokenizer scanTk = new StringTokenizer(linestr);
                Date dateTime;
                String tmpStr = scanTk.nextToken() + "-" + scanTk.nextToken() + "-" + scanTk.nextToken() + " ";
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
                E5 = Double.valueOf(scanTk.nextToken()).doubleValue();
                E10 = Double.valueOf(scanTk.nextToken()).doubleValue();

                // change dataGapValue to NaN, because NaN can be handled by java system.
                if (E5 == dataGapValue) {
                    E5 = Double.NaN;
                }
                if (E10 == dataGapValue) {
                    E10 = Double.NaN;
                }

                GOES10xray gt10x = new GOES10xray(dateTime, E5, E10, location);
                goes10xraysVct.addElement(gt10x);

            } // end loop

            goes10xraysVct.trimToSize();
            id.close();
            Database d10xray = Database.getInstance("GOES10xrayDB");

            ObjectTimeSeries goes10xraysTimeSerie = new ObjectTimeSeries(goes10xraysVct);
            if (!d10xray.isSet()) {
                System.out.println("MetaData for GOES10xrayDB is unavailable \nWill try to create it.");
            }
            System.out.println("Got instance of DB will do store");
            d10xray.store(goes10xraysTimeSerie);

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
