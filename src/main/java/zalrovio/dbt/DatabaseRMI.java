/*
 * Remote interface clients use to reach the server's databases: listing names, reading metadata,
 * and fetching elements, TimeSeries or ObjectTimeSeries for a time span. It also runs retrieveSEA
 * with a field index, dates and offsets, and returns electron fluence, Anom002 model output and
 * network or norm parameters. Every argument and result crosses the link by serialization, so each
 * must be serializable or primitive.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import zalrovio.network.NetworkParam;
import zalrovio.network.NormParam;
import zalrovio.util.IllegalTimeSeriesException;
import zalrovio.util.ObjectTimeSeries;
import zalrovio.util.TimeSeries;
import zalrovio.util.TimeSeriesIndexException;

/**
 * Defines methods to get information from and the data of databases through a link using RMI.
 */
public interface DatabaseRMI
    extends Remote
{
    Vector getDatabaseList() throws RemoteException;

    MetaData getMetaData(String name) throws RemoteException;

    Vector getData(String name, Date startTime, Date endTime) throws RemoteException, IOException;

    TimeSeries getTimeSeries(String name, Date startTime, Date endTime) throws RemoteException,
	IOException;

    /**
     * Only IOException is declared here, which still covers RemoteException because
     * RemoteException extends IOException.
     */
    ObjectTimeSeries retrieveOTS(String className, Date startTime, Date endTime,
    	boolean includeLastDbo) throws IOException, IllegalTimeSeriesException;

    TimeSeries retrieveSEA(String className, int fieldIndex, Date[] dts, long startDateOffset,
    	long endDateOffset, boolean centerTime) throws RemoteException, TimeSeriesIndexException,
	IllegalTimeSeriesException, IOException;

    NetworkParam getNetworkParam(String key) throws RemoteException;
	
    NormParam getNormParam(String key, int number) throws RemoteException;
    
    //Returns the electron fluence as a TimeSeries.
    TimeSeries retrieveElFluence() throws RemoteException, IOException;     
    
    //Returns the electron fluence starting from the given date.
    TimeSeries retrieveElFluence(Date startDate) throws RemoteException, IOException; 
    
    TimeSeries getAnom002ModelTS(Date startTime, Date endTime) throws RemoteException, IOException;
}
