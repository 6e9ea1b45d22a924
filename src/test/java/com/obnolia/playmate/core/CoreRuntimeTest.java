/*
 * Exercises the command runtime without screens. A request goes through Controller.executeCommand
 * to the POST or GET command, and a Reply records which callback fired. send blocks, running the
 * main looper, until a callback has set success. Tests then check that failures reach onError with
 * isError set and the request's tag copied to the response.
 */
package com.obnolia.playmate.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obnolia.playmate.TestSupport;
import com.obnolia.playmate.core.cmds.impl.HttpPostCommand;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;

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

	/** Records the one callback a command makes. */
	private static class Reply implements IResponseListener {
		Response response;
		/**
		 * Boxed so null means no callback yet; send waits for it to become non-null.
		 */
		Boolean success;

		public void onSuccess(Response data) {
			done(data, true);
		}

		public void onError(Response data) {
			done(data, false);
		}

		private void done(Response data, boolean ok) {
			response = data;
			success = ok;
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
		// A tag unique to each command lets the tests check that the response carries the tag of
		// its own request.
		request.tag = "tag-" + command;
		return request;
	}

	@Test
	public void statusOtherThanTIsAnError() {
		// The test server answers command 8499 with status F, which must arrive through onError.
		Reply reply = send(Initializer.POST_CMD_ID, request(8499, null));
		assertFalse(reply.success);
		assertTrue(reply.response.isError);
		assertEquals("F", reply.response.status);
		assertEquals("tag-8499", reply.response.tag);
	}

	@Test
	public void unparseableReplyIsAnError() throws Exception {
		// Neither an HTML page nor JSON whose result data holds a bare number parses into a
		// response, so both must give isError.
		for (String body : new String[] {"<html>busy</html>", "{\"status\":\"T\",\"command\":8424,\"result\":{\"data\":[7]}}"}) {
			BasicHttpResponse http = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
			http.setEntity(new StringEntity(body, "UTF-8"));
			assertTrue(body, new HttpPostCommand().getSuccesData(http).isError);
		}
	}

	@Test
	public void unreachableServerIsAnError() {
		// Nothing is expected to listen on port 9 of localhost, so the GET fails before any reply.
		Reply reply = send(Initializer.GET_CMD_ID, request(0, "http://localhost:9/dms3/services"));
		assertFalse(reply.success);
		assertTrue(reply.response.isError);
		assertEquals("tag-0", reply.response.tag);
	}
}
