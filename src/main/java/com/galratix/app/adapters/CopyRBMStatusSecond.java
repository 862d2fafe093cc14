/*
 * Fragment that inflates fragment_two_ and looks up its listviewRecordsDetails list. It sets no
 * adapter, so the list is returned exactly as the layout defines it.
 */
package com.galratix.app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galratix.app.R;

public class CopyRBMStatusSecond extends Fragment{

Context context;
static TextView tv1;
static TextView tv2;
static TextView tv3;
static TextView tv4;
static TextView tv5;
static TextView tv6;
static TextView tv7;
static TextView tv8;
static TextView tv9;
static TextView tv10;
static TextView tv11;
static TextView tv12;
static TextView tv13;
static TextView tv14;
static TextView tv15;
static TextView tv16;
static TextView tv17;
static TextView tv18;
static TextView tv19;
static TextView tv20;
static TextView tv21;
static TextView tv22;
static TextView tv23;

TextView tv_1;
TextView tv_2;
TextView tv_3;
TextView tv_4;
TextView tv_5;
TextView tv_6;
TextView tv_7;
TextView tv_8;
TextView tv_9;
TextView tv_10;
TextView tv_11;
TextView tv_12;
TextView tv_13;
TextView tv_14;
TextView tv_15;
TextView tv_16;
TextView tv_17;
TextView tv_18;
TextView tv_19;
TextView tv_20;
TextView tv_21;
TextView tv_22;
TextView tv_23;


/**
 * Used when the framework recreates the fragment itself, in which case context stays null.
 */
public CopyRBMStatusSecond () {
}

/**
 * The context is only kept in the field; onCreateView gets what it needs from the inflater.
 */
public CopyRBMStatusSecond (Context context) {

this.context = context;
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {


    // attachToRoot is false because the fragment manager adds the returned view to the container.
    View rootView = inflater.inflate(R.layout.fragment_two_, container, false);  
    ListView listviewRecordsDetails;
    listviewRecordsDetails = (ListView) rootView.findViewById(R.id.listviewRecordsDetails);

   return rootView;
}




}
