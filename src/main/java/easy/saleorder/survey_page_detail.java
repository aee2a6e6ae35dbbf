/*
 * Records one store survey. The screen takes the labels for the ten custom fields from the first
 * survay_title row and builds a survey id from the clock and the synched user code. The user can
 * then take a photo, fetch a GPS fix and save. The GPS button registers MyLocationListener, whose
 * fixes fill lat, lon and the two coordinate text views. The photo flow goes createImageFile, then
 * the camera with request code 5, then onActivityResult, which stamps the capture through
 * ResizeImages and keeps its name and path in filename and save_image_url. Saving reads those
 * fields and the form into one new survay row, so the photo and the fix must come before save to
 * be stored.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity whose state lives in fields filled at different times: the id and user code in
 * onCreate, the coordinates by the listener, and the photo name and path by onActivityResult. The
 * save button reads them all.
 */
public class survey_page_detail  extends Activity {
    private SQLiteDatabase database;
    private myDBClass dbHelper;
    private TextView  tx_gps_lat,tx_gps_Long,tx_perc_miss,tx_survey_id;
    String rec_user_code;
    String gen_survey_id;
    String get_date;
    private String tx_sel_route_description, tx_sel_route_number,tx_sel_cust,cust_position;
    private TextView tx_survey_custom1,tx_survey_custom2,tx_survey_custom3,tx_survey_custom4,tx_survey_custom5,tx_survey_custom6,tx_survey_custom7,tx_survey_custom8,tx_survey_custom9,tx_survey_custom10;
    private EditText txb_survey_name,txb_survey_addr1,txb_survey_addr2,txb_survey_zipcode;
    private EditText txb_survey_custom1,txb_survey_custom2,txb_survey_custom3,txb_survey_custom4,txb_survey_custom5,txb_survey_custom6,txb_survey_custom7,txb_survey_custom8,txb_survey_custom9,txb_survey_custom10;
    /**
     * Twelve-digit timestamp pattern used as the front part of the survey id; crtddate gives the
     * month/day/year string stored in the date column.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
    SimpleDateFormat crtddate = new SimpleDateFormat("MM/dd/yyyy");
    Spinner  txb_survey_city;
    String save_image_url;
    /**
     * Absolute path of the full-size camera file, set by createImageFile before the camera starts
     * and read back in onActivityResult as the source to resize.
     */
    String mCurrentPhotoPath;
    String img_store_file_name;
    //set gps
    private LocationManager mlocManager;
    LocationListener mlocListener;
    /**
     * Latest fix written by MyLocationListener. It is null until the first update, and in that
     * case string concatenation puts null null into the photo caption.
     */
    Double lat,lon,here_lat,here_lon;
    String get_gps_status;
    String where_survey,type_screen;
    int i,j;
    /**
     * Name of the stamped image, set after a successful capture; if no photo is taken it stays
     * null, as does save_image_url, and the saved row gets NULL filename and parthname.
     */
    String filename;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_survey_store);
        mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mlocListener = new MyLocationListener();
        dbHelper = new myDBClass(this);
        // One writable handle is opened here and used by every query and by the insert in this
        // screen.
        database = dbHelper.getWritableDatabase();

        tx_survey_id        = (TextView) findViewById(R.id.tx_survey_id);
        tx_gps_lat          = (TextView) findViewById(R.id.tx_gps_lat);
        tx_gps_Long         = (TextView) findViewById(R.id.tx_gps_Long);

        txb_survey_name     = (EditText) findViewById(R.id.txb_survey_name);
        txb_survey_addr1    = (EditText) findViewById(R.id.txb_survey_addr1);
        txb_survey_addr2    = (EditText) findViewById(R.id.txb_survey_addr2);
        txb_survey_city     = (Spinner) findViewById(R.id.txb_survey_city);  //สเปนเนอร์ยมาจากมข้อมูลจังหวัด
        txb_survey_zipcode  = (EditText) findViewById(R.id.txb_survey_zipcode);

        txb_survey_custom1  = (EditText) findViewById(R.id.txb_survey_custom1);
        txb_survey_custom2  = (EditText) findViewById(R.id.txb_survey_custom2);
        txb_survey_custom3  = (EditText) findViewById(R.id.txb_survey_custom3);
        txb_survey_custom4  = (EditText) findViewById(R.id.txb_survey_custom4);
        txb_survey_custom5  = (EditText) findViewById(R.id.txb_survey_custom5);
        txb_survey_custom6  = (EditText) findViewById(R.id.txb_survey_custom6);
        txb_survey_custom7  = (EditText) findViewById(R.id.txb_survey_custom7);
        txb_survey_custom8  = (EditText) findViewById(R.id.txb_survey_custom8);
        txb_survey_custom9  = (EditText) findViewById(R.id.txb_survey_custom9);
        txb_survey_custom10 = (EditText) findViewById(R.id.txb_survey_custom10);

        tx_survey_custom1   = (TextView) findViewById(R.id.tx_survey_custom1);
        tx_survey_custom2   = (TextView) findViewById(R.id.tx_survey_custom2);
        tx_survey_custom3   = (TextView) findViewById(R.id.tx_survey_custom3);
        tx_survey_custom4   = (TextView) findViewById(R.id.tx_survey_custom4);
        tx_survey_custom5   = (TextView) findViewById(R.id.tx_survey_custom5);
        tx_survey_custom6   = (TextView) findViewById(R.id.tx_survey_custom6);
        tx_survey_custom7   = (TextView) findViewById(R.id.tx_survey_custom7);
        tx_survey_custom8   = (TextView) findViewById(R.id.tx_survey_custom8);
        tx_survey_custom9   = (TextView) findViewById(R.id.tx_survey_custom9);
        tx_survey_custom10  = (TextView) findViewById(R.id.tx_survey_custom10);

//สร้าง อาเรทสำหรับใส่จังหวัด
        String[] opts = new String[]{ "เชียงใหม่", "เชียงราย", "แพร่", "แม่ฮ่องสอน", "กระบี่", "ชุมพร", "ตรัง","นครศรีธรรมราช","นราธิวาส",
                                     "น่าน","ปัตตานี","พะเยา","พังงา","พัทลุง","ภูเก็ต","ยะลา","ระนอง","ลำปาง","ลำพูน","สงขลา","สตูล","สุราษฎร์ธานี"};
        // The spinner offers a fixed list of city names; the selected item's text is what gets
        // saved in the city column.
        ArrayAdapter adap = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, opts);
        txb_survey_city.setAdapter(adap);
        //อ่านห้วข้อขึ้นมาแสดง
        String selectQuery = "SELECT  * FROM survay_title";
        // Only the first row of survay_title is read; its custom1 to custom10 columns become the
        // labels next to the ten custom inputs.
        Cursor cursor = database.rawQuery(selectQuery, null);
        int totalRows = cursor.getCount();
        if (totalRows>0) {
            cursor.moveToFirst();
            tx_survey_custom1.setText(cursor.getString(cursor.getColumnIndex("custom1")));
            tx_survey_custom2.setText(cursor.getString(cursor.getColumnIndex("custom2")));
            tx_survey_custom3.setText(cursor.getString(cursor.getColumnIndex("custom3")));
            tx_survey_custom4.setText(cursor.getString(cursor.getColumnIndex("custom4")));
            tx_survey_custom5.setText(cursor.getString(cursor.getColumnIndex("custom5")));
            tx_survey_custom6.setText(cursor.getString(cursor.getColumnIndex("custom6")));
            tx_survey_custom7.setText(cursor.getString(cursor.getColumnIndex("custom7")));
            tx_survey_custom8.setText(cursor.getString(cursor.getColumnIndex("custom8")));
            tx_survey_custom9.setText(cursor.getString(cursor.getColumnIndex("custom9")));
            tx_survey_custom10.setText(cursor.getString(cursor.getColumnIndex("custom10")));
        }else {
            Toast.makeText(getApplicationContext(), "ไม่พบข้อมูล กรุณาทำการ Synch รับ", Toast.LENGTH_SHORT).show();
            finish();

        }
//อ่านid
        String selectQuery1 = "SELECT user_code,user_id,next_order_number ,next_visit_number FROM synch_setup";
        Cursor rs1 = database.rawQuery(selectQuery1, null);
        int totalRows1 = rs1.getCount();
        if (totalRows1>0) {
            rs1.moveToFirst();
            // user_code needs at least two characters, since the substring below starts at index
            // 2.
            int str_length=rs1.getString(rs1.getColumnIndex("user_code")).length();
            rec_user_code=rs1.getString(rs1.getColumnIndex("user_code"));
            // The id is the timestamp followed by user_code without its first two characters; for
            // user code AB123 it is the twelve clock digits then 123. It stays fixed for this
            // screen and later names the stamped photo.
            gen_survey_id =sdf.format(new Date()) + rs1.getString(rs1.getColumnIndex("user_code")).substring(2, str_length);
            get_date=crtddate.format(new Date());
            tx_survey_id.setText(gen_survey_id);
        }else {
            Toast.makeText(getApplicationContext(), "ไม่พบข้อมูล กรุณาทำการ Synch รับ", Toast.LENGTH_SHORT).show();
            finish();

        }
        // no survey id passed means a new survey (A), otherwise edit (E)
        if (getIntent().getStringExtra("surveyid").equals("")) {
            type_screen="A";
        }else {
            type_screen="E";
        }
    } // end create

    /**
     * Click handler dispatching on the view id for the photo, GPS and save buttons; any other id
     * matches no case and does nothing.
     */
    public void evn_click(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_take_photo:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        // createImageFile also records mCurrentPhotoPath. If it throws, for
                        // example when the images folder does not exist, photoFile stays null and
                        // the camera is not started.
                        photoFile = createImageFile();
                    } catch (IOException ex) {
                        // Error occurred while creating the File

                    }
                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // The camera writes the full-size picture into this file instead of
                        // returning it in the result intent; request code 5 is the one
                        // onActivityResult checks.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        startActivityForResult(takePictureIntent, 5);
                    }
                }
                break;
            case R.id.btn_get_gps_servey:
                // GPS_check only warns and opens settings when GPS is off; the request below runs
                // either way.
                GPS_check();
                // Minimum time and distance of 0 ask for every update, and each one overwrites
                // lat, lon and the two coordinate text views until onDestroy removes the listener.
                mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                        mlocListener);
                break;
            case R.id.btn_save_servey:
                // only new surveys are saved
                if(type_screen.equalsIgnoreCase("A")) {
                    ContentValues order_his_detail = new ContentValues();
                    order_his_detail.put("rec_user_code", rec_user_code);
                    order_his_detail.put("survay_id", gen_survey_id); // id
                    // Coordinates are saved as the text shown on screen, already rounded by
                    // gpsformat, not from the lat and lon fields.
                    order_his_detail.put("lat", tx_gps_lat.getText().toString());
                    order_his_detail.put("long", tx_gps_Long.getText().toString());
                    order_his_detail.put("date", get_date);
                    order_his_detail.put("name", txb_survey_name.getText().toString());
                    order_his_detail.put("address1", txb_survey_addr1.getText().toString());
                    order_his_detail.put("address2", txb_survey_addr2.getText().toString());
                    // getSelectedItem returns the chosen city string from the adapter set in
                    // onCreate.
                    order_his_detail.put("city", txb_survey_city.getSelectedItem().toString());
                    order_his_detail.put("post_code",txb_survey_zipcode.getText().toString());
                    order_his_detail.put("custom1",txb_survey_custom1.getText().toString());
                    order_his_detail.put("custom2",txb_survey_custom2.getText().toString());
                    order_his_detail.put("custom3",txb_survey_custom3.getText().toString());
                    order_his_detail.put("custom4",txb_survey_custom4.getText().toString());
                    order_his_detail.put("custom5",txb_survey_custom5.getText().toString());
                    order_his_detail.put("custom6",txb_survey_custom6.getText().toString());
                    order_his_detail.put("custom7",txb_survey_custom7.getText().toString());
                    order_his_detail.put("custom8",txb_survey_custom8.getText().toString());
                    order_his_detail.put("custom9",txb_survey_custom9.getText().toString());
                    order_his_detail.put("custom10",txb_survey_custom10.getText().toString());
                    order_his_detail.put("filename", filename);
                    order_his_detail.put("parthname", save_image_url);
                    // Every new row starts with status 0.
                    order_his_detail.put("status", "0");
                    database.insert("survay", null, order_his_detail);
                    Intent intent_back = new Intent();
                    // The caller receives RESULT_OK with an empty intent, then the screen closes
                    // as if back were pressed.
                    setResult(RESULT_OK, intent_back);
                    super.onBackPressed();
                    Toast.makeText(getApplicationContext(), "\u0e1a\u0e31\u0e19\u0e17\u0e36\u0e01\u0e23\u0e49\u0e32\u0e19\u0e04\u0e49\u0e48\u0e33\u0e2a\u0e33\u0e23\u0e27\u0e08\u0e40\u0e2a\u0e23\u0e47\u0e08\u0e40\u0e23\u0e35\u0e22\u0e1a\u0e23\u0e49\u0e2d\u0e22\u0e41\u0e25\u0e49\u0e27", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The GPS button's updates are kept while the screen lives and end with it.
        mlocManager.removeUpdates(mlocListener);
        super.onDestroy();
    }

    /**
     * Creates an empty, uniquely named file in saleorder/images on external storage for the camera
     * to fill. createTempFile adds random digits between the JPEG_ timestamp prefix and .jpg, and
     * throws IOException if the folder is missing.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String fpath = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images/";
        File storageDir =new File(fpath);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the capture can be resized afterwards
        mCurrentPhotoPath = image.getAbsolutePath();
        img_store_file_name =image.getName();

        return image;
    }
    /**
     * Loads curfile, scales it to a fixed size, writes three red text lines onto it, saves it as
     * JPEG at quality 100 to resizefile, then deletes curfile. Any IO failure is passed to the
     * caller.
     */
    public static void ResizeImages(String curfile, String resizefile, String line1,String line2) throws IOException {

        Bitmap bmpOrign = BitmapFactory.decodeFile(curfile);
//--วันที่
        Date date = new Date();
        String strDateFormat = "dd/MM/yyyy hh:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        // The middle caption line is the current time in 12-hour form, with no AM/PM marker in the
        // pattern.
        String dateTime=sdf.format(date);


        int width = bmpOrign.getWidth();
        int height = bmpOrign.getHeight();
        int newWidth = 350;
        int newHeight = 210;
        //if portrait or square
        if (width <= height) {
            //swap
            newWidth = 210;
            newHeight = 350;
        }
        // The false argument turns off bilinear filtering during scaling.
        Bitmap bmpNew = Bitmap.createScaledBitmap(bmpOrign, newWidth, newHeight, false);
        // The canvas draws straight onto the scaled bitmap, so the text ends up inside the saved
        // image.
        Canvas comboImage = new Canvas(bmpNew);
        comboImage.drawBitmap(bmpNew, 0f, 0f, null);

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(16);
        paint.setAntiAlias(true);
        paint.setUnderlineText(false);
        // The three lines share x 20 and sit on baselines 25, 50 and 75, which fit within either
        // target size.
        comboImage.drawText(line1, 20, 25, paint);
        comboImage.drawText(dateTime, 20, 50, paint);
        comboImage.drawText(line2, 20, 75, paint);

        ByteArrayOutputStream bytearroutstream = new ByteArrayOutputStream();
        // The JPEG bytes are collected in memory first and written to the file in one call.
        bmpNew.compress(Bitmap.CompressFormat.JPEG, 100, bytearroutstream);

        File f = new File(resizefile);
        f.createNewFile();
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(bytearroutstream.toByteArray());
        fos.close();

        //delete the original capture
        File fdelete = new File(curfile);
        // Only the stamped copy remains once this returns; if writing threw earlier, the original
        // capture is left in place.
        fdelete.delete();

    }
    /**
     * Checks whether the GPS provider is on. If it is not, opens the system location settings with
     * a warning toast; otherwise shows a short status toast.
     */
    public void GPS_check() {
        LocationManager manager = (LocationManager) getSystemService( Context.LOCATION_SERVICE );
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);//กำหนดนำทางเพื่อเปิดใช้ GPS ที่
            Toast.makeText(getApplicationContext(),"GPS ยังไม่เปืดใช้งานกรุณาเปิด", Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(getApplicationContext(),"กำลังรับค่าพิกัด", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 is the camera launched by the photo button.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // The stamped copy is named img_ plus the survey id, so a second photo for the same
            // survey overwrites the first.
            String path = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images/img_" + gen_survey_id+ ".jpg";
            filename="img_" + gen_survey_id+ ".jpg";
            try {
                // Caption lines are the survey id, then the time added inside ResizeImages, then
                // the latest lat and lon.
                ResizeImages(mCurrentPhotoPath, path, gen_survey_id, lat+" "+lon);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bMap = BitmapFactory.decodeFile(path);
            save_image_url=path;
            File img = new File(save_image_url);
            // The preview appears only if the stamped file was written.
            if (img.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
                ImageView myImage = (ImageView) findViewById(R.id.img_photo_survey);
                myImage.setImageBitmap(myBitmap);
            }
        }
        // Cancelling the camera closes this whole screen without saving.
        if (requestCode == 5 && resultCode == RESULT_CANCELED) {
            Toast toast= Toast.makeText(getApplicationContext(), "ถ่ายรูปไม่สำเร็จ ไม่สามารถเข้าหน้าขายได้", Toast.LENGTH_SHORT);
            toast.show();
            this.finish();
        }
    }
    /**
     * Formats with thousands grouping and at most two decimals using the default locale's symbols:
     * 1234567.891 becomes 1,234,567.89 and 5.0 becomes 5.
     */
    public static String priceformat(Double avg) {
        DecimalFormat formatter = new DecimalFormat("###,###,###.##");
        return formatter.format(avg);
    }
    //function on location changed
    public class MyLocationListener implements LocationListener {

        /**
         * Runs for each GPS update requested in evn_click and writes the fix into the outer
         * activity's fields and text views.
         */
        public void onLocationChanged(Location loc) {
            // get new Location
            lat = loc.getLatitude();
            lon = loc.getLongitude();
            tx_gps_lat.setText("" + gpsformat(lat));
            tx_gps_Long.setText("" + gpsformat(lon));

        }
        /**
         * Provider and status changes are ignored; only new fixes are used.
         */
        public void onProviderDisabled(String provider) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {
        }
    }
    /**
     * Keeps at most five decimals and drops trailing zeros, so 13.7563309 becomes 13.75633; the
     * integer part is never cut.
     */
    public static String gpsformat(Double avg) {
        DecimalFormat formatter = new DecimalFormat("##.#####");
        return formatter.format(avg);
    }
    /**
     * Back opens survay_page and closes this screen; false is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(getApplicationContext(), easy.saleorder.survay_page.class);
                startActivity(intent);
                finish();
        }
        return false;
    }
}
