/*
 * Abstract source of event fields that build copies into a new EventRecord, plus helpers that read
 * string parameters as text or as integers. Subclasses supply every getter, and build rejects a
 * record that lacks a transport name or an encoded payload.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class EventRecordBuilder {

    /**
     * Separate builder base whose putParam writes into the map from getParams, which must be a
     * HashMap or the cast throws ClassCastException.
     */
    public static abstract class ParamsBuilder {
        public abstract Map getParams();

        public final void putParam(String key, String value) {
            ((HashMap) getParams()).put(key, value);
        }
    }

    public final EventRecord build() {
        EventRecord eventRecord = new EventRecord();
        String transportName = getTransportName();
        // A null transport name is reported and build returns null without reading any other
        // getter.
        if (transportName != null) {
            eventRecord.transportName = transportName;
            eventRecord.eventCode = getEventCode();
            eventRecord.priority = getPriority();
            eventRecord.hostName = getHostName();
            eventRecord.payloadBytes = getPayloadBytes();
            eventRecord.extraBytes = getExtraBytes();
            EncodedPayload encodedPayload = getEncodedPayload();
            // A null encoded payload is handled the same way, although the getters above it have
            // already been called by then.
            if (encodedPayload != null) {
                eventRecord.encodedPayload = encodedPayload;
                eventRecord.eventMillis = getEventMillis();
                eventRecord.uptimeMillis = getUptimeMillis();
                // Params are copied into a new HashMap, so later changes to the builder's map do
                // not reach the built record.
                eventRecord.params = new HashMap(getParams());
                return eventRecord;
            }
            ErrorReporter.report("Null encodedPayload");
            return null;
        }
        ErrorReporter.report("Null transportName");
        return null;
    }

    public abstract Integer getEventCode();

    public abstract long getEventMillis();

    public abstract EncodedPayload getEncodedPayload();

    public abstract byte[] getExtraBytes();

    public abstract String getHostName();

    /**
     * A missing key gives 0; a present value must parse as a decimal int, e.g. "12" gives 12,
     * while "abc" throws NumberFormatException.
     */
    public final int getInt(String key) {
        String value = (String) getParams().get(key);
        if (value == null) {
            return 0;
        }
        return Integer.valueOf(value).intValue();
    }

    public abstract Map getParams();

    public abstract byte[] getPayloadBytes();

    public abstract Integer getPriority();

    /**
     * A missing key gives the empty string, never null.
     */
    public final String getString(String key) {
        String value = (String) getParams().get(key);
        return value == null ? "" : value;
    }

    public abstract String getTransportName();

    public abstract long getUptimeMillis();
}
