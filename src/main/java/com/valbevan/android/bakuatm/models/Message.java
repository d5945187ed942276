/*
 * Plain, non-persisted holder for an image URL, a title and a description, set by the constructor
 * and read through getters.
 */
package com.valbevan.android.bakuatm.models;

public class Message {
    String imgUrl;
    String title;
    String des;

    public Message(String imgUrl, String title, String des) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.des = des;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
