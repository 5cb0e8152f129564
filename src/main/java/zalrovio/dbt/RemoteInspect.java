/*
 * Fetches a time range of records from a remote database server over RMI and prints each record.
 * The constructor looks up the server object, parses the start time as UTC, and sets the end to
 * the start plus a duration in minutes. goGet asks the server for that range, and display prints
 * the toString of each element. main stops early when the lookup failed.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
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

public class RemoteInspect {
 
    private String dbName;
    private DatabaseRMI dbrmi = null;
    private Vector dbList = null;
    
    /**
     * UTC calendars, so the parsed text is not shifted by the local time zone.
     */
    private Calendar sd = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    private Calendar ed = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
    
    public RemoteInspect(String dbName, String hostName, String timeString, String durationString) {
	try {
            // Registry port 2001 and this binding name must match the server. A failed lookup is
            // only printed, leaving dbrmi null, and main then stops.
            dbrmi = (DatabaseRMI) Naming.lookup("//"+hostName+":2001"+"/"+"DatabaseRMIServer");
            dbList=dbrmi.getDatabaseList();
        }catch (RemoteException e) {
            System.err.println(e);
        }catch (NotBoundException e) {
            System.err.println(e);
        }catch (MalformedURLException e) {
            System.err.println(e);
        }
	this.dbName = dbName;
        SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, new Locale("sv","SE"));
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        formatter.applyPattern("yyyy.MM.dd HH:mm:ss");
        // The ParsePosition form returns null instead of throwing when the text does not match the
        // pattern, and setTime then throws NullPointerException.
        Date tdate = formatter.parse(timeString, new ParsePosition(0));
        sd.setTime(tdate);
        sd.clear(Calendar.MILLISECOND);
        // Start 12:00:00 with duration "90" adds 90*60*1000 = 5,400,000 ms, giving an end of
        // 13:30:00. A duration that is not a number throws NumberFormatException.
        ed.setTime(new Date(sd.getTime().getTime()+(new Long(durationString).longValue()*60*1000)));
        ed.clear(Calendar.MILLISECOND);
    }
    
    public ObjectTimeSeries goGet() throws IOException, IllegalTimeSeriesException {
	return dbrmi.retrieveOTS(dbName, sd.getTime(), ed.getTime(), true);
    }
    
    public void display(ObjectTimeSeries ots) {
	for (int i=0;i<ots.getLength();i++) {
            System.out.println(ots.getDataObject(i).toString());
        }
    }
    
    public static void main(String[] args) {
        if (args.length < 5) {
            System.out.println("Usage: java zalrovio.dbt.RemoteInspect <Db class name> <RMIServer> <yyyy.mm.dd> <hh:mm:ss> <duration> \n"+
                               "   duration in minutes");
            System.exit(0);
        }
        String dbName = args[0];
        String hostName = args[1];
	// The date and time arguments are joined with one space to match the pattern "yyyy.MM.dd
	// HH:mm:ss".
	String timeString = new String(args[2]+" "+args[3]);
	String durationString = args[4];
	RemoteInspect ri = new RemoteInspect(dbName, hostName, timeString, durationString);
	// dbrmi stays null when the lookup threw, so there is nothing to query.
	if (ri.dbrmi == null) return;
	try {
	    ObjectTimeSeries ots = ri.goGet();
	    ri.display(ots);
	} catch (IOException e) {System.err.println(e);
	} catch (IllegalTimeSeriesException e) {System.err.println(e);}
    }
    
}
