import java.util.Hashtable;

/**
 * The procedures: name to a String[] whose first element is the hex attribute ID that holds the
 * procedure's counter in the device's service record.
 */
public class FetchProcedureTable extends Hashtable {

    public FetchProcedureTable() {
        // The ID is parsed base 16, so "0100" is attribute 256.
        put("counter", new String[] {"0100"});
    }
}
