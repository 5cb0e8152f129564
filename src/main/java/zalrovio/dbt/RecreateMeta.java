/*
 * Rebuilds a database's metadata from its stored records: it opens the database named on the
 * command line, reads the first and last records, and passes their dates to setDefaultMeta. In
 * OMNIDB that call builds a MetaData, which writes the ".meta" file.
 */
package zalrovio.dbt;

import java.io.IOException;

/*****************************************************************
 * Example of how to create a MetaData file from the base data.
 *****************************************************************/

public class RecreateMeta {
    String useThis;
    
    public static void main(String args[]) {
	if (args.length == 0) {
	    System.out.println("Usage: java zalrovio.dbt.DataLook <Db class name>");
	    System.exit(0);
	}
	Database dt = Database.getInstance(args[0]);	
	DatabaseObject dof, dol;
	try {
	    dof = dt.getFirst();
	    dol = dt.getLast();
	    dt.setDefaultMeta(dof.getDate(), dol.getDate());
	    System.out.println("MetaData set to, start at:"+dof.getDate()+" end at:"+dol.getDate());
	    // close runs only after both reads succeed.
	    dt.close();
	} catch (IOException e) {System.err.println(e);e.printStackTrace();}
    }
}
