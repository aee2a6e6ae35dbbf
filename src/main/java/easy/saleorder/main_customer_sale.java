/*
 * Lists the sales routes with per-route target, sales volume, visit and SBD scores, and lets the
 * user open a route for selling, save the device's GPS position for a route, or scan a customer
 * code to jump straight to that customer's sale page. onCreate opens the writable database,
 * rebuilds the route_point table with show_route_point, and then calls refresh_listview, which
 * fills the header totals and binds rows that SelectAllData builds from a multi-table join. Taps
 * and long presses read the row maps held in MebmerList. GPS fixes arrive in MyLocationListener,
 * which writes the shared lat and lon fields that the save handlers read. Returning from the route
 * screen (request 23) recomputes scores and rows, and request 0 carries the scanner's result.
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
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class main_customer_sale extends Activity {

	private myDBClass				dbHelper ;
	private SQLiteDatabase 			database ;
	
	/**
	 * Row maps in the same order as the adapter's rows, so a list position indexes the matching
	 * map. Values are display strings keyed by column name, plus the derived keys gps_chk, lat
	 * ("R" or "G"), point and date_chk. Reassigned on every refresh_listview.
	 */
	ArrayList<HashMap<String, String>> MebmerList;
	
	private TextView	 			tx_month_target1	,tx_set_target1	,tx_sale_volume1;
	private TextView				tx_route_cus_sku_target1 	,tx_route_cus_sku_volume1; 
	 
	Double set_month_target = 0.0 ;

    private LocationManager 		mlocManager   ;
    LocationListener 				mlocListener ;
    /**
     * Boxed Doubles, so null means no fix has arrived yet. They are set only by MyLocationListener
     * and keep the last fix after that.
     */
    Double lat ;Double lon ;

    /**
     * Read once when the activity instance is created, so the date stays fixed while the screen
     * stays open.
     */
    final Calendar 			calendar = Calendar.getInstance();
    int mYear = calendar.get(Calendar.YEAR);
    /**
     * Calendar.MONTH is zero-based, so March is 2 and becomes 3 here.
     */
    int mMonth = calendar.get(Calendar.MONTH) + 1;
    int mDay = calendar.get(Calendar.DAY_OF_MONTH);
	SimpleDateFormat current_date = new SimpleDateFormat("dd/MM/yyyy") ; 

	String return_qr_code, return_qr_format ;
	/**
	 * Set by the list handlers and read later inside dialog callbacks, so they hold the values of
	 * the last row touched.
	 */
	String sel_route_number,sel_f_route,sel_route_description ,s_current_date  ;
	
	/**
	 * Filled by SelectAllData just before it builds its route query.
	 */
	String chk_admin ;
	
	private ListView 						route_listview_sale ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        dbHelper 			= 	new  myDBClass(this) ;	 	
        database 			=  	dbHelper.getWritableDatabase(); 
	    
        setContentView(R.layout.main_route_for_sale);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mlocManager 		= (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mlocListener 		= new MyLocationListener();

        route_listview_sale = (ListView) findViewById(R.id.route_listview_sale); 
        
        tx_month_target1 	= 	(TextView) findViewById(R.id.tx_month_target1);
        tx_set_target1 		= 	(TextView) findViewById(R.id.tx_set_target1);
        tx_sale_volume1 	= 	(TextView) findViewById(R.id.tx_sale_volume1);
        tx_route_cus_sku_target1 	= 	(TextView) findViewById(R.id.tx_route_cus_sku_target1);
        tx_route_cus_sku_volume1 	= 	(TextView) findViewById(R.id.tx_route_cus_sku_volume1);
         
        // Builds today's date as dd/MM/yyyy with zero padding. For example, day 5 of month 3 gives
        // "05/03/" followed by the year. Both the tap handler and SelectAllData compare date_trip
        // text to this string with equals, so the two formats must match exactly.
        if(mDay <= 9)
        {
            s_current_date = "0"+mDay+"/";
        }
        else
        {
            s_current_date = mDay+"/";
        }
        if(mMonth <= 9)
        {
             s_current_date += "0"+mMonth+"/"+mYear;
        }
        else
        {
            s_current_date += mMonth+"/"+mYear;
        }

        Button btnScanner 		= (Button) findViewById(R.id.btn_qr_scan);
   
        // show_route_point must run first because the route query left-joins route_point for the
        // VS01, VS02 and SBD columns.
        show_route_point();
        refresh_listview();

        // Built once and shown only by a long press on a row that already has a GPS point. It is
        // final so the anonymous listeners can reach it.
        final AlertDialog.Builder adb_d = new AlertDialog.Builder(this);
        adb_d.setTitle("ต้องการใช้พิกัดใหม่แทนของเก่า?");
        adb_d.setMessage("เลือก ใช่ เพื่อยืนยัน");
        
        adb_d.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
        	    // Close dialog
        	}
        });
        adb_d.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        	    GPS_check() ;
        		// Updates start here too, so a route that already has a point gets one. lat is
        		// non-null only once a fix has arrived since updates were started.
        		mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,0,0, mlocListener);
        		if(lat == null)
        			Toast.makeText(getApplicationContext(), "กำลังรับค่าพิกัด  กรุณากดบันทึกใหม่ภายหลัง", Toast.LENGTH_SHORT).show();
        		else
                {
                    // Overwrites every route_gps row for the selected route, and then adds a new
                    // row to route_gps_tmp on each save. route_gps keeps the latest point, while
                    // route_gps_tmp collects one row per save.
                    String whereClause = "route_number = '"+sel_route_number+"'";
                    ContentValues values = new ContentValues();
                    // gpsformat stores coordinates as text rounded to at most five decimals.
                    values.put("lat", gpsformat(lat));
                    values.put("long", gpsformat(lon));
                    database.update("route_gps", values, whereClause, null); //อัพเดตของเก่า

                    ContentValues values1 = new ContentValues();
                    values1.put("route_number", sel_route_number);
                    values1.put("lat", gpsformat(lat));
                    values1.put("long", gpsformat(lon));
                    database.insert("route_gps_tmp", null, values1);

                    Toast.makeText(getApplicationContext(), "บันทึกพิกัด แฟ้มขายเรียบร้อยแล้ว", Toast.LENGTH_SHORT).show();
                    // Rebuilds the rows so the route's GPS icon and flag reflect the save.
                    refresh_listview();
                }
        	}
        });
        
    //-------------------- อ่านค่าพิกัดที่กดเลือก-------------------------------------
    route_listview_sale.setOnItemLongClickListener(new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView <?>arg0, View arg1,int arg2, long arg3) {
                        // arg2 is the row position, which indexes MebmerList because the adapter
                        // was built from that same list.
                        sel_route_number = MebmerList.get(arg2).get("route_number").toString();

                        // "R" marks a row whose route_gps join found no lat. The first save
                        // inserts rows. Any other flag leads to the overwrite dialog instead.
                        if(MebmerList.get(arg2).get("lat").toString().equals("R"))
                        {
                             GPS_check() ;
                             // Location updates start here and on the overwrite dialog. The first
                             // long press usually finds lat still null, and the position is saved
                             // on a later press once MyLocationListener has received a fix.
                             mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER,0,0, mlocListener);
                             if(lat == null)
                                 Toast.makeText(getApplicationContext(), "กำลังรับค่าพิกัด กรุณากดบันทึกใหม่ภายหลัง", Toast.LENGTH_SHORT).show();
                             else
                             {
                                ContentValues values = new ContentValues();
                                values.put("route_number", sel_route_number);
                                values.put("lat", gpsformat(lat));
                                values.put("long", gpsformat(lon));
                                // The same ContentValues go into both tables, so route_gps and
                                // route_gps_tmp get identical columns for the first point.
                                database.insert("route_gps", null, values);

                                database.insert("route_gps_tmp", null, values);


                                Toast.makeText(getApplicationContext(), "บันทึกพิกัด แฟ้มขายเรียบร้อยแล้ว", Toast.LENGTH_SHORT).show();
                                refresh_listview();

                             }
                        }
                        else
                        {
                            adb_d.show();
                        }
             // Returning true consumes the long press, so the short-click handler does not also
             // open the route.
             return true;
             }
        });
        
        
         
    //-------------------- กดเลือก route-------------------------------------
    route_listview_sale.setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView <?>arg0, View arg1,int arg2, long arg3) {

                        sel_route_number = MebmerList.get(arg2).get("route_number").toString();
                        // Read without toString because it can be null. It comes from the
                        // fix_route left join, and a null value makes the tap do nothing.
                        sel_f_route = MebmerList.get(arg2).get("f_route");
                        sel_route_description = MebmerList.get(arg2).get("description").toString();

                        if(sel_f_route != null)
                        {
                            // A trip dated today opens the route directly. Any other date,
                            // including the empty string that ifnull gives when there is no trip,
                            // first shows a confirmation dialog.
                            if(MebmerList.get(arg2).get("date_trip").toString().equals(s_current_date))
                            {

                                Intent intent = new Intent(getApplicationContext(), display_customer_sale.class);
                                intent.putExtra("sel_route_number",sel_route_number);
                                intent.putExtra("sel_f_route",sel_f_route);
                                intent.putExtra("sel_route_description",sel_route_description);
                                // Request code 23 makes onActivityResult recompute route scores
                                // and rows when the sale screen closes.
                                startActivityForResult(intent, 23);
                            }
                            else
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(main_customer_sale.this);
                                builder.setTitle("แน่ใจหรือไม่?");
                                builder.setMessage("  กำลังขายแฟ้มข้ามวันที่ ร้านค้าที่ขายจะไม่ได้แต้ม RHR ");
                                // Choosing this button just dismisses the dialog, so no screen
                                // opens.
                                builder.setNegativeButton("ออก", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.setPositiveButton("ขายต่อ", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Intent intent = new Intent(getApplicationContext(), display_customer_sale.class);

                                        intent.putExtra("sel_route_number",sel_route_number);
                                        intent.putExtra("sel_f_route",sel_f_route);
                                        intent.putExtra("sel_route_description",sel_route_description);
                                        startActivityForResult(intent, 23);
                                    }
                                });
                                builder.show();
                            }

                        }
             }
        });

        btnScanner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {


					// Sends the ZXing barcode scanner's SCAN action, limited to the listed
					// formats. The scanned text returns to onActivityResult under request code 0.
					Intent intent = new Intent("com.google.zxing.client.android.SCAN");
					intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
					startActivityForResult(intent, 0);

				}
				});
	    }
	  
	    /**
	     * Closes this screen. The View parameter gives it the signature that a layout onClick
	     * handler requires.
	     */
	    public void evn_click(View v)
	    {
	    	finish();
	    }

	    @Override
	    protected void onDestroy() {
	    	// Stops GPS updates before the activity goes away. Without this, the inner listener,
	    	// which references this activity, would keep receiving fixes.
	    	mlocManager.removeUpdates(mlocListener);
	    	super.onDestroy();
	    }
	
	    /**
	     * First sets chk_admin from sale_order_setup, then builds one map per joined route row. An
	     * exception anywhere in the query or in any row makes the method return null instead of a
	     * list.
	     */
	    public ArrayList<HashMap<String, String>> SelectAllData() { 
		   String sql = "SELECT * FROM sale_order_setup where admin_mode = 'N' " ;
		   Cursor c = database.rawQuery(sql, null);
	       
		   // Any sale_order_setup row with admin_mode 'N' sets chk_admin to exclude route 99. The
		   // text is spliced after the fix_route join condition as the WHERE clause, so it must
		   // begin with a space and keep the SQL valid.
		   if (c != null && c.getCount() > 0)  
		     {  
		          chk_admin = " where R.route_number <> 99 " ;
		     }
		   else
		   {
	  		 chk_admin = " " ;	
		   }
	   
	    try { 
			    ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
			    // Subquery A sums customer_result per route and f_route, and num_cus_route counts
			    // the joined customers. route_point supplies scores, route_gps supplies lat, and
			    // fix_route must match on both route_number and f_route. A route whose customers
			    // span two f_route values therefore yields two rows. SQLite sorts NULL date_trip
			    // values first, so routes without a trip lead the list.
			    String SQL =  "SELECT R.route_number,R.description,A.target,A.volume,A.sku_target,A.sku_volume,A.num_cus_route "
	    				 +" ,ifnull(F.date_trip,'') as date_trip,G.lat,F.f_route " 				 
	    				 +" ,ifnull(P.VS01,0) as VS01 ,ifnull(P.VS02,0) as VS02 ,ifnull(P.sbd_acc,0) as sbd_acc ,ifnull(P.target,0) as sbd_target "			  
				        
					     +" FROM route R "
					     +" left join (select C.route_number ,C.f_route , sum(CR.target) as target , sum(CR.volume) as volume "
				 		 +" 		,sum(CR.sku_target)  as sku_target , sum(CR.sku_volume) as sku_volume , count(CR.CUSTOMERS_CODE)  as num_cus_route "
					     +" 		from customer C join customer_result CR on C.CUSTOMERS_CODE = CR.CUSTOMERS_CODE "
				   		 +" 		group by C.route_number,C.f_route ) A on A.route_number =  R.route_number "
				         +" left join route_point P on P.route_number = R.route_number " 
				         +" left join route_gps G on R.route_number = G.route_number "
				         +" left join fix_route F on F.route_number = R.route_number "
				         +" and F.f_route = A.f_route "+chk_admin
				     	 +" order by F.date_trip ";
				   		 

			  Cursor cursor =   database.rawQuery(SQL,null);
			   // With no rows, the method shows a message and calls finish. It still closes the
			   // cursor and returns the empty list, which the caller binds.
			   if (cursor.getCount() > 0)  
			     { 
			   	  cursor.moveToFirst();	
			     do {
			    	   
					   HashMap<String, String> map = new HashMap<String, String>(); 
					  	
					  	Double sbd_acc = cursor.getDouble(cursor.getColumnIndex("sbd_acc")) ;
					  	Double sbd_target = cursor.getDouble(cursor.getColumnIndex("sbd_target")) ;
					    // Computed before the zero check further down. Double division by zero
					    // yields NaN or Infinity rather than throwing, and that text is discarded
					    // when either value is zero. For example, sbd_acc 3 and sbd_target 12 give
					    // 25.0, then "25%", and the point text "25% (3/12)".
					    String sbd_point = main_customer_sale.priceformat((sbd_acc /sbd_target) * 100 )  + "%" ;
	
					 try {
					   // The ifnull defaults make these parse as 0 when route_point has no row. A
					   // value that is not integer text makes parseInt throw, and the method
					   // returns null.
					   int VS01int=Integer.parseInt(cursor.getString(cursor.getColumnIndex("VS01"))); 
				       int VS02int=Integer.parseInt(cursor.getString(cursor.getColumnIndex("VS02")));
				       int sbd_accint=Integer.parseInt(cursor.getString(cursor.getColumnIndex("sbd_acc")));
						   
				       map.put("route_number",cursor.getString(cursor.getColumnIndex("route_number")));
					   map.put("description",cursor.getString(cursor.getColumnIndex("description")));
					   map.put("num_cus_route",cursor.getString(cursor.getColumnIndex("num_cus_route")));
					   // Money-like values keep up to two decimals through priceformat, while SKU
					   // counts go through numberformat, which drops all decimals.
					   map.put("target", main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("target"))));	
					   map.put("volume", main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("volume"))));	
						   
					   map.put("sku_target", main_customer_sale.numberformat(cursor.getDouble(cursor.getColumnIndex("sku_target"))));	
					   map.put("sku_volume", main_customer_sale.numberformat(cursor.getDouble(cursor.getColumnIndex("sku_volume"))));	
					   map.put("volume", main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("volume"))));	
						   
					   map.put("date_trip",cursor.getString(cursor.getColumnIndex("date_trip")));
					   map.put("VS01",String.valueOf(VS01int));					   
					   map.put("VS02",String.valueOf(VS02int));
					   map.put("sbd_acc",String.valueOf(sbd_accint));
					   map.put("f_route",cursor.getString(cursor.getColumnIndex("f_route")));
					   
					       // No route_gps row means no point has been saved yet. gps_chk holds a
					       // drawable resource id as text, which SimpleAdapter binds to the
					       // ImageView. The lat flag is what the long-press handler tests.
					       if (cursor.getString(cursor.getColumnIndex("lat")) == null)
							{
								map.put("gps_chk",Integer.toString(R.drawable.red_gps));
								map.put("lat","R");
					   		}
					        else
					        {
					            map.put("gps_chk",Integer.toString(R.drawable.green_gps));
					            map.put("lat","G");
					        }
						   
					       if (sbd_acc == 0 || sbd_target == 0)
					       {
					    	   map.put("point","");       
					       }
					       else
					       {
					    	   map.put("point",sbd_point + " ("+cursor.getString(cursor.getColumnIndex("sbd_acc"))+"/"+cursor.getString(cursor.getColumnIndex("sbd_target"))+")");    
					       }
					     
					       // The date icon has three cases: an empty date_trip (no trip) shows the
					       // warn icon, today's date shows true_chk, and any other date shows
					       // bg_black.
					       if (cursor.getString(cursor.getColumnIndex("date_trip")).equals(""))
							{
								map.put("date_chk",Integer.toString(R.drawable.warn));
							}
					       else
					       {
						   
						    	   if(cursor.getString(cursor.getColumnIndex("date_trip")).equals(s_current_date))
						    	   {
						    		   map.put("date_chk",Integer.toString(R.drawable.true_chk));
						    	   }
						    	   else
						    	   {
						    		   map.put("date_chk",Integer.toString(R.drawable.bg_black));   
						    	   }
  					       } 
					 } catch (Exception e) { return null ;}	   
					   MyArrList.add(map);
				} while (cursor.moveToNext());
			     
				}else
				{
					  Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล แฟ้มขาย", Toast.LENGTH_SHORT).show();
					  finish() ;
				}
	
			   cursor.close();
	            	
			      return MyArrList ;
	         
			 } catch(Exception e) { return null ;}
    }
  
 
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		 // Both results rebuild the scores and rows. Sales made on the route screen change the
		 // customer_result and callsheet data that the scores come from.
		 if(requestCode==23)
		   {
			    show_route_point() ;
			    refresh_listview();
		   }
		    
			// Only a RESULT_OK scan carries SCAN_RESULT. The scanned text is used as a customer
			// code through a bound query parameter.
			if (requestCode == 0){

		        if (resultCode == RESULT_OK){
		        	 
		            return_qr_code = data.getStringExtra("SCAN_RESULT");
		            return_qr_format = data.getStringExtra("SCAN_RESULT_FORMAT");
		           
		        	String sql = "SELECT * FROM customer WHERE CUSTOMERS_CODE = ?" ;
		        	Cursor c = database.rawQuery(sql, new String[] { String.valueOf(return_qr_code) });
		  
		        	if (c != null) {
		        		if (c.getCount() > 0) { 
		             	  
		             	   
		             	   c.moveToFirst();
		             	   
							// Opens the sale page for the scanned customer with its name, id and
							// route. type_id and sel_order_no are given the fixed values shown.
							Intent menuIntent = new Intent(getApplicationContext(),main_sale_page.class);
						    
		             	    menuIntent.putExtra("sel_custid",return_qr_code);
				        	menuIntent.putExtra("sel_custid_name",c.getString(c.getColumnIndex("name")));
				        	menuIntent.putExtra("sel_id",c.getString(c.getColumnIndex("id")));
				        	menuIntent.putExtra("type_id","0");
				        	menuIntent.putExtra("sel_order_no","");
				        	// The left joins keep the customer row even without a discount or simh
				        	// match, and ifnull turns a missing tradedisc into 0 and a missing
				        	// classid or custid into an empty string. The customer row already
				        	// exists, so moveToFirst finds a row. Only the first row is read if
				        	// the joins produce several.
				        	Cursor k = database.rawQuery("SELECT ifnull(C.tradedisc,0) as tradedisc, ifnull(K.classid,'') as classid, ifnull(SM.custid,'') as custid FROM customer C left join customer_disc K on K.CUSTOMERS_CODE = C.CUSTOMERS_CODE left join simh SM on SM.custid = C.CUSTOMERS_CODE WHERE C.CUSTOMERS_CODE = ?", new String[] { return_qr_code });
				        	k.moveToFirst();
				        	menuIntent.putExtra("cust_disc",priceformat(k.getDouble(k.getColumnIndex("tradedisc"))));
				        	menuIntent.putExtra("classid",k.getString(k.getColumnIndex("classid")));
				        	menuIntent.putExtra("custid",k.getString(k.getColumnIndex("custid")));
				        	menuIntent.putExtra("sel_route_number",c.getString(c.getColumnIndex("route_number")));
				        	
						    startActivity(menuIntent);
		        		 
		        		 } else
			     	     {	   
			     		      Toast.makeText(getApplicationContext(), "ไม่เจอรหัสลูกค้า "+return_qr_code+"ในแฟ้มขาย  ", Toast.LENGTH_SHORT).show();
			  		
			     	     }
		        		} 
		        }
		        
		        else if (resultCode == RESULT_CANCELED){
		        	 // RESULT_CANCELED also arrives when the user backs out of the scanner without
		        	 // scanning.
		        	 Toast.makeText(getApplicationContext(), "ไม่สามารถ Scan ได้ ", Toast.LENGTH_SHORT).show();
		        }
		    }
			
	 } 
	
	 /**
	  * Fills the header with the first app_setup row's month target and with sums over all
	  * customer_result rows. It then rebuilds MebmerList and attaches a new adapter, so every call
	  * reflects the current tables.
	  */
	 public void refresh_listview()
	 {
		 String sql =" SELECT * from app_setup " ;
	     Cursor cursor = database.rawQuery(sql, null);
         if (cursor.getCount() > 0) {
         cursor.moveToFirst();
         tx_month_target1.setText(main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("month_target"))));	
         }
        
         sql = " SELECT sum(target) as set_target , sum(volume) as sale_volume  , sum(sku_target) as sku_target , sum(sku_volume) as sku_volume  from customer_result "
        		+" ";
         cursor = database.rawQuery(sql, null);
         if (cursor.getCount() > 0) {
         cursor.moveToFirst();
         
         tx_set_target1.setText(main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("set_target"))));	
         tx_sale_volume1.setText(main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("sale_volume"))));
         
         tx_route_cus_sku_target1.setText(main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("sku_target"))));
         tx_route_cus_sku_volume1.setText(main_customer_sale.priceformat(cursor.getDouble(cursor.getColumnIndex("sku_volume"))));
     
         }

         // MebmerList must be replaced before the adapter is built. The click handlers index this
         // field, so the two have to describe the same rows.
         MebmerList = SelectAllData() ;         
		// Adapter
	         
		 SimpleAdapter adapterroute_number = new SimpleAdapter( this, MebmerList, R.layout.detail_route_customer_sale , 
		 new String[] {"route_number","gps_chk","description"
	             ,"target"
	             ,"volume"
	             ,"VS01"
	             ,"VS02"
	   			 ,"sbd_acc" 
	   			 ,"point" 
	   			 ,"num_cus_route" 
	   			 ,"date_trip" 
	   			 ,"date_chk"
	              }, new int[]
						{R.id.tx_route_no_sale,R.id.imv_show_gps,R.id.tx_route_description_sale
						   ,R.id.tx_show_route_sale_target
						   ,R.id.tx_show_route_sale_volume
						   ,R.id.tx_vs01_volumn
						   ,R.id.tx_vs02_volumn
						   ,R.id.tx_show_sbd_acc_volume
						   ,R.id.tx_show_sbd_point
						   ,R.id.tx_number_in_route_sale
						   ,R.id.tx_date_trip
						   ,R.id.imv_show_true_date
						} );
		  	 
	   	 // Assign adapter Object to ListView
	   	 route_listview_sale.setAdapter(adapterroute_number);
		
	   	 
	 }
	 
	 /**
	  * Recomputes every route's scores from scratch. It deletes the table first and then inserts
	  * one row per route returned by the scoring query.
	  */
	 public void show_route_point()
	 {

		 // A null where clause deletes every row, so repeated calls do not pile up duplicate route
		 // rows.
		 database.delete("route_point",null,null);

		    // The inner UNION yields up to four rows per route, tagged VS01, VS02, sbd_acc and
		    // target. For VS01 and VS02, each customer adds 1 with one chk_priority row for that
		    // code and 2 with more. sbd_acc counts distinct customer and SBD item pairs ordered
		    // with a positive quantity, where the item's store type matches the customer's class.
		    String sql = "" ;		

        // Per-route VS01 / VS02 / SBD scores, rebuilt into route_point
        sql = " select  K.route_number "+
                " ,ifnull(sum(K.VS01),0) as VS01 "+
                " ,ifnull(sum(K.VS02),0) as VS02 "+
                " ,ifnull(sum(K.sbd_acc),0) as sbd_acc "+
                " ,ifnull(sum(K.target),0) as target "+
                " from "+
                " ( "+
                " select P.route_number,Case When P.CODE = 'VS01' Then P.cnt End  As VS01 "+
                " ,Case When P.CODE = 'VS02' Then P.cnt End  As VS02 "+
                " ,Case When P.CODE = 'sbd_acc' Then P.cnt End  As sbd_acc "+
                " , Case When P.CODE = 'target' Then P.cnt End  As target "+
                " from  "+
                " ( "+
                " select C.route_number,'VS01' as CODE,sum(P.chk_date) as cnt from customer_cal C "+
                " join ( select CUSTOMERS_CODE,code, CASE count(chk_date) WHEN 1 THEN 1 "+
                " ELSE 2 END as chk_date from chk_priority where CODE = 'VS01' group by CUSTOMERS_CODE,code ) P on C.CUSTOMERS_CODE = P.CUSTOMERS_CODE "+
                " where P.CODE = 'VS01' group by C.route_number "+
                " UNION  select C.route_number,'VS02' as CODE,sum(P.chk_date) as cnt from customer_cal C "+
                " join ( select CUSTOMERS_CODE,code, CASE count(chk_date) WHEN 1 THEN 1 "+
                " ELSE 2 END as chk_date from chk_priority where CODE = 'VS02' group by CUSTOMERS_CODE,code ) P on C.CUSTOMERS_CODE = P.CUSTOMERS_CODE "+
                " where P.CODE = 'VS02' group by C.route_number "+
                " UNION  select route_number,'sbd_acc' as code,count(descr) as score from  "+
                " ( "+
                " select C.route_number,C.CUSTOMERS_CODE,C.id,L.descr,D.classid from  customer_cal C "+
                " join customer_disc D on C.CUSTOMERS_CODE = D.CUSTOMERS_CODE "+
                " join callsheet S on S.customer_id = C.id  "+
                " LEFT JOIN sbd_list L on S.EAN_CODE = L.barcode and trim(L.storetype) = trim(D.classid) "+
                " where L.descr is not null and  S.quantity_ordered > 0 "+
                " group by  C.CUSTOMERS_CODE,C.id,L.descr,D.classid "+
                " ) A "+
                " GROUP BY  route_number "+
                " UNION select route_number,'target' as code,sum(sbd_target) as score  "+
                " from    "+
                " ( select A.route_number,A.class_cnt*B.sbd_target as sbd_target from  "+
                " ( select route_number,classid,count(classid) as class_cnt from "+
                " ( select C.route_number,D.classid from  "+
                " customer_cal C  "+
                " join customer_disc D on C.CUSTOMERS_CODE = D.CUSTOMERS_CODE)  "+
                " group by route_number,classid ) A  "+
                " join   "+
                " ( select storetype,count(descr) as sbd_target from  "+
                " ( select storetype,descr from sbd_list group by storetype,descr ) group by storetype) B   "+
                " on A.classid = B.storetype )   "+
                " group by route_number "+
                " ) P group by P.route_number,P.CODE "+
                " ) K group by K.route_number  " ;
			 
		     // For target, the query multiplies each class's customer count by that store type's
		     // number of distinct SBD items. For example, 4 customers in a class that has 5 items
		     // give 20. The CASE columns pivot the tagged rows, and the outer sum with ifnull
		     // gives one row per route, with 0 for any missing code.
		     Cursor c =   database.rawQuery(sql,null);
		     
			    // When no route has any score, route_point stays empty and the route query's
			    // ifnull defaults show zeros.
			    if (c.getCount() > 0) {
			    	c.moveToFirst();
			    	do {
						    		
			            ContentValues values = new ContentValues();
			            values.put("route_number", c.getString(c.getColumnIndex("route_number")));
			            values.put("VS01", c.getString(c.getColumnIndex("VS01")));
			            values.put("VS02", c.getString(c.getColumnIndex("VS02")));
			            values.put("sbd_acc", c.getString(c.getColumnIndex("sbd_acc")));
			            values.put("target", c.getString(c.getColumnIndex("target")));
					    database.insert("route_point", null, values);
					} while (c.moveToNext());
				}	   	
				  

	 }
	 
    /**
     * Adds group commas and keeps at most two decimals, without trailing zeros. For example,
     * 1234567.5 gives "1,234,567.5" and 25.0 gives "25".
     */
    public static String priceformat(Double v){
    	DecimalFormat df = new DecimalFormat("###,###,###.##");
     	return df.format(v);
     	 }
   
    /**
     * Drops all decimals using DecimalFormat's default half-even rounding, so 12.5 gives "12" and
     * 13.5 gives "14".
     */
    public static String numberformat(Double v){
	 	DecimalFormat s_format_f = new DecimalFormat("###,###,###");
	  	return s_format_f.format(v);
	  	 }
    
    /**
     * Keeps at most five decimals, so 13.7563309 becomes "13.75633".
     */
    public static String gpsformat(Double v){
   	 	DecimalFormat s_format_g = new DecimalFormat("##.#####");
   	  	return s_format_g.format(v);
   	  	 }
    
	/**
	 * When the GPS provider is off, this opens the location settings screen and shows a toast. It
	 * does not wait for the user, so the caller goes on to request updates right away.
	 */
	public void GPS_check()
	{
		 LocationManager mlocManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		 
		 if(!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		 {
			 startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			 Toast.makeText(getApplicationContext(), "GPS ยังไม่เปืดใช้งานกรุณาเปิด", Toast.LENGTH_SHORT).show();
		 }
		 
	} 
	/**
	 * Feeds fixes into the activity's lat and lon fields. Only onLocationChanged has a body; the
	 * provider and status callbacks do nothing.
	 */
	public class MyLocationListener implements LocationListener 
    {
             @Override
             public void onLocationChanged(Location loc)
             {
                  // Updates requested from the main thread are delivered on that thread's looper,
                  // so these writes and the handlers' reads run on the same thread.
                  lat = loc.getLatitude() ;
                  lon = loc.getLongitude() ;
             }

             @Override
             public void onProviderDisabled(String provider)
             {
             }


             @Override
             public void onProviderEnabled(String provider)
             {
             }


             @Override
             public void onStatusChanged(String provider, int status, Bundle extras)
             {

             }

      }/* End of Class MyLocationListener */ 
 
}
