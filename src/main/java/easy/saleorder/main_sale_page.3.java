package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sale order screen for one selected customer. Every button on the layout is routed through
 * evn_click, and most checks read local SQLite tables through the shared database field.
 */
public class main_sale_page extends Activity {
    final Context context = this;
    private ListView lw_measure,lw_vist;
    private SQLiteDatabase database;
    SimpleAdapter sAdap;
    private TextView txv_s_string,tx_volume_sum;
    ArrayList<HashMap<String, String>> MebmerList ;
    private TextView tv_gps_status;

    int disble_brand_filler,disble_sku_filler;
    double volume_total_vat;
    private String tx_sel_cust,tx_sel_id,gen_order_no;

    private float C_lat,C_long; // For Cal lat long
    private double lat,lon;
    LocationListener mlocListener;
    private LocationManager mlocManager;
    String tx_customer_class;
    private ListView product_listview;
    int chk_gps;
    private Button btn_simh;
    String display_target,ws_target_grow_step;
    String tx_sel_route_number;
    ArrayList<HashMap<String, String>> Member_measure;
    private String where_command_img,vis_code;

    Double credit_limit,credit_amount;
    String wrn_save;

    /**
     * Single click handler that branches on the view id. GPS_audit runs before every branch,
     * including ones that do not use location.
     */
    public void evn_click(View view){
          product_listview.getFirstVisiblePosition();
          product_listview.getLastVisiblePosition();
          GPS_audit();
        switch (view.getId())
          {
               ////// Save GPS Location
              case R.id.btn_P10:
                  // A latitude of exactly 0 is taken to mean there is no fix yet, so GPS_check
                  // runs instead of saving.
                  if (lat != 0) {
                          // When chk_gps is 1, a location is already recorded and the user must
                          // confirm. A confirmed re-save writes only to gps_location_tmp, never to
                          // gps_location.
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
                          // The first save writes the same row to both gps_location and
                          // gps_location_tmp, then turns the status label green.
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
                  // Master coordinates come straight from the C_lat and C_long floats. The current
                  // point is passed through gpsformat.
                  encode_dialog.setMessage(" MASTER \n     lat: " + C_lat + "\n     Long: " + C_long + "\n จุดที่ขาย \n     lat: " + gpsformat(lat) + "\n     Long: " + gpsformat(lon) );
                  encode_dialog.setNegativeButton("ออก", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){}});
                  encode_dialog.setPositiveButton("ดู Google Map", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){
                      // The map opens only when a current fix exists. Otherwise the positive
                      // button just closes the dialog.
                      if (lat != 0 ) {
                          // The route starts at the current point (saddr) and ends at the master
                          // point (daddr).
                          Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+ gpsformat(lat) + "," + gpsformat(lon) + "&daddr=" + C_lat + "," + C_long));
                          startActivity(intent);
                      }
                  }});
                  encode_dialog.show();
                  break;

              case R.id.btn_saveorder:
                  // Each subquery is an aggregate without GROUP BY and returns one row, so the
                  // join gives one row with hit and total for the V-coded visibility items of the
                  // class.
                  String chk_brand = "select A.hit,B.total from " +
                          " (SELECT count(id) as hit  FROM VISIBILITY WHERE code LIKE 'V%'  and class = trim(?) and  HIT_MISS = 'Y' ) A join" +
                          " ( SELECT count(id) as total FROM VISIBILITY WHERE code LIKE 'V%'  and class = trim(?) ) B";
                  // The class argument is "HFS" plus the customer class, bound once for each
                  // subquery.
                  Cursor cursor_brand = database.rawQuery(chk_brand, new String[]{"HFS"+tx_customer_class, "HFS"+tx_customer_class});
                  if (cursor_brand.getCount() > 0) {
                      cursor_brand.moveToFirst();
                      // The counts are compared as strings. Any V item not marked Y blocks the
                      // save. A class with no V items gives 0 and 0 and passes.
                      if (!cursor_brand.getString(cursor_brand.getColumnIndex("hit")).equals(cursor_brand.getString(cursor_brand.getColumnIndex("total")))){
                          Toast.makeText(this, "จะต้องถ่ายรูป V1 V2 ให้ครบก่อน",Toast.LENGTH_SHORT ).show();
                          break;
                      }
                  } else {
                      // This branch only warns. It has no break, so the save checks continue.
                      Toast.makeText(this, "ระบบ V1 V2 มีปัญหาโปรดติดต่อ IT ",Toast.LENGTH_SHORT ).show();
                  }

                  // Minimum time and distance of 0 ask for every GPS update while the save runs.
                  mlocManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, mlocListener );

                  String get_sale_sum = tx_volume_sum.getText().toString();
                  // The displayed total carries thousands separators, so commas are stripped
                  // before parsing, e.g. "1,250.50" becomes 1250.5.
                  Double sale_sum = Double.parseDouble(get_sale_sum.replace(",",""));
                  int check_line = 0;
                  // Used when app_setup has no row
                  Double sale_order_limit = 100.0;
                  String sale_order_limit_text = "";
                  Cursor check_ = database.rawQuery(" select * from app_setup ",null);
                  if (check_.getCount() > 0) {
                      check_.moveToFirst();
                      // The limit is read twice: as a number for the comparison and as text so the
                      // message shows the stored value as written.
                      sale_order_limit = check_.getDouble(check_.getColumnIndex("sale_order_limit"));
                      sale_order_limit_text = check_.getString(check_.getColumnIndex("sale_order_limit"));
                      // With no app_setup row, check_line stays 0, so any order with at least one
                      // line passes the line check.
                      check_line = check_.getInt(check_.getColumnIndex("line_limit"));
                  }

                     // The minimum applies only to a non-zero total on a route other than "99".
                     // With a limit of 100, a total of 80 is blocked, while a total of 0 passes as
                     // a measure-only save.
                     if (sale_sum < sale_order_limit && sale_sum != 0.00 && !tx_sel_route_number.equals("99")) {
                          Toast.makeText(getApplicationContext(), "ยอดขายต้องมากกว่า "+sale_order_limit_text+" บาท", Toast.LENGTH_SHORT).show();
                          break;
                     }else{
                          /////// check option count EAN_CODE ////////
                          Cursor a_code = database.rawQuery(" select count(A.EAN_CODE) as cnt from ( select H.EAN_CODE from order_sheet H  where H.CS > 0 or H.PC > 0 group by H.EAN_CODE ) A ",null);
                          int as_code = 0;
                          if (a_code.getCount() > 0) {
                              a_code.moveToFirst();
                              as_code = a_code.getInt(a_code.getColumnIndex("cnt"));
                          }
                          // The number of lines must be greater than line_limit. With a limit of
                          // 3, four lines are needed. A count of 0 skips this check.
                          if (check_line >= as_code && as_code > 0) {
                              Toast.makeText(getApplicationContext(), "จำนวนบรรทัดขายต้องมากกว่า  "+check_line+" บรรทัด", Toast.LENGTH_SHORT).show();
                              break;
                          }

                          //// sale vol > free gift price //
                           Cursor a_price = database.rawQuery(" select sum(A.free_price) as free_price from ( select F.price*((H.denominator*H.CS)+H.PC) as free_price  from order_sheet H join free_product_price F  on H.code = F.product_code where H.CS > 0 or H.PC > 0 )  A ",null);
                           Double free_price = 0.00;
                          if (a_price.getCount() > 0) {
                              a_price.moveToFirst();
                              free_price = a_price.getDouble(a_price.getColumnIndex("free_price"));
                          }
                          // The order total must be at least the total value of the free gifts it
                          // contains.
                          if (sale_sum < free_price) {
                              Toast.makeText(getApplicationContext(), "ยอดขายต้องมากกว่า ของแถมจำนวน  "+free_price+" บาท", Toast.LENGTH_SHORT).show();
                              break;
                          }

                         // A zero total means only measure data is saved, so the confirmation text
                         // is chosen from the displayed total.
                         if (tx_volume_sum.getText().toString().equals("0.00") || tx_volume_sum.getText().toString().equals("0")){
                             wrn_save =  "บันทึกเฉพาะ measure ?";
                         }
                         else{
                             wrn_save =  "บันทึกออร์เดอร์ ?";
                         }

                                String sql_overdue = "select * from customer_overdue where customer_code = ? ";
                                // Overdue rows are keyed by tx_sel_cust, not tx_sel_id. The loop
                                // keeps the values of the last row returned.
                                Cursor cursor_overdue = database.rawQuery(sql_overdue, new String[]{String.valueOf(tx_sel_cust)});
                                if (cursor_overdue.getCount() > 0) {
                                    cursor_overdue.moveToFirst();
                                    do {
                                        credit_limit = cursor_overdue.getDouble(cursor_overdue.getColumnIndex("credit_limit"));
                                        credit_amount = cursor_overdue.getDouble(cursor_overdue.getColumnIndex("amount"));
                                    } while (cursor_overdue.moveToNext());
                                }

                                 // With a positive credit limit and a VAT total above the amount,
                                 // the order goes to synch_page1 (sync "3", request 799) instead
                                 // of being saved here.
                                 if (credit_limit > 0 && volume_total_vat > credit_amount && volume_total_vat != 0){
                                    Intent intent1 = new Intent(getApplicationContext(), synch_page1.class);
                                    intent1.putExtra("sync","3");
                                    intent1.putExtra("s_custid",tx_sel_id);
                                    intent1.putExtra("s_order_no",gen_order_no);
                                    // The bill value is passed as text already formatted by
                                    // priceformat.
                                    intent1.putExtra("s_bill_value",String.valueOf(main_sale_page.priceformat(volume_total_vat)));
                                    startActivityForResult(intent1, 799);
                                }else {
                                    save_order();
                                 }
                       }

                        break;

              case R.id.btn_search:
                  // Search dialog. Code and name filters apply only while disble_sku_filler is 0,
                  // and applying one sets disble_brand_filler to 1. The dialog closes either way.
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

                      // Barcode search goes through the external ZXing scan intent. The result
                      // comes back under request code 0.
                      Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                      intent.putExtra("SCAN_FORMATS", "CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,EAN_13,EAN_8,UPC_A,QR_CODE");
                      startActivityForResult(intent, 0);
                      search_dialog.dismiss();
                  }});

                  search_dialog.show();
                  break;

              case R.id.btn_sale_exit:
                  AlertDialog.Builder exit_dialog = new AlertDialog.Builder(this);
                  exit_dialog.setTitle("ออกโดยไม่บันทึก?");
                  exit_dialog.setMessage("กด ใช่ เพื่อออก");
                  exit_dialog.setNegativeButton("ไม่", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){}});
                  // Finishes the screen without saving anything.
                  exit_dialog.setPositiveButton("ใช่", new DialogInterface.OnClickListener(){ public void onClick(DialogInterface dialog, int which){ main_sale_page.this.finish(); }});
                  exit_dialog.show();
                  break;

              case R.id.btn_prodisplay:
                 ShowAlertDialogWithListview();
                  break;

            case R.id.btn_simh:
                // Only the first simh row for the customer is used. Customers with no row get a
                // toast instead.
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

            // Tapping a measure row toggles HIT_MISS: a row showing R.drawable.tb is set to N, any
            // other row to Y.
            case R.id.btn_measure:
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
                        // The icon is stored in the map as a resource id string, so it is compared
                        // through Integer.toString.
                        if (Integer.toString(R.drawable.tb).equals(Member_measure.get(position).get("im_display").toString())){
                            ContentValues Measure = new ContentValues();
                            Measure.put("HIT_MISS","N");
                            database.update("MEASURE",Measure,update_where_command,update_where_args);
                        }else {
                            ContentValues Measure = new ContentValues();
                            Measure.put("HIT_MISS","Y");
                            database.update("MEASURE",Measure,update_where_command,update_where_args);
                        }
                        // The list is reloaded after the update, then scrolled back to the tapped
                        // row.
                        ref_measure();
                        lw_measure.setSelection(position);
                    }
                });
                measure_dialog.show();
                break;

              case R.id.btn_vist:

                  final Dialog vist_dialog = new Dialog(context);
                  vist_dialog.setContentView(R.layout.vist_page);
                  vist_dialog.setTitle("Visibility");
                  lw_vist = (ListView) vist_dialog.findViewById(R.id.lw_vist);
                  // Member_measure is shared with the measure dialog. Each list's click handler
                  // reads whichever list was loaded last.
                  Member_measure = Selectvisibility();
                  SimpleAdapter sAdapvist = new SimpleAdapter(this, Member_measure, R.layout.vist_detail, new String[]{"code", "objective", "im_display" ,"parthname"}, new int[]{R.id.tv_mea_code, R.id.tx_mea_obj,R.id.img_display,R.id.img_photo});
                  lw_vist.setAdapter(sAdapvist);
                  lw_vist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                          // Class "HFS" maps to the row class SDOHFS. Any other class maps to
                          // "HFS" plus the class.
                          if (tx_customer_class.equals("HFS"))
                          {
                              where_command_img = "code = '"+Member_measure.get(position).get("code").toString()+"' and class = trim('SDOHFS')";
                          }
                          else
                          {
                              where_command_img = "code = '"+Member_measure.get(position).get("code").toString()+"' and class = trim('HFS"+tx_customer_class+"')";
                          }
                          // A ticked row is cleared: HIT_MISS is set to N and both photo name
                          // columns are emptied. An unticked row opens the camera instead.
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
                              // vis_code holds the row being photographed until the camera result
                              // returns under request code 5.
                              vis_code = Member_measure.get(position).get("code").toString();
                              Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE) ;
                              if (intent.resolveActivity(getPackageManager()) != null) {
                                  File photoFile = null;
                                  try {photoFile = createImageFile();
                                  } catch (IOException ex) {}
                                  // If the image file cannot be created, the camera is not started
                                  // and nothing is shown.
                                  if (photoFile != null) {
                                      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                      startActivityForResult(intent, 5);
                                  }
                              }
                          }
                          // The dialog is hidden, not dismissed, so the camera result returns to
                          // this screen while the dialog still exists.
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
     * Rebuilds the product list with flag "0". The adapter is cleared first, and each key in the
     * key array fills the view id at the same position.
     */
    public void display_fillter_listview(String where_command) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(where_command,"0");
        sAdap = new SimpleAdapter(this, MebmerList, R.layout.product_list, new String[]{"description", "CS", "PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"}, new int[]{R.id.tx_product_name_r, R.id.tx_cs, R.id.tx_pc, R.id.img_star, R.id.tx_stk,R.id.tx_vol_by_line,R.id.tx_pv4,R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis,R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);

    }

    /**
     * Same as display_fillter_listview, but passes flag "1" to SelectAllData.
     */
    public void display_fillter_listview_ordered(String where_command) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(where_command,"1");
        sAdap = new SimpleAdapter(this, MebmerList, R.layout.product_list, new String[]{"description", "CS", "PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"}, new int[]{R.id.tx_product_name_r, R.id.tx_cs, R.id.tx_pc, R.id.img_star, R.id.tx_stk,R.id.tx_vol_by_line,R.id.tx_pv4,R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis,R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

}
