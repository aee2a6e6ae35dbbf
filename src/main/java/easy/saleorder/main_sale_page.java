package easy.saleorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class main_sale_page extends Activity  {

    private String tx_sel_cust,tx_sel_cust_name,tx_sel_type,tx_sel_id,img_store_file_name;
    private TextView txv_s_string,tx_cust_display,tx_order_date,tx_product_name,tx_vol_by_line,tx_complient,tx_volume_sum,tx_sdb_gap,tx_price,tx_uom, tx_sku_count, tx_plusone, tx_pv4, tx_show_his_sku,tx_target_sale,tx_cust_class_display,tx_nofi;
    private String branch_runing,cut_sale_code,gen_order_no,get_user_id,get_user_code,where_command_img,fill_promo,fill_brand, vis_code, gen_visit_no;
    String s_order_date;
    private ListView product_listview,lw_vist,lw_measure;
    private myDBClass dbHelper;
    final Context context = this;
    private SQLiteDatabase database;
    private String mCurrentPhotoPath,save_image_url,set_btn_bdf,set_btn_cmo,set_btn_disc,take_photo;
    private TextView tv_gps_status,tv_target ;
    private double lat= 0.0, lon=0.0,lat_fst=0.0,long_fst=0.0;
    private float C_lat,C_long;
    private long gpstime;
    LocationListener mlocListener;
    SimpleAdapter sAdap;
    ArrayList<HashMap<String, String>> MebmerList ;
    ArrayList<HashMap<String, String>> Member_measure ;
    int in_cs,first_sck,max_sale,in_pc,cut_inven,avg_offtake,min_sale,take_store_photo,sh_sku1,sh_sku2,sh_sku3,sh_sku4,off_1,off_2,off_3,off_4,max_of_num_key,next_order_no;
    int val_ord1,val_ord2,val_ord3,val_ord4,val_sck1,val_sck2,val_sck3,val_sck4,val_min_order,num_div,total_sale;
    int battery_level;
    private LocationManager mlocManager;
    String audit_gps_en = "",sql_cond_star = "",warn_gps_en = "N";
    String chk_bar_add13 = "N",ws_target_grow_step,ws_display_target, joystore_period;
    int disble_brand_filler=0;
    int disble_sku_filler=0;
    int disble_promo_filler=0;
    Spinner spn_fillter,spn_promo,spn_brand;
    CheckBox chk_hide_stock;
    String last_sku_active,q1_regex,chk_show_qty,chk_btn_,select_sku_code,select_product_code;
    String custid,tx_sel_route_number;
    int plusone=0,sku_total,sku_count,disble_none_filler=0,fill_sel =0;
    int chk_gps=0;
    int update_key_order,get_old_volume=0,get_old_sku=0;
    private String tx_old_order_no;
    String display_target,seller_type,tx_customer_class,tx_customer_disc, payterm_id,admin_dis_im;
    int ico_qty;
    String CVR_gpstime;
    private String CS_lat,CS_long;
    private String getstart_time,getend_time,getstart_time_only,getend_time_only,complie01;
    double  volume_vat =0 ,line_amount = 0,set_target=0,vol_total =0 ,line_discount=0, vol_line = 0,dou_customer_disc =0.00;
    double volume_bf_vat,volume_total_vat,line_discount_amt;
    private double line_discunt_amount,After_Discount,vat_amount;
    private double line_discunt;
    Double line_discunt_1,line_discunt_2,line_discunt_3;
    String last_nofi = "";
    Double DISC_1,DISC_2,DISC_3,DISC_3_AMT,credit_limit = 0.00,credit_amount = 0.00,bill_volume = 0.00  ;
    String wrn_save = "";
    /**
     * The calendar and the year, month and day fields are read once, when the activity object is
     * built, and are not refreshed afterwards.
     */
    final Calendar c = Calendar.getInstance();
    int mYear = c.get(Calendar.YEAR); // current year
    /**
     * Calendar.MONTH is zero-based, so one is added; March reads 2 and is stored as 3.
     */
    int mMonth = c.get(Calendar.MONTH) + 1; // current month
    int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
    /**
     * Twelve digits with a two-digit year and 24-hour time; 2:05:09 pm on the 7th of March gives
     * yyMMdd then 140509.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
    /**
     * Month, day and four-digit year with no separators, giving eight digits.
     */
    SimpleDateFormat orddate = new SimpleDateFormat("MMddyyyy");
    SimpleDateFormat record_time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    SimpleDateFormat time_only = new SimpleDateFormat("HH:mm");
    private Chronometer mChronometer;

    /**
     * Activities are created by the system, which needs this public no-argument constructor.
     */
    public main_sale_page() {
    }

    /**
     * Touching one filter spinner enables its own filter flag (0) and disables the other two (1),
     * so only one filter is active at a time.
     */
    private View.OnTouchListener spinnerOnTouch_brand = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event) {
            if ( event.getAction() == MotionEvent.ACTION_UP   ) {
                disble_sku_filler  = 1;
                disble_brand_filler = 0;
                disble_promo_filler = 1;
            }
            // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown
            // after the flags are set.
            return false;
        }
    };

    private View.OnTouchListener spinnerOnTouch_sku = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event) {

            if ( event.getAction() == MotionEvent.ACTION_UP   ) {
                disble_sku_filler  = 0;
                disble_brand_filler = 1;
                disble_promo_filler = 1;
            }
            return false;
        }
    };

    private View.OnTouchListener spinnerOnTouch_promo = new View.OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event) {

            if ( event.getAction() == MotionEvent.ACTION_UP   ) {
                disble_sku_filler  = 1;
                disble_brand_filler = 1;
                disble_promo_filler = 0;
            }
            return false;
        }
    };
    /**
     * Keeps the most recent raw "level" extra, or 0 when the broadcast lacks it. The "scale" extra
     * is not read, so this is not scaled to a percentage.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            battery_level = level;
        }
    };
    private Button btn_simh;
}
