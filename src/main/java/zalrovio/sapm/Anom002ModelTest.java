/*
 * Runs Anom002Model once over a fixed one-year span and prints each output value with its GMT
 * year, month and day. The calls must come in this order: readTimeSeries fills the input that run
 * feeds to the network, and getOutput needs both.
 */
package zalrovio.sapm;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import zalrovio.util.TimeSeries;

/**
 * Test class for Anom002Model.
 *
 * @see zalrovio.sapm.Anom002Model
 *
 */
public class Anom002ModelTest {

  /**
   *  Test method.
   */
  public static void main(String[] args) throws IOException {
    System.out.println("Creating model ...");
    Anom002Model model = new Anom002Model();
    System.out.println(model);

    System.out.println("Reading input data ...");
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    // Clearing drops the current time that getInstance sets, so minutes, seconds and milliseconds
    // are zero.
    cal.clear();
    cal.set(Calendar.YEAR, 1990);
    cal.set(Calendar.MONTH, 0);
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    Date start = cal.getTime();
    cal.set(Calendar.MONTH, 11);
    cal.set(Calendar.DAY_OF_MONTH, 31);
    cal.set(Calendar.HOUR_OF_DAY, 21);
    Date end = cal.getTime();
    model.readTimeSeries(start,end);

    System.out.println("Run ...");
    model.run();

    System.out.println("Get output ...");
    TimeSeries output = model.getOutput();

    for(int i = 0; i < output.getLength(); i++) {
      // Calendar months count from zero, hence the +1 when printing.
      cal.setTime(output.getDate(i));
      System.out.println(cal.get(Calendar.YEAR) + " " +
      (cal.get(Calendar.MONTH)+1) + " " + cal.get(Calendar.DATE) + " " + 
      output.getData(i,0));
    }

  }

}
