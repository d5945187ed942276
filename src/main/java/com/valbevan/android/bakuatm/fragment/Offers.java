/*
 * Pages through one ATM's promotional offers in a ViewPager, with an indicator underneath. The
 * constructor and onResume both request "<id>/". Each successful reply clears arrayList and
 * refills it with one Message (image, title, text) per entry of "offers". The adapter that
 * findView builds wraps that same list, so a reply that arrives before the view exists still
 * appears once the pager is created. A reply that arrives after the view exists notifies the
 * adapter and the indicator.
 */
package com.valbevan.android.bakuatm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.adapter.OffersAdapter;
import com.valbevan.android.bakuatm.core.Api;
import com.valbevan.android.bakuatm.core.ServerCallback;
import com.valbevan.android.bakuatm.models.Message;
import com.valbevan.android.bakuatm.widget.DrawablePagerIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Offers extends Fragment {

    public static final String TAG = "Offersclass";
    private ViewPager mPager;
    private JSONArray offersJSON;
    /**
     * This one list is shared with OffersAdapter; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing current data.
     */
    ArrayList<Message> arrayList = new ArrayList<>();
    /**
     * This field is static, so every Offers instance shares it, and it refers to the view inflated
     * most recently.
     */
    public static TextView noOffersFound;
    DrawablePagerIndicator mIndicator;
    View view;

    private String bankAtmID;

    public Offers(String bankAtmID) {
        this.bankAtmID = bankAtmID;
        getMessages();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.offers, container, false);
        noOffersFound = view.findViewById(R.id.no_offers_found);
        findView(view);
        return view;
    }


    /**
     * The indicator is attached after the adapter is set on the pager, so it takes its page count
     * from that adapter.
     */
    void findView(View view) {
        mPager = view.findViewById(R.id.pager_offers);
        mIndicator = view.findViewById(R.id.offers_indicator);


        // The adapter holds the fragment's one list, which each response refills.
        OffersAdapter adapter = new OffersAdapter(getActivity(), arrayList);

        mPager.setAdapter(adapter);
        mIndicator.setViewPager(mPager);

    }

    @Override
    public void onResume() {
        super.onResume();
        getMessages();
        // The request is asynchronous, so this only reflects offers that an earlier response
        // brought.
        if (!arrayList.isEmpty()) noOffersFound.setVisibility(View.GONE);
    }

    /**
     * Requests the ATM's details and rebuilds the offer list from the "offers" array. A missing
     * array or a reply that is not JSON is logged, and onFailure does nothing.
     */
    public void getMessages() {
        String atmDetail = bankAtmID + "/";
        Api.getResponse(atmDetail, new ServerCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    offersJSON = json.getJSONArray("offers");
                    // Clearing first keeps repeated replies from doubling the pages. The array is
                    // read before the clear, so a reply without "offers" throws there and leaves
                    // the old entries in place.
                    arrayList.clear();

                    for (int i = 0; i < offersJSON.length(); i++) {
                        // If an entry lacks any of the three keys, the loop stops at that entry.
                        // For example, with three offers and the third missing "text", the list
                        // holds two.
                        Message offer = new Message(offersJSON.getJSONObject(i).getString("image"),
                                offersJSON.getJSONObject(i).getString("title"),
                                offersJSON.getJSONObject(i).getString("text")
                        );
                        arrayList.add(offer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // mPager is null until onCreateView runs; before then there is nothing to notify,
                // and findView later builds the adapter from the already filled list.
                if (mPager != null) {
                    mPager.getAdapter().notifyDataSetChanged();
                    mIndicator.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {

            }
        });
    }

}
