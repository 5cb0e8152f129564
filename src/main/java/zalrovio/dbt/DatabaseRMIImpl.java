/*
 * Server side of DatabaseRMI. Each of the four data calls opens the named Database with
 * getInstance, runs one retrieval and closes the database in a finally block, so a failing read
 * still closes it before the exception reaches the client. The list call goes to DatabaseItems,
 * metadata is built per request, and parameter, fluence and model calls construct fresh objects.
 * main installs a security manager if none is set and binds one instance as DatabaseRMIServer in
 * the registry on local port 2001, the name and port the applet looks up.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.rmi.Naming;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Vector;

import zalrovio.network.NetworkParam;
import zalrovio.network.NormParam;
import zalrovio.sapm.Anom002Model;
import zalrovio.sapm.ElFluence;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

public class DatabaseRMIImpl
    extends UnicastRemoteObject
    implements DatabaseRMI
{
    /**
     * Calling the UnicastRemoteObject constructor exports this object, which is why construction
     * can throw RemoteException.
     */
    public DatabaseRMIImpl()
	throws RemoteException
    {
	super();
    }

    /**
     * Returns a list of names with available databases on server.
     */
    public Vector getDatabaseList()
    {
	return (DatabaseItems.list());
    }
    
    /**
     * Retrives and returns information about objects for the given name.
     */
    public MetaData getMetaData(String name)
    {
	// On IOException or ClassNotFoundException the error is logged and null is returned, so a
	// remote caller receives null rather than an exception.
	MetaData meta=null;
	try
        {
	    meta = new MetaData(name);
	}
	catch(IOException e)
        {
	    System.err.println(e);
	    e.printStackTrace();
            System.out.println("Here we should handle the situation when no DB exists");
		}
        catch(java.lang.ClassNotFoundException ce)
        {
            System.err.println(ce);
            ce.printStackTrace();
        }
	    
	    return meta;
    }

    public Vector getData(String name, Date startTime, Date endTime) throws IOException
    {
        Database db = null;
        Vector v = null;
        	
	db = Database.getInstance(name,true);

	try {
	    v = db.retrieve(startTime,endTime,false);
	} finally {
	    db.close();
	}
		
	return v;
    }

    /**
     * Returns time series with the calculated values.
     * @param name The name of the database to read from.
     * @param startTime The start time.
     * @param endTime The end time.
     * @return The calculated values for the specified time frame.
     */
    public TimeSeries getTimeSeries(String name, Date startTime, Date endTime) throws IOException
    {
	Database db = Database.getInstance(name,true);
	
        TimeSeries ts = null;
	try {
	    ts = db.retrieveTS(startTime,endTime,false);
	} finally {
	    db.close();
	}
           
	return ts;
    }

    public ObjectTimeSeries retrieveOTS(String className, Date startTime, Date endTime,
	boolean includeLastDbo) throws IOException, IllegalTimeSeriesException
    {
        Database db = Database.getInstance(className,true);

        ObjectTimeSeries ots = null;
	try {
	    ots = db.retrieveOTS(startTime,endTime,includeLastDbo);
	} finally {
	    db.close();
	}
           
	return ots;
    }
	

    public TimeSeries retrieveSEA(String className, int fieldIndex, Date[] dts, long startDateOffset,
	long endDateOffset, boolean centerTime) throws IOException, TimeSeriesIndexException,
	IllegalTimeSeriesException
    {
	Database db = Database.getInstance(className,true);

        TimeSeries ts = null;
	try {
	    ts = db.retrieveSEA(fieldIndex,dts,startDateOffset,endDateOffset,centerTime);
	} finally {
	    db.close();
	}
           
	return ts;
    }


    /**
     * Returns a NetworkParam object.
     */
    public NetworkParam getNetworkParam(String key)
    {
	return (new NetworkParam(key));
    }
    
    /**
     * Returns a NormParam object.
     */
    public NormParam getNormParam(String key, int number)
    {
	return (new NormParam(key, number));
    }
    
    /**
     * Starts the RMI server.
     */
    public static void main(String[] argv)
    {
	// A security manager is installed only when none is present, and this happens before the
	// object is exported and bound.
	if(System.getSecurityManager() == null)
	    System.setSecurityManager(new RMISecurityManager());
	try
       {
	    DatabaseRMIImpl db = new DatabaseRMIImpl();
	    // rebind replaces any earlier binding under this name instead of failing when the name is
	    // already taken.
	    Naming.rebind("//localhost:2001/DatabaseRMIServer",db);
	    System.out.println("DatabaseRMIServer bound in registry");
	}
	catch (Exception e)
        {
 	    System.out.println("DatabaseRMIImpl err: "+e.getMessage());
	    e.printStackTrace();
	}
    }
    
    public TimeSeries retrieveElFluence()
        throws IOException
    {
	// A new ElFluence is built on each call, so nothing is kept between requests.
	return (new ElFluence()).getFluence();
    }
    
    public TimeSeries retrieveElFluence(Date startDate)
        throws IOException
    {
	return (new ElFluence(startDate)).getFluence();
    }
    
    public TimeSeries getAnom002ModelTS(Date startTime, Date endTime)
        throws IOException
    {
	Anom002Model model = null;
	
	model = new Anom002Model();
	// The model is driven in a fixed order: it reads the input series for the span, then runs, and
	// only then is its output returned.
	model.readTimeSeries(startTime,endTime);
	model.run();
	return model.getOutput();
    }
    
}
