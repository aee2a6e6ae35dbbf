package easy.saleorder;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

/**
 * Sales order screen. The promotion checks below read and rewrite the PC and CS columns of
 * order_sheet rows for free SKUs.
 */
public class main_sale_page extends Activity {
    private SQLiteDatabase database;
    private TextView tx_nofi;
    /**
     * tx_customer_class is matched against the trimmed storetype of promotion rows. seller_type
     * "1" is the only value that makes the free-stock check apply.
     */
    String tx_customer_class,seller_type;
    private String tx_sel_id;
    /**
     * The notice last shown in tx_nofi, compared before setting so the same notice is not
     * reapplied. It must be non-null before either promo check runs, since equals is called on it.
     */
    String last_nofi;
    /**
     * Product code matched against promotion barcodes and free SKUs when the threshold is met but
     * free goods were already billed this month.
     */
    String select_product_code;

    // Promotion 1: adds the free items to the order when enough promotion SKUs were sold, otherwise clears them
    public void promo_chk_1()
    {
        String condi_query = "SELECT * FROM promo_sku_condi where promo_id = '1' and  storetype = trim(?) and free_qty <> '0'";
        // If no condition rows match this store type, the method returns without touching
        // order_sheet.
        Cursor senario_cursor = database.rawQuery(condi_query, new String[]{String.valueOf(tx_customer_class)});
        if (senario_cursor.getCount() > 0) {

            senario_cursor.moveToFirst();

            String promo_id, free_sku, free_qty;
            int count_condi;
            int cg_pcscs = 0;

            // Each pass overwrites promo_id, count_condi, free_sku, free_qty and cg_pcscs, so
            // everything after the loop uses the last condition row read.
            do {
                promo_id = senario_cursor.getString(senario_cursor.getColumnIndex("promo_id"));
                count_condi = senario_cursor.getInt(senario_cursor.getColumnIndex("count_condi"));
                free_sku = senario_cursor.getString(senario_cursor.getColumnIndex("free_sku"));
                free_qty = senario_cursor.getString(senario_cursor.getColumnIndex("free_qty"));

                // Counts distinct promotion descr values in two sources: those bought by this
                // customer since the first day of the current month, and those on the current
                // order with CS or PC above zero. visit_date is stored month/day/year. The substr
                // pieces rebuild it as year, month, day so plain string comparison orders dates,
                // e.g. "07/09/YYYY" becomes "YYYY0709". The right side formats the first of this
                // month the same way.
                String query_cg_pcscs = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where quantity_ordered > 0  and " + "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?)" + "union " + "SELECT B.descr FROM order_sheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where (A.CS > 0 or A.PC > 0) and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";

                Cursor cursor_cg = database.rawQuery(query_cg_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                if (cursor_cg.getCount() > 0) {
                    cursor_cg.moveToFirst();
                    cg_pcscs = cursor_cg.getInt(cursor_cg.getColumnIndex("count"));
                }

            } while (senario_cursor.moveToNext());

                // Finds free SKUs of this promotion that the customer already ordered this month,
                // using the same date filter. Any hit means the free goods were already given.
                String query_bill_pcscs = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku where quantity_ordered > 0  and " +
                        "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2)" +
                        " and  A.EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

                Cursor cursor_bill = database.rawQuery(query_bill_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class)});

                String bill_pcscs;
                // bill_pcscs is "1" when the query has at least one row and "0" otherwise. The
                // loop body sets the same value each time.
                if (cursor_bill.getCount() > 0) {
                    cursor_bill.moveToFirst();
                    do {
                        bill_pcscs = "1";
                    } while (cursor_bill.moveToNext());
                } else {
                    bill_pcscs = "0";
                }

                    // The threshold is met when the number of distinct promotion items reaches
                    // count_condi of the last condition row.
                    if (cg_pcscs >= count_condi) {
                        // free_qty was filtered to <> '0', but Integer.parseInt throws
                        // NumberFormatException if the stored text is not a whole number.
                        int free_qty_int = Integer.parseInt(free_qty);
                        int cstk_all = 0 ;

                        if (bill_pcscs.equals("0")) {

                            // Reads the stock of the last free SKU only. With no order_sheet row
                            // for it, cstk_all stays 0, so for seller_type "1" any positive free
                            // quantity counts as short.
                            String query_stkall = "select qtyonhand from order_sheet where code = ? ";
                            Cursor cursor_stkall = database.rawQuery(query_stkall, new String[]{String.valueOf(free_sku)});

                            if (cursor_stkall.getCount() > 0) {
                                cursor_stkall.moveToFirst();
                                cstk_all = cursor_stkall.getInt(cursor_stkall.getColumnIndex("qtyonhand"));
                            }

                            // Only seller_type "1" is held to stock on hand. For example, free_qty
                            // 5 with qtyonhand 3 blocks the gift, while 3 with 3 does not.
                            if (seller_type.equals("1") && free_qty_int > cstk_all) {
                                // The clearing below sits inside this check, so it runs once per
                                // change of notice. A repeat call with the same shortage leaves
                                // order_sheet alone.
                                if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                                    tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                                    last_nofi = tx_nofi.getText().toString();

                                    String query_delete_if_notenough = "SELECT * FROM promo_sku_condi where promo_id = '1' and  storetype = trim(?) and free_qty <> '0'";
                                    Cursor cursor_delete_if_notenough = database.rawQuery(query_delete_if_notenough, new String[]{String.valueOf(tx_customer_class)});
                                    if (cursor_delete_if_notenough.getCount() > 0) {

                                        cursor_delete_if_notenough.moveToFirst();

                                        // Zeroes PC and CS of every free SKU of the promotion for
                                        // this store type, not only the one whose stock was
                                        // checked.
                                        do {
                                            ContentValues values = new ContentValues();
                                            values.put("PC", "0");
                                            values.put("CS", "0");

                                            String free_sku_code = String.valueOf(cursor_delete_if_notenough.getString(cursor_delete_if_notenough.getColumnIndex("free_sku")));
                                            database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                        } while (cursor_delete_if_notenough.moveToNext());
                                    }
                                }
                            } else {
                                String query_free_items = "SELECT * FROM promo_sku_condi where promo_id = '1' and  storetype = trim(?) and free_qty <> '0'";
                                Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                                if (cursor_free_items.getCount() > 0) {
                                    cursor_free_items.moveToFirst();
                                    // Each free SKU gets its own row's free_qty as pieces, with
                                    // cases forced to 0.
                                    do {

                                        String free_qty_loop = cursor_free_items.getString(cursor_free_items.getColumnIndex("free_qty"));
                                        ContentValues values = new ContentValues();
                                        values.put("PC", free_qty_loop);
                                        values.put("CS", "0");

                                        String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                    } while (cursor_free_items.moveToNext());
                                }
                                // Rows with free_qty '0' are left out of the query above, so their
                                // SKUs are zeroed here to keep them off the order.
                                String query_zero_free = "SELECT * FROM promo_sku_condi where  promo_id = '1' and  storetype = trim(?) and free_qty = '0'";
                                Cursor cursor_zero_free = database.rawQuery(query_zero_free, new String[]{String.valueOf(tx_customer_class)});
                                if (cursor_zero_free.getCount() > 0) {
                                    cursor_zero_free.moveToFirst();
                                    do {
                                        ContentValues values = new ContentValues();
                                        values.put("PC", "0");
                                        values.put("CS", "0");

                                        String free_sku_code = String.valueOf(cursor_zero_free.getString(cursor_zero_free.getColumnIndex("free_sku")));
                                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                    } while (cursor_zero_free.moveToNext());

                                }

                                // The notice is set after the writes, and only if it changed.
                                if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                                    tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                                    last_nofi = tx_nofi.getText().toString();
                                }
                            }


                        } else {

                            // Runs when the threshold is met but free goods were already billed
                            // this month. The union matches the selected product against barcodes
                            // of any promotion in promo_sku_detail, or against promotion 1 free
                            // SKUs.
                            String query_select_free_items = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?)" +
                                    "  union  select promo_id from promo_sku_condi where  promo_id = '1' and  free_sku = ?";
                            Cursor cursor_select_free_items = database.rawQuery(query_select_free_items, new String[]{String.valueOf(select_product_code), String.valueOf(select_product_code)});

                            if (cursor_select_free_items.getCount()> 0)
                            {
                                cursor_select_free_items.moveToFirst();

                                // Removes free SKUs still carried on the current order, so they
                                // are not given twice in the month.
                                String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '1' ";
                                Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                                if (cursor_free_items.getCount() > 0) {
                                    cursor_free_items.moveToFirst();
                                    do {
                                        ContentValues values = new ContentValues();
                                        values.put("PC", "0");
                                        values.put("CS", "0");

                                        String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                    } while (cursor_free_items.moveToNext());

                                }

                                // Unlike the other notices, this one is set even when it equals
                                // last_nofi.
                                tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                                last_nofi = tx_nofi.getText().toString();
                            }


                        }

                    } else
                    {
                        // Threshold not met. Free SKUs currently on the order with PC above 0 are
                        // cleared, and the notice is set only when at least one such row exists.
                        String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '1' ";
                        Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items.getCount() > 0) {
                            cursor_free_items.moveToFirst();
                            do {
                                tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                                last_nofi = tx_nofi.getText().toString();

                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items.moveToNext());
                        }

                        // This second pass zeroes every free SKU with a nonzero free_qty,
                        // including rows the query above skipped because PC was 0 and only CS was
                        // set.
                        String query_free_items_not_pass = "SELECT * FROM promo_sku_condi where promo_id = '1' and storetype = trim(?) and free_qty <> '0'";
                        Cursor cursor_free_items_not_pass = database.rawQuery(query_free_items_not_pass, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items_not_pass.getCount() > 0) {
                            cursor_free_items_not_pass.moveToFirst();
                            do {
                               ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items_not_pass.getString(cursor_free_items_not_pass.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items_not_pass.moveToNext());
                        }

                    }
        }
    }

    // Promotion 2: same checks as promotion 1, the free quantity comes from the condition row
    public void promo_chk_2()
    {
        // Same flow as promo_chk_1, with promo_id '2' in every fixed filter. An empty result
        // leaves order_sheet untouched.
        String condi_query = "SELECT * FROM promo_sku_condi where promo_id = '2' and  storetype = trim(?) and free_qty <> '0'";
        Cursor senario_cursor = database.rawQuery(condi_query, new String[]{String.valueOf(tx_customer_class)});
        if (senario_cursor.getCount() > 0) {

            senario_cursor.moveToFirst();

            String promo_id, free_sku, free_qty;
            int count_condi;
            int cg_pcscs = 0;

            // As in promo_chk_1, only the last row's values survive the loop and feed every step
            // below.
            do {
                promo_id = senario_cursor.getString(senario_cursor.getColumnIndex("promo_id"));
                count_condi = senario_cursor.getInt(senario_cursor.getColumnIndex("count_condi"));
                free_sku = senario_cursor.getString(senario_cursor.getColumnIndex("free_sku"));
                free_qty = senario_cursor.getString(senario_cursor.getColumnIndex("free_qty"));

                // Same distinct-descr count and month-start date filter as promo_chk_1, here bound
                // to this promotion's id.
                String query_cg_pcscs = "select count(descr) as count from ( select K.descr from ( SELECT B.descr FROM callsheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where quantity_ordered > 0  and " + "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                        "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" + "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2) and  EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?)" + "union " + "SELECT B.descr FROM order_sheet A join promo_sku_detail B on A.EAN_CODE = B.barcode where (A.CS > 0 or A.PC > 0) and B.promo_id = ? and B.storetype = trim(?) ) K group by K.descr ) J ";

                Cursor cursor_cg = database.rawQuery(query_cg_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class), String.valueOf(promo_id), String.valueOf(tx_customer_class)});
                if (cursor_cg.getCount() > 0) {
                    cursor_cg.moveToFirst();
                    cg_pcscs = cursor_cg.getInt(cursor_cg.getColumnIndex("count"));
                }

            } while (senario_cursor.moveToNext());

            // A non-empty result means a free SKU of this promotion was already ordered by the
            // customer this month.
            String query_bill_pcscs = " SELECT B.* FROM callsheet A join product P on A.EAN_CODE = P.EAN_CODE join promo_sku_condi B on P.code = B.free_sku where quantity_ordered > 0  and " +
                    "substr(visit_date,7,4)||substr(visit_date,1,2)||substr(visit_date,4,2) >=" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),7,4) ||" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),1,2) ||" +
                    "substr(strftime('%m/%d/%Y',date('now','start of month')),4,2)" +
                    " and  A.EAN_CODE <> 0 and  A.customer_id = trim(?) and B.promo_id = ? and B.storetype = trim(?) ";

            Cursor cursor_bill = database.rawQuery(query_bill_pcscs, new String[]{String.valueOf(tx_sel_id), String.valueOf(promo_id), String.valueOf(tx_customer_class)});

            String bill_pcscs;
            if (cursor_bill.getCount() > 0) {
                cursor_bill.moveToFirst();
                do {
                    bill_pcscs = "1";
                } while (cursor_bill.moveToNext());
            } else {
                bill_pcscs = "0";
            }

            // Compared against count_condi of the last condition row only.
            if (cg_pcscs >= count_condi) {
                // Throws NumberFormatException if the stored free_qty is not a whole number. It is
                // reached only when the threshold is met.
                int free_qty_int = Integer.parseInt(free_qty);
                int cstk_all = 0 ;

                if (bill_pcscs.equals("0")) {

                    // With no order_sheet row for the last free SKU, cstk_all stays 0 and any
                    // positive free quantity counts as short for seller_type "1".
                    String query_stkall = "select qtyonhand from order_sheet where code = ? ";
                    Cursor cursor_stkall = database.rawQuery(query_stkall, new String[]{String.valueOf(free_sku)});

                    if (cursor_stkall.getCount() > 0) {
                        cursor_stkall.moveToFirst();
                        cstk_all = cursor_stkall.getInt(cursor_stkall.getColumnIndex("qtyonhand"));
                    }

                    if (seller_type.equals("1") && free_qty_int > cstk_all) {
                        // Clearing runs only when the notice changes, as in promo_chk_1.
                        if (!last_nofi.equals("จำนวนของแถมไม่พอ ไม่สามารถแถมได้")) {
                            tx_nofi.setText("จำนวนของแถมไม่พอ ไม่สามารถแถมได้");
                            last_nofi = tx_nofi.getText().toString();

                            String query_delete_if_notenough = "SELECT * FROM promo_sku_condi where promo_id = '2' and  storetype = trim(?) and free_qty <> '0'";
                            Cursor cursor_delete_if_notenough = database.rawQuery(query_delete_if_notenough, new String[]{String.valueOf(tx_customer_class)});
                            if (cursor_delete_if_notenough.getCount() > 0) {

                                cursor_delete_if_notenough.moveToFirst();

                                do {
                                    ContentValues values = new ContentValues();
                                    values.put("PC", "0");
                                    values.put("CS", "0");

                                    String free_sku_code = String.valueOf(cursor_delete_if_notenough.getString(cursor_delete_if_notenough.getColumnIndex("free_sku")));
                                    database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                                } while (cursor_delete_if_notenough.moveToNext());
                            }
                        }
                    } else {
                        String query_free_items = "SELECT * FROM promo_sku_condi where promo_id = '2' and  storetype = trim(?) and free_qty <> '0'";
                        Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items.getCount() > 0) {
                            cursor_free_items.moveToFirst();
                            do {
                               ContentValues values = new ContentValues();
                                // Every free SKU gets the same PC: the free_qty of the last
                                // condition row read above, not the value of the row being
                                // updated. For example, rows with free_qty 2 then 3 put 3 on both
                                // SKUs.
                                values.put("PC", free_qty);
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items.moveToNext());
                        }
                        // SKUs with free_qty '0' are forced to zero so they stay off the order.
                        String query_zero_free = "SELECT * FROM promo_sku_condi where  promo_id = '2' and  storetype = trim(?) and free_qty = '0'";
                        Cursor cursor_zero_free = database.rawQuery(query_zero_free, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_zero_free.getCount() > 0) {
                            cursor_zero_free.moveToFirst();
                            do {
                                ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_zero_free.getString(cursor_zero_free.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_zero_free.moveToNext());

                        }

                        if (!last_nofi.equals("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว")) {
                            tx_nofi.setText("ขายครบรายการโปรโมชั่น เพิ่มสินค้าแถมแล้ว");
                            last_nofi = tx_nofi.getText().toString();
                        }
                    }


                } else {

                    // The second half of the union matches promotion 2 free SKUs. The first half
                    // matches barcodes of any promotion.
                    String query_select_free_items = " select promo_id from promo_sku_detail where barcode in  (select EAN_CODE from product where code = ?)" +
                            "  union  select promo_id from promo_sku_condi where  promo_id = '2' and  free_sku = ?";
                    Cursor cursor_select_free_items = database.rawQuery(query_select_free_items, new String[]{String.valueOf(select_product_code), String.valueOf(select_product_code)});

                    if (cursor_select_free_items.getCount()> 0)
                    {
                        cursor_select_free_items.moveToFirst();

                        String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '2' ";
                        Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                        if (cursor_free_items.getCount() > 0) {
                            cursor_free_items.moveToFirst();
                            do {
                               ContentValues values = new ContentValues();
                                values.put("PC", "0");
                                values.put("CS", "0");

                                String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                                database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                            } while (cursor_free_items.moveToNext());

                        }

                        // Set without comparing against last_nofi.
                        tx_nofi.setText("ขายครบโปรโมชั่น และเคยแถมสินค้าไปแล้ว");
                        last_nofi = tx_nofi.getText().toString();
                    }
                }

            } else {
                // Threshold not met. The notice is set only when some free SKU of this promotion
                // is on the order with PC above 0.
                String query_free_items = " SELECT * FROM order_sheet O join promo_sku_condi P on O.code = P.free_sku where O.PC > 0 and P.storetype = trim(?) and promo_id = '2' ";
                Cursor cursor_free_items = database.rawQuery(query_free_items, new String[]{String.valueOf(tx_customer_class)});
                if (cursor_free_items.getCount() > 0) {
                    cursor_free_items.moveToFirst();
                    do {
                        tx_nofi.setText("รายการขายโปรโมชั่นไม่ครบ ล้างสินค้าแถมออกแล้ว");
                        last_nofi = tx_nofi.getText().toString();

                       ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        String free_sku_code = String.valueOf(cursor_free_items.getString(cursor_free_items.getColumnIndex("free_sku")));
                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                    } while (cursor_free_items.moveToNext());
                }

                // Zeroes all nonzero free SKUs again, catching rows with CS set but PC at 0.
                String query_free_items_not_pass = "SELECT * FROM promo_sku_condi where promo_id = '2' and storetype = trim(?) and free_qty <> '0'";
                Cursor cursor_free_items_not_pass = database.rawQuery(query_free_items_not_pass, new String[]{String.valueOf(tx_customer_class)});
                if (cursor_free_items_not_pass.getCount() > 0) {
                    cursor_free_items_not_pass.moveToFirst();
                    do {
                        ContentValues values = new ContentValues();
                        values.put("PC", "0");
                        values.put("CS", "0");

                        String free_sku_code = String.valueOf(cursor_free_items_not_pass.getString(cursor_free_items_not_pass.getColumnIndex("free_sku")));
                        database.update("order_sheet", values, "code = ?", new String[]{free_sku_code});

                    } while (cursor_free_items_not_pass.moveToNext());
                }

            }
        }
    }
}
