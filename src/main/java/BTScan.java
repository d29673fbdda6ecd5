/*
 * Starts a general Bluetooth inquiry, blocks until the listener wakes it, then prints how many
 * devices the shared vector holds.
 */
import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;

public class BTScan {


    // Vector containing the devices discovered
    public static final Vector devices = new Vector();

    /**
     * Usage:
     * no options
     *  output:
     *      number of bluetooth devices found
     */

    public static void main(String[] args) throws BluetoothStateException, InterruptedException {

        Object scanSync = new Object();
        // The vector is static, so clearing it keeps the count to this inquiry only.
        devices.clear();
        InquiryListener discoveryListener = new InquiryListener(scanSync);

        // Starting the inquiry while holding the lock means any notify must wait until wait()
        // releases it, so no wake-up is missed.
        synchronized(scanSync){

            boolean started = false;

            // Start scanning
            started = LocalDevice.getLocalDevice().getDiscoveryAgent().startInquiry(DiscoveryAgent.GIAC,
                    discoveryListener);

            // If the inquiry fails to start, nothing is printed and main returns.
            if (started) {
                System.out.println("Scanning ...");
                scanSync.wait();
                System.out.println(devices.size() + " device(s) found");
            }
        }

    }
}
