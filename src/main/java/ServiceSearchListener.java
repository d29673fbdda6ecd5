import javax.bluetooth.DataElement;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;

/**
 * FetchBTCounter's service search listener: prints the counter that each record holds under
 * FetchBTCounter.procedureCode, and notifies the object FetchBTCounter waits on when the search
 * ends; a search that fails ends the program with exit code 1.
 */
public class ServiceSearchListener implements DiscoveryListener {

    private final Object sync;

    public ServiceSearchListener(Object sync) {
        this.sync = sync;
    }

    public void deviceDiscovered(RemoteDevice btDevice, DeviceClass cod) {
    }

    public void inquiryCompleted(int discType) {
    }

    public void servicesDiscovered(int transID, ServiceRecord[] servRecord) {
        for (int i = 0; i < servRecord.length; i++) {
            // FetchBTCounter.procedureCode must be set before the search starts, since it is read
            // here.
            DataElement counter = servRecord[i].getAttributeValue(FetchBTCounter.procedureCode.intValue());
            // A record without that attribute is skipped; the end of the search still notifies.
            if (counter != null) {
                System.out.println("Counter:" + counter.getLong());
            }
        }
    }

    public void serviceSearchCompleted(int transID, int respCode) {
        // Any other code exits before notifying, so FetchBTCounter never resumes after a failed
        // search.
        if (respCode != SERVICE_SEARCH_COMPLETED) {
            System.out.println("No counter service found:" + respCode);
            System.exit(1);
        }
        synchronized (sync) {
            sync.notifyAll();
        }
    }
}
