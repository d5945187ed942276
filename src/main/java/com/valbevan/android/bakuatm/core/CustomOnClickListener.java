package com.valbevan.android.bakuatm.core;

import android.view.View;
import android.widget.ImageView;

/**
 * Click listener that forwards the image view and row position fixed at creation time.
 */
public class CustomOnClickListener implements View.OnClickListener {

    /**
     * callback
     */
    OnCustomClickListener callback;

    /**
     * view
     */
    ImageView view;

    /**
     * Position
     */
    int position;

    /**
     * Constructor
     * @param callback callback
     * @param view view
     * @param position position
     */
    public CustomOnClickListener(OnCustomClickListener callback, ImageView view, int position) {
        this.callback = callback;
        this.view = view;
        this.position = position;
    }




    @Override
    public void onClick(View v) {
        // Passes the stored ImageView, not the clicked view v, so the callback can toggle that
        // icon.
        callback.onEventList(view, position);
    }

    /**
     * Callback for list item clicks
     */
    public interface OnCustomClickListener {
        /**
         * Click event
         * @param view clicked view
         * @param position clicked position
         */
        void onEventList(ImageView view, int position);
    }
}
