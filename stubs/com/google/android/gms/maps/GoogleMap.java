// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap: no map is drawn; each marker
// is a clickable row of a list, and clicking a row shows the info window below it.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    /**
     * Makes the view shown for a clicked marker.
     */
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    /**
     * The vertical list holding one row per marker, made by SupportMapFragment.
     */
    private final LinearLayout markerList;

    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;

    /**
     * The info window now shown, if any.
     */
    private View shownWindow;

    GoogleMap(LinearLayout markerList) {
        this.markerList = markerList;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options);
        final TextView row = new TextView(markerList.getContext());
        row.setText(marker.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoWindow(marker, row);
            }
        });
        markerList.addView(row);
        return marker;
    }

    public void clear() {
        markerList.removeAllViews();
        shownWindow = null;
    }

    /**
     * Puts the adapter's view for the marker under its row; the adapter may hand back the same
     * view each time, so it is taken off its old parent first.
     */
    private void showInfoWindow(final Marker marker, View row) {
        if (shownWindow != null) {
            markerList.removeView(shownWindow);
            shownWindow = null;
        }
        // With no adapter, or with an adapter that returns null from both methods, nothing is
        // shown here. The real map then shows its default window with the title and snippet.
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            return;
        }
        if (window.getParent() != null) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        markerList.addView(window, markerList.indexOfChild(row) + 1);
        shownWindow = window;
    }
}
