/*
 * Shows two parallel string lists as two-column rows with alternating white and tinted
 * backgrounds, line for line like DetailListAdapter. The base adapter receives values1, so its
 * size fixes the row count, and values2 supplies the second column at the same index.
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

public class MyDetailListAdapter extends ArrayAdapter<String> {
    final ArrayList<String> values1;
    final ArrayList<String> values2;
    final Context context;

    public MyDetailListAdapter(Context context, int resource,
                               ArrayList<String> values1, ArrayList<String> values2) {
        // Only values1 is given to the base adapter. If values2 is longer, its extra entries never
        // show.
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

        // Alternates by position parity, so rows 0, 2, 4 are white and rows 1, 3, 5 are tinted
        // #cce2d1. The text is black in both cases.
        if (position % 2 == 0) {
            llcolor.setBackgroundColor(Color.WHITE);
            tv1.setTextColor(Color.BLACK);
            tv2.setTextColor(Color.BLACK);
        }
        else {
            llcolor.setBackgroundColor(Color.parseColor("#cce2d1"));
            tv1.setTextColor(Color.BLACK);
            tv2.setTextColor(Color.BLACK);
        }

        try {
            tv1.setText(values1.get(position));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // A separate try means a short values2 blanks only the second column of the rows past its
        // end, not the first.
        try {

            tv2.setText(values2.get(position));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
