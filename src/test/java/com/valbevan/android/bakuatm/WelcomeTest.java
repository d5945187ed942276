/*
 * Tests the Welcome screen on a store holding two bank favorites, Alpha (id 1) and Beta (id 2).
 * setUp empties the store through TestBackend.start, inserts both banks, builds the activity and
 * idles the looper. It then keeps the list's second row, which the first test expects to show
 * Beta. The tests tap that row's check and star areas and the bottom bar, then read back the
 * drawables, the counter, the Realm flags, SharePref and the OneSignal log. The last test calls
 * SharePref directly.
 */
package com.valbevan.android.bakuatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevan.android.bakuatm.activity.MainActivity;
import com.valbevan.android.bakuatm.activity.Welcome;
import com.valbevan.android.bakuatm.core.SharePref;
import com.valbevan.android.bakuatm.models.Favorite;

import io.realm.Realm;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {
    private final Realm realm = Realm.getDefaultInstance();
    private Welcome welcome;
    private View row;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Each entry is a name, an id and a colour string, passed to the Favorite constructor in
        // that order.
        for (String[] bank : new String[][] {{"Alpha", "1", "#1E88E5"}, {"Beta", "2", "#E53935"}}) {
            Favorite favorite = new Favorite(bank[0], bank[1], bank[2]);
            // Welcome's list shows the banks, so both rows are typed "banks".
            favorite.setType("banks");
            realm.copyToRealmOrUpdate(favorite);
        }
        welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Idling lets the list build its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        row = ((ListView) welcome.findViewById(R.id.list_welcome)).getChildAt(1);
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so it can be compared with
     * R.drawable ids.
     */
    private static int drawnFrom(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Needs an exact message match under the OneSignal tag; a prefix is not enough.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("OneSignal").stream().anyMatch(l -> l.msg.equals(message));
    }

    @Test
    public void tappingABankChecksItAndTheBarOpensMainActivity() throws Exception {
        assertEquals("Beta", ((TextView) row.findViewById(R.id.bank_name)).getText().toString());
        View bar = welcome.findViewById(R.id.check_layout);
        TextView count = welcome.findViewById(R.id.count_check);

        // The first tap checks Beta: the check icon turns on, the counter reads 1, and the saved
        // "banks" set holds only its id "2".
        row.findViewById(R.id.item_bank_name).performClick();
        assertEquals(R.drawable.check_bank_on, drawnFrom(row, R.id.check_img));
        assertEquals("1", count.getText().toString());
        assertEquals(Collections.singleton("2"), SharePref.getArray("banks"));
        assertTrue(SharePref.isActivate(1, 0, 0));
        // Checking sends the bank's id as a tag with value "v"; unchecking logs deleteTag for the
        // same id.
        assertTrue(logged("sendTag 2=v"));

        // A second tap undoes everything: the counter goes back to 0, the set is empty and the
        // flag is cleared.
        row.findViewById(R.id.item_bank_name).performClick();
        assertEquals(R.drawable.check_bank_off, drawnFrom(row, R.id.check_img));
        assertEquals("0", count.getText().toString());
        assertTrue(SharePref.getArray("banks").isEmpty());
        assertFalse(SharePref.isActivate(1, 0, 0));
        assertTrue(logged("deleteTag 2"));

        // With nothing checked, the bar still opens MainActivity.
        bar.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStarFlipsTheStoredFavorite() throws Exception {
        // The star writes isFavorite to the stored Realm row and switches the icon; a second tap
        // turns both off again.
        row.findViewById(R.id.fav_layout).performClick();
        Favorite beta = realm.where(Favorite.class).equalTo("name", "Beta").findAll().get(0);
        assertTrue(beta.isFavorite());
        assertEquals(R.drawable.star_on, drawnFrom(row, R.id.fav_icon));
        // The star sets the flag with third argument 1, a different key from the check's (1, 0,
        // 0).
        assertTrue(SharePref.isActivate(1, 0, 1));

        row.findViewById(R.id.fav_layout).performClick();
        assertFalse(realm.where(Favorite.class).equalTo("name", "Beta").findAll().get(0).isFavorite());
        assertEquals(R.drawable.star_off, drawnFrom(row, R.id.fav_icon));
    }

    @Test
    public void savedIdsAreKeptPerListAndRemovedOneByOne() throws Exception {
        // Initialises SharePref on the application context before the direct calls below.
        SharePref.startPref(RuntimeEnvironment.getApplication());
        SharePref.saveID(0, 0, 0);
        SharePref.saveID(3, 0, 0);
        SharePref.saveID(5, 0, 0);
        // Removing 3 leaves 0 and 5 set.
        SharePref.removeID(3, 0, 0);
        assertTrue(SharePref.isActivate(0, 0, 0));
        assertFalse(SharePref.isActivate(3, 0, 0));
        assertTrue(SharePref.isActivate(5, 0, 0));
        // Saved ids are kept per pair of second and third arguments, so (0, 0, 1) and (0, 1, 0)
        // stay unset.
        assertFalse(SharePref.isActivate(0, 0, 1));
        assertFalse(SharePref.isActivate(0, 1, 0));
        // Saving 3 under another pair does not bring it back under (0, 0).
        SharePref.saveID(3, 0, 1);
        assertFalse(SharePref.isActivate(3, 0, 0));
    }
}
