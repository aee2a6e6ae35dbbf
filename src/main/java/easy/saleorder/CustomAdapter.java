/*
 * Adapts six parallel arrays to list rows, so index i of each array fills row i. The row count
 * stops at the first null title, which lets the arrays be larger than the data as long as the
 * filled slots come first. Every other array must be at least as long as that count.
 */
package easy.saleorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The my-rank list: one row (layout lv_my_rank) per filled slot of the arrays it is given, with
 * the topic, actual, target, balance, percent and a progress bar.
 */
public class CustomAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final String[] vol_title, vol_act, vol_tar, vol_bal, vol_pct;
    private final int[] pgr_vol;

    public CustomAdapter(Context context, String[] vol_title, String[] vol_act, String[] vol_tar,
                         String[] vol_bal, String[] vol_pct, int[] pgr_vol) {
        this.inflater = LayoutInflater.from(context);
        this.vol_title = vol_title;
        this.vol_act = vol_act;
        this.vol_tar = vol_tar;
        this.vol_bal = vol_bal;
        this.vol_pct = vol_pct;
        this.pgr_vol = pgr_vol;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Example: titles {"A","B",null,"C"} give a count of 2, so "C" is never shown.
        while (count < vol_title.length && vol_title[count] != null) {
            count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return vol_title[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set again below, so nothing from the
        // row's former position is left.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.lv_my_rank, parent, false);
        ((TextView) row.findViewById(R.id.tx_vol_title)).setText(vol_title[position]);
        ((TextView) row.findViewById(R.id.tx_vol_act)).setText(vol_act[position]);
        ((TextView) row.findViewById(R.id.tx_vol_tar)).setText(vol_tar[position]);
        ((TextView) row.findViewById(R.id.tx_vol_bal)).setText(vol_bal[position]);
        ((TextView) row.findViewById(R.id.tx_vol_pct)).setText(vol_pct[position]);
        ((ProgressBar) row.findViewById(R.id.pgr_vol)).setProgress(pgr_vol[position]);
        return row;
    }
}
