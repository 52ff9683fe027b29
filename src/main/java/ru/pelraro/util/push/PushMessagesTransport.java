/*
 * Delivers each received push to every registered listener in the order the listeners were added.
 * When a listener throws a runtime exception, the transport passes that exception back to the same
 * listener and moves on to the next one.
 */
package ru.pelraro.util.push;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each push message that the app receives to every listener.
 */
public class PushMessagesTransport {

    /**
     * A copy-on-write list lets the delivery loop walk a snapshot, so adding a listener during a
     * delivery never disturbs that delivery.
     */
    private final List<MessageListener> mListeners = new CopyOnWriteArrayList<>();

    public interface MessageListener {
        void onPushMessageReceived(PushMessage message);

        void onCannotHandleReceivedMessage(Exception ex);
    }

    public void addListener(MessageListener listener) {
        mListeners.add(listener);
    }

    /**
     * Called by whatever receives a push. A listener that fails is told so.
     */
    public void onMessageReceived(PushMessage message) {
        for (MessageListener listener : mListeners) {
            try {
                listener.onPushMessageReceived(message);
            } catch (RuntimeException e) {
                listener.onCannotHandleReceivedMessage(e);
            }
        }
    }
}
