/*
 * Stand-in for the counter device, on BlueCove's emulator: joins the air, is discoverable and
 * offers the counter service, whose record holds the counter given as its argument under the
 * attribute ID of each procedure in FetchProcedureTable. Usage: CounterDevice <counter>
 */
import java.util.Enumeration;

import javax.bluetooth.DataElement;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

public class CounterDevice {

    public static void main(String[] args) throws Exception {
        long counter = Long.parseLong(args[0]);
        LocalDevice local = LocalDevice.getLocalDevice();
        local.setDiscoverable(DiscoveryAgent.GIAC);
        StreamConnectionNotifier notifier = (StreamConnectionNotifier) Connector
                .open("btspp://localhost:780e379457064e7b926009bf829efbaa;name=Counter");
        ServiceRecord record = local.getRecord(notifier);
        for (Enumeration e = new FetchProcedureTable().elements(); e.hasMoreElements(); ) {
            int attributeId = Integer.parseInt(((String[]) e.nextElement())[0], 16);
            record.setAttributeValue(attributeId, new DataElement(DataElement.U_INT_4, counter));
        }
        local.updateRecord(record);
        System.out.println("CounterDevice:" + local.getBluetoothAddress() + " Counter:" + counter);
        while (true) {
            notifier.acceptAndOpen().close();
        }
    }
}
