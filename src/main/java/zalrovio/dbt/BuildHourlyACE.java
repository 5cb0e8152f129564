/*
 * Loads hourly "mag" and "swe" records into the ACEmagHourlyDB and ACEsweHourlyDB databases. It
 * reads two local text files first, then each yearly file named in a remote directory listing.
 * Each build method points the shared streamTokenizer at one source and skips a header if the
 * source is remote. It then loops: the loop's nextToken lands on a record's year, a date reader
 * consumes the time fields, and a data reader consumes the values, turning fill values into NaN.
 * The records are wrapped in ACEmagHourly or ACEsweHourly objects, gathered into an
 * ObjectTimeSeries and stored, and any caught error is printed and that source skipped.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

public class BuildHourlyACE {

   /**
    * Remote directory whose listing getURLList reads; getURLFileName puts it in front of each
    * chosen file name, so it must end with a slash.
    */
   private String urlDir = "ftp://sec.noaa.gov/pub/lists/ace2/";
   /**
    * Each build method replaces this with a tokenizer over its own source, and the private read
    * helpers read from whatever it holds. The helpers therefore only work after a build method has
    * set it, and one instance cannot run two builds at once.
    */
   private StreamTokenizer streamTokenizer;
   /**
    * GMT calendar reused by readLocalDate for every local record; readDate builds its own instead.
    */
   private Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

   /**
    * Returns one entry per line of the directory listing, or no entry when the listing cannot be
    * opened or read.
    */
   public String[] getURLList() {

      BufferedReader urlBuffer = null;
      String lineIn = null;
      String[] urlList = new String[0];
      
      try {
         urlBuffer = getURLBufferedReader(urlDir);
         Vector vector = new Vector(100);
         while((lineIn = urlBuffer.readLine())!= null) {
            vector.addElement(new String(lineIn));
         }
         vector.trimToSize();
         urlList = new String[vector.size()];
         for (int i = 0; i < vector.size(); i++) {
            urlList[i] = new String((String)vector.elementAt(i));
         }
      } catch (MalformedURLException e) {
         System.err.println(e);
      } catch (IOException e) {
         System.err.println(e);
      }
      return urlList;
   }

   /**
    * The stream is opened here, so a malformed address fails with MalformedURLException and an
    * unreachable one with IOException before any parsing starts.
    */
   public BufferedReader getURLBufferedReader(String urlAdr) throws MalformedURLException, IOException {

      InputStream inStream = null;

      URL url = new URL(urlAdr);
      inStream = url.openStream();
      return new BufferedReader(new InputStreamReader(inStream));
   }

   public BufferedReader getBufferedReader(String fileName) throws IOException {

      return new BufferedReader(new FileReader(fileName));
   }

   /**
    * Consumes tokens until it finds a "#" token, then a run of "-" tokens, then a number (the year
    * of the first record), or until the end of the input.
    */
   public void skipHeader() throws IOException {

      boolean readHeader = true;
      final int HASH_TYPE = '#';
      final int DASH_TYPE = '-';

      // With StreamTokenizer's default syntax '#' comes back as its own token, and a '-' not
      // followed by a digit or '.' is also returned alone, so a line of dashes gives a run of '-'
      // tokens.
      while(readHeader && streamTokenizer.nextToken() != StreamTokenizer.TT_EOF) {

         if (streamTokenizer.ttype == HASH_TYPE) {
            streamTokenizer.nextToken();
            if(streamTokenizer.ttype == DASH_TYPE) {
               while (streamTokenizer.ttype == DASH_TYPE) {
                  streamTokenizer.nextToken();
               }
               if (streamTokenizer.ttype == StreamTokenizer.TT_NUMBER) {
                  readHeader = false;
               }
            }
         }        
      }
      // Hands the year token back so the build loop's own nextToken delivers it again for
      // readDate; without this the first record would lose its year and every later field would
      // shift. If the end of input was reached instead, the pushed-back EOF ends the build loop at
      // once.
      streamTokenizer.pushBack();
   }

   /**
    * Each remote record is the four tokens readDate consumes followed by the ten that readMagData
    * consumes; any caught exception is printed and the method returns.
    */
   public void buildOneYearMag(String urlAdr) {

      try {
         System.out.println("Reading URL " + urlAdr);
         streamTokenizer = new StreamTokenizer(getURLBufferedReader(urlAdr));
         System.out.println("Skipping header ...");
         skipHeader();
         System.out.println("Reading mag data ...");
         Vector vector = new Vector(8784);
         Date date;
         double[] data;
         // This nextToken lands on the year of the next record, which readDate then reads from
         // nval.
         while (streamTokenizer.nextToken() != StreamTokenizer.TT_EOF) {
            date = readDate();
            data = readMagData();
            vector.add(new ACEmagHourly(date, data));
         } 
         vector.trimToSize();
         ObjectTimeSeries ots = new ObjectTimeSeries(vector);
         Database.getInstance("ACEmagHourlyDB").store(ots);
      } catch (IllegalTimeSeriesException e) {
         System.err.println(e);
      } catch (MalformedURLException e) {
         System.err.println(e);
      } catch (IOException e ) {
         System.err.println(e);
      }
   }

   /**
    * Same flow as buildOneYearMag, but with readSweData and ACEsweHourly, stored in
    * ACEsweHourlyDB.
    */
   public void buildOneYearSwe(String urlAdr) {

      try {
         System.out.println("Reading URL " + urlAdr);
         streamTokenizer = new StreamTokenizer(getURLBufferedReader(urlAdr));
         System.out.println("Skipping header ...");
         skipHeader();
         System.out.println("Reading swe data ...");
         Vector vector = new Vector(8784);
         Date date;
         double[] data;
         while (streamTokenizer.nextToken() != StreamTokenizer.TT_EOF) {
            date = readDate();
            data = readSweData();
            vector.add(new ACEsweHourly(date, data));
         } 
         vector.trimToSize();
         ObjectTimeSeries ots = new ObjectTimeSeries(vector);
         Database.getInstance("ACEsweHourlyDB").store(ots);
      } catch (IllegalTimeSeriesException e) {
         System.err.println(e);
      } catch (MalformedURLException e) {
         System.err.println(e);
      } catch (IOException e ) {
         System.err.println(e);
      }
   }

   /**
    * The local file has no header: each record is year, day of year and hour followed by four
    * values, and it goes to the same database as the remote mag files.
    */
   public void buildLocalMag() {

      String fileName = "/space/zalrovio/DatabaseSrc/mag.txt";
   
      try {
         streamTokenizer = new StreamTokenizer(getBufferedReader(fileName));
         Vector vector = new Vector(26352);
         Date date;
         double[] data;
         while (streamTokenizer.nextToken() != StreamTokenizer.TT_EOF) {
            date = readLocalDate();
            data = readLocalMagData();
            vector.add(new ACEmagHourly(date, data));
         } 
         vector.trimToSize();
         ObjectTimeSeries ots = new ObjectTimeSeries(vector);
         Database.getInstance("ACEmagHourlyDB").store(ots);
      } catch (IllegalTimeSeriesException e) {
         System.err.println(e);
      } catch (IOException e ) {
         System.err.println(e);
      }
   }

   public void buildLocalSwe() {

      String fileName = "/space/zalrovio/DatabaseSrc/swepam.txt";
 
      try {
         streamTokenizer = new StreamTokenizer(getBufferedReader(fileName));
         Vector vector = new Vector(26352);
         Date date;
         double[] data;
         while (streamTokenizer.nextToken() != StreamTokenizer.TT_EOF) {
            date = readLocalDate();
            data = readLocalSweData();
            vector.add(new ACEsweHourly(date, data));
         } 
         vector.trimToSize();
         ObjectTimeSeries ots = new ObjectTimeSeries(vector);
         Database.getInstance("ACEsweHourlyDB").store(ots);
      } catch (IllegalTimeSeriesException e) {
         System.err.println(e);
      } catch (IOException e ) {
         System.err.println(e);
      }
   }
    
   /**
    * Takes the six characters before pos through the end of the first ".txt" in the line and
    * prefixes urlDir. For a line ending in "abcdef_ace_mag_1h.txt" with pos at the first
    * underscore, the result is urlDir + "abcdef_ace_mag_1h.txt". The line needs ".txt" after the
    * match and at least six characters before it, or substring throws.
    */
   public String getURLFileName(String str, int pos) {
     
      pos -= 6;
      int length = str.indexOf(".txt")+4;

      return(new String(urlDir + str.substring(pos, length)));
   }

   public static void main(String[] args) {

      BuildHourlyACE hourlyACE = new BuildHourlyACE();

      System.out.println("Building from local files.");
      System.out.println("Mag data ...");
      hourlyACE.buildLocalMag();
      System.out.println("Mag data ...");
      hourlyACE.buildLocalSwe();
      System.out.println("Building from remote files.");
      String[] urlList = hourlyACE.getURLList();

      for (int i = 0; i < urlList.length; i++) {
         int pos = 0;
         // The test is > 0, so a match at the very start of a line is ignored; a line holding both
         // markers triggers both builds.
         if ((pos = urlList[i].indexOf("_ace_mag")) > 0) {
            String urlAdr = hourlyACE.getURLFileName(urlList[i], pos);
            System.out.println("Connecting to " + urlAdr);
            hourlyACE.buildOneYearMag(urlAdr);
         }
         pos = 0;
         if ((pos = urlList[i].indexOf("_ace_swepam")) > 0) {
            String urlAdr = hourlyACE.getURLFileName(urlList[i], pos);
            System.out.println("Connecting to " + urlAdr);
            hourlyACE.buildOneYearSwe(urlAdr);
         }
      } 
   }

   /**
    * Expects the tokenizer to sit on the year and consumes the day-of-year and hour tokens.
    * clear() zeroes minutes and seconds so the date falls on the hour: tokens 2001, 32 and 5 give
    * 1 February 2001 05:00 GMT.
    */
   private Date readLocalDate() throws IOException {

      int year, day, hour;

      year = (int) streamTokenizer.nval;
      streamTokenizer.nextToken();
      day = (int) streamTokenizer.nval;
      streamTokenizer.nextToken();
      hour = (int) streamTokenizer.nval;
      calendar.clear();
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.DAY_OF_YEAR, day);
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      return(calendar.getTime());
   }

   /**
    * Reads year, month, day and a time token; integer division of that token by 100 gives the
    * hour, so 1350 becomes 13 and the minutes are dropped. Calendar months start at 0, hence
    * month-1.
    */
   private Date readDate() throws IOException {

      int year, month, day, hour;

      year = (int) streamTokenizer.nval;
      streamTokenizer.nextToken();
      month = (int) streamTokenizer.nval;
      streamTokenizer.nextToken();
      day = (int) streamTokenizer.nval;
      streamTokenizer.nextToken();
      hour = (int) streamTokenizer.nval / 100;
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      calendar.clear();
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.MONTH, month-1);
      calendar.set(Calendar.DAY_OF_MONTH, day);
      calendar.set(Calendar.HOUR_OF_DAY, hour);
      return(calendar.getTime());
   }

   /**
    * After the four date tokens it discards four, keeps four and discards two, so a record is
    * fourteen tokens. The tokenizer is left on the last of them for the build loop to step past.
    * Only values exactly equal to the fill value become NaN.
    */
   private double[] readMagData() throws IOException {

      final double FILL_VALUE = -999.9;
      double[] data = new double[4];
      
      streamTokenizer.nextToken();
      streamTokenizer.nextToken();
      streamTokenizer.nextToken();
      streamTokenizer.nextToken();
      data[0] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[1] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[2] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[3] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      streamTokenizer.nextToken();
      for (int i = 0; i < data.length; i++) {
         if (data[i] == FILL_VALUE) {
            data[i] = Double.NaN;
         }
      }
      return(data);
   }

   /**
    * Discards four tokens, keeps two and discards one more, then consumes tokens through the next
    * numeric one; the fill value here is -9999.9, not -999.9.
    */
   private double[] readSweData() throws IOException {

      final double FILL_VALUE = -9999.9;
      double[] data = new double[2];
      
      streamTokenizer.nextToken();
      streamTokenizer.nextToken();
      streamTokenizer.nextToken();
      streamTokenizer.nextToken();
      data[0] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[1] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      // skip the non-numeric tokens up to the next number
      while(streamTokenizer.nextToken() != StreamTokenizer.TT_NUMBER);
      for (int i = 0; i < data.length; i++) {
         if (data[i] == FILL_VALUE) {
            data[i] = Double.NaN;
         }
      }
      return(data);
   }

   /**
    * The four values follow the local date directly, so a local mag record is seven tokens.
    */
   private double[] readLocalMagData() throws IOException {

      final double FILL_VALUE = -999.9;
      double[] data = new double[4];
      
      streamTokenizer.nextToken();
      data[0] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[1] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[2] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[3] = streamTokenizer.nval;
      for (int i = 0; i < data.length; i++) {
         if (data[i] == FILL_VALUE) {
            data[i] = Double.NaN;
         }
      }
      return(data);
   }

   private double[] readLocalSweData() throws IOException {

      // The local swe file uses -999.9 as its fill value, unlike the -9999.9 in readSweData.
      final double FILL_VALUE = -999.9;
      double[] data = new double[2];
      
      streamTokenizer.nextToken();
      data[0] = streamTokenizer.nval;
      streamTokenizer.nextToken();
      data[1] = streamTokenizer.nval;
      for (int i = 0; i < data.length; i++) {
         if (data[i] == FILL_VALUE) {
            data[i] = Double.NaN;
         }
      }
      return(data);
   }
}
