package zalrovio.util;

import java.util.Date;
import java.util.Vector;

import zalrovio.dbt.Database;

/**
 * This class provides static methods for obtaining averages.
 *
 */

public abstract class Average {

    /**
     * Retrieve a timeseries from a database and average
     * the data on a specified grid.
     *
     * @param  dbName name of the database
     * @param  start start time of the interval at which to average
     * @param  stop stop time of the interval at which to average
     * @param  res resolution of the grid at which to average [ms]
     * @param  offset1 lower bound of averaging interval in relation to grid point [ms]
     * @param  offset2 upper bound of averaging interval in relation to grid point [ms]
     * @param  weightedFlag the flag that indicates if weighted or normal averaging
     *  should be used
     * @return the timeseries containing averaged data
     * @throws java.io.IOException if the database holds no data for the interval or cannot be read
     */

    public static TimeSeries getFromDB(String dbName, Date start, Date stop,
                                       long res, long offset1, long offset2,
                                       boolean weightedFlag) throws java.io.IOException {
        long sta = start.getTime();
        long sto = stop.getTime();
        long startLong = start.getTime() + offset1*2;
        long stopLong = stop.getTime() + offset2*2;
        // First grid point strictly after stop, stepping by res from start. For example, start 0,
        // stop 1000 and res 300 give 1200. res must not be zero.
        long begin = sta + ((sto-sta)/res + 1)*res;

        Database db = Database.getInstance(dbName);
        Vector vec = null;
// we retrieve twice the offsets before start and after stop
// to accomodate the offset
        try {
            // On IOException the error is printed and passed to the caller.
            vec = db.retrieve(new Date(startLong), new Date(stopLong));
        }
        catch (java.io.IOException e) {
            System.err.println(e);
            throw e;
        }
        TimeSeries data0 = new TimeSeries(vec);
        TimeSeries data = new TimeSeries(sta, begin, res, data0.getNumOfDataFields()); 
        for (int i=0; i < data.getLength(); i++) {
            // Each grid time t is averaged over data0 between t+offset1 and t+offset2. For
            // example, offsets -150000 and 150000 give a five-minute window centred on t.
            data.setData(i, data0.extract(data.getDate(i).getTime()+offset1,
                                          data.getDate(i).getTime()+offset2).
                                          average(weightedFlag));
        }
        return data;
    }

}
