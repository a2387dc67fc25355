package com.prilevik;

import com.prilevik.IPvrCallback;

interface IPvrManagerService {
    boolean setSystemFeatures(int featureId, String featureValue, IBinder token);
    boolean addSystemService(String name, IBinder binder, IBinder token);
    String getSystemFeatures(int featureId, IBinder token);
    void addPvrCallback(String className, IPvrCallback callback, int type);
    void removePvrCallback(String className);
    void sendPvrMessage(String event, String value, int type);
    void addPvrCallbacks(IPvrCallback callback);
    void removePvrCallbacks(int pid);
    void sendPvrMessages(String event, String value);
    void updateUserSettings(String countryCode, boolean saveToConfigFileUnderPersistPartition);
    void updateDistributionChannel(String channel, boolean manuallyModified);
    int[] getScreenBrightnessLevel();
    void setCurrentScreenBrightnessLevel(int vrBrightness, int setLevel);
    int setLedStatus(int led, int color, int blink, int ontime, int offtime);
    int getHeadstrapStatus();
}
