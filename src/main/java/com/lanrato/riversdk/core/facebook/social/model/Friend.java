/*
 * Mutable holder for four strings, each with a setter and no getter, so nothing in this class
 * reads them back.
 */
package com.lanrato.riversdk.core.facebook.social.model;

public class Friend {

    private String token;
    private String name;
    private String picture;
    private String fbId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }
}
