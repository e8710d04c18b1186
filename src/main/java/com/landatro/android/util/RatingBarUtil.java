/*
 * Sets the rating of a RatingBar looked up by id under a parent, and does nothing if the view is
 * missing or not a RatingBar.
 */
package com.landatro.android.util;

import android.view.View;
import android.widget.RatingBar;

public class RatingBarUtil {
	
    public static void setRating(final Object parent, final int id, float rating) {
        final View view = ViewUtil.findViewById(parent, id);
        if (view != null && view instanceof RatingBar) {
        	final RatingBar rb = (RatingBar)view;
        	rb.setRating(rating);
        }
    }

}
