/*
 * Shows a title-less dialog with three language choices: Azerbaijani, English and Russian. A tap
 * compares the chosen code with the language of the activity's current configuration. If they
 * match, the dialog just closes. Otherwise GeneralUtils applies the code, stores it, and restarts
 * the app at MainActivity. Every choice follows the same three steps, and only the code differs.
 */
package com.valbevan.android.bakuatm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.activity.MainActivity;
import com.valbevan.android.bakuatm.utils.GeneralUtils;

import java.util.Locale;

public class LanguageFragment extends DialogFragment implements View.OnClickListener{

    TextView english, russian, azerbaijani;
    GeneralUtils utils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_fragment, container, false);
        utils = new GeneralUtils();
        // requestFeature has to run before the window's content is set, and DialogFragment sets
        // that content after onCreateView returns, so the title bar is removed here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        azerbaijani = view.findViewById(R.id.tv_azerbaijan);
        english = view.findViewById(R.id.tv_english);
        russian = view.findViewById(R.id.tv_russian);

        azerbaijani.setOnClickListener(this);
        english.setOnClickListener(this);
        russian.setOnClickListener(this);
        return view;
    }

    /**
     * The casts to AppCompatActivity require the hosting activity to be one. getActivity must be
     * non-null, which holds while the dialog is shown.
     */
    @Override
    public void onClick(View view) {

        // Compares the language only, so a locale with a country part such as "en_US" matches "en".
        Locale lang = getActivity().getResources().getConfiguration().locale;

        // Example: the current locale is "ru" and the user taps English. "ru" is not "en", so "en"
        // is applied, saved, and the app restarts. Tapping Russian instead would only dismiss the
        // dialog.
        switch (view.getId()){
            case R.id.tv_azerbaijan:
                if (lang.getLanguage().equals("az"))
                    dismiss();
                else {
                    // The code is applied first and then saved, and the restart comes last, so the
                    // new activity starts with the new language.
                    utils.setLanguage(getActivity(), "az");
                    utils.saveLanguage((AppCompatActivity) getActivity(), "az");
                    GeneralUtils.restartApp((AppCompatActivity) getActivity(), MainActivity.class);
                }
                break;
            case R.id.tv_english:
                if (lang.getLanguage().equals("en"))
                    dismiss();
                else {
                    utils.setLanguage(getActivity(), "en");
                    utils.saveLanguage((AppCompatActivity) getActivity(), "en");
                    GeneralUtils.restartApp((AppCompatActivity) getActivity(), MainActivity.class);
                }
                break;

            case R.id.tv_russian:
                if (lang.getLanguage().equals("ru"))
                    dismiss();
                else {
                    utils.setLanguage(getActivity(), "ru");
                    utils.saveLanguage((AppCompatActivity) getActivity(), "ru");
                    GeneralUtils.restartApp((AppCompatActivity) getActivity(), MainActivity.class);
                }
                break;
        }
    }
}
