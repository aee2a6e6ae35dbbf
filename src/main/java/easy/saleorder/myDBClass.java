/*
 * Builds and migrates the app's local SQLite schema through Android's SQLiteOpenHelper. A device
 * with no database gets onCreate, which creates every table in its current shape in one pass and
 * seeds a few settings tables with one row each. A device whose stored schema version is lower
 * than DATABASE_VERSION gets onUpgrade instead, which replays numbered steps from the stored
 * version up to the target. The helper runs either method inside a single transaction the first
 * time the database is opened, and records the new version only if that method returns without
 * throwing. Both paths are meant to end with the same tables and columns, so a schema change
 * touches onCreate, adds a new case and raises DATABASE_VERSION.
 */
package easy.saleorder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Holds no state besides the name and version passed to the superclass. The database file is
 * opened, and onCreate or onUpgrade run, only when a caller asks the helper for a readable or
 * writable database, not when this object is built.
 */
public class myDBClass extends SQLiteOpenHelper {
	/**
	 * File name the helper opens or creates in the app's private database directory. Changing it
	 * points the app at a new, empty database, so onCreate would run again and the data in the old
	 * file would no longer be read.
	 */
	private static final String DATABASE_NAME = "sale_dtb";
	/**
	 * Target schema version, compared with the version stored in the file. When the stored value
	 * is lower, onUpgrade receives it as oldVersion and 52 as newVersion. A fresh database skips
	 * onUpgrade and is stamped with 52 straight after onCreate. This means onCreate must already
	 * contain every change that cases 2 to 52 make.
	 */
	private static final int DATABASE_VERSION = 52;
	/**
	 * Passes a null cursor factory, so queries through this helper return the framework's default
	 * cursors.
	 */
	public myDBClass(Context context) {
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file has no schema yet, and never together with onUpgrade.
	 * Statements run in order, and each execSQL throws SQLException on bad SQL. Because the helper
	 * wraps this method in a transaction, one failing statement rolls back every table already
	 * created here. The version stays unset, so onCreate runs again on the next open. Column sizes
	 * such as TEXT(10) are not enforced by SQLite; they only set affinity, so longer strings are
	 * stored whole.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {		
		
		// synch_setup keeps the account and server settings, along with the next_order_number and
		// next_visit_number counters.
		db.execSQL("CREATE TABLE synch_setup (user_code TEXT(10),user_pass TEXT(15),user_id TEXT(10),type TEXT(3),next_order_number NUMERIC,next_visit_number NUMERIC,sale_name TEXT(80),server_name TEXT(50),server_name1 TEXT(50),branch TEXT(5),server_pass TEXT(15))");
		Log.d("CREATE TABLE","Create Table synch_setup Successfully.");
		
		// Seeds the single synch_setup row with only server_name, user_code and user_pass. Every
		// other column, including both number counters, type, branch and server_name1, starts as
		// NULL until other code writes it.
		db.execSQL("INSERT INTO synch_setup (server_name,user_code,user_pass) VALUES ('http://203.0.113.10:90/ws3/','USER001','PASSWORD')");
		
		// app_setup holds one row of feature flags and limits. It mixes one-character text flags
		// with NUMERIC settings such as the targets and the van, line and order limits.
		db.execSQL("CREATE TABLE app_setup (show_star TEXT(1),int_barcode TEXT(1),show_qtyonhand TEXT(1),download_callsheet TEXT(1),month_target NUMERIC,take_photo NUMERIC,grow_target NUMERIC,grow_sku NUMERIC,van_limit NUMERIC,line_limit NUMERIC,sale_order_limit NUMERIC,description TEXT(1))");
		Log.d("CREATE TABLE","Create Table app_setup Successfully.");
		
		// Only these four flags get values on a fresh install. The NUMERIC settings stay NULL. By
		// contrast, the upgrade path writes 10 into grow_target in case 2 and 0 into take_photo in
		// case 12 for databases that already had a row.
		db.execSQL("INSERT INTO app_setup (show_qtyonhand,show_star,download_callsheet,int_barcode) VALUES ('Y','Y','Y','N')");
		
		// route_number is declared TEXT(2) here, while customer and fix_route declare it NUMERIC.
		// Under SQLite affinity rules the same number is therefore stored as text in this table
		// and as an integer in those.
		db.execSQL("CREATE TABLE route (route_number TEXT(2),percentage NUMERIC,description TEXT(30))");
		Log.d("CREATE TABLE","Create Table route Successfully.");
		
		// Keyed by CUSTOMERS_CODE, the same six-character code used by customer, customer_tax,
		// customer_disc and the GPS tables.
		db.execSQL("CREATE TABLE customer_result (CUSTOMERS_CODE TEXT(6),target NUMERIC,volume NUMERIC,sku_target NUMERIC,sku_volume NUMERIC,description TEXT(30))");
		Log.d("CREATE TABLE","Create Table customer_result Successfully.");
		
		// Linked to customer_old_order_line through order_no, the only column the two tables
		// share. Customer rows here are held in CUSTOMERS_ID rather than CUSTOMERS_CODE.
		db.execSQL("CREATE TABLE customer_old_order_header (CUSTOMERS_ID TEXT(6),total_amount NUMERIC,ORDER_DATE  TEXT(10),sku_line  NUMERIC,order_no TEXT(20))");
		Log.d("CREATE TABLE","Create Table customer_old_order_header Successfully.");
		
		// callsheet and callsheet_tmp declare identical column lists. A row can therefore be
		// copied between them by column name without any mapping.
		db.execSQL("CREATE TABLE callsheet (visit_id TEXT(18),product_id NUMERIC,EAN_CODE TEXT(18),quantity_ordered NUMERIC,quantity_stock NUMERIC,visit_date  TEXT(10),customer_id TEXT(6))");
		Log.d("CREATE TABLE","Create Table callsheet Successfully.");
		
		db.execSQL("CREATE TABLE callsheet_tmp (visit_id TEXT(18),product_id NUMERIC,EAN_CODE TEXT(18),quantity_ordered NUMERIC,quantity_stock NUMERIC,visit_date  TEXT(10),customer_id TEXT(6))");
		Log.d("CREATE TABLE","Create Table callsheet_tmp Successfully.");
		
		// Holds no customer column of its own. It reaches a customer only through order_no in
		// customer_old_order_header.
		db.execSQL("CREATE TABLE customer_old_order_line (product_id NUMERIC,quantity_ordered NUMERIC,uom_code  TEXT(2),order_no TEXT(20))");
		Log.d("CREATE TABLE","Create Table customer_old_order_line Successfully.");
		
		// Main customer table. customer_cal, created next, repeats these columns in the same order
		// except f_route. Case 50 of onUpgrade is what adds f_route to older databases.
		db.execSQL("CREATE TABLE customer (route_number NUMERIC,f_route NUMERIC,sequence NUMERIC,id NUMERIC,CUSTOMERS_CODE TEXT(6),name TEXT(80),address_line TEXT(100),address_line2 TEXT(100),address_line3 TEXT(100),Tumbon TEXT(100),city TEXT(50),postal_code TEXT(15),tel TEXT(50),slot TEXT(10),tradedisc  NUMERIC,cust_class_code TEXT(10))");
		Log.d("CREATE TABLE","Create Table customer Successfully.");
		
		db.execSQL("CREATE TABLE customer_cal (route_number NUMERIC,sequence NUMERIC,id NUMERIC,CUSTOMERS_CODE TEXT(6),name TEXT(80),address_line TEXT(100),address_line2 TEXT(100),address_line3 TEXT(100),Tumbon TEXT(100),city TEXT(50),postal_code TEXT(15),tel TEXT(50),slot TEXT(10),tradedisc  NUMERIC,cust_class_code TEXT(10))");
		Log.d("CREATE TABLE","Create Table customer_cal Successfully.");
		
		// Holds a subset of the customer columns, with tel placed before postal_code. Cases 16 and
		// 29 add tel, address_line3 and Tumbon to older copies of this table.
		db.execSQL("CREATE TABLE customer_tmp (CUSTOMERS_CODE TEXT(6),name TEXT(80),address_line TEXT(100),address_line2 TEXT(100),address_line3 TEXT(100),Tumbon TEXT(100),city TEXT(50),tel TEXT(50),postal_code TEXT(15))");
		Log.d("CREATE TABLE","Create Table customer_tmp Successfully.");	
		
		// Has the same layout as customer_tax_tmp, created further down.
		db.execSQL("CREATE TABLE customer_tax (CUSTOMERS_CODE TEXT(6),title TEXT(20),taxregnbr TEXT(20))");
		Log.d("CREATE TABLE","Create Table customer_tax Successfully.");
		
		// Older databases receive the classid column here only through case 9, which runs after
		// case 6 creates the table.
		db.execSQL("CREATE TABLE customer_disc (CUSTOMERS_CODE TEXT(6),classid TEXT(8),tradedisc  NUMERIC )");
		Log.d("CREATE TABLE","Create Table customer_disc Successfully.");
		
		// Uses customer_id for the customer code, where most customer tables use CUSTOMERS_CODE.
		db.execSQL("CREATE TABLE customer_2 (customer_id TEXT(6),pay_term_id TEXT(3))");
		Log.d("CREATE TABLE","Create Table customer_2 Successfully.");
		
		// lat and long are stored as text here, while gps_tracking, survay and gps_track_by_order
		// store them as NUMERIC. Comparing values across these tables mixes text and numbers under
		// SQLite's ordering rules.
		db.execSQL("CREATE TABLE gps_location (CUSTOMERS_CODE TEXT(6),lat TEXT(10),long TEXT(10),perc_miss TEXT(10))");
		Log.d("CREATE TABLE","Create Table gps_location Successfully.");
		
		// route_gps and route_gps_tmp, created next, share one column list, as do gps_location and
		// gps_location_tmp.
		db.execSQL("CREATE TABLE route_gps (route_number TEXT(2),lat TEXT(10),long TEXT(10),perc_miss TEXT(10))");
		Log.d("CREATE TABLE","Create Table route_gps Successfully.");
		
		db.execSQL("CREATE TABLE route_gps_tmp (route_number TEXT(2),lat TEXT(10),long TEXT(10),perc_miss TEXT(10))");
		Log.d("CREATE TABLE","Create Table route_gps Successfully.");
		
		db.execSQL("CREATE TABLE gps_location_tmp (CUSTOMERS_CODE TEXT(6),lat TEXT(10),long TEXT(10),perc_miss TEXT(10))");
		Log.d("CREATE TABLE","Create Table gps_location_tmp Successfully.");
		
		// gps_tracking stores both the lat/long pair and a second pair, lat_fst and long_fst,
		// which case 15 adds to older databases. visit_id ties a row to the id of a visit row.
		db.execSQL("CREATE TABLE gps_tracking (rec_user_code TEXT(7),lat NUMERIC,long NUMERIC,lat_fst NUMERIC,long_fst NUMERIC,gps_time  TEXT(20),batt_level TEXT(10),chk_gps_enablie TEXT(2),addit_gps_enable TEXT(2),complie01 TEXT(2), visit_id TEXT(18))");
		Log.d("CREATE TABLE","Create Table gps_tracking Successfully.");
		
		// survay has ten generic custom columns. Their captions sit in the matching custom1 to
		// custom10 columns of survay_title, created next. Older databases gain custom3 to custom7
		// in case 25 and custom8 to custom10 in case 44.
		db.execSQL("CREATE TABLE survay (rec_user_code TEXT(6),survay_id TEXT(18),lat NUMERIC,long NUMERIC,date TEXT(10),name TEXT(50),address1 TEXT(80),address2 TEXT(80),city TEXT(50),custom1 TEXT(50),custom2 TEXT(50),custom3 TEXT(50),custom4 TEXT(50),custom5 TEXT(50),custom6 TEXT(50),custom7 TEXT(50),custom8 TEXT(50),custom9 TEXT(50),custom10 TEXT(50),status TEXT(5),filename TEXT(50),parthname TEXT(50),post_code TEXT(8))");
		Log.d("CREATE TABLE","Create Table survay Successfully.");
		
		db.execSQL("CREATE TABLE survay_title (custom1 TEXT(50),custom2 TEXT(50),custom3 TEXT(50),custom4 TEXT(50),custom5 TEXT(50),custom6 TEXT(50),custom7 TEXT(50),custom8 TEXT(50),custom9 TEXT(50),custom10 TEXT(50))");
		Log.d("CREATE TABLE","Create Table survay_title Successfully.");
		
		db.execSQL("CREATE TABLE brand (code TEXT(10),display_seq TEXT(3),name TEXT(30))");
		Log.d("CREATE TABLE","Create Table brand Successfully.");
		
		db.execSQL("CREATE TABLE tk_script (code TEXT(10),name TEXT(300))");
		Log.d("CREATE TABLE","Create Table tk_script Successfully.");
		
		db.execSQL("CREATE TABLE ira_day (BRANDS TEXT(30),Daywork TEXT(30))");
		Log.d("CREATE TABLE","Create Table ira_day Successfully.");
		
		
		// MEASURE holds the definitions and MEASURE_tran records the results per visit. The second
		// table refers to the first through measure_detail_id and to a visit through visit_code.
		db.execSQL("CREATE TABLE MEASURE (id NUMERIC,detail_id NUMERIC,HIT_MISS TEXT(1),code TEXT(5),objective TEXT(18))");
		Log.d("CREATE TABLE","Create Table MEASURE Successfully.");
		
		db.execSQL("CREATE TABLE MEASURE_tran (id NUMERIC,visit_code TEXT(18),measure_detail_id NUMERIC,HIT_MISS TEXT(3))");
		Log.d("CREATE TABLE","Create Table MEASURE_tran Successfully.");
		
		// Follows the same definition-and-transaction pattern as MEASURE. In addition, both tables
		// carry a filename and parthname pair for an image.
		db.execSQL("CREATE TABLE VISIBILITY (id NUMERIC,detail_id NUMERIC,HIT_MISS TEXT(1),code TEXT(5),filename TEXT(50),parthname TEXT(50),class TEXT(10),objective TEXT(18))");
		Log.d("CREATE TABLE","Create Table VISIBILITY Successfully.");
		
		db.execSQL("CREATE TABLE VISIBILITY_tran (id NUMERIC,visit_code TEXT(18),visibility_detail_id NUMERIC,filename TEXT(50),parthname TEXT(50),HIT_MISS TEXT(3))");
		Log.d("CREATE TABLE","Create Table VISIBILITY_tran Successfully.");
		
		// Keyed by visit_code, the same TEXT(18) visit identifier used by MEASURE_tran,
		// VISIBILITY_tran and img_store_tran.
		db.execSQL("CREATE TABLE gps_track_by_order (visit_code TEXT(18),gps_status TEXT(3),chk_user_enable TEXT(3),gps_time  TEXT(20),lat NUMERIC,long NUMERIC,batt_level TEXT(3))");
		Log.d("CREATE TABLE","Create Table gps_track_by_order Successfully.");
		
		// id is TEXT(18), the same size as the visit_id and visit_code columns in the tables that
		// record data per visit.
		db.execSQL("CREATE TABLE visit (id TEXT(18),customer_id TEXT(6),sync_status TEXT(1),start_time TEXT(10),stop_time TEXT(10))");
		Log.d("CREATE TABLE","Create Table visit Successfully.");
		
		// Product master. order_sheet repeats these columns and adds the order-entry, discount and
		// flag columns.
		db.execSQL("CREATE TABLE product (id NUMERIC,BRANDS TEXT(10),code TEXT(18),EAN_CODE TEXT(18),min_sale NUMERIC,max_sale NUMERIC,description TEXT(55),short_description TEXT(30),denominator NUMERIC,ship_from_code TEXT(15),piece_price NUMERIC,display_sequence NUMERIC)");
		Log.d("CREATE TABLE","Create Table product Successfully.");
		
		// sbd_sku and new_product declare identical columns.
		db.execSQL("CREATE TABLE sbd_sku (product_id NUMERIC,no NUMERIC,EAN_CODE TEXT(18),product_code TEXT(18))");
		Log.d("CREATE TABLE","Create Table sbd_sku Successfully.");
		
		db.execSQL("CREATE TABLE g2x_list (g2x_code TEXT(10),g2x_name TEXT(50),g2X_barcode TEXT(18))");
		Log.d("CREATE TABLE","Create Table g2x_list Successfully.");
		
		db.execSQL("CREATE TABLE new_product (product_id NUMERIC,no NUMERIC,EAN_CODE TEXT(18),product_code TEXT(18))");
		Log.d("CREATE TABLE","Create Table new_product Successfully.");
		
		// bill_company is created without a seed row, so it stays empty until other code inserts
		// into it.
		db.execSQL("CREATE TABLE bill_company (name TEXT(80),tax TEXT(20),addr1 TEXT(50),addr2 TEXT(50),remark TEXT(200),branch_runing TEXT(2),tel TEXT(50))");
		Log.d("CREATE TABLE","Create Table bill_company Successfully.");
		
		// A single table of order-screen switches. Older databases build it up in steps: three
		// columns in case 7, then admin_pass and admin_mode in case 31, admin_dis_im in case 33
		// and joystore_period in case 52.
		db.execSQL("CREATE TABLE sale_order_setup (btn_bdf TEXT(1),btn_cmo TEXT(1),admin_pass TEXT(10),admin_mode TEXT(1),admin_dis_im TEXT(1),joystore_period TEXT(50),btn_disc TEXT(1))");
		Log.d("CREATE TABLE","Create Table sale_order_setup Successfully.");
		
		// Older databases create this table in case 4 without minsale and mul_uom. Case 43 appends
		// those two columns afterwards.
		db.execSQL("CREATE TABLE cd_product (product_id NUMERIC,cd_name TEXT(5),no NUMERIC,EAN_CODE TEXT(18),minsale NUMERIC,mul_uom NUMERIC,product_code TEXT(18))");
		Log.d("CREATE TABLE","Create Table cd_product Successfully.");

		// inventory_site_w has the same columns as inventory_site plus qty_order. Older databases
		// receive qty_order only in case 27, after case 24 has created the table.
		db.execSQL("CREATE TABLE inventory_site (product_code TEXT(18),qtyonhand_w NUMERIC,qtyonhand NUMERIC)");
		Log.d("CREATE TABLE","Create Table inventory_site Successfully.");
		
		db.execSQL("CREATE TABLE inventory_site_w (product_code TEXT(18),qtyonhand_w NUMERIC,qty_order NUMERIC,qtyonhand NUMERIC)");
		Log.d("CREATE TABLE","Create Table inventory_site_w Successfully.");
		
		// Working order grid for one order. It combines product columns with call_stock1-4,
		// call_order1-4, the DISC_1-3 rates and their _AMT amounts, the STK/CS/PC quantities, and
		// text flags such as sbd_sku, g2x, new_p, cd_p and priority_sku.
		db.execSQL("CREATE TABLE order_sheet (id NUMERIC,BRANDS TEXT(10),code TEXT(18),EAN_CODE TEXT(18),min_sale NUMERIC,max_sale NUMERIC,description TEXT(55),short_description TEXT(30),denominator NUMERIC,ship_from_code TEXT(15),piece_price NUMERIC,call_stock1 NUMERIC,call_stock2 NUMERIC,call_stock3 NUMERIC,call_stock4 NUMERIC,call_order1 NUMERIC,call_order2 NUMERIC,call_order3 NUMERIC,call_order4 NUMERIC,free_sku  NUMERIC,min_order NUMERIC,DISC_1  NUMERIC,DISC_2  NUMERIC,DISC_3  NUMERIC,DISC_1_AMT  NUMERIC,DISC_2_AMT  NUMERIC,DISC_3_AMT  NUMERIC,STK NUMERIC,CS NUMERIC,PC NUMERIC,sbd_sku TEXT(2),g2x TEXT(10),new_p TEXT(2),cd_p TEXT(5),priority_sku TEXT(2),qtyonhand NUMERIC,PromoCode TEXT(50),display_sequence NUMERIC)");
		Log.d("CREATE TABLE","Create Table order_sheet Successfully.");
		
		// tmp_req_inventory has the same columns except piece_price. Case 12 adds piece_price to
		// req_inventory on older databases.
		db.execSQL("CREATE TABLE req_inventory (id NUMERIC,BRANDS TEXT(10),code TEXT(18),EAN_CODE TEXT(18),description TEXT(55),short_description TEXT(30),denominator NUMERIC,piece_price  NUMERIC,STK NUMERIC,CS NUMERIC,PC NUMERIC,qtyonhand NUMERIC,display_sequence NUMERIC)");
		Log.d("CREATE TABLE","Create Table req_inventory Successfully.");

		// One-row table holding an amount. Both onCreate and case 12 seed it with a single row
		// whose amount is 0 and whose id is NULL.
		db.execSQL("CREATE TABLE req_inventory_amt (id NUMERIC,amount NUMERIC) ");
		Log.d("CREATE TABLE","Create Table req_inventory_amt Successfully.");	

		// Stored copy of order_sheet lines. It adds ORDER_NO, which order_sheet lacks, and has no
		// min_sale, max_sale, free_sku, STK, g2x, qtyonhand or EAN-independent stock columns
		// beyond those listed.
		db.execSQL("CREATE TABLE order_sheet_history (id NUMERIC,ORDER_NO TEXT(20),BRANDS TEXT(10),code TEXT(18),EAN_CODE TEXT(18),description TEXT(55),short_description TEXT(30),denominator NUMERIC,ship_from_code TEXT(15),piece_price NUMERIC,call_stock1 NUMERIC,call_stock2 NUMERIC,call_stock3 NUMERIC,call_stock4 NUMERIC,call_order1 NUMERIC,call_order2 NUMERIC,call_order3 NUMERIC,call_order4 NUMERIC,min_order NUMERIC,DISC_1  NUMERIC,DISC_2  NUMERIC,DISC_3  NUMERIC,DISC_1_AMT  NUMERIC,DISC_2_AMT  NUMERIC,DISC_3_AMT  NUMERIC,CS NUMERIC,PC NUMERIC,sbd_sku TEXT(2),new_p TEXT(2),cd_p TEXT(5),priority_sku TEXT(2),PromoCode TEXT(50),display_sequence NUMERIC)");
		Log.d("CREATE TABLE","Create Table order_sheet_history Successfully.");

		// order_sheet_header and order_sheet_header_history declare the same columns. A row can
		// therefore be copied across with INSERT ... SELECT by matching names.
		db.execSQL("CREATE TABLE order_sheet_header (ORDER_NO  Text(20),ORDER_DATE  Text(10),CUSTOMER_ID  Text(50),EXTENDED_AMOUNT  NUMERIC,TOTAL_AMOUNT  NUMERIC,TOTAL_QUANTITY  NUMERIC,DISC_AMOUNT  NUMERIC,REC_USER_CODE  Text(10),SHIP_FROM_CODE  Text(15),USER_ID  NUMERIC,TAX_AMOUNT  NUMERIC,DISC_2  NUMERIC,cancelled  Text(1),BRANDS  Text(20),CATEGORIES  Text(30))");
		Log.d("CREATE TABLE","Create Table order_sheet_header Successfully.");
		
		db.execSQL("CREATE TABLE order_sheet_header_history (ORDER_NO  Text(20),ORDER_DATE  Text(10),CUSTOMER_ID  Text(50),EXTENDED_AMOUNT  NUMERIC,TOTAL_AMOUNT  NUMERIC,TOTAL_QUANTITY  NUMERIC,DISC_AMOUNT  NUMERIC,REC_USER_CODE  Text(10),SHIP_FROM_CODE  Text(15),USER_ID  NUMERIC,TAX_AMOUNT  NUMERIC,DISC_2  NUMERIC,cancelled  Text(1),BRANDS  Text(20),CATEGORIES  Text(30))");
		Log.d("CREATE TABLE","Create Table order_sheet_header_history Successfully.");

		// CUSTOMER_ID is NUMERIC here but Text(50) in order_sheet_header. With numeric affinity, a
		// code such as '00123' is stored as the integer 123, so the leading zeros are lost. The
		// same code kept in the text columns keeps its leading zeros.
		db.execSQL("CREATE TABLE order_header (ORDER_NO  TEXT(20),ORDER_DATE  TEXT(10),REQ_DELIVERY_DATE  TEXT(10),CUSTOMER_ID  NUMERIC,EXTENDED_AMOUNT  NUMERIC,TOTAL_AMOUNT  NUMERIC,TOTAL_QUANTITY  NUMERIC,DISC_RATE  NUMERIC,DISC_AMOUNT  NUMERIC,STATUS  NUMERIC,VISIT_ID  NUMERIC,PAY_TERM_ID  NUMERIC,TRANSFER_DATE  TEXT(10),BRACKET_ID  NUMERIC,TRUCK_CODE  TEXT(5),PURCHASE_ORDER  TEXT(5),DOMAIN_ID  NUMERIC,REC_USER_CODE  TEXT(6),REC_TIME_STAMP  TEXT(10),TIME_RANGE_ID  TEXT(10),GROUP_NUMBER  TEXT(10),SHIP_FROM_CODE  TEXT(10),ADDITIONAL_INFO  TEXT(10),USER_ID  NUMERIC,TAX_RATE  NUMERIC,TAX_AMOUNT  NUMERIC,DISC_1  NUMERIC,DISC_2  NUMERIC,DISC_3  NUMERIC,cancelled  TEXT(1),SHIP_TO_CODE  TEXT(10),END_DELIVERY_DATE  TEXT(10),REQUESTED_DELIVERY_TIME  TEXT(10),PROMO  TEXT(1))");
		Log.d("CREATE TABLE","Create Table order_header Successfully.");
		
		// Order lines belong to order_header through ORDER_NO. Columns added by cases 29, 30 and
		// 34 sit at the end of the table on upgraded databases but mid-list here, so code that
		// reads columns by position sees a different order.
		db.execSQL("CREATE TABLE order_line (ORDER_NO  TEXT(20),PRODUCT_ID  NUMERIC,UOM_CODE  TEXT(4),PRODUCT_CODE  TEXT(10),QUANTITY_ORDERED  NUMERIC,QUANTITY_SHIPPED  NUMERIC,LINE_AMOUNT  NUMERIC,LINE_DISC_RATE  NUMERIC,LINE_DISC_AMOUNT  NUMERIC,SKU_DISC_RATE  NUMERIC,SKU_DISC_AMOUNT  NUMERIC,DOMAIN_ID  NUMERIC,REC_USER_CODE  TEXT(6),REC_TIME_STAMP  TEXT(10),cancelled  TEXT(1),FREE_PRODUCTS  NUMERIC,DISC_1  NUMERIC,DISC_2  NUMERIC,DISC_1_AMT  NUMERIC,DISC_2_AMT  NUMERIC,DISC_3_AMT  NUMERIC,PIECE_MANUAL_PRICE  TEXT(5),UnitPrice NUMERIC, VatAmount NUMERIC, AfterDiscount NUMERIC, PromoCode TEXT(50),DISC_3  NUMERIC )");
		Log.d("CREATE TABLE","Create Table order_line Successfully.");

		db.execSQL("CREATE TABLE tmp_req_inventory (id NUMERIC,BRANDS TEXT(10),code TEXT(18),EAN_CODE TEXT(18),description TEXT(55),short_description TEXT(30),denominator NUMERIC,STK NUMERIC,CS NUMERIC,PC NUMERIC,qtyonhand NUMERIC,display_sequence NUMERIC)");
		Log.d("CREATE TABLE","Create Table tmp_req_inventory Successfully.");

		// Case 10 creates this table on older databases without chk_date, and case 23 appends
		// chk_date later.
		db.execSQL("CREATE TABLE chk_priority (CUSTOMERS_CODE TEXT(6),seq NUMERIC,chk_date  TEXT(10),code TEXT(5))");
		Log.d("CREATE TABLE","Create Table chk_priority Successfully.");

		db.execSQL("CREATE TABLE customer_priority_tmp (CUSTOMERS_CODE TEXT(6),tabel TEXT(80))");
		Log.d("CREATE TABLE","Create Table customer_priority_tmp Successfully.");

		db.execSQL("CREATE TABLE img_store_tran (id NUMERIC,visit_code TEXT(18),filename TEXT(50),parthname TEXT(50))");
		Log.d("CREATE TABLE","Create Table img_store_tran Successfully.");

		// Seeds req_inventory_amt right after its creation. It must follow the CREATE above; run
		// earlier, the insert fails and the whole onCreate rolls back.
		db.execSQL("INSERT INTO req_inventory_amt (amount)VALUES (0)");

		// sbd_list and psku_list share one column list: descr, barcode and storetype.
		db.execSQL("CREATE TABLE sbd_list (descr TEXT(50),barcode TEXT(15),storetype TEXT(5))");
		Log.d("CREATE TABLE","Create Table sbd_list Successfully.");

		// cd_products links a product_barcode to a cd_code. cd_salemin holds a salemin value per
		// cd_code, brand and classid.
		db.execSQL("CREATE TABLE cd_products (product_barcode TEXT(15),cd_no TEXT(5),cd_code TEXT(5),mul_uom NUMERIC,classid TEXT(12))");
		Log.d("CREATE TABLE","Create Table cd_products Successfully.");

		db.execSQL("CREATE TABLE cd_salemin (salemin NUMERIC,cd_code TEXT(5),brand NUMERIC,classid TEXT(12))");
		Log.d("CREATE TABLE","Create Table cd_salemin Successfully.");

		db.execSQL("CREATE TABLE g2x_hist_list (Retailercode TEXT(10),g2x_code TEXT(10),g2X_barcode TEXT(18))");
		Log.d("CREATE TABLE","Create Table g2x_hist_list Successfully.");

		db.execSQL("CREATE TABLE psku_list (descr TEXT(50),barcode TEXT(15),storetype TEXT(5))");
		Log.d("CREATE TABLE","Create Table psku_list Successfully.");

		db.execSQL("CREATE TABLE customer_tax_tmp (CUSTOMERS_CODE TEXT(6),title TEXT(20),taxregnbr TEXT(20))");
		Log.d("CREATE TABLE","Create Table customer_tax_tmp Successfully.");

		db.execSQL("CREATE TABLE sale_history (custid TEXT(6),ib_itemcode1 TEXT(15))");
		Log.d("CREATE TABLE","Create Table sale_history Successfully.");

		db.execSQL("CREATE TABLE customer_sbdgap_tmp (CUSTOMERS_CODE TEXT(6),SBD_point TEXT(2),SBD_Gap TEXT(2))");
		Log.d("CREATE TABLE","Create Table customer_sbdgap_tmp Successfully.");

		// VS01, VS02, target and sbd_acc are declared as text. Comparing them as numbers therefore
		// needs a CAST.
		db.execSQL("CREATE TABLE route_point (route_number TEXT(2),VS01 TEXT(4),VS02 TEXT(4),target TEXT(4),sbd_acc TEXT(4))");
		Log.d("CREATE TABLE","Create Table route_point Successfully.");

		// promo_header, promo_sku_detail and promo_sku_condi share promo_id TEXT(4). Their
		// quantity and discount columns are declared TEXT, so arithmetic on them relies on SQLite
		// converting the text at query time.
		db.execSQL("CREATE TABLE promo_header (promo_name TEXT(50),promo_id TEXT(4),count_condi TEXT(4),qty_conid TEXT(4),promo_type TEXT(4))");
		Log.d("CREATE TABLE","Create Table promo_header Successfully.");

		db.execSQL("CREATE TABLE promo_sku_detail (promo_id TEXT(4),storetype TEXT(4),descr TEXT(50),barcode TEXT(15),order_qty TEXT(5),mtd_qty TEXT(2))");
		Log.d("CREATE TABLE","Create Table promo_sku_detail Successfully.");

		db.execSQL("CREATE TABLE promo_sku_condi (promo_id TEXT(4),promo_type TEXT(4),storetype TEXT(4),count_condi TEXT(4),qty_conid TEXT(4),free_sku TEXT(15),free_qty TEXT(4),disc_percent TEXT(4),disc_bath TEXT(4))");
		Log.d("CREATE TABLE","Create Table promo_sku_condi Successfully.");

		// Holds one row with a first and last time.
		db.execSQL("CREATE TABLE daytime (first_time TEXT(20),last_time TEXT(20))");
		Log.d("CREATE TABLE","Create Table daytime Successfully.");
		
		// Starts the single daytime row at '00:00' for both times, the same values case 20 inserts
		// when it creates the table on an older database.
		db.execSQL("INSERT INTO daytime (first_time,last_time)VALUES ('00:00','00:00')");

		// Adds RHR_DATE to the daytime columns, so each stored first/last pair carries the date it
		// applies to.
		db.execSQL("CREATE TABLE daytime_history (first_time TEXT(20),RHR_DATE  TEXT(10),last_time TEXT(20))");
		Log.d("CREATE TABLE","Create Table daytime_history Successfully.");

		// im_header, im_sku and im_free share initid TEXT(15). im_free also carries both the
		// unit-range columns and the FromBaht, ToBaht and PromoBaht columns, which case 41 appends
		// for older databases.
		db.execSQL("CREATE TABLE im_header (initid TEXT(15),descr TEXT(85),Promotype TEXT(1),custclassid TEXT(10))");
		Log.d("CREATE TABLE","Create Table im_header Successfully.");

		db.execSQL("CREATE TABLE im_sku (initid TEXT(15),invtid TEXT(10))");
		Log.d("CREATE TABLE","Create Table im_header Successfully.");

		db.execSQL("CREATE TABLE im_free (initid TEXT(15),chaindiscid TEXT(2),FromBaht NUMERIC ,ToBaht NUMERIC ,PromoBaht NUMERIC ,fromstkuom NUMERIC,tostkuom NUMERIC,promodisc NUMERIC,promoqty NUMERIC,promoitem TEXT(10))");
		Log.d("CREATE TABLE","Create Table im_free Successfully.");

		// Case 23 creates simh with only custid, only_vis and valid. Case 52 appends
		// display_target and ws_target_grow_step later.
		db.execSQL("CREATE TABLE simh (custid TEXT(6),only_vis TEXT(50),display_target TEXT(50),ws_target_grow_step TEXT(50),valid TEXT(2))");
		Log.d("CREATE TABLE","Create Table simh Successfully.");

		db.execSQL("CREATE TABLE sale_volumn (seller_code TEXT(7),target_valume NUMERIC,actual_valume NUMERIC)");
		Log.d("CREATE TABLE","Create Table sale_volumn Successfully.");

		// Target_Volume, Actual_Volume and Ranking begin with the same four columns (Branch_code,
		// Ads_code, Seller_code, Sales_Name). Rows can therefore be matched by seller across all
		// three.
		db.execSQL("CREATE TABLE Target_Volume (Branch_code TEXT(10),Ads_code TEXT(10),Seller_code TEXT(10),Sales_Name TEXT(50),Target_Volume NUMERIC,Target_SBD NUMERIC,Target_Vist NUMERIC,Target_Init NUMERIC,Target_CD7 NUMERIC,Target_CD8 NUMERIC,Target_CD9 NUMERIC,Target_CD10 NUMERIC,Target_CD11 NUMERIC,image TEXT(50))");
		Log.d("CREATE TABLE","Create Table Target_Volume Successfully.");

		db.execSQL("CREATE TABLE Actual_Volume (Branch_code TEXT(10),Ads_code TEXT(10),Seller_code TEXT(10),Sales_Name TEXT(50),Actual_Volume NUMERIC,Actual_SBD NUMERIC,Actual_Vist NUMERIC,Actual_Init NUMERIC,Actual_CD7 NUMERIC,Actual_CD8 NUMERIC,Actual_CD9 NUMERIC,Actual_CD10 NUMERIC,Actual_CD11 NUMERIC,Actual_RHR NUMERIC,image TEXT(50))");
		Log.d("CREATE TABLE","Create Table Actual_Volume Successfully.");

		db.execSQL("CREATE TABLE Ranking (Branch_code TEXT(10),Ads_code TEXT(10),Seller_code TEXT(10),Sales_Name TEXT(50),seq NUMERIC,Topic NUMERIC,Actual NUMERIC,Target NUMERIC,pct NUMERIC )");
		Log.d("CREATE TABLE","Create Table Ranking Successfully.");

		// ZipCode is NUMERIC here, while customer.postal_code is TEXT(15). A code read from one
		// table and written to the other changes storage type.
		db.execSQL("CREATE TABLE CustomerProvince (Province TEXT(100),District TEXT(100),Tumbon TEXT(100),ZipCode NUMERIC)");
		Log.d("CREATE TABLE","Create Table CustomerProvince Successfully.");

		// fix_route reaches this shape on older databases in four steps: case 32 creates date_trip
		// and route_number, case 37 adds current, case 39 adds customer_count and case 50 adds
		// f_route.
		db.execSQL("CREATE TABLE fix_route (date_trip TEXT(10),current  TEXT(1),customer_count  NUMERIC,f_route NUMERIC,route_number NUMERIC)");
		Log.d("CREATE TABLE","Create Table fix_route Successfully.");

		// Holds the D1-D3 rates next to the D1V-D3V values, plus cancelled and PromoCode.
		db.execSQL("CREATE TABLE InvoiceDiscount (Invoice_No  TEXT(18),RetailerCode  TEXT(10),Gcas  TEXT(10),Quantity  NUMERIC,Qty_Case  NUMERIC,Unit_Price  NUMERIC,D1  NUMERIC,D2  NUMERIC,D3  NUMERIC,D1V  NUMERIC,D2V  NUMERIC,D3V  NUMERIC,cancelled  Text(1),PromoCode TEXT(50))");
		Log.d("CREATE TABLE","Create Table InvoiceDiscount Successfully.");

		db.execSQL("CREATE TABLE free_product_price (product_code TEXT(18),price NUMERIC)");
		Log.d("CREATE TABLE","Create Table free_product_price Successfully.");

		db.execSQL("CREATE TABLE van_inven_ana (ProductBarcode  TEXT(18),Qty_6  NUMERIC,Qty_off  NUMERIC,Qty_stock NUMERIC)");
		Log.d("CREATE TABLE","Create Table van_inven_ana Successfully.");

		// Describes a route per date_trip and condi_type. It shares route_number with fix_route
		// and customer.
		db.execSQL("CREATE TABLE van_inven_route (condi_type  TEXT(15),date_trip  TEXT(10),route_number  NUMERIC,DESCRIPTION  TEXT(50))");
		Log.d("CREATE TABLE","Create Table van_inven_route Successfully.");

		db.execSQL("CREATE TABLE customer_overdue (customer_code TEXT(10),credit_limit  NUMERIC,amount NUMERIC)");
		Log.d("CREATE TABLE","Create Table customer_overdue Successfully.");

		db.execSQL("CREATE TABLE daily_score (date  TEXT(10),rec_user_code  TEXT(10),customer_code  TEXT(10),type  TEXT(10),score  NUMERIC)");
		Log.d("CREATE TABLE","Create Table daily_score Successfully.");

		// Each header holds up to 3000 characters of SQL text per promo_id. promo_script_detail
		// holds further SQL per promo_id, numbered by res_num. Neither limit is enforced by
		// SQLite.
		db.execSQL("CREATE TABLE promo_script_header (promo_id TEXT(20),branch  TEXT(5),class  TEXT(10),sql_script  TEXT(3000))");
		Log.d("CREATE TABLE","Create Table promo_script_header Successfully.");

		db.execSQL("CREATE TABLE promo_script_detail (promo_id TEXT(20),res_num  NUMERIC,sql  TEXT(1000))");
		Log.d("CREATE TABLE","Create Table promo_script_detail Successfully.");

		// simh_invoice_target, simh_invoice, simh_sbd and simh_point are keyed by cust_id
		// TEXT(10). simh uses custid TEXT(6).
		db.execSQL("CREATE TABLE simh_invoice_target (classid TEXT(10),target  NUMERIC,per_g  NUMERIC,Fqu  NUMERIC,cust_id TEXT(10))");
		Log.d("CREATE TABLE","Create Table simh_invoice_target Successfully.");

		db.execSQL("CREATE TABLE simh_invoice (cust_id TEXT(10),amount  NUMERIC,invoice_no  TEXT(15),invoice_date TEXT(10))");
		Log.d("CREATE TABLE","Create Table simh_invoice Successfully.");

		db.execSQL("CREATE TABLE simh_sbd (cust_id TEXT(10),sumqty  NUMERIC,sbd TEXT(50),classid TEXT(10))");
		Log.d("CREATE TABLE","Create Table simh_sbd Successfully.");

		db.execSQL("CREATE TABLE simh_point (cust_id TEXT(10),type  NUMERIC,amount NUMERIC,point NUMERIC)");
		Log.d("CREATE TABLE","Create Table simh_sbd Successfully.");

		// Holds two questions per cust_id. q1_regex is stored as text next to the first question.
		db.execSQL("CREATE TABLE question_bf_salepage (cust_id TEXT(10),q1_text TEXT(50),q1_choice TEXT(50),q1_ans TEXT(50),q1_regex TEXT(100),q2_text TEXT(50),q2_choice_drop TEXT(50),q2_ans TEXT(10))");
		Log.d("CREATE TABLE","Create Table question_bf_salepage Successfully.");

		db.execSQL("CREATE TABLE sbd_class_min_sale (class TEXT(10),code TEXT(50),MOQ NUMERIC )");
		Log.d("CREATE TABLE","Create Table sbd_class_min_sale Successfully.");

		db.execSQL("CREATE TABLE store_special_display (custid TEXT(10),name  TEXT(50),valid  TEXT(5),date_update  TEXT(10),parthname  TEXT(50),FILENAME  TEXT(50))");
		Log.d("CREATE TABLE","Create Table store_special_display Successfully.");

		// Holds the reward columns for a retailer code. Older databases get this table only if
		// their version already had it, because onUpgrade has no case that creates
		// joystore_reward.
		db.execSQL("CREATE TABLE joystore_reward (RetailerCode TEXT(10),target NUMERIC,sale_volume NUMERIC,sku NUMERIC,next_step_condi TEXT(80),pass_condi NUMERIC,display TEXT(5),next_step TEXT(80),reward_pnt_1 NUMERIC,reward_2 TEXT(80),next_step_2 TEXT(80),reward_pnt_2 NUMERIC,total_reward NUMERIC,final_reward NUMERIC )");
		Log.d("CREATE TABLE","Create Table joystore_reward Successfully.");

		// Holds three memo columns per customer_code. This is the last table created and matches
		// the statement in case 51.
		db.execSQL("CREATE TABLE customer_meno (customer_code TEXT(10),memo1 TEXT(100),memo2 TEXT(100),memo3 TEXT(100))");
		Log.d("CREATE TABLE","Create Table customer_meno Successfully.");

	}

	/**
	 * Called by the helper, inside one transaction, when the stored version is below
	 * DATABASE_VERSION. A lower target goes to onDowngrade instead of here. Each case brings the
	 * schema from version n-1 to n. Steps run strictly in ascending order, because later cases
	 * alter tables made by earlier ones: case 8 alters VISIBILITY from case 7, and case 43 alters
	 * cd_product from case 4. If any statement throws, the whole upgrade rolls back and the stored
	 * version stays the same.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Works on a copy so that oldVersion keeps the starting point. The loop then counts up
		// from it.
		int version = oldVersion;
		// Steps one version at a time until the target is reached. For example, oldVersion 49 and
		// newVersion 52 run cases 50, 51 and 52, and the loop stops when version equals 52.
		while (version < newVersion)
		{	
			// Pre-increment means the first case run is oldVersion+1. The step for the version the
			// database already has is never replayed, which matters because replaying a plain
			// CREATE TABLE or ADD COLUMN would fail on an object that already exists.
			switch (++version) {
			case 2:
				// ADD COLUMN leaves existing rows NULL in the new column. The update below fills
				// the app_setup row.
				db.execSQL("ALTER  TABLE app_setup ADD COLUMN grow_target NUMERIC ");
				Log.d("CREATE TABLE","ALTER Table app_setup Successfully.");
				
				// The value '10' goes into a NUMERIC column, so SQLite stores it as the integer
				// 10. Every app_setup row is updated because there is no WHERE clause.
				db.execSQL("update  app_setup set grow_target = '10' ");		
				break; // end version 2
			case 3:
				
				// Replaces only the NULLs with 0. Rows that already have a value keep it, and
				// these two updates change no schema.
				db.execSQL("update  customer_result  set  sku_target = 0 where  sku_target is null ");
				db.execSQL("update  customer_result  set  sku_volume = 0 where  sku_volume is null ");
				
				break; // end version 3
			case 4:
				// Creates cd_product with five columns. Case 43 later appends minsale and mul_uom,
				// which gives the seven columns that onCreate declares.
				db.execSQL("CREATE TABLE cd_product (product_id NUMERIC,cd_name TEXT(5),no NUMERIC,EAN_CODE TEXT(18),product_code TEXT(18))");
				Log.d("CREATE TABLE","Create Table cd_product Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN cd_p TEXT(5) ");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN cd_p TEXT(5) ");
				Log.d("CREATE TABLE","ALTER Table order_sheet_history Successfully.");

				break; // end version 4
			case 5:
				// Adds two columns to synch_setup. In the existing row they start as NULL.
				db.execSQL("ALTER  TABLE synch_setup ADD COLUMN type TEXT(3) ");
				db.execSQL("ALTER  TABLE synch_setup ADD COLUMN sale_name TEXT(80) ");
				Log.d("CREATE TABLE","ALTER Table synch_setup Successfully.");
								
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN DISC_1 NUMERIC");
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN DISC_2 NUMERIC");
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN DISC_3 NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN DISC_1 NUMERIC");
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN DISC_2 NUMERIC");
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN DISC_3 NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet_history Successfully.");
				
				// Creates bill_company without branch_runing, which case 29 appends later.
				db.execSQL("CREATE TABLE bill_company (name TEXT(80),tax TEXT(20),addr1 TEXT(50),addr2 TEXT(50),remark TEXT(200),tel TEXT(50))");
				Log.d("CREATE TABLE","Create Table bill_company Successfully.");

				db.execSQL("CREATE TABLE customer_tax (CUSTOMERS_CODE TEXT(6),title TEXT(20),taxregnbr TEXT(20))");
				Log.d("CREATE TABLE","Create Table customer_tax Successfully.");

				// Creates req_inventory without piece_price, which case 12 appends later.
				db.execSQL("CREATE TABLE req_inventory (id NUMERIC,BRANDS TEXT(10),code TEXT(18),EAN_CODE TEXT(18),description TEXT(55),short_description TEXT(30),denominator NUMERIC,STK NUMERIC,CS NUMERIC,PC NUMERIC,qtyonhand NUMERIC,display_sequence NUMERIC)");
				Log.d("CREATE TABLE","Create Table req_inventory Successfully.");

				db.execSQL("CREATE TABLE tmp_req_inventory (id NUMERIC,BRANDS TEXT(10),code TEXT(18),EAN_CODE TEXT(18),description TEXT(55),short_description TEXT(30),denominator NUMERIC,STK NUMERIC,CS NUMERIC,PC NUMERIC,qtyonhand NUMERIC,display_sequence NUMERIC)");
				Log.d("CREATE TABLE","Create Table tmp_req_inventory Successfully.");

				db.execSQL("CREATE TABLE ira_day (BRANDS TEXT(30),Daywork TEXT(30))");
				Log.d("CREATE TABLE","Create Table ira_day Successfully.");
				
				// Creates the three promo tables. Case 19 repeats them with IF NOT EXISTS, so on a
				// database that already passed this step, case 19 changes nothing.
				db.execSQL("CREATE TABLE promo_header (promo_name TEXT(50),promo_id TEXT(4),count_condi TEXT(4),qty_conid TEXT(4),promo_type TEXT(4))");
				Log.d("CREATE TABLE","Create Table promo_header Successfully.");
				
				db.execSQL("CREATE TABLE promo_sku_detail (promo_id TEXT(4),storetype TEXT(4),descr TEXT(50),barcode TEXT(15),order_qty TEXT(5),mtd_qty TEXT(2))");
				Log.d("CREATE TABLE","Create Table promo_sku_detail Successfully.");
				
				db.execSQL("CREATE TABLE promo_sku_condi (promo_id TEXT(4),promo_type TEXT(4),storetype TEXT(4),count_condi TEXT(4),qty_conid TEXT(4),free_sku TEXT(15),free_qty TEXT(4),disc_percent TEXT(4),disc_bath TEXT(4))");
				Log.d("CREATE TABLE","Create Table promo_sku_condi Successfully.");
				
				break; // end version 5
			case 6:
				// Adds tradedisc to customer and creates customer_disc without classid, which case
				// 9 appends.
				db.execSQL("ALTER  TABLE customer ADD COLUMN  tradedisc  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table customer Successfully.");
				
				db.execSQL("CREATE TABLE customer_disc (CUSTOMERS_CODE TEXT(6),tradedisc  NUMERIC )");
				Log.d("CREATE TABLE","Create Table customer_disc Successfully.");
				
				break; // end version 6
			case 7:
				// Creates sale_order_setup with three columns. Cases 31, 33 and 52 add the rest.
				db.execSQL("CREATE TABLE sale_order_setup (btn_bdf TEXT(1),btn_cmo TEXT(1),btn_disc TEXT(1))");
				Log.d("CREATE TABLE","Create Table sale_order_setup Successfully.");
				
				// Creates VISIBILITY and VISIBILITY_tran without parthname. Case 8 adds parthname,
				// and case 38 adds class to VISIBILITY.
				db.execSQL("CREATE TABLE VISIBILITY (id NUMERIC,detail_id NUMERIC,HIT_MISS TEXT(1),code TEXT(5),filename TEXT(50),objective TEXT(18))");
				Log.d("CREATE TABLE","Create Table VISIBILITY Successfully.");
				
				db.execSQL("CREATE TABLE VISIBILITY_tran (id NUMERIC,visit_code TEXT(18),visibility_detail_id NUMERIC,filename TEXT(50),HIT_MISS TEXT(3))");
				Log.d("CREATE TABLE","Create Table VISIBILITY_tran Successfully.");
				
				break; // end version 7
			case 8:				
				// Relies on case 7 having run in the same loop or in an earlier upgrade. Without
				// it, the ALTER fails because the table does not exist.
				db.execSQL("ALTER  TABLE VISIBILITY ADD COLUMN parthname TEXT(50) ");
				Log.d("CREATE TABLE","ALTER Table VISIBILITY Successfully.");
				
				db.execSQL("ALTER  TABLE VISIBILITY_tran ADD COLUMN parthname TEXT(50) ");
				Log.d("CREATE TABLE","ALTER Table VISIBILITY_tran Successfully.");
				
				break; // end version 8
			case 9:				
				// Alters customer_disc, which case 6 created.
				db.execSQL("ALTER  TABLE customer_disc ADD COLUMN classid TEXT(8) ");
				Log.d("CREATE TABLE","ALTER Table customer_disc Successfully.");
				
				
				break; // end version 9

			case 10:
				// Creates chk_priority without chk_date, which case 23 appends.
				db.execSQL("CREATE TABLE chk_priority (CUSTOMERS_CODE TEXT(6),seq NUMERIC,code TEXT(5))");
				Log.d("CREATE TABLE","Create Table chk_priority Successfully.");
				
				db.execSQL("CREATE TABLE customer_priority_tmp (CUSTOMERS_CODE TEXT(6),tabel TEXT(80))");
				Log.d("CREATE TABLE","Create Table customer_priority_tmp Successfully.");
							
				
				break; // end version 10		
				
			case 11:
				db.execSQL("CREATE TABLE img_store_tran (id NUMERIC,visit_code TEXT(18),filename TEXT(50),parthname TEXT(50)) ");
				Log.d("CREATE TABLE","Create Table img_store_tran Successfully.");
				break; // end version 11		
			case 12:
				// Adds take_photo to app_setup and piece_price to req_inventory, then creates
				// req_inventory_amt.
				db.execSQL("ALTER  TABLE app_setup ADD COLUMN take_photo NUMERIC ");
				Log.d("CREATE TABLE","ALTER Table app_setup Successfully.");
								
				db.execSQL("ALTER  TABLE req_inventory ADD COLUMN piece_price NUMERIC ");
				Log.d("CREATE TABLE","ALTER Table req_inventory Successfully.");

				db.execSQL("CREATE TABLE req_inventory_amt (id NUMERIC,amount NUMERIC) ");
				Log.d("CREATE TABLE","Create Table req_inventory_amt Successfully.");	
				
				// Fills the new take_photo column of the existing app_setup row. '0' is stored as
				// the integer 0 because the column is NUMERIC.
				db.execSQL("update  app_setup set take_photo = '0' ");				
				// Seeds req_inventory_amt with one row at amount 0, the same seed onCreate
				// inserts.
				db.execSQL("INSERT INTO req_inventory_amt (amount)VALUES (0)");

				break; // end version 12
				
			case 13:
				// Adds complie01 to gps_tracking. Existing rows hold NULL there.
				db.execSQL("ALTER  TABLE gps_tracking ADD COLUMN complie01 TEXT(2) ");
				Log.d("CREATE TABLE","ALTER Table gps_tracking Successfully.");

				break; // end version 13
				
			case 14:
				// Adds sync_status to visit. Existing visits start with NULL there.
				db.execSQL("ALTER  TABLE visit ADD COLUMN sync_status TEXT(1) ");
				Log.d("CREATE TABLE","ALTER Table visit Successfully.");

				break; // end version 14
				
			case 15:								
				// Creates customer_tax_tmp, then adds lat_fst and long_fst to gps_tracking and
				// priority_sku to both order sheet tables.
				db.execSQL("CREATE TABLE customer_tax_tmp (CUSTOMERS_CODE TEXT(6),title TEXT(20),taxregnbr TEXT(20))");
				Log.d("CREATE TABLE","Create Table customer_tax_tmp Successfully.");
				
				db.execSQL("ALTER  TABLE gps_tracking ADD COLUMN lat_fst NUMERIC");
				db.execSQL("ALTER  TABLE gps_tracking ADD COLUMN long_fst NUMERIC");
				Log.d("CREATE TABLE","ALTER Table gps_tracking Successfully.");
							
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN priority_sku TEXT(2)");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN priority_sku TEXT(2)");
				Log.d("CREATE TABLE","ALTER Table order_sheet_history Successfully.");

				break; // end version 15
			case 16:
				// Creates sbd_list, psku_list and sale_history, and appends tel to both
				// customer_tmp and customer.
				db.execSQL("CREATE TABLE sbd_list (descr TEXT(50),barcode TEXT(15),storetype TEXT(5))");
				Log.d("CREATE TABLE","Create Table sbd_list Successfully.");
				
				db.execSQL("CREATE TABLE psku_list (descr TEXT(50),barcode TEXT(15),storetype TEXT(5))");
				Log.d("CREATE TABLE","Create Table psku_list Successfully.");
	
				db.execSQL("ALTER  TABLE  customer_tmp ADD COLUMN tel TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table customer_tmp Successfully.");

				db.execSQL("ALTER  TABLE  customer ADD COLUMN tel TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table  customer Successfully.");				
								
				db.execSQL("CREATE TABLE sale_history (custid TEXT(6),ib_itemcode1 TEXT(15))");
				Log.d("CREATE TABLE","Create Table sale_history Successfully.");
							
				break; // end version 16				
			case 17:
				
				// Creates customer_sbdgap_tmp with SBD_point and SBD_Gap as text.
				db.execSQL("CREATE TABLE customer_sbdgap_tmp (CUSTOMERS_CODE TEXT(6),SBD_point TEXT(2),SBD_Gap TEXT(2))");
				Log.d("CREATE TABLE","Create Table customer_sbdgap_tmp Successfully.");
								
				break; // end version 17
				
			case 18:
				// Creates route_point without target, which case 40 appends later.
				db.execSQL("CREATE TABLE route_point (route_number TEXT(2),VS01 TEXT(4),VS02 TEXT(4),sbd_acc TEXT(4))");
				Log.d("CREATE TABLE","Create Table route_point Successfully.");
				
				break; // end version 18
			case 19:
				// Uses IF NOT EXISTS so the step succeeds whether or not case 5 already created
				// these tables, for example on a database that started below version 5.
				db.execSQL("CREATE TABLE IF NOT EXISTS promo_header (promo_name TEXT(50),promo_id TEXT(4),count_condi TEXT(4),qty_conid TEXT(4),promo_type TEXT(4))");
				Log.d("CREATE TABLE","Create Table promo_header Successfully.");
				
				db.execSQL("CREATE TABLE IF NOT EXISTS promo_sku_detail (promo_id TEXT(4),storetype TEXT(4),descr TEXT(50),barcode TEXT(15),order_qty TEXT(5),mtd_qty TEXT(2))");
				Log.d("CREATE TABLE","Create Table promo_sku_detail Successfully.");
				
				db.execSQL("CREATE TABLE IF NOT EXISTS promo_sku_condi (promo_id TEXT(4),promo_type TEXT(4),storetype TEXT(4),count_condi TEXT(4),qty_conid TEXT(4),free_sku TEXT(15),free_qty TEXT(4),disc_percent TEXT(4),disc_bath TEXT(4))");
				Log.d("CREATE TABLE","Create Table promo_sku_condi Successfully.");
				
				break; // end version 19			
			case 20:
				// Adds min_sale to product and order_sheet. Both start as NULL for existing rows.
				db.execSQL("ALTER  TABLE  product ADD COLUMN min_sale NUMERIC");
				Log.d("CREATE TABLE","ALTER Table  product Successfully.");	
							
				db.execSQL("ALTER  TABLE  order_sheet ADD COLUMN min_sale NUMERIC");
				Log.d("CREATE TABLE","ALTER Table  order_sheet Successfully.");	
							
				// Creates daytime and seeds it with the same single '00:00' row that onCreate
				// inserts.
				db.execSQL("CREATE TABLE daytime (first_time TEXT(20),last_time TEXT(20))");
				Log.d("CREATE TABLE","Create Table daytime Successfully.");
				db.execSQL("INSERT INTO daytime (first_time,last_time)VALUES ('00:00','00:00')");
				
				break; // end version 20				
			case 21:
				
				// Creates daytime_history with RHR_DATE between the two time columns, matching
				// onCreate.
				db.execSQL("CREATE TABLE daytime_history (first_time TEXT(20),RHR_DATE  TEXT(10),last_time TEXT(20))");
				Log.d("CREATE TABLE","Create Table daytime_history Successfully.");
				
				break; 
			case 22:
								
				// Creates im_header without Promotype and im_free without the Baht columns. Case
				// 41 appends both.
				db.execSQL("CREATE TABLE im_header (initid TEXT(15),descr TEXT(85),custclassid TEXT(10))");
				Log.d("CREATE TABLE","Create Table im_header Successfully.");
				
				db.execSQL("CREATE TABLE im_sku (initid TEXT(15),invtid TEXT(10))");
				Log.d("CREATE TABLE","Create Table im_header Successfully.");
				
				db.execSQL("CREATE TABLE im_free (initid TEXT(15),chaindiscid TEXT(2),fromstkuom NUMERIC,tostkuom NUMERIC,promodisc NUMERIC,promoqty NUMERIC,promoitem TEXT(10))");
				Log.d("CREATE TABLE","Create Table im_header Successfully.");
				
				break; 
			case 23:
				
				// Adds chk_date to the chk_priority table created in case 10, creates simh with
				// three columns, and adds the image columns to survay.
				db.execSQL("ALTER  TABLE  chk_priority ADD COLUMN chk_date TEXT(10)");
				Log.d("CREATE TABLE","ALTER Table  chk_priority Successfully.");
				
				db.execSQL("CREATE TABLE simh (custid TEXT(6),only_vis TEXT(50),valid TEXT(2))");
				Log.d("CREATE TABLE","Create Table simh Successfully.");
				
				db.execSQL("ALTER  TABLE survay ADD COLUMN filename TEXT(50)");
				db.execSQL("ALTER  TABLE survay ADD COLUMN parthname TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				
				break; 
			case 24:
				
				// Creates inventory_site_w without qty_order, which case 27 appends.
				db.execSQL("CREATE TABLE inventory_site_w (product_code TEXT(18),qtyonhand_w NUMERIC,qtyonhand NUMERIC)");
				Log.d("CREATE TABLE","Create Table inventory_site_w Successfully.");
				
				break; 
				
			case 25:
				
				// Adds survay custom3 to custom7 one ALTER at a time, because SQLite's ADD COLUMN
				// takes a single column per statement.
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom3 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom4 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom5 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom6 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom7 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				
				break;
			// No case handles version 26. An upgrade that passes through 26 falls to default and
			// changes nothing, so a database at 25 goes straight from case 25's columns to this
			// step.
			case 27:
				db.execSQL("CREATE TABLE sale_volumn (seller_code TEXT(7),target_valume NUMERIC,actual_valume NUMERIC)");
				Log.d("CREATE TABLE","Create Table sale_volumn Successfully.");
				
				// Appends qty_order to the inventory_site_w table from case 24.
				db.execSQL("ALTER  TABLE inventory_site_w ADD COLUMN qty_order NUMERIC");
				Log.d("CREATE TABLE","ALTER Table inventory_site_w Successfully.");
				
				break;
			case 28:								
				// Adds server_name1 and branch to synch_setup, then creates the three Target,
				// Actual and Ranking tables.
				db.execSQL("ALTER  TABLE synch_setup ADD COLUMN server_name1 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table synch_setup Successfully.");
				
				db.execSQL("ALTER  TABLE synch_setup ADD COLUMN branch TEXT(5)");
				Log.d("CREATE TABLE","ALTER Table synch_setup Successfully.");
				
				db.execSQL("CREATE TABLE Target_Volume (Branch_code TEXT(10),Ads_code TEXT(10),Seller_code TEXT(10),Sales_Name TEXT(50),Target_Volume NUMERIC,Target_SBD NUMERIC,Target_Vist NUMERIC,Target_Init NUMERIC,Target_CD7 NUMERIC,Target_CD8 NUMERIC,Target_CD9 NUMERIC,Target_CD10 NUMERIC,Target_CD11 NUMERIC,image TEXT(50))");
				Log.d("CREATE TABLE","Create Table Target_Volume Successfully.");
				
				db.execSQL("CREATE TABLE Actual_Volume (Branch_code TEXT(10),Ads_code TEXT(10),Seller_code TEXT(10),Sales_Name TEXT(50),Actual_Volume NUMERIC,Actual_SBD NUMERIC,Actual_Vist NUMERIC,Actual_Init NUMERIC,Actual_CD7 NUMERIC,Actual_CD8 NUMERIC,Actual_CD9 NUMERIC,Actual_CD10 NUMERIC,Actual_CD11 NUMERIC,Actual_RHR NUMERIC,image TEXT(50))");
				Log.d("CREATE TABLE","Create Table Actual_Volume Successfully.");

				db.execSQL("CREATE TABLE Ranking (Branch_code TEXT(10),Ads_code TEXT(10),Seller_code TEXT(10),Sales_Name TEXT(50),seq NUMERIC,Topic NUMERIC,Actual NUMERIC,Target NUMERIC,pct NUMERIC )");
				Log.d("CREATE TABLE","Create Table Ranking Successfully.");

				break;
			case 29:
				// Adds address_line3 and Tumbon to customer and customer_tmp, creates
				// CustomerProvince, adds the UnitPrice, VatAmount and AfterDiscount columns to
				// order_line, and adds branch_runing to bill_company.
				db.execSQL("ALTER  TABLE customer ADD COLUMN address_line3 TEXT(100)");
				Log.d("CREATE TABLE","ALTER Table customer Successfully.");
					
				db.execSQL("ALTER  TABLE customer ADD COLUMN Tumbon TEXT(100)");
				Log.d("CREATE TABLE","ALTER Table customer Successfully.");
				
				db.execSQL("CREATE TABLE CustomerProvince (Province TEXT(100),District TEXT(100),Tumbon TEXT(100),ZipCode NUMERIC)");
				Log.d("CREATE TABLE","Create Table CustomerProvince Successfully.");

				db.execSQL("ALTER  TABLE order_line ADD COLUMN UnitPrice NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_line Successfully.");
				
				db.execSQL("ALTER  TABLE order_line ADD COLUMN VatAmount NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_line Successfully.");
				
				db.execSQL("ALTER  TABLE order_line ADD COLUMN AfterDiscount NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_line Successfully.");
				
				db.execSQL("ALTER  TABLE bill_company ADD COLUMN branch_runing TEXT(2)");
				Log.d("CREATE TABLE","ALTER Table bill_company Successfully.");
				
				db.execSQL("ALTER  TABLE customer_tmp ADD COLUMN address_line3 TEXT(100)");
				Log.d("CREATE TABLE","ALTER Table customer_tmp Successfully.");
					
				db.execSQL("ALTER  TABLE customer_tmp ADD COLUMN Tumbon TEXT(100)");
				Log.d("CREATE TABLE","ALTER Table customer_tmp Successfully.");
				
				break;
			case 30:
				// Adds DISC_1_AMT, DISC_2_AMT and DISC_3_AMT to order_sheet, order_sheet_history
				// and order_line, nine ALTERs in all.
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN DISC_1_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN DISC_2_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN DISC_3_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");				
								
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN DISC_1_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet_history Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN DISC_2_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet_history Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN DISC_3_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet_history Successfully.");
				
				db.execSQL("ALTER  TABLE order_line ADD COLUMN DISC_1_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_line Successfully.");
								
				db.execSQL("ALTER  TABLE order_line ADD COLUMN DISC_2_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_line Successfully.");
				
				db.execSQL("ALTER  TABLE order_line ADD COLUMN DISC_3_AMT  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_line Successfully.");
								
				break;
				
			case 31:
				// Adds admin_pass and admin_mode to sale_order_setup. Because these are ADD COLUMN
				// steps, they sit after btn_disc in upgraded databases.
				db.execSQL("ALTER  TABLE sale_order_setup ADD COLUMN admin_pass TEXT(10)");
				Log.d("CREATE TABLE","ALTER Table sale_order_setup Successfully.");
				
				db.execSQL("ALTER  TABLE sale_order_setup ADD COLUMN admin_mode TEXT(1)");
				Log.d("CREATE TABLE","ALTER Table sale_order_setup Successfully.");
				
				break;
			case 32:
				// Creates fix_route with only date_trip and route_number. Cases 37, 39 and 50
				// complete it.
				db.execSQL("CREATE TABLE fix_route (date_trip TEXT(10),route_number NUMERIC)");
				Log.d("CREATE TABLE","Create Table fix_route Successfully.");
				
				break;	
			case 33:				
				db.execSQL("ALTER  TABLE sale_order_setup ADD COLUMN admin_dis_im TEXT(1)");
				Log.d("CREATE TABLE","ALTER Table sale_order_setup Successfully.");
				
				break;
			case 34:					
				// Adds PromoCode TEXT(50) to order_line, order_sheet and order_sheet_history.
				db.execSQL("ALTER  TABLE order_line ADD COLUMN PromoCode TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table order_line Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN PromoCode TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
				
				db.execSQL("ALTER  TABLE order_sheet_history ADD COLUMN PromoCode TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table order_sheet_history Successfully.");
				
				break;
			case 35:
				// Creates InvoiceDiscount with the same columns as onCreate.
				db.execSQL("CREATE TABLE InvoiceDiscount (Invoice_No  TEXT(18),RetailerCode  TEXT(10),Gcas  TEXT(10),Quantity  NUMERIC,Qty_Case  NUMERIC,Unit_Price  NUMERIC,D1  NUMERIC,D2  NUMERIC,D3  NUMERIC,D1V  NUMERIC,D2V  NUMERIC,D3V  NUMERIC,cancelled  Text(1),PromoCode TEXT(50))");
				Log.d("CREATE TABLE","Create Table InvoiceDiscount Successfully.");

				break;
			case 36:
				db.execSQL("CREATE TABLE free_product_price (product_code TEXT(18),price NUMERIC)");
				Log.d("CREATE TABLE","Create Table free_product_price Successfully.");

				break;
			case 37:
				// Needs the fix_route table from case 32. Then it creates the two van inventory
				// tables and adds van_limit to app_setup.
				db.execSQL("ALTER  TABLE fix_route ADD COLUMN current TEXT(1)");
				Log.d("CREATE TABLE","ALTER Table fix_route Successfully.");

				db.execSQL("CREATE TABLE van_inven_ana (ProductBarcode  TEXT(18),Qty_6  NUMERIC,Qty_off  NUMERIC,Qty_stock NUMERIC)");
				Log.d("CREATE TABLE","Create Table van_inven_ana Successfully.");

				db.execSQL("CREATE TABLE van_inven_route (condi_type  TEXT(15),date_trip  TEXT(10),route_number  NUMERIC,DESCRIPTION  TEXT(50))");
				Log.d("CREATE TABLE","Create Table van_inven_route Successfully.");

				db.execSQL("ALTER  TABLE app_setup ADD COLUMN van_limit NUMERIC");
				Log.d("CREATE TABLE","ALTER Table app_setup Successfully.");

				break;
			case 38:
				// Creates customer_overdue and appends class to the VISIBILITY table from case 7.
				db.execSQL("CREATE TABLE customer_overdue (customer_code TEXT(10),credit_limit  NUMERIC,amount NUMERIC)");
				Log.d("CREATE TABLE","Create Table customer_overdue Successfully.");

				db.execSQL("ALTER  TABLE VISIBILITY ADD COLUMN class TEXT(10)");
				Log.d("CREATE TABLE","ALTER Table VISIBILITY Successfully.");
				
				break;
				
			case 39:
				// Adds sale_order_limit to app_setup and customer_count to fix_route. Both are
				// NULL in existing rows.
				db.execSQL("ALTER  TABLE app_setup ADD COLUMN sale_order_limit NUMERIC ");
				Log.d("ALTER TABLE","ALTER Table app_setup Successfully.");
				
				db.execSQL("ALTER  TABLE fix_route ADD COLUMN customer_count NUMERIC ");
				Log.d("ALTER TABLE","ALTER Table fix_route Successfully.");
				
				break;
				
			case 40:
				// Appends target to the route_point table from case 18 and creates daily_score.
				db.execSQL("ALTER  TABLE route_point ADD COLUMN target TEXT(4)");
				Log.d("ALTER TABLE","ALTER Table route_point Successfully.");				
				
				db.execSQL("CREATE TABLE daily_score (date  TEXT(10),rec_user_code  TEXT(10),customer_code  TEXT(10),type  TEXT(10),score  NUMERIC)");
				Log.d("CREATE TABLE","Create Table daily_score Successfully.");
				
				break;
			case 41:
				// Adds Promotype to im_header and the FromBaht, ToBaht and PromoBaht columns to
				// im_free, both tables from case 22.
				db.execSQL("ALTER  TABLE im_header ADD COLUMN Promotype TEXT(1)");
				Log.d("ALTER TABLE","ALTER Table im_header Successfully.");

				db.execSQL("ALTER  TABLE im_free ADD COLUMN FromBaht NUMERIC");
				Log.d("ALTER TABLE","ALTER Table im_free Successfully.");

				db.execSQL("ALTER  TABLE im_free ADD COLUMN ToBaht NUMERIC");
				Log.d("ALTER TABLE","ALTER Table im_header Successfully.");

				db.execSQL("ALTER  TABLE im_free ADD COLUMN PromoBaht NUMERIC");
				Log.d("ALTER TABLE","ALTER Table im_free Successfully.");
				
				break;
				
			case 42:
				// Adds line_limit to app_setup. The existing row holds NULL there.
				db.execSQL("ALTER  TABLE app_setup ADD COLUMN line_limit NUMERIC ");
				Log.d("ALTER TABLE","ALTER Table app_setup Successfully.");
				
				break;
				
			case 43:
				// Creates the g2x tables and cd_products and cd_salemin, adds g2x to order_sheet,
				// and appends minsale and mul_uom to the cd_product table from case 4.
				db.execSQL("CREATE TABLE g2x_list (g2x_code TEXT(10),g2x_name TEXT(50),g2X_barcode TEXT(18))");
				Log.d("CREATE TABLE","Create Table g2x_list Successfully.");
				
				db.execSQL("CREATE TABLE g2x_hist_list (Retailercode TEXT(10),g2x_code TEXT(10),g2X_barcode TEXT(18))");
				Log.d("CREATE TABLE","Create Table g2x_hist_list Successfully.");

				db.execSQL("ALTER  TABLE order_sheet ADD COLUMN g2x TEXT(10)");
				Log.d("ALTER TABLE","ALTER Table order_sheet Successfully.");
				
				db.execSQL("CREATE TABLE cd_products (product_barcode TEXT(15),cd_no TEXT(5),cd_code TEXT(5),mul_uom NUMERIC,classid TEXT(12))");
				Log.d("CREATE TABLE","Create Table cd_products Successfully.");
				
				db.execSQL("CREATE TABLE cd_salemin (salemin NUMERIC,cd_code TEXT(5),brand NUMERIC,classid TEXT(12))");
				Log.d("CREATE TABLE","Create Table cd_salemin Successfully.");
				
				db.execSQL("ALTER  TABLE cd_product ADD COLUMN minsale NUMERIC ");
				Log.d("ALTER TABLE","ALTER Table app_setup Successfully.");

				db.execSQL("ALTER  TABLE cd_product ADD COLUMN mul_uom NUMERIC ");
				Log.d("ALTER TABLE","ALTER Table app_setup Successfully.");
				
				break;

			case 44:
				// Adds survay custom8 to custom10 and creates survay_title, whose ten columns
				// match survay's custom1 to custom10.
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom8 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom9 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				
				db.execSQL("ALTER  TABLE  survay ADD COLUMN custom10 TEXT(50)");
				Log.d("CREATE TABLE","ALTER Table survay Successfully.");
				
				db.execSQL("CREATE TABLE survay_title (custom1 TEXT(50),custom2 TEXT(50),custom3 TEXT(50),custom4 TEXT(50),custom5 TEXT(50),custom6 TEXT(50),custom7 TEXT(50),custom8 TEXT(50),custom9 TEXT(50),custom10 TEXT(50))");
				Log.d("CREATE TABLE","Create Table survay_title Successfully.");
				
				break;
			
			case 45:
				// Creates the two promo script tables, the same as onCreate.
				db.execSQL("CREATE TABLE promo_script_header (promo_id TEXT(20),branch  TEXT(5),class  TEXT(10),sql_script  TEXT(3000))");
				Log.d("CREATE TABLE","Create Table promo_script_header Successfully.");
				
				db.execSQL("CREATE TABLE promo_script_detail (promo_id TEXT(20),res_num  NUMERIC,sql  TEXT(1000))");
				Log.d("CREATE TABLE","Create Table promo_script_detail Successfully.");

				
				break;
			
				
			case 46:
				// Adds max_sale to order_sheet and product, then creates the simh_invoice_target,
				// simh_invoice, simh_sbd, simh_point and question_bf_salepage tables.
				db.execSQL("ALTER  TABLE  order_sheet ADD COLUMN max_sale NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
								
				db.execSQL("ALTER  TABLE  product ADD COLUMN max_sale NUMERIC");
				Log.d("CREATE TABLE","ALTER Table product Successfully.");
				
				db.execSQL("CREATE TABLE simh_invoice_target (classid TEXT(10),target  NUMERIC,per_g  NUMERIC,Fqu  NUMERIC,cust_id TEXT(10))");
				Log.d("CREATE TABLE","Create Table simh_invoice_target Successfully.");
				
				db.execSQL("CREATE TABLE simh_invoice (cust_id TEXT(10),amount  NUMERIC,invoice_no  TEXT(15),invoice_date TEXT(10))");
				Log.d("CREATE TABLE","Create Table simh_invoice Successfully.");
				
				db.execSQL("CREATE TABLE simh_sbd (cust_id TEXT(10),sumqty  NUMERIC,sbd TEXT(50),classid TEXT(10))");
				Log.d("CREATE TABLE","Create Table simh_sbd Successfully.");
				
				db.execSQL("CREATE TABLE simh_point (cust_id TEXT(10),type  NUMERIC,amount NUMERIC,point NUMERIC)");
				Log.d("CREATE TABLE","Create Table simh_sbd Successfully.");
				
				db.execSQL("CREATE TABLE question_bf_salepage (cust_id TEXT(10),q1_text TEXT(50),q1_choice TEXT(50),q1_ans TEXT(50),q1_regex TEXT(100),q2_text TEXT(50),q2_choice_drop TEXT(50),q2_ans TEXT(10))");
				Log.d("CREATE TABLE","Create Table question_bf_salepage Successfully.");

				break;
				
			case 47:
				// Creates sbd_class_min_sale with a MOQ value per class and code.
				db.execSQL("CREATE TABLE sbd_class_min_sale (class TEXT(10),code TEXT(50),MOQ NUMERIC )");
				Log.d("CREATE TABLE","Create Table sbd_class_min_sale Successfully.");

				break;
				
			case 48:
				// Adds slot to customer. Existing customers hold NULL there.
				db.execSQL("ALTER  TABLE  customer ADD COLUMN slot TEXT(10)");
				Log.d("CREATE TABLE","ALTER Table customer Successfully.");
				
				break;
			case 49:
				// Adds free_sku to order_sheet.
				db.execSQL("ALTER  TABLE  order_sheet ADD COLUMN free_sku  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table order_sheet Successfully.");
				
				break;

			case 50:
				// Adds f_route to both customer and fix_route. customer_cal does not get it, which
				// matches onCreate.
				db.execSQL("ALTER  TABLE  customer ADD COLUMN f_route  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table customer Successfully.");
				
				db.execSQL("ALTER  TABLE  fix_route ADD COLUMN f_route  NUMERIC");
				Log.d("CREATE TABLE","ALTER Table fix_route Successfully.");
				
				break;
			case 51:
				// Creates customer_meno with the same columns as onCreate.
				db.execSQL("CREATE TABLE customer_meno (customer_code TEXT(10),memo1 TEXT(100),memo2 TEXT(100),memo3 TEXT(100))");
				Log.d("CREATE TABLE","Create Table customer_meno Successfully.");

				break;
				
			case 52:
				// Last step, matching DATABASE_VERSION 52. It adds joystore_period to
				// sale_order_setup and display_target and ws_target_grow_step to simh. A new
				// schema change goes in a case 53 after this one, together with a raise of
				// DATABASE_VERSION to 53.
				db.execSQL("ALTER  TABLE  sale_order_setup ADD COLUMN joystore_period  TEXT(50)");
				Log.d("ALTER TABLE","ALTER Table sale_order_setup Successfully.");
				
				db.execSQL("ALTER  TABLE  simh ADD COLUMN display_target TEXT(50)");
				Log.d("ALTER TABLE","ALTER Table simh Successfully.");
				
				db.execSQL("ALTER  TABLE  simh ADD COLUMN ws_target_grow_step TEXT(50)");
				Log.d("ALTER TABLE","ALTER Table simh Successfully.");
				
				break;	
			// Catches version numbers with no case, such as 26, so the loop simply moves on to the
			// next version.
			default:
				break;	
			}			
		}
		
	}

}
