import javax.bluetooth.RemoteDevice;

/**
 * A remote device given by its address of 12 hex digits.
 */
public class AddressRemoteDevice extends RemoteDevice {

    /**
     * RemoteDevice's constructor is protected, so an address alone needs this subclass.
     */
    public AddressRemoteDevice(String address) {
        super(address);
    }
}
