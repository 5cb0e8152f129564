package zalrovio.dbt;

/**
 * 
 * This class represents an exception when the databases 
 * does not have the same timestep.
 *
 */
public class TimestepException extends Exception
{

	/**
	 * Constructor
	 */
	TimestepException( String message )
	{
		// Package-private, so only classes in zalrovio.dbt can create this exception.
		super( message );
	}

}
