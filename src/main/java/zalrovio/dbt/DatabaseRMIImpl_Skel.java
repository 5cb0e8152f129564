/*
 * Server-side RMI skeleton for DatabaseRMIImpl. dispatch receives one call and decides which of
 * the eleven operations it names. It then unmarshals that method's arguments from the call's input
 * stream, invokes the method on the server object and writes the result to the result stream. A
 * negative opnum means the caller identified the method by a per-method hash, which is mapped to
 * an index. A non-negative opnum is used directly, but only after the interface hash matches.
 * Indices follow the operations array, which lists the methods alphabetically, and getOperations
 * hands out a copy of that array.
 */
package zalrovio.dbt;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Date;

public final class DatabaseRMIImpl_Skel implements Skeleton {
    /**
     * Position in this array is the operation number used by the switch in dispatch, so entries
     * must stay aligned with the case labels and with the hash-to-index mapping.
     */
    private static final Operation[] operations = {
	new Operation("zalrovio.util.TimeSeries getAnom002ModelTS(java.util.Date, java.util.Date)"),
	new Operation("java.util.Vector getData(java.lang.String, java.util.Date, java.util.Date)"),
	new Operation("java.util.Vector getDatabaseList()"),
	new Operation("zalrovio.dbt.MetaData getMetaData(java.lang.String)"),
	new Operation("zalrovio.network.NetworkParam getNetworkParam(java.lang.String)"),
	new Operation("zalrovio.network.NormParam getNormParam(java.lang.String, int)"),
	new Operation("zalrovio.util.TimeSeries getTimeSeries(java.lang.String, java.util.Date, java.util.Date)"),
	new Operation("zalrovio.util.TimeSeries retrieveElFluence()"),
	new Operation("zalrovio.util.TimeSeries retrieveElFluence(java.util.Date)"),
	new Operation("zalrovio.util.ObjectTimeSeries retrieveOTS(java.lang.String, java.util.Date, java.util.Date, boolean)"),
	new Operation("zalrovio.util.TimeSeries retrieveSEA(java.lang.String, int, java.util.Date[], long, long, boolean)")
    };
    
    /**
     * Compared with the hash sent alongside a non-negative opnum, so a caller built against a
     * different interface is rejected with SkeletonMismatchException instead of running the wrong
     * method.
     */
    private static final long interfaceHash = -3263545787855126255L;
    
    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// For a negative opnum, each known method hash maps to exactly one case below and any other
	// hash fails as invalid; for example, a call whose hash matches the third value tested becomes
	// opnum 2 and runs getDatabaseList.
	if (opnum < 0) {
	    if (hash == -3203375049129410705L)
	    {
		opnum = 0;
	    }
	    else if (hash == 8863152506317042078L)
	    {
		opnum = 1;
	    }
	    else if (hash == -3374095183941104637L)
	    {
		opnum = 2;
	    }
	    else if (hash == 7111498704917316940L)
	    {
		opnum = 3;
	    }
	    else if (hash == 8880670048272520502L)
	    {
		opnum = 4;
	    }
	    else if (hash == 4611614644957698176L)
	    {
		opnum = 5;
	    }
	    else if (hash == -6943757615964801863L)
	    {
		opnum = 6;
	    }
	    else if (hash == 143781761984462935L)
	    {
		opnum = 7;
	    }
	    else if (hash == -7064146147146306047L)
	    {
		opnum = 8;
	    }
	    else if (hash == -3248669436540355452L)
	    {
		opnum = 9;
	    }
	    else if (hash == -6672389255131661205L)
	    {
		opnum = 10;
	    }
	    else
	    {
		throw new UnmarshalException("invalid method hash");
	    }
	}
	else {
	    // Numbered calls are trusted to use this skeleton's numbering only when they carry the
	    // same interface hash.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	}

	// The cast requires that this skeleton is registered only for DatabaseRMIImpl objects; any
	// other remote object causes a ClassCastException here.
	DatabaseRMIImpl server = (DatabaseRMIImpl)obj;
	switch (opnum) {
	case 0:
	{
	    Date $param_Date_1;
	    Date $param_Date_2;
	    // Arguments are read in the order the method declares them, and the input stream is
	    // released in finally whether reading succeeded or not, before the server method runs.
	    try {
		ObjectInput in = call.getInputStream();
		$param_Date_1 = (Date)in.readObject();
		$param_Date_2 = (Date)in.readObject();
	    } catch (IOException e) {
		// Read failures and unknown classes both surface as UnmarshalException carrying the
		// original cause, so the caller sees an unmarshalling error.
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Exceptions thrown by the server method are not caught here; they leave dispatch for the
	    // RMI runtime to return to the caller.
	    zalrovio.util.TimeSeries $result = server.getAnom002ModelTS($param_Date_1, $param_Date_2);
	    try {
		// getResultStream(true) marks a normal return, and a failure while writing the result is
		// reported as MarshalException.
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 1:
	{
	    String $param_String_1;
	    Date $param_Date_1;
	    Date $param_Date_2;
	    try {
		ObjectInput in = call.getInputStream();
		// The name string comes first and the two dates follow, matching the parameter order of
		// getData.
		$param_String_1 = (String)in.readObject();
		$param_Date_1 = (Date)in.readObject();
		$param_Date_2 = (Date)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    java.util.Vector $result = server.getData($param_String_1, $param_Date_1, $param_Date_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 2:
	{
	    // getDatabaseList takes no arguments, so the input stream is released at once without
	    // being read.
	    call.releaseInputStream();
	    java.util.Vector $result = server.getDatabaseList();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 3:
	{
	    String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // A null MetaData from the server is written like any other result, so the caller receives
	    // null.
	    zalrovio.dbt.MetaData $result = server.getMetaData($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 4:
	{
	    String $param_String_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    zalrovio.network.NetworkParam $result = server.getNetworkParam($param_String_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 5:
	{
	    String $param_String_1;
	    int $param_int_2;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String)in.readObject();
		// The int is read with readInt as a primitive rather than through readObject, which
		// matches the declared int parameter of getNormParam.
		$param_int_2 = in.readInt();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    zalrovio.network.NormParam $result = server.getNormParam($param_String_1, $param_int_2);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 6:
	{
	    String $param_String_1;
	    Date $param_Date_2;
	    Date $param_Date_3;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String)in.readObject();
		$param_Date_2 = (Date)in.readObject();
		$param_Date_3 = (Date)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // Same argument layout as getData, but the result is a TimeSeries rather than a Vector.
	    zalrovio.util.TimeSeries $result = server.getTimeSeries($param_String_1, $param_Date_2, $param_Date_3);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 7:
	{
	    // retrieveElFluence without a date has no arguments to read, so the stream is released
	    // straight away.
	    call.releaseInputStream();
	    zalrovio.util.TimeSeries $result = server.retrieveElFluence();
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 8:
	{
	    Date $param_Date_1;
	    try {
		ObjectInput in = call.getInputStream();
		$param_Date_1 = (Date)in.readObject();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    // The overload with one Date has its own entry and opnum, separate from the no-argument
	    // form.
	    zalrovio.util.TimeSeries $result = server.retrieveElFluence($param_Date_1);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 9:
	{
	    String $param_String_1;
	    Date $param_Date_2;
	    Date $param_Date_3;
	    boolean $param_boolean_4;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String)in.readObject();
		$param_Date_2 = (Date)in.readObject();
		$param_Date_3 = (Date)in.readObject();
		// The trailing boolean is read as a primitive with readBoolean after the three objects.
		$param_boolean_4 = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    zalrovio.util.ObjectTimeSeries $result = server.retrieveOTS($param_String_1, $param_Date_2, $param_Date_3, $param_boolean_4);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	case 10:
	{
	    String $param_String_1;
	    int $param_int_2;
	    Date[] $param_arrayOf_Date_3;
	    long $param_long_4;
	    long $param_long_5;
	    boolean $param_boolean_6;
	    try {
		ObjectInput in = call.getInputStream();
		$param_String_1 = (String)in.readObject();
		$param_int_2 = in.readInt();
		// The date array arrives as a single object, while the two offsets and the flag are read
		// as primitives, in the exact order retrieveSEA declares them.
		$param_arrayOf_Date_3 = (Date[])in.readObject();
		$param_long_4 = in.readLong();
		$param_long_5 = in.readLong();
		$param_boolean_6 = in.readBoolean();
	    } catch (IOException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } catch (ClassNotFoundException e) {
		throw new UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    zalrovio.util.TimeSeries $result = server.retrieveSEA($param_String_1, $param_int_2, $param_arrayOf_Date_3, $param_long_4, $param_long_5, $param_boolean_6);
	    try {
		ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (IOException e) {
		throw new MarshalException("error marshalling return", e);
	    }
	    break;
	}
	default:
	    // Only opnums 0 through 10 have cases; any larger number, or any other negative one, is
	    // rejected here, while hashed calls always arrive already mapped into that range.
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public Operation[] getOperations() {
	// A clone is returned so callers cannot reorder or replace entries in the shared static array.
	return (Operation[]) operations.clone();
    }
}
