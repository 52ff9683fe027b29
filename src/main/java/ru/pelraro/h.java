/*
 * Registers itself with the library's ConnectionClassManager when built and passes each quality
 * change on to its listeners.
 */
package ru.pelraro;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the connection class changes that the library measures to every listener.
 */
public class h implements ConnectionClassManager.ConnectionClassStateChangeListener {

    /**
     * A copy-on-write list lets a listener add or remove listeners while a change is being
     * delivered; the loop sees the list as it was when it began.
     */
    private final List<a> mListeners = new CopyOnWriteArrayList<>();

    public interface a {
        void onConnectionClassChanged(ConnectionQuality connectionQuality);
    }

    h() {
        ConnectionClassManager.getInstance().register(this);
    }

    /**
     * Adding the same listener twice makes it called twice per change; b() removes one occurrence.
     */
    public void a(a listener) {
        mListeners.add(listener);
    }

    public void b(a listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        for (a listener : mListeners) {
            listener.onConnectionClassChanged(bandwidthState);
        }
    }
}
