/*
 * Supplies the named commands that the reflective dispatcher in its parent calls: app version,
 * vibration, toasts, logging, config flags, opening URLs, the camera torch and an install channel
 * from metadata. Each takes the split argument words and returns a String, usually empty. The
 * inherited context is used for system services, the package manager and starting activities. Only
 * flash keeps state between calls: the open camera stays in a field from "on" until "off".
 */
package com.landatro.android.extras;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

public class FunctionAndroidPlatform extends FunctionAndroidCall {
    /**
     * Opened lazily by flash and kept so that a later "off" can reach the same camera; null
     * whenever no camera is held.
     */
    Camera camera;

    public String versionName(String[] args){
        PackageManager pm = context.getPackageManager();
        String pkName = context.getPackageName();
        try {
            return pm.getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An empty string means the app's own package could not be resolved.
        return "";
    }

    public String versionCode(String[] args) {
        PackageManager pm = context.getPackageManager();
        String pkName = context.getPackageName();
        try {
            return String.valueOf(pm.getPackageInfo(pkName, 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String vibrator(String[] args) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // args[0] is a duration in milliseconds; a missing or non-numeric word throws, and the
        // dispatcher turns that into a null result.
        vib.vibrate(Long.parseLong(args[0]));
        return "";
    }

    public String toast(String[] args) {
        Toast.makeText(context, args[0], Toast.LENGTH_LONG).show();
        return "";
    }

    public String feature(String[] args) {
        String ret = "false";
        String feature = getConfig(args[0]);
        // "true" must match exactly, but "yes" matches in any letter case; anything else,
        // including null, gives "false".
        if ("true".equals(feature) || "yes".equalsIgnoreCase(feature)) {
            ret = "true";
        }

        return ret;
    }

    public String debug(String[] args) {

        Log.d("FunctionDebug", args[0]);
        return "";
    }

    public String info(String[] args) {
        Log.i("FunctionDebug", args[0]);
        return "";
    }

    public String browser(String[] args) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(args[0]));
        context.startActivity(intent);
        return "";
    }

    public String minibrowser(String[] args) {
        // Opens the same ACTION_VIEW intent as browser.
        browser(args);
        return "";
    }

    public String flash(String[] args) {
        // Opening happens before the mode is checked, so a mode other than "on" or "off" still
        // opens and holds the camera.
        if (camera == null) {
            camera = Camera.open();
        }
        String mode = args[0];
        if ("on".equalsIgnoreCase(mode)) {
            camera.startPreview();
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameter);
        } else if ("off".equalsIgnoreCase(mode)) {
            Camera.Parameters parameter = camera.getParameters();
            parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameter);
            // Releasing and clearing the field lets the next "on" open the camera again.
            camera.release();
            camera = null;
        }
        return "";
    }

    public String channel(String[] args){
        return getMetaData(context).getString("InstallChannel");
    }

}
