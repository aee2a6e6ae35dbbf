/*
 * Runs one customer visit on a local SQLite database. onCreate resets the order_sheet table, loads
 * the last four visits as history, opens a visit row and, for an edit, reloads an old order;
 * spinners then pick which products SelectAllData lists. Tapping a product opens a keypad whose
 * keys write quantities, counts or discounts to order_sheet, rerun the promotion routines and
 * recompute totals in update_vol_sku. The save key checks photos, minimums and credit before
 * save_order writes visit, order and tracking rows. State is shared through fields, and camera,
 * scan, settings and credit results return through onActivityResult by request code.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All page state lives in instance fields that the handlers, dialogs and helper methods read and
 * write directly instead of passing values, so most methods depend on onCreate having filled those
 * fields first, and a change to one field's meaning reaches every method that touches it.
 */
public class main_sale_page extends Activity  {

    /**
     * tx_sel_cust is the customer code used for CUSTOMERS_CODE, custid and RetailerCode lookups;
     * tx_sel_id is the id stored as customer_id in visit and callsheet rows; tx_sel_type "1" makes
     * onCreate reload an earlier order. img_store_file_name is filled by createImageFile with the
     * camera file's name.
     */
    private String tx_sel_cust,tx_sel_cust_name,tx_sel_type,tx_sel_id,img_store_file_name;
    /**
     * Widgets of the main layout, bound once in onCreate. The keypad dialog's click handler
     * declares locals named tx_product_name, tx_uom and tx_price, which hide these fields inside
     * that handler, so writes there go to the dialog's views and not to these.
     */
    private TextView txv_s_string,tx_cust_display,tx_order_date,tx_product_name,tx_vol_by_line,tx_complient,tx_volume_sum,tx_sdb_gap,tx_price,tx_uom, tx_sku_count, tx_plusone, tx_pv4, tx_show_his_sku,tx_target_sale,tx_cust_class_display,tx_nofi;
    /**
     * branch_runing comes from the last bill_company row read; cut_sale_code keeps the digits of
     * user_code after its first two characters; gen_order_no and gen_visit_no identify the order
     * and the visit in every row save_order writes; vis_code names the visibility code whose photo
     * is being taken.
     */
    private String branch_runing,cut_sale_code,gen_order_no,get_user_id,get_user_code,where_command_img,fill_promo,fill_brand, vis_code, gen_visit_no;
    /**
     * Today's date as zero-padded MM/dd/yyyy, built in onCreate and also shown as the order date;
     * used as chk_date, daily score date, display update date and the lower bound of the visit
     * query in show_volume.
     */
    String s_order_date;
    private ListView product_listview,lw_vist,lw_measure;
    /**
     * dbHelper opens the one writable database handle that is kept in database and used by every
     * query and update of the activity.
     */
    private myDBClass dbHelper;
    final Context context = this;
    private SQLiteDatabase database;
    /**
     * mCurrentPhotoPath holds the camera's temporary file from createImageFile and is read back in
     * onActivityResult; set_btn_* hold "Y" or "N" for the three discount keys of the keypad;
     * take_photo "0" means no store photo is required on entry.
     */
    private String mCurrentPhotoPath,save_image_url,set_btn_bdf,set_btn_cmo,set_btn_disc,take_photo;
    private TextView tv_gps_status,tv_target ;
    /**
     * lat and lon hold the newest fix and stay 0.0 until one arrives, which evn_click treats as
     * having no fix; lat_fst and long_fst keep the first fix of the visit and are written to
     * gps_tracking beside the last one.
     */
    private double lat= 0.0, lon=0.0,lat_fst=0.0,long_fst=0.0;
    /**
     * Stored customer location from gps_location, parsed as floats; both stay 0 when the customer
     * has no row, and cal_distance then measures the distance from that zero point.
     */
    private float C_lat,C_long;
    private long gpstime;
    LocationListener mlocListener;
    SimpleAdapter sAdap;
    /**
     * Rows currently bound to product_listview. The item click handler reads the map at the
     * clicked position, so this must always be the list the adapter shows; every
     * display_fillter_listview* method replaces both together.
     */
    ArrayList<HashMap<String, String>> MebmerList ;
    /**
     * Rows of whichever measure or visibility dialog was opened last; both dialogs share this
     * list, and their click handlers read it by position.
     */
    ArrayList<HashMap<String, String>> Member_measure ;
    /**
     * in_cs and in_pc are the pieces entered by cases and by pieces; sh_sku1 to sh_sku4 count
     * callsheet lines of the four latest visits; max_of_num_key caps keypad text length;
     * next_order_no is the counter that save_order writes back plus one.
     */
    int in_cs,first_sck,max_sale,in_pc,cut_inven,avg_offtake,min_sale,take_store_photo,sh_sku1,sh_sku2,sh_sku3,sh_sku4,off_1,off_2,off_3,off_4,max_of_num_key,next_order_no;
    /**
     * History of the item open in the keypad, copied from MebmerList on each product click and
     * read by the stock check key; val_min_order is the rounding step for the suggested order, and
     * total_sale the pieces checked against limits.
     */
    int val_ord1,val_ord2,val_ord3,val_ord4,val_sck1,val_sck2,val_sck3,val_sck4,val_min_order,num_div,total_sale;
    /**
     * Latest battery level from the sticky battery broadcast, written to gps_tracking when the
     * visit is saved.
     */
    int battery_level;
    private LocationManager mlocManager;
    /**
     * audit_gps_en is rewritten on every evn_click call with whether GPS is on; warn_gps_en
     * becomes "Y" once GPS_check has found GPS off; sql_cond_star is put in front of the product
     * query's where condition and is empty here.
     */
    String audit_gps_en = "",sql_cond_star = "",warn_gps_en = "N";
    /**
     * chk_bar_add13 "Y" makes scanned barcodes lose their leading zeros before the EAN lookup;
     * ws_target_grow_step, ws_display_target and joystore_period feed the reward dialog built by
     * ShowDialogjy.
     */
    String chk_bar_add13 = "N",ws_target_grow_step,ws_display_target, joystore_period;
    /**
     * The three disble_* flags decide which spinner's selection may rebuild the product list: 0
     * lets it rebuild, 1 makes it only record state. The touch listeners set them on a real tap,
     * so the setSelection calls one spinner makes on the others do not trigger a second rebuild.
     */
    int disble_brand_filler=0;
    int disble_sku_filler=0;
    int disble_promo_filler=0;
    Spinner spn_fillter,spn_promo,spn_brand;
    CheckBox chk_hide_stock;
    /**
     * select_sku_code is a ready where clause of the form code = '<code>' used by every keypad
     * update; select_product_code is the bare code, read by the promotion checks to see whether
     * the keyed item belongs to a promotion.
     */
    String last_sku_active,q1_regex,chk_show_qty,chk_btn_,select_sku_code,select_product_code;
    String custid,tx_sel_route_number;
    /**
     * plusone is the SKU target from customer_result; fill_sel records which list to rebuild after
     * an edit: 0 brand, 1 ordered before, 2 CD, 3 SBD SKUs, 4 new, 5 SBD gap, 6 checked stock, 7
     * stock plus order, 11 promotion, 12 G2X.
     */
    int plusone=0,sku_total,sku_count,disble_none_filler=0,fill_sel =0;
    /**
     * 1 when the customer already has a stored location, which makes the save-location key ask
     * before saving a second point.
     */
    int chk_gps=0;
    /**
     * update_key_order is the keypad value after truncation to int; get_old_volume and get_old_sku
     * are the customer_result totals to which save_order adds this order.
     */
    int update_key_order,get_old_volume=0,get_old_sku=0;
    private String tx_old_order_no;
    /**
     * admin_dis_im "Y" switches off every promotion routine and enables all three discount keys;
     * seller_type "1" is a stock-holding seller whose sales are capped by qtyonhand and deducted
     * from inventory on save, while "0" sellers get a plain order number and sync.
     */
    String display_target,seller_type,tx_customer_class,tx_customer_disc, payterm_id,admin_dis_im;
    int ico_qty;
    String CVR_gpstime;
    private String CS_lat,CS_long;
    private String getstart_time,getend_time,getstart_time_only,getend_time_only,complie01;
    /**
     * Running totals rebuilt by update_vol_sku and reused by save_order: vol_total is the net
     * total before VAT, set_target comes from customer_result, dou_customer_disc is the customer's
     * percent discount from the intent.
     */
    double  volume_vat =0 ,line_amount = 0,set_target=0,vol_total =0 ,line_discount=0, vol_line = 0,dou_customer_disc =0.00;
    /**
     * volume_bf_vat and volume_total_vat are the order totals before and after 7% VAT, set by
     * update_vol_sku and written to order_header and customer_result.
     */
    double volume_bf_vat,volume_total_vat,line_discount_amt;
    /**
     * Per-line values of save_order, overwritten for each order_sheet row of the case and piece
     * loops.
     */
    private double line_discunt_amount,After_Discount,vat_amount;
    private double line_discunt;
    Double line_discunt_1,line_discunt_2,line_discunt_3;
    String last_nofi = "";
    /**
     * credit_limit and credit_amount come from customer_overdue and decide whether saving needs
     * the credit and OTP round trip; bill_volume is not read in this class.
     */
    Double DISC_1,DISC_2,DISC_3,DISC_3_AMT,credit_limit = 0.00,credit_amount = 0.00,bill_volume = 0.00  ;
    String wrn_save = "";
    final Calendar c = Calendar.getInstance();
    /**
     * Date parts are taken once when the activity object is built; mMonth is 1-based because
     * Calendar.MONTH counts months from 0.
     */
    int mYear = c.get(Calendar.YEAR); // current year
    int mMonth = c.get(Calendar.MONTH) + 1; // current month
    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    /**
     * sdf gives the 12-digit time part of the visit number; record_time stamps visit start and
     * stop; time_only gives HH:mm for the day's first and last times in show_volume.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
    SimpleDateFormat orddate = new SimpleDateFormat("MMddyyyy");
    SimpleDateFormat record_time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    SimpleDateFormat time_only = new SimpleDateFormat("HH:mm");
    private Chronometer mChronometer;

    public main_sale_page() {
    }

    /**
     * On finger lift only the brand spinner may rebuild the list. Returning false leaves the touch
     * to the spinner, so it still opens its drop-down.
     */
    private View.OnTouchListener spinnerOnTouch_brand = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event) {
            if ( event.getAction() == MotionEvent.ACTION_UP   ) {
                disble_sku_filler  = 1;
                disble_brand_filler = 0;
                disble_promo_filler = 1;
            }
            return false;
        }
    };

    /**
     * Same pattern for the filter spinner: its next selection rebuilds the list, while brand and
     * promotion selections made by it only follow along.
     */
    private View.OnTouchListener spinnerOnTouch_sku = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event) {

            if ( event.getAction() == MotionEvent.ACTION_UP   ) {
                disble_sku_filler  = 0;
                disble_brand_filler = 1;
                disble_promo_filler = 1;
            }
            return false;
        }
    };

    /**
     * Same pattern for the promotion spinner: only its own next selection rebuilds the list.
     */
    private View.OnTouchListener spinnerOnTouch_promo = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event) {

            if ( event.getAction() == MotionEvent.ACTION_UP   ) {
                disble_sku_filler  = 1;
                disble_brand_filler = 1;
                disble_promo_filler = 0;
            }
            return false;
        }
    };
    /**
     * Receives the sticky battery broadcast registered in onCreate; a missing level extra gives 0.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            battery_level = level;
        }
    };
    private Button btn_simh;


	/**
	 * Builds the visit: reads setup tables, resets order_sheet, loads history, creates the visit
	 * row, optionally reloads an old order, then wires the spinners, the list and the keypad
	 * dialog. The steps run in this order because later ones read fields set by earlier ones, such
	 * as tx_customer_class, seller_type, gen_order_no and the setup flags.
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
		// Updates with zero minimum time and zero minimum distance deliver every fix to
		// MyLocationListener, which refreshes lat and lon and reruns the distance check each time.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
				locListener);

		mChronometer = (Chronometer) findViewById(R.id.chronometer);

		// Default before sale_order_setup is read; any row with admin_dis_im = 'Y' turns admin
		// mode on below.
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
		// Extras from the calling screen. sel_order_no must be present, even as "", because equals
		// is called on it below; cust_disc must be numeric text, as update_vol_sku and save_order
		// parse it with Double.parseDouble; classid is the class used in every store-type lookup.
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
			// Month and day are zero-padded by hand: month 3 and day 7 give "03/07/" followed by
			// the four-digit year, the same MM/dd/yyyy text that callsheet visit_date uses.
			s_order_date = "0" + mMonth + "/";
		} else {
			s_order_date = mMonth + "/";
		}

		if (mDay <= 9) {
			s_order_date = s_order_date + "0" + mDay + "/" + mYear;
		} else {
			s_order_date = s_order_date + mDay + "/" + mYear;
		}

		// Only whether such a row exists matters here, not its contents.
		Cursor mCursor9 = database
				.rawQuery(
						"SELECT * FROM sale_order_setup where admin_dis_im = 'Y' ",
						null);
		if (mCursor9 != null) {
			mCursor9.moveToFirst();
			if (mCursor9.getCount() > 0) {
				admin_dis_im = "Y";
			}
		}

		// The loop reads every row and keeps the branch_runing of the last one.
		Cursor Cursorcoma = database.rawQuery(
				"select * from bill_company ", null);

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

		// Only the first app_setup row is read: int_barcode sets leading-zero stripping for scans,
		// show_qtyonhand whether stock is shown in the keypad, take_photo whether a store photo is
		// required before selling.
		Cursor mCursor6 = database.rawQuery("select * from app_setup", null);

		if (mCursor6 != null) {

			mCursor6.moveToFirst();
			if (mCursor6.getCount() > 0) {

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

		// Editing an existing order, signalled by a non-empty old order number, does not ask for
		// the store photo.
		if(!tx_old_order_no.equals("")){
			take_photo = "0";
		}

		// The photo result comes back with request code 51, and a cancelled capture finishes this
		// activity there, so a required photo gates the page. If the image file cannot be created,
		// the camera is not opened and the page stays open.
		if (!take_photo.equals("0")) {
			// open the camera
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			if (cameraIntent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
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

		// Asks any unanswered pre-sale question for this customer before the page is used.
		ShowDialogqua();

		product_listview = (ListView) findViewById(R.id.listView_product);

		// ACTION_BATTERY_CHANGED is sticky, so battery_level is filled right after registering,
		// without waiting for a change.
		registerReceiver(batteryInfoReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));

		// reset order sheet

		ContentValues updateOrder = new ContentValues();
		// Clears quantities, visit history, discounts, checked stock and promotion codes on every
		// order_sheet row, since no where clause is given, so each visit starts from an empty
		// sheet; the history and old-order steps below then fill it again.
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

		database.update("order_sheet", updateOrder, null, null);

		// now refresh data C/D
		database.delete("cd_product", null, null);

		// cd_product is rebuilt for the class "HFS" plus the customer class: one row per CD
		// product, joined to its minimum sale and to product for the code, with its unit
		// multiplier mul_uom.
		Cursor mCursor5 = database
				.rawQuery(
						" select D.code,P.cd_code,P.cd_no,P.product_barcode,C.salemin,D.code,P.mul_uom from cd_products P join cd_salemin C on P.cd_code = C.cd_code and P.classid = C.classid "
								+ "join product D on P.product_barcode = D.EAN_CODE where P.classid = ? ",
						new String[] { "HFS" + tx_customer_class });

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
					// CD codes also tag order_sheet.cd_p on the matching code, which the CD filter
					// selects on and sorts by.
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

		// Only the first row sets the discount keys; "N" disables a key when the keypad opens.
		// joystore_period becomes the title of the reward dialog.
		Cursor mCursor11 = database.rawQuery(
				"SELECT * FROM sale_order_setup ", null);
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

		// Admin mode enables all three discount keys whatever the setup row says.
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

		// Distinct visits of this customer, newest first. The substr calls turn MM/dd/yyyy text
		// into yyyyMMdd text, so the order is by year, month and day rather than by the leading
		// month.
		if (minCursor != null && minCursor.getCount() > 0) {

			minCursor.moveToFirst();

			/* last 4 times */
			int i = 1;
			// i numbers the visits from 1 (newest) to 4 and picks the call_stockN and call_orderN
			// columns; reaching a fifth visit ends the loop.
			do {
				if (i > 4) {
					break;
				}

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

						// Counts the lines of visit i into its own counter.
						if(i==1) sh_sku1++;
						if(i==2) sh_sku2++;
						if(i==3) sh_sku3++;
						if(i==4) sh_sku4++;

						// Each line's stock count and ordered pieces land on the order_sheet row
						// with the same EAN; lines without a matching row change nothing.
						String ean = "ean_code = ?";
						String[] eanArgs = new String[] { valCursor.getString(valCursor
								.getColumnIndex("EAN_CODE")) };
						qtyData.put(cri_stock, valCursor.getInt(valCursor
								.getColumnIndex("quantity_stock")));
						qtyData.put(cri_order, valCursor.getInt(valCursor
								.getColumnIndex("quantity_ordered")));

						database.update("order_sheet", qtyData, ean, eanArgs);

					} while (valCursor.moveToNext());
				}

				i++;
			} while (minCursor.moveToNext());
		}

		// Per-visit reset of the checklists: every MEASURE and VISIBILITY item goes back to not
		// hit and photo paths are forgotten, then CALL is marked hit because the visit itself
		// counts.
		ContentValues measureUp = new ContentValues();
		measureUp.put("HIT_MISS", "N");
		database.update("MEASURE", measureUp, null, null);

		ContentValues unVisibleUp = new ContentValues();
		unVisibleUp.put("HIT_MISS", "N");
		unVisibleUp.put("filename", "");
		unVisibleUp.put("parthname","");
		database.update("VISIBILITY", unVisibleUp, null, null);

		ContentValues hasUp = new ContentValues();
		hasUp.put("HIT_MISS", "Y");
		database.update("MEASURE", hasUp, "code = 'CALL'", null);

		// Opens location settings if GPS is off, and records that it was off.
		GPS_check();

		Cursor mcursorsetr = null;

		// Sales target and SKU target are shown red at first; update_vol_sku turns them green when
		// reached and compares against set_target and plusone set here.
		mcursorsetr = database.rawQuery(
				"SELECT * FROM customer_result where " + "CUSTOMERS_CODE = ?",
				new String[] { tx_sel_cust });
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

		// Shows the three admin memo lines of the first memo row under a fixed label.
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

		// The first synch_setup row gives the seller code, id, next order number and seller type;
		// the order and visit numbers are built from it.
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
				// Non-invoice sellers: two-digit year, unpadded month and day, seller code and
				// counter, so month 3 and day 7 give "37" after the year, and the number's length
				// varies with the date.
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

			// Drops the first two characters of user_code and then every character other than
			// digits and dots: "AB12X3" gives "12X3" and then "123".
			cut_sale_code = mCursor2.getString(mCursor2.getColumnIndex("user_code")).substring(2,code_len);

			cut_sale_code =cut_sale_code.replaceAll("[^0-9.]", "");

			/* condition branch running */

			if(branch_runing.contains("null")){
				// The dialog does not block: the visit row below is still built and inserted, and
				// the activity closes only when the button is pressed.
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

			// Visit number = branch_runing + 12-digit yyMMddHHmmss time + cut_sale_code, for
			// example "B1" then twelve digits then "123"; it links every row save_order writes for
			// this visit.
			gen_visit_no = branch_runing + sdf.format(new Date()) + cut_sale_code;

			// save_order stores this value plus one after a real order.
			next_order_no = mCursor2
					.getInt(mCursor2.getColumnIndex("next_order_number"));

			getstart_time = record_time.format(new Date());
			getstart_time_only = time_only.format(new Date());

			// Same closing notice when the order number carries the text "not".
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
			// stop_time stays empty until save_order fills it; show_volume counts only visits
			// whose stop_time is filled.
			visitdata.put("id", gen_visit_no);
			visitdata.put("start_time", getstart_time);
			visitdata.put("customer_id", tx_sel_id);
			visitdata.put("sync_status", "");
			visitdata.put("stop_time", "");

			database.insert("visit", null, visitdata);

		}

		// A stored location turns the GPS indicator green and sets chk_gps; its coordinates feed
		// cal_distance and the show-location dialog.
		Cursor mCursorgps = database.rawQuery(
				"SELECT lat,long FROM gps_location where CUSTOMERS_CODE = ?",
				new String[] { tx_sel_id });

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

			// Edit mode: quantities, discounts and promotion codes of the old order are copied
			// back by order_sheet id, then totals are recomputed. Ids missing from the sheet
			// update nothing.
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


					upnewhis.put("PromoCode",mCursor3.getString(mCursor3.getColumnIndex("PromoCode")));

					database.update("order_sheet", upnewhis, where, whereArgs);

				} while (mCursor3.moveToNext());
			}

			// update invoice qty

			Cursor iDisc = database.rawQuery(
					"SELECT * FROM InvoiceDiscount where " + "Invoice_No = ?",
					new String[] { tx_old_order_no });

			// The old order's invoice discount lines are inserted again under the new order's
			// number, each marked as not cancelled.
			if (iDisc.getCount() > 0) { // if found old order

				iDisc.moveToFirst();

				do {

					ContentValues Idhis = new ContentValues();
					// The copied rows carry the new gen_order_no, so the promotion routines that
					// delete by this order number also reach them.
					Idhis.put("Invoice_No", gen_order_no);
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

			// Totals and counters for the reloaded quantities.
			update_vol_sku();
		}

		update_tx_sbdgap(); // create sdb GAp

		// first load list
		String sName[] = { "-all-", "สินค้า CD","สินค้าใหม่",
				"SBD Gap", "SBD Skus", "สินค้า G2X",
				"สินค้าที่เคยขาย", "สินค้าที่เช็คสต๊อก+วางแผนและเสนอขาย","วางแผนและเสนอขาย" };

		// Labels by index: the switch below and fill_sel depend on this order.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(main_sale_page.this,R.layout.spinner_item, sName);
		spn_fillter.setAdapter(adapter);

		spn_fillter.setOnTouchListener(spinnerOnTouch_sku);
		spn_fillter
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {

						// Each case rebuilds only when disble_sku_filler is 0, that is after a tap
						// on this spinner or a reset; it puts the other two spinners back on their
						// first item and records fill_sel even when no rebuild happens.
						int index = spn_fillter.getSelectedItemPosition();
						switch (index) {
							// Case 0 passes "%" as the brand pattern, so every row whose brands is
							// not null matches; fill_sel is left as it was.
							case 0:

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

		// Names and ids are parallel lists with "-none-" at index 0; promotions come from
		// promo_header for the customer's store type, ordered by name. With no promotion both
		// lists stay empty.
		ArrayList<String> fillter_promo_list = new ArrayList<String>();

		Cursor mCursor_promo = database
				.rawQuery(
						"SELECT P.*,D.storetype FROM promo_header P join  (select promo_id,storetype from promo_sku_detail  GROUP BY promo_id,storetype ) D  on P.promo_id = D.promo_id where D.storetype = trim(?) order by promo_name ",
						new String[] { tx_customer_class });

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

						// The selected index picks the id from the parallel list; the id feeds
						// status "11" of SelectAllData.
						int index_fillter_promo = spn_promo
								.getSelectedItemPosition();

						fill_promo = fillter_promo_id.get(index_fillter_promo);

						// Choosing a promotion puts the other spinners on their first item and,
						// after a real tap, lists that promotion's SKUs.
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
							// Back to none: the filter flag is opened, so setting the filter
							// spinner to index 3 rebuilds the SBD gap list.
							fill_promo = "";
							disble_sku_filler = 0;
							if (disble_promo_filler == 0) {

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

		// Same parallel-list layout for brands, "-all-" first; fill_brand starts as the first
		// brand code in display order.
		ArrayList<String> fillter_brand_list = new ArrayList<String>();

		Cursor mCursor1 = database.rawQuery(
				"SELECT * FROM brand order by display_seq ", null);

		if (mCursor1.getCount() > 0) {
			fillter_brand_list.add("-all-");
			fillter_brand_code.add("-all-");

			mCursor1.moveToFirst();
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

						// "-all-" reaches SelectAllData, which turns it into the "%" pattern.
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

		// Before the first selection only the filter spinner may rebuild; index 1 shows the CD
		// list on entry.
		disble_sku_filler = 0;
		disble_brand_filler = 1;
		disble_promo_filler = 1;

		spn_fillter.setSelection(1);

		mChronometer.start();

		// Toggling hide-stock rebuilds the list through the SBD gap filter; SelectAllData reads
		// the checkbox to add qtyonhand > 0.
		chk_hide_stock
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {

						disble_sku_filler = 0;
						disble_brand_filler = 1;
						disble_promo_filler = 1;

						spn_fillter.setSelection(3);

					}
				});

		// Opens the keypad for the tapped product. Everything shown and checked comes from
		// MebmerList at that position, and the key handlers share it through final locals and
		// fields.
		product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Recolours the row views currently attached, comparing each child index with the
				// clicked position.
				for (int i = 0; i < parent.getChildCount(); i++) {

					if (i == position) {
						parent.getChildAt(i).setBackgroundColor(Color.DKGRAY);
					} else {
						parent.getChildAt(i).setBackgroundColor(Color.BLACK);
					}
				}

				// A new dialog is built on each click; the key handlers below close over it and
				// over the final views found in it.
				final Dialog keyboard_dialog = new Dialog(context);
				keyboard_dialog.setContentView(R.layout.keyboard_sale1);
				keyboard_dialog.setTitle("รหัส :"
						+ MebmerList.get(position).get("code").toString());

				// The code is quoted into the where clause text used by each keypad update.
				select_sku_code = "code = '"
						+ MebmerList.get(position).get("code").toString() + "'";
				select_product_code = MebmerList.get(position).get("code").toString();

				// price including 7% VAT
				Double sel_price = Double.parseDouble(
						MebmerList.get(position).get("piece_price").toString()) * 1.07;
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

				// Each discount key is enabled unless setup says "N".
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

				// Every key handler parses this entry's text as a number, so it has to hold digits
				// and at most one point.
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

				// ConvertUom is pieces per case; GetBal is stock on hand, used to warn about or
				// block overselling.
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

				// The dialog shows the line's current cases and pieces; the submit keys read these
				// texts to combine them with the new entry.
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

				// Parsed into fields that the stock check key reads later.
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

				// A zero step becomes 1, so the piece key's modulo check has a nonzero divisor.
				if (min_sale == 0) {
					min_sale = 1;
				}

				int gps_time = 0;

				// Asks for fresh fixes again when the keypad opens.
				mlocManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, gps_time, 0, mlocListener);

				if (!chk_show_qty.equals("Y")) {

					tx_qty_onhand.setText("");
					tx_qty_descr.setText("");
				}

				/* all V photos must be taken before the keypad opens */
				String bf = "select A.hit,B.total from  (SELECT count(id) as hit  FROM VISIBILITY WHERE code LIKE 'V%'  and class = trim(?) and  HIT_MISS = 'Y' ) A "
						+"join ( SELECT count(id) as total FROM VISIBILITY WHERE code LIKE 'V%' and class = trim(?) ) B";

				// Both placeholders take the customer's visibility class. The query counts the
				// customer's V-codes that are marked hit against all of the customer's V-codes.
				String class_code = visibility_class();
				Cursor mCursorbf = database.rawQuery(bf, new String[] { class_code, class_code });

				// The keypad opens only when hit equals total; with no V codes both are "0" and it
				// opens. The key listeners below are attached either way.
				if (mCursorbf.getCount() > 0) {
					mCursorbf.moveToFirst();

					String hit = mCursorbf.getString(mCursorbf
							.getColumnIndex("hit"));
					String total = mCursorbf.getString(mCursorbf
							.getColumnIndex("total"));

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

				// Keys the number of cases. Total pieces = cases × pieces per case + pieces
				// already on the line: 2 cases of 12 plus 3 pieces gives 27.
				btn_submit_cs
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								tx_nofi.setText("ข้อความ :");
								// Parsed through double and truncated, so "2.5" counts as 2 cases.
								update_key_order = (int) Double.parseDouble(txb_key_number.getText()
										.toString());

								in_pc = Integer.parseInt(tx_qty_pc.getText().toString());

								in_cs = (update_key_order * ConvertUom);

								total_sale = in_pc + in_cs;

								// check stock and order qty
								if(total_sale > max_sale){
									Toast toast= Toast.makeText(getApplicationContext(),
											"จำนวนขายผิดพลาด จำนวนที่่ขายได้ไม่เกิน : "+max_sale+" ชิ้น",Toast.LENGTH_SHORT);
									toast.getView().setBackgroundResource(R.drawable.toast_background_color);
									toast.show();
									txb_key_number.setText("0");
									// Returning leaves the dialog open with the entry reset to 0.
									return;
								}

								// Stock-holding sellers (type "1") cannot exceed stock; other
								// sellers only get the warning below.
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

									// Emptying the line also clears its discounts.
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

									// Remembered so the rebuilt list can scroll back to the same
									// place.
									int index = product_listview
											.getFirstVisiblePosition();

									// Promotion routines run in this order, each reading what the
									// previous one wrote to order_sheet; admin mode skips them
									// all.
									if (admin_dis_im.equals("N")) {

										promo_chk_1();
										promo_chk_2();
										promo_chk_3();
										promo_chk_4();
										promo_im_new();
										promo_script();
									}

									// Rebuilds the list that was on screen; a code with no case
									// here leaves the old adapter in place.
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

									// Totals, SBD gap and CD measures are recomputed from the
									// updated table before the dialog closes.
									update_vol_sku();
									update_tx_sbdgap();
									cd_auto_check();
									keyboard_dialog.dismiss();
									last_sku_active = select_product_code;
								}
							}
						});

				// Keys pieces. Cases already on the line count towards the total: 1 case of 12
				// plus 5 pieces gives 17.
				btn_submit_pc
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								tx_nofi.setText("ข้อความ :");

								update_key_order = (int) Double.parseDouble(txb_key_number.getText()
										.toString());

								in_pc = update_key_order;
								in_cs = (Integer.parseInt(tx_qty_cs.getText().toString()) * ConvertUom);
								total_sale = in_pc + in_cs;

								// max_sale and the min_sale step are enforced only when a
								// sale_order_setup row has admin_mode 'N'.
								Cursor minCursor9 = database.rawQuery(
										"SELECT * FROM sale_order_setup where admin_mode = 'N' ",
										null);
								if (minCursor9 != null) {
									minCursor9.moveToFirst();
									if (minCursor9.getCount() > 0) {

										// check order allowed
										if(total_sale > max_sale){
											Toast toast= Toast.makeText(getApplicationContext(),
													"จำนวนขายผิดพลาด จำนวนที่่ขายได้ไม่เกิน : "+max_sale+" ชิ้น",Toast.LENGTH_SHORT);
											toast.getView().setBackgroundResource(R.drawable.toast_background_color);
											toast.show();
											txb_key_number.setText("0");
											return;
										}

										// Pieces must be a multiple of min_sale: with min_sale 6,
										// 8 is refused and 12 accepted.
										if (in_pc % min_sale != 0) {

											Toast toast= Toast.makeText(getApplicationContext(),
													"จำนวนขายผิดพลาด จำนวนที่่ขายได้ขั้นละ : "+min_sale+" ชิ้น",Toast.LENGTH_SHORT);
											toast.getView().setBackgroundResource(R.drawable.toast_background_color);
											toast.show();
											txb_key_number.setText("0");
											return;
										}

									}
								}


								// Oversell warning for every seller; type "1" is then blocked
								// below as well.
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

									// The keypad text is parsed again and truncated before being
									// stored as PC.
									update_key_order = (int) Double.parseDouble(txb_key_number.getText()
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
									// Unlike the case key, this path also refreshes the GS
									// measure.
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

				// Stores the suggested quantity from tx_ico as pieces, without max, step or stock
				// checks, then runs the same refresh chain as the piece key. tx_ico holds the
				// suggestion set by the stock check key.
				btn_ico.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ContentValues updateCs = new ContentValues();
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

				// Records the counted shelf stock and suggests an order. Example: orders 10, 0, 8,
				// 6 give num_div 3; the first nonzero stock is 5; counted 3, so (5+24−3)/3
				// averages 8; 8×1.5 = 12 minus 3 = 9; with minimum order 4, 9 rounds up to 12.
				btn_chk_stk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						num_div = 0;
						avg_offtake = 0;
						ico_qty = 0;

						String stab = txb_key_number.getText().toString();
						tx_show_stk.setText(stab);

						update_key_order = (int) Double.parseDouble(txb_key_number.getText().toString());

						// num_div counts the past visits with a nonzero order.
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

						// The newest nonzero stock count is the starting stock; if all four are 0
						// it is val_sck4, that is 0.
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
							// Integer division drops the fraction before Math.round: 26/3 gives 8.
							// A positive sum means some order is nonzero when counts are not
							// negative, so num_div is at least 1.
							avg_offtake = Math.round((first_sck + val_ord1 + val_ord2 + val_ord3 + val_ord4 - update_key_order) / num_div);
						}

						// suggested order: 1.5 x average offtake minus current stock
						if (avg_offtake > 0) {

							double result = Math.round(avg_offtake * 1.5);
							ico_qty = (int) result - (update_key_order);

						} else {
							ico_qty = 0;
						}

						// A zero minimum order becomes 1 so the modulo below is defined.
						if (val_min_order == 0) {
							val_min_order = 1;
						}

						// round up to a multiple of the minimum order
						if (ico_qty <= 0) {
							ico_qty = 0;
						} else {

							if ((ico_qty % val_min_order) > 0) {

								// ico_qty / val_min_order is integer division, so this rounds up
								// to the next multiple: 9 with step 4 gives (2+1)×4 = 12, while 8
								// stays 8.
								ico_qty = (Math.round(ico_qty / val_min_order) + 1) * val_min_order;
							} else {
								ico_qty = Math.round(ico_qty / val_min_order) * val_min_order;
							}
						}

						tx_offtake.setText(String.valueOf(avg_offtake));
						tx_ico.setText(String.valueOf(ico_qty));

						ContentValues updateCs = new ContentValues();

						update_key_order = (int) Double.parseDouble(txb_key_number.getText().toString());
						// Checked stock is saved as STK and the entry is reset for the next key.
						updateCs.put("STK", update_key_order);
						database.update("order_sheet", updateCs, select_sku_code, null);

						txb_key_number.setText("0");
					}
				});

				// Sets discount 1 (percent) on this line. The new value plus the current discounts
				// 2 and 3 may not exceed 100; the current discount 1 is left out because it is
				// being replaced. 30 with 50 and 25 gives 105 and is refused.
				btn_bdf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String abdf = txb_key_number.getText().toString();

						Double bdf_1 = Double.parseDouble(abdf);

						Double bdf_2 = Double.parseDouble(tx_qty_bdf.getText().toString());
						Double bdf_3 = Double.parseDouble(tx_qty_cmo.getText().toString());
						Double bdf_4 = Double.parseDouble(tx_qty_dist.getText().toString());

						if ((bdf_1 + bdf_3 + bdf_4) > 100) {
							Toast.makeText(getApplicationContext(), " จำนวนส่วนลดรวม ต้องน้อยกว่าหรือเท่ากับ 100 ", Toast.LENGTH_SHORT).show();

						} else {
							tx_qty_bdf.setText(txb_key_number.getText().toString());
							ContentValues Dval = new ContentValues();
							Dval.put("DISC_1", abdf);
							database.update("order_sheet", Dval, select_sku_code, null);

						}
						txb_key_number.setText("0");
					}
				});

				// Same rule for discount 2: the new value plus the current discounts 1 and 3.
				btn_cmo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String acmo = txb_key_number.getText().toString();

						Double cmo_1 = Double.parseDouble(acmo);

						Double cmo_2 = Double.parseDouble(tx_qty_bdf.getText().toString());
						Double cmo_3 = Double.parseDouble(tx_qty_cmo.getText().toString());
						Double cmo_4 = Double.parseDouble(tx_qty_dist.getText().toString());

						if ((cmo_1 + cmo_2 + cmo_4) > 100) {

							Toast.makeText(getApplicationContext(), " จำนวนส่วนลดรวม ต้องน้อยกว่าหรือเท่ากับ 100 ", Toast.LENGTH_SHORT).show();

						} else {
							tx_qty_cmo.setText(txb_key_number.getText().toString());
							ContentValues Dval = new ContentValues();
							Dval.put("DISC_2", acmo);
							database.update("order_sheet", Dval, select_sku_code, null);

						}
						txb_key_number.setText("0");
					}
				});

				// Same rule for discount 3: the new value plus the current discounts 1 and 2.
				btn_dist.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String adisc = txb_key_number.getText().toString();

						Double disc_1 = Double.parseDouble(adisc);

						Double disc_2 = Double.parseDouble(tx_qty_bdf.getText().toString());
						Double disc_3 = Double.parseDouble(tx_qty_cmo.getText().toString());
						Double disc_4 = Double.parseDouble(tx_qty_dist.getText().toString());

						if ((disc_1 + disc_2 + disc_3) > 100) {

							Toast.makeText(getApplicationContext(), " จำนวนส่วนลดรวม ต้องน้อยกว่าหรือเท่ากับ 100 ", Toast.LENGTH_SHORT).show();

						} else {
							tx_qty_dist.setText(txb_key_number.getText().toString());
							ContentValues Dval = new ContentValues();
							Dval.put("DISC_3", adisc);
							database.update("order_sheet", Dval, select_sku_code, null);
						}
						txb_key_number.setText("0");
					}
				});

				// A decimal point is added only to a nonzero entry shorter than max_of_num_key, so
				// "0" stays "0" and "12" becomes "12.".
				btn_dot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("0");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + ".";
							txb_key_number.setText(prenumber);
						}
					}
				});

				// Digit keys share one rule: an entry equal to 0 is replaced, otherwise the digit
				// is appended while the text is shorter than 5 characters. "0" then 7 gives "7";
				// "1234" then 5 gives "12345", and a sixth digit is ignored. This key on "0"
				// leaves "0".
				btn_num0.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Double.parseDouble(txb_key_number.getText().toString()) == 0) {
							txb_key_number.setText("0");
						} else if (txb_key_number.getText().length() < max_of_num_key) {
							String prenumber = txb_key_number.getText() + "0";
							txb_key_number.setText(prenumber);
						}
					}
				});

				// With "1." on screen this key gives "1.1", which the submit keys truncate to 1.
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
	 * Every GPS fix updates the current position, keeps the first fix as the visit's first fix,
	 * stamps the fix time and refreshes the distance check.
	 */
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			lat = loc.getLatitude();
			lon = loc.getLongitude();

			// lat_fst 0 means no first fix kept yet.
			if (lat_fst == 0) {

				lat_fst = loc.getLatitude();
				long_fst = loc.getLongitude();
			}
			gpstime = loc.getTime();

			Date d = new Date(gpstime);

			// Local formatter hides the field sdf; gps_tracking receives the fix time as
			// yyyy-MM-dd HH:mm:ss.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			CVR_gpstime = sdf.format(d);

			cal_distance();

		}

		/**
		 * Provider changes are ignored; GPS_check and GPS_audit read the provider state directly.
		 */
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

    /**
     * One click handler for the page's buttons, chosen by view id. GPS_audit runs first so every
     * click records whether GPS is on at that moment; the two visible-position calls discard their
     * results.
     */
    public void evn_click(View view){
          product_listview.getFirstVisiblePosition();
          product_listview.getLastVisiblePosition();
          GPS_audit();
        switch (view.getId())
          {
               ////// Save GPS Location
              case R.id.btn_P10:
                  // lat 0 means no fix yet, so the key only opens GPS settings if GPS is off.
                  if (lat != 0) {
                          // With a stored location, confirming writes only to gps_location_tmp. A
                          // first save writes both tables and turns the indicator green.
                          if (chk_gps == 1){
                              AlertDialog.Builder encode_dialog = new AlertDialog.Builder(this);
                              encode_dialog.setTitle("มีข้อมูลพิกัดอยู่แล้วต้องการบันทึกซ้ำหรือไม่?");
                              encode_dialog.setMessage("เลือก ใช่ เพื่อยืนยัน");
                              encode_dialog.setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener()
                              {public void onClick(DialogInterface dialog, int which){}});
                              encode_dialog.setPositiveButton("ใช่", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){  ContentValues contentValues = new ContentValues();
                                  contentValues.put("CUSTOMERS_CODE", tx_sel_id);
                                  contentValues.put("lat", gpsformat(lat));
                                  contentValues.put("long", gpsformat(lon));
                                  long newRowId = database.insert("gps_location_tmp", null, contentValues);}});
                              encode_dialog.show();
                          }else {
                          ContentValues contentValues = new ContentValues();
                          contentValues.put("CUSTOMERS_CODE", tx_sel_id);
                          contentValues.put("lat", gpsformat(lat));
                           contentValues.put("long", gpsformat(lon));
                          long newRowId = database.insert("gps_location", null, contentValues);
                            long newRowId2 = database.insert("gps_location_tmp", null, contentValues);
                              tv_gps_status.setBackgroundResource(R.color.green);
                              tv_gps_status.setTextColor( getResources().getColor( R.color.black ) );
                          }
                  }
                  else {
                      GPS_check();
                  }
                  break;

              case R.id.btn_show_gps:
                  AlertDialog.Builder encode_dialog = new AlertDialog.Builder(this);
                  encode_dialog.setTitle("พิกัดร้านค้า?");
                  // Master is the stored point, the second pair the current fix; the map key opens
                  // directions from the fix to the stored point, and only when a fix exists.
                  encode_dialog.setMessage(" MASTER \n     lat: " + C_lat + "\n     Long: " + C_long + "\n จุดที่ขาย \n     lat: " + gpsformat(lat) + "\n     Long: " + gpsformat(lon) );
                  encode_dialog.setNegativeButton("ออก", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){}});
                  encode_dialog.setPositiveButton("ดู Google Map", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){
                      if (lat != 0 ) {
                          Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+ gpsformat(lat) + "," + gpsformat(lon) + "&daddr=" + C_lat + "," + C_long));
                          startActivity(intent);
                      }
                  }});
                  encode_dialog.show();
                  break;

              // Save checks run in this order and each failure stops with a toast: all V photos
              // taken, order total against sale_order_limit, line count against line_limit, total
              // against free-gift value; then either the credit check or save_order.
              case R.id.btn_saveorder:
                  String chk_brand = "select A.hit,B.total from " +
                          " (SELECT count(id) as hit  FROM VISIBILITY WHERE code LIKE 'V%'  and class = trim(?) and  HIT_MISS = 'Y' ) A join" +
                          " ( SELECT count(id) as total FROM VISIBILITY WHERE code LIKE 'V%'  and class = trim(?) ) B";
                  // The class argument is the customer's visibility class, bound once for each
                  // subquery.
                  String vis_class = visibility_class();
                  Cursor cursor_brand = database.rawQuery(chk_brand, new String[]{vis_class, vis_class});
                  // A mismatch stops the save; a query with no row only warns and the save goes
                  // on.
                  if (cursor_brand.getCount() > 0) {
                      cursor_brand.moveToFirst();
                      if (!cursor_brand.getString(cursor_brand.getColumnIndex("hit")).equals(cursor_brand.getString(cursor_brand.getColumnIndex("total")))){
                          Toast.makeText(this, "จะต้องถ่ายรูป V1 V2 ให้ครบก่อน",Toast.LENGTH_SHORT ).show();
                          break;
                      }
                  } else {
                      Toast.makeText(this, "ระบบ V1 V2 มีปัญหาโปรดติดต่อ IT ",Toast.LENGTH_SHORT ).show();
                  }

                  mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener );

                  String get_sale_sum = tx_volume_sum.getText().toString();
                  // The total is read back from the screen text with commas removed: "1,234.5"
                  // becomes 1234.5.
                  Double sale_sum = Double.parseDouble(get_sale_sum.replace(",",""));
                  int check_line = 0;
                  // Used when app_setup has no row
                  Double sale_order_limit = 100.0;
                  String sale_order_limit_text = "";
                  // The first app_setup row gives the minimum order total and the line limit;
                  // without a row the line limit stays 0.
                  Cursor check_ = database.rawQuery(" select * from app_setup ",null);
                  if (check_.getCount() > 0) {
                      check_.moveToFirst();
                      sale_order_limit = check_.getDouble(check_.getColumnIndex("sale_order_limit"));
                      sale_order_limit_text = check_.getString(check_.getColumnIndex("sale_order_limit"));
                      check_line = check_.getInt(check_.getColumnIndex("line_limit"));
                  }

                     // A total below the limit is refused unless it is 0 (a measure-only save) or
                     // the route is "99". Limit 100 and total 80 is refused.
                     if (sale_sum < sale_order_limit && sale_sum != 0.00 && !tx_sel_route_number.equals("99")) {
                          Toast.makeText(getApplicationContext(), "ยอดขายต้องมากกว่า "+sale_order_limit_text+" บาท", Toast.LENGTH_SHORT).show();
                          break;
                     }else{
                          /////// check option count EAN_CODE ////////
                          Cursor a_code = database.rawQuery(" select count(A.EAN_CODE) as cnt from ( select H.EAN_CODE from order_sheet H  where H.CS > 0 or H.PC > 0 group by H.EAN_CODE ) A ",null);
                          // as_code counts distinct EANs with cases or pieces. line_limit 3 needs
                          // at least 4 lines; an order with no lines passes this check.
                          int as_code = 0;
                          if (a_code.getCount() > 0) {
                              a_code.moveToFirst();
                              as_code = a_code.getInt(a_code.getColumnIndex("cnt"));
                          }
                          if (check_line >= as_code && as_code > 0) {
                              Toast.makeText(getApplicationContext(), "จำนวนบรรทัดขายต้องมากกว่า  "+check_line+" บรรทัด", Toast.LENGTH_SHORT).show();
                              break;
                          }

                          //// sale vol > free gift price //
                           Cursor a_price = database.rawQuery(" select sum(A.free_price) as free_price from ( select F.price*((H.denominator*H.CS)+H.PC) as free_price  from order_sheet H join free_product_price F  on H.code = F.product_code where H.CS > 0 or H.PC > 0 )  A ",null);
                           // Free-gift value = price from free_product_price × pieces (cases ×
                           // denominator + pieces) summed over ordered items; the order total must
                           // reach it.
                           Double free_price = 0.00;
                          if (a_price.getCount() > 0) {
                              a_price.moveToFirst();
                              free_price = a_price.getDouble(a_price.getColumnIndex("free_price"));
                          }
                          if (sale_sum < free_price) {
                              Toast.makeText(getApplicationContext(), "ยอดขายต้องมากกว่า ของแถมจำนวน  "+free_price+" บาท", Toast.LENGTH_SHORT).show();
                              break;
                          }

                         // Title of the confirm dialog: a zero total saves only the checklists.
                         if (tx_volume_sum.getText().toString().equals("0.00") || tx_volume_sum.getText().toString().equals("0")){
                             wrn_save =  "บันทึกเฉพาะ measure ?";
                         }
                         else{
                             wrn_save =  "บันทึกออร์เดอร์ ?";
                         }

                                String sql_overdue = "select * from customer_overdue where customer_code = ? ";
                                // If several overdue rows exist, the last one's values are used.
                                Cursor cursor_overdue = database.rawQuery(sql_overdue, new String[]{String.valueOf(tx_sel_cust)});
                                if (cursor_overdue.getCount() > 0) {
                                    cursor_overdue.moveToFirst();
                                    do {
                                        credit_limit = cursor_overdue.getDouble(cursor_overdue.getColumnIndex("credit_limit"));
                                        credit_amount = cursor_overdue.getDouble(cursor_overdue.getColumnIndex("amount"));
                                    } while (cursor_overdue.moveToNext());
                                }

                                 // With a credit limit and a total above credit_amount, the sync
                                 // screen checks credit (request 799); its result saves directly
                                 // or leads to the OTP prompt in onActivityResult. Otherwise
                                 // save_order asks for confirmation.
                                 if (credit_limit > 0 && volume_total_vat > credit_amount && volume_total_vat != 0){
                                    Intent intent1 = new Intent(getApplicationContext(), synch_page1.class);
                                    intent1.putExtra("sync","3");
                                    intent1.putExtra("s_custid",tx_sel_id);
                                    intent1.putExtra("s_order_no",gen_order_no);
                                    intent1.putExtra("s_bill_value",String.valueOf(main_sale_page.priceformat(volume_total_vat)));
                                    startActivityForResult(intent1, 799);
                                }else {
                                    save_order();
                                 }
                       }

                        break;

              case R.id.btn_search:
                  // Search dialog: code and name searches rebuild the list only while
                  // disble_sku_filler is 0, and then block the brand spinner's next rebuild; the
                  // barcode key starts a scan whose result returns with request code 0.
                  final Dialog search_dialog = new Dialog(context);
                  search_dialog.setContentView(R.layout.search_page);
                  search_dialog.setTitle("ค้นหา");
                  Button btn_s_code = (Button)search_dialog.findViewById(R.id.btn_s_code);
                  Button btn_s_name = (Button)search_dialog.findViewById(R.id.btn_s_name);
                  Button btn_s_barcode = (Button)search_dialog.findViewById(R.id.btn_s_barcode);
                  txv_s_string = (TextView) search_dialog.findViewById(R.id.txv_s_string);

                  btn_s_code.setOnClickListener(new View.OnClickListener() {
                      public void onClick(View v) {
                          if (disble_sku_filler == 0) {
                              String filler_string_code = txv_s_string.getText().toString();
                              display_fillter_listview_code(filler_string_code);
                              disble_brand_filler = 1;
                          } search_dialog.dismiss();
                      }});

                 btn_s_name.setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {

                     if (disble_sku_filler == 0) {
                         display_fillter_listview_descr(txv_s_string.getText().toString());
                         disble_brand_filler = 1;}
                         search_dialog.dismiss();
                 }});

                  btn_s_barcode.setOnClickListener(new View.OnClickListener() {
                      public void onClick(View v) {

                      // The scan intent lists the accepted formats; its SCAN_RESULT text is
                      // handled in onActivityResult.
                      Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                      intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
                      startActivityForResult(intent, 0);
                      search_dialog.dismiss();
                  }});

                  search_dialog.show();
                  break;

              case R.id.btn_sale_exit:
                  // Leaves without saving after confirmation; the visit row already inserted stays
                  // without a stop_time.
                  AlertDialog.Builder exit_dialog = new AlertDialog.Builder(this);
                  exit_dialog.setTitle("ออกโดยไม่บันทึก?");
                  exit_dialog.setMessage("กด ใช่ เพื่อออก");
                  exit_dialog.setNegativeButton("ไม่", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){}});
                  exit_dialog.setPositiveButton("ใช่", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){ main_sale_page.this.finish(); }});
                  exit_dialog.show();
                  break;

              case R.id.btn_prodisplay:
                 // Lists the names of the im_header promotions for this class.
                 ShowAlertDialogWithListview();
                  break;

            case R.id.btn_simh:
                // Only customers with a simh row can open the reward dialog; display_target and
                // ws_target_grow_step must be set before ShowDialogjy splits the latter.
                Cursor disp_query = database.rawQuery("SELECT * FROM simh where custid = ? ",new String[]{String.valueOf(tx_sel_cust)});
                if (disp_query.getCount() > 0)
                {
                    disp_query.moveToFirst();
                    display_target  = disp_query.getString(disp_query.getColumnIndex("display_target"));
                    ws_target_grow_step  = disp_query.getString(disp_query.getColumnIndex("ws_target_grow_step"));
                    ShowDialogjy(tx_customer_class);
                }
                else
                {
                 Toast.makeText(this, "คราสนี้ไม่สามารถใช้ปุ่มนี้ได้ !", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_measure:
                // Measure checklist. Tapping a row flips HIT_MISS: a row showing the hit icon
                // becomes "N", any other becomes "Y", then the list is rebuilt from the table.
                final Dialog measure_dialog = new Dialog(context);
                measure_dialog.setContentView(R.layout.measure_page);
                measure_dialog.setTitle("Measure");
                lw_measure = (ListView) measure_dialog.findViewById(R.id.lw_measure);
                Member_measure = Selectmeasure();
                SimpleAdapter sAdapMeasure = new SimpleAdapter(this, Member_measure, R.layout.measure_detail, new String[]{"code", "objective", "im_display"}, new int[]{R.id.tv_mea_code, R.id.tx_mea_obj,R.id.img_display});
                lw_measure.setAdapter(sAdapMeasure);
                lw_measure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String update_where_command = "code = ?";
                        String[] update_where_args = {Member_measure.get(position).get("code").toString()};
                        if (Integer.toString(R.drawable.tb).equals(Member_measure.get(position).get("im_display").toString())){
                            ContentValues Measure = new ContentValues();
                            Measure.put("HIT_MISS","N");
                            database.update("MEASURE",Measure,update_where_command,update_where_args);
                        }else {
                            ContentValues Measure = new ContentValues();
                            Measure.put("HIT_MISS","Y");
                            database.update("MEASURE",Measure,update_where_command,update_where_args);
                        }
                        ref_measure();
                        lw_measure.setSelection(position);
                    }
                });
                measure_dialog.show();
                break;

              case R.id.btn_vist:

                  // Visibility checklist. Tapping a hit row clears its photo; tapping a missed row
                  // remembers the row in where_command_img and vis_code and opens the camera
                  // (request 5), whose result marks it hit.
                  final Dialog vist_dialog = new Dialog(context);
                  vist_dialog.setContentView(R.layout.vist_page);
                  vist_dialog.setTitle("Visibility");
                  lw_vist = (ListView) vist_dialog.findViewById(R.id.lw_vist);
                  Member_measure = Selectvisibility();
                  SimpleAdapter sAdapvist = new SimpleAdapter(this, Member_measure, R.layout.vist_detail, new String[]{"code", "objective", "im_display" ,"parthname"}, new int[]{R.id.tv_mea_code, R.id.tx_mea_obj,R.id.img_display,R.id.img_photo});
                  lw_vist.setAdapter(sAdapvist);
                  lw_vist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                          // The row's class follows visibility_class: SDOHFS for class HFS, else
                          // HFS plus the class.
                          if (tx_customer_class.equals("HFS"))
                          {
                              where_command_img = "code = '"+Member_measure.get(position).get("code").toString()+"' and class = trim('SDOHFS')";
                          }
                          else
                          {
                              where_command_img = "code = '"+Member_measure.get(position).get("code").toString()+"' and class = trim('HFS"+tx_customer_class+"')";
                          }
                          if (Integer.toString(R.drawable.tb).equals(Member_measure.get(position).get("im_display").toString()))
                          {
                              ContentValues Measure = new ContentValues();
                              Measure.put("HIT_MISS","N");
                              Measure.put("filename","");
                              Measure.put("parthname","");
                              database.update("VISIBILITY",Measure,where_command_img,null);
                          }
                          else
                          {
                              vis_code = Member_measure.get(position).get("code").toString();
                              Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE) ;
                              if (intent.resolveActivity(getPackageManager()) != null) {
                                  File photoFile = null;
                                  try {photoFile = createImageFile();
                                  } catch (IOException ex) {}
                                  if (photoFile != null) {
                                      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                      startActivityForResult(intent, 5);
                                  }
                              }
                          }
                          // The dialog is hidden, not dismissed, and a new one is built on the
                          // next click.
                          vist_dialog.hide();
                      }
                  });
                  vist_dialog.show();
                  break;

          default:

              break;
          }
    }

    /**
     * Every display_fillter_listview* method clears the adapter, loads rows from SelectAllData
     * with its own status code and binds the same 13 keys to the same row views. Status "0"
     * filters by brand pattern: "%" or "-all-" for every brand, else one brand code.
     */
    public void display_fillter_listview(String where_command) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(where_command,"0");
        sAdap = new SimpleAdapter(this, MebmerList, R.layout.product_list, new String[]{"description", "CS", "PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"}, new int[]{R.id.tx_product_name_r, R.id.tx_cs, R.id.tx_pc, R.id.img_star, R.id.tx_stk,R.id.tx_vol_by_line,R.id.tx_pv4,R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis,R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);

    }

    /**
     * Status "1": items ordered in any of the last four visits.
     */
    public void display_fillter_listview_ordered(String where_command) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(where_command,"1");
        sAdap = new SimpleAdapter(this, MebmerList, R.layout.product_list, new String[]{"description", "CS", "PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"}, new int[]{R.id.tx_product_name_r, R.id.tx_cs, R.id.tx_pc, R.id.img_star, R.id.tx_stk,R.id.tx_vol_by_line,R.id.tx_pv4,R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis,R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Status "2": description containing the text.
     */
    public void display_fillter_listview_descr(String description){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(description, "2");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Status "3": code containing the text.
     */
    public void display_fillter_listview_code(String code){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(code,"3");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Status "4": EAN containing the scanned barcode.
     */
    public void display_fillter_listview_barcode(String barcode) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(barcode, "4");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    /**
     * Status "10": items tagged with a CD code, sorted by it.
     */
    public void display_fillter_listview_cd_sku(String str) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str, "10");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    /**
     * Status "5": items on the SBD list for the customer's store type.
     */
    public void display_fillter_listview_sbd_sku(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"5");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    /**
     * Status "6": items flagged new_p = 'Y'.
     */
    public void display_fillter_listview_new_p(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"6");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Status "8": SBD items this customer has never ordered.
     */
    public void display_fillter_listview_sdb_gap(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"8");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Status "7": items with cases or pieces in this order.
     */
    public void display_fillter_listview_chk_stock(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"7");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    /**
     * Status "9": items with an order or a checked stock.
     */
    public void display_fillter_listview_chk_stock_plus(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"9");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }
    
    /**
     * Status "11": SKUs of the promotion in fill_promo.
     */
    public void display_fillter_listview_promo(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"11");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    /**
     * Status "13": items with a non-empty g2x value.
     */
    public void display_fillter_listview_g2x(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"13");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Status "12" has no branch in SelectAllData, so the only filter is brands matching the given
     * string as a LIKE pattern.
     */
    public void display_fillter_listview_ranking(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"12");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Reloads the open measure dialog's rows after a toggle; lw_measure must be the list of that
     * dialog.
     */
    public void ref_measure(){
        lw_measure.setAdapter(null);
        Member_measure = Selectmeasure();
        SimpleAdapter sAdap_mea;
        sAdap_mea = new SimpleAdapter(main_sale_page.this, Member_measure, R.layout.measure_detail, new String[]{"code","objective","im_display"},
                new int[]{R.id.tv_mea_code,R.id.tx_mea_obj,R.id.img_display});
        lw_measure.setAdapter(sAdap_mea);

    }


    /**
     * Same reload for the visibility dialog's list.
     */
    public void ref_visibility(){
        lw_vist.setAdapter(null);
        Member_measure = Selectvisibility();
        SimpleAdapter sAdap_vis;
        sAdap_vis = new SimpleAdapter(main_sale_page.this, Member_measure, R.layout.vist_detail, new String[]{"code","objective","im_display","parthname"},
                new int[]{R.id.tv_mea_code,R.id.tx_mea_obj,R.id.img_display,R.id.img_photo});
        lw_vist.setAdapter(sAdap_vis);
    }

    /**
     * Reward dialog for the customer, titled with joystore_period. Classes L and XL get the layout
     * with fixed reward amounts; other classes get the layout with growth steps computed from
     * ws_target_grow_step against the joystore_reward target.
     */
    public void ShowDialogjy(String pass) {

        final String lock_no[] = {"L","XL"};

        /// find by cust code
        String valid = "N",file_name = "";
        // A display row with valid "Y" shows the tick, and its FILENAME is the photo shown.
        Cursor c_d = database.rawQuery("SELECT * FROM store_special_display where custid = ? ", new String[]{String.valueOf(tx_sel_cust)});
        if (c_d.getCount() > 0) {
            c_d.moveToFirst();
            valid = c_d.getString(c_d.getColumnIndex("valid"));
            file_name = c_d.getString(c_d.getColumnIndex("FILENAME"));
        }

        //// customer tel no
        String tx_tel = "";
        Cursor c_c = database.rawQuery("SELECT * FROM customer where CUSTOMERS_CODE = ? ", new String[]{String.valueOf(tx_sel_cust)});
        if (c_c.getCount() > 0) {
            c_c.moveToFirst();

            tx_tel = c_c.getString(c_c.getColumnIndex("tel"));
            // Keeps digits only, so "(02) 123-4567" is shown as "021234567". A NULL tel shows none.
            tx_tel = tx_tel == null ? "" : tx_tel.replaceAll("[^0-9]","");

        }

        ///// joystore_reward
        String reason = "",reason_2 = "",reason_3 = "",reason_4 = "";
        double reward = 0,reward_2 = 0;
        double target = 0,sale_vlm = 0;
        double reward_half_peny = 0;
        int pass_condi = 0,sku = 0;


        // With several reward rows only the last one's values are kept.
        Cursor c_pd = database.rawQuery("SELECT * FROM joystore_reward where RetailerCode = ? ", new String[]{String.valueOf(tx_sel_cust)});
        if (c_pd.getCount() > 0) {
            c_pd.moveToFirst();

            do {
                target = c_pd.getDouble(c_pd.getColumnIndex("target"));
                sale_vlm = c_pd.getDouble(c_pd.getColumnIndex("sale_volume"));
                sku = c_pd.getInt(c_pd.getColumnIndex("sku"));
                reason = c_pd.getString(c_pd.getColumnIndex("next_step_condi"));
                pass_condi = c_pd.getInt(c_pd.getColumnIndex("pass_condi"));
                reason_3 = c_pd.getString(c_pd.getColumnIndex("next_step"));
                reward = c_pd.getDouble(c_pd.getColumnIndex("reward_pnt_1"));
                reason_2 = c_pd.getString(c_pd.getColumnIndex("reward_2"));
                reason_4 = c_pd.getString(c_pd.getColumnIndex("next_step_2"));
                reward_2 = c_pd.getDouble(c_pd.getColumnIndex("reward_pnt_2"));
                reward_half_peny = c_pd.getDouble(c_pd.getColumnIndex("total_reward"));
                c_pd.getDouble(c_pd.getColumnIndex("final_reward"));


            } while (c_pd.moveToNext());

        }

        // Steps are comma-separated percentages with spaces around commas removed: "10, 20,30"
        // gives 10, 20 and 30.
        String [] tbl_target = ws_target_grow_step.split("\\s*,\\s*");
        List<String> toppingsList = Arrays.asList(tbl_target);

        // Growth above target in percent: sales 115000 on target 100000 give 15. A zero target
        // makes this division infinite or NaN as doubles.
        double pnt_grow_now = (sale_vlm/target)*100 - 100;

        String sumstr = "",detail = "";

        if(!ws_target_grow_step.equals("")) {

            // Starts from the first step: step 10 on target 100000 shows label 110 and 110,000.
            Double real_target = ((Double.parseDouble(toppingsList.get(0))/100 + 1) * target);
            ws_display_target = "เป้ายอดขาย-("+String.valueOf(Integer.parseInt(toppingsList.get(0))+100)+")   "+priceformat(real_target)+" บาท";



            ////
            sumstr = "เป้ามี "+toppingsList.size()+" Step ";

            // Each step the growth has passed moves the display to the following step, so it ends
            // on the step after the highest one passed: steps 10, 20, 30 with growth 15 show step
            // 20 (label 120, 120,000). The loop stops before the last step, which has no follower.
            for(int i = 0; i < toppingsList.size()-1; i++) {
                if(pnt_grow_now > Double.parseDouble(toppingsList.get(i))) {

                    Double real_target2 = ((Double.parseDouble(toppingsList.get(i+1))/100 + 1) * target);
                    ws_display_target = "เป้ายอดขาย-("+String.valueOf(Integer.parseInt(toppingsList.get(i+1))+100)+")   "+priceformat(real_target2)+" บาท";


                }
            }

              /// show target

            for(int i = 0; i < toppingsList.size(); i++) {
                // Builds "110 -> 120 -> 130" and one detail line per step: passed, or the baht
                // still needed, 5,000 for step 20 and 15,000 for step 30 in the example. Steps
                // must be whole numbers because Integer.parseInt reads them.
                int target_show = Integer.parseInt(toppingsList.get(i))+100;
                sumstr += String.valueOf(target_show);
                if(i < toppingsList.size()-1) {
                    sumstr += " -> ";
                }

                //// detail
                detail += "เป้า : "+String.valueOf(target_show)+"%";

                if(pnt_grow_now > Double.parseDouble(toppingsList.get(i))) {
                          detail += " ผ่านแล้ว \n";
                }else {
                    Double real_target2 = ((Double.parseDouble(toppingsList.get(i))/100 + 1) * target);
                    Double sum_want = real_target2 - sale_vlm;
                    detail += " ต้องทำเพิ่ม : "+priceformat(sum_want)+" บาท \n";
                }


            }
        }
///////////////////////// display point ///////////////////////


        final Dialog measure_dialog = new Dialog(context);

        measure_dialog.setTitle(joystore_period);

        // pass holds the customer class handed in by evn_click.
        if(Arrays.asList(lock_no).contains(pass)){
            measure_dialog.setContentView(R.layout.jy_page01);

            final TextView tx_jy01_lock         = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock);
            final TextView tx_otp               = (TextView) measure_dialog.findViewById(R.id.tx_otp);

            final TextView tx_jy01_show_ac_mor  = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_ac_mor);
            final TextView tx_jy01_lock_condi   = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock_condi);
            final TextView tx_jy01_show_vol     = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_vol);
            final TextView tx_jy01_show_vo2     = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_vo2);
            final TextView tx_jy01_show_res     = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res);

            final TextView tx_jy01_show_res_mor = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_mor);
            final TextView tx_jy01_show_res_tot = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_tot);

            final ImageView img_ac_disp   = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_disp);
            final ImageView img_show_ac_mor = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_mor);
            final ImageView img_stn_show   = (ImageView) measure_dialog.findViewById(R.id.img_stn_show01);

            tx_otp.setText("  OTP => "+tx_tel);
            tx_jy01_show_ac_mor.setText( display_target);

            // Tapping the display image takes a photo with request 25; onActivityResult stores it
            // and clicks btn_simh, which builds this dialog again.
            img_stn_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File

                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            startActivityForResult(takePictureIntent, 25);

                        }
                    }

                    measure_dialog.hide();
                }
            });

            // Tick when the display is valid, blank image otherwise; the second tick shows when
            // reward_2 is positive.
            if(valid.equals("Y")){
                img_ac_disp.setImageResource(R.drawable.true_chk);
            }else {
                img_ac_disp.setImageResource(R.drawable.bk);
            }

            if(reward_2 > 0){
                img_show_ac_mor.setImageResource(R.drawable.true_chk);
            }else {
                img_show_ac_mor.setImageResource(R.drawable.bk);
            }



            // pass_condi 0 marks the conditions as not met; the rewards below are then struck
            // through.
            if(pass_condi == 0){
                tx_jy01_lock.setText("ไม่ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.red));
            }else {
                tx_jy01_lock.setText("ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.green));
            }



            tx_jy01_lock_condi.setText(reason);
            tx_jy01_show_vol.setText("ยอดขาย "+priceformat(sale_vlm)+" บาท");
            tx_jy01_show_vo2.setText(reason_3);


            // Shows the stored display photo when its file exists and a name is set, else a stock
            // image.
            String filePath = Environment.getExternalStorageDirectory()+ File.separator +"saleorder/display/" + file_name;
            File imgFile = new File(filePath);

            if(imgFile.exists() && !file_name.equals("")){
                img_stn_show.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }else {
                img_stn_show.setImageResource(R.drawable.inventory);
            }

            //// rewards are struck through when the condition is not passed
            if(pass_condi == 0) {

                tx_jy01_show_res.setText(Html.fromHtml("<strike>" + "ของรางวัล " + reward + " บาท" + "</strike>"));
                tx_jy01_show_res_mor.setText(Html.fromHtml("<strike>" + reason_2 + "</strike>"));
                tx_jy01_show_res_tot.setText(Html.fromHtml("<strike>" + "รวมของรางวัล "+reward_half_peny+" บาท" + "</strike>"));
            }else {

                tx_jy01_show_res.setText("ของรางวัล "+priceformat(reward)+" บาท");
                tx_jy01_show_res_mor.setText(reason_2);
                tx_jy01_show_res_tot.setText("รวมของรางวัล "+priceformat(reward_half_peny)+" บาท");
            }

////////////////////////// another page /////////////////////////////////////////////////////////
        }else {
            // Growth layout for the other classes.
            measure_dialog.setContentView(R.layout.jy_page02);
            final TextView tx_jy01_lock         = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock);
            final TextView tx_otp               = (TextView) measure_dialog.findViewById(R.id.tx_otp);
            final TextView tx_jy01_show_ac_mor  = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_ac_mor);
            final TextView tx_jy01_lock_condi   = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock_condi);


            final TextView tx_jy02_show_step_details   = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_step_details);

            //// step detail
            final LinearLayout ly_jy02_step_details = (LinearLayout) measure_dialog.findViewById(R.id.ly_jy02_step_details);
            final TextView tx_jy02_step_details = (TextView) measure_dialog.findViewById(R.id.tx_jy02_step_details);
            final TextView tx_jy02_step_details_1 = (TextView) measure_dialog.findViewById(R.id.tx_jy02_step_details_1);

            final TextView tx_jy02_show_tar     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_tar);
            final TextView tx_jy02_show_acv     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_acv);
            final TextView tx_jy02_show_vo2     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_vo2);
            final TextView tx_jy02_show_res     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_res);

            final TextView tx_jy02_show_vol     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_vol);
            final TextView tx_jy02_show_vo3     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_vo3);
            final TextView tx_jy02_show_res01   = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_res01);

            final TextView tx_jy01_show_res_tot = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_tot);
            final TextView tx_jy01_show_res_mor = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_mor);

            final ImageView img_ac_disp         = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_disp);
            final ImageView img_show_ac_mor     = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_mor);
            final ImageView img_stn_show        = (ImageView) measure_dialog.findViewById(R.id.img_stn_show01);

            tx_otp.setText("  OTP => "+tx_tel);
            tx_jy01_show_ac_mor.setText( display_target);
            tx_jy02_show_step_details.setText(sumstr);
            tx_jy02_step_details_1.setText(detail);


            // The details label toggles the step list and its own text.
            tx_jy02_step_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ly_jy02_step_details.getVisibility() == View.VISIBLE) {
                        ly_jy02_step_details.setVisibility(View.GONE);
                        tx_jy02_step_details.setText("ดูเพิ่ม");
                    } else {
                        ly_jy02_step_details.setVisibility(View.VISIBLE);
                        tx_jy02_step_details.setText("ซ่อน");
                    }
                }
            });

            img_stn_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File

                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            startActivityForResult(takePictureIntent, 25);

                        }
                    }
                    measure_dialog.hide();
                }
            });

            if(valid.equals("Y")){
                img_ac_disp.setImageResource(R.drawable.true_chk);
            }else {
                img_ac_disp.setImageResource(R.drawable.bk);
            }

            if(reward_2 > 0){
                img_show_ac_mor.setImageResource(R.drawable.true_chk);
            }else {
                img_show_ac_mor.setImageResource(R.drawable.bk);
            }

            if(pass_condi == 0){
                tx_jy01_lock.setText("ไม่ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.red));
            }else {
                tx_jy01_lock.setText("ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.green));
            }

            tx_jy01_lock_condi.setText(reason);
            tx_jy02_show_tar.setText(ws_display_target);
            tx_jy02_show_acv.setText("ยอดขาย "+priceformat(sale_vlm)+" บาท");
            tx_jy02_show_vo2.setText(reason_3);

            tx_jy02_show_vol.setText("SBD  ที่ได้ "+sku+" sku");

            tx_jy02_show_vo3.setText(reason_4);


            // Reward = sales × total_reward percent, plus 1000 from 50000 in sales: 60000 at 2%
            // gives 1200 + 1000 = 2200.
            double reward_real = (sale_vlm * (reward_half_peny/100));

            String reward_nak = "";
            if(sale_vlm >= 50000) {
                reward_real += 1000;
                reward_nak = "ค่าเช่าชั้นวาง 1,000 บาท";
            }

            if(pass_condi == 0) {
                tx_jy02_show_res.setText(Html.fromHtml("<strike>" + "ส่วนลด " + reward + " %" + "</strike>"));
                tx_jy02_show_res01.setText(Html.fromHtml("<strike>" + reason_2 + "</strike>"));
                tx_jy01_show_res_mor.setText(Html.fromHtml("<strike>" + reward_nak + "</strike>"));
                tx_jy01_show_res_tot.setText(Html.fromHtml("<strike>" + "รวมของรางวัล "+reward_real+" บาท" + "</strike>"));
            }else {
                tx_jy02_show_res.setText("ส่วนลด " + reward + " %");
                tx_jy02_show_res01.setText(reason_2);
                tx_jy01_show_res_mor.setText(reward_nak);
                tx_jy01_show_res_tot.setText("รวมของรางวัล "+priceformat(reward_real)+" บาท");
            }

            String filePath = Environment.getExternalStorageDirectory()+ File.separator +"saleorder/display/" + file_name;
            File imgFile = new File(filePath);

            if(imgFile.exists() && !file_name.equals("")){
                img_stn_show.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }else {
                img_stn_show.setImageResource(R.drawable.inventory);
            }
        }

        measure_dialog.show();

    }

    /**
     * Store In My Heart summary from simh_invoice_target and simh_point. Example: target 6000 and
     * sales 4500 give progress 75% and a gap of 1500, which with Fqu 4 shows 375 per round.
     */
    public void ShowDialogSimh() {


        /////////////// **** define varible .. **** /////////////////////
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.simh_page);
        dialog.setTitle("Store In My Heart");

        ProgressBar pgr_vol = (ProgressBar) dialog.findViewById(R.id.pgr_vol);
        TextView tv_show_percent = (TextView) dialog.findViewById(R.id.tv_show_percent);
        TextView tv1_pcr = (TextView) dialog.findViewById(R.id.tv1_pcr);
        TextView tv_target = (TextView) dialog.findViewById(R.id.tv_target);

        TextView tv_pnt1_1 = (TextView) dialog.findViewById(R.id.tv_pnt1_1);
        TextView tv_pnt2_1 = (TextView) dialog.findViewById(R.id.tv_pnt2_1);
        TextView tv_pnt3_1 = (TextView) dialog.findViewById(R.id.tv_pnt3_1);

        TextView tv_pnt2 = (TextView) dialog.findViewById(R.id.tv_pnt2);
        TextView tv_pnt3 = (TextView) dialog.findViewById(R.id.tv_pnt3);
        TextView tv_pnt_t_1 = (TextView) dialog.findViewById(R.id.tv_pnt_t_1);

        TextView tv_gap = (TextView) dialog.findViewById(R.id.tv_gap);

        /////////////// **** as select db.... **** /////////////////////

        Cursor c_4 = database.rawQuery("SELECT * FROM simh_invoice_target where cust_id = ? ",new String[]{String.valueOf(tx_sel_cust)});
        int gap = 0,target = 0,fqu = 0;
        if(c_4.getCount() > 0){
            c_4.moveToFirst();
            tv_target.setText(priceformat(c_4.getDouble(c_4.getColumnIndex("target")) * 1.0 ));


            tv1_pcr.setText("เป้าหมาย("+c_4.getString(c_4.getColumnIndex("per_g"))+")%");

            // fqu and target are read as ints; the displayed target keeps its decimals.
            fqu = c_4.getInt(c_4.getColumnIndex("Fqu"));
            target = c_4.getInt(c_4.getColumnIndex("target"));
        }

        Cursor c_1 = database.rawQuery("SELECT * FROM simh_point where cust_id = ? ",new String[]{String.valueOf(tx_sel_cust)});
        int achi = 0,sale = 0;

        if(c_1.getCount() > 0){

            c_1.moveToFirst();
            do {
                int id = c_1.getInt(c_1.getColumnIndex("type"));

                // Type 1 fills point 1, type 2 sales, type 3 SBD SKUs; achi adds the points of
                // every row whatever its type.
                if(id == 1){
                    tv_pnt1_1.setText(c_1.getString(c_1.getColumnIndex("point")));
                }
                if(id == 2){
                    tv_pnt2.setText("2.ยอดขาย = "+priceformat(c_1.getInt(c_1.getColumnIndex("amount")) * 1.0 ));
                    tv_pnt2_1.setText(c_1.getString(c_1.getColumnIndex("point")));
                    sale = c_1.getInt(c_1.getColumnIndex("amount"));
                }
                if(id == 3){
                    tv_pnt3.setText("3.SBD sku = "+c_1.getString(c_1.getColumnIndex("amount")));
                    tv_pnt3_1.setText(c_1.getString(c_1.getColumnIndex("point")));
                }
                achi = achi + c_1.getInt(c_1.getColumnIndex("point"));
            }while (c_1.moveToNext());

        }

        tv_pnt_t_1.setText(String.valueOf(achi));

        // no target row means no progress to show
        int p = target != 0 ? (sale*100)/target : 0;
        pgr_vol.setProgress(p);
        tv_show_percent.setText(String.valueOf(p)+"%");

        // A negative gap shows Complete; a zero gap still shows the per-round figure 0.
        gap = target - sale;

        if(gap < 0){
            tv_gap.setText("Complete");
            tv_gap.setTextColor(Color.parseColor("#32CD32"));
        }else {
            if(fqu != 0){
                // Integer division: gap 1500 with Fqu 4 gives 375.
                gap = gap/fqu;
            }

            tv_gap.setText("Gap/รอบ \n"+priceformat(gap * 1.0 ));

        }

////////////// **** awesome dialog .... **** /////////////////////////////////////////////////////////////////
        dialog.show();
    }


    /**
     * Asks the customer's first unanswered question (q1_ans null or empty), prefilled with
     * q1_choice. A valid answer is saved and the method calls itself for the next one, so
     * questions come one at a time until none is left.
     */
    public void ShowDialogqua(){
        final Dialog measure_dialog = new Dialog(context);
        measure_dialog.setContentView (R.layout.qus_page);
        measure_dialog.setTitle("Question");

            final TextView tx_sale_name = (TextView) measure_dialog.findViewById(R.id.tx_sale_name);
            Button btn_ok_qu            = (Button) measure_dialog.findViewById(R.id.btn_ans_qua);
            Spinner spn_quest           = (Spinner) measure_dialog.findViewById(R.id.spn_ans2);
            final EditText et_ans1      = (EditText) measure_dialog.findViewById(R.id.et_ans1);
            String sql = "SELECT * FROM question_bf_salepage where cust_id = ? ";
            Cursor cur = database.rawQuery(sql, new String[]{ String.valueOf(tx_sel_cust) });
            if (cur.getCount() > 0) {
                cur.moveToFirst();
                do {
                    String query_q1_ans         = cur.getString(cur.getColumnIndex("q1_ans"));
                    //QUESTION 1
                    q1_regex                    = cur.getString(cur.getColumnIndex("q1_regex"));
                    if (query_q1_ans == null || query_q1_ans.equals("")) {
                        tx_sale_name.setText(cur.getString(cur.getColumnIndex("q1_text")));
                        et_ans1.setText(cur.getString(cur.getColumnIndex("q1_choice")));

                        measure_dialog.show();

                        btn_ok_qu.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // find accepts a match anywhere in the text: pattern "[0-9]"
                                // accepts "ab1". The pattern is the field q1_regex, set from the
                                // question being shown.
                                Pattern regex = Pattern.compile(q1_regex);
                                Matcher matcher = regex.matcher(et_ans1.getText().toString());
                                if (!matcher.find()) {
                                    Toast.makeText(context, "ป้อนข้อมูล ผิดพลาด", Toast.LENGTH_SHORT).show();
                                } else{
                                    ContentValues q_value = new ContentValues();
                                    q_value.put( "q1_ans", et_ans1.getText().toString());
                                    // the customer and the question text are passed as arguments of the where clause
                                    String query_insert = "cust_id = ? and  q1_text = ?";
                                    database.update("question_bf_salepage", q_value, query_insert,
                                            new String[]{ String.valueOf(tx_sel_cust), tx_sale_name.getText().toString() });
                                    measure_dialog.dismiss();
                                    // the next unanswered question, if any, is asked in turn
                                    ShowDialogqua();
                                }
                            }
                        });
                        // one question at a time, so q1_regex stays the shown question's pattern
                        break;
                    }
                } while (cur.moveToNext());
            }

    }

    /**
     * Shows the names of the im_header promotions for class "HFS" plus the class; choosing one
     * only closes the list.
     */
    public void ShowAlertDialogWithListview()
    {
        List<String> promo_names = new ArrayList<String>();
        String customer_class = "SELECT * FROM im_header where trim(custclassid) = trim(?)";
        Cursor cursor_cust_class = database.rawQuery(customer_class, new String[]{ "HFS" + tx_customer_class });
        if (cursor_cust_class.getCount() > 0) {
            cursor_cust_class.moveToFirst();
            do {
                String temp_promo = cursor_cust_class.getString(cursor_cust_class.getColumnIndex("descr"));
                promo_names.add(temp_promo);
            }
            while (cursor_cust_class.moveToNext());
        }

         final CharSequence[] stringArray = promo_names.toArray(new String[promo_names.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Promotion");
        builder.setItems(stringArray, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                stringArray[item].toString();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Builds the product rows. status picks an extra condition and its arguments, brands_name
     * becomes the LIKE pattern on brands, and one query joins order_sheet to SBD, promotion,
     * history, G2X and MOQ data. Each row map holds raw columns plus display strings and icon ids
     * for the list layout.
     */
    public ArrayList<HashMap<String, String>> SelectAllData(String brands_name , String status) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String mysql_cond = "";
        String second_cond = "";
        String find_name_order = "display_sequence";
        List<String> cond_args = new ArrayList<String>();
        List<String> second_args = new ArrayList<String>();
        // Status "0" keeps brands_name as a pattern, except "-all-" which becomes "%"; the other
        // statuses set brands_name to "%" and add their own condition.
        if (status == "0") {
            if (brands_name == "-all-") {
                brands_name = "%";
            }
        } else if (status == "1") {
            mysql_cond = "and (call_order1+call_order2+call_order3+call_order4) > 0 ";
            brands_name = "%";
        } else if (status == "2") {
            // Search text is wrapped in % so a match at any position counts: "soap" matches
            // "liquid soap".
            mysql_cond = "and description like ? ";
            cond_args.add("%" + String.valueOf(brands_name) + "%");
            brands_name = "%";
        } else if (status == "3") {
            mysql_cond = "and H.code like ? ";
            cond_args.add("%" + String.valueOf(brands_name) + "%");
            brands_name = "%";
        } else if (status == "4") {
            mysql_cond = "and EAN_CODE like ? ";
            cond_args.add("%" + String.valueOf(brands_name) + "%");
            brands_name = "%";
        }else if (status == "5") {
            mysql_cond = "and ( EAN_CODE in ( select barcode from sbd_list where storetype = trim(?) ))";
            cond_args.add(String.valueOf(tx_customer_class));
            brands_name = "%";
        }else if (status == "6") {
            mysql_cond = "and new_p = 'Y'";
            brands_name = "%";
        } else if (status == "7") {
            mysql_cond = "and (CS+PC) > 0 ";
            brands_name = "%";
        } else if (status == "8") {
            // SBD gap: SBD items for the store type that never appear in this customer's callsheet
            // with an order; its two arguments are added in this order.
            mysql_cond = "and EAN_CODE in ( select barcode from sbd_list where storetype = trim(?) )" +
                    "  and EAN_CODE not in ( SELECT  EAN_CODE FROM callsheet where EAN_CODE <> 0 and quantity_ordered > 0 and customer_id = trim(?) GROUP BY EAN_CODE,customer_id ) ";
            cond_args.add(String.valueOf(tx_customer_class));
            cond_args.add(String.valueOf(tx_sel_id));
            brands_name = "%";
        } else if (status == "9") {
            mysql_cond = "and (CS+PC+STK) > 0 ";
            brands_name = "%";
        }else if (status == "10") {
            // The CD list sorts by cd_p instead of display_sequence.
            mysql_cond = "and cd_p <> '' ";
            find_name_order = "cd_p ";
            brands_name = "%";
        }else if (status == "11") {
                // Promotion list: the promotion id goes into second_cond, which appears twice in
                // the query, so second_args is added twice below.
                mysql_cond = "and psku_list is not null ";
                second_cond = "and promo_id = ?";
                second_args.add(String.valueOf(fill_promo));
                brands_name = "%";
        } else if (status == "13") {
                mysql_cond = "and  g2x <> '' ";
                brands_name = "%";
        }

        final Cursor c;
        String query = "";

        try {
            // Stock-holding sellers and the hide-stock box both limit the list to items with
            // stock.
            if ( seller_type.equals("1") || chk_hide_stock.isChecked()) {
                mysql_cond = mysql_cond + " and qtyonhand > 0 ";
            }
            // Joins: S marks SBD items, P promotion SKUs, PP promotion SKUs this customer ordered
            // since the start of this month, B items the customer has ever ordered, HL G2X
            // history, SM a class MOQ that replaces min_sale when present.
            query = "SELECT H.*,S.barcode as sbd_list,P.barcode as psku_list,B.ib_itemcode1  , HL.g2x_code  , PP.barcode as sell_promo_sku  ,   " +
                    " CASE WHEN SM.MOQ IS NULL THEN min_sale ELSE SM.MOQ  END    as  min_sale_MOQ " +
                    " FROM order_sheet H left join ( select * from sbd_list where storetype = trim(?)) S on H.EAN_CODE = S.barcode " +
                    " left join ( select * from promo_sku_detail where storetype = trim(?) " + second_cond + " ) P on H.EAN_CODE = P.barcode " +
                    " left join (  SELECT B.barcode FROM callsheet A  join promo_sku_detail B on A.EAN_CODE = B.barcode where quantity_ordered > 0  and " +
                    " substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                    " and  EAN_CODE <> 0 and  customer_id = trim(?) and storetype = trim(?) " + second_cond + " GROUP BY EAN_CODE ) PP " +
                    " on H.EAN_CODE = PP.barcode " +
                    " left join ( SELECT customer_id as custid ,EAN_CODE as ib_itemcode1  " +
                    " FROM callsheet  where quantity_ordered > 0 and  EAN_CODE <> 0 and  customer_id = trim(?) GROUP BY EAN_CODE,customer_id ) B on H.EAN_CODE = B.ib_itemcode1 " +
                    " left join ( select * from g2x_hist_list where Retailercode = ? ) HL on HL.g2X_barcode = H.EAN_CODE " +
                    " left join ( select * from sbd_class_min_sale where class = trim(?) )  SM on SM.code = H.EAN_CODE  " +
                    " where " + sql_cond_star + " brands like ? " + mysql_cond + " order by " + find_name_order;
            // Arguments in placeholder order: store type (S), store type (P), promotion (P),
            // customer id (PP), store type (PP), promotion (PP), customer id (B), customer code
            // (HL), store type (SM), brand pattern, then the status arguments. Changing the query
            // means changing this order.
            List<String> query_args = new ArrayList<String>();
            query_args.add(String.valueOf(tx_customer_class));
            query_args.add(String.valueOf(tx_customer_class));
            query_args.addAll(second_args);
            query_args.add(String.valueOf(tx_sel_id));
            query_args.add(String.valueOf(tx_customer_class));
            query_args.addAll(second_args);
            query_args.add(String.valueOf(tx_sel_id));
            query_args.add(String.valueOf(tx_sel_cust));
            query_args.add(String.valueOf(tx_customer_class));
            query_args.add(String.valueOf(brands_name));
            query_args.addAll(cond_args);
            c = database.rawQuery(query, query_args.toArray(new String[query_args.size()]));


            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    // P4V lists the four past orders, newest first: "P4V : 10,0,8,6".
                    String p4v = "P4V : " + c.getString(c.getColumnIndex("call_order1")) + ",";
                    p4v = p4v + c.getString(c.getColumnIndex("call_order2")) + ",";
                    p4v = p4v + c.getString(c.getColumnIndex("call_order3")) + ",";
                    p4v = p4v + c.getString(c.getColumnIndex("call_order4"));

                    double set_discount    =   c.getDouble(c.getColumnIndex("DISC_1"))+
                                                c.getDouble(c.getColumnIndex("DISC_2"))+
                                                c.getDouble(c.getColumnIndex("DISC_3"));
                    double set_discount_amt = c.getDouble(c.getColumnIndex("DISC_1_AMT"))+
                                                c.getDouble(c.getColumnIndex("DISC_2_AMT"))+
                                                c.getDouble(c.getColumnIndex("DISC_3_AMT"));
                    // Quantity in pieces; the line value uses the piece price.
                    double Quan =   c.getInt(c.getColumnIndex("CS")) * c.getInt(c.getColumnIndex("denominator"))  +
                                    c.getInt(c.getColumnIndex("PC")) ;
                    double cal_vol_line = (c.getDouble(c.getColumnIndex("piece_price")) * Quan) ;

                    // Discount and net value are kept in cents: value 250 at 10% gives 2500 cents
                    // (25.00), net 22500 cents, then ×1.07 and rounded gives 240.75.
                    double discount_thb = Math.round(cal_vol_line * (set_discount / 100) * 100) ;
                    double discount_vol_by_line =   discount_thb / 100;

                    // line value after the percentage discount, then with 7% VAT
                    double vol_af_dis = Math.round((cal_vol_line - discount_vol_by_line) * 100);
                    double vol_by_line = Math.round(((vol_af_dis / 100) * 1.07) * 100) / 100.0d ;

                    // The product of price and line value is computed and not stored.
                    Math.round(c.getDouble(c.getColumnIndex("piece_price")) * cal_vol_line * 1.07 * 100);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", c.getString(c.getColumnIndex("id")));
                    map.put("BRANDS", c.getString(c.getColumnIndex("BRANDS")));
                    map.put("code", c.getString(c.getColumnIndex("code")));
                    map.put("description", c.getString(c.getColumnIndex("description")));
                    map.put("short_description", c.getString(c.getColumnIndex("short_description")));
                    map.put("denominator", c.getString(c.getColumnIndex("denominator")));
                    map.put("ship_from_code", c.getString(c.getColumnIndex("ship_from_code")));
                    map.put("piece_price", c.getString(c.getColumnIndex("piece_price")));
                    map.put("display_sequence", c.getString(c.getColumnIndex("display_sequence")));
                    map.put("STK", c.getString(c.getColumnIndex("STK")));
                    map.put("CS", c.getString(c.getColumnIndex("CS")));
                    map.put("PC", c.getString(c.getColumnIndex("PC")));

                    map.put("call_order1", c.getString(c.getColumnIndex("call_order1")));
                    map.put("call_order2", c.getString(c.getColumnIndex("call_order2")));
                    map.put("call_order3", c.getString(c.getColumnIndex("call_order3")));
                    map.put("call_order4", c.getString(c.getColumnIndex("call_order4")));
                    map.put("call_stock1", c.getString(c.getColumnIndex("call_stock1")));
                    map.put("call_stock2", c.getString(c.getColumnIndex("call_stock2")));
                    map.put("call_stock3", c.getString(c.getColumnIndex("call_stock3")));
                    map.put("call_stock4", c.getString(c.getColumnIndex("call_stock4")));
                    map.put("min_order", c.getString(c.getColumnIndex("min_order")));
                    // An empty MOQ value becomes step 1; the label shows the same value.
                    if (c.getString(c.getColumnIndex("min_sale_MOQ")).equals("") ){
                        map.put("min_sale", "1");
                        map.put("MOQ", "MOQ : 1");
                    }else {
                        map.put("min_sale", c.getString(c.getColumnIndex("min_sale_MOQ")));
                        map.put("MOQ", "MOQ : "+c.getString(c.getColumnIndex("min_sale_MOQ")));
                    }
                    map.put("max_sale", c.getString(c.getColumnIndex("max_sale")));

                    map.put("DISC_1", c.getString(c.getColumnIndex("DISC_1")));
                    map.put("DISC_2", c.getString(c.getColumnIndex("DISC_2")));
                    map.put("DISC_3", c.getString(c.getColumnIndex("DISC_3")));
                    map.put("DISC_1_AMT", c.getString(c.getColumnIndex("DISC_1_AMT")));
                    map.put("DISC_2_AMT", c.getString(c.getColumnIndex("DISC_2_AMT")));
                    map.put("DISC_3_AMT", c.getString(c.getColumnIndex("DISC_3_AMT")));

                    map.put("sbd_list", c.getString(c.getColumnIndex("sbd_list")));
                    map.put("psku_list", c.getString(c.getColumnIndex("psku_list")));
                    map.put("ib_itemcode1", c.getString(c.getColumnIndex("ib_itemcode1")));
                    map.put("cd_title", c.getString(c.getColumnIndex("cd_p")));
                    map.put("P4V", p4v);

                    map.put("vol_by_line", "ขาย :" + Double.toString(vol_by_line));
                    // Discount label: the percent total, then the baht total, each only when
                    // positive.
                    if ( set_discount > 0 || set_discount_amt > 0 ) {
                        String xDISC_1 = "ส่วนลด : ";
                        if ( set_discount > 0 ) {
                            xDISC_1 = "ส่วนลด : " + Double.toString(set_discount) + "%";
                        }

                        if ( set_discount_amt > 0 ) {
                            xDISC_1 = xDISC_1 + " " + Double.toString(set_discount_amt) + "บาท";
                        }

                        map.put("tx_vol_by_line_af_dis", xDISC_1);
                    } else{
                        map.put("tx_vol_by_line_af_dis", "" );
                    }
                    // Missing stock becomes "0" so the keypad can parse it.
                    if (c.getString(c.getColumnIndex("qtyonhand")) != null) {
                        map.put("qtyonhand", c.getString(c.getColumnIndex("qtyonhand")));
                    } else {
                        map.put("qtyonhand", "0");
                    }


                    int int_sat_order1 = c.getInt(c.getColumnIndex("call_order1"));
                    int int_sat_order2 = c.getInt(c.getColumnIndex("call_order2"));
                    int int_sat_order3 = c.getInt(c.getColumnIndex("call_order3"));
                    int int_sat_order4 = c.getInt(c.getColumnIndex("call_order4"));


                    // Icons are stored as drawable ids in text; bk is the blank image. The star
                    // means the customer ordered the item before.
                    if (c.getString(c.getColumnIndex("ib_itemcode1")) == null) {
                        map.put("star_display", Integer.toString(R.drawable.bk));
                    } else {
                        map.put("star_display", Integer.toString(R.drawable.star));
                    }
                    //SBD image

                    if (c.getString(c.getColumnIndex("sbd_list")) == null) {
                        map.put("img_sbd", Integer.toString(R.drawable.bk));
                    } else {
                        map.put("img_sbd", Integer.toString(R.drawable.img_sbd));
                    }

                    //g2x image

                    if (c.getString(c.getColumnIndex("g2x")) == null) {
                        // G2X icon: blank when the item has no g2x value, red without G2X history
                        // for this retailer, green with it.
                        map.put("img_g2x", Integer.toString(R.drawable.bk));
                    } else if(c.getString(c.getColumnIndex("g2x_code")) == null) {
                        map.put("img_g2x", Integer.toString(R.drawable.img_g2x_r));
                    }else {
                        map.put("img_g2x", Integer.toString(R.drawable.img_g2x_g));
                    }

                    //psku image

                    if (c.getString(c.getColumnIndex("psku_list")) == null) {
                        // Priority icon: blank for non-promotion SKUs, red when not ordered this
                        // month, normal when ordered.
                        map.put("img_priority", Integer.toString(R.drawable.bk));
                    } else if (c.getString(c.getColumnIndex("sell_promo_sku")) == null){
                        map.put("img_priority", Integer.toString(R.drawable.img_priority_r));
                    } else{
                        map.put("img_priority", Integer.toString(R.drawable.img_priority));
                    }


                    list.add(map);
                }
                while (c.moveToNext());
            } else {
                // An empty result shows a toast and returns the empty list.
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล รายการสินค้า", Toast.LENGTH_SHORT).show();
            }
            c.close();

            return list;

        } catch (Exception e) {
            // Any exception, such as a missing column, returns null instead of a list.
            return null;
        }
    }
    /**
     * Recomputes the order totals from order_sheet and updates the counters, target colours and
     * PROD and CALL measures. Example line: price 10, 3 pieces and 2 cases of 12 give 270; 5% line
     * discount plus 2% customer discount take 18.90, leaving 251.10; a 1.00 amount discount leaves
     * 250.10.
     */
    public void update_vol_sku(){
        sku_count = 0;
        vol_total = 0;
        sku_total = 0;
        line_discount = 0;
        line_discount_amt = 0;
        vol_line = 0;

        String sql = "SELECT * FROM order_sheet where PC > 0 or CS > 0 ";
        Cursor cur = database.rawQuery(sql, null);
        if (cur.getCount() > 0) {
            cur.moveToFirst();
            do {
                sku_count +=1;
                // The customer percent is added to each line's percent discounts.
                if (Double.parseDouble(tx_customer_disc) > 0 ){
                    dou_customer_disc = Double.parseDouble(tx_customer_disc);
                }else{
                    dou_customer_disc = 0.0;
                }
                line_discount = ( cur.getDouble(cur.getColumnIndex("DISC_1")) +
                                  cur.getDouble(cur.getColumnIndex("DISC_2")) +
                                  cur.getDouble(cur.getColumnIndex("DISC_3")) + dou_customer_disc );

                line_discount_amt = ( cur.getDouble(cur.getColumnIndex("DISC_1_AMT")) +
                        cur.getDouble(cur.getColumnIndex("DISC_2_AMT")) +
                        cur.getDouble(cur.getColumnIndex("DISC_3_AMT")) );

                vol_line =  cur.getDouble(cur.getColumnIndex("piece_price")) * cur.getDouble(cur.getColumnIndex("PC"));
                vol_line =  vol_line+ (cur.getDouble(cur.getColumnIndex("piece_price"))*cur.getDouble(cur.getColumnIndex("denominator"))* cur.getDouble(cur.getColumnIndex("CS")));

                // The discount is rounded to cents before it is subtracted, then the line is
                // rounded to cents again.
                if ( line_discount > 0 ) {
                    Double vol_dis_thb = ( ( vol_line *  ( line_discount / 100 ) ) * 100 );
                    vol_line =  vol_line - (Math.round(vol_dis_thb) / 100.0d);
                    vol_line =  Math.round(vol_line * 100) / 100.0d;
                }

                if ( line_discount_amt > 0 ) {
                    vol_line =  vol_line - line_discount_amt;
                }

                vol_total =  vol_total + vol_line ;
                // sku_total counts pieces, with cases converted by denominator.
                sku_total =  sku_total+ cur.getInt(cur.getColumnIndex("PC"));
                sku_total =  sku_total+ (cur.getInt(cur.getColumnIndex("denominator"))* cur.getInt(cur.getColumnIndex("CS")));
            }
            while (cur.moveToNext());
            tx_sku_count.setText("" + sku_count);

            // VAT is 7% of the net total rounded to cents: 250.10 gives 17.51 and 267.61 in all.
            volume_bf_vat = vol_total;
            volume_vat = volume_bf_vat * ( 0.07 );
            volume_vat = Math.round( volume_vat * 100);
            volume_vat = volume_vat / 100;
            volume_total_vat = volume_bf_vat + volume_vat;
            // The shown total is the text the save checks parse back.
            tx_volume_sum.setText(priceformat(volume_total_vat));

            // Green once the total exceeds the target; a total equal to the target stays red.
            if ((volume_total_vat / set_target) > 1 ) {
                tx_target_sale.setTextColor(getResources().getColor(R.color.green));
            } else {
                tx_target_sale.setTextColor(getResources().getColor(R.color.red));
            }
            if (plusone > 0 ){
                // Integer division: 5 lines against a target of 5 gives 1 and turns green; 4 gives
                // 0.
                if ((sku_count/plusone) >= 1) {
                    tx_plusone.setTextColor(getResources().getColor(R.color.green));
                }else{
                    tx_plusone.setTextColor(getResources().getColor(R.color.red));
                }
            }
            // Any line marks PROD hit; CALL is marked hit in both branches.
            ContentValues mea1_value = new ContentValues();
            mea1_value.put( "HIT_MISS", "Y");
            String query_insert1 = "code = 'PROD'";
            database.update("MEASURE", mea1_value, query_insert1, null);


            ContentValues mea1_value2 = new ContentValues();
            mea1_value2.put( "HIT_MISS", "Y");
            String query_insert2 = "code = 'CALL'";
            database.update("MEASURE", mea1_value2, query_insert2, null);
        } else {
            // With no lines the total is set as "0.00", the text the save code tests for a
            // measure-only save.
            tx_sku_count.setText("0");
            tx_volume_sum.setText("0.00");
            ContentValues mea1_value = new ContentValues();
            mea1_value.put( "HIT_MISS", "N");
            String query_insert1 = "code = 'PROD'";
            database.update("MEASURE", mea1_value, query_insert1, null);

            ContentValues mea1_value2 = new ContentValues();
            mea1_value2.put( "HIT_MISS", "Y");
            String query_insert2 = "code = 'CALL'";
            database.update("MEASURE", mea1_value2, query_insert2, null);
        }

    }

    /**
     * Groups thousands and keeps up to two decimals, dropping trailing zeros: 1234.5 gives
     * "1,234.5", 270 gives "270", 0 gives "0". Callers compare against both "0" and "0.00" for
     * that reason.
     */
    public static String priceformat(Double d_price) {
        String ptn = "###,###,###.##";
        DecimalFormat myFormatter = new DecimalFormat(ptn);
        String price = myFormatter.format(d_price);
        return price;
    }

    /**
     * Up to five decimals, trailing zeros dropped: 13.7563309 gives "13.75633".
     */
    public static String gpsformat(Double double_price) {
        DecimalFormat df2 = new DecimalFormat("##.#####");
        return df2.format(double_price);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        // The Back key only shows a notice. No key is passed to the superclass
        // handler, and every key returns false.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this.getApplicationContext(), "ไม่สามารถใช้ปุ่มนี้ได้", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * True when the secure setting lists any allowed location provider.
     */
    public boolean isGpsEnable() {
        String allowedLocationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !allowedLocationProviders.equals("");
    }


    /**
     * Routes returning activities by request code: 0 barcode scan, 5 visibility photo, 51 store
     * photo, 25 display photo, 799 credit check, 699 OTP check, 71 location settings.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                intent.getStringExtra("SCAN_RESULT_FORMAT");

                // Strips leading zeros, at most 12 of them; setting i to 15 ends the loop at the
                // first other digit: "0012345" becomes "12345".
                if (chk_bar_add13.equals("Y")) {

                    String pre_bar;
                    for (int i = 1; 13 > i; i++) {
                        pre_bar = contents.substring(0, 1);
                        if (pre_bar.equals("0")) {
                            contents = contents.substring(1);
                        } else {
                            i = 15;
                        }
                    }
                }

                // The barcode is matched anywhere in EAN_CODE; a hit lists the matching items
                // (status "4").
                String select_qry = "SELECT * FROM order_sheet WHERE EAN_CODE like ?";
                Cursor cursor = this.database.rawQuery(select_qry, new String[]{"%" + contents + "%"});
                if (cursor != null) {

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        if (disble_sku_filler == 0) {
                            display_fillter_listview_barcode(contents);
                            disble_brand_filler = 1;
                            spn_brand.setSelection(0);
                        }
                    } else {
                        Toast.makeText(this.getApplicationContext(), "ไม่เจอรหัส Barcode " + contents + "ในแฟ้มสืนค้า  ", Toast.LENGTH_SHORT).show();

                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this.getApplicationContext(), "ไม่สามารถ Scan ได้ ", Toast.LENGTH_SHORT).show();
            }
        }
        // Visibility photo: a reduced, stamped copy is written as img_<visit>_<code>.jpg, the
        // camera file is deleted by ResizeImages, and the row picked in the visibility dialog is
        // marked hit with the copy's path.
        if (requestCode == 5 && resultCode == this.RESULT_OK) {

            String pathimg = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images/" + "img_" + gen_visit_no + "_" + vis_code + ".jpg";
            String filename = "img_" + gen_visit_no + "_" + vis_code + ".jpg";

            try {
                ResizeImages(mCurrentPhotoPath, pathimg, tx_sel_cust + "  " + tx_sel_cust_name, lat + " " + lon);
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapFactory.decodeFile(pathimg);
            save_image_url = pathimg;

            ContentValues values = new ContentValues();
            values.put("HIT_MISS", "Y");
            values.put("filename", filename);
            values.put("parthname", save_image_url);
            database.update("VISIBILITY", values, where_command_img, null);

        }
        // Store photo: same resizing, named storeimg_<visit>_<vis_code>.jpg. An img_store_tran row
        // records the visit, file name and camera path.
        if (requestCode == 51 && resultCode == this.RESULT_OK) {

            String pathimg = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images/" + "storeimg_" + gen_visit_no + "_" + vis_code + ".jpg";
            String filename = "storeimg_" + gen_visit_no + "_" + vis_code + ".jpg";

            try {
                ResizeImages(mCurrentPhotoPath, pathimg, tx_sel_cust + "  " + tx_sel_cust_name, lat + " " + lon);
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapFactory.decodeFile(pathimg);
            save_image_url = filename;

            ContentValues values = new ContentValues();
            values.put("visit_code", gen_visit_no);
            values.put("filename", save_image_url);
            values.put("parthname", mCurrentPhotoPath);

            database.insert("img_store_tran", null, values);

        }
        // Without the store photo the page closes.
        if (requestCode == 51 && resultCode == this.RESULT_CANCELED) {
            Toast.makeText(this.getApplicationContext(), "ถ่ายรูปไม่สำเร็จ ไม่สามารถเข้าหน้าขายได้", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Display photo: resized only when take_photo is "2"; the customer's store_special_display
        // row is updated or created as valid, then btn_simh is clicked to show the reward dialog
        // again.
        if (requestCode == 25 && resultCode == this.RESULT_OK) {

            String pathimg = Environment.getExternalStorageDirectory() + File.separator + "saleorder/display/" + "displayimg_" + gen_visit_no + "_" + vis_code + ".jpg";
            String filename = "displayimg_" + gen_visit_no + "_" + vis_code + ".jpg";
            if (take_photo.equals("2")) {
                try {
                    ResizeImages(mCurrentPhotoPath, pathimg, tx_sel_cust + "  " + tx_sel_cust_name, lat + " " + lon);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                BitmapFactory.decodeFile(pathimg);
            }
            save_image_url = filename;

            String Select = "SELECT * FROM store_special_display where custid = ?";
            Cursor cursor = this.database.rawQuery(Select, new String[]{tx_sel_cust});
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("valid", "Y");
                    values.put("date_update", s_order_date);
                    values.put("FILENAME", save_image_url);
                    values.put("parthname", mCurrentPhotoPath);
                    database.update("store_special_display", values, "custid = ?", new String[]{tx_sel_cust});

                } else {
                    ContentValues values = new ContentValues();
                    values.put("custid", tx_sel_cust);
                    values.put("name", "Display_js");
                    values.put("valid", "Y");
                    values.put("date_update", s_order_date);
                    values.put("FILENAME", save_image_url);
                    values.put("parthname", mCurrentPhotoPath);

                    database.insert("store_special_display", null, values);

                }
            }
            btn_simh.performClick();

        }
        // A cancelled display photo marks the display invalid and clears the file.
        if (requestCode == 25 && resultCode == this.RESULT_CANCELED) {
            ContentValues values = new ContentValues();
            values.put("valid", "N");
            values.put("date_update", s_order_date);
            values.put("FILENAME", "");
            values.put("parthname", "");

            database.update("store_special_display", values, "custid = ?", new String[]{tx_sel_cust});
            Toast.makeText(this.getApplicationContext(), "ถ่ายรูปไม่สำเร็จ ระบบทำการลบเงื่อนไข ดิสเพลย์", Toast.LENGTH_SHORT).show();
        }
        // Result of the OTP check sent from the prompt below; OK saves the order.
        if (requestCode == 699) {
            // RESULT_CANCELED here means the OTP was rejected.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(context, "OTP ผิด", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == RESULT_OK) {
                save_order();
            }


        }

        // Credit check: OK saves at once; cancel asks for an OTP and sends it with sync mode "4",
        // whose result returns as 699.
        if (requestCode == 799) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, " ปลด OTP อัตโนมัติ ", Toast.LENGTH_SHORT).show();
                save_order();
            }
            if (resultCode == RESULT_CANCELED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("ป้อน OTP");
                final EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.setText("");
                input.setSelection(input.getText().length()); // move cursor to end of line
                builder.setView(input);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = null;
                        myIntent = new Intent(getApplicationContext(), synch_page1.class);
                        myIntent.putExtra("sync", "4");
                        myIntent.putExtra("s_custid", tx_sel_id);
                        myIntent.putExtra("s_order_no", gen_order_no);
                        myIntent.putExtra("s_bill_value", String.valueOf(priceformat(volume_total_vat)));
                        myIntent.putExtra("OTP", input.getText().toString());
                        startActivityForResult(myIntent, 699);

                        dialog.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }

        }

        // Back from location settings with GPS still off: the page closes when photos are required
        // (take_photo not "0").
        if (requestCode == 71 && !((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            if (!take_photo.equals("0")) {
                Toast.makeText(this.getApplicationContext(), "ระบบ GPS ไม่ได้เปิด ไม่สามารถเข้าหน้าขายได้", Toast.LENGTH_SHORT).show();
                finish();
            }

        }

    }

    /**
     * Measure rows with the hit icon for "Y" and the miss icon otherwise; evn_click compares the
     * icon id text to tell them apart. An empty MEASURE table closes the page.
     */
    public ArrayList<HashMap<String, String>> Selectmeasure() {
        try {

            ArrayList localArrayList = new ArrayList();
            Cursor localCursor = this.database.rawQuery("SELECT * FROM MEASURE ", null);
            if (localCursor.getCount() <= 0) {
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล MEASURE", Toast.LENGTH_SHORT).show();
                finish();
            } else {

                localCursor.moveToFirst();
                do {
                    HashMap localHashMap = new HashMap();
                    localHashMap.put("code", localCursor.getString(localCursor.getColumnIndex("code")));
                    localHashMap.put("objective", localCursor.getString(localCursor.getColumnIndex("objective")));
                    if (localCursor.getString(localCursor.getColumnIndex("HIT_MISS")).equals("Y")) {
                        localHashMap.put("im_display", Integer.toString(R.drawable.tb));
                    } else {
                        localHashMap.put("im_display", Integer.toString(R.drawable.xb));
                    }
                    localArrayList.add(localHashMap);
                } while (localCursor.moveToNext());
            }
            localCursor.close();
            return localArrayList;
        } catch (Exception e) {
            return null;

        }
    }

    /**
     * The VISIBILITY class of this customer, as Selectvisibility picks it: SDOHFS for class "HFS",
     * else "HFS" plus the class, so class "A" gives "HFSA".
     */
    String visibility_class() {
        return tx_customer_class.equals("HFS") ? "SDOHFS" : "HFS" + tx_customer_class;
    }

    /**
     * Visibility rows for the customer's class. For class HFS all SDOHFS rows; else rows of HFS
     * plus the class whose code is not reserved in SIMH, plus the reserved ones listed for this
     * customer.
     */
    public ArrayList<HashMap<String, String>> Selectvisibility() {
        try {
            String str = "";
            String[] args = null;

            ArrayList localArrayList = new ArrayList();
            if (tx_customer_class.equals("HFS")) {
                str = "SELECT * FROM VISIBILITY where class = trim('SDO" + "HFS" + "')";
            } else {
                str = "SELECT * FROM VISIBILITY where class = trim('HFS' || ?) and code " + "not in ( select only_vis from SIMH group by only_vis ) " + " union all SELECT * FROM VISIBILITY where class = trim('HFS' || ?) and  code " + "in ( select only_vis from SIMH " + "where " + "custid = ? " + "group by only_vis " + " )";
                args = new String[]{tx_customer_class, tx_customer_class, tx_sel_cust};
            }


            Cursor localCursor = this.database.rawQuery(str, args);


            if (localCursor.getCount() <= 0) {
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล VISIBILITY", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                localCursor.moveToFirst();
                do {
                    // without a customer id, codes starting with "S" are skipped
                    if (custid.equals("") && (localCursor.getString(localCursor.getColumnIndex("code"))).startsWith("S")) {
                        // continue jumps to the while test, so the cursor still moves on.
                        continue;
                    }

                    HashMap localHashMap = new HashMap();
                    localHashMap.put("code", localCursor.getString(localCursor.getColumnIndex("code")));
                    localHashMap.put("objective", localCursor.getString(localCursor.getColumnIndex("objective")));

                    // No photo path shows a placeholder icon id in the photo slot.
                    if (localCursor.getString(localCursor.getColumnIndex("parthname")).length() == 0) {
                        localHashMap.put("parthname", Integer.toString(R.drawable.ic_collections_white_24dp));
                    } else {
                        localHashMap.put("parthname", localCursor.getString(localCursor.getColumnIndex("parthname")));
                    }

                    if (localCursor.getString(localCursor.getColumnIndex("HIT_MISS")).equals("Y")) {
                        localHashMap.put("im_display", Integer.toString(R.drawable.tb));
                    } else {
                        localHashMap.put("im_display", Integer.toString(R.drawable.xb));
                    }
                    localArrayList.add(localHashMap);
                } while (localCursor.moveToNext());
            }
            localCursor.close();
            return localArrayList;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Builds prefix + last two characters of user_code + counter padded to six digits.
     * Example: ("SRT..25", "42") gives k = 3, four zeros, and "825000042". SRT, CHM and HDY map to
     * 8, 5 and 9, and any other prefix keeps its three letters. user_code needs at least
     * three characters or substring throws.
     */
    public String gen_invoice(String user_code, String counter) {
        String invoice_no = "";
        String zeros = "";
        String last_two = user_code.substring(user_code.length() - 2);
        String prefix = user_code.substring(0, 3);
        int k = 5 - counter.length();

        if (prefix.equals("SRT")) {
            prefix = "8";
        }
        if (prefix.equals("CHM")) {
            prefix = "5";
        }
        if (prefix.equals("HDY")) {
            prefix = "9";
        }
        // Runs k+1 times, giving six digits with the counter; a counter of seven or more digits
        // gets no zeros.
        for (int i = 0; i <= k; i++) {
            zeros = zeros + "0";
        }

        invoice_no = prefix + last_two + zeros + counter;

        return invoice_no;
    }

    /**
     * Compares the current fix with the stored customer point and sets complie01 for gps_tracking:
     * over 2000 m shows the far notice, under 200 m is compliant (green), 200 to 2000 m is not
     * (red). 150 m gives "1", 800 m gives "0".
     */
    public void cal_distance() {
        Location loc1 = new Location("");
        loc1.setLatitude(C_lat);
        loc1.setLongitude(C_long);

        Location loc2 = new Location("");
        loc2.setLatitude(lat);
        loc2.setLongitude(lon);

        float distanceInMeters = loc1.distanceTo(loc2);

        int distance = Math.round(distanceInMeters);
        if (distance > 2000) {
            tx_complient.setText("Complient = มากกว่า 2 Km");
            tx_complient.setBackgroundResource(R.color.red);
            complie01 = "0";

        } else {
            tx_complient.setText("Complient = " + distance + " M.");
            if (distance < 200) {
                tx_complient.setBackgroundResource(R.color.green);
                tx_complient.setTextColor(getResources().getColor(R.color.black));
                complie01 = "1";
            } else {
                tx_complient.setBackgroundResource(R.color.red);
                tx_complient.setTextColor(getResources().getColor(R.color.white));
                complie01 = "0";
            }
        }

        // An exact match of both coordinates is shown as 0 m and compliant.
        if (C_lat == lat && C_long == lon) {
            tx_complient.setText("Complient = 0 M.");
            tx_complient.setBackgroundResource(R.color.green);
            tx_complient.setTextColor(getResources().getColor(R.color.black));
            complie01 = "1";
        }

    }

    /**
     * Counts the distinct promotion item names in select_filler sold to the customer this month or
     * in this order; the count is read from the cursor and not kept.
     */
    public void chk_complete_sku(String select_filler) {

        String SQL_SELECT = "select count(descr) as count from ( " + "select K.descr from ( " + "SELECT B.descr " + "FROM callsheet A " + "join promo_sku_detail B on A.EAN_CODE = B.barcode " + "where quantity_ordered > 0 " + " and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " + "and  EAN_CODE <> 0 " + "and  A.customer_id = trim(?) " + "and B.promo_id = ? " + "and B.storetype = trim(?) " + "union " + "SELECT B.descr " + "FROM order_sheet A " + "join promo_sku_detail B on A.EAN_CODE = B.barcode " + "where (A.CS > 0 or A.PC > 0) " + "and B.promo_id = ? and B.storetype = trim(?) " + ") K " + "group by K.descr" + " ) J ";

        Cursor localCursor_chk_sku = this.database.rawQuery(SQL_SELECT, new String[]{tx_sel_id, select_filler, tx_customer_class, select_filler, tx_customer_class});
        if (localCursor_chk_sku.getCount() > 0) {
            localCursor_chk_sku.moveToFirst();
            localCursor_chk_sku.getInt(localCursor_chk_sku.getColumnIndex("count"));
        }
    }

	// ++++ methods ++++//

	public void save_order() {

		// Asks for confirmation and, on yes, writes the visit's records: measure and visibility
		// transactions, chk_priority, stop time, gps_tracking, daily SBD score, callsheet rows
		// and, for a nonzero total, order lines, header and history; then prints or syncs.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(wrn_save);
		builder.setMessage("\u0e01\u0e14 \u0e43\u0e0a\u0e48 \u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01 \u0e41\u0e25\u0e30 Sync \u0e2a\u0e48\u0e07\u0e2d\u0e2d\u0e23\u0e4c\u0e40\u0e14\u0e2d\u0e23\u0e4c");
		builder.setNegativeButton("\u0e44\u0e21\u0e48", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setPositiveButton("\u0e43\u0e0a\u0e48", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// update data for chk_priority

				Cursor cursor10 = database.rawQuery(
						"select * from MEASURE ", null);

				// Every measure row is logged against the visit; hit CD measures also go to
				// chk_priority with seq 2.
				if (cursor10.getCount() > 0) {

					cursor10.moveToFirst();

					do {

						ContentValues cv = new ContentValues();

						cv.put("visit_code", gen_visit_no);
						cv.put("measure_detail_id",
								cursor10.getString(cursor10
										.getColumnIndex("detail_id")));
						cv.put("HIT_MISS", cursor10.getString(cursor10
								.getColumnIndex("HIT_MISS")));

						database.insert("MEASURE_tran", null, cv);

						// substring(0, 2) needs codes of at least two characters.
						if (cursor10
								.getString(cursor10.getColumnIndex("HIT_MISS"))
								.equals("Y")
								&& cursor10
										.getString(
												cursor10.getColumnIndex("code"))
										.substring(0, 2).equals("CD")) {

							ContentValues cv2 = new ContentValues();

							cv2.put("CUSTOMERS_CODE", tx_sel_cust);
							cv2.put("seq", "2");
							cv2.put("chk_date", s_order_date);
							cv2.put("code", cursor10.getString(cursor10
											.getColumnIndex("code")));

							database.insert("chk_priority", null, cv2);

						}

					} while (cursor10.moveToNext());

				}

				// update data for chk_priority
				String query = "select * from VISIBILITY where class = trim(?)";

				// The class is the customer's visibility class, trimmed by SQLite.
				Cursor cursor9 = database.rawQuery(query,
						new String[] { visibility_class() });

				// Every visibility row of the class is logged with its photo; each hit replaces
				// the customer's chk_priority row of the same code and date with one of seq 1.
				if (cursor9.getCount() > 0) {

					cursor9.moveToFirst();

					do {

						ContentValues cv = new ContentValues();

						cv.put("visit_code", gen_visit_no);
						cv.put("visibility_detail_id", cursor9
								.getString(cursor9.getColumnIndex("detail_id")));
						cv.put("HIT_MISS", cursor9.getString(cursor9
								.getColumnIndex("HIT_MISS")));
						cv.put("parthname", cursor9.getString(cursor9
								.getColumnIndex("parthname")));
						cv.put("filename", cursor9.getString(cursor9
								.getColumnIndex("filename")));

						database.insert("VISIBILITY_tran", null, cv);

						if (cursor9.getString(cursor9.getColumnIndex("HIT_MISS"))
								.equals("Y")) {

							database.delete(
									"chk_priority",
									"CUSTOMERS_CODE = ? and chk_date = ? and code = ?",
									new String[] {
											String.valueOf(tx_sel_cust),
											String.valueOf(s_order_date),
											String.valueOf(cursor9.getString(cursor9.getColumnIndex("code"))) });

							ContentValues cv2 = new ContentValues();

							cv2.put("CUSTOMERS_CODE", tx_sel_cust);
							cv2.put("seq", "1");
							cv2.put("chk_date", s_order_date);
							cv2.put("code", cursor9.getString(cursor9
											.getColumnIndex("code")));

							database.insert("chk_priority", null, cv2);

						}

					} while (cursor9.moveToNext());

				}

				// GPS tracking record

				getend_time = record_time.format(new Date());
				getend_time_only = time_only.format(new Date());

				// The visit gets its stop time, which marks it finished for show_volume.
				ContentValues cv51 = new ContentValues();
				cv51.put("stop_time", getend_time);
				database.update("visit", cv51, "id = ?",
						new String[] { String.valueOf(gen_visit_no) });

				// One tracking row per saved visit with current and first fix, fix time, battery,
				// GPS flags and compliance.
				ContentValues cv1 = new ContentValues();

				cv1.put("rec_user_code", get_user_code);
				cv1.put("lat", lat);
				cv1.put("long", lon);
				cv1.put("lat_fst", lat_fst);
				cv1.put("long_fst", long_fst);
				cv1.put("gps_time", CVR_gpstime);
				cv1.put("batt_level", battery_level);
				cv1.put("chk_gps_enablie", warn_gps_en);
				cv1.put("addit_gps_enable", audit_gps_en);
				cv1.put("visit_id", gen_visit_no);
				cv1.put("complie01", complie01);

				database.insert("gps_tracking", null, cv1);

				// write daily score sbd

				String sql;
				String vt_incre;

				// Score = distinct SBD item names in this order that the customer has never
				// ordered before.
				sql = " select count(descr) as score from    " + " ( "
						+ " select descr " + " from order_sheet O "
						+ " join sbd_list S on O.EAN_CODE =  S.barcode "
						+ "   where storetype = trim(?)    " + "    and EAN_CODE not in " + "     ( "
						+ "     SELECT EAN_CODE FROM callsheet where EAN_CODE <> 0 "
						+ "     and quantity_ordered > 0 and customer_id = trim(?) "
						+ "    ) " + "    and "
						+ "    ( CS > 0 or PC > 0 ) " + " group by descr "
						+ ") ";

				Cursor cursor_c_sbd = database.rawQuery(sql, new String[] {
						String.valueOf(tx_customer_class),
						String.valueOf(tx_sel_id) });

				if (cursor_c_sbd.getCount() > 0) {

					cursor_c_sbd.moveToFirst();

					vt_incre = cursor_c_sbd.getString(cursor_c_sbd
							.getColumnIndex("score"));
				} else {

					vt_incre = "0";

				}

				ContentValues cv_s_sbd = new ContentValues();

				cv_s_sbd.put("date", s_order_date);
				cv_s_sbd.put("rec_user_code", get_user_code);
				cv_s_sbd.put("customer_code", tx_sel_cust);
				cv_s_sbd.put("type", "SBD");
				cv_s_sbd.put("score", vt_incre);

				database.insert("daily_score", null, cv_s_sbd);

				// end daily score sbd

				Cursor cursor_c = database
						.rawQuery(
								"select id,ean_code "
										+ " ,(denominator*CS)+PC as qty_order , STK  from order_sheet  where (CS+PC) > 0 or stk > 0 ",
								null);

				// Items with an order or a checked stock become callsheet rows in pieces (cases ×
				// denominator + pieces) with the stock count; onCreate reads these as history on
				// the next visit.
				if (cursor_c.getCount() > 0) {

					cursor_c.moveToFirst();

					do {

						ContentValues cv3 = new ContentValues();

						// Missing values are written as empty text rather than null.
						if (cursor_c.getString(cursor_c.getColumnIndex("id")) != null) {

							cv3.put("product_id",
									cursor_c.getString(cursor_c
											.getColumnIndex("id")));

						} else {

							cv3.put("product_id", "");
						}

						if (cursor_c.getString(cursor_c
								.getColumnIndex("EAN_CODE")) != null) {

							cv3.put("EAN_CODE",
									cursor_c.getString(cursor_c
											.getColumnIndex("EAN_CODE")));

							cursor_c.getString(cursor_c
									.getColumnIndex("EAN_CODE"));

						} else {

							cv3.put("EAN_CODE", "");
						}

						if (cursor_c.getString(cursor_c
								.getColumnIndex("qty_order")) != null) {

							cv3.put("quantity_ordered",
									cursor_c.getString(cursor_c
											.getColumnIndex("qty_order")));
						} else {

							cv3.put("quantity_ordered", "");
						}

						if (cursor_c.getString(cursor_c
								.getColumnIndex("STK")) != null) {

							cv3.put("quantity_stock", cursor_c
									.getString(cursor_c.getColumnIndex("STK")));
						} else {

							cv3.put("quantity_stock", "");
						}

						cv3.put("visit_id", gen_visit_no);

						cv3.put("visit_date", tx_order_date.getText()
								.toString());

						cv3.put("customer_id", tx_sel_id);

						database.insert("callsheet_tmp", null, cv3);
						database.insert("callsheet", null, cv3);

					} while (cursor_c.moveToNext());

				}

				// get stock from order sheet
				if (tx_volume_sum.getText().toString().equals("0.00")) {

					// A "0.00" total ends here with only the checklists saved.
					Toast.makeText(getApplicationContext(),
							" \u0e44\u0e14\u0e49\u0e17\u0e33\u0e01\u0e32\u0e23\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01 measure \u0e41\u0e25\u0e49\u0e27 ", Toast.LENGTH_SHORT)
							.show();

				} // volume not equal 0 //
				else {

					payterm_id = "2";

					ContentValues cv141 = new ContentValues();

					// The order counter advances only for a real order.
					cv141.put("next_order_number", next_order_no + 1);

					database.update("synch_setup", cv141, null, null);

					String where;

					where = "CUSTOMERS_CODE = ?";

					String[] where_args = new String[] { String.valueOf(tx_sel_cust) };

					String sql_result;

					sql_result = "select  * from customer_result where " + where;

					// The customer's earlier cumulative volume and SKU count, truncated to int, to
					// which this order is added.
					Cursor cursor_d = database.rawQuery(sql_result, where_args);

					if (cursor_d.getCount() > 0) {

						cursor_d.moveToFirst();

						if (cursor_d.getString(cursor_d.getColumnIndex("volume")) == null) {

							get_old_volume = 0;

						} else {

							get_old_volume = (int) cursor_d.getDouble(cursor_d
									.getColumnIndex("volume"));
						}

						if (cursor_d.getString(cursor_d
								.getColumnIndex("sku_volume")) == null) {

							get_old_sku = 0;

						} else {

							get_old_sku = (int) cursor_d.getDouble(cursor_d
									.getColumnIndex("sku_volume"));
						}

					}

					if (Double.parseDouble(tx_customer_disc) > 0) {

						dou_customer_disc = Double
								.parseDouble(tx_customer_disc);

					} else {
						dou_customer_disc = 0;
					}

					// case
					Cursor cursor_ca = database
							.rawQuery(
									"select id,code,denominator ,piece_price,CS,PC,DISC_1,DISC_2,DISC_3,DISC_3_AMT,PromoCode from order_sheet  where CS > 0 ",
									null);

					// Case lines. Example: 2 cases of 12 at 10 give 240.00; discounts 5/0/0 take
					// 12.00; with no amount discount 228.00 remains and VAT is 15.96. The stored
					// DISC_3 adds the customer percent, so with 2% its amount is 4.80 while
					// LINE_DISC_AMOUNT leaves it out.
					if (!tx_volume_sum.getText().toString().equals("0.00")
							&& !tx_volume_sum.getText().toString().equals("0")) {

						if (cursor_ca.getCount() > 0) {

							cursor_ca.moveToFirst();
							do {

								line_amount = cursor_ca
										.getDouble(cursor_ca
												.getColumnIndex("CS"))
										* cursor_ca.getDouble(cursor_ca
												.getColumnIndex("denominator"));

								line_amount = line_amount
										* cursor_ca
												.getDouble(cursor_ca
														.getColumnIndex("piece_price"));

								line_amount = Math.round(line_amount * 100);
								line_amount = line_amount / 100;

								line_discunt = cursor_ca
										.getDouble(cursor_ca
												.getColumnIndex("DISC_1"))
										+ cursor_ca.getDouble(cursor_ca
												.getColumnIndex("DISC_2"))
										+ cursor_ca.getDouble(cursor_ca
												.getColumnIndex("DISC_3"));
								line_discunt_amount = line_amount
										* (line_discunt / 100);

								line_discunt_amount = Math
										.round(line_discunt_amount * 100);

								line_discunt_amount = line_discunt_amount / 100;

								DISC_1 = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_1"));
								DISC_2 = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_2"));
								DISC_3 = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_3"))
										+ dou_customer_disc;
								// add Disc3amt
								DISC_3_AMT = cursor_ca.getDouble(cursor_ca
										.getColumnIndex("DISC_3_AMT"));

								After_Discount = line_amount
										- line_discunt_amount - DISC_3_AMT;

								vat_amount = After_Discount * 0.07;
								vat_amount = Math.round(vat_amount * 100);
								vat_amount = vat_amount / 100;

								// Pieces to take off stock for this case line.
								cut_inven = cursor_ca.getInt(cursor_ca
										.getColumnIndex("CS"))
										* cursor_ca.getInt(cursor_ca
												.getColumnIndex("denominator"));

								line_discunt_1 = line_amount
										* (DISC_1 / 100);
								line_discunt_1 = (double) Math.round(line_discunt_1 * 100);
								line_discunt_1 = line_discunt_1 / 100;

								line_discunt_2 = line_amount
										* (DISC_2 / 100);
								line_discunt_2 = (double) Math.round(line_discunt_2 * 100);
								line_discunt_2 = line_discunt_2 / 100;

								// A baht discount 3 replaces the percent one.
								if (DISC_3_AMT == 0) {
									line_discunt_3 = line_amount
											* (DISC_3 / 100);
									line_discunt_3 = (double) Math.round(line_discunt_3 * 100);
									line_discunt_3 = line_discunt_3 / 100;

								} else {
									line_discunt_3 = DISC_3_AMT;
								}

								// //// insert InvoiceDiscount ////////////////

								String query_disc = "select * from InvoiceDiscount "
										+ " where Invoice_No = ? "
										// Gcas
										+ " and Gcas = ? "
										// the case rows, as this is the case line
										+ " and Qty_Case > 0 ";

								Double disc1sum = 0.00;
								Double disc1old = 0.00;
								Cursor cursor20 = database.rawQuery(query_disc,
										new String[] {
												String.valueOf(gen_order_no),
												String.valueOf(cursor_ca.getString(cursor_ca
														.getColumnIndex("code"))) });
								// disc1old lags disc1sum by one row. On a mismatch the last row takes
								// what line_discunt_1 leaves after the rows before it, keyed by that
								// row's Qty_Case, Quantity and PromoCode.
								// Double.equals compares exact values.
								int size20 = cursor20.getCount();
								int i20 = 0;
								// Example: three rows of 3.33 against 10.00 sum to 9.99; the last
								// row is set to 10.00 − 6.66 = 3.34.
								if (size20 > 0) {
									cursor20.moveToFirst();
									do {
										i20 = i20 + 1;
										disc1sum = disc1sum
												+ cursor20.getDouble(cursor20
														.getColumnIndex("D1V"));

										if (i20 == size20
												&& !disc1sum
														.equals(line_discunt_1)) {

											Double diff = line_discunt_1 - disc1old;

											ContentValues cv = new ContentValues();
											cv.put("D1V", diff);
											database.update(
													"InvoiceDiscount",
													cv,
													"Invoice_No = ? "
															// Gcas
															+ " and Gcas = ? "
															// Qty_Case
															+ " and Qty_Case = ? "
															// Quantity
															+ " and Quantity = ? "
															// PromoCode
															+ " and PromoCode = ?",
													new String[] {
															String.valueOf(gen_order_no),
															String.valueOf(cursor_ca
																	.getString(cursor_ca
																			.getColumnIndex("code"))),
															String.valueOf(cursor20
																	.getString(cursor20
																			.getColumnIndex("Qty_Case"))),
															String.valueOf(cursor20
																	.getString(cursor20
																			.getColumnIndex("Quantity"))),
															String.valueOf(cursor20
																	.getString(cursor20
																			.getColumnIndex("PromoCode"))) });

										}

										disc1old = disc1old
												+ cursor20.getDouble(cursor20
														.getColumnIndex("D1V"));

									} while (cursor20.moveToNext());
								}

								// //// end insert InvoiceDiscount ////////////////

								ContentValues c4 = new ContentValues();

								// Columns are read by position: 0 id, 1 code, 3 piece_price, 4 CS,
								// 6 to 8 discounts, 10 PromoCode.
								c4.put("order_no", gen_order_no);

								c4.put("PRODUCT_ID",
										cursor_ca.getString(0));
								c4.put("UOM_CODE", "CS");
								c4.put("PRODUCT_CODE",
										cursor_ca.getString(1));
								c4.put("QUANTITY_ORDERED",
										cursor_ca.getString(4));
								c4.put("QUANTITY_SHIPPED", 0);
								c4.put("LINE_AMOUNT", line_amount);
								c4.put("LINE_DISC_RATE", 0);
								c4.put("LINE_DISC_AMOUNT", line_discunt_amount);
								c4.put("SKU_DISC_RATE", 0);
								c4.put("SKU_DISC_AMOUNT", 0);
								c4.put("DOMAIN_ID", "1");
								c4.put("REC_USER_CODE", get_user_code);
								c4.put("cancelled", "N");
								c4.put("FREE_PRODUCTS", 0);
								c4.put("UnitPrice",
										cursor_ca.getDouble(3));
								c4.put("VatAmount", vat_amount);
								c4.put("AfterDiscount", After_Discount);
								c4.put("DISC_1",
										cursor_ca.getString(6));
								c4.put("DISC_2",
										cursor_ca.getString(7));
								// Disc3 includes the customer discount on top
								c4.put("DISC_3",
										cursor_ca
												.getDouble(8)
												+ dou_customer_disc);
								c4.put("DISC_1_AMT", line_discunt_1);
								c4.put("DISC_2_AMT", line_discunt_2);
								c4.put("DISC_3_AMT", line_discunt_3);

								c4.put("PromoCode",
										cursor_ca.getString(10));

								database.insert("order_line", null, c4);

								// update stock when use inventory management
								// //

								if (seller_type.equals("1")) {

									String code_Cs = cursor_ca.getString(cursor_ca
											.getColumnIndex("code"));

									String[] code_Cs_args = new String[] { String.valueOf(code_Cs) };

									String query_Cs = "select * from inventory_site "
											+ "where product_code = ?";

									Cursor c_Cs = database.rawQuery(query_Cs,
											code_Cs_args);

									int Stock_Cs = 0;

									if (c_Cs.getCount() > 0) {

										c_Cs.moveToFirst();
										do {

											Stock_Cs = c_Cs.getInt(c_Cs
													.getColumnIndex("qtyonhand"))
													- cut_inven;

										} while (c_Cs.moveToNext());

									}

									ContentValues cv6 = new ContentValues();
									cv6.put("qtyonhand", Stock_Cs);
									database.update("inventory_site", cv6,
											"product_code = ?", code_Cs_args);

									ContentValues cv5 = new ContentValues();
									cv5.put("qtyonhand", Stock_Cs);
									database.update("order_sheet", cv5, "code = ?",
											code_Cs_args);

								}

								// update stock when use inventory management //

							} while (cursor_ca.moveToNext());

						}

					}

					// Piece
					Cursor cursor_pi = database
							.rawQuery(
									"select id,code,denominator ,piece_price,PC,PC,DISC_1,DISC_2,DISC_3,DISC_3_AMT,PromoCode from order_sheet  where PC > 0 ",
									null);

					// Piece lines use the same steps; the query names PC twice so position 4 is PC
					// for QUANTITY_ORDERED.
					if (!tx_volume_sum.getText().toString().equals("0.00")
							&& !tx_volume_sum.getText().toString().equals("0")) {

						if (cursor_pi.getCount() > 0) {

							cut_inven = 0;
							cursor_pi.moveToFirst();
							do {

								line_amount = cursor_pi
										.getDouble(cursor_pi
												.getColumnIndex("PC"))
										* cursor_pi.getDouble(cursor_pi
												.getColumnIndex("piece_price"));

								line_amount = Math.round(line_amount * 100);
								line_amount = line_amount / 100;

								line_discunt = cursor_pi
										.getDouble(cursor_pi
												.getColumnIndex("DISC_1"))
										+ cursor_pi.getDouble(cursor_pi
												.getColumnIndex("DISC_2"))
										+ cursor_pi.getDouble(cursor_pi
												.getColumnIndex("DISC_3"));
								line_discunt_amount = line_amount
										* (line_discunt / 100);

								line_discunt_amount = Math
										.round(line_discunt_amount * 100);

								line_discunt_amount = line_discunt_amount / 100;

								DISC_1 = cursor_pi.getDouble(cursor_pi
										.getColumnIndex("DISC_1"));
								DISC_2 = cursor_pi.getDouble(cursor_pi
										.getColumnIndex("DISC_2"));
								DISC_3 = cursor_pi.getDouble(cursor_pi
										.getColumnIndex("DISC_3"))
										+ dou_customer_disc;
								// add Disc3amt
								DISC_3_AMT = cursor_pi.getDouble(cursor_ca
										.getColumnIndex("DISC_3_AMT"));

								// DISC_3_AMT was read from cursor_pi with cursor_ca's column
								// index; both column lists place it at index 9.
								After_Discount = line_amount
										- line_discunt_amount - DISC_3_AMT;

								vat_amount = After_Discount * 0.07;
								vat_amount = Math.round(vat_amount * 100);
								vat_amount = vat_amount / 100;

								// Cutstock

								cut_inven = cursor_pi.getInt(cursor_pi
											.getColumnIndex("PC"));
								// breakdown

								line_discunt_1 = line_amount
										* (DISC_1 / 100);
								line_discunt_1 = (double) Math.round(line_discunt_1 * 100);
								line_discunt_1 = line_discunt_1 / 100;

								line_discunt_2 = line_amount
										* (DISC_2 / 100);
								line_discunt_2 = (double) Math.round(line_discunt_2 * 100);
								line_discunt_2 = line_discunt_2 / 100;

								if (DISC_3_AMT == 0) {

									line_discunt_3 = line_amount
											* (DISC_3 / 100);
									line_discunt_3 = (double) Math.round(line_discunt_3 * 100);
									line_discunt_3 = line_discunt_3 / 100;
								} else {
									line_discunt_3 = DISC_3_AMT;
								}

								ContentValues c5 = new ContentValues();

								c5.put("order_no", gen_order_no);

								c5.put("PRODUCT_ID",
										cursor_pi.getString(0));
								c5.put("UOM_CODE", "PC");
								c5.put("PRODUCT_CODE",
										cursor_pi.getString(1));
								c5.put("QUANTITY_ORDERED",
										cursor_pi.getString(4));
								c5.put("QUANTITY_SHIPPED", 0);
								c5.put("LINE_AMOUNT", line_amount);
								c5.put("LINE_DISC_RATE", 0);
								c5.put("LINE_DISC_AMOUNT", line_discunt_amount);
								c5.put("SKU_DISC_RATE", 0);
								c5.put("SKU_DISC_AMOUNT", 0);
								c5.put("DOMAIN_ID", "1");
								c5.put("REC_USER_CODE", get_user_code);
								c5.put("cancelled", "N");
								c5.put("FREE_PRODUCTS", 0);
								c5.put("UnitPrice",
										cursor_pi.getDouble(3));
								c5.put("VatAmount", vat_amount);
								c5.put("AfterDiscount", After_Discount);
								c5.put("DISC_1",
										cursor_pi.getString(6));
								c5.put("DISC_2",
										cursor_pi.getString(7));
								// Disc3 includes the customer discount on top
								c5.put("DISC_3",
										cursor_pi
												.getDouble(8)
												+ dou_customer_disc);
								c5.put("DISC_1_AMT", line_discunt_1);
								c5.put("DISC_2_AMT", line_discunt_2);
								c5.put("DISC_3_AMT", line_discunt_3);

								c5.put("PromoCode",
										cursor_pi.getString(10));

								database.insert("order_line", null, c5);

								// for customer use inventory mangement

								if (seller_type.equals("1")) {

									String code_PC = cursor_pi.getString(cursor_ca
											.getColumnIndex("code"));

									// code is read with cursor_ca's index, position 1 in both
									// column lists.
									String[] code_PC_args = new String[] { String.valueOf(code_PC) };

									String query_PC = "select * from inventory_site "
											+ "where product_code = ?";

									Cursor c_PC = database.rawQuery(query_PC,
											code_PC_args);

									int Stock_PC = 0;

									if (c_PC.getCount() > 0) {

										c_PC.moveToFirst();
										do {

											Stock_PC = c_PC.getInt(c_PC
													.getColumnIndex("qtyonhand"))
													- cut_inven;

										} while (c_PC.moveToNext());

									}

									ContentValues cv8 = new ContentValues();
									cv8.put("qtyonhand", Stock_PC);
									database.update("inventory_site", cv8,
											"product_code = ?",
											code_PC_args);

									ContentValues cv7 = new ContentValues();
									cv7.put("qtyonhand", Stock_PC);
									database.update("order_sheet", cv7, "code = ?",
											code_PC_args);

								}

							} while (cursor_pi.moveToNext());

						}

					}

					// Cumulative volume and SKU count for the customer's targets.
					ContentValues cv20 = new ContentValues();
					cv20.put("volume", (volume_total_vat + get_old_volume)); // Update

					cv20.put("sku_volume", (sku_count + get_old_sku));

					database.update("customer_result", cv20, where, where_args);

					// update order header //

					Cursor c_header = database
							.rawQuery(
									"select id,BRANDS,code,description,short_description,denominator ,ship_from_code,piece_price,CS,PC,display_sequence,DISC_1,DISC_2,DISC_3,PromoCode from order_sheet  where  (CS+PC) > 0 ",
									null);

					// History rows per ordered item let a later edit reload this order by
					// order_no; the old order header records its line count.
					if (!tx_volume_sum.getText().toString().equals("0.00")
							&& !tx_volume_sum.getText().toString().equals("0")) {

						// customer_old_order_header

						c_header.moveToFirst();
						
						do {

							ContentValues cv22 = new ContentValues();

							if (gen_order_no != null) {

								cv22.put("order_no", gen_order_no);

							} else {

								cv22.put("order_no", "");
							}

							if (c_header.getString(c_header.getColumnIndex("id")) != null) {
								cv22.put("id", c_header.getString(c_header
										.getColumnIndex("id")));

							} else {

								cv22.put("id", "");
							}

							if (c_header.getString(c_header
									.getColumnIndex("BRANDS")) != null) {

								cv22.put("BRANDS", c_header.getString(c_header
										.getColumnIndex("BRANDS")));

							} else {

								cv22.put("BRANDS", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("code")) != null) {

								cv22.put("code", c_header.getString(c_header
										.getColumnIndex("code")));

							} else {

								cv22.put("code", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("description")) != null) {

								cv22.put("description", c_header.getString(c_header
										.getColumnIndex("description")));

							} else {

								cv22.put("description", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("short_description")) != null) {

								cv22.put("short_description",
										c_header.getString(c_header
												.getColumnIndex("short_description")));

							} else {

								cv22.put("short_description", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("denominator")) != null) {

								cv22.put("denominator", c_header.getString(c_header
										.getColumnIndex("denominator")));

							} else {

								cv22.put("denominator", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("ship_from_code")) != null) {

								cv22.put("ship_from_code",
										c_header.getString(c_header
												.getColumnIndex("ship_from_code")));

							} else {

								cv22.put("ship_from_code", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("piece_price")) != null) {

								cv22.put("piece_price", c_header.getString(c_header
										.getColumnIndex("piece_price")));

							} else {

								cv22.put("piece_price", "");

							}

							if (c_header.getString(c_header.getColumnIndex("CS")) != null) {

								cv22.put("CS",
										c_header.getString(c_header.getColumnIndex("CS")));

							} else {

								cv22.put("CS", "");

							}

							if (c_header.getString(c_header.getColumnIndex("PC")) != null) {

								cv22.put("PC",
										c_header.getString(c_header.getColumnIndex("PC")));

							} else {

								cv22.put("PC", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("display_sequence")) != null) {

								cv22.put("display_sequence", c_header.getString(c_header
										.getColumnIndex("display_sequence")));

							} else {

								cv22.put("display_sequence", "");

							}

							if (c_header.getString(c_header.getColumnIndex("DISC_1")) != null) {

								cv22.put("DISC_1",
										c_header.getString(c_header.getColumnIndex("DISC_1")));

							} else {

								cv22.put("DISC_1", "");

							}

							if (c_header.getString(c_header.getColumnIndex("DISC_2")) != null) {

								cv22.put("DISC_2",
										c_header.getString(c_header.getColumnIndex("DISC_2")));

							} else {

								cv22.put("DISC_2", "");

							}

							if (c_header.getString(c_header.getColumnIndex("DISC_3")) != null) {

								cv22.put("DISC_3",
										c_header.getString(c_header.getColumnIndex("DISC_3")));

							} else {

								cv22.put("DISC_3", "");

							}

							if (c_header.getString(c_header
									.getColumnIndex("PromoCode")) != null) {

								cv22.put("PromoCode", c_header.getString(c_header
										.getColumnIndex("PromoCode")));

							} else {

								cv22.put("PromoCode", "");

							}

							database.insert("order_sheet_history", null, cv22);

						} while (c_header.moveToNext());
						
						////////////////////////////////////
						
						ContentValues cv19 = new ContentValues();
						
						cv19.put("CUSTOMERS_ID", tx_sel_id);
						cv19.put("total_amount", volume_total_vat);
						cv19.put("ORDER_DATE", tx_order_date.getText().toString());
						// sku_line is the number of ordered rows.
						cv19.put("sku_line", c_header.getCount());
						cv19.put("order_no", gen_order_no);
						
						database.insert("customer_old_order_header", null, cv19);
						
						////////////////////////////////////

						ContentValues cv9 = new ContentValues();

						// Order from order sheet
						cv9.put("order_no", gen_order_no);
						cv9.put("ORDER_DATE", tx_order_date.getText()
								.toString());
						cv9.put("REQ_DELIVERY_DATE", tx_order_date.getText()
								.toString());
						cv9.put("CUSTOMER_ID", tx_sel_id);
						// Header totals come from update_vol_sku's last run.
						cv9.put("EXTENDED_AMOUNT", volume_bf_vat);
						cv9.put("TOTAL_AMOUNT", volume_total_vat);
						
						cv9.put("TOTAL_QUANTITY", sku_total);
						cv9.put("DISC_RATE", "0");
						cv9.put("DISC_AMOUNT", "0");
						cv9.put("STATUS", "0");
						cv9.put("VISIT_ID", gen_visit_no);
						cv9.put("PAY_TERM_ID", payterm_id);
						cv9.put("BRACKET_ID", "1");
						cv9.put("TRUCK_CODE", "DEF");
						cv9.put("DOMAIN_ID", "1");
						cv9.put("REC_USER_CODE", get_user_code);
						cv9.put("REC_TIME_STAMP", tx_order_date.getText()
								.toString());
						cv9.put("TIME_RANGE_ID", "");
						cv9.put("GROUP_NUMBER", "0");
						cv9.put("SHIP_FROM_CODE", "VAN103");
						cv9.put("USER_ID", get_user_id);
						cv9.put("TAX_RATE", "0.07");
						cv9.put("TAX_AMOUNT", volume_vat);
						cv9.put("DISC_1", "0");
						cv9.put("DISC_2", "0");
						cv9.put("DISC_3", "0");
						cv9.put("cancelled", "N");
						cv9.put("SHIP_TO_CODE", "");

						// Promo

						cv9.put("PROMO", "N");

						database.insert("order_header", null, cv9);

					}

				}

				// Non-invoice sellers return OK and are sent to sync after one second; invoice
				// sellers go to printing. show_volume runs in both cases, since finish does not
				// stop this method.
				if (seller_type.equals("0")) {

					Intent returnIntent = new Intent();

					setResult(RESULT_OK, returnIntent);

				} else {

					Intent intent = new Intent(getApplicationContext(),
							mainprint.class);

					intent.putExtra("order_no", gen_order_no);

					intent.putExtra("print_no", "");
					intent.putExtra("visit_no", gen_visit_no);

					startActivity(intent);

					finish();

				}

				show_volume();

				if (seller_type.equals("0")) {

					Handler handler8 = new Handler();

					handler8.postDelayed(new Runnable() {
						public void run() {

							// Sync Field set sync = 1
							Intent intent = new Intent(getApplicationContext(),
									synch_page1.class);

							intent.putExtra("sync", "1");

							startActivity(intent);

							finish();

						}
					}, 1000);

				}

			}
		});
		builder.show();

	}

    /**
     * Runs stored promotion scripts for class "HFS" plus the class: each header's SQL returns
     * res_num in its first row, and the detail row with that res_num holds SQL that execSQL runs
     * as is. No result row gives res_num "", which matches only a detail row stored with an empty
     * res_num.
     */
    public void promo_script(){
        String tx_1 = "SELECT * FROM promo_script_header where trim(class) = trim(?)";
        Cursor c_1 = database.rawQuery(tx_1, new String[]{"HFS"+tx_customer_class});
        if(c_1.getCount() > 0)
        {
            c_1.moveToFirst();
            do {
                String promo_id = c_1.getString(c_1.getColumnIndex("promo_id"));
                String script = c_1.getString(c_1.getColumnIndex("sql_script"));

                Cursor c_2 = database.rawQuery(script, null);
                String res = "";
                if(c_2.getCount() > 0)
                {
                    c_2.moveToFirst();
                    res = c_2.getString(c_2.getColumnIndex("res_num"));
                }

                Cursor c_3 = database.rawQuery(" select * from promo_script_detail where promo_id = ? and res_num = ? ", new String[]{promo_id, String.valueOf(res)});
                if(c_3.getCount() > 0)
                {
                    c_3.moveToFirst();
                    String sql = c_3.getString(c_3.getColumnIndex("sql"));

                    database.execSQL(sql);
                }
                c_2.close();
                c_3.close();

            }while(c_1.moveToNext());
        }
    }

    /**
     * Tiered discounts and free items per im_header promotion: total pieces of the promotion SKUs
     * pick the tier where fromstkuom ≤ q ≤ tostkuom. Chain B adds the tier percent to discount 1,
     * C to discount 2, each logged to InvoiceDiscount per case and piece part; other chains set
     * the free item's pieces to promoqty.
     */
    public void promo_im(){

        Double qty = 0.0;
        Double qty_1 = 0.0;
        ContentValues cv = new ContentValues();
        cv.put("DISC_1",0);
        cv.put("DISC_1_AMT",0);
        cv.put("DISC_2",0);
        cv.put("DISC_2_AMT",0);
        database.update("order_sheet",cv,null,null);

        String tx_1 = "SELECT * FROM im_header where trim(custclassid) = trim(?)";
        Cursor c_1 = database.rawQuery(tx_1, new String[]{"HFS"+tx_customer_class});
        if(c_1.getCount() > 0)
        {
            c_1.moveToFirst();
            do {
                String im_id = c_1.getString(c_1.getColumnIndex("initid"));
                // This promotion's old log goes first, also for items that left the order or every tier
                database.delete("InvoiceDiscount","Invoice_No = ? and PromoCode = ? ",new String[]{gen_order_no, im_id});

                // q sums pieces over the promotion's SKUs; a sum over no rows reads as 0.
                String qty_sql = "select sum((O.denominator*O.CS)+O.PC) as qty "+
                        " from im_sku I join order_sheet O on trim(I.invtid) = trim(O.code) " +
                        " where I.initid = ? ";
                Cursor c_tt = database.rawQuery(qty_sql,new String[]{im_id});
                if(c_tt.getCount() > 0)
                {
                    c_tt.moveToFirst();
                    int q = c_tt.getInt(c_tt.getColumnIndex("qty"));
                    c_tt.close();

                    String tx_free = "select * from im_free where initid = ? " +
                            " and fromstkuom <= "+q+" and tostkuom >= "+q+"" ;
                    Cursor c_free = database.rawQuery(tx_free, new String[]{im_id});
                    if(c_free.getCount() > 0)
                    {
                        c_free.moveToFirst();
                        String disc_id = c_free.getString(c_free.getColumnIndex("chaindiscid"));
                        String pro_item = c_free.getString(c_free.getColumnIndex("promoitem"));
                        Double pro_disc = c_free.getDouble(c_free.getColumnIndex("promodisc"));
                        int pro_qty = c_free.getInt(c_free.getColumnIndex("promoqty"));
                        c_free.close();
                        if(disc_id.equals("C") || disc_id.equals("B"))
                        {
                            String sql_free = "select I.invtid,O.* " +
                                    " from im_sku I join order_sheet O " +
                                    " on trim(I.invtid) = trim(O.code) " +
                                    " where I.initid = ? " +
                                    " and ( O.cs > 0 or O.pc > 0 )";
                            Cursor c_freesku = database.rawQuery(sql_free, new String[]{im_id});
                            if(c_freesku.getCount() > 0)
                            {

                                c_freesku.moveToFirst();
                                do {

                                    String prom_txt = "";
                                    // PromoCode collects ids: "" becomes "P1", "P1" becomes
                                    // "P1,P2".
                                    if(c_freesku.getString(c_freesku.getColumnIndex("PromoCode")).equals("")){
                                        prom_txt = im_id ;

                                    }else{
                                        prom_txt = c_freesku.getString(c_freesku.getColumnIndex("PromoCode"))+","+im_id;

                                    }

                                    ContentValues cv_update = new ContentValues();
                                    if(disc_id.equals("B"))
                                    {
                                        cv_update.put("DISC_1", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_1"))) + pro_disc );
                                        cv_update.put("PromoCode", prom_txt );
                                    }
                                    if(disc_id.equals("C"))
                                    {
                                        cv_update.put("DISC_2", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_2"))) + pro_disc );
                                        cv_update.put("PromoCode", prom_txt );
                                    }

                                    database.update("order_sheet",cv_update,"code = ?",new String[]{c_freesku.getString(c_freesku.getColumnIndex("invtid"))});

                                    //Delete old log
                                    database.delete("InvoiceDiscount","Invoice_No = ? and Gcas = ? and PromoCode = ? ",new String[]{gen_order_no, c_freesku.getString(c_freesku.getColumnIndex("invtid")), im_id});

                                    //Add to invoicediscount
                                    //Case
                                    if(c_freesku.getInt(c_freesku.getColumnIndex("CS")) > 0){
                                        // Case part: 2 cases of 12 at 10 are 240, so 5% logs
                                        // 12.00.
                                        Double unit_case = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")) * c_freesku.getDouble(c_freesku.getColumnIndex("denominator"));
                                        Double discv = Math.round(Double.valueOf(unit_case*c_freesku.getInt(c_freesku.getColumnIndex("CS"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                        ContentValues dis_man = new ContentValues();
                                        dis_man.put("Invoice_No", gen_order_no);
                                        dis_man.put("RetailerCode", tx_sel_cust);
                                        dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                        dis_man.put("Quantity", "0");
                                        dis_man.put("Qty_Case", c_freesku.getInt(c_freesku.getColumnIndex("CS")));
                                        dis_man.put("Unit_Price", Double.toString(unit_case));
                                        if(disc_id.equals("B")){
                                            dis_man.put("D1", pro_disc);
                                            dis_man.put("D1V", discv);
                                            dis_man.put("D2", "0");
                                            dis_man.put("D2V", "0");
                                        }
                                        if(disc_id.equals("C")){
                                            dis_man.put("D2", pro_disc);
                                            dis_man.put("D2V", discv);
                                            dis_man.put("D1", "0");
                                            dis_man.put("D1V", "0");
                                        }
                                        dis_man.put("D3", "0");
                                        dis_man.put("D3V", "0");
                                        dis_man.put("cancelled", "N");
                                        dis_man.put("PromoCode", im_id);

                                        database.insert("InvoiceDiscount",null,dis_man);
                                    }

                                    //Piece
                                    if(c_freesku.getInt(c_freesku.getColumnIndex("PC")) > 0){
                                        Double unit_piece = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price"));
                                        Double discv = Math.round(Double.valueOf(unit_piece*c_freesku.getDouble(c_freesku.getColumnIndex("PC"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                        ContentValues dis_man = new ContentValues();
                                        dis_man.put("Invoice_No", gen_order_no);
                                        dis_man.put("RetailerCode", tx_sel_cust);
                                        dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                        dis_man.put("Quantity", c_freesku.getInt(c_freesku.getColumnIndex("PC")));
                                        dis_man.put("Qty_Case", "0");
                                        dis_man.put("Unit_Price", c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")));
                                        if(disc_id.equals("B")){
                                            dis_man.put("D1", pro_disc);
                                            dis_man.put("D1V", discv);
                                            dis_man.put("D2", "0");
                                            dis_man.put("D2V", "0");
                                        }
                                        if(disc_id.equals("C")){
                                            dis_man.put("D2", pro_disc);
                                            dis_man.put("D2V", discv);
                                            dis_man.put("D1", "0");
                                            dis_man.put("D1V", "0");
                                        }
                                        dis_man.put("D3", "0");
                                        dis_man.put("D3V", "0");
                                        dis_man.put("cancelled", "N");
                                        dis_man.put("PromoCode", im_id);

                                        database.insert("InvoiceDiscount",null,dis_man);
                                    }

                                }while(c_freesku.moveToNext());
                            }

                        }else {
                            ContentValues cv_update_2 = new ContentValues();
                            cv_update_2.put("PC",pro_qty);

                            database.update("order_sheet",cv_update_2,"code = ?",new String[]{pro_item});
                        }
                    }
                }

            }while (c_1.moveToNext());
        }

    }

    /**
     * Promotions as applied by the keypad: every discount and every free item (promoitem) is
     * reset, then each im_header promotion for the class is applied. Type 0 gives tiered percent
     * discounts by chain B, C or D (discounts 1, 2, 3) or a free item quantity; type 1 adds
     * promoqty pieces of the free item for chains C and D.
     */
    public void promo_im_new(){

        Double qty = 0.0;
        Double qty_1 = 0.0;
        Double t_price = 0.0;
        Double pro_value = 0.0;

        ContentValues cv = new ContentValues();
        cv.put("DISC_1",0);
        cv.put("DISC_1_AMT",0);
        cv.put("DISC_2",0);
        cv.put("DISC_2_AMT",0);
        cv.put("DISC_3",0);
        cv.put("DISC_3_AMT",0);
        // The reset runs before the loops, so each run rebuilds discounts from zero.
        database.update("order_sheet",cv,null,null);

        ContentValues cv_u = new ContentValues();
        cv_u.put("PC",0);
        cv_u.put("CS",0);
        String ct = "select promoitem from im_free group by promoitem";
        Cursor c_ct = database.rawQuery(ct, null);
        if(c_ct.getCount() > 0)
        {
            c_ct.moveToFirst();
            do {
                // Free items drop to zero so they come back only when a tier still qualifies.
                database.update("order_sheet",cv_u,"code = ?",new String[]{c_ct.getString(c_ct.getColumnIndex("promoitem"))});
            }while(c_ct.moveToNext());
        }
        c_ct.close();


        String tx_1 = "SELECT * FROM im_header where trim(custclassid) = trim(?)";
        Cursor c_1 = database.rawQuery(tx_1, new String[]{"HFS"+tx_customer_class});
        if(c_1.getCount() > 0)
        {
            c_1.moveToFirst();
            do {

                int pro_type = c_1.getInt(c_1.getColumnIndex("Promotype"));
                String im_id = c_1.getString(c_1.getColumnIndex("initid"));
                // This promotion's old log goes first, also for items that left the order or every tier
                database.delete("InvoiceDiscount","Invoice_No = ? and PromoCode = ? ",new String[]{gen_order_no, im_id});

                String qty_sql = "select sum((O.denominator*O.CS)+O.PC) as qty , sum(((O.CS*O.denominator)+O.PC)*O.piece_price) as total"+
                        "   from im_sku I join order_sheet O on trim(I.invtid) = trim(O.code) " +
                        " where I.initid = ? " ;
                Cursor c_tt = database.rawQuery(qty_sql,new String[]{im_id});
                if(c_tt.getCount() > 0)
                {
                    c_tt.moveToFirst();
                    int q = c_tt.getInt(c_tt.getColumnIndex("qty"));
                    Double tp = Double.valueOf(c_tt.getDouble(c_tt.getColumnIndex("total")));
                    c_tt.close();


                    // Type 0: tier bounds are compared inline with q, which is a number
                    // concatenated into the SQL.
                    if(pro_type == 0){
                        String tx_free = "select * from im_free where initid = ? " +
                                " and fromstkuom <= "+q+" and tostkuom >= "+q+"" ;
                        Cursor c_free = database.rawQuery(tx_free, new String[]{im_id});
                        if(c_free.getCount() > 0)
                        {
                            c_free.moveToFirst();
                            String disc_id = c_free.getString(c_free.getColumnIndex("chaindiscid"));

                            String pro_item = c_free.getString(c_free.getColumnIndex("promoitem"));
                            Double pro_disc = c_free.getDouble(c_free.getColumnIndex("promodisc"));
                            int pro_qty = c_free.getInt(c_free.getColumnIndex("promoqty"));
                            c_free.close();
                            if(disc_id.equals("C") || disc_id.equals("B") || disc_id.equals("D"))
                            {
                                String sql_free = "select I.invtid,O.* " +
                                        " from im_sku I join order_sheet O " +
                                        " on trim(I.invtid) = trim(O.code) " +
                                        " where I.initid = ? " +
                                        " and ( O.cs > 0 or O.pc > 0 )";
                                Cursor c_freesku = database.rawQuery(sql_free, new String[]{im_id});
                                if(c_freesku.getCount() > 0)
                                {

                                    c_freesku.moveToFirst();
                                    do {

                                        String prom_txt = "";
                                        if(c_freesku.getString(c_freesku.getColumnIndex("PromoCode")).equals("")){
                                            prom_txt = im_id ;

                                        }else{
                                            prom_txt = c_freesku.getString(c_freesku.getColumnIndex("PromoCode"))+","+im_id;

                                        }

                                        ContentValues cv_update = new ContentValues();
                                        if(disc_id.equals("B"))
                                        {
                                            cv_update.put("DISC_1", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_1"))) + pro_disc );
                                            cv_update.put("PromoCode", prom_txt );
                                        }
                                        if(disc_id.equals("C"))
                                        {
                                            cv_update.put("DISC_2", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_2"))) + pro_disc );
                                            cv_update.put("PromoCode", prom_txt );
                                        }
                                        if(disc_id.equals("D"))
                                        {
                                            cv_update.put("DISC_3", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_3"))) + pro_disc );
                                            cv_update.put("PromoCode", prom_txt );
                                        }

                                        database.update("order_sheet",cv_update,"code = ?",new String[]{c_freesku.getString(c_freesku.getColumnIndex("invtid"))});

                                        //Delete old log
                                        database.delete("InvoiceDiscount","Invoice_No = ? and Gcas = ? and PromoCode = ? ",new String[]{gen_order_no, c_freesku.getString(c_freesku.getColumnIndex("invtid")), im_id});

                                        //Add to invoicediscount
                                        //Case
                                        if(c_freesku.getInt(c_freesku.getColumnIndex("CS")) > 0){
                                            Double unit_case = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")) * c_freesku.getDouble(c_freesku.getColumnIndex("denominator"));
                                            // discv is the tier percent of the case value, in
                                            // cents: 240 at 5% is 12.00.
                                            Double discv = Math.round(Double.valueOf(unit_case*c_freesku.getInt(c_freesku.getColumnIndex("CS"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                            ContentValues dis_man = new ContentValues();
                                            dis_man.put("Invoice_No", gen_order_no);
                                            dis_man.put("RetailerCode", tx_sel_cust);
                                            dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                            dis_man.put("Quantity", "0");
                                            dis_man.put("Qty_Case", c_freesku.getInt(c_freesku.getColumnIndex("CS")));
                                            dis_man.put("Unit_Price", Double.toString(unit_case));
                                            if(disc_id.equals("B")){
                                                dis_man.put("D1", pro_disc);
                                                dis_man.put("D1V", discv);
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("C")){
                                                dis_man.put("D2", pro_disc);
                                                dis_man.put("D2V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("D")){
                                                dis_man.put("D3", pro_disc);
                                                dis_man.put("D3V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                            }
                                            dis_man.put("cancelled", "N");
                                            dis_man.put("PromoCode", im_id);

                                            database.insert("InvoiceDiscount",null,dis_man);
                                        }

                                        //Piece
                                        if(c_freesku.getInt(c_freesku.getColumnIndex("PC")) > 0){
                                            Double unit_piece = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price"));
                                            Double discv = Math.round(Double.valueOf(unit_piece*c_freesku.getDouble(c_freesku.getColumnIndex("PC"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                            ContentValues dis_man = new ContentValues();
                                            dis_man.put("Invoice_No", gen_order_no);
                                            dis_man.put("RetailerCode", tx_sel_cust);
                                            dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                            dis_man.put("Quantity", c_freesku.getInt(c_freesku.getColumnIndex("PC")));
                                            dis_man.put("Qty_Case", "0");
                                            dis_man.put("Unit_Price", c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")));
                                            if(disc_id.equals("B")){
                                                dis_man.put("D1", pro_disc);
                                                dis_man.put("D1V", discv);
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("C")){
                                                dis_man.put("D2", pro_disc);
                                                dis_man.put("D2V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("D")){
                                                dis_man.put("D3", pro_disc);
                                                dis_man.put("D3V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                            }
                                            dis_man.put("cancelled", "N");
                                            dis_man.put("PromoCode", im_id);

                                            database.insert("InvoiceDiscount",null,dis_man);
                                        }

                                    }while(c_freesku.moveToNext());
                                }

                            }else {
                                ContentValues cv_update_2 = new ContentValues();
                                cv_update_2.put("PC",pro_qty);

                                database.update("order_sheet",cv_update_2,"code = ?",new String[]{pro_item});
                            }
                        }

                    }

                    // Type 1: BETWEEN is inclusive, like the type 0 bounds.
                    if(pro_type == 1) {
                        String tx_free = "select * from im_free where initid = ? " +
                                " and "+q+" between fromstkuom and tostkuom ";
                        Cursor c_free = database.rawQuery(tx_free, new String[]{im_id});
                        if (c_free.getCount() > 0) {
                            c_free.moveToFirst();
                            String disc_id = c_free.getString(c_free.getColumnIndex("chaindiscid"));

                            String pro_item = c_free.getString(c_free.getColumnIndex("promoitem"));
                            Double pro_baht = c_free.getDouble(c_free.getColumnIndex("PromoBaht"));
                            int pro_qty = c_free.getInt(c_free.getColumnIndex("promoqty"));
                            c_free.close();

                            String itx_sql = "select * from order_sheet where code = ? ";
                            Cursor c_i = database.rawQuery(itx_sql, new String[]{pro_item});
                            int max_val = 0;
                            int mst = 0;
                            if (c_i.getCount() > 0) {
                                c_i.moveToFirst();
                                max_val = c_i.getInt(c_i.getColumnIndex("qtyonhand"));
                                mst = c_i.getInt(c_i.getColumnIndex("PC"));
                            }else{
                                // A free item missing from order_sheet leaves a notice, with
                                // max_val and mst at 0.
                                tx_nofi.setText("ไม่มีรหัสของแถม "+pro_item+" ไม่สามารถแถมได้");
                                last_nofi = tx_nofi.getText().toString();
                            }

                            // sellers of type "1" cannot give away more than is on hand
                            if(seller_type.equals("1")){
                                // Example: 2 on the line plus 3 free with 4 on hand gives 4; other
                                // sellers get 5.
                                pro_qty = ((mst + pro_qty) > max_val?max_val:(pro_qty + mst));
                            }else{
                                pro_qty = (mst + pro_qty);
                            }

                            c_i.close();
                            // Only chains C and D write the free pieces.
                            if (disc_id.equals("C") || disc_id.equals("D")) {
                                ContentValues cv_update_2 = new ContentValues();
                                cv_update_2.put("PC", pro_qty);

                                database.update("order_sheet", cv_update_2, "code = ?", new String[]{pro_item});
                            }


                        }
                    }

                }

            }while (c_1.moveToNext());
        }




    }

    // Promotion 1: adds the free items to the order when enough promotion SKUs were sold, otherwise clears them
    public void promo_chk_1()
    {
        // Condition rows of promotion 1 for the store type with a nonzero free quantity; after the
        // loop only the last row's promo_id, count_condi, free_sku and free_qty are used.
        String condi_query = "SELECT * FROM promo_sku_condi where promo_id = '1' and  storetype = trim(?) and free_qty <> '0'";
        Cursor senario_cursor = database.rawQuery(condi_query, new String[]{String.valueOf(tx_customer_class)});
        if (senario_cursor.getCount() > 0) {

            senario_cursor.moveToFirst();

            String promo_id, free_sku, free_qty;
            int count_condi;
            int cg_pcscs = 0;

            do {
                promo_id = senario_cursor.getString(senario_cursor.getColumnIndex("promo_id"));
                count_condi = senario_cursor.getInt(senario_cursor.getColumnIndex("count_condi"));
                free_sku = senario_cursor.getString(senario_cursor.getColumnIndex("free_sku"));
                free_qty = senario_cursor.getString(senario_cursor.getColumnIndex("free_qty"));

                // Counts distinct promotion item names sold to the customer since the start of the
                // month plus those in the current order; the union removes names found in both.
                String query_cg_pcscs = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where quantity_ordered > 0  and " + "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?)" + "union " + "SELECT B.descr FROM order_sheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where (A.CS > 0 or A.PC > 0) and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";

                Cursor cursor_cg = database.rawQuery(query_cg_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                if (cursor_cg.getCount() > 0) {
                    cursor_cg.moveToFirst();
                    cg_pcscs = cursor_cg.getInt(cursor_cg.getColumnIndex("count"));
                }

            } while (senario_cursor.moveToNext());

                // Any callsheet order this month of a free SKU of this promotion means the gift
                // was already given.
                String query_bill_pcscs = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku where quantity_ordered > 0  and " +
                        "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2)" +
                        " and  A.EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

                Cursor cursor_bill = database.rawQuery(query_bill_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class)});

                String bill_pcscs;
                if (cursor_bill.getCount() > 0) {
                    cursor_bill.moveToFirst();
                    do {
                        bill_pcscs = "1";
                    } while (cursor_bill.moveToNext());
                } else {
                    bill_pcscs = "0";
                }

                    // Example: count_condi 3, two items bought earlier this month and one now give
                    // 3 and pass.
                    if (cg_pcscs >= count_condi) {
                        int free_qty_int = Integer.parseInt(free_qty);
                        int cstk_all = 0 ;

                        // Not given yet: stock-holding sellers need the last row's free quantity
                        // on hand, else all free SKUs are zeroed. last_nofi keeps the notice and
                        // clearing from repeating while the text is unchanged.
                        if (bill_pcscs.equals("0")) {

                            String query_stkall = "select qtyonhand from order_sheet where code = ? ";
                            Cursor cursor_stkall = database.rawQuery(query_stkall, new String[]{String.valueOf(free_sku)});

                            if (cursor_stkall.getCount() > 0) {
                                cursor_stkall.moveToFirst();
                                cstk_all = cursor_stkall.getInt(cursor_stkall.getColumnIndex("qtyonhand"));
                            }

                            if (seller_type.equals("1") && free_qty_int > cstk_all) {
                                if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                                    tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                                    last_nofi = tx_nofi.getText().toString();

                                    String query_delete_if_notenough = "SELECT * FROM promo_sku_condi where promo_id = '1' and  storetype = trim(?) and free_qty <> '0'";
                                    Cursor cursor_delete_if_notenough = database.rawQuery(query_delete_if_notenough, new String[]{String.valueOf(tx_customer_class)});
                                    if (cursor_delete_if_notenough.getCount() > 0) {

                                        cursor_delete_if_notenough.moveToFirst();

                                        do {
                                            ContentValues values = new ContentValues();
                                            values.put("PC", "0");
                                            values.put("CS", "0");

                                            String free_sku_code = String.valueOf(cursor_delete_if_notenough.getString(cursor_delete_if_notenough.getColumnIndex("free_sku")));
                                            database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                        } while (cursor_delete_if_notenough.moveToNext());
                                    }
                                }
                            } else {
                                // Enough stock: each free SKU gets its row's free_qty as pieces
                                // and no cases; free SKUs of zero rows are cleared.
                                String query_free_items = "SELECT * FROM promo_sku_condi where promo_id = '1' and  storetype = trim(?) and free_qty <> '0'";
                                Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                                if (cursor_free_items.getCount() > 0) {
                                    cursor_free_items.moveToFirst();
                                    do {

                                        String free_qty_loop = cursor_free_items.getString(cursor_free_items.getColumnIndex("free_qty"));
                                        ContentValues values = new ContentValues();
                                        values.put("PC", free_qty_loop);
                                        values.put("CS", "0");

                                        String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                    } while (cursor_free_items.moveToNext());
                                }
                                String query_zero_free = "SELECT * FROM promo_sku_condi where  promo_id = '1' and  storetype = trim(?) and free_qty = '0'";
                                Cursor cursor_zero_free = database.rawQuery(query_zero_free, new String[]{String.valueOf(tx_customer_class)});
                                if (cursor_zero_free.getCount() > 0) {
                                    cursor_zero_free.moveToFirst();
                                    do {
                                        ContentValues values = new ContentValues();
                                        values.put("PC", "0");
                                        values.put("CS", "0");

                                        String free_sku_code = String.valueOf(cursor_zero_free.getString(cursor_zero_free.getColumnIndex("free_sku")));
                                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                    } while (cursor_zero_free.moveToNext());

                                }

                                if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                                    tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                                    last_nofi = tx_nofi.getText().toString();
                                }
                            }


                        } else {

                            // Already given: when the product just keyed belongs to the promotion
                            // or is its free SKU, the free SKUs are removed from the order.
                            String query_select_free_items = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?)" +
                                    "  union  select promo_id from promo_sku_condi where  promo_id = '1' and  free_sku = ?";
                            Cursor cursor_select_free_items = database.rawQuery(query_select_free_items, new String[]{String.valueOf(select_product_code), String.valueOf(select_product_code)});

                            if (cursor_select_free_items.getCount()> 0)
                            {
                                cursor_select_free_items.moveToFirst();

                                String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '1' ";
                                Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                                if (cursor_free_items.getCount() > 0) {
                                    cursor_free_items.moveToFirst();
                                    do {
                                        ContentValues values = new ContentValues();
                                        values.put("PC", "0");
                                        values.put("CS", "0");

                                        String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                    } while (cursor_free_items.moveToNext());

                                }

                                tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                                last_nofi = tx_nofi.getText().toString();
                            }


                        }

                    } else
                    {
                        // Not enough items: free SKUs on the order are cleared with a notice, and
                        // every free SKU is zeroed again.
                        String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '1' ";
                        Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items.getCount() > 0) {
                            cursor_free_items.moveToFirst();
                            do {
                                tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                                last_nofi = tx_nofi.getText().toString();

                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items.moveToNext());
                        }

                        String query_free_items_not_pass = "SELECT * FROM promo_sku_condi where promo_id = '1' and storetype = trim(?) and free_qty <> '0'";
                        Cursor cursor_free_items_not_pass = database.rawQuery(query_free_items_not_pass, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items_not_pass.getCount() > 0) {
                            cursor_free_items_not_pass.moveToFirst();
                            do {
                               ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items_not_pass.getString(cursor_free_items_not_pass.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items_not_pass.moveToNext());
                        }

                    }
        }
        senario_cursor.close();
    }

    // Promotion 2: same checks as promotion 1, the free quantity comes from the condition row
    public void promo_chk_2()
    {
        // Same steps as promotion 1, for promotion 2.
        String condi_query = "SELECT * FROM promo_sku_condi where promo_id = '2' and  storetype = trim(?) and free_qty <> '0'";
        Cursor senario_cursor = database.rawQuery(condi_query, new String[]{String.valueOf(tx_customer_class)});
        if (senario_cursor.getCount() > 0) {

            senario_cursor.moveToFirst();

            String promo_id, free_sku, free_qty;
            int count_condi;
            int cg_pcscs = 0;

            do {
                promo_id = senario_cursor.getString(senario_cursor.getColumnIndex("promo_id"));
                count_condi = senario_cursor.getInt(senario_cursor.getColumnIndex("count_condi"));
                free_sku = senario_cursor.getString(senario_cursor.getColumnIndex("free_sku"));
                free_qty = senario_cursor.getString(senario_cursor.getColumnIndex("free_qty"));

                String query_cg_pcscs = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where quantity_ordered > 0  and " + "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?)" + "union " + "SELECT B.descr FROM order_sheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where (A.CS > 0 or A.PC > 0) and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";

                Cursor cursor_cg = database.rawQuery(query_cg_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                if (cursor_cg.getCount() > 0) {
                    cursor_cg.moveToFirst();
                    cg_pcscs = cursor_cg.getInt(cursor_cg.getColumnIndex("count"));
                }

            } while (senario_cursor.moveToNext());

            // Uses the last condition row's promo_id, as in promotion 1.
            String query_bill_pcscs = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku where quantity_ordered > 0  and " +
                    "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2)" +
                    " and  A.EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

            Cursor cursor_bill = database.rawQuery(query_bill_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class)});

            String bill_pcscs;
            if (cursor_bill.getCount() > 0) {
                cursor_bill.moveToFirst();
                do {
                    bill_pcscs = "1";
                } while (cursor_bill.moveToNext());
            } else {
                bill_pcscs = "0";
            }

            // Same pass test: distinct items sold this month and now against count_condi.
            if (cg_pcscs >= count_condi) {
                int free_qty_int = Integer.parseInt(free_qty);
                int cstk_all = 0 ;

                if (bill_pcscs.equals("0")) {

                    String query_stkall = "select qtyonhand from order_sheet where code = ? ";
                    Cursor cursor_stkall = database.rawQuery(query_stkall, new String[]{String.valueOf(free_sku)});

                    if (cursor_stkall.getCount() > 0) {
                        cursor_stkall.moveToFirst();
                        cstk_all = cursor_stkall.getInt(cursor_stkall.getColumnIndex("qtyonhand"));
                    }

                    if (seller_type.equals("1") && free_qty_int > cstk_all) {
                        if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                            tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                            last_nofi = tx_nofi.getText().toString();

                            String query_delete_if_notenough = "SELECT * FROM promo_sku_condi where promo_id = '2' and  storetype = trim(?) and free_qty <> '0'";
                            Cursor cursor_delete_if_notenough = database.rawQuery(query_delete_if_notenough, new String[]{String.valueOf(tx_customer_class)});
                            if (cursor_delete_if_notenough.getCount() > 0) {

                                cursor_delete_if_notenough.moveToFirst();

                                do {
                                    ContentValues values = new ContentValues();
                                    values.put("PC", "0");
                                    values.put("CS", "0");

                                    String free_sku_code = String.valueOf(cursor_delete_if_notenough.getString(cursor_delete_if_notenough.getColumnIndex("free_sku")));
                                    database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                } while (cursor_delete_if_notenough.moveToNext());
                            }
                        }
                    } else {
                        String query_free_items = "SELECT * FROM promo_sku_condi where promo_id = '2' and  storetype = trim(?) and free_qty <> '0'";
                        Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items.getCount() > 0) {
                            cursor_free_items.moveToFirst();
                            do {
                               ContentValues values = new ContentValues();
                                // Each free SKU gets its own row's free_qty as pieces.
                                values.put("PC", cursor_free_items.getString(cursor_free_items.getColumnIndex("free_qty")));
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items.moveToNext());
                        }
                        String query_zero_free = "SELECT * FROM promo_sku_condi where  promo_id = '2' and  storetype = trim(?) and free_qty = '0'";
                        Cursor cursor_zero_free = database.rawQuery(query_zero_free, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_zero_free.getCount() > 0) {
                            cursor_zero_free.moveToFirst();
                            do {
                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_zero_free.getString(cursor_zero_free.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_zero_free.moveToNext());

                        }

                        if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                            tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                            last_nofi = tx_nofi.getText().toString();
                        }
                    }


                } else {

                    String query_select_free_items = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?)" +
                            "  union  select promo_id from promo_sku_condi where  promo_id = '2' and  free_sku = ?";
                    Cursor cursor_select_free_items = database.rawQuery(query_select_free_items, new String[]{String.valueOf(select_product_code), String.valueOf(select_product_code)});

                    if (cursor_select_free_items.getCount()> 0)
                    {
                        cursor_select_free_items.moveToFirst();

                        String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '2' ";
                        Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items.getCount() > 0) {
                            cursor_free_items.moveToFirst();
                            do {
                               ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items.moveToNext());

                        }

                        tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                        last_nofi = tx_nofi.getText().toString();
                    }
                }

            } else {
                String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '2' ";
                Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                if (cursor_free_items.getCount() > 0) {
                    cursor_free_items.moveToFirst();
                    do {
                        tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                        last_nofi = tx_nofi.getText().toString();

                       ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                    } while (cursor_free_items.moveToNext());
                }

                String query_free_items_not_pass = "SELECT * FROM promo_sku_condi where promo_id = '2' and storetype = trim(?) and free_qty <> '0'";
                Cursor cursor_free_items_not_pass = database.rawQuery(query_free_items_not_pass, new String[]{String.valueOf(tx_customer_class)});
                if (cursor_free_items_not_pass.getCount() > 0) {
                    cursor_free_items_not_pass.moveToFirst();
                    do {
                        ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        String free_sku_code = String.valueOf(cursor_free_items_not_pass.getString(cursor_free_items_not_pass.getColumnIndex("free_sku")));
                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                    } while (cursor_free_items_not_pass.moveToNext());
                }

            }
        }
    }

    /**
     * Promotion 3 follows the same steps as promotions 1 and 2.
     */
    public void promo_chk_3() {

        String promo_chk = "SELECT * FROM promo_sku_condi where promo_id = '3' and  storetype = trim(?) and free_qty <> '0'";
        Cursor promo_chk_c = database.rawQuery(promo_chk, new String[]{String.valueOf(tx_customer_class)});
        int promo_chk_c_int = promo_chk_c.getCount();
        if (promo_chk_c_int > 0) {
            promo_chk_c.moveToFirst();
            int count_sale = 0;
            String promo_id;
            int count_condi;
            String free_sku;
            String free_qty;
            // Only the values of the last condition row are used after the loop
            do {

                promo_id = promo_chk_c.getString(promo_chk_c.getColumnIndex("promo_id"));
                count_condi = promo_chk_c.getInt(promo_chk_c.getColumnIndex("count_condi"));
                free_sku = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_sku"));
                free_qty = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_qty"));

                // Counts the promotion items sold to this customer this month or in the current order
                String sumstore = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where quantity_ordered > 0  " +
                        "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                        "and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? " +
                        "and B.storetype = trim(?)" +
                        "union SELECT B.descr FROM order_sheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where (A.CS > 0 or A.PC > 0) " +
                        "and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";


                Cursor sumstore_c = database.rawQuery(sumstore, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                        String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                // A count over an aggregate returns one row, so count_sale is set whenever the
                // query runs.
                int chk_customer_in_order = sumstore_c.getCount();
                if (chk_customer_in_order > 0) {
                    sumstore_c.moveToFirst();
                    count_sale = sumstore_c.getInt(sumstore_c.getColumnIndex("count"));
                }

            } while (promo_chk_c.moveToNext());

            // Checks whether a free SKU of this promotion was already given this month
            String sumstore1 = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku" +
                    " where quantity_ordered > 0  " +
                    "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                    "and  A.EAN_CODE <> 0 " +
                    "and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

            Cursor sumstore1_c = database.rawQuery(sumstore1, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                    String.valueOf(tx_customer_class)});
            int chk_customer_in_order1 = sumstore1_c.getCount();
            String condi_ok = "0";
            if (chk_customer_in_order1 > 0) {
                sumstore1_c.moveToFirst();

                // The loop only moves through the rows; any row sets condi_ok to "1".
                do {


                } while (sumstore1_c.moveToNext());
                condi_ok = "1";
            } else condi_ok = "0";


            if (count_sale >= count_condi) {

                // free_qty must be integer text for parseInt.
                int free_qty1 = Integer.parseInt(free_qty);

                if (condi_ok.equals("0")) {

                    String o_sheet = "select qtyonhand from order_sheet where code = ? ";
                    Cursor o_sheet_c = database.rawQuery(o_sheet, new String[]{String.valueOf(free_sku)});
                    int o_sheet_int = o_sheet_c.getCount();
                    int stocks = 0;
                    if (o_sheet_int > 0) {
                        o_sheet_c.moveToFirst();
                        stocks = o_sheet_c.getInt(o_sheet_c.getColumnIndex("qtyonhand"));
                    }

                    if (seller_type.equals("1") && free_qty1 > stocks) {

                        if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                            tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                            last_nofi = tx_nofi.getText().toString();

                            String promo_chk22 = "SELECT * FROM promo_sku_condi where promo_id = '3' and  storetype = trim(?) and free_qty <> '0'";
                            Cursor promo_chk_c22 = database.rawQuery(promo_chk22, new String[]{String.valueOf(tx_customer_class)});
                            int promo_chk_c_int22 = promo_chk_c22.getCount();
                            if (promo_chk_c_int22 > 0) {
                                promo_chk_c22.moveToFirst();
                                do {
                                    String free_sku_code = promo_chk_c22.getString(promo_chk_c22.getColumnIndex("free_sku"));

                                    ContentValues values = new ContentValues();
                                    values.put("PC", "0");
                                    values.put("CS", "0");

                                    database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                } while (promo_chk_c22.moveToNext());
                            }

                        }

                    } else {
                        // Every free SKU with a nonzero free_qty gets PC set to its own row's
                        // free_qty and CS set to 0.
                        String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '3' and  storetype = trim(?) and free_qty <> '0'";
                        Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int2 = promo_chk_c2.getCount();
                        if (promo_chk_c_int2 > 0) {
                            promo_chk_c2.moveToFirst();
                            do {
                                String free_sku_code = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                                ContentValues values = new ContentValues();
                                values.put("PC", promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_qty")));
                                values.put("CS", "0");
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (promo_chk_c2.moveToNext());
                        }

                        String promo_chk3 = "SELECT * FROM promo_sku_condi where  promo_id = '3' and  storetype = trim(?) and free_qty = '0'";
                        Cursor promo_chk_c3 = database.rawQuery(promo_chk3, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int3 = promo_chk_c3.getCount();
                        if (promo_chk_c_int3 > 0) {
                            promo_chk_c3.moveToFirst();
                            do {
                                String free_sku_code = promo_chk_c3.getString(promo_chk_c3.getColumnIndex("free_sku"));

                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (promo_chk_c3.moveToNext());
                        }


                        if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                            tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                            last_nofi = tx_nofi.getText().toString();
                        }
                    }
                } else {

                    // Looks up whether the last keyed product is a promotion 3 item or its free
                    // SKU.
                    String chkfree_sku0 = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?) " +
                            " union " +
                            " select promo_id from promo_sku_condi where  promo_id = '3' and  free_sku = ?";
                    Cursor chkfree_sku0_c = database.rawQuery(chkfree_sku0, new String[]{String.valueOf(select_product_code),
                            String.valueOf(select_product_code)});// ค้นหา SKU ::
                    int chkfree_sku0_int = chkfree_sku0_c.getCount();

                    if (chkfree_sku0_int > 0) {
                        chkfree_sku0_c.moveToFirst();

                        String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                                "where O.PC > 0 and P.storetype = trim(?) and promo_id = '3' ";
                        Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                        int chkfree_sku_c_int = chkfree_sku_c.getCount();
                        if (chkfree_sku_c_int > 0) {
                            chkfree_sku_c.moveToFirst();

                            do {
                                String free_sku_code = chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"));

                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (chkfree_sku_c.moveToNext());

                        }

                        tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                        last_nofi = tx_nofi.getText().toString();
                    }
                }

            } else {

                String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                        "where O.PC > 0 and P.storetype = trim(?) and promo_id = '3' ";
                Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                int chkfree_sku_c_int = chkfree_sku_c.getCount();
                if (chkfree_sku_c_int > 0) {
                    chkfree_sku_c.moveToFirst();
                    do {

                        tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                        last_nofi = tx_nofi.getText().toString();

                        ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        database.update("order_sheet", values, "code = ?", new String[]{chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"))});

                    } while (chkfree_sku_c.moveToNext());

                }
                String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '3' and storetype = trim(?) and free_qty <> '0'";
                Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                int promo_chk_c_int2 = promo_chk_c2.getCount();
                if (promo_chk_c_int2 > 0) {
                    promo_chk_c2.moveToFirst();
                    do {
                        String free_sku_code = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                        ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                    } while (promo_chk_c2.moveToNext());
                }
            }

        }


    }


    /**
     * Promotion 4 uses the same steps as promotion 3.
     */
    public void promo_chk_4() {

        String promo_chk = "SELECT * FROM promo_sku_condi where promo_id = '4' and  storetype = trim(?) and free_qty <> '0'";
        Cursor promo_chk_c = database.rawQuery(promo_chk, new String[]{String.valueOf(tx_customer_class)});
        int promo_chk_c_int = promo_chk_c.getCount();
        if (promo_chk_c_int > 0) {
            promo_chk_c.moveToFirst();
            int count_sale = 0;
            String promo_id;
            int count_condi;
            String free_sku;
            String free_qty;
            // Only the values of the last condition row are used after the loop
            do {

                promo_id = promo_chk_c.getString(promo_chk_c.getColumnIndex("promo_id"));
                count_condi = promo_chk_c.getInt(promo_chk_c.getColumnIndex("count_condi"));
                free_sku = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_sku"));
                free_qty = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_qty"));

                // Counts the promotion items sold to this customer this month or in the current order
                String sumstore = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where quantity_ordered > 0  " +
                        "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                        "and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? " +
                        "and B.storetype = trim(?)" +
                        "union SELECT B.descr FROM order_sheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where (A.CS > 0 or A.PC > 0) " +
                        "and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";


                Cursor sumstore_c = database.rawQuery(sumstore, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                        String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                int chk_customer_in_order = sumstore_c.getCount();
                if (chk_customer_in_order > 0) {
                    sumstore_c.moveToFirst();
                    count_sale = sumstore_c.getInt(sumstore_c.getColumnIndex("count"));
                }

            } while (promo_chk_c.moveToNext());

            // Checks whether a free SKU of this promotion was already given this month
            String sumstore1 = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku" +
                    " where quantity_ordered > 0  " +
                    "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                    "and  A.EAN_CODE <> 0 " +
                    "and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

            Cursor sumstore1_c = database.rawQuery(sumstore1, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                    String.valueOf(tx_customer_class)});
            int chk_customer_in_order1 = sumstore1_c.getCount();
            String condi_ok = "0";
            if (chk_customer_in_order1 > 0) {
                sumstore1_c.moveToFirst();

                do {


                } while (sumstore1_c.moveToNext());
                condi_ok = "1";
            } else condi_ok = "0";


            // Pass test as above; condi_ok "1" means the gift was already given this month.
            if (count_sale >= count_condi) {

                int free_qty1 = Integer.parseInt(free_qty);

                if (condi_ok.equals("0")) {

                    String o_sheet = "select qtyonhand from order_sheet where code = ? ";
                    Cursor o_sheet_c = database.rawQuery(o_sheet, new String[]{String.valueOf(free_sku)});
                    int o_sheet_int = o_sheet_c.getCount();
                    int stocks = 0;
                    if (o_sheet_int > 0) {
                        o_sheet_c.moveToFirst();
                        stocks = o_sheet_c.getInt(o_sheet_c.getColumnIndex("qtyonhand"));
                    }

                    if (seller_type.equals("1") && free_qty1 > stocks) {

                        if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                            tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                            last_nofi = tx_nofi.getText().toString();

                            String promo_chk22 = "SELECT * FROM promo_sku_condi where promo_id = '4' and  storetype = trim(?) and free_qty <> '0'";
                            Cursor promo_chk_c22 = database.rawQuery(promo_chk22, new String[]{String.valueOf(tx_customer_class)});
                            int promo_chk_c_int22 = promo_chk_c22.getCount();
                            if (promo_chk_c_int22 > 0) {
                                promo_chk_c22.moveToFirst();
                                do {
                                    String free_sku_code = promo_chk_c22.getString(promo_chk_c22.getColumnIndex("free_sku"));

                                    ContentValues values = new ContentValues();
                                    values.put("PC", "0");
                                    values.put("CS", "0");
                                    database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                } while (promo_chk_c22.moveToNext());
                            }

                        }

                    } else {
                        // All free SKUs of promotion 4 with a nonzero free_qty receive their own
                        // row's free_qty.
                        String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '4' and  storetype = trim(?) and free_qty <> '0'";
                        Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int2 = promo_chk_c2.getCount();
                        if (promo_chk_c_int2 > 0) {
                            promo_chk_c2.moveToFirst();
                            do {
                                String free_sku_code = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                                ContentValues values = new ContentValues();
                                values.put("PC", promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_qty")));
                                values.put("CS", "0");
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (promo_chk_c2.moveToNext());
                        }

                        String promo_chk3 = "SELECT * FROM promo_sku_condi where  promo_id = '4' and  storetype = trim(?) and free_qty = '0'";
                        Cursor promo_chk_c3 = database.rawQuery(promo_chk3, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int3 = promo_chk_c3.getCount();
                        if (promo_chk_c_int3 > 0) {
                            promo_chk_c3.moveToFirst();
                            do {
                                String free_sku_code = promo_chk_c3.getString(promo_chk_c3.getColumnIndex("free_sku"));

                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (promo_chk_c3.moveToNext());
                        }


                        if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                            tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                            last_nofi = tx_nofi.getText().toString();
                        }
                    }
                } else {

                    String chkfree_sku0 = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?) " +
                            " union " +
                            " select promo_id from promo_sku_condi where  promo_id = '4' and  free_sku = ?";
                    Cursor chkfree_sku0_c = database.rawQuery(chkfree_sku0, new String[]{String.valueOf(select_product_code),
                            String.valueOf(select_product_code)});// ค้นหา SKU ::
                    int chkfree_sku0_int = chkfree_sku0_c.getCount();

                    if (chkfree_sku0_int > 0) {
                        chkfree_sku0_c.moveToFirst();

                        String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                                "where O.PC > 0 and P.storetype = trim(?) and promo_id = '4' ";
                        Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                        int chkfree_sku_c_int = chkfree_sku_c.getCount();
                        if (chkfree_sku_c_int > 0) {
                            chkfree_sku_c.moveToFirst();

                            do {
                                String free_sku_code = chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"));

                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (chkfree_sku_c.moveToNext());

                        }

                        tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                        last_nofi = tx_nofi.getText().toString();
                    }
                }

            } else {

                String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                        "where O.PC > 0 and P.storetype = trim(?) and promo_id = '4' ";
                Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                int chkfree_sku_c_int = chkfree_sku_c.getCount();
                if (chkfree_sku_c_int > 0) {
                    chkfree_sku_c.moveToFirst();
                    do {

                        tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                        last_nofi = tx_nofi.getText().toString();

                        ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        database.update("order_sheet", values, "code = ?", new String[]{chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"))});

                    } while (chkfree_sku_c.moveToNext());

                }
                String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '4' and storetype = trim(?) and free_qty <> '0'";
                Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                int promo_chk_c_int2 = promo_chk_c2.getCount();
                if (promo_chk_c_int2 > 0) {
                    promo_chk_c2.moveToFirst();
                    do {
                        String free_sku_code = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                        ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                    } while (promo_chk_c2.moveToNext());
                }

            }

        }


    }

    /**
     * Resolves a media content Uri to its file path through the DATA column of the first row.
     */
    public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Creates a new empty JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in saleorder/images under external
     * storage and records its path and name; createTempFile throws if the folder does not exist,
     * and callers then skip the camera.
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
     * Reduces a photo to 350×210, or 210×350 when it is not wider than high, stamps three red
     * lines (label, time, position text) at the top left, writes it as JPEG quality 100 to desPath
     * and deletes the source file.
     */
    public static void ResizeImages(String sPath,String desPath,String pro_name,String pro_code) throws IOException
    {

            Bitmap b = BitmapFactory.decodeFile(sPath);

            Date date = new Date();
            // hh is the 12-hour clock and the pattern has no AM/PM marker.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
            String fomat_date = dateFormat.format(date);

            // landscape by default, portrait when the source is not wider than high
            int dw = 350,dh=210;
            // A square photo counts as portrait.
            if(b.getWidth() <= b.getHeight()){
                dw = 210;dh=350 ;
            }
        Bitmap out = Bitmap.createScaledBitmap(b, dw, dh, false);

        Canvas canvas = new Canvas(out);
        // Drawing the bitmap onto its own canvas leaves it unchanged; the canvas is used for the
        // text.
        canvas.drawBitmap(out, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(16);
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);


        canvas.drawText(pro_name, 20, 25, paint); // Text ตำแหน่ง
        canvas.drawText(fomat_date, 20, 50, paint);
        canvas.drawText(pro_code, 20, 75, paint);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        File f = new File(desPath);
        // createNewFile returns false when the file exists, and the stream then overwrites it.
        f.createNewFile();   
        //write the bytes in file
        FileOutputStream fo = new FileOutputStream(f);
        fo.write(bytes.toByteArray());
        fo.close();

        File file_del = new File(sPath);
        file_del.delete();
    } 

	 /**
	  * Marks CD measures met by this order. All CD and IGP measures are reset, then a code is hit
	  * when its pieces (cases × denominator + pieces × mul_uom) reach salemin and, for rules
	  * needing several brands, the number of brands reaches the brand count.
	  */
	 public void cd_auto_check() {
		 //measure CD

		 ContentValues values = new ContentValues();
		 values.put("HIT_MISS", "N");
		 database.update("MEASURE", values, " code like 'CD%' or  code like 'IGP%'   ", null);

			 // substr(classid, 4, 6) drops the first three characters, so "HFSA" matches class
			 // "A". Example with brand 2 and salemin 24: 20 pieces of one brand and 6 of another
			 // give 26 pieces in 2 brands and pass.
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
	 
	 /**
	  * The GS measure is hit only when the SBD gap shown is "0".
	  */
	 public void gs_auto_check() {
		// measure GS
		String value = tx_sdb_gap.getText().toString();
		 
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
     /**
      * When GPS is off, opens location settings with request 71 and records warn_gps_en "Y" for
      * gps_tracking.
      */
     public void GPS_check() {
         LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
         if ( !alm.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
             Intent myIntent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS);
             startActivityForResult(myIntent, 71);
             Toast.makeText(getApplicationContext(), "GPS \u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e40\u0e1b\u0e37\u0e14\u0e43\u0e0a\u0e49\u0e07\u0e32\u0e19\u0e01\u0e23\u0e38\u0e13\u0e32\u0e40\u0e1b\u0e34\u0e14", Toast.LENGTH_SHORT).show();
             warn_gps_en = "Y";
         }
     }
     /**
      * Records the GPS state at each click as "Y" or "N".
      */
     public void GPS_audit() {
         LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
         if ( !alm.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
             audit_gps_en="N";
         }else {
             audit_gps_en="Y";
         }
     }
	 
	 /**
	  * SBD gap = SBD products (by EAN) that the customer has never had in callsheet and that are
	  * not on order_sheet rows marked sbd_sku with a quantity or history.
	  */
	 public void update_tx_sbdgap() {
		 
		 String sql ;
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

		   Cursor record2 = database.rawQuery(sql, new String[] { String.valueOf(tx_sel_id) } );
		   if ((record2 != null) && (record2.getCount()>0)) {
			   record2.moveToFirst() ;
			   tx_sdb_gap.setText(record2.getString(record2.getColumnIndex("sbd_gap")));
		   }     
			 
		 }

	 /**
	  * Day summary toast after a save: visits, effective calls, volume, orders with new products,
	  * total lines, and the day's first and last visit times with the time between them.
	  */
	 public void show_volume(){

         LayoutInflater inflater = getLayoutInflater();
         View popupView_zem = inflater.inflate(R.layout.xml_show_volume,
				 (ViewGroup)findViewById(R.id.like_popup_layout));
         String s_date ;

         // Same zero-padded MM/dd/yyyy as s_order_date, for the text comparisons below.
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
		// start_time is compared as text with the date, so today's rows sort at or above it.
		sql = "select * from visit where start_time >= ? and stop_time <> '' ";
        Cursor record_visit = database.rawQuery(sql, new String[] { String.valueOf(s_order_date) } );
        // More than one finished visit: the stored first_time stays, and this visit's start time
        // becomes the last time. Elapsed: first "08:15" and last "10:40" give 640 − 495 = 145
        // minutes, shown as 2 hours 25.
        if (record_visit.getCount()>1){
            Cursor cal_time = database.rawQuery("select * from daytime  " , null );
        	if (cal_time.getCount()>0) { 
         	  cal_time.moveToFirst();
         	  tx_time_first.setText(cal_time.getString(cal_time.getColumnIndex("first_time")));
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
             // HH:mm text: characters 0–1 are hours and 3–4 minutes, turned into minutes since
             // midnight for both times.
             int time_stop = (Integer.parseInt(getstart_time_only.substring(0, 2))*60) + Integer.parseInt(getstart_time_only.substring(3, 5));

             int minuts_des;
             int hrs_des ;

             minuts_des = (time_stop - time_start_f) % 60;
             hrs_des = (time_stop - time_start_f - minuts_des) / 60;


             tx_time_all.setText(""+hrs_des+" ชั่วโมง :"+minuts_des+" นาที");

        }else{
            // First visit of the day: this visit's end time becomes both the first and the last
            // time, and a daytime_history row is added for the date.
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
        lv_measure.setAdapter(null);
         
         // Today's finished visits, counting those without an order or with an order not
         // cancelled.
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

         // One row per customer; their counts and volumes are summed.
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
		    
        	 // One row per order holding a new product, so the rows are the orders to count.
              tx_new_product_p.setText(record_new_p.getCount() + "");
           			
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
         // Counts every order line of today's orders that are not cancelled.
         Cursor record_line = database.rawQuery(sql, null );
         if ((record_line != null) && (record_line.getCount()>0)) {
			    record_line.moveToFirst() ;
			    count_line = count_line + record_line.getInt(record_line.getColumnIndex("count_new_line"));
	     }

	   record_line.close();
	  
	    
	   tx_golden_p.setText(""+count_line);

        //**********Mesure**************
         sql = "select * from visit where substr(start_time,1,10) = '"+s_date+"' " ;

         // Measure hits for today are listed only when today has visits.
         record_visit = database.rawQuery(sql, null );
         if ((record_visit != null) && (record_visit.getCount()>0)) {
	         MebmerList = SelectAllData_report();
	         
	         lv_measure.setAdapter(new SimpleAdapter(this, MebmerList,R.layout.show_daily_measure,
	      	   new String[] { "value1", "value2","value3" }, new int[] { R.id.tv_cd,R.id.tv_measume_name ,R.id.tv_measure_count }));
         }
         record_visit.close();
         
          
		 // The summary view is shown as a long, vertically centred toast.
		 Toast toast = new Toast(getApplicationContext());  
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_LONG);  
		 toast.setView(popupView_zem);  
		 toast.show();
	  }


    /**
     * For today's visits, counts how often each measure other than CALL and PROD was hit, leaving
     * out visits whose order was cancelled; rows are ordered by measure id.
     */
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


	 /**
	  * True when the host name resolves; comparing an InetAddress with "" never holds, so any
	  * resolved address returns true and any exception false.
	  */
	 public boolean isInternetAvailable() {

		   try {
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


        /**
         * Empty body: calls have no effect.
         */
        public void promo_chk_new(int promo){
        }
}
