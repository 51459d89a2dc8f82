// Stands in for the ew offer-wall SDK's internals: the task list, holding what a caller put in it.
package e.w;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    private static final TaskManager instance = new TaskManager();
    public final List<TaskInfo> tasks = new ArrayList<>();

    public static TaskManager getInstance() {
        return instance;
    }

    public List<TaskInfo> getMoreTasks() {
        return new ArrayList<>(tasks);
    }

    public List<TaskInfo> getTasksByType(int type) {
        List<TaskInfo> list = new ArrayList<>();
        for (TaskInfo t : tasks) {
            if (t.taskType == type) {
                list.add(t);
            }
        }
        return list;
    }

    // A followed task is done and leaves the list.
    public void recordFollow(TaskInfo task) {
        tasks.remove(task);
    }
}
