package easy.saleorder;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.woosim.printer.WoosimService;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Prints the van's stock on hand (inventory_site.qtyonhand, in pieces) for each product, split
 * into cases and pieces by the product's denominator (pieces a case).
 */
public class mainprint_stock extends Activity {
    private static final String TAG = "mainprint_stock";
    private static final boolean D = true;
    public static final String DEVICE_NAME = "device_name";
    public static final int MESSAGE_READ = 3;
    public static final String TOAST = "toast";
    public static final int MESSAGE_DEVICE_NAME = 1;
    public static final int MESSAGE_TOAST = 2;
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    private static final int REQUEST_ENABLE_BT = 3;
    private static final byte LF = '\n';
    private static final byte[] CMD_INIT_PRT = {0x1b, 0x40};
    // Thai in one byte a character, so a line's bytes match the columns count_thai works out.
    private static final String CHARSET = "TIS-620";
    private static final String LINE = "---------------------------------------------------------------------";
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothPrintService mPrintService = null;
    private WoosimService mWoosim = null;
    private SQLiteDatabase database;
    private myDBClass dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(D)
            Log.e(TAG, "+++ ON CREATE +++");
        setContentView(R.layout.print_stock);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dbHelper = new myDBClass(this);
        database = dbHelper.getWritableDatabase();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter == null)
        {
            Toast.makeText(this, "bluetooth is not available", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(D) Log.e(TAG, "++ ON START ++");

        if(!mBluetoothAdapter.isEnabled())
        {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
        else
        {
            if(mPrintService == null)
            {
                setupPrint();
            }
        }
    }

    private void setupPrint()
    {
        Log.d(TAG, "setupPrint()");
        mPrintService = new BluetoothPrintService(this, mHandler);
        mWoosim = new WoosimService(mHandler);
    }

    @Override
    public synchronized void onResume() {
        super.onResume();
        if(D) Log.e(TAG, "+ ON RESUME +");

        if(mPrintService != null) {
            if(mPrintService.getState() == BluetoothPrintService.STATE_NONE) {
                mPrintService.start();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mPrintService != null) {
            mPrintService.stop();
        }
        if(D) Log.e(TAG, "--- ON DESTROY ---");
    }

    public void scan_device(View v)
    {
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(D)
            Log.d(TAG, "onActivityResult " + resultCode);
        switch(requestCode)
        {
            case REQUEST_CONNECT_DEVICE_SECURE :
                if(resultCode == Activity.RESULT_OK)
                {
                    connectDevice(data, true);
                }
                break;
            case REQUEST_CONNECT_DEVICE_INSECURE:
                if(resultCode == Activity.RESULT_OK)
                {
                    connectDevice(data, false);
                }
                break;
            case REQUEST_ENABLE_BT:
                if(resultCode == Activity.RESULT_OK)
                {
                    setupPrint();
                }
                else
                {
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, "bt_not_enabled_leaving ", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_DEVICE_NAME:
                    mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
                    Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_TOAST:
                    Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
                    break;

                case MESSAGE_READ:
                    mWoosim.processRcvData((byte[])msg.obj, msg.arg1);
                    break;
            }
        }
    };

    private void connectDevice(Intent data, boolean secure)
    {
        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mPrintService.connect(device, secure);
    }

    private boolean connected()
    {
        if(mPrintService == null || mPrintService.getState() != BluetoothPrintService.STATE_CONNECTED)
        {
            Toast.makeText(this, "not_connected", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void sendData(byte[] bs)
    {
        if(bs != null && bs.length > 0)
        {
            mPrintService.write(bs);
        }
    }

    private void sendText(String text)
    {
        byte[] bytes = null;
        try {
            bytes = text.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(bytes == null || bytes.length == 0)
            return;
        sendData(CMD_INIT_PRT);
        sendData(bytes);
    }

    public void print_stock(View v)
    {
        if(!connected())
            return;
        print_head1(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date()));
        int count = print_body();
        print_foot(count);
    }

    // One product a line: # (3), code and description (49), cases (7), pieces (10).
    public void printText_detail(String rect, String str_detail, String cs, String pc)
    {
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(1024);
        byte[] code = null;
        try {
            code = (fit(rect, 3) + fit(str_detail, 49) + add_space_life(cs, 6) + add_space_life(pc, 9)).getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if(code == null)
            return;
        byteArrayBuffer.append(code, 0, code.length);
        byteArrayBuffer.append(LF);

        sendData(CMD_INIT_PRT);
        sendData(byteArrayBuffer.toByteArray());
    }

    public String add_space_life(String rect, int total)
    {
        int add = total-rect.length();
        String add_space = "";
        for (int x=0;x<=add;x++)
        {
            add_space +=" ";
        }
        add_space +=rect;
        return add_space;
    }

    public String add_space(int total)
    {
        String add_space = "";
        for (int x=0;x<=total;x++)
        {
            add_space +=" ";
        }
        return add_space;
    }

    // Pads or cuts the text to the given number of printed columns; marks that count_thai counts
    // sit on the character before them and take no column.
    public String fit(String text, int cols)
    {
        String s = text + add_space(cols);
        int end = 0;
        int used = 0;
        while (end < s.length())
        {
            if (count_thai(s.substring(end, end + 1)) == 0)
            {
                if (used == cols)
                    break;
                used++;
            }
            end++;
        }
        return s.substring(0, end);
    }

    // Counts Thai vowel and tone marks that are printed above or below a base character
    public int count_thai(String data)
    {
        int count=0;
        int dataLen = data.length();

        for(int i=0; i < dataLen; i++) {
            char c = data.charAt(i);
            if(c == '\u0e48'||c == '\u0e49'||c == '\u0e4a'||c == '\u0e4b'||c == '\u0e38'||c == '\u0e39'||
                    c == '\u0e36'||c == '\u0e4d'||c == '\u0e31'||c == '\u0e35'||c == '\u0e47'||c == '\u0e34'||c == '\u0e4c'||
                    c == '\u0e37'){
                count++;
            }
        }
        return count;
    }

    private static String nz(String s)
    {
        return s == null ? "" : s.trim();
    }

    private String col(Cursor c, String name)
    {
        return nz(c.getString(c.getColumnIndex(name)));
    }

    // Prints one line a product and returns how many were printed.
    public int print_body()
    {
        String query = "select P.code,P.description,P.denominator,S.qtyonhand from inventory_site S " +
                "join product P on P.code = S.product_code order by P.display_sequence";

        Cursor cursor = database.rawQuery(query, null);
        int i_seq = 0;
        if(cursor.moveToFirst())
        {
            do
            {
                i_seq += 1;
                String detail = col(cursor, "code") + " " + col(cursor, "description");
                int qty = cursor.getInt(cursor.getColumnIndex("qtyonhand"));
                int num = cursor.getInt(cursor.getColumnIndex("denominator"));
                int cs = num > 0 ? qty / num : 0;
                int pc = num > 0 ? qty % num : qty;
                printText_detail(String.valueOf(i_seq), detail.trim(), String.valueOf(cs), String.valueOf(pc));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return i_seq;
    }

    public void print_head1(String date)
    {
        StringBuffer temp = new StringBuffer();
        temp.append("                      ใบรายงานสินค้าคงเหลือ").append("\r\n");
        temp.append(date).append("\r\n");
        temp.append(LINE).append("\r\n");
        temp.append(fit("#  รายการสินค้า", 52) + "     ลัง        ชิ้น").append("\r\n");
        temp.append(LINE).append("\r\n");

        sendText(temp.toString());
    }

    public void print_foot(int count)
    {
        StringBuffer temp = new StringBuffer();
        temp.append(LINE).append("\r\n");
        temp.append(" รวม " + count + " รายการ").append("\r\n");
        temp.append("\r\n").append("\r\n").append("\r\n");

        sendText(temp.toString());
    }
}
