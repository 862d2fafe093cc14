/*
 * Renders each query record as a row of four label/value pairs: query number, date, topic and
 * description. The extra hidelaterll section is hidden on every row. Records come from the list
 * passed in, which is also the base adapter's list, so the row count matches it.
 */
package com.galratix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galratix.app.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryListAdapter_One extends ArrayAdapter<JSONObject> {
    final ArrayList<JSONObject> values1;
    final Context context;

    public QueryListAdapter_One(Context context, int resource,
                                ArrayList<JSONObject> values1) {
        super(context, resource, values1);
        this.values1 = values1;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for each call, ignoring convertView.
        View rowView = inflater.inflate(R.layout.querytracker, parent, false);
        LinearLayout hideLaterLayout = (LinearLayout) rowView.findViewById(R.id.hidelaterll);
        TextView tv1 = (TextView) rowView.findViewById(R.id.tx1);
        TextView tv2 = (TextView) rowView.findViewById(R.id.tx2);
        TextView tv3 = (TextView) rowView.findViewById(R.id.tx3);
        TextView tv4 = (TextView) rowView.findViewById(R.id.tx4);
        TextView tv1_ = (TextView) rowView.findViewById(R.id.tx1_);
        TextView tv2_ = (TextView) rowView.findViewById(R.id.tx2_);
        TextView tv3_ = (TextView) rowView.findViewById(R.id.tx3_);
        TextView tv4_ = (TextView) rowView.findViewById(R.id.tx4_);

        tv1.setText("Query No. :");
        tv2.setText("Dated :");
        tv3.setText("Query Related To:");
        tv4.setText("Description :");
        // Collapsed with GONE rather than INVISIBLE, so the hidden section takes no space in the
        // row.
        hideLaterLayout.setVisibility(View.GONE);
        try {
            // The number shown is the fixed prefix plus the record's "SNo": an SNo of "42" is
            // shown as "TISS/QRY/IN-42".
            tv1_.setText("TISS/QRY/IN-" + values1.get(position).getString("SNo"));
            // Later keys are read only if earlier ones exist. A record without "query" gets number
            // and date filled, while topic and description keep their layout text.
            tv2_.setText(values1.get(position).getString("Create_date"));
            tv3_.setText(values1.get(position).getString("query"));
            tv4_.setText(values1.get(position).getString("Description"));

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
