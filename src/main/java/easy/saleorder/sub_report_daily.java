/*
 * Shows one day's sales-visit summary, read from the local SQLite database that myDBClass opens.
 * onCreate builds today's date as MM/dd/yyyy text in r_order_date and calls run_report. run_report
 * runs a series of queries that match that exact text, then writes visit counts, order totals,
 * working time and a list of hit measures into the views. selectDate opens SelectDateFragment,
 * whose onDateSet sends the picked date to returnDate; returnDate rebuilds r_order_date and runs
 * run_report again. Every query in run_report reuses the shared mCursor and sqlcommand fields in
 * turn.
 */
package easy.saleorder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class sub_report_daily extends FragmentActivity {

	/**
	 * Shared cursor that each query in run_report replaces with its own result, one after another.
	 */
	Cursor mCursor;	
	private myDBClass dbHelper;
	private SQLiteDatabase database; 
	private TextView tx_visit,tx_Eff_call,tx_volume,tx_new_product,tx_golden,tx_time_first,tx_time_last,tx_time_all;
	private EditText et_date_report ;
	ListView lv_measure;
	/**
	 * r_order_date is compared as plain text against the stored date columns, so its MM/dd/yyyy
	 * form with zero padding must match the stored form exactly.
	 */
	String r_order_date,r_order_date1;
	String sqlcommand;
    ArrayList<HashMap<String, String>> MebmerList;
	String getstart_time_only,getend_time_only;



	/**
	 * Running totals that run_report resets before it adds to them, so running it again for
	 * another day does not carry over the earlier sums.
	 */
	int golden_sum=0,e_call_sum=0;
	double volume_sum=0;

	final Calendar c = Calendar.getInstance();
	int mYear = c.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from 0 for January, so 1 is added to get the month number used in the
	 * date text.
	 */
	int mMonth = c.get(Calendar.MONTH)+1;
	int mDay = c.get(Calendar.DAY_OF_MONTH);
	SimpleDateFormat orddate = new SimpleDateFormat("MMddyyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_report_daily);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dbHelper = new myDBClass(this);
		// One database handle, opened here, serves both run_report and SelectAllData.
		database = dbHelper.getWritableDatabase();

		et_date_report = (EditText) findViewById(R.id.et_date_report);

		tx_visit = (TextView) findViewById(R.id.tx_visit);
		tx_Eff_call = (TextView) findViewById(R.id.tx_Eff_call);
		tx_volume = (TextView) findViewById(R.id.tx_volume);
		tx_new_product = (TextView) findViewById(R.id.tx_new_product);
		tx_golden = (TextView) findViewById(R.id.tx_golden);		
		lv_measure = (ListView) findViewById(R.id.lv_measure);	
		tx_time_first = (TextView) findViewById(R.id.tx_time_first);	
		tx_time_last = (TextView) findViewById(R.id.tx_time_last);
		tx_time_all = (TextView) findViewById(R.id.tx_time_all);


		// The date field takes no typing and is disabled, so the date changes only through the
		// picker and returnDate.
		et_date_report.setKeyListener(null);
		et_date_report.setEnabled(false);

        // Pads the month and day to two digits, e.g. March 5, 2014 becomes "03/05/2014".
        if (mMonth <= 9) {
            r_order_date = "0"+mMonth+"/";
        }else{
            r_order_date = mMonth+"/";
        }
        if (mDay <= 9) {
            r_order_date = r_order_date+"0"+mDay+"/"+mYear;
        }else{
            r_order_date = r_order_date+mDay+"/"+mYear;
        }
		et_date_report.setText(r_order_date);
		// Must run after the views are looked up and r_order_date is set, because it writes into
		// those views and filters on that date.
		run_report();	    
    }
	/**
	 * Fills every summary view for r_order_date, one query per figure. Each branch with no rows
	 * writes zeros, so the figures from the previous date are always overwritten.
	 */
	void run_report() {
		//report first/last time of the day
		sqlcommand = "select * from daytime_history where RHR_DATE = '"+r_order_date+"' ";
		mCursor = database.rawQuery(sqlcommand, null);
		if (mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			tx_time_first.setText(mCursor.getString(mCursor.getColumnIndex("first_time")));
			tx_time_last.setText(mCursor.getString(mCursor.getColumnIndex("last_time")));

			// first_time goes into getend_time_only and last_time into getstart_time_only, so
			// totminut below is last minus first.
			getend_time_only = mCursor.getString(mCursor.getColumnIndex("first_time"));
			getstart_time_only = mCursor.getString(mCursor.getColumnIndex("last_time"));

			// Reads "HH:mm" text as minutes since midnight, using characters 0–1 for hours and 3–4
			// for minutes, e.g. "08:30" gives 8*60+30 = 510.
			int getminut_end = Integer.parseInt(getend_time_only.substring(0,2))*60+Integer.parseInt(getend_time_only.substring(3,5));
			int getminut_start = Integer.parseInt(getstart_time_only.substring(0,2))*60+Integer.parseInt(getstart_time_only.substring(3,5));

			// Example: first 08:30 (510) and last 17:15 (1035) give 525 minutes, so cal_mind = 525
			// % 60 = 45 and cal_hour = (525-45)/60 = 8.
			int totminut = getminut_start - getminut_end;
			int cal_mind = totminut % 60;
			int cal_hour = (totminut - cal_mind) / 60;

			tx_time_all.setText(cal_hour + " ชั่วโมง :"+cal_mind+" นาที");

		} else {
			tx_time_first.setText("00:00");
			tx_time_last.setText("00:00");
			tx_time_all.setText("0 ชั่วโมง : 0 นาที");
		}

		// Clears the measure list first, because it is refilled only when the day has visits;
		// otherwise it would keep the earlier date's rows.
		lv_measure.setAdapter(null);

		//report visit today
        sqlcommand = "select count(V.id) as count_visit from visit V left join order_header H on V.id = H.VISIT_ID ";
		// Only finished visits count, meaning those with a non-empty stop_time whose start_time
		// begins with the selected date.
		sqlcommand = sqlcommand + " where substr(V.start_time,1,10) = '"+r_order_date+"' and V.stop_time <> '' ";
		sqlcommand = sqlcommand + " and ( H.cancelled = 'N' or H.cancelled is null ) ";
		mCursor = database.rawQuery(sqlcommand, null);
		if (mCursor != null && mCursor.getCount() > 0 ) {
			mCursor.moveToFirst();
			tx_visit.setText(mCursor.getString(mCursor.getColumnIndex("count_visit")));
		} else {
			tx_visit.setText("0");
		}
		//report Eff.call and volume
		mCursor.close();
		// Grouping by CUSTOMER_ID gives one row per customer, holding that customer's order count
		// and amount total. The loop adds up these rows, so the displayed figures cover all
		// uncancelled orders on the date.
		sqlcommand = "select count(CUSTOMER_ID) as e_call ,sum(TOTAL_AMOUNT) as volume from order_header where ORDER_DATE = '"+r_order_date+"'";
		sqlcommand = sqlcommand + " and cancelled = 'N' group by CUSTOMER_ID";
		mCursor = database.rawQuery(sqlcommand, null);
		if (mCursor != null && mCursor.getCount() > 0 ) {
			mCursor.moveToFirst();
			e_call_sum = 0;
			volume_sum=0;
			do {
				e_call_sum += mCursor.getInt(mCursor.getColumnIndex("e_call"));
				volume_sum += mCursor.getDouble(mCursor.getColumnIndex("volume"));
			} while (mCursor.moveToNext());

			tx_Eff_call.setText(e_call_sum+"");
			// priceformat adds thousands separators and at most two decimals, e.g. 12345.678 is
			// shown as "12,345.68".
			tx_volume.setText(priceformat(volume_sum));

		} else {
			tx_Eff_call.setText("0");
			tx_volume.setText("0");
		}
		//report new_product
		mCursor.close();
		// Joins headers to their lines and keeps lines whose product_id appears in the new_product
		// table.
		sqlcommand = "select count(H.order_no) as count_new_p  from order_header H join order_line L on H.order_no = L.order_no ";
		sqlcommand = sqlcommand + " where H.ORDER_DATE = '"+r_order_date+"' and L.product_id  ";
		sqlcommand = sqlcommand + " in (select product_id from new_product ) and H.cancelled = 'N' group by H.order_no ";
		mCursor = database.rawQuery(sqlcommand, null);
		if (mCursor != null && mCursor.getCount() > 0 ) {
			// One row per order holding a new product, so the rows are the orders to count.
			tx_new_product.setText(mCursor.getCount() + "");
		} else {
			tx_new_product.setText("0");
		}
		//report golden
		mCursor.close();

		// No group by here, so the query returns one row: the number of order lines across all
		// uncancelled orders on the date.
		golden_sum = 0;
		sqlcommand = "select count(L.product_id) as count_new_line  from order_header H join order_line L on H.order_no = L.order_no ";
		sqlcommand = sqlcommand + " where H.ORDER_DATE = '" + r_order_date + "'  and H.cancelled = 'N' ";
		mCursor = database.rawQuery(sqlcommand, null);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			golden_sum+=mCursor.getInt(mCursor.getColumnIndex("count_new_line"));
		}
		mCursor.close();
		tx_golden.setText(golden_sum + "");


		//show Measure
		sqlcommand = "select * from visit where substr(start_time,1,10) = '"+r_order_date+"' ";
		mCursor = database.rawQuery(sqlcommand, null);
		if(mCursor != null && mCursor.getCount() > 0) {
			MebmerList = SelectAllData();//get from DB
			// The keys value1, value2 and value3 fill the code, name and count TextViews of each
			// show_daily_measure row.
			SimpleAdapter adpt = new SimpleAdapter(this,MebmerList,R.layout.show_daily_measure,
													new String[] {"value1","value2","value3"},
													new int[] {R.id.tv_cd, R.id.tv_measume_name,R.id.tv_measure_count});
			lv_measure.setAdapter(adpt);

		}
		mCursor.close();
	}


	/**
	 * Counts hits per measure for visits on r_order_date, skipping the CALL and PROD codes and any
	 * visit linked to a cancelled order. It returns one map per measure, ordered by M.id, or null
	 * if any exception is thrown.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData() {
		try {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String selectQuery = "select M.code,M.objective,T.HIT_MISS,count(T.HIT_MISS) as count_hit from visit V join MEASURE_tran T on V.id = T.visit_code ";
			selectQuery = selectQuery + " join MEASURE M on T.measure_detail_id = M.detail_id ";
			selectQuery = selectQuery + " where substr(V.start_time,1,10) = '"+r_order_date+"' and M.code not in ('CALL','PROD')" ;
			selectQuery = selectQuery + " and V.id not in ( select VISIT_ID from order_header where cancelled = 'Y') " ;
			// Grouping by HIT_MISS and keeping only 'Y' makes count_hit the number of hits for
			// each measure.
			selectQuery = selectQuery + " group by M.code,M.objective,T.HIT_MISS HAVING T.HIT_MISS = 'Y' order by M.id  ";
			Cursor c1 = database.rawQuery(selectQuery, null);
			if (c1.getCount() > 0) { 
				c1.moveToFirst();
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("value1", c1.getString(c1.getColumnIndex("code")));
					map.put("value2", c1.getString(c1.getColumnIndex("objective")));
					map.put("value3", c1.getString(c1.getColumnIndex("count_hit")));
					list.add(map);
				} while (c1.moveToNext());
			}	
			c1.close();
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Date picker dialog that always opens on today's date, not on the date already selected.
	 */
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * DatePicker months start at 0, so 1 is added first. The cast requires the host activity
		 * to be sub_report_daily.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) { 
			((sub_report_daily) getActivity()).returnDate(year, (month+1),day);
		}			     
	}
	
	public void selectDate(View view) {
	    //dialog calendar select Date
		DialogFragment newFragment = new SelectDateFragment();
	    newFragment.show(getSupportFragmentManager(), "DatePicker");	    
	}
	
	 /**
	  * Uses the same padding as onCreate, e.g. (2014, 9, 26) gives "09/26/2014", then refreshes
	  * the report for that date.
	  */
	 public void returnDate(int year, int month, int day) {
		 //set Date selected to data and txt ex.(09/26/2014)
		 if (month <= 9) {
	     	r_order_date = "0"+month+"/";
		     }else{
			 r_order_date = month+"/";
		}
		if (day <= 9) {
			r_order_date = r_order_date+"0"+day+"/"+year;
		}else{
			r_order_date = r_order_date+day+"/"+year;
		}
	     et_date_report.setText(r_order_date);
	     run_report(); 
	 }

	/**
	 * The pattern drops trailing zeros, so 1500.0 is shown as "1,500" and 1500.5 as "1,500.5".
	 */
	public static String priceformat(Double p) {
		DecimalFormat formatter = new DecimalFormat("###,###,###.##");
		return formatter.format(p);
	}
}
