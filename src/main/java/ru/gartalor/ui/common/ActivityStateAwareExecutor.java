/*
 * Runs tasks at once while not paused and queues them while paused. onResume replays the queue in
 * arrival order. Tasks run on the thread that calls execute or onResume.
 */
package ru.gartalor.ui.common;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

public class ActivityStateAwareExecutor implements Executor {
    private final Queue<Runnable> taskQueue = new LinkedList<>();

    private boolean paused;

    public ActivityStateAwareExecutor() {
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        Runnable task;

        // poll removes each task before it runs, so the queue ends empty. A task that calls
        // execute here runs at once, because paused is already false.
        while ((task = taskQueue.poll()) != null) {
            task.run();
        }
    }

    @Override
    public void execute(final Runnable task) {
        if (paused) {
            taskQueue.add(task);
        } else {
            task.run();
        }
    }
}
