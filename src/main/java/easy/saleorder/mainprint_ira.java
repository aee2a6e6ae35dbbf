/*
 * An Android screen that connects to a Bluetooth printer and prints daily stock-count sheets from
 * the local SQLite database. The lifecycle methods open the database and make sure Bluetooth is
 * on. They also create the print service and the Woosim helper, which both report back through one
 * Handler. The device picker's result becomes a connection. Each print_<day> button sends a
 * header, then one numbered row per product tied to that day's brands, then a signature footer.
 * Each piece goes out as a printer-init command plus TIS-620 bytes through sendData, which only
 * shows a toast while the service is not connected.
 */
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
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.woosim.printer.WoosimService;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.apache.http.util.ByteArrayBuffer;

public class mainprint_ira extends Activity {
    private final static String TAG = "MainActivity";
    /**
     * Gates the lifecycle and activity-result log lines.
     */
    private static final boolean D = true;
    /**
     * DEVICE_NAME and TOAST are the Bundle keys handleMessage reads; the MESSAGE_* values are the
     * msg.what codes it switches on.
     */
    public static final String DEVICE_NAME = "device_name";
    public static final int MESSAGE_READ = 3;
    public static final String TOAST = "toast";
    public static final int MESSAGE_DEVICE_NAME = 1;
    public static final int MESSAGE_TOAST = 2;
    /**
     * Request codes let onActivityResult tell the device picker's result apart from the
     * enable-Bluetooth prompt started in onStart.
     */
    private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
    private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
    private static final int REQUEST_ENABLE_BT = 3;
    private static final byte GS = 0x1D;
    private static final byte EOT = 0x4;
    static final byte LF = '\n';
    /**
     * ESC @, the ESC/POS initialize command. It is sent before every block so each block starts
     * from the printer's default formatting.
     */
    static final byte[] CMD_INIT_PRT = {0x1b, 0x40};
    private static final byte ESC = 0x1B;
    private boolean mEmphasis = false;
    private boolean mUnderline = false;
    private byte mCharsize = 0;
    private byte mJustification = 0;
    private String mConnectedDeviceName = null;
    // Thai in one byte a character, so a line's bytes match the columns count_thai works out.
    static final String CHARSET = "TIS-620";
    /**
     * The same dash rule is written inline in print_head1 and print_foot.
     */
    static final String LINE = "---------------------------------------------------------------------";
    private BluetoothAdapter mBluetoothAdapter = null;
    BluetoothPrintService mPrintService = null;
    private WoosimService mWoosim = null;
    /**
     * Opened writable in onCreate and kept for the activity's life; print_body queries it for
     * every sheet.
     */
    SQLiteDatabase database;
    private myDBClass dbHelper;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if(D)
            Log.e(TAG, "+++ ON CREATE +++");
        setContentView(R.layout.print_ira);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dbHelper = new myDBClass(this);
        database = dbHelper.getWritableDatabase();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the activity finishes at once, because every later step goes through
        // mBluetoothAdapter.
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

        // When Bluetooth is off, setup waits for the REQUEST_ENABLE_BT result, which calls
        // setupPrint on success.
        if(!mBluetoothAdapter.isEnabled())
        {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
        else
        {
            // The null check makes setup run once; returning to the screen keeps the existing
            // service and its connection.
            if(mPrintService == null)
            {
                setupPrint();
            }
        }
    }

    private void setupPrint()
    {
        Log.d(TAG, "setupPrint()");
        mCharsize = (byte)(17);
        // Both helpers post to the same mHandler, so status toasts and received bytes arrive on
        // the UI thread.
        mPrintService = new BluetoothPrintService(this, mHandler);
        mWoosim = new WoosimService(mHandler);
    }

    @Override
    public synchronized void  onResume() {
        super.onResume();
        if(D) {
            Log.e(TAG, "+ ON RESUME +");
        }

        if(mPrintService != null) {
            // The service is only started from STATE_NONE, so resuming while connecting or
            // connected leaves it alone.
            if(mPrintService.getState() == BluetoothPrintService.STATE_NONE) {
                mPrintService.start();
            }
        }
    }

    @Override
    public synchronized void onPause() {
        super.onPause();
        if(D)
            Log.e(TAG, "- ON PAUSE -");
    }

    @Override
    public void onStop() {
        super.onStop();
        if(D) Log.e(TAG, "-- ON STOP --");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stopping the service here releases the printer connection when the screen goes away.
        if(mPrintService != null) {
            mPrintService.stop();
        }
        if(D) Log.e(TAG, "--- ON DESTROY ---");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main, menu);

        return true;
    }

    public void scan_device(View v)
    {
        Intent serverIntent = new Intent(this, DeviceListActivity.class);
        // The picker returns the chosen device address in an extra, read by connectDevice.
        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_SECURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(D)
            Log.d(TAG, "onActivityResult " + resultCode);
        // The enable-Bluetooth case has no break because it is the last case, so nothing falls
        // through.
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
                if(resultCode != Activity.RESULT_OK)
                {
                    Log.d(TAG, "BT not enabled");
                    Toast.makeText(this, "bt_not_enabled_leaving ", Toast.LENGTH_SHORT).show();
                    finish();
                }
                else setupPrint();
        }
    }

    /**
     * Dispatches service messages. The device name is kept for the toast, and raw reads are handed
     * to WoosimService together with their length from arg1.
     */
    private final  Handler mHandler = new Handler()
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
        // The address comes from DeviceListActivity's extra; getRemoteDevice builds a device
        // object for it before connect is called.
        String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mPrintService.connect(device, secure);
    }
    void sendData(byte[] bs)
    {

        // When not connected, any write is dropped with a toast, so a sheet printed before
        // connecting sends nothing.
        if(mPrintService.getState() != BluetoothPrintService.STATE_CONNECTED)
        {
            Toast.makeText(this,"not_connected", Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty arrays are never written, though the not-connected toast still shows for them.
        if(bs.length > 0)
        {
            mPrintService.write(bs);
        }
    }
    boolean connected()
    {
        // Unlike sendData, this also treats a service not yet created as not connected.
        if(mPrintService == null || mPrintService.getState() != BluetoothPrintService.STATE_CONNECTED)
        {
            Toast.makeText(this, "not_connected", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    void sendText(String text)
    {
        byte[] bytes = null;
        try {
            bytes = text.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A failed or empty encoding sends nothing, not even the init command.
        if(bytes == null || bytes.length == 0)
            return;
        sendData(CMD_INIT_PRT);
        sendData(bytes);
    }
    // Pads or cuts the text to the given number of printed columns; marks that count_thai counts
    // sit on the character before them and take no column.
    public String fit(String text, int cols)
    {
        // The padding is cols+1 spaces. For example, fit("ab", 3) walks 'a', 'b' and one space to
        // reach three columns, then stops at the next space and returns "ab ".
        String s = text + add_space(cols);
        int end = 0;
        int used = 0;
        while (end < s.length())
        {
            // Each character is checked alone; a mark gets a result of 1, so it is kept without
            // using up a column.
            if (count_thai(s.substring(end, end + 1)) == 0)
            {
                if (used == cols)
                    break;
                used++;
            }
            end++;
        }
        // Marks that follow the last counted character are kept, because the loop only breaks on a
        // base character.
        return s.substring(0, end);
    }
    static String nz(String s)
    {
        // Null becomes an empty string so callers can trim and concatenate without a check.
        return s == null ? "" : s.trim();
    }
    String col(Cursor c, String name)
    {
        // Looks the column up by name on the current row; the cursor must already be positioned on
        // a row.
        return nz(c.getString(c.getColumnIndex(name)));
    }
    public void printText()
    {
        String lotno ="8216788 PTN ผมนุ่มลื่นมีน้ำหนัก";
        // The mark count is taken before padding, because the marks widen the byte slice below.
        int case_thai = count_thai(lotno);
        lotno = lotno+add_space(55);//40 + 15
        String mes1 = "1  ";
        String emp= "";
        String lot_qty = "          ราคา/หน่วย  8,888 บาท   @ส่วนลด 777.77 บาท ";

        byte[] code2 = null;
        byte[] mes12 = null;
        byte[] em2 = null;
        byte[] lot_qty2 = null;

        try {
            code2 = lotno.getBytes(CHARSET);
            mes12 = mes1.getBytes(CHARSET);
            em2= emp.getBytes(CHARSET);
            lot_qty2= lot_qty.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] cmd=new byte[]{};
        if(code2.length == 0)
            return;
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(1024);
        byteArrayBuffer.append(cmd,0,cmd.length);
        byteArrayBuffer.append(mes12,0,mes12.length);
        byteArrayBuffer.append(cmd,0,cmd.length);
        // Each mark is one TIS-620 byte but no column, so 50 plus the mark count bytes give 50
        // printed columns. The 56 padding spaces keep the slice inside the array.
        byteArrayBuffer.append(code2,0,50+case_thai);
        byteArrayBuffer.append(cmd,0,cmd.length);
        byteArrayBuffer.append(em2,0,em2.length);
        byteArrayBuffer.append(cmd,0,cmd.length);
        byteArrayBuffer.append(lot_qty2,0,lot_qty2.length);
        byteArrayBuffer.append(LF);

        sendData(CMD_INIT_PRT);

        sendData(byteArrayBuffer.toByteArray());
    }
    public static  String priceformat(Double price) {
        // Commas group thousands, and exactly two decimals are kept. For example, 1234.5 gives
        // "1,234.50", and 0.5 gives ".50" because the integer digits are optional.
        DecimalFormat formatter = new DecimalFormat("###,###,###.00");
        return formatter.format(price);
    }
    public  void printText_detail(String str_detail,String rect)
    {

        // The mark count widens the byte slice so the text column stays 49 printed columns wide.
        int case_thai = count_thai(str_detail);
        str_detail = str_detail+add_space(49);
        // The sequence number gets four trailing spaces. Only its first 3 bytes are taken, so "7"
        // prints as "7  " and numbers over three digits are cut.
        String Rect_text = rect+add_space(3);
        String ch_name = "______    _______";

        byte[] code22 = null;
        byte[] code2 = null;
        byte[] ch_name2 = null;

        try {
            code22= Rect_text.getBytes(CHARSET);
            code2 = str_detail.getBytes(CHARSET);
            ch_name2= ch_name.getBytes(CHARSET);

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        byte[] cmd = new byte[]{};
        if(code2.length == 0)
            return;
        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(1024);
        byteArrayBuffer.append(cmd, 0, cmd.length);
        byteArrayBuffer.append(code22, 0, 3);
        byteArrayBuffer.append(cmd,0,cmd.length);
        // For text no wider than 49 columns, slicing 49 plus its mark count takes the text and its
        // padding to exactly 49 columns.
        byteArrayBuffer.append(code2,0,49+case_thai);
        byteArrayBuffer.append(cmd,0,cmd.length);
        // All 17 characters of the blank signature field close the row, so a row spans 3 + 49 + 17
        // = 69 columns.
        byteArrayBuffer.append(ch_name2,0,17);
        byteArrayBuffer.append(LF);


        sendData(CMD_INIT_PRT);

        sendData(byteArrayBuffer.toByteArray());

    }
    public String add_space_life(String rect,int total)
    {
        // The result has total minus the text length plus one spaces, then the text. For example,
        // rect "12" and total 5 give four spaces then "12".
        int add = total-rect.length();
        String add_space = "";
        for (int x=0;x<=add;x++)
        {
            add_space +=" ";
        }
        add_space +=rect;
        return add_space;
    }

    public   String add_space(int total)
    {
        String add_space = "";
        // The loop is inclusive, so total+1 spaces come back: add_space(3) is four spaces and
        // add_space(0) is one; a negative total gives an empty string.
        for (int x=0;x<=total;x++)
        {
            add_space +=" ";
        }
        return add_space;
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

    public void print_mon(View v)
    {
        // Each day button prints header, rows and footer in that order, as separate printer
        // blocks. The day name is bound as the query parameter, so it must match ira_day.Daywork
        // exactly.
        print_head1("");
        print_body("Monday");
        print_foot();

    }
    public void print_tue(View v)
    {
        print_head1("");
        print_body("Tuesday");
        print_foot();

    }
    public void print_wed(View v)
    {
        print_head1("");
        print_body("Wednesday");
        print_foot();

    }
    public void print_thu(View v)
    {
        print_head1("");
        print_body("Thursday");
        print_foot();

    }
    public void print_fri(View v)
    {
        print_head1("");
        print_body("Friday");
        print_foot();

    }
    public void print_sat(View v)
    {
        print_head1("");
        print_body("Saturday");
        print_foot();

    }
    public void print_body(String day)
    {


        // A product is listed when its BRANDS value is scheduled on the given day and it has an
        // inventory_site row. A product with several site rows prints once for each.
        String query = "select I.Daywork,P.code,P.description,S.qtyonhand from product P join ira_day I on P.BRANDS = I.BRANDS "+
                "join inventory_site S on S.product_code = P.code where I.Daywork = ? "+
                "order by P.display_sequence";

        Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(day)});
        int i_seq=0;
        // With no matching rows only the header and footer print.
        if(cursor.getCount()>0)
        {
            cursor.moveToFirst();
            do
            {

                // Row numbers start at 1 and follow display_sequence order.
                i_seq+=1;
                String code = cursor.getString(cursor.getColumnIndex("code")).trim();
                String des = cursor.getString(cursor.getColumnIndex("description"));
                String detail = code+" "+des;
                // The code is trimmed before joining, and the combined text is trimmed again so an
                // empty description leaves no trailing space.
                printText_detail(detail.trim(), String.valueOf(i_seq));

            }while (cursor.moveToNext());
        }
    }
    public void print_head1(String remark)
    {
        // The remark takes its own line, so an empty remark still prints a blank line under the
        // title; lines end with CRLF.
        String detail =
                "                         "+"ใบตรวจนับ IRA"+"\r\n"+
                        ""+remark+"\r\n"+
                "---------------------------------------------------------------------"+"\r\n"+
                        "#  "+"รายการสินค้า"+"                                       "+"ลัง      ชิ้น "+"\r\n"+
                "---------------------------------------------------------------------"+"\r\n"
                        ;
        byte[] detail2 = null;
        try {
            detail2 = detail.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // TIS-620 keeps one byte per character, so the padded header columns line up with the
        // 69-column rows.
        if(detail2.length == 0)
            return;
        sendData(CMD_INIT_PRT);
        sendData(detail2);


    }
    public void print_foot()
    {

        // Four trailing line breaks feed the paper past the signature lines after the last block.
        String detail =
                "---------------------------------------------------------------------"+"\r\n"+
                        "\r\n"+
                        " ผู้ตรวจนับ : ___________________________ "+"\r\n"+
                        " วันที่     : ___________________________ "
                        +"\r\n"+"\r\n"+"\r\n"+"\r\n";
        byte[] detail2 = null;
        try {
            detail2 = detail.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if(detail2.length == 0)
            return;
        sendData(CMD_INIT_PRT);
        sendData(detail2);


    }
    public void setMSRDoubleTrackMode(View view) {
        // Sending an empty array only shows the not-connected toast when disconnected; when
        // connected nothing is written.
        byte[] cmd=new byte[]{};
        sendData(cmd);
    }

    public void setMSRTripleTrackMode(View view) {
        byte[] cmd=new byte[]{};
        sendData(cmd);
    }

    public void cancelMSRMode(View view) {
        byte[] cmd=new byte[]{};
        sendData(cmd);
    }


}
