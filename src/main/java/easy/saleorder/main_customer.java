/*
 * Lists the sales routes with monthly and per-route targets, sales volumes and GPS status, and
 * stores a GPS point for each route. onCreate opens the local database and fills the header totals
 * and the list through refresh_listview. A tap opens display_customer for the route and refreshes
 * the screen when it returns. A long-press on a route with no stored point inserts the current fix
 * at once; on a route that has one, a dialog asks before the point is overwritten. The latest fix
 * is held in lat and lon, which MyLocationListener fills after GPS updates are requested. Each
 * save also adds a copy of the point to route_gps_tmp.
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
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class main_customer extends Activity {

	private myDBClass dbHelper;
	private SQLiteDatabase database;	
	
	private TextView tx_set_target , tx_sale_volume , tx_route_cus_sku_target , tx_month_target , tx_route_cus_sku_volume ;
	LocationListener mlocListener;
	private LocationManager mlocManager;
	
	String warn_gps_en =  "N"; 
	private ListView route_listview;
	/**
	 * Rows behind the list view, in the same order as its positions. The click handlers index it
	 * by position and read its route_number, description, num_cus_route and lat keys. It is
	 * replaced on every refresh_listview.
	 */
	ArrayList<HashMap<String, String>> MebmerList;
	String sel_route_number;
	
    /**
     * Last GPS fix from MyLocationListener. Both stay null until the first onLocationChanged, and
     * both save paths check lat before writing.
     */
    Double lat; 
    Double lon;
    
    /**
     * Monthly target read from app_setup in refresh_listview. SelectAllData uses it to work out
     * each route's share, so refresh_listview sets it first.
     */
    Double set_month_target = 0.0;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();
		dbHelper = new myDBClass(this);
		database = dbHelper.getWritableDatabase();
		
		setContentView(R.layout.main_route_customer);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		route_listview = (ListView) findViewById(R.id.route_listview);
		
		tx_month_target = (TextView) findViewById(R.id.tx_month_target);
		tx_set_target = (TextView) findViewById(R.id.tx_set_target);
		tx_sale_volume = (TextView) findViewById(R.id.tx_sale_volume);
		tx_route_cus_sku_target = (TextView) findViewById(R.id.tx_route_cus_sku_target);
		tx_route_cus_sku_volume = (TextView) findViewById(R.id.tx_route_cus_sku_volume);
		
		refresh_listview();
		
		final AlertDialog.Builder adb_d = new AlertDialog.Builder(this);
		// ตั้งค่าชื่อของ dialog
		adb_d.setTitle("ต้องการใช้พิกัดใหม่แทนของเก่า?");
		adb_d.setMessage("เลือก ใช่ เพื่อยืนยัน");
		// Button No
		adb_d.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		// Overwrites the stored point for sel_route_number, which the long-click handler sets
		// before showing this dialog. Location updates also start here, so the first press usually
		// finds lat still null and asks the user to save again later.
		adb_d.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
		      public void onClick(DialogInterface dialog, int which) {
		    	 
		  		// GPS_check does not wait for the user, so updates are requested straight after it
		  		// whether or not GPS has been switched on.
		  		GPS_check();
				
				mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,mlocListener);
		    	  if(lat == null){
		    		  
		    		  Toast.makeText(getApplicationContext(),"กำลังรับค่าพิกัด  กรุณากดบันทึกใหม่ภายหลัง", Toast.LENGTH_SHORT).show();
						
		    		}else{
		    			// The existing route_gps row is updated in place. route_gps_tmp instead
		    			// gets a new row on every save, so it gains one entry per save.
		    			String where = "route_number = ?";
		    			ContentValues con = new ContentValues();
		    			con.put("lat" 			, gpsformat(lat));
		    			con.put("long"			, gpsformat(lon));
		    			database.update("route_gps", con, where, new String[] { sel_route_number });
		    			
		    			ContentValues con1 = new ContentValues(); 
		    			con1.put("route_number"		,	sel_route_number);
		    			con1.put("lat"				,	gpsformat(lat));
		    			con1.put("long"				,	gpsformat(lon));
		    			database.insert("route_gps_tmp", null, con1);
		    			
		    			Toast.makeText(getApplicationContext(),"บันทึกพิกัด แฟ้มขายเรียบร้อยแล้ว", Toast.LENGTH_SHORT).show();
		    		    
		    			refresh_listview();
		    			
		    		}
		      		
		      }
        });
		
		route_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			 public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				 
				 sel_route_number = MebmerList.get(position).get("route_number").toString();
				// "R" is the flag SelectAllData sets when a route has no stored point, so this
				// branch inserts a row rather than updating one.
				if (MebmerList.get(position).get("lat").toString().equals("R")){
				 
					GPS_check();
					
					mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,0,0,mlocListener);
	    	     
			    	if(lat == null){
			    		Toast.makeText(getApplicationContext(),"กำลังรับค่าพิกัด กรุณากดบันทึกใหม่ภายหลัง", Toast.LENGTH_SHORT).show();
			    	}else{
			    		
			    		ContentValues con = new ContentValues();
		    			con.put("route_number"	, sel_route_number);
		    			con.put("lat" 			, gpsformat(lat));
		    			con.put("long"			, gpsformat(lon));
		    			// The same ContentValues goes into both tables, so the two rows hold
		    			// identical route, lat and long values.
		    			database.insert("route_gps", null, con);
		    			database.insert("route_gps_tmp", null, con);
		    			Toast.makeText(getApplicationContext(),"บันทึกพิกัด แฟ้มขายเรียบร้อยแล้ว", Toast.LENGTH_SHORT).show();
		    		    refresh_listview();
			    	}
				} else{
				 	// The dialog's positive button acts on sel_route_number, which was set from
				 	// this row just above.
				 	adb_d.show();
				}
				return true;
			 }
		});
		
		// เลือกสายขาย
		route_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// This local variable hides the field of the same name, so a tap does not change
				// the route that the overwrite dialog acts on.
				String sel_route_number = MebmerList.get(position).get("route_number").toString();
				String sel_route_description = MebmerList.get(position).get("description").toString();
				String sel_route_num_cus = MebmerList.get(position).get("num_cus_route");
		    
				Intent x = new Intent(getApplicationContext(), display_customer.class);
			  	x.putExtra("sel_route_number", sel_route_number);
			  	x.putExtra("sel_route_description", sel_route_description);
			  	x.putExtra("sel_route_num_cus", sel_route_num_cus);
			  	x.putExtra("sel_position", "");
			    // Request code 35 is matched in onActivityResult, which refreshes the screen
			    // whatever result code comes back.
			    startActivityForResult(x, 35);
				
			}
		});
		
	}
	
	 public void evn_click(View v){
		   this.finish();
	   }

	@Override
	protected void onDestroy() {
		// Removes the listener that either save path registered, so GPS fixes stop arriving once
		// the activity is gone.
		mlocManager.removeUpdates(mlocListener);
		super.onDestroy();
	}
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data){
		  
		 if(requestCode==35){
			refresh_listview();
		 }
		
	}

	
	public void refresh_listview(){ 
		String sql = "";
		Cursor cs_res = null ;
		  
		sql = "SELECT * from app_setup ";
		cs_res = database.rawQuery(sql, null);

		// If app_setup is empty, set_month_target keeps its previous value (0.0 at first), and
		// every route's share of the monthly target then shows as 0.
		if(cs_res.getCount()>0){
			cs_res.moveToFirst();
			
			tx_month_target.setText(priceformat(cs_res.getDouble(cs_res.getColumnIndex("month_target"))));
			set_month_target = cs_res.getDouble(cs_res.getColumnIndex("month_target"));
		}
		
		
		// An aggregate with no GROUP BY always returns exactly one row, so the check below passes
		// even when customer_result is empty. The sums are then NULL, and getDouble reads them as
		// 0.
		sql = "SELECT sum(target) as set_target , sum(volume) as sale_volume  "
			+ " , sum(sku_target) as sku_target , sum(sku_volume) as sku_volume  "
			+ " from customer_result "; 
		
		cs_res = database.rawQuery(sql, null);
		if(cs_res.getCount()>0){
			
			cs_res.moveToFirst();
			
			tx_set_target.setText(priceformat(cs_res.getDouble(cs_res.getColumnIndex("set_target"))));
			tx_sale_volume.setText(priceformat(cs_res.getDouble(cs_res.getColumnIndex("sale_volume"))));
			
			tx_route_cus_sku_target.setText(priceformat(cs_res.getDouble(cs_res.getColumnIndex("sku_target"))));
			tx_route_cus_sku_volume.setText(priceformat(cs_res.getDouble(cs_res.getColumnIndex("sku_volume"))));
		}
		
		MebmerList = SelectAllData();
		// gps_chk holds a drawable resource id as a string, and SimpleAdapter loads it into the
		// ImageView as an image resource.
		SimpleAdapter mSchedule = new SimpleAdapter(this, MebmerList, R.layout.detail_route_customer,
				new String[] {"route_number", "description", "gps_chk", "target", "volume", "percentage" , "sku_target" , "sku_volume" , "num_cus_route"   },
				new int[] {R.id.tx_route_no, R.id.tx_route_description  , R.id.imv_show_gps , R.id.tx_show_route_cus_target ,   R.id.tx_show_route_cus_volume, R.id.tx_show_route_calu  ,  R.id.tx_show_sku_target , R.id.tx_show_sku_volume , 
				R.id.tx_number_in_route    }
				);
				
        route_listview.setAdapter(mSchedule);  
	}

	public ArrayList<HashMap<String, String>> SelectAllData() {
		
		try{
			ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();	
			HashMap<String, String> map;
			
			Cursor cs_res = null ;
			// Each route appears once for every matching route_gps row. lat is null when no point
			// is stored. The subquery totals customer_result per route through customer, so a
			// route with no customers gets null totals and a null count.
			String sql = "SELECT R.route_number,R.percentage,R.description,G.lat,A.target,A.volume,A.sku_target,A.sku_volume,A.num_cus_route" +
					" FROM route R left join route_gps G on R.route_number = G.route_number " + 
					" left join (select C.route_number , sum(CR.target) as target , sum(CR.volume) as volume " +
					" ,  sum(CR.sku_target)  as sku_target , sum(CR.sku_volume) as sku_volume, count(CR.CUSTOMERS_CODE)  as num_cus_route " +
					" from customer C " +
					" join customer_result CR on C.CUSTOMERS_CODE = CR.CUSTOMERS_CODE " +
					" group by C.route_number ) A on A.route_number =  R.route_number ";
 				
			cs_res = database.rawQuery(sql, null);
			
			if(cs_res.getCount()>0){
				
				cs_res.moveToFirst();
				
				do{
					
					map = new HashMap<String, String>();
					
					map.put("route_number", cs_res.getString(cs_res.getColumnIndex("route_number")));
					
					map.put("description", cs_res.getString(cs_res.getColumnIndex("description")));
					// A null total from the left join reads as 0 here, so a route with no
					// customers shows "0".
					map.put("target", priceformat(cs_res.getDouble(cs_res.getColumnIndex("target"))));
					map.put("volume", priceformat(cs_res.getDouble(cs_res.getColumnIndex("volume"))));
					// Share of the monthly target given by the route's percentage; for a monthly
					// target of 100000 and a percentage of 25, this gives 25000, shown as
					// "25,000".
					map.put("percentage", priceformat((set_month_target *(cs_res.getDouble(cs_res.getColumnIndex("percentage"))/100))));
					
					map.put("num_cus_route", cs_res.getString(cs_res.getColumnIndex("num_cus_route")));
					
					map.put("sku_target", numberformat(cs_res.getDouble(cs_res.getColumnIndex("sku_target"))));
					map.put("sku_volume", numberformat(cs_res.getDouble(cs_res.getColumnIndex("sku_volume"))));
					
					// The lat key stores only a flag, "R" for no point and "G" for a stored point,
					// which the long-click handler reads. The real coordinates are not kept in the
					// row.
					if (cs_res.getString(cs_res.getColumnIndex("lat")) == null){
						map.put("gps_chk", Integer.toString(R.drawable.red_gps));
						map.put("lat", "R");
					}else{
						map.put("gps_chk", Integer.toString(R.drawable.green_gps));
						map.put("lat", "G");
					}
					MyArrList.add(map);
					
				}while(cs_res.moveToNext());
			}else{
				// With no routes, a toast is shown and the activity finishes, but the empty list
				// is still returned to the caller.
				Toast.makeText(getApplicationContext(),"ไม่มีข้อมูล แฟ้มขาย", Toast.LENGTH_SHORT).show();
				finish();
			
			}
			
			cs_res.close();
			return MyArrList;
		
		}catch (Exception e) {
			return null;
		}
	}
	
	public static String priceformat(Double a) {
		// Grouping separators and at most two decimals; 1234567.891 becomes "1,234,567.89" and 0
		// becomes "0". DecimalFormat uses the device locale's symbols.
		DecimalFormat formatter = new DecimalFormat("###,###,###.##");
		return formatter.format(a);
	}
	public static String gpsformat(Double a) {
		// At most five decimals and no grouping; 13.7563309 is stored as "13.75633". The decimal
		// separator follows the device locale.
		DecimalFormat formatter = new DecimalFormat("##.#####");
		return formatter.format(a);
	}
	
	public static String numberformat(Double a) {
		// No decimals, with DecimalFormat's default half-even rounding: 1234.5 gives "1,234" and
		// 1235.5 gives "1,236".
		DecimalFormat formatter = new DecimalFormat("###,###,###");
		return formatter.format(a);
	}
	
	/**
	 * Only onLocationChanged does anything. It copies each fix into the outer activity's lat and
	 * lon, which the save paths read.
	 */
	public class MyLocationListener implements LocationListener {
		
		public void onLocationChanged(Location loc) {
			lat = loc.getLatitude();
			lon = loc.getLongitude(); 
			
		}
		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {   
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	
	}
	

	 public void GPS_check(){
     	// If the GPS provider is off, this opens the system location settings and shows a toast.
     	// Either way it returns at once without waiting for the user.
     	final LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
     	if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
     	  	startActivity(new Intent (android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
     		
     		Toast.makeText(getApplicationContext(),"GPS ยังไม่เปืดใช้งานกรุณาเปิด", Toast.LENGTH_SHORT).show();
     	}
     		
     }
	
}
