package zalrovio.dbt;

/**
 * A thrown instance of this exception indicates that the Database class has
 * not been set correctly i.e. there is no MetaData for this particular data set.
 */

public class MetaNotSetException extends Exception {

    /**
     * Package-private, so only classes in zalrovio.dbt can create it.
     */
    MetaNotSetException(String s) {
	super(s);
    }
} // MetaNotSetException
