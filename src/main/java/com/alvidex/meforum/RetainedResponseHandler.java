package com.alvidex.meforum;

import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A response handler that stays reachable until its request has finished. loopj's own Handler
 * refers to it only weakly, so an answer waiting for a busy main thread could otherwise be dropped
 * by a garbage collection, and none of its callbacks would run.
 */
public class RetainedResponseHandler extends AsyncHttpResponseHandler {

	private static final Set<RetainedResponseHandler> PENDING = Collections
			.synchronizedSet(new HashSet<RetainedResponseHandler>());

	public RetainedResponseHandler() {
		PENDING.add(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE)
			PENDING.remove(this);
	}
}
