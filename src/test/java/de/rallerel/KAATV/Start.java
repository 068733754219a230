/*
 * Launches the app's launcher activity under Robolectric with native graphics, prints the text of
 * every visible view, then draws the screen into a bitmap and saves it as a PNG. The activity is
 * the one the package manager resolves as launcher.
 */
package de.rallerel.KAATV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its users do, in its host (here Robolectric): the manifest's launcher activity.
 * Prints the texts of the views it shows and writes a picture of the screen to target/start.png.
 * Not part of the test run; README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Null when the manifest declares no launcher activity, which makes the next line throw.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume, so its views are laid out
		// and have a size.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		View screen = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + "; it shows:");
		printTexts(screen);

		// Sized from the laid-out decor view; a zero width or height makes createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Relative to the working directory; the target folder must already exist or the stream
		// cannot open.
		File file = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// An invisible view is skipped along with all its children, since this return comes before
		// the recursion.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// EditText lines also show the hint in parentheses; other text views get an empty suffix.
		if (view instanceof TextView)
			System.out.println("  " + view.getClass().getSimpleName() + ": \"" + ((TextView) view).getText()
					+ "\" " + (view instanceof android.widget.EditText ? "(" + ((TextView) view).getHint() + ")" : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
