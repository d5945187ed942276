/*
 * Lists the withdrawal commissions of one ATM. The constructor and onResume both request "<id>/"
 * and, on success, store the "rates" array in atmRates. loadData then turns each rate into a
 * RatesModel holding a title and a text such as "2% (min. 1 AZN, 2 USD*)". It sets a new
 * RatesAdapter only while the fragment is attached. The noRates message is shown when "rates" is
 * null or absent, or when it is an empty array.
 */
package com.valbevan.android.bakuatm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevan.android.bakuatm.R;
import com.valbevan.android.bakuatm.adapter.RatesAdapter;
import com.valbevan.android.bakuatm.core.Api;
import com.valbevan.android.bakuatm.core.ServerCallback;
import com.valbevan.android.bakuatm.models.RatesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class Rates extends Fragment {
    /**
     * This list is rebuilt from scratch on each loadData call and handed to a new adapter, so
     * earlier lists are never modified.
     */
    private ArrayList<RatesModel> rates;
    private JSONArray atmRates;
    private TextView noRates;
    ViewGroup container;
    JSONObject jsonObject;
    RatesAdapter ratesAdapter;
    ListView mListView;

    private String bankAtmID;

    public Rates(String bankAtmID) {
        this.bankAtmID = bankAtmID;
        getInformation();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rates, container, false);
        this.container = container;
        mListView = view.findViewById(R.id.rates_list);
        noRates = view.findViewById(R.id.no_rates_available);
        return view;
    }

    /**
     * Expects atmRates to have been set by getInformation and the views to have been bound by
     * onCreateView.
     */
    public void loadData(){
        rates = new ArrayList<>();
        // These variables are declared outside the loop, so when an entry lacks a key, the fields
        // read before the throw come from that entry and the rest keep the previous entry's
        // values.
        String title, commission, azn = null, usd = null, eur = null, pound = null;
        title = commission = "";


        if (atmRates.length() == 0){
            noRates.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < atmRates.length(); i++) {
            try {
                JSONObject rate = atmRates.getJSONObject(i);

                title = rate.getString("title");
                // getInt accepts numbers and numeric strings and truncates them, so a
                // commission_degree of 1.5 shows as "1".
                commission = Integer.toString(rate.getInt("commission_degree"));
                azn = rate.getString("azn");
                usd = rate.getString("usd");
                eur = rate.getString("eur");
                // The GBP amount is read from the key "fund".
                pound = rate.getString("fund");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Android's org.json getString returns the text "null" for a JSON null, which is why
            // each amount is compared with that text. Example: commission 2, azn "1", usd "3", eur
            // and fund null gives "2% (min. 1 AZN, 3 USD, ", then "2% (min. 1 AZN, 3 USD", then
            // "2% (min. 1 AZN, 3 USD*)".
            String ratesAmounts = commission + "% (min. ";
            boolean gbp = false;
            if (!azn.equals("null")) ratesAmounts += azn + " AZN, ";
            if (!usd.equals("null")) ratesAmounts += usd + " USD, ";
            if (!eur.equals("null")) ratesAmounts += eur + " EUR, ";
            if (!pound.equals("null")) {
                ratesAmounts += pound + " GBP";
                gbp = true;
            }
            // without a GBP amount the text ends in ", " which is cut off
            if (!gbp) ratesAmounts = ratesAmounts.substring(0, ratesAmounts.length() - 2);

            // When every amount is null, the cut removes ". " from "2% (min. ", which leaves "2%
            // (min*)".
            ratesAmounts += "*)";

            rates.add(new RatesModel(title, ratesAmounts));
        }
        // RatesAdapter takes the activity as an argument, so the list is only attached while one
        // exists.
        if (getActivity() != null)
            mListView.setAdapter(new RatesAdapter(getActivity(), rates));
    }

    @Override
    public void onResume() {
        super.onResume();
        getInformation();
    }

    /**
     * Each reply replaces jsonObject and atmRates. A reply that is not JSON is logged and dropped,
     * and onFailure does nothing.
     */
    private void getInformation() {
        String atmDetail = bankAtmID + "/";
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
                    jsonObject = new JSONObject(response);
                    // isNull is true both for a missing key and for a JSON null. In either case
                    // the getJSONArray call below throws, so loadData does not run and only the
                    // no-rates message shows.
                    if (jsonObject.isNull("rates")){
                        noRates.setVisibility(View.VISIBLE);
                    }
                    atmRates = jsonObject.getJSONArray("rates");
                    loadData();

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
