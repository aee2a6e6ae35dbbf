package easy.saleorder;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

/**
 * Sales screen. The promotion checks read promo_sku_condi, promo_sku_detail, callsheet and
 * product, and write free quantities into order_sheet.
 */
public class main_sale_page extends Activity {

    private SQLiteDatabase database;

    private TextView tx_nofi;
    /**
     * Bound as customer_id in the sales history queries.
     */
    private String tx_sel_id;

    /**
     * Trimmed and then matched against storetype in every promotion query.
     */
    String tx_customer_class;
    /**
     * The value "1" makes granting free items depend on qtyonhand.
     */
    String seller_type;
    /**
     * Holds the last notice text so the same notice is not set again. It must not be null before a
     * promotion check runs.
     */
    String last_nofi;
    String select_product_code;

    /**
     * Applies promotion 3 for the current customer. If enough different promotion items were sold,
     * it writes the free quantity into order_sheet for the free SKUs; otherwise it zeroes them. It
     * needs database, tx_customer_class, tx_sel_id, seller_type, last_nofi and tx_nofi to be set,
     * and a null seller_type or last_nofi throws once reached. It does nothing when this store
     * type has no condition row with a nonzero free_qty.
     */
    public void promo_chk_3() {

        // Rows with free_qty '0' are left out here; they are only zeroed later, in the grant
        // branch.
        String promo_chk = "SELECT * FROM promo_sku_condi where promo_id = '3' and  storetype = trim(?) and free_qty <> '0'";
        Cursor promo_chk_c = database.rawQuery(promo_chk, new String[]{String.valueOf(tx_customer_class)});
        int promo_chk_c_int = promo_chk_c.getCount();
        if (promo_chk_c_int > 0) {
            promo_chk_c.moveToFirst();
            int count_sale = 0;
            String promo_id;
            int count_condi;
            String free_sku;
            String free_qty;
            // Only the values of the last condition row are used after the loop
            do {

                promo_id = promo_chk_c.getString(promo_chk_c.getColumnIndex("promo_id"));
                count_condi = promo_chk_c.getInt(promo_chk_c.getColumnIndex("count_condi"));
                free_sku = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_sku"));
                free_qty = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_qty"));

                // Counts the promotion items sold to this customer this month or in the current order
                String sumstore = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where quantity_ordered > 0  " +
                        "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                        "and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? " +
                        "and B.storetype = trim(?)" +
                        "union SELECT B.descr FROM order_sheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where A.CS > 0 or A.PC > 0 " +
                        "and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";


                // The inner query groups by descr, so the count is the number of different
                // promotion items, not units: two sales of one item plus one sale of another give
                // 2. An aggregate without GROUP BY always returns one row, so count_sale is
                // overwritten on every pass and only the last row's value survives.
                Cursor sumstore_c = database.rawQuery(sumstore, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                        String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                int chk_customer_in_order = sumstore_c.getCount();
                if (chk_customer_in_order > 0) {
                    sumstore_c.moveToFirst();
                    count_sale = sumstore_c.getInt(sumstore_c.getColumnIndex("count"));
                }

            } while (promo_chk_c.moveToNext());

            // Checks whether a free SKU of this promotion was already given this month
            String sumstore1 = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku" +
                    " where quantity_ordered > 0  " +
                    "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                    "and  A.EAN_CODE <> 0 " +
                    "and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

            // visit_date is read as MM/DD/YYYY and rearranged to YYYYMMDD. The start of the
            // current month is formatted the same way, so the plain string comparison follows date
            // order. visit_date must be stored as MM/DD/YYYY for this to hold.
            Cursor sumstore1_c = database.rawQuery(sumstore1, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                    String.valueOf(tx_customer_class)});
            int chk_customer_in_order1 = sumstore1_c.getCount();
            String condi_ok = "0";
            // Any matching row means a free SKU of this promotion was already sold to this
            // customer this month. condi_ok "1" then blocks granting it again.
            if (chk_customer_in_order1 > 0) {
                sumstore1_c.moveToFirst();

                do {


                } while (sumstore1_c.moveToNext());
                condi_ok = "1";
            } else condi_ok = "0";


            // The comparison uses the last condition row's count_condi. When several rows carry
            // different thresholds, only the last one decides.
            if (count_sale >= count_condi) {

                // Throws NumberFormatException if free_qty is not a plain integer string, since
                // the query only leaves out the exact text '0'.
                int free_qty1 = Integer.parseInt(free_qty);

                if (condi_ok.equals("0")) {

                    String o_sheet = "select qtyonhand from order_sheet where code = ? ";
                    // Stock is looked up by product code, and only the first matching row is used.
                    Cursor o_sheet_c = database.rawQuery(o_sheet, new String[]{String.valueOf(free_sku)});
                    int o_sheet_int = o_sheet_c.getCount();
                    // A free SKU missing from order_sheet counts as zero stock, so with
                    // seller_type "1" any positive free quantity is refused.
                    int stocks = 0;
                    if (o_sheet_int > 0) {
                        o_sheet_c.moveToFirst();
                        stocks = o_sheet_c.getInt(o_sheet_c.getColumnIndex("qtyonhand"));
                    }

                    // Only seller_type "1" is checked against qtyonhand. Every other seller type
                    // is granted the free items whatever the stock.
                    if (seller_type.equals("1") && free_qty1 > stocks) {

                        // The free items are cleared only when this notice is not already showing.
                        // A repeated call with the same shortage leaves order_sheet as it is.
                        if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                            tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                            last_nofi = tx_nofi.getText().toString();

                            String promo_chk22 = "SELECT * FROM promo_sku_condi where promo_id = '3' and  storetype = trim(?) and free_qty <> '0'";
                            Cursor promo_chk_c22 = database.rawQuery(promo_chk22, new String[]{String.valueOf(tx_customer_class)});
                            int promo_chk_c_int22 = promo_chk_c22.getCount();
                            if (promo_chk_c_int22 > 0) {
                                promo_chk_c22.moveToFirst();
                                do {
                                    String _sly2 = promo_chk_c22.getString(promo_chk_c22.getColumnIndex("free_sku"));

                                    ContentValues vnnn2 = new ContentValues();
                                    vnnn2.put("PC", "0");
                                    vnnn2.put("CS", "0");

                                    database.update("order_sheet", vnnn2, "code = ?", new String[]{_sly2});

                                } while (promo_chk_c22.moveToNext());
                            }

                        }

                    } else {
                        // Every free SKU with a nonzero free_qty gets PC set to the last condition
                        // row's free_qty and CS set to 0, so all of them receive the same
                        // quantity.
                        String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '3' and  storetype = trim(?) and free_qty <> '0'";
                        Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int2 = promo_chk_c2.getCount();
                        if (promo_chk_c_int2 > 0) {
                            promo_chk_c2.moveToFirst();
                            do {
                                String _sly2 = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                                ContentValues vnnn2 = new ContentValues();
                                vnnn2.put("PC", free_qty);
                                vnnn2.put("CS", "0");
                                database.update("order_sheet", vnnn2, "code = ?", new String[]{_sly2});

                            } while (promo_chk_c2.moveToNext());
                        }

                        // Condition rows whose free_qty is '0' have their SKUs zeroed, so those
                        // SKUs never carry a free quantity while the promotion is granted.
                        String promo_chk3 = "SELECT * FROM promo_sku_condi where  promo_id = '3' and  storetype = trim(?) and free_qty = '0'";
                        Cursor promo_chk_c3 = database.rawQuery(promo_chk3, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int3 = promo_chk_c3.getCount();
                        if (promo_chk_c_int3 > 0) {
                            promo_chk_c3.moveToFirst();
                            do {
                                String _sly3 = promo_chk_c3.getString(promo_chk_c3.getColumnIndex("free_sku"));

                                ContentValues vnnn3 = new ContentValues();
                                vnnn3.put("PC", "0");
                                vnnn3.put("CS", "0");

                                database.update("order_sheet", vnnn3, "code = ?", new String[]{_sly3});

                            } while (promo_chk_c3.moveToNext());
                        }


                        // The notice is rewritten only when its text changes, and last_nofi
                        // mirrors what tx_nofi shows.
                        if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                            tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                            last_nofi = tx_nofi.getText().toString();
                        }
                    }
                } else {

                    // The first part matches the selected product in any promotion; the second
                    // matches only when it is a free SKU of promotion 3. Either match makes the
                    // already-given handling apply.
                    String chkfree_sku0 = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?) " +
                            " union " +
                            " select promo_id from promo_sku_condi where  promo_id = '3' and  free_sku = ?";
                    Cursor chkfree_sku0_c = database.rawQuery(chkfree_sku0, new String[]{String.valueOf(select_product_code),
                            String.valueOf(select_product_code)});// ค้นหา SKU ::
                    int chkfree_sku0_int = chkfree_sku0_c.getCount();

                    if (chkfree_sku0_int > 0) {
                        chkfree_sku0_c.moveToFirst();

                        // Free SKUs of this promotion that already have pieces in the order are
                        // zeroed, because the customer received them earlier this month.
                        String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                                "where O.PC > 0 and P.storetype = trim(?) and promo_id = '3' ";
                        Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                        int chkfree_sku_c_int = chkfree_sku_c.getCount();
                        if (chkfree_sku_c_int > 0) {
                            chkfree_sku_c.moveToFirst();

                            do {
                                String cc_sly = chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"));

                                ContentValues nnnnn = new ContentValues();
                                nnnnn.put("PC", "0");
                                nnnnn.put("CS", "0");
                                database.update("order_sheet", nnnnn, "code = ?", new String[]{cc_sly});

                            } while (chkfree_sku_c.moveToNext());

                        }

                        // This notice is set on every call that takes this path, unlike the
                        // others, which are set only when the text changes.
                        tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                        last_nofi = tx_nofi.getText().toString();
                    }
                }

            } else {

                // Below the threshold, any free SKU still holding pieces in the order is removed.
                // The notice appears only if there was one to remove.
                String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                        "where O.PC > 0 and P.storetype = trim(?) and promo_id = '3' ";
                Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                int chkfree_sku_c_int = chkfree_sku_c.getCount();
                if (chkfree_sku_c_int > 0) {
                    chkfree_sku_c.moveToFirst();
                    do {

                        tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                        last_nofi = tx_nofi.getText().toString();

                        ContentValues nnnnnn = new ContentValues();
                        nnnnnn.put("PC", "0");
                        nnnnnn.put("CS", "0");

                        database.update("order_sheet", nnnnnn, "code = ?", new String[]{chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"))});

                    } while (chkfree_sku_c.moveToNext());

                }
                // After that, every free SKU with a nonzero free_qty is zeroed regardless, which
                // also covers SKUs that had only CS set.
                String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '3' and storetype = trim(?) and free_qty <> '0'";
                Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                int promo_chk_c_int2 = promo_chk_c2.getCount();
                if (promo_chk_c_int2 > 0) {
                    promo_chk_c2.moveToFirst();
                    do {
                        String _sly2 = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                        ContentValues vnnn2 = new ContentValues();
                        vnnn2.put("PC", "0");
                        vnnn2.put("CS", "0");

                        database.update("order_sheet", vnnn2, "code = ?", new String[]{_sly2});

                    } while (promo_chk_c2.moveToNext());
                }
            }

        }


    }


    /**
     * Same logic as promo_chk_3, but for promotion 4. Any change to one method must be made in the
     * other too.
     */
    public void promo_chk_4() {

        String promo_chk = "SELECT * FROM promo_sku_condi where promo_id = '4' and  storetype = trim(?) and free_qty <> '0'";
        Cursor promo_chk_c = database.rawQuery(promo_chk, new String[]{String.valueOf(tx_customer_class)});
        int promo_chk_c_int = promo_chk_c.getCount();
        if (promo_chk_c_int > 0) {
            promo_chk_c.moveToFirst();
            int count_sale = 0;
            String promo_id;
            int count_condi;
            String free_sku;
            String free_qty;
            // Only the values of the last condition row are used after the loop
            do {

                promo_id = promo_chk_c.getString(promo_chk_c.getColumnIndex("promo_id"));
                count_condi = promo_chk_c.getInt(promo_chk_c.getColumnIndex("count_condi"));
                free_sku = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_sku"));
                free_qty = promo_chk_c.getString(promo_chk_c.getColumnIndex("free_qty"));

                // Counts the promotion items sold to this customer this month or in the current order
                String sumstore = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where quantity_ordered > 0  " +
                        "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                        "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                        "and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? " +
                        "and B.storetype = trim(?)" +
                        "union SELECT B.descr FROM order_sheet A join promo_sku_detail B " +
                        "on A.EAN_CODE = B.barcode where A.CS > 0 or A.PC > 0 " +
                        "and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";


                Cursor sumstore_c = database.rawQuery(sumstore, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                        String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                int chk_customer_in_order = sumstore_c.getCount();
                if (chk_customer_in_order > 0) {
                    sumstore_c.moveToFirst();
                    count_sale = sumstore_c.getInt(sumstore_c.getColumnIndex("count"));
                }

            } while (promo_chk_c.moveToNext());

            // Checks whether a free SKU of this promotion was already given this month
            String sumstore1 = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku" +
                    " where quantity_ordered > 0  " +
                    "and substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) " +
                    "||substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) " +
                    "and  A.EAN_CODE <> 0 " +
                    "and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

            Cursor sumstore1_c = database.rawQuery(sumstore1, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id),
                    String.valueOf(tx_customer_class)});
            int chk_customer_in_order1 = sumstore1_c.getCount();
            String condi_ok = "0";
            if (chk_customer_in_order1 > 0) {
                sumstore1_c.moveToFirst();

                do {


                } while (sumstore1_c.moveToNext());
                condi_ok = "1";
            } else condi_ok = "0";


            // As in promo_chk_3, only the last condition row's count_condi and free_qty are used
            // here.
            if (count_sale >= count_condi) {

                int free_qty1 = Integer.parseInt(free_qty);

                if (condi_ok.equals("0")) {

                    String o_sheet = "select qtyonhand from order_sheet where code = ? ";
                    Cursor o_sheet_c = database.rawQuery(o_sheet, new String[]{String.valueOf(free_sku)});
                    int o_sheet_int = o_sheet_c.getCount();
                    int stocks = 0;
                    if (o_sheet_int > 0) {
                        o_sheet_c.moveToFirst();
                        stocks = o_sheet_c.getInt(o_sheet_c.getColumnIndex("qtyonhand"));
                    }

                    // Same stock rule as promotion 3: only seller_type "1" is limited by
                    // qtyonhand, and a missing row counts as zero stock.
                    if (seller_type.equals("1") && free_qty1 > stocks) {

                        if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                            tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                            last_nofi = tx_nofi.getText().toString();

                            String promo_chk22 = "SELECT * FROM promo_sku_condi where promo_id = '4' and  storetype = trim(?) and free_qty <> '0'";
                            Cursor promo_chk_c22 = database.rawQuery(promo_chk22, new String[]{String.valueOf(tx_customer_class)});
                            int promo_chk_c_int22 = promo_chk_c22.getCount();
                            if (promo_chk_c_int22 > 0) {
                                promo_chk_c22.moveToFirst();
                                do {
                                    String _sly2 = promo_chk_c22.getString(promo_chk_c22.getColumnIndex("free_sku"));

                                    ContentValues vnnn2 = new ContentValues();
                                    vnnn2.put("PC", "0");
                                    vnnn2.put("CS", "0");
                                    database.update("order_sheet", vnnn2, "code = ?", new String[]{_sly2});

                                } while (promo_chk_c22.moveToNext());
                            }

                        }

                    } else {
                        // All free SKUs of promotion 4 with a nonzero free_qty receive the same
                        // quantity, taken from the last condition row.
                        String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '4' and  storetype = trim(?) and free_qty <> '0'";
                        Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int2 = promo_chk_c2.getCount();
                        if (promo_chk_c_int2 > 0) {
                            promo_chk_c2.moveToFirst();
                            do {
                                String _sly2 = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                                ContentValues vnnn2 = new ContentValues();
                                vnnn2.put("PC", free_qty);
                                vnnn2.put("CS", "0");
                                database.update("order_sheet", vnnn2, "code = ?", new String[]{_sly2});

                            } while (promo_chk_c2.moveToNext());
                        }

                        String promo_chk3 = "SELECT * FROM promo_sku_condi where  promo_id = '4' and  storetype = trim(?) and free_qty = '0'";
                        Cursor promo_chk_c3 = database.rawQuery(promo_chk3, new String[]{String.valueOf(tx_customer_class)});
                        int promo_chk_c_int3 = promo_chk_c3.getCount();
                        if (promo_chk_c_int3 > 0) {
                            promo_chk_c3.moveToFirst();
                            do {
                                String _sly3 = promo_chk_c3.getString(promo_chk_c3.getColumnIndex("free_sku"));

                                ContentValues vnnn3 = new ContentValues();
                                vnnn3.put("PC", "0");
                                vnnn3.put("CS", "0");
                                database.update("order_sheet", vnnn3, "code = ?", new String[]{_sly3});

                            } while (promo_chk_c3.moveToNext());
                        }


                        if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                            tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                            last_nofi = tx_nofi.getText().toString();
                        }
                    }
                } else {

                    // The first part matches the selected product in any promotion; the second
                    // matches only a free SKU of promotion 4.
                    String chkfree_sku0 = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?) " +
                            " union " +
                            " select promo_id from promo_sku_condi where  promo_id = '4' and  free_sku = ?";
                    Cursor chkfree_sku0_c = database.rawQuery(chkfree_sku0, new String[]{String.valueOf(select_product_code),
                            String.valueOf(select_product_code)});// ค้นหา SKU ::
                    int chkfree_sku0_int = chkfree_sku0_c.getCount();

                    if (chkfree_sku0_int > 0) {
                        chkfree_sku0_c.moveToFirst();

                        String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                                "where O.PC > 0 and P.storetype = trim(?) and promo_id = '4' ";
                        Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                        int chkfree_sku_c_int = chkfree_sku_c.getCount();
                        if (chkfree_sku_c_int > 0) {
                            chkfree_sku_c.moveToFirst();

                            do {
                                String cc_sly = chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"));

                                ContentValues nnnnn = new ContentValues();
                                nnnnn.put("PC", "0");
                                nnnnn.put("CS", "0");
                                database.update("order_sheet", nnnnn, "code = ?", new String[]{cc_sly});

                            } while (chkfree_sku_c.moveToNext());

                        }

                        tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                        last_nofi = tx_nofi.getText().toString();
                    }
                }

            } else {

                // Below the threshold, free SKUs still holding pieces are removed first, and then
                // all free SKUs with a nonzero free_qty are zeroed.
                String chkfree_sku = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku " +
                        "where O.PC > 0 and P.storetype = trim(?) and promo_id = '4' ";
                Cursor chkfree_sku_c = database.rawQuery(chkfree_sku, new String[]{String.valueOf(tx_customer_class)});// ค้นหา SKU ของแถมที่อยู่ใน order_sheet เพื่อลบ แถม ออก
                int chkfree_sku_c_int = chkfree_sku_c.getCount();
                if (chkfree_sku_c_int > 0) {
                    chkfree_sku_c.moveToFirst();
                    do {

                        tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                        last_nofi = tx_nofi.getText().toString();

                        ContentValues nnnnnn = new ContentValues();
                        nnnnnn.put("PC", "0");
                        nnnnnn.put("CS", "0");

                        database.update("order_sheet", nnnnnn, "code = ?", new String[]{chkfree_sku_c.getString(chkfree_sku_c.getColumnIndex("free_sku"))});

                    } while (chkfree_sku_c.moveToNext());

                }
                String promo_chk2 = "SELECT * FROM promo_sku_condi where promo_id = '4' and storetype = trim(?) and free_qty <> '0'";
                Cursor promo_chk_c2 = database.rawQuery(promo_chk2, new String[]{String.valueOf(tx_customer_class)});
                int promo_chk_c_int2 = promo_chk_c2.getCount();
                if (promo_chk_c_int2 > 0) {
                    promo_chk_c2.moveToFirst();
                    do {
                        String _sly2 = promo_chk_c2.getString(promo_chk_c2.getColumnIndex("free_sku"));

                        ContentValues vnnn2 = new ContentValues();
                        vnnn2.put("PC", "0");
                        vnnn2.put("CS", "0");

                        database.update("order_sheet", vnnn2, "code = ?", new String[]{_sly2});

                    } while (promo_chk_c2.moveToNext());
                }

            }

        }


    }


}
