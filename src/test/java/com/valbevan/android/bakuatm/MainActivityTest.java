/*
 * Drives MainActivity under Robolectric over data that SplashActivity syncs from TestBackend:
 * three Favorite rows and one terminal. Markers are read as the titles of TextView views under the
 * map fragment, and list rows as children of the pager's RecyclerViews. After each click, the
 * tests idle the main looper. They then check marker titles, row icons, the Realm favorite flag,
 * SharePref slots, the details pane, and the restart after a language change.
 */
package com.valbevan.android.bakuatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbevan.android.bakuatm.activity.MainActivity;
import com.valbevan.android.bakuatm.activity.SplashActivity;
import com.valbevan.android.bakuatm.core.SharePref;
import com.valbevan.android.bakuatm.models.Favorite;
import com.valbevan.android.bakuatm.models.Terminal;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The test's own Realm handle, used to wait for the sync and to read the favorite flag.
     */
    private final Realm realm = Realm.getDefaultInstance();
    private MainActivity main;

    /** Syncs the store through the splash, checks Alpha (banks, 0) and PayCo (companies, 0). */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waits until the splash has stored all three Favorite rows and the terminal.
        TestBackend.idleUntil(() -> realm.where(Favorite.class).findAll().size() == 3
                && realm.where(Terminal.class).findAll().size() == 1);
        // Arguments are position, page, slot; saved before MainActivity starts so its first
        // drawing shows both markers.
        SharePref.saveID(0, 0, 0);
        SharePref.saveID(0, 1, 0);
        main = start(null);
    }

    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work posted to the main thread during setup before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ViewGroup markerList() {
        // First child of the map fragment's view, whose TextView children hold the marker titles
        // markers() reads.
        return (ViewGroup) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.map)
                .getView()).getChildAt(0);
    }

    private List<String> markers() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < markerList().getChildCount(); i++) {
            if (markerList().getChildAt(i) instanceof TextView) {
                titles.add(((TextView) markerList().getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    private View row(int page, int position) {
        ViewPager pager = main.findViewById(R.id.pager_lists);
        List<RecyclerView> pages = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof RecyclerView) {
                pages.add((RecyclerView) pager.getChildAt(i));
            }
        }
        // Pages are taken in the pager's child order, assumed to match page order.
        return pages.get(page).getChildAt(position);
    }

    private void click(View view) {
        view.performClick();
        // Idles after the click so posted work, such as fragment commits, runs before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int drawnFrom(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theMapShowsCheckedRecordsAndOpensTheirDetails() throws Exception {
        // Order follows showMarkers: ATMs first, then terminals.
        assertEquals(Arrays.asList("Alpha", "PayCo"), markers());
        click(markerList().getChildAt(0));
        assertEquals("First street 1", ((TextView) main.findViewById(R.id.info_des)).getText().toString());

        // Opens Alpha's details; the address is awaited because a server answer fills it.
        click(markerList().getChildAt(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.details).getVisibility());
        TextView name = main.findViewById(R.id.info_bank_name);
        TextView address = main.findViewById(R.id.info_bank_address);
        TestBackend.idleUntil(() -> address.getText().length() > 0);
        assertEquals("Alpha", name.getText().toString());
        assertEquals("First street 1", address.getText().toString());

        // Back pops the details entry, and the back stack listener hides the pane.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.details).getVisibility());
    }

    @Test
    public void theListPagesCheckAndStarTheirOwnRows() throws Exception {
        // Unchecks Alpha before starting a fresh activity, so the map and list begin with only
        // PayCo checked.
        SharePref.removeID(0, 0, 0);
        main = start(null);
        // Row 1 of the banks page is Beta; clicking its name checks it through onEventList.
        click(row(0, 1).findViewById(R.id.item_bank_name));
        assertEquals(R.drawable.check_bank_on, drawnFrom(row(0, 1), R.id.check_img));
        assertEquals(Arrays.asList("Beta", "PayCo"), markers());

        ((ViewPager) main.findViewById(R.id.pager_lists)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The page listener has set the static position that toggle uses for the company rows.
        assertEquals(1, MainActivity.viewPagerPosition);
        assertEquals(R.drawable.check_bank_on, drawnFrom(row(1, 0), R.id.check_img));

        // Starring writes both the Realm flag and SharePref slot 1 at position 0 of page 1.
        click(row(1, 0).findViewById(R.id.fav_layout));
        assertTrue(realm.where(Favorite.class).equalTo("name", "PayCo").findAll().get(0).isFavorite());
        assertTrue(SharePref.isActivate(0, 1, 1));
        assertEquals(R.drawable.star_on, drawnFrom(row(1, 0), R.id.fav_icon));
    }

    @Test
    public void uncheckingABankOrCompanyTakesItsMarkersOff() {
        click(row(0, 0).findViewById(R.id.item_bank_name));
        // Unchecking Alpha leaves only PayCo, since showMarkers clears and redraws.
        assertEquals(Arrays.asList("PayCo"), markers());
        ((ViewPager) main.findViewById(R.id.pager_lists)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(row(1, 0).findViewById(R.id.item_bank_name));
        assertEquals(Arrays.asList(), markers());
    }

    @Test
    public void aNewLanguageRestartsTheScreenInItAndTheSameOneOnlyCloses() {
        click(main.findViewById(R.id.button_language));
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("language");
        // Choosing a new language finishes this screen and starts MainActivity again.
        click(dialog.getView().findViewById(R.id.tv_russian));
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // The restart intent is started for real, and the button label shows the saved language.
        main = start(restart);
        assertEquals("Язык", ((Button) main.findViewById(R.id.button_language)).getText().toString());
        click(main.findViewById(R.id.button_language));
        dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("language");
        // Choosing the language already in use only closes the dialog; no activity is started.
        click(dialog.getView().findViewById(R.id.tv_russian));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("language"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
