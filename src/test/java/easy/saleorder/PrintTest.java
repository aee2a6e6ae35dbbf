/*
 * Drives the report and bill print screens against a paired Bluetooth printer whose socket output
 * is piped back into the test. pairPrinter must run before a screen connects, because it sets the
 * bonded device and the socket's output. connect answers the enable request when Bluetooth is off,
 * picks the printer from the device list and waits for the connection toast. printout then decodes
 * what arrived, and assertPrinted matches regular expressions against it. Orders come from
 * OrderManagementTest.sell.
 */
package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import ws3.CompanyServer;

@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    private final CompanyServer[] server = new CompanyServer[1];
    /**
     * This is the read end of the pipe that the print screens write into, and each pairPrinter
     * call replaces it.
     */
    private PipedInputStream printed;

    @After
    public void stopServer() {
        if (server[0] != null) {
            server[0].stop();
        }
    }

    /** One paired printer, with Bluetooth on or off; what reaches its socket's output is kept to read back. */
    private void pairPrinter(boolean on) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        // Bonding this one named device is what puts the printer in the device list's paired rows.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("WOOSIM");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // The socket's own output pipe holds 1 KB and blocks the writer (the screen) when full.
        printed = new PipedInputStream(1 << 16);
        // Anything written to this socket's output goes into the pipe that printout reads.
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setOutputStream(new PipedOutputStream(printed));
    }

    /** Presses the button that shows the text (the print screens' buttons carry no ids). */
    private static void press(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case,
        // and the first view found is pressed.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        App.idle();
    }

    /** Turns Bluetooth on when the screen asks, then Scan → the paired printer → waits for the link. */
    private static void connect(Activity print) throws InterruptedException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) {
            // With Bluetooth off, the screen has asked the system to enable it. The test turns
            // Bluetooth on and returns RESULT_OK to that request.
            Intent ask = shadowOf(print).getNextStartedActivity();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
            shadowOf(adapter).setEnabled(true);
            shadowOf(print).receiveResult(ask, Activity.RESULT_OK, null);
        }
        press(print, "Scan");
        // The request is peeked before App.next consumes it, so the device list's result can be
        // delivered back to that same request.
        Intent pick = shadowOf(print).peekNextStartedActivity();
        DeviceListActivity devices = App.next(print);
        ListView paired = (ListView) devices.findViewById(R.id.paired_devices);
        // Clicking the first paired row, with a freshly bound view, makes the device list set the
        // result that is returned next.
        paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
        // The toast count taken here lets the loop below tell a new toast from earlier ones.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(print).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // The link is reported by a toast. The loop waits up to 500 rounds of 10 ms, about five
        // seconds, and idles the main looper each round so a message posted from another thread
        // gets handled.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(10);
            App.idle();
        }
        assertEquals("Connected to WOOSIM", ShadowToast.getTextOfLatestToast());
    }

    /** What the printer received since the last read, decoded as it prints it (without its ESC @ resets). */
    private String printout() throws IOException {
        // Only the bytes available now are read, so each call returns what the last print wrote.
        // TIS-620 is the Thai single-byte character set.
        return new String(printed.readNBytes(printed.available()), "TIS-620").replace("\u001b@", "");
    }

    private static void assertPrinted(String printout, String... patterns) {
        for (String pattern : patterns) {
            // The code uses find rather than matches, so each pattern only has to occur somewhere.
            // In the patterns, " +" stands for the padding spaces between columns.
            assertTrue(pattern + " in\n" + printout, Pattern.compile(pattern).matcher(printout).find());
        }
    }

    private static report_page reports(MainActivity main) {
        App.menu(main, 2);
        return App.next(main);
    }

    /** Taps a row of the report menu and returns the print screen it opens. */
    private static Activity report(report_page reports, int row) {
        ((ListView) reports.findViewById(R.id.lw_report)).performItemClick(null, row, row);
        return App.next(reports);
    }

    @Test
    public void iraCountSheetListsTheDaysProductsWithBlanksToCount() throws Exception {
        MainActivity main = App.synched(server, "VAN001");
        pairPrinter(true);
        Activity ira = report(reports(main), 6);
        connect(ira);
        // The IRA sheet prints on a weekday button, and P0007 must not appear on Monday's sheet.
        press(ira, "Mon");
        String text = printout();
        assertPrinted(text, "ใบตรวจนับ IRA", "\n1  P0001 น้ำดื่ม ขวด 600 มล\\. +______    _______\n",
                "\n4  P0004 ข้าวเกรียบกุ้ง 50 ก\\. +______    _______\n", "ผู้ตรวจนับ");
        assertFalse(text.contains("P0007"));
    }

    @Test
    public void stockOnHandPrintsCasesAndPiecesAndTheCount() throws Exception {
        MainActivity main = App.synched(server, "VAN001");
        pairPrinter(true);
        Activity stock = report(reports(main), 7);
        connect(stock);
        press(stock, "Print");
        // The total line counts eight products, and two of those product rows are checked with
        // their case and piece columns.
        assertPrinted(printout(), "ใบรายงานสินค้าคงเหลือ", "\n1  P0001 น้ำดื่ม ขวด 600 มล\\. +10 +0\n",
                "\n5  P0005 ขนมปังกรอบ เนยสด 100 ก\\. +2 +0\n", " รวม 8 รายการ");
    }

    @Test
    public void dailySalesSummaryAddsUpTheDaysOrdersByProduct() throws Exception {
        MainActivity main = App.synched(server, "VAN001");
        // Two cases and then one case of P0001 add up to the 3 on the summary line.
        OrderManagementTest.sell(main, "21", "C0007", "P0001", R.id.btn_num2);
        OrderManagementTest.sell(main, "21", "C0008", "P0001", R.id.btn_num1);
        pairPrinter(true);
        Activity summary = report(reports(main), 8);
        connect(summary);
        press(summary, "Print");
        assertPrinted(printout(), "ใบสรุปสินค้าขายประจำวัน", "\n1  P0001 น้ำดื่ม ขวด 600 มล\\. +3  0\n");
    }

    @Test
    public void moneyCollectionListsTheDaysBillsAndTheirSum() throws Exception {
        MainActivity main = App.synched(server, "VAN001");
        OrderManagementTest.sell(main, "21", "C0007", "P0001", R.id.btn_num2);
        OrderManagementTest.sell(main, "21", "C0008", "P0001", R.id.btn_num1);
        pairPrinter(true);
        // The two bills, 282.48 and 139.12, add up to the 421.60 on the total line.
        Activity money = report(reports(main), 9);
        connect(money);
        press(money, "Print");
        assertPrinted(printout(), "ใบรายงานการเก็บเงิน", "\n1  " + OrderManagementTest.order("20001") + " +C0007 ร้านของชำ อ\\.ต\\.ก\\. +282\\.48\n",
                "\n2  " + OrderManagementTest.order("20002") + " +C0008 ร้านน้องเมย์ +139\\.12\n", " รวม 2 บิล +421\\.60\r\n");
    }

    @Test
    public void billPrintsAfterAVanSaleAndAgainAsACopyFromOrderManagement() throws Exception {
        MainActivity main = App.synched(server, "VAN001");
        // Bluetooth starts off here, so connect has to go through the enable request.
        pairPrinter(false);
        // Saving a van sale starts the bill print screen from the sale page.
        mainprint bill = App.next(OrderManagementTest.sell(main, "21", "C0007", "P0001", R.id.btn_num2));
        connect(bill);
        press(bill, "Print");
        String text = printout();
        // Two cases come to 264.00, and adding 18.48 VAT, which is 7% of 264.00, gives 282.48.
        String[] lines = {"ลูกค้า : C0007 ร้านของชำ อ\\.ต\\.ก\\.", "\n1  P0001 น้ำดื่ม ขวด 600 มล\\. +2 +0 +264\\.00\n",
                "รวมเงิน +264\\.00\r\n", "ภาษีมูลค่าเพิ่ม +18\\.48\r\n", "รวมทั้งสิ้น +282\\.48\r\n"};
        assertPrinted(text, lines);
        assertPrinted(text, "ใบส่งสินค้า/ใบเสร็จรับเงิน\r\n");
        main_order_mng orders = OrderManagementTest.orders(main);
        // A reprint of the same order must print the same lines, under a heading extended with a
        // bracketed suffix.
        OrderManagementTest.tap(OrderManagementTest.popup(orders, OrderManagementTest.order("20001")), R.id.btn_reprint);
        mainprint copy = App.next(orders);
        connect(copy);
        press(copy, "Print");
        text = printout();
        assertPrinted(text, lines);
        assertPrinted(text, "ใบส่งสินค้า/ใบเสร็จรับเงิน  \\(สำเนา\\)\r\n");
    }

    @Test
    public void printingWithNoPrinterConnectedWritesNothing() throws Exception {
        MainActivity main = App.synched(server, "VAN001");
        pairPrinter(true);
        report_page reports = reports(main);
        // This is each row's print button by its label, pressed without connecting first.
        String[] buttons = {"Mon", "Print", "Print", "Print"};
        for (int row = 6; row <= 9; row++) {
            press(report(reports, row), buttons[row - 6]);
            assertEquals("not_connected", ShadowToast.getTextOfLatestToast());
        }
        // Nothing reached the printer across all four presses.
        assertEquals(0, printed.available());
    }
}
