import java.util.Hashtable;

/**
 * FetchBTCounter's flags. The first element of each entry is "0" for a flag without operand.
 */
public class FetchOptionTable extends Hashtable {

    public FetchOptionTable() {
        // Every flag but -n takes the following argument as its operand.
        put("b", new String[] {"1"});
        put("t", new String[] {"1"});
        put("p", new String[] {"1"});
        put("n", new String[] {"0"});
    }
}
