// Stand-in for the ew offer-wall SDK's internals: one task (app to install or page to follow).
package e.w;

public class TaskInfo {
    public String title;
    public String shortDesc;
    public String longDesc;
    public String pkgName;
    public String iconUrl;
    public String actionTarget;
    public int coins;
    public int taskType;
    public int actionType;
}
