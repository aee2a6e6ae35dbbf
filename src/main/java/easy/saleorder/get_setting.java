/*
 * Reads server_name from the first row of synch_setup using the activity's database field and
 * returns it, also keeping the value in get_server_name.
 */
package easy.saleorder;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class get_setting extends Activity {
	private myDBClass dbHelper;
	private SQLiteDatabase database;
	private String get_server_name;
	//get server name
		String getservername(){
				
				String query_get_cust = "SELECT server_name FROM synch_setup";
				Cursor cursor_cust = database.rawQuery(query_get_cust, null);
				if (cursor_cust != null) {
					cursor_cust.moveToFirst();
					get_server_name = cursor_cust.getString(cursor_cust
							.getColumnIndex("server_name"));
					
				}
				
				return get_server_name;
				
		}
}
