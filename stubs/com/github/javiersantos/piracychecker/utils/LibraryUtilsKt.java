/*
 * Stand-in for the PiracyChecker licence library (com.github.javiersantos.piracychecker), which is
 * not served here. There is no licence server to ask, so every check refuses.
 */
package com.github.javiersantos.piracychecker.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class LibraryUtilsKt {

    /** The app's signing certificates, each as a Base64 SHA-1 digest. */
    public static String[] d(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            String[] prints = new String[signatures == null ? 0 : signatures.length];
            for (int i = 0; i < prints.length; i++) {
                MessageDigest digest = MessageDigest.getInstance("SHA");
                prints[i] = Base64.encodeToString(digest.digest(signatures[i].toByteArray()), Base64.NO_WRAP);
            }
            return prints;
        } catch (Exception e) {
            return new String[0];
        }
    }
}
