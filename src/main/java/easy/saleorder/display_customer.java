/*
 * Lists the customers of one route in sequence order, with each one's saved target, volume and SKU
 * figures and a marker for whether they have any past orders. The route number from the intent
 * drives the query, a header line shows the route number, name and customer count, and the list
 * scrolls to a passed-in row. A tap opens assign_customer_target for that customer and a long
 * press opens display_customer_detail; both pass the customer code, row index and route, then
 * finish this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class display_customer extends Activity {

    private myDBClass dbHelper;
    private SQLiteDatabase database;
    ArrayList<HashMap<String, String>> MebmerList_custid;
    private String tx_sel_route_number;
    private String tx_sel_route_description;
    private  String tx_sel_route_num_cus;
    private  ListView customer_listview;
    private TextView tx_route_description;
    private String cust_position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.display_customer);
        this. setRequestedOrientation (ActivityInfo. SCREEN_ORIENTATION_PORTRAIT);

        tx_route_description = (TextView)findViewById(R.id.tx_route_description);


        tx_sel_route_number = getIntent().getStringExtra("sel_route_number");
        tx_sel_route_description = getIntent().getStringExtra("sel_route_description");
        tx_sel_route_num_cus = getIntent().getStringExtra("sel_route_num_cus");
        cust_position = getIntent().getStringExtra("sel_position");


        // The header is built from the three route extras; a missing extra appears as the text
        // null.
        tx_route_description.setText("ตลาดที่ "+tx_sel_route_number+" ชื่อตลาด :"+tx_sel_route_description+"  ("+tx_sel_route_num_cus+" ร้านค้า)");



        dbHelper = new myDBClass(this);
        database = dbHelper.getWritableDatabase();

        customer_listview = (ListView) findViewById(R.id.customer_viewlist);
        // The database must be open before SelectAllData runs; the view ids line up one for one
        // with the seven keys each map holds.
        MebmerList_custid = SelectAllData();
        SimpleAdapter simple = new SimpleAdapter(display_customer.this, MebmerList_custid,
                R.layout.display_list_detail_customer,
                new String[]{"CUSTOMERS_CODE", "name","custid_chk","target","volume","sku_target","sku_volume"},
                new int[]{R.id.tx_cust_code, R.id.tx_cust_name,R.id.tx_show_inactive,R.id.tx_show_cus_target,R.id.tx_show_cus_volume,R.id.tx_show_cus_sku_target1,R.id.tx_show_cus_sku_volume1});
        customer_listview.setAdapter(simple);

        // An empty position means there is no row to scroll to; otherwise it is a list index
        // received through the intent.
        if (!cust_position.equals("")) {
            customer_listview.setSelection(Integer.parseInt(cust_position));
        }

        customer_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // position indexes MebmerList_custid directly, since it holds one map per adapter
                // row in the same order.
                String customers_code_chk = MebmerList_custid.get(position).get("CUSTOMERS_CODE").toString();

                String edit_chk = Integer.toString(position);

                Intent next_screen = new Intent(getApplicationContext(), assign_customer_target.class);
                next_screen.putExtra("sel_custid", customers_code_chk);
                next_screen.putExtra("sel_position", edit_chk);

                next_screen.putExtra("sel_route_number", tx_sel_route_number);
                next_screen.putExtra("sel_route_description", tx_sel_route_description);
                startActivity(next_screen);
                // finish drops this screen from the back stack; the row index travels along as
                // sel_position.
                finish();


            }
        });
        customer_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {

                String customers_code_chk = MebmerList_custid.get(position).get("CUSTOMERS_CODE").toString();

                String edit_chk = Integer.toString(position);

                Intent next_screen = new Intent(getApplicationContext(), display_customer_detail.class);
                next_screen.putExtra("sel_custid", customers_code_chk);
                next_screen.putExtra("sel_position", edit_chk);

                next_screen.putExtra("sel_route_number", tx_sel_route_number);
                next_screen.putExtra("sel_route_description", tx_sel_route_description);
                startActivity(next_screen);
                finish();
                // Returning true consumes the long press, so the plain click handler does not also
                // fire.
                return true;
            }
        });

    }

    /**
     * Any button wired to this handler just closes the screen.
     */
    public void evn_click(View v) {

        finish();
    }

    @Override
    protected void onDestroy() {
        // Closes the helper created in onCreate before the activity goes away.
        dbHelper.close();
        super.onDestroy();
    }



    public ArrayList<HashMap<String, String>> SelectAllData() {

        try {
            ArrayList<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();
            // Both left joins keep every customer on the route: R is non-null only for customers
            // with at least one row in customer_old_order_header, and L adds the customer_result
            // figures when such a row exists.
            String SqlQuery= "SELECT C.CUSTOMERS_CODE,C.name,R.CUSTOMERS_ID as CUSTOMER_ID_R,L.target,L.volume,L.sku_target,L.sku_volume FROM customer C"+
                    " left join (select CUSTOMERS_ID from customer_old_order_header group by CUSTOMERS_ID ) R"+
                    " on R.CUSTOMERS_ID = C.ID left join customer_result L on L.CUSTOMERS_CODE = C.CUSTOMERS_CODE WHERE route_number = ? ORDER BY sequence ";
            Cursor c = database.rawQuery(SqlQuery, new String[]{String.valueOf(tx_sel_route_number)});

            if (c.getCount() > 0) {

                while (c.moveToNext()) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CUSTOMERS_CODE", c.getString(c.getColumnIndex("CUSTOMERS_CODE")));
                    map.put("name", c.getString(c.getColumnIndex("name")));
                    // A null here means no customer_result row, so fixed text 0.00 or 0 is shown;
                    // stored numbers go through priceformat, so 1500 shows as 1,500 with no
                    // decimals.
                    if (c.getString(c.getColumnIndex("target"))==null){
                        map.put("target", "0.00");
                    }else {
                        map.put("target", priceformat(c.getDouble(c.getColumnIndex("target"))));
                    }

                    if (c.getString(c.getColumnIndex("volume"))==null){
                        map.put("volume", "0.00");
                    }else {
                        map.put("volume", priceformat(c.getDouble(c.getColumnIndex("volume"))));
                    }


                    if (c.getString(c.getColumnIndex("sku_target"))==null){
                        map.put("sku_target","0");
                    }else {
                        map.put("sku_target", priceformat(c.getDouble(c.getColumnIndex("sku_target"))));
                    }
                    if (c.getString(c.getColumnIndex("sku_volume"))==null) {
                        map.put("sku_volume", "0");
                    }else {
                        map.put("sku_volume", priceformat(c.getDouble(c.getColumnIndex("sku_volume"))));
                    }

                    // No past order gives the warn drawable, otherwise bg_black; the resource id
                    // is stored as text, which SimpleAdapter treats as an image resource when the
                    // bound view is an ImageView.
                    if (c.getString(c.getColumnIndex("CUSTOMER_ID_R"))==null){
                        map.put("custid_chk",Integer.toString(R.drawable.warn));
                    }else {

                        map.put("custid_chk",Integer.toString(R.drawable.bg_black));
                    }

                    aList.add(map);
                }

            } else {
                // With no customers on the route, a short toast is shown and the screen finishes;
                // the empty list is still returned to the adapter.
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล ลูกค้าในแฟ้มขาย", Toast.LENGTH_SHORT).show();
                finish();

            }
            c.close();
            return aList;
        } catch (Exception e1) {
            // Any failure in the query or mapping yields null instead of a list.
            return null;
        }


    }

    /**
     * Same formatting as in assign_customer_target: grouped thousands, at most two decimals, no
     * trailing zeros.
     */
    public static String priceformat(Double num) {
        DecimalFormat decim = new DecimalFormat("###,###,###.##");
        return decim.format(num);
    }

}
