/*
 * Overrides add, addAll, remove and clear so that each one checks whether the list was empty
 * before the change and reports to the listener after it. Nothing is reported until a listener is
 * set. get casts back to E because the class extends the raw ArrayList.
 */
package com.brinedor.applock.features.filehide;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List that reports its size changes, and the moments it becomes non-empty or empty.
 */
public class SizeListenerArrayList<E> extends ArrayList {
    private SizeListener listener;

    public void setOnSizeChangeListener(SizeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean add(Object object) {
        // Started fires only on the step from empty to one element, and after onSizeChanged.
        boolean addEmpty = false;
        if (size() == 0) {
            addEmpty = true;
        }

        boolean result = super.add((E) object);

        if (listener != null) {
            listener.onSizeChanged(size());
            if (addEmpty) {
                listener.onSelectionStarted();
            }
        }

        return result;
    }

    @Override
    public boolean addAll(Collection collection) {
        boolean addEmpty = false;
        if (size() == 0) {
            addEmpty = true;
        }

        boolean result = super.addAll(collection);

        if (listener != null) {
            listener.onSizeChanged(size());
            // Adding an empty collection leaves the list empty and returns false, so
            // onSelectionStarted is not fired, though onSizeChanged still is.
            if (addEmpty && result) {
                listener.onSelectionStarted();
            }
        }

        return result;
    }

    @Override
    public boolean remove(Object object) {
        boolean removeEmpty = false;
        // onSizeChanged fires even when the object was absent; onSelectionCleared fires only when
        // this removal takes the list from non-empty to empty.
        if (size() != 0) {
            removeEmpty = true;
        }

        boolean result = super.remove(object);

        if (listener != null) {
            listener.onSizeChanged(size());
            if (removeEmpty && size() == 0) {
                listener.onSelectionCleared();
            }
        }

        return result;
    }

    @Override
    public void clear() {
        boolean removeEmpty = false;
        if (size() != 0) {
            removeEmpty = true;
        }

        super.clear();

        if (listener != null) {
            // Clearing an empty list still reports size 0 but does not fire onSelectionCleared.
            listener.onSizeChanged(0);
            if (removeEmpty) {
                listener.onSelectionCleared();
            }
        }
    }

    @Override
    public E get(int index) {
        return (E) super.get(index);
    }

    public interface SizeListener {
        void onSelectionStarted();
        void onSizeChanged(int currentSize);
        void onSelectionCleared();
    }
}
