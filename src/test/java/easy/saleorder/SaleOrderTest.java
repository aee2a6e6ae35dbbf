/*
 * Walks a seller through the order page under Robolectric: main menu, route, customer, then
 * main_sale_page, where products are searched, keyed on the keypad and saved. The assertions read
 * the local database through App.value and App.count, plus toasts, dialogs and the activities the
 * page starts. Where the page calls out, the helpers play the other side. answer() runs the synch
 * screen and returns its result, photo() answers for the camera with a small JPEG, and otp() fills
 * the OTP prompt. Server data is changed through server[0] inside App.synched's setup, or after
 * App.server and before a later receive.
 */
package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ws3.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class SaleOrderTest {

    /**
     * App.synched or App.server fills this slot with the server they start. stopServer stops that
     * server after each test.
     */
    private final CompanyServer[] server = new CompanyServer[1];

    @After
    public void stopServer() {
        if (server[0] != null) {
            server[0].stop();
        }
    }

    /** Sale order → the route → the customer: the order page as the seller reaches it. */
    private static main_sale_page orderPage(MainActivity main, String route, String customer) {
        // Menu entry 0 leads to the route list. Each App.next takes the activity that the previous
        // screen started.
        App.menu(main, 0);
        main_customer_sale routes = App.next(main);
        App.pick(routes, R.id.route_listview_sale, "route_number", route);
        display_customer_sale customers = App.next(routes);
        App.pick(customers, R.id.customer_viewlist_sale, "CUSTOMERS_CODE", customer);
        return App.next(customers);
    }

    /**
     * Counts the rows the product list holds after the last filter or search.
     */
    private static int rows(main_sale_page page) {
        return ((ListView) page.findViewById(R.id.listView_product)).getCount();
    }

    /** Searches the products by code or by name (btn_s_code / btn_s_name of the search dialog). */
    private static void search(main_sale_page page, int by, String text) {
        // The text is typed before the code or name button is pressed, because pressing the button
        // runs the search. App.idle then lets the list refresh.
        App.click(page, R.id.btn_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.txv_s_string)).setText(text);
        dialog.findViewById(by).performClick();
        App.idle();
    }

    /** Finds a product by code, keys the number on its keypad and submits it as cases or pieces. */
    private static void key(main_sale_page page, String code, String number, int unit) {
        // Searching first brings the product into the list, since keyListed picks it from the rows
        // shown.
        search(page, R.id.btn_s_code, code);
        keyListed(page, code, number, unit);
    }

    /** The same for a product the list already shows. */
    private static void keyListed(main_sale_page page, String code, String number, int unit) {
        // Picking the row opens the keypad. Digit buttons are found by resource name
        // btn_num<digit>, so number may only hold characters that have such a button. The unit
        // button then submits the quantity.
        App.pick(page, R.id.listView_product, "code", code);
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char digit : number.toCharArray()) {
            keypad.findViewById(page.getResources().getIdentifier("btn_num" + digit, "id", page.getPackageName())).performClick();
        }
        keypad.findViewById(unit).performClick();
        App.idle();
    }

    private static String sheet(String column, String code) {
        // code is bound as a parameter, but column is pasted into the SQL text, so callers pass
        // only order_sheet column names.
        return App.value("SELECT " + column + " FROM order_sheet where code = ?", code);
    }

    /** Opens the synch screen that the order page started and hands its result back to the page. */
    private static Intent answer(main_sale_page page) {
        // Opens the synch screen the page started, reads the result code it set and delivers that
        // back to the page with no data. The started intent is returned so the test can check its
        // extras.
        Intent started = shadowOf(page).getNextStartedActivity();
        Activity synch = App.open(started);
        shadowOf(page).receiveResult(started, shadowOf(synch).getResultCode(), null);
        App.idle();
        return started;
    }

    private static void otp(String otp) {
        // The prompt's custom view is expected to be the EditText itself. Pressing OK submits what
        // was typed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(otp);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    /** The camera app the page started under the request code: writes a small JPEG where asked and hands it back. */
    private static void photo(main_sale_page page, int requestCode) throws IOException {
        // Checks that the page asked for ACTION_IMAGE_CAPTURE under the expected request code. It
        // then writes a 64 × 48 JPEG at quality 90 to the EXTRA_OUTPUT path and returns RESULT_OK
        // with no data, so the page must read the file it named.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(requestCode, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream jpeg = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, null);
        App.idle();
    }

    private static ListView list(int id) {
        // Returns the given list inside the latest dialog, such as the measure or visibility list.
        return (ListView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static Map<String, String> row(String... cells) {
        // Cells alternate key and value, and LinkedHashMap keeps the columns in the order written.
        // An odd count throws ArrayIndexOutOfBoundsException.
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < cells.length; i += 2) {
            row.put(cells[i], cells[i + 1]);
        }
        return row;
    }

    @Test
    public void orderPageListsTheCustomersProductsFiltersSearchesAndKeysAQuantity() {
        // C0001 opens with two products listed. Filter position 0 widens the list to eight, and
        // the name search narrows it to one.
        main_sale_page page = orderPage(App.synched(server, "USER001"), "11", "C0001");
        assertEquals("C0001  ร้านสมใจการค้า", App.text(page, R.id.tx_cust_display));
        assertEquals(2, rows(page));
        ((Spinner) page.findViewById(R.id.spn_fillter)).setSelection(0);
        App.idle();
        assertEquals(8, rows(page));
        search(page, R.id.btn_s_name, "ชาเขียว");
        assertEquals(1, rows(page));
        // Two cases of P0002 give a volume of 821.76, or 410.88 a case. That is the same bill
        // value the credit test sees for one case.
        key(page, "P0002", "2", R.id.btn_submit_cs);
        assertEquals("2", sheet("CS", "P0002"));
        assertEquals("821.76", App.text(page, R.id.tx_volume_sum));
        // A GPS fix at this spot is fed to the LocationManager, and the page's compliance line is
        // then expected to read 0 M.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.7331);
        here.setLongitude(100.5287);
        shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        App.idle();
        assertEquals("Complient = 0 M.", App.text(page, R.id.tx_complient));
    }

    @Test
    public void presaleSaveWritesTheOrderThenTheSynchScreenSendsIt() {
        main_sale_page page = orderPage(App.synched(server, "USER001"), "11", "C0002");
        // an earlier order of the day that holds both new products
        ContentValues earlier = new ContentValues();
        // The earlier order is dated today in US-locale MM/dd/yyyy, so it counts among the day's
        // orders. Its lines carry products 3 and 6.
        earlier.put("ORDER_NO", "O-1");
        earlier.put("ORDER_DATE", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        earlier.put("cancelled", "N");
        App.db().insert("order_header", null, earlier);
        for (String product : new String[] {"3", "6"}) {
            ContentValues line = new ContentValues();
            line.put("ORDER_NO", "O-1");
            line.put("product_id", product);
            App.db().insert("order_line", null, line);
        }
        // Keys one case of P0002 and six pieces of P0004. After save and confirm, the toast's
        // new-product field is expected to read 1.
        key(page, "P0002", "1", R.id.btn_submit_cs);
        key(page, "P0004", "6", R.id.btn_submit_pc);
        App.click(page, R.id.btn_saveorder);
        App.confirm();
        assertEquals("1", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tx_new_product_p)).getText().toString());
        // The saved header is found by customer 10002 and total 465.58. Its visit must be closed
        // with a stop time and have one MEASURE_tran row per MEASURE row and two callsheet rows.
        String orderNo = App.value("SELECT ORDER_NO FROM order_header where CUSTOMER_ID = '10002' and TOTAL_AMOUNT = 465.58");
        String visit = App.value("SELECT VISIT_ID FROM order_header where ORDER_NO = ?", orderNo);
        assertEquals(2, App.count("SELECT * FROM order_line where ORDER_NO = ?", orderNo));
        assertNotEquals("", App.value("SELECT stop_time FROM visit where id = ? and customer_id = '10002'", visit));
        assertEquals(App.count("SELECT * FROM MEASURE"), App.count("SELECT * FROM MEASURE_tran where visit_code = ?", visit));
        assertEquals(2, App.count("SELECT * FROM callsheet where visit_id = ? and customer_id = '10002'", visit));
        assertEquals("465.58", App.value("SELECT volume FROM customer_result where CUSTOMERS_CODE = 'C0002'"));
        // After this first saved order, next_order_number is expected to read 2 and the page's
        // result to be RESULT_OK.
        assertEquals("2", App.value("SELECT next_order_number FROM synch_setup"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The page finishes only after a delay, so the main looper is run for a second before
        // isFinishing is checked. By then the page has started the synch screen with sync "1", and
        // opening it is expected to send the order to the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(page.isFinishing());
        Intent sync = shadowOf(page).getNextStartedActivity();
        assertEquals("1", sync.getStringExtra("sync"));
        App.open(sync);
        App.idle();
        // App.holds checks that the server received the order number in its header and line
        // tables.
        assertTrue(App.holds(server[0], "order_header", "order_h", orderNo));
        assertTrue(App.holds(server[0], "order_line", "order_l", orderNo));
    }

    @Test
    public void vanSaveTakesTheStockOffTheVanAndPrintsTheBill() {
        // A van seller on route 21 keys one case and two pieces of P0001. Saving brings the van
        // stock to 214, both in inventory_site and in order_sheet.
        main_sale_page page = orderPage(App.synched(server, "VAN001"), "21", "C0007");
        key(page, "P0001", "1", R.id.btn_submit_cs);
        key(page, "P0001", "2", R.id.btn_submit_pc);
        App.click(page, R.id.btn_saveorder);
        App.confirm();
        assertEquals("214", App.value("SELECT qtyonhand FROM inventory_site where product_code = 'P0001'"));
        assertEquals("214", sheet("qtyonhand", "P0001"));
        // The van save then starts mainprint with the new order, an empty print_no and the order's
        // visit.
        Intent print = shadowOf(page).getNextStartedActivity();
        assertEquals(mainprint.class.getName(), print.getComponent().getClassName());
        assertEquals(App.value("SELECT ORDER_NO FROM order_header where CUSTOMER_ID = '20001'"), print.getStringExtra("order_no"));
        assertEquals("", print.getStringExtra("print_no"));
        assertEquals(App.value("SELECT VISIT_ID FROM order_header"), print.getStringExtra("visit_no"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void anOrderOverTheCreditLimitIsSavedWhenTheServerReleasesIt() {
        MainActivity main = App.synched(server, "USER001");
        // A zero credit balance on the server for customer 10003 puts the order over the limit.
        // Saving then starts the synch screen with sync "3", the customer and a bill of 410.88,
        // one case of P0002.
        server[0].find("credit", "customer_id", "10003").put("balance", "0");
        main_sale_page page = orderPage(main, "11", "C0003");
        key(page, "P0002", "1", R.id.btn_submit_cs);
        App.click(page, R.id.btn_saveorder);
        Intent check = answer(page);
        assertEquals("3", check.getStringExtra("sync"));
        assertEquals("10003", check.getStringExtra("s_custid"));
        assertEquals("410.88", check.getStringExtra("s_bill_value"));
        // The server releases the order here, so confirming saves it under the order number the
        // check carried.
        App.confirm();
        assertEquals(check.getStringExtra("s_order_no"), App.value("SELECT ORDER_NO FROM order_header where CUSTOMER_ID = '10003'"));
    }

    @Test
    public void anOrderOverTheCreditLimitTheServerHoldsIsSavedOnlyWithTheRightOtp() {
        main_sale_page page = orderPage(App.synched(server, "USER001"), "11", "C0003");
        key(page, "P0002", "1", R.id.btn_submit_cs);
        App.click(page, R.id.btn_saveorder);
        // The first answer raises the OTP prompt. A wrong code goes back in the OTP extra, earns
        // the toast checked below and saves nothing.
        answer(page);
        otp("1234");
        assertEquals("1234", answer(page).getStringExtra("OTP"));
        assertEquals("OTP ผิด", ShadowToast.getTextOfLatestToast());
        assertEquals(0, App.count("SELECT * FROM order_header"));
        // Saving again and entering 4711 makes the page send sync "4". After confirm, one header
        // is saved.
        App.click(page, R.id.btn_saveorder);
        answer(page);
        otp("4711");
        assertEquals("4", answer(page).getStringExtra("sync"));
        App.confirm();
        assertEquals(1, App.count("SELECT * FROM order_header where CUSTOMER_ID = '10003'"));
    }

    @Test
    public void keypadRefusesMoreThanTheMaxSaleAndPiecesOffTheStepButOnlyWarnsAPresellerOverStock() {
        main_sale_page page = orderPage(App.synched(server, "USER001"), "11", "C0001");
        // Five cases of P0001 are refused, with a limit of 100 pieces. Four pieces of P0004 are
        // refused for a step of 6, while six are kept. One case of P0003 is kept with only a
        // warning toast about warehouse stock.
        key(page, "P0001", "5", R.id.btn_submit_cs);
        assertEquals("จำนวนขายผิดพลาด จำนวนที่่ขายได้ไม่เกิน : 100 ชิ้น", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sheet("CS", "P0001"));
        key(page, "P0004", "4", R.id.btn_submit_pc);
        assertEquals("จำนวนขายผิดพลาด จำนวนที่่ขายได้ขั้นละ : 6 ชิ้น", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sheet("PC", "P0004"));
        key(page, "P0004", "6", R.id.btn_submit_pc);
        assertEquals("6", sheet("PC", "P0004"));
        key(page, "P0003", "1", R.id.btn_submit_cs);
        assertEquals(" โปรดระวัง  คีย์ขายมากกว่าจำนวนสินค้าในโกดัง ", ShadowToast.getTextOfLatestToast());
        assertEquals("1", sheet("CS", "P0003"));
    }

    @Test
    public void aVanSellerSeesAndSellsOnlyWhatTheVanHolds() {
        // The van seller's search for P000 shows six rows. Three cases of P0005 are refused as
        // more than the stock, and two are kept.
        main_sale_page page = orderPage(App.synched(server, "VAN001"), "21", "C0007");
        search(page, R.id.btn_s_code, "P000");
        assertEquals(6, rows(page));
        key(page, "P0005", "3", R.id.btn_submit_cs);
        assertEquals(" จำนวนขายมากกว่าสต๊อกที่มีอยู่ ", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sheet("CS", "P0005"));
        key(page, "P0005", "2", R.id.btn_submit_cs);
        assertEquals("2", sheet("CS", "P0005"));
    }

    @Test
    public void aPromotionGrantsItsFreeGoodsOnlyWhenEnoughOfItsOwnItemsAreOrdered() {
        // The main screen starts unsynched, and App.server hands it a server. The promotion rows
        // below are therefore on the server before the first receive loads them.
        MainActivity main = App.start();
        App.setServer(main, App.server(server));
        // promotion 3: two of P0004/P0005 give one P0007 and two P0003; promotion 2: the same two give three P0006 and one P0007
        for (String[] free : new String[][] {{"3", "P0007", "1"}, {"3", "P0003", "2"}, {"2", "P0006", "3"}, {"2", "P0007", "1"}}) {
            server[0].table("promo_sku_condi").add(row("promo_id", free[0], "promo_type", "1", "storetype", "XL", "count_condi", "2",
                    "qty_conid", "0", "free_sku", free[1], "free_qty", free[2], "disc_percent", "0", "disc_bath", "0"));
        }
        for (String barcode : new String[] {"8850999000046", "8850999000053"}) {
            server[0].table("promo_sku_detail").add(row("promo_id", "3", "storetype", "XL", "descr", barcode, "barcode", barcode,
                    "order_qty", "1", "mtd_qty", "0"));
            server[0].table("promo_sku_detail").add(row("promo_id", "2", "storetype", "XL", "descr", barcode, "barcode", barcode,
                    "order_qty", "1", "mtd_qty", "0"));
        }
        App.back(App.receive(main, "USER001"), main);
        main_sale_page page = orderPage(main, "11", "C0001");
        // P0001 alone grants no P0008, but adding P0002 brings two pieces. These come from
        // promotion rows the server already holds.
        key(page, "P0001", "1", R.id.btn_submit_cs);
        assertEquals("0", sheet("PC", "P0008"));
        key(page, "P0002", "1", R.id.btn_submit_cs);
        assertEquals("2", sheet("PC", "P0008"));
        assertEquals("0", sheet("PC", "P0007"));
        // One case each of P0004 and P0005 meets the count of two set for promotions 3 and 2. The
        // sheet is then expected to show 1 P0007, 2 P0003 and 3 P0006 as free pieces.
        key(page, "P0004", "1", R.id.btn_submit_cs);
        key(page, "P0005", "1", R.id.btn_submit_cs);
        assertEquals("1", sheet("PC", "P0007"));
        assertEquals("2", sheet("PC", "P0003"));
        assertEquals("3", sheet("PC", "P0006"));
    }

    @Test
    public void anItemsLoggedPromotionDiscountsAddUpToItsLineAndGoWhenItFallsBelowTheTier() {
        MainActivity main = App.synched(server, "USER001");
        // two more 0.835% tiers on P0004 from 24 pieces: 2 cases (240.00) log 7.20 + 2.00 + 2.00, the line takes 4.67% = 11.21;
        // 6 pieces (60.00) log 1.80 + 0.50 + 0.50
        for (String id : new String[] {"IM02", "IM03"}) {
            // Each extra tier is an im_header row, an im_sku row for P0004 and an im_free row in
            // chain B. The im_free row runs from 24 to 99999 at 0.835%, and 0.835% of 240.00
            // rounds to the 2.00 logged per tier.
            App.db().execSQL("INSERT INTO im_header (initid, descr, Promotype, custclassid) VALUES (?, ?, '0', 'HFSXL')", new Object[] {id, id});
            App.db().execSQL("INSERT INTO im_sku (initid, invtid) VALUES (?, 'P0004')", new Object[] {id});
            App.db().execSQL("INSERT INTO im_free (initid, chaindiscid, fromstkuom, tostkuom, promodisc, promoitem) VALUES (?, 'B', 24, 99999, 0.835, '')", new Object[] {id});
        }
        main_sale_page page = orderPage(main, "11", "C0001");
        // Two cases of P0005 log one InvoiceDiscount row. Dropping to one case falls below the
        // tier and removes the row.
        key(page, "P0005", "2", R.id.btn_submit_cs);
        assertEquals(1, App.count("SELECT * FROM InvoiceDiscount where Gcas = 'P0005'"));
        key(page, "P0005", "1", R.id.btn_submit_cs);
        assertEquals(0, App.count("SELECT * FROM InvoiceDiscount where Gcas = 'P0005'"));
        key(page, "P0004", "2", R.id.btn_submit_cs);
        key(page, "P0004", "6", R.id.btn_submit_pc);
        App.click(page, R.id.btn_saveorder);
        App.confirm();
        // Both units of P0004 are saved as lines. The case line's discount equals the 11.21 logged
        // for cases, and the piece rows add to 1.80 + 0.50 + 0.50 = 2.8.
        assertEquals("11.21", App.value("SELECT DISC_1_AMT FROM order_line where PRODUCT_CODE = 'P0004' and UOM_CODE = 'CS'"));
        assertEquals("11.21", App.value("SELECT sum(D1V) FROM InvoiceDiscount where Gcas = 'P0004' and Qty_Case > 0"));
        assertEquals("2.8", App.value("SELECT sum(D1V) FROM InvoiceDiscount where Gcas = 'P0004' and Quantity > 0"));
    }

    @Test
    public void storePhotoOnOpenMeasureToggleAndVisibilityPhotoMarkTheVisit() throws IOException {
        // take_photo set to 1 on app_setup row 101 makes the page ask for a store photo on
        // opening, under request code 51.
        MainActivity main = App.synched(server, "USER001", () -> server[0].find("app_setup", "scode", "101").put("take_photo", "1"));
        main_sale_page page = orderPage(main, "11", "C0001");
        String visit = App.value("SELECT id FROM visit where customer_id = '10001'");
        photo(page, 51);
        // The store photo is named storeimg_<visit>_.jpg. It is recorded in img_store_tran and
        // written under saleorder/images on external storage.
        String store = "storeimg_" + visit + "_.jpg";
        assertEquals(store, App.value("SELECT filename FROM img_store_tran where visit_code = ?", visit));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "saleorder/images/" + store).exists());
        App.click(page, R.id.btn_measure);
        // Picking NPD twice flips its HIT_MISS from Y back to N.
        App.pick(list(R.id.lw_measure), "code", "NPD");
        assertEquals("Y", App.value("SELECT HIT_MISS FROM MEASURE where code = 'NPD'"));
        App.pick(list(R.id.lw_measure), "code", "NPD");
        assertEquals("N", App.value("SELECT HIT_MISS FROM MEASURE where code = 'NPD'"));
        App.click(page, R.id.btn_vist);
        // Picking visibility item D1 starts the camera with code 5. The photo marks D1 as hit for
        // class HFSXL with file img_<visit>_D1.jpg, and D2 stays N.
        App.pick(list(R.id.lw_vist), "code", "D1");
        photo(page, 5);
        assertEquals("Y", App.value("SELECT HIT_MISS FROM VISIBILITY where code = 'D1' and class = 'HFSXL'"));
        assertEquals("img_" + visit + "_D1.jpg", App.value("SELECT filename FROM VISIBILITY where code = 'D1' and class = 'HFSXL'"));
        assertEquals("N", App.value("SELECT HIT_MISS FROM VISIBILITY where code = 'D2' and class = 'HFSXL'"));
    }

    @Test
    public void simhDialogShowsTheStoresRewardAndItsDisplayPhotoIsRecorded() throws IOException {
        main_sale_page page = orderPage(App.synched(server, "USER001"), "11", "C0001");
        App.click(page, R.id.btn_simh);
        Dialog simh = ShadowDialog.getLatestDialog();
        // The reward dialog shows the monthly target, the lock state, the sales so far and an OTP
        // line that ends in the customer's phone number.
        assertEquals("เป้ายอดขาย 3,000 บาท/เดือน", ((TextView) simh.findViewById(R.id.tx_jy01_show_ac_mor)).getText().toString());
        assertEquals("ไม่ผ่านเงื่อนไข", ((TextView) simh.findViewById(R.id.tx_jy01_lock)).getText().toString());
        assertEquals("ยอดขาย 2,450 บาท", ((TextView) simh.findViewById(R.id.tx_jy01_show_vol)).getText().toString());
        assertEquals("  OTP => 0812345601", ((TextView) simh.findViewById(R.id.tx_otp)).getText().toString());
        // The display image starts the camera with code 25. The photo is recorded for C0001 as
        // displayimg_<visit>_.jpg with valid Y, and a new dialog is then left showing.
        simh.findViewById(R.id.img_stn_show01).performClick();
        photo(page, 25);
        String visit = App.value("SELECT id FROM visit where customer_id = '10001'");
        assertEquals("displayimg_" + visit + "_.jpg", App.value("SELECT FILENAME FROM store_special_display where custid = 'C0001'"));
        assertEquals("Y", App.value("SELECT valid FROM store_special_display where custid = 'C0001'"));
        assertNotEquals(simh, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With tel set to NULL, the OTP line keeps its label and shows nothing after it.
        App.db().execSQL("UPDATE customer SET tel = NULL where CUSTOMERS_CODE = 'C0001'");
        App.click(page, R.id.btn_simh);
        assertEquals("  OTP => ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tx_otp)).getText().toString());
    }

    @Test
    public void preSaleQuestionRefusesAWrongFormatAnswerAndKeepsARightOne() {
        MainActivity main = App.synched(server, "USER001", () -> {
            // Adds two questions for C0005: one with a time regex and no answer yet, and one
            // already answered.
            server[0].table("question_bf_salepage").add(row("scode", "101", "cust_id", "C0005", "q1_text", "เปิดร้านกี่โมง",
                    "q1_choice", "", "q1_ans", "", "q1_regex", "^[0-9]{2}:[0-9]{2}$"));
            server[0].table("question_bf_salepage").add(row("scode", "101", "cust_id", "C0005", "q1_text", "มีป้ายร้านไหม",
                    "q1_choice", "", "q1_ans", "มี", "q1_regex", "^(มี|ไม่มี)$"));
        });
        App.menu(main, 0);
        main_customer_sale routes = App.next(main);
        // The route row is matched on both route_number and f_route.
        App.pick(routes, R.id.route_listview_sale, "route_number", "12", "f_route", "1");
        display_customer_sale customers = App.next(routes);
        App.pick(customers, R.id.customer_viewlist_sale, "CUSTOMERS_CODE", "C0005");
        App.next(customers);
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("ร้านมีตู้แช่กี่ตู้", ((TextView) question.findViewById(R.id.tx_sale_name)).getText().toString());
        ((EditText) question.findViewById(R.id.et_ans1)).setText("สองตู้");
        // The first question shown has the text checked above. A non-numeric answer is refused
        // with a toast, the dialog stays open and q1_ans stays empty. The answer "2" is stored and
        // closes the dialog.
        question.findViewById(R.id.btn_ans_qua).performClick();
        App.idle();
        assertEquals("ป้อนข้อมูล ผิดพลาด", ShadowToast.getTextOfLatestToast());
        assertTrue(question.isShowing());
        assertEquals("", App.value("SELECT q1_ans FROM question_bf_salepage where cust_id = 'C0005'"));
        ((EditText) question.findViewById(R.id.et_ans1)).setText("2");
        question.findViewById(R.id.btn_ans_qua).performClick();
        App.idle();
        assertEquals("2", App.value("SELECT q1_ans FROM question_bf_salepage where cust_id = 'C0005'"));
        assertFalse(question.isShowing());
        // The time question follows and takes 08:30. The question already answered is not asked,
        // so no further dialog appears after this one.
        Dialog next = ShadowDialog.getLatestDialog();
        assertEquals("เปิดร้านกี่โมง", ((TextView) next.findViewById(R.id.tx_sale_name)).getText().toString());
        ((EditText) next.findViewById(R.id.et_ans1)).setText("08:30");
        next.findViewById(R.id.btn_ans_qua).performClick();
        App.idle();
        assertEquals("08:30", App.value("SELECT q1_ans FROM question_bf_salepage where q1_text = 'เปิดร้านกี่โมง'"));
        assertFalse(next.isShowing());
        assertEquals(next, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aQuantityKeyedWithTheDotKeyIsTakenInWholeCasesOrPieces() {
        main_sale_page page = orderPage(App.synched(server, "USER001"), "11", "C0001");
        // Each row holds a product, a digit and the submit button's id name. A digit followed by
        // the dot key is expected to store the whole number: 2 cases, 6 pieces and 5 in stock.
        String[][] keyed = {{"P0002", "2", "btn_submit_cs"}, {"P0004", "6", "btn_submit_pc"}, {"P0005", "5", "btn_chk_stk"}};
        for (String[] line : keyed) {
            search(page, R.id.btn_s_code, line[0]);
            App.pick(page, R.id.listView_product, "code", line[0]);
            Dialog keypad = ShadowDialog.getLatestDialog();
            keypad.findViewById(page.getResources().getIdentifier("btn_num" + line[1], "id", page.getPackageName())).performClick();
            keypad.findViewById(R.id.btn_dot).performClick();
            keypad.findViewById(page.getResources().getIdentifier(line[2], "id", page.getPackageName())).performClick();
            App.idle();
        }
        assertEquals("2", sheet("CS", "P0002"));
        assertEquals("6", sheet("PC", "P0004"));
        assertEquals("5", sheet("STK", "P0005"));
    }

    @Test
    public void withBarcode13AScannedCodeFindsItsProductPastTheLeadingZero() {
        MainActivity main = App.synched(server, "USER001", () -> {
            // Sets int_barcode to Y and gives P0007 a 12-digit EAN_CODE. The scanner result then
            // arrives as 13 digits with a leading zero.
            server[0].find("app_setup", "scode", "101").put("int_barcode", "Y");
            server[0].find("product", "code", "P0007").put("EAN_CODE", "725272730706");
        });
        main_sale_page page = orderPage(main, "11", "C0001");
        App.click(page, R.id.btn_search);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_s_barcode).performClick();
        // The barcode button starts the scanner under request code 0. The code comes back in the
        // SCAN_RESULT extra.
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(0, scan.requestCode);
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "0725272730706"));
        App.idle();
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ไม่เจอรหัส Barcode"));
        // The scan finds P0007 alone, and three cases of it are keyed. A code search and keying
        // still work normally afterwards.
        assertEquals(1, rows(page));
        keyListed(page, "P0007", "3", R.id.btn_submit_cs);
        assertEquals("3", sheet("CS", "P0007"));
        key(page, "P0002", "2", R.id.btn_submit_cs);
        assertEquals("2", sheet("CS", "P0002"));
    }

    @Test
    public void anHfsStoreMustPhotographItsVItemsBeforeKeyingOrSavingAndTheVisitKeepsThem() throws IOException {
        MainActivity main = App.synched(server, "USER001", () -> {
            // C0002 becomes class HFS, and a V1 visibility item for class SDOHFS is added with
            // detail id 220.
            server[0].find("customer_disc", "CUSTOMERS_CODE", "C0002").put("classid", "HFS");
            server[0].table("VISIBILITY").add(row("id", "20", "detail_id", "220", "HIT_MISS", "N", "code", "V1", "filename", "",
                    "parthname", "", "class", "SDOHFS", "objective", "ป้ายหน้าร้าน"));
        });
        main_sale_page page = orderPage(main, "11", "C0002");
        String visit = App.value("SELECT id FROM visit where customer_id = '10002'");
        // Before any photo, saving is refused with a toast naming the V items. Picking a product
        // also leaves no keypad showing.
        App.click(page, R.id.btn_saveorder);
        assertEquals("จะต้องถ่ายรูป V1 V2 ให้ครบก่อน", ShadowToast.getTextOfLatestToast());
        search(page, R.id.btn_s_code, "P0002");
        App.pick(page, R.id.listView_product, "code", "P0002");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        App.click(page, R.id.btn_vist);
        // Photographing V1 under code 5 lets keying and saving go through. VISIBILITY_tran then
        // records detail 220 as hit for the visit.
        App.pick(list(R.id.lw_vist), "code", "V1");
        photo(page, 5);
        key(page, "P0002", "2", R.id.btn_submit_cs);
        App.click(page, R.id.btn_saveorder);
        App.confirm();
        assertEquals(1, App.count("SELECT * FROM order_header where CUSTOMER_ID = '10002'"));
        assertEquals("Y", App.value("SELECT HIT_MISS FROM VISIBILITY_tran where visit_code = ? and visibility_detail_id = 220", visit));
    }
}
