/*
 * Reads Kp records from standard input, turns each line into a Kp object with a UTC timestamp and
 * stores the whole series in the KpDB database. Leading lines are skipped until one starts with
 * '1' or '2'. Each record line then gives its date and time in fixed columns and its value from
 * column 20 on. The collected Vector is wrapped in an ObjectTimeSeries and handed to
 * Database.store.
 */
package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;

/**
 * Title:        ImportKp
 * Description:
 * This class reads Kp data from standard input and stores it in the KpDB
 * database.
 *
 * Note: You need to have zalrovio.util.ObjectTimeSeries and
 * zalrovio.util.IllegalTimeSeriesException, as those classes contain vital methods.
 *
 * @see        Kp
 */
public class ImportKp {
/**
 * An input value equal to -1 marks a data gap and is stored as NaN.
 */
private static double dataGapValue=-1;

/**
 * Reads Kp records from standard input and stores them in KpDB.
 */
  public static void main(String[] args) {

    // Check the argument list
    if( args.length>0 ) {
      System.out.println(
      "Usage: java zalrovio.saam.ImportKp <stdinput>");
      System.exit(0);
    }
    try {
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      String d1;
      String line = in.readLine();

      // first we remove the labels etc
      while( line != null && !line.startsWith("1") && !line.startsWith("2") ) line = in.readLine();
      // Input with no line starting with '1' or '2' ends here, so nothing is stored and no
      // database is opened.
      if( line == null ) return;

      Vector v = new Vector(240);
      do {
        // Columns 4, 7, 10, 13 and 16 are separators and are replaced, e.g. "2003 05 17 03 00 00
        // 3.33" becomes "2003.05.17 03:00:00 3.33"; parsing with a ParsePosition stops after the
        // seconds, so the trailing value is ignored.
        d1=new String(line.substring(0,4)+"."+
                      line.substring(5,7)+"."+
                      line.substring(8,10)+" "+
                      line.substring(11,13)+":"+
                      line.substring(14,16)+":"+
                      line.substring(17)
                );

        SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.DEFAULT,DateFormat.DEFAULT,new Locale("sv","SE"));
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
        Date d = sdf.parse(d1,new ParsePosition(0));
        Calendar tstamp = Calendar.getInstance();
        tstamp.setTimeZone( sdf.getTimeZone() );
        tstamp.setTime(d);
          // For the example line, columns 20 onward give "3.33"; any text other than "NaN" that is
          // not a number throws NumberFormatException, which the handler below reports.
          d1=line.substring(20).trim();
          double d2;
          if(d1.equals(new String("NaN"))) d2=Double.NaN;
          else d2=Double.valueOf(d1).doubleValue();
          if(d2 == dataGapValue) d2=Double.NaN;
          // This constructor sets status to 1.0.
          v.addElement(new Kp(tstamp.getTime().getTime(),d2));
	} while( (line=in.readLine())!=null);
      v.trimToSize();
      in.close();

      ObjectTimeSeries sts= null;
      sts= new ObjectTimeSeries(v);

      Database db=null;
      db= Database.getInstance("KpDB");
      // A missing MetaData only prints a note; store is still called.
      if( !db.isSet() ) System.out.println("MetaData for Kp is unavailable \n"+
        "Will try to create it.");
      db.store(sts);
    } catch( IOException e ) {
      System.err.println("IO error: "+e);
    } catch( NumberFormatException e) {
      System.err.println("Number format error: "+e);
    } catch( IllegalTimeSeriesException e) {
      System.err.println(e);
    }
  }
}
