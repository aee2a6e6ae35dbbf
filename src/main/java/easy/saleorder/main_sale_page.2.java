package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

// Sale order screen: GPS listener, screen setup and the product keypad dialog.
public class main_sale_page extends Activity {

	private Chronometer mChronometer;

	private float C_lat,C_long;

	final Context context = this;

	private Button btn_simh;

	CheckBox chk_hide_stock;

	private TextView tx_cust_display, tx_product_name, tx_vol_by_line, tx_sdb_gap,
			tx_show_his_sku, tx_order_date, tx_uom,tx_price,
			tx_plusone,tx_cust_class_display,tx_complient,tx_pv4
					,tx_nofi,tx_sku_count,tx_volume_sum,
					tx_target_sale, tv_gps_status;

	private ListView product_listview;

	Spinner spn_fillter, spn_brand, spn_promo;

	private BroadcastReceiver batteryInfoReceiver;

	private String tx_sel_id, tx_sel_type, tx_sel_cust, tx_old_order_no,
				 tx_sel_cust_name, set_btn_bdf, set_btn_cmo, set_btn_disc,
			fill_brand, fill_promo, gen_order_no, vis_code,
			getstart_time, branch_runing, get_user_id,get_user_code,take_photo,
			complie01, getstart_time_only ;

	String tx_customer_class, select_product_code,last_sku_active,
			select_sku_code,admin_dis_im,chk_bar_add13,seller_type,tx_customer_disc,
			tx_sel_route_number,custid, joystore_period, s_order_date, chk_show_qty;

	int fill_sel, next_order_no, update_key_order, in_cs, in_pc,
	min_sale,max_sale,total_sale,disble_sku_filler,disble_brand_filler,
			disble_promo_filler;

	int val_ord1, val_ord2, val_ord3, val_ord4, val_sck1, val_sck2, val_sck3, val_sck4,
			mYear, mMonth, mDay,num_div,avg_offtake,ico_qty,first_sck, val_min_order,
			sh_sku1,sh_sku2,sh_sku3,sh_sku4,plusone ,max_of_num_key ;

	private String gen_visit_no,cut_sale_code;

	LocationListener mlocListener;
	private LocationManager mlocManager;

	ArrayList<HashMap<String, String>> MebmerList;

	int chk_gps;

	double set_target;

	SimpleDateFormat sdf,
			record_time,
			time_only;

	private SQLiteDatabase database;
	private myDBClass dbHelper;

	private View.OnTouchListener spinnerOnTouch_brand;

	private View.OnTouchListener spinnerOnTouch_sku;

	private View.OnTouchListener spinnerOnTouch_promo;

	/**
	 * This builds the sale screen for one customer. It resets the working order sheet, loads the
	 * customer's history from the last four visits, creates a visit row, optionally reloads an
	 * order being edited, and wires up the filters and the product keypad.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_sale_page);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		dbHelper = new myDBClass(main_sale_page.this);
		database = dbHelper.getWritableDatabase();

		mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		MyLocationListener locListener = new MyLocationListener();
		mlocListener = locListener;
		// GPS_PROVIDER with 0 ms and 0 m asks for every fix. The listener is kept in mlocListener
		// so that the product dialog can register the same object again.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
				locListener);

		mChronometer = (Chronometer) findViewById(R.id.chronometer);

		admin_dis_im  = "N";

		// declare screen

		tx_cust_display = (TextView) findViewById(R.id.tx_cust_display);
		tx_product_name = (TextView) findViewById(R.id.tx_product_name_r);
		tx_cust_class_display = (TextView) findViewById(R.id.tx_cust_class_display);
		chk_hide_stock = (CheckBox) findViewById(R.id.chk_hide_stock);
		tx_vol_by_line = (TextView) findViewById(R.id.tx_vol_by_line);
		tx_pv4 = (TextView) findViewById(R.id.tx_pv4);
		tx_show_his_sku = (TextView) findViewById(R.id.tx_show_his_sku);
		tx_sdb_gap = (TextView) findViewById(R.id.tx_sdb_gap);
		tx_complient = (TextView) findViewById(R.id.tx_complient);
		tx_nofi = (TextView) findViewById(R.id.tx_nofi);
		tv_gps_status = (TextView) findViewById(R.id.tv_gps_status);
		tx_order_date = (TextView) findViewById(R.id.tx_order_date);
		tx_uom = (TextView) findViewById(R.id.tx_uom);
		tx_target_sale = (TextView) findViewById(R.id.tx_target_sale);
		tx_plusone = (TextView) findViewById(R.id.tx_plusone);
		tx_price = (TextView) findViewById(R.id.tx_price);
		tx_sku_count = (TextView) findViewById(R.id.tx_sku_count);
		tx_volume_sum = (TextView) findViewById(R.id.tx_volume_sum);

		spn_brand = (Spinner) findViewById(R.id.spn_brand);
		spn_promo = (Spinner) findViewById(R.id.spn_promo);
		spn_fillter = (Spinner) findViewById(R.id.spn_fillter);

		btn_simh = (Button) findViewById(R.id.btn_simh);

		// values passed by the caller

		tx_sel_cust = getIntent().getStringExtra("sel_custid");
		tx_sel_cust_name = getIntent().getStringExtra("sel_custid_name");
		tx_sel_id = getIntent().getStringExtra("sel_id");
		tx_sel_type = getIntent().getStringExtra("type_id");
		tx_old_order_no = getIntent().getStringExtra("sel_order_no");
		tx_customer_disc = getIntent().getStringExtra("cust_disc");
		tx_customer_class = getIntent().getStringExtra("classid");
		tx_sel_route_number = getIntent().getStringExtra("sel_route_number");
		custid = getIntent().getStringExtra("custid");
		vis_code = "";
		complie01 = "0";

		tx_cust_class_display.setText(tx_customer_class);
		tx_cust_display.setText(tx_sel_cust + "  " + tx_sel_cust_name);

		// order date as MM/dd/yyyy
		if (mMonth <= 9) {
			// Month and day below 10 get a leading zero, so 3 becomes "03/".
			s_order_date = "0" + mMonth + "/";
		} else {
			s_order_date = mMonth + "/";
		}

		if (mDay <= 9) {
			s_order_date = s_order_date + "0" + mDay + "/" + mYear;
		} else {
			s_order_date = s_order_date + mDay + "/" + mYear;
		}

		Cursor mCursor9 = database
				.rawQuery(
						"SELECT * FROM sale_order_setup where admin_dis_im = 'Y' ",
						null);
		// Admin mode is on if any sale_order_setup row has admin_dis_im = 'Y'. The rows themselves
		// are not read.
		if (mCursor9 != null) {
			mCursor9.moveToFirst();
			if (mCursor9.getCount() > 0) {
				admin_dis_im = "Y";
			}
		}

		Cursor Cursorcoma = database.rawQuery(
				"select * from bill_company ", null);

		// When bill_company has several rows, branch_runing ends up with the last row's value.
		if (Cursorcoma.getCount() > 0) {
			Cursorcoma.moveToFirst();
			do {
				branch_runing = Cursorcoma.getString(Cursorcoma
						.getColumnIndex("branch_runing"));
			} while (Cursorcoma.moveToNext());
		}

		tx_order_date.setText(s_order_date);
		disble_brand_filler = 0;

		max_of_num_key = 5; // max input length

		Cursor mCursor6 = database.rawQuery("select * from app_setup", null);

		if (mCursor6 != null) {

			mCursor6.moveToFirst();
			if (mCursor6.getCount() > 0) {

				// Any value other than "Y" counts as "N" for both settings.
				if (mCursor6.getString(mCursor6.getColumnIndex("int_barcode"))
						.equals("Y")) {
					chk_bar_add13 = "Y";
				} else {
					chk_bar_add13 = "N";
				}

				if (mCursor6.getString(mCursor6.getColumnIndex("show_qtyonhand")).equals("Y")) {
					chk_show_qty = "Y";
				} else {
					chk_show_qty = "N";
				}

				take_photo = mCursor6.getString(mCursor6.getColumnIndex("take_photo"));

			}
		} else {

			Toast.makeText(
					getApplicationContext(),
					"พบความผิดพลาด ? กรุณาติดต่อ IT",
					Toast.LENGTH_SHORT).show();
		}

		// An existing order number (editing) always skips the photo, whatever app_setup says.
		if(!tx_old_order_no.equals("")){
			take_photo = "0";
		}

		// The camera opens unless take_photo is "0". The result comes back under request code 51.
		if (!take_photo.equals("0")) {
			// open the camera
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			if (cameraIntent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				// If the image file cannot be created, photoFile stays null and the camera is not
				// started.
				try {

					photoFile = createImageFile();

				} catch (IOException ex) {
					// Error occurred while creating the File

				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(cameraIntent, 51);
				}
			}

		}

		ShowDialogqua();

		product_listview = (ListView) findViewById(R.id.listView_product);

		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		// reset order sheet

		ContentValues updateOrder = new ContentValues();
		// Every order_sheet row is cleared before the history and the edited order are loaded. The
		// later writes therefore start from zeros and not from the previous customer's values.
		updateOrder.put("CS", 0);
		updateOrder.put("PC", 0);
		updateOrder.put("call_stock1", 0);
		updateOrder.put("call_stock2", 0);
		updateOrder.put("call_stock3", 0);
		updateOrder.put("call_stock4", 0);

		updateOrder.put("call_order1", 0);
		updateOrder.put("call_order2", 0);
		updateOrder.put("call_order3", 0);
		updateOrder.put("call_order4", 0);

		updateOrder.put("DISC_1", 0);
		updateOrder.put("DISC_2", 0);
		updateOrder.put("DISC_3", 0);

		updateOrder.put("DISC_1_AMT", 0);
		updateOrder.put("DISC_2_AMT", 0);
		updateOrder.put("DISC_3_AMT", 0);

		updateOrder.put("STK", 0);

		updateOrder.put("PromoCode", "");
		updateOrder.put("cd_p", "");

		// The null WHERE clause makes this update apply to every row of order_sheet.
		database.update("order_sheet", updateOrder, null, null);

		// now refresh data C/D
		database.delete("cd_product", null, null);

		Cursor mCursor5 = database
				.rawQuery(
						" select D.code,P.cd_code,P.cd_no,P.product_barcode,C.salemin,D.code,P.mul_uom from cd_products P join cd_salemin C on P.cd_code = C.cd_code and P.classid = C.classid "
								+ "join product D on P.product_barcode = D.EAN_CODE where P.classid = ? ",
						new String[] { "HFS" + tx_customer_class });

		// cd_product was emptied just above, so it holds only the CD rows for this customer's
		// class, using the "HFS" prefix plus the class.
		if (mCursor5.getCount() > 0) {
			mCursor5.moveToFirst();
			do {

				ContentValues dataToInsert = new ContentValues();

				dataToInsert.put("product_id",
						mCursor5.getString(mCursor5.getColumnIndex("code")));
				dataToInsert.put("cd_name",
						mCursor5.getString(mCursor5.getColumnIndex("cd_code")));
				dataToInsert.put("no",
						mCursor5.getString(mCursor5.getColumnIndex("cd_no")));
				dataToInsert.put(
						"EAN_CODE",
						mCursor5.getString(mCursor5
								.getColumnIndex("product_barcode")));
				dataToInsert
						.put("minsale", mCursor5.getString(mCursor5
								.getColumnIndex("salemin")));
				dataToInsert.put("product_code",
						mCursor5.getString(mCursor5.getColumnIndex("code")));

				dataToInsert.put("mul_uom", mCursor5.getString(mCursor5.getColumnIndex("mul_uom")));

				database.insert("cd_product", null, dataToInsert);

				// store CD code
				if (mCursor5.getString(mCursor5.getColumnIndex("cd_code"))
						.startsWith("CD")) {
					// Every matching row goes into cd_product, but only CD codes starting with
					// "CD" are copied into order_sheet.cd_p.
					ContentValues cdshow = new ContentValues();
					cdshow.put("cd_p", mCursor5.getString(mCursor5.getColumnIndex("cd_code")));
					database.update("order_sheet", cdshow, " code=?",
							new String[] { mCursor5.getString(mCursor5.getColumnIndex("code")) });
				}

			} while (mCursor5.moveToNext());
		}

		// init btn display
		sh_sku1 = 0;
		sh_sku2 = 0;
		sh_sku3 = 0;
		sh_sku4 = 0;

		Cursor mCursor11 = database.rawQuery(
				"SELECT * FROM sale_order_setup ", null);
		// Only the first sale_order_setup row supplies the button settings.
		if (mCursor11.getCount() > 0) {
			mCursor11.moveToFirst();
			set_btn_bdf = mCursor11.getString(mCursor11
					.getColumnIndex("btn_bdf"));
			set_btn_cmo = mCursor11.getString(mCursor11
					.getColumnIndex("btn_cmo"));
			set_btn_disc = mCursor11.getString(mCursor11
					.getColumnIndex("btn_disc"));
			joystore_period = mCursor11.getString(mCursor11.getColumnIndex("joystore_period"));
		}

		// Admin mode turns on all three discount buttons whatever the setup row says.
		if(admin_dis_im.equals("Y")){
			set_btn_bdf = "Y";
			set_btn_cmo = "Y";
			set_btn_disc = "Y";
		}

		// get history qty & order
		Cursor minCursor = database.rawQuery(
				"SELECT visit_id,visit_date  FROM callsheet where "
						+ "customer_id = ? group "
						+ "by visit_id,visit_date order by "
						+ "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) Desc ",
				new String[] { tx_sel_id });

		// Visits come newest first. The ORDER BY rebuilds visit_date, stored as MM/dd/yyyy, into
		// yyyyMMdd text, so a text sort follows calendar order.
		if (minCursor != null && minCursor.getCount() > 0) {

			minCursor.moveToFirst();

			/* last 4 times */
			int i = 1;
			// i is the history slot from 1 to 4, where slot 1 is the newest visit. Any visits
			// after the fourth are skipped.
			do {
				if (i > 4) {
					break;
				}

				// The target columns are named from the slot, so slot 3 fills call_stock3 and
				// call_order3.
				String cri_stock = "call_stock"+i;
				String cri_order = "call_order"+i;

				String visitid = minCursor.getString(minCursor
						.getColumnIndex("visit_id"));

				Cursor valCursor = database.rawQuery(
						"SELECT * from callsheet where visit_id = ?",
						new String[] { visitid });

				/* validate qty & order */
				if (valCursor != null && valCursor.getCount() > 0) {
					valCursor.moveToFirst();
					do {

						ContentValues qtyData = new ContentValues();

						// The sh_sku counter for a slot counts the callsheet lines of that visit.
						if(i==1) sh_sku1++;
						if(i==2) sh_sku2++;
						if(i==3) sh_sku3++;
						if(i==4) sh_sku4++;

						String ean = "ean_code = ?";
						String[] eanArgs = new String[] { valCursor.getString(valCursor
								.getColumnIndex("EAN_CODE")) };
						qtyData.put(cri_stock, valCursor.getInt(valCursor
								.getColumnIndex("quantity_stock")));
						qtyData.put(cri_order, valCursor.getInt(valCursor
								.getColumnIndex("quantity_ordered")));

						// History is matched to order_sheet by EAN code. A line whose EAN has no
						// order_sheet row is not stored.
						database.update("order_sheet", qtyData, ean, eanArgs);

					} while (valCursor.moveToNext());
				}

				i++;
			} while (minCursor.moveToNext());
		}

		// Every MEASURE row is marked 'N' first, and then only the CALL row is marked 'Y'.
		// Swapping these two updates would leave CALL unmarked.
		ContentValues measureUp = new ContentValues();
		measureUp.put("HIT_MISS", "N");
		database.update("MEASURE", measureUp, null, null);

		// Clearing VISIBILITY hits and file names means every V photo has to be taken again before
		// the product keypad will open.
		ContentValues unVisibleUp = new ContentValues();
		unVisibleUp.put("HIT_MISS", "N");
		unVisibleUp.put("filename", "");
		unVisibleUp.put("parthname","");
		database.update("VISIBILITY", unVisibleUp, null, null);

		ContentValues hasUp = new ContentValues();
		hasUp.put("HIT_MISS", "Y");
		database.update("MEASURE", hasUp, "code = 'CALL'", null);

		GPS_check();

		Cursor mcursorsetr = null;

		mcursorsetr = database.rawQuery(
				"SELECT * FROM customer_result where " + "CUSTOMERS_CODE = ?",
				new String[] { tx_sel_cust });
		// Only the first customer_result row is used for the sale and SKU targets.
		if (mcursorsetr != null && mcursorsetr.getCount() > 0) {
			mcursorsetr.moveToFirst();
			tx_target_sale
					.setText(priceformat(mcursorsetr.getDouble(mcursorsetr
							.getColumnIndex("target"))));
			set_target = mcursorsetr.getDouble(mcursorsetr
					.getColumnIndex("target"));

			tx_target_sale.setTextColor(getResources().getColor(R.color.red));

			tx_plusone.setText(priceformat(mcursorsetr.getDouble(mcursorsetr
					.getColumnIndex("sku_target"))));
			plusone = mcursorsetr.getInt(mcursorsetr.getColumnIndex("sku_target"));
			tx_plusone.setTextColor(getResources().getColor(R.color.red));

		}

		// get message from admin
		Cursor memo = database.rawQuery(
				"SELECT * FROM customer_meno where " + "customer_code = ?",
				new String[] { tx_sel_cust });

		if (memo != null && memo.getCount() > 0) {
			memo.moveToFirst();
			tx_nofi.setText("ข้อความ :"
					+ memo.getString(memo.getColumnIndex("memo1")) + "\n"
					+ memo.getString(memo.getColumnIndex("memo2")) + "\n"
					+ memo.getString(memo.getColumnIndex("memo3")));
		}

		// get order header

		Cursor mCursor2 = database.rawQuery(
				"SELECT user_code,user_id,next_order_number "
						+ ",next_visit_number,type FROM synch_setup", null);

		if (mCursor2 != null) {
			mCursor2.moveToFirst();

			int code_len = mCursor2.getString(mCursor2.getColumnIndex("user_code")).length();

			seller_type = mCursor2.getString(mCursor2.getColumnIndex("type"));
			get_user_code = mCursor2.getString(mCursor2
					.getColumnIndex("user_code"));

			get_user_id = mCursor2.getString(mCursor2
					.getColumnIndex("user_id"));
			// generate yymmdd+salecode+next order

			// กรณีไม่เป็น invoice
			if(seller_type.equals("0")) {
				// For seller_type "0" the order number is the two-digit year, then month, then
				// day, then user_code, then next_order_number. Month and day are added as plain
				// integers with no padding, unlike the displayed date, so month 3 and day 7 give
				// "37".
				gen_order_no = ""
						+ (mYear - 2000)
						+ mMonth
						+ mDay
						+ mCursor2.getString(mCursor2
								.getColumnIndex("user_code"))
						+ mCursor2.getString(mCursor2
								.getColumnIndex("next_order_number"));
			}else{
				/* in case of invoice */
				gen_order_no = gen_invoice(mCursor2.getString(mCursor2
						.getColumnIndex("user_code")),mCursor2
						.getString(mCursor2.getColumnIndex("next_order_number")));
			}

			// The first two characters of user_code are dropped, then only digits and dots are
			// kept. For example, "AB12-3" becomes "12-3" and then "123". A user_code shorter than
			// two characters makes substring throw.
			cut_sale_code = mCursor2.getString(mCursor2.getColumnIndex("user_code")).substring(2,code_len);

			cut_sale_code =cut_sale_code.replaceAll("[^0-9.]", "");

			/* condition branch running */

			if(branch_runing.contains("null")){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage("เจอปัญหา Not connect")
						.setMessage("เจอปัญหา Not connect กรุณา sync รับใหม่ กด ใช่ เพื่อออก")
						.setCancelable(false)
						.setPositiveButton("ใช่",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								finish();


							}
						});
				AlertDialog alert = alertDialog.create();
				alert.show();

			}

			gen_visit_no = branch_runing + sdf.format(new Date()) + cut_sale_code;

			next_order_no = mCursor2
					.getInt(mCursor2.getColumnIndex("next_order_number"));

			getstart_time = record_time.format(new Date());
			getstart_time_only = time_only.format(new Date());

			// A gen_invoice result containing "not" is treated as a failed number and closes the
			// screen through the same kind of dialog.
			if(gen_order_no.contains("not")){
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage("เจอปัญหา Not connect")
						.setMessage("เจอปัญหา Not connect กรุณา sync รับใหม่ กด ใช่ เพื่อออก")
						.setCancelable(false)
						.setPositiveButton("ใช่",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								finish();
							}
						});
				AlertDialog alert = alertDialog.create();
				alert.show();
			}

			// create visit

			ContentValues visitdata = new ContentValues();
			visitdata.put("id", gen_visit_no);
			visitdata.put("start_time", getstart_time);
			visitdata.put("customer_id", tx_sel_id);
			visitdata.put("sync_status", "");
			visitdata.put("stop_time", "");

			// A new visit row is written every time this screen is created, stamped with the start
			// time taken above.
			database.insert("visit", null, visitdata);

		}

		Cursor mCursorgps = database.rawQuery(
				"SELECT lat,long FROM gps_location where CUSTOMERS_CODE = ?",
				new String[] { tx_sel_id });

		// The customer's stored coordinates turn the GPS status green and set chk_gps to 1.
		// Without a stored position chk_gps stays 0.
		if (mCursorgps != null && mCursorgps.getCount() > 0) {

			mCursorgps.moveToFirst();

			C_lat = Float.parseFloat(mCursorgps.getString(mCursorgps
					.getColumnIndex("lat")));

			C_long = Float.parseFloat(mCursorgps.getString(mCursorgps
					.getColumnIndex("long")));

			tv_gps_status.setBackgroundResource(R.color.green);
			tv_gps_status
					.setTextColor(getResources().getColor(R.color.red));

			chk_gps = 1;

		}

		// if edit order load old order

		if (tx_sel_type.equals("1")) {

			Double bfparge = (double) 0;
			Double sub_total1 = (double) 0;
			Double sub_total = (double) 0;

			Cursor mCursor3 = database.rawQuery(
					"SELECT * FROM order_sheet_history where " + "ORDER_NO = ?",
					new String[] { tx_old_order_no });

			if (mCursor3.getCount() > 0) { // if found old order
				mCursor3.moveToFirst();

				do {

					String where = "id = ?";
					String[] whereArgs = new String[] {
							mCursor3.getString(mCursor3.getColumnIndex("id")) };

					// The edited order's quantities and discounts are written back into
					// order_sheet rows by id, on top of the reset done earlier.
					int new_cs = mCursor3.getInt(mCursor3.getColumnIndex("CS"));
					int new_p = mCursor3.getInt(mCursor3.getColumnIndex("PC"));

					Double new_d1 = mCursor3.getDouble(mCursor3.getColumnIndex("DISC_1"));
					Double new_d2 = mCursor3.getDouble(mCursor3.getColumnIndex("DISC_2"));
					Double new_d3 = mCursor3.getDouble(mCursor3.getColumnIndex("DISC_3"));

					ContentValues upnewhis = new ContentValues();
					upnewhis.put("CS", new_cs);
					upnewhis.put("PC", new_p);

					upnewhis.put("DISC_1", new_d1);
					upnewhis.put("DISC_2", new_d2);
					upnewhis.put("DISC_3", new_d3);


					updateOrder.put("PromoCode",mCursor3.getInt(mCursor3.getColumnIndex("PromoCode")));

					database.update("order_sheet", upnewhis, where, whereArgs);

				} while (mCursor3.moveToNext());
			}

			// update invoice qty

			Cursor iDisc = database.rawQuery(
					"SELECT * FROM InvoiceDiscount where " + "Invoice_No = ?",
					new String[] { tx_old_order_no });

			// The old order's invoice discount lines are inserted again under the same Invoice_No,
			// each marked as not cancelled.
			if (iDisc.getCount() > 0) { // if found old order

				iDisc.moveToFirst();

				do {

					ContentValues Idhis = new ContentValues();
					Idhis.put("Invoice_No", iDisc.getString(iDisc
							.getColumnIndex("Invoice_No")));
					Idhis.put("RetailerCode", iDisc.getString(iDisc
							.getColumnIndex("RetailerCode")));
					Idhis.put("Gcas", iDisc.getString(iDisc
							.getColumnIndex("Gcas")));
					Idhis.put("Quantity", iDisc.getString(iDisc
							.getColumnIndex("Quantity")));
					Idhis.put("Qty_Case", iDisc.getString(iDisc
							.getColumnIndex("Qty_Case")));
					Idhis.put("Unit_Price", iDisc.getString(iDisc
							.getColumnIndex("Unit_Price")));
					Idhis.put("D1", iDisc.getString(iDisc
							.getColumnIndex("D1")));
					Idhis.put("D2", iDisc.getString(iDisc
							.getColumnIndex("D2")));
					Idhis.put("D3", iDisc.getString(iDisc
							.getColumnIndex("D3")));

					Idhis.put("D1V", iDisc.getString(iDisc
							.getColumnIndex("D1V")));
					Idhis.put("D2V", iDisc.getString(iDisc
							.getColumnIndex("D2V")));
					Idhis.put("D3V", iDisc.getString(iDisc
							.getColumnIndex("D3V")));

					Idhis.put("cancelled", "N");

					Idhis.put("PromoCode", iDisc.getString(iDisc.getColumnIndex("PromoCode")));

					database.insert("InvoiceDiscount", null, Idhis);

				} while (iDisc.moveToNext());

			}

			update_vol_sku();
		}

		update_tx_sbdgap(); // create sdb GAp

		// first load list
		String sName[] = { "-all-", "สินค้า CD","สินค้าใหม่",
				"SBD Gap", "SBD Skus", "สินค้า G2X",
				"สินค้าที่เคยขาย", "สินค้าที่เช็คสต๊อก+วางแผนและเสนอขาย","วางแผนและเสนอขาย" };

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(main_sale_page.this,R.layout.spinner_item, sName);
		spn_fillter.setAdapter(adapter);

		spn_fillter.setOnTouchListener(spinnerOnTouch_sku);
		spn_fillter
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {

						int index = spn_fillter.getSelectedItemPosition();
						// This maps spinner position to the fill_sel code: 1→2, 2→4, 3→5, 4→3,
						// 5→12, 6→1, 7→7, 8→6. Position 0 leaves fill_sel unchanged. The submit
						// handlers switch on these codes, so changing one here needs the same
						// change there.
						switch (index) {
							case 0:

								// While disble_sku_filler is non-zero, a selection records
								// fill_sel but does not reload the list or reset the other
								// spinners.
								if (disble_sku_filler == 0) {
									spn_brand.setSelection(0);
									spn_promo.setSelection(0);
									display_fillter_listview("%");
								}

								break;
							case 1:

								if (disble_sku_filler == 0) {
									spn_brand.setSelection(0);
									spn_promo.setSelection(0);
									display_fillter_listview_cd_sku("");
								}

								fill_sel = 2;

								break;
							case 2:

								if (disble_sku_filler == 0) {
									spn_brand.setSelection(0);
									spn_promo.setSelection(0);
									display_fillter_listview_new_p("");
								}

								fill_sel = 4;

								break;
							case 3:

								if (disble_sku_filler == 0) {
									spn_brand.setSelection(0);
									spn_promo.setSelection(0);
									display_fillter_listview_sdb_gap("");
								}

								fill_sel = 5;

								break;

							case 4:

								if (disble_sku_filler == 0) {
									spn_brand.setSelection(0);
									spn_promo.setSelection(0);
									display_fillter_listview_sbd_sku("");
								}

								fill_sel = 3;

								break;

							case 5:

								if (disble_sku_filler == 0) {
									spn_promo.setSelection(0);
									spn_brand.setSelection(0);
									display_fillter_listview_g2x("");
								}

								fill_sel = 12;

								break;
							case 6:

								if (disble_sku_filler == 0) {
									spn_promo.setSelection(0);
									spn_brand.setSelection(0);
									display_fillter_listview_ordered("");
								}

								fill_sel = 1;

								break;
							case 7:

								if (disble_sku_filler == 0) {
									spn_brand.setSelection(0);
									spn_promo.setSelection(0);
									display_fillter_listview_chk_stock_plus("");
								}

								fill_sel = 7;

								break;

							case 8:

								if (disble_sku_filler == 0) {
									spn_brand.setSelection(0);
									spn_promo.setSelection(0);
									display_fillter_listview_chk_stock("");
								}

								fill_sel = 6;

								break;

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// promotion filter

		final ArrayList<String> fillter_promo_id = new ArrayList<String>();

		ArrayList<String> fillter_promo_list = new ArrayList<String>();

		Cursor mCursor_promo = database
				.rawQuery(
						"SELECT P.*,D.storetype FROM promo_header P join  (select promo_id,storetype from promo_sku_detail  GROUP BY promo_id,storetype ) D  on P.promo_id = D.promo_id where D.storetype = trim(?) order by promo_name ",
						new String[] { tx_customer_class });

		// "-none-" is added to both lists at index 0 so that each name lines up with its promo id.
		// If no promotion matches the customer class, both lists stay empty.
		if (mCursor_promo.getCount() > 0) {
			fillter_promo_list.add("-none-");
			fillter_promo_id.add("-none-");

			mCursor_promo.moveToFirst();
			do {

				fillter_promo_list.add(mCursor_promo.getString(mCursor_promo
						.getColumnIndex("promo_name")));
				fillter_promo_id.add(mCursor_promo.getString(mCursor_promo
						.getColumnIndex("promo_id")));

			} while (mCursor_promo.moveToNext());
		}

		ArrayAdapter<String> promo_list_adapter = new ArrayAdapter<String>(
				main_sale_page.this, R.layout.spinner_item, fillter_promo_list);
		spn_promo.setAdapter(promo_list_adapter);
		spn_promo.setOnTouchListener(spinnerOnTouch_promo);
		spn_promo
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {

						int index_fillter_promo = spn_promo
								.getSelectedItemPosition();

						// The promo id is read from the parallel id list at the same index as the
						// name selected in the spinner.
						fill_promo = fillter_promo_id.get(index_fillter_promo);

						if (index_fillter_promo != 0) {
							spn_fillter.setSelection(0);
							spn_brand.setSelection(0);

							if (disble_promo_filler == 0) {
								spn_fillter.setSelection(0);
								spn_brand.setSelection(0);
								display_fillter_listview_promo("");
								fill_sel = 11;
							}

						} else {
							fill_promo = "";
							disble_sku_filler = 0;
							if (disble_promo_filler == 0) {

								// Going back to "-none-" switches the main filter to position 3,
								// the SBD Gap list.
								spn_fillter.setSelection(3);
								spn_brand.setSelection(0);

							}

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// brand filter
		final ArrayList<String> fillter_brand_code = new ArrayList<String>();

		ArrayList<String> fillter_brand_list = new ArrayList<String>();

		Cursor mCursor1 = database.rawQuery(
				"SELECT * FROM brand order by display_seq ", null);

		if (mCursor1.getCount() > 0) {
			// "-all-" at index 0 keeps brand names and codes aligned. Picking it passes the
			// literal "-all-" to display_fillter_listview.
			fillter_brand_list.add("-all-");
			fillter_brand_code.add("-all-");

			mCursor1.moveToFirst();
			// fill_brand starts as the first brand's code, so it has a value before any brand is
			// picked.
			fill_brand = mCursor1.getString(mCursor1.getColumnIndex("code"));
			do {

				fillter_brand_list.add(mCursor1.getString(mCursor1
						.getColumnIndex("name")));
				fillter_brand_code.add(mCursor1.getString(mCursor1
						.getColumnIndex("code")));

			} while (mCursor1.moveToNext());
		}

		ArrayAdapter<String> brand_list_adapter = new ArrayAdapter<String>(
				main_sale_page.this, R.layout.spinner_item, fillter_brand_list);
		spn_brand.setAdapter(brand_list_adapter);
		spn_brand.setOnTouchListener(spinnerOnTouch_brand);
		spn_brand
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {

						int index_fillter_brand = spn_brand.getSelectedItemPosition();

						fill_brand = fillter_brand_code.get(index_fillter_brand);

						if (disble_brand_filler == 0) {
							spn_fillter.setSelection(0);
							spn_promo.setSelection(0);

							display_fillter_listview(fill_brand);
							fill_sel = 0;
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// The brand and promo reload flags are set before the first selection. This stops their
		// initial selection callbacks from reloading the list, so setSelection(1) opens on the CD
		// list.
		disble_sku_filler = 0;
		disble_brand_filler = 1;
		disble_promo_filler = 1;

		spn_fillter.setSelection(1);

		mChronometer.start();

		chk_hide_stock
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {

						disble_sku_filler = 0;
						disble_brand_filler = 1;
						disble_promo_filler = 1;

						// Toggling the hide-stock box re-enables the SKU filter and reloads the
						// SBD Gap list (position 3).
						spn_fillter.setSelection(3);

					}
				});

		product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				for (int i = 0; i < parent.getChildCount(); i++) {

					if (i == position) {
						parent.getChildAt(i).setBackgroundColor(Color.DKGRAY);
					} else {
						parent.getChildAt(i).setBackgroundColor(Color.BLACK);
					}
				}

				final Dialog keyboard_dialog = new Dialog(context);
				keyboard_dialog.setContentView(R.layout.keyboard_sale1);
				keyboard_dialog.setTitle("รหัส :"
						+ MebmerList.get(position).get("code").toString());

				// This WHERE fragment selects the tapped product's row. Every update made from
				// this dialog reuses it, so all of them act on that one product.
				select_sku_code = "code = '"
						+ MebmerList.get(position).get("code").toString() + "'";
				select_product_code = MebmerList.get(position).get("code").toString();

				// price including 7% VAT
				Double sel_price = Double.parseDouble(
						MebmerList.get(position).get("piece_price").toString()) * 1.07;
				// The price with VAT is the piece price times 1.07, so 100.00 shows as 107.00. The
				// untaxed price is kept alongside it.
				Double sel_price_none_vat = Double.parseDouble(
						MebmerList.get(position).get("piece_price").toString());

				final Button btn_submit_cs = (Button) keyboard_dialog.findViewById(R.id.btn_submit_cs);
				final Button btn_submit_pc = (Button) keyboard_dialog.findViewById(R.id.btn_submit_pc);

				final Button btn_num0 = (Button) keyboard_dialog.findViewById(R.id.btn_num0);
				final Button btn_num1 = (Button) keyboard_dialog.findViewById(R.id.btn_num1);
				final Button btn_num2 = (Button) keyboard_dialog.findViewById(R.id.btn_num2);
				final Button btn_num3 = (Button) keyboard_dialog.findViewById(R.id.btn_num3);
				final Button btn_num4 = (Button) keyboard_dialog.findViewById(R.id.btn_num4);
				final Button btn_num5 = (Button) keyboard_dialog.findViewById(R.id.btn_num5);
				final Button btn_num6 = (Button) keyboard_dialog.findViewById(R.id.btn_num6);
				final Button btn_num7 = (Button) keyboard_dialog.findViewById(R.id.btn_num7);
				final Button btn_num8 = (Button) keyboard_dialog.findViewById(R.id.btn_num8);
				final Button btn_num9 = (Button) keyboard_dialog.findViewById(R.id.btn_num9);

				final Button btn_clear_num = (Button) keyboard_dialog.findViewById(R.id.btn_clear_num);
				final Button btn_chk_stk = (Button) keyboard_dialog.findViewById(R.id.btn_chk_stk);
				final Button btn_ico = (Button) keyboard_dialog.findViewById(R.id.btn_ico);
				final Button btn_dot = (Button) keyboard_dialog.findViewById(R.id.btn_dot);

				final Button btn_bdf = (Button) keyboard_dialog.findViewById(R.id.btn_bdf);
				final Button btn_cmo = (Button) keyboard_dialog.findViewById(R.id.btn_cmo);
				final Button btn_dist = (Button) keyboard_dialog.findViewById(R.id.btn_dist);

				if (set_btn_bdf.equals("N")) {
					btn_bdf.setEnabled(false);

				} else {
					btn_bdf.setEnabled(true);
				}

				if (set_btn_cmo.equals("N")) {
					btn_cmo.setEnabled(false);

				} else {
					btn_cmo.setEnabled(true);
				}

				if (set_btn_disc.equals("N")) {
					btn_dist.setEnabled(false);

				} else {
					btn_dist.setEnabled(true);
				}

				final EditText txb_key_number = (EditText) keyboard_dialog.findViewById(R.id.txb_key_number);

				final TextView tx_product_name = (TextView) keyboard_dialog.findViewById(R.id.tx_product_name_r);
				final TextView tx_uom = (TextView) keyboard_dialog.findViewById(R.id.tx_uom);
				final TextView tx_price = (TextView) keyboard_dialog.findViewById(R.id.tx_price);
				final TextView tx_qty_onhand = (TextView) keyboard_dialog.findViewById(R.id.tx_qtyonhand1);
				final TextView tx_qty_cs = (TextView) keyboard_dialog.findViewById(R.id.tx_qty_cs);

				final TextView tx_qty_pc = (TextView) keyboard_dialog.findViewById(R.id.tx_qty_pc);
				final TextView tx_qty_descr = (TextView) keyboard_dialog.findViewById(R.id.tx_qty_descr);

				final TextView tx_offtake = (TextView) keyboard_dialog.findViewById(R.id.tx_offtake);
				final TextView tx_ico = (TextView) keyboard_dialog.findViewById(R.id.tx_ico);

				final TextView tx_sck_1 = (TextView) keyboard_dialog.findViewById(R.id.tx_sck1);
				final TextView tx_sck_2 = (TextView) keyboard_dialog.findViewById(R.id.tx_sck2);
				final TextView tx_sck_3 = (TextView) keyboard_dialog.findViewById(R.id.tx_sck3);
				final TextView tx_sck_4 = (TextView) keyboard_dialog.findViewById(R.id.tx_sck4);

				final TextView tx_ord_1 = (TextView) keyboard_dialog.findViewById(R.id.tx_ord1);
				final TextView tx_ord_2 = (TextView) keyboard_dialog.findViewById(R.id.tx_ord2);
				final TextView tx_ord_3 = (TextView) keyboard_dialog.findViewById(R.id.tx_ord3);
				final TextView tx_ord_4 = (TextView) keyboard_dialog.findViewById(R.id.tx_ord4);

				final TextView tx_qty_bdf = (TextView) keyboard_dialog.findViewById(R.id.tx_qty_bdf);
				final TextView tx_qty_cmo = (TextView) keyboard_dialog.findViewById(R.id.tx_qty_cmo);
				final TextView tx_qty_dist = (TextView) keyboard_dialog.findViewById(R.id.tx_qty_dist);

				final TextView tx_show_stk = (TextView) keyboard_dialog.findViewById(R.id.tx_show_stk);

				// This is the number of pieces in one case. Case entries are multiplied by it
				// before any limit check.
				final int ConvertUom = Integer.parseInt(MebmerList.get(
						position).get("denominator").toString());

				final int GetBal = Integer.parseInt(MebmerList.get(
						position).get("qtyonhand").toString()); // total stock value

				tx_product_name.setText("ชื่อ : "
						+ MebmerList.get(position).get("description").toString());
				tx_uom.setText("หน่วย/ลัง : "
						+ MebmerList.get(position).get("denominator").toString());
				tx_price.setText("ราคา : " + priceformat(sel_price));

				tx_qty_onhand.setText(MebmerList.get(position).get("qtyonhand")
						.toString());
				tx_qty_descr.setText("คงคลังล่าสุด :");
				tx_show_stk.setText(MebmerList.get(position).get("STK")
						.toString());

				tx_qty_cs.setText(MebmerList.get(position).get("CS").toString());
				tx_qty_pc.setText(MebmerList.get(position).get("PC").toString());

				tx_ord_1.setText(MebmerList.get(position).get("call_order1").toString());
				tx_ord_2.setText(MebmerList.get(position).get("call_order2").toString());
				tx_ord_3.setText(MebmerList.get(position).get("call_order3").toString());
				tx_ord_4.setText(MebmerList.get(position).get("call_order4").toString());

				tx_sck_1.setText(MebmerList.get(position).get("call_stock1").toString());
				tx_sck_2.setText(MebmerList.get(position).get("call_stock2").toString());
				tx_sck_3.setText(MebmerList.get(position).get("call_stock3").toString());
				tx_sck_4.setText(MebmerList.get(position).get("call_stock4").toString());

				tx_qty_bdf.setText(MebmerList.get(position).get("DISC_1").toString());
				tx_qty_cmo.setText(MebmerList.get(position).get("DISC_2").toString());
				tx_qty_dist.setText(MebmerList.get(position).get("DISC_3").toString());

				val_sck1 = Integer.parseInt(MebmerList.get(position).get("call_stock1"));
				val_sck2 = Integer.parseInt(MebmerList.get(position).get("call_stock2"));
				val_sck3 = Integer.parseInt(MebmerList.get(position).get("call_stock3"));
				val_sck4 = Integer.parseInt(MebmerList.get(position).get("call_stock4"));

				val_ord1 = Integer.parseInt(MebmerList.get(position).get("call_order1"));
				val_ord2 = Integer.parseInt(MebmerList.get(position).get("call_order2"));
				val_ord3 = Integer.parseInt(MebmerList.get(position).get("call_order3"));
				val_ord4 = Integer.parseInt(MebmerList.get(position).get("call_order4"));

				val_min_order = Integer.parseInt(MebmerList.get(position).get("min_order"));

				min_sale = Integer.parseInt(MebmerList.get(position).get("min_sale"));
				max_sale = Integer.parseInt(MebmerList.get(position).get("max_sale"));

				// A min_sale of 0 is read as 1, so any piece count passes the step check and the
				// modulo on the piece button never divides by zero.
				if (min_sale == 0) {
					min_sale = 1;
				}

				int gps_time = 0;

				// The same listener object is registered again with a zero interval. For the same
				// listener this replaces the earlier registration rather than adding a second one.
				mlocManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, gps_time, 0, mlocListener);

				if (!chk_show_qty.equals("Y")) {

					tx_qty_onhand.setText("");
					tx_qty_descr.setText("");
				}

				/* all V photos must be taken before the keypad opens */
				String bf = "select A.hit,B.total from  (SELECT count(id) as hit  FROM VISIBILITY WHERE code LIKE 'V%'  and class = trim(?) and  HIT_MISS = 'Y' ) A "
						+"join ( SELECT count(id) as total FROM VISIBILITY WHERE code LIKE 'V%' and class = trim(?) ) B";

				// Both placeholders take the same class code, with "HFS" in front as in the CD
				// query. The query counts the customer's V-codes that are marked hit against all
				// of the customer's V-codes.
				String class_code = "HFS" + tx_customer_class;
				Cursor mCursorbf = database.rawQuery(bf, new String[] { class_code, class_code });

				if (mCursorbf.getCount() > 0) {
					mCursorbf.moveToFirst();

					String hit = mCursorbf.getString(mCursorbf
							.getColumnIndex("hit"));
					String total = mCursorbf.getString(mCursorbf
							.getColumnIndex("total"));

					// The keypad opens only when every V-code row of this class has HIT_MISS =
					// 'Y'. onCreate resets them all to 'N', so the photos must be retaken on every
					// visit. If the class has no V-codes, 0 equals 0 and the keypad opens. The
					// button handlers below are attached whether or not the dialog is shown.
					if (hit.equals(total)) {
						keyboard_dialog.show();
					} else {
						Toast.makeText(main_sale_page.this,
								"จะต้องถ่ายรูป V1 V2 ให้ครบก่อน",
								Toast.LENGTH_SHORT).show();
					}

				}else{
					Toast.makeText(main_sale_page.this,
							"ระบบ V1 V2 มีปัญหาโปรดติดต่อ IT ",
							Toast.LENGTH_SHORT).show();
				}

				btn_submit_cs
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								tx_nofi.setText("ข้อความ :");
								update_key_order = Integer.parseInt(txb_key_number.getText()
										.toString());

								in_pc = Integer.parseInt(tx_qty_pc.getText().toString());

								// The keyed number is a case count, converted to pieces with the
								// product's pieces per case. For example, 2 cases at 12 per case
								// is 24 pieces. Added to 5 loose pieces already on the line,
								// total_sale is 29. All the limits below compare against pieces.
								in_cs = (update_key_order * ConvertUom);

								total_sale = in_pc + in_cs;

								// check stock and order qty
								if(total_sale > max_sale){
									Toast toast= Toast.makeText(getApplicationContext(),
											"จำนวนขายผิดพลาด จำนวนที่่ขายได้ไม่เกิน : "+max_sale+" ชิ้น",0);
									toast.getView().setBackgroundResource(R.drawable.toast_background_color);
									toast.show();
									txb_key_number.setText("0");
									return;
								}

								// For seller_type "1" the stock on hand is a hard limit and
								// nothing is saved. Any other seller type only gets the warning
								// below and the quantity is still written.
								if(seller_type.equals("1") && total_sale > GetBal) {
									txb_key_number.setText("0");

									Toast.makeText(
											getApplicationContext(),
											" จำนวนขายมากกว่าสต๊อกที่มีอยู่ ",
											Toast.LENGTH_SHORT).show();

								} else {

									if (total_sale > GetBal) {

										Toast.makeText(
												getApplicationContext(),
												" โปรดระวัง  คีย์ขายมากกว่าจำนวนสินค้าในโกดัง ",
												Toast.LENGTH_SHORT).show();

									}

									// A line taken back to zero also has all three discount
									// percentages and their amounts cleared. This stops a discount
									// from remaining on an empty line.
									if (total_sale == 0) {
										ContentValues Dval = new ContentValues();
										Dval.put("DISC_1", "0");
										Dval.put("DISC_2", "0");
										Dval.put("DISC_3", "0");
										Dval.put("DISC_1_AMT", "0");
										Dval.put("DISC_2_AMT", "0");
										Dval.put("DISC_3_AMT", "0");
										database.update("order_sheet", Dval, select_sku_code, null);

									}

									ContentValues updateCs = new ContentValues();

									updateCs.put("CS",update_key_order);
									database.update("order_sheet", updateCs,select_sku_code, null);

									// The first visible row is remembered before the list is
									// rebuilt and restored after it, so the user stays at the same
									// place in the list.
									int index = product_listview
											.getFirstVisiblePosition();

									// Promotion recalculation runs only outside admin mode. In
									// admin mode the discounts keyed by hand are left as they are.
									if (admin_dis_im.equals("N")) {

										promo_chk_1();
										promo_chk_2();
										promo_chk_3();
										promo_chk_4();
										promo_im_new();
										promo_script();
									}

									// fill_sel holds the code of the list currently shown (set by
									// the filter spinners). This redraws that same list so the new
									// quantity appears.
									switch (fill_sel) {
										case 0:

											display_fillter_listview(fill_brand);

											break;
										case 1:

											display_fillter_listview_ordered("");

											break;
										case 2:

											display_fillter_listview_cd_sku("");

											break;
										case 3:
											display_fillter_listview_sbd_sku("");
											break;

										case 4:
											display_fillter_listview_new_p("");
											break;

										case 5:
											display_fillter_listview_sdb_gap("");
											break;

										case 12:
											display_fillter_listview_g2x("");
											break;

										case 6:

											display_fillter_listview_chk_stock("");

											break;

										case 7:

											display_fillter_listview_chk_stock_plus("");

											break;

										case 11:

											display_fillter_listview_promo("");

											break;

									}

									product_listview.setSelection(index);

									update_vol_sku();
									update_tx_sbdgap();
									cd_auto_check();
									keyboard_dialog.dismiss();
									// last_sku_active is updated only after a quantity is actually
									// saved. A rejected entry returns before this line.
									last_sku_active = select_product_code;
								}
							}
						});

				btn_submit_pc
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								tx_nofi.setText("ข้อความ :");

								update_key_order = Integer.parseInt(txb_key_number.getText()
										.toString());

								in_pc = update_key_order;
								in_cs = (Integer.parseInt(tx_qty_cs.getText().toString()) * ConvertUom);
								total_sale = in_pc + in_cs;

								// The piece limits (maximum and step) are checked only when
								// sale_order_setup has a row with admin_mode = 'N'. Without such a
								// row, any piece quantity passes to the stock checks.
								Cursor minCursor9 = database.rawQuery(
										"SELECT * FROM sale_order_setup where admin_mode = 'N' ",
										null);
								if (minCursor9 != null) {
									minCursor9.moveToFirst();
									if (minCursor9.getCount() > 0) {

										// check order allowed
										if(total_sale > max_sale){
											Toast toast= Toast.makeText(getApplicationContext(),
													"จำนวนขายผิดพลาด จำนวนที่่ขายได้ไม่เกิน : "+max_sale+" ชิ้น",0);
											toast.getView().setBackgroundResource(R.drawable.toast_background_color);
											toast.show();
											txb_key_number.setText("0");
											return;
										}

										// Loose pieces must be a whole multiple of min_sale. With
										// min_sale 6, keying 8 is rejected and 12 is accepted.
										// Only the keyed pieces are tested, not the pieces that
										// come from cases.
										if (in_pc % min_sale != 0) {

											Toast toast= Toast.makeText(getApplicationContext(),
													"จำนวนขายผิดพลาด จำนวนที่่ขายได้ขั้นละ : "+min_sale+" ชิ้น",0);
											toast.getView().setBackgroundResource(R.drawable.toast_background_color);
											toast.show();
											txb_key_number.setText("0");
											return;
										}

									}
								}


								// This warning comes before the hard check, so a seller of type
								// "1" who exceeds stock sees both messages and nothing is saved.
								if (total_sale > GetBal) {

									Toast.makeText(
											getApplicationContext(),
											" โปรดระวัง  คีย์ขายมากกว่าจำนวนสินค้าในโกดัง ",
											Toast.LENGTH_SHORT).show();

								}

								if(seller_type.equals("1") && total_sale > GetBal) {
									txb_key_number.setText("0");

									Toast.makeText(
											getApplicationContext(),
											" จำนวนขายมากกว่าสต๊อกที่มีอยู่",
											Toast.LENGTH_SHORT).show();

								}else{

									if (total_sale == 0) {
										ContentValues Dval = new ContentValues();
										Dval.put("DISC_1", "0");
										Dval.put("DISC_2", "0");
										Dval.put("DISC_3", "0");
										Dval.put("DISC_1_AMT", "0");
										Dval.put("DISC_2_AMT", "0");
										Dval.put("DISC_3_AMT", "0");
										database.update("order_sheet", Dval, select_sku_code, null);

									}

									ContentValues updateCs = new ContentValues();

									update_key_order = Integer.parseInt(txb_key_number.getText()
											.toString());
									updateCs.put("PC", update_key_order);
									database.update("order_sheet", updateCs, select_sku_code,null);

									int index = product_listview
											.getFirstVisiblePosition();

									if(admin_dis_im.equals("N")) {

										promo_chk_1();
										promo_chk_2();
										promo_chk_3();
										promo_chk_4();
										promo_im_new();
										promo_script();

									}

									switch (fill_sel) {
										case 0:

											display_fillter_listview(fill_brand);

											break;
										case 1:

											display_fillter_listview_ordered("");

											break;
										case 2:

											display_fillter_listview_cd_sku("");

											break;
										case 3:
											display_fillter_listview_sbd_sku("");
											break;

										case 4:
											display_fillter_listview_new_p("");
											break;

										case 5:
											display_fillter_listview_sdb_gap("");
											break;

										case 6:

											display_fillter_listview_chk_stock("");

											break;

										case 7:

											display_fillter_listview_chk_stock_plus("");

											break;

										case 11:

											display_fillter_listview_promo("");

											break;
									}

									product_listview.setSelection(index);

									update_vol_sku();
									update_tx_sbdgap();
									cd_auto_check();
									gs_auto_check();
									keyboard_dialog.dismiss();
									last_sku_active = select_product_code;
								}

							}
						});

				btn_clear_num.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						txb_key_number.setText("0");
					}
				});

				btn_ico.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContentValues updateCs = new ContentValues();
						// This applies the suggested quantity shown in tx_ico as pieces. It skips
						// the maximum, step and stock checks done by the two submit buttons.
						update_key_order = Integer.parseInt(tx_ico.getText().toString());

						updateCs.put("PC", update_key_order);
						database.update("order_sheet", updateCs, select_sku_code, null);

						int index = product_listview.getFirstVisiblePosition();

						if (admin_dis_im.equals("N")) {
							promo_chk_1();
							promo_chk_2();
							promo_chk_3();
							promo_chk_4();
							promo_im_new();
							promo_script();
						}

						switch (fill_sel) {
							case 0:

								display_fillter_listview(fill_brand);

								break;
							case 1:

								display_fillter_listview_ordered("");

								break;
							case 2:

								display_fillter_listview_cd_sku("");

								break;
							case 3:
								display_fillter_listview_sbd_sku("");
								break;

							case 4:
								display_fillter_listview_new_p("");
								break;

							case 5:
								display_fillter_listview_sdb_gap("");
								break;

							case 6:

								display_fillter_listview_chk_stock("");

								break;

							case 7:

								display_fillter_listview_chk_stock_plus("");

								break;

							case 11:

								display_fillter_listview_promo("");

								break;
						}

						product_listview.setSelection(index);

						update_vol_sku();
						update_tx_sbdgap();
						cd_auto_check();
						gs_auto_check();
						keyboard_dialog.dismiss();
					}
				});

				btn_chk_stk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						num_div = 0;
						avg_offtake = 0;
						ico_qty = 0;

						// On this button the keyed number means the stock counted on the shelf
						// now, not an order quantity. It is shown, used in the suggestion below
						// and saved as STK.
						String stab = txb_key_number.getText().toString();
						tx_show_stk.setText(stab);

						update_key_order = Integer.parseInt(txb_key_number.getText().toString());

						// num_div counts how many of the last four visits had a non-zero order.
						// Visits without an order do not dilute the average.
						if (val_ord1 != 0) {
							num_div++;
						}
						if (val_ord2 != 0) {
							num_div++;
						}
						if (val_ord3 != 0) {
							num_div++;
						}
						if (val_ord4 != 0) {
							num_div++;
						}

						// first_sck is the stock count from the most recent visit that recorded
						// one. Slot 1 is the newest visit. If all four are zero it ends up as
						// val_sck4, which is 0.
						if (val_sck1 != 0) {
							first_sck = val_sck1;
						} else if (val_sck2 != 0) {
							first_sck = val_sck2;
						} else if (val_sck3 != 0) {
							first_sck = val_sck3;
						} else {
							first_sck = val_sck4;
						}

						if ((val_ord1 + val_ord2 + val_ord3 + val_ord4) > 0) {
							// The average offtake is (oldest usable stock count + the four past
							// orders - stock counted now) / number of non-zero orders. The
							// division is integer division before Math.round. For example,
							// first_sck 10, orders 6, 0, 4, 0 and a count of 4 now give (10 + 10 -
							// 4) / 2 = 8. The guard above needs the order sum to be above zero, so
							// at least one order is non-zero and num_div is at least 1.
							avg_offtake = Math.round((first_sck + val_ord1 + val_ord2 + val_ord3 + val_ord4 - update_key_order) / num_div);
						}

						// suggested order: 1.5 x average offtake minus current stock
						if (avg_offtake > 0) {

							// The suggestion is 1.5 times the average, minus what is on the shelf
							// now. With an average of 8 and a count of 4, that is 12 - 4 = 8
							// pieces. A result of zero or below is treated as "no suggestion".
							double result = Math.round(avg_offtake * 1.5);
							ico_qty = (int) result - (update_key_order);

						} else {
							ico_qty = 0;
						}

						// A minimum order of 0 becomes 1, so the modulo and division below never
						// divide by zero.
						if (val_min_order == 0) {
							val_min_order = 1;
						}

						// round up to a multiple of the minimum order
						if (ico_qty <= 0) {
							ico_qty = 0;
						} else {

							// This rounds the suggestion up to the next multiple of val_min_order.
							// Both operands are int, so ico_qty / val_min_order is already
							// truncated and Math.round changes nothing. For example, 8 with a
							// minimum of 6 gives 8 % 6 = 2, so (1 + 1) * 6 = 12. A suggestion of
							// 12 with a minimum of 6 stays 12.
							if ((ico_qty % val_min_order) > 0) {

								ico_qty = (Math.round(ico_qty / val_min_order) + 1) * val_min_order;
							} else {
								ico_qty = Math.round(ico_qty / val_min_order) * val_min_order;
							}
						}

						tx_offtake.setText(String.valueOf(avg_offtake));
						tx_ico.setText(String.valueOf(ico_qty));

						ContentValues updateCs = new ContentValues();

						update_key_order = Integer.parseInt(txb_key_number.getText().toString());
						// The counted stock is stored per product in order_sheet.STK. The keypad
						// is then reset to 0, so the next key press starts a fresh number.
						updateCs.put("STK", update_key_order);
						database.update("order_sheet", updateCs, select_sku_code, null);

						txb_key_number.setText("0");
					}
				});

				btn_bdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String abdf = txb_key_number.getText().toString();

						Double bdf_1 = Double.parseDouble(abdf);

						Double bdf_2 = Double.parseDouble(tx_qty_bdf.getText().toString());
						Double bdf_3 = Double.parseDouble(tx_qty_cmo.getText().toString());
						Double bdf_4 = Double.parseDouble(tx_qty_dist.getText().toString());

						// The three discount slots together may not exceed 100. The value being
						// keyed replaces this button's own slot, so the old BDF value (bdf_2) is
						// left out of the sum. For example, keying 30 while CMO is 50 and DIST is
						// 25 gives 105, which is rejected. Keying 25 instead gives 100, which is
						// accepted.
						if ((bdf_1 + bdf_3 + bdf_4) > 100) {
							Toast.makeText(getApplicationContext(), " จำนวนส่วนลดรวม ต้องน้อยกว่าหรือเท่ากับ 100 ", 0).show();

						} else {
							tx_qty_bdf.setText(txb_key_number.getText().toString());
							ContentValues Dval = new ContentValues();
							Dval.put("DISC_1", abdf);
							database.update("order_sheet", Dval, select_sku_code, null);

						}
						txb_key_number.setText("0");
					}
				});

				btn_cmo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String acmo = txb_key_number.getText().toString();

						Double cmo_1 = Double.parseDouble(acmo);

						Double cmo_2 = Double.parseDouble(tx_qty_bdf.getText().toString());
						Double cmo_3 = Double.parseDouble(tx_qty_cmo.getText().toString());
						Double cmo_4 = Double.parseDouble(tx_qty_dist.getText().toString());

						// This is the same 100 cap as the BDF button, but the CMO slot being
						// replaced is the one left out of the sum.
						if ((cmo_1 + cmo_2 + cmo_4) > 100) {

							Toast.makeText(getApplicationContext(), " จำนวนส่วนลดรวม ต้องน้อยกว่าหรือเท่ากับ 100 ", 0).show();

						} else {
							tx_qty_cmo.setText(txb_key_number.getText().toString());
							ContentValues Dval = new ContentValues();
							Dval.put("DISC_2", acmo);
							database.update("order_sheet", Dval, select_sku_code, null);

						}
						txb_key_number.setText("0");
					}
				});

				btn_dist.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String adisc = txb_key_number.getText().toString();

						Double disc_1 = Double.parseDouble(adisc);

						Double disc_2 = Double.parseDouble(tx_qty_bdf.getText().toString());
						Double disc_3 = Double.parseDouble(tx_qty_cmo.getText().toString());
						Double disc_4 = Double.parseDouble(tx_qty_dist.getText().toString());

						// This is the same 100 cap again, leaving out the DIST slot being
						// replaced.
						if ((disc_1 + disc_2 + disc_3) > 100) {

							Toast.makeText(getApplicationContext(), " จำนวนส่วนลดรวม ต้องน้อยกว่าหรือเท่ากับ 100 ", 0).show();

						} else {
							tx_qty_dist.setText(txb_key_number.getText().toString());
							ContentValues Dval = new ContentValues();
							Dval.put("DISC_3", adisc);
							database.update("order_sheet", Dval, select_sku_code, null);
						}
						txb_key_number.setText("0");
					}
				});

				btn_dot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// While the value is zero, a dot leaves "0". Otherwise a dot is appended
						// if the length cap allows.
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("0");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + ".";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A zero value is replaced by the digit rather than extended, so no
						// leading zeros build up. max_of_num_key counts every character, including
						// a dot, so 99999 is the longest whole number.
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("0");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "0";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("1");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "1";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("2");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "2";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("3");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "3";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("4");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "4";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num5.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("5");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "5";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num6.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("6");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "6";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num7.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("7");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "7";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num8.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("8");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "8";
							txb_key_number.setText(prenumber);
						}
					}
				});

				btn_num9.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("9");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "9";
							txb_key_number.setText(prenumber);
						}
					}
				});


			}
		});

	}

	/**
	 * This records the latest fix in lat and lon. lat_fst and long_fst keep the first fix, taken
	 * while lat_fst is still 0. It also formats the fix time and recomputes the distance on every
	 * update.
	 */
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			lat = loc.getLatitude();
			lon = loc.getLongitude();

			if (lat_fst == 0) {

				lat_fst = loc.getLatitude();
				long_fst = loc.getLongitude();
			}
			gpstime = loc.getTime();

			Date d = new Date(gpstime);

			// This local format shadows the field sdf and is used only to build CVR_gpstime.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			CVR_gpstime = sdf.format(d);

			cal_distance();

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
}
