package com.obnolia.playmate.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.obnolia.playmate.TestSupport;
import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.model.SimpleActivityMode;

import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The command runtime: Controller → Manager → filter → worker → command → listener on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class CoreRuntimeTest {

	/** Records the one callback a command makes, and the thread it came on. */
	private static class Reply implements IResponseListener {
		Response response;
		Boolean success;
		Thread thread;

		public void onSuccess(Response data) {
			done(data, true);
		}

		public void onError(Response data) {
			done(data, false);
		}

		private void done(Response data, boolean ok) {
			response = data;
			success = ok;
			thread = Thread.currentThread();
		}
	}

	@Before
	public void setUp() {
		TestSupport.startApp();
	}

	private static Reply send(int commandId, Request request) {
		Reply reply = new Reply();
		Controller.getIntance().executeCommand(reply, request, commandId);
		TestSupport.waitFor(() -> reply.success != null);
		return reply;
	}

	private static Request request(int command, String url) {
		Request request = new Request();
		request.command = command;
		request.url = url;
		request.tag = "tag-" + command;
		return request;
	}

	@Test
	public void postCommandComesBackOnMainThreadWithRegisteredModels() {
		Reply reply = send(Initializer.POST_CMD_ID, request(8424, null));
		assertTrue(reply.success);
		assertSame(Looper.getMainLooper().getThread(), reply.thread);
		assertEquals("T", reply.response.status);
		assertEquals("tag-8424", reply.response.tag);
		List<?> data = (List<?>) ((HashMap<?, ?>) reply.response.result).get("data");
		assertFalse(data.isEmpty());
		assertTrue(data.get(0) instanceof SimpleActivityMode);
		assertTrue(((SimpleActivityMode) data.get(0)).webUrl.startsWith("http://"));
	}

	@Test
	public void statusOtherThanTIsAnError() {
		Reply reply = send(Initializer.POST_CMD_ID, request(8499, null));
		assertFalse(reply.success);
		assertTrue(reply.response.isError);
		assertEquals("F", reply.response.status);
		assertEquals("tag-8499", reply.response.tag);
	}

	@Test
	public void unknownCommandIdIsDroppedAndTheRuntimeGoesOn() {
		Reply lost = new Reply();
		Controller.getIntance().executeCommand(lost, request(8424, null), 0x1FFF);
		Reply next = send(Initializer.POST_CMD_ID, request(8424, null));
		assertTrue(next.success);
		assertNull(lost.success);
	}

	@Test
	public void unparseableReplyIsAnError() throws Exception {
		for (String body : new String[] {"<html>busy</html>", "{\"status\":\"T\",\"command\":8424,\"result\":{\"data\":[7]}}"}) {
			BasicHttpResponse http = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
			http.setEntity(new StringEntity(body, "UTF-8"));
			assertTrue(body, new HttpPostCommand().getSuccesData(http).isError);
		}
	}

	@Test
	public void unreachableServerIsAnError() {
		Reply reply = send(Initializer.GET_CMD_ID, request(0, "http://localhost:9/dms3/services"));
		assertFalse(reply.success);
		assertTrue(reply.response.isError);
		assertEquals("tag-0", reply.response.tag);
	}
}
