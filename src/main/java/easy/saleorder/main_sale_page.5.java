package easy.saleorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Activity showing per-customer reward dialogs. Both dialogs read tx_sel_cust and database, so
 * both must be set before either method runs.
 */
public class main_sale_page extends Activity {

    private SQLiteDatabase database;
    private String tx_sel_cust;
    final Context context = this;

    /**
     * ws_target_grow_step is a comma-separated list of growth percentages, such as "10, 20, 30".
     * Each step must be an integer string, because it is also passed to Integer.parseInt.
     * ws_display_target is overwritten by ShowDialogjy.
     */
    String display_target,ws_display_target,ws_target_grow_step,joystore_period;

    /**
     * "L" and "XL" build the jy_page01 layout. Any other pass value, including null, builds
     * jy_page02 with the step breakdown and the sales-based reward. Both pages read the same three
     * tables for tx_sel_cust.
     */
    public void ShowDialogjy(String pass) {

        final String lock_no[] = {"L","XL"};

        /// find by cust code
        String valid = "N",file_name = "";
        // Only the first matching row is used. With no row, valid stays "N" and file_name stays
        // empty, which later selects the fallback image.
        Cursor c_d = database.rawQuery("SELECT * FROM store_special_display where custid = ? ", new String[]{String.valueOf(tx_sel_cust)});
        if (c_d.getCount() > 0) {
            c_d.moveToFirst();
            valid = c_d.getString(c_d.getColumnIndex("valid"));
            file_name = c_d.getString(c_d.getColumnIndex("FILENAME"));
        }

        //// customer tel no
        String tx_tel = "";
        Cursor c_c = database.rawQuery("SELECT * FROM customer where CUSTOMERS_CODE = ? ", new String[]{String.valueOf(tx_sel_cust)});
        if (c_c.getCount() > 0) {
            c_c.moveToFirst();

            tx_tel = c_c.getString(c_c.getColumnIndex("tel"));
            // Keeps digits only, so "(02) 123-4567" is shown as "021234567".
            tx_tel = tx_tel.replaceAll("[^0-9]","");

        }

        ///// joystore_reward
        String reason = "",reason_2 = "",reason_3 = "",reason_4 = "";
        double reward = 0,reward_2 = 0;
        double target = 0,sale_vlm = 0;
        double reward_half_peny = 0;
        int pass_condi = 0,sku = 0;


        Cursor c_pd = database.rawQuery("SELECT * FROM joystore_reward where RetailerCode = ? ", new String[]{String.valueOf(tx_sel_cust)});
        if (c_pd.getCount() > 0) {
            c_pd.moveToFirst();

            // Every column is reassigned on each row, so with several rows only the last row's
            // values reach the dialog.
            do {
                target = c_pd.getDouble(c_pd.getColumnIndex("target"));
                sale_vlm = c_pd.getDouble(c_pd.getColumnIndex("sale_volume"));
                sku = c_pd.getInt(c_pd.getColumnIndex("sku"));
                reason = c_pd.getString(c_pd.getColumnIndex("next_step_condi"));
                pass_condi = c_pd.getInt(c_pd.getColumnIndex("pass_condi"));
                reason_3 = c_pd.getString(c_pd.getColumnIndex("next_step"));
                reward = c_pd.getDouble(c_pd.getColumnIndex("reward_pnt_1"));
                reason_2 = c_pd.getString(c_pd.getColumnIndex("reward_2"));
                reason_4 = c_pd.getString(c_pd.getColumnIndex("next_step_2"));
                reward_2 = c_pd.getDouble(c_pd.getColumnIndex("reward_pnt_2"));
                reward_half_peny = c_pd.getDouble(c_pd.getColumnIndex("total_reward"));
                c_pd.getDouble(c_pd.getColumnIndex("final_reward"));


            } while (c_pd.moveToNext());

        }

        // The separator regex trims spaces around commas. An empty string splits to a single empty
        // element, which is why the block below is guarded by the empty check.
        String [] tbl_target = ws_target_grow_step.split("\\s*,\\s*");
        List<String> toppingsList = Arrays.asList(tbl_target);

        // Growth over target, in percent. Target 1000 and sales 1150 give 15. With no reward row,
        // target is 0, and the double division gives NaN or Infinity instead of throwing.
        double pnt_grow_now = (sale_vlm/target)*100 - 100;

        String sumstr = "",detail = "";

        if(!ws_target_grow_step.equals("")) {

            // The first step becomes the default display target. Step "10" on target 1000 gives
            // 1.1 × 1000 = 1100, labelled (110).
            Double real_target = (((double)Double.parseDouble(toppingsList.get(0))/100 + 1) * target);
            ws_display_target = "เป้ายอดขาย-("+String.valueOf(Integer.parseInt(toppingsList.get(0))+100)+")   "+priceformat(real_target)+" บาท";



            ////
            sumstr = "เป้ามี "+toppingsList.size()+" Step ";

            // The loop stops one short of the end because it reads step i+1. Each step passed
            // moves the display to the next step, so the last assignment wins. With steps 10, 20,
            // 30 and growth 15, it shows step 20: 1.2 × 1000 = 1200. Once growth passes the last
            // step, the display stays on that last step.
            for(int i = 0; i < toppingsList.size()-1; i++) {
                if(pnt_grow_now > Double.parseDouble(toppingsList.get(i))) {

                    Double real_target2 = (((double)Double.parseDouble(toppingsList.get(i+1))/100 + 1) * target);
                    ws_display_target = "เป้ายอดขาย-("+String.valueOf(Integer.parseInt(toppingsList.get(i+1))+100)+")   "+priceformat(real_target2)+" บาท";


                }
            }

              /// show target

            for(int i = 0; i < toppingsList.size(); i++) {
                // Each step is shown as a share of target, so 10 becomes 110.
                int target_show = Integer.parseInt(toppingsList.get(i))+100;
                sumstr += String.valueOf(target_show);
                if(i < toppingsList.size()-1) {
                    sumstr += " -> ";
                }

                //// detail
                detail += "เป้า : "+String.valueOf(target_show)+"%";

                // The comparison is strict. Growth exactly equal to a step counts as not passed
                // and shows an extra amount of 0.
                if(pnt_grow_now > Double.parseDouble(toppingsList.get(i))) {
                          detail += " ผ่านแล้ว \n";
                }else {
                    Double real_target2 = (((double)Double.parseDouble(toppingsList.get(i))/100 + 1) * target);
                    // Remaining amount for this step. Step 20, target 1000 and sales 1150 give
                    // 1200 − 1150 = 50.
                    Double sum_want = real_target2 - sale_vlm;
                    detail += " ต้องทำเพิ่ม : "+priceformat(sum_want)+" บาท \n";
                }


            }
        }
///////////////////////// display point ///////////////////////


        final Dialog measure_dialog = new Dialog(context);

        measure_dialog.setTitle(joystore_period);

        // Page 01 shows total_reward as a flat amount. Page 02 treats it as a percentage of sales.
        if(Arrays.asList(lock_no).contains(pass)){
            measure_dialog.setContentView(R.layout.jy_page01);

            final TextView tx_jy01_lock         = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock);
            final TextView tx_otp               = (TextView) measure_dialog.findViewById(R.id.tx_otp);

            final TextView tx_jy01_show_ac_mor  = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_ac_mor);
            final TextView tx_jy01_lock_condi   = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock_condi);
            final TextView tx_jy01_show_vol     = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_vol);
            final TextView tx_jy01_show_vo2     = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_vo2);
            final TextView tx_jy01_show_res     = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res);

            final TextView tx_jy01_show_res_mor = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_mor);
            final TextView tx_jy01_show_res_tot = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_tot);

            final ImageView img_ac_disp   = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_disp);
            final ImageView img_show_ac_mor = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_mor);
            final ImageView img_stn_show   = (ImageView) measure_dialog.findViewById(R.id.img_stn_show01);

            tx_otp.setText("  OTP => "+tx_tel);
            tx_jy01_show_ac_mor.setText( display_target);

            img_stn_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The photo is written to the file from createImageFile. The result comes back
                    // under request code 25. If no camera app resolves or the file cannot be
                    // created, nothing is launched.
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
                            startActivityForResult(takePictureIntent, 25);

                        }
                    }

                    // The dialog is hidden on every tap, whether or not the camera started.
                    measure_dialog.hide();
                }
            });

            if(valid.equals("Y")){
                img_ac_disp.setImageResource(R.drawable.true_chk);
            }else {
                img_ac_disp.setImageResource(R.drawable.bk);
            }

            if(reward_2 > 0){
                img_show_ac_mor.setImageResource(R.drawable.true_chk);
            }else {
                img_show_ac_mor.setImageResource(R.drawable.bk);
            }



            if(pass_condi == 0){
                tx_jy01_lock.setText("ไม่ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.red));
            }else {
                tx_jy01_lock.setText("ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.green));
            }



            tx_jy01_lock_condi.setText(reason);
            tx_jy01_show_vol.setText("ยอดขาย "+priceformat(sale_vlm)+" บาท");
            tx_jy01_show_vo2.setText(reason_3);


            String filePath = Environment.getExternalStorageDirectory()+ File.separator +"saleorder/display/" + file_name;
            File imgFile = new File(filePath);

            // The empty-name check is needed because an empty file_name makes filePath the display
            // directory itself, which can exist.
            if(imgFile.exists() && !file_name.equals("")){
                img_stn_show.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }else {
                img_stn_show.setImageResource(R.drawable.inventory);
            }

            //// rewards are struck through when the condition is not passed
            if(pass_condi == 0) {

                // The struck-through values are concatenated as raw doubles rather than passed
                // through priceformat.
                tx_jy01_show_res.setText(Html.fromHtml("<strike>" + "ของรางวัล " + reward + " บาท" + "</strike>"));
                tx_jy01_show_res_mor.setText(Html.fromHtml("<strike>" + reason_2 + "</strike>"));
                tx_jy01_show_res_tot.setText(Html.fromHtml("<strike>" + "รวมของรางวัล "+reward_half_peny+" บาท" + "</strike>"));
            }else {

                tx_jy01_show_res.setText("ของรางวัล "+priceformat(reward)+" บาท");
                tx_jy01_show_res_mor.setText(reason_2);
                tx_jy01_show_res_tot.setText("รวมของรางวัล "+priceformat(reward_half_peny)+" บาท");
            }

////////////////////////// another page /////////////////////////////////////////////////////////
        }else {
            measure_dialog.setContentView(R.layout.jy_page02);
            final TextView tx_jy01_lock         = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock);
            final TextView tx_otp               = (TextView) measure_dialog.findViewById(R.id.tx_otp);
            final TextView tx_jy01_show_ac_mor  = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_ac_mor);
            final TextView tx_jy01_lock_condi   = (TextView) measure_dialog.findViewById(R.id.tx_jy01_lock_condi);


            final TextView tx_jy02_show_step_details   = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_step_details);

            //// step detail
            final LinearLayout ly_jy02_step_details = (LinearLayout) measure_dialog.findViewById(R.id.ly_jy02_step_details);
            final TextView tx_jy02_step_details = (TextView) measure_dialog.findViewById(R.id.tx_jy02_step_details);
            final TextView tx_jy02_step_details_1 = (TextView) measure_dialog.findViewById(R.id.tx_jy02_step_details_1);

            final TextView tx_jy02_show_tar     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_tar);
            final TextView tx_jy02_show_acv     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_acv);
            final TextView tx_jy02_show_vo2     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_vo2);
            final TextView tx_jy02_show_res     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_res);

            final TextView tx_jy02_show_vol     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_vol);
            final TextView tx_jy02_show_vo3     = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_vo3);
            final TextView tx_jy02_show_res01   = (TextView) measure_dialog.findViewById(R.id.tx_jy02_show_res01);

            final TextView tx_jy01_show_res_tot = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_tot);
            final TextView tx_jy01_show_res_mor = (TextView) measure_dialog.findViewById(R.id.tx_jy01_show_res_mor);

            final ImageView img_ac_disp         = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_disp);
            final ImageView img_show_ac_mor     = (ImageView) measure_dialog.findViewById(R.id.img_jy01_show_ac_mor);
            final ImageView img_stn_show        = (ImageView) measure_dialog.findViewById(R.id.img_stn_show01);

            tx_otp.setText("  OTP => "+tx_tel);
            tx_jy01_show_ac_mor.setText( display_target);
            tx_jy02_show_step_details.setText(sumstr);
            tx_jy02_step_details_1.setText(detail);


            tx_jy02_step_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ly_jy02_step_details.getVisibility() == View.VISIBLE) {
                        ly_jy02_step_details.setVisibility(View.GONE);
                        tx_jy02_step_details.setText("ดูเพิ่ม");
                    } else {
                        ly_jy02_step_details.setVisibility(View.VISIBLE);
                        tx_jy02_step_details.setText("ซ่อน");
                    }
                }
            });

            img_stn_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
                            startActivityForResult(takePictureIntent, 25);

                        }
                    }
                    measure_dialog.hide();
                }
            });

            if(valid.equals("Y")){
                img_ac_disp.setImageResource(R.drawable.true_chk);
            }else {
                img_ac_disp.setImageResource(R.drawable.bk);
            }

            if(reward_2 > 0){
                img_show_ac_mor.setImageResource(R.drawable.true_chk);
            }else {
                img_show_ac_mor.setImageResource(R.drawable.bk);
            }

            if(pass_condi == 0){
                tx_jy01_lock.setText("ไม่ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.red));
            }else {
                tx_jy01_lock.setText("ผ่านเงื่อนไข");
                tx_jy01_lock.setTextColor(getResources().getColor(R.color.green));
            }

            tx_jy01_lock_condi.setText(reason);
            tx_jy02_show_tar.setText(ws_display_target);
            tx_jy02_show_acv.setText("ยอดขาย "+priceformat(sale_vlm)+" บาท");
            tx_jy02_show_vo2.setText(reason_3);

            tx_jy02_show_vol.setText("SBD  ที่ได้ "+sku+" sku");

            tx_jy02_show_vo3.setText(reason_4);


            // Worked example: sales 60000 with total_reward 2 gives 60000 × 0.02 = 1200. The shelf
            // rental bonus below then makes it 2200.
            double reward_real = (sale_vlm * (reward_half_peny/100));

            String reward_nak = "";
            // The threshold is inclusive, so sales of exactly 50000 earn the extra 1000.
            if(sale_vlm >= 50000) {
                reward_real += 1000;
                reward_nak = "ค่าเช่าชั้นวาง 1,000 บาท";
            }

            if(pass_condi == 0) {
                tx_jy02_show_res.setText(Html.fromHtml("<strike>" + "ส่วนลด " + reward + " %" + "</strike>"));
                tx_jy02_show_res01.setText(Html.fromHtml("<strike>" + reason_2 + "</strike>"));
                tx_jy01_show_res_mor.setText(Html.fromHtml("<strike>" + reward_nak + "</strike>"));
                tx_jy01_show_res_tot.setText(Html.fromHtml("<strike>" + "รวมของรางวัล "+reward_real+" บาท" + "</strike>"));
            }else {
                tx_jy02_show_res.setText("ส่วนลด " + reward + " %");
                tx_jy02_show_res01.setText(reason_2);
                tx_jy01_show_res_mor.setText(reward_nak);
                tx_jy01_show_res_tot.setText("รวมของรางวัล "+priceformat(reward_real)+" บาท");
            }

            String filePath = Environment.getExternalStorageDirectory()+ File.separator +"saleorder/display/" + file_name;
            File imgFile = new File(filePath);

            if(imgFile.exists() && !file_name.equals("")){
                img_stn_show.setImageBitmap(BitmapFactory.decodeFile(filePath));
            }else {
                img_stn_show.setImageResource(R.drawable.inventory);
            }
        }

        measure_dialog.show();

    }

    /**
     * Builds the Store In My Heart dialog from simh_invoice_target and simh_point for tx_sel_cust.
     * All arithmetic here is integer.
     */
    public void ShowDialogSimh() {


        /////////////// **** define varible .. **** /////////////////////
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.simh_page);
        dialog.setTitle("Store In My Heart");

        ProgressBar pgr_vol = (ProgressBar) dialog.findViewById(R.id.pgr_vol);
        TextView tv_show_percent = (TextView) dialog.findViewById(R.id.tv_show_percent);
        TextView tv1_pcr = (TextView) dialog.findViewById(R.id.tv1_pcr);
        TextView tv_target = (TextView) dialog.findViewById(R.id.tv_target);

        TextView tv_pnt1_1 = (TextView) dialog.findViewById(R.id.tv_pnt1_1);
        TextView tv_pnt2_1 = (TextView) dialog.findViewById(R.id.tv_pnt2_1);
        TextView tv_pnt3_1 = (TextView) dialog.findViewById(R.id.tv_pnt3_1);

        TextView tv_pnt2 = (TextView) dialog.findViewById(R.id.tv_pnt2);
        TextView tv_pnt3 = (TextView) dialog.findViewById(R.id.tv_pnt3);
        TextView tv_pnt_t_1 = (TextView) dialog.findViewById(R.id.tv_pnt_t_1);

        TextView tv_gap = (TextView) dialog.findViewById(R.id.tv_gap);

        /////////////// **** as select db.... **** /////////////////////

        Cursor c_4 = database.rawQuery("SELECT * FROM simh_invoice_target where cust_id = ? ",new String[]{String.valueOf(tx_sel_cust)});
        // gap, target and fqu stay 0 when there is no target row. The zero checks below rely on
        // this.
        int gap = 0,target = 0,fqu = 0;
        if(c_4.getCount() > 0){
            c_4.moveToFirst();
            tv_target.setText(priceformat(c_4.getDouble(c_4.getColumnIndex("target")) * 1.0 ));


            tv1_pcr.setText("เป้าหมาย("+c_4.getString(c_4.getColumnIndex("per_g"))+")%");

            fqu = c_4.getInt(c_4.getColumnIndex("Fqu"));
            // getInt drops any fraction, so the progress and gap maths can differ slightly from
            // the target text shown above, which is read as a double.
            target = c_4.getInt(c_4.getColumnIndex("target"));
        }

        Cursor c_1 = database.rawQuery("SELECT * FROM simh_point where cust_id = ? ",new String[]{String.valueOf(tx_sel_cust)});
        int achi = 0,sale = 0;

        if(c_1.getCount() > 0){

            c_1.moveToFirst();
            do {
                // Only types 1, 2 and 3 fill views. A repeated type overwrites the earlier row,
                // and sale keeps the last type-2 amount.
                int id = c_1.getInt(c_1.getColumnIndex("type"));

                if(id == 1){
                    tv_pnt1_1.setText(c_1.getString(c_1.getColumnIndex("point")));
                }
                if(id == 2){
                    tv_pnt2.setText("2.ยอดขาย = "+priceformat(c_1.getInt(c_1.getColumnIndex("amount")) * 1.0 ));
                    tv_pnt2_1.setText(c_1.getString(c_1.getColumnIndex("point")));
                    sale = c_1.getInt(c_1.getColumnIndex("amount"));
                }
                if(id == 3){
                    tv_pnt3.setText("3.SBD sku = "+c_1.getString(c_1.getColumnIndex("amount")));
                    tv_pnt3_1.setText(c_1.getString(c_1.getColumnIndex("point")));
                }
                // Points from every row are summed, including types that have no view of their
                // own.
                achi = achi + c_1.getInt(c_1.getColumnIndex("point"));
            }while (c_1.moveToNext());

        }

        tv_pnt_t_1.setText(String.valueOf(achi));

        // no target row means no progress to show
        int p = target != 0 ? (sale*100)/target : 0;
        // p comes from integer division: sales 750 on target 1000 give 75. sale × 100 overflows
        // int once sales pass about 21.4 million. ProgressBar clamps values outside its range.
        pgr_vol.setProgress(p);
        tv_show_percent.setText(String.valueOf(p)+"%");

        gap = target - sale;

        // Only a strictly negative gap counts as complete. Sales exactly equal to target show a
        // gap of 0.
        if(gap < 0){
            tv_gap.setText("Complete");
            tv_gap.setTextColor(Color.parseColor("#32CD32"));
        }else {
            // Integer division spreads the gap over fqu rounds, so a gap of 1000 over 3 rounds
            // shows 333. With fqu of 0, the whole gap is shown.
            if(fqu != 0){
                gap = gap/fqu;
            }

            tv_gap.setText("Gap/รอบ \n"+priceformat(gap * 1.0 ));

        }

////////////// **** awesome dialog .... **** /////////////////////////////////////////////////////////////////
        dialog.show();
    }


}
