package de.rallerel.KAATV;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void theLogoOpensTheLinkAndTheCopyrightShares() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
		// Proves setup started nothing, so any later intents come from the clicks.
		assertNull(shadowOf(about).getNextStartedActivity());

		about.findViewById(R.id.logo).performClick();
		assertNotNull(shadowOf(about).getNextStartedActivity());

		// getNextStartedActivity removes the intent it returns, so this check needs a second
		// start.
		about.findViewById(R.id.copyright_text).performClick();
		assertNotNull(shadowOf(about).getNextStartedActivity());
	}
}
