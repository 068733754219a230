/*
 * Checks that ShowHideChannelsAdapter sorts channels into groups by group name and that clearing
 * empties it; Robolectric supplies the application context the adapter is built with.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.rallerel.KAATV.base.Channel;

@RunWith(RobolectricTestRunner.class)
public class ShowHideChannelsTest {

	/**
	 * Builds a bare Channel carrying only the two fields the adapter groups and reports on.
	 */
	private static Channel channel(int number, String group) {
		Channel channel = new Channel();
		channel.setNumber(number);
		channel.setGroupName(group);
		return channel;
	}

	@Test
	public void channelsAreListedUnderTheirGroupsInOrder() {
		ShowHideChannelsAdapter adapter = new ShowHideChannelsAdapter(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(), new ArrayList<ArrayList<Channel>>());
		// Added as News, Sport, News, so News is group 0 with channels 1 and 3, and Sport is group
		// 1 with channel 2.
		adapter.addChannel(channel(1, "News"));
		adapter.addChannel(channel(2, "Sport"));
		adapter.addChannel(channel(3, "News"));

		assertEquals(2, adapter.getGroupCount());
		assertEquals("News", adapter.getGroup(0));
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals(3, ((Channel) adapter.getChild(0, 1)).getNumber());
		assertEquals(1, adapter.getChildrenCount(1));

		adapter.clearChannels();
		assertEquals(0, adapter.getGroupCount());
	}
}
