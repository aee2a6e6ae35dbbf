/*
 * Loads and saves device settings kept in synch_setup and app_setup, and lets a password switch on
 * admin flags in sale_order_setup. onCreate binds the views and then fills them: the server name,
 * the month target, a seller type label and three Y/N checkboxes. When synch_setup is empty, the
 * server name step first seeds it with a default row. The save button writes every field back
 * through updates with no where clause, so each one changes every row of its table. The admin
 * button opens a password dialog: a match on admin_pass sets admin_mode, and the neutral button
 * also sets admin_dis_im.
 */
package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class setting_page extends Activity {
	
	private SQLiteDatabase database;
	private myDBClass dbHelper;
	/**
	 * et_start_date_f shows and edits app_setup.month_target.
	 */
	private EditText txb_server_name , et_start_date_f ; 	
	private TextView tx_grow_target , tx_sale_type;
	/**
	 * Each checkbox mirrors a Y/N column of app_setup: show_qtyonhand, int_barcode and
	 * download_callsheet.
	 */
	CheckBox chk_show_qty , chk_bar13 , chk_callsheet;
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting_page);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		dbHelper = new myDBClass(this);
		database = dbHelper.getWritableDatabase();
		txb_server_name = (EditText) findViewById(R.id.txb_server_name);	      
		et_start_date_f = (EditText) findViewById(R.id.et_start_date_f);	
		chk_show_qty = (CheckBox) findViewById(R.id.chk_show_qty);
		chk_bar13 = (CheckBox) findViewById(R.id.chk_bar13);
		chk_callsheet = (CheckBox) findViewById(R.id.chk_callsheet);
		tx_grow_target = (TextView) findViewById(R.id.tx_grow_target);	
		tx_sale_type = (TextView) findViewById(R.id.tx_sale_type);
		// get_server_name must run before show_sale_type, because on an empty synch_setup it
		// inserts the row that show_sale_type then reads.
		get_server_name();
		get_month_target();
		show_sale_type();
		get_chk_status();
		
	}
	
	/**
	 * Dispatches on the clicked view's id; only btn_admin and btn_save do anything.
	 */
	public void evn_click(View v) { // this event trigger by button click
		int vid  = v.getId();
		switch (vid) {

		case R.id.btn_admin:
			   
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("กรุณาป้อนรหัสผ่าน");
				
				
				 final EditText input = new EditText(this);    
			   input.setInputType(InputType.TYPE_CLASS_TEXT);	
			   input.setText("");
			    
			   // Puts the cursor at the end of the text, which is offset 0 because the field has
			   // just been cleared.
			   input.setSelection(input.getText().length());			   
			   
			   alert.setView(input);
			   
			   alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialogInterface, int i) {
					   
				   Cursor c;
						// The typed text is bound as a query argument, and the password is
						// accepted when at least one sale_order_setup row has exactly that
						// admin_pass.
						c = database.rawQuery(
								"SELECT * FROM sale_order_setup where admin_pass = ? ",
								new String[] { input.getText().toString() });

						if (c != null) {
							c.moveToFirst();
							int cnt = c.getCount();
							c.close();
							if (cnt > 0) {    

								ContentValues initialValues = new ContentValues();
								initialValues.put("admin_mode", "Y");
								 
									// A null where clause sets admin_mode to Y on every row of
									// sale_order_setup.
									database.update("sale_order_setup", initialValues, null, null);   
									

							} else {
									Toast.makeText(getApplicationContext(),
								                         "รหัสผ่านผิด",
								                         Toast.LENGTH_SHORT).show();  
							}
							
						} else  {
								Toast.makeText(getApplicationContext(),
						                         "รหัสผ่านผิด",
						                         Toast.LENGTH_SHORT).show();  
						}
						
		                        
			   }  
			   });				   
			   alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			   public void onClick(DialogInterface dialog,int i) {
			                   // Cancel closes the dialog and changes nothing.
			                   dialog.cancel();
						                           
			   }        
			   });	
			   // Runs the same password check as OK, but on a match it also writes admin_dis_im =
			   // Y in the same table-wide update.
			   alert.setNeutralButton("OK & Disable IM", new DialogInterface.OnClickListener() {
				   @Override
				   public void onClick(DialogInterface dialogInterface, int i) {
						   
					   Cursor c;
							c = database.rawQuery(
									"SELECT * FROM sale_order_setup where admin_pass = ? ",
									new String[] { input.getText().toString() });

							if (c != null) {
								c.moveToFirst();
								int cnt = c.getCount();
								c.close();
								if (cnt > 0) {

									ContentValues initialValues = new ContentValues();
									initialValues.put("admin_mode", "Y");
									initialValues.put("admin_dis_im", "Y");

									database.update("sale_order_setup", initialValues, null, null);

								} else {
									Toast.makeText(getApplicationContext(),
											"รหัสผ่านผิด",
											Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(getApplicationContext(),
										"รหัสผ่านผิด",
										Toast.LENGTH_SHORT).show();
							}


					   }
				   });



			   alert.show();
			   
			   break;
			   
		
		case R.id.btn_save:
			// These updates change existing rows only. An empty table stores nothing, and no error
			// is shown.
			update_server_name();
			update_month_target();
			update_star_status();
			update_bar13_status();
			download_callsheet_status();
		   break;
			
		
		} // end switch
	} // end of event click
	
	
	/**
	 * Maps the type column to a label: "0" gives Presale, "1" gives Van Ready Stock, and anything
	 * else, including null, gives the Thai fallback text.
	 */
	private void show_sale_type () {
		Cursor c;
		c = database.rawQuery("SELECT * FROM synch_setup", null );
		if ( c != null ) {                            

	    	    if  (c.moveToFirst()) {  
	    	    	
	    	    	String seller_type = "";
	    	    	
	    	    	// A null type becomes "" so that the equals calls below cannot throw.
	    	    	if (c.getString(c.getColumnIndex("type"))!=null)
	    	    	 { 
	    	    		seller_type = c.getString(c.getColumnIndex("type")); 
	    	    	 }
	    	    	
	    	    	String seller_des;
	    	    	
	    	    	if (seller_type.equals("0"))
	    	    	  { seller_des = "Presale";}
	    	    	else 
	    	    	  { seller_des = "ไม่สามารถระบุได้";}
	    	    	
	    	    	
	    	    	// This test overrides the earlier else branch; for "1", seller_des is first
	    	    	// set to the fallback and then replaced here.
	    	    	if (seller_type.equals("1"))
	    	    		seller_des = "Van Ready Stock";
	    	    	
	    	    	tx_sale_type.setText("SaleType :  " + seller_des);
	    	    	
	    	    	
	    	    	}		    	    			
				
		} 
	}
	
/**
 * Shows the first row's server_name; if synch_setup is empty, it seeds a row with a default
 * server, user code and password and shows that server instead.
 */
private void get_server_name() {
	   
		Cursor c; 
				c = database.rawQuery("SELECT * FROM synch_setup", null );	
				
				if ( c != null ) {				
				    	    
			    	    if  (c.moveToFirst()) {               
							txb_server_name.setText(c.getString(c.getColumnIndex("server_name")));
			    	    
			    	    } else {
			        	    	ContentValues initialValues = new ContentValues();
			        			initialValues.put("server_name","http://203.0.113.10:90/ws3/");
			        			initialValues.put("user_code","YOUR_USER_CODE");
			        			initialValues.put("user_pass","YOUR_USER_PASS"); 
			        		
			        			// Seeding matters because update_server_name only updates rows, so
			        			// without a row a saved server name would be lost.
			        			database.insert("synch_setup", null, initialValues); 	
			        			txb_server_name.setText("http://203.0.113.10:90/ws3/");	   	        	
			                }
			    	    			
							
				} else {
								Toast.makeText(getApplicationContext(),
				    	                         "พบความผิดพลาด ?  กรุณาติดต่อ IT",
				    	                         Toast.LENGTH_SHORT).show();	
						}
	
}
	
/**
 * Shows "0" when app_setup is empty but inserts nothing there, so a later save on that empty table
 * stores no values.
 */
private void get_month_target() {
	   
	   	Cursor c; 
	   
	   	c = database.rawQuery("SELECT month_target FROM app_setup", null );
	   	
	   	if ( c != null ) {
    	    	  if  (c.moveToFirst()) {    
    	    		  et_start_date_f.setText(c.getString(c.getColumnIndex("month_target")));    	    	   
    	    	   } else {    	    		   	    		
    	    		et_start_date_f.setText("0");    	    		
    	    	   }			
			
		} else {
			Toast.makeText(getApplicationContext(),
	                         "พบความผิดพลาด ?  กรุณาติดต่อ IT",
	                         Toast.LENGTH_SHORT).show();	
		}    
  } 
	
	
	
	private void get_chk_status() {
		// The values are read by column position, in the same order as the select list; any value
		// other than "Y", including null, leaves the box unchecked.
		Cursor c = database.rawQuery("SELECT show_qtyonhand,int_barcode,download_callsheet FROM app_setup", null );
		// With no app_setup row, the checkboxes keep their layout defaults.
		if (c.moveToFirst()) {
			chk_show_qty.setChecked("Y".equals(c.getString(0)));
			chk_bar13.setChecked("Y".equals(c.getString(1)));
			chk_callsheet.setChecked("Y".equals(c.getString(2)));
		}
		c.close();
	}
	private void update_server_name() {
	
	ContentValues initialValues = new ContentValues();
	// The text is stored exactly as typed, with no format check.
	initialValues.put("server_name",txb_server_name.getText().toString());
	database.update("synch_setup", initialValues, null, null);   
	
}
	
	private void update_month_target() {
		
		ContentValues initialValues = new ContentValues();
		// month_target is written as the field's text, so a non-numeric entry is stored unchanged.
		initialValues.put("month_target",et_start_date_f.getText().toString());
		database.update("app_setup", initialValues, null, null);   
		
	}

	 
	private void update_star_status() {
			
		   // Writes Y when the box is checked and N otherwise, which matches the "Y" test in
		   // get_chk_status.
		   String stats = "N";
		   	if (chk_show_qty.isChecked()) 
		   		stats = "Y";
		   	   
			ContentValues initialValues = new ContentValues();
			initialValues.put("show_qtyonhand",stats);
			database.update("app_setup", initialValues, null, null);   
			
	}
	
	
	/**
	 * Same Y/N write as update_star_status, targeting int_barcode.
	 */
	private void update_bar13_status() {		
		
		   String stats = "N";
		   	if (chk_bar13.isChecked()) 
		   		stats = "Y";
		   	   
			ContentValues initialValues = new ContentValues();
			initialValues.put("int_barcode",stats);
			database.update("app_setup", initialValues, null, null);   
			
	}
	
	/**
	 * Same Y/N write, targeting download_callsheet.
	 */
	private void download_callsheet_status() {
		
		   String stats = "N";
		   	if (chk_callsheet.isChecked()) 
		   		stats = "Y";
		   	   
			ContentValues initialValues = new ContentValues();
			initialValues.put("download_callsheet",stats);
			database.update("app_setup", initialValues, null, null);   
			
	}
		
}
