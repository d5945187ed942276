// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal): ids made once per process, tags
// kept in memory and logged.
package com.onesignal;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class OneSignal {

    private static final String TAG = "OneSignal";

    private static final String userId = UUID.randomUUID().toString();
    private static final String registrationId = UUID.randomUUID().toString();

    private static final Map<String, String> tags = new HashMap<>();

    /**
     * Receives the push service's ids.
     */
    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(userId, registrationId);
    }

    public static void sendTag(String key, String value) {
        // Only kept in memory; OneSignal sends tags to its server.
        tags.put(key, value);
        Log.d(TAG, "sendTag " + key + "=" + value);
    }

    public static void deleteTag(String key) {
        tags.remove(key);
        Log.d(TAG, "deleteTag " + key);
    }
}
