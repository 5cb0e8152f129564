/*
 * Command-line tool that opens the database whose class name is the first argument. It turns a UTC
 * date and time plus a duration in minutes into start and end Dates, and prints each element the
 * database returns for that span, one per line through toString. The instance only carries the
 * Database reference and its name: main creates it, reads through dbRef, and then closes dbRef
 * whether or not retrieval ran.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 *  DataLook gets data from one of the databases and prints them on screen.
 */
public class DataLook
{
    //Database object reference
    Database dbRef;
    //Name of the Database class to be used
    String useThis;

    /**
     *  Construct and open the database
     */
    public DataLook(String whichDb)
    {
        useThis = whichDb;
        dbRef = Database.getInstance(useThis,true);
    }

    /**
     *  Finds the data that the user is requesting and prints them on screen
     */
    public static void main(String si[])
    {
        Vector res=null;
        int i;
                
        // Fewer than four arguments prints the usage text and exits with status 0 before any
        // database is opened.
        if(si.length<4)
        {
            System.out.println("Usage: java zalrovio.saam.DataLook <Db class name> <yyyy.mm.dd> <hh:mm:ss> <duration> \n"
            +"   duration in minutes");
            System.exit(0);
        }
        
        DataLook ps = new DataLook(si[0]);
        
        // Date and time are joined with one space so they match the pattern yyyy.MM.dd HH:mm:ss
        // applied below.
        String tmp = new String(si[1]+" "+si[2]);
        
        Calendar mt = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
        Calendar st = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));
        Calendar et = Calendar.getInstance(TimeZone.getTimeZone("UTC"), new Locale("sv","SE"));

	DateFormat dbt = DateFormat.getDateTimeInstance();
	dbt.setCalendar(mt);

	mt.set(2000,0,27,0,0,0); mt.clear(Calendar.MILLISECOND);
	
	SimpleDateFormat sdf = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.FULL,
	    DateFormat.FULL, new Locale("sv","SE"));
	// Parsing in UTC makes the given clock time a UTC time, whatever the host's default zone is.
	sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	sdf.applyPattern("yyyy.MM.dd HH:mm:ss");
	ParsePosition pos = new ParsePosition(0);
	mt.setTime(sdf.parse(tmp,pos));
	mt.clear(Calendar.MILLISECOND);

	st.setTime(mt.getTime());
	
	// End is start plus the duration in milliseconds: a duration of 90 gives 90*60*1000 =
	// 5,400,000 ms, an hour and a half later, and a negative duration puts the end before the
	// start.
	et.setTime(new Date(mt.getTime().getTime()+(((new Long(si[3])).longValue())*60*1000)));
	et.clear(Calendar.MILLISECOND);
	
        // Retrieval runs only when isSet reports true; the close below runs in both cases.
        if(ps.dbRef.isSet())
        {
            try
            {
                res = ps.dbRef.retrieve(st.getTime(),et.getTime(),false);
                
                for(i=0;i<res.size();i++)
                {
                    System.out.println((res.elementAt(i)).toString());
                }
            }
            catch(IOException e)
            {
                System.err.println(e);
                e.printStackTrace();
            }
        }
        
        try
        {
            ps.dbRef.close();
        }
        catch(IOException e)
        {
            System.err.println(e);
            e.printStackTrace();
        }
    }//end main()
    
}//end class DataLook
