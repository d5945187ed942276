/*
 * Persisted favorite entry for Realm, keyed by name, that also stores a colour line, an id tag, a
 * type and a favorite flag. Getters and setters forward to realmGet$/realmSet$ accessors, which
 * read and write the private fields. The class is also Serializable, so an unmanaged instance can
 * be passed where Java serialization is used.
 */
package com.valbevan.android.bakuatm.models;

import io.realm.FavoriteRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class Favorite extends RealmObject implements Serializable, FavoriteRealmProxyInterface {
    /**
     * Name is the primary key, so two favorites with the same name map to one Realm record.
     */
    @PrimaryKey
    private String name;
    private String colorLine;
    private String idTag;
    private String type;
    /**
     * As a plain boolean this defaults to false; isFavorite and setFavorite reach it through the
     * isFavorite accessors.
     */
    private boolean isFavorite;

    /**
     * No-arg constructor for Realm; it injects context only when the instance is a proxy.
     */
    public Favorite() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Argument order is name, idTag, colorLine, which differs from the order of the assignments
     * below; type stays null and isFavorite false until set.
     */
    public Favorite(String name, String idTag, String colorLine) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name(name);
        realmSet$colorLine(colorLine);
        realmSet$idTag(idTag);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getColorLine() {
        return realmGet$colorLine();
    }

    public void setColorLine(String colorLine) {
        realmSet$colorLine(colorLine);
    }

    public String getIdTag() {
        return realmGet$idTag();
    }

    public void setIdTag(String idTag) {
        realmSet$idTag(idTag);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public boolean isFavorite() {
        return realmGet$isFavorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$isFavorite(favorite);
    }

    /**
     * Raw accessors that the public getters and setters call.
     */
    @Override
    public String realmGet$colorLine() {
        return colorLine;
    }

    @Override
    public String realmGet$idTag() {
        return idTag;
    }

    @Override
    public boolean realmGet$isFavorite() {
        return isFavorite;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$colorLine(String colorLine) {
        this.colorLine = colorLine;
    }

    @Override
    public void realmSet$idTag(String idTag) {
        this.idTag = idTag;
    }

    @Override
    public void realmSet$isFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
