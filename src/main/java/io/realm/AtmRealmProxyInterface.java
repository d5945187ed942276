/*
 * Accessor contract for the eight persisted ATM fields, with one get/set pair per field. Atm
 * implements it over its private fields, and a Realm proxy can override it to work on stored data.
 */
package io.realm;

public interface AtmRealmProxyInterface {
    public String realmGet$primaryKey();
    public void realmSet$primaryKey(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$lat();
    public void realmSet$lat(String value);
    public String realmGet$lng();
    public void realmSet$lng(String value);
    public String realmGet$bankName();
    public void realmSet$bankName(String value);
    public String realmGet$bankColor();
    public void realmSet$bankColor(String value);
    public String realmGet$bankId();
    public void realmSet$bankId(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
}
