/*
 * Holds the fixed privacy-policy address and the contact email list, which callers read through
 * static getters.
 */
package com.prirara.video.music.beat.policy;

public class PolicyInfo {

    private static String privacyPolicyUrl = "http://203.0.113.10/Policy/Android/VideoPlus/PrivacyPolicy.html";

    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public static String[] getEmails() {
        return new String[] {"contact@mail.example"};
    }
}
