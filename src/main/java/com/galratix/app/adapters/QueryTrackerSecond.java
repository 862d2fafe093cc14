/*
 * Fragment for the second query tab. It fills the activity's static listviewQueries with a
 * QueryListAdapter_Two instead of a list in its own layout. The list's instance state is saved
 * before the adapter swap and restored after, so the scroll position survives switching tabs.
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

import java.util.ArrayList;

public class QueryTrackerSecond extends Fragment {
    Context context;
    static ArrayAdapter<String> listItems1;
    static ArrayList<String> jObjectsCurrent;

    public QueryTrackerSecond() {
    }

    public QueryTrackerSecond(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootViewSecond = inflater.inflate(R.layout.queryfragment_one,
                container, false);
        // The same recordList is passed as both arguments, so row i shows the answer fields of
        // record i and the row count is that list's size.
        QueryListAdapter_Two adapterTwo = new QueryListAdapter_Two(getActivity(), R.layout.querytracker,
                QueryTracker_Activity.recordList,
                QueryTracker_Activity.recordList);
        // Taken before setAdapter resets the list, then restored just after it.
        final Parcelable parcelable = QueryTracker_Activity.listviewQueries
                .onSaveInstanceState();
        QueryTracker_Activity.listviewQueries.setAdapter(adapterTwo);
        QueryTracker_Activity.listviewQueries.onRestoreInstanceState(parcelable);
        return rootViewSecond;
    }

}
