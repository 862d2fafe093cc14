/*
 * Builds the side-panel menu rows: each row's text comes from the string array and its icon is
 * picked by position. Row i shows values[i]. The array length fixes the row count because the
 * array is also passed to the base adapter.
 */
package com.galratix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galratix.app.R;

public class PaneListAdapter extends ArrayAdapter<String> {
    final String[] values;
    final Context context;

    public PaneListAdapter(Context context, int resource, String[] values) {
        super(context, resource, values);
        this.values = values;
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is not reused.
        View rowView = inflater.inflate(R.layout.panelist_items, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.panel_name);
        ImageView ivMenu = (ImageView) rowView.findViewById(R.id.menuic);
        textView.setText(values[position]);

        // Icons are tied to position, not to text. Positions 0 to 6 map to the seven drawables in
        // order, and any position from 7 up keeps the layout's default icon.
        switch (position) {
            case 0:
                ivMenu.setImageResource(R.drawable.ic_query);
                break;
            case 1:
                ivMenu.setImageResource(R.drawable.ic_querytracker);
                break;
            case 2:
                ivMenu.setImageResource(R.drawable.ic_reembus);
                break;
            case 3:
                ivMenu.setImageResource(R.drawable.ic_couriertracking);
                break;
            case 4:
                ivMenu.setImageResource(R.drawable.ic_faqs);
                break;
            case 5:
                ivMenu.setImageResource(R.drawable.ic_disclaimer);
                break;
            case 6:
                ivMenu.setImageResource(R.drawable.ic_logout);
                break;
            default:
                break;
        }
        return rowView;
    }

}
