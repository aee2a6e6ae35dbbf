/*
 * Keeps at most one Bluetooth RFCOMM link to a printer and reports what happens to it through a
 * Handler. connect() cancels any existing thread and starts a ConnectThread, which opens the
 * socket off the UI thread. That thread then hands the socket to connected(), which starts a
 * ConnectedThread that loops on reads, while write() pushes bytes through the same thread object.
 * mState and the two thread fields are the shared state, and after construction they are changed
 * only under the service's monitor. failed() compares the calling thread with those fields, so a
 * thread cancelled by a later connect() or stop() can't reset the newer link.
 */
package easy.saleorder;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial-port (RFCOMM) link to a Bluetooth printer. connect() opens the socket on a connect
 * thread; once it is open a connected thread reads what the printer sends back, and write() sends
 * bytes to it. Events go to the screen's handler: what 1 with the device name under
 * "device_name", what 2 with a message under "toast", what 3 with the bytes read in obj and their
 * count in arg1.
 */
public class BluetoothPrintService {
    private static final String TAG = "BluetoothPrintService";

    /**
     * The well-known Serial Port Profile service UUID; both the secure and the insecure socket in
     * ConnectThread are created for it.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private static final int MESSAGE_DEVICE_NAME = 1;
    private static final int MESSAGE_TOAST = 2;
    private static final int MESSAGE_READ = 3;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Guarded by this object's monitor; getState() and write() read it under the lock.
     */
    private int mState;

    public BluetoothPrintService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
        mState = STATE_NONE;
    }

    public synchronized int getState() {
        return mState;
    }

    /** Drops any connection or connection attempt; nothing listens for incoming links. */
    public synchronized void start() {
        cancelThreads();
        mState = STATE_NONE;
    }

    /**
     * Same effect as start(): both threads are cancelled and the state returns to STATE_NONE.
     */
    public synchronized void stop() {
        cancelThreads();
        mState = STATE_NONE;
    }

    /** Connects to the device on a new thread; secure picks an authenticated socket. */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        // Any earlier attempt or link is closed first, so at most one thread owns a socket. The
        // old thread's later call to failed() is then ignored, because it is no longer
        // mConnectThread or mConnectedThread.
        cancelThreads();
        mConnectThread = new ConnectThread(device, secure);
        mState = STATE_CONNECTING;
        mConnectThread.start();
    }

    /** Sends the bytes to the printer; does nothing unless connected. */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            r = mConnectedThread;
        }
        // The thread is taken under the lock but written to outside it, so a slow printer doesn't
        // hold the service's monitor. If the link is cancelled in between, the write meets a
        // closed socket and only logs the error.
        r.write(out);
    }

    /**
     * Callers hold the lock. Closing a socket makes a blocked connect() or read() in its thread
     * throw, which is what ends those threads.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // The attempt is cleared without cancel() because its socket is still open and now belongs
        // to the new ConnectedThread.
        mConnectThread = null;
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
        }
        mConnectedThread = new ConnectedThread(socket);
        mState = STATE_CONNECTED;
        mConnectedThread.start();

        String name;
        try {
            // getName() can throw SecurityException when the Bluetooth permission is missing. In
            // that case, and also when the name is null, the address is sent instead.
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", name != null ? name : device.getAddress());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /** Reports a failed attempt or a dropped link, unless the thread was cancelled meanwhile. */
    private synchronized void failed(Thread thread, String text) {
        if (thread != mConnectThread && thread != mConnectedThread) {
            return;
        }
        mConnectThread = null;
        mConnectedThread = null;
        mState = STATE_NONE;
        Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * Runs one connection attempt. mmSocket is volatile because cancel() reads it from another
     * thread while run() sets it.
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice mmDevice;
        private final boolean mmSecure;
        private volatile BluetoothSocket mmSocket;

        ConnectThread(BluetoothDevice device, boolean secure) {
            mmDevice = device;
            mmSecure = secure;
        }

        @Override
        public void run() {
            try {
                if (mAdapter != null) {
                    // A running scan disturbs RFCOMM connects, so discovery is stopped before
                    // connecting.
                    mAdapter.cancelDiscovery();
                }
                mmSocket = mmSecure
                        ? mmDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                        : mmDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until the link is up or fails; cancel() closing the socket ends the wait
                // with an IOException.
                mmSocket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect failed", e);
                // If this attempt was already cancelled, failed() sees it is no longer current and
                // sends no toast.
                closeSocket();
                failed(this, "Unable to connect device");
                return;
            }
            // The check and the hand-off share the service's lock, so a connect() or stop() that
            // ran during the blocking connect is noticed. The socket is then closed here instead
            // of being handed over.
            synchronized (BluetoothPrintService.this) {
                if (mConnectThread != this) {
                    closeSocket();
                    return;
                }
                connected(mmSocket, mmDevice);
            }
        }

        void cancel() {
            closeSocket();
        }

        private void closeSocket() {
            BluetoothSocket socket = mmSocket;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Log.e(TAG, "close failed", e);
                }
            }
        }
    }

    /**
     * Owns the open socket. run() is the only reader, and write() runs on whatever thread calls
     * the service's write().
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private InputStream mmInStream;
        private OutputStream mmOutStream;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            // If a stream can't be obtained it stays null. A null input makes run() report the
            // link as lost, and a null output makes write() do nothing.
            try {
                mmInStream = socket.getInputStream();
                mmOutStream = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "socket streams not available", e);
            }
        }

        @Override
        public void run() {
            if (mmInStream == null) {
                failed(this, "Device connection was lost");
                return;
            }
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    // Blocks until the printer sends something; a negative count means the stream
                    // has ended.
                    int bytes = mmInStream.read(buffer);
                    if (bytes < 0) {
                        failed(this, "Device connection was lost");
                        return;
                    }
                    // The bytes are copied out because buffer is reused by the next read while the
                    // handler may still hold the message.
                    byte[] data = new byte[bytes];
                    System.arraycopy(buffer, 0, data, 0, bytes);
                    mHandler.obtainMessage(MESSAGE_READ, bytes, -1, data).sendToTarget();
                } catch (IOException e) {
                    failed(this, "Device connection was lost");
                    return;
                }
            }
        }

        void write(byte[] buffer) {
            if (mmOutStream == null) {
                return;
            }
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            try {
                mmSocket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
            // The socket is closed first because closing is what makes a blocked read() throw;
            // interrupt() alone would not wake it.
            interrupt();
        }
    }
}
