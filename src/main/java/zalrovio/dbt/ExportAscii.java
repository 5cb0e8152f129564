package zalrovio.dbt;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class ExportAscii {
    
    Database dbRef;
    String useThis;
    /**
     * Constructor, sets the database to use.
     *
     * @param s Database class to be used
     */
    public ExportAscii(String s) {
	useThis = s;
	dbRef = Database.getInstance(useThis, true);
    }

    /**
     * Exports the database contents between two dates to a file.
     *
     * @param st The first date
     * @param et the date that gives the duration for the ExportAscii to return
     * @param outFileName Name of the output file
     */
    public void export(Date st,
		       Date et,
		       String outFileName) throws IOException {
	// FileWriter creates or truncates the file before the meta check, so an empty file is left
	// when no meta is available.
	BufferedWriter bw = new BufferedWriter(new FileWriter(outFileName));
	IOException failure = null;
	if (dbRef.isSet()) {
	    // if a meta exists set the chunkSize to 200MB
	    int maxChunkSize = 200 * 1024 * 1024;
	    // The timeStep we have (1 day - safe value)
	    long mySplitStep = 24*60*60*1000;
	    try {
		// The size in bytes of this db's template object, if continuous
		if (dbRef.meta.getCont()) {
		    // if the DB is continuous the objectSize of the Vector
		    // object can be calculated on the database.
		    mySplitStep = (int)(maxChunkSize/dbRef.getFirst().getObjectSize())*dbRef.meta.getTimeStep();
		}
		Vector output = new Vector(2000);
		Calendar startSplit = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						  new Locale("sv", "SE"));
		Calendar endSplit = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						new Locale("sv", "SE"));
		Calendar startShift = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						new Locale("sv", "SE"));
		Calendar endShift = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						  new Locale("sv", "SE"));
		DateFormat.getDateTimeInstance().setCalendar(startSplit);
		startSplit.setTime(st);
		startSplit.clear(Calendar.MILLISECOND);
		endSplit.setTime(et);
		endSplit.clear(Calendar.MILLISECOND);
		// For the first split, if the st is before the actual start
		// We want the returned vector to start at the startCal of this Db
		if (startSplit.before(dbRef.meta.getStartCalendar())) {
		    startSplit.setTime(dbRef.meta.getStartCalendar().getTime());
		}
		// The first split starts at the start date
		startShift.setTime(startSplit.getTime());
		startShift.clear(Calendar.MILLISECOND);
		// We now want to set the shifting endDate
		endShift.setTime(new Date(startSplit.getTime().getTime()+mySplitStep));
		endShift.clear(Calendar.MILLISECOND);
		// End of initial 
		// Test if we have any values at all to give back
		if (endSplit.before(startShift)) {
		    System.out.println("No data");
		    // The file is left empty, and the database and file are closed before returning.
		    dbRef.close();
		    bw.close();
		    return;
		}
		// For the first split, if the et is after the first split
		// We want the returned vector to only give back until the et
		// We do not have to consider the actual end of this Db, since
		// we want the user to be able to specify a et before actual
		// end if possible.
		if (endSplit.before(endShift)) {
		    endShift.setTime(endSplit.getTime());
		}
		// Traverse All splits until we are inside the last split
		while (endShift.before(endSplit) || endShift.equals(endSplit)) {
		    output = dbRef.retrieve(startShift.getTime(),
				    endShift.getTime(),false);
		    // Just output all that is in the Vector
		    for(int i = 0; i < output.size(); i++) {
			bw.write(output.elementAt(i).toString()+"\n");
		    }
		    // Update the beginning of the retrieving interval
		    startShift.setTime(endShift.getTime());
		    // Make sure we dont send any overlapping Dates
		    startShift.add(Calendar.MILLISECOND,1);
		    // Update the ending of the retrieving interval
		    endShift.setTime(new Date(startShift.getTime().getTime()+mySplitStep));
		}
		// if we havent reached the end date the last iteratione should
		// explicitly set the endSplit to the end Date
		if (startShift.before(endSplit)) {
		    output = dbRef.retrieve(startShift.getTime(),
				    endSplit.getTime(),false);
		    // Just output all that is in the Vector
		    for(int i = 0; i < output.size(); i++) {
			bw.write( output.elementAt(i).toString()+"\n" );
		    }
		}
	    } catch (IOException dbe) {
		System.err.println(dbe);
		dbe.printStackTrace();
		failure = dbe;
	    }
	    
	} else {
	    System.out.println("No meta data available");
	}
	try {
	    // The database is closed whether or not retrieval failed. A retrieval IOException is
	    // logged and thrown once both are closed, leaving the output file with whatever was
	    // written so far.
	    dbRef.close();
	} catch (IOException dbe2) {
	    System.err.println(dbe2);
	    dbe2.printStackTrace();
	}
	bw.close();
	if (failure != null)
	    throw failure;
    }

    /**
     * Just a test mainline on how to use the ExportAscii class.
     *
     * Usage: java zalrovio.dbt.ExportAscii dbClassName yyyy.mm.dd hh:mm:ss duration
     * 
     * @param args DataBase name, start date, start time and duration in minutes
     */
    public static void main(String[] args) {
	// Four arguments are needed: the class name, the date, the time and the duration in minutes.
	if (args.length < 4) {
	    System.out.println("Usage: java zalrovio.dbt.ExportAscii " +
			       "<Db class name> <yyyy.mm.dd> <hh:mm:ss> <duration> \n" +
			       "   duration in minutes");
	    System.exit(0);
	}
	ExportAscii ea = new ExportAscii(args[0]);
	// Uses the same chunking as export(), but the records go to standard output instead of a file.
	if (ea.dbRef.isSet()) {
	    // if a meta exists set the chunkSize to 200MB
	    int maxChunkSize = 200 * 1024 * 1024;
	    // The timeStep we have (1 day - safe value)
	    long mySplitStep = 24*60*60*1000;
	    try {
		// The size in bytes of this db's template object, if continuous
		if (ea.dbRef.meta.getCont()) {
		    // if the DB is continuous the objectSize of the Vector
		    // object can be calculated on the database.
		    mySplitStep = (int)(maxChunkSize/ea.dbRef.getFirst().getObjectSize())*ea.dbRef.meta.getTimeStep();
		}
		Vector output = new Vector(2000);
		String startTime = new String(args[1] + " " + args[2]);
		Calendar startSplit = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						  new Locale("sv", "SE"));
		Calendar endSplit = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						new Locale("sv", "SE"));
		Calendar startShift = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						new Locale("sv", "SE"));
		Calendar endShift = Calendar.getInstance(TimeZone.getTimeZone("UTC"),
						  new Locale("sv", "SE"));
		DateFormat.getDateTimeInstance().setCalendar(startSplit);
		SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.FULL,DateFormat.FULL,new Locale("sv","SE"));
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
		// The start is read as UTC in the form yyyy.MM.dd HH:mm:ss.
		startSplit.setTime(sdf.parse(startTime, new ParsePosition(0)));
		startSplit.clear(Calendar.MILLISECOND);
		// The duration in minutes becomes milliseconds: 90 gives 90 * 60 * 1000 = 5400000. A
		// non-numeric duration throws NumberFormatException, which is not caught here.
		endSplit.setTime(new Date(startSplit.getTime().getTime()+((new Long(args[3])).longValue()*60*1000)));
		endSplit.clear(Calendar.MILLISECOND);
		// For the first split, if the st is before the actual start
		// We want the returned vector to start at the startCal of this Db
		if (startSplit.before(ea.dbRef.meta.getStartCalendar())) {
		    startSplit.setTime(ea.dbRef.meta.getStartCalendar().getTime());
		}
		// The first split starts at the start date
		startShift.setTime(startSplit.getTime());
		startShift.clear(Calendar.MILLISECOND);
		// We now want to set the shifting endDate
		endShift.setTime(new Date(startSplit.getTime().getTime()+mySplitStep));
		endShift.clear(Calendar.MILLISECOND);
		// End of initial 
		// Test if we have any values at all to give back
		if (endSplit.before(startShift)) {
		    System.out.println("No data");
		    System.exit(0);
		}
		// For the first split, if the et is after the first split
		// We want the returned vector to only give back until the et
		// We do not have to consider the actual end of this Db, since
		// we want the user to be able to specify a et before actual
		// end if possible.
		if (endSplit.before(endShift)) {
		    endShift.setTime(endSplit.getTime());
		}
		// Traverse All splits until we are inside the last split
		while (endShift.before(endSplit) || endShift.equals(endSplit)) {
		    output = ea.dbRef.retrieve(startShift.getTime(),
				    endShift.getTime(),false);
		    // Just output all that is in the Vector
		    for(int i = 0; i < output.size(); i++) {
			System.out.println(output.elementAt(i).toString());
		    }
		    // Update the beginning of the retrieving interval
		    startShift.setTime(endShift.getTime());
		    // Make sure we dont send any overlapping Dates
		    startShift.add(Calendar.MILLISECOND,1);
		    // Update the ending of the retrieving interval
		    endShift.setTime(new Date(startShift.getTime().getTime()+mySplitStep));
		}
		// if we havent reached the end date the last iteratione should
		// explicitly set the endSplit to the end Date
		if (startShift.before(endSplit)) {
		    output = ea.dbRef.retrieve(startShift.getTime(),
				    endSplit.getTime(),false);
		    // Just output all that is in the Vector
		    for(int i = 0; i < output.size(); i++) {
			System.out.println( output.elementAt(i).toString() );
		    }
		}
	    } catch (IOException dbe) {
		System.err.println(dbe);
		dbe.printStackTrace();
	    }
	    
	} else {
	    System.out.println("No meta data available");
	}
	try {
	    ea.dbRef.close();
	} catch (IOException dbe2) {
	    System.err.println(dbe2);
	    dbe2.printStackTrace();
	}
    }

}
