/*
 * Lists survey stores from the local survay table, filtered by status, and lets the user switch
 * lists or start adding a store. onCreate opens the database and shows the status "0" rows. One
 * button swaps the adapter for status "1" rows. The other opens survey_page_detail with an empty
 * surveyid under request code 12 and closes this screen. A RESULT_OK reply for code 12 reloads the
 * status "0" list, and the location helpers keep the latest fix in lat and lon and format
 * coordinates.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class survay_page extends Activity  {

	private ListView surver_listview;
	private SQLiteDatabase database;
	private myDBClass dbHelper;
	ArrayList<HashMap<String, String>> MebmerList;
	TextView tx_status_level;
	TextView tx_listview_status;
	LocationListener mlocListener;
	private LocationManager mlocManager;
	/**
	 * Set by MyLocationListener on each new fix.
	 */
	Double lat;
	Double lon;
	String get_gps_status;
	Double here_lat;
	Double here_lon;
	String chk_get_gps_buttom;
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {  
			@Override  
			public void onReceive(Context context, Intent intent) {				
				intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);			
			}  
	};       
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survay_main_page);

		//@ ให้เป็นแนวตั้ง
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//@ เรียกใช้ database เปิิดแบบ write
		dbHelper = new myDBClass(this);
		database = dbHelper.getWritableDatabase();
		
		tx_listview_status = (TextView)findViewById(R.id.tx_listview_status);
		
		surver_listview = (ListView) findViewById(R.id.lv_surver);
		
		refresh_listview();
		
	}
	

	/**
	 * Rebuilds the adapter from status "0" rows, the list the status text calls not yet synched;
	 * an empty table gives an empty list, not null.
	 */
	public void refresh_listview (){
		
		MebmerList = SelectAllData("0");		
        SimpleAdapter adapter = new SimpleAdapter(this, MebmerList,
			R.layout.survey_llist, new String[] { "name", "address1", "address2" },
			new int[] { R.id.tx_survey_name, R.id.tx_survey_addr1, R.id.tx_survey_addr2 , });
        surver_listview.setAdapter(adapter);	
			
	}
	
    /**
     * Branches on the clicked view's id; ids other than the two buttons do nothing.
     */
    public void evn_click(View v) {
		switch (v.getId()) 
		{
			case R.id.btn_addstore:{
				
				tx_listview_status.setText("รายชื่อร้านสำรวจยังไม่ได้ Synch");
				
				Intent surv_page = new Intent(getApplicationContext(), survey_page_detail.class);	
				surv_page.putExtra("surveyid", "");
				// Request code 12 is the one onActivityResult checks before refreshing.
				startActivityForResult(surv_page, 12);

				// finish() closes this list right after the detail screen is started.
				finish();				
		
			}break;
			case R.id.btn_disp_oldstore:{			
				
				tx_listview_status.setText("รายชื่อร้านสำรวจ  Synch แล้ว ");				
				// The old adapter is detached before the status "1" query builds the new one.
				surver_listview.setAdapter(null);
				
				MebmerList = SelectAllData("1");		
		        SimpleAdapter adapter = new SimpleAdapter(this, MebmerList,
					R.layout.survey_llist, new String[] { "name", "address1", "address2" },
					new int[] { R.id.tx_survey_name, R.id.tx_survey_addr1, R.id.tx_survey_addr2 , });
		        surver_listview.setAdapter(adapter);						
				
			}break;
		}
    }
    
	
	/**
	 * No grouping and up to five fraction digits: 13.7563309 gives 13.75633 and 100.5 gives 100.5.
	 */
	public static String gpsformat(Double n ){
		String p ;
		DecimalFormat f = new DecimalFormat("##.#####");						
		p = f.format(n);
		return  p ;
	}		
	
@SuppressWarnings("unused")
public void GPS_check() { 
	final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE );
	// When the GPS provider is off, opens the system location settings and shows a toast asking to
	// enable GPS; otherwise it only shows a toast saying coordinates are being fetched.
	if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
		startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		Toast.makeText(getApplicationContext(),
				"GPS ยังไม่เปืดใช้งานกรุณาเปิด", Toast.LENGTH_SHORT).show();
	}else 
    {
		Toast.makeText(getApplicationContext(),
				"กำลังรับค่าพิกัด", Toast.LENGTH_SHORT).show();		
    }	

} 
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == 12) {
				if (resultCode == RESULT_OK) {	
					refresh_listview();
					
				}
			}
	}
	
	/**
	 * Copies each new fix into the outer lat and lon fields; the other callbacks do nothing.
	 */
	public class MyLocationListener implements LocationListener
	{
		
		public void onLocationChanged(Location loc)
		{
			
			lat = loc.getLatitude();
			lon = loc.getLongitude();
		}
		
		public void onProviderDisabled(String provider)
		{
		}
		
		public void onProviderEnabled(String provider)
		{
			
		}
		
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
				
		}
		
	}/* End of Class MyLocationListener */
    

    /**
     * Status is bound as a query parameter and matched against the status column; each row becomes
     * a map keyed name, address1 and address2, the keys that refresh_listview and evn_click bind
     * to the row views.
     */
    public ArrayList<HashMap<String, String>> SelectAllData(String status) {
		
		
		try {
			ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
			String sql = "SELECT name,address1,address2 FROM survay where status = ?";
			
			Cursor cursor = database.rawQuery(sql, new String[] { status });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", cursor.getString(cursor.getColumnIndex("name")));		
					map.put("address1", cursor.getString(cursor.getColumnIndex("address1")));	
					map.put("address2", cursor.getString(cursor.getColumnIndex("address2")));													
					itemList.add(map);
				} while (cursor.moveToNext());
			}
			cursor.close();
						
			return itemList;
			
		} catch (Exception e) {}		
		// Null comes back only when something inside the try throws.
		return null;
	}
	

	

}
