import java.util.Hashtable;

/**
 * BTPair's flags. The first element of each entry is "0" for a flag without operand.
 */
public class ProcedureOptions extends Hashtable {

    public ProcedureOptions() {
        put("b", new String[] {"1"});
        put("p", new String[] {"1"});
        put("t", new String[] {"1"});
        // -H and -u take no operand; b, p and t take the next argument.
        put("H", new String[] {"0"});
        put("u", new String[] {"0"});
    }
}
