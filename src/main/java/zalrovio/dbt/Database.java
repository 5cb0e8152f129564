package zalrovio.dbt;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesContinuityException;
import zalrovio.util.TimeSeriesEODException;
import zalrovio.util.TimeSeriesException;
import zalrovio.util.TimeSeriesIndexException;
import zalrovio.util.TimeSeriesSequenceException;

/**
 * Subclasses define the record format through read, write and getDate. Positioning and getLast
 * assume fixed-size records in one random access file, and most public readers restore the
 * caller's file pointer.
 */
public abstract class Database{
    
    protected static String baseDir = "/space/zalrovio/Database/";
    public static String dataDirVar = "zalrovio.data";	//System property
    
    public MetaData meta;
    
    protected double dataGapValue = 0.0;
    protected boolean isSet = false;
    protected RandomAccessFile raf;
    
    /*
     * method to make an instance of a certain database type
     */
    public static Database getInstance(String dbname){
	return getInstance(dbname, false);
    }
    public static Database getInstance(String dbname, boolean readOnly){

	/* Instantiate an object of the specific type.*/
	Database db = null;
	// The system property, if set, replaces the static base directory for this and every later
	// instance. It is concatenated directly, so it must end with a path separator.
	baseDir = System.getProperty(dataDirVar, baseDir);
	/* build the RandomAccessFile encapsulated in the database object.*/
	try{
	    // dbname must be the simple name of a subclass in package zalrovio.dbt with a no-argument
	    // constructor. The same name selects the data file and the meta data.
	    db = (Database)(Class.forName("zalrovio.dbt." + dbname).newInstance());
	    if (readOnly){
		db.raf = new RandomAccessFile(baseDir + dbname + ".data", "r");
	    } else {
		db.raf = new RandomAccessFile(baseDir + dbname + ".data", "rw");
	    }
	}catch(Exception e){
	    e.printStackTrace();
	}

	/* read the meta data or create it.*/
	try{
	    db.meta = new MetaData(dbname);
	    db.isSet = true;
	}catch(IOException ioe){
	    System.err.println(ioe);
	    System.out.println("Here we should handle the situation when no DB exists");
	    // Without stored meta data, isSet stays false, and position() then finds dates by linear
	    // scan instead of by computed offset.
	    db.meta = db.getEmptyMetaData(new Date(),new Date());
	    db.isSet = false;
	}catch(ClassNotFoundException cnfe){
	    System.err.println(cnfe);
	    cnfe.printStackTrace();
	}
	return db;
    }
    
    public void close() throws IOException{
	raf.close();
    }
    
    public boolean isSet(){
	return isSet;
    }
    
    /*
     * Sets the file pointer to the first or the last position.
     * @param  parameter when true move to the first position else move to the last position.
     * @return The position is returned.
     * @throws IoException Error when moving the pointer.
     */
    protected final long position(boolean first) throws IOException{
	long pos = first?0:raf.length();
	raf.seek(pos);
	return pos;
    }
    
    /**
     * Set the file pointer to a DatabaseObject with date the same or after given date.
     * The pointer will be set after the previous DatabaseObject of the one with the wanted date.
     * @param date The date of a DatabaseObject.
     * @param endFound Set true if you want to find the last record in the database.
     * @return The position of the date or previous one.
     * @throws IOException If no such object is after or equal to the date.
     */
    private final long position(Date date, boolean endFound) throws IOException {
	return position(date, endFound, true);
    }
    
    /**
     * Set the file pointer to a DatabaseObject with date the same as the given date.
     * Depending on the boolean variable end the pointer will be set before or after
     * the DatabaseObject with the wanted date.
     * @param date The Date of the object.
     * @param end Set true if you want to find the end of the database.
     * @param previousPosition If true - move to previous position if false move too current position
     * @return The positoin of the date or previous object.
     * @throws IOException If no DatabaseObjects exist af or after date.
     */
    private final long position(Date date, boolean end, boolean previousPosition) throws IOException{
	// Scans for a date leave three offsets: pos1 is the start of the first record not before the
	// date, pos0 is its end, and pos2 is the start of the record just before it (0 if there is
	// none). When the end scan, or the scan without meta data, hits end of file first, pos1 and
	// pos0 are the end of the file.
	long pos2=0L, pos1=0L, pos0=0L, posx=0L, size;
	pos2 = pos1 = pos0 = posx = raf.getFilePointer();
	if(end){
	    raf.seek(0L);
	    pos0 = 0L;
	    pos1 = 0L;
	    pos2 = 0L;
	    try{
		Object temp = read();
		pos0 = raf.getFilePointer();
		while(getDate(temp).before(date)){
		    temp = read();
		    pos2 = posx;
		    posx = pos1;
		    pos1 = pos0;
		    pos0 = raf.getFilePointer();
		}
	    }catch(EOFException eofe){
		pos2 = pos1;
		pos1 = pos0;
	    }
	}else{
	    if(isSet()){
		/* call the range test.*/
		Date end_date, start_date;
		end_date = meta.getEndDate();
		start_date = meta.getStartDate();
		/* if range okay {*/
		if(date.after(end_date)){
		    // Leaves the pointer at end of file before throwing. store(Vector) relies on this to
		    // append records that are newer than the stored range.
		    raf.seek(raf.length());
		    throw new EOFException("Date is after last item in Database");
		}else if(date.before(start_date)){
		    pos0 = 0L;
		    pos1 = 0L;
		    pos2 = 0L;
		}else if(meta.getCont()){
		    long tDiff = date.getTime() - start_date.getTime();
		    long result = tDiff / (meta.getTimeStep());
		    if((tDiff % meta.getTimeStep()) > 0L){
			result = result + 1L;
		    }
		    // record size: (number of fields + 1) values of 8 bytes each
		    size = (meta.getFieldNames().length + 1) * 8L;
		    pos0 = (result+1)*size;
		    pos1 = pos0 - size;
		    pos2 = Math.max(pos1 - size, 0L);
		}else{
		    raf.seek(0L);
		    pos0 = 0L;
		    pos1 = 0L;
		    pos2 = 0L;
		    try{
			Object temp = read();
			pos0 = raf.getFilePointer();
			while(getDate(temp).before(date)){
			    temp = read();
			    pos2 = pos1;
			    pos1 = pos0;
			    pos0 = raf.getFilePointer();
			}
		    }catch(EOFException eofe){

		    }
		}
	    }else{
		raf.seek(0L);
		pos0 = 0L;
		pos1 = 0L;
		pos2 = 0L;
		try{
		    Object temp = read();
		    pos0 = raf.getFilePointer();
		    while(getDate(temp).before(date)){
			temp = read();
			pos2 = pos1;
			pos1 = pos0;
			pos0 = raf.getFilePointer();
		    }
		}catch(EOFException eofe){
		    pos2 = pos1;
		    pos1 = pos0;
		}
	    }
	}
	// Callers choose where reading resumes: true starts one record before the first match, false
	// starts on the match itself. The return value is always the end offset of the match.
	if (previousPosition){
	    raf.seek(pos2);
	}else{
	    raf.seek(pos1);
	}
	return pos0;
    }

    /**
     * Read the first DatabaseObject in the database. The file pointer is restored afterwards.
     * @return The First DatabaseObject in the database.
     * @throws IOException 
     */
    public DatabaseObject getFirst() throws IOException{
	long fp = raf.getFilePointer();
	raf.seek(0L);
	DatabaseObject obj = (DatabaseObject) read();
	raf.seek(fp);
	return obj;
    }

    /**
     * Read the last DatabaseObject in the database. The file pointer is restored afterwards.
     * @return The last DatabaeObject
     */
     public DatabaseObject getLast() throws IOException{
	 long fp = raf.getFilePointer();
	 raf.seek(0L);
	 final long size = ((DatabaseObject)read()).getDataSize();
	 // Assumes every record has the size of the first one. An empty file makes the first read
	 // throw.
	 raf.seek(raf.length()-size);
	 DatabaseObject obj = (DatabaseObject) read();
	 raf.seek(fp);
	 return obj;
     }

    /**
     * Return a TimeSeries with maximum maxSize elements.
     * Elements are being averaged over time specified with MetaData timestep.
     * @param startDate The Date of the earliest element in the resulting TimeSeries.
     * @param endDate The Date of the lates data in the TimeSeries.
     * @param maxSize The maximum number of elements.
     * @return A TimeSeries inclosed by the startDate and the endDate of maximum size maxSize.
     * @throws IOException
     * @throws MetaNotSetException If the database has no MetaData.
     * @throws TimestepException If the database has data gaps.
     * @throws DatabaseException If the database is empty or the TimeSpecs are invalid.
     */
    public TimeSeries getTimeSeries(Date startDate, Date endDate, long maxSize) throws IOException, MetaNotSetException, TimestepException, DatabaseException{
	if(!isSet()){
	    throw new MetaNotSetException("no meta");
	}
	
	if(!meta.getCont()){
	    throw new TimestepException("Not continous data");
	}
	
	// maxSize is compared in the same units as getObjectSize. If the range doesn't fit raw and
	// maxSize is smaller than one object, nGroups is 0 and the step division throws
	// ArithmeticException.
	long dataSize = (getFirst()).getObjectSize();
	int nGroups = (int)(maxSize/dataSize);
	// With a 60000 ms step and object size 24, one day is 1440 steps, or 34560. A maxSize of 2400
	// then gives 100 averaged groups of 864000 ms each.
	if(((endDate.getTime()-startDate.getTime())/meta.getTimeStep())*dataSize <= maxSize){
	    TimeSeries newData = retrieveTS(startDate,endDate,false);
	    newData.setShortDescription(meta.getDescr());
	    newData.setLongDescription(meta.getDescrLong());
	    return newData;
	}
	long step = (endDate.getTime()-startDate.getTime())/nGroups;
	Vector data = new Vector(nGroups);
	Date date0 = new Date(startDate.getTime());
	Date date1 = new Date(startDate.getTime()+step);
	for(int i = 0; i < nGroups; i++){
	    data.addElement(average(retrieve(date0, date1, false)));
	    date0.setTime(date0.getTime()+step);
	    date1.setTime(date1.getTime()+step);
	}
	data.trimToSize();
	TimeSeries newData = new TimeSeries(data);
	newData.setShortDescription(meta.getDescr());
	newData.setLongDescription(meta.getDescrLong());
	return newData;
    }
    
    /**
     * Return a TimeSeries with interval elements. Elements are averaged to make the time
     * resolution of the result equal to interval.
     * @param startDate The Date for which the first element in TimeSeries is returned.
     * @param endDate One grid after date for which the last element will be returned.
     * @param interval The wanted time resolution of the result in milliseconds.
     * @return A TimeSeries with temporal resolution as long as interval. Size depends on endDate startDate and interval.
     */
    public TimeSeries getResampledTimeSeries(Date startDate, Date endDate, long interval) throws IOException, MetaNotSetException, TimestepException, DatabaseException{
	if(!isSet()){
	    throw new MetaNotSetException("no meta");
	}

	if(!meta.getCont()){
	    throw new TimestepException("Not continous data");
	}

	(getFirst()).getObjectSize();
	// Truncates, so any part of the range shorter than one interval is dropped.
	int nGroups = (int)((endDate.getTime()-startDate.getTime())/interval);
	if(nGroups < 1){
	    throw new DatabaseException("Too few data items! 0");
	}
	if (interval == meta.getTimeStep()){
	    TimeSeries newData = retrieveTS(startDate,endDate,false);
	    newData.setShortDescription(meta.getDescr());
	    newData.setLongDescription(meta.getDescrLong());
	    return newData;
	}
	System.out.println("Doing resample, interval:" + interval);
	Vector data = new Vector(nGroups);
	Date date0 = new Date(startDate.getTime());
	Date date1 = new Date(startDate.getTime()+interval);
	for(int i = 0; i < nGroups; i++){
	    data.addElement(average(retrieve(date0, date1, false)));
	    date0.setTime(date0.getTime()+interval);
	    date1.setTime(date1.getTime()+interval);
	}
	TimeSeries newData = new TimeSeries(data);
	newData.setShortDescription(meta.getDescr());
	newData.setLongDescription(meta.getDescrLong());
	return newData;
    }
    
    /**
     * Used to average elements in a vector.
     * @param v Vector containing DatabaseObjects.
     * @return DatabaseObject with average value for each element.
     */
     private DatabaseObject average(Vector v){
	/* read v and add value to a temp vector and then make new DatabaseObject.*/
     	int nFields = meta.getFieldNames().length;
        double [] temp = new double[nFields];
        int [] divisor = new int[nFields];
        // The result is dated at the midpoint between the first and last record. The vector must
        // not be empty, which retrieve guarantees by throwing instead.
        Date date = new Date(((DatabaseObject)v.elementAt(0)).getDate().getTime()+(((DatabaseObject)v.elementAt(v.size()-1)).getDate().getTime()-((DatabaseObject)v.elementAt(0)).getDate().getTime())/2L);
        for(int i = 0; i < v.size(); i++){
            for(int j = 0; j < nFields; j++){
                double value = ((DatabaseObject)v.elementAt(i)).getData(j);
                if(Double.isNaN(value)){
                    temp[j] += 0.0;
                }else{
                    temp[j] += value;
                    divisor[j] ++;
                }
            }
        }
        // NaN values were skipped per field, so a field with no valid value gives 0.0/0, which is
        // NaN.
        for(int i = 0; i < nFields; i++){
            temp[i] = temp[i]/(double)divisor[i];
        }
	String id = meta.getName();
        // The object id is the meta name without its last two characters, the same id importAscii
        // uses.
        return DatabaseObject.getInstance(id.substring(0, id.length()-2),date,temp);
    }

    /**
     *
     * @param v Vector of DatabaseObject s
     * @param interval Time interval for grouping.
     * @return
     * @throws DatabaseException
     */
    private DatabaseObject [] average(Vector v, int interval) throws DatabaseException {
	/* read v and add value to a temp vector and then make new DatabaseObject.*/
     	String id = meta.getName();
     	int nFields = meta.getFieldNames().length;
        double [] temp = new double[nFields];
        int [] divisor = new int[nFields];
	// Each group holds interval/timeStep consecutive records, and it is dated by its middle
	// record. The vector size must be a multiple of that count.
	int nObjects = (int) (interval/meta.getTimeStep());
    	int nNewObjects = v.size()/nObjects;
    	if(v.size()%nObjects != 0){
	    throw new DatabaseException("Not even number of items in vector");
    	}
    	DatabaseObject[] result = new DatabaseObject[nNewObjects];
    	for (int i=0; i<nNewObjects; i++){
    		Date date = ((DatabaseObject)v.elementAt(nObjects/2+i*nObjects)).getDate();
	        for(int j = i*nObjects; j < (i+1)*nObjects; j++){
	            for(int k = 0; k < nFields; k++){
	                double value = ((DatabaseObject)v.elementAt(j)).getData(k);
	                if(Double.isNaN(value)){
	                    temp[k] += 0.0;
	                }else{
	                    temp[k] += value;
	                    divisor[k] ++;
	                }
	            }
	        }
	        for(int j = 0; j < nFields; j++){
	            temp[j] = temp[j]/(double)divisor[j];
	        }
	        result[i] = DatabaseObject.getInstance(id.substring(0, id.length()-2),date,temp);
    	}
    	return result;
    }
    /**
     * Retrieve the Vector encapsulating all DatabaseObjects in the database.
     * @return The Vector with all DatabaseObjects.
     * @throws IOException If the database is not readable or empty.
     */
    public final Vector retrieve() throws IOException{
	// Reads until the first IOException, normally end of file. The pointer is restored, and an
	// empty file rethrows.
	Vector v = new Vector(50);
	long fpStart = raf.getFilePointer();
	raf.seek(0L);
	while(true){
	    try{
		v.addElement(read());
	    }catch(IOException ioex){
		raf.seek(fpStart);
		if(v.size() == 0) throw ioex;
		raf.seek(fpStart);
		v.trimToSize();
		return v;
	    }
	}
    }
    
    /**
     *
     * @param date Start aqnd End date.
     * @return DatabaseObject with date start date
     */
    public final Object retrieve(Date date) throws IOException{
	return retrieve(date, date).elementAt(0);
    }
    
    /**
     * Retrieve the Vector encapsulating the DatabaseObjects with date the same or after startDate and before endDate
     * @param startDate The start Date of the Vector.
     * @param endDate The end Date of the Vector.
     * @return The Vector with all DatabaseObjects startig with startDate and ending with endDate.
     * @throws IOException If the database is not readable and if the dates doesn't exist.
     */
    public final Vector retrieve(Date startDate, Date endDate) throws IOException{
	return retrieve(startDate, endDate, true);
    }
    
    /**
     * Retrieve the Vector encapsulating the DatabaseObjects with date the same or after startDate and before endDate
     * @param startDate The start Date of the Vector.
     * @param endDate The end Date of the Vector.
     * @param includeLastDbo true: last observation included false: last observation NOT included
     * @return The Vector with all DatabaseObjects startig with startDate and ending with endDate.
     * @throws IOException If the database is not readable and if the dates doesn't exist.
     */
    public final Vector retrieve(Date startDate, Date endDate, boolean includeLastDbo) throws IOException{
	Vector v = new Vector(100);
	Object o = null;
	long fpStart = raf.getFilePointer();
	if(startDate.after(endDate)){
	    endDate = startDate;
	}
	//position at the start date, fails if it doesn't exist.
	try{
	    // With includeLastDbo true, reading starts one record before the first record at or after
	    // startDate, so that earlier record is also part of the result.
	    position(startDate, false, includeLastDbo);
	}catch(IOException ioex){
	    raf.seek(fpStart);
	    System.err.println(ioex+" "+startDate+", No such start date.");
	    throw new IOException(ioex+" ,DataNotFoundException");
	}
	try{
	    o = read();
	    // endDate is inclusive. Reading stops at the first record after it, or at end of file,
	    // which returns what was collected so far. The caller's file pointer is restored on every
	    // path, and an empty result is an IOException.
	    while(getDate(o).before(endDate) || getDate(o).equals(endDate))
	    {
		v.addElement(o);
		o = read();
	    }
	}catch(IOException ioex){
	    System.err.println(ioex+" "+startDate+", No such end date.");
	    raf.seek(fpStart);
	    if(v.size() == 0) throw new IOException(ioex+" ,DataNotFoundException");
	    v.trimToSize();
	    return v;
	}
	if(v.size() == 0) throw new IOException("DataNotFoundException");
	raf.seek(fpStart);
	v.trimToSize();
	return v;
    }
    
    public final ObjectTimeSeries retrieveOTS(Date startDate, Date endDate, boolean includeLastDbo) throws IOException,
    																							IllegalTimeSeriesException{
    	return new ObjectTimeSeries(retrieve(startDate, endDate, includeLastDbo));
    }
    
    public final TimeSeries retrieveTS(Date startDate, Date endDate, boolean includeLastDbo) throws IOException{
    	return new TimeSeries(retrieve(startDate, endDate, includeLastDbo), meta.getFieldNames(), meta.getFieldUnits());
    }

	/**
	 * Get a TimeSeries from a database.
	 * Resample to timeStep (if current timeStep is not equal to requested timeStep)
	 * Only taking the average value of a sliding window (equal to timeStep)
	 * The average value is positioned in the center of the time window
	 *
	 * @param startDate
	 * @param endDate
	 * @param includeLastDbo
	 * @param timeStep
	 * @return
	 * @throws IOException
	 */
    public final TimeSeries retrieveTS(Date startDate, Date endDate, boolean includeLastDbo, long timeStep) throws IOException, TimeSeriesException {
	    if (this.meta.getTimeStep() != timeStep) {
		    TimeSeries a = new TimeSeries(retrieve(startDate, endDate, includeLastDbo), meta.getFieldNames(), meta.getFieldUnits());
		    a.resample(timeStep/2,timeStep,-timeStep/2,timeStep/2);
			return a;
	    }
    	return new TimeSeries(retrieve(startDate, endDate, includeLastDbo), meta.getFieldNames(), meta.getFieldUnits());
    }
    
	/**
	 *
	 * @param fieldIndex
	 * @param referenceDateTimes
	 * @param startDateOffset
	 * @param endDateOffset
	 * @return
	 * @throws IOException
	 * @throws TimeSeriesIndexException
	 * @throws IllegalTimeSeriesException
	 */
	public TimeSeries retrieveAVE(int fieldIndex, Date referenceDateTimes[], long startDateOffset, long endDateOffset) throws IOException, TimeSeriesIndexException, IllegalTimeSeriesException {
		Vector v = new Vector(50);
		Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		
		for (int i=0; i<referenceDateTimes.length; i++) {
			calStart.setTime(new Date(referenceDateTimes[i].getTime()+startDateOffset));
			calEnd.setTime(new Date(referenceDateTimes[i].getTime()+endDateOffset));
			
			v.add(retrieveOTS(calStart.getTime(), calEnd.getTime(), false).average());
		}
		v.trimToSize();
		TimeSeries ts = new TimeSeries(v, fieldIndex);
		ts.setShortDescription("SEA field " + fieldIndex + " of " + meta.getDescr());
		return ts;
	}

	/**
	 *
	 * @param fieldIndex
	 * @param referenceDateTimes A Date[] with the reference times (mostly coincided with a nanosat) in UTC.
	 * @param startDateOffset
	 * @param endDateOffset
	 * @param centerTime If true (default) to so that our times initially representing the middle of the averaging period.
	 * @return A TimeSeries.
	 * @throws IOException
	 * @throws TimeSeriesIndexException
	 * @throws IllegalTimeSeriesException
	 */
	public TimeSeries retrieveAVE(int fieldIndex, Date referenceDateTimes[], long startDateOffset, long endDateOffset, boolean centerTime) throws IOException, TimeSeriesIndexException, IllegalTimeSeriesException {
	    if(!centerTime) {
		    return retrieveAVE(fieldIndex,referenceDateTimes,startDateOffset,endDateOffset);
	    }
		Vector v = new Vector(50);
	    Vector refTimes = new Vector(50);	//to represent our centered times.
		Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		Calendar centreCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		TimeSeries ts;
		for (int i=0; i<referenceDateTimes.length; i++) {
			// The calendars only carry the instant: getTime() returns the same millisecond value
			// that was set, whatever the time zone.
			calStart.setTime(new Date(referenceDateTimes[i].getTime()+startDateOffset));
		    calEnd.setTime(new Date(referenceDateTimes[i].getTime()+endDateOffset));
			ts = retrieveTS(calStart.getTime(), calEnd.getTime(), false);
		    // average fills centreCalendar with the window's centre time, and that time becomes
		    // the row's date.
		    v.add(ts.average(centreCalendar,true));	//Returns a row in the trajectory.
		    refTimes.add(centreCalendar.getTime());
        }
		v.trimToSize();
		refTimes.trimToSize();
		//Now we need to make an average in the current data at hand.
		double[][] tsData = new double[v.size()][3];	// We now put stdDevs here.
		int nStats = 3;
		// Each averaged row holds three blocks of nCols values: averages, counts, then standard
		// deviations. With 4 fields a row has 12 values, and field 1 is read at 1, 5 and 9.
		int nCols = Array.getLength(v.elementAt(0))/nStats;
	    if(fieldIndex > nCols-1){throw new TimeSeriesIndexException("field index:"+fieldIndex+" out of bounds");}
		for(int i=0; i<v.size(); i++){
			tsData[i][0] = Array.getDouble(v.elementAt(i), fieldIndex);	//Extracts avergage value
			tsData[i][1] = Array.getDouble(v.elementAt(i), fieldIndex + 1*nCols);	// Extracts num of datapoints in avg value
			tsData[i][2] = Array.getDouble(v.elementAt(i), fieldIndex + 2*nCols);	// Extracts std in avg value
		}
	        Date[] newDate = new Date[refTimes.size()];
		refTimes.copyInto((Object[])newDate);	//sort of casting to an array of dates

        String [] fieldNames = new String[3];
		String[] fieldUnits = new String[3];
        fieldNames[0] = new String("Index " + fieldIndex + " of " + meta.getDescr());
        fieldNames[1] = new String("no. data points");
		fieldNames[2] = new String("standard deviation");
		fieldUnits[0] = new String("double");
        fieldUnits[1] = new String("double");
		fieldUnits[2] = new String("double");
        ts= new TimeSeries (newDate,tsData,fieldNames,fieldUnits);
		ts.setShortDescription("SEA field " + fieldIndex + " of " + meta.getDescr());
		return ts;
	}

	public TimeSeries retrieveSEA(int fieldIndex, Date referenceDateTimes[], long startDateOffset, long endDateOffset, boolean centerTime) throws IOException, TimeSeriesIndexException, IllegalTimeSeriesException {
		Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		Calendar centreCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv", "SE"));
		TimeSeries[]  ts = new TimeSeries[referenceDateTimes.length]; // To hold the arrays of time series with data.
		
		for (int i=0; i<referenceDateTimes.length; i++) {
			calStart.setTime(new Date(referenceDateTimes[i].getTime()+startDateOffset));
		    calEnd.setTime(new Date(referenceDateTimes[i].getTime()+endDateOffset));
			ts[i] = retrieveTS(calStart.getTime(), calEnd.getTime(), false);
        }
		
		// Every series is read with ts[0]'s length, so all windows must yield the same number of
		// samples. An empty referenceDateTimes fails here.
		double[][] tsData = new double[ts[0].getLength()][3];	// We now always have 3 parameters per time for SEA: AVE, NUM, STD

		Date[] newDate = new Date[ts[0].getLength()];
		
		for (int j = 0; j<ts[0].getLength(); j++) {		//j = time
			for (int i = 0; i<ts.length; i++) {							//i = nanosat
				double data = ts[i].getData(j,fieldIndex);
				if (!Double.isNaN(data)) {	//Only if we have valid data
					tsData[j][0] += data;	//Sum of data for each measurement
					tsData[j][1] += 1;		//number of valid data points
					tsData[j][2] += Math.pow(data,2);	// sum of squares for the standard deviation.
				}
			}
		}
		for (int j = 0; j<ts[0].getLength(); j++) {		//j = time
			if (tsData[j][1] < 1) { tsData[j][0]=tsData[j][2]=Double.NaN; }
			else {
				tsData[j][0] /= tsData[j][1];
				// Mean and sample standard deviation from running sums: sqrt((sum of squares -
				// n*mean^2)/(n-1)). Values 2 and 4 give sum 6, n 2, sum of squares 20, mean 3 and
				// deviation sqrt(2), about 1.414. With n 1 this is 0/0, which is NaN.
				tsData[j][2] = Math.sqrt((tsData[j][2]-tsData[j][1]*Math.pow(tsData[j][0],2))/(tsData[j][1]-1));
			}
		}
		
		//Now we construct a regular timing for our average plot which may not be the same as the sampling for one of the contributing satellites.
		long timeDiff = (endDateOffset-startDateOffset)/(ts[0].getLength()-1);
		long lastOffset = startDateOffset;
		//Assumes that all time series contain the same data length.
		for (int j = 0; j<ts[0].getLength(); j++) {
			newDate[j] = new Date(lastOffset);
			lastOffset += timeDiff;
		}
		
        String [] fieldNames = new String[3];
		String[] fieldUnits = new String[3];
        fieldNames[0] = new String("Index " + fieldIndex + " of " + meta.getDescr());
        fieldNames[1] = new String("no. data points");
		fieldNames[2] = new String("standard deviation");
		fieldUnits[0] = new String("AVE");
        fieldUnits[1] = new String("AVE");
		fieldUnits[2] = new String("AVE");
        TimeSeries ts2= new TimeSeries (newDate,tsData,fieldNames,fieldUnits);
		ts2.setShortDescription("SEA field " + fieldIndex + " of " + meta.getDescr());
		return ts2;
	}

    /**
     * Read the DatabaseObject at the current file position.
     * @return The Object read.
     * @throws IOException If the Object doesn't exist.
     */
    public abstract Object read() throws IOException;

    /**
     * Write the data in the object at the current cursor position.
     * @throws IOException If it can't get access to the file.
     */
    public abstract void write(Object dataObject) throws IOException;

    /**
     * Return the Date of the passed DatabaseObject.
     * @param dataObject The Object of which you whant the Date wanted.
     * @return The Date of the Object.
     */
    public abstract Date getDate(Object dataObject);

    /**
     * Gets the most recent Database objects. The definition of "most recent" depends on 
     * Database implementation and could be One (FirstDatabase) or a time span around 
     * the last element (SecondDatabase).
     * @return A Vector with most recent Database objects.
     */
    public abstract Vector getLatestDatabaseObjects();

    protected abstract MetaData setDefaultMeta(Date start_date, Date end_date) throws IOException;

    protected abstract MetaData getEmptyMetaData(Date start_date, Date end_date);

    protected double getDataGapValue(){
        return dataGapValue;
    }

    /* Storage methods
    ****************************************************
    */
    
    /**
     * Takes a Vector of DatabaseObject objects and updates the date ranges (if necessary) 
     * and writes the data to the database. No data checking is performed, vector should
     * consist of a sequence of sequential DatabaseObjects with the same id. 
     * @param v A Vector containing DatabaseObjects to be written to the Database
     */
    public final void store(Vector v){
	try{
	    try{
		//only set if the meta is existing. else error and goto catch.
		long fp = position(((DatabaseObject)v.elementAt(0)).getDate(), false, false);
	    }catch(IOException ioex){
System.err.println(ioex);
ioex.printStackTrace();
System.out.println("This exception could be thrown if we cannot access the file or if we reach end of file. If EOF we can continue to write down our data.");
		raf.seek(raf.length());
	    }
	    for(int i = 0; i < v.size(); i++) write(v.elementAt(i));
	    DatabaseObject f = getFirst();
	    DatabaseObject l = getLast();
	    // Meta data is rebuilt from the first and last records actually in the file after writing.
	    MetaData temp = setDefaultMeta(f.getDate(), l.getDate());
	    // The file is closed here, so this instance can't read or write afterwards.
	    raf.close();
	}catch(IOException ioex){
	    System.err.println(ioex);
	    ioex.printStackTrace();
	}
    }

    /**
     * Takes a ObjectTimeSeries to be inserted in the database as new DatabaseObjects.
     * The method updates the date ranges and checks if data consists of continuous data series etc.
     * @param ots New data to be stored in the database.
     */
    public final void store(ObjectTimeSeries ots){
		/*
		 * getClass() returns the runtime class, so the name taken here is the one of
		 * the concrete database subclass.
		 */
		String classNameDotSeparated = this.getClass().getName();
		// The simple class name of the concrete subclass is the same name getInstance used to load
		// the meta data and the data file.
		int simpleNameStart = classNameDotSeparated.lastIndexOf('.') + 1;
		String classNameGotten = classNameDotSeparated.substring(simpleNameStart);
	
	try{
	    try{
		/*
		 * Here we initiate our instance variable meta from the name of the class.
		 */
		meta = new MetaData(classNameGotten); 
		ots.checkDbValid(meta);
		long fp = position(ots.getDate(0), false, false);
	    }catch(IOException ioex){
		/*
		 * The meta data could not be read: create a new MetaData from the new data.
		 */
		System.err.println(ioex);
		meta = getEmptyMetaData(ots.getDate(0),ots.getDate(ots.getLength()-1));
		ots.checkDbValid(meta);
		// Also reached when position throws EOFException because the new data starts after the
		// stored range.
		long fp2 = position(ots.getDate(0), true, false);
	    }
	}catch(TimeSeriesEODException tsEODe){	//this to avoid problems when temporal different factor larger than one month
	    System.err.println(tsEODe);
	   
	    // 2592000 s is 30 days. Smaller gaps are filled with empty records from the stored end
	    // date up to the new data.
	    if ((ots.getDate(0).getTime() - meta.getEndDate().getTime())/1000 > 2592000 ){
	    	System.out.println("Your input data is too far into the future. No update !");
	    	return;
	    } else {
	    	// fill everything in between with empty data
		    Date tempDate = meta.getEndDate();
	    	try {
		    	System.out.println("Will insert empty data for period:"+ meta.getEndDate()+" to " + ots.getDate(0));
		   		ots = ots.fitToDatabase(meta, tempDate);
		   		ots.checkDbValid(meta);
		    	System.out.println("New data is: "+ ots.getDate(0) +" " + ots.getDate(ots.getLength()-1));
		    	long fp2 = position(ots.getDate(0), false, false);
		    } catch(IllegalTimeSeriesException itse) {System.err.println(itse); itse.printStackTrace(); return;}
		     	catch(IOException ioe) {System.err.println(ioe); ioe.printStackTrace();}
	    }
	}catch(TimeSeriesSequenceException tsect){
	    System.err.println(tsect);
	    return;
	}catch(TimeSeriesContinuityException tscot){
	    System.err.println(tscot);
	    return;
	}catch(IllegalTimeSeriesException itse){
	    System.err.println(itse);
	    return;
	}catch(IOException ioex){
	    System.err.println(ioex);
	    ioex.printStackTrace();
	}catch(ClassNotFoundException cnfe){
	    System.err.println(cnfe);
	    cnfe.printStackTrace();
	}
	try{
	    // Writing starts wherever the file pointer was left by the positioning above.
	    for(int i = 0; i < ots.getLength(); i++) write(ots.getDataObject(i));
	    DatabaseObject f = getFirst();
	    DatabaseObject l = getLast();
	    meta = setDefaultMeta(f.getDate(), l.getDate());
	}catch(IOException ioex){
	    System.err.println(ioex);
	    ioex.printStackTrace();
	}
    }


    /****************************************************
    */

    protected void importAscii(String inputFileNamePath)
    {

        Vector v = new Vector(240);
        String line;
        try
        {
            String id;
            id = meta.getName().substring(0, meta.getName().length()-2);

            double[] data = new double[meta.getFieldNames().length];
            SimpleDateFormat sdf = (SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, new Locale ("sv", "SE"));
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
            Calendar cal = Calendar.getInstance();
            cal.setTimeZone( sdf.getTimeZone() );

            // 200*1024*1024 = 209715200 still fits in an int. For continuous data with an object
            // size of 24 bytes, a chunk holds 8738133 records. Otherwise a chunk holds 100
            // records.
            long vectorSize = 200*1024*1024;	//Size of vector determines read/write to file speed. using 200 MiB
            int nVectorElements = 100;
            if(meta.getCont()){
                long elementSize = (DatabaseObject.getInstance(id, new Date())).getObjectSize();
                nVectorElements = (int)(vectorSize/elementSize);
            }
            int counter = 0;
            BufferedReader dataStream = new BufferedReader(new FileReader(inputFileNamePath));
	    line = "";

		//Skip the first lines
				while (line != null && !line.startsWith("1") && !line.startsWith("2")) {
					line = dataStream.readLine();
				}

				while (line!= null){		// Loop that splits data into chunks to fit memory.
		    while(line != null && counter < nVectorElements)
		    {
		        counter++;
		        //Read dates
		        cal.setTime( sdf.parse(line.substring(0,4)+"."+line.substring(5,7)+"."+line.substring(8,10)+
		                               " "+line.substring(11,13)+":"+line.substring(14,16)+":"+line.substring(17), new ParsePosition( 0 )));

		        //Read data
		        StringTokenizer token = new StringTokenizer(line.substring(20).trim());
		        int i2  = token.countTokens();
		        for(int i = 0; i < i2; i++)
		        {
			    String str = token.nextToken();
			    if (str.equals(new String("NaN"))){data[i] = Double.NaN;}
			    else {data[i] =new Double(str).doubleValue();}
					if(data[i]==dataGapValue){data[i] = Double.NaN;}

		        }
		        for(int i = i2; i < data.length; i++) data[i] = Double.NaN; // no value on this line
		        v.addElement(DatabaseObject.getInstance(id, cal.getTime(), data));

		        line = dataStream.readLine();
		    }
		    v.trimToSize();
       		    //build the TimeSeries and store it.
		    MetaData storedMetaData = null;
       		    // For the first chunk of a new database, the meta data is built from that chunk's
       		    // own date range.
       		    if(!isSet()) meta = getEmptyMetaData(((DatabaseObject)v.elementAt(0)).getDate(), ((DatabaseObject)v.elementAt(v.size()-1)).getDate());

		    ObjectTimeSeries ts = new ObjectTimeSeries(v);
		    ts.checkDbValid(meta);
		    if(!isSet()) System.out.println("MetaData is unavailable \nWill try to create it.");

		    store(ts);

		    // Reloads the meta data by name after the first store, so later chunks are checked
		    // against what was written.
		    if(!isSet()){meta = new MetaData(meta.getName()); isSet = true;}

		    v = new Vector(240);
		    counter = 0;

		    	}
		dataStream.close();
        }
        catch(IOException ioe)
        {
        	System.err.println("IO error: " + ioe);
        } catch(NumberFormatException npe){
        	System.err.println("Number format error: " + npe);
        }catch(IllegalTimeSeriesException itse){
	    System.err.println(itse);
	} catch(ClassNotFoundException cnfe){
		System.err.println(cnfe);
	}
    }
}
