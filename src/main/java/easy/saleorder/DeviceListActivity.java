/*
 * Lets the user pick a Bluetooth device and returns its address to the caller. onCreate fills one
 * list with bonded devices and registers a receiver, and the scan button starts discovery, whose
 * found devices the receiver adds to the second list. Both lists share one click listener, which
 * stops discovery, cuts the address from the end of the row text and finishes with RESULT_OK.
 * Leaving any other way gives RESULT_CANCELED, and the receiver is unregistered in onDestroy.
 */
package easy.saleorder;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

/**
 * Lists the paired Bluetooth devices and, after a scan, the ones found nearby. A tap returns the
 * device's address under EXTRA_DEVICE_ADDRESS with RESULT_OK. Each row reads "name\naddress".
 */
public class DeviceListActivity extends Activity {
    /**
     * Key under which the chosen address is returned in the result Intent.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter mBtAdapter;
    private ArrayAdapter<String> mNewDevicesArrayAdapter;
    private TextView title_new_devices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_list);
        // Set first so that backing out before any tap returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        Button button_scan = (Button) findViewById(R.id.button_scan);
        button_scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doDiscovery();
                // The button disappears after one press; doDiscovery would restart a running scan
                // anyway.
                v.setVisibility(View.GONE);
            }
        });

        ArrayAdapter<String> pairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
        mNewDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

        ListView pairedListView = (ListView) findViewById(R.id.paired_devices);
        pairedListView.setAdapter(pairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        ListView newDevicesListView = (ListView) findViewById(R.id.new_devices);
        newDevicesListView.setAdapter(mNewDevicesArrayAdapter);
        newDevicesListView.setOnItemClickListener(mDeviceClickListener);

        TextView title_paired_devices = (TextView) findViewById(R.id.title_paired_devices);
        title_new_devices = (TextView) findViewById(R.id.title_new_devices);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Registered for the whole life of the screen, even before a scan starts; onDestroy
        // unregisters it.
        registerReceiver(mReceiver, filter);

        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter both lists stay empty and the scan button does nothing.
        Set<BluetoothDevice> pairedDevices = mBtAdapter != null ? mBtAdapter.getBondedDevices() : null;
        if (pairedDevices != null && pairedDevices.size() > 0) {
            title_paired_devices.setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // The address must stay last: the click listener takes the row's last 17
                // characters. A null name prints as "null", which doesn't change that.
                pairedDevicesArrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBtAdapter != null) {
            // Discovery belongs to the adapter and would go on after this screen closes, so it is
            // stopped here.
            mBtAdapter.cancelDiscovery();
        }
        unregisterReceiver(mReceiver);
    }

    private void doDiscovery() {
        if (mBtAdapter == null) {
            return;
        }
        title_new_devices.setVisibility(View.VISIBLE);
        // A scan already running is cancelled so that a fresh one starts.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    private final AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            if (mBtAdapter != null) {
                // Stopped before returning, because a running scan slows the connection the caller
                // is about to open.
                mBtAdapter.cancelDiscovery();
            }
            String info = ((TextView) v).getText().toString();
            // A row this short can't end in a full address, so the tap is ignored and the screen
            // stays open.
            if (info.length() < 17) {
                return;
            }
            // Example: "Printer\n00:11:22:33:44:55" is 25 characters long, so substring(8) gives
            // "00:11:22:33:44:55".
            String address = info.substring(info.length() - 17);

            Intent intent = new Intent();
            intent.putExtra(EXTRA_DEVICE_ADDRESS, address);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    };

    // Adds each device found by the scan to the second list, unless it is already paired.
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String row = device.getName() + "\n" + device.getAddress();
                    // getPosition compares whole strings, so a device reported twice in one scan
                    // is added only once. The same address under a different name would make a new
                    // row.
                    if (mNewDevicesArrayAdapter.getPosition(row) < 0) {
                        mNewDevicesArrayAdapter.add(row);
                    }
                }
            }
        }
    };
}
