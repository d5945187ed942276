/*
 * Shows the details of one ATM or terminal that the server returns for bankAtmID: name, phone,
 * address, working status and accepted currencies. The constructor and onResume both call
 * getInformation, which requests "<id>/" through Api.getResponse and stores the parsed reply in
 * atmAndTerminal. setView then fills the views, but only once findView has bound them during
 * onCreateView. findView starts every currency circle grey. setView turns the listed currencies
 * green, shows any status other than "Working" in red, and points the call button at the displayed
 * phone number.
 */
package com.valbevan.android.bakuatm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.core.Api;
import com.valbevan.android.bakuatm.core.ServerCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id arrives only through this constructor; the annotation silences lint's check that a
 * fragment has a public no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class Information extends Fragment {

    public static final String TAG = "Informationclass";

    private ImageView statusImage;
    private TextView statusTV, bankNameTV, bankPhoneTV, atmAddressTV;
    private Button makeCall, reportBroken, stayInformed;
    private FrameLayout currencyDollar, currencyManat, currencyPound, currencyEuro;
    /**
     * Holds the last successfully parsed reply; it stays null until one arrives, and setView reads
     * it.
     */
    private JSONObject atmAndTerminal;
    /**
     * Path of the request; getInformation appends "/", so an id of 17 requests "17/".
     */
    private String bankAtmID;

    /**
     * Starts the request at construction, before any view exists; a response that arrives before
     * onCreateView has bound the views is not shown, and the request of onResume fills them.
     */
    public Information(String bankAtmID) {
        this.bankAtmID = bankAtmID;
        getInformation();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.information, container, false);

        findView(view);
        return view;
    }


    /**
     * Runs inside onCreateView while the fragment is attached, which getResources needs. Resetting
     * the four circles to grey means only currencies named in a reply are turned green afterwards.
     */
    private void findView(View view) {

        bankNameTV = view.findViewById(R.id.info_bank_name);

        atmAddressTV = view.findViewById(R.id.info_bank_address);

        bankPhoneTV = view.findViewById(R.id.info_phone);

        makeCall = view.findViewById(R.id.button_call);
        reportBroken = view.findViewById(R.id.button_report);
        stayInformed = view.findViewById(R.id.button_informed);

        statusTV = view.findViewById(R.id.info_status_text);
        statusImage = view.findViewById(R.id.info_status_image);

        currencyEuro = view.findViewById(R.id.info_currency_euro);
        currencyEuro.setBackground(getResources().getDrawable(R.drawable.circle_grey));
        currencyManat = view.findViewById(R.id.info_currency_manat);
        currencyManat.setBackground(getResources().getDrawable(R.drawable.circle_grey));
        currencyPound = view.findViewById(R.id.info_currency_pound);
        currencyPound.setBackground(getResources().getDrawable(R.drawable.circle_grey));
        currencyDollar = view.findViewById(R.id.info_currency_dollar);
        currencyDollar.setBackground(getResources().getDrawable(R.drawable.circle_grey));
    }


    /**
     * Reads the bank branch first. Any missing key throws and switches to the company branch, and
     * locals read before the throw keep their values. For example, with no "bank" object, name and
     * address come from "company" while phone and status stay "", so the status shows out of
     * service.
     */
    private void setView() {

        // Empty defaults mean that absent fields show as blank text, and an empty status counts as
        // not working below.
        String bankName = "", atmAddress = "", bankPhone = "", status = "";
        ArrayList<String> currencies = new ArrayList<>();

        try {
            bankName = atmAndTerminal.getJSONObject("bank").getString("name");
            bankPhone = atmAndTerminal.getJSONObject("bank").getString("phone");
            atmAddress = atmAndTerminal.getString("address");
            status = atmAndTerminal.getString("status");
            Log.d("hfgjmnbjhnbng", "setView: " + status);

            JSONArray currencyArray = atmAndTerminal.getJSONArray("currencies");

            for (int i = 0; i < currencyArray.length(); i++) {
                currencies.add(currencyArray.getString(i));
            }

        } catch (JSONException e) {
            // not a bank ATM: fall back to the terminal's company entry
            try {
                bankName = atmAndTerminal.getJSONObject("company").getString("company");
                atmAddress = atmAndTerminal.getString("address");
            } catch (JSONException e1) {
                e1.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.error_atm_detail), Toast.LENGTH_SHORT).show();
            }
        }
        // The text fields are set whether or not the fragment is attached, because setText needs
        // no activity.
        bankNameTV.setText(bankName);
        bankPhoneTV.setText(bankPhone);
        atmAddressTV.setText(atmAddress);

        // The status and the currencies are applied only while attached, because getString and
        // getResources need an activity; the request of onResume can answer after back is pressed.
        if (getActivity() != null) {
            // Only the exact string "Working" counts as working; "working", "" or any other value
            // gives the red cross.
            if (!status.equals("Working")) {
                statusTV.setText(getString(R.string.status_out_of_service));
                statusTV.setTextColor(getResources().getColor(R.color.fab_red));
                statusImage.setImageDrawable(getResources().getDrawable(R.drawable.atm_status_cross));
            } else statusTV.setText(getString(R.string.status_working));

            // Codes other than USD, AZN, EUR and GBP match no case and change nothing; circles not
            // listed keep the grey that findView set.
            for (int i = 0; i < currencies.size(); i++) {
                switch (currencies.get(i)) {
                    case "USD":
                        currencyDollar.setBackground(getResources().getDrawable(R.drawable.circle_green));
                        break;
                    case "AZN":
                        currencyManat.setBackground(getResources().getDrawable(R.drawable.circle_green));
                        break;
                    case "EUR":
                        currencyEuro.setBackground(getResources().getDrawable(R.drawable.circle_green));
                        break;
                    case "GBP":
                        currencyPound.setBackground(getResources().getDrawable(R.drawable.circle_green));
                        break;
                }
            }
        }

        // Each call to setView replaces the listener. The number is read from the text view at
        // click time, so an empty phone dials "tel:". ACTION_DIAL opens the dialer without placing
        // the call.
        makeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bankPhoneTV.getText().toString()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getInformation();
    }

    /**
     * A reply that is not a JSON object is logged and dropped. onFailure does nothing, so on a
     * failed request the views keep whatever an earlier reply put there.
     */
    private void getInformation() {
        String atmDetail = bankAtmID + "/";
        Log.d("asdasdasjsjs", "getInformation: " + atmDetail);
        Api.getResponse(atmDetail, new ServerCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                try {
                    atmAndTerminal = new JSONObject(response);
                    // bankNameTV is set only by findView, so a null value here means the view does
                    // not exist yet; the stored reply waits for the next request.
                    if (bankNameTV != null) setView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, String response) {

            }
        });

    }

}
