package easy.saleorder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter for the ranking list that marks the row of the current seller (the row whose
 * "seller_code" is the code given last to the constructor).
 */
public class SpecialAdapter extends SimpleAdapter {

    private final String seller_code;

    public SpecialAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                          String[] from, int[] to, String seller_code) {
        super(context, data, resource, from, to);
        this.seller_code = seller_code;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Object code = ((Map<?, ?>) getItem(position)).get("seller_code");
        if (seller_code != null && code != null && seller_code.equals(code.toString().trim())) {
            view.setBackgroundResource(R.color.yellow);
        } else {
            view.setBackgroundResource(0);
        }
        return view;
    }
}
