/*
 * Keeps a process-wide list of StatusListener objects and passes download status changes on to
 * them. The single instance is created lazily with double-checked locking on a volatile field.
 * addListener skips a listener already in the list, and notifyListeners calls each listener in the
 * order it was added, with the same request, status and params.
 */
package com.quavivik.resource;

import com.quavivik.update.callback.DownloadStatus;
import com.quavivik.update.callback.StatusListener;
import com.quavivik.update.model.ConfigRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class UpdateListenerRegistry {
	private static volatile UpdateListenerRegistry instance = null;

	private List<StatusListener> mListeners = new LinkedList<>();

	public static UpdateListenerRegistry getInstance() {
		if (instance == null) {
			synchronized (UpdateListenerRegistry.class) {
				if (instance == null) {
					instance = new UpdateListenerRegistry();
				}
			}
		}

		return instance;
	}

	private UpdateListenerRegistry() {
	}

	public void addListener(StatusListener listener) {
		// contains uses equals, so a listener equal to one already registered is not added a
		// second time.
		if (mListeners != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeListener(StatusListener listener) {
		if (mListeners != null) {
			mListeners.remove(listener);
		}
	}

	public void notifyListeners(ConfigRequest request, DownloadStatus status, HashMap<String, Object> params) {

		// Every listener receives the same params map object.
		for (StatusListener listener : mListeners) {
			listener.onStatusChanged(request, status, params);
		}
	}

	public void notifyListenersWithoutParams(ConfigRequest request, DownloadStatus status) {
		// A fresh empty map is passed, so listeners never receive null params from this path.
		notifyListeners(request, status, new HashMap<String, Object>());
	}
}
