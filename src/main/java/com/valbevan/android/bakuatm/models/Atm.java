/*
 * Persisted ATM record for a Realm database. It stores location, bank fields and address as
 * strings, and builds a primary key from several of them. Public getters and setters forward to
 * the realmGet$/realmSet$ accessors, which on a plain instance read and write the private fields;
 * a Realm proxy can override those accessors. Callers set the fields first and then call
 * setPrimaryLatLngId so that the key reflects them.
 */
package com.valbevan.android.bakuatm.models;

import io.realm.AtmRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Atm extends RealmObject implements AtmRealmProxyInterface {
    /**
     * Holds the combined key, and stays null until setPrimaryLatLngId or realmSet$primaryKey sets
     * it.
     */
    @PrimaryKey
    private String primaryKey;
    private String id;
    private String lat;
    private String lng;
    private String bankName;
    private String bankColor;
    private String bankId;

    /**
     * Realm may create this object as a RealmObjectProxy, and then the context is injected before
     * use; a plain new Atm() skips the branch.
     */
    public Atm() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Joins the current lat, lng, id, bankId and address with no separator, so it must run after
     * those setters. For example, 40.4, 49.8, 7, 3 and Main St give 40.449.873Main St. Java string
     * concatenation writes a null part as the text null. bankName and bankColor are not in the
     * key, so records that differ only in those share a key.
     */
    public void setPrimaryLatLngId(){

        realmSet$primaryKey(getLat() + getLng() + getId() + getBankId() + getAddress());
    }

    public String getPrimaryLatLngId() {
        return realmGet$primaryKey();
    }

    /**
     * Address is stored like the other fields and forms the last part of the key.
     */
    private String address;

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getBankName() {
        return realmGet$bankName();
    }

    public void setBankName(String bankName) {
        realmSet$bankName(bankName);
    }

    public String getBankColor() {
        return realmGet$bankColor();
    }

    public void setBankColor(String bankColor) {
        realmSet$bankColor(bankColor);
    }

    public String getBankId() {
        return realmGet$bankId();
    }

    public void setBankId(String bankId) {
        realmSet$bankId(bankId);
    }

    public String getLat() {
        return realmGet$lat();
    }

    public void setLat(String lat) {
        realmSet$lat(lat);
    }

    public String getLng() {
        return realmGet$lng();
    }

    public void setLng(String lng) {
        realmSet$lng(lng);
    }

    /**
     * The realmGet$/realmSet$ methods below are the raw field accessors that the public getters
     * and setters go through.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$bankColor() {
        return bankColor;
    }

    @Override
    public String realmGet$bankId() {
        return bankId;
    }

    @Override
    public String realmGet$bankName() {
        return bankName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lat() {
        return lat;
    }

    @Override
    public String realmGet$lng() {
        return lng;
    }

    @Override
    public String realmGet$primaryKey() {
        return primaryKey;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$bankColor(String bankColor) {
        this.bankColor = bankColor;
    }

    @Override
    public void realmSet$bankId(String bankId) {
        this.bankId = bankId;
    }

    @Override
    public void realmSet$bankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lat(String lat) {
        this.lat = lat;
    }

    @Override
    public void realmSet$lng(String lng) {
        this.lng = lng;
    }

    @Override
    public void realmSet$primaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
