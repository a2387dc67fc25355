/*
 * Hands out increasing serial numbers, queues each one in issue order, and lets a caller spin
 * until its number reaches the queue head. A shared peek counter, mCount, counts how many times
 * the current head has been peeked. Once it passes ten times the queue size, the head is moved to
 * an expired list and dropped. A waiter whose number was dropped then learns it expired. All queue
 * changes go through one lock.
 */
package com.htc.vr.sdk.util;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class NumberDispenser {
    public static int InvalidNumber = 0;
    private static String TAG = "NumberDispenser";
    private static int MaximumNumberOfTimes = 10;

    private final Object lock = new Object();
    private Queue <Integer> mNumTaskQueue = new LinkedList<Integer>();
    private Queue <Integer> mExpiredList = new LinkedList<Integer>();
    private int mCurrentTaskNumber = 0;
    /**
     * Last issued serial number. Numbers run from 1 up and 0 (InvalidNumber) is never issued.
     */
    private int mSEQUENCE_NUMBER=0;
    /**
     * Peeks the current head has received. It is reset to 0 whenever any number is removed.
     */
    private int mCount=0;

    public NumberDispenser(){
        mSEQUENCE_NUMBER=0;
        mCurrentTaskNumber = 0;
    }

    public void release(){
        synchronized (lock) {
            mNumTaskQueue.clear();
            mExpiredList.clear();
            mCount = 0;
        }
    }

    public boolean isEmptyTaskNumber(){
        return  mNumTaskQueue.isEmpty();
    }

    public boolean isExpiredTaskNumber(){
        // The limit grows with queue length. With 3 queued numbers the head expires on the peek
        // that finds mCount above 30.
        final int expiredCount = getCountInQueue()*MaximumNumberOfTimes;
        return (mCount>expiredCount)? true:false;
    }

    public int getCountInQueue(){
        return mNumTaskQueue.size();
    }

    private Integer peekTaskNumber(){
        synchronized (lock) {
            if (isEmptyTaskNumber()) return InvalidNumber;

            // while the count is greater then Queue size's 10(MaximumNumberOfTimes),
            // we treat the task number as expired one and pop this one from queue.
            if (isExpiredTaskNumber()){
                Integer num = mNumTaskQueue.peek();
                pushExpiredItem(num);
                // Removing also resets mCount, so the new head starts its own count.
                removeTaskNumber(num);
                if (isEmptyTaskNumber()){
                    return InvalidNumber;
                }
            }
            mCount++;

            Integer num = mNumTaskQueue.peek();
            if(num == null){
                return InvalidNumber;
            }
            mCurrentTaskNumber = num;
            return num;
        }
    }

    public void removeTaskNumber(Integer num){
        synchronized (lock) {
            mNumTaskQueue.remove(num);
            mCount = 0;
        }
    }

    public int getCurrentSerialNumber(){
        return mSEQUENCE_NUMBER;
    }

    public int getNextSerialNumber(){
        synchronized (lock) {
            // Wraps from Integer.MAX_VALUE back to 1, never to 0, which callers treat as no
            // number.
            int SEQUENCE_NUMBER = (mSEQUENCE_NUMBER < Integer.MAX_VALUE)? (mSEQUENCE_NUMBER+1):1;
            mSEQUENCE_NUMBER = SEQUENCE_NUMBER;
            mNumTaskQueue.add(mSEQUENCE_NUMBER);
            return SEQUENCE_NUMBER;
        }
    }

    private void pushExpiredItem(final int item){
        synchronized (lock) {
            mExpiredList.add(item);
        }
    }

    private boolean checkExpiredNum(final int SerialNumber){
        boolean bRet = false;
        if (mExpiredList.contains(SerialNumber)){
            synchronized (lock) {
                mExpiredList.remove((Object)SerialNumber);
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Busy-waits with Thread.yield. It returns false once the number reaches the head and is
     * removed, or once the queue empties, and true if the number had expired.
     */
    public boolean waitForSerialNumber(int SerialNumber){
        boolean bExpired = false;
        while (!isEmptyTaskNumber()) {
            final int num = peekTaskNumber();
            // InvalidNumber (0) never matches, because 0 is never issued.
            if (SerialNumber == num) {
                removeTaskNumber(num);
                return bExpired;
            } else if (checkExpiredNum(SerialNumber)) {
                bExpired = true;
                Log.e(TAG, "Error: The SerialNumber(" + SerialNumber + ") is expired. thread suspend.");
                return bExpired;
            }
            Thread.yield();
        }
        return bExpired;
    }

}
