// Compile-only stand-in for an analytics event lambda with decoder counters.
package events;

import analytics.EventTime;
import decoder.DecoderCounters;

public class PayloadEvent {
    public PayloadEvent(EventTime eventTime, DecoderCounters counters, int kind) {
    }
}
