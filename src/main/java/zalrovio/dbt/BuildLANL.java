/*
 * Starts from a date given as year, month and day arguments and reads one daily text file per
 * date. It averages selected columns by hour into 24 LANL1990_095 objects, stores them as an
 * ObjectTimeSeries in LANL1990_095DB, then moves to the next day. cal is the shared cursor:
 * setDate fixes it, getFileName builds the path from it, hourlyAverages stamps each hour with it
 * and addOneDay advances it. The run stops only when the file for 1 January or 1 July is missing.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class BuildLANL {

   /**
    * hourlyAverages takes the hour from column index 0 and averages the columns named by the other
    * ten entries, which are 1-based, so 12 means index 11.
    */
   private int[] fields = { 1, 2, 3, 4, 7, 12, 20, 29, 36, 42, 49};

   private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
   private LANLOneDay lanlOneDay;
   /**
    * Holds the current day's 24 hourly objects; cleared at the start of each hourlyAverages so
    * each store sees one day only.
    */
   private Vector lanlVector = new Vector(24);

   public BuildLANL() {
      cal.clear();
   }

   /**
    * Parsing stops at the first non-numeric argument, leaving it and later fields at 0, and the
    * run goes on; fewer than three arguments prints usage and exits.
    */
   private void setDate(String[] arg) {
      int year = 0;
      int month = 0;
      int day = 0;
      try {
      year = Integer.parseInt(arg[0]);
      month = Integer.parseInt(arg[1]);
      day = Integer.parseInt(arg[2]);
      } catch (NumberFormatException e) {
         System.err.println(e);
      } catch (ArrayIndexOutOfBoundsException e ) {
         System.err.println(e);
         System.err.println("Three arguments must be given:");
         System.err.println("   BuildLANL <year> <month> <date>");
         System.exit(0);
      }
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month-1);
      cal.set(Calendar.DAY_OF_MONTH, day);
   }

   private void readOneDayData() throws FileNotFoundException, IOException {

      System.out.println("Reading " + getFileName() + "  ...");
      lanlOneDay = new LANLOneDay(getFileName());
      lanlOneDay.skipHeader();
      lanlOneDay.readData();

   }

   private void hourlyAverages() {
      double[][] avHour = new double[24][fields.length-1];
      int[][] nHour = new int[24][fields.length-1];
      lanlVector.clear();

      for (int i = 0; i < lanlOneDay.data.length; i++) {
         // The hour is column 0 truncated to an int and must lie in 0 to 23, or indexing avHour
         // throws.
         int hour = (int)lanlOneDay.data[i][0];
         for (int j = 0; j < fields.length-1; j++) {
            // Values of -999 or below count as missing and are left out of both sum and count.
            if (lanlOneDay.data[i][fields[j+1]-1] > -999.) {
               avHour[hour][j] += lanlOneDay.data[i][fields[j+1]-1];
               nHour[hour][j]++;
            }
         }
      }

      for (int i = 0; i < avHour.length; i++) {
         for (int j = 0; j < avHour[i].length; j++) {
            if (nHour[i][j] > 0) {
               // Two valid values 2.0 and 4.0 in one hour give 3.0; an hour with none gets NaN.
               avHour[i][j] /= (double)nHour[i][j];
            } else {
               avHour[i][j] = Double.NaN;
            }
         }
         cal.set(Calendar.HOUR_OF_DAY, i);
         LANL1990_095 lanl = new LANL1990_095(cal.getTime(), avHour[i]);
         lanlVector.add(lanl);
      }
   }

   private void store() throws IllegalTimeSeriesException {
      ObjectTimeSeries ots = new ObjectTimeSeries(lanlVector);
      Database.getInstance("LANL1990_095DB").store(ots);
   }

   private void addOneDay() {
      cal.add(Calendar.DATE, 1);
   }

   private String getFileName() {
      StringBuffer fileName = new StringBuffer("/cdrom/cdrom0/");
      // The year is offset from 1900 and each part zero-padded to two digits, so 3 July 1996 gives
      // "960703"; from 2000 on the year part has three digits, e.g. 2001 gives "101".
      int year = cal.get(Calendar.YEAR)-1900;
      int month = cal.get(Calendar.MONTH)+1;
      int day = cal.get(Calendar.DATE);
      if (year < 10) {
         fileName.append("0" + year);
      } else {
         fileName.append(year);
      } if (month < 10) {
         fileName.append("0" + month);
      } else {
         fileName.append(month);
      } if (day < 10) {
         fileName.append("0" + day);
      } else {
         fileName.append(day);
      }
      fileName.append("_1990-095.fluxmerge");
      return(fileName.toString());
   }

   public String toString() {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < lanlVector.size(); i++) {
         LANL1990_095 lanl = (LANL1990_095)lanlVector.elementAt(i);
         sb.append(lanl.getDate() + " : ");
         for (int j = 0; j < lanl.getNumberOfDataIndexes(); j++) {
            sb.append(lanl.getData(j) + " ");
         }
         sb.append("\n");
      }
      return(sb.toString());
   }

   /**
    * True on 1 January or 1 July (MONTH 0 or 6); main checks it for the date whose file was
    * missing, before advancing.
    */
   public boolean endCD() {
      return((cal.get(Calendar.MONTH) == 0 & 
              cal.get(Calendar.DATE) == 1)
            |
             (cal.get(Calendar.MONTH) == 6 &
              cal.get(Calendar.DATE) == 1));
   }

   /**
    * Holds one open file and, after readData, its rows as data[row][column]; skipHeader must run
    * first so the single header line is not parsed as numbers.
    */
   class LANLOneDay {
      int maxFields = 117;
      BufferedReader buf;
      double[][] data;

      LANLOneDay (String fileName) throws FileNotFoundException {
         buf = new BufferedReader(new FileReader(fileName));
      }

      void skipHeader() throws IOException {
         buf.readLine();
      }

      /**
       * Each line must hold exactly maxFields numbers. More throw ArrayIndexOutOfBoundsException
       * when filling dataRow, and fewer leave null entries that throw NullPointerException in the
       * copy below. A non-number throws NumberFormatException.
       */
      void readData() throws IOException, NumberFormatException {

         Vector vectorData = new Vector(1440);
         String lineIn;

         while((lineIn = buf.readLine())!= null) {

            Double[] dataRow = new Double[maxFields];
            StringTokenizer strToke = new StringTokenizer(lineIn);
            int count = 0;

            while(strToke.hasMoreTokens()) {
               String token = strToke.nextToken();
               dataRow[count++] = new Double(token);
            }
            vectorData.add(dataRow);
         }

         vectorData.trimToSize();
         data = new double[vectorData.size()][maxFields];

         for (int i = 0; i < data.length; i++) {
            Double[] temp = null;
            temp = (Double[]) vectorData.elementAt(i);
            for (int j = 0; j < maxFields; j++) {
               data[i][j] = temp[j].doubleValue();
            }
         }
      }

      public String toString() {
         StringBuffer sb = new StringBuffer();
         for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
               sb.append(data[i][j] + " ");
            }
            sb.append("\n");
         }
         return(sb.toString());
      }
   }

   public static void main(String[] arg) {
      BuildLANL buildLANL = new BuildLANL();

      boolean finished = false;

      buildLANL.setDate(arg);

      // Each pass handles one date and advances it in every caught case, and other caught
      // exceptions just skip the day. Runtime exceptions from parsing are not caught and stop the
      // program.
      while(!finished) {
         try {
            buildLANL.readOneDayData();
            buildLANL.hourlyAverages();
            buildLANL.store();
            buildLANL.addOneDay();
         } catch (IllegalTimeSeriesException e) {
            System.err.println(e);
            buildLANL.addOneDay();
         } catch (FileNotFoundException e) {
            System.out.println(e.getMessage());
            if (buildLANL.endCD()) {
               finished = true;
            }
            buildLANL.addOneDay();
         } catch (IOException e) {
            System.err.println(e);
            buildLANL.addOneDay();
         }
      }
    }
}
