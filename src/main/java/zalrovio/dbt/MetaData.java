/*
 * Describes one data set and stores that description on disk through Java serialization, in a file
 * named after the set with a ".meta" suffix in the base directory. The description holds a name,
 * short and long descriptions, start and end calendars, whether steps are continuous, the step
 * length, and parallel arrays of field names, units and types. The constructor that takes a file
 * name reads the file back and copies the stored values into the new object. The constructors that
 * take values build a name-to-position table and write the file at once. setMetaData fills the
 * same fields without writing, so flush must follow it to save.
 */
package zalrovio.dbt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

public class MetaData implements Serializable {
    
    /**
     * Replaced in the constructor by the system property named by Database.dataDirVar when that
     * property is set. File names are joined to it by plain concatenation, so it must end with a
     * path separator.
     */
    private String baseDir = "/space/zalrovio/Database/";        
    
    /**
     * Transient, so the streams are not saved with the object; each read or save opens a new
     * stream.
     */
    private transient ObjectInputStream in=null;
    private transient ObjectOutputStream out=null;
    
    private String cname=null;
    private String descr=null;
    private String descrLong=null;
    private Calendar startTime;
    private Calendar endTime;
    private boolean cTimeSteps=false;
    private long timeStep=0;
    private String[] fieldNames=null;
    private String[] fieldUnits=null;
    private String[] fieldTypes=null;
    /**
     * Maps each field name to its position in fieldNames; with duplicate names the later position
     * wins, because put replaces the earlier entry.
     */
    private Hashtable selHash=null;
    
    public MetaData() {
	baseDir = System.getProperty(Database.dataDirVar, baseDir);
    }
    
    public MetaData(String fname) throws IOException, ClassNotFoundException {
	this();
	in = new ObjectInputStream(new FileInputStream(baseDir+fname+".meta"));
	MetaData temp = new MetaData();
	try {
	    temp = (MetaData)in.readObject();
	} finally {
	    in.close();
	}
	// A constructor cannot replace itself with the object it has read, so the stored values are
	// copied field by field; baseDir keeps this object's own value.
	cname = temp.cname;
	descr = temp.descr;
	descrLong = temp.descrLong;
	startTime = temp.startTime;
	endTime = temp.endTime;
	cTimeSteps = temp.cTimeSteps;
	timeStep = temp.timeStep;
	fieldNames = temp.fieldNames;
	fieldUnits = temp.fieldUnits;
	fieldTypes = temp.fieldTypes;
	selHash = temp.selHash;
    }
    
    /**
     * Keeps copies of the calendars, which the databases share between their calls.
     * Saves the file as soon as the fields are set. A write error is only printed, and the object
     * is still returned. A null fieldNames throws NullPointerException before anything is written.
     */
    public MetaData(String cname, String descr, String descrLong, Calendar startTime, Calendar endTime, boolean cTimeSteps, long timeStep, String[] fieldNames, String[] fieldUnits, String[] fieldTypes) {
	this();
	this.cname=cname;
	this.descr=descr;
	this.descrLong=descrLong;
	this.startTime=(Calendar)startTime.clone();
	this.endTime=(Calendar)endTime.clone();
	this.cTimeSteps=cTimeSteps;
	this.timeStep=timeStep;
	this.fieldNames=fieldNames;
	this.fieldUnits=fieldUnits;
	this.fieldTypes=fieldTypes;
	// For fieldNames {"F","B"} the table holds F→0 and B→1, so getIndex("B") returns 1.
	this.selHash = new Hashtable(this.fieldNames.length);
	for (int i=0;i<this.fieldNames.length;i++) {
	    this.selHash.put(this.fieldNames[i], new Integer(i));
	}
	// FileOutputStream truncates an existing file of the same name, so earlier metadata for this
	// name is replaced.
	try {
	    out = new ObjectOutputStream(new FileOutputStream(baseDir+cname+".meta"));
	    out.writeObject(this);
	    out.close();
	} catch (IOException e) {System.err.println(e);}
    }
    
    public MetaData(String cname, String descr, String descrLong, Calendar startTime, Calendar endTime, boolean cTimeSteps, String[] fieldNames, String[] fieldUnits, String[] fieldTypes) {
	// Passes -1 as the time step.
	this(cname, descr, descrLong, startTime, endTime, cTimeSteps, -1, fieldNames, fieldUnits, fieldTypes);
    }
    
    public MetaData(MetaData mdat) {
	// Writes a file under mdat's name too. Arrays are shared with mdat, not copied.
	this(mdat.cname, mdat.descr, mdat.descrLong, mdat.startTime, mdat.endTime, mdat.cTimeSteps, mdat.timeStep, mdat.fieldNames, mdat.fieldUnits, mdat.fieldTypes);
    }
    
    public String getName() {
	return cname;
    }
    
    public String getDescr() {
	return descr;
    }
    
    public String getDescrLong() {
	return descrLong;
    }
    
    public Date getStartDate() {
	return startTime.getTime();
    }
    
    /**
     * Returns the internal Calendar itself, so a caller that changes it changes this metadata.
     */
    public Calendar getStartCalendar() {
	return startTime;
    }
    
    public Date getEndDate() {
	return endTime.getTime();
    }
    
    public Calendar getEndCalendar() {
	return endTime;
    }
    
    public boolean getCont() {
	return cTimeSteps;
    }
    
    public long getTimeStep() {
	return timeStep;
    }
    
    public String[] getFieldNames() {
	return fieldNames;
    }
    
    public String[] getFieldUnits() {
	return fieldUnits;
    }
    
    public String[] getFieldTypes() {
	return fieldTypes;
    }
    
    public int getIndex(java.lang.String sel) {
	// A name not in the table makes get return null, and intValue then throws
	// NullPointerException.
	return ((Integer) this.selHash.get(sel)).intValue();
    }
    
    /**
     * Keeps the caller's Calendar itself, unlike the constructors, which clone theirs.
     */
    public void setStartDate(Calendar c) {
	this.startTime=c;
    }
    
    public void setStartDate(Date d) {
	// A fresh UTC calendar keeps the Date's instant; milliseconds are left as given.
	Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
	c.setTime(d);
	this.startTime = c;
    }
    
    public void setEndDate(Calendar c) {
	this.endTime=c;
    }
    
    public void setEndDate(Date d) {
	Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
	c.setTime(d);
	this.endTime = c;
    }
    
    public void setDates(Calendar s, Calendar e) {
	setStartDate(s);
	setEndDate(e);
    }
    
    public void setDates(Date s, Date e) {
	setStartDate(s);
	setEndDate(e);
    }
    
    /**
     * The same assignments as the ten-argument constructor, but nothing is written until flush is
     * called.
     */
    public void setMetaData(String cname, String descr, String descrLong, Calendar startTime, Calendar endTime, boolean cTimeSteps, long timeStep, String[] fieldNames, String[] fieldUnits, String[] fieldTypes) {
	this.cname=cname;
	this.descr=descr;
	this.descrLong=descrLong;
	this.startTime=(Calendar)startTime.clone();
	this.endTime=(Calendar)endTime.clone();
	this.cTimeSteps=cTimeSteps;
	this.timeStep=timeStep;
	this.fieldNames=fieldNames;
	this.fieldUnits=fieldUnits;
	this.fieldTypes=fieldTypes;
	this.selHash = new Hashtable(this.fieldNames.length);
	for (int i=0;i<this.fieldNames.length;i++) {
	    this.selHash.put(this.fieldNames[i], new Integer(i));
	}
    }
    
    public void flush() {
	store();
    }
    
    private void store() {
	// Without a name there is no file to write, so an object from the no-argument constructor is
	// not saved until setMetaData runs.
	if (cname != null) {
	    try {
		out = new ObjectOutputStream(new FileOutputStream(baseDir+this.cname+".meta"));
		out.writeObject(this);
		out.close();
	    } catch (IOException e) {System.err.println(e);}    
	}
    }
    
}
