/*
 * Reads eight days of particle data from GOES08partDB up to a stop time, then builds a fluence
 * series from column 7, each value the mean of a 288-sample window times 86400. The constructor
 * runs the read before calcFluence, which needs flux filled. One static GMT Calendar is shared by
 * all instances and main, and each use starts with setTime.
 */
package zalrovio.sapm;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.dbt.Database;
import zalrovio.util.TimeSeries;

/**
 * ElFluence is a class that generates latest electron fluence estimations.
 *
 * @see zalrovio.dbt.Database
 * @see zalrovio.dbt.GOES08partDB
 * @see zalrovio.util.TimeSeries
 *
 */
public class ElFluence {

  private TimeSeries flux;
  private TimeSeries fluence;
  private static Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

  public ElFluence() throws IOException {
    this(new Date());
  }

  public ElFluence(Date stopTime) throws IOException {
    getLatest8Days(stopTime);
    calcFluence();
  }

  private void getLatest8Days(Date stopTime) throws IOException {
    // The start is eight calendar days before stopTime, moved to 00:10:00.000 GMT on that day; the
    // end stays at stopTime.
    cal.setTime(stopTime);
    cal.add(Calendar.DATE, -8);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 10);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    Date startTime = cal.getTime();
    Database db = Database.getInstance("GOES08partDB");
    try {
      flux = db.retrieveTS(startTime, stopTime, true);
    } catch (IOException e) {
      System.err.println(e);
      throw e;
    }
  }

  private void calcFluence() {
    Vector time = new Vector(168);
    Vector data = new Vector(168);
    // first becomes the earliest index whose date is at least 24 hours after the first sample;
    // windows are taken only while their end index is at or after it.
    cal.setTime(flux.getDate(0));
    cal.add(Calendar.HOUR_OF_DAY, 24);
    long limitLong = cal.getTime().getTime();
    int first = 0;
    cal.setTime(flux.getDate(first));
    while (cal.getTime().getTime() < limitLong) {
      first += 1;
      cal.setTime(flux.getDate(first));
    }
    /* Sum over windows of 288 samples, stepping back 12 samples at a time from the end. */
    for (int i = flux.getLength(); i >= first; i -= 12) {
      double sum = 0;
      int n = 0;
      // NaN samples are skipped, so the value is the mean of the valid ones times 86400: 144 valid
      // values summing to 720 give 5 × 86400 = 432000, and a window with no valid value stays NaN.
      for (int j = i - 288; j < i; j++) {
        if (!Double.isNaN(flux.getData(j, 7))) {
          n += 1;
          sum += flux.getData(j, 7);
        }
      }
      double val = Double.NaN;
      if (n > 0) {
        val = sum * (86400.0 / n);
      }
      data.addElement(new Double(val));
      time.addElement(new Date(flux.getDate(i - 1).getTime()));
    }
    time.trimToSize();
    data.trimToSize();
    // The vectors were filled newest first, so they are copied in reverse to get ascending dates.
    Date[] date = new Date[time.size()];
    double[] d = new double[date.length];
    for (int i = 0; i < date.length; i++) {
      Date dateI = (Date) time.elementAt(date.length - 1 - i);
      Double dataI = (Double) data.elementAt(date.length - 1 - i);
      date[i] = new Date(dateI.getTime());
      d[i] = dataI.doubleValue();
    }
    fluence = new TimeSeries(date, d);
  }

  public TimeSeries getFluence() {
    return fluence;
  }

  public static void main(String[] args) throws IOException {
    cal.setTime(new Date());
    cal.add(Calendar.DATE, -1);
    cal.set(Calendar.HOUR_OF_DAY, 16);
    cal.set(Calendar.MINUTE, 55);
    ElFluence elFluence = new ElFluence(cal.getTime());
    TimeSeries fluence = elFluence.getFluence();
    for (int i = 0; i < fluence.getLength(); i++) {
      System.out.println(fluence.getDate(i) + " " + fluence.getData(i, 0));
    }
  }

}
