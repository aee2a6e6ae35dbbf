package easy.saleorder;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnAFreshDatabaseWithTheEightMenuEntries() {
        MainActivity main = App.start();
        ListView menu = (ListView) main.findViewById(R.id.listview);
        assertEquals(8, menu.getAdapter().getCount());
        assertEquals("Sale Order ", ((Map<?, ?>) menu.getAdapter().getItem(0)).get("tx_menu_main"));
        assertEquals("Exit", ((Map<?, ?>) menu.getAdapter().getItem(7)).get("tx_menu_main"));
    }
}
