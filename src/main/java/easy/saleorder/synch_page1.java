/*
 * Drives the sync screen of an order-taking app. It checks the typed seller code and password with
 * the server, then either pulls master data into the local SQLite tables or pushes pending orders,
 * visits, GPS points, surveys and logged replies up to it. Every server call goes through
 * getHttpPost, which posts form fields and returns the reply body, or "notconnect" on failure.
 * Upload methods treat an empty reply as success and store any other reply in tk_script; download
 * methods parse the reply as a JSON array and rewrite tables from it. evn_click reads synch_setup
 * into the shared fields and starts one of four AsyncTasks, which call these methods in a fixed
 * order and stop at most failing steps. onCreate can also act on a "sync" intent extra without a
 * click.
 */
package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class synch_page1 extends Activity {

	/**
	 * User code read from synch_setup by evn_click. The file uploads send it as scode, and the
	 * receive branch compares it with the typed code to tell whether the seller has changed.
	 */
	private String get_user_code;
	/**
	 * Writable database opened once in onCreate. Every method here and the AsyncTasks' worker
	 * threads share this one handle.
	 */
	private SQLiteDatabase database;
	private myDBClass dbHelper;
	
	/**
	 * Each task disables both buttons in onPreExecute and enables them again in onPostExecute, so
	 * a second receive or send cannot start from them while one is running.
	 */
	Button btn_synch_send;
	Button btn_synch_rec;
	
	/**
	 * Base URL taken from synch_setup.server_name. Every endpoint is this string followed directly
	 * by a script name such as getroute.php, so the stored value must already end with the
	 * separator the server path needs.
	 */
	private String get_server_name;
	/**
	 * user_id from synch_setup, or "" when that column is NULL. route_gps_tmp and the visit
	 * uploads send it to the server.
	 */
	private String get_user_id;
	/**
	 * Holds the reply of the last getsellerid.php check: "notconnect", "" for an unknown user, or
	 * the server's id for the seller, which most download methods and the sync log send as scode.
	 * uploadorder also assigns each of its post replies here, so after that call the field holds
	 * the last reply rather than the seller id.
	 */
	private String resultServer_id;
	
	/**
	 * Filled by get_user_pass from synch_setup. Every getsellerid.php check sends whatever these
	 * two fields hold at that moment.
	 */
	private EditText txb_user_code;
	private EditText txb_user_pass;
	
	/**
	 * When checked, a receive first empties the transaction tables and fetches a new
	 * next_order_number. chk_synch_enable forces it on and locks it until synch_setup holds a
	 * next_order_number.
	 */
	CheckBox chk_customer;
	CheckBox chk_product;
	CheckBox chk_cleardata;
	String receipt_customer;
	String receipt_product;
	/**
	 * show_qtyonhand from app_setup, set only by the receive branch of evn_click ("N" when NULL).
	 * Download_all_customer fetches stock on hand only when it is exactly "Y".
	 */
	String chk_show_qty;
	/**
	 * Looked up in evn_click, not in onCreate. Tasks start only from evn_click, so the field is
	 * set by the time their onPostExecute writes to it.
	 */
	private TextView tx_display_status;
	
   /**
    * Built once by onCreateDialog and shared by all four tasks, which change its message from
    * onProgressUpdate and dismiss it when they finish.
    */
   private ProgressDialog mProgressDialog;
   
   /**
    * Id passed to showDialog; onCreateDialog builds the spinner for this id and returns null for
    * any other.
    */
   public static final int DIALOG_DOWNLOAD_JSON_PROGRESS = 0;
   /**
    * Character code 34 is the double quote. quote is placed around every key and most values when
    * the upload methods build JSON text by hand.
    */
   int quoteCode=34;
	private Button btn_exit;
	String quote = new Character((char) quoteCode).toString();
			
			
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps below run in a fixed order: the layout and views first, then the database,
		// then the methods that read synch_setup into those views.
		super.onCreate(savedInstanceState);
  
		setContentView(R.layout.synch_page);
		// Locks the screen to portrait, so turning the device does not recreate the activity while
		// a task is still updating its views.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Looked up before the other views because chk_synch_enable, called further down, checks
		// and disables it.
		chk_cleardata = (CheckBox) findViewById(R.id.chk_cleardata);
		  
		// Relaxes the thread policy so that getHttpPost can run on the main thread. evn_click
		// checks the seller and the "3"/"4" path posts to the server directly from the UI thread,
		// and both depend on this policy being set first. The version guard skips the call on API
		// level 9 and below.
		if (android.os.Build.VERSION.SDK_INT > 9) {
	      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	      StrictMode.setThreadPolicy(policy);
	    }		
		
		// Opens the database before get_user_pass and chk_synch_enable, which both query
		// synch_setup through it.
		dbHelper = new myDBClass (this);
		database = dbHelper.getWritableDatabase();
		
		btn_synch_send = (Button) findViewById(R.id.btn_synch_send);
		btn_synch_rec = (Button) findViewById(R.id.btn_synch_rec);

		txb_user_code = (EditText) findViewById(R.id.txb_usercode);
		txb_user_pass = (EditText) findViewById(R.id.txb_password);		
		
		// get_user_pass fills the code and password boxes and may insert the first synch_setup
		// row. chk_synch_enable then sees that row, and a row without a next_order_number forces
		// clear-data on.
		get_user_pass();
		chk_synch_enable();

		// "1": right after a presale order is saved, the send runs by itself. "2": the van stock request.
		String sync = getIntent().getStringExtra("sync");
		// For "1" the send runs exactly as a tap would, with the code and password that
		// get_user_pass has just put in the boxes.
		if ("1".equals(sync)) {
			evn_click(btn_synch_send);
		} else if ("2".equals(sync)) {
			// ifnull gives 0 when van_limit is NULL, and getString(0) passes it on as text, so the
			// next screen receives "0" instead of null.
			Cursor cursor = database.rawQuery("SELECT ifnull(van_limit, 0) FROM app_setup", null);
			cursor.moveToFirst();
			Intent intent = new Intent(getApplicationContext(), main_req_inventory.class);
			intent.putExtra("vanlimit", cursor.getString(0));
			cursor.close();
			startActivity(intent);
			// The activity closes at once, so going back from the stock request screen does not
			// return to this screen.
			finish();
		} else if ("3".equals(sync) || "4".equals(sync)) {
			// "3": the server releases an order over the customer's credit; "4": it checks the OTP.
			Cursor cursor = database.rawQuery("SELECT server_name FROM synch_setup", null);
			cursor.moveToFirst();
			// Only the extras that are present are posted. For example, a "4" call carrying only
			// OTP sends one field, and a "3" call with all three order extras sends those three
			// fields.
			List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			for (String extra : new String[] { "s_custid", "s_order_no", "s_bill_value", "OTP" }) {
				if (getIntent().hasExtra(extra)) {
					nameValuePairs1.add(new BasicNameValuePair(extra, getIntent().getStringExtra(extra)));
				}
			}
			// The script depends on the mode: getcredit_release.php for "3" and getcheck_otp.php
			// for "4". The call blocks the UI thread until the server answers or the 20-second
			// connection timeout passes.
			String respond = getHttpPost(cursor.getString(0) + ("3".equals(sync) ? "getcredit_release.php" : "getcheck_otp.php"), nameValuePairs1);
			cursor.close();
			// Only the exact reply "pass" gives RESULT_OK. "notconnect", "" or any other text
			// gives RESULT_CANCELED to the activity that started this one for a result.
			setResult(respond.equals("pass") ? RESULT_OK : RESULT_CANCELED);
			finish();
		}
		
		chk_cleardata.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean chk_stat) {
			}
		});			

	}


	@Override
	protected Dialog onCreateDialog(int id) {
		// showDialog calls this only the first time an id is used. Later calls show the stored
		// dialog again, so mProgressDialog keeps pointing at the same instance for the life of the
		// activity.
		switch (id) { 
			case DIALOG_DOWNLOAD_JSON_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("กำลังเชื่อมต่อ.....");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Back closes the spinner, but the AsyncTask keeps running and later calls setMessage
			// and dismiss on the closed dialog.
			mProgressDialog.setCancelable(true);
			mProgressDialog.show(); 
			
			return mProgressDialog;
		 default:
			 return null;
		}
	}	
	
	/**
	 * Called for each sync button and, with btn_synch_send, directly from onCreate. Every branch
	 * reloads server_name, user_code and user_id from synch_setup into the fields that the tasks
	 * read, checks the typed code and password with getsellerid.php, and starts a task only when
	 * the server returns an id.
	 */
	public void evn_click(View v)  { 
		
		
		  tx_display_status = (TextView) findViewById(R.id.tx_display_status);
	
		  switch(v.getId()) {
			// Receive: checks the seller, may store a new user code, may ask before wiping data,
			// then runs Download_all_customer.
			case R.id.btn_synch_rec: {

				Cursor cursor = database.rawQuery("SELECT server_name,user_code,user_id FROM synch_setup", null);  
				
				// rawQuery returns a cursor and does not signal "no row" by returning null. An
				// empty synch_setup makes moveToFirst false, and the getString calls that follow
				// throw.
				if (cursor != null) { 
					    	   cursor.moveToFirst();
					    	  get_server_name = cursor.getString(cursor.getColumnIndex("server_name"));
					    	  get_user_code = cursor.getString(cursor.getColumnIndex("user_code"));
						      // A NULL user_id becomes "" so that the isEmpty test further down
						      // can tell that no id has been saved yet.
						      if (cursor.getString(cursor.getColumnIndex("user_id")) != null) {
						      get_user_id = cursor.getString(cursor.getColumnIndex("user_id"));
						      } else {
						    	  this.get_user_id = "";
						      }
				}
				
				Cursor cursor1 = database.rawQuery("SELECT show_qtyonhand FROM app_setup", null);  
				
				if (cursor1 != null) { 
					    	   cursor1.moveToFirst();
					    	  
					    	  chk_show_qty = cursor1.getString(cursor1.getColumnIndex("show_qtyonhand"));
						      // A NULL show_qtyonhand is treated as "N", so the stock-on-hand
						      // download is skipped.
						      if (cursor1.getString(cursor1.getColumnIndex("show_qtyonhand")) != null) {
						    	  chk_show_qty = cursor1.getString(cursor1.getColumnIndex("show_qtyonhand"));
						      } else {
						    	  chk_show_qty = "N";
						      }
				    } else {
				    	  chk_show_qty = "N";
				    }
					
					String sellerid_url = get_server_name + "getsellerid.php";
					tx_display_status.setText("กำลังตรวจเช็ค User&Pass");
					
				    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				    nameValuePairs1.add(new BasicNameValuePair("scode", txb_user_code.getText().toString()));
				    nameValuePairs1.add(new BasicNameValuePair("spass", txb_user_pass.getText().toString()));
				    
				    // The reply has three outcomes handled below: "notconnect" means no usable
				    // HTTP reply, "" means the server did not know the code and password, and
				    // anything else is taken as the seller's id.
				    resultServer_id =  getHttpPost(sellerid_url,nameValuePairs1);

					// Built before the checks so that both the same-user path and the code-change
					// dialog can show it. "No" closes the whole activity; "yes" starts the
					// receive, which will delete the transaction tables because clear-data is
					// checked.
					final AlertDialog.Builder adb_d = new AlertDialog.Builder(this);
					     adb_d.setTitle("ข้อมูลทั้งหมดจะถูกลบ?");
					     adb_d.setMessage("เลือก ใช่ เพื่อยืนยัน");
					     adb_d.setNegativeButton("ยกเลิก",   new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}

	                     });
					     adb_d.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new Download_all_customer().execute();
						   
							}
					   });						
					  
				    if (resultServer_id.equals("notconnect")) {
						tx_display_status.setText("ไม่สามารถ เชื่อมต่อ Web Service");
					    } else {
					    if (resultServer_id.equals("")) {
							tx_display_status.setText("ไม่พบ UserCode ในระบบ");
					    } else { 
					    	
					    	tx_display_status.setText("พบ UserCode ในระบบ");
					    	
					    	
							   // The first successful check stores the server id when synch_setup
							   // has none. The update has no where clause, so every row of
							   // synch_setup gets it.
							   if (get_user_id.isEmpty()) {
						       ContentValues initialValues4 = new ContentValues();
						       initialValues4.put("user_id", resultServer_id);
						       database.update("synch_setup", initialValues4, null, null);
							   }								    					    	
					    	
					    	// Compares the code stored in synch_setup with the typed one. A match
					    	// goes straight on; a different code first asks the user to confirm
					    	// the switch.
					    	if (get_user_code.equals(txb_user_code.getText().toString())) {
					    		
						    	// With clear-data checked the user must confirm the wipe through
						    	// adb_d; otherwise the receive starts at once and keeps local
						    	// orders and visits.
						    	if (chk_cleardata.isChecked()) {
						     		adb_d.show(); 
						      	} else { 
						      		tx_display_status.setText("กำลัง synch รับ กรุณารอจน synch เสร็จ"); 
						      	    new Download_all_customer().execute();
						      	} 

						    } else {
									// Shown when the typed code differs from the stored one. "No"
									// closes the activity without saving anything.
									AlertDialog.Builder builder5 = new AlertDialog.Builder(this);
										builder5.setTitle("มีการเปลี่ยน UserCode?");
										builder5.setMessage("เลือก ใช่ เพื่อยืนยัน");
										builder5.setNegativeButton("ยกเลิก",   new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												finish();
											}

					                     });
										builder5.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												   // Saves the typed code, password and the fresh
												   // server id to synch_setup before downloading, so
												   // later syncs use the new seller. There is no where
												   // clause, so every row is changed.
												   ContentValues initialValues5 = new ContentValues();
												   initialValues5.put("user_code", txb_user_code.getText().toString());
												   initialValues5.put("user_pass", txb_user_pass.getText().toString());
												   initialValues5.put("user_id", resultServer_id);
												   database.update("synch_setup", initialValues5, null, null);												   
												   
											    	if (chk_cleardata.isChecked()) {
											    		 adb_d.show();
											      	} else { 
											      		tx_display_status.setText("กำลัง synch รับ กรุณารอจน synch เสร็จ "); 
											    		new Download_all_customer().execute();
											      	} 									    	
							    		
													
										}
										
								    });						

									builder5.show();
									
					    	  }
					    }
				    }

				
				break;    
			}
							    
			// Stock-only receive: runs the same seller check but neither compares user codes nor
			// writes synch_setup, then runs Download_all_qty_order.
			case R.id.btn_synch_rec_qty: {

				 Cursor cursor3 = database.rawQuery("SELECT server_name,user_code,user_id FROM synch_setup", null);  
				if (cursor3 != null) { 
					    	   cursor3.moveToFirst() ;
					    	  get_server_name = cursor3.getString(cursor3.getColumnIndex("server_name"));
					    	  get_user_code = cursor3.getString(cursor3.getColumnIndex("user_code"));
						      if (cursor3.getString(cursor3.getColumnIndex("user_id")) != null) {
						      get_user_id = cursor3.getString(cursor3.getColumnIndex("user_id"));
						      } else {
						    	  this.get_user_id = "";
						      }
				}
					
					String sellerid_url = get_server_name + "getsellerid.php";
					tx_display_status.setText("กำลังตรวจเช็ค User&Pass");
					
				    List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				    nameValuePairs1.add(new BasicNameValuePair("scode", txb_user_code.getText().toString()));
				    nameValuePairs1.add(new BasicNameValuePair("spass", txb_user_pass.getText().toString()));
				    
				    resultServer_id =  getHttpPost(sellerid_url,nameValuePairs1);
					  
				    if (resultServer_id.equals("notconnect")) {
						tx_display_status.setText("ไม่สามารถ เชื่อมต่อ Web Service");
					    } else {
					    if (resultServer_id.equals("")) {
							tx_display_status.setText("ไม่พบ UserCode ในระบบ");
					    } else { 
					    	
					    	tx_display_status.setText("พบ UserCode ในระบบ");
					    					    					    	
						    		tx_display_status.setText("กำลัง synch รับ กรุณารอจน synch เสร็จ"); 
						    		// Runs for any non-empty reply other than "notconnect",
						    		// replacing the status text set just above it.
						    		new Download_all_qty_order().execute();
						      	} 
									
  
					}						    	
					    
				break;	    
			}
				    
				    
			// Send: runs only when at least one order has status 0 and is not cancelled, then
			// checks the seller and runs Upload_all_order.
			case R.id.btn_synch_send: {
				
				  Cursor cursor2 = database.rawQuery("SELECT * FROM order_header where status = 0 and cancelled = 'N' ", null);
				  
				  if (cursor2.getCount() == 0) {
					  Toast.makeText(getApplicationContext(), "ไม่มี ออร์เดอร์คงค้างในระบบ  ?", Toast.LENGTH_SHORT).show();
						
				  } else {
					  
						 Cursor cursor_3 = database.rawQuery("SELECT server_name,user_code,user_id FROM synch_setup", null);  
						  // With no synch_setup row, the shared fields keep whatever an earlier
						  // branch loaded, and the seller check uses that server name.
						  if (cursor_3.getCount() > 0) { 
							    	   cursor_3.moveToFirst() ;
							    	  get_server_name = cursor_3.getString(cursor_3.getColumnIndex("server_name"));
							    	  get_user_code = cursor_3.getString(cursor_3.getColumnIndex("user_code"));
								      if (cursor_3.getString(cursor_3.getColumnIndex("user_id")) != null) {
								      get_user_id = cursor_3.getString(cursor_3.getColumnIndex("user_id"));
								      } else {
								    	  this.get_user_id = "";
								      }
						}
						
						 String sellerid_url = get_server_name + "getsellerid.php";
						 tx_display_status.setText("กำลังตรวจเช็ค User&Pass");
							
						 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
						 nameValuePairs1.add(new BasicNameValuePair("scode", txb_user_code.getText().toString()));
						 nameValuePairs1.add(new BasicNameValuePair("spass", txb_user_pass.getText().toString()));
						    
						 resultServer_id =  getHttpPost(sellerid_url,nameValuePairs1);
						  
						// Only a non-empty reply other than "notconnect" starts the upload; an
						// empty reply means the code and password were not found.
						if (resultServer_id.equals("notconnect")) {
							tx_display_status.setText("ไม่สามารถ เชื่อมต่อ Web Service");
						} else if (!resultServer_id.equals("")) {
							tx_display_status.setText("กำลัง synch ส่ง กรุณารอจน synch เสร็จ");
							new Upload_all_order().execute();
						} else {
							tx_display_status.setText("ไม่พบ UserCode ในระบบ");
						}						  
 
					  
				  }
				  
				break;
			}
			// Same checks as the send branch, but runs Upload_all_file, which posts the data to
			// the *_file.php scripts. No status text is shown before that task starts.
			case R.id.btn_synch_tofile: {
				
				  Cursor cursor4 = database.rawQuery("SELECT * FROM order_header where status = 0 and cancelled = 'N' ", null);
				  
				  if (cursor4.getCount() == 0) {
					  Toast.makeText(getApplicationContext(), "ไม่มี ออร์เดอร์คงค้างในระบบ  ?", Toast.LENGTH_SHORT).show();
						
				  } else {
					  
						 Cursor cursor5 = database.rawQuery("SELECT server_name,user_code,user_id FROM synch_setup", null);  
						  if (cursor5.getCount() > 0) { 
							    	   cursor5.moveToFirst() ;
							    	  get_server_name = cursor5.getString(cursor5.getColumnIndex("server_name"));
							    	  get_user_code = cursor5.getString(cursor5.getColumnIndex("user_code"));
							    	  

								      if (cursor5.getString(cursor5.getColumnIndex("user_id")) != null) {
								      get_user_id = cursor5.getString(cursor5.getColumnIndex("user_id"));
								      } else {
								    	  this.get_user_id = "";
								      }
						}
						
						 String sellerid_url = get_server_name + "getsellerid.php";
						 tx_display_status.setText("กำลังตรวจเช็ค User&Pass");
							
						 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
						 nameValuePairs1.add(new BasicNameValuePair("scode", txb_user_code.getText().toString()));
						 nameValuePairs1.add(new BasicNameValuePair("spass", txb_user_pass.getText().toString()));
						    
						 resultServer_id =  getHttpPost(sellerid_url,nameValuePairs1);
						  
						if (resultServer_id.equals("notconnect")) {
							tx_display_status.setText("ไม่สามารถ เชื่อมต่อ Web Service");
						} else if (!resultServer_id.equals("")) {
							new Upload_all_file().execute();
						} else {
							tx_display_status.setText("ไม่พบ UserCode ในระบบ");
						}						  
 
					  
				  }
				  
				break;	
			}
				
			}
			
		} 
	
	/**
	 * Shows the stored credentials, or creates the first synch_setup row with default code,
	 * password and server name when the table is empty and shows those defaults in the boxes. Must
	 * run after the two text fields are looked up in onCreate.
	 */
	private void get_user_pass() {
		
		Cursor cursor = database.rawQuery("SELECT user_code,user_pass FROM synch_setup", null);  
		if (cursor != null) { 
			cursor.moveToFirst();
			// getCount tells the two cases apart, because moveToFirst on an empty table leaves the
			// cursor with no row to read.
			if (cursor.getCount() > 0) { 	   
			     txb_user_code.setText(cursor.getString(cursor.getColumnIndex("user_code"))); 		 
 			     txb_user_pass.setText(cursor.getString(cursor.getColumnIndex("user_pass")));
 			     
			} else { 
					// The default row has no user_id and no next_order_number. The first receive
					// therefore stores the server id, and chk_synch_enable forces clear-data on.
					ContentValues initialValues = new ContentValues();
					initialValues.put("user_code", "DEMO01");
					initialValues.put("user_pass", "CHANGE_ME");
					initialValues.put("server_name", "http://sync.example/ws/");
					database.insert("synch_setup", null, initialValues); 					
					txb_user_code.setText("DEMO01"); 		 
					txb_user_pass.setText("CHANGE_ME"); 					
			}
		} else {
					Toast.makeText(getApplicationContext(),"พบความผิดพลาด ?",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Forces a full clear-data receive until the server has given a next order number. A
	 * synch_setup row whose next_order_number is NULL or "" does not count.
	 */
	private void chk_synch_enable() {
		
		// In SQLite, NULL <> '' gives NULL rather than true, so a row with NULL is left out. For
		// example, a row with next_order_number NULL gives a count of 0, and clear-data is checked
		// and locked.
		Cursor cursor = database.rawQuery("SELECT * FROM synch_setup where next_order_number <> '' ", null);  
		if (cursor != null) { 
			if (cursor.getCount() <= 0) {	   
				 chk_cleardata.setChecked(true);
				 chk_cleardata.setEnabled(false);
			}
		} else {
					Toast.makeText(getApplicationContext(),"พบความผิดพลาด ?",Toast.LENGTH_SHORT).show();
		}
	}	
	
	/**
	 * Sends each order with status 0 through three posts: header, lines, then
	 * post_order_from_temp. An order is marked STATUS 2 only after all three replies are empty.
	 * The first non-empty reply is stored in tk_script and stops the loop with "error". Orders
	 * already marked stay sent, and the failed order and any later ones stay at 0 for the next
	 * send.
	 */
	public String uploadorder() {

		// Unlike the check in evn_click, this query does not filter on cancelled, so cancelled
		// pending orders are sent too, carrying their cancelled column.
		Cursor cursor = database.rawQuery("SELECT * FROM order_header where status = 0 ", null);
		if (cursor.getCount() > 0) { 
			 cursor.moveToFirst();

			 do {
			      String order_no_loop = cursor.getString(cursor.getColumnIndex("ORDER_NO"));	
			      
			      // The header goes as a one-element JSON array. Each value is put between quotes
			      // as text, and a NULL column becomes the text null inside quotes through string
			      // concatenation.
			      String jsonRowString11 = "[{";
			      
			      jsonRowString11  = jsonRowString11 + quote +"ORDER_NO"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("ORDER_NO")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"ORDER_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("ORDER_DATE")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"REQ_DELIVERY_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REQ_DELIVERY_DATE")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"CUSTOMER_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("CUSTOMER_ID")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"EXTENDED_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("EXTENDED_AMOUNT")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"TOTAL_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TOTAL_AMOUNT")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"TOTAL_QUANTITY"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TOTAL_QUANTITY")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_RATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_RATE")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_AMOUNT")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"STATUS"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("STATUS")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"VISIT_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("VISIT_ID")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"PAY_TERM_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("PAY_TERM_ID")) + quote ;  
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TRANSFER_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TRANSFER_DATE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"BRACKET_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("BRACKET_ID")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TRUCK_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TRUCK_CODE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"PURCHASE_ORDER"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("PURCHASE_ORDER")) + quote ;  

  		          jsonRowString11  = jsonRowString11 + "," +quote +"DOMAIN_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DOMAIN_ID")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"REC_USER_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REC_USER_CODE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"REC_TIME_STAMP"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REC_TIME_STAMP")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TIME_RANGE_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TIME_RANGE_ID")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"GROUP_NUMBER"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("GROUP_NUMBER")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"SHIP_FROM_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("SHIP_FROM_CODE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"ADDITIONAL_INFO"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("ADDITIONAL_INFO")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"USER_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("USER_ID")) + quote ;
  		          
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TAX_RATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TAX_RATE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TAX_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TAX_AMOUNT")) + quote ;    
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_1"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_1")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_2"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_2")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_3"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_3")) + quote ;
  		          
  		          jsonRowString11  = jsonRowString11 + "," +quote +"cancelled"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("cancelled")) + quote ; 
  		          jsonRowString11  = jsonRowString11 + "," +quote +"SHIP_TO_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("SHIP_TO_CODE")) + quote ;         		          		          
  		          jsonRowString11  = jsonRowString11 + "," +quote +"END_DELIVERY_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("END_DELIVERY_DATE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"REQUESTED_DELIVERY_TIME"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REQUESTED_DELIVERY_TIME")) + quote ; 
  		          jsonRowString11  = jsonRowString11 + "," +quote +"PROMO"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("PROMO")) + quote ; 
  		          
  		          
			      jsonRowString11  = jsonRowString11 + "}";
			      jsonRowString11  = jsonRowString11 + "]" ;
			      
				  String upload_url = get_server_name + "post_order_header.php";
				  List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				             nameValuePairs1.add(new BasicNameValuePair("order_h", jsonRowString11.toString()));

				   	    // The reply replaces resultServer_id. An empty reply means the header was
				   	    // accepted.
				   	    resultServer_id =  getHttpPost(upload_url,nameValuePairs1);
	                    if (!resultServer_id.equals("")) {
	                    	ContentValues values = new ContentValues();
 							   values.put("name", resultServer_id);
 							   database.insert("tk_script", null, values);	
 							 
							// Returning here skips the lines and the final post for this order and
							// for all later orders; its STATUS stays 0, so the next send posts its
							// header again.
							return "error";
	                    } else {
 
							// Lines are read per order, so each post_order_line.php call carries
							// exactly one order's lines, with the order number also sent as
							// order_n1.
							Cursor cursor_1 = database.rawQuery("SELECT * FROM order_line where order_no  = '" + order_no_loop + "'", null);
							if (cursor_1.getCount() > 0) { 
								 cursor_1.moveToFirst();
								 
							      // i1 counts the rows written so far. When it equals the row
							      // count, the object is closed without a trailing comma. For
							      // three lines the text becomes [{..},{..},{..}].
							      int i1 = 0 ;
							      int totalRecordNo = cursor_1.getCount();
							      String jsonRowString = "[";							      

							 	do {
							      i1 = i1 + 1 ;
							      jsonRowString  = jsonRowString + "{";
							      jsonRowString  = jsonRowString + quote + "ORDER_NO" + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("ORDER_NO")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "PRODUCT_ID"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("PRODUCT_ID")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "UOM_CODE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("UOM_CODE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "PRODUCT_CODE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("PRODUCT_CODE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "QUANTITY_ORDERED"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("QUANTITY_ORDERED")) + quote;
  							      jsonRowString  = jsonRowString + "," +quote + "QUANTITY_SHIPPED"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("QUANTITY_SHIPPED")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "LINE_AMOUNT"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("LINE_AMOUNT")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "LINE_DISC_RATE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("LINE_DISC_RATE")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "LINE_DISC_AMOUNT"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("LINE_DISC_AMOUNT")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "SKU_DISC_RATE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("SKU_DISC_RATE")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "SKU_DISC_AMOUNT"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("SKU_DISC_AMOUNT")) + quote;  
								  
								  
							      jsonRowString  = jsonRowString + "," +quote + "DOMAIN_ID"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DOMAIN_ID")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "REC_USER_CODE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("REC_USER_CODE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "REC_TIME_STAMP"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("REC_TIME_STAMP")) + quote; 
							      jsonRowString  = jsonRowString + "," +quote + "cancelled"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("cancelled")) + quote;							      
							      jsonRowString  = jsonRowString + "," +quote + "FREE_PRODUCTS"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("FREE_PRODUCTS")) + quote;							      
							      
							      jsonRowString  = jsonRowString + "," +quote + "DISC_1"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DISC_1")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "DISC_2"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DISC_2")) + quote;
							      
							      jsonRowString  = jsonRowString + "," +quote + "PIECE_MANUAL_PRICE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("PIECE_MANUAL_PRICE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "DISC_3"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DISC_3")) + quote;
								  
							      if (i1 == totalRecordNo) {
							          jsonRowString  = jsonRowString + "}";
								  } else {
								      jsonRowString  = jsonRowString + "},";
								  }
								 
								 } while (cursor_1.moveToNext());						 

							       jsonRowString  = jsonRowString + "]";	
								   
								   upload_url = get_server_name + "post_order_line.php";
								             nameValuePairs1 = new ArrayList<NameValuePair>();
								             nameValuePairs1.add(new BasicNameValuePair("order_l", jsonRowString.toString()));
								             nameValuePairs1.add(new BasicNameValuePair("order_n1", order_no_loop));
								         
							       		resultServer_id =  getHttpPost(upload_url,nameValuePairs1);
							          
								        // A failed line post stops the whole upload the same way a
								        // failed header does, and this order keeps STATUS 0.
								        if (!resultServer_id.equals("")) {
												ContentValues values = new ContentValues();
												values.put("name", resultServer_id);
												database.insert("tk_script", null, values);	
												return "error";
							          }
							       }
								   
							  
							   // Reached when the header succeeded and the lines either succeeded
							   // or did not exist. An order without lines skips the line post and
							   // goes straight to this step.
							   upload_url = get_server_name + "post_order_from_temp.php";
							   nameValuePairs1 = new ArrayList<NameValuePair>();
							   nameValuePairs1.add(new BasicNameValuePair("order_p", order_no_loop));
							        
						       resultServer_id =  getHttpPost(upload_url,nameValuePairs1);
							           
							   if (!resultServer_id.equals("")) {						       
									ContentValues values = new ContentValues();
									values.put("name", resultServer_id);
									database.insert("tk_script", null, values);	
									return "error";
							   } else {
				                   // STATUS 2 takes the order out of the status 0 queries used by
				                   // evn_click, uploadorder and uploadorder_file.
				                   ContentValues values = new ContentValues();
								   values.put("STATUS", "2");
								   database.update("order_header", values, "order_no = '" + order_no_loop + "'", null);				
							   }
							    
	                    }		
			 } while (cursor.moveToNext());	
		}			
		 
		 return "success";
		 
	}	
	
	
	/**
	 * Sends every pending order as a single JSON array to post_order_header_file.php, then every
	 * line of those orders as a single array to post_order_line_file.php, both with the user code
	 * as scode. Neither reply is checked, STATUS is left at 0, and when there are no pending
	 * orders nothing is posted at all.
	 */
	public String uploadorder_file() {

		Cursor cursor = database.rawQuery("SELECT * FROM order_header where status = 0 ", null);
		if (cursor.getCount() > 0) { 
			 cursor.moveToFirst();

			      int i2 = 0 ;
			      int totalRecordNo1 = cursor.getCount();
			      
			      // i2 against the row count closes the last object without a comma, the same
			      // scheme as the lines in uploadorder.
			      String jsonRowString11 = "[";
			      
			      
			 	do {			      
			      i2 = i2 + 1 ;
			      
			      jsonRowString11  = jsonRowString11 + "{";			      
			      
			      jsonRowString11  = jsonRowString11 + quote +"ORDER_NO"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("ORDER_NO")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"ORDER_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("ORDER_DATE")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"REQ_DELIVERY_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REQ_DELIVERY_DATE")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"CUSTOMER_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("CUSTOMER_ID")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"EXTENDED_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("EXTENDED_AMOUNT")) + quote ;
		          jsonRowString11  = jsonRowString11 + "," +quote +"TOTAL_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TOTAL_AMOUNT")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"TOTAL_QUANTITY"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TOTAL_QUANTITY")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_RATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_RATE")) + quote ;
				  jsonRowString11  = jsonRowString11 + "," +quote +"DISC_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_AMOUNT")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"STATUS"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("STATUS")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"VISIT_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("VISIT_ID")) + quote ;
 		          jsonRowString11  = jsonRowString11 + "," +quote +"PAY_TERM_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("PAY_TERM_ID")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TRANSFER_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TRANSFER_DATE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"BRACKET_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("BRACKET_ID")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TRUCK_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TRUCK_CODE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"PURCHASE_ORDER"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("PURCHASE_ORDER")) + quote ;  

  		          jsonRowString11  = jsonRowString11 + "," +quote +"DOMAIN_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DOMAIN_ID")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"REC_USER_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REC_USER_CODE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"REC_TIME_STAMP"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REC_TIME_STAMP")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TIME_RANGE_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TIME_RANGE_ID")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"GROUP_NUMBER"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("GROUP_NUMBER")) + quote ;
			      jsonRowString11  = jsonRowString11 + "," +quote +"SHIP_FROM_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("SHIP_FROM_CODE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"ADDITIONAL_INFO"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("ADDITIONAL_INFO")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"USER_ID"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("USER_ID")) + quote ;
  		          
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TAX_RATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TAX_RATE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"TAX_AMOUNT"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("TAX_AMOUNT")) + quote ;    
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_1"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_1")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_2"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_2")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"DISC_3"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("DISC_3")) + quote ;
  		          
  		          jsonRowString11  = jsonRowString11 + "," +quote +"cancelled"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("cancelled")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"SHIP_TO_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("SHIP_TO_CODE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"END_DELIVERY_DATE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("END_DELIVERY_DATE")) + quote ;
  		          jsonRowString11  = jsonRowString11 + "," +quote +"REQUESTED_DELIVERY_TIME"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("REQUESTED_DELIVERY_TIME")) + quote ;     
  		          jsonRowString11  = jsonRowString11 + "," +quote +"PROMO"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("PROMO")) + quote ;     
  		          
  		          
			      if (i2 == totalRecordNo1) {
			          jsonRowString11  = jsonRowString11 + "}";
				  } else {
				      jsonRowString11  = jsonRowString11 + "},";
				  }			      
			      
			      
			 	 } while (cursor.moveToNext());	     
			 	
			 	jsonRowString11  = jsonRowString11 +  "]";			      
			      
				 String upload_url = get_server_name + "post_order_header_file.php";
				   List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				   nameValuePairs1.add(new BasicNameValuePair("order_h", jsonRowString11.toString()));
				   nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));

				 resultServer_id = getHttpPost(upload_url,nameValuePairs1);

				 // The subquery selects the lines of the same orders as the header array, so both
				 // posts cover one set of orders.
				 Cursor cursor_1 = database.rawQuery("SELECT * FROM order_line where order_no in (SELECT order_no FROM order_header where status = 0 ) ", null);
				 if (cursor_1.getCount() > 0) { 
					 cursor_1.moveToFirst();
							 
					 int i = 0 ;
					 int totalRecordNo = cursor_1.getCount();
					 String jsonRowString = "[";

							 do {
							      i = i + 1 ;
							      jsonRowString  = jsonRowString + "{";
							      jsonRowString  = jsonRowString + quote + "ORDER_NO" + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("ORDER_NO")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "PRODUCT_ID"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("PRODUCT_ID")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "UOM_CODE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("UOM_CODE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "PRODUCT_CODE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("PRODUCT_CODE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "QUANTITY_ORDERED"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("QUANTITY_ORDERED")) + quote;
  							      jsonRowString  = jsonRowString + "," +quote + "QUANTITY_SHIPPED"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("QUANTITY_SHIPPED")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "LINE_AMOUNT"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("LINE_AMOUNT")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "LINE_DISC_RATE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("LINE_DISC_RATE")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "LINE_DISC_AMOUNT"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("LINE_DISC_AMOUNT")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "SKU_DISC_RATE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("SKU_DISC_RATE")) + quote;
								  jsonRowString  = jsonRowString + "," +quote + "SKU_DISC_AMOUNT"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("SKU_DISC_AMOUNT")) + quote;  
								  
								  
							      jsonRowString  = jsonRowString + "," +quote + "DOMAIN_ID"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DOMAIN_ID")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "REC_USER_CODE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("REC_USER_CODE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "REC_TIME_STAMP"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("REC_TIME_STAMP")) + quote; 

							      jsonRowString  = jsonRowString + "," +quote + "cancelled"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("cancelled")) + quote;		
							      
							      jsonRowString  = jsonRowString + "," +quote + "FREE_PRODUCTS"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("FREE_PRODUCTS")) + quote;							      
							      jsonRowString  = jsonRowString + "," +quote + "DISC_1"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DISC_1")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "DISC_2"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DISC_2")) + quote;
							      
							      jsonRowString  = jsonRowString + "," +quote + "PIECE_MANUAL_PRICE"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("PIECE_MANUAL_PRICE")) + quote;
							      jsonRowString  = jsonRowString + "," +quote + "DISC_3"  + quote + ":" + quote + cursor_1.getString(cursor_1.getColumnIndex("DISC_3")) + quote;
								  
							      if (i == totalRecordNo) {
							          jsonRowString  = jsonRowString + "}";
								  } else {
								      jsonRowString  = jsonRowString + "},";
								  }
								 
							 } while (cursor_1.moveToNext());						 

							       jsonRowString  = jsonRowString + "]";	
								   upload_url = get_server_name + "post_order_line_file.php";
								             nameValuePairs1 = new ArrayList<NameValuePair>();
								             nameValuePairs1.add(new BasicNameValuePair("order_l", jsonRowString.toString()));
								             nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));
								         
							       		resultServer_id =  getHttpPost(upload_url,nameValuePairs1);
				 }					 
 
		}			
		 
		 // Reached on every path that does not throw; a failed post still gives "success".
		 return "success";
		 
	}		
	
	/**
	 * Tells the server the local next_order_number, using the seller id in resultServer_id as
	 * scode. Must run before uploadorder, which overwrites that field. An empty reply means
	 * success; any other reply, or an exception, is stored in tk_script and gives "error".
	 */
	public String updatenext_number() {

		String tmp_respond="";
		
     	   try {

		    Cursor cursor = database.rawQuery("SELECT user_code,user_id,next_order_number ,next_visit_number FROM synch_setup", null);  
		    String get_next_number01;
		    		    
		    if (cursor != null) { 
		    	
		      // With an empty synch_setup, moveToFirst is false and getString throws; the catch
		      // below stores "" in tk_script and returns "error".
		      cursor.moveToFirst();
		      get_next_number01 = cursor.getString(cursor.getColumnIndex("next_order_number"));
		    } else {
		      get_next_number01 = "";
		    }

			  String upload_url = get_server_name + "postupdatenextnumber.php";
			  List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
			             nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
			             nameValuePairs1.add(new BasicNameValuePair("nextnumber", get_next_number01));

			   	    tmp_respond =  getHttpPost(upload_url,nameValuePairs1);
	            if (tmp_respond.equals("")) {
	            	return "success";
	            } else {
					ContentValues values = new ContentValues();
					values.put("name", tmp_respond);
					database.insert("tk_script", null, values);						
					return "error";
	            }
		    
     	} catch (Exception h) { 
	    	h.printStackTrace();
	    	ContentValues values = new ContentValues();
			values.put("name", tmp_respond);
			database.insert("tk_script", null, values);			
			return "error";			
	     }		
	}	
	
	
	/**
	 * Posts every MEASURE_tran row as a JSON array and empties the table only when the reply is
	 * "". An empty table still posts, with smeasure set to "".
	 */
	public String upload_measure() {
		
			
			String jsonRowString_m ="";
	      	try {
	      		Cursor cursor = database.rawQuery("SELECT * FROM MEASURE_tran ", null);  
	      		 if (cursor.getCount() > 0) { 
	      			 cursor.moveToFirst();
	      			  int i = 0 ;
	      			  int totalRecordNo = cursor.getCount();
	      			  jsonRowString_m = "[";
	      			  do {
	      				i = i + 1 ;
	      				
	      				jsonRowString_m  = jsonRowString_m + "{";
	      				
	      				jsonRowString_m = jsonRowString_m + quote +"visit_code"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("visit_code")) + quote ;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "measure_detail_id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("measure_detail_id")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "HIT_MISS"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("HIT_MISS")) + quote;
	      				
						if (i == totalRecordNo) {
							jsonRowString_m  = jsonRowString_m + "}";
						} else {
							jsonRowString_m  = jsonRowString_m + "},";
						}						
	      			  } while (cursor.moveToNext());
	      			  
					  jsonRowString_m  = jsonRowString_m + "]";
					  
	      		 }
					 
					 String upload_url = get_server_name + "post_measure_transaction.php";
					 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
					 nameValuePairs1.add(new BasicNameValuePair("smeasure", jsonRowString_m.toString()));
					 nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));
					 
					 String respond = "";
						 
						 respond =  getHttpPost(upload_url,nameValuePairs1);
									  
					 // Deleting only after an empty reply keeps the rows for another try when the
					 // server answered with anything else.
					 if (respond.equals("")) {
						 database.delete("MEASURE_tran", null, null);
						 return "success";
					 } else {
					   		ContentValues values = new ContentValues();
						   	values.put("name", respond);
						   	database.insert("tk_script", null, values);							
						    return "error";
						    
					 }


	     	} catch (Exception h) {
		    	h.printStackTrace();
	     	} 
			// Reached only through the catch block.
			return "error";
	}

	/**
	 * Same payload as upload_measure but to post_measure_transaction_file.php with the user code.
	 * The table is emptied on an empty reply, and "success" is returned whatever the reply.
	 * Upload_all_order falls back to it when upload_measure fails.
	 */
	public String upload_measure_file() {
			
			
			String jsonRowString_m ="";
	      	try {
	      		Cursor cursor = database.rawQuery("SELECT * FROM MEASURE_tran ", null);  
	      		 if (cursor.getCount() > 0) { 
	      			 cursor.moveToFirst();
	      			  int i = 0 ;
	      			  int totalRecordNo = cursor.getCount();
	      			  jsonRowString_m = "[";
	      			  do {
	      				i = i + 1 ;
	      				
	      				jsonRowString_m  = jsonRowString_m + "{";
	      				
	      				jsonRowString_m = jsonRowString_m + quote +"visit_code"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("visit_code")) + quote ;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "measure_detail_id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("measure_detail_id")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "HIT_MISS"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("HIT_MISS")) + quote;
	      				
						if (i == totalRecordNo) {
							jsonRowString_m  = jsonRowString_m + "}";
						} else {
							jsonRowString_m  = jsonRowString_m + "},";
						}						
	      			  } while (cursor.moveToNext());
	      			  
					  jsonRowString_m  = jsonRowString_m + "]";
					  
	      		 }
					 
					 String upload_url = get_server_name + "post_measure_transaction_file.php";
					 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
					 nameValuePairs1.add(new BasicNameValuePair("smeasure", jsonRowString_m.toString()));
					 nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));
					 
					 String respond = "";
						 
						 respond =  getHttpPost(upload_url,nameValuePairs1);
									  
					 if (respond.equals("")) {
						 database.delete("MEASURE_tran", null, null);
					 }
					 return "success";


	     	} catch (Exception h) {
		    	h.printStackTrace();
	     	} 
			return "error";
	}	
	
	
	/**
	 * Posts every tk_script row (code and name) to post_tk_script_file.php. tk_script collects
	 * error replies and payload copies from the other uploads. The table is not emptied here; only
	 * a clear-data receive deletes it. A non-empty reply is itself added as a new tk_script row.
	 */
	public String upload_tk_script_file() {
		
		
		String jsonRowString_m ="";
      	try {
      		
      		Cursor cursor = database.rawQuery("SELECT * FROM tk_script ", null);  
      		 if (cursor.getCount() > 0) { 
      			 cursor.moveToFirst();
      			  int i = 0 ;
      			  int totalRecordNo = cursor.getCount();
      			  jsonRowString_m = "[";
      			  do {
      				i = i + 1 ;
      				
      				jsonRowString_m  = jsonRowString_m + "{";
      				
      				jsonRowString_m = jsonRowString_m + quote +"code"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("code")) + quote ;
      				// JSONObject.quote escapes the text and adds the surrounding quotes itself, so
      				// the stored reply or payload, which holds its own quotes, still gives valid
      				// JSON.
      				jsonRowString_m  = jsonRowString_m + "," +quote + "name"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("name")));
      				
					if (i == totalRecordNo) {
						jsonRowString_m  = jsonRowString_m + "}";
					} else {
						jsonRowString_m  = jsonRowString_m + "},";
					}						
      			  } while (cursor.moveToNext());
      			  
				  jsonRowString_m  = jsonRowString_m + "]";
				  
      		 }
				 
				 String upload_url = get_server_name + "post_tk_script_file.php";
				 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				 nameValuePairs1.add(new BasicNameValuePair("stk_script", jsonRowString_m.toString()));
				 nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));
				 
				 String respond = "";
					 
					 respond =  getHttpPost(upload_url,nameValuePairs1);
								  
				 if (!respond.equals("")) {
					 ContentValues values = new ContentValues();
					 values.put("name", respond);
					 database.insert("tk_script", null, values);							
					 return "error";
				 } else {
					 return "success";
				    
				 }      		

     	} catch (Exception h) {
	    	h.printStackTrace();
     	} 
		return "error";
		
}	

	
	
	
	// upload_survey
	
	public String upload_survey() { 
		
		
		// Posts survey rows still at status '0' and marks them '1' once the server replies "". A
		// copy of the payload is first saved in tk_script. With no such rows nothing is posted and
		// the result is "success".
		String jsonRowString_m ="";
      	try {
      		
      		Cursor cursor = database.rawQuery("SELECT * FROM survay where status = '0' ", null);  
      		
      		 if (cursor != null) {
	      		   if (cursor.getCount() > 0) { 
	      			 cursor.moveToFirst();
	      			  int i = 0 ;
	      			  int totalRecordNo = cursor.getCount();
	      			  jsonRowString_m = "[";
	      			  
	      			  do {
	      				i = i + 1 ;
	      				
	      				jsonRowString_m  = jsonRowString_m + "{";
	      				
	      				jsonRowString_m = jsonRowString_m + quote +"rec_user_code"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("rec_user_code")) + quote ;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "survay_id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("survay_id")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "lat"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("lat")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "long"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("long")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "date"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("date")) + quote;
	      				// The free-text fields go through JSONObject.quote; the others are wrapped
	      				// in quote as they stand.
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "name"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("name")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "address1"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("address1")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "address2"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("address2")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "city"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("city")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "custom1"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("custom1")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "custom2"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("custom2")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "post_code"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("post_code")) + quote;
	      								    
						if (i == totalRecordNo) {
							jsonRowString_m  = jsonRowString_m + "}";
						} else {
							jsonRowString_m  = jsonRowString_m + "},";
						}						
	      			  } while (cursor.moveToNext());
     			  
					  jsonRowString_m  = jsonRowString_m + "]";
	
		      	  	  // The payload is stored in tk_script before the post, so a copy stays on the
		      	  	  // device whatever the server answers.
		      	  	  ContentValues values = new ContentValues();
		      	  	  values.put("name", jsonRowString_m);
		      	  	  database.insert("tk_script", null, values);	
					 
					    String upload_url = get_server_name + "post_survey.php";
						List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
						nameValuePairs1.add(new BasicNameValuePair("s_survey", jsonRowString_m.toString()));
						 
						String respond = "";
							 
							 respond =  getHttpPost(upload_url,nameValuePairs1);
										  
						if (respond.equals("")) {
							 ContentValues values3 = new ContentValues();
							 values3.put("status", "1");
							 // Marks by status rather than by id, so every row still at '0'
							 // becomes '1' and is not sent again.
							 database.update("survay", values3, "status = '0'", null);	 
							 return "success";
							 						 
						} else {
							 ContentValues values2 = new ContentValues();
							 values2.put("name", respond);
							 database.insert("tk_script", null, values2);							
							 return "error";
						}
	      		
	      		   } else {
	      			   return "success";
	      		   }
      		 } else {
      				return "success";
      		 }      		 
      		 
      		
     	} catch (Exception h) {
	    	h.printStackTrace();
	     } 
			return "error";
}	

	
	
	// end upload_survey
	
	public String upload_gps_location_tmp() {
		
		
		// Posts all gps_location_tmp rows, keeps a copy in tk_script, and empties the table only
		// after an empty reply. An empty table returns "success" without posting.
		String jsonRowString_m ="";
      	try {
      		Cursor cursor = database.rawQuery("SELECT * FROM gps_location_tmp ", null);  
      		 if (cursor != null) {
	      		 if (cursor.getCount() > 0) { 
	      			 cursor.moveToFirst();
	      			  int i = 0 ;
	      			  int totalRecordNo = cursor.getCount();
	      			  jsonRowString_m = "[";
	      			  do {
	      				i = i + 1 ;
	      				
	      				jsonRowString_m  = jsonRowString_m + "{";
	      				
	      				jsonRowString_m = jsonRowString_m + quote +"CUSTOMERS_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("CUSTOMERS_CODE")) + quote ;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "lat"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("lat")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "long"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("long")) + quote;
	      								    
						if (i == totalRecordNo) {
							jsonRowString_m  = jsonRowString_m + "}";
						} else {
							jsonRowString_m  = jsonRowString_m + "},";
						}						
	      			  } while (cursor.moveToNext());
     			  
					  jsonRowString_m  = jsonRowString_m + "]";
					  
		      	  	  ContentValues values = new ContentValues();
		      	  	  values.put("name", jsonRowString_m);
		      	  	  database.insert("tk_script", null, values);	
					 
					    String upload_url = get_server_name + "post_gps_location_tmp.php";
						List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
						nameValuePairs1.add(new BasicNameValuePair("sgps_location_tmp", jsonRowString_m.toString()));
						 
						String respond = "";
							 
							 respond =  getHttpPost(upload_url,nameValuePairs1);
										  
						// Any non-empty reply, including "notconnect", leaves the rows for the
						// next send and adds the reply to tk_script.
						if (respond.equals("")) {
							 database.delete("gps_location_tmp", null, null);
							 return "success";
							 						 
						} else {
							 ContentValues values2 = new ContentValues();
							 values2.put("name", respond);
							 database.insert("tk_script", null, values2);							
							 return "error";
						}
	      		
	      		   } else {
	      			   return "success";
	      		   }
      		 } else {
      				return "success";
      		 }      		 
      		 
      		
     	} catch (Exception h) {
	    	h.printStackTrace();
	      } 
			return "error";
}			
	

	
	/**
	 * Same scheme as upload_gps_location_tmp for route_gps_tmp. Upload_all_order goes on to its
	 * next step even when this returns "error".
	 */
	public String route_gps_tmp() {
		
		
		String jsonRowString_m ="";
      	try {
      		Cursor cursor = database.rawQuery("SELECT * FROM route_gps_tmp ", null);  
      		 if (cursor != null) {
	      		 if (cursor.getCount() > 0) { 
	      			 cursor.moveToFirst();
	      			  int i = 0 ;
	      			  int totalRecordNo = cursor.getCount();
	      			  jsonRowString_m = "[";
	      			  do {
	      				i = i + 1 ;
	      				
	      				jsonRowString_m  = jsonRowString_m + "{";
	      				
	      				jsonRowString_m = jsonRowString_m + quote +"route_number"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("route_number")) + quote ;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "lat"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("lat")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "long"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("long")) + quote;
	      								    
						if (i == totalRecordNo) {
							jsonRowString_m  = jsonRowString_m + "}";
						} else {
							jsonRowString_m  = jsonRowString_m + "},";
						}						
	      			  } while (cursor.moveToNext());
     			  
					  jsonRowString_m  = jsonRowString_m + "]";
					  
		      	  	  ContentValues values = new ContentValues();
		      	  	  values.put("name", jsonRowString_m);
		      	  	  database.insert("tk_script", null, values);	
					 
					    String upload_url = get_server_name + "post_route_gps_tmp.php";
						List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
						nameValuePairs1.add(new BasicNameValuePair("s_route_gps_tmp", jsonRowString_m.toString()));
						// Sent with the user id from synch_setup, not the user code, as scode.
						nameValuePairs1.add(new BasicNameValuePair("scode", get_user_id));
						 
						String respond = "";
							 
							 respond =  getHttpPost(upload_url,nameValuePairs1);
										  
						if (respond.equals("")) {
							 database.delete("route_gps_tmp", null, null);
							 return "success";
							 						 
						} else {
							 ContentValues values2 = new ContentValues();
							 values2.put("name", respond);
							 database.insert("tk_script", null, values2);							
							 return "error";
						}
	      		
	      		   } else {
	      			   return "success";
	      		   }
      		 } else {
      				return "success";
      		 }      		 
      		 
      		 
     	} catch (Exception h) {
	    	h.printStackTrace();
	      } 
			return "error";
}		

	
	
	/**
	 * Posts all customer_tmp rows, keeps a copy in tk_script, and empties the table only after an
	 * empty reply, so customers recorded on the device are sent once.
	 */
	public String upload_customer_tmp() {
		
		
		String jsonRowString_m ="";
      	try {
      		Cursor cursor = database.rawQuery("SELECT * FROM customer_tmp ", null);  
      		 if (cursor != null) {
	      		 if (cursor.getCount() > 0) { 
	      			 cursor.moveToFirst();
	      			  int i = 0 ;
	      			  int totalRecordNo = cursor.getCount();
	      			  jsonRowString_m = "[";
	      			  do {
	      				i = i + 1 ;
	      				
	      				jsonRowString_m  = jsonRowString_m + "{";
	      				
	      				jsonRowString_m = jsonRowString_m + quote +"CUSTOMERS_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("CUSTOMERS_CODE")) + quote ;
	      				// Name and address lines go through JSONObject.quote for escaping; code,
	      				// city and postal code are wrapped in quote as they stand.
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "name"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("name")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "address_line"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("address_line")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "address_line2"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("address_line2")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "city"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("city")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "postal_code"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("postal_code")) + quote;
	      								    
						if (i == totalRecordNo) {
							jsonRowString_m  = jsonRowString_m + "}";
						} else {
							jsonRowString_m  = jsonRowString_m + "},";
						}						
	      			  } while (cursor.moveToNext());
     			  
					  jsonRowString_m  = jsonRowString_m + "]";
					  
		      	  	  ContentValues values = new ContentValues();
		      	  	  values.put("name", jsonRowString_m);
		      	  	  database.insert("tk_script", null, values);	
					 
					    String upload_url = get_server_name + "post_customer_tmp.php";
						List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
						nameValuePairs1.add(new BasicNameValuePair("scustomer_tmp", jsonRowString_m.toString()));
						 
						String respond = "";
							 
							 respond =  getHttpPost(upload_url,nameValuePairs1);
										  
						// An error here stops Upload_all_order before the survey and the product
						// refresh.
						if (respond.equals("")) {
							 database.delete("customer_tmp", null, null);
							 return "success";
							 						 
						} else {
							 ContentValues values2 = new ContentValues();
							 values2.put("name", respond);
							 database.insert("tk_script", null, values2);							
							 return "error";
						}
	      		
	      		   } else {
	      			   return "success";
	      		   }
      		 } else {
      				return "success";
      		 }      		 
      		 
      		
     	} catch (Exception h) {
	    	h.printStackTrace();
	      } 
			return "error";
}			
	
	
	/**
	 * File variant of upload_customer_tmp: adds the user code as scode, stores no payload copy in
	 * tk_script, and leaves customer_tmp as it is whatever the reply.
	 */
	public String upload_customer_tmp_file() {
		
		
		String jsonRowString_m ="";
      	try {
      		Cursor cursor = database.rawQuery("SELECT * FROM customer_tmp ", null);  
      		 if (cursor != null) {
	      		 if (cursor.getCount() > 0) { 
	      			 cursor.moveToFirst();
	      			  int i = 0 ;
	      			  int totalRecordNo = cursor.getCount();
	      			  jsonRowString_m = "[";
	      			  do {
	      				i = i + 1 ;
	      				
	      				jsonRowString_m  = jsonRowString_m + "{";
	      				
	      				jsonRowString_m = jsonRowString_m + quote +"CUSTOMERS_CODE"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("CUSTOMERS_CODE")) + quote ;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "name"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("name")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "address_line"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("address_line")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "address_line2"  + quote + ":" + JSONObject.quote(cursor.getString(cursor.getColumnIndex("address_line2")));
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "city"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("city")) + quote;
	      				jsonRowString_m  = jsonRowString_m + "," +quote + "postal_code"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("postal_code")) + quote;
	      								    
						if (i == totalRecordNo) {
							jsonRowString_m  = jsonRowString_m + "}";
						} else {
							jsonRowString_m  = jsonRowString_m + "},";
						}						
	      			  } while (cursor.moveToNext());
     			  
					  jsonRowString_m  = jsonRowString_m + "]";
					
					 String upload_url = get_server_name + "post_customer_tmp_file.php";
					 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
					 nameValuePairs1.add(new BasicNameValuePair("scustomer_tmp", jsonRowString_m.toString()));
					 nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));
					 
					 String respond = "";
						 
						 respond =  getHttpPost(upload_url,nameValuePairs1);
									  
					 if (respond.equals("")) {
						 return "success";
						 						 
					 } else {
						 ContentValues values2 = new ContentValues();
						 values2.put("name", respond);
						 database.insert("tk_script", null, values2);							
						 return "error";
					 }
		      	  	 
	      		
	      		   } else {
	      			   return "success";
	      		   }
      		 } else {
      				return "success";
      		 }      		 
      		 
      		
     	} catch (Exception h) {
	    	h.printStackTrace();
	      } 
			return "error";
}					
	
	
	
	// Upload_Visit
	public String upload_visit() {
		
		
		// Posts visits that have both a start and a stop time, with the user code and id, and
		// deletes exactly those rows after an empty reply. An empty result still posts with svisit
		// set to "".
		String jsonRowString_m ="";
      	try {
      		// In SQLite a NULL time fails <> '' just as an empty one does, so a visit still in
      		// progress is neither sent nor deleted.
      		Cursor cursor = database.rawQuery("SELECT * FROM visit where start_time <> '' and stop_time <> '' ", null);  
      		 if (cursor.getCount() > 0) { 
      			 cursor.moveToFirst();
      			  int i = 0 ;
      			  int totalRecordNo = cursor.getCount();
      			  jsonRowString_m = "[";
      			  do {
      				i = i + 1 ;
      				
      				jsonRowString_m  = jsonRowString_m + "{";
      				
      				jsonRowString_m  = jsonRowString_m + quote + "id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("id")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "start_time"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("start_time")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "stop_time"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("stop_time")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "customer_id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("customer_id")) + quote;
      								    
					if (i == totalRecordNo) {
						jsonRowString_m  = jsonRowString_m + "}";
					} else {
						jsonRowString_m  = jsonRowString_m + "},";
					}						
      			  } while (cursor.moveToNext());
 			  
				  jsonRowString_m  = jsonRowString_m + "]";

      		 }
				 
				 String upload_url = get_server_name + "post_visit.php";
				 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				 nameValuePairs1.add(new BasicNameValuePair("svisit", jsonRowString_m.toString()));
				 nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));
				 nameValuePairs1.add(new BasicNameValuePair("sid", get_user_id));
				 
				 String respond = "";
					 
					 respond =  getHttpPost(upload_url,nameValuePairs1);
								  
				 if (respond.equals("")) {
					 // The delete uses the same filter as the query, so an open visit survives a
					 // successful send.
					 database.delete("visit", "start_time <> '' and stop_time <> ''", null);
					 return "success";
				 } else {
		      	  	 ContentValues values = new ContentValues();
		      	  	 values.put("name", respond);
		      	  	 database.insert("tk_script", null, values);						 
					 return "error";
				 }

  		
     	} catch (Exception h) {
	    	h.printStackTrace();
	      } 
			return "error";
}	
	//End Upload_Visit
	
	
	public String upload_visit_file() {
		
		
		// Posts the same finished visits to post_visit_file.php but never deletes them, so a later
		// normal send still uploads them.
		String jsonRowString_m ="";
      	try {
      		Cursor cursor = database.rawQuery("SELECT * FROM visit where start_time <> '' and stop_time <> '' ", null);  
      		 if (cursor.getCount() > 0) { 
      			 cursor.moveToFirst();
      			  int i = 0 ;
      			  int totalRecordNo = cursor.getCount();
      			  jsonRowString_m = "[";
      			  do {
      				i = i + 1 ;
      				
      				jsonRowString_m  = jsonRowString_m + "{";
      				
      				jsonRowString_m  = jsonRowString_m + quote + "id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("id")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "start_time"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("start_time")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "stop_time"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("stop_time")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "customer_id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("customer_id")) + quote;
      								    
					if (i == totalRecordNo) {
						jsonRowString_m  = jsonRowString_m + "}";
					} else {
						jsonRowString_m  = jsonRowString_m + "},";
					}						
      			  } while (cursor.moveToNext());
 			  
				  jsonRowString_m  = jsonRowString_m + "]";

      		 }
				 
				 String upload_url = get_server_name + "post_visit_file.php";
				 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				 nameValuePairs1.add(new BasicNameValuePair("svisit", jsonRowString_m.toString()));
				 nameValuePairs1.add(new BasicNameValuePair("scode", get_user_code));
				 nameValuePairs1.add(new BasicNameValuePair("sid", get_user_id));
				 
				 String respond = "";
					 
					 respond =  getHttpPost(upload_url,nameValuePairs1);
								  
				 if (respond.equals("")) {
					 return "success";
				 } else {
      	  	  	 	ContentValues values = new ContentValues();
      	  	  	 	values.put("name", respond);
      	  	  	 	database.insert("tk_script", null, values);	
		      	  	
					 return "error";
				 } 

     	} catch (Exception h) {
	    	h.printStackTrace();
	      } 
			return "error";
}		
	
	
	
	/**
	 * Posts every gps_tracking point and empties the table after an empty reply. Upload_all_order
	 * carries on after an error here, so the points stay for the next send.
	 */
	public String upload_gps_visit_tracking() {
		
		
		String jsonRowString_m ="";
      	try {
      		Cursor cursor = database.rawQuery("SELECT * FROM gps_tracking ", null);  
      		 if (cursor.getCount() > 0) { 
      			 cursor.moveToFirst();
      			  int i = 0 ;
      			  int totalRecordNo = cursor.getCount();
      			  jsonRowString_m = "[";
      			  do {
      				i = i + 1 ;
      				
      				jsonRowString_m  = jsonRowString_m + "{";
      				
      				jsonRowString_m = jsonRowString_m + quote +"rec_user_code"  + quote+":" + quote + cursor.getString(cursor.getColumnIndex("rec_user_code")) + quote ;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "lat"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("lat")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "long"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("long")) + quote;
      				
      				jsonRowString_m  = jsonRowString_m + "," +quote + "batt_level"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("batt_level")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "chk_gps_enablie"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("chk_gps_enablie")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "addit_gps_enable"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("addit_gps_enable")) + quote;
      				jsonRowString_m  = jsonRowString_m + "," +quote + "visit_id"  + quote + ":" + quote +  cursor.getString(cursor.getColumnIndex("visit_id")) + quote;
      								    
					if (i == totalRecordNo) {
						jsonRowString_m  = jsonRowString_m + "}";
					} else {
						jsonRowString_m  = jsonRowString_m + "},";
					}						
      			  } while (cursor.moveToNext());
 			  
				  jsonRowString_m  = jsonRowString_m + "]";

      		 }
				 
				 String upload_url = get_server_name + "post_gps_visit_tracking.php";
				 List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				 nameValuePairs1.add(new BasicNameValuePair("svisit", jsonRowString_m.toString()));
 				 
				 String respond = "";
					 
					 respond =  getHttpPost(upload_url,nameValuePairs1);
								  
				 if (respond.equals("")) {
					 database.delete("gps_tracking", null, null);
					 return "success";
				 } else {
					 	ContentValues values = new ContentValues();
					 	values.put("name", respond);
					 	database.insert("tk_script", null, values);						 
 					 return "error";
				 }

  		
     	} catch (Exception h) {
	    	h.printStackTrace();
 	      } 
			return "error";
}			


	/**
	 * Writes a line of text to the server's sync log under the seller id in resultServer_id. Only
	 * an empty reply counts as success; "notconnect" or any other text gives "error", and both
	 * tasks that call it stop at that point.
	 */
	public String insert_synch_log(String text_insert) {
		
		boolean check_error = true;
		
		
		try {
				   String upload_url = get_server_name + "postsynchtime.php";
				   List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				   nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
				   nameValuePairs1.add(new BasicNameValuePair("stext", text_insert));
				           String respond2 = "";
				   			   respond2 =  getHttpPost(upload_url,nameValuePairs1);
				   			   
				   			   if (respond2.equals(""))
							   {
								   check_error = false;
								   
							   }
		} catch (Exception h) { 
			h.printStackTrace();
			return "error";
	    }
		
		if (check_error == false) {
			return "success";
		} else {
			return "error";
		}
		
		
	}	
	
	
	/**
	 * Fetches a new next order number under the seller id and stores it in every synch_setup row.
	 * "" and "notconnect" give "error" and leave the stored number as it was. A stored non-empty
	 * number is what lets chk_synch_enable unlock clear-data.
	 */
	public String Downloadnext_number() {
		
		try {
				String upload_url = get_server_name + "getnextnumber.php";
				List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
				nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
					
					String respond = getHttpPost(upload_url,nameValuePairs1);
					if (!respond.equals("") && !respond.equals("notconnect")) {
						
							ContentValues initialValues = new ContentValues();
							initialValues.put("next_order_number", respond);
							database.update("synch_setup", initialValues, null, null);							
							
					} else {
						return "error";
					}
					
		} catch (Exception h) { 
			h.printStackTrace();
			return "error";
	    }
		
		return "success";
		
	}	
	
	
	/**
	 * Replaces MEASURE with the server's rows and sets HIT_MISS to "N" on each one. The reply is
	 * parsed before the delete, so a reply that is not a JSON array, such as "notconnect", keeps
	 * the old rows and returns "error".
	 */
	public String Downloadmeasure() {

		String upload_url = get_server_name + "getmeasure.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
			
			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {

				try
				{
						JSONArray j_object = new JSONArray(respond);
					database.delete("MEASURE", null, null);
						
						for(int i=0; i < j_object.length(); i++) {
						
						   JSONObject jsonObject = j_object.getJSONObject(i);
						   ContentValues initialValues = new ContentValues();
				        	 // getString throws JSONException when the key is missing. Such a row
				        	 // ends the loop with "error", after the table has been emptied and
				        	 // the earlier rows inserted.
				        	 if (jsonObject.getString("id") != null) {
				        		 initialValues.put("id", jsonObject.getString("id"));
				     	     } else {
							   initialValues.put("id", "");
				  	        }				           
							 
				        	 if (jsonObject.getString("detail_id") != null) {
				        		 initialValues.put("detail_id", jsonObject.getString("detail_id"));
				     	     } else {
							   initialValues.put("detail_id", "");
				  	        }
						        
				        	 if (jsonObject.getString("code") != null) {
				        		 initialValues.put("code", jsonObject.getString("code"));
				     	     } else {
								   initialValues.put("code", "");
				  	        }					        	 
					        	 
							 // Not taken from the server: every downloaded measure starts as "N".
							 initialValues.put("HIT_MISS", "N");
							 if (jsonObject.getString("objective") != null) {
				        		 initialValues.put("objective", jsonObject.getString("objective"));
				     	     } else {
								 initialValues.put("objective", "");
				  	        }					        						        
							 
							database.insert("MEASURE", null, initialValues);	
						}
					
				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}
					
				
			} else {
				return "error";
			}

		return "success";
		
	} 	
	
	
	/**
	 * Replaces the route table with route_number and description from getroute.php. Parsing comes
	 * before the delete, so a bad reply leaves the old routes in place.
	 */
	public String Downloadroute() {

		String upload_url = get_server_name + "getroute.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
			
			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
						JSONArray j_object = new JSONArray(respond);
					database.delete("route", null, null);
						
						for(int i=0; i < j_object.length(); i++) {
						
						   JSONObject jsonObject = j_object.getJSONObject(i);
						   ContentValues initialValues = new ContentValues();
				        	 if (jsonObject.getString("route_number") != null) {
				        		 initialValues.put("route_number", jsonObject.getString("route_number"));
				     	     } else {
							   initialValues.put("route_number", "");
				  	        }				           
							 
				        	 if (jsonObject.getString("description") != null) {
				        		 initialValues.put("description", jsonObject.getString("description"));
				     	     } else {
							   initialValues.put("description", "");
				  	        }
						        	 
						    database.insert("route", null, initialValues);	
						}
					
				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}
				
			} else {
				return "error";
			}

		return "success";
		
	} 		
	
	
	/**
	 * Replaces route_gps with route_number, lat and long for each point. The same
	 * parse-then-delete order applies.
	 */
	public String Downloadroute_gps() {

		String upload_url = get_server_name + "getroute_gps.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
			
		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
				try
				{
						JSONArray j_object = new JSONArray(respond);
					database.delete("route_gps", null, null);
						
						for(int i=0; i < j_object.length(); i++) {
						
						   JSONObject jsonObject = j_object.getJSONObject(i);
						   ContentValues initialValues = new ContentValues();
				        	 if (jsonObject.getString("route_number") != null) {
				        		 initialValues.put("route_number", jsonObject.getString("route_number"));
				     	     } else {
							   initialValues.put("route_number", "");
				  	        }				           
							 
				        	 if (jsonObject.getString("lat") != null) {
				        		 initialValues.put("lat", jsonObject.getString("lat"));
				     	     } else {
							   initialValues.put("lat", "");
				  	        }
				        	 
				        	 if (jsonObject.getString("long") != null) {
				        		 initialValues.put("long", jsonObject.getString("long"));
				     	     } else {
								   initialValues.put("long", "");
				  	        }						        	 
						        	 
						    database.insert("route_gps", null, initialValues);	
						}
					
					}catch (JSONException e) {
					e.printStackTrace();
					return "error";
					}
				
			} else {
				return "error";
			}

		return "success";
		
	} 	
	
	
	/**
	 * Rebuilds customer with only id, code, name and class. The route and address updates below
	 * change these rows by id, so this must run before them.
	 */
	public String Downloadcustomer_n_name() {

		String upload_url = get_server_name + "getcustomer_n_name.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);
					database.delete("customer", null, null);

					for(int i=0; i < j_object.length(); i++) {

						JSONObject jsonObject = j_object.getJSONObject(i);
						ContentValues initialValues = new ContentValues();
						if (jsonObject.getString("id") != null) {
							initialValues.put("id", jsonObject.getString("id"));
						} else {
							initialValues.put("id", "");
						}

						if (jsonObject.getString("CUSTOMERS_CODE") != null) {
							initialValues.put("CUSTOMERS_CODE", jsonObject.getString("CUSTOMERS_CODE"));
						} else {
							initialValues.put("CUSTOMERS_CODE", "");
						}

						if (jsonObject.getString("name") != null) {
							initialValues.put("name", jsonObject.getString("name"));
						} else {
							initialValues.put("name", "");
						}

						if (jsonObject.getString("cust_class_code") != null) {
							initialValues.put("cust_class_code", jsonObject.getString("cust_class_code"));
						} else {
							initialValues.put("cust_class_code", "");
						}

						database.insert("customer", null, initialValues);
					}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	} 		
	
	
	/**
	 * Updates route_number and sequence on existing customer rows, matched by id against the
	 * server's customer_id. Nothing is inserted, so rows the server names but the table lacks are
	 * skipped.
	 */
	public String Downloadcustomer_n_route() {

		String upload_url = get_server_name + "getcustomer_n_route.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);

					for(int i=0; i < j_object.length(); i++) {

						JSONObject jsonObject = j_object.getJSONObject(i);
						ContentValues initialValues = new ContentValues();

						if (jsonObject.getString("route_number") != null) {
							initialValues.put("route_number", jsonObject.getString("route_number"));
						} else {
							initialValues.put("route_number", "");
						}

						if (jsonObject.getString("sequence") != null) {
							initialValues.put("sequence", jsonObject.getString("sequence"));
						} else {
							initialValues.put("sequence", "");
						}

						database.update("customer", initialValues, "id = ?", new String[] { jsonObject.getString("customer_id") });
					}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	}


	/**
	 * Adds address, city and postal code to existing customer rows, matched by id against
	 * customer_id. A missing customer_id key throws and ends the update with "error".
	 */
	public String Downloadcustomer_n_address() {

		String upload_url = get_server_name + "getcustomer_n_address.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);

					for(int i=0; i < j_object.length(); i++) {

						JSONObject jsonObject = j_object.getJSONObject(i);
						ContentValues initialValues = new ContentValues();

						if (jsonObject.getString("address_line") != null) {
							initialValues.put("address_line", jsonObject.getString("address_line"));
						} else {
							initialValues.put("route_number", "");
						}

						if (jsonObject.getString("address_line2") != null) {
							initialValues.put("address_line2", jsonObject.getString("address_line2"));
						} else {
							initialValues.put("address_line2", "");
						}

						if (jsonObject.getString("city") != null) {
							initialValues.put("city", jsonObject.getString("city"));
						} else {
							initialValues.put("city", "");
						}

						if (jsonObject.getString("postal_code") != null) {
							initialValues.put("postal_code", jsonObject.getString("postal_code"));
						} else {
							initialValues.put("postal_code", "");
						}

						database.update("customer", initialValues, "id = ?", new String[] { jsonObject.getString("customer_id") });
					}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	}
	
	
	/**
	 * Replaces sbd_sku with product id, code and no. update_product_other and Downloadproduct read
	 * this table to flag order_sheet, so in the receive it must run before them.
	 */
	public String Downloadsbd_sku() {

		String upload_url = get_server_name + "getsbd_sku.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);
					database.delete("sbd_sku", null, null);

					for(int i=0; i < j_object.length(); i++) {

						JSONObject jsonObject = j_object.getJSONObject(i);
						ContentValues initialValues = new ContentValues();

						if (jsonObject.getString("product_id") != null) {
							initialValues.put("product_id", jsonObject.getString("product_id"));
						} else {
							initialValues.put("product_id", "");
						}

						if (jsonObject.getString("product_code") != null) {
							initialValues.put("product_code", jsonObject.getString("product_code"));
						} else {
							initialValues.put("product_code", "");
						}

						if (jsonObject.getString("no") != null) {
							initialValues.put("no", jsonObject.getString("no"));
						} else {
							initialValues.put("no", "");
						}						

						database.insert("sbd_sku", null, initialValues);
					}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	} 	
	
	
	/**
	 * Replaces new_product in the same way. Its product codes mark order_sheet rows with new_p =
	 * "Y".
	 */
	public String Download_new_product() {

		String upload_url = get_server_name + "getnew_product.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);
					database.delete("new_product", null, null);

					for(int i=0; i < j_object.length(); i++) {

						JSONObject jsonObject = j_object.getJSONObject(i);
						ContentValues initialValues = new ContentValues();

						if (jsonObject.getString("product_id") != null) {
							initialValues.put("product_id", jsonObject.getString("product_id"));
						} else {
							initialValues.put("product_id", "");
						}

						if (jsonObject.getString("product_code") != null) {
							initialValues.put("product_code", jsonObject.getString("product_code"));
						} else {
							initialValues.put("product_code", "");
						}

						if (jsonObject.getString("no") != null) {
							initialValues.put("no", jsonObject.getString("no"));
						} else {
							initialValues.put("no", "");
						}						

						database.insert("new_product", null, initialValues);
					}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	} 	
	
	/**
	 * Replaces inventory_site with stock on hand per product_code. update_qtyonhand then copies
	 * those figures into order_sheet.
	 */
	public String Download_qtyonhand() {

		String upload_url = get_server_name + "getonhand.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);
					database.delete("inventory_site", null, null);

					for(int i=0; i < j_object.length(); i++) {

						JSONObject jsonObject = j_object.getJSONObject(i);
						ContentValues initialValues = new ContentValues();

						if (jsonObject.getString("qtyonhand") != null) {
							initialValues.put("qtyonhand", jsonObject.getString("qtyonhand"));
						} else {
							initialValues.put("qtyonhand", "");
						}

						if (jsonObject.getString("product_code") != null) {
							initialValues.put("product_code", jsonObject.getString("product_code"));
						} else {
							initialValues.put("product_code", "");
						}

						database.insert("inventory_site", null, initialValues);
					}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	} 	
	
	
/**
 * Replaces customer_2 with a customer_id and pay_term_id pair for each row sent.
 */
public String Downloadcustomer_2() {

	String upload_url = get_server_name + "getcustomer_2.php";
	List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
	nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
			try
			{
				JSONArray j_object = new JSONArray(respond);
				database.delete("customer_2", null, null);

				for(int i=0; i < j_object.length(); i++) {

					JSONObject jsonObject = j_object.getJSONObject(i);
					ContentValues initialValues = new ContentValues();

					if (jsonObject.getString("customer_id") != null) {
						initialValues.put("customer_id", jsonObject.getString("customer_id"));
					} else {
						initialValues.put("customer_id", "");
					}

					if (jsonObject.getString("pay_term_id") != null) {
						initialValues.put("pay_term_id", jsonObject.getString("pay_term_id"));
					} else {
						initialValues.put("pay_term_id", "");
					}

					database.insert("customer_2", null, initialValues);
				}

			}catch (JSONException e) {
				e.printStackTrace();
				return "error";
			}

		} else {
			return "error";
		}

	return "success";

}	
	
/**
 * Replaces customer_old_order_header. The server's lowercase keys customer_id and order_date are
 * stored in the columns CUSTOMERS_ID and ORDER_DATE.
 */
public String Downloadcustomer_old_order_header() {

	String upload_url = get_server_name + "getcustomer_old_order_header.php";
	List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
	nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
			try
			{
				JSONArray j_object = new JSONArray(respond);
				database.delete("customer_old_order_header", null, null);

				for(int i=0; i < j_object.length(); i++) {

					JSONObject jsonObject = j_object.getJSONObject(i);
					ContentValues initialValues = new ContentValues();

					if (jsonObject.getString("customer_id") != null) {
						initialValues.put("CUSTOMERS_ID", jsonObject.getString("customer_id"));
					} else {
						initialValues.put("CUSTOMERS_ID", "");
					}

					if (jsonObject.getString("total_amount") != null) {
						initialValues.put("total_amount", jsonObject.getString("total_amount"));
					} else {
						initialValues.put("total_amount", "");
					}

					if (jsonObject.getString("order_date") != null) {
						initialValues.put("ORDER_DATE", jsonObject.getString("order_date"));
					} else {
						initialValues.put("ORDER_DATE", "");
					}

					if (jsonObject.getString("order_no") != null) {
						initialValues.put("order_no", jsonObject.getString("order_no"));
					} else {
						initialValues.put("order_no", "");
					}					

					database.insert("customer_old_order_header", null, initialValues);
				}

			}catch (JSONException e) {
				e.printStackTrace();
				return "error";
			}

		} else {
			return "error";
		}

	return "success";

}	
	
/**
 * Replaces customer_old_order_line with product, quantity, unit and order number for each line.
 */
public String Downloadcustomer_old_order_line() {

	String upload_url = get_server_name + "getcustomer_old_order_line.php";
	List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
	nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
			try
			{
				JSONArray j_object = new JSONArray(respond);
				database.delete("customer_old_order_line", null, null);

				for(int i=0; i < j_object.length(); i++) {

					JSONObject jsonObject = j_object.getJSONObject(i);
					ContentValues initialValues = new ContentValues();

					if (jsonObject.getString("product_id") != null) {
						initialValues.put("product_id", jsonObject.getString("product_id"));
					} else {
						initialValues.put("product_id", "");
					}

					if (jsonObject.getString("quantity_ordered") != null) {
						initialValues.put("quantity_ordered", jsonObject.getString("quantity_ordered"));
					} else {
						initialValues.put("quantity_ordered", "");
					}

					if (jsonObject.getString("uom_code") != null) {
						initialValues.put("uom_code", jsonObject.getString("uom_code"));
					} else {
						initialValues.put("uom_code", "");
					}

					if (jsonObject.getString("order_no") != null) {
						initialValues.put("order_no", jsonObject.getString("order_no"));
					} else {
						initialValues.put("order_no", "");
					}					
					
					database.insert("customer_old_order_line", null, initialValues);
				}

			}catch (JSONException e) {
				e.printStackTrace();
				return "error";
			}

		} else {
			return "error";
		}

	return "success";

}			
	
	
	
	/**
	 * Replaces gps_location with the server's points and perc_miss. The server's id goes into the
	 * CUSTOMERS_CODE column.
	 */
	public String Downloadgps() {

		String upload_url = get_server_name + "getgps.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);
					database.delete("gps_location", null, null);

					for(int i=0; i < j_object.length(); i++) {

						JSONObject jsonObject = j_object.getJSONObject(i);
						ContentValues initialValues = new ContentValues();
						if (jsonObject.getString("id") != null) {
							initialValues.put("CUSTOMERS_CODE", jsonObject.getString("id"));
						} else {
							initialValues.put("id", "");
						}

						if (jsonObject.getString("lat") != null) {
							initialValues.put("lat", jsonObject.getString("lat"));
						} else {
							initialValues.put("lat", "");
						}

						if (jsonObject.getString("long") != null) {
							initialValues.put("long", jsonObject.getString("long"));
						} else {
							initialValues.put("long", "");
						}

						if (jsonObject.getString("perc_miss") != null) {
							initialValues.put("perc_miss", jsonObject.getString("perc_miss"));
						} else {
							initialValues.put("perc_miss", "");
						}

						database.insert("gps_location", null, initialValues);
					}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	} 		
	
	
	/**
	 * Rebuilds customer from getcustomer.php and adds each new CUSTOMERS_CODE to customer_result.
	 * customer_result is not emptied here, so existing entries survive a receive unless clear-data
	 * deleted them first.
	 */
	public String Downloadcustomer() {

		String upload_url = get_server_name + "getcustomer.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
			
			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
						JSONArray j_object = new JSONArray(respond);
					database.delete("customer", null, null);
						
						for(int i=0; i < j_object.length(); i++) {
						
						   JSONObject jsonObject = j_object.getJSONObject(i);
						   ContentValues initialValues = new ContentValues();  
						   // Second set of values that holds only the code, for the
						   // customer_result row.
						   ContentValues initialValues1 = new ContentValues(); 
						   
				        	 if (jsonObject.getString("route_number") != null) {
				        		 initialValues.put("route_number", jsonObject.getString("route_number"));
				     	     } else {
							   initialValues.put("route_number", "");
				  	        }

				        	 if (jsonObject.getString("sequence") != null) {
				        		 initialValues.put("sequence", jsonObject.getString("sequence"));
				     	     } else {
								   initialValues.put("sequence", "");
				  	        }
				        	 
				        	 if (jsonObject.getString("id") != null) {
				        		 initialValues.put("id", jsonObject.getString("id"));
				     	     } else {
							   initialValues.put("id", "");
				  	        }				        	 

				        	 if (jsonObject.getString("CUSTOMERS_CODE") != null) {
				        		 initialValues.put("CUSTOMERS_CODE", jsonObject.getString("CUSTOMERS_CODE"));
				     	     } else {
							   initialValues.put("CUSTOMERS_CODE", "");
				  	        }						        	 
						        	 
				        	 if (jsonObject.getString("name") != null) {
				        		 initialValues.put("name", jsonObject.getString("name"));
				     	     } else {
							   initialValues.put("name", "");
				  	        }						        	
				        	 
				        	 if (jsonObject.getString("address_line") != null) {
				        		 initialValues.put("address_line", jsonObject.getString("address_line"));
				     	     } else {
				     	    	initialValues.put("address_line", "");
				  	        }						        	

				        	 if (jsonObject.getString("address_line2") != null) {
				        		 initialValues.put("address_line2", jsonObject.getString("address_line2"));
				     	     } else {
				     	    	initialValues.put("address_line2", "");
				  	        } 
				        	 
				        	 if (jsonObject.getString("city") != null) {
				        		 initialValues.put("city", jsonObject.getString("city"));
				     	     } else {
				     	    	initialValues.put("city", "");
				  	        } 
				        	 
				        	 if (jsonObject.getString("postal_code") != null) {
				        		 initialValues.put("postal_code", jsonObject.getString("postal_code"));
				     	     } else {
				     	    	initialValues.put("postal_code", "");
				  	        } 				        	 
				        	 
				        	 if (jsonObject.getString("cust_class_code") != null) {
				        		 initialValues.put("cust_class_code", jsonObject.getString("cust_class_code"));
				     	     } else {
							   initialValues.put("cust_class_code", "");
				  	        }						        	 				        	 
				        	 
				        	 
				        	 // These columns are copied without a fallback. A reply missing any of
				        	 // them throws and ends the download with "error", after the customer
				        	 // table has been emptied.
				        	 for (String column : new String[] { "f_route", "address_line3", "Tumbon", "tel", "slot", "tradedisc" }) {
				        		 initialValues.put(column, jsonObject.getString(column));
				        	 }

				        	 	initialValues1.put("CUSTOMERS_CODE", jsonObject.getString("CUSTOMERS_CODE"));
						   					        	 				        	 
						    database.insert("customer", null, initialValues);	
						    
							String quickQueryString2 = "" ;
							quickQueryString2 = "SELECT * FROM customer_result where CUSTOMERS_CODE = ?";

							// Inserts into customer_result only when no row has this code yet, so
							// a receive adds no duplicate codes.
							Cursor quickQueryCursor2 = database.rawQuery(quickQueryString2, new String[] { initialValues1.getAsString("CUSTOMERS_CODE") });
							if (quickQueryCursor2 != null) {
								if (quickQueryCursor2.getCount() == 0) {	
									 database.insert("customer_result", null, initialValues1);
								}
								quickQueryCursor2.close();
							} 
							
						}
					
				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}
				
			} else {
				return "error";
			}

		return "success";
		
	}
	

	/**
	 * Posts params as a UTF-8 form and returns the reply body. Any status other than 200 and any
	 * protocol or I/O error return "notconnect". Callers give "" and "notconnect" their own
	 * meanings, so a server reply must not use them for other data.
	 */
	public String getHttpPost(String url,List<NameValuePair> params) { 
		    StringBuilder str = new StringBuilder();
		    HttpClient client = new DefaultHttpClient();
		    HttpPost httpPost = new HttpPost(url);
		    // Only the connection timeout is set here; reading the reply is not limited by this
		    // value.
		    int TIMEOUT_MILLISEC = 20000;  // = 20 seconds
		    HttpParams httpParams = client.getParams();
		    HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
		    try {
		        httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
		        HttpResponse response = client.execute(httpPost);
		        StatusLine statusLine = response.getStatusLine();
		        int statusCode = statusLine.getStatusCode();
		        if(statusCode == 200){            
		            HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
		            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
		            String line;
		            // readLine drops the line breaks, so a reply of two lines, a and b, comes back
		            // as "ab". The JSON parsers and the "" and "pass" checks work on this joined
		            // text.
		            while((line = reader.readLine()) != null){
		                str.append(line);
		            }
		        }
		        else{
		        	Log.e("Log", "Failed to download result..");
		        	return "notconnect";
		        }
		    } catch (ClientProtocolException e) { 
		    	e.printStackTrace();
		    	return "notconnect";
			     
		    } catch (IOException e) {
		     e.printStackTrace();
		     return "notconnect";
		    }
		    return str.toString();
	}		

	/**
	 * Tables that come from the company server as they stand there: get + table name + .php gives
	 * a JSON array whose keys are the table's columns.
	 */
	static final String[] master_tables = { "synch_setup", "app_setup", "fix_route", "customer_cal", "customer_disc",
			"customer_tax", "customer_meno", "customer_overdue", "CustomerProvince", "bill_company", "sale_order_setup",
			"Ranking", "Target_Volume", "promo_header", "promo_sku_detail", "promo_sku_condi", "promo_script_header",
			"promo_script_detail", "im_header", "im_sku", "im_free", "simh", "simh_invoice_target", "simh_point",
			"joystore_reward", "sbd_list", "sbd_class_min_sale", "cd_products", "cd_salemin", "g2x_hist_list",
			"free_product_price", "question_bf_salepage", "inventory_site_w", "van_inven_ana", "van_inven_route",
			"req_inventory", "ira_day", "survay_title", "VISIBILITY", "store_special_display" };

	/**
	 * Empties the local table and refills it from the server's rows. synch_setup and app_setup keep
	 * their one row and its local columns: only the columns the server sends are updated.
	 */
	public String Downloadtable(String table) {

		// The endpoint is built from the table name, e.g. "customer_tax" gives getcustomer_tax.php
		// on the server.
		String upload_url = get_server_name + "get" + table + ".php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		try {
			// An empty reply or "notconnect" is not a JSON array, so parsing fails and the method
			// returns "error" before the table is touched.
			JSONArray j_object = new JSONArray(respond);
			// LIMIT 0 returns no rows but still yields the table's column names. Those names
			// decide which keys of each JSON object are copied.
			Cursor cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
			String[] columns = cursor.getColumnNames();
			cursor.close();
			boolean keep_row = table.equals("synch_setup") || table.equals("app_setup");
			// Other tables are emptied first, so the local table then holds exactly the server's
			// rows.
			if (!keep_row) {
				database.delete(table, null, null);
			}
			for (int i = 0; i < j_object.length(); i++) {
				JSONObject jsonObject = j_object.getJSONObject(i);
				ContentValues initialValues = new ContentValues();
				for (String column : columns) {
					// Keys the table has no column for are ignored, and a column the server leaves
					// out takes its default on insert or keeps its value on update.
					if (jsonObject.has(column)) {
						initialValues.put(column, jsonObject.getString(column));
					}
				}
				if (keep_row) {
					// Without a where clause each object updates every local row. If the server
					// sends several objects, the last one's values remain; with no local row,
					// nothing is written.
					database.update(table, initialValues, null, null);
				} else {
					database.insert(table, null, initialValues);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "error";
		}
		return "success";
	}

	/**
	 * Replaces brand with code, display_seq and name for each row. Upload_all_order also calls it
	 * after sending orders to refresh the list.
	 */
	public String Downloadbrand() {

		String upload_url = get_server_name + "getbrand.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));
			
			String respond = getHttpPost(upload_url,nameValuePairs1);
			if (!respond.equals("")) {
				try
				{
						JSONArray j_object = new JSONArray(respond);
					database.delete("brand", null, null);
						
						for(int i=0; i < j_object.length(); i++) {
						
						   JSONObject jsonObject = j_object.getJSONObject(i);
						   ContentValues initialValues = new ContentValues();
				        	 if (jsonObject.getString("code") != null) {
				        		 initialValues.put("code", jsonObject.getString("code"));
				     	     } else {
							   initialValues.put("code", "");
				  	        }				           
							 
				        	 if (jsonObject.getString("name") != null) {
				        		 initialValues.put("display_seq", jsonObject.getString("display_seq"));
				     	     } else {
							   initialValues.put("display_seq", "");
				  	        }				           
							 
				        	 
				        	 if (jsonObject.getString("name") != null) {
				        		 initialValues.put("name", jsonObject.getString("name"));
				     	     } else {
								   initialValues.put("name", "");
				  	        }					        	 
					        	 
							 database.insert("brand", null, initialValues);	
						}
					
				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}
					
				
			} else {
				return "error";
			}

		return "success";
		
	}
	
	
	
	/**
	 * Empties product and order_sheet and inserts the same id, brand, codes and descriptions into
	 * both. The two steps that follow fill in units, prices and sequence by id.
	 */
	public String Downloadproduct_n_descr() {

		String upload_url = get_server_name + "getproduct_n_descr.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);
					database.delete("product", null, null);
					database.delete("order_sheet", null, null);

					for(int i=0; i < j_object.length(); i++) {

					   JSONObject jsonObject = j_object.getJSONObject(i);
					   ContentValues initialValues = new ContentValues();
					   
			        	 if (jsonObject.getString("id") != null) {
			        		 initialValues.put("id", jsonObject.getString("id"));
			     	     } else {
						   initialValues.put("id", "");
			  	        }	
			        	 
			        	 if (jsonObject.getString("BRANDS") != null) {
			        		 initialValues.put("BRANDS", jsonObject.getString("BRANDS"));
			     	     } else {
						   initialValues.put("BRANDS", "");
			  	        }				        	 
			        	 
			        	 if (jsonObject.getString("code") != null) {
			        		 initialValues.put("code", jsonObject.getString("code"));
			     	     } else {
			     	    	 initialValues.put("code", "");
			  	        }
				      
				        	 
			        	 if (jsonObject.getString("EAN_CODE") != null) {
			        		 initialValues.put("EAN_CODE", jsonObject.getString("EAN_CODE"));
			     	     } else {
						   initialValues.put("EAN_CODE", "");
			  	        }

			        	 if (jsonObject.getString("description") != null) {
			        		 initialValues.put("description", jsonObject.getString("description"));
			     	     } else {
						   initialValues.put("description", "");
			  	        }

			        	 if (jsonObject.getString("short_description") != null) {
			        		 initialValues.put("short_description", jsonObject.getString("short_description"));
			     	     } else {
						   initialValues.put("short_description", "");
			  	        }			        	 
				        				         	 
							 // The same values go into both tables, so the later updates by id
							 // find a matching row in each.
							 database.insert("product", null, initialValues);	
							 database.insert("order_sheet", null, initialValues);
							
						}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	}	
	
	
	/**
	 * Sets denominator on product and order_sheet rows whose id equals the server's product_id. No
	 * rows are inserted.
	 */
	public String Downloadproduct_n_uom() {

		String upload_url = get_server_name + "getproduct_n_uom.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);

					for(int i=0; i < j_object.length(); i++) {

					   JSONObject jsonObject = j_object.getJSONObject(i);
					   ContentValues initialValues = new ContentValues();  
					   
			        	 
			        	 if (jsonObject.getString("denominator") != null) {
			        		 initialValues.put("denominator", jsonObject.getString("denominator"));
			     	     } else {
						   initialValues.put("denominator", "");
			  	        }				        	 			        	 

			        				         	 
					      database.update("product", initialValues, "id = ?", new String[] { jsonObject.getString("product_id") });
					      database.update("order_sheet", initialValues, "id = ?", new String[] { jsonObject.getString("product_id") });
  					     
						}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	}	
	
	
	/**
	 * Sets ship_from_code, piece_price and display_sequence by product_id in both product and
	 * order_sheet.
	 */
	public String Downloadproduct_n_ship_from() {

		String upload_url = get_server_name + "getproduct_n_ship_from.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);

					for(int i=0; i < j_object.length(); i++) {

					   JSONObject jsonObject = j_object.getJSONObject(i);
					   ContentValues initialValues = new ContentValues();  
					   
			        	 if (jsonObject.getString("ship_from_code") != null) {
			        		 initialValues.put("ship_from_code", jsonObject.getString("ship_from_code"));
			     	     } else {
						   initialValues.put("ship_from_code", "");
			  	        }				        	 

			        	 if (jsonObject.getString("piece_price") != null) {
			        		 initialValues.put("piece_price", jsonObject.getString("piece_price"));
			     	     } else {
						   initialValues.put("piece_price", "");
			  	        }				           

			        	 if (jsonObject.getString("display_sequence") != null) {
			        		 initialValues.put("display_sequence", jsonObject.getString("display_sequence"));
			     	     } else {
						   initialValues.put("display_sequence", "");
			  	        }				           			        	 			        	 

			        				         	 
					      database.update("product", initialValues, "id = ?", new String[] { jsonObject.getString("product_id") });
					      database.update("order_sheet", initialValues, "id = ?", new String[] { jsonObject.getString("product_id") });
  					     
						}

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	}	
	
	
    
    /**
     * Flags order_sheet rows whose code appears in sbd_sku with sbd_sku = "Y" and those in
     * new_product with new_p = "Y". Flags are only set, never cleared, because order_sheet is
     * rebuilt with no flags by the product downloads.
     */
    public String update_product_other() {

    	try {
    		
            Cursor cursor1 = database.rawQuery("SELECT * FROM sbd_sku", null);  
    		
    		if (cursor1 != null) {
    			if (cursor1.getCount() > 0) {

    				cursor1.moveToFirst();
    					do

    					{
    						ContentValues values2 = new ContentValues();
    						values2.put("sbd_sku", "Y");
    						database.update("order_sheet", values2, "code = ?", new String[] { cursor1.getString(cursor1.getColumnIndex("product_code")) });

    					} while (cursor1.moveToNext());

    			}
    		}    		
    		
    		
    		
            Cursor cursor2 = database.rawQuery("SELECT * FROM new_product", null);  		
    		if (cursor2 != null) {
    			if (cursor2.getCount() > 0) {

    				cursor2.moveToFirst();
    					do

    					{
    						ContentValues values3 = new ContentValues();
    						values3.put("new_p", "Y");
    						database.update("order_sheet", values3, "code = ?", new String[] { cursor2.getString(cursor2.getColumnIndex("product_code")) });

    					} while (cursor2.moveToNext());
    				
    			}
    		}    
    		return "success";
    		
     	} catch (Exception h) { 

     		// Any exception here, such as a failed update, returns "error" and the receive stops.
     		return "error";
 	     }		
    	
	}	
	
	
	/**
	 * Rebuilds order_sheet from getproduct.php with prices, units and sale limits, then sets the
	 * sbd_sku and new_p flags and stock on hand from the local tables. It leaves the product table
	 * alone.
	 */
	public String Downloadproduct() {

		String upload_url = get_server_name + "getproduct.php";
		List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>();
		nameValuePairs1.add(new BasicNameValuePair("scode", resultServer_id));

		String respond = getHttpPost(upload_url,nameValuePairs1);
		if (!respond.equals("")) {
				try
				{
					JSONArray j_object = new JSONArray(respond);
					// order_sheet is emptied again. In a receive, the rows that
					// Downloadproduct_n_descr and the two update steps put there are replaced by
					// these, while the product table keeps them.
					database.delete("order_sheet", null, null);

					for(int i=0; i < j_object.length(); i++) {

					   JSONObject jsonObject = j_object.getJSONObject(i);
					   ContentValues initialValues = new ContentValues();
			        	 if (jsonObject.getString("id") != null) {
			        		 initialValues.put("id", jsonObject.getString("id"));
			     	     } else {
						   initialValues.put("id", "");
			  	        }	
			        	 
			        	 if (jsonObject.getString("BRANDS") != null) {
			        		 initialValues.put("BRANDS", jsonObject.getString("BRANDS"));
			     	     } else {
						   initialValues.put("BRANDS", "");
			  	        }				        	 
			        	 
			        	 if (jsonObject.getString("code") != null) {
			        		 initialValues.put("code", jsonObject.getString("code"));
			     	     } else {
			     	    	 initialValues.put("code", "");
			  	        }
				      
				        	 
			        	 if (jsonObject.getString("EAN_CODE") != null) {
			        		 initialValues.put("EAN_CODE", jsonObject.getString("EAN_CODE"));
			     	     } else {
						   initialValues.put("EAN_CODE", "");
			  	        }

			        	 if (jsonObject.getString("description") != null) {
			        		 initialValues.put("description", jsonObject.getString("description"));
			     	     } else {
						   initialValues.put("description", "");
			  	        }

			        	 if (jsonObject.getString("short_description") != null) {
			        		 initialValues.put("short_description", jsonObject.getString("short_description"));
			     	     } else {
						   initialValues.put("short_description", "");
			  	        }

			        	 if (jsonObject.getString("denominator") != null) {
			        		 initialValues.put("denominator", jsonObject.getString("denominator"));
			     	     } else {
						   initialValues.put("denominator", "");
			  	        }	  	        	 

			        	 if (jsonObject.getString("ship_from_code") != null) {
			        		 initialValues.put("ship_from_code", jsonObject.getString("ship_from_code"));
			     	     } else {
						   initialValues.put("ship_from_code", "");
			  	        }				        	 

			        	 if (jsonObject.getString("piece_price") != null) {
			        		 initialValues.put("piece_price", jsonObject.getString("piece_price"));
			     	     } else {
						   initialValues.put("piece_price", "");
			  	        }				           

			        	 if (jsonObject.getString("display_sequence") != null) {
			        		 initialValues.put("display_sequence", jsonObject.getString("display_sequence"));
			     	     } else {
						   initialValues.put("display_sequence", "");
			  	        }				           			        	 			        	 
			        	 // These four are required keys. A reply missing any of them throws and
			        	 // ends the download with "error".
			        	 for (String column : new String[] { "min_sale", "max_sale", "min_order", "g2x" }) {
			        		 initialValues.put(column, jsonObject.getString(column));
			        	 }
							 database.insert("order_sheet", null, initialValues);
							
						}
						

						   				
			            // Reads sbd_sku and new_product as they stand locally, so in the receive
			            // these must already hold the fresh data.
			            Cursor cursor1 = database.rawQuery("SELECT * FROM sbd_sku", null);  
			    		
			    		if (cursor1 != null) {
			    			if (cursor1.getCount() > 0) {

			    				cursor1.moveToFirst();
			    					do

			    					{
			    						ContentValues values2 = new ContentValues();
			    						values2.put("sbd_sku", "Y");
			    						database.update("order_sheet", values2, "code = ?", new String[] { cursor1.getString(cursor1.getColumnIndex("product_code")) });

			    					} while (cursor1.moveToNext());

			    			}
			    			
			    		}    		
			    		
			    		
			    		
			            Cursor cursor2 = database.rawQuery("SELECT * FROM new_product", null);  		
			    		if (cursor2 != null) {
			    			if (cursor2.getCount() > 0) {

			    				cursor2.moveToFirst();
			    					do

			    					{
			    						ContentValues values3 = new ContentValues();
			    						values3.put("new_p", "Y");
			    						database.update("order_sheet", values3, "code = ?", new String[] { cursor2.getString(cursor2.getColumnIndex("product_code")) });

			    					} while (cursor2.moveToNext());
			    				
			    			}
			    		}    
 
			    		// Every row is first reset to "0", then rows with an inventory_site entry
			    		// get its figure. If inventory_site has code A with 5, A shows "5" and
			    		// every other product shows "0".
			    		ContentValues initialValues2 = new ContentValues();
			    		initialValues2.put("qtyonhand", "0");
			    		database.update("order_sheet", initialValues2, null, null); 
			    		
			            // In the full receive this step uses the inventory_site left from an
			            // earlier sync; update_qtyonhand runs after Download_qtyonhand to bring in
			            // the new figures.
			            Cursor cursor3 = database.rawQuery("SELECT * FROM inventory_site", null);  			    		
			    		if (cursor3 != null) {
			    			if (cursor3.getCount() > 0) {

			    				cursor3.moveToFirst();
			    					do

			    					{
			    						ContentValues values4 = new ContentValues();
			    						values4.put("qtyonhand", cursor3.getString(cursor3.getColumnIndex("qtyonhand")));
			    						database.update("order_sheet", values4, "code = ?", new String[] { cursor3.getString(cursor3.getColumnIndex("product_code")) });

			    					} while (cursor3.moveToNext());
			    				
			    			}
			    		} 			    		

				}catch (JSONException e) {
					e.printStackTrace();
					return "error";
				}

			} else {
				return "error";
			}

		return "success";

	}		
	
	
   /**
    * Resets qtyonhand to "0" on all order_sheet rows and copies each inventory_site figure onto
    * the row with the same code. Products with no inventory row end at "0".
    */
   public String update_qtyonhand() {

   	try {
   		   		
   		ContentValues initialValues2 = new ContentValues();
   		initialValues2.put("qtyonhand", "0");
   		database.update("order_sheet", initialValues2, null, null); 
   		
           Cursor cursor3 = database.rawQuery("SELECT * FROM inventory_site", null);  			    		
   		if (cursor3 != null) {
   			if (cursor3.getCount() > 0) {

   				cursor3.moveToFirst();
   					do

   					{
   						ContentValues values4 = new ContentValues();
   						values4.put("qtyonhand", cursor3.getString(cursor3.getColumnIndex("qtyonhand")));
   						database.update("order_sheet", values4, "code = ?", new String[] { cursor3.getString(cursor3.getColumnIndex("product_code")) });

   					} while (cursor3.moveToNext());
   				
   			}
   		} 			    		
		

   		return "success";
   		
    	} catch (Exception h) { 

    		return "error";
	     }		
	}	   
   
	/**
	 * Full receive. It wipes the transaction tables when clear-data is checked, logs the sync,
	 * then downloads routes, customers, GPS, products, measures and the master tables in that
	 * order. The first step that returns "error" ends the run with a message naming it. evn_click
	 * fills server name, seller id and chk_show_qty before starting it.
	 */
	class Download_all_customer extends AsyncTask<Context, String, String> {

		/**
		 * The result of the step just run. Every step reports "success" or "error" through it.
		 */
		String chk_download = "";
		/**
		 * Shown in the status text by onPostExecute. Failed steps set it before returning, and a
		 * complete run sets the done message last.
		 */
		String display_msg; 
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// On the first run showDialog creates mProgressDialog through onCreateDialog and shows
			// it; later runs show the same dialog.
			showDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);
			mProgressDialog.show();
			// Only the receive and send buttons are disabled; the stock-only and to-file buttons
			// stay active.
			btn_synch_rec.setEnabled(false);
			btn_synch_send.setEnabled(false);
 
		}

		@Override
		protected String doInBackground(Context... arg0) {
			try {


				   // The deletes run before any download, so a wipe that has started is not undone
				   // if a later download fails.
				   if (chk_cleardata.isChecked())	{
							publishProgress("ลบข้อมูล ทั้งหมด....");
							database.delete("customer_result", null, null); 
								database.delete("order_header", null, null);
								database.delete("order_line", null, null); 
								database.delete("MEASURE_tran", null, null);
							    database.delete("customer_tmp", null, null);
							    database.delete("gps_location", null, null);
							    database.delete("gps_location_tmp", null, null);
							    database.delete("gps_tracking", null, null);
							    database.delete("survay", null, null);
							    database.delete("tk_script", null, null);
							    database.delete("order_sheet_history", null, null);
							    database.delete("order_sheet_header", null, null);
							    database.delete("order_sheet_header_history", null, null);
							    database.delete("visit", null, null);							    
						   		
						   		publishProgress("กำลัง Download next_number....");	
						   		// A new next order number is fetched only after a wipe. This is
						   		// the step that gives synch_setup the value chk_synch_enable
						   		// checks.
						   		chk_download =  Downloadnext_number();
						   		if (chk_download.equals("error")) {
						   			display_msg = "Download next_number ไม่สำเร็จ";
						   			  return null;
						   		}							    
				   }
				   
				   
				publishProgress("synch Download....");										    	
		   		// Run before any download so the server logs the attempt; if it fails, nothing
		   		// below is changed.
		   		chk_download =  insert_synch_log("synch Download ");
		   		if (chk_download.equals("error")) {
		   			display_msg = "synch Download ไม่สำเร็จ";
		   			  return null;
		   		}
				

		   		publishProgress("กำลัง Download แฟ้มขาย....");	
		   		chk_download =  Downloadroute();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download แฟ้มขาย ไม่สำเร็จ";
		   			  return null;
		   		}


		   		publishProgress("กำลัง Download GPS แฟ้มขาย....");	
		   		chk_download =  Downloadroute_gps();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download GPS แฟ้มขาย ไม่สำเร็จ";
		   			  return null;
		   		}
		   		
		   		publishProgress("กำลัง Download แฟ้มลูกค้า....");	
		   		chk_download =  Downloadcustomer();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download แฟ้มลูกค้า ไม่สำเร็จ";
		   			  return null;
		   		}		
		   		
		   		publishProgress("กำลัง Download แฟ้มลูกค้า2....");	
		   		chk_download =  Downloadcustomer_2();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download แฟ้มลูกค้า2 ไม่สำเร็จ";
		   			  return null;
		   		}		
		   		
		   		
				publishProgress("กำลัง Download GPS....");	
		   		chk_download =  Downloadgps();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download GPS ไม่สำเร็จ";
		   			  return null;
		   		}		   		
 
		   	
		   		publishProgress("กำลัง Download Brand....");	
		   		chk_download =  Downloadbrand();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download Brand ไม่สำเร็จ";
		   			  return null;
		   		}
		   		
		   		
		   		publishProgress("กำลัง Download sbd_sku....");	
		   		chk_download =  Downloadsbd_sku();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download sbd_sku ไม่สำเร็จ";
		   			  return null;
		   		}		   		
		   		
		   		
		   		publishProgress("กำลัง Download new_product....");	
		   		chk_download =  Download_new_product();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download แฟ้มสินค้า new_product ไม่สำเร็จ";
		   			  return null;
		   		}		   		
		   		
		   		publishProgress("กำลัง Download product_n_descr....");
		   		// The product steps run in this order: descr fills product and order_sheet, uom
		   		// and ship_from update them by id, then Downloadproduct rebuilds order_sheet using
		   		// sbd_sku and new_product downloaded above.
		   		chk_download =  Downloadproduct_n_descr();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download product_n_descr ไม่สำเร็จ";
		   			  return null;
		   		}

		   		publishProgress("กำลัง Download product_n_uom....");
		   		chk_download =  Downloadproduct_n_uom();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download product_n_uom ไม่สำเร็จ";
		   			  return null;
		   		}

		   		publishProgress("กำลัง Download product_n_ship_from....");
		   		chk_download =  Downloadproduct_n_ship_from();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download product_n_ship_from ไม่สำเร็จ";
		   			  return null;
		   		}

		   		publishProgress("กำลัง Download แฟ้มสินค้า....");	
		   		chk_download =  Downloadproduct();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download แฟ้มสินค้า ไม่สำเร็จ";
		   			  return null;
		   		}			   		
		   		
				// chk_show_qty is set only by the receive branch of evn_click, which is the only
				// place this task starts, so it is never null here.
				if (chk_show_qty.equals("Y")) {
					
					publishProgress("กำลัง Download Qtyonhand....");	
			   		chk_download =  Download_qtyonhand();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Download Qtyonhand ไม่สำเร็จ";
			   			  return null;
			   		}
			   		
					publishProgress("กำลัง Update Qtyonhand....");	
			   		chk_download =  update_qtyonhand();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Update Qtyonhand ไม่สำเร็จ";
			   			  return null;
			   		}			   	
				}
				
		   		   		
		   		// Sets the sbd_sku and new_p flags once more, after any stock update above.
		   		publishProgress("กำลัง Update แฟ้มสินค้า....");	
		   			chk_download =  update_product_other();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Update แฟ้มสินค้า ไม่สำเร็จ";
		   			  return null;
		   		}		
		   		
		   		
		   		publishProgress("กำลัง Download measure....");	
		   		chk_download =  Downloadmeasure();
		   		if (chk_download.equals("error")) {
		   			display_msg = "Download measure ไม่สำเร็จ";
		   			  return null;
		   		}				   		

		   		// Each table in master_tables goes through Downloadtable in array order, and the
		   		// first failure stops the loop and the receive.
		   		for (String table : master_tables) {
		   			publishProgress("กำลัง Download " + table + "....");
		   			chk_download = Downloadtable(table);
		   			if (chk_download.equals("error")) {
		   				display_msg = "Download " + table + " ไม่สำเร็จ";
		   				return null;
		   			}
		   		}

				// Old order history is reloaded only after a wipe, which is also when clear-data
				// has emptied the related tables.
				if (chk_cleardata.isChecked()) {
  				   
			   		publishProgress("กำลัง Download old_order_header....");	
			   		chk_download =  Downloadcustomer_old_order_header();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Download old_order_header ไม่สำเร็จ";
			   			  return null;
			   		}				   		

				}

				
					publishProgress("เสร็จสิ้น กรุณรรอสักครู่.");
					
					// A short pause so the last progress message stays visible before
					// onPostExecute closes the dialog.
					Thread.sleep(500);
			

			 } catch (InterruptedException e) {
		   		e.printStackTrace();
		   	 }	
			
			// Reached only when no step returned early; the early returns keep their own failure
			// message.
			display_msg = "Synch รับ  เสร็จเรียบร้อยแล้ว";
	
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			String progress = values[0];
			// Runs on the UI thread with the text passed to publishProgress from the worker.
			mProgressDialog.setMessage(progress);
		}

		@Override
		protected void onPostExecute(String value) {
		   super.onPostExecute(value);
		   // Closes the shared spinner and re-enables the buttons that onPreExecute disabled,
		   // whether the run failed or succeeded.
		   mProgressDialog.dismiss();
		   tx_display_status.setText(display_msg);
		   btn_synch_rec.setEnabled(true);
		   btn_synch_send.setEnabled(true);
	
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}	
	


	/**
	 * Stock-only receive: downloads inventory_site and copies its figures into order_sheet. It
	 * stops with a message if either step fails and does not write the sync log.
	 */
	class Download_all_qty_order extends AsyncTask<Context, String, String> {

		String chk_download = "";
		String display_msg; 
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);
			mProgressDialog.show();
			btn_synch_rec.setEnabled(false);
			btn_synch_send.setEnabled(false);
 
		}

		@Override
		protected String doInBackground(Context... arg0) {
			try {

					publishProgress("synch Download....");	
					
		   		
					publishProgress("กำลัง Download Qtyonhand....");	
			   		chk_download =  Download_qtyonhand();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Download Qtyonhand ไม่สำเร็จ";
			   			  return null;
			   		}
			   		
					publishProgress("กำลัง Update Qtyonhand....");	
			   		chk_download =  update_qtyonhand();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Update Qtyonhand ไม่สำเร็จ";
			   			  return null;
			   		}	
				
					publishProgress("เสร็จสิ้น กรุณรรอสักครู่.");
					
					Thread.sleep(500);
								   
				   
			  } catch (InterruptedException e) {
			   		e.printStackTrace();
			   	} 				
			
			display_msg = "Synch รับ  เสร็จเรียบร้อยแล้ว";
	
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			String progress = values[0];
			mProgressDialog.setMessage(progress);
		}

		@Override
		protected void onPostExecute(String value) {
		   super.onPostExecute(value);
		   mProgressDialog.dismiss();
		   tx_display_status.setText(display_msg);
		   btn_synch_rec.setEnabled(true);
		   btn_synch_send.setEnabled(true);
		   
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}		
	
	/**
	 * Send. It logs the sync and reports the next order number while resultServer_id still holds
	 * the seller id, then uploads visits, orders, measures, GPS data, new customers and surveys,
	 * then downloads brands and products again. Failures in the three GPS steps do not stop it;
	 * failures in the other steps, except measures, do.
	 */
	class Upload_all_order extends AsyncTask<Context, String, String> {

		String chk_download = "";
		String display_msg; 
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);
			mProgressDialog.show();
			btn_synch_rec.setEnabled(false);
			btn_synch_send.setEnabled(false);
 
		}

		@Override
		protected String doInBackground(Context... arg0) {
			try {
				       
	   				publishProgress("synch Upload....");
	   		   		// Runs first while resultServer_id still holds the seller id;
	   		   		// updatenext_number comes next for the same reason, before uploadorder
	   		   		// overwrites the field.
	   		   		chk_download =  insert_synch_log("synch Upload");
	   		   		if (chk_download.equals("error")) {
	   		   			display_msg = "synch Upload ไม่สำเร็จ";
	   		   			  return null;
	   		   		}
				
				
					publishProgress("กำลัง Update next number....");
			   		chk_download =  updatenext_number();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Update next number ไม่สำเร็จ";
			   			  return null;
			   		}
				
				
					publishProgress("กำลัง Upload visit....");
			   		// Finished visits go before orders. A failure here keeps every order pending.
			   		chk_download =  upload_visit();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Upload visit ไม่สำเร็จ";
			   			  return null;
			   		}
   		
				
					publishProgress("กำลัง Upload ออร์เดอร์....");
			   		chk_download =  uploadorder();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Upload Order ไม่สำเร็จ";
			   			  return null;
			   		}
			   		
					publishProgress("กำลัง Upload Measure....");
			   		// When the normal measure upload fails, the file variant is tried with the
			   		// same rows. Its result is not checked, so measures never stop the send.
			   		chk_download =  upload_measure();
			   		if (chk_download.equals("error")) {
			   			chk_download =  upload_measure_file();
			   		}
			   		
					publishProgress("กำลัง Upload gps_visit....");
			   		// A failure only sets a message and the run continues; the rows stay in
			   		// gps_tracking for the next send.
			   		chk_download =  upload_gps_visit_tracking();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Upload gps_visit ไม่สำเร็จ";
			   		}	
			   		
					publishProgress("กำลัง Upload gps_location_tmp....");
			   		chk_download =  upload_gps_location_tmp();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Upload gps_location_tmp ไม่สำเร็จ";
			   		}			
			   		
			   		
					publishProgress("กำลัง Upload route gps ....");
			   		chk_download =  route_gps_tmp();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Upload route gps ไม่สำเร็จ";
			   		}		
			   		
					
					publishProgress("กำลัง Upload ข้อมูลลูกค้า....");
			   		chk_download =  upload_customer_tmp();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Upload Customer Temp ไม่สำเร็จ";
			   			  return null;
			   		}					
			   	

			   		publishProgress("กำลัง Upload survey....");
			   		chk_download =  upload_survey();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Upload survey ไม่สำเร็จ";
			   			  return null;
			   		}					
			   	
			   		
			   		publishProgress("กำลัง Download Brand....");	
			   		// After the uploads, brands and order_sheet are downloaded again, which also
			   		// resets stock on hand from the local inventory_site.
			   		chk_download =  Downloadbrand();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Download Brand ไม่สำเร็จ";
			   			  return null;
			   		}
			   		
			   		
					publishProgress("กำลัง Download แฟ้มสินค้า....");	
			   		chk_download =  Downloadproduct();
			   		if (chk_download.equals("error")) {
			   			display_msg = "Download แฟ้มสินค้า ไม่สำเร็จ";
			   			  return null;
			   		}	
			   		
				
					publishProgress("เสร็จสิ้น กรุณรรอสักครู่.");
					
					Thread.sleep(500);
								   
				   
			  } catch (InterruptedException e) {
			   		e.printStackTrace();
			   	} 				
			
			display_msg = "Synch ส่ง เสร็จเรียบร้อยแล้ว";
	
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			String progress = values[0];
			mProgressDialog.setMessage(progress);
		}

		@Override
		protected void onPostExecute(String value) {
		   super.onPostExecute(value);
		   mProgressDialog.dismiss();
		   tx_display_status.setText(display_msg);
		   btn_synch_rec.setEnabled(true);
		   btn_synch_send.setEnabled(true);
		   
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}		
	
	
	
	/**
	 * To-file send. It runs the five *_file uploads in order, and each one runs whatever the
	 * previous one returned. Orders stay pending, so a later normal send still uploads them.
	 */
	class Upload_all_file extends AsyncTask<Context, String, String> {

		String chk_download = "";
		String display_msg; 
			
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_JSON_PROGRESS);
			mProgressDialog.show();
			btn_synch_rec.setEnabled(false);
			btn_synch_send.setEnabled(false);
 
		}

		@Override
		protected String doInBackground(Context... arg0) {
			try {
          
					publishProgress("กำลัง Upload Measure.file....");
			   		chk_download =  upload_measure_file();
			   		
					publishProgress("กำลัง Upload visit.file....");
			   		chk_download =  upload_visit_file();
					
					publishProgress("กำลัง Upload Order.file....");
			   		chk_download =  uploadorder_file();

					publishProgress("กำลัง Upload customer_tmp.file....");
			   		chk_download =  upload_customer_tmp_file();
			   		
					publishProgress("กำลัง Upload tk_script.file....");
			   		chk_download =  upload_tk_script_file();
				
					publishProgress("เสร็จสิ้น กรุณรรอสักครู่.");
					
					Thread.sleep(500);
								   
				   
			  } catch (InterruptedException e) {
			   		e.printStackTrace();
			   	} 				
			
			display_msg = "Synch ส่ง เสร็จเรียบร้อยแล้ว";
	
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			String progress = values[0];
			mProgressDialog.setMessage(progress);
		}

		@Override
		protected void onPostExecute(String value) {
		   super.onPostExecute(value);
		   mProgressDialog.dismiss();
		   tx_display_status.setText(display_msg);
		   btn_synch_rec.setEnabled(true);
		   btn_synch_send.setEnabled(true);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}	
	
	

	/**
	 * True only when there is an active network that reports itself both available and connected;
	 * with no active network the null check returns false.
	 */
	private boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Check for network connections
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {

			return true;

		} else { 
			return false;

		}
	}
	
	
}
