/*
 * Persisted terminal record for Realm, shaped like the ATM model but with company fields in place
 * of bank fields. Location, company details and address are strings, and a primary key is built
 * from several of them. Public getters and setters pass through realmGet$/realmSet$ accessors over
 * the private fields, which a Realm proxy can override. Fill the fields first, then call
 * setPrimaryLatLngId; getPrimaryKey reads the result.
 */
package com.valbevan.android.bakuatm.models;

import io.realm.RealmObject;
import io.realm.TerminalRealmProxyInterface;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

public class Terminal extends RealmObject implements TerminalRealmProxyInterface {
    private String id;
    private String lat;
    private String lng;
    private String companyName;
    private String companyColor;
    private String companyId;
    private String address;
    /**
     * Declared last but still the key; it is null until setPrimaryLatLngId or realmSet$primaryKey
     * sets it.
     */
    @PrimaryKey
    private String primaryKey;

    /**
     * Injects Realm context only when Realm created the object as a proxy.
     */
    public Terminal() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getPrimaryKey() {
        return realmGet$primaryKey();
    }

    /**
     * Concatenates the current lat, lng, id, companyId and address without separators, so call it
     * after those setters. For example, 40.3, 49.9, 12, 5 and Main St give 40.349.9125Main St.
     * Null parts become the text null. companyName and companyColor are left out, so records that
     * differ only in them share a key.
     */
    public void setPrimaryLatLngId() {
        realmSet$primaryKey(getLat() + getLng() + getId() + getCompanyId() + getAddress());
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public String getCompanyName() {
        return realmGet$companyName();
    }

    public void setCompanyName(String companyName) {
        realmSet$companyName(companyName);
    }

    public String getCompanyColor() {
        return realmGet$companyColor();
    }

    public void setCompanyColor(String companyColor) {
        realmSet$companyColor(companyColor);
    }

    public String getCompanyId() {
        return realmGet$companyId();
    }

    public void setCompanyId(String companyId) {
        realmSet$companyId(companyId);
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
     * Raw field accessors behind the public getters and setters.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$companyColor() {
        return companyColor;
    }

    @Override
    public String realmGet$companyId() {
        return companyId;
    }

    @Override
    public String realmGet$companyName() {
        return companyName;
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
    public void realmSet$companyColor(String companyColor) {
        this.companyColor = companyColor;
    }

    @Override
    public void realmSet$companyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public void realmSet$companyName(String companyName) {
        this.companyName = companyName;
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
