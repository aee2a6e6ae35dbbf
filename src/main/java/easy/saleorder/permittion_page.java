package easy.saleorder;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows why the app can't be used: the message given as the "err_msg" extra.
 */
public class permittion_page extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permittion_page);
        TextView Disp_err = (TextView) findViewById(R.id.Disp_err);
        Disp_err.setText(getIntent().getStringExtra("err_msg"));
    }
}
