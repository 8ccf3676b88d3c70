/*
 * Holds the shared tab position and a list of IMainView listeners. setPosition stores the new
 * position and then immediately calls onPosition on each registered listener, in the order they
 * were added, on the caller's thread.
 */
package com.live.dyhz.fragment;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter {
    private static MainPresenter instance;
    private List<IMainView> callbacks = new ArrayList<>();
    private int position;

    /**
     * Returns the same field as getPosition.
     */
    public int getIndex() {
        return position;
    }

    private MainPresenter() {
    }

    public static MainPresenter getInstance() {
        synchronized (MainPresenter.class) {
            if (instance == null)
                instance = new MainPresenter();
            return instance;
        }
    }

    public void addCallback(IMainView callback) {
        // The contains check makes re-registering a no-op, so a listener is called once per push.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(IMainView callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Does not store the value, so calling this directly leaves getPosition unchanged.
     */
    public void pushMessage(int what) {
        for (IMainView callback : callbacks) {
            if (callback != null) {
                callback.onPosition(what);
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public synchronized void setPosition(int position) {
        this.position = position;
        pushMessage(position);
    }
}
