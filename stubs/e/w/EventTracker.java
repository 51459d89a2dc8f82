// Stand-in for the ew offer-wall SDK's internals: its event tracker, which tracks nothing.
package e.w;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String page, String adType, String event, TaskInfo task) {
    }
}
