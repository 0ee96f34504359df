package com.cybezo.analysis;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts user actions. There is no analytics service: events are logged and kept in memory.
 */
public class AnalysisManager {
    private static final List<EventType> events = new ArrayList<>();

    public static synchronized void trackEvent(Context context, EventType type) {
        events.add(type);
        Log.i("AnalysisManager", "event " + type);
    }

    public static synchronized List<EventType> getEvents() {
        return new ArrayList<>(events);
    }
}
