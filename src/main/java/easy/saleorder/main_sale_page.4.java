package easy.saleorder;

import android.app.Activity;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import java.util.ArrayList;
import java.util.HashMap;

// List-filling methods that load product rows and measure/visibility rows into their list views.
public class main_sale_page extends Activity {
    /**
     * Always holds the rows of the product filter that ran last. Each display_fillter_listview_*
     * call replaces it.
     */
    ArrayList<HashMap<String, String>> MebmerList;
    /**
     * Shared by ref_measure and ref_visibility, so it holds whichever of the two ran last.
     */
    ArrayList<HashMap<String, String>> Member_measure;

    private ListView product_listview;
    private ListView lw_measure;
    private ListView lw_vist;

    /**
     * Product adapter for the filter that ran last. Every filter method swaps it out, so a
     * reference held from an earlier call points at rows no longer shown.
     */
    SimpleAdapter sAdap;

    public void display_fillter_listview_descr(String description){
        // The list is emptied before the query runs, so if SelectAllData throws, the view stays
        // blank rather than keeping rows from the previous filter.
        product_listview.setAdapter(null);
        // The second argument picks the filter. Every product filter method passes a different
        // code, and they are not in method order: this one passes "2", sdb_gap passes "8", and
        // chk_stock passes "7".
        MebmerList = SelectAllData(description, "2");
        // The key array and the view-id array are matched by position, so both must keep the same
        // length and order. A key missing from a row binds as empty text. Image slots take the
        // row's string either as a drawable resource number or as a URI.
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Same steps as the description filter, but looks up by code with filter "3".
     */
    public void display_fillter_listview_code(String code){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(code,"3");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Looks up by barcode with filter "4". Uses the same row layout and bindings as the other
     * product filters.
     */
    public void display_fillter_listview_barcode(String barcode) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(barcode, "4");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    public void display_fillter_listview_cd_sku(String str) {
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str, "10");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    public void display_fillter_listview_sbd_sku(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"5");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    public void display_fillter_listview_new_p(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"6");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    public void display_fillter_listview_sdb_gap(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"8");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    public void display_fillter_listview_chk_stock(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"7");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    public void display_fillter_listview_chk_stock_plus(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"9");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }
    
    /**
     * Filter "11". Only the filter code differs from the other product filters.
     */
    public void display_fillter_listview_promo(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"11");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }


    public void display_fillter_listview_g2x(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"13");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    public void display_fillter_listview_ranking(String str){
        product_listview.setAdapter(null);
        MebmerList = SelectAllData(str,"12");
        sAdap = new SimpleAdapter(main_sale_page.this, MebmerList, R.layout.product_list, new String[]{"description", "CS","PC","star_display","STK","vol_by_line","P4V","img_sbd","img_priority","tx_vol_by_line_af_dis","img_g2x","cd_title","MOQ"},
                new int[]{R.id.tx_product_name_r,R.id.tx_cs,R.id.tx_pc,R.id.img_star, R.id.tx_stk, R.id.tx_vol_by_line, R.id.tx_pv4, R.id.img_sbd,R.id.img_star_g,R.id.tx_vol_by_line_af_dis, R.id.img_gtm,R.id.tx_cd_title,R.id.tx_moq});
        product_listview.setAdapter(sAdap);
    }

    /**
     * Rebuilds the measure list. The adapter stays local, so later code reaches these rows only
     * through Member_measure, until ref_visibility overwrites that field.
     */
    public void ref_measure(){
        lw_measure.setAdapter(null);
        Member_measure = Selectmeasure();
        SimpleAdapter sAdap_mea;
        // "code", "objective" and "im_display" map by position to the code text, the objective
        // text and the display image.
        sAdap_mea = new SimpleAdapter(main_sale_page.this, Member_measure, R.layout.measure_detail, new String[]{"code","objective","im_display"},
                new int[]{R.id.tv_mea_code,R.id.tx_mea_obj,R.id.img_display});
        lw_measure.setAdapter(sAdap_mea);

    }


    /**
     * Rebuilds the visibility list into lw_vist. Detaching first means a failed query leaves the
     * list empty.
     */
    public void ref_visibility(){
        lw_vist.setAdapter(null);
        // This overwrites the measure rows in Member_measure. lw_measure keeps showing them,
        // because its adapter holds the list it was built with.
        Member_measure = Selectvisibility();
        SimpleAdapter sAdap_vis;
        // Adds a fourth key, "parthname", bound to img_photo. Its string is used as a resource
        // number or a URI.
        sAdap_vis = new SimpleAdapter(main_sale_page.this, Member_measure, R.layout.vist_detail, new String[]{"code","objective","im_display","parthname"},
                new int[]{R.id.tv_mea_code,R.id.tx_mea_obj,R.id.img_display,R.id.img_photo});
        lw_vist.setAdapter(sAdap_vis);
    }


}
