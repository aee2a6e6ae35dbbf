/*
 * Runs the visibility check. The screen lists every VISIBILITY row with a hit or miss icon and a
 * photo thumbnail. Tapping a hit clears it back to a miss; tapping a miss opens the camera. A
 * successful capture is handled in onActivityResult, which stamps the photo through
 * main_sale_page.ResizeImages and marks that row Y with the photo's name and path. The tapped row
 * is carried from the tap to the result in vis_code and where_command_img, which
 * onSaveInstanceState keeps across recreation, and after each change the list is refilled from the
 * table.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class take_vist_2 extends Activity {
    //SQL object
    private SQLiteDatabase database;
    private myDBClass dbHelper;
    private ListView lw_vist;
    /**
     * Backing list of the adapter; it is cleared and refilled rather than replaced, because the
     * adapter holds this same object.
     */
    ArrayList<HashMap<String, String>> Member_measure;
    private String vis_code;
    /**
     * WHERE clause for the tapped row, set on tap and used by both the reset and the post-capture
     * update.
     */
    private String where_command_img;
    private String gen_visit_no;
    private String mCurrentPhotoPath;
    private String save_image_url;
    private String img_store_file_name;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new myDBClass(this);
        database = dbHelper.getWritableDatabase();
        // The visit number is built as main_sale_page builds it: branch_runing + yyMMddHHmmss + digits of user_code after its first two characters.
        Cursor cv = database.rawQuery("SELECT B.branch_runing, S.user_code FROM bill_company B, synch_setup S", null);
        // Only the first row of the cross join is used, and if either table is empty gen_visit_no
        // stays null. The regex keeps dots as well as digits, so user code AB1.2x contributes 1.2.
        if (cv.moveToFirst()) gen_visit_no = cv.getString(0) + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + cv.getString(1).substring(2).replaceAll("[^0-9.]", "");
        this.setContentView(R.layout.take_vist);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //ตั้งการแสดงผลแนวตั้ง

        //ตั้ง variable
        lw_vist=(ListView)findViewById(R.id.lw_vist);
        vis_code="";
        // The row and photo of a capture in progress survive the activity being recreated
        // while the camera is open.
        if (savedInstanceState != null) {
            vis_code = savedInstanceState.getString("vis_code");
            where_command_img = savedInstanceState.getString("where_command_img");
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        // The list is read here and read again after each reset or capture, so the icons follow
        // VISIBILITY.
        Member_measure=Selectvisibility();
        SimpleAdapter Adapter_Member_beat = new SimpleAdapter(this, Member_measure, R.layout.vist_detail,
                new String[] { "code","objective" ,"im_display","parthname"}, new int[] {R.id.tv_mea_code,R.id.tx_mea_obj,R.id.img_display,R.id.img_photo});
        lw_vist.setAdapter(Adapter_Member_beat);
        // tapping a hit resets it to a miss, tapping a miss takes a photo
        lw_vist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // update

                where_command_img="code = "+ DatabaseUtils.sqlEscapeString(Member_measure.get(position).get("code").toString()) ;
                // A hit is recognised by the icon id that Selectvisibility stores, tb for a Y row.
                if (Integer.toString(R.drawable.tb).equals(Member_measure.get(position).get("im_display").toString())) {
                    ContentValues order_his = new ContentValues();
                    order_his.put("HIT_MISS", "N");
                    order_his.put("filename", "");
                    order_his.put("parthname", "");
                    // Resetting also clears the photo name and path, so the row falls back to the
                    // placeholder thumbnail.
                    database.update("VISIBILITY", order_his, where_command_img, null);
                    Member_measure.clear();
                    Member_measure.addAll(Selectvisibility());
                    ((SimpleAdapter) lw_vist.getAdapter()).notifyDataSetChanged();

                }else {
                    //Get Data
                    vis_code = Member_measure.get(position).get("code").toString();
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = createImageFile();
                        } catch (IOException ex) {
                            // Error occurred while creating the File

                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            // Request code 5 is the one onActivityResult checks; a cancelled
                            // capture leaves the row unchanged.
                            startActivityForResult(takePictureIntent, 5);
                        }
                    }
                }
            }
        });
    }//end create

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // The photo name joins the visit number and row code, so visit V1 and code 03 give
            // img_V1_03.jpg; a retake of the same row overwrites it.
            String path = Environment.getExternalStorageDirectory() + File.separator + "saleorder/images/img_" + gen_visit_no+"_"+vis_code+ ".jpg";
            String filename="img_" + gen_visit_no+"_"+vis_code + ".jpg";
            try {
                // Both caption lines are none. If resizing throws, the stack trace is printed and
                // the row is still marked Y with this path.
                main_sale_page.ResizeImages(mCurrentPhotoPath, path, "none", "none");
            } catch (IOException e) {
                e.printStackTrace();
            }

            BitmapFactory.decodeFile(path);
            save_image_url=path;
            ContentValues order_his = new ContentValues();
            order_his.put("HIT_MISS", "Y");
            order_his.put("filename", filename);
            order_his.put("parthname", save_image_url);
            // where_command_img still holds the clause from the tap that launched the camera, or
            // the one restored from saved state.
            database.update("VISIBILITY", order_his, where_command_img, null);
            Member_measure.clear();
            Member_measure.addAll(Selectvisibility());
            ((SimpleAdapter) lw_vist.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("vis_code", vis_code);
        outState.putString("where_command_img", where_command_img);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }
//func อ่านจาก sql แล้วใส่อาเรย์

    public ArrayList<HashMap<String, String>> Selectvisibility() {
        try {
            ArrayList<HashMap<String, String>> Products = new ArrayList<HashMap<String, String>>();//create arrays table list Products
            String selectQuery;
            selectQuery = "SELECT * FROM VISIBILITY ";
            Cursor rs = database.rawQuery(selectQuery, null);
            int totalRows = rs.getCount();
            if (totalRows > 0) {
                rs.moveToFirst();
                do {
                    HashMap<String, String> PD = new HashMap<String, String>();
                    PD.put("code", rs.getString(rs.getColumnIndex("code")));
                    PD.put("objective", rs.getString(rs.getColumnIndex("objective")));
                    // An empty or NULL parthname falls back to the placeholder icon.
                    if (rs.getString(rs.getColumnIndex("parthname")) == null || rs.getString(rs.getColumnIndex("parthname")).length() == 0)
                        PD.put("parthname", Integer.toString(R.drawable.ic_collections_white_24dp));
                    else {
                        PD.put("parthname", rs.getString(rs.getColumnIndex("parthname")));
                    }
                    // Any value other than "Y", NULL included, is treated as a miss.
                    if ("Y".equals(rs.getString(rs.getColumnIndex("HIT_MISS"))))
                        PD.put("im_display",  Integer.toString(R.drawable.tb));
                    else
                        PD.put("im_display",  Integer.toString(R.drawable.xb));
                    Products.add(PD);
                } while (rs.moveToNext());
            }else {
                Toast.makeText(getApplicationContext(), "ไม่มีข้อมูล VISIBILITY", Toast.LENGTH_SHORT).show();
                finish();
            }
            rs.close();
            return Products;
        } catch (Exception n) {
            return null;
        }
    }

    /**
     * Same temp-file creation as in survey_page_detail: a unique name in saleorder/images, with
     * the path kept in mCurrentPhotoPath, which onSaveInstanceState also saves.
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
}
