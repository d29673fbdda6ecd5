/**
 * BTPair's timeout: ends the program with a non-zero exit code when it is still running after
 * its timeout.
 */
public class PairingTask extends FetchTask {

    /**
     * Arms the same one-shot timer, which exits with code 1.
     */
    public PairingTask(BTPair btPair, long timeout) {
        super(btPair, timeout);
    }
}
