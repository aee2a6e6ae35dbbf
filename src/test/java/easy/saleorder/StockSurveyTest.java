/*
 * Drives the van stock request screen and the store survey screens under Robolectric against the
 * local company server, after a receive as VAN001 or USER001. Each test gets the server through
 * the one-slot holder, and the After hook stops whatever the holder ends with. Helpers reach
 * screens by menu row and chained App.next calls, tap list rows and keypad buttons, and call
 * App.idle after each action before reading lists, dialogs, toasts or the database. Results are
 * checked on screen, in the app's tables and in the tables where the server keeps what the app
 * posted.
 */
package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ws3.CompanyServer;

/** The van stock request and the store survey. */
@RunWith(RobolectricTestRunner.class)
public class StockSurveyTest {

    /**
     * The App helpers put the started server here; it is a one-element array so they can hand it
     * back, and so the lambdas passed to App.synched can read it.
     */
    private final CompanyServer[] server = new CompanyServer[1];

    @After
    public void stopServer() {
        // A slot still null means no server was started, so there is nothing to stop.
        if (server[0] != null) {
            server[0].stop();
        }
    }

    // ---- van stock request

    /** Menu row 3: the synch screen (sync "2") opens the request and closes. */
    private static main_req_inventory request(MainActivity main) {
        App.menu(main, 3);
        // The first App.next returns the synch screen that menu row 3 opened; the second returns
        // the request screen that the synch screen started.
        synch_page1 synch = App.next(main);
        return App.next(synch);
    }

    private static ListView products(main_req_inventory request) {
        return (ListView) request.findViewById(R.id.listView_product_r);
    }

    /**
     * Reads the code from the adapter's row map, the same map the list draws; rows are zero-based.
     */
    private static String code(main_req_inventory request, int row) {
        return (String) ((Map<?, ?>) products(request).getAdapter().getItem(row)).get("code");
    }

    /**
     * Keypad button ids indexed by digit value, so key maps a character c to DIGITS[c - '0']: "12"
     * presses btn_num1_r, then btn_num2_r. A character outside 0-9 gives an index out of range.
     */
    private static final int[] DIGITS = {R.id.btn_num0_r, R.id.btn_num1_r, R.id.btn_num2_r, R.id.btn_num3_r, R.id.btn_num4_r,
        R.id.btn_num5_r, R.id.btn_num6_r, R.id.btn_num7_r, R.id.btn_num8_r, R.id.btn_num9_r};

    /** Taps a product row, keys the digits on its keypad and submits them as cases or pieces. */
    private static void key(main_req_inventory request, int row, String digits, int submit) {
        // App.idle runs before getLatestDialog, so the dialog read is the keypad this row click
        // opened and not an earlier one such as the route dialog.
        products(request).performItemClick(null, row, row);
        App.idle();
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (char digit : digits.toCharArray()) {
            keypad.findViewById(DIGITS[digit - '0']).performClick();
        }
        // submit is the cases or the pieces button; which one is pressed decides whether the
        // digits land in CS or in PC, as the tests read back.
        keypad.findViewById(submit).performClick();
        App.idle();
    }

    /**
     * Changing a spinner makes the screen refill the list, so App.idle comes before any read of
     * the adapter.
     */
    private static void select(main_req_inventory request, int spinner, int position) {
        ((Spinner) request.findViewById(spinner)).setSelection(position);
        App.idle();
    }

    @Test
    public void vanStockRequestShowsTheTripsKeysQuantitiesAndSavesThem() {
        MainActivity main = App.synched(server, "VAN001");
        main_req_inventory request = request(main);
        // Opening the request first shows a dialog with the trip's route; it is dismissed with OK
        // before the product list is used.
        Dialog route = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) route.findViewById(R.id.tx_show_route_req)).getText().toString().contains("ตลาด อ.ต.ก."));
        route.findViewById(R.id.btn_ok_req).performClick();
        // Three products are listed before any filter; brand position 2 again gives three rows,
        // but starting with P0004.
        assertEquals(3, products(request).getAdapter().getCount());
        assertEquals("P0001", code(request, 0));
        // Two cases of P0001 and twelve pieces of P0004 are keyed on different brand lists, and
        // the value line then reads 384 for both together.
        key(request, 0, "2", R.id.btn_submit_cs_r);
        select(request, R.id.spn_brand_r, 2);
        assertEquals(3, products(request).getAdapter().getCount());
        assertEquals("P0004", code(request, 0));
        key(request, 0, "12", R.id.btn_submit_pc_r);
        assertEquals("384", App.text(request, R.id.tx_req_value));
        // Saving asks for confirmation; after App.confirm, each keyed product gets one row in
        // tmp_req_inventory and the screen finishes.
        App.click(request, R.id.btn_saveorder_r);
        App.confirm();
        assertEquals(2, App.count("SELECT * FROM tmp_req_inventory"));
        assertEquals("2", App.value("SELECT CS FROM tmp_req_inventory where code = 'P0001'"));
        assertEquals("12", App.value("SELECT PC FROM tmp_req_inventory where code = 'P0004'"));
        assertTrue(request.isFinishing());
    }

    @Test
    public void filterListsPickTheProductsAndAKeypadEntryKeepsTheSuggestList() {
        MainActivity main = App.synched(server, "VAN001");
        main_req_inventory request = request(main);
        // Filter positions 1 and 3 each list six products, while position 2 lists one.
        select(request, R.id.spn_fillter_r, 1);
        assertEquals(6, products(request).getAdapter().getCount());
        select(request, R.id.spn_fillter_r, 3);
        assertEquals(6, products(request).getAdapter().getCount());
        assertEquals("P0003", code(request, 2));
        // Keying three cases on row 2 keeps the six-row filtered list in place and shows CS 3 on
        // that row, instead of reloading the default list.
        key(request, 2, "3", R.id.btn_submit_cs_r);
        assertEquals(6, products(request).getAdapter().getCount());
        assertEquals("3", ((Map<?, ?>) products(request).getAdapter().getItem(2)).get("CS"));
        select(request, R.id.spn_fillter_r, 2);
        assertEquals(1, products(request).getAdapter().getCount());
    }

    private static void search(main_req_inventory request, String text, int button) {
        // Opens the search dialog, fills its text and presses one of its buttons: by code, by name
        // or by barcode.
        App.click(request, R.id.btn_search_r);
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.txv_s_string)).setText(text);
        search.findViewById(button).performClick();
        App.idle();
    }

    @Test
    public void searchFindsProductsByCodeNameAndScannedBarcode() {
        MainActivity main = App.synched(server, "VAN001");
        main_req_inventory request = request(main);
        // "0007" finds P0007, so a code search need not be given the whole code.
        search(request, "0007", R.id.btn_s_code);
        assertEquals(1, products(request).getAdapter().getCount());
        assertEquals("P0007", code(request, 0));
        // As with the filters, a keypad entry keeps the one-row search result and shows the keyed
        // CS on it.
        key(request, 0, "2", R.id.btn_submit_cs_r);
        assertEquals(1, products(request).getAdapter().getCount());
        assertEquals("2", ((Map<?, ?>) products(request).getAdapter().getItem(0)).get("CS"));
        search(request, "ชาเขียว", R.id.btn_s_name);
        assertEquals(1, products(request).getAdapter().getCount());
        assertEquals("P0002", code(request, 0));
        // The barcode button, with empty text, starts the ZXing SCAN intent for a result; the test
        // answers that intent with a SCAN_RESULT extra, and the scanned barcode lists P0004.
        search(request, "", R.id.btn_s_barcode);
        ShadowActivity.IntentForResult scan = shadowOf(request).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        shadowOf(request).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "8850999000046"));
        App.idle();
        assertEquals(1, products(request).getAdapter().getCount());
        assertEquals("P0004", code(request, 0));
        // A pieces entry likewise stays on the scanned result and shows as PC.
        key(request, 0, "5", R.id.btn_submit_pc_r);
        assertEquals(1, products(request).getAdapter().getCount());
        assertEquals("5", ((Map<?, ?>) products(request).getAdapter().getItem(0)).get("PC"));
    }

    @Test
    public void aProductWithNoWarehouseStockStillOpensTheKeypad() {
        // The callback reads server[0], so it runs once the slot is filled; it drops the STK
        // column from P0006's req_inventory row under scode 102. rows returns the server's own
        // maps, so the removal changes what the server later sends.
        MainActivity main = App.synched(server, "VAN001", () -> {
            for (Map<String, String> row : server[0].rows("req_inventory", "102")) {
                if (row.get("code").equals("P0006")) {
                    row.remove("STK");
                }
            }
        });
        main_req_inventory request = request(main);
        // Brand position 2 puts P0006 at row 2; its keypad still opens, and the case is written to
        // req_inventory at once, without a save.
        select(request, R.id.spn_brand_r, 2);
        assertEquals("P0006", code(request, 2));
        key(request, 2, "1", R.id.btn_submit_cs_r);
        assertEquals("1", App.value("SELECT CS FROM req_inventory where code = 'P0006'"));
    }

    // ---- store survey

    @Test
    public void surveyListShowsNewStoresAndTheSentOnesOnTheSynchedButton() {
        // The survey list is read from the local survay table, so two stores are inserted
        // directly: S1 with status 0 and S2 with status 1.
        MainActivity main = App.synched(server, "USER001");
        for (String[] store : new String[][] {{"S1", "ร้านใหม่", "0"}, {"S2", "ร้านส่งแล้ว", "1"}}) {
            ContentValues survey = new ContentValues();
            survey.put("survay_id", store[0]);
            survey.put("name", store[1]);
            survey.put("address1", "1 ถ.ทดสอบ");
            survey.put("status", store[2]);
            App.db().insert("survay", null, survey);
        }
        App.menu(main, 6);
        survay_page list = App.next(main);
        ListView stores = (ListView) list.findViewById(R.id.lv_surver);
        // The list first shows only the status 0 store; the old-store button switches it to the
        // status 1 store.
        assertEquals(1, stores.getAdapter().getCount());
        assertEquals("ร้านใหม่", ((Map<?, ?>) stores.getAdapter().getItem(0)).get("name"));
        App.click(list, R.id.btn_disp_oldstore);
        assertEquals(1, stores.getAdapter().getCount());
        assertEquals("ร้านส่งแล้ว", ((Map<?, ?>) stores.getAdapter().getItem(0)).get("name"));
    }

    private static survey_page_detail addStore(MainActivity main) {
        // Menu row 6 opens the survey list; its add button opens the store detail screen, which
        // the second App.next returns.
        App.menu(main, 6);
        survay_page list = App.next(main);
        App.click(list, R.id.btn_addstore);
        return App.next(list);
    }

    @Test
    public void addingAStoreWithPhotoAndGpsSavesItAndTheSendUploadsIt() throws IOException {
        MainActivity main = App.synched(server, "USER001");
        survey_page_detail store = addStore(main);
        // The label is checked before anything is typed, so it is filled when the screen opens.
        assertEquals("ประเภทร้าน", App.text(store, R.id.tx_survey_custom1));

        // The photo button starts a camera intent for a result with EXTRA_OUTPUT set; no camera
        // app runs here, so the test writes a 400x300 JPEG to that path itself and then returns
        // RESULT_OK.
        App.click(store, R.id.btn_take_photo);
        Intent camera = shadowOf(store).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(store).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // The GPS button is pressed before simulateLocation so that the screen has a listener
        // registered to receive the fix; the latitude then shows as 13.7325.
        App.click(store, R.id.btn_get_gps_servey);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.7325);
        here.setLongitude(100.529);
        shadowOf((LocationManager) store.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        App.idle();
        assertEquals("13.7325", App.text(store, R.id.tx_gps_lat));

        App.type(store, R.id.txb_survey_name, "ร้านสำรวจใหม่");
        App.type(store, R.id.txb_survey_addr1, "9 ถ.พระราม 4");
        App.type(store, R.id.txb_survey_custom1, "โชห่วย");
        // Saving finishes the screen and stores the store with status 0 and its longitude; the
        // photo now lives at the path in parthname, and the camera's output file is gone.
        App.click(store, R.id.btn_save_servey);
        assertTrue(store.isFinishing());
        String id = App.text(store, R.id.tx_survey_id);
        assertEquals("0", App.value("SELECT status FROM survay where survay_id = ?", id));
        assertEquals("100.529", App.value("SELECT long FROM survay where survay_id = ?", id));
        String path = App.value("SELECT parthname FROM survay where survay_id = ?", id);
        assertTrue(new File(path).exists());
        assertFalse(new File(photo.getPath()).exists());
        App.back(store, main);
        // Once the screen is left, no location listener remains registered with the
        // LocationManager.
        assertTrue(shadowOf((LocationManager) store.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());

        // An unsent order header is inserted next to the survey, so the send from menu row 4 has
        // an order as well.
        ContentValues order = new ContentValues();
        order.put("ORDER_NO", "O-1");
        order.put("CUSTOMER_ID", "10001");
        order.put("STATUS", "0");
        order.put("cancelled", "N");
        App.db().insert("order_header", null, order);
        App.menu(main, 4);
        synch_page1 synch = App.next(main);
        App.click(synch, R.id.btn_synch_send);
        // The server keeps each post in a table named after the endpoint; the first survey post's
        // s_survey must carry the store's id, name and latitude, and the local status then becomes
        // 1.
        String sent = server[0].table("survey").get(0).get("s_survey");
        assertTrue(sent.contains(id) && sent.contains("ร้านสำรวจใหม่") && sent.contains("13.7325"));
        assertEquals("1", App.value("SELECT status FROM survay where survay_id = ?", id));
    }

    @Test
    public void addingAStoreWithoutSurveyTitlesAsksForAReceiveAndCloses() {
        // Clearing survay_title on the server before the receive leaves the app with no survey
        // titles, so the detail screen finishes as soon as it opens, showing the asserted toast.
        MainActivity main = App.synched(server, "USER001", () -> server[0].table("survay_title").clear());
        survey_page_detail store = addStore(main);
        assertTrue(store.isFinishing());
        assertEquals("ไม่พบข้อมูล กรุณาทำการ Synch รับ", ShadowToast.getTextOfLatestToast());
    }
}
