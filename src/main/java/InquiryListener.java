import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/**
 * BTScan's inquiry listener: each device found goes into BTScan.devices, and the end of the
 * inquiry, whatever its type, notifies the object BTScan waits on.
 */
public class InquiryListener implements DiscoveryListener {

    private final Object scanSync;

    public InquiryListener(Object scanSync) {
        this.scanSync = scanSync;
    }

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
        // The Vector is shared and static, and a device reported twice is added twice.
        BTScan.devices.addElement(btDevice);
    }

    public void inquiryCompleted(int discType) {
        // Any completion type, error or cancel included, wakes BTScan, so it never waits past the
        // inquiry.
        synchronized (scanSync) {
            scanSync.notifyAll();
        }
    }

    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
    }

    public void serviceSearchCompleted(int transID, int respCode) {
    }
}
