/*
 * Reads Kp files named by year from one directory, starting at the name that sorts first and
 * moving up one year at a time until a year's file is missing. Each line gives a date and eight
 * two-digit fields, and each field becomes a Kp object three hours after the previous one. A
 * year's objects collect in kpOneYear and are stored in KpDB before the next year is read. Read
 * and parse errors other than a missing file end the program.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

public class BuildKp {

   /**
    * Always ends with a slash, so a file path is kpDir followed by the year.
    */
   private String kpDir;
   private Vector kpOneYear;  // Vector of Kp objects. One element corresponds
                              // to one three-hour value in kp files.

   private Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

   public BuildKp(String dir) {
      if (dir.endsWith("/")) { 
         kpDir = new String(dir);
      } else {
         kpDir = new String(dir + "/");
      }
   }

   public void run() {
      int yearFirst;
      System.out.println("Using directory " + kpDir);
      yearFirst = getFirstYear();
      System.out.println("Will read year " + yearFirst + " ...");
      // Post-increment reads yearFirst and then advances it, hence yearFirst-1 in the message; the
      // loop stops at the first year whose file is missing, so years after a gap are not read.
      while(readOneYearOfData(yearFirst++)) {
         System.out.println("Reading and storing year " + (yearFirst-1));
         storeOneYearData();
      }
   }

   public int getFirstYear() {
      int year = 0;
      try {
      // Names sort as strings and the first one must parse as an integer; a null listing or a
      // non-numeric first name prints and exits.
      String[] names = new File(kpDir).list();
      Arrays.sort(names);
      year = Integer.parseInt(names[0]);
      } catch (SecurityException e) {
         System.err.println(e);
         System.exit(0);
      } catch (NullPointerException e) {
         System.err.println(e);
         System.exit(0);
      } catch (NumberFormatException e) {
         System.err.println(e);
         System.exit(0);
      } 
      return(year);
   }

   public boolean readOneYearOfData(int year) {
      boolean readData = true;
      BufferedReader buf = null;
      String lineFromFile = null;
      kpOneYear = new Vector(366*8);
   
      String fileName = new String(kpDir + year);
      System.out.println("Reading file " + fileName + " ...");
      try {
         buf = new BufferedReader(new FileReader(fileName));
         while ( (lineFromFile = buf.readLine()) != null ) {
            parseKpData(lineFromFile);   
         }
         buf.close();
         kpOneYear.trimToSize();
      } catch (FileNotFoundException e) {
         // Only a missing file returns false, and that is what ends run.
         readData = false;
      } catch (IOException e) {
         System.err.println(e);
         System.exit(0);
      }
      return(readData);
   }

   public void parseKpData(String lineFromFile) {
      int month, day;
      double valueDouble;
      Kp kp;

      cal.clear();
      try {
         int year;
         int twoDigitYear = Integer.parseInt(lineFromFile.substring(0, 2));
         // Two-digit years below 32 fall in the 2000s: "05" gives 2005, "95" gives 1995.
         if (twoDigitYear < 32) {
            year = twoDigitYear + 2000;
         } else {
            year = twoDigitYear + 1900;
         }
         month = Integer.parseInt(lineFromFile.substring(2, 4).trim())-1;
         day = Integer.parseInt(lineFromFile.substring(4, 6).trim());
         cal.set(Calendar.YEAR, year);
         cal.set(Calendar.MONTH, month);
         cal.set(Calendar.DATE, day);
         for (int i = 0; i < 8; i++) {
            cal.set(Calendar.HOUR_OF_DAY, 3*i);
            // Field i spans columns 12+2i to 14+2i, so the eight fields cover columns 12 through
            // 27 at hours 0, 3, ..., 21. Each value is divided by 10, so "37" gives 3.7. A line
            // shorter than 28 characters throws StringIndexOutOfBoundsException, which is not
            // caught.
            valueDouble = Double.parseDouble(lineFromFile.substring(12+2*i, 14+2*i));
            kp = new Kp(cal.getTime(), valueDouble/10);
            kpOneYear.add(kp);
         }
      } catch (NumberFormatException e) {
         System.err.println(e);
         System.err.println(lineFromFile);
         System.exit(0);
      }   
   }

   /**
    * The database is fetched, written and closed once per year.
    */
   public void storeOneYearData() {
      Database db = Database.getInstance("KpDB");
      db.store(kpOneYear);
      try {
         db.close();
      } catch (IOException e) {
         System.err.println(e);
         System.exit(0);
      }
      
   }

   public static void main(String[] args) {
      if (args.length != 1) {
         System.err.println("Usage: BuildKp <Kp directory>");
         System.exit(0);
      }
      BuildKp buildKp = new BuildKp(args[0]);
      buildKp.run();
   }
}
