/*
 * Robolectric test of LvTvActivity's tab bar. It opens on tab 0 with the live TV button checked
 * and the video button gone, and each tab button switches the TabHost's current tab.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LvTvActivityTest {

	@Test
	public void theTabButtonsSwitchTabsAndVideoOnDemandNeedsAValidSession() {
		LvTvActivity main = Robolectric.buildActivity(LvTvActivity.class).setup().get();
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.btnLiveTV)).isChecked());
		assertEquals(View.GONE, main.findViewById(R.id.btnVideo).getVisibility());

		// The favourite programmes button selects tab 1.
		main.findViewById(R.id.btnFavPrograms).performClick();
		assertEquals(1, main.getTabHost().getCurrentTab());

		// without video on demand the about tab comes third
		main.findViewById(R.id.btnAbout).performClick();
		assertEquals(2, main.getTabHost().getCurrentTab());
	}
}
