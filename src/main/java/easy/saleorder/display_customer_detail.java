/*
 * Shows one customer's record for editing, loaded by the customer code from the launching intent,
 * and writes changes back to the local SQLite tables. onCreate reads the customer, its GPS row and
 * its tax number through one joined query, then fills four chained spinners (province, district,
 * Tumbon, zip code). The spinner listeners reload the lower lists once the user changes a higher
 * one. evn_click handles the buttons: save updates the live tables and appends copies to the *_tmp
 * tables, while the GPS buttons start location updates that MyLocationListener writes back into
 * the shared lat/lon fields. The back key returns to display_customer_sale with the route extras
 * this screen received.
 */
package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class display_customer_detail extends Activity {

	/**
	 * Opened once in onCreate; the writable database below is used by every query and write in
	 * this activity.
	 */
	private myDBClass dbHelper;
	private SQLiteDatabase database;
	
	private TextView tx_custid, tx_gps_lat,tx_gps_Long,tx_perc_miss,tv_gps_status_cust;
	private EditText txb_cust_name,txb_cust_addr1,txb_cust_addr2,txb_cust_addr3,txb_cust_tax,txb_cust_tumbon,txb_tel1,txb_zipcode;
	/**
	 * tx_sel_cust is the customer code every customer and tax query is keyed on; the route values
	 * and position are only passed back to the list screen on the back key.
	 */
	private String tx_sel_cust,tx_sel_route_number,tx_sel_route_description,cust_position;
	String get_gps_status;
	
	/**
	 * Every location fix sets both pairs; here_lat and here_lon stay null until the first fix,
	 * which the navigation button checks before building its route.
	 */
	Double lon,lat,here_lon,here_lat;
	private LocationManager mlocManager;
	LocationListener mlocListener;
	/**
	 * Value of the customer row's id column; gps_location rows store this id in their
	 * CUSTOMERS_CODE column, while customer_tax rows store the customer code itself.
	 */
	String get_customer_id;
	/**
	 * Set to "Y" by the get-GPS button and to "N" by the navigation button; the listener copies a
	 * fix into the visible coordinate fields only in the "Y" case.
	 */
	String chk_get_gps_buttom;
	Spinner spn_cust_addr2,spn_cust_addr3,spn_cust_Tumbon,spn_cust_zipcode;
	/**
	 * Each fst_ flag starts at 0 and becomes 1 after its spinner's first selection event, so the
	 * event raised when onCreate fills and preselects a spinner does not reload the lists below
	 * it.
	 */
	int i,j,fst_addr2=0,fst_addr3=0,fst_Tumbon=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_customer_detail);
		// With portrait fixed, turning the device does not restart the activity and rerun all the
		// loading queries.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		//-- gps -- 
		mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// The listener gets no fixes until a button calls requestLocationUpdates; onDestroy
		// removes it again.
		mlocListener = new MyLocationListener();
		/// -- end gps --
		//*************** database **************
		dbHelper = new myDBClass(this);
		database = dbHelper.getWritableDatabase();
		//*************** textbox ************
		tx_custid = (TextView)findViewById(R.id.tx_custid);
		tx_gps_lat = (TextView)findViewById(R.id.tx_gps_lat);
		tx_gps_Long = (TextView)findViewById(R.id.tx_gps_Long);
		tx_perc_miss = (TextView)findViewById(R.id.tx_perc_miss);
		tv_gps_status_cust = (TextView)findViewById(R.id.tv_gps_status_cust);
		
		txb_cust_name = (EditText)findViewById(R.id.txb_cust_name);
		txb_cust_addr1 = (EditText)findViewById(R.id.txb_cust_addr1);
		txb_cust_tax = (EditText)findViewById(R.id.txb_cust_tax);
		txb_tel1 = (EditText)findViewById(R.id.txb_tel1);
		
		spn_cust_addr2 = (Spinner)findViewById(R.id.spn_cust_addr2);
		spn_cust_addr3 = (Spinner)findViewById(R.id.spn_cust_addr3);
		spn_cust_Tumbon = (Spinner)findViewById(R.id.spn_cust_Tumbon);
		spn_cust_zipcode = (Spinner)findViewById(R.id.spn_cust_zipcode);
		//******* Paramiter ********
		
	    Intent intent = getIntent();
	    // These extra keys must match what the calling screen puts; the back key sends the route
	    // keys back under the same names.
	    tx_sel_cust = intent.getStringExtra("sel_custid");
	    cust_position =intent.getStringExtra("sel_position");
	    tx_sel_route_number = intent.getStringExtra("sel_route_number");
	    tx_sel_route_description = intent.getStringExtra("sel_route_description");
	    
	    
	    tx_custid.setText(tx_sel_cust);
	    
	    
	    String query_cust = "SELECT * FROM customer where CUSTOMERS_CODE = ?";
	    // Only the first matching row is read, to get the internal id that gps_location is keyed
	    // by.
	    Cursor cursor_cust = database.rawQuery(query_cust, new String[] { String.valueOf(tx_sel_cust) });
	    if (cursor_cust != null && cursor_cust.getCount() > 0) {
	    	cursor_cust.moveToFirst();
	    	get_customer_id = cursor_cust.getString(cursor_cust
				.getColumnIndex("id"));
	    	    }
	    
	    
	    
	    String query = "SELECT lat,long FROM gps_location where CUSTOMERS_CODE = ?";
	    // A GPS row here only turns the status label green; the coordinates themselves come from
	    // the joined query below.
	    Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(get_customer_id) });
	    if (cursor != null && cursor.getCount() > 0) {
	    	cursor.moveToFirst();
		    tv_gps_status_cust.setBackgroundResource(R.color.green);
	    	 tv_gps_status_cust.setTextColor(getResources().getColor(R.color.black));
	    	
	    }
	    
	    // The left joins keep the customer row when no GPS or tax row exists, and those columns
	    // then read as null. GPS joins on C.ID and tax on the code, matching how each table stores
	    // its key.
	    String query_delta  = "SELECT C.*,G.lat,G.long,G.perc_miss,T.taxregnbr,T.title"
					+ " FROM customer C left join gps_location G on C.ID = G.CUSTOMERS_CODE left join customer_tax T on C.CUSTOMERS_CODE = T.CUSTOMERS_CODE"
					+ " WHERE C.CUSTOMERS_CODE = ?";
		   	   Cursor cursor_d = database.rawQuery(query_delta, new String[] { String.valueOf(tx_sel_cust) });
		   	   if(cursor_d != null && cursor_d.getCount()>0)
		   	   {
		   		cursor_d.moveToFirst();
			   	   		
			   	   	txb_cust_name.setText(cursor_d.getString(cursor_d.getColumnIndex("name")));
			   	   	txb_cust_addr1.setText(cursor_d.getString(cursor_d.getColumnIndex("address_line")));
			   	   	
			   	   	tx_gps_lat.setText(cursor_d.getString(cursor_d.getColumnIndex("lat")));
						tx_gps_Long.setText(cursor_d.getString(cursor_d.getColumnIndex("long")));
					tx_perc_miss.setText(cursor_d.getString(cursor_d.getColumnIndex("perc_miss")));
			            
				txb_cust_tax.setText(cursor_d.getString(cursor_d.getColumnIndex("taxregnbr")));
			   	   	txb_tel1.setText(cursor_d.getString(cursor_d.getColumnIndex("tel")));
			   	   	// Order matters: each fill method filters by the current selection of the
			   	   	// spinner above, so province must be set before district, and district before
			   	   	// Tumbon.
			   	   	fill_spn_Province(cursor_d.getString(cursor_d.getColumnIndex("address_line2")));
			   	   	fill_spn_District(cursor_d.getString(cursor_d.getColumnIndex("address_line3")));
			   	   	fill_spn_Tumbon(cursor_d.getString(cursor_d.getColumnIndex("Tumbon")));
			   	   	// The zip code list is not filtered by the selections above; it holds every
			   	   	// distinct code in the table.
			   	   	fill_spn_zipcode(cursor_d.getString(cursor_d.getColumnIndex("postal_code")));
		   	   }
		   	   
		   	   
		   	// After the first event, a province change reloads district, then Tumbon, then zip
		   	// code; each reload reads the selection that the previous one just replaced.
		   	spn_cust_addr2.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {

					// skip the first call, made when the spinner is filled
					if(fst_addr2 == 1) {
					  fill_spn_District_1();
					  fill_spn_Tumbon_1();
					  fill_spn_zipcode_1(); 
					}
					fst_addr2=1;

				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}

		});
		   	
		   	// A district change reloads only Tumbon and zip code; fst_addr3 skips the first event
		   	// in the same way as fst_addr2.
		   	spn_cust_addr3.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					
					if(fst_addr3 == 1) {					
					   fill_spn_Tumbon_1();
					   fill_spn_zipcode_1();
				    }
					fst_addr3=1;

				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}

		});
		   	
		   	
		   	
		   // A Tumbon change only resets the zip code list, with no value preselected.
		   spn_cust_Tumbon.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				
				if(fst_Tumbon == 1) {					
					   fill_spn_zipcode_1();
				    }
					fst_Tumbon=1;

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}

	});
		
	    
	   	
	}
	

	/**
	 * Picks the action from the clicked view's id; ids without a case reach default and do
	 * nothing.
	 */
	public void evn_click(View v)
	{
		switch (v.getId()) {
		case R.id.txb_save : //Update && Insert 
			//*** update customer ***
			String updateCust = "CUSTOMERS_CODE = ?";
			// Updates the live customer row matched by code; the spinner values are stored as
			// their displayed text.
			ContentValues valueCust = new ContentValues();
			valueCust.put("name", txb_cust_name.getText().toString());
			valueCust.put("address_line", txb_cust_addr1.getText().toString());
			valueCust.put("address_line2", spn_cust_addr2.getSelectedItem().toString());
			valueCust.put("address_line3", spn_cust_addr3.getSelectedItem().toString());
			valueCust.put("Tumbon", spn_cust_Tumbon.getSelectedItem().toString());
			valueCust.put("tel", txb_tel1.getText().toString());
			valueCust.put("postal_code", spn_cust_zipcode.getSelectedItem().toString());
			database.update("customer", valueCust, updateCust, new String[] { String.valueOf(tx_sel_cust) });
			
			//*** insert gps //
			String Query_gps = "SELECT * from gps_location WHERE CUSTOMERS_CODE = ?";
			// Looked up by the internal id, not the code, to choose between insert and update
			// below.
			Cursor check_gps = database.rawQuery(Query_gps, new String[] { String.valueOf(get_customer_id) });
			// GPS rows are written only when a latitude is shown; the customer and tax steps below
			// run either way.
			if (!tx_gps_lat.getText().toString().equals("")) {
				if (check_gps != null) {
					//ถ้า gps ยังไม่มีข้อมููล
					if (check_gps.getCount() <= 0) {
						// No GPS row yet: a new one is inserted with the id as its key, and the
						// status label turns green.
						ContentValues values = new ContentValues();
						values.put("CUSTOMERS_CODE", get_customer_id);
						if (tx_gps_lat.getText().toString() != null) {
							values.put("lat", tx_gps_lat.getText().toString());
						} else {
							values.put("lat", "");
						}

						if (tx_gps_Long.getText().toString() != null) {
							values.put("long", tx_gps_Long.getText().toString());
						} else {
							values.put("long", "");
						}

						database.insert("gps_location", null, values);
						tv_gps_status_cust.setBackgroundResource(R.color.green);
			    	    tv_gps_status_cust.setTextColor(getResources().getColor(R.color.black));
						
					} else {
						// A GPS row exists: only its lat and long are overwritten.
						ContentValues values = new ContentValues();
						values.put("lat", tx_gps_lat.getText().toString());
						values.put("long", tx_gps_Long.getText().toString());
						database.update("gps_location", values, "CUSTOMERS_CODE = ?", new String[] { String.valueOf(get_customer_id) });
					}
					//*** update tmp location
					ContentValues gps_tmp = new ContentValues();
					// Every save that has coordinates adds a row to gps_location_tmp, whether the
					// live row was inserted or updated.
					gps_tmp.put("CUSTOMERS_CODE", get_customer_id);
					if (tx_gps_lat.getText().toString() != null) {
						gps_tmp.put("lat", tx_gps_lat.getText().toString());
					} else {
						gps_tmp.put("lat", "");
					}

					if (tx_gps_Long.getText().toString() != null) {
						gps_tmp.put("long", tx_gps_Long.getText().toString());
					} else {
						gps_tmp.put("long", "");
					}

					database.insert("gps_location_tmp", null, gps_tmp);
					tv_gps_status_cust.setBackgroundResource(R.color.green);
		    	    tv_gps_status_cust.setTextColor(getResources().getColor(R.color.black));

				}

			}
				
				//*** insert customer tmp ***
				ContentValues valueCust_tmp = new ContentValues();
				// customer_tmp receives a new row on every save, holding the code and all edited
				// fields.
				valueCust_tmp.put("CUSTOMERS_CODE", tx_sel_cust);
				valueCust_tmp.put("name", txb_cust_name.getText().toString());
				valueCust_tmp.put("address_line", txb_cust_addr1.getText().toString());
				valueCust_tmp.put("address_line2", spn_cust_addr2.getSelectedItem().toString());
				valueCust_tmp.put("address_line3", spn_cust_addr3.getSelectedItem().toString());
				valueCust_tmp.put("Tumbon", spn_cust_Tumbon.getSelectedItem().toString());
				valueCust_tmp.put("tel", txb_tel1.getText().toString());
				valueCust_tmp.put("postal_code", spn_cust_zipcode.getSelectedItem().toString());
				

				database.insert("customer_tmp", null, valueCust_tmp);
			
	    	    //*** customer tax tmp ***
	    	    ContentValues value_tax = new ContentValues();
		    	// customer_tax_tmp likewise gets a row on every save, even when the tax field is
		    	// empty.
		    	value_tax.put("CUSTOMERS_CODE", tx_sel_cust);
		    	value_tax.put("taxregnbr", txb_cust_tax.getText().toString());
		    	database.insert("customer_tax_tmp", null, value_tax);
		    	//****** chang data customer_tax ****
		    	
		    	String Query_tax = "SELECT * from customer_tax WHERE CUSTOMERS_CODE = ?";
				// The live customer_tax row is then inserted or updated by customer code, the same
				// way as the GPS row above.
				Cursor check_tax = database.rawQuery(Query_tax, new String[] { String.valueOf(tx_sel_cust) });
				if (check_tax != null) {
					//no customer_tax row yet
					if (check_tax.getCount() <= 0) {
						ContentValues values = new ContentValues();
						values.put("CUSTOMERS_CODE", tx_sel_cust);
						values.put("taxregnbr", txb_cust_tax.getText().toString());
						database.insert("customer_tax", null, values);
					   }
					else{
						  String updateCustTax = "CUSTOMERS_CODE = ?";
						  ContentValues valueCustTax = new ContentValues();
						  valueCustTax.put("taxregnbr", txb_cust_tax.getText().toString());
						  database.update("customer_tax", valueCustTax, updateCustTax, new String[] { String.valueOf(tx_sel_cust) });
						
					}
				}
			
			break;
		//************  btn_nav ************
		case R.id.btn_nav:
       	 // "N" makes the coming fix serve only as the route start, without replacing the stored
       	 // coordinates.
       	 chk_get_gps_buttom = "N";
       	GPS_check();
       	mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
       	// Fixes arrive asynchronously, so the first press after opening usually finds here_lat
       	// null and opens nothing. A later press uses the latest fix as saddr and the shown
       	// coordinates as daddr, e.g. saddr=13.7,100.5&daddr=13.8,100.6.
       	if(here_lat != null){
       	Intent intent_bt_nav = new Intent(android.content.Intent.ACTION_VIEW, 
				 			Uri.parse("http://maps.google.com/maps?saddr=" + here_lat + "," + here_lon +  "&daddr=" +tx_gps_lat.getText().toString() + "," + tx_gps_Long.getText().toString()));
       	startActivity(intent_bt_nav);
       	}
       	
        break;
		//******* get gps
		case R.id.txb_get_gps:
			//********* dialog ********
	   		 chk_get_gps_buttom = "Y";
	                // The confirmation is built first but shown only when coordinates already
	                // exist; choosing yes starts the updates that will replace them.
	                AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
	                myAlertDialog.setTitle("ต้องการใช้พิกัดใหม่แทนของเก่า?");
	                myAlertDialog.setMessage("เลือก ใช่ เพื่อยืนยัน");
	 
	                myAlertDialog.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface arg0, int arg1) {
	                    }
	                });
	                myAlertDialog.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface arg0, int arg1) {
	                    	GPS_check();
							mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
	                    }
	                });                    
	 
	                // no saved position yet: read it without asking
	                if (tx_gps_lat.getText().toString().equals("")){
	                		GPS_check();
					        mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mlocListener);
	            	}else{
	            		myAlertDialog.show();
	            	}

			
		    //******** dialog end *****
		 
			break;
		case R.id.txb_view :
			
			// Opens Street View at the shown coordinates, and only through the maps app package
			// set below.
			Uri gmmIntentUri = Uri.parse("google.streetview:cbll="+ tx_gps_lat.getText().toString() +","+ tx_gps_Long.getText().toString() );
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");
			startActivity(mapIntent);
        	
		break;
		default:
			break;
		
		}
		
	
	
	}
	
	//check gps status
	public void GPS_check(){
		// gps --
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		// If the GPS provider is off, opens the location settings screen; callers still request
		// updates right after this returns.
		if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER ))
		{
	        Intent intent2 = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	        startActivity(intent2);
			Toast.makeText(getApplicationContext(), "GPS ยังไม่เปืดใช้งาน" +
					"กรุณาเปิด", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(getApplicationContext(), "กำลังรับค่าพิกัด", Toast.LENGTH_SHORT).show();
		}

		// gps end --
		
		 
	}

	@Override
	protected void onDestroy() {
		// Stops the updates started by the buttons so the listener is not called after the
		// activity ends.
		mlocManager.removeUpdates(mlocListener);
		super.onDestroy();
	}

	//use to hardware
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back reopens display_customer_sale with the route extras, sel_f_route "1" and the saved
		// list position, then closes this screen.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent(getApplicationContext(), display_customer_sale.class);
		    intent.putExtra("sel_route_number", tx_sel_route_number);
		    intent.putExtra("sel_route_description", tx_sel_route_description);
		    intent.putExtra("sel_f_route", "1");
		    intent.putExtra("sel_position", cust_position);
			startActivity(intent);
	    	finish();
		}
		
		// False is returned for every key, including back after it has been handled.
		return false;
	}
	
	// ************* class gps 
	public class MyLocationListener implements LocationListener {
		@Override
		public void onLocationChanged(Location loc) {
			// Both pairs take the same fix: lat and lon feed the coordinate fields, and here_lat
			// and here_lon feed the navigation start.
			lat = loc.getLatitude();
    		lon = loc.getLongitude();
    		here_lat = loc.getLatitude();
    		here_lon = loc.getLongitude();
    		
    		// Only a get-GPS request shows the fix, formatted by gpsformat; after the navigation
    		// button the text fields keep their stored values.
    		if(chk_get_gps_buttom == "Y"){
    		tx_gps_lat.setText(gpsformat(lat) + "");
    		tx_gps_Long.setText(gpsformat(lon) + "");
    		}
		}
		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
		
    }
	// ************* end class gps ******
	
	//******* function change format ***********
	
	public static String priceformat(Double num) {
		// Groups thousands and keeps at most two decimals, e.g. 1234567.891 becomes "1,234,567.89"
		// in a locale that uses commas and dots.
		java.text.DecimalFormat fmt1 = new java.text.DecimalFormat(
				"###,###,###.##");
		String p = fmt1.format(num);
		return p;
	};

	public static String gpsformat(Double num) {
		// Keeps at most five decimals and drops trailing zeros, e.g. 13.7563312 becomes "13.75633"
		// and 100.5 stays "100.5".
		java.text.DecimalFormat fmt1 = new java.text.DecimalFormat("##.#####");
		String p = fmt1.format(num);
		return p;
	};
	
	
	// load data to combobox  
	public void fill_spn_Province(String str_ret_prov)  {
		
		// Collects each distinct province, then preselects the stored one.
		ArrayList<String> categories = new ArrayList<String>();
		
		String query_zipcode = "SELECT Province FROM CustomerProvince group by Province ";
		 Cursor cursor_zipcode = database.rawQuery(query_zipcode, null);
		 if (cursor_zipcode != null) {
			 cursor_zipcode.moveToFirst();
			  do{
				    categories.add(cursor_zipcode.getString(cursor_zipcode.getColumnIndex("Province")));
		         
	         }while(cursor_zipcode.moveToNext());
	}
		// Creating adapter for spinner

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		spn_cust_addr2.setAdapter(dataAdapter);
		// getPosition returns -1 when the stored name is not in the list; the first entry is then
		// selected, as for the district.
		int spinnerPosition = dataAdapter.getPosition(str_ret_prov);
		if(spinnerPosition == -1) spinnerPosition = 0;
		spn_cust_addr2.setSelection(spinnerPosition);
		
		
	}
	
	/**
	 * Lists the districts of the selected province; the argument is the stored district to
	 * preselect, and when it is not in the list the first entry is chosen and a toast asks the
	 * user to pick again.
	 */
	public void fill_spn_District(String str_ret_prov)  {
		
		ArrayList<String> categories = new ArrayList<String>();
		
		String query_zipcode = "SELECT District FROM CustomerProvince where Province = ? group by District ";
		 Cursor cursor_zipcode = database.rawQuery(query_zipcode, new String[] { spn_cust_addr2.getSelectedItem().toString() });
		 if (cursor_zipcode != null) {
			 cursor_zipcode.moveToFirst();
			  do{
				    categories.add(cursor_zipcode.getString(cursor_zipcode.getColumnIndex("District")));
		         
	         }while(cursor_zipcode.moveToNext());
	}
		// Creating adapter for spinner

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		spn_cust_addr3.setAdapter(dataAdapter);
		int spinnerPosition = dataAdapter.getPosition(str_ret_prov);
		
		
		if(spinnerPosition == -1)
		{
			spn_cust_addr3.setSelection(0);
			Toast.makeText(this, " รายชื่ออำเภอไม่ถูกต้อง ระบบจะปรับเป็นชื่ออำเภอ,ตำบล ที่มีใน List โปรดเลือกใหม่",Toast.LENGTH_SHORT).show();
			
		}else{
		
		    spn_cust_addr3.setSelection(spinnerPosition);
		   }
		
	}
	
	/**
	 * Lists Tumbon values for the selected province and district, then selects the stored value by
	 * its position in the new adapter.
	 */
	public void fill_spn_Tumbon(String str_ret_prov)  {
		
		ArrayList<String> categories = new ArrayList<String>();
		
		String query_zipcode = "SELECT Tumbon FROM CustomerProvince where Province = ? and District = ? group by Tumbon ";
		 Cursor cursor_zipcode = database.rawQuery(query_zipcode, new String[] { spn_cust_addr2.getSelectedItem().toString(), spn_cust_addr3.getSelectedItem().toString() });
		 if (cursor_zipcode != null) {
			 cursor_zipcode.moveToFirst();
			  do{
				    categories.add(cursor_zipcode.getString(cursor_zipcode.getColumnIndex("Tumbon")));
		         
	         }while(cursor_zipcode.moveToNext());
	   }
         
		
		// Creating adapter for spinner

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		spn_cust_Tumbon.setAdapter(dataAdapter);
		int spinnerPosition = dataAdapter.getPosition(str_ret_prov);
		spn_cust_Tumbon.setSelection(spinnerPosition);
		
		
	}
	
	/**
	 * Lists every distinct zip code and selects the stored one by its position.
	 */
	public void fill_spn_zipcode(String str_ret_prov)  {
		
		ArrayList<String> categories = new ArrayList<String>();
		
		String query_zipcode = "SELECT ZipCode FROM CustomerProvince group by ZipCode ";
		 Cursor cursor_zipcode = database.rawQuery(query_zipcode, null);
		 if (cursor_zipcode != null) {
			 cursor_zipcode.moveToFirst();
			  do{
				    categories.add(cursor_zipcode.getString(cursor_zipcode.getColumnIndex("ZipCode")));
		         
	         }while(cursor_zipcode.moveToNext());
	   }
		// Creating adapter for spinner

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		spn_cust_zipcode.setAdapter(dataAdapter);
		int spinnerPosition = dataAdapter.getPosition(str_ret_prov);
		spn_cust_zipcode.setSelection(spinnerPosition);
		
		
	}
	
	// reload lists without preselecting a value
	
public void fill_spn_District_1() {
		
		// Same query as fill_spn_District, but the new adapter is set without choosing a stored
		// value.
		ArrayList<String> categories = new ArrayList<String>();
		
		String query_zipcode = "SELECT District FROM CustomerProvince where Province = ? group by District ";
		 Cursor cursor_zipcode = database.rawQuery(query_zipcode, new String[] { spn_cust_addr2.getSelectedItem().toString() });
		 if (cursor_zipcode != null) {
			 cursor_zipcode.moveToFirst();
			  do{
				    categories.add(cursor_zipcode.getString(cursor_zipcode.getColumnIndex("District")));
		         
	         }while(cursor_zipcode.moveToNext());
	}
        
		// Creating adapter for spinner

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		spn_cust_addr3.setAdapter(dataAdapter);    
		
	}
	
	public void fill_spn_Tumbon_1()  {
		
		// Same filtered query as fill_spn_Tumbon, rebuilt from the current province and district
		// without preselecting.
		ArrayList<String> categories = new ArrayList<String>();
		
		String query_zipcode = "SELECT Tumbon FROM CustomerProvince where Province = ? and District = ? group by Tumbon ";
		 Cursor cursor_zipcode = database.rawQuery(query_zipcode, new String[] { spn_cust_addr2.getSelectedItem().toString(), spn_cust_addr3.getSelectedItem().toString() });
		 if (cursor_zipcode != null) {
			 cursor_zipcode.moveToFirst();
			  do{
				    categories.add(cursor_zipcode.getString(cursor_zipcode.getColumnIndex("Tumbon")));
		         
	         }while(cursor_zipcode.moveToNext());
	   }
         
		
		// Creating adapter for spinner

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		spn_cust_Tumbon.setAdapter(dataAdapter);
		
		
		
	}
	
	public void fill_spn_zipcode_1()  {
		
		// Rebuilds the full zip code list, the same one fill_spn_zipcode loads, without
		// preselecting.
		ArrayList<String> categories = new ArrayList<String>();
		
		String query_zipcode = "SELECT ZipCode FROM CustomerProvince group by ZipCode ";
		 Cursor cursor_zipcode = database.rawQuery(query_zipcode, null);
		 if (cursor_zipcode != null) {
			 cursor_zipcode.moveToFirst();
			  do{
				    categories.add(cursor_zipcode.getString(cursor_zipcode.getColumnIndex("ZipCode")));
		         
	         }while(cursor_zipcode.moveToNext());
	   }
		// Creating adapter for spinner

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, categories);

		spn_cust_zipcode.setAdapter(dataAdapter);
		
		
	}


//---- end ---------
	
}
