/*
 * Lists sales orders that are at status 0 or dated today and shows the count and total of today's
 * non-cancelled orders, all from the local SQLite database. A tap opens a detail dialog, and a
 * long press opens an action dialog to cancel, reactivate, reprint or copy the order. The long
 * press stores the row's order number, cancelled flag and visit id in fields, which the dialog
 * buttons and return_stock then read. After a cancel, refresh_order and sumorder rebuild the list
 * and totals. A copy hands the order to the sale page and closes this screen.
 */
package easy.saleorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class main_order_mng extends Activity {
    /**
     * Kept so the anonymous listeners below can build dialogs against the activity instead of the
     * listener object.
     */
    final Context context = this;
    /**
     * One map per order row, keyed by column names; ListView positions index straight into it, so
     * it must always be replaced together with the adapter, as refresh_order does.
     */
    ArrayList<HashMap<String, String>> MebmerList;
    /**
     * Detail lines for the dialog built by show_detail; rebuilt on every tap.
     */
    ArrayList<HashMap<String, String>> orderlist;
    SimpleAdapter sAdap;
    SimpleAdapter sAdap1;
    TextView txv_total_order, txv_count_order, txv_display_order;
    private SQLiteDatabase database;
    /**
     * Date parts are captured once when the activity instance is created; Calendar.MONTH is
     * zero-based, hence the +1 so January becomes 1.
     */
    final Calendar c = Calendar.getInstance();
    int mYear = c.get(Calendar.YEAR);
    int mMonth = c.get(Calendar.MONTH)+1;
    int mDay = c.get(Calendar.DAY_OF_MONTH);
    private myDBClass dbHelper;
    /**
     * The first three and visit_id are set by the long-press handler from the chosen row and read
     * later by the dialog buttons and return_stock; seller_type is read once in onCreate.
     */
    String order_no_update,chk_cancell, s_order_date,visit_id,seller_type;
    private ListView listView_order_mng;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_order_mng);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //connect db
        dbHelper = new myDBClass(this);
        // Writable because the handlers update and delete rows in several tables.
        database = dbHelper.getWritableDatabase();

        // Only the first row's type is used; the values "0" and "1" choose the branches in the
        // dialog handlers.
        Cursor user = database.rawQuery("SELECT user_code,user_id,next_order_number ,next_visit_number,type FROM synch_setup", null);
        if (user != null) {
            user.moveToFirst();
            seller_type = user.getString(user.getColumnIndex("type"));
        }

        // Builds MM/DD/YYYY with zero padding, e.g. month 3 and day 5 give "03/05/" followed by
        // the year; the string is compared literally to ORDER_DATE in SQL, so its format must
        // match the stored dates.
        if(mMonth<10){
            s_order_date = "0"+mMonth+"/";
        }else{
            s_order_date =mMonth+"/";
        }

        if(mDay<10){
            s_order_date += "0"+mDay+"/"+mYear;
        } else{
            s_order_date +=mDay+"/"+mYear;
        }

        txv_count_order = (TextView) findViewById(R.id.txv_count_order);
        txv_total_order = (TextView) findViewById(R.id.txv_total_order);
        listView_order_mng = (ListView) findViewById(R.id.listView_order_mng);
        // SelectAllData may finish the activity when no orders exist, and it returns null if the
        // query throws.
        MebmerList = SelectAllData();
        sumorder();

        // The key array maps in order onto the view ids; visit_id and custid are stored in each
        // map but not displayed.
        sAdap = new SimpleAdapter(this, MebmerList, R.layout.order_mng_detail,
                new String[] {"ORDER_DATE","ORDER_NO","TOTAL_AMOUNT","cancelled","CUSTOMERS_CODE","name","STATUS"},
                new int[] {R.id.txv_date, R.id.txv_order_no,R.id.txv_volume,R.id.txv_cancell,R.id.txv_customer_code,R.id.txv_name, R.id.txv_sync});
        listView_order_mng.setAdapter(sAdap);


       //Long Press
        listView_order_mng.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> a, View v, int position, long id) {
                final Dialog cc_dialog = new Dialog(context);
                cc_dialog.setContentView(R.layout.mng_order_popup);
                cc_dialog.setTitle("ยกเลิก/คัดลอก");
                final Button button_cancell = (Button) cc_dialog.findViewById(R.id.btn_cancell);
                final Button button_copy = (Button) cc_dialog.findViewById(R.id.btn_copy);
                final Button button_reprint = (Button) cc_dialog.findViewById(R.id.btn_reprint);
                txv_display_order = (TextView) cc_dialog.findViewById(R.id.txv_display_order);
                // position indexes MebmerList directly because the adapter was built from that
                // same list.
                txv_display_order.setText("เลขที่ :"+MebmerList.get(position).get("ORDER_NO").toString());
                order_no_update = MebmerList.get(position).get("ORDER_NO").toString();
                chk_cancell = MebmerList.get(position).get("cancelled").toString();
                visit_id = MebmerList.get(position).get("visit_id").toString();

                // For seller type "0", a cancelled order gets a re-activate button and a
                // disabled copy button.
                if(seller_type.equals("0")){
                    if(chk_cancell.equals("Y")){
                        button_cancell.setText("ใช้งานออร์เดอร์");
                        button_copy.setEnabled(false);

                    }else{
                        button_cancell.setText("ยกเลิกออร์เดอร์");
                    }

                }else{
                    button_cancell.setText("ยกเลิกออร์เดอร์");
                }


                //ยกเลิกออร์เดอร์
                button_cancell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Seller type "0" toggles the flag both ways (Y to N, N to Y) on header,
                        // lines and invoice discount, which is matched by Invoice_No, and leaves
                        // stock untouched.
                        if(seller_type.equals("0")){
                            if(chk_cancell.equals("Y")){
                                ContentValues order = new ContentValues();
                                order.put("cancelled", "N");
                                database.update("order_header", order, "order_no = ?", new String[] {order_no_update});
                                database.update("order_line", order, "order_no = ?", new String[] {order_no_update});
                                database.update("InvoiceDiscount", order, "Invoice_No = ?", new String[] {order_no_update});
                            }else{
                                ContentValues order = new ContentValues();
                                order.put("cancelled", "Y");
                                database.update("order_header", order, "order_no = ?", new String[] {order_no_update});
                                database.update("order_line", order, "order_no = ?", new String[] {order_no_update});
                                database.update("InvoiceDiscount", order, "Invoice_No = ?", new String[] {order_no_update});
                            }

                        }else{
                            // Other seller types can only cancel; an already cancelled order is
                            // refused with a toast.
                            if(chk_cancell.equals("Y")){
                                Toast.makeText(getApplicationContext()," ยกเลิกแล้ว ไม่สามารถยกเลิกซ้ำได้ ",Toast.LENGTH_SHORT).show();
                            }else{
                                ContentValues order = new ContentValues();
                                order.put("cancelled", "Y");
                                database.update("order_header", order, "order_no = ?", new String[] {order_no_update});
                                database.update("order_line", order, "order_no = ?", new String[] {order_no_update});
                                database.update("InvoiceDiscount", order, "Invoice_No = ?", new String[] {order_no_update});
                                // return_stock works on order_no_update, so it relies on the long
                                // press having set that field.
                                return_stock();
                            }

                        }


                        // Runs after every branch, the toast branch included; the list and totals
                        // are then rebuilt so the changed cancelled flag and today's sum show at
                        // once.
                        database.delete("callsheet", "visit_id = ?", new String[] {visit_id});
                        refresh_order();
                        sumorder();
                        cc_dialog.dismiss();

                    }
                });


                button_reprint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reprint is blocked for seller type "0"; other types open mainprint with
                        // the order number and print_no "1".
                        if(seller_type.equals("0")){
                            Toast.makeText(getApplicationContext(),"ไม่สามารถใช้ ปุ่มนี้ได้",Toast.LENGTH_SHORT).show();
                        }else{
                            Intent activity_mainprint = new Intent(getApplicationContext(), mainprint.class);
                            activity_mainprint.putExtra("order_no", order_no_update);
                            activity_mainprint.putExtra("print_no", "1");
                            startActivity(activity_mainprint);
                        }


                    }

                });


                //คัดลอก
                button_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For type "0" the button is already disabled on cancelled orders, so this
                        // guard acts mainly for other types.
                        if(chk_cancell.equals("Y")){
                            Toast.makeText(getApplicationContext()," ยกเลิกแล้ว ไม่สามารถยกเลิกซ้ำได้ ",Toast.LENGTH_SHORT).show();
                        }else {
                            // Copying first cancels the source order in the same three tables that
                            // the cancel button updates.
                            ContentValues order = new ContentValues();
                            order.put("cancelled", "Y");
                            database.update("order_header", order, "order_no = ?", new String[] {order_no_update});
                            database.update("order_line", order, "order_no = ?", new String[] {order_no_update});
                            database.update("InvoiceDiscount", order, "Invoice_No = ?", new String[] {order_no_update});

                            String custid = "";
                            String sel_id_name = "";
                            String custid_name = "";
                            String sel_id = "";
                            String classid = "";
                            String cust_disc ="";

                            // Finds the order's customer through order_header.customer_id; the
                            // inner join to customer_disc means a customer without a discount row
                            // yields no row, and then no sale page opens. custid comes from simh
                            // and is empty when there is no match.
                            Cursor customer = database.rawQuery("SELECT C.id,C.CUSTOMERS_CODE,C.name,C.tradedisc,D.classid ,ifnull(SM.custid,'') as custid FROM customer C join customer_disc D  on C.CUSTOMERS_CODE = D.CUSTOMERS_CODE  left join simh SM  on SM.custid = C.CUSTOMERS_CODE  where C.id in ( select customer_id from order_header where order_no = ?)", new String[] {order_no_update});
                            if (customer != null && customer.getCount() > 0) {
                                customer.moveToFirst();
                                custid = customer.getString(customer.getColumnIndex("CUSTOMERS_CODE"));
                                custid_name = customer.getString(customer.getColumnIndex("custid"));
                                sel_id_name = customer.getString(customer.getColumnIndex("name"));
                                sel_id = customer.getString(customer.getColumnIndex("id"));
                                classid = customer.getString(customer.getColumnIndex("classid"));
                                // A null trade discount is passed on as "0.00".
                                cust_disc = (customer.getString(customer.getColumnIndex("tradedisc")) == null) ? "0.00" : customer.getString(customer.getColumnIndex("tradedisc"));
                            }

                            // Stock is returned on copy only for seller type "1"; type "0" never
                            // restores stock anywhere in this file.
                            if(seller_type.equals("1")){
                                return_stock();
                            }

                            database.delete("callsheet", "visit_id = ?", new String[] {visit_id});

                            // The sale page receives the customer identifiers, type_id "1" and the
                            // source order number in sel_order_no.
                            if (customer.getCount() > 0) {
                                Intent activity_mainsale = new Intent(getApplicationContext(), main_sale_page.class);
                                activity_mainsale.putExtra("sel_custid", custid);
                                activity_mainsale.putExtra("sel_custid_name", sel_id_name);
                                activity_mainsale.putExtra("sel_id", sel_id);
                                activity_mainsale.putExtra("type_id", "1");
                                activity_mainsale.putExtra("sel_order_no", order_no_update);
                                activity_mainsale.putExtra("classid", classid);
                                activity_mainsale.putExtra("cust_disc", cust_disc);
                                activity_mainsale.putExtra("custid", custid_name);
                                Cursor route = database.rawQuery("select route_number from customer where id = ?", new String[] {sel_id});
                                // The route number extra is added only when the customer row has
                                // one.
                                if (route.moveToFirst()) activity_mainsale.putExtra("sel_route_number", route.getString(0));
                                startActivity(activity_mainsale);
                            }

                            cc_dialog.dismiss();
                            // The activity finishes whether or not the sale page was started.
                            finish();
                        }



                    }

                });


                cc_dialog.show();
                return true;
            }
        });

        //Click
        listView_order_mng.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
               // A plain tap opens a read-only dialog of the order's lines.
               show_detail(position);

            }
        });
    }


    /**
     * Ends this activity.
     */
    public void evn_click(View v){
        finish();
    }

    // Adds the ordered quantities of the current order back to the stock on hand
    public void return_stock(){
        // Lines in CS are converted to pieces by QUANTITY_ORDERED × denominator; e.g. 2 cases with
        // a denominator of 12 add 24 to stock on hand.
        String CS_return = "select P.denominator,L.*  from order_line L join product P on L.product_id = P.id  where L.UOM_CODE = 'CS' and L.ORDER_NO = ?";
        Cursor CS_c = database.rawQuery(CS_return, new String[] {order_no_update});
        if (CS_c.getCount() > 0) {
            CS_c.moveToFirst();
            do {
                int QUANTITY_ORDERED = (CS_c.getInt(CS_c.getColumnIndex("QUANTITY_ORDERED")) * CS_c.getInt(CS_c.getColumnIndex("denominator")));
                String product_code = (CS_c.getString(CS_c.getColumnIndex("PRODUCT_CODE")));
                String order_1 = "select * from inventory_site where product_code = ?";
                Cursor inven = database.rawQuery(order_1, new String[] {String.valueOf(product_code)});
                // qty stays 0 when the product has no inventory_site row; with several rows, the
                // last row read decides qty.
                int qty = 0;

                if (inven.getCount() > 0) {
                    inven.moveToFirst();
                    do {
                        qty = inven.getInt(inven.getColumnIndex("qtyonhand"))+QUANTITY_ORDERED;
                    } while (inven.moveToNext());
                }

                ContentValues inventory_site = new ContentValues();
                inventory_site.put("qtyonhand", qty);
                // The same value is written to inventory_site and to order_sheet, matched there on
                // code, so both tables show the same stock.
                database.update("inventory_site", inventory_site, "product_code = ?", new String[] {String.valueOf(product_code)});

                ContentValues order = new ContentValues();
                order.put("qtyonhand", qty);
                database.update("order_sheet", order, "code = ?", new String[] {String.valueOf(product_code)});

            } while ( CS_c.moveToNext());
        }

        // PC lines are added as-is; the denominator is selected but not used.
        String PC_return = "select P.denominator,L.*  from order_line L join product P on L.product_id = P.id  where L.UOM_CODE = 'PC' and L.ORDER_NO = ?";
        Cursor PC_c = database.rawQuery(PC_return, new String[] {order_no_update});
        if (PC_c.getCount() > 0) {
            PC_c.moveToFirst();
            do {
                int QUANTITY_ORDERED = (PC_c.getInt(PC_c.getColumnIndex("QUANTITY_ORDERED")));
                String product_code = (PC_c.getString(PC_c.getColumnIndex("PRODUCT_CODE")));
                String order_1 = "select * from inventory_site where product_code = ?";
                Cursor inven = database.rawQuery(order_1, new String[] {String.valueOf(product_code)});
                int qty = 0;

                if (inven.getCount() > 0) {
                    inven.moveToFirst();
                    do {
                        qty = inven.getInt(inven.getColumnIndex("qtyonhand"))+QUANTITY_ORDERED;
                    } while (inven.moveToNext());
                }

                ContentValues inventory_site = new ContentValues();
                inventory_site.put("qtyonhand", qty);
                database.update("inventory_site", inventory_site, "product_code = ?", new String[] {String.valueOf(product_code)});

                ContentValues order = new ContentValues();
                order.put("qtyonhand", qty);
                database.update("order_sheet", order, "code = ?", new String[] {String.valueOf(product_code)});

            } while ( PC_c.moveToNext());
        }
    }

    // Orders that are not yet synced or dated today
    public ArrayList<HashMap<String, String>> SelectAllData() {
        // Any exception makes this return null instead of a list.
        try {
            ArrayList<HashMap<String, String>> MebmerList = new ArrayList<HashMap<String, String>>();
            // s_order_date is concatenated into the SQL; the customer subquery groups by id, code
            // and name, so duplicate customer rows do not repeat an order.
            Cursor O_his = database.rawQuery("SELECT C.CUSTOMERS_CODE,C.name,H.ORDER_DATE,H.STATUS,H.ORDER_NO,H.TOTAL_AMOUNT,H.cancelled,H.visit_id as visit ,ifnull(SM.custid,'') as custid  FROM order_header H  " +
                    " join (  select id,CUSTOMERS_CODE,name from  customer group by id,CUSTOMERS_CODE,name  )  C on C.id = H.customer_id  " +
                    " left join simh SM  " +
                    " on SM.custid = C.CUSTOMERS_CODE" +
                    " where H.status = 0 or ORDER_DATE = '" +s_order_date+"'", null);

            if (O_his.getCount() > 0)
            {
                O_his.moveToFirst();
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("ORDER_DATE", O_his.getString(O_his.getColumnIndex("ORDER_DATE")));
                    map.put("ORDER_NO", O_his.getString(O_his.getColumnIndex("ORDER_NO")));
                    map.put("TOTAL_AMOUNT", priceformat(O_his.getDouble(O_his.getColumnIndex("TOTAL_AMOUNT"))));
                    map.put("cancelled", O_his.getString(O_his.getColumnIndex("cancelled")));
                    map.put("CUSTOMERS_CODE", O_his.getString(O_his.getColumnIndex("CUSTOMERS_CODE")));
                    map.put("name", O_his.getString(O_his.getColumnIndex("name")));
                    // Read from the alias visit; the long-press handler uses it to delete the
                    // callsheet rows.
                    map.put("visit_id", O_his.getString(O_his.getColumnIndex("visit")));
                    map.put("custid", O_his.getString(O_his.getColumnIndex("custid")));
                    // Status "2" is shown as OK, and every other status is shown blank.
                    if("2".equals(O_his.getString(O_his.getColumnIndex("STATUS")))){
                        map.put("STATUS","OK");
                    }else{
                        map.put("STATUS","");
                    }
                    MebmerList.add(map);
                } while ( O_his.moveToNext());

            }
            else{
                // With no rows the activity is finished after the toast, but the empty list is
                // still returned to the caller.
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล การขาย", Toast.LENGTH_SHORT).show();
                finish();
            }
            O_his.close();
            return MebmerList;
        }
        catch (Exception e) {
            return null;
        }
    }


    /**
     * Loads the detail lines of the order at position; this.MebmerList is the field, because the
     * local list of the same name shadows it.
     */
    public ArrayList<HashMap<String, String>> SelectAllData1(int position){
        try {
            ArrayList<HashMap<String, String>> MebmerList = new ArrayList<HashMap<String, String>>();
            Cursor detail_order_1 = database.rawQuery(" select description,CS,PC from order_sheet_history where order_no = ? ", new String[] {this.MebmerList.get(position).get("ORDER_NO").toString()});

            if (detail_order_1.getCount() > 0)
            {
                detail_order_1.moveToFirst();
                do {
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("description", detail_order_1.getString(detail_order_1.getColumnIndex("description")));
                    map1.put("CS", detail_order_1.getString(detail_order_1.getColumnIndex("CS")));
                    map1.put("PC", detail_order_1.getString(detail_order_1.getColumnIndex("PC")));
                    MebmerList.add(map1);
                } while ( detail_order_1.moveToNext());
            }
            else{
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล การขาย", Toast.LENGTH_SHORT).show();
                // An order without history lines closes the whole activity, not just the dialog.
                finish();
            }
            detail_order_1.close();
            return MebmerList;

        }
        catch (Exception e) {
            return null;
        }

    }

    // Formats an amount with thousands separators and up to two decimals
    public static String priceformat(Double price){

        // Groups thousands and keeps at most two decimals, dropping trailing zeros: 1234567.891
        // gives "1,234,567.89" and 50.0 gives "50".
        DecimalFormat decimalFormat = new DecimalFormat("###,###,###.##");

        return decimalFormat.format(price);
    }

    /**
     * Clears the adapter, reloads the list and replaces the field, so later long-press positions
     * match the new rows.
     */
    public void refresh_order(){
        listView_order_mng.setAdapter(null);
        MebmerList = SelectAllData();
        sAdap = new SimpleAdapter(this, MebmerList, R.layout.order_mng_detail,
                new String[] {"ORDER_DATE","ORDER_NO","TOTAL_AMOUNT","cancelled","CUSTOMERS_CODE","name","STATUS"},
                new int[] {R.id.txv_date, R.id.txv_order_no,R.id.txv_volume,R.id.txv_cancell,R.id.txv_customer_code,R.id.txv_name, R.id.txv_sync});
        listView_order_mng.setAdapter(sAdap);
    }

    /**
     * Counts and sums only today's orders that are not cancelled, so status 0 orders from other
     * days appear in the list but not in these totals.
     */
    public void  sumorder(){
        // count + total order
        Cursor O_t_c = database.rawQuery("SELECT sum(TOTAL_AMOUNT) as total_order ,count(ORDER_NO) as count_order  FROM order_header where ORDER_DATE = '"+s_order_date+"' and cancelled = 'N' ", null);
        // An aggregate query returns a single row even when no orders match.
        if (O_t_c != null) {
            O_t_c.moveToFirst();
            txv_count_order.setText(O_t_c.getString(O_t_c.getColumnIndex("count_order")));
            txv_total_order.setText(priceformat(O_t_c.getDouble(O_t_c.getColumnIndex("total_order"))));
        }

    }

    //Show detail
    public void show_detail(int position){
        final Dialog sd_dialog = new Dialog(context);
        sd_dialog.setContentView(R.layout.show_order_detail);
        // The title shows the tapped order's number.
        sd_dialog.setTitle("Order No :"+MebmerList.get(position).get("ORDER_NO").toString());
        ListView listView_show_order_detail = (ListView) sd_dialog.findViewById(R.id.lv_show_order_detail);
        listView_show_order_detail.setAdapter(null);
        // May be null if the detail query throws; an empty result finishes the activity.
        orderlist = SelectAllData1(position);
        sAdap1 = new SimpleAdapter(this, orderlist, R.layout.lv_show_orderdetail_xml,
                new String[] {"description","CS","PC"},
                new int[] {R.id.tx_show_order_detail_descr,R.id.tx_show_order_detail_cs,R.id.tx_show_order_detail_pc});
        listView_show_order_detail.setAdapter(sAdap1);
        sd_dialog.show();
    }





}
