/*
 * Robolectric tests drive the sales route screens end to end. Each test first gets a synced main
 * screen from App.synched and may edit the local database through App.db. It then opens screens by
 * menu, tap or long press, and checks list rows, started intents, toasts, dialogs and saved table
 * values. The private helpers follow one pattern: an action on a list or screen, then App.idle so
 * its effects land before the next assertion. GPS is faked by pushing Location objects through the
 * shadowed LocationManager, and listening checks that a screen has dropped its listener after it
 * is left.
 */
package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ws3.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class SaleRoutesTest {

    /**
     * A one-slot array, so the server can be filled in through the array handed to App.synched;
     * stopServer checks for null in case the slot was never filled.
     */
    private final CompanyServer[] server = new CompanyServer[1];

    @After
    public void stopServer() {
        if (server[0] != null) {
            server[0].stop();
        }
    }

    /**
     * Formats the current date: callers pass dd/MM/yyyy for the date the route list shows and
     * MM/dd/yyyy for ORDER_DATE as stored in order_header.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * These adapters hold rows as string maps keyed by column name, so the unchecked cast lets
     * tests read fields such as route_number or target directly.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> item(ListView list, int position) {
        return (Map<String, String>) list.getAdapter().getItem(position);
    }

    /**
     * A short tap through the ListView's item-click path with no child view; the position doubles
     * as the row id.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(null, position, position);
        App.idle();
    }

    /**
     * The registered long-click listener is called directly because there is no laid-out row view
     * to press; a list with no such listener would throw here.
     */
    private static void press(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        App.idle();
    }

    private static ListView routeList(Activity routes) {
        return (ListView) routes.findViewById(R.id.route_listview_sale);
    }

    private static ListView customerList(Activity customers) {
        return (ListView) customers.findViewById(R.id.customer_viewlist_sale);
    }

    /** Back on a customer's details or targets: the route's customer list that it reopens. */
    private static ListView backToCustomers(Activity screen) {
        // The back key reaches the screen through onKeyDown with a key-down event alone; the
        // customer list is then read from the activity App.next returns as started by that screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return customerList(App.next(screen));
    }

    /** A GPS fix as the phone's receiver would give it to the screen's listeners. */
    private static void fix(Activity screen, double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamped with the current time, as a live reading would be.
        location.setTime(System.currentTimeMillis());
        // simulateLocation hands the fix to the listeners registered with the shadowed
        // LocationManager, and App.idle then lets the screen act on it.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        App.idle();
    }

    /** Whether the phone's GPS still reports to the listener. */
    private static boolean listening(Activity screen, LocationListener listener) {
        // True while the listener is still among the shadow's registered update listeners; tests
        // call this after leaving a screen to check that it unregistered.
        return shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().contains(listener);
    }

    private static main_customer_sale routes(MainActivity main) {
        // Menu item 0 on the main screen opens the route list.
        App.menu(main, 0);
        return App.next(main);
    }

    /** Taps a route's trip on the route list (confirming another day's trip) and opens its customers. */
    private static display_customer_sale customers(MainActivity main, String route, String trip) {
        main_customer_sale routes = routes(main);
        tap(routeList(routes), App.row(routeList(routes), "route_number", route, "f_route", trip));
        // isShowing guards against an older dialog from earlier in the test still being the latest
        // one recorded.
        if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
            App.confirm();
        }
        return App.next(routes);
    }

    @Test
    public void routeListShowsTargetsAndTodaysTripWhichOpensItsCustomers() {
        MainActivity main = App.synched(server, "USER001");
        // C0001 and C0002 at 1000 each make route 11's total 2,000 in the assertion below,
        // formatted with a thousands separator.
        App.db().execSQL("UPDATE customer_result SET target = 1000 WHERE CUSTOMERS_CODE IN ('C0001', 'C0002')");
        // Route 99 exists only in the route table; the loop checks that it never reaches the list.
        App.db().execSQL("INSERT INTO route (route_number, description) VALUES ('99', 'admin')");
        main_customer_sale routes = routes(main);
        ListView list = routeList(routes);
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse("route 99 listed", "99".equals(item(list, i).get("route_number")));
        }
        Map<String, String> route11 = item(list, App.row(list, "route_number", "11"));
        assertEquals("2,000", route11.get("target"));
        // Route 11 has three customers, C0001 to C0003, which the opened trip lists with line_no 1
        // to 3.
        assertEquals("3", route11.get("num_cus_route"));
        assertEquals(today("dd/MM/yyyy"), route11.get("date_trip"));
        assertEquals("G", route11.get("lat"));
        tap(list, App.row(list, "route_number", "11"));
        display_customer_sale customers = App.next(routes);
        ListView rows = customerList(customers);
        assertEquals(3, rows.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("C000" + (i + 1), item(rows, i).get("CUSTOMERS_CODE"));
            assertEquals(String.valueOf(i + 1), item(rows, i).get("line_no"));
        }
        assertEquals("1,000", item(rows, 0).get("target"));
        assertEquals("XL", item(rows, 0).get("classid"));
        // The customer screen listens for GPS while it is open and must stop once back returns to
        // the routes.
        assertTrue(listening(customers, customers.mlocListener));
        App.back(customers, routes);
        assertFalse(listening(customers, customers.mlocListener));
    }

    @Test
    public void anotherDaysTripAsksFirstAndARouteWithoutATripOpensNothing() {
        MainActivity main = App.synched(server, "USER001");
        // With route 11's fix_route rows gone, tapping route 11 starts nothing.
        App.db().delete("fix_route", "route_number = '11'", null);
        main_customer_sale routes = routes(main);
        ListView list = routeList(routes);
        tap(list, App.row(list, "route_number", "11"));
        assertNull(shadowOf(routes).getNextStartedActivity());
        // Trip 2 of route 12 is another day's trip: the tap only raises a dialog, and the customer
        // screen starts after the confirm.
        tap(list, App.row(list, "route_number", "12", "f_route", "2"));
        assertNull(shadowOf(routes).getNextStartedActivity());
        App.confirm();
        display_customer_sale customers = App.next(routes);
        // The chosen trip travels as sel_f_route, and that trip lists just C0006.
        assertEquals("2", customers.getIntent().getStringExtra("sel_f_route"));
        assertEquals("C0006", item(customerList(customers), 0).get("CUSTOMERS_CODE"));
        assertEquals(1, customerList(customers).getAdapter().getCount());
    }

    @Test
    public void routeLongPressSavesTheRoutesGpsPointOnceAFixIsIn() {
        MainActivity main = App.synched(server, "USER001");
        main_customer_sale routes = routes(main);
        ListView list = routeList(routes);
        // A long press before any fix has nothing to save, so route_gps gets no row for route 12.
        press(list, App.row(list, "route_number", "12", "f_route", "1"));
        assertEquals(0, App.count("SELECT * FROM route_gps WHERE route_number = '12'"));
        fix(routes, 13.72600, 100.51800);
        press(list, App.row(list, "route_number", "12", "f_route", "1"));
        // The fix 13.72600, 100.51800 is stored as 13.726 and 100.518, both in route_gps and in
        // its _tmp copy.
        assertEquals("13.726", App.value("SELECT lat FROM route_gps WHERE route_number = '12'"));
        assertEquals("100.518", App.value("SELECT long FROM route_gps_tmp WHERE route_number = '12'"));
        assertEquals("G", item(routeList(routes), App.row(routeList(routes), "route_number", "12", "f_route", "1")).get("lat"));
        // Route 11's long press waits for a confirm before it saves the same fix.
        press(list, App.row(list, "route_number", "11"));
        App.confirm();
        assertEquals("13.726", App.value("SELECT lat FROM route_gps WHERE route_number = '11'"));
        // One _tmp row per saved route, here routes 12 and 11.
        assertEquals(2, App.count("SELECT * FROM route_gps_tmp"));
        App.back(routes, main);
        assertFalse(listening(routes, routes.mlocListener));
        // A reopened route screen saves the newest fix, 13.727, over route 11's earlier point once
        // confirmed.
        routes = routes(main);
        press(routeList(routes), App.row(routeList(routes), "route_number", "11"));
        App.confirm();
        fix(routes, 13.72700, 100.51900);
        press(routeList(routes), App.row(routeList(routes), "route_number", "11"));
        App.confirm();
        assertEquals("13.727", App.value("SELECT lat FROM route_gps WHERE route_number = '11'"));
    }

    @Test
    public void aScannedCustomerCodeOpensTheOrderPageWithTheExtrasARouteTapGives() {
        MainActivity main = App.synched(server, "USER001");
        display_customer_sale customers = customers(main, "11", "1");
        // The intent from tapping the first customer is kept, to be compared with the one the scan
        // starts.
        tap(customerList(customers), 0);
        Intent tapped = shadowOf(customers).getNextStartedActivity();
        main_customer_sale routes = routes(main);
        App.click(routes, R.id.btn_qr_scan);
        Intent scan = shadowOf(routes).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // The scan comes back as a QR result carrying the code C0001.
        shadowOf(routes).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "C0001").putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        App.idle();
        Intent scanned = shadowOf(routes).getNextStartedActivity();
        assertEquals(main_sale_page.class.getName(), scanned.getComponent().getClassName());
        assertEquals(main_sale_page.class.getName(), tapped.getComponent().getClassName());
        // Each listed extra must be present and equal to the tap's, so a scan opens the order page
        // exactly as a tap on the same customer does: sel_id 10001 for C0001 on route 11.
        for (String extra : new String[] {"sel_custid", "sel_custid_name", "sel_id", "type_id", "sel_order_no", "cust_disc", "classid", "custid", "sel_route_number"}) {
            assertNotNull(extra, scanned.getStringExtra(extra));
            assertEquals(extra, tapped.getStringExtra(extra), scanned.getStringExtra(extra));
        }
        assertEquals("10001", scanned.getStringExtra("sel_id"));
        assertEquals("XL", scanned.getStringExtra("classid"));
        assertEquals("C0001", scanned.getStringExtra("custid"));
        assertEquals("11", scanned.getStringExtra("sel_route_number"));
    }

    @Test
    public void aSecondSaleOfACustomerOnOneDayIsRefusedAndTheDaySummaryCountsTheFirst() {
        MainActivity main = App.synched(server, "USER001");
        ContentValues order = new ContentValues();
        order.put("ORDER_NO", "O-1");
        // Today's date in MM/dd/yyyy, with CUSTOMER_ID 10001 (the id of C0001), makes this order a
        // sale to C0001 today.
        order.put("ORDER_DATE", today("MM/dd/yyyy"));
        order.put("CUSTOMER_ID", "10001");
        order.put("TOTAL_AMOUNT", "300");
        order.put("cancelled", "N");
        App.db().insert("order_header", null, order);
        for (String product : new String[] {"3", "6"}) {
            ContentValues line = new ContentValues();
            line.put("ORDER_NO", "O-1");
            line.put("product_id", product);
            App.db().insert("order_line", null, line);
        }
        display_customer_sale customers = customers(main, "11", "1");
        // C0001 has already bought today, so the tap starts nothing and the refusal toast appears;
        // C0002 still opens, with sel_id 10002.
        tap(customerList(customers), 0);
        assertNull(shadowOf(customers).getNextStartedActivity());
        assertEquals("ไม่สามารถขายซ้ำร้านค้าเดียวกัน ภายในวันเดียวได้", ShadowToast.getTextOfLatestToast());
        tap(customerList(customers), 1);
        assertEquals("10002", shadowOf(customers).getNextStartedActivity().getStringExtra("sel_id"));
        // The daily summary is a toast with a custom view: one effective call and a volume of 300,
        // both from the single order.
        App.click(customers, R.id.btn_show_daily);
        android.view.View popup = ShadowToast.getLatestToast().getView();
        assertEquals("1", ((TextView) popup.findViewById(R.id.tx_Eff_call_p)).getText().toString());
        assertEquals("300", ((TextView) popup.findViewById(R.id.tx_volume_p)).getText().toString());
        // one order holds the two new products
        assertEquals("1", ((TextView) popup.findViewById(R.id.tx_new_product_p)).getText().toString());
    }

    @Test
    public void routeMapLoadsTheServersMapOfTheRoute() throws Exception {
        MainActivity main = App.synched(server, "USER001");
        display_customer_sale customers = customers(main, "11", "1");
        App.click(customers, R.id.btn_show_map);
        gps_map map = App.next(customers);
        String url = shadowOf((WebView) map.findViewById(R.id.map_webview)).getLastLoadedUrl();
        // The map URL is the synced server_name followed by showmap_route.php, with route 11 as
        // route_sel and 101 as sale_code.
        assertEquals(App.value("SELECT server_name FROM synch_setup") + "showmap_route.php?route_sel=11&sale_code=101", url);
        // The page is fetched over the network from that server, so the server must still be
        // running; the page must name C0003, a customer of route 11.
        try (InputStream page = new URL(url).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains(App.value("SELECT name FROM customer WHERE CUSTOMERS_CODE = 'C0003'")));
        }
    }

    @Test
    public void longPressShowsTheCustomersGpsPointAndOpensTargetsThatSaveAsNumbers() {
        MainActivity main = App.synched(server, "USER001");
        display_customer_sale customers = customers(main, "11", "1");
        press(customerList(customers), 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        // The popup text shows the customer's stored latitude.
        assertTrue(((TextView) popup.findViewById(R.id.tx_view_gps)).getText().toString().contains("lat: 13.7331"));
        popup.findViewById(R.id.btn_assign).performClick();
        assign_customer_target targets = App.next(customers);
        assertEquals("C0001", ((TextView) targets.findViewById(R.id.tx_custid)).getText().toString());
        // Typed values with thousands separators are saved without them: 12,500 becomes 12500 and
        // 1,200 becomes 1200.
        App.type(targets, R.id.txb_target, "12,500");
        App.type(targets, R.id.et_sku_target, "1,200");
        App.click(targets, R.id.txb_save);
        assertEquals("12500", App.value("SELECT target FROM customer_result WHERE CUSTOMERS_CODE = 'C0001'"));
        assertEquals("1200", App.value("SELECT sku_target FROM customer_result WHERE CUSTOMERS_CODE = 'C0001'"));
        // Back from the targets screen reopens route 11's list of three customers, with C0001
        // first.
        ListView back = backToCustomers(targets);
        assertEquals(3, back.getAdapter().getCount());
        assertEquals("C0001", item(back, 0).get("CUSTOMERS_CODE"));
        // With C0002's customer_result row deleted, its targets screen still opens for C0002.
        App.db().delete("customer_result", "CUSTOMERS_CODE = 'C0002'", null);
        press(back, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_assign).performClick();
        assertEquals("C0002", App.text(App.next((Activity) back.getContext()), R.id.tx_custid));
        // The route list's total for route 11 reflects C0001's new target of 12500, shown with a
        // separator.
        main_customer_sale routes = routes(main);
        assertEquals("12,500", item(routeList(routes), App.row(routeList(routes), "route_number", "11")).get("target"));
    }

    @Test
    public void longPressOnACustomerWithoutGpsOpensDetailsThatSaveTheEditsAndTheNewPoint() {
        MainActivity main = App.synched(server, "USER001");
        // Trip 2 of route 12 holds C0006, whose latitude field starts empty on the detail screen.
        display_customer_sale customers = customers(main, "12", "2");
        press(customerList(customers), 0);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_edit_cus_detail).performClick();
        display_customer_detail detail = App.next(customers);
        assertEquals("C0006", ((TextView) detail.findViewById(R.id.tx_custid)).getText().toString());
        assertEquals(App.value("SELECT name FROM customer WHERE id = '10006'"),
                ((EditText) detail.findViewById(R.id.txb_cust_name)).getText().toString());
        assertEquals("081-234-5606", ((EditText) detail.findViewById(R.id.txb_tel1)).getText().toString());
        assertEquals("", ((TextView) detail.findViewById(R.id.tx_gps_lat)).getText().toString());
        // Get GPS asks no confirm here; the next fix fills in the point.
        App.click(detail, R.id.txb_get_gps);
        fix(detail, 13.72900, 100.52600);
        App.type(detail, R.id.txb_tel1, "02-111-2222");
        // Save writes the phone number to customer and customer_tmp, and the point to gps_location
        // and gps_location_tmp, where the CUSTOMERS_CODE column holds the id 10006.
        App.click(detail, R.id.txb_save);
        assertEquals("02-111-2222", App.value("SELECT tel FROM customer WHERE CUSTOMERS_CODE = 'C0006'"));
        assertEquals("02-111-2222", App.value("SELECT tel FROM customer_tmp WHERE CUSTOMERS_CODE = 'C0006'"));
        assertEquals("13.729", App.value("SELECT lat FROM gps_location WHERE CUSTOMERS_CODE = '10006'"));
        assertEquals("13.729", App.value("SELECT lat FROM gps_location_tmp WHERE CUSTOMERS_CODE = '10006'"));
        // The reopened list starts with C0004 and C0005.
        ListView back = backToCustomers(detail);
        assertEquals("C0004", item(back, 0).get("CUSTOMERS_CODE"));
        assertEquals("C0005", item(back, 1).get("CUSTOMERS_CODE"));
        // Leaving the detail screen must drop its GPS listener.
        App.back(detail, (Activity) back.getContext());
        assertFalse(listening(detail, detail.mlocListener));
        press(back, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit_cus_detail).performClick();
        detail = App.next((Activity) back.getContext());
        // For C0004, Get GPS asks for a confirm first; after it, the fix 13.741 is saved for id
        // 10004.
        App.click(detail, R.id.txb_get_gps);
        App.confirm();
        fix(detail, 13.74100, 100.53100);
        App.click(detail, R.id.txb_save);
        assertEquals("13.741", App.value("SELECT lat FROM gps_location WHERE CUSTOMERS_CODE = '10004'"));
    }

    @Test
    public void detailsOfACustomerWithoutAProvinceOpen() {
        MainActivity main = App.synched(server, "USER001");
        // With address_line2 empty there is no province to match, yet the detail screen must still
        // open with the spinner on the province asserted below.
        App.db().execSQL("UPDATE customer SET address_line2 = '' WHERE CUSTOMERS_CODE = 'C0004'");
        display_customer_sale customers = customers(main, "12", "1");
        press(customerList(customers), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit_cus_detail).performClick();
        display_customer_detail detail = App.next(customers);
        assertEquals("C0004", App.text(detail, R.id.tx_custid));
        assertEquals("กรุงเทพมหานคร", ((Spinner) detail.findViewById(R.id.spn_cust_addr2)).getSelectedItem());
    }

    /** Nothing in the app starts main_customer: it is opened as the system would. */
    @Test
    public void routeTargetsShowEachRouteAndItsCustomersTargets() {
        MainActivity main = App.synched(server, "USER001");
        // Only C0002 gets a target, so route 11's total reads 1,000.
        App.db().execSQL("UPDATE customer_result SET target = 1000, sku_target = 4 WHERE CUSTOMERS_CODE = 'C0002'");
        // Route 13 has no customers: tapping it still starts a screen, but without
        // sel_route_num_cus.
        App.db().execSQL("INSERT INTO route (route_number, description) VALUES ('13', 'new')");
        main_customer targets = (main_customer) App.open(new Intent(RuntimeEnvironment.getApplication(), main_customer.class));
        ListView list = (ListView) targets.findViewById(R.id.route_listview);
        assertEquals("1,000", item(list, App.row(list, "route_number", "11")).get("target"));
        tap(list, App.row(list, "route_number", "13"));
        assertNull(shadowOf(targets).getNextStartedActivity().getStringExtra("sel_route_num_cus"));
        tap(list, App.row(list, "route_number", "11"));
        display_customer customers = App.next(targets);
        // Route 11's customer count, 3, is passed on as sel_route_num_cus.
        assertEquals("3", customers.getIntent().getStringExtra("sel_route_num_cus"));
        ListView rows = (ListView) customers.findViewById(R.id.customer_viewlist);
        Map<String, String> c0002 = item(rows, App.row(rows, "CUSTOMERS_CODE", "C0002"));
        assertEquals("1,000", c0002.get("target"));
        assertEquals("4", c0002.get("sku_target"));
        // A long press on route 12 with no fix yet; the test then checks that leaving the screen
        // stops its GPS listener.
        press(list, App.row(list, "route_number", "12"));
        App.back(targets, main);
        assertFalse(listening(targets, targets.mlocListener));
    }

    /** Nothing in the app starts take_vist_2: it is opened as the system would. */
    @Test
    public void visibilityPhotosAreNamedWithTheVisitNumber() throws Exception {
        App.synched(server, "USER001");
        // The images folder must exist before the camera's output file can be written.
        new File(android.os.Environment.getExternalStorageDirectory(), "saleorder/images").mkdirs();
        // D2 is reset to have no photo path and no hit or miss mark.
        App.db().execSQL("UPDATE VISIBILITY SET parthname = NULL, HIT_MISS = NULL WHERE code = 'D2'");
        take_vist_2 photos = (take_vist_2) App.open(new Intent(RuntimeEnvironment.getApplication(), take_vist_2.class));
        ListView list = (ListView) photos.findViewById(R.id.lw_vist);
        tap(list, App.row(list, "code", "D1"));
        Intent shot = shadowOf(photos).getNextStartedActivity();
        // The camera intent names its output file through EXTRA_OUTPUT, and the test writes a 40
        // by 30 JPEG there as the shot.
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes back with no data intent, so the screen must take the photo from the
        // file it named.
        shadowOf(photos).receiveResult(shot, Activity.RESULT_OK, null);
        String name = App.value("SELECT filename FROM VISIBILITY WHERE code = 'D1'");
        // The saved name is img_B01, then twelve digits, then 001_D1.jpg; parthname holds a full
        // path that ends in that name.
        assertTrue(name, name.matches("img_B01\\d{12}001_D1\\.jpg"));
        assertTrue(new File(App.value("SELECT parthname FROM VISIBILITY WHERE code = 'D1'")).getPath().endsWith(name));
        assertEquals(String.valueOf(R.drawable.tb), item(list, App.row(list, "code", "D1")).get("im_display"));
        // A second tap on an item that already has a photo opens no camera; instead it sets
        // HIT_MISS to N and swaps the icon.
        tap(list, App.row(list, "code", "D1"));
        assertNull(shadowOf(photos).getNextStartedActivity());
        assertEquals("N", App.value("SELECT HIT_MISS FROM VISIBILITY WHERE code = 'D1'"));
        assertEquals(String.valueOf(R.drawable.xb), item(list, App.row(list, "code", "D1")).get("im_display"));
    }
}
