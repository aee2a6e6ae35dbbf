/*
 * Runs the app's main menu screen and a sales-ranking display, both built from a local SQLite
 * database. onCreate opens the database, reads the device ID, creates the image folders, builds an
 * eight-entry menu whose list position picks the next screen, and loads the ranking topics.
 * set_sale_type and then your_rank load the seller type, branch, seller code and branch rank into
 * fields that the later queries and dialogs read. Two dialogs, the Top 20 list (show_detail,
 * ref_rank and SelectAllData) and the seller's own ranks (show_your_rank and put_lv_data), open
 * each other through a next-page label. A background task can post the device ID with getHttpPost
 * and close this screen unless the reply is "pass".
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
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class MainActivity extends Activity {

    private TelephonyManager mTelephonyManager;

    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;

    /**
     * Set by your_rank from synch_setup. It is the key for the seller's own rows in every ranking
     * query and the base of the seller's photo file name.
     */
    String seller_code;
    /**
     * Seller type read from synch_setup, or "0" when no row is found. Only "1" unlocks the
     * inventory menu entry.
     */
    String seller_type;
    /**
     * Branch code used as the Branch_code filter in the ranking queries. It is an empty string
     * when synch_setup has no row of type 0 or 1.
     */
    String branch;

    /**
     * The vol_* string arrays are parallel, with one slot for each Ranking topic row of the
     * current seller in seq order. put_lv_data fills them and they are handed together to
     * CustomAdapter; there are twelve slots.
     */
    String vol_title [] = new String [12];
    String vol_act [] = new String [12];
    String vol_tar [] = new String [12];
    String vol_bal [] = new String [12];
    String vol_pct [] = new String [12];
    /**
     * Percentage for each topic row, read as an int, at the same index as the vol_* strings.
     */
    int pgr_vol [] = new int[12];

    int team_rank;
    int distri_rank;
    /**
     * Position of the seller in their branch Volume ranking, set by your_rank and shown by
     * show_your_rank. It stays 0 until your_rank finds a match.
     */
    int branck_rank;

    ListView lv_rank ;
    Spinner spn_aria;
    Spinner spn_topic;

    SpecialAdapter sAdap;
    SpecialAdapter sAdap1;

    TextView tx_ranking;
    ArrayAdapter<String> adapter_aria;
    ArrayAdapter<String> adapter_topic;

    ArrayList<HashMap<String, String>> MebmerList;
    ArrayList<HashMap<String, String>> MebmerList_my_ranke;

    /**
     * Ads_code of the seller's Volume row, set by your_rank. The "Team" area filter in
     * SelectAllData matches rows against it.
     */
    String Ads_code;
    /**
     * Topic names in seq order that back adapter_topic. show_detail clears and refills them
     * through that adapter.
     */
    ArrayList<String> fillter_topic;

    private String deviceid;
    private String get_server_name;
    private String resultServer_id;
    private myDBClass dbHelper;
    private SQLiteDatabase database;

    /**
     * The three menu arrays are parallel and must keep eight entries in the same order. onCreate
     * reads indexes 0 to 7, and the click handler maps each list position to a screen by the same
     * index.
     */
    String[] text_menu_main = { "Sale Order ",
                                "Order Managment",
                                "Report",
                                "inventory",
                                "Synch",
                                "Setting",
                                "Survey",
                                "Exit",
                               };

    int[] img_menu = new int[]{R.drawable.sale,
                                R.drawable.management,
                                R.drawable.report,
                                R.drawable.inventory,
                                R.drawable.synch,
                                R.drawable.setting,
                                R.drawable.survay,
                                R.drawable.exit
                               };

    String[] text_menu_descr = {  "การขายสินค้าประจำวัน",
                                  "การจัดการออร์เดอร์",
                                  "รายงานการขาย/รายงานอื่นๆ",
                                  "สินค้าคงเหลือ/เบิกสินค้า",
                                  "การ Synch รับ/ส่งข้อมูล",
                                  "การตั้งค่าการใช้งาน",
                                  "สำรวจร้านค้า",
                                  "ออกจากระบบ"  };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The database must be open before set_sale_type, your_rank and the topic query below,
        // because all of them read it.
        dbHelper = new myDBClass(this);
        database = dbHelper.getWritableDatabase();

        getDeviceImei();

        create_folder();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);

        // Each map is one menu row. It holds the drawable id as a string, the title and the
        // description, under keys that SimpleAdapter binds to the matching view ids.
        List<Map<String, String>> data_menu_main = new ArrayList<>();

            for(int i=0;i<8;i++)
            {
                Map<String, String> datanum = new HashMap<>();
                datanum.put("tx_menu_main", text_menu_main[i]);
                datanum.put("tx_menu_descr", text_menu_descr[i]);
                datanum.put("im_menu", Integer.toString(img_menu[i]));
                data_menu_main.add(datanum);

            }

        String[] from_menu = { "im_menu","tx_menu_main", "tx_menu_descr"};
        int[] to_menu_main = { R.id.im_menu,R.id.tx_menu_main, R.id.tx_menu_descr};
        SimpleAdapter adapter_menu_main = new SimpleAdapter(getBaseContext(), data_menu_main, R.layout.listview_layout , from_menu, to_menu_main);

        ListView lv = (ListView) findViewById(R.id.listview);
        tx_ranking = (TextView) findViewById(R.id.tx_ranking);
        ImageView img_ranking = (ImageView) findViewById(R.id.img_ranking);

        lv.setAdapter(adapter_menu_main);

        // Area choices read by SelectAllData. "-ALL-" matches every branch, "Site" matches the
        // seller's branch, and "Team" matches the branch plus the seller's Ads_code.
        final String[] aria_all = { "-ALL-","Site", "Team" };
        adapter_aria = new ArrayAdapter<>(this, R.layout.spinner_item, aria_all);
        fillter_topic = new ArrayList<>();

        // Grouping by Topic lists each topic once, in seq order.
        String SQL1 = "SELECT Topic FROM Ranking  group by Topic order by seq " ;
        Cursor c1 = database.rawQuery(SQL1, null);

        if(c1.getCount() > 0) {
            c1.moveToFirst();

            do{
                fillter_topic.add(c1.getString(c1.getColumnIndex("Topic")));
            }while (c1.moveToNext());
        }
        adapter_topic = new ArrayAdapter <String> ( this, R.layout.spinner_item , fillter_topic );
        // set_sale_type must run first because your_rank filters on the branch it sets.
        set_sale_type();
        your_rank();

        // With a null where clause, the update sets both flags to "N" on every row of
        // sale_order_setup each time this screen is created.
        ContentValues valuesu = new ContentValues();
        valuesu.put("admin_mode", "N");
        valuesu.put("admin_dis_im", "N");
        database.update("sale_order_setup", valuesu, null ,null);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // position is the index into the menu arrays, so the case numbers follow the array
                // order.
                switch (position) {
                    case 0:
                        Intent intent0 = new Intent(getApplicationContext() , main_customer_sale.class );
                        startActivity(intent0);
                        break;

                     case 1:
                         Intent intent1 = new Intent(getApplicationContext() , main_order_mng.class );
                         startActivity(intent1);
                        break;

                    case 2:
                        Intent intent2 = new Intent(getApplicationContext() , report_page.class );
                        startActivity(intent2);
                        break;

                    case 3:
                        // Inventory opens the sync screen in mode "2", but only for seller type
                        // "1"; other sellers get a toast instead.
                        if(seller_type.equals("1")) {
                            Intent intent3 = new Intent(getApplicationContext(), synch_page1.class);
                            intent3.putExtra("sync", "2");
                            startActivity(intent3);
                        }else  Toast.makeText(getApplicationContext() ," ใช้ได้เฉพาะ Van Ready Stock " ,  Toast.LENGTH_SHORT).show();
                        break;

                    case 4:
                        // Sync is started with request code 35 so that onActivityResult can
                        // refresh the rank after new data arrives.
                        Intent intent4 = new Intent(getApplicationContext() , synch_page1.class );
                        intent4.putExtra("sync", "0");
                        startActivityForResult(intent4 ,35);
                        break;

                    case 5:
                        Intent intent5 = new Intent(getApplicationContext() , setting_page.class );
                        startActivity(intent5);
                        break;

                    case 6:
                        Intent intent6 = new Intent(getApplicationContext() , survay_page.class );
                        startActivity(intent6);
                        break;

                    case 7:
                        // Exit ends the whole process, not just this activity.
                        System.exit(0);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The rank is recomputed whenever the screen comes back, so it picks up data written by
        // other screens.
        set_sale_type();
        your_rank();

    }

    /**
     * Dispatches on the view id: the ranking image opens the Top 20 dialog, and the ranking text
     * opens the personal rank dialog.
     */
    public void clickEvent(View view) {
        switch (view.getId()) {

            case R.id.img_ranking:
                show_detail();
                break;

            case R.id.tx_ranking:
                show_your_rank();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dsta){

        // Only the sync screen's request code triggers a refresh. The result code and the returned
        // intent are ignored.
        if (requestCode == 35 ) {
            your_rank();
        }
    }

    private void getDeviceImei() {

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The ID read here is sent as "scode" by check_iemi and is shown in the permission
        // messages.
        deviceid =  mTelephonyManager.getDeviceId();
    }

    public void set_sale_type(){

        // Takes the first synch_setup row of type 0 or 1. With no such row, the seller is treated
        // as type "0" with no branch.
        Cursor c1 = database.rawQuery("SELECT * FROM synch_setup where type in ('0','1') ", null);

        if((c1 != null)  && (c1.getCount() > 0)) {
            c1.moveToFirst();
            seller_type = c1.getString(c1.getColumnIndex("type"));
            branch = c1.getString(c1.getColumnIndex("branch"));
        }else {seller_type = "0"; branch = "";}
    }

    /**
     * Posts the device ID to the registration service and returns its reply text. On a failed
     * request it returns "notconnect" from getHttpPost; if anything else throws, it returns
     * "error".
     */
    public String check_iemi(){

        try {
            List<NameValuePair> pairs = new ArrayList<>();
            pairs.add(new BasicNameValuePair("scode", deviceid));
            String ret = getHttpPost("http://203.0.113.10:90/ws3/get_iemi_pass.php", pairs);
            return ret;

        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(this ,"ไม่สามารถเข้าระบบได้  Exception Error " ,  Toast.LENGTH_SHORT).show();
            return "error";
        }
    }

    /**
     * Builds the Top 20 list for the chosen area and topic. It returns null if any step throws,
     * and an empty list with a toast when no rows match.
     */
    public ArrayList<HashMap<String, String>> SelectAllData(String aria , String topic ) {

        String dir_img_mast =  Environment.getExternalStorageDirectory() + File.separator + "saleorder/sale_images/";
        String ads_filter = "%";

        // The query filters with LIKE, and "%" matches anything. So "-ALL-" opens both filters,
        // and "Site" fixes the branch while leaving Ads_code open.
        if (aria.equals("-ALL-")) aria = "%";
        if (aria.equals("Site")) aria = branch;
        if (aria.equals("Team")) {aria = branch;  ads_filter = Ads_code;}

        try {
            ArrayList<HashMap<String, String>> setWps = new ArrayList<>();
            int count = 0;
            boolean me_include = false;

            // The join to Target_Volume supplies each seller's image file, so sellers with no
            // matching Target_Volume row do not appear. Ordering by pct descending makes the
            // running row count the rank.
            String SQL = " select R.seller_code as seller_code_1 ,R.Sales_Name,R.pct*100 as percent ,  T.image as image_filename from Ranking R join Target_Volume T on R.Branch_code = T.Branch_code and R.Seller_code = T.Seller_code  where R.Branch_code like ? and R.Ads_code like ? and R.Topic = ?  order by R.pct desc " ;
            Cursor c1 = database.rawQuery(SQL, new String[] { String.valueOf(aria), String.valueOf(ads_filter), String.valueOf(topic) });

            if(c1.getCount() > 0) {
                c1.moveToFirst();

                do{
                    // Example: with 40 rows and the seller in 35th place, rows 1 to 20 are added
                    // and then row 35 with "no" set to "35". If the seller is 7th, me_include
                    // stops a second entry.
                    count++;

                    // top 20, plus the current seller once if ranked lower
                    if ((count < 21) || ((me_include == false) && ( c1.getString(c1.getColumnIndex("seller_code_1")).equals(seller_code))))
                    {

                        HashMap<String, String> map = new HashMap<>();
                        map.put("Sales_Name", c1.getString(c1.getColumnIndex("Sales_Name")));
                        map.put("seller_code", c1.getString(c1.getColumnIndex("seller_code_1")));
                        map.put("no", String.valueOf(count));


                        // If the seller's image file is missing, the row uses Dummy.png from the
                        // same folder.
                        File file = new File(dir_img_mast + c1.getString(c1.getColumnIndex("image_filename")));
                        if (file.exists()) {
                            map.put("pic_sale", dir_img_mast + c1.getString(c1.getColumnIndex("image_filename")));
                        } else {
                            map.put("pic_sale", dir_img_mast + "Dummy.png");
                        }

                        // percent is pct multiplied by 100 in the query, with " %" appended.
                        map.put("percent", c1.getString(c1.getColumnIndex("percent")) + " %");
                        setWps.add(map);

                        if(c1.getString(c1.getColumnIndex("seller_code_1")).equals(seller_code))
                        {
                            me_include = true;
                        }
                    }

                }while (c1.moveToNext());
            }else  Toast.makeText(getApplicationContext() ,"ไม่มีข้อมูล การขาย" ,  Toast.LENGTH_SHORT).show();
            c1.close();
            return setWps;
        } catch (Exception e) {return null; }
    }

    /**
     * Posts the parameters form-encoded as UTF-8 and returns the whole body joined without line
     * breaks, because readLine drops them. A non-200 status, a protocol error or an IO error
     * returns "notconnect".
     */
    public String getHttpPost(String url, List<NameValuePair> params) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();

        HttpPost post = new HttpPost(url);

        // The 20-second limit covers connecting only; no read timeout is set here.
        int timeout = 20000;
        HttpParams httpParameters = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);

        try { post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            HttpResponse response = client.execute(post);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            } else { Log.e("Log", "Failed to download result.."); return "notconnect"; }
        } catch (ClientProtocolException e) { e.printStackTrace(); return "notconnect"; } catch (IOException e) { e.printStackTrace(); return "notconnect"; }
        return str.toString();
    }

    /**
     * Finds the seller's position in the branch Volume ranking and colours the ranking text by the
     * third of the ranking it falls in.
     */
    public void your_rank()
    {

        // seller_code comes from the first synch_setup row. If there are no rows, the previous
        // value stays.
        String SQL = "SELECT user_code,user_pass FROM synch_setup" ;
        Cursor c1 = database.rawQuery(SQL, null);

        if(c1 != null ) {
            c1.moveToFirst();
            if (c1.getCount() > 0) { seller_code = c1.getString(c1.getColumnIndex("user_code")); }
        }

        int count = 0;
        int team = 0;

        String str_rank = "";

        SQL = "select Seller_code,Ads_code from Ranking where Topic = 'Volume' and Branch_code =  ? order by pct desc " ;
        Cursor  c2 = database.rawQuery(SQL, new String[] { String.valueOf(branch) });

        // Integer division splits the branch into thirds. For example, 10 sellers give team 3, so
        // ranks 1 to 3 are green, 4 to 6 yellow and 7 to 10 red. With fewer than 3 sellers, team
        // is 0 and every rank falls into the red case.
        team = c2.getCount() / 3 ;

        if(c2.getCount() > 0) {
            c2.moveToFirst();

            do{
                count++;
                // If the seller is never matched, the text, branck_rank and Ads_code keep their
                // earlier values.
                if (seller_code.equals(c2.getString(c2.getColumnIndex("Seller_code")))) {
                    str_rank =  " อันดับของคุณ = " + String.valueOf(count);
                    tx_ranking.setText(str_rank);
                    branck_rank = count;
                    Ads_code = c2.getString(c2.getColumnIndex("Ads_code"));

                    // colour by which third of the branch ranking the seller is in
                    if(count <= team ) { tx_ranking.setBackgroundResource(R.color.green); tx_ranking.setTextColor(getResources().getColor(R.color.black)); }
                    if((count > team) &&( count <= team * 2 )) {  tx_ranking.setBackgroundResource(R.color.yellow); tx_ranking.setTextColor(getResources().getColor(R.color.black));  }
                    if(count > team * 2) { tx_ranking.setBackgroundResource(R.color.red); tx_ranking.setTextColor(getResources().getColor(R.color.white)); }

                    break;
                }
            }while (c2.moveToNext());
        }
        c2.close();
    }

    /**
     * Shows the Top 20 dialog. It stores its list and spinners in the lv_rank, spn_aria and
     * spn_topic fields, which ref_rank reads.
     */
    public void show_detail() {

        final Dialog d_show_detail = new Dialog(this);
        d_show_detail.setContentView(R.layout.ranking);
        d_show_detail.setTitle("Top20 ประจำเดือน");

        lv_rank = (ListView) d_show_detail.findViewById(R.id.lv_rank);
        spn_aria = (Spinner) d_show_detail.findViewById(R.id.spn_aria);
        spn_topic = (Spinner) d_show_detail.findViewById(R.id.spn_topic);

        lv_rank.setAdapter(null);
        TextView tx_next_page = (TextView) d_show_detail.findViewById(R.id.tx_next_page1);

        // The topics are read again here: a synch since onCreate may have brought the Ranking rows.
        adapter_topic.clear();
        Cursor c_topic = database.rawQuery("SELECT Topic FROM Ranking  group by Topic order by seq ", null);
        while (c_topic.moveToNext()) adapter_topic.add(c_topic.getString(0));
        c_topic.close();
        spn_aria.setAdapter(adapter_aria);
        spn_topic.setAdapter(adapter_topic);
        // Fills the list once for the initial selections. The spinner listeners set below call
        // ref_rank again whenever a spinner reports a selection.
        ref_rank();

        spn_aria.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ref_rank();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });

        spn_topic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ref_rank();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) { }
        });


        // Switches to the personal rank dialog, whose own next-page label switches back here.
        tx_next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d_show_detail.dismiss();
                show_your_rank();
            }
        });
        d_show_detail.show();
    }

    /**
     * Must only run after show_detail has set lv_rank and both spinners. The list is emptied first
     * so old rows do not show while it reloads.
     */
    public void ref_rank(){

        lv_rank.setAdapter(null);

        MebmerList = SelectAllData(spn_aria.getSelectedItem().toString() , String.valueOf(spn_topic.getSelectedItem()) );
        // The key array and the view id array pair up by position, so "no" goes to lv_num,
        // "pic_sale" to img_all_sale, and so on.
        sAdap = new SpecialAdapter(this , MebmerList, R.layout.lv_rank,
                new String[] {"no","pic_sale","seller_code", "Sales_Name","percent"},
                new int[] {R.id.lv_num,R.id.img_all_sale,R.id.lv_sale_code, R.id.lv_sale_name,R.id.lv_percent},seller_code);

        lv_rank.setAdapter(sAdap);
    }

    /**
     * Ranks the seller among the branch Volume rows that share their Ads_code. It returns the
     * 1-based position as text, or "" when the seller is not found.
     */
    public String team_rank() {

        // The subquery picks the seller's own Ads_code, so the outer query keeps only that team's
        // rows.
        String SQL = "select Seller_code from Ranking where Topic = 'Volume'  and Branch_code =  ? and Ads_code in ( select Ads_code  from Ranking where Topic = 'Volume'  and Branch_code =  ? and Seller_code = ? ) order by pct desc ";
        Cursor  c2 = database.rawQuery(SQL, new String[] { String.valueOf(branch), String.valueOf(branch), String.valueOf(seller_code) });
        String str_rank = "";
        int count = 0;

        if(c2.getCount() > 0) {
            c2.moveToFirst();

            do {
                count++;
                if (seller_code.equals(c2.getString(c2.getColumnIndex("Seller_code")))) {
                    str_rank = String.valueOf(count);
                    return str_rank;
                }
            } while (c2.moveToNext());
        }
        c2.close();
        return "";
    }
    /**
     * Ranks the seller across the Volume rows of every branch. The match checks Branch_code as
     * well, so the same seller code in another branch is skipped. It returns "" when there is no
     * match.
     */
    public String distri_rank(){

        String SQL = "select Seller_code,Branch_code from Ranking where Topic = 'Volume' order by pct desc ";
        Cursor  c2 = database.rawQuery(SQL, null);

        String str_rank = "";
        int count = 0;
        if(c2.getCount() > 0) {

            c2.moveToFirst();
            do{
                count++;
                if ((seller_code.equals(c2.getString(c2.getColumnIndex("Seller_code")))) && (branch.equals(c2.getString(c2.getColumnIndex("Branch_code"))))) {
                    str_rank =  String.valueOf(count);
                    return str_rank;
                }
            }while (c2.moveToNext());
        }
        c2.close();
        return "";
    }

    /**
     * Shows the seller's name, photo, team, branch and overall ranks, and the per-topic figures,
     * and links back to the Top 20 dialog.
     */
    public void show_your_rank() {

        String photp_file =  Environment.getExternalStorageDirectory() + File.separator + "saleorder/sale_images/" + seller_code + ".png";
        String photp_dummy =  Environment.getExternalStorageDirectory() + File.separator + "saleorder/sale_images/Dummy.png";
        final Dialog d_show_detail = new Dialog(this);

            d_show_detail.setContentView(R.layout.your_rank);
            d_show_detail.setTitle("อันดับของคุณ");

            ImageView img_seller = (ImageView) d_show_detail.findViewById(R.id.img_seller);
            TextView tx_sale_name = (TextView) d_show_detail.findViewById(R.id.tx_sale_name);
            TextView tx_team_rank = (TextView) d_show_detail.findViewById(R.id.tx_team_rank);
            TextView tx_branch_rank = (TextView) d_show_detail.findViewById(R.id.tx_branch_rank);
            TextView tx_dist_rank = (TextView) d_show_detail.findViewById(R.id.tx_dist_rank);
            TextView tx_next_page = (TextView) d_show_detail.findViewById(R.id.tx_next_page2);

            ListView lv_my_rank = (ListView) d_show_detail.findViewById(R.id.lv_my_rank);

            // The name comes from the seller's Volume row in this branch. If there is no such row,
            // the name view is left unchanged.
            Cursor  c2 = database.rawQuery("SELECT Sales_Name FROM Ranking  where Topic = 'Volume' and Branch_code =  ? and Seller_code = ? order by seq" , new String[] { String.valueOf(branch), String.valueOf(seller_code) });
            if((c2 != null) && (c2.getCount() > 0)){
                c2.moveToFirst();
                tx_sale_name.setText(c2.getString(c2.getColumnIndex("Sales_Name")));
            }

            // branck_rank comes from the most recent your_rank call, which runs in onCreate, in
            // onResume and when sync returns.
            tx_branch_rank.setText(String.valueOf(branck_rank));
            tx_team_rank.setText(team_rank());
            tx_dist_rank.setText(distri_rank());

            File file1 = new File(photp_file);
            if (file1.exists()) {
                img_seller.setImageBitmap(BitmapFactory.decodeFile(photp_file));
            } else {
                img_seller.setImageBitmap(BitmapFactory.decodeFile(photp_dummy));
            }

            // put_lv_data must fill the vol_* arrays before CustomAdapter is built from them.
            put_lv_data();

            lv_my_rank.setAdapter(new CustomAdapter(getApplicationContext(), vol_title, vol_act, vol_tar, vol_bal, vol_pct, pgr_vol));

            tx_next_page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d_show_detail.dismiss();
                    show_detail();
                }
            });
            d_show_detail.show();
    }

    /**
     * Copies each Ranking row of the seller into the vol_* arrays at a running index, in seq
     * order, with labelled text for actual, target and balance.
     */
    public void put_lv_data(){

        int count = 0;
        // SQLite computes balance as Target minus Actual, and pct1 as pct converted to a
        // percentage.
        String SQL = "select *,pct*100 as pct1 , Target - Actual as balance from Ranking where Branch_code = ? and  Seller_code = ? order by seq ";
        Cursor c1 = database.rawQuery(SQL, new String[] { String.valueOf(branch), String.valueOf(seller_code) });

        if(c1.getCount() > 0)
        {
            c1.moveToFirst();

            do{

                vol_title[count] = c1.getString(c1.getColumnIndex("Topic"));

                // TimeUSE values are seconds and are shown as hours:minutes. Other topics are
                // amounts shown with up to two decimals.
                if(vol_title[count].equals("TimeUSE")) {
                    vol_act[count] = "ทำได้        : " + conv_time(c1.getInt(c1.getColumnIndex("Actual")));
                    vol_tar[count] = "เป้าหมาย  : " + conv_time(c1.getInt(c1.getColumnIndex("Target")));
                    vol_bal[count] = "ทำเพิ่ม      : " + conv_time(c1.getInt(c1.getColumnIndex("balance")));

                }else {
                    vol_act[count] = "ทำได้        : " + priceformat(c1.getDouble(c1.getColumnIndex("Actual")));
                    vol_tar[count] = "เป้าหมาย  : " + priceformat(c1.getDouble(c1.getColumnIndex("Target")));
                    vol_bal[count] = "ทำเพิ่ม      : " + priceformat(c1.getDouble(c1.getColumnIndex("balance")));
                }

                vol_pct[count] = c1.getString(c1.getColumnIndex("pct1"))+"%";
                pgr_vol[count] = c1.getInt(c1.getColumnIndex("pct1"));

                count++;

            }while (c1.moveToNext());
        }
        c1.close();

    }

    /**
     * Converts seconds to "h:m", dropping leftover seconds and not padding minutes. Example: 3725
     * gives minus 62 and minus_rest 2, so hours are (62 - 2) / 60 = 1 and the result is "1:2".
     */
    public static String conv_time(int time_second) {

        int minus = time_second / 60 ;
        int minus_rest = minus % 60 ;

        String hour_n = String.valueOf((minus - minus_rest) / 60) ;
        String minu_n = String.valueOf(minus_rest);
        
        return hour_n + ":" + minu_n ;
    }

    /**
     * Lists every Ranking row of the seller in the branch with formatted figures. With no rows, it
     * shows a toast and finishes the activity but still returns the empty list; it returns null if
     * anything throws.
     */
    public ArrayList<HashMap<String, String>> SelectAllData1() {
        try {
            ArrayList<HashMap<String, String>> setWps = new ArrayList<>();

            String SQL = "select * from Ranking where Branch_code = ? and  Seller_code = ? " ;
            Cursor c1 = database.rawQuery(SQL, new String[] { String.valueOf(branch), String.valueOf(seller_code) });

            if(c1.getCount() > 0)
            {
                c1.moveToFirst();

                do{
                    HashMap<String, String> map = new HashMap<>();

                    map.put("Topic", c1.getString(c1.getColumnIndex("Topic")));
                    map.put("Actual", priceformat(c1.getDouble(c1.getColumnIndex("Actual"))));
                    map.put("Target", priceformat(c1.getDouble(c1.getColumnIndex("Target"))));
                    // Reads both "Target" and "target" and stores them under separate keys.
                    map.put("target", priceformat(c1.getDouble(c1.getColumnIndex("target"))));
                    map.put("pct", priceformat(c1.getDouble(c1.getColumnIndex("pct"))));

                    setWps.add(map);

                }while (c1.moveToNext());

            }else
            {
                Toast.makeText(getApplicationContext() ,"ไม่มีข้อมูล" ,  Toast.LENGTH_SHORT).show();
                this.finish();
            }
            c1.close();

            return setWps;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Creates three folders under external storage, and mkdirs also creates the saleorder parent.
     * sale_images is where SelectAllData and show_your_rank look for photos.
     */
    public void create_folder(){

        // 1. Get the External Storage folder
        String myfile_dir = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images";
        File myFile = new File(myfile_dir);
        // if this folder not exists, create it
        if (!myFile.exists()&&!myFile.isDirectory()){
            if (myFile.mkdirs()){
                Log.i("CreateDir","App dir created");
            } else {
                Log.w("CreateDir","Unable to create app dir!");
            }
        } else {
            Log.i("CreateDir", "App dir already exists");
        }

        myfile_dir = Environment.getExternalStorageDirectory() + File.separator + "saleorder/sale_images";
        File myFile1 = new File(myfile_dir);
        // if this folder not exists, create it
        if (!myFile1.exists()&&!myFile1.isDirectory()){
            if (myFile1.mkdirs()){
                Log.i("CreateDir","App dir1 created");
            } else {
                Log.w("CreateDir","Unable to create app dir1 !");
            }
        } else {
            Log.i("CreateDir", "App dir1  already exists");
        }

        myfile_dir = Environment.getExternalStorageDirectory() + File.separator + "saleorder/display";
        File myFile2 = new File(myfile_dir);
        // if this folder not exists, create it
        if (!myFile2.exists()&&!myFile2.isDirectory()){
            if (myFile2.mkdirs()){
                Log.i("CreateDir","App dir2 created");
            } else {
                Log.w("CreateDir","Unable to create app dir2 !");
            }
        } else {
            Log.i("CreateDir", "App dir2  already exists");
        }

    }

    /**
     * Groups thousands and keeps up to two decimals, dropping trailing zeros. For example,
     * 1234567.891 gives "1,234,567.89" and 12.50 gives "12.5".
     */
    public static String priceformat(Double value) {
        return new DecimalFormat("###,###,###.##").format(value);
    }
    /**
     * Uses the same grouping with no decimals. DecimalFormat rounds half-even, so 2.5 gives "2"
     * and 3.5 gives "4".
     */
    public static String numberformat(Double value) {
        return new DecimalFormat("###,###,###").format(value);
    }

    public void next_page2(View view){

    }

    /**
     * Checks the device ID with the registration service in the background. The replies "insert",
     * "block" and "N" each open permittion_page with their own message containing the ID. Any
     * other reply except "pass", including "notconnect" and "error", opens it with a general
     * message. Every reply other than "pass" finishes MainActivity.
     */
    class check_iemi_permission extends AsyncTask<Context, String, String> {

        @Override
        protected void onPreExecute() { super.onPreExecute(); }

        @Override
        protected String doInBackground(Context... params) {

            try {
                String ret1;
                ret1 = check_iemi();

                if(ret1.equals("insert")){

                    Intent intent11 = new Intent(getApplicationContext() , permittion_page.class );
                    intent11.putExtra("err_msg","ลงทะเบียน  IEMI แล้ว  \nโปรดแจ้ง IT ลงทะเบียน IEMI  \nก่อนเข้าใช้งาน\n ID = " + deviceid );
                    startActivity(intent11);
                    MainActivity.this.finish();

                }else if(ret1.equals("block")){

                    Intent intent11 = new Intent(getApplicationContext() , permittion_page.class );
                    intent11.putExtra("err_msg","แจ้ง IT \nลงทะเบียน IEMI ก่อน\n ID = " + deviceid );
                    startActivity(intent11);
                    MainActivity.this.finish();

                }else if(ret1.equals("N")){
                    Intent intent11 = new Intent(getApplicationContext() , permittion_page.class );
                    intent11.putExtra("err_msg","ไม่สามารถใช้งาน IEMI นี้ได้   \nโปรดแจ้ง IT \n ID = " + deviceid );
                    startActivity(intent11);
                    MainActivity.this.finish();
                }
                else if(!ret1.equals("pass")) {
                    Intent intent11 = new Intent(getApplicationContext() , permittion_page.class );
                    intent11.putExtra("err_msg","ไม่สามารถเข้าระบบได้\nเนื่องจากเหตุผลด้านความปลอดภัย");
                    startActivity(intent11);
                    MainActivity.this.finish();
                }
                // The half-second pause runs on the background thread after the reply has been
                // handled.
                Thread.sleep(500);

            }catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) { super.onProgressUpdate(progress);
            String aa = progress[0];
        }

        @Override
        protected void onPostExecute(String ret) { super.onPostExecute(ret); }

        @Override
        protected void onCancelled() { super.onCancelled(); }
    }

}
