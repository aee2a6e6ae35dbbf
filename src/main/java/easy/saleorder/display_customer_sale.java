/*
 * Shows the customers of one sales route and is the starting point for taking an order at a shop.
 * It rebuilds two summary tables (priority codes and SBD gaps) in the local SQLite database, then
 * runs a single joined query into row maps that feed the list. A tap opens the sales page for that
 * customer, unless a non-admin already has an order for that shop today. A long press opens a
 * dialog with the shop's stored position and the phone's latest GPS fix. The dialog buttons and
 * the daily-summary and map buttons all go through evn_click, which reads position_cus and the
 * shared row list.
 */
package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One activity for one route, chosen by the route number and f_route extras. Every query that
 * fills the list is filtered by those two values.
 */
public class display_customer_sale extends Activity {
	
	private SQLiteDatabase database;	
	private myDBClass dbHelper;
	/**
	 * no_l numbers the list rows from 1 while SelectAllData runs. position_cus is the row last
	 * long-pressed, and evn_click reads it when the dialog buttons are used.
	 */
	int no_l,position_cus;
	/**
	 * MebmerList holds the daily measure rows for the summary popup. MebmerList_custid holds one
	 * map per customer, in list order, so a list position indexes it directly.
	 */
	ArrayList<HashMap<String, String>> MebmerList;
	ArrayList<HashMap<String, String>> MebmerList_custid;
	Button btn_gps,btn_assign,btn_edit_cus_detail;
	/**
	 * Stored coordinates of the long-pressed customer, parsed from the row's lat/long. The query
	 * gives 0 when the customer has no stored position.
	 */
	private float C_lat = 0;
	private float C_long = 0;
	/**
	 * Latest GPS fix. It stays 0.0 until MyLocationListener gets its first location.
	 */
	Double here_lat = 0.0;
	Double here_lon = 0.0; 
	Double lat,lon;
	ListView customer_listview_sale;
	private LocationManager mlocManager;
    LocationListener mlocListener;
	/**
	 * Route values passed in by the caller and passed on to the sale, detail, assign and map
	 * screens.
	 */
	private String tx_sel_route_number;
	private String tx_sel_f_route;
	private String tx_sel_route_description;
	private TextView tx_route_description_sale;
	String sqlcommand5;	
	/**
	 * Read once when the activity is created, so every date string built later uses this same day,
	 * even if the activity stays open past midnight.
	 */
	final Calendar c = Calendar.getInstance();
	int mYear = c.get(Calendar.YEAR);
	int mMonth = c.get(Calendar.MONTH)+1;
    int mDay = c.get(Calendar.DAY_OF_MONTH);		
    SimpleDateFormat orddate = new SimpleDateFormat("MMddyyyy");	
	/**
	 * s_order_date is today as MM/dd/yyyy and is compared as text against ORDER_DATE and visit
	 * start times. chk_admin starts as "N" and is set to "Y" by the admin check on a tap.
	 */
	String s_order_date ,chk_admin;
	
    /**
     * The order here matters. The database must be open before show_priority and show_sbdgap fill
     * their temp tables, and those tables must be filled before refresh_listview joins them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_customer_sale);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		here_lon = 0.0;
        here_lat = 0.0;
		position_cus = 0;
		mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE );
        mlocListener = new MyLocationListener();
        // Time and distance thresholds of 0 ask for every GPS update. onDestroy removes the
        // listener again.
        mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 
		0, 0, mlocListener);
		chk_admin = "N";
		tx_route_description_sale = (TextView) findViewById(R.id.tx_route_description_sale);
        tx_sel_route_number = getIntent().getStringExtra("sel_route_number");
		tx_sel_f_route = getIntent().getStringExtra("sel_f_route");
		tx_sel_route_description = getIntent().getStringExtra("sel_route_description");
		tx_route_description_sale.setText("ตลาดที่ "+tx_sel_route_number+" ชื่อตลาด :"+tx_sel_route_description);		
		dbHelper = new myDBClass(this);	
		database = dbHelper.getWritableDatabase();
		// Calendar.MONTH is zero-based, so mMonth already has 1 added. Single digits get a leading
		// zero, so month 3 and day 7 give "03/07/" followed by the four-digit year.
		if( mMonth <=9){s_order_date = "0"+mMonth+"/";}else{ s_order_date = mMonth+"/";}
		if( mDay <=9){s_order_date += "0"+mDay+"/"+mYear;}else{s_order_date += mDay+"/"+mYear;}
		// Both tables are cleared and rebuilt here, so the list shows current priority and SBD
		// values.
		show_priority();
		show_sbdgap();
        customer_listview_sale = (ListView)findViewById(R.id.customer_viewlist_sale); 	
		refresh_listview();
		final AlertDialog.Builder go_cus = new AlertDialog.Builder(this);
		final Dialog key_dialog = new Dialog(this);
		// A long press stores the row in position_cus and its coordinates in C_lat and C_long for
		// the dialog buttons. Returning true stops the same gesture from also firing the normal
		// click.
		customer_listview_sale.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
			    position_cus = position;
				// "lat" and "long" are never null, because the query uses ifnull(...,0), so
				// parseFloat gets at least "0".
				C_lat = Float.parseFloat(MebmerList_custid.get(position).get("lat").toString());
				C_long = Float.parseFloat(MebmerList_custid.get(position).get("long").toString());
				key_dialog.setContentView(R.layout.customer_edit);
				key_dialog.setTitle("ร้านค้า  :"+MebmerList_custid.get(position).get("name").toString());
				btn_gps = (Button)key_dialog.findViewById(R.id.btn_gps);
				btn_assign = (Button)key_dialog.findViewById(R.id.btn_assign);
				btn_edit_cus_detail = (Button)key_dialog.findViewById(R.id.btn_edit_cus_detail);
				TextView tx_view_gps = (TextView)key_dialog.findViewById(R.id.tx_view_gps);
				// Shows the stored (master) position next to the current fix. Each value is
				// formatted by gpsformat to at most five decimals.
				tx_view_gps.setText(" MASTER \n     lat: "+C_lat+"\n     Long: "+C_long+"\n จุดที่ขาย \n     lat: "+gpsformat(here_lat)+"\n     Long: "+gpsformat(here_lon));
				key_dialog.show();
			return true;
			}
		});	
		customer_listview_sale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
				// If any setup row has admin_mode = 'Y', chk_admin becomes "Y". Nothing here sets
				// it back to "N" while the activity lives.
				Cursor check_admin = database.rawQuery( "SELECT * FROM sale_order_setup where admin_mode = 'Y' " ,null);
				if(check_admin != null) {
					if(check_admin.getCount() > 0) { 
						chk_admin = "Y"; 
					}
				}
				////////////////// แสดงข้อความเมื่อไม่ใช่ Admin และ มีอะไรซัก อย่างอยู่ข้างใน Row ล่าสุดหน้ามีข้อมูล
				sqlcommand5 = " select * from order_header where CUSTOMER_ID = ? and ORDER_DATE = ? and cancelled = 'N' ";
				// Looks for a non-cancelled order for this customer today. The row id is bound as
				// a parameter and compared with the order's CUSTOMER_ID.
				Cursor check_cus = database.rawQuery(sqlcommand5,new String[] {MebmerList_custid.get(position).get("id").toString(), s_order_date});
				// A second same-day sale is blocked only when such an order exists and the user is
				// not admin. An admin always goes on to the sales page.
				if(check_cus != null && check_cus.getCount()>0 && chk_admin.equals("N") == true ) {
					check_cus.moveToFirst();
					Toast.makeText(display_customer_sale.this,"ไม่สามารถขายซ้ำร้านค้าเดียวกัน ภายในวันเดียวได้",Toast.LENGTH_SHORT).show();										
				}else{
					// getChildAt counts only the rows on screen. The loop paints the row whose
					// index equals the tapped position dark gray and every other visible row
					// black.
					for(int i=0;i<listView.getChildCount();i++)
					{
					   if(i == position){
						   listView.getChildAt(i).setBackgroundColor(Color.DKGRAY);
					   }else{
						   listView.getChildAt(i).setBackgroundColor(Color.BLACK);
					   }
					}			
					String sel_name =  MebmerList_custid.get(position).get("CUSTOMERS_CODE").toString();
					String sel_name_cus =  MebmerList_custid.get(position).get("name").toString();
					String sel_id =  MebmerList_custid.get(position).get("id").toString();
					String sel_discount =  MebmerList_custid.get(position).get("tradedisc").toString();
					String sel_classid =  MebmerList_custid.get(position).get("classid").toString();
					String sel_custid =  MebmerList_custid.get(position).get("custid").toString();
					// type_id "0" and an empty sel_order_no go with a fresh order. cust_disc
					// carries the priceformat-formatted trade discount, not the raw number.
					Intent intent_pro = new Intent(getApplicationContext(),main_sale_page.class);
					intent_pro.putExtra("sel_custid", sel_name);
					intent_pro.putExtra("sel_custid_name", sel_name_cus);
					intent_pro.putExtra("sel_id", sel_id);
					intent_pro.putExtra("type_id", "0");
					intent_pro.putExtra("sel_order_no", "");
					intent_pro.putExtra("classid", sel_classid);
					intent_pro.putExtra("cust_disc", sel_discount);
					intent_pro.putExtra("custid", sel_custid);
					intent_pro.putExtra("sel_route_number", tx_sel_route_number);
					intent_pro.putExtra("tx_sel_f_route", tx_sel_f_route);
					// Request code 124 is matched in onActivityResult to refresh the list after
					// the sale.
					startActivityForResult(intent_pro, 124);	
				}
		   }
		});	
    }
	/**
	 * Only a RESULT_OK return from the sales page rebuilds the temp tables and the list, so a new
	 * order's tick icon and SBD figures appear. Other results leave the list as it was.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 124) {
			if (resultCode == RESULT_OK) {
				show_priority();
				show_sbdgap();
				refresh_listview();
			}
		}
	}
	@Override
	protected void onDestroy() {
		// Removing the listener stops GPS updates from reaching this activity after it is
		// destroyed.
		mlocManager.removeUpdates(mlocListener);
		super.onDestroy();
	}
	/**
	 * The pattern gives up to two integer digits and at most five decimals, with no trailing
	 * zeros. For example, 13.7563309 gives "13.75633" and 0.0 gives "0".
	 */
	public static String gpsformat(Double d) {
		DecimalFormat format = new DecimalFormat("##.#####");
		return format.format(d);
	}
	/**
	 * Rebuilds MebmerList_custid and binds a new adapter. The positions used by the click handlers
	 * therefore always index the newest list.
	 */
	public void refresh_listview(){
	MebmerList_custid = SelectAllData();
	customer_listview_sale.setAdapter(null);		
	// Each key is bound to the view at the same index. custid_chk and simh_display hold drawable
	// resource ids as strings, and SimpleAdapter sets these as images on image views.
	SimpleAdapter mSchedule_custid = new SimpleAdapter (this, MebmerList_custid, R.layout.display_list_detail_customer_sale, new String[] {"line_no","CUSTOMERS_CODE","name","custid_chk","target","volume","sku_target","sku_volume","tradedisc","classid","tabel","SBD_Gap","SBD_point","simh_display","show_slot"}, new int[] {R.id.tx_line_no,R.id.tx_cust_code_sale,R.id.tx_cust_name_sale,R.id.tx_show_already,R.id.tx_show_cus_sale_target,R.id.tx_show_cus_sale_volume,
	R.id.tx_show_cus_sku_target,R.id.tx_show_cus_sku_volume,R.id.tx_show_cus_dist,R.id.tx_classid,R.id.show_priority,R.id.show_sbd_gap,R.id.show_sbd_point,R.id.img_simh,R.id.show_slot});
	customer_listview_sale.setAdapter(mSchedule_custid);
	}
	
	/**
	 * Handles clicks by the id of the clicked view. Edit and assign act on the row last
	 * long-pressed, held in position_cus.
	 */
	public void evn_click(final View v) {
        switch (v.getId()) {
        case R.id.btn_edit_cus_detail:
				// The customer code and the row position are passed as strings, together with the
				// route, so the detail screen knows where it was opened from.
				String sel_cus_code = MebmerList_custid.get(position_cus).get("CUSTOMERS_CODE").toString();
				String s_position_cus = Integer.toString(position_cus);
				Intent intent_pro2 = new Intent(getApplicationContext(),display_customer_detail.class);
				intent_pro2.putExtra("sel_custid", sel_cus_code);
				intent_pro2.putExtra("sel_position", s_position_cus);
				intent_pro2.putExtra("sel_route_number", tx_sel_route_number);
				intent_pro2.putExtra("sel_route_description", tx_sel_route_description);
				startActivity(intent_pro2);
				// finish closes this list, so returning from the detail or assign screen does not
				// land on the old list.
				finish();
            break;				
        case R.id.btn_assign:
				String sel_cus_code2 = MebmerList_custid.get(position_cus).get("CUSTOMERS_CODE").toString();
				String s_position_cus2 = Integer.toString(position_cus);
				Intent intent_pro3 = new Intent(getApplicationContext(),assign_customer_target.class);
				intent_pro3.putExtra("sel_custid", sel_cus_code2);
				intent_pro3.putExtra("sel_position", s_position_cus2);
				intent_pro3.putExtra("sel_route_number", tx_sel_route_number);
				intent_pro3.putExtra("sel_route_description", tx_sel_route_description);
				startActivity(intent_pro3);
				finish();
            break;
        case R.id.btn_gps:
				GPS_check();
				// Asks for GPS updates again in case the provider was just turned on from the
				// settings screen that GPS_check may have opened.
				mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER , 
				0, 0, mlocListener);	
				if(here_lat != null){
					// Builds a maps directions link from the current fix (saddr) to the stored
					// customer position (daddr). Before any fix arrives, the start point is
					// 0.0,0.0.
					String uri = "http://maps.google.com/maps?saddr="+here_lat+","+here_lon+"&daddr="+C_lat+","+C_long;
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
						Uri.parse(uri));
					startActivity(intent);
				}
            break;
        // Shows today's summary popup built by show_volume.
        case R.id.btn_show_daily:
				show_volume();
            break;				
		// Opens the map screen for the whole route, not for one customer.
		case R.id.btn_show_map:
			    Intent intent_pro = new Intent(getApplicationContext(),gps_map.class);
				intent_pro.putExtra("sel_route_number", tx_sel_route_number);	
				intent_pro.putExtra("sel_route_name", tx_sel_route_description);	
				startActivity(intent_pro);				
            break;				
		}
    }

	/**
	 * Inner class, so it can write the activity's here_lat and here_lon directly. Only
	 * onLocationChanged does anything.
	 */
	public class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged( Location loc )
        {
			// Overwrites the fix every time, so the GPS button and the dialog always use the
			// latest location.
			here_lat = loc.getLatitude();
            here_lon = loc.getLongitude();
        }
        @Override
         public void onProviderDisabled( String provider )
        {
        }
        @Override
         public void onProviderEnabled( String provider )
        {
        }
        @Override
         public void onStatusChanged( String provider, int status, Bundle extras )
        {
        }	
	}	
	/**
	 * Builds one map per customer on the route, sorted by C.sequence. An empty route shows a toast
	 * and closes the activity. Any exception makes it return null.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData() {	
		try {
			ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String,String>>();
			// The O subquery marks customers with a non-cancelled order today, R marks customers
			// with any old order, and the other left joins add targets, discount class, priority
			// text, SBD figures, simh id and GPS point. Parameters bind in the order date, route,
			// f_route.
			String selectQuery = " SELECT C.id,C.CUSTOMERS_CODE,C.name,O.CUSTOMER_ID as CUSTOMER_ID_O,"+
			"C.tradedisc ,C.slot ,R.CUSTOMERS_ID as CUSTOMER_ID_R ,L.target,L.volume,L.sku_target,L.sku_volume ,K.classid,P.tabel,"+
			"SBD.SBD_Gap,SBD_point,ifnull(SM.custid,'') as custid ,ifnull(GL.lat,0) as lat,ifnull(GL.long,0) as long FROM customer C "+
			"left join (select CUSTOMER_ID from order_header where ORDER_DATE = ? and cancelled = 'N' group by CUSTOMER_ID ) O on O.CUSTOMER_ID = C.ID "+
			"left join (select CUSTOMERS_ID from customer_old_order_header group by CUSTOMERS_ID ) R on R.CUSTOMERS_ID = C.ID "+
			"left join customer_result L on L.CUSTOMERS_CODE = C.CUSTOMERS_CODE "+
			"left join customer_disc K on K.CUSTOMERS_CODE = C.CUSTOMERS_CODE "+
			"left join customer_priority_tmp P on P.CUSTOMERS_CODE = C.CUSTOMERS_CODE "+
			"left join customer_sbdgap_tmp SBD on SBD.CUSTOMERS_CODE = C.CUSTOMERS_CODE "+
			"left join simh SM  on SM.custid = C.CUSTOMERS_CODE  "+
			"left join gps_location GL on GL.CUSTOMERS_CODE = C.id "+
			"WHERE C.route_number = ? and C.f_route = ? ORDER BY C.sequence  " ;	
			// Reset here so the line numbers start at 1 again on every refresh.
			no_l = 0;
			Cursor cursor = database.rawQuery(selectQuery, new String[] {String.valueOf(s_order_date), String.valueOf(tx_sel_route_number), String.valueOf(tx_sel_f_route)});
			// moveToFirst is needed before the do/while. Without rows the else branch closes the
			// screen, and an empty map is still returned.
			if(cursor.getCount()>0) {
				cursor.moveToFirst();
				do {	
					no_l += 1;
					HashMap<String, String> map_detail = new HashMap<String, String>(); 
					map_detail.put("line_no", String.valueOf(no_l)); 	
					map_detail.put("id", cursor.getString(cursor.getColumnIndex("id")));
					map_detail.put("CUSTOMERS_CODE", cursor.getString(cursor.getColumnIndex("CUSTOMERS_CODE")));
					map_detail.put("name", cursor.getString(cursor.getColumnIndex("name")));
					map_detail.put("lat", cursor.getString(cursor.getColumnIndex("lat")));
					map_detail.put("long", cursor.getString(cursor.getColumnIndex("long")));
					map_detail.put("custid", cursor.getString(cursor.getColumnIndex("custid")));
					map_detail.put("show_slot", cursor.getString(cursor.getColumnIndex("slot")));
					// A null value shows the literal "0.00", while a stored value goes through
					// priceformat. So a stored 0 shows as "0" and 1234.5 shows as "1,234.5".
					if(cursor.getString(cursor.getColumnIndex("tradedisc")) == null) {
						map_detail.put("tradedisc","0.00" );
					}else{  
						map_detail.put("tradedisc",priceformat(cursor.getDouble(cursor.getColumnIndex("tradedisc"))) );
					}				
					if(cursor.getString(cursor.getColumnIndex("target")) == null) {
						map_detail.put("target","0.00" );
					}else{  
						map_detail.put("target",priceformat(cursor.getDouble(cursor.getColumnIndex("target"))) );
					}				
					if(cursor.getString(cursor.getColumnIndex("volume")) == null) {
						map_detail.put("volume","0.00" );
					}else{  
						map_detail.put("volume",priceformat(cursor.getDouble(cursor.getColumnIndex("volume"))) );
					}				
					if(cursor.getString(cursor.getColumnIndex("sku_target")) == null) {
						map_detail.put("sku_target","0" );
					}else{  
						map_detail.put("sku_target",priceformat(cursor.getDouble(cursor.getColumnIndex("sku_target"))) );
					}	
					if(cursor.getString(cursor.getColumnIndex("sku_volume")) == null) {
						map_detail.put("sku_volume","0" );
					}else{  
						map_detail.put("sku_volume",priceformat(cursor.getDouble(cursor.getColumnIndex("sku_volume"))) );
					}
					// Writes "tradedisc" again under the same rules, except that null now gives
					// "0". This later put replaces the earlier one, so a null discount ends up as
					// "0".
					if(cursor.getString(cursor.getColumnIndex("tradedisc")) == null) {
						map_detail.put("tradedisc","0" );
					}else{  
						map_detail.put("tradedisc",priceformat(cursor.getDouble(cursor.getColumnIndex("tradedisc"))) ); 
					}	
					if(cursor.getString(cursor.getColumnIndex("classid")) == null) {
						map_detail.put("classid","" );
					}else{  
						map_detail.put("classid",cursor.getString(cursor.getColumnIndex("classid")) );
					}				
					if(cursor.getString(cursor.getColumnIndex("tabel")) == null) {
						map_detail.put("tabel","" );
					}else{  
						map_detail.put("tabel",cursor.getString(cursor.getColumnIndex("tabel")) );
					}	
					// A gap of "0" is left blank just like a missing one. Only a nonzero gap
					// shows, as "SBD Gap=" plus the value.
					if(cursor.getString(cursor.getColumnIndex("SBD_Gap")) == null) {
						map_detail.put("SBD_Gap","" );
					}else{  
						if(cursor.getString(cursor.getColumnIndex("SBD_Gap")).equals("0") ){
							map_detail.put("SBD_Gap","" );
						}else{
							map_detail.put("SBD_Gap","SBD Gap="+cursor.getString(cursor.getColumnIndex("SBD_Gap")) );
						}
					}				
					if(cursor.getString(cursor.getColumnIndex("SBD_point")) == null) {
						map_detail.put("SBD_point","" );
					}else{  
						map_detail.put("SBD_point","SBD Acc="+cursor.getString(cursor.getColumnIndex("SBD_point")) );
					}
					///// เช็ค ว่าขาย ครั้งนี้ยัง
					if(cursor.getString(cursor.getColumnIndex("CUSTOMER_ID_O")) == null) {
						if(cursor.getString(cursor.getColumnIndex("CUSTOMER_ID_R")) == null) {
							map_detail.put("custid_chk",Integer.toString(R.drawable.warn));
						}else{
							map_detail.put("custid_chk",Integer.toString(R.drawable.bg_black));
						}	
					}else{
						map_detail.put("custid_chk",Integer.toString(R.drawable.true_chk));
					}
					// custid comes from ifnull(SM.custid,''), so it is never null. A match in simh
					// shows the heart icon.
					if(!cursor.getString(cursor.getColumnIndex("custid")).equals("")) {
						map_detail.put("simh_display",Integer.toString(R.drawable.heart));
					}else{
						map_detail.put("simh_display",Integer.toString(R.drawable.bg_black));
					}				
					map.add(map_detail);
				}while (cursor.moveToNext());
			}else {
			Toast.makeText(getApplicationContext(),"ไม่มีข้อมูล ลูกค้าในแฟ้มขาย",Toast.LENGTH_SHORT).show();	
			finish();
			}
			cursor.close();
			return map;
		} catch (Exception e) {
            return null;
        }
	}	
	/**
	 * Groups thousands with commas and keeps at most two decimals, without trailing zeros. For
	 * example, 1234567.891 gives "1,234,567.89".
	 */
	public static String priceformat(Double d) {
		DecimalFormat format = new DecimalFormat("###,###,###.##");
		return format.format(d);
	}
	/**
	 * Rebuilds customer_priority_tmp with one "tabel" string per customer on the route. It
	 * concatenates the customer's priority codes, sorted, and adds " = 1 " or " = 2 " after codes
	 * starting with V.
	 */
	public void show_priority(){
		database.delete("customer_priority_tmp", null,null);
		// cnt_v counts the non-null chk_date rows for each code of each customer. A count of
		// exactly 1 gives "= 1", and any other count gives "= 2".
		String sqltable = " select P.CUSTOMERS_CODE,P.seq,P.CODE,count(chk_date) as cnt_v from customer C join chk_priority P on C.CUSTOMERS_CODE = P.CUSTOMERS_CODE "+
		"  where C.route_number = ? and C.f_route = ? group by P.CUSTOMERS_CODE,P.seq,P.CODE "+
		"order by P.CUSTOMERS_CODE,P.seq,P.CODE ";
		String chk_cus = "";
		String s_table = "";
		Cursor cus_vo = database.rawQuery(sqltable,new String[] {String.valueOf(tx_sel_route_number), String.valueOf(tx_sel_f_route)});
		if(cus_vo.getCount()>0) {
			cus_vo.moveToFirst();
			chk_cus = cus_vo.getString(cus_vo.getColumnIndex("CUSTOMERS_CODE"));
			do{ 
				// Rows are sorted by customer code, so a change of code ends one customer's group.
				// Within a group each code is added with a leading space.
				if(chk_cus.equals(cus_vo.getString(cus_vo.getColumnIndex("CUSTOMERS_CODE")))) {
					 s_table += " "+cus_vo.getString(cus_vo.getColumnIndex("code"));
					if(cus_vo.getString(cus_vo.getColumnIndex("code")).startsWith("V")){
						if(cus_vo.getInt(cus_vo.getColumnIndex("cnt_v")) == 1){
							s_table += " = 1 " ;
						}else{
							s_table += " = 2 " ;
						}
					 }
				}else {
					 // On a change of customer, the finished group is saved and the new group
					 // starts from the current row's code, with no leading space. For example,
					 // A:X, A:V1 (cnt 1) then B:Y stores " X V1 = 1 " for A and starts "Y" for B.
					 ContentValues IniValues = new ContentValues();
					IniValues.put("CUSTOMERS_CODE", chk_cus);
					IniValues.put("tabel", s_table);		
					database.insert("customer_priority_tmp", null, IniValues);
					s_table = cus_vo.getString(cus_vo.getColumnIndex("code"));
					if(cus_vo.getString(cus_vo.getColumnIndex("code")).startsWith("V")){
						if(cus_vo.getInt(cus_vo.getColumnIndex("cnt_v")) == 1){
							s_table += " = 1 " ;
						}else{
							s_table += " = 2 " ;
						}
					 }
				}
				chk_cus = cus_vo.getString(cus_vo.getColumnIndex("CUSTOMERS_CODE"));
			}while(cus_vo.moveToNext());
			// The last customer never meets a change of code inside the loop, so its group is
			// saved here after the loop.
			ContentValues IniValues = new ContentValues();
			IniValues.put("CUSTOMERS_CODE", chk_cus);
			IniValues.put("tabel", s_table);		
			database.insert("customer_priority_tmp", null, IniValues);	
		}
	}
	/**
	 * Rebuilds customer_sbdgap_tmp with each customer's SBD score and gap for this route number.
	 * f_route is not part of the filter here.
	 */
	public void show_sbdgap(){
		database.delete("customer_sbdgap_tmp", null,null);
		// total_sbd is the number of distinct SBD items for a store type. score is the number of
		// those items the customer has in the callsheet with quantity above 0. With 5 items and 3
		// in the callsheet, SBD_Gap is 2 and SBD_point is 3.
		String sqltable = " select CUT.CUSTOMERS_CODE,CUT.id,SBD.total_sbd-CUT.score as SBD_Gap , CUT.score as SBD_point from ( "+
		" select storetype,count(descr) as total_sbd from "+
		" (  select storetype,descr from sbd_list group by storetype,descr ) A group by storetype ) SBD  join ( "+
		" select CUSTOMERS_CODE,id,classid,count(descr) as score from  ( "+
		" select C.CUSTOMERS_CODE,C.id,L.descr,D.classid from  customer C join customer_disc D on C.CUSTOMERS_CODE = D.CUSTOMERS_CODE "+
		" join callsheet S on S.customer_id = C.id "+
		" LEFT JOIN sbd_list L "+
		" on S.EAN_CODE = L.barcode "+
		" and trim(L.storetype) = trim(D.classid) "+
		" where L.descr is not null and C.route_number = ? "+
		" and  S.quantity_ordered > 0 "+
		" group by  C.CUSTOMERS_CODE,C.id,L.descr,D.classid ) A GROUP BY  CUSTOMERS_CODE,id,classid ) CUT "+
		" on trim(SBD.storetype) = trim(CUT.classid) ";
		Cursor cus_vo = database.rawQuery(sqltable,new String[] {String.valueOf(tx_sel_route_number)});
		if(cus_vo.getCount()>0) {
			cus_vo.moveToFirst();
			do{ 
			ContentValues IniValues = new ContentValues();
			IniValues.put("CUSTOMERS_CODE", cus_vo.getString(cus_vo.getColumnIndex("CUSTOMERS_CODE")));
			IniValues.put("SBD_point", cus_vo.getString(cus_vo.getColumnIndex("SBD_point")));		
			IniValues.put("SBD_Gap", cus_vo.getString(cus_vo.getColumnIndex("SBD_Gap")));		
			// Customers with no matching SBD item get no row here, and the list then shows blank
			// SBD fields for them.
			database.insert("customer_sbdgap_tmp", null, IniValues);			
			}while(cus_vo.moveToNext());
		}
	}
	/**
	 * Fills the daily summary layout: the working time span, visit count, effective calls, sales
	 * volume, orders with new products, golden (SBD SKU) lines and measure hits. It then shows the
	 * layout as a long toast.
	 */
	public void show_volume(){
		View popupView = getLayoutInflater().inflate(R.layout.xml_show_volume, (ViewGroup) findViewById(R.id.like_popup_layout));  
		// Rebuilds today's date string the same way as onCreate, from the same fixed day fields.
		if( mMonth <=9){s_order_date = "0"+mMonth+"/";}else{ s_order_date = mMonth+"/";}
		if( mDay <=9){s_order_date += "0"+mDay+"/"+mYear;}else{s_order_date += mDay+"/"+mYear;}		
		final TextView tx_visit_p = (TextView)popupView.findViewById(R.id.tx_visit_p);	
		final TextView tx_Eff_call_p = (TextView)popupView.findViewById(R.id.tx_Eff_call_p);
		final TextView tx_volume_p = (TextView)popupView.findViewById(R.id.tx_volume_p);
		final TextView tx_new_product_p = (TextView)popupView.findViewById(R.id.tx_new_product_p);	
		final TextView tx_golden_p = (TextView)popupView.findViewById(R.id.tx_golden_p);
		ListView lv_measure = (ListView)popupView.findViewById(R.id.lv_measure_p);								
		// show_calc_time
		final TextView tx_time_first = (TextView)popupView.findViewById(R.id.tx_time_first);	
		final TextView tx_time_last = (TextView)popupView.findViewById(R.id.tx_time_last);
		final TextView tx_time_all = (TextView)popupView.findViewById(R.id.tx_time_all);
		lv_measure.setAdapter(null);	
		
		String sql = "select * from daytime  ";
		String first_time,last_time;
		int  w,tot_time, tot_h, tot_m ;
		Cursor ii = database.rawQuery(sql,null);
		if(ii.getCount()>0) {
			ii.moveToFirst();
			tx_time_first.setText(ii.getString(ii.getColumnIndex("first_time")));
			first_time = ii.getString(ii.getColumnIndex("first_time"));
			tx_time_last.setText(ii.getString(ii.getColumnIndex("last_time")));					
			last_time = ii.getString(ii.getColumnIndex("last_time"));		
			// Times are read as HH:MM, with hours at characters 0-1 and minutes at 3-4. For
			// example, 08:15 to 17:40 gives 495 and 1060 minutes, so w = 565, shown as 9 hours and
			// 25 minutes.
			tot_time = ((Integer.parseInt(first_time.substring(0,2))*60)+Integer.parseInt(first_time.substring(3,5)));
			w = ((Integer.parseInt(last_time.substring(0,2))*60)+Integer.parseInt(last_time.substring(3,5)))-tot_time;
			tot_h = (w-(w % 60))/60;
			tot_m = w % 60;
			tx_time_all.setText(tot_h+" ชั่วโมง :"+tot_m+" นาที");
		} 					
		// req_visit
		sql = "select count(V.id) as count_visit from visit V left join order_header H on V.id = H.VISIT_ID "+
		" where substr(V.start_time,1,10) = '"+s_order_date+"' and V.stop_time <> '' ";
		sql+= " and ( H.cancelled = 'N' or H.cancelled is null ) ";
		Cursor count_visit = database.rawQuery(sql,null);
		if(count_visit != null) {
			if(count_visit.getCount() > 0) {
				count_visit.moveToFirst();
				tx_visit_p.setText(count_visit.getString(count_visit.getColumnIndex("count_visit")));	
			}else{
				tx_visit_p.setText("0");	
			}
		}else{
			tx_visit_p.setText("0");	
		} 
		count_visit.close();
		// call_eff
		String sql2 = "select count(CUSTOMER_ID) as e_call ,sum(TOTAL_AMOUNT) as volume from order_header where ORDER_DATE = '"+s_order_date+"'";
		sql2+= " and cancelled = 'N' group by CUSTOMER_ID";
		Cursor sum_call = database.rawQuery(sql2,null);
		if(sum_call != null) {
			if(sum_call.getCount() > 0) {
				sum_call.moveToFirst();
				int s_e_call = 0;
				double s_volume = 0;
				do {
					s_e_call+= sum_call.getInt(sum_call.getColumnIndex("e_call"));
					s_volume+= sum_call.getDouble(sum_call.getColumnIndex("volume"));
				}while(sum_call.moveToNext());
				tx_Eff_call_p.setText(s_e_call+"");
				tx_volume_p.setText(priceformat(s_volume));
				
			}else{
				tx_Eff_call_p.setText("0");
				tx_volume_p.setText("0");
			}
		}else{
			tx_Eff_call_p.setText("0");
			tx_volume_p.setText("0");
		} 
		sum_call.close(); 
		// new_product
		String sql3 = "select count(H.order_no) as count_new_p "+
		" from order_header H join order_line L on H.order_no = L.order_no "+
		" where H.ORDER_DATE = '"+s_order_date+"' and L.product_id  ";
		sql3 += "in (select product_id from new_product ) and H.cancelled = 'N' group by H.order_no ";
		Cursor count_new_p = database.rawQuery(sql3,null);
		if(count_new_p != null) {
			if(count_new_p.getCount() > 0) {
				// One row per order holding a new product, so the rows are the orders to count.
				tx_new_product_p.setText(count_new_p.getCount() + "");	
			}else{
				tx_new_product_p.setText("0");	
			}
		}else{
			tx_new_product_p.setText("0");	
		} 
		count_new_p.close(); 	
		// Golden
		String sql4 = "select count(L.product_id) as count_new_line "+
		" from order_header H join order_line L on H.order_no = L.order_no "+
		" where H.ORDER_DATE = '"+s_order_date+"' "+
		" and H.cancelled = 'N' "+
		" and PRODUCT_CODE in ( select product_code from sbd_sku ) ";
		Cursor count_golden = database.rawQuery(sql4,null);
		int ss = 0;
		if(count_golden != null) {
			if(count_golden.getCount() > 0) {
				count_golden.moveToFirst();
				ss = 0 + count_golden.getInt(count_golden.getColumnIndex("count_new_line"));
			}
		}
		count_golden.close();
		tx_golden_p.setText(ss+"");
		// The measure list is filled only when a visit started today. Otherwise it keeps the null
		// adapter set above.
		String sql5 = "select * from visit where substr(start_time,1,10) = '"+s_order_date+"' ";
		Cursor check_measure = database.rawQuery(sql5,null);
		if(check_measure != null) {
			if(check_measure.getCount() > 0) {
				MebmerList = SelectAllData_report();					
				SimpleAdapter ww = new SimpleAdapter (
				this, MebmerList, R.layout.show_daily_measure, new String[] {"value1","value2","value3"}, new int[] 
				{R.id.tv_cd,R.id.tv_measume_name,R.id.tv_measure_count});
					lv_measure.setAdapter(ww);	
			}
		}
		check_measure.close();
		// A toast with a custom view serves as the popup. It cannot be touched and hides itself
		// after the long duration.
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(popupView);
		toast.show();
	}
	/**
	 * Opens the location settings screen when the GPS provider is off. In both cases it only shows
	 * a toast and does not wait for a fix.
	 */
	public void GPS_check() {
		 LocationManager locationManager  = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (!isGPSEnabled) {
				startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
				Toast.makeText(getApplicationContext(), "GPS ยังไม่เปืดใช้งานกรุณาเปิด", Toast.LENGTH_SHORT).show();
			}else{			
				Toast.makeText(getApplicationContext(), "กำลังรับค่าพิกัด", Toast.LENGTH_SHORT).show();
			}	
	}
    /**
     * Returns one map per measure code and objective with its count of hits from today's visits.
     * Each map has value1 as the code, value2 as the objective and value3 as the count. Any
     * exception makes it return null.
     */
    public ArrayList<HashMap<String, String>> SelectAllData_report() {	
		try {
			ArrayList<HashMap<String, String>> map = new ArrayList<HashMap<String,String>>();
			String sql4 = "select M.code,M.objective,T.HIT_MISS,count(T.HIT_MISS) as count_hit  "+
			"from visit V join MEASURE_tran T on V.id = T.visit_code "+
			" join MEASURE M on T.measure_detail_id = M.detail_id ";
			if( mMonth <=9){s_order_date = "0"+mMonth+"/";}else{ s_order_date = mMonth+"/";}
			if( mDay <=9){s_order_date += "0"+mDay+"/"+mYear;}else{s_order_date += mDay+"/"+mYear;}	
			// CALL and PROD measures are left out, and so are visits tied to a cancelled order.
			sql4+= " where substr(V.start_time,1,10) = '"+s_order_date+"' and M.code not in ('CALL','PROD')" ;
			sql4+= " and V.id not in ( select VISIT_ID from order_header where cancelled = 'Y') "; 
			// HAVING keeps only the 'Y' group, so count_hit is the number of hits. Rows follow
			// M.id order.
			sql4+= " group by M.code,M.objective,T.HIT_MISS HAVING T.HIT_MISS = 'Y' order by M.id  ";
			Cursor count_measure = database.rawQuery(sql4,null);
			if(count_measure.getCount()>0) {
				count_measure.moveToFirst();
				do {	
					HashMap<String, String> map_detail = new HashMap<String, String>(); 
					map_detail.put("value1", count_measure.getString(count_measure.getColumnIndex("code")));	 
					map_detail.put("value2",count_measure.getString(count_measure.getColumnIndex("objective")) );
					map_detail.put("value3", count_measure.getString(count_measure.getColumnIndex("count_hit")));
					map.add(map_detail);
				}while (count_measure.moveToNext());
			}
			count_measure.close();
			return map;
		} catch (Exception e) {
            return null;
        }
	} 
}
