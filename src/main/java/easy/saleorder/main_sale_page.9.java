package easy.saleorder;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

/**
 * The promotion methods below touch every order_sheet row without an order key, so every row in
 * that table is treated as part of the current order. InvoiceDiscount rows are keyed by
 * gen_order_no and the item code.
 */
public class main_sale_page extends Activity {

    private SQLiteDatabase database;

    /**
     * seller_type is compared with "1" to decide whether free quantities are capped at stock on
     * hand.
     */
    String seller_type,tx_customer_class;

    private String gen_order_no;
    private String tx_sel_cust;
    private TextView tx_nofi;
    String last_nofi;

    /**
     * Each header row for the customer class holds a stored query. The res_num of that query's
     * first result row selects which promo_script_detail statement runs, and only the first
     * matching detail row is executed. If the query returns no rows, res stays empty and only a
     * detail row with an empty res_num matches.
     */
    public void promo_script(){
        String tx_1 = "SELECT * FROM promo_script_header where trim(class) = trim(?)";
        // The class is looked up with an "HFS" prefix, and both sides are trimmed so padding in
        // either value makes no difference.
        Cursor c_1 = database.rawQuery(tx_1, new String[]{"HFS"+tx_customer_class});
        if(c_1.getCount() > 0)
        {
            c_1.moveToFirst();
            do {
                String promo_id = c_1.getString(c_1.getColumnIndex("promo_id"));
                String script = c_1.getString(c_1.getColumnIndex("sql_script"));

                Cursor c_2 = database.rawQuery(script, null);
                String res = "";
                if(c_2.getCount() > 0)
                {
                    c_2.moveToFirst();
                    res = c_2.getString(c_2.getColumnIndex("res_num"));
                }

                // A NULL res_num reaches String.valueOf(Object) and becomes the text "null", which
                // is then matched literally.
                Cursor c_3 = database.rawQuery(" select * from promo_script_detail where promo_id = ? and res_num = ? ", new String[]{promo_id, String.valueOf(res)});
                if(c_3.getCount() > 0)
                {
                    c_3.moveToFirst();
                    String sql = c_3.getString(c_3.getColumnIndex("sql"));

                    // The stored statement runs exactly as written, with no arguments.
                    database.execSQL(sql);
                }

            }while(c_1.moveToNext());
        }
    }

    /**
     * This recomputes percentage discounts and free quantities for the current customer class from
     * the im_ tables. Each header row is one promotion, its tier is picked by the total piece
     * quantity of its items on the order, and discounts are logged to InvoiceDiscount under
     * gen_order_no.
     */
    public void promo_im(){

        Double qty = 0.0;
        Double qty_1 = 0.0;
        ContentValues cv = new ContentValues();
        cv.put("DISC_1",0);
        cv.put("DISC_1_AMT",0);
        cv.put("DISC_2",0);
        cv.put("DISC_2_AMT",0);
        // Discount columns are zeroed on every row first, so a rerun does not add the same
        // percentage twice. Within one call the additions below accumulate across promotions.
        database.update("order_sheet",cv,null,null);

        String tx_1 = "SELECT * FROM im_header where trim(custclassid) = trim(?)";
        Cursor c_1 = database.rawQuery(tx_1, new String[]{"HFS"+tx_customer_class});
        if(c_1.getCount() > 0)
        {
            c_1.moveToFirst();
            do {
                String im_id = c_1.getString(c_1.getColumnIndex("initid"));

                // Quantity in pieces, with denominator as pieces per case. Example: denominator
                // 12, CS 2 and PC 3 give 27.
                String qty_sql = "select sum((O.denominator*O.CS)+O.PC) as qty "+
                        " from im_sku I join order_sheet O on trim(I.invtid) = trim(O.code) " +
                        " where I.initid = ? ";
                Cursor c_tt = database.rawQuery(qty_sql,new String[]{im_id});
                // A SUM query always returns exactly one row, so this test always passes, even
                // when no item of the promotion is on the order.
                if(c_tt.getCount() > 0)
                {
                    c_tt.moveToFirst();
                    int q = c_tt.getInt(c_tt.getColumnIndex("qty"));
                    c_tt.close();

                    // q is an integer placed straight into the SQL, and both bounds are inclusive.
                    // Only the first matching tier row is used.
                    String tx_free = "select * from im_free where initid = ? " +
                            " and fromstkuom <= "+q+" and tostkuom >= "+q+"" ;
                    Cursor c_free = database.rawQuery(tx_free, new String[]{im_id});
                    if(c_free.getCount() > 0)
                    {
                        c_free.moveToFirst();
                        String disc_id = c_free.getString(c_free.getColumnIndex("chaindiscid"));
                        String pro_item = c_free.getString(c_free.getColumnIndex("promoitem"));
                        Double pro_disc = c_free.getDouble(c_free.getColumnIndex("promodisc"));
                        int pro_qty = c_free.getInt(c_free.getColumnIndex("promoqty"));
                        c_free.close();
                        // B adds to DISC_1 and C to DISC_2. Any other code is a free-goods tier
                        // that sets the PC of promoitem to promoqty, replacing what was there.
                        if(disc_id.equals("C") || disc_id.equals("B"))
                        {
                            String sql_free = "select I.invtid,O.* " +
                                    " from im_sku I join order_sheet O " +
                                    " on trim(I.invtid) = trim(O.code) " +
                                    " where I.initid = ? " +
                                    " and ( O.cs > 0 or O.pc > 0 )";
                            Cursor c_freesku = database.rawQuery(sql_free, new String[]{im_id});
                            if(c_freesku.getCount() > 0)
                            {

                                c_freesku.moveToFirst();
                                do {

                                    String prom_txt = "";
                                    // The line's PromoCode becomes a comma list of promotion ids,
                                    // for example "A1" becomes "A1," followed by this id.
                                    if(c_freesku.getString(c_freesku.getColumnIndex("PromoCode")).equals("")){
                                        prom_txt = im_id ;

                                    }else{
                                        prom_txt = c_freesku.getString(c_freesku.getColumnIndex("PromoCode"))+","+im_id;

                                    }

                                    ContentValues cv_update = new ContentValues();
                                    if(disc_id.equals("B"))
                                    {
                                        cv_update.put("DISC_1", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_1"))) + pro_disc );
                                        cv_update.put("PromoCode", prom_txt );
                                    }
                                    if(disc_id.equals("C"))
                                    {
                                        cv_update.put("DISC_2", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_2"))) + pro_disc );
                                        cv_update.put("PromoCode", prom_txt );
                                    }

                                    database.update("order_sheet",cv_update,"code = ?",new String[]{c_freesku.getString(c_freesku.getColumnIndex("invtid"))});

                                    //Delete old log
                                    database.delete("InvoiceDiscount","Invoice_No = ? and Gcas = ? and PromoCode = ? ",new String[]{gen_order_no, c_freesku.getString(c_freesku.getColumnIndex("invtid")), im_id});

                                    //Add to invoicediscount
                                    //Case
                                    if(c_freesku.getInt(c_freesku.getColumnIndex("CS")) > 0){
                                        // Case price is piece price times pieces per case.
                                        // Example: piece_price 10, denominator 12, CS 2 and
                                        // promodisc 5 give unit_case 120 and discv 120 * 2 * 0.05
                                        // = 12.00. Multiplying by 100, rounding and dividing by
                                        // 100.0 keeps two decimals.
                                        Double unit_case = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")) * c_freesku.getDouble(c_freesku.getColumnIndex("denominator"));
                                        Double discv = Math.round(Double.valueOf(unit_case*c_freesku.getInt(c_freesku.getColumnIndex("CS"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                        ContentValues dis_man = new ContentValues();
                                        dis_man.put("Invoice_No", gen_order_no);
                                        dis_man.put("RetailerCode", tx_sel_cust);
                                        dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                        dis_man.put("Quantity", "0");
                                        dis_man.put("Qty_Case", c_freesku.getInt(c_freesku.getColumnIndex("CS")));
                                        dis_man.put("Unit_Price", Double.toString(unit_case));
                                        if(disc_id.equals("B")){
                                            dis_man.put("D1", pro_disc);
                                            dis_man.put("D1V", discv);
                                            dis_man.put("D2", "0");
                                            dis_man.put("D2V", "0");
                                        }
                                        if(disc_id.equals("C")){
                                            dis_man.put("D2", pro_disc);
                                            dis_man.put("D2V", discv);
                                            dis_man.put("D1", "0");
                                            dis_man.put("D1V", "0");
                                        }
                                        dis_man.put("D3", "0");
                                        dis_man.put("D3V", "0");
                                        dis_man.put("cancelled", "N");
                                        dis_man.put("PromoCode", im_id);

                                        // Case and piece quantities of one line go in as separate
                                        // rows, each with "0" in the other quantity column.
                                        // Because of the delete above, an invoice, item and
                                        // promotion hold only the rows from the latest pass.
                                        database.insert("InvoiceDiscount",null,dis_man);
                                    }

                                    //Piece
                                    if(c_freesku.getInt(c_freesku.getColumnIndex("PC")) > 0){
                                        Double unit_piece = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price"));
                                        // Example: piece_price 10, PC 3 and promodisc 5 give 1.50.
                                        Double discv = Math.round(Double.valueOf(unit_piece*c_freesku.getDouble(c_freesku.getColumnIndex("PC"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                        ContentValues dis_man = new ContentValues();
                                        dis_man.put("Invoice_No", gen_order_no);
                                        dis_man.put("RetailerCode", tx_sel_cust);
                                        dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                        dis_man.put("Quantity", c_freesku.getInt(c_freesku.getColumnIndex("PC")));
                                        dis_man.put("Qty_Case", "0");
                                        dis_man.put("Unit_Price", c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")));
                                        if(disc_id.equals("B")){
                                            dis_man.put("D1", pro_disc);
                                            dis_man.put("D1V", discv);
                                            dis_man.put("D2", "0");
                                            dis_man.put("D2V", "0");
                                        }
                                        if(disc_id.equals("C")){
                                            dis_man.put("D2", pro_disc);
                                            dis_man.put("D2V", discv);
                                            dis_man.put("D1", "0");
                                            dis_man.put("D1V", "0");
                                        }
                                        dis_man.put("D3", "0");
                                        dis_man.put("D3V", "0");
                                        dis_man.put("cancelled", "N");
                                        dis_man.put("PromoCode", im_id);

                                        database.insert("InvoiceDiscount",null,dis_man);
                                    }

                                }while(c_freesku.moveToNext());
                            }

                        }else {
                            ContentValues cv_update_2 = new ContentValues();
                            cv_update_2.put("PC",pro_qty);

                            // This replaces rather than adds, so when two tiers give the same item
                            // only the last one applied counts.
                            database.update("order_sheet",cv_update_2,"code = ?",new String[]{pro_item});
                        }
                    }
                }

            }while (c_1.moveToNext());
        }

    }

    /**
     * This works like promo_im, but also handles DISC_3 through code D and adds a free-goods mode.
     * Promotype is read per header row, and values other than 0 and 1 apply nothing.
     */
    public void promo_im_new(){

        Double qty = 0.0;
        Double qty_1 = 0.0;
        Double t_price = 0.0;
        Double pro_value = 0.0;

        ContentValues cv = new ContentValues();
        cv.put("DISC_1",0);
        cv.put("DISC_1_AMT",0);
        cv.put("DISC_2",0);
        cv.put("DISC_2_AMT",0);
        cv.put("DISC_3",0);
        cv.put("DISC_3_AMT",0);
        // Discount columns are zeroed on every row first, so running again does not add the same
        // percentage twice. Within one call the additions below do accumulate, so an item in two
        // promotions gets both percentages in the same column.
        database.update("order_sheet",cv,null,null);

        // Every item that any tier hands out as a free item has PC and CS cleared before
        // promotions run, so free quantities are rebuilt from nothing on each call. Any quantity
        // the seller ordered of such an item is cleared too. Because this runs before the
        // per-promotion sums, those items add nothing to a promotion's total.
        ContentValues cv_u = new ContentValues();
        cv_u.put("PC",0);
        cv_u.put("CS",0);
        String ct = "select promoitem from im_free group by promoitem";
        Cursor c_ct = database.rawQuery(ct, null);
        if(c_ct.getCount() > 0)
        {
            c_ct.moveToFirst();
            do {
                database.update("order_sheet",cv_u,"code = ?",new String[]{c_ct.getString(c_ct.getColumnIndex("promoitem"))});
            }while(c_ct.moveToNext());
        }
        c_ct.close();


        String tx_1 = "SELECT * FROM im_header where trim(custclassid) = trim(?)";
        // The same "HFS"-prefixed, trimmed class match as in the other methods.
        Cursor c_1 = database.rawQuery(tx_1, new String[]{"HFS"+tx_customer_class});
        if(c_1.getCount() > 0)
        {
            c_1.moveToFirst();
            do {

                int pro_type = c_1.getInt(c_1.getColumnIndex("Promotype"));
                String im_id = c_1.getString(c_1.getColumnIndex("initid"));

                String qty_sql = "select sum((O.denominator*O.CS)+O.PC) as qty , sum(((O.CS*O.denominator)+O.PC)*O.piece_price) as total"+
                        "   from im_sku I join order_sheet O on trim(I.invtid) = trim(O.code) " +
                        " where I.initid = ? " ;
                Cursor c_tt = database.rawQuery(qty_sql,new String[]{im_id});
                if(c_tt.getCount() > 0)
                {
                    c_tt.moveToFirst();
                    int q = c_tt.getInt(c_tt.getColumnIndex("qty"));
                    Double tp = Double.valueOf(c_tt.getDouble(c_tt.getColumnIndex("total")));
                    c_tt.close();


                    // Promotype 0 gives a percentage tier for codes B, C and D; other codes set
                    // the free item's PC to promoqty.
                    if(pro_type == 0){
                        String tx_free = "select * from im_free where initid = ? " +
                                " and fromstkuom <= "+q+" and tostkuom >= "+q+"" ;
                        Cursor c_free = database.rawQuery(tx_free, new String[]{im_id});
                        if(c_free.getCount() > 0)
                        {
                            c_free.moveToFirst();
                            String disc_id = c_free.getString(c_free.getColumnIndex("chaindiscid"));

                            String pro_item = c_free.getString(c_free.getColumnIndex("promoitem"));
                            Double pro_disc = c_free.getDouble(c_free.getColumnIndex("promodisc"));
                            int pro_qty = c_free.getInt(c_free.getColumnIndex("promoqty"));
                            c_free.close();
                            // D adds to DISC_3 and writes D3 and D3V in the log, while the other
                            // two discount slots are logged as "0".
                            if(disc_id.equals("C") || disc_id.equals("B") || disc_id.equals("D"))
                            {
                                String sql_free = "select I.invtid,O.* " +
                                        " from im_sku I join order_sheet O " +
                                        " on trim(I.invtid) = trim(O.code) " +
                                        " where I.initid = ? " +
                                        " and ( O.cs > 0 or O.pc > 0 )";
                                Cursor c_freesku = database.rawQuery(sql_free, new String[]{im_id});
                                if(c_freesku.getCount() > 0)
                                {

                                    c_freesku.moveToFirst();
                                    do {

                                        String prom_txt = "";
                                        if(c_freesku.getString(c_freesku.getColumnIndex("PromoCode")).equals("")){
                                            prom_txt = im_id ;

                                        }else{
                                            prom_txt = c_freesku.getString(c_freesku.getColumnIndex("PromoCode"))+","+im_id;

                                        }

                                        ContentValues cv_update = new ContentValues();
                                        if(disc_id.equals("B"))
                                        {
                                            cv_update.put("DISC_1", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_1"))) + pro_disc );
                                            cv_update.put("PromoCode", prom_txt );
                                        }
                                        if(disc_id.equals("C"))
                                        {
                                            cv_update.put("DISC_2", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_2"))) + pro_disc );
                                            cv_update.put("PromoCode", prom_txt );
                                        }
                                        if(disc_id.equals("D"))
                                        {
                                            cv_update.put("DISC_3", Double.valueOf(c_freesku.getDouble(c_freesku.getColumnIndex("DISC_3"))) + pro_disc );
                                            cv_update.put("PromoCode", prom_txt );
                                        }

                                        database.update("order_sheet",cv_update,"code = ?",new String[]{c_freesku.getString(c_freesku.getColumnIndex("invtid"))});

                                        //Delete old log
                                        database.delete("InvoiceDiscount","Invoice_No = ? and Gcas = ? and PromoCode = ? ",new String[]{gen_order_no, c_freesku.getString(c_freesku.getColumnIndex("invtid")), im_id});

                                        //Add to invoicediscount
                                        //Case
                                        if(c_freesku.getInt(c_freesku.getColumnIndex("CS")) > 0){
                                            Double unit_case = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")) * c_freesku.getDouble(c_freesku.getColumnIndex("denominator"));
                                            Double discv = Math.round(Double.valueOf(unit_case*c_freesku.getInt(c_freesku.getColumnIndex("CS"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                            ContentValues dis_man = new ContentValues();
                                            dis_man.put("Invoice_No", gen_order_no);
                                            dis_man.put("RetailerCode", tx_sel_cust);
                                            dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                            dis_man.put("Quantity", "0");
                                            dis_man.put("Qty_Case", c_freesku.getInt(c_freesku.getColumnIndex("CS")));
                                            dis_man.put("Unit_Price", Double.toString(unit_case));
                                            if(disc_id.equals("B")){
                                                dis_man.put("D1", pro_disc);
                                                dis_man.put("D1V", discv);
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("C")){
                                                dis_man.put("D2", pro_disc);
                                                dis_man.put("D2V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("D")){
                                                dis_man.put("D3", pro_disc);
                                                dis_man.put("D3V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                            }
                                            dis_man.put("cancelled", "N");
                                            dis_man.put("PromoCode", im_id);

                                            database.insert("InvoiceDiscount",null,dis_man);
                                        }

                                        //Piece
                                        if(c_freesku.getInt(c_freesku.getColumnIndex("PC")) > 0){
                                            Double unit_piece = c_freesku.getDouble(c_freesku.getColumnIndex("piece_price"));
                                            Double discv = Math.round(Double.valueOf(unit_piece*c_freesku.getDouble(c_freesku.getColumnIndex("PC"))*(Double.valueOf(pro_disc)/100))*100)/100.0;

                                            ContentValues dis_man = new ContentValues();
                                            dis_man.put("Invoice_No", gen_order_no);
                                            dis_man.put("RetailerCode", tx_sel_cust);
                                            dis_man.put("Gcas", c_freesku.getString(c_freesku.getColumnIndex("invtid")));
                                            dis_man.put("Quantity", c_freesku.getInt(c_freesku.getColumnIndex("PC")));
                                            dis_man.put("Qty_Case", "0");
                                            dis_man.put("Unit_Price", c_freesku.getDouble(c_freesku.getColumnIndex("piece_price")));
                                            if(disc_id.equals("B")){
                                                dis_man.put("D1", pro_disc);
                                                dis_man.put("D1V", discv);
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("C")){
                                                dis_man.put("D2", pro_disc);
                                                dis_man.put("D2V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D3", "0");
                                                dis_man.put("D3V", "0");
                                            }
                                            if(disc_id.equals("D")){
                                                dis_man.put("D3", pro_disc);
                                                dis_man.put("D3V", discv);
                                                dis_man.put("D1", "0");
                                                dis_man.put("D1V", "0");
                                                dis_man.put("D2", "0");
                                                dis_man.put("D2V", "0");
                                            }
                                            dis_man.put("cancelled", "N");
                                            dis_man.put("PromoCode", im_id);

                                            database.insert("InvoiceDiscount",null,dis_man);
                                        }

                                    }while(c_freesku.moveToNext());
                                }

                            }else {
                                ContentValues cv_update_2 = new ContentValues();
                                cv_update_2.put("PC",pro_qty);

                                database.update("order_sheet",cv_update_2,"code = ?",new String[]{pro_item});
                            }
                        }

                    }

                    // Promotype 1 gives free goods. The tier's promoqty is added to the free
                    // item's current PC, and BETWEEN is inclusive at both ends, like the tests in
                    // the other branch.
                    if(pro_type == 1) {
                        String tx_free = "select * from im_free where initid = ? " +
                                " and "+q+" between fromstkuom and tostkuom ";
                        Cursor c_free = database.rawQuery(tx_free, new String[]{im_id});
                        if (c_free.getCount() > 0) {
                            c_free.moveToFirst();
                            String disc_id = c_free.getString(c_free.getColumnIndex("chaindiscid"));

                            String pro_item = c_free.getString(c_free.getColumnIndex("promoitem"));
                            Double pro_baht = c_free.getDouble(c_free.getColumnIndex("PromoBaht"));
                            int pro_qty = c_free.getInt(c_free.getColumnIndex("promoqty"));
                            c_free.close();

                            String itx_sql = "select * from order_sheet where code = ? ";
                            Cursor c_i = database.rawQuery(itx_sql, new String[]{pro_item});
                            int max_val = 0;
                            int mst = 0;
                            if (c_i.getCount() > 0) {
                                c_i.moveToFirst();
                                max_val = c_i.getInt(c_i.getColumnIndex("qtyonhand"));
                                // mst is the free quantity already set by earlier promotions in
                                // this same call, because the reset above zeroed it first. Adding
                                // to it lets two promotions that give the same item stack.
                                mst = c_i.getInt(c_i.getColumnIndex("PC"));
                            }else{
                                // With no order_sheet row for the free item, max_val and mst stay
                                // 0, so a type "1" seller ends with 0. The update below then
                                // matches no row either way.
                                tx_nofi.setText("ไม่มีรหัสของแถม "+pro_item+" ไม่สามารถแถมได้");
                                // The notice text is kept after the label is changed again.
                                last_nofi = tx_nofi.getText().toString();
                            }

                            // sellers of type "1" cannot give away more than is on hand
                            if(seller_type.equals("1")){
                                // Example: qtyonhand 5, current PC 3 and promoqty 4 give 5 instead
                                // of 7.
                                pro_qty = ((mst + pro_qty) > max_val?max_val:(pro_qty + mst));
                            }else{
                                pro_qty = (mst + pro_qty);
                            }

                            c_i.close();
                            // In this branch only codes C and D write the free quantity; a B tier
                            // changes nothing.
                            if (disc_id.equals("C") || disc_id.equals("D")) {
                                ContentValues cv_update_2 = new ContentValues();
                                cv_update_2.put("PC", pro_qty);

                                database.update("order_sheet", cv_update_2, "code = ?", new String[]{pro_item});
                            }


                        }
                    }

                }

            }while (c_1.moveToNext());
        }




    }
}
