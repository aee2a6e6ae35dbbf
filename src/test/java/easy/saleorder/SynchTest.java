/*
 * Checks the synch screen, the settings screen and admin unlock against the local company server.
 * A receive is checked by comparing the app's tables with the server's rows for the seller. A send
 * is checked by reading back the tables where the server keeps each post, and by the local status
 * changes. Failures are checked on the status line, with local data left as it was. Helpers insert
 * an order and visits as the order page leaves them, so tests can send without driving that page.
 */
package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import ws3.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class SynchTest {

    /**
     * The App helpers fill this slot with the started server; a test that stops the server itself
     * sets the slot back to null.
     */
    private final CompanyServer[] server = new CompanyServer[1];

    @After
    public void stopServer() {
        // Only a slot that was filled and not cleared is stopped.
        if (server[0] != null) {
            server[0].stop();
        }
    }

    /**
     * The status line is where receive and send report how they ended.
     */
    private static String status(synch_page1 synch) {
        return ((TextView) synch.findViewById(R.id.tx_display_status)).getText().toString();
    }

    @Test
    public void receiveFillsRoutesCustomersWithTripsAndProductsFromTheServerSetInSettings() {
        // USER001 receives as seller id 101: the server's getsellerid replies with the seller's
        // id, which the app keeps as user_id.
        App.synched(server, "USER001");
        assertEquals("101", App.value("SELECT user_id FROM synch_setup"));
        assertEquals("0", App.value("SELECT type FROM synch_setup"));
        assertEquals("0", App.value("SELECT take_photo FROM app_setup"));
        assertEquals("Y", App.value("SELECT show_qtyonhand FROM app_setup"));
        // Route and product counts are matched against the server's rows for scode 101 only.
        assertEquals(server[0].rows("route", "101").size(), App.count("SELECT * FROM route"));
        assertTrue(App.count("SELECT * FROM customer C join fix_route F on F.route_number = C.route_number and F.f_route = C.f_route") > 0);
        // Each received product has a positive denominator, and each product has an order_sheet
        // row with min_sale filled.
        assertEquals(server[0].rows("product", "101").size(), App.count("SELECT * FROM product where denominator > 0"));
        assertEquals(App.count("SELECT * FROM product"), App.count("SELECT * FROM order_sheet where min_sale <> ''"));
        // After a receive, the setup and company tables hold exactly one row each.
        assertEquals(1, App.count("SELECT * FROM sale_order_setup"));
        assertEquals(1, App.count("SELECT * FROM bill_company"));
        assertNotNull(App.value("SELECT next_order_number FROM synch_setup"));
    }

    @Test
    public void receiveStockTakesTheServersNewStock() {
        MainActivity main = App.synched(server, "VAN001");
        // rows returns the server's own row maps, so setting qtyonhand here changes what the
        // onhand endpoint sends.
        Map<String, String> row = server[0].rows("onhand", "102").get(0);
        row.put("qtyonhand", "77");
        App.menu(main, 4);
        synch_page1 synch = App.next(main);
        // The receive-stock button on its own updates both inventory_site and order_sheet with the
        // new figure.
        App.click(synch, R.id.btn_synch_rec_qty);
        assertEquals("77", App.value("SELECT qtyonhand FROM inventory_site where product_code = ?", row.get("product_code")));
        assertEquals("77", App.value("SELECT qtyonhand FROM order_sheet where code = ?", row.get("product_code")));
    }

    /** An order as the order page leaves it: saved, not yet sent. */
    private static void savedOrder(String orderNo) {
        ContentValues header = new ContentValues();
        header.put("ORDER_NO", orderNo);
        // The customer id and product code come from the received tables, so a receive must run
        // first.
        header.put("CUSTOMER_ID", App.value("SELECT id FROM customer"));
        header.put("TOTAL_AMOUNT", "300");
        // STATUS 0 with cancelled N is an order saved but not sent; a successful send sets STATUS
        // to 2.
        header.put("STATUS", "0");
        header.put("cancelled", "N");
        App.db().insert("order_header", null, header);
        ContentValues line = new ContentValues();
        line.put("ORDER_NO", orderNo);
        line.put("PRODUCT_CODE", App.value("SELECT code FROM product"));
        line.put("QUANTITY_ORDERED", "12");
        App.db().insert("order_line", null, line);
    }

    /** A visit as the order page leaves it: stop_time stays empty until the order is confirmed. */
    private static void visit(String id, String stopTime) {
        ContentValues visit = new ContentValues();
        visit.put("id", id);
        visit.put("start_time", "06/01/2026 09:00:00");
        visit.put("stop_time", stopTime);
        App.db().insert("visit", null, visit);
    }

    @Test
    public void sendUploadsTheOrderThatTheServerThenHolds() throws Exception {
        MainActivity main = App.synched(server, "USER001");
        savedOrder("O-1");
        // V-1 has a stop time and is sent; V-2's empty stop time keeps it on the phone, where it
        // is left as the only visit row.
        visit("V-1", "06/01/2026 09:20:00");
        visit("V-2", "");
        // The name holds double quotes and the address a backslash; the server reads the posted
        // scustomer_tmp as a JSON array, and both must come back unchanged.
        ContentValues customer = new ContentValues();
        customer.put("CUSTOMERS_CODE", "10001");
        customer.put("name", "ร้าน \"ดี\" มาก");
        customer.put("address_line", "12\\3 ถนนสุขุมวิท");
        customer.put("address_line2", "เขตบางรัก");
        App.db().insert("customer_tmp", null, customer);
        App.menu(main, 4);
        synch_page1 synch = App.next(main);
        App.click(synch, R.id.btn_synch_send);
        // The header and the lines must be in the server's tables for those posts, and the local
        // header's STATUS becomes 2.
        assertTrue(App.holds(server[0], "order_header", "order_h", "O-1"));
        assertTrue(App.holds(server[0], "order_line", "order_l", "O-1"));
        assertEquals("2", App.value("SELECT STATUS FROM order_header where ORDER_NO = 'O-1'"));
        assertTrue(App.holds(server[0], "visit", "svisit", "V-1"));
        assertEquals("V-2", App.value("SELECT id FROM visit"));
        JSONObject sent = new JSONArray(server[0].table("customer_tmp").get(0).get("scustomer_tmp")).getJSONObject(0);
        assertEquals("ร้าน \"ดี\" มาก", sent.getString("name"));
        assertEquals("12\\3 ถนนสุขุมวิท", sent.getString("address_line"));
    }

    @Test
    public void aProductListTheServerFailsToSendLeavesTheProductsInPlace() {
        MainActivity main = App.synched(server, "USER001");
        savedOrder("O-5");
        int products = App.count("SELECT * FROM order_sheet");
        // With product mapped to null, rows gets null from getOrDefault and its loop throws, so
        // the product download fails; the send reports that failure, and order_sheet keeps its row
        // count.
        server[0].tables.put("product", null);
        App.menu(main, 4);
        synch_page1 synch = App.next(main);
        App.click(synch, R.id.btn_synch_send);
        assertEquals("Download แฟ้มสินค้า ไม่สำเร็จ", status(synch));
        assertEquals(products, App.count("SELECT * FROM order_sheet"));
    }

    @Test
    public void sendToFileUploadsToTheFileEndpoints() {
        MainActivity main = App.synched(server, "USER001");
        savedOrder("O-2");
        App.menu(main, 4);
        synch_page1 synch = App.next(main);
        // The to-file button posts the same order to the _file endpoints, whose posts the server
        // keeps in tables with those names.
        App.click(synch, R.id.btn_synch_tofile);
        assertTrue(App.holds(server[0], "order_header_file", "order_h", "O-2"));
        assertTrue(App.holds(server[0], "order_line_file", "order_l", "O-2"));
    }

    @Test
    public void inventoryOpensTheStockRequestWithTheVanLimit() {
        MainActivity main = App.synched(server, "VAN001");
        // For VAN001, menu row 3 does not stay on the synch screen: it finishes and starts the
        // request screen, passing a vanlimit extra.
        App.menu(main, 3);
        synch_page1 synch = App.next(main);
        assertTrue(synch.isFinishing());
        Intent request = shadowOf(synch).getNextStartedActivity();
        assertEquals(main_req_inventory.class.getName(), request.getComponent().getClassName());
        // The values are compared as numbers within 0.001, so the extra may be written in a
        // different decimal form from the server's van_limit.
        assertEquals(Double.parseDouble(server[0].rows("app_setup", "102").get(0).get("van_limit")),
                Double.parseDouble(request.getStringExtra("vanlimit")), 0.001);
    }

    @Test
    public void settingsShowAndSaveTheServerAddressMonthTargetAndBoxes() {
        // Settings need no server, so only App.start runs and the slot stays null.
        MainActivity main = App.start();
        App.menu(main, 5);
        setting_page settings = App.next(main);
        // chk_show_qty starts ticked and chk_bar13 unticked.
        assertTrue(((CheckBox) settings.findViewById(R.id.chk_show_qty)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.chk_bar13)).isChecked());
        // The address is saved as typed; nothing in this test connects to it.
        App.type(settings, R.id.txb_server_name, "http://127.0.0.1:1/ws3/");
        App.type(settings, R.id.et_start_date_f, "250000");
        ((CheckBox) settings.findViewById(R.id.chk_show_qty)).setChecked(false);
        ((CheckBox) settings.findViewById(R.id.chk_bar13)).setChecked(true);
        App.click(settings, R.id.btn_save);
        // Save writes each field to its column, the ticks as N and Y, and reopening the screen
        // shows the saved ticks.
        assertEquals("http://127.0.0.1:1/ws3/", App.value("SELECT server_name FROM synch_setup"));
        assertEquals("250000", App.value("SELECT month_target FROM app_setup"));
        assertEquals("N", App.value("SELECT show_qtyonhand FROM app_setup"));
        assertEquals("Y", App.value("SELECT int_barcode FROM app_setup"));
        App.menu(main, 5);
        setting_page again = App.next(main);
        assertFalse(((CheckBox) again.findViewById(R.id.chk_show_qty)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.chk_bar13)).isChecked());
    }

    private static void adminPassword(setting_page settings, String password) {
        App.click(settings, R.id.btn_admin);
        // The admin button shows an AlertDialog whose custom view is the password field; the
        // positive button checks what was typed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    @Test
    public void adminUnlockAcceptsTheServersPasswordAndRefusesAWrongOne() {
        MainActivity main = App.synched(server, "USER001");
        App.menu(main, 5);
        setting_page settings = App.next(main);
        adminPassword(settings, "wrong");
        assertEquals("N", App.value("SELECT admin_mode FROM sale_order_setup"));
        assertEquals("รหัสผ่านผิด", ShadowToast.getTextOfLatestToast());
        // rows with an empty scode returns the rows that have no scode column or an empty one; the
        // first row's admin_pass is the right password.
        adminPassword(settings, server[0].rows("sale_order_setup", "").get(0).get("admin_pass"));
        assertEquals("Y", App.value("SELECT admin_mode FROM sale_order_setup"));
    }

    @Test
    public void anUnknownUserCodeOrAWrongPasswordReceivesNothing() {
        MainActivity main = App.start();
        App.setServer(main, App.server(server));
        // getsellerid replies with an empty string both for a user code with no seller and when
        // spass does not match, so both attempts show the same status and leave route empty.
        synch_page1 synch = App.receive(main, "NOBODY");
        assertEquals("ไม่พบ UserCode ในระบบ", status(synch));
        assertEquals(0, App.count("SELECT * FROM route"));
        App.type(synch, R.id.txb_usercode, "USER001");
        App.type(synch, R.id.txb_password, "wrong");
        App.click(synch, R.id.btn_synch_rec);
        assertEquals("ไม่พบ UserCode ในระบบ", status(synch));
        assertEquals(0, App.count("SELECT * FROM route"));
    }

    @Test
    public void aServerThatIsDownIsReportedAndTakenForNoSeller() {
        MainActivity main = App.synched(server, "USER001");
        savedOrder("O-4");
        // The server is stopped after a good receive, so the tables hold its data; the failed
        // receive that follows must keep them.
        server[0].stop();
        synch_page1 synch = App.receive(main, "USER001");
        assertEquals("ไม่สามารถ เชื่อมต่อ Web Service", status(synch));
        assertTrue(App.count("SELECT * FROM route") > 0);
        // The send fails the same way, and the order keeps STATUS 0, so it can still be sent.
        App.click(synch, R.id.btn_synch_send);
        assertEquals("ไม่สามารถ เชื่อมต่อ Web Service", status(synch));
        assertEquals("0", App.value("SELECT STATUS FROM order_header where ORDER_NO = 'O-4'"));
        // Cleared so that the After hook does not stop the server a second time.
        server[0] = null;
    }
}
