/*
 * Accessor contract for the five persisted Favorite fields, each as a get/set pair; isFavorite is
 * a boolean and the rest are strings.
 */
package io.realm;

public interface FavoriteRealmProxyInterface {
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$colorLine();
    public void realmSet$colorLine(String value);
    public String realmGet$idTag();
    public void realmSet$idTag(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public boolean realmGet$isFavorite();
    public void realmSet$isFavorite(boolean value);
}
