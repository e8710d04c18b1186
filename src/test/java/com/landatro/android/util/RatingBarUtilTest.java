/*
 * Checks that RatingBarUtil.setRating finds a RatingBar by id under an Activity or a View and sets
 * its rating. The last three calls leave everything unchanged: id 6 is a TextView, id 7 matches no
 * view, and a String parent is neither Activity nor View.
 */
package com.landatro.android.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landatro.game.dzpk.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingBarUtilTest {

	@Test
	public void setsTheRatingUnderAnActivityOrAView() {
		Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		RatingBar stars = new RatingBar(activity);
		stars.setId(5);
		TextView label = new TextView(activity);
		label.setId(6);
		layout.addView(stars);
		layout.addView(label);
		activity.setContentView(layout);

		RatingBarUtil.setRating(activity, 5, 3f);
		assertEquals(3f, stars.getRating(), 0f);
		RatingBarUtil.setRating(layout, 5, 4f);
		assertEquals(4f, stars.getRating(), 0f);

		RatingBarUtil.setRating(layout, 6, 1f);
		RatingBarUtil.setRating(layout, 7, 1f);
		RatingBarUtil.setRating("no view", 5, 1f);
		assertEquals(4f, stars.getRating(), 0f);
		assertEquals("", label.getText().toString());
	}
}
