/*
 * Robolectric test checking that the app's launcher intent opens LoginActivity. The screen must
 * start with both text fields empty, the checkbox unchecked and a button labelled with the login
 * string.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void theLauncherOpensWithItsFieldsCheckboxAndButton() {
		Context app = RuntimeEnvironment.getApplication();
		// The package's launch intent comes from the manifest, so this checks which activity is
		// declared as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

		// The activity is built from that same launch intent and run to resumed.
		Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

		assertEquals("", ((EditText) login.findViewById(R.id.editText1)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.editText2)).getText().toString());
		assertFalse(((CheckBox) login.findViewById(R.id.checkBox1)).isChecked());
		ArrayList<View> buttons = new ArrayList<View>();
		// findViewsWithText collects every view whose text contains the login string, ignoring
		// case; at least one of them must be a Button.
		login.getWindow().getDecorView().findViewsWithText(buttons, app.getString(R.string.login),
				View.FIND_VIEWS_WITH_TEXT);
		assertTrue(buttons.stream().anyMatch(view -> view instanceof Button));
	}
}
