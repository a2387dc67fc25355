package com.htc.vr.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * The <code>ServiceRebindableConnection</code>  class provides
 * methods and callbacks to perform IPC for the service that is connected with or used. If the
 * binder of a connected service dies, the service will be bound again up to
 * {@link #getMaxCountOfRebind()} times.
 */
public abstract class ServiceRebindableConnection {
    private static final String DEFAULT_TAG = ServiceRebindableConnection.class.getSimpleName();
    private IBinder mIBinder = null;
    private OnBinderDiedListener mOnBinderDiedListener = null;
    private int mCount = 0;
    private int mMaxCountOfRebind = 10;
    private String TAG = DEFAULT_TAG;

    /**
     * This interface is for the caller of the {@link
     * ServiceRebindableConnection#bindService()} to use, which is the callback while the
     * binder of the service has died.
     */
    public interface OnBinderDiedListener {
        /**
         * This is the callback to notify a caller that the binder of the service has died.
         */
        public void binderDied();
    }
    
    /**
     * Default constructor.
     */
    public ServiceRebindableConnection() {
        //Do nothing
    }
    
    /**
     * Constructor with tag for log.
     * 
     * @param tag This is tag for log.
     */
    public ServiceRebindableConnection(final String tag) {
        TAG = tag;
    }

    /**
     * It is to get the current count of rebind to use the service
     * when the binder of the service has died.
     * 
     * @return The current count of rebind to use the service.
     */
    public int getCount() {
        return mCount;
    }

    /**
     * It is to get the maximum count of rebind to use the service
     * when the binder of the service has died.
     *
     * @return The maximum count of rebind to use the service.
     */
    public int getMaxCountOfRebind() {
        return mMaxCountOfRebind;
    }

    /**
     * It is to set the maximum count of rebind when using or binding a service
     * which might be disconnected by force,
     * such as uninstalled by a user or upgraded to a newer version.
     * 
     * @param count The maximum count of rebind to use the service.
     */
    public void setMaxCountOfRebind(final int count) {
        mMaxCountOfRebind = count;
    }

    /**
     * Every bind, public or after a binder death, goes through mConnection, so onServiceConnected
     * reattaches the death recipient on each connection.
     */
    private boolean bindService(ServiceConnection conn) {
        Context ctx = getContext();
        if (ctx == null) {
            Log.e(TAG, "bindService() error: getContext() = null.");
            return false;
        }
        
        Intent intent = getBindServiceIntent();
        if (intent == null) {
            Log.e(TAG, "bindService() error: getBindServiceIntent() = null.");
            return false;
        }
        
        // BIND_AUTO_CREATE starts the service if it is not already running.
        return ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService(ServiceConnection conn) {
        Context ctx = getContext();
        if (ctx == null) {
            Log.e(TAG, "unbindService() error: getContext() = null.");
            return;
        }
        ctx.unbindService(mConnection);
    }
    
    /**
     * Returns the mConnection
     *
     * @return the mConnection
     */
    public ServiceConnection getConnection() {
        return mConnection;
    }
    
    /**
     * The function should be called when you release a service you used
     * to release the resources used.
     */
    public void release() {
        // This does not unbind, so the caller still has to call unbindService.
        this.mIBinder = null;
        this.mOnBinderDiedListener = null;
        mCount = 0;

        Log.d(TAG, "release() mIBinder = " + mIBinder);
    }

    /**
     * It is to process binder died and initial rebind.
     */
    private boolean binderDied() {
        IBinder boundService = getIBinder();

        Log.d(TAG, "binderDied() boundService = " + boundService);

        if (boundService == null) {
            Log.d(TAG, "binderDied() boundService == null.");
            return false;
        }

        // Unlinking first detaches the recipient from the dead binder. mIBinder is then cleared so
        // getIBinder returns null until the rebind connects.
        boundService.unlinkToDeath(mServiceDeathRecipient, 0);

        mIBinder = null;
        // mCount is reset only by release(), not by a successful reconnect, so the limit caps
        // rebinds over the connection's whole life. With the default of 10, the 11th death no
        // longer rebinds, but the listener is still notified.
        mCount++;

        // rebind service since its binder died.
        boolean result = bindService(mConnection);
        Log.d(TAG, "binderDied().  rebindService.  result=" + result);
        return result;
    }

    /**
     * It is to get the IBinder of the service used or connected with.
     * 
     * @return The IBinder of the service used or connected with.
     */
    public IBinder getIBinder() {
        return mIBinder;
    }
    
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored before the subclass callback runs, so getIBinder() already
            // returns it there.
            mIBinder = service;
            Log.d(TAG, "onServiceConnected() connected mIBinder = " + mIBinder);

            try {
                // If the binder has already died, linkToDeath throws. The exception is only
                // logged, and no death callback will follow for that binder.
                mIBinder.linkToDeath(mServiceDeathRecipient, 0);
            } catch (RemoteException e) {
                Log.d(TAG, "boundService.linkToDeath() e = " + e);
            }
            ServiceRebindableConnection.this.onServiceConnected(name, service);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // No rebind happens here. Rebinding is driven only by the death recipient.
            Log.d(TAG, "onServiceDisconnected() mIBinder = " + mIBinder);

            ServiceRebindableConnection.this.onServiceDisconnected(name);

        }

    };

    /**
     * Android calls this on a binder thread, not the main thread.
     */
    private IBinder.DeathRecipient mServiceDeathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            Log.d(TAG, "mServiceDeathRecipient() mCount = " + mCount);

            // The rebind is attempted before the listener runs. The listener is called whether or
            // not a rebind was attempted.
            if (mCount < mMaxCountOfRebind) {
                ServiceRebindableConnection.this.binderDied();
            }

            // Reading the field once into a local keeps a concurrent release() or
            // setOnBinderDiedListener(null) from nulling it between the check and the call.
            OnBinderDiedListener onBinderDiedListener = mOnBinderDiedListener;

            if (onBinderDiedListener != null) {
                Log.d(TAG, "mServiceDeathRecipient() binderDied()");
                onBinderDiedListener.binderDied();
            }
        }
    };

    /**
     * It is to bind a service by calling ServiceRebindableConnection.bindService().
     *
     * @return If you successfully bound to the service, the return is true. Otherwise, the return is false.
     */
    public boolean bindService() {
        return this.bindService(mConnection);
    }

    /**
     * It is to unbind a service by calling ServiceRebindableConnection.unbindService().
     */
    public void unbindService() {
        this.unbindService(mConnection);
    }

    /**
     * It is to set the listener to notify caller that the binder of the service has died.
     * 
     * @param listener The callback to notify that the binder of the service has died. 
     */
    public void setOnBinderDiedListener(OnBinderDiedListener listener) {
        mOnBinderDiedListener = listener;
    }

    /**
     * The function is to get the intent to find the service.
     * 
     * @return An <code>Intent</code> that is used to bind a {@link android.app.Service}.
     */
    protected abstract Intent getBindServiceIntent();

    /**
     * The function is to get the {@link Context} implementation.
     * 
     * @return A {@link Context} that will be needed in {@link Context#bindService}.
     */
    protected abstract Context getContext();

    /**
     * This callback is used to notify the caller when the successful connection happens.
     * 
     * @param name The concrete component name of the service that has been connected.
     * @param service The IBinder of the Service's communication channel.
     */
    public abstract void onServiceConnected(ComponentName name, IBinder service);

    /**
     * This callback is used to notify the caller when the service that has been
     * connected is unexpectedly disconnected
     * -- that is, its process crashed.
     * 
     * @param name The concrete component name of the service that has been connected.
     */
    public abstract void onServiceDisconnected(ComponentName name);
}
