package easy.saleorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sale page activity. All request codes handled in onActivityResult share the visit and customer
 * fields below, so these must be set before any camera, scan or sync activity is started.
 */
public class main_sale_page extends Activity {

    private SQLiteDatabase database;

    private String tx_sel_cust;
    private String tx_sel_id;

    private String tx_sel_cust_name;
    private double lat, lon;
    String tx_customer_class;
    double volume_total_vat;
    private String mCurrentPhotoPath;
    private Button btn_simh;
    private String take_photo;
    private String where_command_img;
    private String save_image_url;

    private String gen_visit_no;
    private String gen_order_no;

    String s_order_date;
    String chk_bar_add13;

    Spinner spn_brand;
    Spinner spn_fillter;


    private TextView tx_complient;

    final Context context = this;
    private String complie01;
    private float C_lat;

    private float C_long;
    private String vis_code;

    int disble_sku_filler = 0;

    int disble_brand_filler = 0;
    String custid;

    /**
     * Keeps up to five decimals and drops trailing zeros, e.g. 13.7563309 gives "13.75633". The
     * integer part is not limited by the two '#'.
     */
    public static String gpsformat(Double double_price) {
        DecimalFormat df2 = new DecimalFormat("##.#####");
        return df2.format(double_price);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        // Keycode 4 is the Back key, which only shows a notice. No key is passed to the superclass
        // handler, and every key returns false.
        if (keycode == 4) {
            Toast.makeText(this.getApplicationContext(), "ไม่สามารถใช้ปุ่มนี้ได้", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    public boolean isGpsEnable() {
        // An empty provider list means no location provider is allowed.
        String allowedLocationProviders = Settings.Secure.getString(getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !allowedLocationProviders.equals("");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                intent.getStringExtra("SCAN_RESULT_FORMAT");

                if (chk_bar_add13.equals("Y")) {

                    String pre_bar;
                    for (int i = 1; 13 > i; i++) {
                        pre_bar = contents.substring(i, 1);
                        if (pre_bar.equals("0")) {
                            contents = contents.substring(i, 15);
                        } else {
                            i = 15;
                        }
                    }
                }

                String select_qry = "SELECT * FROM order_sheet WHERE EAN_CODE like ?";
                Cursor cursor = this.database.rawQuery(select_qry, new String[]{"%" + contents + "%"});
                if (cursor != null) {

                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        if (disble_sku_filler == 0) {
                            display_fillter_listview_barcode(contents);
                            disble_brand_filler = 1;
                            spn_brand.setSelection(0);
                            spn_fillter.setSelection(4);
                        }
                    } else {
                        Toast.makeText(this.getApplicationContext(), "ไม่เจอรหัส Barcode " + contents + "ในแฟ้มสืนค้า  ", Toast.LENGTH_SHORT).show();

                    }
                }

            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this.getApplicationContext(), "ไม่สามารถ Scan ได้ ", Toast.LENGTH_SHORT).show();
            }
        }
        // Visibility photo: the resized image is saved as img_<visit>_<vis_code>.jpg, so retaking
        // for the same visit and code overwrites it. where_command_img is used as the raw where
        // clause with no bind arguments and must be set before the camera is launched.
        if (requestCode == 5 && resultCode == this.RESULT_OK) {

            String pathimg = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images/" + "img_" + gen_visit_no + "_" + vis_code + ".jpg";
            String filename = "img_" + gen_visit_no + "_" + vis_code + ".jpg";

            // A resize failure is only logged. The row is still marked as a hit with the target
            // path.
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
        // Store photo: filename holds the resized name, while parthname stores the original
        // capture path rather than the resized one.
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
        // Cancelling the store photo closes the sale page, so a store photo is required to stay
        // here.
        if (requestCode == 51 && resultCode == this.RESULT_CANCELED) {
            Toast.makeText(this.getApplicationContext(), "ถ่ายรูปไม่สำเร็จ ไม่สามารถเข้าหน้าขายได้", Toast.LENGTH_SHORT).show();
            finish();
        }
        if (requestCode == 25 && resultCode == this.RESULT_OK) {

            String pathimg = Environment.getExternalStorageDirectory() + File.separator + "saleorder/display/" + "displayimg_" + gen_visit_no + "_" + vis_code + ".jpg";
            String filename = "displayimg_" + gen_visit_no + "_" + vis_code + ".jpg";
            // The display image is resized only when take_photo is "2". The stored FILENAME is set
            // the same way in either case.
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
                // One display row per customer: update it if present, otherwise insert it with the
                // fixed name Display_js.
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
            // Runs that button's own handler once the display record is saved.
            btn_simh.performClick();

        }
        // A cancelled display photo only updates an existing row to valid "N" with empty file
        // fields. No row is inserted.
        if (requestCode == 25 && resultCode == this.RESULT_CANCELED) {
            ContentValues values = new ContentValues();
            values.put("valid", "N");
            values.put("date_update", s_order_date);
            values.put("FILENAME", "");
            values.put("parthname", "");

            database.update("store_special_display", values, "custid = ?", new String[]{tx_sel_cust});
            Toast.makeText(this.getApplicationContext(), "ถ่ายรูปไม่สำเร็จ ระบบทำการลบเงื่อนไข ดิสเพลย์", Toast.LENGTH_SHORT).show();
        }
        if (requestCode == 699) {
            // Result 0 equals RESULT_CANCELED, which here means the OTP was rejected.
            if (resultCode == 0) {
                Toast.makeText(context, "OTP ผิด", Toast.LENGTH_SHORT).show();
            }
            if (resultCode == RESULT_OK) {
                save_order();
            }


        }

        // RESULT_OK saves the order directly. Otherwise the user types an OTP, which is sent
        // through synch_page1 with sync "4", and its result returns under code 699.
        if (requestCode == 799) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(context, " ปลด OTP อัตโนมัติ ", Toast.LENGTH_SHORT).show();
                save_order();
            }
            if (resultCode == 0) {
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

        // Returning from code 71 finishes the page whenever GPS is still off, whatever the result
        // code, unless take_photo is "0".
        if (requestCode == 71 && !((LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            if (!take_photo.equals("0")) {
                Toast.makeText(this.getApplicationContext(), "ระบบ GPS ไม่ได้เปิด ไม่สามารถเข้าหน้าขายได้", Toast.LENGTH_SHORT).show();
                finish();
            }

        }

    }

    /**
     * Returns null on any exception. An empty MEASURE table shows a notice, finishes the activity
     * and returns an empty list. im_display holds a drawable resource id as a string.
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

    public ArrayList<HashMap<String, String>> Selectvisibility() {
        try {
            String str = "";
            String[] args = null;

            ArrayList localArrayList = new ArrayList();
            // HFS customers match the literal class 'SDOHFS'. Other classes match 'HFS' followed
            // by the class. A code listed in SIMH is shown only to customers SIMH lists for it.
            // The two halves are disjoint, so union all yields no duplicates.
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
                        continue;
                    }

                    HashMap localHashMap = new HashMap();
                    localHashMap.put("code", localCursor.getString(localCursor.getColumnIndex("code")));
                    localHashMap.put("objective", localCursor.getString(localCursor.getColumnIndex("objective")));

                    // An empty parthname falls back to a placeholder icon resource id.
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
     * Builds prefix + last two characters of gen_invoice_no + counter padded to six digits.
     * Example: ("SRT..25", "42") gives k = 3, four zeros, and "825000042". SRT, CHM and HDY map to
     * 8, 5 and 9, and any other prefix keeps its three letters. gen_invoice_no needs at least
     * three characters or substring throws.
     */
    public String gen_invoice(String gen_invoice_no, String gen_invoiceno_temp) {
        String str2 = "";
        String str3 = "";
        String str4 = gen_invoice_no.substring(gen_invoice_no.length() - 2);
        String str5 = gen_invoice_no.substring(0, 3);
        int k = 5 - gen_invoiceno_temp.length();

        if (str5.equals("SRT")) {
            str5 = "8";
        }
        if (str5.equals("CHM")) {
            str5 = "5";
        }
        if (str5.equals("HDY")) {
            str5 = "9";
        }
        // Adds k + 1 zeros, which pads counters of length 1 to 6 to six digits. Longer counters
        // get none.
        for (int i = 0; i <= k; i++) {
            str3 = str3 + "0";
        }

        str2 = str5 + str4 + str3 + gen_invoiceno_temp;

        return str2;
    }

    public void cal_distance() {
        Location loc1 = new Location("");
        loc1.setLatitude(C_lat);
        loc1.setLongitude(C_long);

        Location loc2 = new Location("");
        loc2.setLatitude(lat);
        loc2.setLongitude(lon);

        // distanceTo returns metres along the WGS84 ellipsoid.
        float distanceInMeters = loc1.distanceTo(loc2);

        // Rounding happens before the thresholds, so 199.6 m counts as 200 and is not compliant.
        int distance = Math.round(distanceInMeters);
        // Over 2000 m, or from 200 to 2000 m, sets complie01 to "0". Under 200 m sets it to "1".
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

        // Identical coordinates force a compliant result of 0 M regardless of the branch above.
        if (C_lat == lat && C_long == lon) {
            tx_complient.setText("Complient = 0 M.");
            tx_complient.setBackgroundResource(R.color.green);
            tx_complient.setTextColor(getResources().getColor(R.color.black));
            complie01 = "1";
        }

    }

    public void chk_complete_sku(String select_filler) {

        // visit_date is read as MM/DD/YYYY and rearranged to YYYYMMDD, so the string comparison
        // with the first of the current month is chronological.
        String SQL_SELECT = "select count(descr) as count from ( " + "select K.descr from ( " + "SELECT B.descr " + "FROM callsheet A " + "join promo_sku_detail B on A.EAN_CODE = B.barcode " + "where quantity_ordered > 0 " + " and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " + "and  EAN_CODE <> 0 " + "and  A.customer_id = trim(?) " + "and B.promo_id = ? " + "and B.storetype = trim(?) " + "union " + "SELECT B.descr " + "FROM order_sheet A " + "join promo_sku_detail B on A.EAN_CODE = B.barcode " + "where A.CS > 0 or A.PC > 0 " + "and B.promo_id = ? and B.storetype = trim(?) " + ") K " + "group by K.descr" + " ) J ";

        // Argument order must match the five placeholders: customer, promo, class, promo, class.
        Cursor localCursor_chk_sku = this.database.rawQuery(SQL_SELECT, new String[]{tx_sel_id, select_filler, tx_customer_class, select_filler, tx_customer_class});
        if (localCursor_chk_sku.getCount() > 0) {
            localCursor_chk_sku.moveToFirst();
            localCursor_chk_sku.getInt(localCursor_chk_sku.getColumnIndex("count"));
        }
    }
}
