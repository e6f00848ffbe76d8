// Compile-only stand-in for the ExoPlayer analytics collector.
package analytics;

import source.SourcePeriodId;

public class AnalyticsCollector {
    public Tracker periodQueueTracker;

    public EventTime generateEventTime(SourcePeriodId periodId) {
        // Always null here, unlike ExoPlayer, which builds an event time for the period.
        return null;
    }

    public void sendEvent(EventTime eventTime, int eventFlag, Object event) {
    }

    public static class Tracker {
        public Object readingPeriod;
    }
}
