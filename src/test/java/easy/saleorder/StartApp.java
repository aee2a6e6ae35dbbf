/*
 * Starts the local company server and the app, then prints the server address to enter on the
 * settings screen and each main-menu row, numbered from 1, as title and description.
 */
package easy.saleorder;

import android.widget.ListView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ws3.CompanyServer;

/** The README's start: the stand-in company server beside the app, started from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The one-slot array only holds what App.server fills in; it is not read again, and
        // nothing here stops the server.
        String server = App.server(new CompanyServer[1]);
        MainActivity main = App.start();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        System.out.println("Company server stand-in: " + server + " (enter it on the settings screen)");
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Each menu row is a map keyed by the same names the list layout draws from.
            Map<?, ?> row = (Map<?, ?>) menu.getAdapter().getItem(i);
            System.out.println((i + 1) + ". " + row.get("tx_menu_main") + " - " + row.get("tx_menu_descr"));
        }
    }
}
