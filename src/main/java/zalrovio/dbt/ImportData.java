package zalrovio.dbt;

/**
 * This class invokes a Database import functions based on the database name and
 * a filename.
 * The function takes the files in ASCII format and uses them.
 *
 * @see        Database
*/
public class ImportData {
  public static void main(String args[]) {
    // Check the argument list
    if( args.length != 2 ) {
      System.out.println("Usage: java zalrovio.dbt.ImportData <Db class name> <dataFile>");
      System.exit(0);
    }

    // then, initialize Database:
    Database db = Database.getInstance(args[0]);
    db.importAscii(args[1]);
    System.out.println("Finished " + args[0]);
  }
}
