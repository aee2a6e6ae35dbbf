/*
 * Shows the same sales-visit summary as the daily report, but over a date range. onCreate sets the
 * start to the first of the current month and the end to today, both as MM/dd/yyyy text, then
 * calls run_report. run_report turns both ends into yyyyMM/dd keys in r_range and binds them to
 * the two placeholders of every query, which rearrange the stored date text the same way. Two
 * picker fragments send their dates to returnDate_s and returnDate_f; each rebuilds one end of the
 * range and runs the report again. SelectAllData reads r_range, so it depends on run_report having
 * built it first.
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

public class sub_report_monthly extends FragmentActivity {

	/**
	 * Shared cursor that each query in run_report replaces with its own result, one after another.
	 */
	Cursor mCursor;	
	private myDBClass dbHelper;
	private SQLiteDatabase database; 
	private TextView tx_visit1,tx_Eff_call1,tx_volume1,tx_new_product1,tx_golden1 ;
	private EditText et_date_report_f,et_date_report_s ;
	ListView lv_measure1;
	/**
	 * r_order_date_s is the start of the range and r_order_date_f the end, both held as
	 * zero-padded MM/dd/yyyy text.
	 */
	String r_order_date_f,r_order_date_s,r_order_date1;
	String sqlcommand;
	/**
	 * Two bind values, start then end, rebuilt at the top of each run_report and also read by
	 * SelectAllData.
	 */
	String[] r_range;
    ArrayList<HashMap<String, String>> MebmerList;

	/**
	 * Totals that run_report resets before it adds to them, so earlier ranges do not carry over.
	 */
	int golden_sum=0,e_call_sum=0;
	double volume_sum=0;

	final Calendar c = Calendar.getInstance();
	int mYear = c.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH counts from 0 for January, hence the added 1.
	 */
	int mMonth = c.get(Calendar.MONTH)+1;
	int mDay = c.get(Calendar.DAY_OF_MONTH);
	SimpleDateFormat orddate = new SimpleDateFormat("MMddyyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sub_report_monthly);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dbHelper = new myDBClass(this);
		database = dbHelper.getWritableDatabase();

		et_date_report_s = (EditText) findViewById(R.id.et_start_date_s);
		et_date_report_f = (EditText) findViewById(R.id.et_start_date_f);


		tx_visit1 = (TextView) findViewById(R.id.tx_visit1);
		tx_Eff_call1 = (TextView) findViewById(R.id.tx_Eff_call1);
		tx_volume1 = (TextView) findViewById(R.id.tx_volume1);
		tx_new_product1 = (TextView) findViewById(R.id.tx_new_product1);
		tx_golden1 = (TextView) findViewById(R.id.tx_golden1);		
		lv_measure1 = (ListView) findViewById(R.id.lv_measure1);		


        // Neither date field can be edited directly; the dates change only through the picker
        // callbacks.
        et_date_report_s.setKeyListener(null);
        et_date_report_s.setEnabled(false);
        et_date_report_f.setEnabled(false);

        if (mMonth <= 9) {
            r_order_date_s = "0"+mMonth+"/";
        }else{
            r_order_date_s = mMonth+"/";
        }
        // The start day is fixed at 01, e.g. in March 2014 the start is "03/01/2014".
        r_order_date_s = r_order_date_s + "01/"+mYear;
		et_date_report_s.setText(r_order_date_s);

        if (mMonth <= 9) {
            r_order_date_f = "0"+mMonth+"/";
        }else{
            r_order_date_f = mMonth+"/";
        }
        if (mDay <= 9) {
            r_order_date_f = r_order_date_f+"0"+mDay+"/"+mYear;
        }else{
            r_order_date_f = r_order_date_f+mDay+"/"+mYear;
        }
		et_date_report_f.setText(r_order_date_f);
		run_report();	    
    }
	void run_report() {
		// Dates are stored as MM/dd/yyyy text, which does not sort across years, so the stored
		// dates and both ends of the range are compared as yyyyMM/dd.
		r_range = new String[] { r_order_date_s.substring(6) + r_order_date_s.substring(0, 5), r_order_date_f.substring(6) + r_order_date_f.substring(0, 5) };

		//report visits in the selected range
		lv_measure1.setAdapter(null);

        // Example keys: "03/01/2014" becomes "201403/01" and "12/31/2013" becomes "201312/31",
        // which sorts before it as text.
        sqlcommand = "select count(id) as count_visit from visit  V left join order_header H on V.id = H.VISIT_ID  ";
		// Characters 7–10 of start_time are the year and 1–5 are "MM/dd", which gives the same key
		// form as r_range. The between test includes both ends of the range.
		sqlcommand = sqlcommand + "where substr(start_time,7,4)||substr(start_time,1,5) between ? and ?  ";
		sqlcommand = sqlcommand + "and stop_time <> ''  and ( H.cancelled = 'N' or H.cancelled is null ) ";

		// The placeholders are filled in order from r_range. If the start comes after the end,
		// between matches nothing and the figures show 0.
		mCursor = database.rawQuery(sqlcommand, r_range); 
		if (mCursor != null && mCursor.getCount() > 0 ) {
			mCursor.moveToFirst();
			tx_visit1.setText(mCursor.getString(mCursor.getColumnIndex("count_visit")));
		} else {
			tx_visit1.setText("0");
		}
		//report Eff.call and volume
		mCursor.close();
		// Gives one row per customer with that customer's order count and amount total; the loop
		// below adds the rows together.
		sqlcommand = "select count(CUSTOMER_ID) as e_call ,sum(TOTAL_AMOUNT) as volume from order_header where substr(ORDER_DATE,7,4)||substr(ORDER_DATE,1,5) between ? and ?";
		sqlcommand = sqlcommand + " and cancelled = 'N' group by CUSTOMER_ID";
		mCursor = database.rawQuery(sqlcommand, r_range);
		if (mCursor != null && mCursor.getCount() > 0 ) {
			mCursor.moveToFirst();
			e_call_sum = 0;
			volume_sum=0;
			do {
				e_call_sum += mCursor.getInt(mCursor.getColumnIndex("e_call"));
				volume_sum += mCursor.getDouble(mCursor.getColumnIndex("volume"));
			} while (mCursor.moveToNext());

			tx_Eff_call1.setText(e_call_sum+"");
			tx_volume1.setText(priceformat(volume_sum));

		} else {
			tx_Eff_call1.setText("0");
			tx_volume1.setText("0");
		}
		//report new_product
		mCursor.close();
		// Grouping by order_no gives one row per order that has at least one line whose product is
		// in new_product.
		sqlcommand = "select count(H.order_no) as count_new_p  from order_header H join order_line L on H.order_no = L.order_no ";
		sqlcommand = sqlcommand + " where substr(H.ORDER_DATE,7,4)||substr(H.ORDER_DATE,1,5) between ? and ? and L.product_id  ";
		sqlcommand = sqlcommand + " in (select product_id from new_product ) and H.cancelled = 'N' group by H.order_no ";
		mCursor = database.rawQuery(sqlcommand, r_range);
		if (mCursor != null && mCursor.getCount() > 0 ) {
			// One row per order holding a new product, so the rows are the orders to count.
			tx_new_product1.setText(mCursor.getCount() + "");
		} else {
			tx_new_product1.setText("0");
		}
		//report golden	
		mCursor.close();
		golden_sum = 0;
		// No grouping, so the query returns one row holding the line count over the whole range.
		sqlcommand = "select count(L.product_id) as count_new_line  from order_header H join order_line L on H.order_no = L.order_no ";
		sqlcommand = sqlcommand + " where substr(H.ORDER_DATE,7,4)||substr(H.ORDER_DATE,1,5) between ? and ?  and H.cancelled = 'N' ";
		mCursor = database.rawQuery(sqlcommand, r_range);
		if (mCursor != null && mCursor.getCount() > 0) {
			mCursor.moveToFirst();
			golden_sum+=mCursor.getInt(mCursor.getColumnIndex("count_new_line"));
		}	
		mCursor.close();
		tx_golden1.setText(golden_sum + "");



		//show Measure
		sqlcommand = "select * from visit where substr(start_time,7,4)||substr(start_time,1,5) between ? and ? ";
		mCursor = database.rawQuery(sqlcommand, r_range);
		if(mCursor != null && mCursor.getCount() > 0) {
			// SelectAllData binds the same r_range, so the list covers the same dates as the
			// figures above.
			MebmerList = SelectAllData();//get from DB
			SimpleAdapter adpt = new SimpleAdapter(this,MebmerList,R.layout.show_daily_measure,
													new String[] {"value1","value2","value3"},
													new int[] {R.id.tv_cd, R.id.tv_measume_name,R.id.tv_measure_count});
			lv_measure1.setAdapter(adpt);

		}
		mCursor.close();


	}


	/**
	 * Counts hits per measure for visits in the range, skipping the CALL and PROD codes and visits
	 * linked to a cancelled order. It returns maps ordered by M.id, or null if any exception is
	 * thrown.
	 */
	public ArrayList<HashMap<String, String>> SelectAllData() {
		try {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			String selectQuery = "select M.code,M.objective,T.HIT_MISS,count(T.HIT_MISS) as count_hit from visit V join MEASURE_tran T on V.id = T.visit_code ";
			selectQuery = selectQuery + " join MEASURE M on T.measure_detail_id = M.detail_id ";
			selectQuery = selectQuery + " where substr(V.start_time,7,4)||substr(V.start_time,1,5) between ? and ? and M.code not in ('CALL','PROD')" ;
			selectQuery = selectQuery + "  and V.id not in ( select VISIT_ID from order_header where cancelled = 'Y')  " ;
			// Keeping only the 'Y' group makes count_hit the number of hits for each measure.
			selectQuery = selectQuery + " group by M.code,M.objective,T.HIT_MISS HAVING T.HIT_MISS = 'Y' order by M.id  ";
			Cursor c1 = database.rawQuery(selectQuery, r_range);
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
	 * Picker for the range start; like the end picker, it always opens on today's date.
	 */
	public static class SelectDateFragment_s extends DialogFragment
	implements DatePickerDialog.OnDateSetListener {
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
		 * Adds 1 to the 0-based DatePicker month. The cast requires the host activity to be
		 * sub_report_monthly.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {    
			((sub_report_monthly) getActivity()).returnDate_s(year, (month+1),day);
	    }
	}

	/**
	 * Picker for the range end, reporting back through returnDate_f.
	 */
	public static class SelectDateFragment_f extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {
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

		public void onDateSet(DatePicker view, int year, int month, int day) {
			((sub_report_monthly) getActivity()).returnDate_f(year, (month+1),day);
		}
	}
	
	public void selectDate_s(View view) {
	    //dialog calendar select Date
		DialogFragment newFragment = new SelectDateFragment_s();
	    newFragment.show(getSupportFragmentManager(), "DatePicker");	    
	}
	
	 /**
	  * Sets the range start, e.g. (2014, 9, 1) gives "09/01/2014", and reruns the report without
	  * checking it against the end date.
	  */
	 public void returnDate_s(int year, int month, int day) {
		 //set Date selected to data and txt ex.(09/26/2014)
		 if (month <= 9) {
	     	r_order_date_s = "0" + month + "/";
		     }else{
		      r_order_date_s = month+"/";
		}
		if (day <= 9) {
			 r_order_date_s = r_order_date_s + "0" + day + "/" + year;
		}else{
			r_order_date_s = r_order_date_s + day + "/" + year;
		}
	     et_date_report_s.setText(r_order_date_s);
	     run_report(); 
	 }

	public void selectDate_f(View view) {
		//dialog calendar select Date
		DialogFragment newFragment = new SelectDateFragment_f();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	/**
	 * Sets the range end with the same padding, then rebuilds r_range by running the report again.
	 */
	public void returnDate_f(int year, int month, int day) {
		//set Date selected to data and txt ex.(09/26/2014)
		if (month <= 9) {
			r_order_date_f = "0" + month + "/";
		}else{
			r_order_date_f = month+"/";
		}
		if (day <= 9) {
			r_order_date_f = r_order_date_f + "0" + day + "/" + year;
		}else{
			r_order_date_f = r_order_date_f + day + "/" + year;
		}
		et_date_report_f.setText(r_order_date_f);
		run_report();
	}

	/**
	 * Adds thousands separators and at most two decimals, e.g. 2500.0 is shown as "2,500".
	 */
	public static String priceformat(Double p) {
		DecimalFormat formatter = new DecimalFormat("###,###,###.##");
		return formatter.format(p);
	}
}
