package me.add1.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Runnable ordered in a priority queue: a higher priority runs first, and equal priorities run in
 * the order the tasks were made.
 */
public abstract class PriorityTask implements Runnable, Comparable<PriorityTask> {

    private static final AtomicLong sequence = new AtomicLong();

    private final int priority;
    private final long order = sequence.getAndIncrement();

    public PriorityTask(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(PriorityTask another) {
        if (priority != another.priority)
            return priority > another.priority ? -1 : 1;
        return order < another.order ? -1 : (order == another.order ? 0 : 1);
    }
}
