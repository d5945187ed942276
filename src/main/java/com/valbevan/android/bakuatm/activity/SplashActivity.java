/*
 * Shows a full-screen splash while it registers the install for push messages, opens the local
 * Realm database and fetches per-table version counters from the server's /counter endpoint. Each
 * counter is compared with the one kept in SharePref. For each of the four tables (banks, ATMs,
 * terminal companies, terminals) whose counter differs, a download replaces the stored rows and
 * then records the new counter, so a stored version follows only a finished write. Each outcome of
 * the counter request, and the offline path, reaches startNextActivity, whose timer is shared with
 * onDestroy.
 */
package com.valbevan.android.bakuatm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.onesignal.OneSignal;
import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.core.Api;
import com.valbevan.android.bakuatm.core.ServerCallback;
import com.valbevan.android.bakuatm.core.SharePref;
import com.valbevan.android.bakuatm.models.Atm;
import com.valbevan.android.bakuatm.models.Favorite;
import com.valbevan.android.bakuatm.models.Terminal;

import cz.msebera.android.httpclient.entity.StringEntity;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    public final static String TAG = "splashactivity";
    /**
     * Server counters keyed by the same string resources that serve as SharePref keys; filled in
     * the counter callback, then read by the needNew checks and by each download when it records
     * its version.
     */
    private Map<String, Integer> serverVersions;
    /**
     * Default Realm opened in initializeRealm and written by every download callback, so
     * initializeRealm has to run before checkAndUpdateDatabase.
     */
    private Realm realm;
    /**
     * Non-null once startNextActivity has run; the failure paths of the counter request test it so
     * the offline path's timer is not joined by a second one.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager
                .LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        // SharePref has to be started before registerUser and the version checks read from it.
        SharePref.startPref(this);
        serverVersions = new HashMap<>();
        registerUser();
        initializeRealm();
        // Offline, the next screen is scheduled at once, yet the counter request below is still
        // sent.
        if (!isInternetAvailable()) {
            Toast.makeText(this, getString(R.string.toast_no_internet), Toast.LENGTH_LONG).show();
            startNextActivity();
        }
        // When the network is up but the counter request fails, the timer starts from onFailure.
        checkAndUpdateDatabase();
    }

    /**
     * Leaving the splash cancels the timer, so the next screen does not open after the user left.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }

    private void initializeRealm() {
        Realm.init(getApplicationContext());

        // A changed model schema deletes the stored database instead of requiring a migration.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(config);
        realm = Realm.getDefaultInstance();
    }

    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // This checks that the active network is connected, not that it can reach the server.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Nothing here waits for the download callbacks: the next screen is scheduled as soon as the
     * needed downloads have been requested.
     */
    private void checkAndUpdateDatabase() {
        String counterUrl = "/counter";
        Api.getResponse(counterUrl, new ServerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            // The response must be an array whose first object holds all four version keys; a
            // missing key throws JSONException, and the catch downloads nothing and only starts
            // the next screen, unless the offline timer already runs.
            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    // An empty array makes getJSONObject(0) throw, which lands in the catch like a
                    // missing key.
                    JSONArray counter = new JSONArray(response);
                    JSONObject database = counter.getJSONObject(0);
                    // Each resource string is both the JSON field name and the SharePref key; for
                    // example a banks value of 7 against a stored 6 puts 7 in the map,
                    // needNewBanks returns true and getBanks later stores 7.
                    serverVersions.put(getString(R.string.realm_banks_v), database
                            .getInt(getString(R.string.realm_banks_v)));
                    serverVersions.put(getString(R.string.realm_atms_v), database
                            .getInt(getString(R.string.realm_atms_v)));
                    serverVersions.put(getString(R.string.realm_comps_v), database
                            .getInt(getString(R.string.realm_comps_v)));
                    serverVersions.put(getString(R.string.realm_terminals_v), database
                            .getInt(getString(R.string.realm_terminals_v)));
                    // The four checks are independent, so any mix of the four downloads may be
                    // requested in one launch.
                    if (needNewBanks()) {
                        Log.d(TAG, "downloading");
                        getBanks();
                    }
                    if (needNewAtms()) {
                        Log.d(TAG, "downloading");
                        getAtms();
                    }
                    if (needNewCompanies()) {
                        Log.d(TAG, "downloading");
                        getTerminalCompanies();
                    }
                    if (needNewTerminals()) {
                        Log.d(TAG, "downloading");
                        getTerminals();
                    }
                    startNextActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (timer == null) startNextActivity();
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
                if (timer == null) startNextActivity();
            }
        });
    }

    /**
     * The server version is stored only when its download has succeeded, so a failed download is
     * retried on the next launch; the counts are compared only for equality, so any change, even a
     * lower version, triggers a refresh.
     */
    private boolean needNewBanks() {
        int mobBanks = SharePref.getInt(getString(R.string.realm_banks_v));
        // Unboxes the value put in the counter callback; called before that callback it would
        // throw NullPointerException.
        int serverBanks = serverVersions.get(getString(R.string.realm_banks_v));
        if (mobBanks == serverBanks) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the stored bank rows with the server list, carrying favorite marks over by id.
     */
    private void getBanks() throws JSONException {
        Log.d("sasasasas", "getBanks: ");
        String banksUrl = "/banks";
        Api.getResponse(banksUrl, new ServerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    // Only bank rows are deleted; company rows share the Favorite table and are
                    // kept, and the ids of the old favorite banks are kept to mark the new rows.
                    final RealmResults<Favorite> oldData = realm.where(Favorite.class).equalTo
                            ("type", "banks")
                            .findAll();
                    Set<String> favoriteIds = favoriteIds(oldData);
                    // The delete runs in its own transaction once the response parses as an
                    // array, so a malformed response keeps the old bank list.
                    JSONArray banks = new JSONArray(response);
                    realm.beginTransaction();
                    oldData.deleteAllFromRealm();
                    realm.commitTransaction();
                    // Each bank is written in its own transaction, so rows before a malformed item
                    // stay stored.
                    for (int i = 0; i < banks.length(); i++) {
                        JSONObject bank = banks.getJSONObject(i);
                        final Favorite currentBank = new Favorite();
                        currentBank.setName(bank.getString("name"));
                        currentBank.setColorLine(bank.getString("color"));
                        currentBank.setIdTag(bank.getString("id"));
                        currentBank.setType("banks");
                        // Example: if id "3" was a favorite before, favoriteIds holds "3" and the
                        // new row with id "3" is marked again, while a new id "9" starts unmarked.
                        currentBank.setFavorite(favoriteIds.contains(currentBank.getIdTag()));
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                // Upserts by the model's primary key, so two list items with the
                                // same key leave one row holding the later values.
                                realm.copyToRealmOrUpdate(currentBank);
                            }
                        });


                    }
                    // Runs only after every item was written; a JSONException mid-loop skips it,
                    // so the next launch downloads again.
                    SharePref.setInt(getString(R.string.realm_banks_v),
                            serverVersions.get(getString(R.string.realm_banks_v)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {

            }
        });
    }

    /**
     * The ids of the rows marked favorite, so a refresh can mark their new rows again.
     */
    private static Set<String> favoriteIds(RealmResults<Favorite> rows) {
        // Empty input gives an empty set, so a first download marks no favorites.
        Set<String> favoriteIds = new HashSet<>();
        for (Favorite row : rows) {
            if (row.isFavorite()) favoriteIds.add(row.getIdTag());
        }
        return favoriteIds;
    }

    /**
     * Same rule as needNewBanks: the version is stored once the download has succeeded.
     */
    private boolean needNewAtms() {
        int mobAtms = SharePref.getInt(getString(R.string.realm_atms_v));
        int serverAtms = serverVersions.get(getString(R.string.realm_atms_v));
        if (mobAtms == serverAtms) {
            return false;
        }
        return true;
    }

    /**
     * Replaces every stored ATM with the server list; each item needs a nested bank object whose
     * name, color and id are copied onto the ATM.
     */
    private void getAtms() {
        String atmsUrl = "/atms";
        Api.getResponse(atmsUrl, new ServerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    // Deletes every ATM once the response parses as an array, so a bad item
                    // part-way leaves only the rows written so far, until the next launch.
                    final RealmResults<Atm> oldData = realm.where(Atm.class).findAll();
                    JSONArray atms = new JSONArray(response);
                    realm.beginTransaction();
                    oldData.deleteAllFromRealm();
                    realm.commitTransaction();
                    for (int i = 0; i < atms.length(); i++) {
                        JSONObject atmJson = atms.getJSONObject(i);
                        // A missing bank object throws JSONException and stops the loop before the
                        // version is stored.
                        JSONObject atmsBank = atmJson.getJSONObject("bank");
                        final Atm currentAtm = new Atm();
                        currentAtm.setBankName(atmsBank.getString("name"));
                        currentAtm.setBankColor(atmsBank.getString("color"));
                        currentAtm.setBankId(atmsBank.getString("id"));
                        currentAtm.setId(atmJson.getString("id"));
                        currentAtm.setAddress(atmJson.getString("address"));
                        currentAtm.setLat(atmJson.getString("lat"));
                        currentAtm.setLng(atmJson.getString("lng"));
                        currentAtm.setPrimaryLatLngId();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(currentAtm);
                            }
                        });

                    }
                    // Stored only after the whole list was written, so a partial download is
                    // repeated on the next launch.
                    SharePref.setInt(getString(R.string.realm_atms_v),
                            serverVersions.get(getString(R.string.realm_atms_v)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {

            }
        });
    }

    /**
     * Same equality rule as needNewBanks, applied to the company counter.
     */
    private boolean needNewCompanies() {
        int mobCompanies = SharePref.getInt(getString(R.string.realm_comps_v));
        int serverCompanies = serverVersions.get(getString(R.string.realm_comps_v));
        if (mobCompanies == serverCompanies) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors getBanks for Favorite rows of type "companies", keeping their favorite marks by id.
     */
    private void getTerminalCompanies() throws JSONException {
        String terminalsUrl = "/terminal-companies";
        Api.getResponse(terminalsUrl, new ServerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    RealmResults<Favorite> oldData = realm.where(Favorite.class)
                            .equalTo("type", "companies").findAll();
                    Set<String> favoriteIds = favoriteIds(oldData);
                    JSONArray companies = new JSONArray(response);
                    realm.beginTransaction();
                    oldData.deleteAllFromRealm();
                    realm.commitTransaction();
                    for (int i = 0; i < companies.length(); i++) {
                        JSONObject company = companies.getJSONObject(i);
                        final Favorite currentTerminalComp = new Favorite();
                        // The display name comes from the "company" field here, where banks use
                        // "name".
                        currentTerminalComp.setName(company.getString("company"));
                        currentTerminalComp.setColorLine(company.getString("color"));
                        currentTerminalComp.setIdTag(company.getString("id"));
                        currentTerminalComp.setType("companies");
                        currentTerminalComp.setFavorite(favoriteIds.contains(currentTerminalComp
                                .getIdTag()));
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(currentTerminalComp);
                            }
                        });
                    }
                    SharePref.setInt(getString(R.string.realm_comps_v),
                            serverVersions.get(getString(R.string.realm_comps_v)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
            }
        });
    }

    private boolean needNewTerminals() {
        int mobTerminals = SharePref.getInt(getString(R.string.realm_terminals_v));
        int serverTerminals = serverVersions.get(getString(R.string.realm_terminals_v));
        if (mobTerminals == serverTerminals) {
            return false;
        }
        return true;
    }

    /**
     * Mirrors getAtms for terminals, taking the company name, color and id from each item's nested
     * company object.
     */
    private void getTerminals() {
        String atmsUrl = "/terminals";
        Api.getResponse(atmsUrl, new ServerCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    final RealmResults<Terminal> oldData = realm.where(Terminal.class).findAll();
                    JSONArray terminals = new JSONArray(response);
                    realm.beginTransaction();
                    oldData.deleteAllFromRealm();
                    realm.commitTransaction();
                    for (int i = 0; i < terminals.length(); i++) {
                        JSONObject terminalJson = terminals.getJSONObject(i);
                        JSONObject terminalsCompany = terminalJson.getJSONObject("company");
                        final Terminal currentTerminal = new Terminal();
                        currentTerminal.setCompanyName(terminalsCompany.getString("name"));
                        currentTerminal.setCompanyColor(terminalsCompany.getString("color"));
                        currentTerminal.setCompanyId(terminalsCompany.getString("id"));
                        currentTerminal.setId(terminalJson.getString("id"));
                        currentTerminal.setAddress(terminalJson.getString("address"));
                        currentTerminal.setLat(terminalJson.getString("lat"));
                        currentTerminal.setLng(terminalJson.getString("lng"));
                        currentTerminal.setPrimaryLatLngId();
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                realm.copyToRealmOrUpdate(currentTerminal);
                            }
                        });
                    }
                    // As with the other tables, the version is recorded only after every terminal
                    // was written.
                    SharePref.setInt(getString(R.string.realm_terminals_v),
                            serverVersions.get(getString(R.string.realm_terminals_v)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {
            }
        });
    }


    /**
     * Posts the push registration id as the installation field; the id reaches SharePref only in
     * onSuccess, so a failed request leaves the stored id empty and registerUser sends it again on
     * the next launch.
     */
    private void registrationRequest(final String key) throws UnsupportedEncodingException {
        String registrationUrl = "/register/";
        JsonObject jo = new JsonObject();
        jo.addProperty("installation", key);
        // push_token is sent as the fixed literal shown, not taken from the push service.
        jo.addProperty("push_token", "43243");
        StringEntity entity = new StringEntity(jo.toString());
        Api.postResponse(this, registrationUrl, entity, "application/json", new ServerCallback() {
            @Override
            public void onStart() {
                Log.d("registrationTest", "Start: ");
            }

            @Override
            public void onFinish() {
                Log.d("registrationTest", "Finish: ");
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                Log.d("registrationTest", "Success: ");
                SharePref.setRegisterId(key);
            }

            @Override
            public void onFailure(int statusCode, String response) {
                Log.d("registrationTest", "Failure: ");
            }
        });
    }

    private void registerUser() {
        // An empty stored id means no registration yet; the id is saved once the server has taken
        // it, and later launches then skip OneSignal entirely.
        if (SharePref.getRegisterId().equals(""))
            OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                @Override
                public void idsAvailable(String userId, String registrationId) {
                    // A null registrationId sends nothing and saves nothing, so the stored id
                    // stays empty.
                    if (registrationId != null) {
                        try {
                            registrationRequest(registrationId);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    /**
     * Waits two seconds, ignoring the one-second ticks, then routes on the shared_welcome value:
     * empty means first launch, so it is set to "opened" and Welcome opens; "opened" opens
     * MainActivity; any other value opens nothing but the splash still finishes.
     */
    private void startNextActivity() {
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                String open = SharePref.getString(getString(R.string.shared_welcome));
                if (open.equals("")) {
                    // Written before Welcome starts, so every later launch goes straight to
                    // MainActivity even if Welcome is left early.
                    SharePref.setString(getString(R.string.shared_welcome), "opened");
                    Intent intent = new Intent(SplashActivity.this, Welcome.class);
                    startActivity(intent);
                } else if (open.equals("opened")) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the splash, so Back from the next screen does not return to
                // it.
                finish();
            }
        }.start();
    }

}
