/*
 * Stand-in for a Bluetooth adapter that can pair, which BlueCove's emulator stack can't: chosen
 * with -Dbluecove.emulator.class=com.intel.bluetooth.PairingEmulator beside
 * -Dbluecove.stack=emulator. A device pairs with the pin that stubs/bluecove.emulator.properties
 * gives it.
 */
package com.intel.bluetooth;

import java.io.IOException;

class PairingEmulator extends BluetoothEmulator {

    public boolean authenticateRemoteDevice(long address, String passkey) throws IOException {
        getRemoteDeviceFriendlyName(address);
        return passkey.equals(EmulatorHelper.getService().getEmulatorConfiguration(address).getProperty("pin"));
    }

    public void removeAuthenticationWithRemoteDevice(long address) throws IOException {
        getRemoteDeviceFriendlyName(address);
    }

    // The emulator throws a RuntimeException for an address in no device, a real stack an
    // IOException.
    public String getRemoteDeviceFriendlyName(long address) throws IOException {
        try {
            return super.getRemoteDeviceFriendlyName(address);
        } catch (RuntimeException e) {
            throw new IOException(e.getMessage());
        }
    }
}
