/*
 * Backs a ListView of RatesModel rows: getView inflates rates_item only when no recycled row is
 * given, then fills its title and amounts texts from the list element at that position.
 */
package com.valbevan.android.bakuatm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.models.RatesModel;

import java.util.ArrayList;

/**
 * List adapter for rates; each row shows the rate's title and its amounts text.
 */
public class RatesAdapter extends BaseAdapter {

    Context context;

    ArrayList<RatesModel> arrayList;

    public RatesAdapter(Context context, ArrayList<RatesModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both texts are overwritten, so nothing from its earlier
        // rate remains.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.rates_item, null);
        }
        ((TextView) convertView.findViewById(R.id.rates_title)).setText(arrayList.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.rates_amounts)).setText(arrayList.get(position).getAmounts());
        return convertView;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }
}
