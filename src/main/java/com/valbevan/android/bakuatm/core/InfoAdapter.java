/*
 * Supplies a custom Google Maps info window that shows the marker's title and snippet in an
 * info_window layout inflated once. Because getInfoWindow returns a view, the map uses it as the
 * whole window.
 */
package com.valbevan.android.bakuatm.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valbevan.android.bakuatm.R;

public class InfoAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Context
     */
    Context context;

    /**
     * Layout Inflater
     */
    LayoutInflater li;

    /**
     * View
     */
    private final View mView;

    /**
     * Constructor
     * @param context context
     */
    public InfoAdapter(Context context) {
        this.context = context;

        // inflate view
        li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused; getInfoWindow refills this same view for whichever marker is
        // shown.
        mView = li.inflate(R.layout.info_window, null);
    }


    @Override
    public View getInfoWindow(Marker marker) {
        /** View Componentlerini Tanimliyoruz */
        TextView mTitle = (TextView) mView.findViewById(R.id.info_title);
        TextView mDes = (TextView) mView.findViewById(R.id.info_des);

        /** Title and snippet are taken from the marker */
        mTitle.setText(marker.getTitle());
        mDes.setText(marker.getSnippet());

        /** View i return ediyoruz */
        return mView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map only calls this when getInfoWindow returns null, which never happens here.
        return null;
    }


}
