/*
 * Stand-in for the PiracyChecker licence library (com.github.javiersantos.piracychecker), which is
 * not served here. There is no licence server to ask, so every check refuses.
 */
package com.github.javiersantos.piracychecker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.github.javiersantos.piracychecker.enums.Display;
import com.github.javiersantos.piracychecker.enums.InstallerID;

public class PiracyChecker {

    private final Context context;
    private Display display;
    private String preferencesName;
    private String preferenceKey;

    public PiracyChecker(Context context) {
        this.context = context;
    }

    /** Google Play licensing with the app's public key. */
    public PiracyChecker r(String licenseKeyBase64) {
        return this;
    }

    /** Also checks for unauthorised apps. */
    public PiracyChecker t() {
        return this;
    }

    public PiracyChecker display(Display display) {
        this.display = display;
        return this;
    }

    public PiracyChecker enableInstallerId(InstallerID... installerIds) {
        return this;
    }

    public PiracyChecker saveResultToSharedPreferences(String preferencesName, String preferenceKey) {
        this.preferencesName = preferencesName;
        this.preferenceKey = preferenceKey;
        return this;
    }

    /** Starts the checks: the licence is refused. */
    public void y() {
        if (preferencesName != null) {
            context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit()
                    .putBoolean(preferenceKey, false).apply();
        }
        if (display == Display.DIALOG && context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle("Unlicensed app")
                    .setMessage("This copy of the app has no valid licence.")
                    .setCancelable(false)
                    .setPositiveButton("Close", (dialog, which) -> ((Activity) context).finish())
                    .show();
        }
    }
}
