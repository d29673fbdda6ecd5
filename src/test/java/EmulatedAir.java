import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Scanner;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

/**
 * The tests' air: EmuServer and CounterDevice stand-ins, and the tools, each run as its own java
 * process the way the README runs it. As a test class's @ClassRule it starts EmuServer and a
 * CounterDevice for each counter before the class's tests, and ends every process it began after.
 */
public class EmulatedAir extends ExternalResource {

    /**
     * Unix separators, relative to the working directory: the tests must run from the project
     * root.
     */
    private static final String CLASSPATH = "target/classes:target/test-classes:target/dependency/*";

    /**
     * Kept in launch order so after() can stop them in reverse.
     */
    private final Vector processes = new Vector();

    private final long[] counters;

    public EmulatedAir(long... counters) {
        this.counters = counters;
    }

    public static class Run {
        public String output;
        public int exitCode;
    }

    protected void before() throws Exception {
        launch("-Djava.rmi.server.hostname=localhost",
                "-Dbluecove.emulator.properties=stubs/bluecove.emulator.properties",
                "com.intel.bluetooth.emu.EmuServer");
        // Polls port 8090 until EmuServer accepts: 101 tries with 100 ms sleeps, about 10 s, then
        // the last failure is rethrown.
        for (int tries = 0; ; tries++) {
            try {
                new Socket("localhost", 8090).close();
                break;
            } catch (Exception e) {
                if (tries == 100) throw e;
                Thread.sleep(100);
            }
        }
        for (int i = 0; i < counters.length; i++) {
            Process device = launch("-Dbluecove.stack=emulator", "CounterDevice", "" + counters[i]);
            // Waits for the device's first line, printed only after its record is updated; null
            // means it exited first.
            if (new BufferedReader(new InputStreamReader(device.getInputStream())).readLine() == null) {
                throw new IllegalStateException("CounterDevice did not start");
            }
        }
    }

    protected void after() {
        try {
            for (int i = processes.size() - 1; i >= 0; i--) { // the devices leave before EmuServer stops
                ((Process) processes.elementAt(i)).destroy();
                ((Process) processes.elementAt(i)).waitFor();
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Cleared so a later before() on the same rule starts from no processes.
        processes.clear();
    }

    /**
     * Runs a tool (its class, then its arguments) with input on its standard input; with null
     * input that stays open.
     */
    public Run run(String input, String... toolArguments) throws Exception {
        String[] command = new String[toolArguments.length + 2];
        command[0] = "-Dbluecove.stack=emulator";
        command[1] = "-Dbluecove.emulator.class=com.intel.bluetooth.PairingEmulator";
        System.arraycopy(toolArguments, 0, command, 2, toolArguments.length);
        Process tool = launch(command);
        // Closing stdin gives end of input after the text; "" gives it at once.
        if (input != null) {
            OutputStream stdin = tool.getOutputStream();
            stdin.write(input.getBytes());
            stdin.close();
        }
        if (!tool.waitFor(60, TimeUnit.SECONDS)) {
            tool.destroy(); // a tool that hangs fails its test with what it printed
        }
        // "\\A" makes the whole stream one token; empty output gives none, hence hasNext.
        Scanner stdout = new Scanner(tool.getInputStream()).useDelimiter("\\A");
        Run run = new Run();
        run.output = stdout.hasNext() ? stdout.next() : "";
        // Waits again, since a destroyed tool may still be exiting.
        run.exitCode = tool.waitFor();
        return run;
    }

    private Process launch(String... javaArguments) throws Exception {
        String[] command = new String[javaArguments.length + 3];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = CLASSPATH;
        System.arraycopy(javaArguments, 0, command, 3, javaArguments.length);
        // stderr is merged so the assertions see error messages in the same output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        processes.addElement(process);
        return process;
    }
}
