/*
 * RecyclerView form of the favorites list: it inflates fav_item rows and binds each Favorite's
 * name, color strip and swipe state, with check and star icons read from SharePref. State lookups
 * use the row position as the id and MainActivity.viewPagerPosition as the group, with 0 selecting
 * the check list and 1 the star list. A ViewBinderHelper keyed by idTag keeps swipe state per item
 * and lets at most one row be open. Taps on a row's name area go to the callback with the row's
 * check image and position.
 */
package com.valbevan.android.bakuatm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FavoriteRecyclerAdapter extends RecyclerView.Adapter<FavoriteRecyclerAdapter.FavoriteViewHolder> {

    /**
     * Tracks the swipe open state per item key across holder reuse.
     */
    private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();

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
     * Instantiates a new favorite adapter without data.
     */
    public FavoriteRecyclerAdapter() {

    // Both constructors set open-only-one, as FavoriteAdapter does.
    viewBinderHelper.setOpenOnlyOne(true);
    }

    /**
     * Starts SharePref, which the isActivate lookups in onBindViewHolder depend on.
     */
    public FavoriteRecyclerAdapter(Context context, ArrayList<Favorite> arrayList, CustomOnClickListener.OnCustomClickListener callback) {
        this.context = context;
        this.arrayList = arrayList;
        this.callback = callback;
        SharePref.startPref(context);
        viewBinderHelper.setOpenOnlyOne(true);

}

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false applies the parent's layout params
        // and leaves attaching the row to the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_item, parent, false);

        return new FavoriteViewHolder(v);
    }
    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, final int position) {

        Favorite favorite = arrayList.get(position);

        // Binding runs each time so a reused holder shows the swipe state saved for the new item's
        // idTag, not the state of the item it showed before.
        viewBinderHelper.bind(holder.swipeRevealLayout, favorite.getIdTag());

        holder.bankName.setText(arrayList.get(position).getName());
        holder.bankName.setTag(arrayList.get(position).getIdTag());
        holder.mLine.setBackgroundColor(Color.parseColor(arrayList.get(position).getColorLine()));

        try {
            // Same lookup as the ListView adapter. For example, position 3 on pager page 0 shows
            // check_bank_on when the list stored under "json00" holds 3.
            if(SharePref.isActivate(position, MainActivity.viewPagerPosition, 0)) {
                holder.imgCheck.setImageResource(R.drawable.check_bank_on);
            }
            else if(!SharePref.isActivate(position, MainActivity.viewPagerPosition, 0)) {
                holder.imgCheck.setImageResource(R.drawable.check_bank_off);
            }
        } catch (JSONException e) {
            // If the lookup throws, the reused holder keeps its previous icon.
            e.printStackTrace();
        }
        try {
            // Star state is kept in a separate list for each page, under the key "json" plus the
            // page plus "1".
            if(SharePref.isActivate(position, MainActivity.viewPagerPosition, 1)) {
                holder.imgFav.setImageResource(R.drawable.star_on);
            }
            else if(!SharePref.isActivate(position, MainActivity.viewPagerPosition, 1)) {
                holder.imgFav.setImageResource(R.drawable.star_off);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Captures the position and this holder's check image at bind time, so a tap reports the
        // index the row had when it was last bound.
        holder.ll.setOnClickListener(new CustomOnClickListener(callback, holder.imgCheck, position));
    }

    @Override
    public long getItemId(int position) {
        // Returns RecyclerView's default of NO_ID.
        return super.getItemId(position);
    }

    /**
     * A plain accessor, not an override; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the default view type 0, so all holders come from fav_item.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds the row's child views once, when the holder is created; no tag is needed because
     * RecyclerView keeps the holder with its view.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {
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

        public FavoriteViewHolder(View layout) {
            super(layout);
            swipeRevealLayout = (SwipeRevealLayout) layout.findViewById(R.id.swipe_layout);
            ll = (LinearLayout) layout.findViewById(R.id.item_bank_name);
            bankName = (TextView) layout.findViewById(R.id.bank_name);
            imgCheck = (ImageView) layout.findViewById(R.id.check_img);
            mLine = (TextView) layout.findViewById(R.id.color_line);
            favLayout = (FrameLayout) layout.findViewById(R.id.fav_layout);
            imgFav = (ImageView) layout.findViewById(R.id.fav_icon);
        }
    }

}
