/*
 * Applies the saved language before inflating, then snapshots the "banks" and "companies" Favorite
 * rows from Realm into two lists. A row's index in those lists is the position SharePref keys its
 * check (slot 0) and star (slot 1) by. Once the map arrives, showMarkers filters every ATM and
 * terminal by the idTags of checked rows and tags each marker with its record path, which an
 * info-window click passes to showDetails. Row clicks go through toggle, which reads the static
 * viewPagerPosition, so that index must match the visible page before a click is handled.
 */
package com.valbevan.android.bakuatm.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.adapter.FavoriteRecyclerAdapter;
import com.valbevan.android.bakuatm.core.CustomOnClickListener;
import com.valbevan.android.bakuatm.core.InfoAdapter;
import com.valbevan.android.bakuatm.core.SharePref;
import com.valbevan.android.bakuatm.fragment.Information;
import com.valbevan.android.bakuatm.fragment.LanguageFragment;
import com.valbevan.android.bakuatm.fragment.Offers;
import com.valbevan.android.bakuatm.fragment.Rates;
import com.valbevan.android.bakuatm.models.Atm;
import com.valbevan.android.bakuatm.models.Favorite;
import com.valbevan.android.bakuatm.models.Terminal;
import com.valbevan.android.bakuatm.utils.GeneralUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;

/**
 * Main screen: the map with markers for the checked banks' ATMs and the checked companies'
 * terminals, a pager with the bank list (page 0) and the company list (page 1), and an ATM's or
 * terminal's details.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback,
        CustomOnClickListener.OnCustomClickListener {

    /**
     * The list page on screen: 0 banks, 1 companies; the adapters read it when they bind.
     */
    public static int viewPagerPosition = 0;

    /**
     * Favorite type values in page order; its length sets the page count and the sizes of pages
     * and lists.
     */
    private static final String[] TYPES = {"banks", "companies"};

    /**
     * Default Realm instance opened in onCreate; every query and the favorite write go through it.
     */
    private Realm realm;
    /**
     * Null until onMapReady, and showMarkers draws nothing while it is null.
     */
    private GoogleMap map;
    private View details;
    /**
     * Snapshot of each page's Favorite rows, indexed as TYPES. A row's index is its SharePref
     * position, so reordering these lists would move checks and stars to other rows.
     */
    private final ArrayList<ArrayList<Favorite>> lists = new ArrayList<>();
    /**
     * Filled by the pager adapter as pages are made, so favoriteClick and onPageSelected can reach
     * them; an entry stays set after its page is destroyed.
     */
    private final RecyclerView[] pages = new RecyclerView[TYPES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SharePref must be started before the saved language is read here and before any toggle.
        SharePref.startPref(this);
        String language = SharePref.getString(getString(R.string.shared_language));
        // An empty saved code means no choice yet, so the system locale is kept.
        if (!language.equals("")) {
            // Applied before setContentView so the layout inflates with the chosen locale's
            // strings.
            new GeneralUtils().setLanguage(this, language);
        }
        setContentView(R.layout.activity_main);
        realm = Realm.getDefaultInstance();
        // The static field outlives the activity, e.g. across the restart after a language change,
        // so it is reset to match the pager's first page.
        viewPagerPosition = 0;
        for (String type : TYPES) {
            // Copied into an ArrayList, so rows added to Realm later appear only when the activity
            // is made again.
            lists.add(new ArrayList<>(realm.where(Favorite.class).equalTo("type", type).findAll()));
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager_lists);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // One RecyclerView per page, built in code; its adapter gets the page's list and
                // this activity as click listener.
                RecyclerView page = new RecyclerView(MainActivity.this);
                page.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                page.setAdapter(new FavoriteRecyclerAdapter(MainActivity.this, lists.get(position),
                        MainActivity.this));
                pages[position] = page;
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object returned by instantiateItem.
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_banks : R.string.tab_companies);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                viewPagerPosition = position;
                // Rows bound while the other page was on screen show that page's checks.
                pages[position].getAdapter().notifyDataSetChanged();
            }
        });

        findViewById(R.id.button_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "language" tag is how the dialog can be found again through the fragment
                // manager.
                new LanguageFragment().show(getSupportFragmentManager(), "language");
            }
        });

        details = findViewById(R.id.details);
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        // Details show only while a showDetails entry is on the back stack; back
                        // pops it and the count drops to zero, hiding them.
                        details.setVisibility(getSupportFragmentManager().getBackStackEntryCount()
                                > 0 ? View.VISIBLE : View.GONE);
                    }
                });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // InfoAdapter draws the windows; a click reads back the path addMarker stored as the
        // marker's tag.
        map.setInfoWindowAdapter(new InfoAdapter(this));
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                showDetails((String) marker.getTag());
            }
        });
        // Drawn once here because checks made before the map arrived were skipped by showMarkers.
        showMarkers();
    }

    /**
     * Shows the information, offers and rates of the record at path, e.g. "/atms/5"; back returns
     * to the map. The fragments request their record when they are made, so their views are
     * created at once, before any answer can reach the main thread.
     */
    private void showDetails(String path) {
        // One transaction and one back stack entry for all three panes, so a single back press
        // removes them together.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_information, new Information(path))
                .replace(R.id.detail_offers, new Offers(path))
                .replace(R.id.detail_rates, new Rates(path))
                .addToBackStack(null)
                .commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * The idTags of the rows checked on a list page.
     */
    private Set<String> checkedIds(int page) {
        Set<String> ids = new HashSet<>();
        try {
            for (int i = 0; i < lists.get(page).size(); i++) {
                // Walks positions 0 to size-1 and asks SharePref for slot 0, the check; with only
                // row 0 checked on page 0, the set is that row's idTag alone.
                if (SharePref.isActivate(i, page, 0)) {
                    ids.add(lists.get(page).get(i).getIdTag());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ids;
    }

    private void showMarkers() {
        if (map == null) {
            return;
        }
        // Every marker is cleared and redrawn from scratch, so unchecking a row removes its
        // markers.
        map.clear();
        Set<String> banks = checkedIds(0);
        for (Atm atm : realm.where(Atm.class).findAll()) {
            // Matched by the bank's idTag rather than by row position; ATMs of unchecked banks are
            // skipped.
            if (banks.contains(atm.getBankId())) {
                addMarker(atm.getLat(), atm.getLng(), atm.getBankName(), atm.getAddress(),
                        "/atms/" + atm.getId());
            }
        }
        Set<String> companies = checkedIds(1);
        for (Terminal terminal : realm.where(Terminal.class).findAll()) {
            if (companies.contains(terminal.getCompanyId())) {
                addMarker(terminal.getLat(), terminal.getLng(), terminal.getCompanyName(),
                        terminal.getAddress(), "/terminals/" + terminal.getId());
            }
        }
    }

    private void addMarker(String lat, String lng, String title, String address, String path) {
        // Coordinates are stored as text; Double.parseDouble throws on text that is not a number.
        Marker marker = map.addMarker(new MarkerOptions()
                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                .title(title)
                .snippet(address));
        // The tag carries the "/atms/<id>" or "/terminals/<id>" path later handed to showDetails.
        marker.setTag(path);
    }

    @Override
    public void onEventList(ImageView img, int position) {
        // Slot 0 is the check; markers are redrawn at once so the map follows the list.
        toggle(img, position, 0, R.drawable.check_bank_on, R.drawable.check_bank_off);
        showMarkers();
    }

    /**
     * The star of a fav_item row; the row is the clicked view's parent.
     */
    public void favoriteClick(View view) {
        // The star is a direct child of the row, so its parent is the RecyclerView child whose
        // adapter position indexes the current page's list.
        View row = (View) view.getParent();
        int position = pages[viewPagerPosition].getChildAdapterPosition(row);
        final Favorite favorite = lists.get(viewPagerPosition).get(position);
        // The favorite flag is flipped and written in one Realm transaction; toggle then flips
        // SharePref slot 1 at the same position.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                favorite.setFavorite(!favorite.isFavorite());
                realm.copyToRealmOrUpdate(favorite);
            }
        });
        toggle((ImageView) row.findViewById(R.id.fav_icon), position, 1, R.drawable.star_on,
                R.drawable.star_off);
    }

    /**
     * Flips the row in a list of the current page (0 the checks, 1 the stars), and its icon.
     */
    private void toggle(ImageView icon, int position, int checkOrStar, int onIcon, int offIcon) {
        try {
            // Either branch flips both the stored slot and the icon, keeping them in step; on
            // JSONException neither changes.
            if (SharePref.isActivate(position, viewPagerPosition, checkOrStar)) {
                SharePref.removeID(position, viewPagerPosition, checkOrStar);
                icon.setImageResource(offIcon);
            } else {
                SharePref.saveID(position, viewPagerPosition, checkOrStar);
                icon.setImageResource(onIcon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
