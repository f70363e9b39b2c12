package com.melsatix.ny2012.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import contentserver.ContentServer;

import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part for the start and the tests: launching the app, its server's stand-in, its background work. */
class Host {

	/** Starts the content server's stand-in and points the app's HTTP at it through the JVM's proxy settings. */
	static ContentServer startServer() throws Exception {
		ContentServer server = new ContentServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		return server;
	}

	/** Starts EntryActivity as the launcher does, then the activity that it hands over to. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), EntryActivity.class);
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, main).setup().get();
		return start(shadowOf(entry).getNextStartedActivity());
	}

	/** Starts the activity that an intent names and waits for its background work. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Waits for the AsyncTasks on their threads, then runs what they posted to the main looper. */
	static void idle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
