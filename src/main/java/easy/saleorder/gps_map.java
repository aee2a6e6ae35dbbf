/*
 * Shows one sales route on a map page served by the sync server. The route number and name arrive
 * as intent extras and the name goes into the title. The server address and user id come from the
 * first row of the local synch_setup table. A WebView with JavaScript enabled then loads the
 * server's showmap_route.php page, passing the route and the user id as query parameters. The
 * plain WebViewClient keeps link navigation inside this view instead of handing it to a browser.
 */
package easy.saleorder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class gps_map extends Activity{
	private myDBClass dbHelper;
	private SQLiteDatabase database;
	private String get_user_id , get_user_code , get_server_name ,get_sel_route_number , resultServer_id , resultServer_seller_type ,get_sel_route_description;

	/** Called when the activity is first created. */
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_map);
		
		dbHelper = new myDBClass(this);
		database = dbHelper.getWritableDatabase();
		
		Intent i = getIntent();
		get_sel_route_number = i.getStringExtra("sel_route_number");
		get_sel_route_description = i.getStringExtra("sel_route_name");

		TextView tx_map_title = (TextView) findViewById(R.id.tx_map_title);
		tx_map_title.setText("Map View Route :" + get_sel_route_description);

			
		Cursor cs_res = null ;

		String get_val = "SELECT server_name,user_code,user_id " +
						" FROM synch_setup" ;
		cs_res = database.rawQuery(get_val , null);
			
		if(cs_res != null)
		{ 
			// Only the first synch_setup row is read, and its server_name is used as a prefix to
			// which the page name is appended directly.
			cs_res.moveToFirst();
			get_server_name = cs_res.getString(cs_res.getColumnIndex("server_name"));
			get_user_code = cs_res.getString(cs_res.getColumnIndex("user_code"));
			get_user_id = cs_res.getString(cs_res.getColumnIndex("user_id"));
		}

		WebView myWebView = (WebView) findViewById(R.id.map_webview);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		myWebView.setWebViewClient(new WebViewClient());
		// The sale_code parameter carries the user_id value; for route 5 and user 12 the address
		// ends in showmap_route.php?route_sel=5&sale_code=12.
		myWebView.loadUrl(get_server_name + "showmap_route.php?route_sel="+ get_sel_route_number

						+ "&sale_code=" + get_user_id 
						);

	}		
}
