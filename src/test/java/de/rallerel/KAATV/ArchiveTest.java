/*
 * Robolectric tests of the archive screen's parts: rewinding a programme with
 * SeekProgressListener, locking ArchiveProgramAdapter rows, and filtering channels in
 * ChannelGalleryAdapter. The program helper builds a TimedLabel whose begin and end use the same
 * units as the rewind progress.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rallerel.KAATV.base.Channel;
import de.rallerel.KAATV.base.TimedLabel;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static TimedLabel program(int begin, int end) {
		TimedLabel program = new TimedLabel();
		program.setBeginTime(begin);
		program.setEndTime(end);
		return program;
	}

	@Test
	public void theRewindBarMovesTheStartOfItsProgramOnlyWhenDragged() {
		TimedLabel first = program(1000, 4600);
		TimedLabel second = program(4600, 8200);
		ArchiveProgramAdapter adapter = new ArchiveProgramAdapter(context, new ArrayList<>(Arrays.asList(first, second)));
		// Before any drag, a row's start time is its programme's begin, 4600 for row 1.
		assertEquals(4600, adapter.getStartTime(1));

		ArchivePlayButton play = new ArchivePlayButton(context, null);
		play.setProgram(second);
		play.setPosition(1);
		SeekProgressListener listener = new SeekProgressListener(adapter, new TextView(context), play, second);
		SeekBar bar = new SeekBar(context);

		// A user drag to 600 moves the start to begin plus progress, 4600 + 600 = 5200. The play
		// button carries position 1, so row 1 of the adapter changes with it, and row 0 keeps
		// 1000.
		listener.onProgressChanged(bar, 600, true);
		assertEquals(5200, play.getStartTime());
		assertEquals(5200, adapter.getStartTime(1));
		assertEquals(1000, adapter.getStartTime(0));

		// Progress set by code, with fromUser false, leaves the start at 5200 rather than 4600 +
		// 900.
		listener.onProgressChanged(bar, 900, false);
		assertEquals(5200, adapter.getStartTime(1));
	}

	@Test
	public void aChannelWithoutArchiveLocksItsPrograms() {
		ArchiveProgramAdapter adapter = new ArchiveProgramAdapter(context, new ArrayList<>(Arrays.asList(program(0, 60))));
		assertTrue(adapter.isEnabled(0));
		// Locking disables every row, so areAllItemsEnabled turns false as well.
		adapter.setLocked(true);
		assertFalse(adapter.isEnabled(0));
		assertFalse(adapter.areAllItemsEnabled());
	}

	@Test
	public void theChannelGalleryLeavesOutChannelsWithoutArchiveAndHiddenOnes() {
		Channel archived = new Channel();
		archived.setNumber(1);
		Channel noArchive = new Channel();
		noArchive.setNumber(2);
		noArchive.setLocked(false);
		Channel hidden = new Channel();
		hidden.setNumber(3);
		hidden.setSelected(true);

		// Of the three channels only the default one, number 1, remains: the one with locked set
		// to false counts as having no archive, and the selected one counts as hidden.
		ChannelGalleryAdapter gallery = new ChannelGalleryAdapter(null, context,
				new ArrayList<>(Arrays.asList(archived, noArchive, hidden)), null);

		assertEquals(1, gallery.getCount());
		assertEquals(1, ((Channel) gallery.getItem(0)).getNumber());
	}
}
