/*
 * Runs BTPair against one emulated device that holds counter 7 and checks, by printed text and
 * exit code, pairing with right and wrong credentials, unpairing, refused input and the timeout.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

public class BTPairTest {

    private static final String DEVICE = "0B:10:00:00:00:00"; // pin 1234 in stubs/bluecove.emulator.properties

    @ClassRule
    public static EmulatedAir air = new EmulatedAir(7);

    /**
     * The output is passed as the assertion message, so a failing check shows everything the tool
     * printed.
     */
    private static void assertRun(EmulatedAir.Run run, String expected, int exitCode) {
        assertTrue(run.output, run.output.contains(expected));
        assertEquals(run.output, exitCode, run.exitCode);
    }

    @Test
    public void pairsOnlyWithTheDevicesPin() throws Exception {
        assertRun(air.run("1234\n", "BTPair", "-b", DEVICE, "-p", "counter"), "Device paired", 0);
        // PairingEmulator compares the credential with the device's pin using equals, so one digit
        // off fails.
        assertRun(air.run("1235\n", "BTPair", "-b", DEVICE, "-p", "counter"), "Failed to pair", 1);
        assertRun(air.run(" 31323334 \n", "BTPair", "-H", "-b", DEVICE, "-p", "counter"), "Device paired", 0);
    }

    @Test
    public void unpairsOnly() throws Exception {
        // With -u no credential is read, so empty input is enough and no prompt may appear.
        EmulatedAir.Run unpair = air.run("", "BTPair", "-u", "-b", DEVICE, "-p", "counter");
        assertRun(unpair, "Device removed", 0);
        assertTrue(unpair.output, !unpair.output.contains("Enter credential"));
        // 0B10000000FF matches no device; PairingEmulator turns the emulator's RuntimeException
        // into an IOException.
        EmulatedAir.Run noDevice = air.run("", "BTPair", "-u", "-b", "0B10000000FF", "-p", "counter");
        assertTrue(noDevice.output, noDevice.output.contains("Remove device failed"));
        assertNotEquals(0, noDevice.exitCode);
    }

    @Test
    public void refusesMissingProcedureAndEmptyCredential() throws Exception {
        assertRun(air.run("", "BTPair", "-b", DEVICE), "No procedure specified", 1);
        assertRun(air.run("\n", "BTPair", "-b", DEVICE, "-p", "counter"), "Zero length input for credential", 1);
    }

    @Test
    public void endsWhenTheTimeoutRunsOut() throws Exception {
        // Null input leaves standard input open, so only the 3000 ms timeout can end this run.
        EmulatedAir.Run run = air.run(null, "BTPair", "-t", "3000", "-b", DEVICE, "-p", "counter");
        assertTrue(run.output, run.output.contains("Timed out after 3000 mSecs"));
        assertNotEquals(0, run.exitCode);
    }
}
