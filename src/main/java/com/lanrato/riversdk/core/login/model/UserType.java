/*
 * The two third-party platforms a login or bind can target.
 */
package com.lanrato.riversdk.core.login.model;

public enum UserType {
    GOOGLE_TYPE, FACEBOOK_TYPE
}
