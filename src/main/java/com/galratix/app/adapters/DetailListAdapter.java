/*
 * Shows two parallel string lists as two-column rows with alternating background colours. Row
 * count comes from values1, the list given to the base adapter. values2 is read at the same index,
 * so the lists must line up by position.
 */
package com.galratix.app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galratix.app.R;

import java.util.ArrayList;

public class DetailListAdapter extends ArrayAdapter<String> {
    final ArrayList<String> values1;
    final ArrayList<String> values2;
    final Context context;

    public DetailListAdapter(Context context, int resource,
                             ArrayList<String> values1, ArrayList<String> values2) {
        // Only values1 sets the count. A longer values2 has its extra entries never shown.
        super(context, resource, values1);
        this.values1 = values1;
        this.values2 = values2;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.fragment_two, parent, false);
        LinearLayout llcolor = (LinearLayout) rowView.findViewById(R.id.llcolor);
        TextView tv1 = (TextView) rowView.findViewById(R.id.ll_detailstv1);
        TextView tv2 = (TextView) rowView.findViewById(R.id.ll_detailstv2);

        // Even positions get a white background and odd ones a light green tint: position 3 gives
        // 3 % 2 = 1, so it is tinted. The text is black either way.
        if (position % 2 == 0) {
            llcolor.setBackgroundColor(Color.WHITE);
            tv1.setTextColor(Color.BLACK);
            tv2.setTextColor(Color.BLACK);
        } else {
            llcolor.setBackgroundColor(Color.parseColor("#cce2d1"));
            tv1.setTextColor(Color.BLACK);
            tv2.setTextColor(Color.BLACK);
        }

        try {
            tv1.setText(values1.get(position));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // Kept in its own try so that a values2 shorter than values1 leaves only the second column
        // at its layout default. The first column is still filled.
        try {

            tv2.setText(values2.get(position));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
