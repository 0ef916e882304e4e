/*
 * Holds the observers told when a sticker starts or stops loading and when it is shown or hidden.
 * BaseStickerManager creates one instance per attachView and calls the package-private notify
 * methods. Observers are called in the order added, and one added twice is notified twice.
 */
package com.valtalix.android.kinder.camera.sticker.manager;

import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public class StickerListeners {

    public interface StickerChangeListener {

        void onLoadingState(boolean isLoading, StickerEntity stickerEntity);

        void onShownState(boolean isShown, StickerEntity stickerEntity);
    }

    private List<StickerChangeListener> listeners = new ArrayList<>();

    StickerListeners() {

    }

    public void addListener(StickerChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes only the first matching registration.
     */
    public void removeListener(StickerChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Called by release so observers stop receiving updates.
     */
    void clearListeners() {
        listeners.clear();
    }

    void notifyLoadingState(boolean isLoading, StickerEntity stickerEntity) {
        for (StickerChangeListener listener : listeners) {
            listener.onLoadingState(isLoading, stickerEntity);
        }
    }

    void notifyShownState(boolean isShown, StickerEntity stickerEntity) {
        for (StickerChangeListener listener : listeners) {
            listener.onShownState(isShown, stickerEntity);
        }
    }
}
