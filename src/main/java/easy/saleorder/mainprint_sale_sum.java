/*
 * Prints a daily product sales summary to a Bluetooth receipt printer. onCreate fills a read-only
 * date field with today's date as MM/dd/yyyy and opens the local database. onStart either asks the
 * user to turn Bluetooth on or creates the print service and WoosimService, which report back
 * through the shared mHandler. The user picks a printer from the device list, whose result
 * connects the service, and may change the date through a picker dialog. print_invoice then sends
 * a header, one line per product summed from that date's non-cancelled orders, and a footer, each
 * as TIS-620 bytes preceded by a printer init command.
 */
package easy.saleorder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.woosim.printer.WoosimService;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Calendar;

import org.apache.http.util.ByteArrayBuffer;

public class mainprint_sale_sum extends FragmentActivity {
	// Debugging
		private static final String TAG = "MainActivity";
		/**
		 * Gates the lifecycle log calls.
		 */
		private static final boolean D = true;
		/**
		 * Key passed to showDialog and matched again in onCreateDialog.
		 */
		static final int DATE_PICKER_ID 		= 1111 ; 
		private EditText et_date_report;
		private myDBClass dbHelper ;
		private SQLiteDatabase database ;
		/**
		 * Holds the shown date as MM/dd/yyyy; print_body compares it as a string against
		 * ORDER_DATE, so only rows stored in the same format match.
		 */
		private String r_order_date;
		
		/**
		 * Picker state; month is zero-based as Calendar returns it, unlike the one-based month
		 * used for display.
		 */
		private int year ;
		private int month ;
		private int day ; 
		private Calendar cal ;
		
		private String sale_name,sale_code;
		

		/**
		 * Codes matched in mHandler; DEVICE_NAME and TOAST are the Bundle keys it reads the text
		 * from.
		 */
		public static final int MESSAGE_DEVICE_NAME = 1;
		public static final String DEVICE_NAME = "device_name";
		public static final int MESSAGE_TOAST = 2;
		public static final String TOAST = "toast";
		public static final int MESSAGE_READ = 3;

		private static final byte LF = (byte) 0x0A;
		private static final byte ESC = (byte) 0x1B;
		private static final byte GS = (byte) 0x1D;
		private static final byte EOT = (byte) 0x04;
		/**
		 * ESC @ is the ESC/POS initialize command, sent before each printed block to reset the
		 * printer's settings.
		 */
		private static final byte[] CMD_INIT_PRT = { ESC, '@' };
		
		private boolean mEmphasis = false;  // false = oFF , true = ON
		private boolean mUnderline = false; // At first, set "false".
		private byte mCharsize = 0;			// At first, set "Size0" (smallest unit)

		// set align
		// 0: align-left , 1: align-center, 2: align-right
		private byte mJustification = 0;

		// Name of the connected device
		private String mConnectedDeviceName = null;

		// Local Bluetooth adapter
		private BluetoothAdapter mBluetoothAdapter = null;

		/* Print service */
		private BluetoothPrintService mPrintService = null;

		/* WoosimService */
		private WoosimService mWoosim = null;

		// Intent request codes
		private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
		/**
		 * Only the secure code is used by scan_device; onActivityResult tells the three requests
		 * apart by these values.
		 */
		private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
		private static final int REQUEST_ENABLE_BT = 3;
		
		
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D)
			Log.e(TAG, "+++ ON CREATE +++");

		setContentView(R.layout.print_sale_sum);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//date
		
		Calendar c = Calendar.getInstance();
	    // These locals shadow the fields; month gets +1 so March displays as 3, while the fields
	    // below keep Calendar's zero-based month for the picker.
	    int year = c.get(c.YEAR);
	    int month = c.get(c.MONTH)+1;
	    int day = c.get(c.DAY_OF_MONTH);
	    
	    
	    cal = Calendar.getInstance();

	    this.day   = cal.get(Calendar.DAY_OF_MONTH);
	    this.month = cal.get(Calendar.MONTH);
	    this.year  = cal.get(Calendar.YEAR);
	    et_date_report = (EditText) findViewById(R.id.et_date_report);
	    // Removing the key listener blocks typing, so the date changes only through returnDate.
	    et_date_report.setKeyListener(null);
	    // Zero-pads to two digits: month 3 and day 7 give "03/07/" followed by the year.
	    if(month <= 9){
			r_order_date = "0"+month+"/";	
		}else{
			r_order_date = month+"/";
		}
		if(day <= 9){
			r_order_date = r_order_date+"0"+day+"/"+year;	
		}else{
			r_order_date = r_order_date+day+"/"+year;
		}
		et_date_report.setText(r_order_date);
		
		
		dbHelper = new myDBClass(this);
		// Kept open for the queries print_body runs on each print.
		database = dbHelper.getWritableDatabase();
		
		
		
		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "bluetooth is not available", Toast.LENGTH_LONG).show();
			// With finish called during onCreate the activity goes to onDestroy without onStart,
			// so onStart never reads a null adapter; return skips the remaining setup.
			finish();
			return;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (D)
			Log.e(TAG, "++ ON START ++");

		// If BT is not on, request that it be enabled.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// setupPrint is deferred here; onActivityResult calls it once the user turns Bluetooth
			// on.
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the print term
		} else {
			// The null check keeps a later onStart from replacing a service that may hold a
			// connection.
			if (mPrintService == null)
				setupPrint();
		}
	}

	private void setupPrint() {
		Log.d(TAG, "setupPrint()");

		mCharsize = 17; 
		// Initialize the BluetoothPrintService to perform bluetooth connections
		mPrintService = new BluetoothPrintService(this, mHandler);

		// Initialize the WoosimService that handles data received from the printer
		mWoosim = new WoosimService(mHandler);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (D)
			Log.e(TAG, "+ ON RESUME +");

		// onActivityResult runs before onResume, so a service created after enabling Bluetooth is
		// still started here on the same return.
		if (mPrintService != null) {
			// Only if the state is STATE_NONE, do we know that we haven't
			// started already
			if (mPrintService.getState() == BluetoothPrintService.STATE_NONE) {
				// Start the Bluetooth print services
				mPrintService.start();
			}
		}
	}

	@Override
	public synchronized void onPause() {
		super.onPause();
		if (D)
			Log.e(TAG, "- ON PAUSE -");
	}

	@Override
	public void onStop() {
		super.onStop();
		if (D)
			Log.e(TAG, "-- ON STOP --");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stop the Bluetooth print services
		if (mPrintService != null)
			mPrintService.stop();
		if (D)
			Log.e(TAG, "--- ON DESTROY ---");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/* Scan Device */
	public void scan_device(View v) {
		Intent intent = new Intent(this, DeviceListActivity.class);
		// The chosen device comes back under REQUEST_CONNECT_DEVICE_SECURE and is connected with a
		// secure socket.
		startActivityForResult(intent, REQUEST_CONNECT_DEVICE_SECURE);
	}

	/**
	 * Receive the result from DeviceListActivity and connect to the device
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);

		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE_SECURE: {
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, true);
			}
			break;
		}
		case REQUEST_CONNECT_DEVICE_INSECURE: {
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, false);
			}
			break;
		}
		case REQUEST_ENABLE_BT: {
			// When the request to enable Bluetooth returns
			if (resultCode != Activity.RESULT_OK) {
				// User did not enable Bluetooth or an error occurred
				Log.d(TAG, "BT not enabled");
				// Declining Bluetooth closes the activity, since nothing can be printed.
				Toast.makeText(this, "bt_not_enabled_leaving ", Toast.LENGTH_SHORT).show();
				finish();
			} else
				setupPrint();
		}
		}// End of switch(requestCode)
	}

	/**
	 * Establish connection with other device
	 * 
	 * @param data
	 *            An {@link Intent} with
	 *            {@link DeviceListActivity#EXTRA_DEVICE_ADDRESS} extra.
	 * @param secure
	 *            Socket Security type - Secure (true) , Insecure (false)
	 */
	private void connectDevice(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		// Get the BluetoothDevice object
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// Attempt to connect to the device
		mPrintService.connect(device, secure);
	}

	private void sendData(byte[] data) {
		// Each call shows its own toast when disconnected, so one print_invoice without a printer
		// shows several.
		if (mPrintService.getState() != BluetoothPrintService.STATE_CONNECTED) {
			Toast.makeText(this, "not_connected", Toast.LENGTH_SHORT).show();
			return;
		}
		// Check that there's actually something to send
		if (data.length > 0) {
			mPrintService.write(data);
		}
	}
	
	private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener(){
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,int selectedDay) {
			year  		= selectedYear ;
			month 		= selectedMonth ;
			day   		= selectedDay ;
			// The picker's month is zero-based; +1 makes index 0 display as "01".
			returnDate(year,month+1,day);
		} 
	};
	
	
	public void selectDate(View v){
		// showDialog builds the dialog through onCreateDialog on first use and then reuses it.
		showDialog(DATE_PICKER_ID) ;
	}
	
	/**
	 * Same formatting as onCreate: month 11, day 5 give "11/05/" and then the year.
	 */
	public void returnDate(int year, int month, int day){
		if(month <= 9){
			r_order_date = "0"+month+"/";	
		}else{
			r_order_date = month+"/";
		}
		if(day <= 9){
			r_order_date = r_order_date+"0"+day+"/"+year;	
		}else{
			r_order_date = r_order_date+day+"/"+year;
		}
		et_date_report.setText(r_order_date);
		
	}
	
	 @Override
   	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_PICKER_ID:		
			// Opens on the date held in the fields, today's date until the user picks another.
			return new DatePickerDialog(this, 
					pickerListener, year , month,day);
		}
		return null ;
	}
	 
	public void printText(){
		
		// Number of Thai marks in the text, used below to widen the byte cut.
		int lenth = count_thai("8216788 PTN ผมนุ่มลื่นมีน้ำหนัก");
		
		String text1 = "8216788 PTN ผมนุ่มลื่นมีน้ำหนัก";
		// add_space(55) appends 56 spaces, enough padding for the cut below on a short
		// description.
		String text2 = text1 + add_space(55);
		String text3 = "1"+ "  ";
		String text4 = ""+ "";
		String text5 = "          ราคา/หน่วย  8,888 บาท   @ส่วนลด 777.77 บาท " ;
		byte[] message = null ;
		byte[] message2 = null ;
		byte[] message3 = null ;
		byte[] message5 = null ;
		
		try {
			// TIS-620 encodes each Thai character in one byte, so byte offsets equal character
			// offsets.
			message = text2.getBytes("TIS-620");
			message2 = text3.getBytes("TIS-620");
			message3 = text4.getBytes("TIS-620");
			message5 = text5.getBytes("TIS-620");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Nothing to print
		if (message.length == 0)
			return;

		// The buffer grows past 1024 bytes if the appended data needs it.
		ByteArrayBuffer temp = new  ByteArrayBuffer(1024);
		
		byte[] aa = {};
		temp.append(aa, 0, aa.length);
		temp.append(message2, 0, message2.length);
		temp.append(aa, 0, aa.length);
		// Takes lenth+50 bytes; marks occupy no column, so the visible width comes to 50 when all
		// marks fall inside the cut.
		temp.append(message, 0, lenth+50);
		temp.append(aa, 0, aa.length);
		temp.append(message3, 0, message3.length);
		temp.append(aa, 0, aa.length);
		temp.append(message5, 0, message5.length);
		temp.append(LF);
		
		sendData(CMD_INIT_PRT);
		sendData(temp.toByteArray());
	}

	public static String priceformat(Double price) {
		// Example: 1234.5 gives "1,234.50"; 0.5 gives ".50", since the pattern requires no integer
		// digit. Separators follow the default locale.
		DecimalFormat df = new DecimalFormat("###,###,###.00");
		return df.format(price);
	}
	
	/**
	 * Parameters are the description, row number, case count and piece count; the row is laid out
	 * as a 3-byte number, a 49-column description, then cases right-aligned, two spaces and
	 * pieces.
	 */
	public void printText_detail(String text,String text2,String text3,String text4){
		
		int lenth = count_thai(text);
		
		String text1 = text;
		// add_space(49) gives 50 spaces so a short description still fills lenth+49 bytes; a
		// longer one is cut.
		String text5 = text1 + add_space(49);
		String text7 = text2 + add_space(3);
		// Right-aligns the case count: "5" becomes six spaces then "5".
		String text9 = add_space_life(text3, 6);
		String text10 = text9+"  "+text4;
		
		
		byte[] message3 = null ;
		byte[] message7 = null ;
		byte[] message8 = null ;
		
		
		try {
			message3 = text5.getBytes("TIS-620");
			message7 = text7.getBytes("TIS-620");
			message8 = text10.getBytes("TIS-620");
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Nothing to print
		if (message3.length == 0)
			return;

		ByteArrayBuffer temp = new  ByteArrayBuffer(1024);
		byte[] aa = {};
		temp.append(aa, 0, aa.length);
		// Row number padded and cut to 3 bytes: "12" becomes "12 ", and "1000" becomes "100".
		temp.append(message7, 0, 3);
		temp.append(aa, 0, aa.length);
		temp.append(message3, 0, lenth+49);
		temp.append(aa, 0, aa.length);
		temp.append(message8, 0, message8.length);
		temp.append(LF);
		
		sendData(CMD_INIT_PRT);
		sendData(temp.toByteArray());
	}
	
	public String add_space_life(String text,int lengtx){
		
		String text2 = "";
		int spantx = lengtx - text.length();
		// The loop is inclusive, so spantx+1 spaces are added: text "5" with lengtx 6 gets 6
		// spaces. Text longer than lengtx gets none.
		for (int ich = 0; ich <= spantx; ich++) {
			text2 = text2 + " ";
		}
		text2 = text2 + text;
		return text2;
	}
	
	public String add_space(int cnt_space){
		
		String text2 = "";
		// Inclusive loop: cnt_space 3 yields 4 spaces; a negative count yields "".
		for (int ich = 0; ich <= cnt_space; ich++) {
			text2 = text2 + " ";
		}
		return text2;
	}
	    
	 // Counts Thai vowel and tone marks that take no column of their own
	 public int count_thai(String leng_txt){
		 int lentx = 0;
		
		 char ch[] = new char[leng_txt.length()];
		 for (int i = 0; i < leng_txt.length(); i++) {
             ch[i] = leng_txt.charAt(i);
             // A string of 10 base letters with 3 of these marks returns 3, so 13 bytes print
             // across 10 columns.
             if(ch[i] == '\u0e48' || ch[i] == '\u0e49' || ch[i] == '\u0e4a' || ch[i] == '\u0e4b'
             		|| ch[i] == '\u0e38' || ch[i] == '\u0e39' || ch[i] == '\u0e36' || ch[i] == '\u0e4d'
             		|| ch[i] == '\u0e31' || ch[i] == '\u0e35' || ch[i] == '\u0e47' || ch[i] == '\u0e34'
             		|| ch[i] == '\u0e4c' || ch[i] == '\u0e37'){
             	lentx ++;
             }
     }
		return lentx;
	 }	 
	
	
	public void print_invoice(View v){
	    // All three sections use the field text at the moment of the press, and each sends its own
	    // init command first.
	    print_head1(et_date_report.getText().toString());
		print_body(et_date_report.getText().toString());
		print_foot();
	}
	
	public void print_body(String d1){
		
		// Converts cases to pieces by multiplying by denominator and sums per product; a UOM other
		// than CS or PC yields NULL in the CASE, which SUM skips.
		String select_y = " SELECT P.code,P.description,P.denominator,sum( CASE L.UOM_CODE WHEN 'CS' THEN L.QUANTITY_ORDERED * P.denominator"+
                 			   " WHEN 'PC' THEN L.QUANTITY_ORDERED  END ) as qtyonhand" +
                 			   " from order_header H join order_line L on H.ORDER_NO = L.ORDER_NO" +
                 			   " join product P on P.code = L.PRODUCT_CODE " +
                 			   " where H.ORDER_DATE = ? and H.cancelled = 'N'"+
                 			   " GROUP BY P.code,P.description,P.denominator  ";
		
		// The date is bound as a parameter rather than spliced into the SQL.
		Cursor body = database.rawQuery(select_y, new String[] { d1 });
		
		// No matching rows leaves only header and footer on the receipt.
		if (body.getCount() > 0) {
			body.moveToFirst();
			int i = 0;
				do {
					// One-based row number printed in the first column.
					i=i+1;
					String code = body.getString(body.getColumnIndex("code")).trim();
					String description = body.getString(body.getColumnIndex("description"));
					String full_desc = code+" "+description;
					
					int qty = body.getInt(body.getColumnIndex("qtyonhand"));
					int num = body.getInt(body.getColumnIndex("denominator"));
					
					// Splits total pieces into full cases and leftover pieces: qty 27 with
					// denominator 12 gives unit 2 and pc 3. denominator must be nonzero, as % by
					// zero throws ArithmeticException.
					int pc = qty % num;
					int unit = ( qty - pc ) / num;
					
					String str_num = String.valueOf(pc);
					String str_unit = String.valueOf(unit);
					
					// Cases go to the second-to-last column and leftover pieces to the last,
					// matching the header's final two headings.
					printText_detail(full_desc.trim(), i+"", str_unit, str_num);
					
				} while (body.moveToNext());
			}
	}

	
	
	public void print_head1(String date){
		StringBuffer temp = new StringBuffer();
		   // Header lines end with CRLF; the column headings end with the case and piece labels
		   // the detail rows fill.
		   temp.append("                      ใบสรุปสินค้าขายประจำวัน");
		   temp.append("\r\n");
		   temp.append(""+date);
		   temp.append("\r\n");
		   temp.append("---------------------------------------------------------------------");
		   temp.append("\r\n");
		   temp.append("#  รายการสินค้า                                            ลัง  ชิ้น ");
		   temp.append("\r\n");
		   temp.append("---------------------------------------------------------------------");
		   temp.append("\r\n");
		   
		   byte[] message = null ;
		   
		   try {
				message = temp.toString().getBytes("TIS-620");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Nothing to print
			if (message.length == 0)
				return;
				// Sent only after the empty check, so an empty header sends neither init nor text.
				sendData(CMD_INIT_PRT);
				sendData(message);
	}
	
	public void print_foot(){
				
		StringBuffer temp1 = new StringBuffer();
		temp1.append("---------------------------------------------------------------------");
		temp1.append("\r\n");
		// The extra line breaks feed the paper past the last ruled line.
		temp1.append("\r\n");
		temp1.append("\r\n");
		temp1.append("\r\n");
		   
		byte[] message = null ;
		   
		   try {
				message = temp1.toString().getBytes("TIS-620");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Nothing to print
			if (message.length == 0)
				return;
				sendData(CMD_INIT_PRT);
				sendData(message);
	}
	
	public void setMSRDoubleTrackMode(View v) {
		// An empty array: when connected sendData writes nothing, otherwise it shows the
		// not-connected toast.
		byte[] temp = new byte[] {};
		sendData(temp);
	}

	public void setMSRTripleTrackMode(View v) {
		byte[] temp = new byte[] {};
		sendData(temp);
	}

	public void cancelMSRMode(View v) {
		byte[] temp = new byte[] {};
		sendData(temp);
	}
	// The Handler that gets information back from the BluetoothPrintService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				// Keeps the name in mConnectedDeviceName and confirms the connection to the user.
				Toast.makeText(getApplicationContext(), "Connected to " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				break;
			case MESSAGE_READ:
				// Passes the received bytes and their count, carried in arg1, to WoosimService.
				mWoosim.processRcvData((byte[]) msg.obj, msg.arg1);
				break;
			}
		}
	};
}
