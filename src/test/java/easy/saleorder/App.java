package easy.saleorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import ws3.CompanyServer;

/** Drives the app as a user and the host would: its launcher, its screens, the stand-in server. */
public final class App {

    private App() {}

    /** Starts the app as Android does: the manifest's launcher, with the permissions it asks for granted. */
    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Background tasks run as soon as they are started, so a test reads their result in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        screens.clear();
        installCamera();
        return (MainActivity) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    /** Opens the screen that an intent names, as the system would. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            screens.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Leaves a screen with the back key and returns to the one below it, which resumes. */
    public static void back(Activity screen, Activity below) {
        screen.finish();
        screens.remove(screen).pause().stop().destroy();
        screens.get(below).pause().resume();
        idle();
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
        }
        return (T) open(intent);
    }

    /** The position of the first list row whose adapter row holds all the given key/value pairs. */
    public static int row(ListView rows, String... pairs) {
        for (int i = 0; i < rows.getCount(); i++) {
            boolean all = true;
            for (int k = 0; k < pairs.length; k += 2) {
                all &= pairs[k + 1].equals(((Map<?, ?>) rows.getItemAtPosition(i)).get(pairs[k]));
            }
            if (all) {
                return i;
            }
        }
        throw new AssertionError(String.join(" ", pairs) + " not listed");
    }

    /** Taps the first list row holding all the given key/value pairs. */
    public static void pick(ListView rows, String... pairs) {
        int i = row(rows, pairs);
        rows.performItemClick(rows.getChildAt(i), i, i);
        idle();
    }

    /** The same on the screen's list with the given id. */
    public static void pick(Activity screen, int list, String... pairs) {
        pick((ListView) screen.findViewById(list), pairs);
    }

    /** Taps a row of the main menu (0 = sale order ... 7 = exit). */
    public static void menu(MainActivity main, int row) {
        ListView menu = (ListView) main.findViewById(R.id.listview);
        menu.performItemClick(null, row, row);
        idle();
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Answers the dialog that is up with its positive button. */
    public static void confirm() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in company server with its seed, on a free port; returns the address to set. */
    public static String server(CompanyServer[] holder) {
        try {
            holder[0] = new CompanyServer(CompanyServer.SEED);
            return holder[0].start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the server address on the settings screen, opened from the main menu. */
    public static void setServer(MainActivity main, String address) {
        menu(main, 5);
        setting_page settings = next(main);
        type(settings, R.id.txb_server_name, address);
        click(settings, R.id.btn_save);
        back(settings, main);
    }

    /** Opens the synch screen from the main menu and receives all as the given user. */
    public static synch_page1 receive(MainActivity main, String user) {
        menu(main, 4);
        synch_page1 synch = next(main);
        type(synch, R.id.txb_usercode, user);
        click(synch, R.id.btn_synch_rec);
        while (ShadowAlertDialog.getLatestDialog() instanceof AlertDialog && ShadowAlertDialog.getLatestDialog().isShowing()) {
            confirm();
        }
        return synch;
    }

    /** A fresh install set up only through the settings and synch screens, as the given user. */
    public static MainActivity synched(CompanyServer[] server, String user) {
        return synched(server, user, () -> { });
    }

    /** The same, with the server's rows changed before the receive. */
    public static MainActivity synched(CompanyServer[] server, String user, Runnable change) {
        MainActivity main = start();
        setServer(main, server(server));
        change.run();
        back(receive(main, user), main);
        return main;
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The phone's media store, as far as a camera intent needs it: for an app targeting SDK 22,
     * Android asks it to scan the file:// output before starting the camera. It answers with the
     * file's own address, where the camera then writes.
     */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** A camera app on the phone, with the media store it needs. */
    private static void installCamera() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        packages.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(camera, capture);
    }

    /** Whether the server keeps a post to the table whose field holds the text (e.g. an order number). */
    public static boolean holds(CompanyServer server, String table, String field, String text) {
        for (Map<String, String> posted : server.table(table)) {
            if (posted.get(field).contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static SQLiteDatabase db() {
        return new myDBClass(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** The first column of the first row of a query, or null when there is none. */
    public static String value(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static int count(String sql, String... args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            return c.getCount();
        }
    }
}
