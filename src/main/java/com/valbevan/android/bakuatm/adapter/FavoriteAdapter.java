/*
 * Binds a list of Favorite entries to swipeable fav_item rows for a ListView, reusing row views
 * through a ViewHolder kept in each view's tag. Each row gets the item's name, a color strip and
 * two icons whose on/off state comes from SharePref. That state is looked up by row position
 * within the group MainActivity.viewPagerPosition, with checkOrStar 0 for the check icon and 1 for
 * the star. A ViewBinderHelper keyed by each item's idTag remembers which row is swiped open and
 * keeps at most one open. Taps on a row's name area go to the supplied callback with that row's
 * check image and position.
 */
package com.valbevan.android.bakuatm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.activity.MainActivity;
import com.valbevan.android.bakuatm.core.CustomOnClickListener;
import com.valbevan.android.bakuatm.core.SharePref;
import com.valbevan.android.bakuatm.models.Favorite;

import java.util.ArrayList;

import org.json.JSONException;

public class FavoriteAdapter extends BaseAdapter {

    /**
     * Stores the open or closed swipe state per item key, so a recycled row shows the state of the
     * item now bound to it rather than the state of the item it last showed.
     */
    public ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

    CustomOnClickListener.OnCustomClickListener callback;

    /**
     * The context.
     */
    Context context;

    /**
     * The arrayList
     */
    ArrayList<Favorite> arrayList;

    /**
     * Holds the row most recently bound by getView; every call overwrites it, so it does not stay
     * tied to any one row.
     */
    public ViewHolder viewHolder;
    /**
     * Instantiates a new favorite adapter.
     *
     * @param context   the context
     * @param arrayList the arrayList
     */
    public FavoriteAdapter(Context context, ArrayList<Favorite> arrayList, CustomOnClickListener.OnCustomClickListener callback) {
        this.callback = callback;
        this.context = context;
        this.arrayList = arrayList;

        viewBinderHelper.setOpenOnlyOne(true);
        // Must run before getView, since the isActivate lookups there read the static prefs and
        // Gson that this call creates.
        SharePref.startPref(context);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Favorite favorite = arrayList.get(position);

        // A null convertView means there is no row to reuse, so fav_item is inflated and given a
        // new holder, whose constructor stores itself in the view's tag; otherwise that tag
        // already holds a holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fav_item, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewBinderHelper.setOpenOnlyOne(true);

        // Binding runs on every call because a recycled layout may have belonged to another item;
        // the idTag decides which saved swipe state it shows.
        viewBinderHelper.bind(viewHolder.swipeRevealLayout, arrayList.get(position).getIdTag());

        viewHolder.bankName.setText(arrayList.get(position).getName());
        viewHolder.bankName.setTag(arrayList.get(position).getIdTag());
        // parseColor accepts strings such as "#FF0000"; a malformed colorLine throws
        // IllegalArgumentException and this row is not finished.
        viewHolder.mLine.setBackgroundColor(Color.parseColor(arrayList.get(position).getColorLine()));


        try {
            // Row positions serve as the stored ids, so the check state belongs to the list index,
            // not to the Favorite. For example, position 2 on pager page 1 is checked when the
            // list stored under "json10" contains 2.
            if(SharePref.isActivate(position, MainActivity.viewPagerPosition, 0)) {
                viewHolder.imgCheck.setImageResource(R.drawable.check_bank_on);
            }
            else if(!SharePref.isActivate(position, MainActivity.viewPagerPosition, 0)) {
                viewHolder.imgCheck.setImageResource(R.drawable.check_bank_off);
            }
        } catch (JSONException e) {
            // After a JSONException the icon keeps whatever image the reused view already had.
            e.printStackTrace();
        }

        try {
            if(SharePref.isActivate(position, MainActivity.viewPagerPosition, 1)) {
                viewHolder.imgFav.setImageResource(R.drawable.star_on);
            }
            else if(!SharePref.isActivate(position, MainActivity.viewPagerPosition, 1)) {
                viewHolder.imgFav.setImageResource(R.drawable.star_off);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new listener is made on each bind and captures this position and this row's check
        // image, so the callback learns which row was tapped.
        viewHolder.ll.setOnClickListener(new CustomOnClickListener(callback, viewHolder.imgCheck, position));



        return convertView;
    }

    /**
     * Finds each child view once per inflated row and stores itself in the row's tag so later
     * getView calls can reuse it.
     */
    public class ViewHolder {
        /**
         * The holder
         */
        SwipeRevealLayout swipeRevealLayout;
        LinearLayout ll;
        public TextView bankName;
        TextView mLine;

        public ImageView imgCheck;

        FrameLayout favLayout;
        ImageView imgFav;
        /**
         * Instantiates a new holder.
         */

        public ViewHolder(View layout) {
            swipeRevealLayout = (SwipeRevealLayout) layout.findViewById(R.id.swipe_layout);
            ll = (LinearLayout) layout.findViewById(R.id.item_bank_name);
            bankName = (TextView) layout.findViewById(R.id.bank_name);
            imgCheck = (ImageView) layout.findViewById(R.id.check_img);
            mLine = (TextView) layout.findViewById(R.id.color_line);
            favLayout = (FrameLayout) layout.findViewById(R.id.fav_layout);
            imgFav = (ImageView) layout.findViewById(R.id.fav_icon);
            layout.setTag(this);
        }
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are added or removed.
        return position;
    }

}
