/*
 * Exercises the order-management screen end to end. Each test syncs a fresh install against a
 * CompanyServer on a free port, places orders through the sale screens with sell, then works the
 * order list, its long-press popup and the app's SQLite tables. The print tests reuse sell, order,
 * orders, popup and tap to set up orders and reprints. App.synched fills the server slot, and the
 * After method stops that server once each test ends.
 */
package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ws3.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class OrderManagementTest {

    /**
     * A one-slot array lets App.server hand back the server it starts while it returns the address
     * to set.
     */
    private final CompanyServer[] server = new CompanyServer[1];

    @After
    public void stopServer() {
        // The slot is still null when a test fails before it syncs.
        if (server[0] != null) {
            server[0].stop();
        }
    }

    /** Sale order → route → customer → the product found by its code, cases keyed with one digit → Save, confirmed. */
    static main_sale_page sell(MainActivity main, String route, String customer, String code, int digit) {
        // Each step idles the main looper, so every screen and dialog exists before the next pick
        // or tap reaches it.
        App.menu(main, 0);
        main_customer_sale routes = App.next(main);
        App.pick(routes, R.id.route_listview_sale, "route_number", route);
        display_customer_sale customers = App.next(routes);
        App.pick(customers, R.id.customer_viewlist_sale, "CUSTOMERS_CODE", customer);
        main_sale_page page = App.next(customers);
        App.click(page, R.id.btn_search);
        // The search dialog takes the product code, and its code button filters the product list
        // so the pick below finds the row by that code.
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.txv_s_string)).setText(code);
        search.findViewById(R.id.btn_s_code).performClick();
        App.idle();
        App.pick(page, R.id.listView_product, "code", code);
        // Picking a product opens a keypad dialog. The digit button sets the number of cases, and
        // submit adds the line before the order is saved and its confirmation answered.
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(digit).performClick();
        keypad.findViewById(R.id.btn_submit_cs).performClick();
        App.click(page, R.id.btn_saveorder);
        App.confirm();
        return page;
    }

    /** The number of the order saved for a customer (customer.id) that is not cancelled. */
    static String order(String customerId) {
        // The query is keyed by customer id, not code: the tests sell C0001 under 10001, C0007
        // under 20001 and C0008 under 20002. The query returns the first live row it yields.
        return App.value("SELECT ORDER_NO FROM order_header where CUSTOMER_ID = ? and cancelled = 'N'", customerId);
    }

    static main_order_mng orders(MainActivity main) {
        App.menu(main, 1);
        return App.next(main);
    }

    /** Long-presses the order's row: the popup with cancel, copy and reprint. */
    static Dialog popup(main_order_mng orders, String orderNo) {
        ListView rows = (ListView) orders.findViewById(R.id.listView_order_mng);
        int i = App.row(rows, "ORDER_NO", orderNo);
        // The listener is called directly with the row's view, as a long press on that row would
        // call it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(i), i, i);
        App.idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a popup button, which the user can do only while it is enabled. */
    static void tap(Dialog popup, int button) {
        View view = popup.findViewById(button);
        // performClick still runs a click listener on a disabled view, so this check holds the
        // test to what a user could press.
        assertTrue(((Button) view).getText() + " is disabled", view.isEnabled());
        view.performClick();
        App.idle();
    }

    /** The text that the order's row shows in the given column. */
    private static String shown(main_order_mng orders, String orderNo, int column) {
        ListView rows = (ListView) orders.findViewById(R.id.listView_order_mng);
        // The row's view is bound fresh from the adapter at that position, so the text does not
        // depend on which list children are laid out.
        View view = rows.getAdapter().getView(App.row(rows, "ORDER_NO", orderNo), null, rows);
        return ((TextView) view.findViewById(column)).getText().toString();
    }

    private static String stock(String code) {
        // The van tests' values fit 48 taken from 240 for each two-case sale of P0001.
        return App.value("SELECT qtyonhand FROM inventory_site where product_code = ?", code);
    }

    private static String cancelled(String orderNo) {
        return App.value("SELECT cancelled FROM order_header where ORDER_NO = ?", orderNo);
    }

    @Test
    public void listsTodaysAndUnsentOrdersCountsTodaysAndATapShowsTheLines() {
        MainActivity main = App.synched(server, "VAN001");
        sell(main, "21", "C0007", "P0001", R.id.btn_num2);
        sell(main, "21", "C0008", "P0002", R.id.btn_num1);
        String today = order("20001");
        String unsent = order("20002");
        App.db().execSQL("UPDATE order_header SET ORDER_DATE = '01/02/2020' where ORDER_NO = ?", new Object[] {unsent});
        main_order_mng orders = orders(main);
        assertEquals(2, ((ListView) orders.findViewById(R.id.listView_order_mng)).getCount());
        assertEquals("C0008", shown(orders, unsent, R.id.txv_customer_code));
        assertEquals("1", App.text(orders, R.id.txv_count_order));
        assertEquals("282.48", App.text(orders, R.id.txv_total_order));
        // A plain tap opens a detail dialog listing the order's one line with its description and
        // the two cases keyed.
        App.pick(orders, R.id.listView_order_mng, "ORDER_NO", today);
        ListView lines = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_show_order_detail);
        assertEquals(1, lines.getCount());
        Map<?, ?> line = (Map<?, ?>) lines.getItemAtPosition(0);
        assertEquals("น้ำดื่ม ขวด 600 มล.", line.get("description"));
        assertEquals("2", line.get("CS"));
    }

    @Test
    public void vanCancelReturnsTheStockOnceAndKeepsTheSentMarks() {
        MainActivity main = App.synched(server, "VAN001");
        sell(main, "21", "C0007", "P0001", R.id.btn_num2);
        App.menu(main, 4);
        App.click(App.next(main), R.id.btn_synch_send);
        sell(main, "21", "C0008", "P0001", R.id.btn_num2);
        String sent = order("20001");
        String other = order("20002");
        assertEquals("144", stock("P0001"));
        main_order_mng orders = orders(main);
        assertEquals("OK", shown(orders, sent, R.id.txv_sync));
        tap(popup(orders, other), R.id.btn_cancell);
        assertEquals("Y", cancelled(other));
        assertEquals("192", stock("P0001"));
        assertEquals("192", App.value("SELECT qtyonhand FROM order_sheet where code = 'P0001'"));
        assertEquals("Y", shown(orders, other, R.id.txv_cancell));
        // The sent order keeps its OK mark, and the total now covers only that order.
        assertEquals("OK", shown(orders, sent, R.id.txv_sync));
        assertEquals("282.48", App.text(orders, R.id.txv_total_order));
        // A second cancel is refused with a toast and must not return the stock again, so the
        // level stays at 192.
        tap(popup(orders, other), R.id.btn_cancell);
        assertEquals(" ยกเลิกแล้ว ไม่สามารถยกเลิกซ้ำได้ ", ShadowToast.getTextOfLatestToast());
        assertEquals("192", stock("P0001"));
    }

    @Test
    public void presaleCancelsAndReactivatesWithoutTouchingTheStock() {
        MainActivity main = App.synched(server, "USER001");
        sell(main, "11", "C0001", "P0001", R.id.btn_num2);
        String no = order("10001");
        String stock = stock("P0001");
        main_order_mng orders = orders(main);
        tap(popup(orders, no), R.id.btn_cancell);
        assertEquals("Y", cancelled(no));
        assertEquals("0", App.text(orders, R.id.txv_count_order));
        Dialog again = popup(orders, no);
        assertEquals("ใช้งานออร์เดอร์", ((Button) again.findViewById(R.id.btn_cancell)).getText().toString());
        tap(again, R.id.btn_cancell);
        assertEquals("N", cancelled(no));
        assertEquals("N", App.value("SELECT cancelled FROM order_line where ORDER_NO = ?", no));
        assertEquals("1", App.text(orders, R.id.txv_count_order));
        assertEquals(stock, stock("P0001"));
    }

    @Test
    public void copyCancelsTheOrderAndOpensTheOrderPageWithItsCustomerAndLines() {
        MainActivity main = App.synched(server, "VAN001");
        sell(main, "21", "C0007", "P0001", R.id.btn_num2);
        String no = order("20001");
        main_order_mng orders = orders(main);
        tap(popup(orders, no), R.id.btn_copy);
        assertEquals("Y", cancelled(no));
        assertEquals("240", stock("P0001"));
        // Peeking leaves the intent queued, so App.next below still opens it.
        Intent copy = shadowOf(orders).peekNextStartedActivity();
        assertEquals(no, copy.getStringExtra("sel_order_no"));
        assertEquals("1", copy.getStringExtra("type_id"));
        assertEquals("20001", copy.getStringExtra("sel_id"));
        assertEquals("XL", copy.getStringExtra("classid"));
        assertEquals("21", copy.getStringExtra("sel_route_number"));
        main_sale_page page = App.next(orders);
        assertEquals("C0007  ร้านของชำ อ.ต.ก.", App.text(page, R.id.tx_cust_display));
        assertEquals("2", App.value("SELECT CS FROM order_sheet where code = 'P0001'"));
        assertTrue(orders.isFinishing());
    }

    @Test
    public void reprintIsForVanSellersOnly() {
        MainActivity main = App.synched(server, "USER001");
        sell(main, "11", "C0001", "P0001", R.id.btn_num2);
        main_order_mng orders = orders(main);
        // The reprint button is enabled for a presale user too, but pressing it only toasts and
        // starts no screen.
        tap(popup(orders, order("10001")), R.id.btn_reprint);
        assertEquals("ไม่สามารถใช้ ปุ่มนี้ได้", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void aCopiedOrderKeepsItsPromotionCodeAndItsDiscountRowsMoveToTheNewOrder() {
        MainActivity main = App.synched(server, "VAN001");
        sell(main, "21", "C0007", "P0004", R.id.btn_num2);
        String no = order("20001");
        assertEquals("IM01", App.value("SELECT PromoCode FROM order_line where ORDER_NO = ?", no));
        main_order_mng orders = orders(main);
        tap(popup(orders, no), R.id.btn_copy);
        main_sale_page page = App.next(orders);
        App.click(page, R.id.btn_saveorder);
        App.confirm();
        String copy = order("20001");
        assertEquals("IM01", App.value("SELECT PromoCode FROM order_line where ORDER_NO = ?", copy));
        assertEquals(1, App.count("SELECT * FROM InvoiceDiscount where Invoice_No = ?", no));
        assertEquals(1, App.count("SELECT * FROM InvoiceDiscount where Invoice_No = ? and cancelled = 'N' and PromoCode = 'IM01'", copy));
    }
}
