/*
 * Runs the screen where a van seller keys a stock request, product by product, as case (CS) and
 * piece (PC) counts stored in the req_inventory table. onCreate shows the route dialog, zeroes
 * every CS and PC, copies warehouse stock into STK, fills the filter and brand spinners and shows
 * summary values. Tapping a row opens a keypad dialog; its submit writes CS or PC, update_vol
 * recomputes the requested value and stock percentage, and the list is rebuilt through fill_sel.
 * Every list comes from SelectAllData, chosen by a type code. Save copies keyed rows into
 * tmp_req_inventory and closes; the disble_* flags stop spinner listeners from rebuilding the list
 * when the code itself moves a spinner.
 */
package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class main_req_inventory extends Activity{
	
	/**
	 * Held so the anonymous listeners can build Dialogs, since inside them this is the listener
	 * and not the Activity.
	 */
	final Context context = this;

	private TextView tx_cust_display ,tx_show_his_sku ,tx_req_value  ,tx_suggest_value ,tx_forc_value ;
	private TextView tx_stock_value,tx_per_stock,tx_bill_value,tx_order_date,tx_uom,tx_target_sale,tx_plusone;
	private TextView tx_product_name,tx_vol_by_line,tx_price,tx_target_sale_r,tx_sku_count,tx_volume_sum;
	private TextView tx_pv4,tv_gps_status;
	private TextView txv_s_string;

	private SQLiteDatabase database;
	private myDBClass dbHelper;

	private ListView req_inventory_listview_r; 
	
	/**
	 * Rows behind the product list; the item click reads code, denominator, STK, CS, PC and
	 * Qty_suggest from it by position, so it must be the same list the current adapter was built
	 * from.
	 */
	ArrayList<HashMap<String, String>> MebmerList;
	ArrayList<HashMap<String, String>> Member_measure;
	
	int next_order_no;
	String s_order_date ,seller_type;
	String title_req;

	SimpleAdapter sAdap;
	String warn_gps_en = "N";
	String audit_gps_en = "";
	private String tx_sel_id ,get_user_id;
	String payterm_id;
	/**
	 * Read only by onActivityResult; unless it equals "Y", the scanned barcode is searched exactly
	 * as returned.
	 */
	String chk_bar_add13 = "N";
	private String tx_old_order_no;
	private String get_user_code;
	private String fill_brand,gen_visit_no;
	/**
	 * While 1, the brand spinner listener skips its list rebuild; set just before the code calls
	 * spn_brand.setSelection, and reset to 0 by the listener itself.
	 */
	int disble_brand_filler = 0;
	/**
	 * disble_sku_filler is set to 1 by the brand listener; while it is 1, filter positions 1 to 3,
	 * the code and name searches and a scan result skip their rebuild, and each of them sets it
	 * back to 0.
	 */
	int disble_sku_filler = 0 ,plusone=0;
	private String tx_sel_cust,tx_sel_cust_name,tx_sel_type;
	String chk_show_qty;
	private String gen_order_no;
	/**
	 * While 1, choosing filter position 0 does not move the brand spinner; the brand listener sets
	 * it to 1 and other filter or search actions clear it.
	 */
	int disble_none_filler = 0;
	int update_key_order;
	/**
	 * Kind of list now shown (0 brand, 1 stock, 2 keyed, 3 suggest, 4 code, 5 name, 6 barcode);
	 * the keypad submits switch on it to rebuild the same list.
	 */
	int fill_sel = 0;
	String fill_search;
	String chk_btn_;
	int chk_gps = 0;
	int get_old_volume = 0;
	int get_old_sku = 0 ;
	int battery_level,in_cs,in_pc,total_sale,sku_count,sku_total,max_of_num_key,cut_inven;
	String select_sku_code ,select_product_code;
	Double volume_vat=0.00,volume_bf_vat,per_stock=0.00,set_target,vanlimit =0.00;
	Double volume_total_vat,line_amount;
	double vol_total = 0.00;
	double line_discount = 0.00;
	double vol_line = 0.00;
	final Calendar c = Calendar.getInstance();
	int mYear,mMonth,mDay;
	SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
	SimpleDateFormat orddate = new SimpleDateFormat("MMddyyyy");
	SimpleDateFormat record_time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
	private String getstart_time,getend_time;
	Spinner spn_brand,spn_fillter;
	String sql_cond_star = "";

	/**
	 * Reads the date when the Activity object is built; mMonth adds 1 because Calendar.MONTH
	 * counts from 0 for January.
	 */
	public main_req_inventory()
	{
	mYear = c.get(Calendar.YEAR);
	mMonth = c.get(Calendar.MONTH)+1;
	mDay = c.get(Calendar.DAY_OF_MONTH); 
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_req_inventory);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //fix portrait mode
		
		this.dbHelper = new myDBClass(this);
		// This writable handle serves every query and update in the class, so it must be set
		// before show_detail runs.
		this.database = dbHelper.getWritableDatabase();
		
		// Runs before the view lookups because it only needs the database and opens its own
		// dialog.
		show_detail();
		
		tx_cust_display = (TextView) findViewById(R.id.tx_cust_display);
		tx_product_name = (TextView) findViewById(R.id.tx_product_name_r);
		tx_vol_by_line = (TextView) findViewById(R.id.tx_vol_by_line);
		
		tx_pv4 = (TextView) findViewById(R.id.tx_pv4);
		
		tx_show_his_sku = (TextView) findViewById(R.id.tx_show_his_sku);
		
		tx_req_value = (TextView) findViewById(R.id.tx_req_value);
		tx_suggest_value = (TextView) findViewById(R.id.tx_suggest_value);
		tx_forc_value = (TextView) findViewById(R.id.tx_forc_value);
		
		tx_stock_value = (TextView) findViewById(R.id.tx_stock_value);
		tx_per_stock = (TextView) findViewById(R.id.tx_per_stock);
		tx_bill_value = (TextView) findViewById(R.id.tx_bill_value);
		
		tx_order_date = (TextView) findViewById(R.id.tx_order_date);
		
		tx_uom = (TextView) findViewById(R.id.tx_uom);
		tx_target_sale = (TextView) findViewById(R.id.tx_target_sale);
		
		tx_plusone = (TextView) findViewById(R.id.tx_plusone);
		tx_price = (TextView) findViewById(R.id.tx_price);
		tx_sku_count = (TextView) findViewById(R.id.tx_sku_count);
		tx_volume_sum = (TextView) findViewById(R.id.tx_volume_sum);
		
		spn_brand = (Spinner) findViewById(R.id.spn_brand_r);
		spn_fillter = (Spinner) findViewById(R.id.spn_fillter_r);
		
		// bill_value is optional: missing or empty shows "0.00", else it is parsed and shown with
		// grouping, e.g. "1500" becomes "1,500".
		if (getIntent().getStringExtra("bill_value") == null || getIntent().getStringExtra("bill_value").isEmpty())
		{
			tx_bill_value.setText("0.00");
		}
		else{
			tx_bill_value.setText(priceformat(Double.parseDouble(getIntent().getStringExtra("bill_value"))));
		}
		
		// Unlike bill_value, vanlimit has no fallback: the caller must pass a numeric string, or
		// parseDouble throws and onCreate stops here.
		vanlimit = Double.parseDouble(getIntent().getStringExtra("vanlimit"));
		
		// Builds s_order_date as MM/dd/yyyy with zero-padding; month 3 and day 5 give "03/05/"
		// followed by the four-digit year.
		if (mMonth <= 9)
		{
		s_order_date = "0" + mMonth + "/" ;
		}
		else
		{
		s_order_date = mMonth + "/"; 
		}
		if (mDay <= 9)
		{
		s_order_date = s_order_date + "0" + mDay + "/" + mYear;
		}
		else{
		s_order_date = s_order_date + mDay + "/" + mYear;
		} 
		
		// Longest number the keypad will build, so a keyed count has at most 5 digits (99999).
		max_of_num_key = 5;
			
		req_inventory_listview_r = (ListView) findViewById(R.id.listView_product_r);
				
		// Emptied on open so that after a save, tmp_req_inventory holds only rows from this
		// session.
		database.delete("tmp_req_inventory",null, null);
		
		//clear value
		ContentValues update_req_inven = new ContentValues();
		// Every product's CS and PC start at 0 on each open, so an earlier unsaved request is not
		// carried over; the requested value text is reset to match.
		update_req_inven.put("PC", "0");
		update_req_inven.put("CS", "0");
		database.update("req_inventory",update_req_inven, null, null);
		tx_req_value.setText("0.00");
        
		Cursor c1 = database.rawQuery("select * from inventory_site_w where qtyonhand > 0 "  ,null);
 		
		// Copies qtyonhand into STK for each product code with stock above 0; the where clause
		// matches req_inventory.code to product_code, so products not listed keep whatever STK
		// they had.
		if(c1.getCount() >  0 ) {

			c1.moveToFirst();
			do
			{
				String strCondition =  "code = '" + c1.getString(c1.getColumnIndex("product_code")) + "'" ;
				ContentValues updateStock = new ContentValues();
				updateStock.put("STK",c1.getInt(c1.getColumnIndex("qtyonhand")));
				database.update("req_inventory",updateStock, strCondition, null);
			
			} while (c1.moveToNext());
 
 
		}
		
		// The position in this list is the filter kind: 0 by brand, 1 stock on hand, 2 keyed
		// quantity, 3 suggest order. fill_sel records which list is shown so the keypad submit can
		// rebuild the same list; 4, 5 and 6 are the code, name and barcode search for fill_search.
		String[] val_fillter = new String[]{"-all-","มีสต๊อกคงเหลือ","เฉพาะคีย์เบิก","Suggest Order"} ;
		// Position in this array is what the listener below switches on.
		ArrayAdapter<String> adapter_typ_str = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item ,val_fillter);
		spn_fillter.setAdapter(adapter_typ_str);
		spn_fillter.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				int select_fillter = spn_fillter.getSelectedItemPosition();

				switch (select_fillter) 
				   {
				      // Position 0 hands over to the brand spinner: selecting brand position 1
				      // (first real brand after "-all-") makes the brand listener rebuild the
				      // list, unless disble_none_filler says the brand listener just ran.
				      case 0:
				    	  
				    	  disble_sku_filler = 0;
				    	  disble_brand_filler = 0;
				    	  if (disble_none_filler == 0){
				    	  spn_brand.setSelection(1);
				    	  }
				    	  disble_none_filler = 0;
				    	
				         break;
				      case 1:
				    	  
				    	  // disble_brand_filler is set first so that moving the brand spinner to
				    	  // "-all-" does not trigger a brand rebuild over the stock list built on
				    	  // the next line.
				    	  if (disble_sku_filler == 0 ){       	  
							  //disable filler brand					
					    	  disble_brand_filler = 1 ;
					    	  if (spn_brand.getSelectedItem().toString() == "-all-" )
					    	  {
					    		  spn_brand.setSelection(1);
					    	  }
					    	  spn_brand.setSelection(0);
					    	  display_fillter_listview_stock("");
				    	  }
				    	  
				    	  disble_sku_filler = 0;
				    	  disble_none_filler = 0;
				    	  fill_sel = 1;
				    	  
						  
				         break;
				      case 2:
				    	  // Same pattern as position 1, but lists only products with a keyed CS or
				    	  // PC.
				    	  if (disble_sku_filler == 0 ){       	  
								  //disable filler brand					
						    	  disble_brand_filler = 1 ;
						    	  if (spn_brand.getSelectedItem().toString() == "-all-" )
						    	  {
						    		  spn_brand.setSelection(1);
						    	  }
						    	  spn_brand.setSelection(0);
						    	  display_fillter_listview_ordered("");
					    	  }
					    	  
					    	  disble_sku_filler = 0;
					    	  disble_none_filler = 0;
					    	  fill_sel = 2;
				    	 
				         break;
				      case 3:
				    	  // Same pattern again, listing products whose forecast quantity exceeds
				    	  // stock on hand.
				    	  if (disble_sku_filler == 0 ){       	  
								  //disable filler brand					
						    	  disble_brand_filler = 1 ;
						    	  if (spn_brand.getSelectedItem().toString() == "-all-" )
						    	  {
						    		  spn_brand.setSelection(1);
						    	  }
						    	  spn_brand.setSelection(0);
						    	  display_fillter_listview_suggest("");
					    	  }
					    	  
					    	  disble_sku_filler = 0;
					    	  disble_none_filler = 0;
					    	  fill_sel = 3;
				    	  
				    	  break;

				   }// end case
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		    
		});
		
		// Two parallel lists with "-all-" at index 0 in both, so a spinner position maps straight
		// to a brand code by index.
		final ArrayList<String>brand_item = new ArrayList<String>();
	        final ArrayList<String>brand_code = new ArrayList<String>();
			//fillter brand
	        Cursor c01 = database.rawQuery("SELECT * FROM brand order by display_seq ",null);
	        
	        // Brands come in display_seq order; with no brand rows both lists stay empty and
	        // fill_brand keeps its earlier value.
	        if(c01.getCount() >  0 ) {
					brand_item.add("-all-");
					brand_code.add("-all-");
	        	    c01.moveToFirst();
					fill_brand = c01.getString(c01.getColumnIndex("code")) ;
			        do
			        {
			        	brand_item.add(c01.getString(c01.getColumnIndex("name")));
			        	brand_code.add(c01.getString(c01.getColumnIndex("code")));
			        	
			        }while (c01.moveToNext());
	        }

		ArrayAdapter<String> adapter_brand = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item ,brand_item);
		spn_brand.setAdapter(adapter_brand);
		
		spn_brand.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				int select_brand = spn_brand.getSelectedItemPosition();

				   // "-all-" at position 0 is turned into a match-all pattern by SelectAllData for
				   // type "0"; other positions pass the brand code.
				   fill_brand = brand_code.get(select_brand);
			       
			        // Only a selection the code did not make on purpose rebuilds the brand list
			        // and marks fill_sel 0, so keypad submits later rebuild this brand.
			        if (disble_brand_filler == 0)
			        {
			        	//fillter Display
				        display_fillter_listview(fill_brand);
				        
				        disble_sku_filler = 1;  //disable sku
				        disble_none_filler = 1;
				        fill_sel = 0;
				        }
					        	        
					        	        // Reset after every call so exactly one programmatic
					        	        // selection is skipped.
					        	        disble_brand_filler = 0;
		        
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		    
		});
		
		// Opens on the first real brand; the spinner calls the listener afterwards, which builds
		// the first list.
		spn_brand.setSelection(1);
		disble_sku_filler = 0;
		
		// Three totals over products present in all four joined tables (inner joins drop the
		// rest): stock value is qtyonhand times price, forecast value is Qty_off times price,
		// suggest value adds (qty_6 minus qtyonhand) times price only where positive; qty_6 10, on
		// hand 4, price 12.5 adds 75.
		Cursor c2 = database.rawQuery(" select sum(S.qtyonhand*R.piece_price) as stock_value ,  sum(V.Qty_off*P.piece_price)  as forc_value  , sum( CASE WHEN ( V.qty_6 - S.qtyonhand ) > 0 THEN ( V.qty_6 - S.qtyonhand ) * R.piece_price ELSE 0 END ) as suggest_value  from inventory_site S join product P on S.product_code = P.code join van_inven_ana V  on V.ProductBarcode =  P.EAN_CODE join req_inventory R on R.EAN_CODE = P.EAN_CODE ",null); 
 		if(c2.getCount() >  0 ) {
 			 c2.moveToFirst();
 			 
				tx_stock_value.setText(priceformat(c2.getDouble(c2.getColumnIndex("stock_value"))));
		
				tx_suggest_value.setText(priceformat(c2.getDouble(c2.getColumnIndex("suggest_value"))));
		
				tx_forc_value.setText(priceformat(c2.getDouble(c2.getColumnIndex("forc_value"))));
		
				// Stock percent = (stock value + requested value) * 100 / (bill value + forecast
				// value), parsed back from the formatted texts after removing grouping commas;
				// 4,000 and 1,000 over 3,000 and 7,000 give 50%. If both divisor values are 0, the
				// double division yields Infinity or NaN.
				per_stock = Double.parseDouble(tx_stock_value.getText().toString().replace(",", "")) + Double.parseDouble(tx_req_value.getText().toString().replace(",", "") ) ; 
				per_stock = per_stock * 100 ;
				per_stock = (per_stock / ( Double.parseDouble(tx_bill_value.getText().toString().replace(",", "")) + Double.parseDouble(tx_forc_value.getText().toString().replace(",", ""))));
				tx_per_stock.setText(priceformat(per_stock)+ "%" );
		
		
 		}

		req_inventory_listview_r.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> list_order_detail, View arg1,
					final int position, long arg3) {
        	
        		// One keypad dialog is built per tap; its buttons share the final locals below and
        		// the class fields select_sku_code and select_product_code.
        		final Dialog keyboard_detail = new Dialog(context);
        		keyboard_detail.setContentView(R.layout.keyboard_req_inventory);
        		keyboard_detail.setTitle("รหัส :" + MebmerList.get(position).get("code").toString());
        		
        		// Where clause for the tapped product, used by both submit buttons to update only
        		// that row.
        		select_sku_code = "code = '" + MebmerList.get(position).get("code").toString() + "'" ;
        		select_product_code = MebmerList.get(position).get("code").toString();

        		Button btn_submit_cs_r = (Button) keyboard_detail.findViewById(R.id.btn_submit_cs_r);
        		Button btn_submit_pc_r = (Button) keyboard_detail.findViewById(R.id.btn_submit_pc_r);
        		 
        		Button btn_num0_r = (Button) keyboard_detail.findViewById(R.id.btn_num0_r);
        		Button btn_num1_r = (Button) keyboard_detail.findViewById(R.id.btn_num1_r);
        		Button btn_num2_r = (Button) keyboard_detail.findViewById(R.id.btn_num2_r);
        		Button btn_num3_r = (Button) keyboard_detail.findViewById(R.id.btn_num3_r);
        
        		Button btn_num4_r = (Button) keyboard_detail.findViewById(R.id.btn_num4_r);
        		Button btn_num5_r = (Button) keyboard_detail.findViewById(R.id.btn_num5_r);
        		Button btn_num6_r = (Button) keyboard_detail.findViewById(R.id.btn_num6_r);
        		Button btn_num7_r = (Button) keyboard_detail.findViewById(R.id.btn_num7_r);
       
        		Button btn_num8_r = (Button) keyboard_detail.findViewById(R.id.btn_num8_r);
        		Button btn_num9_r = (Button) keyboard_detail.findViewById(R.id.btn_num9_r);
        		Button btn_clear_num_r = (Button) keyboard_detail.findViewById(R.id.btn_clear_num_r);
        		
        		final EditText txb_key_number_r =(EditText) keyboard_detail.findViewById(R.id.txb_key_number_r);
        		
        		final TextView tx_product_name_r = (TextView) keyboard_detail.findViewById(R.id.tx_product_name_r);
        		final TextView tx_uom_r = (TextView) keyboard_detail.findViewById(R.id.tx_uom_r);
        		final TextView tx_qtyonhand_r = (TextView) keyboard_detail.findViewById(R.id.tx_qtyonhand1_r);
        		
        		final TextView tx_sus_r = (TextView) keyboard_detail.findViewById(R.id.tx_qty_sus);
        		
        		final TextView tx_qty_descr_r = (TextView) keyboard_detail.findViewById(R.id.tx_qty_descr_r);
       
        		final TextView tx_qty_cs_r = (TextView) keyboard_detail.findViewById(R.id.tx_qty_cs_r);
        		final TextView tx_qty_pc_r = (TextView) keyboard_detail.findViewById(R.id.tx_qty_pc_r);
        		
        		// Pieces per case, used to turn a case count into pieces; a non-numeric
        		// denominator makes parseInt throw before the dialog opens.
        		final int edit_uom = Integer.parseInt(MebmerList.get(position).get("denominator").toString());
        		
        		
        		tx_product_name_r.setText("ชื่อ : " + MebmerList.get(position).get("description").toString());
        		tx_uom_r.setText("หน่วย/ลัง : " + MebmerList.get(position).get("denominator").toString());
        		tx_qtyonhand_r.setText(MebmerList.get(position).get("STK").toString());
        		
        		tx_qty_descr_r.setText("คงคลังล่าสุด :");
        		tx_qty_cs_r.setText(MebmerList.get(position).get("CS").toString());
        		tx_qty_pc_r.setText(MebmerList.get(position).get("PC").toString());
        		
        		// Shows the suggested amount SelectAllData worked out, i.e. forecast minus on
        		// hand, or 0.
        		tx_sus_r.setText(MebmerList.get(position).get("Qty_suggest").toString());
        		
        		keyboard_detail.show();
        		
        		//Submit no. of CS
        		btn_submit_cs_r.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
		
						// The keyed number becomes the CS count; in_cs and total_sale are in
						// pieces, e.g. 3 cases at 12 per case with 5 pieces on the row give 36 and
						// 41.
						update_key_order = new Integer(txb_key_number_r.getText().toString());
						in_pc = new Integer(tx_qty_pc_r.getText().toString());
						
						in_cs = update_key_order * edit_uom;
						
						total_sale = in_pc + in_cs ;

					ContentValues update_sku = new ContentValues();
 					update_sku.put("CS", update_key_order);
 					database.update("req_inventory",update_sku, select_sku_code, null);
					
					// The list is rebuilt with a new adapter, which would jump to the top, so the
					// first visible row is saved here and restored after the rebuild.
					int index1 = req_inventory_listview_r.getFirstVisiblePosition();
					// Recomputes the requested value from the table before the rebuild, so the new
					// list and the totals show the CS just written.
					update_vol();
					// Rebuilds whichever list was on screen; searches reuse fill_search so the
					// same search text is applied again.
					switch (fill_sel) 
					   {
					      case 0:
					    	 
					    	  //fillter Display
						      display_fillter_listview(fill_brand);
						         break;
					      case 1:
					    	  //fillter Display
						      display_fillter_listview_stock("");
					         break;
					      case 2:
					    	  //fillter Display
						      display_fillter_listview_ordered("");
					         break;
					      case 3:
						      display_fillter_listview_suggest("");
					         break;
					      case 4:
						      display_fillter_listview_code(fill_search);
					         break;
					      case 5:
						      display_fillter_listview_descr(fill_search);
					         break;
					      case 6:
						      display_fillter_listview_barcode(fill_search);
					         break;

					   }// end case
					                  
					req_inventory_listview_r.setSelection(index1);
					
					keyboard_detail.dismiss();
							}

        		});
        		
        		//Submit no. of PC
        		btn_submit_pc_r.setOnClickListener(new OnClickListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						// The keyed number becomes the PC count; the case count shown in the
						// dialog is kept and converted to pieces only for total_sale, e.g. 7
						// pieces plus 2 cases at 12 gives 31.
						update_key_order = new Integer(txb_key_number_r.getText().toString());
						
						
						in_pc = update_key_order;
						
						in_cs = new Integer(tx_qty_cs_r.getText().toString()) * edit_uom;
						
						total_sale = in_pc + in_cs;

						ContentValues update_pc = new ContentValues();
						update_key_order = new Integer(txb_key_number_r.getText().toString());
						
		 					update_pc.put("PC", update_key_order);
		 					database.update("req_inventory",update_pc, select_sku_code, null);
					
							
		 				int index1 = req_inventory_listview_r.getFirstVisiblePosition();
						update_vol();
						switch (fill_sel) 
						   {
						      case 0:
						    	  //fillter Display
							      display_fillter_listview(fill_brand);
							         break;
						      case 1:
						    	  //fillter Display
							      display_fillter_listview_stock("");
						        
						         break;
						      case 2:
						    	  //fillter Display
							      display_fillter_listview_ordered("");
						  		  
						         break;
						      case 3:
							      display_fillter_listview_suggest("");
						         break;
						      case 4:
							      display_fillter_listview_code(fill_search);
						         break;
						      case 5:
							      display_fillter_listview_descr(fill_search);
						         break;
						      case 6:
							      display_fillter_listview_barcode(fill_search);
						         break;

						   }// end case
						                  
						req_inventory_listview_r.setSelection(index1);
						
						keyboard_detail.dismiss();
						  }

        		});
        		
        		// Clear Key Value
        		btn_clear_num_r.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reset to "0" rather than empty so the digit keys can still parse the
						// field as an integer.
						txb_key_number_r.setText("0");
					}
        			
        		});
        		
        			
        		    //Key Button 0
					btn_num0_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Digit key rule, shared by all ten keys: a zero value is replaced by
							// the digit, so no leading zeros appear; otherwise the digit is
							// appended while the text is shorter than max_of_num_key. "12" plus 3
							// gives "123", "0" plus 7 gives "7", "12345" stays as is.
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "0");
								}
							}
							else
							{
							txb_key_number_r.setText("0");
							}
						
					        
						}
	        			
		        	});

					//Key Button 1
					btn_num1_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
									txb_key_number_r.setText(txb_key_number_r.getText() + "1");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("1");
				            }
					        
						}
	        			
		        	});

					 //Key Button 2
					btn_num2_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "2");
				            	}
				            }
							else
							{
								txb_key_number_r.setText("2");
				              }
					        
						}
	        			
		        	});
          
					//Key Button 3
					btn_num3_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "3");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("3");
				             }
					        
						}
	        			
		        	});

					//Key Button 4
					btn_num4_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{	
								txb_key_number_r.setText(txb_key_number_r.getText() + "4");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("4");
				              }
					        
						}
	        			
		        	});

					//Key Button 5
					btn_num5_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "5");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("5");
				              }
					        
						}
	        			
		        	});

					//Key Button 6
					btn_num6_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "6");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("6");
				             }
					        
						}
	        			
		        	});

					//Key Button 7
					btn_num7_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "7");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("7");
				             }
					        
						}
	        			
		        	});

					//Key Button 8
					btn_num8_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "8");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("8");
				              }
					        
						}
	        			
		        	});

					//Key Button 9
					btn_num9_r.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (new Integer(txb_key_number_r.getText().toString()) != 0 )
							{
								if (txb_key_number_r.getText().length() < max_of_num_key)
								{
								txb_key_number_r.setText(txb_key_number_r.getText() + "9");
								}
				            }
							else
							{
				            	txb_key_number_r.setText("9");
				              }
					        
						}
	        			
		        	});

					}
					
				
				}); //end display value
		
   }

	/**
	 * Dispatches on the id of the pressed button; each branch first asks for confirmation in an
	 * AlertDialog.
	 */
	public void evn_click(View view) {
		// Assign view when press button  
		switch (view.getId()) {
		// Exiting here finishes without writing tmp_req_inventory, which onCreate emptied, so the
		// keyed counts are left only in req_inventory.
		case R.id.btn_sale_exit_r:

			AlertDialog.Builder alertDialog_exit = new AlertDialog.Builder(this);
			alertDialog_exit.setTitle("ออกโดยไม่บันทึก?");
			alertDialog_exit.setMessage("กด ใช่ เพื่อออก");
			alertDialog_exit.setNegativeButton("ไม่", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				}
			});
			alertDialog_exit.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
                           finish();
				}
				});
				alertDialog_exit.show();

	            			
			break;
		case R.id.btn_saveorder_r:
			
			AlertDialog.Builder alertDialog_save = new AlertDialog.Builder(this);
			alertDialog_save.setTitle("");
			alertDialog_save.setMessage("กด ใช่ เพื่อบันทึก");
			alertDialog_save.setNegativeButton("ไม่", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
			});
			alertDialog_save.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
							
				public void onClick(DialogInterface dialog, int which) {
				// Save copies only products with CS+PC above 0; each column that comes back null
				// is stored as "" so the insert has all nine columns.
				String exec_tmp = "select id,BRANDS,code,description,short_description,denominator ,CS,PC,display_sequence from req_inventory  where  (CS+PC) > 0 ";
		        Cursor c1 = database.rawQuery(exec_tmp,null);
		       
		        if(c1.getCount() >  0 ) {
		        	c1.moveToFirst();
				do
				{
					ContentValues insert_tmp = new ContentValues();
								
					if (c1.getString(c1.getColumnIndex("id")) != null){
						insert_tmp.put("id", c1.getString(c1.getColumnIndex("id")));
					}
					else{
						insert_tmp.put("id", "");
					}
					
					if (c1.getString(c1.getColumnIndex("BRANDS")) != null){
						insert_tmp.put("BRANDS", c1.getString(c1.getColumnIndex("BRANDS")));
					}
					else{
						insert_tmp.put("BRANDS", "");
					}
					
					if (c1.getString(c1.getColumnIndex("code")) != null){
						insert_tmp.put("code", c1.getString(c1.getColumnIndex("code")));
					}
					else{
						insert_tmp.put("code", "");
					}
					
					if (c1.getString(c1.getColumnIndex("description")) != null){
						insert_tmp.put("description", c1.getString(c1.getColumnIndex("description")));
					}
					else{
						insert_tmp.put("description", "");
					}
					
					if (c1.getString(c1.getColumnIndex("short_description")) != null){
						insert_tmp.put("short_description", c1.getString(c1.getColumnIndex("short_description")));
					}
					else{
						insert_tmp.put("short_description", "");	
					}
					
					if (c1.getString(c1.getColumnIndex("denominator")) != null){
						insert_tmp.put("denominator", c1.getString(c1.getColumnIndex("denominator")));
					}
					else{
						insert_tmp.put("denominator", "");	
					}
					
					if (c1.getString(c1.getColumnIndex("CS")) != null){
						insert_tmp.put("CS", c1.getString(c1.getColumnIndex("CS")));	
					}
					else{
						insert_tmp.put("CS", "");	
					}
					
					if (c1.getString(c1.getColumnIndex("PC")) != null){
						insert_tmp.put("PC", c1.getString(c1.getColumnIndex("PC")));
					}
					else{
						insert_tmp.put("PC", "");			
					}
					
					if (c1.getString(c1.getColumnIndex("display_sequence")) != null){
						insert_tmp.put("display_sequence", c1.getString(c1.getColumnIndex("display_sequence")));
					}
					else{
						insert_tmp.put("display_sequence", "");
					}
					
					database.insert("tmp_req_inventory",null, insert_tmp);
					
					}while (c1.moveToNext());
					 

		        }
				
		        // Finishes after the copy whether or not any row was keyed; with none,
		        // tmp_req_inventory stays empty.
		        finish();
				
				}
				});
				alertDialog_save.show();
				
		break;
		
		
		case R.id.btn_clear_r:
			AlertDialog.Builder alertDialog_clear = new AlertDialog.Builder(this);
			alertDialog_clear.setTitle("ล้างข้อมูลการเบิกเดิม");
			alertDialog_clear.setMessage("กด ใช่ เพื่อล้างข้อมูล");
			alertDialog_clear.setNegativeButton("ไม่", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
			});
			alertDialog_clear.setPositiveButton("ใช่", new DialogInterface.OnClickListener() {
							
				public void onClick(DialogInterface dialog, int which) {
				// Zeroes every product's CS and PC and the requested value text, then shows the
				// current brand's list whatever fill_sel held.
				tx_req_value.setText("0.00");
				ContentValues update_req = new ContentValues();
				update_req.put("CS", "0");
				update_req.put("PC", "0");
				
				
 				database.update("req_inventory",update_req, null, null);
				
                display_fillter_listview(fill_brand);
				
				}
				});
				alertDialog_clear.show();
				
		break;
		
		case R.id.btn_search_r:
			
			//========= Start Search Engine =======
			final Dialog search_dialog = new Dialog(context);
			// Search dialog: the code and name buttons filter by the typed text, the barcode
			// button launches a scanner whose result comes back to onActivityResult.
			search_dialog.setContentView(R.layout.search_page);
			search_dialog.setTitle("ค้นหา");
    		
    		Button btn_s_code_r = (Button) search_dialog.findViewById(R.id.btn_s_code);
    		Button btn_s_name_r = (Button) search_dialog.findViewById(R.id.btn_s_name);
    		Button btn_s_barcode_r = (Button) search_dialog.findViewById(R.id.btn_s_barcode);
    		
    		txv_s_string = (TextView) search_dialog.findViewById(R.id.txv_s_string);

    		btn_s_code_r.setOnClickListener(new OnClickListener() {
            	
				@Override
				public void onClick(View v) {
	     		  // Stores the text and fill_sel 4 so later keypad submits repeat this code
	     		  // search, and moves the brand spinner to "-all-" with its listener muted.
	     		  if (disble_sku_filler == 0 ){
	     			                		    							
					    	display_fillter_listview_code(txv_s_string.getText().toString());
					    	fill_search = txv_s_string.getText().toString();
					    	fill_sel = 4;
					    	//disable filler brand					
					    	disble_brand_filler = 1 ;
					    	spn_brand.setSelection(0);
					    }
					    	disble_sku_filler = 0 ; //enable sku
					    	disble_none_filler = 0;
					    	
			            	search_dialog.dismiss();
								}
						});
    		
    		btn_s_name_r.setOnClickListener(new OnClickListener() {
                
				@Override
				public void onClick(View v) {
		            	  // Same as the code search but matches the description and sets fill_sel
		            	  // 5.
		            	  if (disble_sku_filler == 0 ){
			            		    		    	display_fillter_listview_descr(txv_s_string.getText().toString());
			            		    		    	fill_search = txv_s_string.getText().toString();
			            		    		    	fill_sel = 5;
			            		    		    	//disable filler brand					
			            		    		    	disble_brand_filler = 1 ;
			            		    		    	spn_brand.setSelection(0);
			            		    	        }
		            	disble_sku_filler = 0;  //enable sku
		            	disble_none_filler = 0;
		            			  
				            	search_dialog.dismiss();
									}
							});
    		btn_s_barcode_r.setOnClickListener(new OnClickListener() {
                
				@Override
				public void onClick(View v) {
				    //zxing
		    		 Intent intent = new Intent("com.google.zxing.client.android.SCAN");
				     intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
				     startActivityForResult(intent, 0);
				     
				     search_dialog.dismiss();
									}
							});
    		
			search_dialog.show();
			break;
	   }// end case
		}
		
	/**
	 * All seven display methods share this shape: drop the old adapter, load rows from
	 * SelectAllData with a type code, and bind the same eight map keys to the row layout's text
	 * views; the *_disp keys and piece_price hold label text, and an empty string leaves a view
	 * blank.
	 */
	public void display_fillter_listview(String display_Brand) {
				req_inventory_listview_r.setAdapter(null);
                MebmerList = SelectAllData(display_Brand,"0");
		        sAdap = new SimpleAdapter(this, MebmerList, R.layout.req_inventory_list,
				new String[] {"description","CS","PC","STK_disp","qtyonhand", "Qty_6_disp", "Qty_suggest_disp" , "piece_price" },
				new int[] {R.id.tx_product_name_r, R.id.tx_cs_r, R.id.tx_pc_r, R.id.tx_whse_qty, R.id.tx_stk_r, R.id.tx_off_qty, R.id.tx_off_SO, R.id.tx_price });
		        req_inventory_listview_r.setAdapter(sAdap);
		            	   
	} 
		//disply fillter
	public void display_fillter_listview_ordered(String display_Brand) {
				req_inventory_listview_r.setAdapter(null);
                // Argument is ignored by this filter, since SelectAllData replaces the brand
                // pattern with "%" for type 7.
                MebmerList = SelectAllData(display_Brand,"7"); //7 = filter sum(pc+cs) > 0
		        sAdap = new SimpleAdapter(this, MebmerList, R.layout.req_inventory_list,
				new String[] {"description","CS","PC","STK_disp","qtyonhand", "Qty_6_disp", "Qty_suggest_disp" , "piece_price" },
				new int[] {R.id.tx_product_name_r, R.id.tx_cs_r, R.id.tx_pc_r, R.id.tx_whse_qty, R.id.tx_stk_r, R.id.tx_off_qty, R.id.tx_off_SO, R.id.tx_price });
		        req_inventory_listview_r.setAdapter(sAdap);
		            	   
	 } 
	//disply fillter for descr
	public void display_fillter_listview_descr(String display_Brand) {
				req_inventory_listview_r.setAdapter(null);
                // The argument is the search text, matched anywhere in the description.
                MebmerList = SelectAllData(display_Brand,"2"); //2 = filter descr
		        sAdap = new SimpleAdapter(this, MebmerList, R.layout.req_inventory_list,
				new String[] {"description","CS","PC","STK_disp","qtyonhand", "Qty_6_disp", "Qty_suggest_disp" , "piece_price" },
				new int[] {R.id.tx_product_name_r, R.id.tx_cs_r, R.id.tx_pc_r, R.id.tx_whse_qty, R.id.tx_stk_r, R.id.tx_off_qty, R.id.tx_off_SO, R.id.tx_price });
		        req_inventory_listview_r.setAdapter(sAdap);
		            	   
	 } 
	//disply fillter for code
		public void display_fillter_listview_code(String display_Brand) {
					req_inventory_listview_r.setAdapter(null);
	                // The argument is the search text, matched anywhere in the product code.
	                MebmerList = SelectAllData(display_Brand,"3"); //3 = filter code
			        sAdap = new SimpleAdapter(this, MebmerList, R.layout.req_inventory_list,
					new String[] {"description","CS","PC","STK_disp","qtyonhand", "Qty_6_disp", "Qty_suggest_disp" , "piece_price" },
					new int[] {R.id.tx_product_name_r, R.id.tx_cs_r, R.id.tx_pc_r, R.id.tx_whse_qty, R.id.tx_stk_r, R.id.tx_off_qty, R.id.tx_off_SO, R.id.tx_price });
			        req_inventory_listview_r.setAdapter(sAdap);
			            	   
	    } 
		//disply fillter for barcode
		public void display_fillter_listview_barcode(String display_Brand) {
					req_inventory_listview_r.setAdapter(null);
	                // The argument is the scanned or typed barcode, matched anywhere in EAN_CODE.
	                MebmerList = SelectAllData(display_Brand,"4"); //4 = filter barcode
			        sAdap = new SimpleAdapter(this, MebmerList, R.layout.req_inventory_list,
					new String[] {"description","CS","PC","STK_disp","qtyonhand", "Qty_6_disp", "Qty_suggest_disp" , "piece_price" },
					new int[] {R.id.tx_product_name_r, R.id.tx_cs_r, R.id.tx_pc_r, R.id.tx_whse_qty, R.id.tx_stk_r, R.id.tx_off_qty, R.id.tx_off_SO, R.id.tx_price });
			        req_inventory_listview_r.setAdapter(sAdap);
			            	   
		 } 
		//display fillter listview stock
		public void display_fillter_listview_stock(String display_Brand) {
			req_inventory_listview_r.setAdapter(null);
            // Lists products whose inventory_site row has qtyonhand above 0; the argument is not
            // used by this type.
            MebmerList = SelectAllData(display_Brand,"10"); //10 = filter on hand > 0
	        sAdap = new SimpleAdapter(this, MebmerList, R.layout.req_inventory_list,
			new String[] {"description","CS","PC","STK_disp","qtyonhand", "Qty_6_disp", "Qty_suggest_disp" , "piece_price" },
			new int[] {R.id.tx_product_name_r, R.id.tx_cs_r, R.id.tx_pc_r, R.id.tx_whse_qty, R.id.tx_stk_r, R.id.tx_off_qty, R.id.tx_off_SO, R.id.tx_price });
	        req_inventory_listview_r.setAdapter(sAdap);
	            	   
         }
		//display fillter listview suggest order
				public void display_fillter_listview_suggest(String display_Brand) {
					req_inventory_listview_r.setAdapter(null);
		            // Lists products whose forecast Qty_6 exceeds qtyonhand; the argument is not
		            // used by this type.
		            MebmerList = SelectAllData(display_Brand,"11"); //11 = suggest order
			        sAdap = new SimpleAdapter(this, MebmerList, R.layout.req_inventory_list,
					new String[] {"description","CS","PC","STK_disp","qtyonhand", "Qty_6_disp", "Qty_suggest_disp" , "piece_price" },
					new int[] {R.id.tx_product_name_r, R.id.tx_cs_r, R.id.tx_pc_r, R.id.tx_whse_qty, R.id.tx_stk_r, R.id.tx_off_qty, R.id.tx_off_SO, R.id.tx_price });
			        req_inventory_listview_r.setAdapter(sAdap);
			            	   
		         }

	/**
	 * Builds and runs one query over req_inventory left-joined to inventory_site and
	 * van_inven_ana, then turns each row into a display map. The first bound value is a LIKE
	 * pattern on R.brands; fill_type picks an extra condition: "0" brand, "2" description, "3"
	 * code, "4" barcode, "7" keyed, "9" keyed or on hand, "10" on hand, "11" forecast above on
	 * hand.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData(String brand_fill,String fill_type) {
           
			try {
				
				ArrayList<HashMap<String, String>> SqliteDataList = new ArrayList<HashMap<String, String>>();
				String sql_fill_brand ;
	            String more_cond = "";
	            // value bound to the "like ?" of more_cond, if it has one
	            String more_cond_value = null;
	        	     // Type "0" uses the brand code as an exact LIKE pattern, except "-all-",
	        	     // which becomes "%" and matches every brand.
	        	     if(fill_type == "0")
                        {
	        	    	//fill all brand	
	        	    	 sql_fill_brand = brand_fill ;
                      }
                else{
                	   sql_fill_brand = brand_fill ;
                       }
	        	     
	        	     if(fill_type == "0")
	                 {
	        	   	 
	                  if(brand_fill == "-all-")
		                 {
	        		       sql_fill_brand = "%";
                       }
	        	     
	        	  }
	        	     // Search types move the text into a second bound value wrapped in %, and the
	        	     // brand pattern becomes "%"; type "3" with "A12" binds {"%", "%A12%"}.
	        	     if(fill_type == "2")
	                 {
	        	    	//fill descr
	                 more_cond = "and R.description like ?" ;
	                 more_cond_value = "%" + sql_fill_brand + "%";
	        	     sql_fill_brand = "%";
	                   }
	        	     if(fill_type == "3")
	                 {
	        	    	//fill code
	                 more_cond = "and R.code like ?" ;
	                 more_cond_value = "%" + sql_fill_brand + "%";
	        	     sql_fill_brand = "%";
	                   }
	        	     if(fill_type == "4")
	                 {
	        	    	//fill barcode
	                 more_cond = "and R.EAN_CODE like ?" ;
	                 more_cond_value = "%" + sql_fill_brand + "%";
	        	     sql_fill_brand = "%";
	            	  }
	        	     
	        	     if(fill_type == "7")
	                 {
	        	    	//fill sum pc cs > 0
	                 more_cond = "and (R.CS+R.PC) > 0 " ;
	        	     sql_fill_brand = "%";
	            	  }
	        	     if(fill_type == "9")
	                 {
	        	    	//fill sum pc cs on hand > 0
	                 more_cond = "and (R.CS+R.PC+I.qtyonhand) > 0 " ;
	        	     sql_fill_brand = "%";
	            	  }
	        	     if(fill_type == "10")
	                 {
	        	    	//fill on hand > 0
	                 more_cond = "and I.qtyonhand > 0" ; 
	        	     sql_fill_brand = "%";
	            	  }
	        	     
	        	     if(fill_type == "11")
	                 {
	        	    	  //fill suggest value
		                 more_cond = "and V.Qty_6 > I.qtyonhand " ; 
		        	     sql_fill_brand = "%";
		            }
				
        String app_query = "SELECT R.*,I.qtyonhand,V.Qty_6,V.Qty_stock FROM req_inventory R left join inventory_site I  on R.code = I.product_code left join van_inven_ana V on V.ProductBarcode = R.EAN_CODE where " +  sql_cond_star + " R.brands like ? " + more_cond + " order by R.display_sequence "; 
        String[] query_args;
        // Bound values must match the "?" count: one for brand only, two when more_cond carries a
        // LIKE.
        if (more_cond_value != null)
        {
        	query_args = new String[] {String.valueOf(sql_fill_brand), more_cond_value};
        }
        else
        {
        	query_args = new String[] {String.valueOf(sql_fill_brand)};
        }
				Cursor c1 = database.rawQuery(app_query,query_args);
				
		        if(c1.getCount() >  0 ) {
			
		        	c1.moveToFirst();
				do {
					HashMap<String, String> SqliteData = new HashMap<String, String>();
					
					SqliteData.put("id", c1.getString(c1.getColumnIndex("id")));
					SqliteData.put("BRANDS", c1.getString(c1.getColumnIndex("BRANDS")));
					SqliteData.put("code", c1.getString(c1.getColumnIndex("code")));
					SqliteData.put("description", c1.getString(c1.getColumnIndex("description")));
					SqliteData.put("short_description", c1.getString(c1.getColumnIndex("short_description")));
					SqliteData.put("denominator", c1.getString(c1.getColumnIndex("denominator")));
					// Stored with a label and line break, so the map's piece_price is display text
					// and cannot be parsed as a number.
					SqliteData.put("piece_price", "price :\n" +  c1.getString(c1.getColumnIndex("piece_price")));
					SqliteData.put("display_sequence", c1.getString(c1.getColumnIndex("display_sequence")));
					SqliteData.put("CS", c1.getString(c1.getColumnIndex("CS")));
					SqliteData.put("PC", c1.getString(c1.getColumnIndex("PC")));
					
					
					
					// A null STK gives "" for both keys; the keypad shows that as an empty stock
					// count.
					if (c1.getString(c1.getColumnIndex("STK")) != null)
					{
						
					    SqliteData.put("STK",c1.getString(c1.getColumnIndex("STK")));
					    SqliteData.put("STK_disp", "WH :\n" + c1.getString(c1.getColumnIndex("STK")));
					    
					}
					else{
						
					    SqliteData.put("STK_disp", "");
						SqliteData.put("STK", "");
						
					}
					
					//on hand
					if (c1.getString(c1.getColumnIndex("qtyonhand")) != null)
					{
						SqliteData.put("qtyonhand",c1.getString(c1.getColumnIndex("qtyonhand")));
					}
					else{
						SqliteData.put("qtyonhand", "0");
					}
					
					//forc
						if (c1.getString(c1.getColumnIndex("Qty_6")) != null)
						{
						    SqliteData.put("Qty_6",c1.getString(c1.getColumnIndex("Qty_6")));
						    SqliteData.put("Qty_6_disp", "forc :\n" + c1.getString(c1.getColumnIndex("Qty_6")));
						    
						}
						else{
							
						    SqliteData.put("Qty_6_disp", "");
							SqliteData.put("Qty_6", "0");
							
						}
						//suggest order
					if (c1.getString(c1.getColumnIndex("Qty_6")) != null || c1.getString(c1.getColumnIndex("qtyonhand")) != null)
					{
						if ( c1.getInt(c1.getColumnIndex("Qty_6")) > c1.getInt(c1.getColumnIndex("qtyonhand"))  )
							{
						    int suggest_order = c1.getInt(c1.getColumnIndex("Qty_6")) - c1.getInt(c1.getColumnIndex("qtyonhand"));
						    SqliteData.put("Qty_suggest",String.valueOf(suggest_order));
						    SqliteData.put("Qty_suggest_disp", "SO :\n" + String.valueOf(suggest_order));
						    
							}
						else{
							
						    SqliteData.put("Qty_suggest_disp", "");
							SqliteData.put("Qty_suggest", "0");
							
						}
					    
					}
					else{
						
					    SqliteData.put("Qty_suggest_disp", "");
						SqliteData.put("Qty_suggest", "0");
						
					}
				
					SqliteDataList.add(SqliteData);
					   
				
				} while (c1.moveToNext());
		        
		        }
				else
				{
					
					// With no rows the toast shows and an empty list is returned, so the list view
					// goes blank.
					Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล รายการสินค้า", Toast.LENGTH_SHORT).show();
				}
				
				
				    c1.close();
				
				
					return SqliteDataList;
					      
			} catch (Exception e) {
				// Any exception in building or running the query returns null instead of a list.
				return null;
		   }
	    }
	
	
	
	
	/**
	 * Requested value = sum over keyed products of price*PC + price*denominator*CS; price 10, 5
	 * pieces, 2 cases of 12 gives 50 + 240 = 290. The total is written to every req_inventory_amt
	 * row only when at least one product is keyed.
	 */
	public void update_vol(){
		
						vol_total = 0.00;
						vol_line = 0.00;
					   
						Cursor c1 = database.rawQuery("SELECT * FROM req_inventory where PC > 0 or CS > 0 ", null);
						
						if (c1.getCount() > 0)
						{
							c1.moveToFirst();
							do
							{
										
								vol_line = (c1.getDouble(c1.getColumnIndex("piece_price"))) * (c1.getDouble(c1.getColumnIndex("PC"))) ;									
								vol_line = vol_line + (c1.getDouble(c1.getColumnIndex("piece_price")) *  c1.getDouble(c1.getColumnIndex("denominator"))  * c1.getDouble(c1.getColumnIndex("CS")) );
						
								vol_total = vol_total + vol_line ;

							}while (c1.moveToNext());

							tx_req_value.setText(priceformat(vol_total));
							ContentValues insert_total = new ContentValues();
							insert_total.put("amount", vol_total);
							database.update("req_inventory_amt",insert_total, null, null);
						
						}
						else
						{
							tx_req_value.setText("0.00");
						}
						
						// Same stock percentage as in onCreate, recomputed with the new requested
						// value; the texts are parsed back with grouping commas removed.
						per_stock = Double.parseDouble(tx_stock_value.getText().toString().replace(",", "")) + Double.parseDouble(tx_req_value.getText().toString().replace(",", "") ) ; 
						per_stock = per_stock * 100 ;
						per_stock = (per_stock / ( Double.parseDouble(tx_bill_value.getText().toString().replace(",", "")) + Double.parseDouble(tx_forc_value.getText().toString().replace(",", ""))));
						tx_per_stock.setText(priceformat(per_stock)+ "%" );
					   
	}
	
	public static String priceformat(Double valuenew) {
	
		// Groups thousands and shows at most two decimals with trailing zeros dropped: 1234.5
		// gives "1,234.5", 1234.567 gives "1,234.57", 0.0 gives "0".
		DecimalFormat twoDForm = new DecimalFormat("###,###,###.##");
		
		 return  twoDForm.format(valuenew);
	
	}
	
	public static String gpsformat(Double valuenew) {
		
		// No grouping, at most five decimals: 12.3456789 gives "12.34568".
		DecimalFormat gpsForm = new DecimalFormat("##.#####");
		
		 return  gpsForm.format(valuenew);
	
	}
	
	
 	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key only shows a toast; every key returns false without calling the superclass
		// handler.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Toast.makeText(getApplicationContext(), "ไม่สามารถใช้ปุ่มนี้ได้", Toast.LENGTH_SHORT).show();
		}
		return false ;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 is the barcode scan started from the search dialog.
        if (requestCode == 0) {
           if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                intent.getStringExtra("SCAN_RESULT_FORMAT");
                
          if (chk_bar_add13.equals("Y"))
                {
                    for (int x=1;x < 13;x++)
                    {
                        if (contents.substring(x,1).equals("0"))
                        {
                            contents = contents.substring(x,15);
                        }
                        else
                        {
                            x = 15;
                        }
                    }
                }
                
               // First checks that some product's EAN_CODE contains the scanned text; only then is
               // the barcode list shown, with fill_sel 6 so keypad submits repeat it.
               String sql_code = "SELECT * FROM" + " " + "req_inventory"  + " " + "WHERE EAN_CODE like ?";
                Cursor c = database.rawQuery(sql_code, new String[] {"%" + contents + "%"});
                if (c != null)
                {
                if (c.getCount() > 0)
                {
                c.moveToFirst();
                
                if (disble_sku_filler == 0 ){
            	  			 display_fillter_listview_barcode(contents);
            	  			 fill_search = contents;
            	  			 fill_sel = 6;
            	  			 //disable filler brand					
                             disble_brand_filler = 1 ;
                             // Muted brand listener, as in the text searches, so moving to "-all-"
                             // does not replace the barcode list.
                             spn_brand.setSelection(0);
                		
                	     }
                
                disble_sku_filler = 0 ; //enable sku
                disble_none_filler = 0;
                }
                else
                {
                	Toast.makeText(getApplicationContext(), "ไม่เจอรหัส Barcode " + contents + "ในแฟ้มสืนค้า  " , Toast.LENGTH_SHORT).show();
                }
                }
          } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "ไม่สามารถ Scan ได้ ", Toast.LENGTH_SHORT).show();
           }
     }
}
	
/**
 * Builds and shows the route dialog from van_inven_route. The first row's condi_type picks the
 * title and subtitle among four known values; a different value leaves title_req as it was. Every
 * row is added as a numbered line "n.  date_trip   DESCRIPTION"; an empty table gives the error
 * title and an empty subtitle.
 */
public void show_detail(){
		
    	String datetrip_select = "";
    	String title_req_date = "";
    	Cursor c_show= database.rawQuery("SELECT * FROM van_inven_route ",null);
    	
        if(c_show != null  ) {
        	
        		if(c_show.getCount() > 0){
        		  
        		c_show.moveToFirst();
        		  
        		  if (c_show.getString(c_show.getColumnIndex("condi_type")).equals("not_equal")){
        			 title_req = "วันที่เบิกสินค้าไม่ตรงรอบ";
                 
        			 title_req_date = "ตลาดที่นำมาคำนวณ";
        			 
        		  }
        		  
        		  if (c_show.getString(c_show.getColumnIndex("condi_type")).equals("equal")){
           			 title_req = "เบิกตรงรอบวันที่ " + c_show.getString(c_show.getColumnIndex("date_trip")) ;
               
           			 title_req_date = "ตลาดที่นำมาคำนวณ";
           			
        		  }
        		  
        		  if (c_show.getString(c_show.getColumnIndex("condi_type")).equals("1st_req")){
          			 title_req = "เบิกครั้งแรก" ;
                
          			 title_req_date = "ตลาดที่นำมาคำนวณ";
        		  }
        		  
        		  if (c_show.getString(c_show.getColumnIndex("condi_type")).equals("old_month")){
          			 title_req = "เบิกครั้งแรกแต่ไม่พบทริปเบิก" ;
                
          			title_req_date = "ตลาดที่นำมาคำนวณ จะอ้างอิงจากเดือนที่แล้ว";
        		  }
        		  
        	// Counts from 1 so the first trip is listed as "1.".
        	int r_count = 0;
          	do
          	{    
          		r_count++;
          		datetrip_select = datetrip_select   + r_count + ".  " + c_show.getString(c_show.getColumnIndex("date_trip")) + "   " + c_show.getString(c_show.getColumnIndex("DESCRIPTION")) + "\n";
          		
          		
          	}while(c_show.moveToNext());
          	
        		}
        		else
        		{
        		  title_req = "พบข้อผิดพลาด";
        		  title_req_date = "";
        		}
          	
        }
        
         
        final Dialog d_show_detail = new Dialog(context);
        d_show_detail.setContentView(R.layout.show_route);
        d_show_detail.setTitle(title_req);
        Button btn_ok_req = (Button) d_show_detail.findViewById(R.id.btn_ok_req);
        
        TextView tx_req_intro = (TextView) d_show_detail.findViewById(R.id.tx_req_intro);
        TextView tx_req_intro_1 = (TextView) d_show_detail.findViewById(R.id.tx_req_intro_1);
        TextView tx_show_route_req = (TextView) d_show_detail.findViewById(R.id.tx_show_route_req);
        
        tx_show_route_req.setText(datetrip_select);
        tx_req_intro_1.setText(title_req_date);
        btn_ok_req.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// OK only closes the dialog; the request screen behind it is already set up by
				// onCreate.
				d_show_detail.dismiss();
			}
        	
        });
        
        
        d_show_detail.show();


	}

}
