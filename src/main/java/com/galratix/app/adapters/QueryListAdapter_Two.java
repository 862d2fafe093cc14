/*
 * Renders the answer side of each query as six label/value pairs: number, answer, escalation
 * level, suggestion, open/closed status and closure date. The row count comes from values1, which
 * goes to the base adapter, while every value is read from values2 at the same position. The two
 * lists must therefore line up by index.
 */
package com.galratix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galratix.app.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryListAdapter_Two extends ArrayAdapter<JSONObject> {
    final ArrayList<JSONObject> values1;
    final ArrayList<JSONObject> values2;
    final Context context;

    public QueryListAdapter_Two(Context context, int resource, ArrayList<JSONObject> values1, ArrayList<JSONObject> values2) {
        // Only values1 reaches the base adapter, so its size decides how many rows are drawn. A
        // shorter values2 makes the extra rows keep their layout text.
        super(context, resource, values1);
        this.values1 = values1;
        this.values2 = values2;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates querytracker_two whatever resource id the constructor received.
        View rowView = inflater.inflate(R.layout.querytracker_two, parent, false);
        TextView tv1 = (TextView) rowView.findViewById(R.id.tx1);
        TextView tv2 = (TextView) rowView.findViewById(R.id.tx2);
        TextView tv3 = (TextView) rowView.findViewById(R.id.tx3);
        TextView tv4 = (TextView) rowView.findViewById(R.id.tx4);
        TextView tv5 = (TextView) rowView.findViewById(R.id.tx5);
        TextView tv6 = (TextView) rowView.findViewById(R.id.tx6);
        TextView tv1_ = (TextView) rowView.findViewById(R.id.tx1_);
        TextView tv2_ = (TextView) rowView.findViewById(R.id.tx2_);
        TextView tv3_ = (TextView) rowView.findViewById(R.id.tx3_);
        TextView tv4_ = (TextView) rowView.findViewById(R.id.tx4_);
        TextView tv5_ = (TextView) rowView.findViewById(R.id.tx5_);
        TextView tv6_ = (TextView) rowView.findViewById(R.id.tx6_);

        tv1.setText("Query No. :");
        tv2.setText("Answer to your query :");
        tv3.setText("EL level :");
        tv4.setText("Suggestion for future :");
        tv5.setText("Present Status :");
        tv6.setText("Closure Date :");
        try {
            tv1_.setText("TISS/QRY/IN-" + values2.get(position).getString("SNo"));
            tv2_.setText(values2.get(position).getString("Answer"));
            tv3_.setText(values2.get(position).getString("escalation"));
            tv4_.setText(values2.get(position).getString("Suggestion"));
            // Only the exact string "0" counts as closed. Any other value, such as "1" or "2",
            // shows "Open".
            if (values2.get(position).getString("Status").equals("0")) {
                tv5_.setText("Closed");
            } else {
                tv5_.setText("Open");
            }
            // Reached only if every earlier key was present. A record without "Status" leaves both
            // the status and the closure date unset.
            tv6_.setText(values2.get(position).getString("modify_date"));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowView;
    }
}
