package de.rallerel.KAATV;

import static org.junit.Assert.assertEquals;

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

		new StreamReadingTask(controller, RequestType.CHANNEL_LIST, "").onPostExecute(new JSONObject());

		assertEquals(RequestType.CHANNEL_LIST, received.getState());
		// the channel list's parser puts the groups "all" and "favourites" first
		assertEquals(2, received.getSections().size());
		assertEquals(5668, received.getSections().get(0).getId());
		assertEquals(5669, received.getSections().get(1).getId());
	}
}
