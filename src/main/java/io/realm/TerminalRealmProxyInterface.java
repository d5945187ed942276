/*
 * Accessor contract for the eight persisted Terminal fields as get/set pairs. Terminal implements
 * it directly, and a Realm proxy can override the pairs to reach stored data.
 */
package io.realm;

public interface TerminalRealmProxyInterface {
    public String realmGet$primaryKey();
    public void realmSet$primaryKey(String value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$lat();
    public void realmSet$lat(String value);
    public String realmGet$lng();
    public void realmSet$lng(String value);
    public String realmGet$companyName();
    public void realmSet$companyName(String value);
    public String realmGet$companyColor();
    public void realmSet$companyColor(String value);
    public String realmGet$companyId();
    public void realmSet$companyId(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
}
