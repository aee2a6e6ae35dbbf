/*
 * Declares an Activity subclass with a static, parameterless show_volume method that returns
 * nothing.
 */
package easy.saleorder;

import android.app.Activity;

public class show_daily_report extends Activity{
	
	 public static  void show_volume() {
	}
}
