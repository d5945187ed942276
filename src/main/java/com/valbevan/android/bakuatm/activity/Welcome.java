/*
 * Lets a first-time user pick banks from the rows the splash stored in Realm and mark favorites.
 * Picking a bank flips a position flag in SharePref, updates the set of chosen bank ids under the
 * shared_banks key with its count on screen, and adds or removes a OneSignal tag named after the
 * bank id. The star toggle writes the favorite flag to the bank's Realm row and flips a second
 * SharePref flag for that position. Those SharePref positions refer to the list order built in
 * getBanks, and the check bar opens MainActivity.
 */
package com.valbevan.android.bakuatm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.onesignal.OneSignal;
import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.adapter.FavoriteAdapter;
import com.valbevan.android.bakuatm.core.CustomOnClickListener;
import com.valbevan.android.bakuatm.core.SharePref;
import com.valbevan.android.bakuatm.models.Favorite;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

public class Welcome extends Activity implements CustomOnClickListener.OnCustomClickListener {

    private ListView mListView;
    private TextView mCount;
    private LinearLayout mCheck;
    /**
     * Holds the objects of the Realm query, so list positions here match the adapter rows and the
     * SharePref position flags.
     */
    private ArrayList<Favorite> banksArrayList;
    private FavoriteAdapter mAdapter;
    /**
     * Reloaded from SharePref on each selection, so the stored set stays the source of the count.
     */
    private Set<String> selectedArrayList;
    /**
     * Realm.getDefaultInstance relies on the default configuration set by
     * SplashActivity.initializeRealm in the same process; the instance is closed in onDestroy.
     */
    private Realm realm = Realm.getDefaultInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        if (!isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_need_internet), Toast.LENGTH_LONG).show();
        }
        findView();
        getBanks();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    public void findView() {
        selectedArrayList = new HashSet<>();
        mListView = (ListView) findViewById(R.id.list_welcome);
        mCheck = (LinearLayout) findViewById(R.id.check_layout);
        mCount = (TextView) findViewById(R.id.count_check);
        mCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent intent = new Intent(Welcome.this, MainActivity.class);
                startActivity(intent);
            }
        });
        SharePref.startPref(this);
        try {
            // With earlier selections the check bar is shown and the list gets a bottom margin of
            // _65sdp, leaving room for the bar.
            if (SharePref.count() != 0) {
                mCheck.setVisibility(View.VISIBLE);
                Set<String> selectedArray = SharePref.getArray(getString(R.string.shared_banks));
                int selectedCount = 0;
                // A missing set counts as zero selected banks.
                if (selectedArray != null) {
                    selectedCount = selectedArray.size();
                }
                mCount.setText("" + selectedCount);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen._65sdp));
                mListView.setLayoutParams(params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getBanks() {
        // Only rows of type "banks" are listed; company rows share the Favorite table.
        banksArrayList = new ArrayList<>(realm.where(Favorite.class).equalTo("type", "banks").findAll());
        mAdapter = new FavoriteAdapter(Welcome.this, banksArrayList, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onEventList(ImageView img, int position) {
        try {
            // The third argument is 0 here and 1 in favoriteClick, so the selection flag and the
            // favorite flag for one position are kept apart.
            if (SharePref.isActivate(position, 0, 0)) {
                img.setImageResource(R.drawable.check_bank_off);
                String bankidString = banksArrayList.get(position).getIdTag();
                // The id is round-tripped through int, so "07" is stored in the set as "7" while
                // the OneSignal tag keeps the raw string.
                int bankid = Integer.parseInt(bankidString);
                selectedArrayList = SharePref.getArray(getString(R.string.shared_banks));
                selectedArrayList.remove("" + bankid);
                SharePref.setArray(getString(R.string.shared_banks), selectedArrayList);
                mCount.setText("" + selectedArrayList.size());
                SharePref.removeID(position, 0, 0);
                OneSignal.deleteTag(bankidString);
            } else {
                img.setImageResource(R.drawable.check_bank_on);
                SharePref.saveID(position, 0, 0);
                String bankidString = banksArrayList.get(position).getIdTag();
                int bankid = Integer.parseInt(bankidString);
                selectedArrayList = SharePref.getArray(getString(R.string.shared_banks));
                // On the first selection no set is stored yet, so a new one is made.
                if (selectedArrayList != null) {
                    selectedArrayList.add("" + bankid);
                } else {
                    selectedArrayList = new HashSet<>();
                    selectedArrayList.add("" + bankid);
                }
                SharePref.setArray(getString(R.string.shared_banks), selectedArrayList);
                mCount.setText("" + selectedArrayList.size());
                // The first selection shows the check bar and makes room for it at the bottom of
                // the list.
                mCheck.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                params.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen._65sdp));
                mListView.setLayoutParams(params);
                OneSignal.sendTag(bankidString, "v");
            }
        } catch (JSONException e) {
            Log.e(getClass().getSimpleName(), "onEventList: " + e);
        }
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    public void favoriteClick(View view) {
        // Finds the row views through the clicked view's parent, then matches the row by its
        // displayed name, so two banks with the same name resolve to the first.
        View swipeRevealLayout = (View) view.getParent();
        TextView favoriteNameTV = (TextView) swipeRevealLayout.findViewById(R.id.bank_name);
        ImageView starIV = (ImageView) swipeRevealLayout.findViewById(R.id.fav_icon);
        Favorite clickedItem = null;
        for (Favorite fav : banksArrayList) {
            if (favoriteNameTV.getText().equals(fav.getName())) {
                clickedItem = fav;
                break;
            }
        }
        final Favorite realmFavorite = clickedItem;
        // The change is made inside a transaction because the matched object comes from a Realm
        // query; no match changes neither the row nor the star.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (realmFavorite != null) {
                    if (realmFavorite.isFavorite()) {
                        realmFavorite.setFavorite(false);
                        starIV.setImageDrawable(getDrawable(R.drawable.star_off));
                    } else {
                        realmFavorite.setFavorite(true);
                        starIV.setImageDrawable(getDrawable(R.drawable.star_on));
                    }
                    realm.copyToRealmOrUpdate(realmFavorite);
                }
            }
        });

        // If no list item matches the name, position 0 keeps its default and its favorite flag is
        // toggled.
        int favoritedBankPosition = 0;
        int favoriteSelection = 1;
        try {
            for (int x = 0; x < banksArrayList.size(); x++) {
                if (favoriteNameTV.getText().equals(((Favorite) mListView.getItemAtPosition(x))
                        .getName())) {
                    favoritedBankPosition = x;
                    break;
                }
            }
            if (SharePref.isActivate(favoritedBankPosition, 0, favoriteSelection)) {
                SharePref.removeID(favoritedBankPosition, 0, favoriteSelection);
            } else {
                SharePref.saveID(favoritedBankPosition, 0, favoriteSelection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
