package com.valbevan.android.bakuatm.models;

/**
 * Plain holder for one rate row: its title and the amounts text built by Rates.
 */
public class RatesModel {
    /**
     * Values come only from the constructor and are read through the getters by RatesAdapter.
     */
    String title;
    String amounts;

    public RatesModel(String title, String amounts) {
        this.title = title;
        this.amounts = amounts;
    }

    public String getTitle() {
        return title;
    }

    public String getAmounts() {
        return amounts;
    }
}
