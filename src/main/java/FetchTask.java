import java.util.Timer;
import java.util.TimerTask;

/**
 * Ends the program with a non-zero exit code when it is still running after its timeout. The
 * timer thread is a daemon, so it keeps no finished program alive.
 */
public class FetchTask extends TimerTask {

    private final long timeout;

    public FetchTask(Object program, long timeout) {
        this.timeout = timeout;
        // Creating the task arms it. It fires once, timeout ms later, unless the program has
        // already exited.
        new Timer(true).schedule(this, timeout);
    }

    public void run() {
        System.out.println("Timed out after " + timeout + " mSecs. Exiting!");
        System.exit(1);
    }
}
