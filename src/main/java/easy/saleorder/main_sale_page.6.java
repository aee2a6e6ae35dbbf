package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class main_sale_page extends Activity {

    final Context context           = this;

    private String tx_sel_cust;
    private TextView tx_volume_sum;
    private TextView tx_sku_count;
    private TextView tx_target_sale;
    private TextView tx_plusone;
    private String tx_sel_id;

    int sku_total;
    int sku_count;
    double vol_total;
    double vol_line;
    String tx_customer_disc;
    double dou_customer_disc;
    String seller_type;
    private SQLiteDatabase database;
    String tx_customer_class;

    CheckBox chk_hide_stock;

    double line_discount;
    double line_discount_amt;
    String sql_cond_star;
    private String fill_promo;
    int plusone;
    double volume_vat;
    double set_target;

    String  q1_regex;
    double volume_bf_vat;
    double volume_total_vat;


    /**
     * Shows the question dialog for every row of this customer whose answer is still empty.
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
                                // find() accepts the answer if the pattern matches any part of it,
                                // unless the pattern is anchored.
                                Pattern regex = Pattern.compile(q1_regex);
                                Matcher matcher = regex.matcher(et_ans1.getText().toString());
                                if (!matcher.find()) {
                                    Toast.makeText(context, "ป้อนข้อมูล ผิดพลาด", Toast.LENGTH_SHORT).show();
                                } else{
                                    ContentValues q_value = new ContentValues();
                                    q_value.put( "q1_ans", et_ans1.getText().toString());
                                    // the customer and the question text are passed as arguments of the where clause
                                    String query_insert = "cust_id = ? and  q1_text = ?";
                                    // The row is picked by customer and by the question text now
                                    // shown in the dialog label.
                                    database.update("question_bf_salepage", q_value, query_insert,
                                            new String[]{ String.valueOf(tx_sel_cust), tx_sale_name.getText().toString() });
                                    measure_dialog.dismiss();
                                }
                            }
                        });
                    }
                } while (cur.moveToNext());
            }

    }

    public void ShowAlertDialogWithListview()
    {
        List<String> Animals = new ArrayList<String>();
        String customer_class = "SELECT * FROM im_header where trim(custclassid) = trim(?)";
        // The class id is looked up with the "HFS" prefix, and both sides are trimmed. For
        // example, class "A" matches "HFSA".
        Cursor cursor_cust_class = database.rawQuery(customer_class, new String[]{ "HFS" + tx_customer_class });
        if (cursor_cust_class.getCount() > 0) {
            cursor_cust_class.moveToFirst();
            do {
                String temp_promo = cursor_cust_class.getString(cursor_cust_class.getColumnIndex("descr"));
                Animals.add(temp_promo);
            }
            while (cursor_cust_class.moveToNext());
        }

         final CharSequence[] stringArray = Animals.toArray(new String[Animals.size()]);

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
     * Builds one map per order_sheet row for the list, filtered by status. An empty result shows a
     * toast and returns an empty list. Any exception returns null instead.
     */
    public ArrayList<HashMap<String, String>> SelectAllData(String brands_name , String status) {
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String mysql_cond = "";
        String second_cond = "";
        String find_name_order = "display_sequence";
        List<String> cond_args = new ArrayList<String>();
        List<String> second_args = new ArrayList<String>();
        // Status "0" filters by brand, and "-all-" becomes the wildcard. Every other status
        // ignores the brand and matches all brands with "%".
        if (status == "0") {
            if (brands_name == "-all-") {
                brands_name = "%";
            }
        } else if (status == "1") {
            mysql_cond = "and (call_order1+call_order2+call_order3+call_order4) > 0 ";
            brands_name = "%";
        } else if (status == "2") {
            // Statuses "2" to "4" wrap the search text in "%", so they match it anywhere in the
            // field.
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
            // Lists SBD items for this store type that this customer has never ordered.
            mysql_cond = "and EAN_CODE in ( select barcode from sbd_list where storetype = trim(?) )" +
                    "  and EAN_CODE not in ( SELECT  EAN_CODE FROM callsheet where EAN_CODE <> 0 and quantity_ordered > 0 and customer_id = trim(?) GROUP BY EAN_CODE,customer_id ) ";
            cond_args.add(String.valueOf(tx_customer_class));
            cond_args.add(String.valueOf(tx_sel_id));
            brands_name = "%";
        } else if (status == "9") {
            mysql_cond = "and (CS+PC+STK) > 0 ";
            brands_name = "%";
        }else if (status == "10") {
            mysql_cond = "and cd_p <> '' ";
            find_name_order = "cd_p ";
            brands_name = "%";
        }else if (status == "11") {
                // The promo id is added to both the P and PP subqueries, so its argument is added
                // twice.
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
            // This is added after the status condition, so it applies to every status.
            if ( seller_type.equals("1") || chk_hide_stock.isChecked()) {
                mysql_cond = mysql_cond + " and qtyonhand > 0 ";
            }
            // sql_cond_star and the status condition are pasted into the query text. Only the
            // values behind "?" are passed as arguments.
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
            // The arguments must follow the placeholders in the order they appear in the query: S
            // storetype, P storetype (plus the promo id when status is "11"), PP customer and
            // storetype (plus the promo id again), B customer, HL retailer code, SM class, the
            // brand pattern, and then the status condition's own values. Moving a join or a
            // condition means reordering this list to match.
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
                    // Cases are converted to pieces. For example, 2 cases of 12 plus 3 pieces
                    // gives 27 pieces.
                    double Quan =   c.getInt(c.getColumnIndex("CS")) * c.getInt(c.getColumnIndex("denominator"))  +
                                    c.getInt(c.getColumnIndex("PC")) ;
                    double cal_vol_line = (c.getDouble(c.getColumnIndex("piece_price")) * Quan) ;

                    // The percentage discount is rounded to whole satang before it is subtracted.
                    // For example, 1000.00 at 5% gives 5000 here and 50.00 below.
                    double discount_thb = Math.round(cal_vol_line * (set_discount / 100) * 100) ;
                    double discount_vol_by_line =   discount_thb / 100;

                    // line value after the percentage discount, then with 7% VAT
                    double vol_af_dis = Math.round((cal_vol_line - discount_vol_by_line) * 100);
                    // For example, 950.00 after the discount becomes 1016.50 with VAT. Amount
                    // discounts are not subtracted here; they only appear in the discount text.
                    double vol_by_line = Math.round(((vol_af_dis / 100) * 1.07) * 100) / 100.0d ;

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
                    // min_sale_MOQ is the class MOQ when one exists and min_sale otherwise. An
                    // empty value defaults to 1.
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
                    // Rows without a stock value show "0".
                    if (c.getString(c.getColumnIndex("qtyonhand")) != null) {
                        map.put("qtyonhand", c.getString(c.getColumnIndex("qtyonhand")));
                    } else {
                        map.put("qtyonhand", "0");
                    }


                    int int_sat_order1 = c.getInt(c.getColumnIndex("call_order1"));
                    int int_sat_order2 = c.getInt(c.getColumnIndex("call_order2"));
                    int int_sat_order3 = c.getInt(c.getColumnIndex("call_order3"));
                    int int_sat_order4 = c.getInt(c.getColumnIndex("call_order4"));


                    // The star marks items this customer has ordered before, from the callsheet
                    // rows with a quantity.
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
                        map.put("img_g2x", Integer.toString(R.drawable.bk));
                    } else if(c.getString(c.getColumnIndex("g2x_code")) == null) {
                        map.put("img_g2x", Integer.toString(R.drawable.img_g2x_g));
                    }else {
                        map.put("img_g2x", Integer.toString(R.drawable.img_g2x_g));
                    }

                    //psku image

                    if (c.getString(c.getColumnIndex("psku_list")) == null) {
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
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล รายการสินค้า", Toast.LENGTH_SHORT).show();
            }
            c.close();

            return list;

        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Recomputes the totals from every order_sheet row with a case or piece quantity. The counters
     * are fields, so they are reset first.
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
                // tx_customer_disc must parse as a number, or parseDouble throws. Values of zero
                // or below add no discount.
                if (Double.parseDouble(tx_customer_disc) > 0 ){
                    dou_customer_disc = Double.parseDouble(tx_customer_disc);
                }else{
                    dou_customer_disc = 0.0;
                }
                // The customer discount percentage is added to the item's three percentage
                // discounts.
                line_discount = ( cur.getDouble(cur.getColumnIndex("DISC_1")) +
                                  cur.getDouble(cur.getColumnIndex("DISC_2")) +
                                  cur.getDouble(cur.getColumnIndex("DISC_3")) + dou_customer_disc );

                line_discount_amt = ( cur.getDouble(cur.getColumnIndex("DISC_1_AMT")) +
                        cur.getDouble(cur.getColumnIndex("DISC_2_AMT")) +
                        cur.getDouble(cur.getColumnIndex("DISC_3_AMT")) );

                // For example, 10 pieces at 25.00 plus 1 case of 12 gives 550.00.
                vol_line =  cur.getDouble(cur.getColumnIndex("piece_price")) * cur.getDouble(cur.getColumnIndex("PC"));
                vol_line =  vol_line+ (cur.getDouble(cur.getColumnIndex("piece_price"))*cur.getDouble(cur.getColumnIndex("denominator"))* cur.getDouble(cur.getColumnIndex("CS")));

                // The percentage is applied before the amount discount. For example, 550.00 at 5%
                // becomes 522.50, and an amount of 10 then gives 512.50.
                if ( line_discount > 0 ) {
                    Double vol_dis_thb = ( ( vol_line *  ( line_discount / 100 ) ) * 100 );
                    vol_line =  vol_line - (Math.round(vol_dis_thb) / 100.0d);
                    vol_line =  Math.round(vol_line * 100) / 100.0d;
                }

                if ( line_discount_amt > 0 ) {
                    vol_line =  vol_line - line_discount_amt;
                }

                vol_total =  vol_total + vol_line ;
                // sku_total counts pieces, while sku_count counts lines.
                sku_total =  sku_total+ cur.getInt(cur.getColumnIndex("PC"));
                sku_total =  sku_total+ (cur.getInt(cur.getColumnIndex("denominator"))* cur.getInt(cur.getColumnIndex("CS")));
            }
            while (cur.moveToNext());
            tx_sku_count.setText("" + sku_count);

            // VAT is rounded once on the whole total, so the total can differ from the sum of the
            // rounded per-line values in SelectAllData. For example, 512.50 gives 35.875, which
            // rounds to 35.88, so the total is 548.38.
            volume_bf_vat = vol_total;
            volume_vat = volume_bf_vat * ( 0.07 );
            volume_vat = Math.round( volume_vat * 100);
            volume_vat = volume_vat / 100;
            volume_total_vat = volume_bf_vat + volume_vat;
            tx_volume_sum.setText(priceformat(volume_total_vat));

            // A target of zero makes the ratio infinite for a positive total (green) and NaN for a
            // zero total (red).
            if ((volume_total_vat / set_target) > 1 ) {
                tx_target_sale.setTextColor(getResources().getColor(R.color.green));
            } else {
                tx_target_sale.setTextColor(getResources().getColor(R.color.red));
            }
            if (plusone > 0 ){
                // This is integer division, so the test holds exactly when sku_count is at least
                // plusone. The check above keeps the division off zero.
                if ((sku_count/plusone) >= 1) {
                    tx_plusone.setTextColor(getResources().getColor(R.color.green));
                }else{
                    tx_plusone.setTextColor(getResources().getColor(R.color.red));
                }
            }
            // PROD is marked Y only when some line has a quantity, while CALL is marked Y in both
            // branches.
            ContentValues mea1_value = new ContentValues();
            mea1_value.put( "HIT_MISS", "Y");
            String query_insert1 = "code = 'PROD'";
            database.update("MEASURE", mea1_value, query_insert1, null);


            ContentValues mea1_value2 = new ContentValues();
            mea1_value2.put( "HIT_MISS", "Y");
            String query_insert2 = "code = 'CALL'";
            database.update("MEASURE", mea1_value2, query_insert2, null);
        } else {
            tx_sku_count.setText("0");
            // This is written directly; priceformat would give "0" for zero.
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
     * Groups thousands and shows up to two decimals, dropping trailing zeros. For example, 1234.5
     * becomes "1,234.5". DecimalFormat rounds half-even by default.
     */
    public static String priceformat(Double d_price) {
        String ptn = "###,###,###.##";
        DecimalFormat myFormatter = new DecimalFormat(ptn);
        String price = myFormatter.format(d_price);
        return price;
    }
}
