package com.htc.vr.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NumberDispenserTest {

    @Test
    public void waitReturnsWhenItsNumberComes() throws Exception {
        NumberDispenser dispenser = new NumberDispenser();
        int first = dispenser.getNextSerialNumber();
        int second = dispenser.getNextSerialNumber();
        // Numbers start at 1 and rise by one on each call.
        assertEquals(1, first);
        assertEquals(2, second);

        AtomicBoolean secondDone = new AtomicBoolean();
        Thread waiter = new Thread(() -> {
            // Blocks until second's turn comes.
            dispenser.waitForSerialNumber(second);
            secondDone.set(true);
        });
        waiter.start();
        // first is at the head, so this returns at once with false; after that second's turn comes
        // and the waiter finishes.
        assertFalse(dispenser.waitForSerialNumber(first));
        waiter.join(5000);
        assertTrue(secondDone.get());
        // Both numbers have been taken, so nothing is left queued.
        assertTrue(dispenser.isEmptyTaskNumber());
    }

    @Test
    public void numberPassedOverTooOftenExpires() {
        NumberDispenser dispenser = new NumberDispenser();
        int stalled = dispenser.getNextSerialNumber();
        int next = dispenser.getNextSerialNumber();
        // nobody takes the stalled number: after ten times the queue's length it is dropped
        assertFalse(dispenser.waitForSerialNumber(next));
        dispenser.getNextSerialNumber();
        // The dropped number is no longer queued, so waiting on it returns true at once instead of
        // blocking.
        assertTrue(dispenser.waitForSerialNumber(stalled));
    }

    @Test
    public void concurrentLookupsOfNewKeysShareOneDispenserAKey() throws Exception {
        NumberDispenserManager manager = new NumberDispenserManager();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // The barrier lets all four threads start together, so their first lookups of each new key
        // overlap.
        CyclicBarrier start = new CyclicBarrier(4);
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            threads.add(new Thread(() -> {
                try {
                    start.await();
                    for (int key = 0; key < 5000; key++) {
                        manager.getNextSerialNumber(key);
                        manager.getTotalCountInQueue();
                    }
                } catch (Throwable e) {
                    failure.compareAndSet(null, e);
                }
            }));
            threads.get(t).start();
        }
        for (Thread thread : threads) {
            thread.join(60000);
        }
        assertNull(failure.get());
        // 4 threads x 5000 keys = 20000 numbers; if a racing lookup replaced a dispenser, numbers
        // would be lost and the total would fall short.
        assertEquals(4 * 5000, manager.getTotalCountInQueue());
    }

    @Test
    public void managerKeepsOneDispenserAKey() {
        NumberDispenserManager manager = new NumberDispenserManager();
        assertSame(manager.findNumberDispenser(1), manager.findNumberDispenser(1));
        assertNotSame(manager.findNumberDispenser(1), manager.findNumberDispenser(2));
        // Each key counts on its own, starting at 1.
        assertEquals(1, manager.getNextSerialNumber(1));
        assertEquals(2, manager.getNextSerialNumber(1));
        assertEquals(1, manager.getNextSerialNumber(2));
        assertEquals(3, manager.getTotalCountInQueue());
        manager.popTaskNumber(1, 1);
        // Number 1 of key 1 was popped, so waiting on number 2 returns false at once. Both leave
        // the queue, so only key 2's number remains.
        assertFalse(manager.waitForSerialNumber(1, 2));
        assertEquals(1, manager.getTotalCountInQueue());
        manager.release();
        // release empties every dispenser.
        assertEquals(0, manager.getTotalCountInQueue());
    }
}
