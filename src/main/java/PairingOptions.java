/**
 * The procedures that pairing accepts: the same as FetchBTCounter's.
 */
public class PairingOptions extends FetchProcedureTable {
}
