/*
 * A thread pool that describes and times each task and reports the slow ones. Before a task runs,
 * describeTask walks the fields of the submitted Runnable to build a text of the application
 * classes it wraps. That timing record is kept in a ThreadLocal, because beforeExecute and
 * afterExecute for one task run on the same worker thread. afterExecute reads the record back and
 * passes it to TaskExecutor when either threshold is crossed.
 */
package com.kwai.chat.sdk.threading;

import android.support.annotation.WorkerThread;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MonitoredThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * One TaskTiming per worker thread, overwritten by each beforeExecute and read by the matching
     * afterExecute.
     */
    private ThreadLocal<TaskTiming> taskTiming =
            new ThreadLocal<>();

    public MonitoredThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    /**
     * Breadth-first walk from r through fields holding task-like objects, collecting class names
     * outside java.util and io.reactivex. Visited objects are tracked by hash code, so a second
     * object with an equal hash code is not walked. Example: a java.util wrapper holding Runnable
     * A, where A holds Runnable B, yields the names [A, B] and the text "B A ".
     */
    @WorkerThread
    public static String describeTask(Object r) {
        StringBuilder desc = new StringBuilder();
        List<String> stackFrameNames = new ArrayList<>();

        // Hash codes of objects already visited.
        HashSet<Integer> objReported = new HashSet<>();

        // A FIFO queue to hold objects to be processed.
        // The 'r' object is at the head.
        Queue<Object> objQueue = new LinkedBlockingQueue<>();

        objQueue.offer(r);

        while (!objQueue.isEmpty()) {
            Object curObj = objQueue.poll();
            // Marks the current object as well, so a field pointing back to it is not queued
            // again.
            objReported.add(curObj.hashCode());

            Class<?> objClass = curObj.getClass();
            String objClassName = objClass.getName();

            if (!objClassName.startsWith("java.util") &&
                    !objClassName.startsWith("io.reactivex")) {
                stackFrameNames.add(objClassName);
            }

            List<Field> taskFields = findTaskFields(objClass, curObj);

            for (Field f : taskFields) {
                // findTaskFields also returns static fields, so they are dropped here.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }

                f.setAccessible(true);

                try {
                    Object taskObj = f.get(curObj);

                    if (taskObj != null && !objReported.contains(taskObj.hashCode())) {
                        objReported.add(taskObj.hashCode());

                        objQueue.offer(taskObj);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!stackFrameNames.isEmpty()) {
            // Innermost class names first, stopping once the text reaches 100 characters.
            for (int i = stackFrameNames.size() - 1; i >= 0; i--) {
                String className = stackFrameNames.get(i);

                desc.append(className).append(' ');

                // The check runs after appending, so the text can pass 100 characters by up to one
                // name plus a space; at 95 characters, a 20-character name gives 116.
                if (desc.length() >= 100) {
                    break;
                }
            }

        } else {
            // Reached when every visited class is in java.util or io.reactivex.
            desc.append("Unknown");
        }

        return desc.toString();
    }

    /**
     * Returns the declared fields of objClass and of each superclass whose current value on obj is
     * one of the listed task types; null values never match, and static fields are included.
     */
    @WorkerThread
    private static List<Field> findTaskFields(Class<?> objClass, Object obj) {
        List<Field> fieldList = new ArrayList<>();

        // Find all fields holding runnable, callable or Rx task objects.
        while (objClass != null) {
            Field[] fields = objClass.getDeclaredFields();

            for (Field field : fields) {
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value instanceof Runnable ||
                            value instanceof Callable ||
                            value instanceof Observer ||
                            value instanceof Observable ||
                            value instanceof Consumer ||
                            value instanceof io.reactivex.functions.Action) {
                        fieldList.add(field);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    // A field the runtime won't open (a platform class's) is skipped.
                }
            }

            objClass = objClass.getSuperclass();
        }

        return fieldList;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        long start = System.currentTimeMillis();
        String taskDesc = describeTask(r);

        // runTimeMs holds how long describeTask took, and startTimeMs is stamped when TaskTiming
        // is built, after the description is done.
        taskTiming.set(new TaskTiming(taskDesc, t.getName(), System.currentTimeMillis() - start));
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);

        TaskTiming timing = taskTiming.get();
        // totalMs spans from the record's creation in beforeExecute to the end of the task.
        long totalMs = System.currentTimeMillis() - timing.startTimeMs;

        // Example: a task finishing 12000 ms after its record was made is reported, as is one
        // whose description took 250 ms; 9999 ms with 150 ms is not.
        if (totalMs >= 10000 || timing.runTimeMs >= 200) {
            TaskExecutor.getInstance().reportSlowTask(timing.description, timing.threadName, (int) timing.runTimeMs, (int) totalMs);
        }
    }
}
