/*
 * Fragment for the first query tab. It inflates its own layout, but puts the records on the
 * activity's static listviewQueries list through a QueryListAdapter_One built from
 * QueryTracker_Activity.recordList. The list's scroll state is saved before the adapter swap and
 * restored after it, so switching tabs keeps the position.
 */
package com.galratix.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galratix.app.QueryTracker_Activity;
import com.galratix.app.R;

import org.json.JSONObject;

public class QueryTrackerFirst extends Fragment {
    Context context;
    JSONObject jCurrent;
    /**
     * Static, so it keeps the adapter from the most recent onCreateView across fragment instances.
     */
    public static ArrayAdapter<JSONObject> listItems;
    public static Integer positionFirst;


    public QueryTrackerFirst() {
    }

    public QueryTrackerFirst(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootViewFirst = inflater.inflate(R.layout.queryfragment_one,
                container, false);

        listItems = new QueryListAdapter_One(getActivity(),
                R.layout.querytracker, QueryTracker_Activity.recordList);
        // Must be captured before setAdapter, which resets the list to the top. Restoring it
        // afterwards brings back the previous scroll position.
        final Parcelable parcelable = QueryTracker_Activity.listviewQueries
                .onSaveInstanceState();
        QueryTracker_Activity.listviewQueries.setAdapter(listItems);
        QueryTracker_Activity.listviewQueries.onRestoreInstanceState(parcelable);
        return rootViewFirst;
    }

}
