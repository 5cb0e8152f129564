/*
 * Prints the stored metadata of one database named on the command line. The constructor gets the
 * Database instance through getInstance. main then checks isSet and prints the name and
 * description, the start and end times as "yyyy MM dd HH mm ss" in GMT, the continuity flag, the
 * time step in milliseconds, and the field names and types. When the metadata is not set it prints
 * one line saying it is unavailable.
 */
package zalrovio.dbt;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Prints the MetaData information for a specific data set.
 *
 * <p>
 * Usage:<br>
 * java zalrovio.dbt.ShowMetaData <i>dataBaseName</i><br>
 * <i>Note:</i> Remember to set the System property to correct data directory.<br>
 * <i>Note:</i> The database name must agree with the defined names in the zalrovio.dbt package <i>EXACTLY</i>!
 */


public class ShowMetaData {

    Database dbRef;    
    String useThis;
    
    public ShowMetaData(String useThis) {
	this.useThis = useThis;
	dbRef = Database.getInstance(this.useThis, true);
    }

    public static void main(String[] args) {
	if (args.length < 1) {
	    System.out.println("Usage: java zalrovio.saam.ShowMetaData <Db class name>");
	    System.exit(0);
	}

	ShowMetaData dap = new ShowMetaData(args[0]);
	// GMT calendars, so the printed times do not depend on the local time zone.
	Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"), new Locale("sv","SE"));
	Calendar d = Calendar.getInstance(TimeZone.getTimeZone("GMT"), new Locale("sv","SE"));
	if (dap.dbRef.isSet()) {
	c.setTime(dap.dbRef.meta.getStartDate());
	c.clear(Calendar.MILLISECOND);
	d.setTime(dap.dbRef.meta.getEndDate());
	d.clear(Calendar.MILLISECOND);
	NumberFormat doFormat = NumberFormat.getInstance();
	// Pads single digits and leaves larger numbers unchanged: 5 prints as "05". The month gets +1
	// because Calendar.MONTH counts from 0, so January prints as "01".
	doFormat.setMinimumIntegerDigits(2);
	System.out.println("**********   "+dap.dbRef.meta.getName()+" MetaData   **********");
		System.out.println("Name       :      "+dap.dbRef.meta.getName());		
		System.out.println("Description:      "+dap.dbRef.meta.getDescr());
		System.out.println("Start time :      "+c.get(Calendar.YEAR)+" "
		+doFormat.format(c.get(Calendar.MONTH)+1)+" "+doFormat.format(c.get(Calendar.DAY_OF_MONTH))+" "
		+doFormat.format(c.get(Calendar.HOUR_OF_DAY))+" "+doFormat.format(c.get(Calendar.MINUTE))+" "+
		doFormat.format(c.get(Calendar.SECOND)));		
		System.out.println("End time   :      "+d.get(Calendar.YEAR)+" "
		+doFormat.format(d.get(Calendar.MONTH)+1)+" "+doFormat.format(d.get(Calendar.DAY_OF_MONTH))+" "
		+doFormat.format(d.get(Calendar.HOUR_OF_DAY))+" "+doFormat.format(d.get(Calendar.MINUTE))+" "+
		doFormat.format(d.get(Calendar.SECOND)));		
		System.out.println("Continous  :      "+dap.dbRef.meta.getCont());		
		System.out.println("Timestep   :      "+dap.dbRef.meta.getTimeStep()+" (ms)");
	    String[] fieldNames = dap.dbRef.meta.getFieldNames();
	    // A stored MetaData may hold null arrays, so each list is printed only when present.
	    if (fieldNames != null) {
		System.out.print("Fields     :      ");
		for (int i=0;i<fieldNames.length;i++) {
		    System.out.print(fieldNames[i]+" ");
		}
		System.out.println("");
	    }
	    String[] fieldTypes = dap.dbRef.meta.getFieldTypes();
	    if (fieldTypes != null) {
		System.out.print("Types      :      ");
		for (int i=0;i<fieldTypes.length;i++) {
		    System.out.print(fieldTypes[i]+" ");
		}
		System.out.println("");
	    }
	System.out.println("**********   "+dap.dbRef.meta.getName()+" MetaData   **********");
	} else System.out.println("MetaData for "+dap.useThis+" is unavailable");
    }

}
