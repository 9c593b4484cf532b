package com.dalsavel.reader.setting.model;

import java.util.Observer;

/**
 * Told by AppNightModeObservable of each background change; the argument is the new background
 * index (Integer).
 */
public interface AppNightModeObserver extends Observer {
}
