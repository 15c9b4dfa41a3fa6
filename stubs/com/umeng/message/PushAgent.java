// Stand-in for Umeng push's PushAgent: no push service here. It keeps the notification click
// handler it is given, which a tapped notification is delivered to.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;
	private final TagManager tagManager = new TagManager();
	private UmengNotificationClickHandler notificationClickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}

	public void setDebugMode(boolean debug) {
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	/** The device's push tags; without a push service there is nothing to send them to. */
	public static class TagManager {

		public void add(String... tags) {
		}

		public void delete(String... tags) {
		}
	}
}
