package zalrovio.dbt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * Runtime classes which are used with the Database class for simplifying the instance creating
 * of the inherited classes. Further they enforce inheriting classes to keep time (Date) and
 * some data (double[]).
 */
public abstract class DatabaseObject
{
    /**
     * Returns an instance of DatabaseObject with the associated timestamp set (Date).
     */
    public static DatabaseObject getInstance(String className, Date date)
    {
        DatabaseObject ret = null;

        try
        {
            ret = (DatabaseObject)(Class.forName("zalrovio.dbt."+className).getConstructor(
            Class.forName("java.util.Date")).newInstance(date));
        }
	catch(Exception e)
	{
	    e.printStackTrace();
	}

        return ret;
    }

    /**
     * Returns an instance of DatabaseObject with the associated timestamp (Date) and associated
     * data (double[]) set.
     */
    public static DatabaseObject getInstance(String className, Date date, double[] data)
    {
        DatabaseObject ret = null;

        try
        {
            ret = (DatabaseObject)(Class.forName("zalrovio.dbt."+className).getConstructor(
            Class.forName("java.util.Date"), data.getClass()).newInstance(date, data));
        }
	catch(Exception e)
	{
	    e.printStackTrace();
	}

        return ret;
    }
   
    public abstract int getNumberOfDataIndexes();
    
    public abstract double getData(int index);
    
    public abstract Date getDate();
    
    public abstract long getDataSize() throws IOException;

    public long getObjectSize() throws IOException
    {
	ByteArrayOutputStream out;
	ObjectOutputStream oo;

	out = new ByteArrayOutputStream();
	oo = new ObjectOutputStream(out);
	oo.writeObject(this);
	oo.flush();
	return out.size();	
    }
}
