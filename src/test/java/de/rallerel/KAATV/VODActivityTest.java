/*
 * Opens VODActivity under Robolectric and checks that starting it shows a progress dialog asking
 * for the genres.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class VODActivityTest {

	@Test
	public void openingVideoOnDemandAsksForTheGenres() {
		VODActivity vod = Robolectric.buildActivity(VODActivity.class).setup().get();

		// Takes the latest dialog Robolectric recorded, which must be the one VODActivity opened
		// during setup.
		ProgressDialog progress = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
		assertEquals(vod.getString(R.string.msg_vod_get_genres), shadowOf(progress).getMessage());
	}
}
