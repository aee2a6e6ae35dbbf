/*
 * Shows one customer's last six past orders and lets the user set a sales target and an SKU target
 * for that customer. onCreate looks up the customer's id and name by code, loads any saved figures
 * from customer_result, then builds the order list. Building the list also averages those orders
 * into suggested targets held in fields, which onCreate uses when no nonzero target is saved.
 * Saving writes the two targets back to customer_result, and Back returns to display_customer_sale
 * with the route and list position this screen was given.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class assign_customer_target extends Activity {


    private myDBClass dbHelper;
    private SQLiteDatabase database;
    private ListView lv_display_order;
    private TextView tx_custid;
    private TextView tx_display_cust_name;
    private EditText txb_target;
    private EditText txb_volume;
    private EditText et_sku_target;
    private EditText et_sku_do;
    int i, j;
    private String tx_sel_cust;
    private String tx_sel_route_number;
    private String tx_sel_route_description;
    private String cust_position;
    String get_customer_id,get_customer_name;

    ArrayList<HashMap<String, String>> MebmerList;
    /**
     * Running totals and results filled by SelectAllData; avg_volume and avg_sku are the suggested
     * targets onCreate reads after refresh_listview has run.
     */
    int avg_sku = 0;
    double sum_volume = 0;
    double vol_loop = 0;
    double avg_volume = 0;
    double sum_sku = 0;
    String f_date = "";
    String l_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assing_customer_target);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        dbHelper = new myDBClass(this);
        database = dbHelper.getWritableDatabase();

        lv_display_order = (ListView) findViewById(R.id.lv_display_order);
        tx_custid = (TextView) findViewById(R.id.tx_custid);
        tx_display_cust_name = (TextView) findViewById(R.id.tx_display_cust_name);

        txb_target = (EditText) findViewById(R.id.txb_target);
        txb_volume = (EditText) findViewById(R.id.txb_volume);
        et_sku_target = (EditText) findViewById(R.id.et_sku_target);
        et_sku_do = (EditText) findViewById(R.id.et_sku_do);


        // These extras come from display_customer's item click; route number, description and
        // position are kept only to be passed on when leaving with Back.
        tx_sel_cust = getIntent().getStringExtra("sel_custid");
        cust_position = getIntent().getStringExtra("sel_position");
        tx_sel_route_number = getIntent().getStringExtra("sel_route_number");
        tx_sel_route_description = getIntent().getStringExtra("sel_route_description");

        tx_custid.setText(tx_sel_cust);


        String kode_select_customer = "SELECT * FROM customer " +
                "where CUSTOMERS_CODE = ?";
        Cursor crs_select_customer = database.rawQuery(kode_select_customer, new String[]{String.valueOf(tx_sel_cust)});
        if (crs_select_customer != null && crs_select_customer.getCount() > 0) {
            // The loop body always breaks, so only the first matching row is read; with no match,
            // get_customer_id and get_customer_name stay null.
            while (crs_select_customer.moveToFirst()) {
                get_customer_id = crs_select_customer.getString(crs_select_customer.getColumnIndex("id"));
                get_customer_name = crs_select_customer.getString(crs_select_customer.getColumnIndex("name"));
                break;
            }
        }
        tx_display_cust_name.setText(get_customer_name);


        // Saved figures are shown through priceformat, so they carry grouping commas, which
        // evn_click strips again before saving.
        String kode_select_old = "SELECT * FROM customer_result where CUSTOMERS_CODE = ?";
        Cursor crs_select_old = database.rawQuery(kode_select_old, new String[]{String.valueOf(tx_sel_cust)});
        if (crs_select_old != null && crs_select_old.getCount() > 0) {
            while (crs_select_old.moveToFirst()) {
                txb_target.setText(priceformat(crs_select_old.getDouble(crs_select_old.getColumnIndex("target"))));
                txb_volume.setText(priceformat(crs_select_old.getDouble(crs_select_old.getColumnIndex("volume"))));
                et_sku_target.setText(priceformat(crs_select_old.getDouble(crs_select_old.getColumnIndex("sku_target"))));
                et_sku_do.setText(priceformat(crs_select_old.getDouble(crs_select_old.getColumnIndex("sku_volume"))));
                break;
            }
        }

        // Must run before the defaults below: SelectAllData fills the list and also computes
        // avg_volume and avg_sku, and it queries by the get_customer_id set above.
        refresh_listview();

        // A stored target of 0, or no customer_result row, counts as unset and is replaced by the
        // suggested volume.
        if (crs_select_old.getCount() == 0 || crs_select_old.getDouble(crs_select_old.getColumnIndex("target")) == 0) {
            // Concatenating the double gives plain text such as 1100.0, without the grouping
            // commas used for saved values.
            txb_target.setText("" + avg_volume);
        }

        if (crs_select_old.getCount() == 0 || crs_select_old.getDouble(crs_select_old.getColumnIndex("sku_target")) == 0) {
            et_sku_target.setText("" + avg_sku);
        }


    }

    public void evn_click(View v) {

        // Only the save button acts; any other view routed here does nothing.
        if (v.getId() == R.id.txb_save) {

            String whereClause = "CUSTOMERS_CODE = ?";
            ContentValues replace_value = new ContentValues();
            // Commas added by priceformat are removed so the stored text is a plain number, for
            // example 1,300 becomes 1300; description is set to Y in the same update.
            replace_value.put("target", txb_target.getText().toString().replace(",", ""));
            replace_value.put("sku_target", et_sku_target.getText().toString().replace(",", ""));
            replace_value.put("description", "Y");

            // update changes only an existing customer_result row for this code; when none exists,
            // no row is written.
            database.update("customer_result", replace_value, whereClause, new String[]{String.valueOf(tx_sel_cust)});
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens display_customer_sale with the route, sel_f_route set to 1 and the list
        // position, then finishes; false is returned for every key, Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent next_screen = new Intent(getApplicationContext(), display_customer_sale.class);
            next_screen.putExtra("sel_route_number", tx_sel_route_number);
            next_screen.putExtra("sel_route_description", tx_sel_route_description);
            next_screen.putExtra("sel_f_route", "1");
            next_screen.putExtra("sel_position",cust_position);
            startActivity(next_screen);
            finish();

        }
        return false;
    }





    public void refresh_listview() {
        // The map keys must match the from array below; SelectAllData returns null if any step of
        // it throws.
        MebmerList = SelectAllData();

        SimpleAdapter simpleAdapter = new SimpleAdapter(assign_customer_target.this, MebmerList,
                R.layout.lv_display_order_customer,
                new String[]{"ORDER_DATE", "total_amount", "sku_line"},
                new int[]{R.id.tx_cust_order_date, R.id.tx_cust_order_volume, R.id.tx_cust_order_sku});
        lv_display_order.setAdapter(simpleAdapter);


    }



    public ArrayList<HashMap<String, String>> SelectAllData() {
        try {
            ArrayList<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
            // ORDER_DATE is text, so sorting uses substrings: characters 7 to 10 (the year), then
            // 1 to 2, then 4 to 5, newest first, capped at six rows.
            Cursor c = database.rawQuery("SELECT * FROM customer_old_order_header where CUSTOMERS_ID = ? order by substr(ORDER_DATE,7,4) desc ,substr(ORDER_DATE,1,2) desc ,substr(ORDER_DATE,4,2) DESC LIMIT 6 ", new String[]{String.valueOf(get_customer_id)});

            // Only the first app_setup row is read; grow_target acts as a percentage growth and
            // grow_sku as a count added to the SKU average.
            Cursor c_app_setup = database.rawQuery("SELECT * from app_setup ", null);
            c_app_setup.moveToFirst();
            int grow_s_target = c_app_setup.getInt(c_app_setup.getColumnIndex("grow_target"));
            int grow_sku_target = c_app_setup.getInt(c_app_setup.getColumnIndex("grow_sku"));

            if (c.getCount() > 0) {

                // The first pass builds formatted display rows; the cursor is then rewound for a
                // second pass over the raw numbers.
                while (c.moveToNext()) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("ORDER_DATE", c.getString(c.getColumnIndex("ORDER_DATE")));

                    map.put("total_amount", assign_customer_target.priceformat(c.getDouble(c.getColumnIndex("total_amount"))));
                    map.put("sku_line", assign_customer_target.priceformat(c.getDouble(c.getColumnIndex("sku_line"))));
                    aList.add(map);
                }

                c.moveToFirst();
                // These locals hide the fields of the same name, which this method leaves
                // unchanged.
                String f_date = " ";
                String l_date;

                do {
                    vol_loop++;
                    sum_volume = sum_volume + c.getDouble(c.getColumnIndex("total_amount"));
                    sum_sku = sum_sku + c.getDouble(c.getColumnIndex("sku_line"));

                    // vol_loop counts rows, so the first row, the newest by the sort, gives
                    // f_date, and the last, the oldest, ends in l_date.
                    if (vol_loop == 1) {
                        f_date = c.getString(c.getColumnIndex("ORDER_DATE"));

                    }
                    l_date = c.getString(c.getColumnIndex("ORDER_DATE"));

                } while (c.moveToNext());

                try {

                    String myformat = "M/dd/yyyy";
                    SimpleDateFormat sdf = new SimpleDateFormat(myformat);


                    Date Startdate = sdf.parse(f_date);
                    Date Enddate = sdf.parse(l_date);
                    // Day span between the newest and oldest order, counted inclusively, so dates
                    // 30 days apart give 31. The result is only printed, and a parse failure is
                    // caught here so the averages below still run.
                    long difference = Math.abs(Startdate.getTime() - Enddate.getTime());
                    long differenceDates = difference / (24 * 60 * 60 * 1000);
                    differenceDates = differenceDates + 1;

                    System.out.println(differenceDates);

                } catch (Exception exception) {
                    System.out.println("exception " + exception);
                }

                // Suggested targets: order averages raised by the growth settings from app_setup
                avg_volume = (sum_volume / vol_loop);
                // Average raised by the growth percent, then rounded to the nearest hundred:
                // average 1234 with grow_target 5 gives 105 × 1234 / 10000 = 12.957, which rounds
                // to 13 and becomes 1300.
                avg_volume = ((grow_s_target + 100) * avg_volume) / 10000;

                avg_volume = Math.round(avg_volume) * 100;
                avg_sku = (int) ((Math.ceil(sum_sku / vol_loop)) + grow_sku_target);
            }

            c.close();
            return aList;

        } catch (Exception exception) {
            return null;
        }

    }

    /**
     * Groups thousands and keeps up to two decimals, dropping trailing zeros: 1234.5 gives 1,234.5
     * and 1000.0 gives 1,000.
     */
    public static String priceformat(Double num) {
        DecimalFormat decim = new DecimalFormat("###,###,###.##");
        return decim.format(num);
    }

}
