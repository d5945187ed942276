/*
 * Pages a list of Message offers in a ViewPager, inflating one offers_item view per page and
 * filling in its title and description. Each page's image is fetched on a background AsyncTask:
 * the message's image path is appended to a base URL read from the bakuatm.offers.url system
 * property, and the decoded bitmap is set on the page's ImageView. Creating any page also hides
 * the Offers fragment's static no-offers view. The page view itself serves as the page's key
 * object, and a page is removed from the pager when it is destroyed.
 */
package com.valbevan.android.bakuatm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.fragment.Offers;
import com.valbevan.android.bakuatm.models.Message;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class OffersAdapter extends PagerAdapter {
    public static final String TAG = "OFFERS ADAPTER";

    /**
     * Array list
     */
    ArrayList<Message> list;
    /**
     * context
     */
    Context context;

    /**
     * Inflater
     */
    LayoutInflater inflater;

    /**
     * Constructor
     * @param context the context
     */
    public OffersAdapter(Context context, ArrayList<Message> list) {
        this.list = list;
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Parcelable saveState() {
        return super.saveState();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as the key, so an identity check is enough.
        return view == object;
    }

    /**
     * The object is the page view from instantiateItem, so the ScrollView cast requires
     * offers_item's root to be a ScrollView; otherwise a ClassCastException is thrown.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ScrollView) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        /*
        * item view
        * */
        View itemView = inflater.inflate(R.layout.offers_item, container, false);

        /*
        * item views
        * */
        final ImageView mImage = (ImageView) itemView.findViewById(R.id.img_offers);
        TextView mTitle = (TextView) itemView.findViewById(R.id.offers_title);
        TextView mDes = (TextView) itemView.findViewById(R.id.offers_des);

        mTitle.setText(list.get(position).getTitle());

        mDes.setText(list.get(position).getDes());
        // Hidden whenever any page is created, and nothing in this adapter shows it again.
        Offers.noOffersFound.setVisibility(View.GONE);

        final String photoAppend = list.get(position).getImgUrl();

        // A new task runs for each page. The download happens off the main thread, and
        // onPostExecute applies the result on the main thread.
        new AsyncTask<Void, Void, Void>() {

            // bitmap loaded for this item only
            private Bitmap bmp;

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // The path is appended with no separator added, so it needs its own leading
                    // slash unless the base already ends in one.
                    String url = System.getProperty("bakuatm.offers.url", "http://offers.example")+photoAppend;
                    InputStream in = new URL(url).openStream();
                    bmp = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // Any failure, whether network, URL or decode, is logged at debug level and
                    // leaves bmp null.
                    Log.d(TAG, "" + e);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // decodeStream returns null for data it cannot decode, and in that case the image
                // view is left unchanged.
                if(bmp!=null)
                    mImage.setImageBitmap(bmp);
            }

        }.execute();

        ((ViewPager) container).addView(itemView);
        // The returned view is the key that the pager later passes to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    /**
     * Set adapter items count
     * @return int items count
     */
    @Override
    public int getCount() {
        return list.size();
    }
}
