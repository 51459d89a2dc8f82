// Stand-in for the Adjust SDK's event.
package com.adjust.sdk;

public final class AdjustEvent {
    public AdjustEvent(String eventToken) {}
}
