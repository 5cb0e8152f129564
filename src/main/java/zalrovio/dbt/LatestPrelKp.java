package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * Reads the preliminary daily Kp values at 3-hour intervals from the NOAA
 * daily geophysical data file and stores them in KpDB.
 * <p>
 * Each data line holds the date and eight Kp values. Missing data (-1) is
 * replaced by NaN, and trailing NaN values are removed before storing.
 */

public class LatestPrelKp {

    private static double dataGapValue = -1;

    public static void main(String[] args) {

        String urlStr = "ftp://ftp.sel.noaa.gov/pub/latest/DGD.txt";
        try {
            URL url = new URL(urlStr);
            URLConnection myConn = url.openConnection();
            BufferedReader inputDataFile = new BufferedReader
                    (new InputStreamReader(myConn.getInputStream()));
            String linestr = "";
            // Skip stuff before the data
            for (linestr = inputDataFile.readLine(); !linestr.startsWith("1") && !linestr.startsWith("2"); linestr = inputDataFile.readLine()) {
            }
            Vector kpVctr = new Vector(240);
            for (; linestr != null; linestr = inputDataFile.readLine()) {
                // Get the date
                String dateStr = linestr.substring(0, 4) + "-" +
                        linestr.substring(5, 7) + "-" +
                        linestr.substring(8, 10);
                DateFormat dateformatter =
                        DateFormat.getDateInstance
                                (DateFormat.SHORT, new Locale("sv", "SE"));
                dateformatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = dateformatter.parse(dateStr);
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(dateformatter.getTimeZone());
                // Get all Kp for this date
                for (int i = 0; i < 8; i++) {
                    int hour = 3 * i;
                    cal.setTime(date);
                    cal.add(Calendar.HOUR, hour);
                    // Get the Kp for this time the columns starts on 63 to 64,65 to 66 etc
                    double KpTmp = Double.valueOf(linestr.substring(63 + i * 2, 65 + i * 2).trim()).doubleValue();
                    // Change dataGapValue to NaN, because NaN can be handled by Java.
                    if (KpTmp == dataGapValue) {
                        KpTmp = Double.NaN;
                    }
                    Kp kp02 = new Kp(cal.getTime().getTime(), KpTmp, 2.0);
                    // Add this 3-hour interval to the Vector
                    kpVctr.addElement(kp02);
                } // end 3 hour
            } // end loop
            kpVctr.trimToSize();

            // Remove trailing missing values
            boolean tryAgain = true;
            while (tryAgain) {
                if (Double.isNaN(((Kp) kpVctr.lastElement()).getKp())) {
                    kpVctr.removeElementAt(kpVctr.size() - 1);
                } else {
                    tryAgain = false;
                }
            }

            inputDataFile.close();

            ObjectTimeSeries KpTimeSerie = new ObjectTimeSeries(kpVctr);

            Database dKp = Database.getInstance("KpDB");
            if (dKp.isSet() == false) {
                System.out.println("MetaData for Kp is unavailable \n"
                        + "Will try to create it.");
            }
            dKp.store(KpTimeSerie);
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
