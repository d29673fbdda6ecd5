import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.UUID;

public class FetchBTCounter {

    private FetchBTCounter() {
    }

    private static Integer verbose = 0;  // disable for normal operation

    static void log(String msg) {
        if (verbose==1)
            System.out.println(msg);
    }

    /**
     * The service UUID is given as 32 hex digits, so the second argument false marks it as a full
     * 128-bit UUID.
     */
    private static UUID serviceUuid = new UUID("780e379457064e7b926009bf829efbaa",false); // service UUID to search for
    private static Hashtable options = new FetchOptionTable();
    private static Hashtable procedures = new FetchProcedureTable();
    private static Vector foundDevices = new Vector();
    private static Vector pendingDevices = new Vector();

    public static Integer procedureCode;

    /**
     *
     * options:
     * -b bd_addr
     * -t timeout in mSecs
     * -p procedure : name of procedure to invoke
     * -n (optional) Bluetooth Friendly name, quit if found
     */
    public static void main(String[] userArguments) throws IOException, InterruptedException {

        // set our predefined serviceUuid
        UUID[] searchUuidSet = new UUID[] { serviceUuid };

        Hashtable userOptions = new Hashtable(); // Hashtable to hold users options
        int i=0; // index of user arguments

        // Same option parsing as pairing: parsing stops at the first argument not starting with
        // "-".
        while (i<userArguments.length && userArguments[i].startsWith("-")) { // for each user option
            String argument = userArguments[i++];

            String flag = "";
            if (argument.length()==1) {
                flag = "";
            } else {
                flag = ""+argument.charAt(1);
            }

            if (options.containsKey(flag)) { //if its a valid option
                log("Found valid option " + flag);
                // An entry whose first element is "0" marks a flag without operand.
                String mustHaveArgument =  ((String[])options.get(flag))[0];

                if (mustHaveArgument.equals("0")) { // flag doesn't require operand, just set hash val to null string
                    userOptions.put(flag,"");
                }
                else { // flag does have operand, the next element in the args array is the operand

                    if (i < userArguments.length) {
                        // do we have another element in the userArguments array???
                        // TODO : add more checks on whether operand is a valid type
                        String operand =  userArguments[i++];
                        userOptions.put(flag,operand);
                    } 
                    else {
                        System.out.println("option " + flag + " requires a argument");
                    }

                }
            }
            else {
                System.out.println("Found illegal option " + flag);
            }

        }

        // sanity check
        String p = (String)userOptions.get("b");
        if (null == p) {
            System.out.println("No bdaddr specified");
            System.exit(1);
        }
        String serverBdAddr = p.replace(":", "");


        // calculate timeout
        String testTimeout = (String)userOptions.get("t");
        Long timeout = 0L;
        if (null == testTimeout) {
            timeout = 90000L; // TODO change to DEFAULT_TIMEOUT as static
        }
        else {
            timeout = Long.parseLong(testTimeout);
        }
        new FetchTask(new FetchBTCounter(), timeout);


        RemoteDevice device = new AddressRemoteDevice (serverBdAddr);

        // Stays empty if the name lookup fails, so -n then counts a failed lookup as not found.
        String friendlyName = "";
        try {
            // true asks for the name from the device itself rather than a cached value.
            friendlyName = device.getFriendlyName(true);
            if (friendlyName.length() > 0) {
                System.out.println("FriendlyName:" + friendlyName);
            } else {
                System.out.println("No friendly name found");
            }
        } catch (IOException ioe) {
            System.out.println("cantGetDeviceName:error:" + ioe.getMessage());
        }

        String checkFriendlyName = (String) userOptions.get("n");
        // With -n the run ends here: exit 0 when a name was read, 1 otherwise, and no service
        // search is done.
        if (null != checkFriendlyName) {
            if  (friendlyName.length() > 0) {
                System.exit(0);
            }
            else {
                System.exit(1);
            }
        }

        // sanity check Procedure
        p = (String)userOptions.get("p");
        if (null == p) {
            System.out.println("No procedure specified");
            System.exit(1);
        }

        String[] testProcedureOperands = (String[])procedures.get(p);
        if (null == testProcedureOperands) {
            System.out.println("Procedure " + p + " not recognized. Exiting!");
            System.exit(1);
        }
        else {
            // The procedure code is stored in the table as a hex string, e.g. "0100" becomes 256,
            // and is used as the attribute ID to fetch.
            procedureCode = Integer.parseInt(testProcedureOperands[0],16);
        }

        int[] attrSet = new int[] {procedureCode};

        /*
         *  Run the Query
         */

        // clear up any left over global state
        pendingDevices.clear();
        pendingDevices.addElement(device);
        foundDevices.clear();
        Object serviceSearchSync = new Object();

        // Instantiate the service query object
        ServiceSearchListener serviceQuery = new ServiceSearchListener(serviceSearchSync);

        // Query and wait for result(s)
        for (Enumeration dev = pendingDevices.elements(); dev.hasMoreElements(); ) {
            RemoteDevice remoteDevice = (RemoteDevice) dev.nextElement();

            // The lock is held while the search starts so the listener's notify cannot occur
            // before wait.
            synchronized (serviceSearchSync) {
                log("Searching services on ");
                System.out.println("Bdaddr:" + remoteDevice.getBluetoothAddress()) ;
                LocalDevice.getLocalDevice().getDiscoveryAgent().searchServices(attrSet,searchUuidSet,remoteDevice,serviceQuery);
                // sleep does not release the lock, so a completing search must wait until this
                // sleep ends before it can notify.
                Thread.sleep(2000); // wait a bit for services to appear
                // wait has no timeout; the timeout task is what ends the program if the search
                // never reports completion.
                serviceSearchSync.wait();
            }
        }


    } // main (String[] userArguments)

}
