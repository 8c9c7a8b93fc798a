/*
 * Enumerates three social channel kinds.
 */
package com.lanrato.riversdk.core.share;

public enum SocialType {
    MESSENGER_TYPE, LINE_TYPE, FACEBOOK_TYPE
}
