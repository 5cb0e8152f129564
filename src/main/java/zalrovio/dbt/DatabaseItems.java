/*
 * Lists database names by scanning the data directory, sorting the file names and keeping those
 * that end in .data, each cut at its first dot; main prints the list one name per line.
 */
package zalrovio.dbt;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

public class DatabaseItems
{
    private static String dir = "/space/zalrovio/Database/";
    private static String name = ".data";
    
    public static Vector list()
    {
        String[] res;
        Vector v;
        int i;
        
        // The property value is written back into the static field, so a later call with the
        // property unset reuses it.
        dir = System.getProperty(Database.dataDirVar,dir);
        File f = new File(dir);
        
        res = f.list();
        
        Arrays.sort(res);
        
        v = new Vector(10);
        
        for(i=0;i<res.length;i++)
        {
            // Cutting at the first dot turns wind.data into wind but a.b.data into a; sorting
            // before filtering keeps the result in alphabetical order.
            if(res[i].endsWith(name))
                v.addElement(res[i].substring(0,res[i].indexOf(".")));
        }
        
        v.trimToSize();
        
        return v;
    }
    
    public static void main(String[] args)
    {
        Vector items;
        
        try
        {
            DatabaseItems db = new DatabaseItems();
            
            items = list();
            
            for(int i=0;i<items.size();i++)
                System.out.println((String)items.elementAt(i));
        }
        catch(Exception e)
        {
            System.err.println(e);
            e.printStackTrace();
        }
    }//end main()
}
