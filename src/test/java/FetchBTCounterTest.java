/*
 * Runs FetchBTCounter against two emulated devices holding counters 7 and 42 and checks its output
 * and exit codes for a counter fetch, a name-only lookup and refused arguments.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

public class FetchBTCounterTest {

    @ClassRule
    public static EmulatedAir air = new EmulatedAir(7, 42);

    @Test
    public void fetchesTheChosenDevicesCounter() throws Exception {
        EmulatedAir.Run fetch = air.run("", "FetchBTCounter", "-b", "0B1000000001", "-p", "counter");
        // The device at 0B1000000001 is expected to hold 42, the second counter passed to
        // EmulatedAir.
        assertTrue(fetch.output, fetch.output.contains("FriendlyName:Counter1\nBdaddr:0B1000000001\nCounter:42\n"));
        // Counter 7 must not appear, so the other device's record is never read.
        assertFalse(fetch.output, fetch.output.contains("Counter:7"));
        assertEquals(0, fetch.exitCode);
        EmulatedAir.Run noDevice = air.run("", "FetchBTCounter", "-b", "0B10000000FF", "-p", "counter");
        // ServiceSearchListener prints this and exits 1 when the search ends with any response
        // code other than completed.
        assertTrue(noDevice.output, noDevice.output.contains("No counter service found:"));
        assertEquals(1, noDevice.exitCode);
    }

    @Test
    public void nameOnlyExitsByWhetherANameWasRead() throws Exception {
        // FetchOptionTable gives -n no operand, so no procedure is needed here.
        EmulatedAir.Run named = air.run("", "FetchBTCounter", "-b", "0B1000000000", "-n");
        assertTrue(named.output, named.output.contains("FriendlyName:Counter0"));
        assertEquals(0, named.exitCode);
        EmulatedAir.Run noDevice = air.run("", "FetchBTCounter", "-b", "0B10000000FF", "-n");
        assertTrue(noDevice.output, noDevice.output.contains("cantGetDeviceName:error:"));
        assertEquals(1, noDevice.exitCode);
    }

    @Test
    public void refusesUnknownProcedureAndMissingAddress() throws Exception {
        // FetchProcedureTable knows only counter.
        EmulatedAir.Run unknown = air.run("", "FetchBTCounter", "-b", "0B1000000000", "-p", "bogus");
        assertTrue(unknown.output, unknown.output.contains("Procedure bogus not recognized. Exiting!"));
        assertEquals(1, unknown.exitCode);
        EmulatedAir.Run noAddress = air.run("", "FetchBTCounter", "-p", "counter");
        assertTrue(noAddress.output, noAddress.output.contains("No bdaddr specified"));
        assertEquals(1, noAddress.exitCode);
    }
}
