/*
 * Checked exception holding only a message; its constructor is package-private, so only classes in
 * this package create it.
 */
package zalrovio.dbt;

public class DatabaseException extends Exception
{
    DatabaseException(String message)
    {
	super(message);
    }
}
