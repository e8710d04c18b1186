package com.landatro.android.util;

import android.app.Activity;
import android.view.View;

public class ViewUtil {

    /**
     * Looks the id up under an Activity or a View; any other parent has no views.
     */
    public static View findViewById(Object parent, int id) {
        if (parent instanceof Activity) {
            return ((Activity) parent).findViewById(id);
        }
        if (parent instanceof View) {
            return ((View) parent).findViewById(id);
        }
        return null;
    }

}
