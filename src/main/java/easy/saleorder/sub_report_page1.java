/*
 * Shows one of four summary reports over order data, chosen by the report_id extra, as a
 * two-column list with a grand total and a per-row average under it. onCreate first checks that
 * order_header has any row. It then calls the matching SelectAllData variant, which runs one
 * grouped SQL query and turns each row into a map keyed value1 and value2. As a side effect that
 * variant also writes the sum and average into tx_sumtotal and tx_avgtotal. The returned list
 * feeds a SimpleAdapter, volume_total_vat and avg_total hold the figures of whichever variant ran,
 * and every number shown passes through priceformat.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class sub_report_page1 extends Activity {
	private SQLiteDatabase database;
	private myDBClass dbHelper;
	TextView tx_col_header;
	TextView tx_sumtotal;
	TextView tx_avgtotal;
	TextView tx_report_name;
	ArrayList<HashMap<String, String>> MebmerList;
	String int_report_id;
	String int_report_name; 
	/**
	 * Running sum of the second column for the report just built; it is reset to 0.0 only when its
	 * query returns rows.
	 */
	Double volume_total_vat;
	/**
	 * Sum divided by the number of rows, so rows of 100 and 300 give a total of 400 and an average
	 * of 200.
	 */
	Double avg_total ;
	ListView lv_sub_report1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_report_page);
		
		//@ ให้เป็นแนวตั้ง
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
		//@ เรียกใช้ database เปิิดแบบ write
		dbHelper = new myDBClass(this);
		database = dbHelper.getWritableDatabase();
		
		tx_col_header = (TextView)findViewById(R.id.tx_col_header);	
		tx_sumtotal = (TextView)findViewById(R.id.tx_sumtotal);
		tx_avgtotal = (TextView)findViewById(R.id.tx_avgtotal);
		tx_report_name = (TextView)findViewById(R.id.tx_report_name); 
		lv_sub_report1 = (ListView)findViewById(R.id.lv_sub_report1); 		
		
		int_report_id = getIntent().getStringExtra("report_id");
		int_report_name = getIntent().getStringExtra("report_name");
	
		// Only the row count of this cursor is used: any order_header row, cancelled or not, lets
		// a report run, and with none a no-data toast shows and the activity closes.
		Cursor cursor = database.rawQuery("select * from order_header ", null);
		
		if (cursor != null && cursor.getCount() >0) {
				
			// Ids 0 to 3 each pick one query and one column header; any other id leaves MebmerList
			// null, so the early return below also skips the adapter.
			if (int_report_id.equals("0")) {
				MebmerList = SelectAllData();
				tx_report_name.setText(int_report_name);
				tx_col_header.setText(" ชื่อตลาด                       ยอดขาย(บาท)");				
			}		
			if (int_report_id.equals("1")) {
				MebmerList = SelectAllData1();
				tx_report_name.setText(int_report_name);
				tx_col_header.setText(" วันที่ขาย                       ยอดขาย(บาท)");				
			}	
			if (int_report_id.equals("2")) {
				MebmerList = SelectAllData2();
				tx_report_name.setText(int_report_name);
				tx_col_header.setText(" วันที่ขาย                       ร้านซื้อ(จำนวน)");				
			}
			if (int_report_id.equals("3")) {
				MebmerList = SelectAllData3();
				tx_report_name.setText(int_report_name);
				tx_col_header.setText(" วันที่ขาย                       บรรทัด(จำนวน)");				
			}
			
			// With no rows the report was already closed (finish) and gave no list.
			if (MebmerList == null) return;
			// The keys value1 and value2, written by every query method, map onto tx_value1 and
			// tx_value2 in each row layout.
			SimpleAdapter adapter = new SimpleAdapter(this, MebmerList,
					R.layout.detail_sub_list_report1, new String[] { "value1", "value2"},
					new int[] { R.id.tx_value1, R.id.tx_value2});
			
			lv_sub_report1.setAdapter(adapter);			
			

		}else {
			Toast.makeText(getApplicationContext(),
					 "ไม่มีข้อมูล ในรายงาน", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
		
	/**
	 * Route report: tax-inclusive sales per route description, for non-cancelled orders of
	 * customers that have a route, listed in route_number order.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData() {

		int i ;	double total ;
		
		try {
			ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
			i = 0;
			// EXTENDED_AMOUNT+TAX_AMOUNT is summed per group, so an order of 1000 with 70 tax adds
			// 1070 to its route.
			String sql  = "SELECT R.description,sum(H.EXTENDED_AMOUNT+H.TAX_AMOUNT) as total " +
					" FROM customer C join route R on R.route_number = C.route_number " +
					" join order_header H on H.customer_id = C.id " +
					" where H.cancelled = 'N' group by R.description order by R.route_number " ;
			Cursor cursor = database.rawQuery(sql, null);
			// finish() only schedules the close, so when no row matches, execution still goes on
			// to the totals below.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				volume_total_vat = 0.0;
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("value1", cursor.getString(cursor.getColumnIndex("description")));		
					map.put("value2", priceformat(cursor.getDouble(cursor.getColumnIndex("total"))));
					i = i + 1 ;	
					// The unformatted double is added, so rounding in priceformat does not drift
					// the grand total.
					volume_total_vat = volume_total_vat + cursor.getDouble(cursor.getColumnIndex("total"));
					itemList.add(map);
				} while (cursor.moveToNext());
			}else {
				Toast.makeText(getApplicationContext(),
						 "ไม่มีข้อมูล ในรายงาน", Toast.LENGTH_SHORT).show();
				finish();
			}
			total = volume_total_vat;
			
			// i counts result rows, so this is the mean per group, not per order; three routes
			// totalling 900 give 300.
			avg_total = total/i;
			tx_sumtotal.setText(priceformat(volume_total_vat));
			tx_avgtotal.setText(priceformat(avg_total));				
			
			cursor.close();
			return itemList;
			
		} catch (Exception e) { }		
		// Any exception inside the try ends here with null, which onCreate treats as no list.
		return null;
	}
	
	
	/**
	 * Daily sales report: one row per distinct ORDER_DATE text, holding that day's tax-inclusive
	 * total.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData1() {

		int i ;	double total ;		
		try {
			ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
			i = 0;
			// Same totals as the route report, grouped by ORDER_DATE instead, and still limited to
			// customers that have a route.
			// ORDER_DATE is MM/dd/yyyy text, so the year is sorted first.
			String sql  = "SELECT H.ORDER_DATE,sum(H.EXTENDED_AMOUNT+H.TAX_AMOUNT) as total " +
					" FROM customer C join route R on R.route_number = C.route_number " +
					" join order_header H on H.customer_id = C.id " +
					" where H.cancelled = 'N' group by H.ORDER_DATE order by substr(H.ORDER_DATE,7,4),H.ORDER_DATE " ;
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				volume_total_vat = 0.0;
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("value1", cursor.getString(cursor.getColumnIndex("ORDER_DATE")));		
					map.put("value2", priceformat(cursor.getDouble(cursor.getColumnIndex("total"))));
					i = i + 1 ;	
					volume_total_vat = volume_total_vat + cursor.getDouble(cursor.getColumnIndex("total"));
					itemList.add(map);
				} while (cursor.moveToNext());
			}else {
				Toast.makeText(getApplicationContext(),
						 "ไม่มีข้อมูล ในรายงาน", Toast.LENGTH_SHORT).show();
				finish();
			}
			total = volume_total_vat;			
			avg_total = total/i;
			tx_sumtotal.setText(priceformat(volume_total_vat));
			tx_avgtotal.setText(priceformat(avg_total));													
			cursor.close();
			return itemList;
			
		} catch (Exception e) { }		
		return null;
	}	
	
	/**
	 * Daily order count taken straight from order_header with no customer or route join, so orders
	 * of customers without a route are counted too.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData2() {

		int i ;	double total ;		
		try {
			ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
			i = 0;
			String sql  = "SELECT ORDER_DATE,count(order_no) as count_b " +
					" FROM order_header " +
					" where cancelled = 'N' group by ORDER_DATE order by substr(ORDER_DATE,7,4),ORDER_DATE " ;
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				volume_total_vat = 0.0;
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("value1", cursor.getString(cursor.getColumnIndex("ORDER_DATE")));		
					// Counts also go through priceformat; it requires no fraction digits, so 12.0
					// shows as 12.
					map.put("value2", priceformat(cursor.getDouble(cursor.getColumnIndex("count_b"))));
					i = i + 1 ;	
					volume_total_vat = volume_total_vat + cursor.getDouble(cursor.getColumnIndex("count_b"));
					itemList.add(map);
				} while (cursor.moveToNext());
			}else {
				Toast.makeText(getApplicationContext(),
						 "ไม่มีข้อมูล ในรายงาน", Toast.LENGTH_SHORT).show();
				finish();
			}
			total = volume_total_vat;			
			avg_total = total/i;
			tx_sumtotal.setText(priceformat(volume_total_vat));
			tx_avgtotal.setText(priceformat(avg_total));													
			cursor.close();
			return itemList;
			
		} catch (Exception e) { }		
		return null;
	}	
	
	
	/**
	 * Daily count of product lines on non-cancelled orders, ordered by year and then by the date
	 * text, like the other daily reports.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData3() {

		int i ;	double total ;		
		try {
			ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
			i = 0;
			// The subquery collapses order_line to one row per product per order, so an order with
			// two lines of product A and one of B counts 2, not 3; orders with no lines drop out
			// of the inner join.
			String sql  = "SELECT H.ORDER_DATE,count(L.PRODUCT_ID) as count_b " +
					" FROM order_header H join " +
					" (select product_id,ORDER_NO from order_line group by product_id,ORDER_NO) L " +
					" on H.ORDER_NO = L.ORDER_NO " +
					" where H.cancelled = 'N' group by H.ORDER_DATE order by substr(H.ORDER_DATE,7,4),H.ORDER_DATE " ;
			Cursor cursor = database.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				volume_total_vat = 0.0;
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("value1", cursor.getString(cursor.getColumnIndex("ORDER_DATE")));		
					map.put("value2", priceformat(cursor.getDouble(cursor.getColumnIndex("count_b"))));
					i = i + 1 ;	
					volume_total_vat = volume_total_vat + cursor.getDouble(cursor.getColumnIndex("count_b"));
					itemList.add(map);
				} while (cursor.moveToNext());
			}else {
				Toast.makeText(getApplicationContext(),
						 "ไม่มีข้อมูล ในรายงาน", Toast.LENGTH_SHORT).show();
				finish();
			}
			total = volume_total_vat;			
			avg_total = total/i;
			tx_sumtotal.setText(priceformat(volume_total_vat));
			tx_avgtotal.setText(priceformat(avg_total));													
			cursor.close();
			return itemList;
			
		} catch (Exception e) { }		
		return null;
	}		
	
	
	
	
	
	/**
	 * Groups thousands and keeps at most two fraction digits, dropping trailing zeros: 1234567.891
	 * gives 1,234,567.89 and 1500.0 gives 1,500. DecimalFormat rounds half-even by default and
	 * takes its separator characters from the default locale.
	 */
	public static String priceformat(Double n ){
		String p ;
		DecimalFormat f = new DecimalFormat("###,###,###.##");						
		p = f.format(n);		
		return  p ;
		}	
	
}
