/*
 * Builds a ten-row report menu and opens a report screen for each tapped row. onCreate first reads
 * the seller type from the first row of synch_setup. It then fills a ListView through a
 * SimpleAdapter from two parallel arrays of menu numbers and descriptions. Rows 0 and 1 open their
 * own screens. Rows 2 to 5 share one screen and pass the tapped description plus a report_id from
 * "0" to "3". Rows 6 to 9 open print screens only when the seller type is "1"; otherwise they show
 * a short toast.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class report_page extends Activity{
		
		/**
		 * Opened writable in onCreate and used here only for the synch_setup read.
		 */
		private SQLiteDatabase database;
		private myDBClass dbHelper;
		ListView lw_report;
		/**
		 * Stays null when synch_setup has no rows or its type column is null; in both cases the
		 * print rows 6 to 9 refuse to open.
		 */
		String seller_type;

		
		
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.main_report);
			
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			dbHelper = new myDBClass(this);
			database = dbHelper.getWritableDatabase();
			
			
			// get seller_type at synch_setup 
			Cursor c;
					// Only the first row is read, so any later rows in synch_setup do not affect
					// the menu.
					c = database.rawQuery("SELECT * FROM synch_setup", null );
					if ( c != null ) {                            

				    	    if  (c.moveToFirst()) {               
							
				    	    seller_type = c.getString(c.getColumnIndex("type")); 
				    	    

				    	    }		    	    			
							
					} 
			
			
			// Both arrays are indexed by the same j, and the loop bound of 10 must match their
			// lengths: a longer array leaves extra entries out of the list, and a shorter one
			// makes the loop throw an index error.
			String[] menu_main = {"01","02","03","04","05","06","07","08","09","10"};			
			String[] descr = {	"รายงานประจำวัน",
								"รายงานประจำเดือน",
								"ยอดขายแยกตามแฟ้มขาย",
								"ยอดขายแยกตามวันที่ขาย",
								"ยอดร้านซื้อแยกตามวันที่ขาย",
								"บรรทัดทองคำ",
								"พิมพ์ ใบเช็คสต๊อก IRA",
								"พิมพ์ ใบรายงานสินค้าคงเหลือ",
								"พิมพ์ ใบสรุปสินค้าขายประจำวัน",
								"พิมพ์ ใบรายงานการเก็บเงิน"
								};
			
			 
			    /** Creating a list to store objects of Hashmap class  */
	
			   List<HashMap<String,String>> listMapItem = new ArrayList<HashMap<String,String>>();	  

			   /** Creating a map to set tx_menu_main , tx_menu_descr  */
			   HashMap<String,String> map  ;
			   
			   /** Filling the list with the menu numbers and descriptions  */
			   
				   for (int j= 0; j< 10; j++)
				   {	    			   
					   // A fresh map is needed for each row because the list keeps references;
					   // reusing one map would make all ten rows show the last entry.
					   map = new HashMap<String,String >();
					   map.put("tx_menu_main",menu_main[j]); 
					   map.put("tx_menu_descr", descr[j]);
	
					   listMapItem.add(map); 

			   			  
				   }
			    
			    
			    // The from keys and to view ids are paired by position: tx_menu_main fills
			    // tx_report_id and tx_menu_descr fills tx_report_name in detail_list_report.
			    String[] from = {"tx_menu_main", "tx_menu_descr"}; 
			    
			    int[] to = {R.id.tx_report_id,R.id.tx_report_name};  
			    
			    SimpleAdapter adapter =
			 		   new SimpleAdapter(getBaseContext(),listMapItem,R.layout.detail_list_report,from,to); 
			    
			    lw_report = (ListView) findViewById(R.id.lw_report);	    
			    
			    lw_report.setAdapter(adapter);  
			    
			    // The position equals the index into listMapItem because the adapter keeps the
			    // list order, so reordering the arrays changes which screen each row opens.
			    lw_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			           public void onItemClick(AdapterView<?> adapter, View view, int position,long arg) {
			        	   
			        	 if (position == 0) {   
			        	  Intent intent = new Intent(getApplicationContext(), sub_report_daily.class);	
			        	  startActivity(intent);
			        	  
			        	 } else if (position==1) {
			        	
			        		Intent intent = new Intent(getApplicationContext(), sub_report_monthly.class);	
				        	 startActivity(intent);
			        	  
				        									// ยอดขายแยกตาม แฟ้มขาย
			        	 } else if (position==2) {
				        		
					        	  Intent intent = new Intent(getApplicationContext(), sub_report_page1.class);	
					        	  // The title sent is the description at the same index, and
					        	  // report_id is the position minus 2; for example, tapping row 3
					        	  // sends descr[3] with report_id "1".
					        	  intent.putExtra("report_name", listMapItem.get(position).get("tx_menu_descr").toString() );
					        	  intent.putExtra("report_id", "0");
					        	  startActivity(intent); 
					        	  
			        	 } else if (position==3) {					// ยอดขายแยกตาม วันที่ขาย
					        		
						        	  Intent intent = new Intent(getApplicationContext(), sub_report_page1.class);	
						        	  intent.putExtra("report_name", listMapItem.get(position).get("tx_menu_descr").toString() );
						        	  intent.putExtra("report_id", "1");
						        	  startActivity(intent);	
						        	  
			        	 } else if (position==4) {				// ยอดร้านซื้อ แยกตามวันที่ขาย
					        		
						        	  Intent intent = new Intent(getApplicationContext(), sub_report_page1.class);	
						        	  intent.putExtra("report_name", listMapItem.get(position).get("tx_menu_descr").toString() );
						        	  intent.putExtra("report_id", "2");
						        	  startActivity(intent);		
			        	 } else if (position==5) {
					        		
						        	  Intent intent = new Intent(getApplicationContext(), sub_report_page1.class);	
						        	  intent.putExtra("report_name", listMapItem.get(position).get("tx_menu_descr").toString() );
						        	  intent.putExtra("report_id", "3");
						        	  startActivity(intent);		
						        	  
			        	 } else if (position==6) 
					        	{
				        			   // Calling equals on the literal keeps a null seller_type
				        			   // from throwing; null simply takes the toast branch.
				        			   if ("1".equals(seller_type)){		
				        				   Intent intent = new Intent(getApplicationContext(), mainprint_ira.class);	
								        	  startActivity(intent);	
										
				            	   } else {
					            		// The same refusal toast is repeated for rows 7, 8 and 9
					            		// under the same seller type test.
					            		Toast.makeText( getApplicationContext(),
						    	                         " ใช้ได้เฉพาะ Van Ready Stock ",
						    	                         Toast.LENGTH_SHORT).show(); 
					               }		        					        			        	  
			        	  }	  else if (position==7) 
			        		{
		        			   if ("1".equals(seller_type)){		
		        				   Intent intent = new Intent(getApplicationContext(), mainprint_stock.class);	
						        	  startActivity(intent);	
								
		            	   } else {
			            		Toast.makeText( getApplicationContext(),
				    	                         " ใช้ได้เฉพาะ Van Ready Stock ",
				    	                         Toast.LENGTH_SHORT).show(); 
			               }		        					        			        	  
			        	  }	   else if (position==8) 
				        		{
			        			   if ("1".equals(seller_type)){		
			        				   Intent intent = new Intent(getApplicationContext(), mainprint_sale_sum.class);	
							        	  startActivity(intent);	
									
			            	   } else {
				            		Toast.makeText( getApplicationContext(),
						    	                         " ใช้ได้เฉพาะ Van Ready Stock ",
						    	                         Toast.LENGTH_SHORT).show(); 
				               }		        					        			        	  
				        	  }	   else if (position==9) 
					        	{					      				
				        			   if ("1".equals(seller_type)){		
				        				   Intent intent = new Intent(getApplicationContext(), mainprint_receipt.class);	
								        	  startActivity(intent);					
												
					            	   } else {
						            		Toast.makeText( getApplicationContext(),
								    	                         " ใช้ได้เฉพาะ Van Ready Stock ",
								    	                         Toast.LENGTH_SHORT).show(); 
						               }						       					        			        	  
					        	  }	  
			      
			           }
			        });	  
				
	        }
	    

}
