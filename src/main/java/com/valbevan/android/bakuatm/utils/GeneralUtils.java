package com.valbevan.android.bakuatm.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.core.SharePref;

import java.util.Locale;

/**
 * Language helpers for the language dialog and MainActivity.
 */
public class GeneralUtils {

    /**
     * Applies the locale of the language code to the app's resources.
     */
    public void setLanguage(Activity activity, String code) {
        Locale locale = new Locale(code);
        // The default locale is set too, so code that formats with Locale.getDefault follows the
        // same language.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Views already inflated keep their old text, which is why a language change restarts the
        // screen.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Keeps the language code in SharePref, which MainActivity has started.
     */
    public void saveLanguage(AppCompatActivity activity, String code) {
        SharePref.setString(activity.getString(R.string.shared_language), code);
    }

    /**
     * Starts the activity as a new task and finishes the old one.
     */
    public static void restartApp(AppCompatActivity activity, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        // CLEAR_TASK only takes effect together with NEW_TASK. It drops every activity in the
        // task, so the new one is the only one and is inflated in the new locale.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
