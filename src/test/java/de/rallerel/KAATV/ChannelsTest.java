/*
 * Tests of channel-screen helpers. The first checks ChannelComparator sorting by name under
 * ChannelsActivity's sort mode. The second checks ActionMenu showing its entries in a popup,
 * reporting the tapped entry and closing. named builds a channel that has only a name, and names
 * joins channel names with spaces so whole orders compare as one string.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.rallerel.KAATV.base.Channel;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {

	private static Channel named(String name) {
		Channel channel = new Channel();
		channel.setName(name);
		return channel;
	}

	private static String names(List<Channel> channels) {
		StringBuilder names = new StringBuilder();
		for (Channel channel : channels)
			names.append(channel.getName()).append(' ');
		return names.toString().trim();
	}

	@Test
	public void theSortModeOrdersChannelsByNameUpOrDown() {
		// Built with new rather than through Robolectric, since the test only sets its sort mode.
		ChannelsActivity channels = new ChannelsActivity();
		List<Channel> list = new ArrayList<>(Arrays.asList(named("b"), named("C"), named("a")));

		channels.setSortMode(1);
		Collections.sort(list, new ChannelComparator(channels));
		// Mode 1 sorts upward and ignores case: in plain code-point order C would come first,
		// giving "C a b".
		assertEquals("a b C", names(list));

		channels.setSortMode(2);
		Collections.sort(list, new ChannelComparator(channels));
		// Mode 2 reverses the order.
		assertEquals("C b a", names(list));
	}

	@Test
	public void aChannelsPopupMenuHandsOnTheChosenEntryAndCloses() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ActionMenu menu = new ActionMenu(screen, LinearLayout.VERTICAL);
		menu.addEntry(new MenuEntry(1, "favourite"));
		menu.addEntry(new MenuEntry(4, "play"));
		// One-element arrays let the lambdas record results, because captured locals must be
		// effectively final.
		int[] chosen = new int[2];
		boolean[] closed = new boolean[1];
		menu.setActionListener((source, position, id) -> { chosen[0] = position; chosen[1] = id; });
		menu.setCallback(() -> closed[0] = true);

		menu.show(screen.getWindow().getDecorView());
		assertTrue(menu.popupWindow.isShowing());
		LinearLayout rows = (LinearLayout) menu.popupWindow.getContentView();
		assertEquals("play", ((TextView) rows.getChildAt(1)).getText().toString());

		rows.getChildAt(1).performClick();
		// The second row reports position 1 and id 4, the id its entry was created with, and the
		// close callback has run.
		assertEquals(1, chosen[0]);
		assertEquals(4, chosen[1]);
		assertTrue(closed[0]);
	}
}
