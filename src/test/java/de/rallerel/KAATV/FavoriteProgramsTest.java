/*
 * Robolectric test that renders one FavoriteProgram row through ProgramListAdapter. It checks that
 * the channel name and title land in their text views and that both row buttons hold that same
 * program.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoriteProgramsTest {

	@Test
	public void aRowShowsItsProgramAndHandsItToTheArchiveAndRemoveButtons() {
		FavoriteProgram program = new FavoriteProgram();
		program.setTitle("News");
		program.setChannelName("Channel One");
		ProgramListAdapter adapter = new ProgramListAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<>(Arrays.asList(program)));

		// A null convertView makes the adapter inflate a fresh row under the given parent.
		View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));

		assertEquals("Channel One", ((TextView) row.findViewById(R.id.channel)).getText().toString());
		assertEquals("News", ((TextView) row.findViewById(R.id.title)).getText().toString());
		// assertSame checks identity: the buttons must hold the list's own object, not an equal
		// copy.
		assertSame(program, ((EpgButton) row.findViewById(R.id.epg_button)).getProgram());
		assertSame(program, ((RemoveButton) row.findViewById(R.id.remove_button)).getProgram());
	}
}
