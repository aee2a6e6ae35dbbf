package easy.saleorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnAFreshDatabaseWithTheEightMenuEntries() {
        MainActivity main = App.start();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        assertEquals(8, menu.getAdapter().getCount());
        // The expected first label ends in a space, so the comparison is exact to the character.
        assertEquals("Sale Order ", ((Map<?, ?>) menu.getAdapter().getItem(0)).get("tx_menu_main"));
        assertEquals("Exit", ((Map<?, ?>) menu.getAdapter().getItem(7)).get("tx_menu_main"));
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedToTheColumnsOfAFreshOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The tables that upgrades alter but never create, each with a column of its own.
        List<String> first = Arrays.asList("app_setup", "customer_result", "order_sheet", "order_sheet_history", "synch_setup",
                "customer", "customer_tmp", "gps_tracking", "visit", "product", "survay", "order_line");
        // The file is created under the helper's database name, so the helper opens this file at
        // version 1. customer_result starts with its two numeric columns and every other table
        // with old_column, which is left out of the comparison below.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("sale_dtb"), null);
        for (String table : first) {
            old.execSQL("CREATE TABLE " + table + (table.equals("customer_result") ? " (sku_target NUMERIC, sku_volume NUMERIC)" : " (old_column TEXT)"));
        }
        old.setVersion(1);
        old.close();
        // Opening through the helper finds version 1 and runs the upgrade path before the version
        // is asserted.
        SQLiteDatabase upgraded = App.db();
        assertEquals(52, upgraded.getVersion());
        SQLiteDatabase fresh = SQLiteDatabase.create(null);
        new myDBClass(app).onCreate(fresh);
        try (Cursor tables = upgraded.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (tables.moveToNext()) {
                String table = tables.getString(0);
                // Tables from the version-1 list may lack columns that a fresh install has, but
                // they may not hold any column it lacks. Every table that the upgrades create must
                // match the fresh one exactly.
                TreeSet<String> want = columns(fresh, table), got = columns(upgraded, table);
                got.remove("old_column");
                if (first.contains(table)) assertTrue(table + " " + got, want.containsAll(got));
                else assertEquals(table, want, got);
            }
        }
    }

    private static TreeSet<String> columns(SQLiteDatabase db, String table) {
        TreeSet<String> names = new TreeSet<>();
        // Column 1 of each table_info row is the column name. The TreeSet sorts the names, so set
        // comparisons and failure messages come out in a stable order.
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names;
    }
}
