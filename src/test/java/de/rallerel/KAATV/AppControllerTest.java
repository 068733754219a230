/*
 * Robolectric tests of AppController and ProgramsResult fed with hand-built JSON. The first test
 * passes a reply straight to StreamReadingTask.onPostExecute and checks that the parsed result
 * reaches the callback set on the singleton controller. The other two check how loadPrograms
 * derives each programme's end from the next programme's start. The received field is written only
 * by the callback lambda, so it is set only once delivery has happened.
 */
package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;

import de.rallerel.KAATV.base.Channel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

	private ProgramsResult received;

	@Test
	public void aReplyReachesTheListenerThroughItsParser() {
		AppController controller = AppController.getInstance();
		controller.setCallback(result -> received = result);

		// Calling onPostExecute directly skips any background work, so an empty reply is parsed
		// for CHANNEL_LIST on the test thread without a network.
		new StreamReadingTask(controller, RequestType.CHANNEL_LIST, "").onPostExecute(new JSONObject());

		assertEquals(RequestType.CHANNEL_LIST, received.getState());
		// the channel list's parser puts the groups "all" and "favourites" first
		assertEquals(2, received.getSections().size());
		assertEquals(5668, received.getSections().get(0).getId());
		assertEquals(5669, received.getSections().get(1).getId());

		// a channel of the loaded list is among all of the controller's channels
		received.getSections().get(1).addChannel(new Channel());
		// Even an empty reply yields the two fixed sections, which hold no channels, so the one
		// channel added afterwards is the whole total.
		assertEquals(1, controller.getAllItems().size());
	}

	@Test
	public void eachProgrammeOfTheEpgEndsWhereTheNextBegins() throws Exception {
		// every JSON key is a blank hidden string: the programmes' list and each start stand under ""
		JSONArray programmes = new JSONArray();
		for (int start : new int[] {1000, 2000, 3000, 4000})
			programmes.put(new JSONObject().put("", start));
		ProgramsResult result = new ProgramsResult();

		result.loadPrograms(new JSONObject().put("", programmes));

		// Four starts give three checked ends: programme n ends at programme n+1's start, for
		// example index 0 ends at 2000. The last programme has no successor and is not checked.
		assertEquals(2000, result.getPrograms().get(0).getEndTime());
		assertEquals(3000, result.getPrograms().get(1).getEndTime());
		assertEquals(4000, result.getPrograms().get(2).getEndTime());
	}

	@Test
	public void aProgrammeThatCannotBeReadLeavesTheEndsOfTheOthers() throws Exception {
		JSONArray programmes = new JSONArray()
				.put(new JSONObject().put("", 1000)).put("not a programme").put(new JSONObject().put("", 3000));
		ProgramsResult result = new ProgramsResult();

		result.loadPrograms(new JSONObject().put("", programmes));

		// The plain string is dropped, leaving two programmes. The first one's end comes from
		// 3000, the next readable start, and not from the dropped entry.
		assertEquals(2, result.getPrograms().size());
		assertEquals(3000, result.getPrograms().get(0).getEndTime());
	}
}
