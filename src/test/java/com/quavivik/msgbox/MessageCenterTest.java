/*
 * Tests the message store behind MessageCenter: saving, listing, read state, filtering and paging.
 * The singleton is reset before each test, so getInstance builds a center on a fresh activity
 * context and the data Robolectric provides for that test. Messages are made by one helper that
 * fixes the message id and content and takes the user, title and expiry.
 */
package com.quavivik.msgbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavivik.msgbox.domain.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private MessageCenter center;

    @Before
    public void setUp() throws Exception {
        // Without this reset, getInstance would return the center built in an earlier test, bound
        // to that test's context.
        Field f = MessageCenter.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        center = MessageCenter.getInstance(Robolectric.buildActivity(Activity.class).create().get());
    }

    /**
     * Every message gets message id 7, so the stored row id from queryMessages, not this value, is
     * what identifies a row. An expiry of 0 stands for a message that never expires.
     */
    private static Message message(long userId, String title, long expired) {
        Message m = new Message(userId, title);
        m.setMessageId(7);
        m.setContent("content of " + title);
        m.setExpiredTime(new Timestamp(expired));
        return m;
    }

    @Test
    public void savedMessageIsListedAndMarkedRead() {
        // Saving must also broadcast ACTION_MESSAGE_ADDED, which is checked among every broadcast
        // the application has sent.
        assertTrue(center.saveMessage(message(42, "hello", 0)));
        boolean broadcast = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= MessageCenter.ACTION_MESSAGE_ADDED.equals(i.getAction());
        }
        assertTrue(broadcast);

        String json = center.queryMessageJson(42);
        assertTrue(json, json.contains("\"id\":7") && json.contains("\"title\":\"hello\"")
                && json.contains("\"content\":\"content of hello\""));
        assertEquals(1, center.getUnreadCount(42));

        // markMessageRead takes the stored row id, which is read back from the query.
        assertTrue(center.markMessageRead(center.queryMessages(42).get(0).getId()));
        assertEquals(0, center.getUnreadCount(42));
    }

    @Test
    public void queryKeepsOnlyTheUsersUnexpiredUndeletedMessages() {
        center.saveMessage(message(42, "no expiry", 0));
        center.saveMessage(message(42, "future", System.currentTimeMillis() + 86400000L));
        center.saveMessage(message(42, "expired", System.currentTimeMillis() - 86400000L));
        center.saveMessage(message(43, "other user", 0));
        Message deleted = message(42, "deleted", 0);
        center.saveMessage(deleted);
        // getDatabase().queryMessages takes a raw where clause, so the deleted flag can be set on
        // the stored copy and written back.
        Message stored = center.getDatabase().queryMessages("where title='deleted'").get(0);
        stored.setDeleted(true);
        assertTrue(center.updateMessage(stored));

        List<Message> list = center.queryMessages(42);
        // Only "no expiry" and "future" remain. The expired message, user 43's message and the
        // deleted one are all left out.
        assertEquals(2, list.size());
        // Page 1 with a size of 1 returns a single message out of the two.
        assertEquals(1, center.queryMessagesPage(42, 1, 1).size());
        // markAllRead takes no user, yet afterwards user 42 has nothing unread.
        center.markAllRead();
        assertEquals(0, center.getUnreadCount(42));
    }
}
