import com.intel.bluetooth.RemoteDeviceHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.Hashtable;

import javax.bluetooth.RemoteDevice;

public class BTPair {

    private BTPair() {
    }

    private static Integer verbose = 0;  // disable for normal operation
    private static Hashtable options = new ProcedureOptions();
    private static Hashtable procedures = new PairingOptions();

    /**
     * Prefixing "10" makes BigInteger keep leading zero bytes and never add a sign byte; e.g.
     * "00ff" becomes 0x1000ff, bytes {0x10,0x00,0xff}, and dropping the first gives {0x00,0xff}.
     * An odd digit count leaves the extra 1 merged into the first kept byte.
     */
    private static byte[] hexToBytes(String hexval) {
        byte ipBytes[] = new BigInteger("10" + hexval, 16).toByteArray(); // 16 hex digit chars is same as 8 bytes
        byte opBytes[] = new byte[ipBytes.length - 1];           // remove leading 1 byte
        for (int i = 0; i < opBytes.length; i++) {
            opBytes[i] = ipBytes[i + 1];
        }
        return opBytes;
    }

    /**
     * Usage: BTPair options
     * options:
     * -b bd_addr
     * -p procedure Procedure name to lookup
     * -t timeout in mSecs
     * -H (optional)Add this switch to request the credential be Hex Encoded.
     * -u (optional) Unpair only
     */
    public static void main(String[] userArguments) throws IOException {

        Hashtable userOptions = new Hashtable(); // Hashtable to hold users options

        int i = 0; // index of user arguments

        // Options are read only while arguments start with "-"; the first other argument ends
        // parsing and the rest are ignored.
        while (i < userArguments.length && userArguments[i].startsWith("-")) { // for each user option
            String argument = userArguments[i++];

            String flag = "";
            // A bare "-" gives an empty flag, which is reported as illegal unless the options
            // table holds an empty key.
            if (argument.length() == 1) {
                flag = "";
            } else {
                flag = "" + argument.charAt(1);
            }

            if (options.containsKey(flag)) { //if its a valid option
                if (verbose == 1) {
                    System.out.println("Found valid option " + flag);
                }

                // The first element of an option entry is "0" when the flag takes no operand; any
                // other value means the next argument is its operand.
                String mustHaveArgument = ((String[]) options.get(flag))[0];
                if (mustHaveArgument.equals("0")) { // flag doesn't require operand, just set hash val to null string
                    userOptions.put(flag, "");
                } else { // flag does have operand, the next element in the args array is the operand

                    if (i < userArguments.length) {
                        // do we have another element in the userArguments array???
                        // TODO : add more checks on whether operand is a valid type

                        String operand = userArguments[i++];
                        userOptions.put(flag, operand);
                    } else {
                        // A missing operand is only reported; the flag stays unset, so later
                        // required-option checks decide whether to exit.
                        System.out.println("option " + flag + " requires a argument");
                    }

                }
            } else {
                System.out.println("Found illegal option " + flag);
            }

        }

        // sanity check
        String p = (String) userOptions.get("p");
        if (null == p) {
            System.out.println("No procedure specified");
            System.exit(1);
        }

        // The procedure name must be a key of the procedures table; only its presence is checked
        // here, the operands are unused.
        String[] testPairOperands = (String[]) procedures.get(p);
        if (null == testPairOperands) {
            System.out.println("Procedure " + p + " not recognized. Exiting!");
            System.exit(1);
        }

        // fill out all remaining requirements here ....
        p = (String) userOptions.get("b");
        if (null == p) {
            System.out.println("No bdaddr specified");
            System.exit(1);
        }
        // Colons are stripped so both "00:11:22:33:44:55" and "001122334455" give the same
        // address.
        String serverBdAddr = p.replace(":", "");


        // check hex encode credential.
        String hexEncode = (String) userOptions.get("H");

        // calculate timeout
        String testTimeout = (String) userOptions.get("t");
        Long timeout = 0L;
        if (null == testTimeout) {
            timeout = 90000L; // TODO change to DEFAULT_TIMEOUT as static
        } else {
            // A non-numeric timeout throws NumberFormatException and ends the program before any
            // device work.
            timeout = Long.parseLong(testTimeout);
        }
        // The task is created before any Bluetooth call so the timeout covers removal, credential
        // entry and pairing.
        new PairingTask(new BTPair(), timeout);

        final RemoteDevice device = new AddressRemoteDevice(serverBdAddr);

        String unpairOnly = (String) userOptions.get("u"); // check if we are only unpairing
        try {
            // Any existing pairing is removed first so authentication starts fresh; with -u this
            // is the whole job.
            RemoteDeviceHelper.removeAuthentication(device);
            System.out.println("Device removed");
            if (unpairOnly != null) System.exit(0);
        } catch (IOException e) {
            System.out.println("Remove device failed: " + e.getMessage());
            // Without -u a failed removal is tolerated and pairing still proceeds.
            if (unpairOnly != null) throw(e); // if we are just unpairing, we failed
        }

        // get credential to use for pairing
        String credential = "";
        if (null == hexEncode) {
        System.out.print("Enter credential:");
    } else {
        System.out.print("Enter credential(hex encoded):");
    }

        System.out.flush();

        // read credential string
        try {
        BufferedReader br
        = new BufferedReader(new InputStreamReader(System.in));

        // readLine returns null at end of input, which makes the following replaceAll throw
        // NullPointerException.
        credential = br.readLine();
    } catch (IOException ioe) {

        ioe.printStackTrace();
    }

        // remove CR
        credential = credential.replaceAll("\\r?\\n$", "");
        // Only hex credentials are trimmed; a plain credential keeps its spaces because they may
        // be part of the PIN.
        if (null != hexEncode) {
        credential = credential.trim();
    }

    String authCredential = "";
        if (credential.length() == 0) {
        System.out.println("Zero length input for credential - enter non-zero length value to pair");
        System.exit(1);
    } else { // credential has a valid length

        // check hex-encode option
        if (null == hexEncode) {

            authCredential = credential;
        } else {
            byte[] credBytes = hexToBytes(credential);
            // Decoded bytes go through the platform default charset, so bytes outside it may not
            // survive unchanged.
            authCredential = new String(credBytes);
        }
    }

        if (RemoteDeviceHelper.authenticate(device, authCredential)) {
        System.out.println("Device paired");
    } else {
        System.out.println("Failed to pair");
        System.exit(1);
    }

    }




} // BTPair
