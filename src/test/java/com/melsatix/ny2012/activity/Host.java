package com.melsatix.ny2012.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The host's part for the start and the tests: launching the app, its server's stand-in, its background work. */
class Host {
	/**
	 * Tasks run on real threads so that idle() can block on them from the test thread.
	 */
	private static final ExecutorService threads = Executors.newCachedThreadPool();
	/**
	 * Futures in submit order; idle() drains them.
	 */
	private static final List<Future<?>> work = new ArrayList<>();

	/** Starts the content server's stand-in and points the app's HTTP at it through the JVM's proxy settings. */
	static ContentServer startServer() throws Exception {
		ContentServer server = new ContentServer();
		// Every plain HTTP request goes through this proxy whatever its host, and the server
		// matches only the end of the path, so the app's real addresses reach it. start(0) takes a
		// free port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
		return server;
	}

	/** Takes the networks away: the app's checks find none connected. */
	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no default network active, the app's connectivity checks take their offline branch.
		shadowOf(cm).setDefaultNetworkActive(false);
	}

	/** Starts EntryActivity as the launcher does, then the activity that it hands over to. */
	static Activity launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), EntryActivity.class);
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class, main).setup().get();
		// Returns the activity EntryActivity started, not EntryActivity itself.
		return start(shadowOf(entry).getNextStartedActivity());
	}

	/** Starts the activity that an intent names and waits for its background work. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws Exception {
		// the app's AsyncTasks run on threads of the host's, so that it can wait for them
		ShadowPausedAsyncTask.overrideExecutor(task -> work.add(threads.submit(task)));
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Waits for the AsyncTasks on their threads, then runs what they posted to the main looper. */
	static void idle() throws Exception {
		while (!work.isEmpty()) {
			// get() blocks until the task ends and rethrows its failure, so an exception in
			// background work fails the test here.
			work.remove(0).get();
		}
		// Drained only after the tasks end, so results they posted, such as onPostExecute, run now
		// and in order.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
