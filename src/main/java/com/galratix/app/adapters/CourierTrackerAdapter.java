/*
 * Builds one list row per courier record, showing six fixed labels beside values read from that
 * record's JSON keys. Every call to getView inflates a fresh row and ignores convertView. The list
 * given to the constructor is also handed to the base adapter, so the row count and the lookups
 * use the same records.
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

public class CourierTrackerAdapter extends ArrayAdapter<JSONObject> {
    ArrayList<JSONObject> jRecords;
    Context context;

    public CourierTrackerAdapter(Context context, int resource,
                                 ArrayList<JSONObject> values) {
        super(context, resource, values);
        // Same list object as the one given to super, so changes to it show in both the count and
        // the row contents.
        this.jRecords = values;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the ListView attaches the row itself.
        View rowView = inflater.inflate(R.layout.couriertracker, parent, false);
        TextView tx1 = (TextView) rowView.findViewById(R.id.tx1);
        TextView tx2 = (TextView) rowView.findViewById(R.id.tx2);
        TextView tx3 = (TextView) rowView.findViewById(R.id.tx3);
        TextView tx4 = (TextView) rowView.findViewById(R.id.tx4);
        TextView tx5 = (TextView) rowView.findViewById(R.id.tx5);
        TextView tx6 = (TextView) rowView.findViewById(R.id.tx6);
        TextView tx1_ = (TextView) rowView.findViewById(R.id.tx1_);
        TextView tx2_ = (TextView) rowView.findViewById(R.id.tx2_);
        TextView tx3_ = (TextView) rowView.findViewById(R.id.tx3_);
        TextView tx4_ = (TextView) rowView.findViewById(R.id.tx4_);
        TextView tx5_ = (TextView) rowView.findViewById(R.id.tx5_);
        TextView tx6_ = (TextView) rowView.findViewById(R.id.tx6_);

        tx1.setText("Deputee Code :");
        tx2.setText("Deputee Name :");
        tx3.setText("Date of Sending :");
        tx4.setText("Docket no :");
        tx5.setText("Courier Name :");
        tx6.setText("Document Send Through Courier :");


        // Values are set in key order and the first missing key stops the rest. If "docut_no" is
        // absent, for example, code, name and date are filled, while docket, courier and document
        // keep their layout text.
        try {
            tx1_.setText(jRecords.get(position).getString("CandCode"));
            tx2_.setText(jRecords.get(position).getString("candname"));
            tx3_.setText(jRecords.get(position).getString("send_dt"));
            tx4_.setText(jRecords.get(position).getString("docut_no"));
            tx5_.setText(jRecords.get(position).getString("CourierName"));
            tx6_.setText(jRecords.get(position).getString("DocumentSend"));
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rowView;
    }

}
