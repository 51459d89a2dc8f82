// Stands in for the ew offer-wall SDK's internals: its event tracker, keeping the events it is given.
package e.w;

import com.ew.sdk.model.EventInfo;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();
    public final List<EventInfo> events = new ArrayList<>();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String page, String adType, String event, TaskInfo task) {
        EventInfo info = new EventInfo();
        info.page = page;
        info.adtype = adType;
        info.event = event;
        info.obj = task == null ? null : task.pkgName;
        info.t = String.valueOf(System.currentTimeMillis());
        events.add(info);
    }
}
