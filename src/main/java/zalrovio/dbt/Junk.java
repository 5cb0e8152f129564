/*
 * Opens ACEmagDB through Database.getInstance with a second argument of true and prints its data
 * gap value. It then prints a UTC date, the default contents of new arrays and 2 to the power 4,
 * and closes the database.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class Junk {
  public static void main(String args[]) {
    try {
      Database db = Database.getInstance("ACEmagDB",true);
      System.out.println("DataGapValue:"+db.getDataGapValue());
      Calendar c=Calendar.getInstance(TimeZone.getTimeZone("GMT"),
          new Locale("sv", "SE"));
      // Calendar months are zero-based, so 6 means July.
      c.set(1910,6,3,0,0,0);
      System.out.println("date:"+c.getTime());

      boolean foo[]=new boolean[5];
      int cnt[]=new int[5];

      for(int i=0;i<cnt.length;i++) {
         System.out.println("cnt["+i+"]:"+cnt[i]+" bool:"+foo[i]);
      }

      double val=Math.pow(2,4);
      System.out.println("val:"+val);

      db.close();

    } catch(IOException e) {
      System.err.println(e);
    }
  }
}
