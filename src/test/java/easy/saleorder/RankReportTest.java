/*
 * Drives the ranking, report and permission screens under Robolectric and checks what they show.
 * Each test starts the app through the App helpers. Those helpers put the company server they
 * start into the one-slot server array, so stopServer can stop it after the test. The rank tests
 * read the banner and the Top-20 and my-rank dialogs, which are built from the server's Ranking
 * rows. The report tests write visits, order headers and lines straight into the local database
 * with order(). They then open the report list from main-menu entry 2, pick rows and set dates
 * through the pickers the screens raise.
 */
package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ws3.CompanyServer;

/** The rank banner and dialogs, the reports and permittion_page. */
@RunWith(RobolectricTestRunner.class)
public class RankReportTest {

    /**
     * App.synched and App.server store the server they start in this one slot, which is how the
     * tests reach it afterwards. App.start is given no array, so the slot stays null in tests that
     * use only App.start, and stopServer checks for that.
     */
    private final CompanyServer[] server = new CompanyServer[1];

    @After
    public void stopServer() {
        if (server[0] != null) {
            server[0].stop();
        }
    }

    /**
     * Resolves a color resource against the application context, so it can be compared with
     * drawable and text colors.
     */
    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    /**
     * Only works on views whose background is a plain color. Any other drawable throws
     * ClassCastException, and a view with no background throws NullPointerException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Reads a TextView's text as a String. The overloads below let the same lookup start from a
     * list row, an activity's decor view or a dialog's decor view.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    // ---- rank banner, Top-20 and my-rank dialogs

    @Test
    public void rankBannerShowsTheBranchRankInTheGreenThird() {
        // USER001 is expected at branch rank 2, shown on the green band.
        MainActivity main = App.synched(server, "USER001");
        TextView banner = (TextView) main.findViewById(R.id.tx_ranking);
        assertEquals(" อันดับของคุณ = 2", banner.getText().toString());
        assertEquals(color(R.color.green), background(banner));
    }

    @Test
    public void rankBandsSplitTheBranchIntoYellowAndRedThirds() {
        MainActivity main = App.synched(server, "VAN001");
        TextView banner = (TextView) main.findViewById(R.id.tx_ranking);
        // VAN001 starts at rank 4, which is expected on the yellow band with black text.
        assertEquals(" อันดับของคุณ = 4", banner.getText().toString());
        assertEquals(color(R.color.yellow), background(banner));
        assertEquals(color(R.color.black), banner.getCurrentTextColor());
        // Lowering VAN001's pct on the server to 0.1 and receiving again is expected to drop it to
        // rank 6. The banner should then turn red with white text. The same banner view is read
        // again, so the main screen is expected to update it in place.
        for (Map<String, String> row : server[0].rows("Ranking", "")) {
            if (row.get("Seller_code").equals("VAN001")) {
                row.put("pct", "0.1");
            }
        }
        App.back(App.receive(main, "VAN001"), main);
        assertEquals(" อันดับของคุณ = 6", banner.getText().toString());
        assertEquals(color(R.color.red), background(banner));
        assertEquals(color(R.color.white), banner.getCurrentTextColor());
    }

    @Test
    public void top20ListsTheBestAndTheSellerBelowThemWithTheRealRankThenFiltersByTeamAndTopic() {
        // Twenty extra sellers at 0.96 are added before the synch, each with a Ranking row and a
        // Target_Volume row carrying an image name. All of them land ahead of USER001.
        MainActivity main = App.synched(server, "USER001", () -> {
            for (int i = 0; i < 20; i++) {
                Map<String, String> rank = new LinkedHashMap<>();
                rank.put("Branch_code", "B01");
                rank.put("Ads_code", "ADS03");
                rank.put("Seller_code", "TOP" + i);
                rank.put("Sales_Name", "Top " + i);
                rank.put("seq", "1");
                rank.put("Topic", "Volume");
                rank.put("Actual", "480000");
                rank.put("Target", "500000");
                rank.put("pct", "0.96");
                server[0].table("Ranking").add(rank);
                Map<String, String> target = new LinkedHashMap<>();
                target.put("Branch_code", "B01");
                target.put("Seller_code", "TOP" + i);
                target.put("image", "TOP" + i + ".png");
                server[0].table("Target_Volume").add(target);
            }
        });
        App.click(main, R.id.img_ranking);
        Dialog top = ShadowDialog.getLatestDialog();
        ListView list = (ListView) top.findViewById(R.id.lv_rank);
        // The list has 21 rows: the twenty best, with USER001 appended below them. Its no is 23,
        // which is its distributor rank of 3 from the my-rank dialog plus the twenty sellers now
        // ahead, not its list position 21.
        assertEquals(21, list.getAdapter().getCount());
        Map<?, ?> me = (Map<?, ?>) list.getAdapter().getItem(20);
        assertEquals("USER001", me.get("seller_code"));
        assertEquals("23", me.get("no"));
        assertEquals("82.5 %", me.get("percent"));
        // Only the seller's own row is highlighted yellow; the top rows keep no background.
        assertEquals(color(R.color.yellow), background(list.getAdapter().getView(20, null, list)));
        assertNull(list.getAdapter().getView(0, null, list).getBackground());

        ((Spinner) top.findViewById(R.id.spn_aria)).setSelection(2);
        // Area position 2 and topic position 3 narrow the list to four rows, with USER002 above
        // USER001. App.idle after each selection lets that spinner's listener run before the next
        // change.
        App.idle();
        ((Spinner) top.findViewById(R.id.spn_topic)).setSelection(3);
        App.idle();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("USER002", ((Map<?, ?>) list.getAdapter().getItem(0)).get("seller_code"));
        assertEquals("USER001", ((Map<?, ?>) list.getAdapter().getItem(1)).get("seller_code"));
    }

    @Test
    public void top20BeforeAnyRankingIsSynchedOpensEmpty() {
        // App.start opens the main screen without any synch, so no Ranking rows exist. The Top-20
        // dialog still opens with an empty adapter and raises the toast checked below.
        MainActivity main = App.start();
        App.click(main, R.id.img_ranking);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_rank);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("ไม่มีข้อมูล การขาย", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myRankShowsTeamBranchAndDistributorRanksAndOneRowPerTopic() {
        MainActivity main = App.synched(server, "USER001");
        // Tapping the banner opens the my-rank dialog, with team, branch and distributor ranks of
        // 2, 2 and 3.
        App.click(main, R.id.tx_ranking);
        Dialog mine = ShadowDialog.getLatestDialog();
        assertEquals("2", text(mine, R.id.tx_team_rank));
        assertEquals("2", text(mine, R.id.tx_branch_rank));
        assertEquals("3", text(mine, R.id.tx_dist_rank));
        ListView topics = (ListView) mine.findViewById(R.id.lv_my_rank);
        // There is one row per topic, four in all, with Volume first and TimeUSE last. TimeUSE
        // shows 7:0 achieved and 1:0 left, which gives the expected 87.5%, that is 7 parts in 8.
        assertEquals(4, topics.getAdapter().getCount());
        View volume = topics.getAdapter().getView(0, null, topics);
        assertEquals("Volume", text(volume, R.id.tx_vol_title));
        assertTrue(text(volume, R.id.tx_vol_act).endsWith(": 412,500"));
        View time = topics.getAdapter().getView(3, null, topics);
        assertEquals("TimeUSE", text(time, R.id.tx_vol_title));
        assertTrue(text(time, R.id.tx_vol_act).endsWith(": 7:0"));
        assertTrue(text(time, R.id.tx_vol_bal).endsWith(": 1:0"));
        assertEquals("87.5%", text(time, R.id.tx_vol_pct));
    }

    // ---- reports

    private static final SimpleDateFormat DAY = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Takes today's date back by the given number of days and keeps the time of day. These tests
     * follow the real clock, and daysAgo(0) is now.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /**
     * Returns a day in a fixed June, so the monthly test's dates do not move with the clock.
     */
    private static Calendar day(int dayOfMonth) {
        return day(2026, Calendar.JUNE, dayOfMonth);
    }

    /**
     * Calendar months are zero-based, so callers pass constants such as Calendar.JUNE. The time of
     * day stays as the current time.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance();
        day.set(year, month, dayOfMonth);
        return day;
    }

    /** A visit and its order as the order page leaves them; products are order_line PRODUCT_IDs. */
    private static void order(String no, String customer, Calendar day, double amount, String cancelled, String... products) {
        // Every date is written through DAY as MM/dd/yyyy. Each order gets its own twenty-minute
        // visit V<no>. TOTAL_AMOUNT is stored as amount × 1.07, so an amount of 100 reports as
        // 107.
        String date = DAY.format(day.getTime());
        ContentValues visit = new ContentValues();
        visit.put("id", "V" + no);
        visit.put("customer_id", customer);
        visit.put("start_time", date + " 09:00:00");
        visit.put("stop_time", date + " 09:20:00");
        App.db().insert("visit", null, visit);
        ContentValues header = new ContentValues();
        header.put("ORDER_NO", no);
        header.put("ORDER_DATE", date);
        header.put("CUSTOMER_ID", customer);
        header.put("VISIT_ID", "V" + no);
        header.put("EXTENDED_AMOUNT", amount);
        header.put("TAX_AMOUNT", amount * 0.07);
        header.put("TOTAL_AMOUNT", amount * 1.07);
        header.put("STATUS", "0");
        // cancelled takes "Y" or "N". The assertions expect the reports to leave "Y" orders out of
        // every figure.
        header.put("cancelled", cancelled);
        App.db().insert("order_header", null, header);
        // Writes one line per product argument, each with 24 ordered. A product passed twice gives
        // two lines for it.
        for (String product : products) {
            ContentValues line = new ContentValues();
            line.put("ORDER_NO", no);
            line.put("PRODUCT_ID", product);
            line.put("QUANTITY_ORDERED", "24");
            App.db().insert("order_line", null, line);
        }
    }

    /**
     * Fires the list's item-click listener as a tap would. The listener gets a null view and an id
     * equal to the position.
     */
    private static void row(Activity screen, int list, int position) {
        ((ListView) screen.findViewById(list)).performItemClick(null, position, position);
        App.idle();
    }

    /** Taps the button with this text (the date buttons have no id) and sets the picker to the day. */
    private static void pick(Activity screen, String button, Calendar day) {
        // findButton returns null when no button carries the label, and then this call throws
        // NullPointerException.
        findButton(screen.getWindow().getDecorView(), button).performClick();
        App.idle();
        setPicker(day);
    }

    /** Sets the date picker that is up to the day and answers OK. */
    private static void setPicker(Calendar day) {
        // The latest dialog must be the date picker the screen just raised, or the cast fails.
        // updateDate takes the zero-based month straight from the Calendar. Clicking OK fires the
        // screen's date listener, and App.idle lets it refresh.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
    }

    /**
     * Searches the view tree depth-first in child order. Returns the first Button whose text
     * equals the label exactly, or null.
     */
    private static Button findButton(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void dailyReportCountsTheDaysVisitsOrdersAndLinesAndFollowsThePickedDate() {
        MainActivity main = App.synched(server, "USER001");
        // Today O-1 and O-2 are live and O-3 is cancelled. Visits and effective calls are
        // therefore 2, and volume is (100 + 200) × 1.07 = 321. The live orders hold three lines,
        // for products 1, 3 and 6. That gives the expected golden count of 3 and, with 3 and 6,
        // the new-product count of 2.
        order("O-1", "10001", daysAgo(0), 100, "N", "1", "3");
        order("O-2", "10002", daysAgo(0), 200, "N", "6");
        order("O-3", "10003", daysAgo(0), 900, "Y", "2");
        order("O-4", "10004", daysAgo(1), 50, "N", "1");
        App.menu(main, 2);
        report_page reports = App.next(main);
        row(reports, R.id.lw_report, 0);
        sub_report_daily daily = App.next(reports);
        // The daily screen opens on today's date.
        assertEquals(DAY.format(daysAgo(0).getTime()), text(daily, R.id.et_date_report));
        assertEquals("2", text(daily, R.id.tx_visit));
        assertEquals("2", text(daily, R.id.tx_Eff_call));
        assertEquals("321", text(daily, R.id.tx_volume));
        assertEquals("2", text(daily, R.id.tx_new_product));
        assertEquals("3", text(daily, R.id.tx_golden));
        // Picking yesterday leaves only O-4: one effective call and 50 × 1.07 = 53.5.
        pick(daily, "Date", daysAgo(1));
        assertEquals("1", text(daily, R.id.tx_Eff_call));
        assertEquals("53.5", text(daily, R.id.tx_volume));
    }

    @Test
    public void monthlyReportSumsTheOrdersOfThePickedRange() {
        MainActivity main = App.synched(server, "USER001");
        // O-1 to O-3 fall on days 12, 11 and 10 of the fixed June. O-4 falls on the same June day
        // a year earlier, and O-5 on the last day of that earlier year.
        order("O-1", "10001", day(12), 100, "N", "3");
        order("O-2", "10002", day(11), 200, "N", "2", "6");
        order("O-3", "10003", day(10), 400, "N", "2");
        order("O-4", "10004", day(2025, Calendar.JUNE, 12), 800, "N", "2");
        order("O-5", "10005", day(2025, Calendar.DECEMBER, 31), 1000, "N", "2");
        App.menu(main, 2);
        report_page reports = App.next(main);
        row(reports, R.id.lw_report, 1);
        sub_report_monthly monthly = App.next(reports);
        // Days 11 to 12 take in O-1 and O-2. Volume is 300 × 1.07 = 321, and products 3, 2 and 6
        // give three lines, two of them the new products 3 and 6.
        pick(monthly, "Start", day(11));
        pick(monthly, "End", day(12));
        assertEquals("2", text(monthly, R.id.tx_visit1));
        assertEquals("2", text(monthly, R.id.tx_Eff_call1));
        assertEquals("321", text(monthly, R.id.tx_volume1));
        assertEquals("2", text(monthly, R.id.tx_new_product1));
        assertEquals("3", text(monthly, R.id.tx_golden1));
        // A range across the new year.
        pick(monthly, "Start", day(2025, Calendar.DECEMBER, 1));
        // This range spans the turn of the year, where 12/31 as MM/dd/yyyy text sorts after 01/31.
        // Only O-5 lies inside it, so there is one visit and 1000 × 1.07 = 1,070, written with a
        // thousands separator.
        pick(monthly, "End", day(2026, Calendar.JANUARY, 31));
        assertEquals("1", text(monthly, R.id.tx_visit1));
        assertEquals("1,070", text(monthly, R.id.tx_volume1));
    }

    @Test
    public void aDatePickerLeftUpWhileTheReportIsRecreatedStillSetsTheDate() {
        MainActivity main = App.synched(server, "USER001");
        order("O-1", "10001", daysAgo(1), 50, "N", "1");
        App.menu(main, 2);
        report_page reports = App.next(main);
        row(reports, R.id.lw_report, 0);
        // The daily screen is built by hand from the intent report_page started. That way the test
        // holds its ActivityController and can recreate it.
        ActivityController<sub_report_daily> daily = Robolectric.buildActivity(sub_report_daily.class, shadowOf(reports).getNextStartedActivity()).setup();
        findButton(daily.get().getWindow().getDecorView(), "Date").performClick();
        App.idle();
        // The screen is recreated while its picker is still up. The picker's OK must still reach
        // the new instance, so daily.get(), the recreated activity, shows yesterday's 53.5.
        daily.recreate();
        setPicker(daysAgo(1));
        assertEquals("53.5", text(daily.get(), R.id.tx_volume));
        row(reports, R.id.lw_report, 1);
        // Repeats the check for the monthly screen's Start picker; the expected figure is again
        // O-4's 53.5.
        ActivityController<sub_report_monthly> monthly = Robolectric.buildActivity(sub_report_monthly.class, shadowOf(reports).getNextStartedActivity()).setup();
        findButton(monthly.get().getWindow().getDecorView(), "Start").performClick();
        App.idle();
        monthly.recreate();
        setPicker(daysAgo(1));
        assertEquals("53.5", text(monthly.get(), R.id.tx_volume1));
    }

    @Test
    public void aDayOrRangeWithNoSalesShowsZeros() {
        MainActivity main = App.synched(server, "USER001");
        order("O-1", "10001", daysAgo(0), 100, "N", "1");
        App.menu(main, 2);
        report_page reports = App.next(main);
        row(reports, R.id.lw_report, 0);
        sub_report_daily daily = App.next(reports);
        // Three days back holds no order, and each figure is expected as "0" rather than blank.
        pick(daily, "Date", daysAgo(3));
        assertEquals("0", text(daily, R.id.tx_visit));
        assertEquals("0", text(daily, R.id.tx_volume));
        assertEquals("0", text(daily, R.id.tx_golden));
        App.back(daily, reports);
        row(reports, R.id.lw_report, 1);
        sub_report_monthly monthly = App.next(reports);
        // A range from 40 to 35 days back also holds no order, so the monthly figures read "0"
        // too.
        pick(monthly, "Start", daysAgo(40));
        pick(monthly, "End", daysAgo(35));
        assertEquals("0", text(monthly, R.id.tx_visit1));
        assertEquals("0", text(monthly, R.id.tx_Eff_call1));
        assertEquals("0", text(monthly, R.id.tx_volume1));
    }

    @Test
    public void theFourSummariesTotalOrdersByRouteAndByDate() {
        MainActivity main = App.synched(server, "USER001");
        order("O-1", "10001", daysAgo(1), 100, "N", "1", "1", "3");
        order("O-2", "10004", daysAgo(0), 200, "N", "2");
        order("O-3", "10005", daysAgo(0), 500, "Y", "2");
        App.menu(main, 2);
        report_page reports = App.next(main);
        // Each row is for one of list rows 2 to 5, in order: total by route, total by date, order
        // count by date and product count by date. A row holds two value1/value2 pairs, then the
        // footer total. 107 and 214 are 100 and 200 × 1.07. Yesterday's product count is 2 for
        // three lines because product 1 appears twice.
        String[][] expected = {
            {"ตลาดสามย่าน", "107", "ตลาดบางรัก", "214", "321"},
            {DAY.format(daysAgo(1).getTime()), "107", DAY.format(daysAgo(0).getTime()), "214", "321"},
            {DAY.format(daysAgo(1).getTime()), "1", DAY.format(daysAgo(0).getTime()), "1", "2"},
            {DAY.format(daysAgo(1).getTime()), "2", DAY.format(daysAgo(0).getTime()), "1", "3"},
        };
        for (int report = 0; report < 4; report++) {
            // Every summary opens the same sub_report_page1 screen. App.back returns to the list
            // before the next summary is opened.
            row(reports, R.id.lw_report, 2 + report);
            sub_report_page1 page = App.next(reports);
            ListView list = (ListView) page.findViewById(R.id.lv_sub_report1);
            assertEquals(2, list.getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                Map<?, ?> line = (Map<?, ?>) list.getAdapter().getItem(i);
                assertEquals(expected[report][2 * i], line.get("value1"));
                assertEquals(expected[report][2 * i + 1], line.get("value2"));
            }
            assertEquals(expected[report][4], text(page, R.id.tx_sumtotal));
            App.back(page, reports);
        }
    }

    @Test
    public void theSummariesByDateListTheDaysInOrderAcrossTheNewYear() {
        MainActivity main = App.synched(server, "USER001");
        // Places one order on the second day of a year and one on the last day of the year before.
        // The earlier day must be listed first in each by-date summary, even though its MM/dd/yyyy
        // text sorts later.
        order("O-1", "10001", day(2026, Calendar.JANUARY, 2), 100, "N", "1");
        order("O-2", "10004", day(2025, Calendar.DECEMBER, 31), 200, "N", "2");
        App.menu(main, 2);
        report_page reports = App.next(main);
        // Starts at 1 to skip the by-route summary.
        for (int report = 1; report < 4; report++) {
            row(reports, R.id.lw_report, 2 + report);
            sub_report_page1 page = App.next(reports);
            ListView list = (ListView) page.findViewById(R.id.lv_sub_report1);
            assertEquals("12/31/2025", ((Map<?, ?>) list.getAdapter().getItem(0)).get("value1"));
            App.back(page, reports);
        }
    }

    @Test
    public void aSummaryWithOnlyCancelledOrdersSaysSoAndCloses() {
        MainActivity main = App.synched(server, "USER001");
        // The only order is cancelled, so the first summary is expected to finish itself at once
        // and raise the toast checked below.
        order("O-1", "10001", daysAgo(0), 100, "Y", "1");
        App.menu(main, 2);
        report_page reports = App.next(main);
        row(reports, R.id.lw_report, 2);
        sub_report_page1 page = App.next(reports);
        assertTrue(page.isFinishing());
        assertEquals("ไม่มีข้อมูล ในรายงาน", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionPageShowsTheMessageItIsGiven() {
        // The page is expected to show the err_msg extra unchanged, line break included.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), permittion_page.class);
        intent.putExtra("err_msg", "แจ้ง IT \nลงทะเบียน IEMI ก่อน");
        Activity page = App.open(intent);
        assertEquals("แจ้ง IT \nลงทะเบียน IEMI ก่อน", text(page, R.id.Disp_err));
    }
}
