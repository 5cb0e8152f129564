/*
 * Applet that looks up the RMI server on its own code-base host at port 2001, loads the database
 * names and each one's metadata in init, and fetches a time series for the last listed database;
 * paint draws the names and writes the descriptions and the series data to standard output.
 */
package zalrovio.dbt;

import Jama.Matrix;

import java.applet.Applet;
import java.awt.Graphics;
import java.rmi.Naming;
import java.util.Date;
import java.util.Vector;

import zalrovio.util.TimeSeries;

public class DatabaseRMIApplet extends Applet
{
    protected Vector result = new Vector(0);
    protected Vector list = null;
    protected MetaData[] metaTest = null;
    protected TimeSeries ts = null;
    protected Matrix data = null;
    
    DatabaseRMI dbRMI = null;

    public DatabaseRMIApplet()
    {
    }
    
    /**
     * Initializes class values.
     */
    public void init()
    {
	try
	{
	    dbRMI = (DatabaseRMI)Naming.lookup("//"+getCodeBase().getHost()+":"+2001+"/DatabaseRMIServer");
	    list = dbRMI.getDatabaseList();
	    metaTest = new MetaData[list.size()];                                    
	    for(int i=0; i<list.size(); i++)    
		metaTest[i] = dbRMI.getMetaData((String)list.elementAt(i));
            Date td = new Date();
            // Start is 600000 ms, ten minutes, before that database's end date; an empty list
            // makes the index -1, and the resulting exception is caught below, leaving ts null.
            td.setTime(metaTest[list.size()-1].getEndDate().getTime()-600000);
            ts = dbRMI.getTimeSeries((String)list.elementAt(list.size()-1),td,metaTest[list.size()-1].getEndDate());
	}
	catch(Exception exc)
	{
	    System.out.println("DatabaseRMIApplet exception: "+exc.getMessage());
	    exc.printStackTrace();
	}
    }
    
    /**
     * Prints the specified parameters on the interface. 
     */
    public void paint(Graphics g)
    {
	// ts is fetched last, so without it init failed and there is nothing complete to show
	if (ts == null) return;
	int posNr = 25;
	int posStr = 30;
	for(int i=0; i<list.size(); i++)
	{
	    // Names are drawn in one column at x 35, starting at y 30 and moving down 10 pixels per
	    // name.
	    g.drawString((String)list.elementAt(i),posNr+10,posStr);
	    posStr += 10;
	}
	
        for(int i=0; i<metaTest.length;i++)
	    System.out.println(metaTest[i].getDescr());
	    
	// Jama's print(4,1) writes each matrix value to standard output in a column 4 characters wide
	// with 1 digit after the decimal point.
	ts.getData().print(4,1);
    }
}
