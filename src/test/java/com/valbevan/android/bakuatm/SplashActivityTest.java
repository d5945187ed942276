/*
 * Runs SplashActivity under Robolectric against the shared BackendStub and checks which screen it
 * opens next and what it leaves in the Realm store and SharePref. Each test starts from emptied
 * Favorite, Atm and Terminal tables, launches the splash one or more times, and changes stub.data
 * or registerStatus between launches. Every such change is undone in a finally block, because the
 * stub object and its data outlive a single test. Waits go through TestBackend.idleUntil, since
 * the downloads answer asynchronously.
 */
package com.valbevan.android.bakuatm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import backend.BackendStub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevan.android.bakuatm.activity.MainActivity;
import com.valbevan.android.bakuatm.activity.SplashActivity;
import com.valbevan.android.bakuatm.activity.Welcome;
import com.valbevan.android.bakuatm.core.SharePref;
import com.valbevan.android.bakuatm.models.Atm;
import com.valbevan.android.bakuatm.models.Favorite;
import com.valbevan.android.bakuatm.models.Terminal;

import io.realm.Realm;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private BackendStub stub;
    /**
     * The default Realm is opened when the test object is built, before setUp runs; the assertions
     * query what the app wrote to it.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void setUp() throws Exception {
        // Returns the one shared stub and deletes all Favorite, Atm and Terminal rows, so synced()
        // counts up from zero.
        stub = TestBackend.start();
    }

    /**
     * True only for the exact counts the test data yields (3 favorites, 2 ATMs, 1 terminal), so a
     * partial or doubled sync reads false.
     */
    private boolean synced() {
        return realm.where(Favorite.class).findAll().size() == 3
                && realm.where(Atm.class).findAll().size() == 2
                && realm.where(Terminal.class).findAll().size() == 1;
    }

    /** Launches the splash and runs its timer; returns the screen it opened, or null. */
    private String launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume, which is what starts the
        // splash timer.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestBackend.idleUntil(() -> {
            // Advances looper time in 100 ms steps so the splash's delayed work can run; peek
            // leaves the started intent in place for the check below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // Null when the splash did not finish within idleUntil's 200 tries.
        return splash.isFinishing()
                ? shadowOf(splash).getNextStartedActivity().getComponent().getClassName() : null;
    }

    @Test
    public void firstLaunchSyncsTheStoreAndOpensWelcomeThenMainActivity() throws Exception {
        // The first launch on an empty store goes to Welcome; repeating the launch at the end of
        // this test must go to MainActivity instead.
        assertEquals(Welcome.class.getName(), launch());
        TestBackend.idleUntil(this::synced);
        assertTrue(synced());
        Favorite company = realm.where(Favorite.class).equalTo("type", "companies").findAll().get(0);
        assertEquals("PayCo", company.getName());
        // The "companies" favorite carries the stub record's id 7 as a string.
        assertEquals("7", company.getIdTag());
        Atm atm = realm.where(Atm.class).equalTo("id", "10").findAll().get(0);
        assertEquals("Alpha", atm.getBankName());
        assertEquals("1", atm.getBankId());
        assertEquals("40.37", atm.getLat());
        assertEquals("PayCo", realm.where(Terminal.class).findAll().get(0).getCompanyName());

        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void registersOnceWithTheInstallationIdAndAgainAfterAFailure() throws Exception {
        // The registered list keeps posts from earlier tests, so only the growth from this count
        // is checked.
        int before = stub.registered.size();
        // A 500 answer makes registration fail; restored to 201 even if the wait below throws.
        stub.registerStatus = 500;
        try {
            launch();
            TestBackend.idleUntil(() -> ShadowLog.getLogsForTag("registrationTest").stream()
                    .anyMatch(log -> log.msg.startsWith("Failure")));
        } finally {
            stub.registerStatus = 201;
        }
        // A failed registration leaves the stored register id empty.
        assertEquals("", SharePref.getRegisterId());

        launch();
        TestBackend.idleUntil(() -> !SharePref.getRegisterId().isEmpty());
        String id = SharePref.getRegisterId();
        assertFalse(id.isEmpty());
        // The newest posted body must carry the stored id as its "installation" field.
        JsonElement body = JsonParser.parseString(stub.registered.get(stub.registered.size() - 1));
        assertEquals(id, body.getAsJsonObject().get("installation").getAsString());

        launch();
        // The third launch posts nothing because an id is already stored: two posts in all, the
        // failed one and the successful one.
        assertEquals(before + 2, stub.registered.size());
    }

    @Test
    public void anUnchangedVersionIsNotDownloadedAgain() throws Exception {
        launch();
        TestBackend.idleUntil(this::synced);
        // Empties the ATM and bank rows, then bumps only banks_version from 3 to 4, so only the
        // bank list counts as changed.
        realm.where(Atm.class).findAll().deleteAllFromRealm();
        realm.where(Favorite.class).equalTo("type", "banks").findAll().deleteAllFromRealm();
        stub.data.getAsJsonArray("counter").get(0).getAsJsonObject().addProperty("banks_version", 4);
        try {
            launch();
            TestBackend.idleUntil(() -> realm.where(Favorite.class).findAll().size() == 3);
        } finally {
            // Puts the version back to 3 for the other tests sharing stub.data.
            stub.data.getAsJsonArray("counter").get(0).getAsJsonObject().addProperty("banks_version", 3);
        }
        assertEquals(3, realm.where(Favorite.class).findAll().size());
        // The banks came back (3 favorites), but the ATMs, whose version was unchanged, were not
        // fetched again and stay at 0.
        assertEquals(0, realm.where(Atm.class).findAll().size());
    }

    @Test
    public void offlineShowsTheToastAndStillMovesOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNotNull(launch());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_no_internet),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedOrIncompleteCounterDownloadsNothingAndMovesOn() throws Exception {
        // Without the key the stub answers /counter with 404.
        JsonArray counter = (JsonArray) stub.data.remove("counter");
        try {
            assertEquals(Welcome.class.getName(), launch());
            // The deep copy leaves the original counter intact for the finally block; the copy
            // lacks terminals_version.
            JsonArray incomplete = counter.deepCopy();
            incomplete.get(0).getAsJsonObject().remove("terminals_version");
            stub.data.add("counter", incomplete);
            assertEquals(MainActivity.class.getName(), launch());
        } finally {
            stub.data.add("counter", counter);
        }
        // Neither launch stored anything: no favorites, and banks_version still reads 0.
        assertEquals(0, realm.where(Favorite.class).findAll().size());
        assertEquals(0, SharePref.getInt("banks_version"));
    }

    @Test
    public void aBrokenBankListKeepsItsRowsUntilARefreshThatKeepsTheFavorites() throws Exception {
        launch();
        TestBackend.idleUntil(this::synced);
        Favorite alpha = realm.where(Favorite.class).equalTo("name", "Alpha").findAll().get(0);
        // Realm objects may only be changed inside a transaction.
        realm.executeTransaction(r -> alpha.setFavorite(true));
        JsonObject versions = stub.data.getAsJsonArray("counter").get(0).getAsJsonObject();
        JsonElement banks = stub.data.remove("banks");
        versions.addProperty("banks_version", 4);
        try {
            // Bumps the version but serves an empty object as the bank list; the splash must keep
            // version 3 and the three stored rows.
            stub.data.add("banks", new JsonObject());
            launch();
            assertEquals(3, SharePref.getInt("banks_version"));
            assertEquals(3, realm.where(Favorite.class).findAll().size());

            // With the real list back, the next launch takes version 4.
            stub.data.add("banks", banks);
            launch();
            TestBackend.idleUntil(() -> SharePref.getInt("banks_version") == 4);
        } finally {
            stub.data.add("banks", banks);
            versions.addProperty("banks_version", 3);
        }
        assertEquals(4, SharePref.getInt("banks_version"));
        // After the refresh, Alpha's favorite flag is kept and Beta stays unmarked.
        assertTrue(realm.where(Favorite.class).equalTo("name", "Alpha").findAll().get(0).isFavorite());
        assertFalse(realm.where(Favorite.class).equalTo("name", "Beta").findAll().get(0).isFavorite());
    }
}
