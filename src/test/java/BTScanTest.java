/*
 * Starts two emulated counter devices, holding 7 and 42, and expects BTScan's output to report
 * both as found.
 */
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

public class BTScanTest {

    @ClassRule
    public static EmulatedAir air = new EmulatedAir(7, 42);

    @Test
    public void countsTheDevicesInRange() throws Exception {
        EmulatedAir.Run scan = air.run("", "BTScan");
        assertTrue(scan.output, scan.output.contains("Scanning ...\n2 device(s) found"));
    }
}
