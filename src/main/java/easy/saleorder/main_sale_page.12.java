package easy.saleorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class main_sale_page extends Activity {

    private String mCurrentPhotoPath;
    private SQLiteDatabase database;

    private String img_store_file_name;

    private TextView
          tx_sdb_gap ;

	String s_order_date ;
	String tx_customer_class ;

    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        // Assumes the uri resolves to at least one row that has a DATA column.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * createTempFile puts random digits between the prefix and ".jpg", so names do not collide.
     * The folder must already exist, or it throws IOException. The path and name are kept in
     * fields for later steps.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String pic_dir;
        pic_dir = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images/";
        File storageDir = new File(pic_dir);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        img_store_file_name = image.getName() ;

        return image;
     }
    
    
    /**
     * Scales the photo to a fixed size without keeping its aspect ratio and stamps the name, time
     * and code on it. It then writes a JPEG and deletes the source file. If the source cannot be
     * decoded, decodeFile returns null and the size check throws.
     */
    public static void ResizeImages(String sPath,String desPath,String pro_name,String pro_code) throws IOException
    {

            Bitmap b = BitmapFactory.decodeFile(sPath);

            Date date = new Date();
            // hh is a 12-hour clock and the pattern has no AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            String fomat_date = dateFormat.format(date);

            // landscape by default, portrait when the source is not wider than high
            int dw = 350,dh=210;
            // A square source also takes the portrait size.
            if(b.getWidth() <= b.getHeight()){
                dw = 210;dh=350 ;
            }
        Bitmap out = Bitmap.createScaledBitmap(b, dw, dh, false);

        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(out, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(16);
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);


        // Three red 16px lines, 25px apart, start at x 20.
        canvas.drawText(pro_name, 20, 25, paint); // Text ตำแหน่ง
        canvas.drawText(fomat_date, 20, 50, paint);
        canvas.drawText(pro_code, 20, 75, paint);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting.
        out.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        File f = new File(desPath);
        f.createNewFile();   
        //write the bytes in file
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();

        // The source is deleted only after the new file is written. A failed write throws before
        // this point, so the original is kept.
        File file_del = new File(sPath);
        file_del.delete();
    } 

	 public void cd_auto_check() {
		 //measure CD

		 ContentValues values = new ContentValues();
		 // All CD and IGP measures are reset to N first, so any code not returned by the query
		 // below stays a miss. Running the query first would leave stale Y values.
		 values.put("HIT_MISS", "N");
		 database.update("MEASURE", values, " code like 'CD%' or  code like 'IGP%'   ", null);

			 // Marks the CD codes whose order quantity reaches the minimum. Quantity is in base
			 // units: CS*denominator + PC*mul_uom, so 2 cases of 12 plus 3 pieces of 1 give 27.
			 // When brand <= 1, only the total is checked. When brand > 1, the total must also
			 // reach salemin and the code needs at least brand distinct BRANDS groups.
			 String query=    " select C.cd_code from order_sheet O join cd_products C on O.EAN_CODE = C.product_barcode"
					 		+ " join cd_salemin M on C.cd_code = M.cd_code and C.classid = M.classid"
					           + " where substr(C.classid,4,6) = ? and M.brand <= 1"
					           + " group by C.cd_code having sum((O.CS*O.denominator)+(O.PC*C.mul_uom)) >= avg(M.salemin)"
					           + " union"
					           + " select cd_code from"
					           + "     ( select C.cd_code,O.BRANDS,sum((O.CS*O.denominator)+(O.PC*C.mul_uom)) as qty"
					           + "     , M.brand  , M.salemin" 
					           + "     from order_sheet O join cd_products C on O.EAN_CODE = C.product_barcode" 
					           + "     join cd_salemin M on C.cd_code = M.cd_code and C.classid = M.classid" 
					           + "     where substr(C.classid,4,6) = ? and M.brand > 1"
					           + " group by C.cd_code,O.BRANDS"
					           + "     having sum((O.CS*O.denominator)+(O.PC*C.mul_uom)) ) A group by cd_code"
					           + "     having sum(qty) >= avg(salemin) and count(BRANDS) >= avg(brand) ";

							// Both placeholders take the same class, compared with characters 4 to
							// 9 of classid.
							Cursor record = database.rawQuery(query, new String[] {
									String.valueOf(tx_customer_class), String.valueOf(tx_customer_class) });

							if ((record != null) && (record.getCount()>0)) {
								record.moveToFirst() ;
	                             	 do {
	                             		
	                             		 String str = "code = ?";
	                             		 ContentValues values1 = new ContentValues();
		                                 values1.put("HIT_MISS", "Y");
		                                 database.update("MEASURE", values1, str,
		                                		 new String[] { String.valueOf(record.getString(record.getColumnIndex("cd_code"))) });
		                                 
	                              	} while (record.moveToNext());
							}
	 }
	 
	 public void gs_auto_check() {
		// measure GS
		String value = tx_sdb_gap.getText().toString();
		 
		 // GS is a hit only when the gap text is exactly "0". update_tx_sbdgap must run first, or
		 // this reads an old count.
		 if (value.equals("0")){
			 ContentValues values = new ContentValues();
			 values.put("HIT_MISS", "Y");
			 database.update("MEASURE", values, "code = 'GS' ", null);
		 }else {
			 ContentValues values = new ContentValues();
			 values.put("HIT_MISS", "N");
			 database.update("MEASURE", values, "code = 'GS' ", null);			 
		 }
		 
	 }

     String warn_gps_en;
     public void GPS_check() {
         LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
         // Opens the location settings with request code 71. warn_gps_en is set to Y here but is
         // never reset here.
         if ( !alm.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
             Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
             startActivityForResult(myIntent, 71);
             Toast.makeText(getApplicationContext(), "GPS \u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e40\u0e1b\u0e37\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e1b\u0e34\u0e14", Toast.LENGTH_SHORT).show();
             warn_gps_en = "Y";
         }
     }

     String audit_gps_en;
     /**
      * Refreshes audit_gps_en on every call from the current GPS state.
      */
     public void GPS_audit() {
         LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
         if ( !alm.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
             audit_gps_en="N";
         }else {
             audit_gps_en="Y";
         }
     }
	 
	 public void update_tx_sbdgap() {
		 
		 String sql ;
		 // Counts the SBD barcodes that never appear in this customer's callsheet and are not
		 // ordered with a positive quantity in order_sheet.
		 sql = "select count(A.EAN_CODE) as sbd_gap from (" +
				 " select P.EAN_CODE,max(P.description) as description" +
				 " from sbd_sku S join product P on S.product_id = P.id" +
				 " group by P.EAN_CODE " +
				 " ) A left join ("+
				 " select EAN_CODE from callsheet" +
				 " where customer_id = ?"+
				 " group by EAN_CODE ) C on C.EAN_CODE = A.EAN_CODE"+
				 " where C.EAN_CODE is null" +
				 " and A.EAN_CODE not in ( select EAN_CODE from order_sheet" +
				 " where  sbd_sku = 'Y' and (CS+PC+call_order1+call_order2+call_order3+call_order4) > 0 group by EAN_CODE )  ";

		   // A count query always returns exactly one row, so the gap text is always replaced.
		   Cursor record2 = database.rawQuery(sql, new String[] { String.valueOf(tx_sel_id) } );
		   if ((record2 != null) && (record2.getCount()>0)) {
			   record2.moveToFirst() ;
			   tx_sdb_gap.setText(record2.getString(record2.getColumnIndex("sbd_gap")));
		   }     
			 
		 }

private String tx_sel_id ;

	 public void show_volume(){

         LayoutInflater inflater = getLayoutInflater();
         View popupView_zem = inflater.inflate(R.layout.xml_show_volume,
				 (ViewGroup)findViewById(R.id.like_popup_layout));
         String s_date ;

         // Builds the visit date as MM/dd/yyyy with zero padding, so month 3 and day 7 give
         // "03/07/" plus the year. It must match the first 10 characters of start_time and
         // ORDER_DATE exactly.
         if (mMonth<=9){// month 
         	s_date= "0"+mMonth+"/" ;
         }else  {
        	 s_date= mMonth+"/" ;
         }

         if (mDay<=9){// day
          	s_date= s_date+"0"+ mDay+"/"+mYear  ;
          }else  {
          	s_date= s_date+ mDay+"/"+mYear ;
          }         
         
         TextView tx_visit_p = (TextView) popupView_zem.findViewById(R.id.tx_visit_p);
         TextView tx_Eff_call_p = (TextView) popupView_zem.findViewById(R.id.tx_Eff_call_p);
         TextView tx_volume_p = (TextView) popupView_zem.findViewById(R.id.tx_volume_p);
         TextView tx_new_product_p = (TextView) popupView_zem.findViewById(R.id.tx_new_product_p);
         TextView tx_golden_p = (TextView) popupView_zem.findViewById(R.id.tx_golden_p);
         
         TextView tx_time_first = (TextView) popupView_zem.findViewById(R.id.tx_time_first);
         TextView tx_time_last = (TextView) popupView_zem.findViewById(R.id.tx_time_last);
         TextView tx_time_all = (TextView) popupView_zem.findViewById(R.id.tx_time_all);
         
         ListView lv_measure = ( ListView )popupView_zem.findViewById(R.id.lv_measure_p);
    

        String sql ;
		// start_time is compared as text, so it must use the same layout as s_order_date.
		sql = "select * from visit where start_time >= ? and stop_time <> '' ";
        Cursor record_visit = database.rawQuery(sql, new String[] { String.valueOf(s_order_date) } );
        // With more than one finished visit since s_order_date, only the last time moves forward.
        // Otherwise this is the first visit, so first and last time are both set to the start time
        // and a new history row is added.
        if (record_visit.getCount()>1){
            Cursor cal_time = database.rawQuery("select * from daytime  " , null );
        	if (cal_time.getCount()>0) { 
         	  cal_time.moveToFirst();
         	  tx_time_first.setText(cal_time.getString(cal_time.getColumnIndex("first_time")));
         	  // getend_time_only holds the stored first time. If daytime has no row, it keeps its
         	  // earlier value, and the parse below needs that value to be non-null.
         	  getend_time_only = cal_time.getString(cal_time.getColumnIndex("first_time"));
             }

             tx_time_last.setText(getstart_time_only);
             ContentValues value_time = new ContentValues();
             value_time.put("last_time", getstart_time_only);
             database.update("daytime", value_time, null, null);
             //daytime_history
             database.update("daytime_history", value_time, "RHR_DATE = ?", new String[] { String.valueOf(s_order_date) });

             //cal time
             int time_start_f = (Integer.parseInt(getend_time_only.substring(0, 2))*60) + Integer.parseInt(getend_time_only.substring(3, 5));
             int time_stop = (Integer.parseInt(getstart_time_only.substring(0, 2))*60) + Integer.parseInt(getstart_time_only.substring(3, 5));

             int minuts_des;
             int hrs_des ;

             minuts_des = (time_stop - time_start_f) % 60;
             hrs_des = (int) ((time_stop - time_start_f - minuts_des) / 60);


             tx_time_all.setText(""+hrs_des+" ชั่วโมง :"+minuts_des+" นาที");

        }else{
            tx_time_last.setText(getend_time_only);
            tx_time_first.setText(getend_time_only);

            ContentValues value_time = new ContentValues();
            value_time.put("first_time", getend_time_only);
            value_time.put("last_time", getend_time_only);
            database.update("daytime", value_time, null, null);

            ContentValues value1 = new ContentValues();
            value1.put("first_time", getend_time_only);
            value1.put("RHR_DATE", s_order_date);
            value1.put("last_time", getend_time_only);
            database.insert("daytime_history", null, value1);
        }
        record_visit.close();
        // Clears the old list first, so a day with no visits shows an empty list.
        lv_measure.setAdapter(null);
         
         // The left join keeps visits that have no order, so a visit without a sale still counts.
         // Only visits whose order is cancelled drop out.
         sql = "select count(V.id) as count_visit from"+
        		 " visit V left join order_header H on V.id = H.VISIT_ID "+
    			 " where substr(V.start_time,1,10) = '"+s_date+"' and V.stop_time <> '' " ;

         sql = sql + " and ( H.cancelled = 'N' or H.cancelled is null ) " ;

         Cursor record = database.rawQuery(sql, null );
       
     	 //เยี่ยมลูกค้า check ถ้าเยี่ยมไม่ขาย !!
			    if ((record != null) && (record.getCount()>0)) {
							    record.moveToFirst() ;
				    tx_visit_p.setText(record.getString(record.getColumnIndex("count_visit")));
			       } else {
				    tx_visit_p.setText("0");
			   }
			   record.close();

         // Rows are grouped per customer, so e_call is that customer's order count. The loop adds
         // the groups up into the day's total orders and volume.
         sql =    "select count(CUSTOMER_ID) as e_call ,sum(TOTAL_AMOUNT) as volume"+
        		  " from order_header where ORDER_DATE = '"+s_date+"'" ;

         sql = sql + " and cancelled = 'N' group by CUSTOMER_ID"  ;

         Cursor record_call = database.rawQuery(sql, null );
         if ((record_call != null) && (record_call.getCount()>0)) {
			  record_call.moveToFirst() ;
			  int count_e_call = 0;
			  double volume = 0.00;
			  
          do {
        	  count_e_call = count_e_call + record_call.getInt(record_call.getColumnIndex("e_call"));
        	  volume = volume + record_call.getDouble(record_call.getColumnIndex("volume"));
           } while (record_call.moveToNext());
          tx_Eff_call_p.setText(""+count_e_call);
          tx_volume_p.setText(priceformat(volume));
          
         } else {
  			tx_Eff_call_p.setText("0");
  			tx_volume_p.setText("0");
         }    
         record_call.close(); 

         //new product :

		 sql =    "select count(H.order_no) as count_new_p " + 
                  " from order_header H join order_line L on H.order_no = L.order_no "+
                  " where H.ORDER_DATE = '"+s_date+"' and L.product_id  ";

         sql = sql + " in (select product_id from new_product )" +
                 " and H.cancelled = 'N'" +
        		 " group by H.order_no " ;

         Cursor record_new_p = database.rawQuery(sql, null );
         if ((record_new_p != null) && (record_new_p.getCount()>0)) {
		    
        	 record_new_p.moveToFirst() ;
              tx_new_product_p.setText(record_new_p.getString(record_new_p.getColumnIndex("count_new_p")));
           			
	     } else {
		    tx_new_product_p.setText("0");
	   }
	   record_new_p.close();
           
         //golden product
	   sql =    "select count(L.product_id) as count_new_line " + 
	                " from order_header H join order_line L on H.order_no = L.order_no "+
	                " where H.ORDER_DATE = '"+s_date+"' ";

         sql = sql + " and H.cancelled = 'N' " ;

	   int count_line =0;
         Cursor record_line = database.rawQuery(sql, null );
         if ((record_line != null) && (record_line.getCount()>0)) {
			    record_line.moveToFirst() ;
			    count_line = count_line + record_line.getInt(record_line.getColumnIndex("count_new_line"));
	     }

	   record_line.close();
	  
	    
	   tx_golden_p.setText(""+count_line);

        //**********Mesure**************
         sql = "select * from visit where substr(start_time,1,10) = '"+s_date+"' " ;

         record_visit = database.rawQuery(sql, null );
         if ((record_visit != null) && (record_visit.getCount()>0)) {
	         MebmerList = SelectAllData_report();
	         
	         lv_measure.setAdapter(new SimpleAdapter(this, MebmerList,R.layout.show_daily_measure,
	      	   new String[] { "value1", "value2","value3" }, new int[] { R.id.tv_cd,R.id.tv_measume_name ,R.id.tv_measure_count }));
         }
         record_visit.close();
         
          
		 // The popup is shown as a toast view, so it closes by itself and takes no touch input.
		 Toast toast = new Toast(getApplicationContext());  
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_LONG);  
		 toast.setView(popupView_zem);  
		 toast.show();
	  } 
   	
     ArrayList<HashMap<String, String>> MebmerList;

    int mYear;
    int mMonth;
    int mDay;
    private long gpstime ;
    String CVR_gpstime ;

    private  String getend_time_only ;
    private  String getstart_time_only ;

    private  double lat_fst ;
    private  double long_fst ;
    private  double lat ;
    private  double lon ;


    public ArrayList<HashMap<String, String>> SelectAllData_report() {
    	   try {
             ArrayList<HashMap<String, String>> buildData = new ArrayList<HashMap<String, String>>();

			 String s_date ;
	         
	         if (mMonth<=9){// month 
				   	s_date= "0"+mMonth+"/" ;
				    }else  {
				   	s_date= mMonth+"/" ;
				 }
			
				 if (mDay<=9){// day
		    	   s_date= s_date+"0"+ mDay+"/"+mYear  ;
				}else  {
				  	s_date= s_date+ mDay+"/"+mYear ;
	          }
				 
				 
	     // Counts Y hits per measure for the day, leaving out CALL and PROD. Any visit with a
	     // cancelled order is also left out.
	     String sql = 
	    	   "select M.code,M.objective,T.HIT_MISS,count(T.HIT_MISS) as count_hit from visit V join MEASURE_tran T on V.id = T.visit_code "+
	           " join MEASURE M on T.measure_detail_id = M.detail_id " +
	    	   " where substr(V.start_time,1,10) = '"+s_date+"' and M.code not in ('CALL','PROD')";
    
	       //*************เช็คการขาย
	          sql = sql + " and V.id not in ( select VISIT_ID from order_header where cancelled = 'Y') " ;
			  
			  sql = sql + " group by M.code,M.objective,T.HIT_MISS HAVING T.HIT_MISS = 'Y' order by M.id  "  ;             	

			 Cursor record = database.rawQuery(sql, null );
			 if (record.getCount()>0)
					  {
				      record.moveToFirst() ; 
					   do{
						   HashMap<String, String> map = new HashMap<String, String>();
						   map.put("value1", record.getString(record.getColumnIndex("code")));
						   map.put("value2", record.getString(record.getColumnIndex("objective")));
						   map.put("value3",  record.getString(record.getColumnIndex("count_hit")));  
						   
						   buildData.add(map);
				     }	while (record.moveToNext());
					   
				  }
				 record.close();
      
             	return buildData;
    	    }catch (Exception e) {
				return null ;
			}
    }


	 public boolean isInternetAvailable() {

		   try {
		         // Returns true only if the name resolves. Any lookup failure returns false.
		         InetAddress ipAddr = InetAddress.getByName("google.com");
		     if (ipAddr.equals("")) {
		        return false;
		     } else {
		          return true;
		           }
		  } catch (Exception e) {
		      return false;
		}
		}


        public void promo_chk_new(int promo){
        }


public class MyLocationListener implements LocationListener {
        

        @Override
        public void onLocationChanged(Location loc) {
        	lat =loc.getLatitude();
        	lon  =loc.getLongitude();
        	
            // if is first time
        	 if (lat_fst == 0) {
        		 lat_fst =loc.getLatitude();
        		 long_fst  =loc.getLongitude();  
            	}
        	 
             gpstime = loc.getTime();
             
             // loc.getTime() is in milliseconds since the epoch and is formatted in the device's
             // time zone.
             Date date = new Date(gpstime); 
		         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		         CVR_gpstime= sdf.format(date);
            // The distance is recalculated on every new fix.
            cal_distance();
           
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
		         
       }

}
