/*
 * Keeps one independent NumberDispenser per integer key, so each key has its own serial sequence
 * and queue. Every forwarding method looks its dispenser up through findNumberDispenser, which
 * creates one on first use, so callers never need to register a key first. A lazily created,
 * process-wide single-thread executor is also shared here for running Runnables one at a time in
 * submission order.
 */
package com.htc.vr.sdk.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class NumberDispenserManager {
    private static String TAG = "NumberDispenserManager";

    private static Executor mExecutor = null;

    /**
     * Synchronized so concurrent first calls still create only one executor.
     */
    public static synchronized Executor getExecutorInstance(){
        if (mExecutor == null){
            mExecutor = Executors.newSingleThreadExecutor();
        }

        return mExecutor;
    }
    public static void executeRunable(Runnable runnable){
        Executor executor = getExecutorInstance();
        executor.execute(runnable);
    }

    private final Object lock = new Object();
    private Map<Integer, NumberDispenser> mNumTaskMap = new HashMap<Integer, NumberDispenser>();
    public NumberDispenserManager(){
    }

    public void release(){
        synchronized (lock) {
            for (Map.Entry<Integer, NumberDispenser> entry : mNumTaskMap.entrySet()) {
                NumberDispenser numDispenser = entry.getValue();
                // Each dispenser is emptied before the map is cleared, so references already held
                // by callers see empty queues.
                numDispenser.release();
            }
            mNumTaskMap.clear();
        }
    }

    public int getTotalCountInQueue() {
        synchronized (lock) {
            int Total = 0;
            if (mNumTaskMap.isEmpty()) return Total;

            for (Map.Entry<Integer, NumberDispenser> entry : mNumTaskMap.entrySet()) {
                NumberDispenser numDispenser = entry.getValue();
                Total += numDispenser.getCountInQueue();
            }
            return Total;
        }
    }
    /**
     * put replaces any dispenser already stored for this key, discarding its queue.
     */
    public NumberDispenser newNumberDispenser(int key){
            NumberDispenser numDispenser = new NumberDispenser();
            synchronized (lock) {
                mNumTaskMap.put(key, numDispenser);
            }
            return numDispenser;
    }


    public int getNextSerialNumber(int key){
        NumberDispenser numDispenser= findNumberDispenser(key);
        return numDispenser.getNextSerialNumber();
    }

    public boolean waitForSerialNumber(int key, int taskNumber){
        NumberDispenser numDispenser= findNumberDispenser(key);
        return numDispenser.waitForSerialNumber(taskNumber);
    }

    /**
     * Removes the number without waiting for its turn. This also resets that dispenser's peek
     * count.
     */
    public void popTaskNumber(int key, int taskNumber){
        NumberDispenser numDispenser= findNumberDispenser(key);
        numDispenser.removeTaskNumber(taskNumber);
    }

    public NumberDispenser findNumberDispenser(int key){
        synchronized (lock) {
            NumberDispenser numDispenser = null;
            if (mNumTaskMap.containsKey(key)){
                for (Map.Entry<Integer, NumberDispenser> entry : mNumTaskMap.entrySet()) {
                    Integer key_next = entry.getKey();
                    if (key_next == key){
                        numDispenser = entry.getValue();
                        break;
                    }
                }
            }else{
                // Creating here keeps lookup and insertion under one lock. The nested synchronized
                // in newNumberDispenser reenters the same monitor, so the method never returns
                // null.
                numDispenser= newNumberDispenser(key);
            }
            return numDispenser;
        }
    }
}
