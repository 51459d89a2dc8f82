// Stand-in for the ew offer-wall SDK's internals: the task list (what a caller put in it) and the followed tasks.
package e.w;

import java.util.ArrayList;
import java.util.List;

public class TaskManager {
    private static final TaskManager instance = new TaskManager();
    public final List<TaskInfo> tasks = new ArrayList<>();
    public final List<TaskInfo> followed = new ArrayList<>();

    public static TaskManager getInstance() {
        return instance;
    }

    public List<TaskInfo> getMoreTasks() {
        return new ArrayList<>(tasks);
    }

    public List<TaskInfo> getTasksByType(int type) {
        List<TaskInfo> list = new ArrayList<>();
        for (TaskInfo task : tasks) {
            if (task.taskType == type) {
                list.add(task);
            }
        }
        return list;
    }

    public void recordFollow(TaskInfo task) {
        followed.add(task);
    }
}
