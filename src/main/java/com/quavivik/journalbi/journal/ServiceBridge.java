/*
 * Delivers service intents by binding when they cannot be sent with startService. Intents are
 * queued and sent one at a time through a Messenger to the bound BIJournalService. Activity
 * lifecycle callbacks count started activities to track whether the app is in the foreground.
 * shouldRebind combines that state with the needsRebind flag that BIJournalService sets after a
 * failed start. A main-thread Handler drains the queue and unbinds once the queue is empty.
 */
package com.quavivik.journalbi.journal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.quavivik.framework.app.AppContext;
import com.quavivik.journalbi.journal.payload2.BiLogger;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ServiceBridge {
    private static ServiceBridge instance;
    private Application application;
    private Handler handler;

    private volatile Messenger messenger;
    private ServiceConnection serviceConnection;
    /**
     * Starts as true, so the bind path stays off until activities have been counted down to zero.
     */
    private volatile boolean foreground = true;
    private volatile boolean needsRebind = false;

    private ConcurrentLinkedQueue<Intent> pendingIntents = new ConcurrentLinkedQueue<>();

    private final int FLUSH_MESSAGE_WHAT = 1;


    public static ServiceBridge getInstance() {
        if (null == instance) {
            synchronized (ServiceBridge.class) {
                if (null == instance) {
                    instance = new ServiceBridge();
                }
            }
        }
        return instance;
    }

    public ServiceBridge() {
        // Bound to the main looper, so each flush step runs on the main thread, one queued intent
        // per message.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                BiLogger.d("init service compat handleMessage.");
                flushQueue();
            }
        };
    }

    /**
     * Must run before enqueueIntent, which drops every intent while application is still null.
     */
    public synchronized void registerLifecycle() {
        application = AppContext.getInstance().getApplication();
        if (null != application) {
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

                private int startedActivityCount = 0;

                @Override
                public void onActivityStarted(Activity activity) {
                    // The first start after the count reaches zero marks the app as foreground and
                    // clears needsRebind, so startService is tried again.
                    if (startedActivityCount++ == 0) {
                        foreground = true;
                        needsRebind = false;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // When the last started activity stops, the app counts as background. For
                    // example, with two activities the count goes 2, then 1, then 0, and only the
                    // step to 0 changes the flag.
                    if (--startedActivityCount == 0) {
                        foreground = false;
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    // queue the intent and deliver it through the bound service's messenger
    public synchronized void enqueueIntent(Intent intent) {
        if (null == application) {
            return;
        }
        // The intent is queued before any bind is attempted, so it waits in the queue until a
        // connection exists.
        pendingIntents.add(intent);
        if (messenger == null) {
            BiLogger.d("setServiceCompat mMessenger=" + messenger);
            if (serviceConnection != null) {
                // A bind is already pending; onServiceConnected will flush the queue.
                return;
            }
            Intent serviceIntent = new Intent(application, BIJournalService.class);
            serviceConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    BiLogger.d("setServiceCompat onServiceConnected=" + service);
                    if (service != null) {
                        // Flushing begins only after a real binder arrives. A null binder leaves
                        // the intents queued.
                        messenger = new Messenger(service);
                        handler.sendEmptyMessage(FLUSH_MESSAGE_WHAT);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
            // If bindService fails, the connection is cleared so the next enqueue tries to bind
            // again. The queued intents remain.
            if (!application.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                serviceConnection = null;
            }
        } else {
            BiLogger.d("setServiceCompat mMessenger=" + messenger);
            handler.sendEmptyMessage(FLUSH_MESSAGE_WHAT);
        }
    }

    private synchronized void flushQueue() {
        // An empty queue or a missing messenger ends the bound session: the service is unbound and
        // the next enqueue binds again.
        if (messenger == null || pendingIntents.isEmpty()) {
            disconnectService();
            return;
        }
        try {
            // The intent is peeked, sent, and only then polled, so a failed send leaves it at the
            // head of the queue. Each success schedules the next step. For example, three queued
            // intents take three sends, and a fourth step finds the queue empty and unbinds.
            Message message = Message.obtain(null, 0, pendingIntents.peek());
            messenger.send(message);
            pendingIntents.poll();
            handler.sendEmptyMessage(FLUSH_MESSAGE_WHAT);
        } catch (Exception e) {
            e.printStackTrace();
            disconnectService();
        }
    }

    private synchronized void disconnectService() {
        try {
            // The messenger is cleared only when a connection existed, so the next enqueue starts
            // a fresh bind.
            if (serviceConnection != null) {
                application.unbindService(serviceConnection);
                serviceConnection = null;
                messenger = null;
                BiLogger.d("setServiceCompat unbindService. mMessenger=" + messenger);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean shouldRebind() {
        // Without an application (registerLifecycle never ran), this always returns false and
        // callers use startService.
        if (application == null) {
            return false;
        }
        return needsRebind && !foreground;
    }

    public void setNeedsRebind(boolean needsRebind) {
        this.needsRebind = needsRebind;
    }
}
