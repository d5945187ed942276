package com.valbevan.android.bakuatm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendStub;

import com.valbevan.android.bakuatm.models.Atm;
import com.valbevan.android.bakuatm.models.Favorite;
import com.valbevan.android.bakuatm.models.Terminal;

import io.realm.Realm;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The back-end stand-in on the tests' own data, started once per sandbox before core/Url loads,
 * and the waits for the app's asynchronous answers.
 */
public final class TestBackend {
    /**
     * Static, so only one server runs per sandbox, and the URL properties are set once.
     */
    public static BackendStub stub;

    /**
     * Starts the stand-in if needed and empties the store, which lives as long as the sandbox.
     */
    public static BackendStub start() throws Exception {
        if (stub == null) {
            stub = new BackendStub(Paths.get("src/test/resources/backend/data.json"));
            System.setProperty("bakuatm.api.url", stub.baseUrl());
            System.setProperty("bakuatm.offers.url", stub.baseUrl() + "/offers");
        }
        Realm realm = Realm.getDefaultInstance();
        for (Class<?> table : new Class<?>[] {Favorite.class, Atm.class, Terminal.class}) {
            // The raw cast lets one loop clear all three model classes.
            realm.where((Class) table).findAll().deleteAllFromRealm();
        }
        return stub;
    }

    /**
     * Runs the main looper until done holds, for at most five seconds.
     */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds × 25 ms, which is 5 s. Running out does not fail here; the caller's
        // asserts report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One last idle runs tasks posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
