/*
 * Holds, for one tracker id, whether the tracker and a virtual wall should be shown, and converts
 * lists of these policies to and from JSON array text. Each policy becomes an object with the keys
 * ID, ShowTracker and ShowVWall, and parsing reads the same keys back. The parser passes JsonUtil
 * the same defaults the fields start with. Text from convertArrayListToJson can be given to
 * parseJsonToArrayList to rebuild the list.
 */
package com.htc.vr.sdk.overlay;

import com.htc.vr.sdk.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VROverlayTrackerPolicy
{
    public static final String sTrackerIDName = "ID"; 
    public static final String sShowTrackerName = "ShowTracker";
    public static final String sShowVWallName = "ShowVWall";
    
    /**
     * -1 marks a policy with no tracker id set, and the parser passes the same value as its
     * default.
     */
    private int     mTrackerId          = -1;
    private boolean mNeedShowTracker    = false;
    private boolean mNeedShowVirtualWall= false;
    
    public static String convertArrayListToJson(ArrayList<VROverlayTrackerPolicy> iTrackerPolicies) throws JSONException
    {
        JSONArray sTrackerPolicyArray = new JSONArray();
        JSONObject sTrackerPolicyObj = null;
        VROverlayTrackerPolicy sPolicy = null;
        
        // A null input list throws NullPointerException. Null elements are skipped, but each later
        // element still goes to its own list index, so this loop does not fill the skipped
        // indexes.
        for(int sIdx=0; sIdx<iTrackerPolicies.size(); sIdx++){
            sPolicy = iTrackerPolicies.get(sIdx);
            if(null != sPolicy){
                sTrackerPolicyObj = new JSONObject();
                sTrackerPolicyObj.put(sTrackerIDName, sPolicy.mTrackerId);
                sTrackerPolicyObj.put(sShowTrackerName, sPolicy.mNeedShowTracker);
                sTrackerPolicyObj.put(sShowVWallName, sPolicy.mNeedShowVirtualWall);
                sTrackerPolicyArray.put(sIdx, sTrackerPolicyObj);
            }
        }
        
        return sTrackerPolicyArray.toString();
    }
    
    public static ArrayList<VROverlayTrackerPolicy> parseJsonToArrayList(String iJsonFile) throws JSONException
    {
        // Throws JSONException if the text is not a JSON array.
        JSONArray sJsonArray = new JSONArray(iJsonFile);
        JSONObject sJsonObj = null;
        ArrayList<VROverlayTrackerPolicy> sTrackerPolicies = new ArrayList<VROverlayTrackerPolicy>();
        VROverlayTrackerPolicy sVROverlayTPolicy = null;
        for(int sIdx=0; sIdx<sJsonArray.length(); sIdx++){
            // optJSONObject gives null for an element that is not an object, so that element is
            // dropped; e.g. [{"ID":3,"ShowTracker":true}, 5] yields one policy with id 3, the
            // tracker shown and the wall hidden.
            sJsonObj = sJsonArray.optJSONObject(sIdx);
            if(null != sJsonObj){
                sVROverlayTPolicy = new VROverlayTrackerPolicy();
                sVROverlayTPolicy.mTrackerId = JsonUtil.getJsonInt(sJsonObj, sTrackerIDName, -1);
                sVROverlayTPolicy.mNeedShowTracker = JsonUtil.getJsonBoolean(sJsonObj, sShowTrackerName, false);
                sVROverlayTPolicy.mNeedShowVirtualWall = JsonUtil.getJsonBoolean(sJsonObj, sShowVWallName, false);
                sTrackerPolicies.add(sVROverlayTPolicy);
            }
        }
        
        return sTrackerPolicies;
    }
    
    public VROverlayTrackerPolicy()
    {
        super();
    }
    
    public VROverlayTrackerPolicy(int iTrackerId, boolean iNeedShowTracker, boolean iNeedShowVirtualWall)
    {
        mTrackerId = iTrackerId;
        mNeedShowTracker = iNeedShowTracker;
        mNeedShowVirtualWall = iNeedShowVirtualWall;
    }
    
    /**
     * Copies the three primitive fields into a new instance, so the copy shares no state with this
     * one; it does not call super.clone.
     */
    public VROverlayTrackerPolicy clone()
    {
        return new VROverlayTrackerPolicy(mTrackerId, mNeedShowTracker, mNeedShowVirtualWall);
    }
    
    public boolean isNeedShowTracker()
    {
        return mNeedShowTracker;
    }
    
    public void setNeedShowTracker(boolean iNeedShow)
    {
        mNeedShowTracker = iNeedShow;
    }
    
    public boolean isNeedShowVirtualWall()
    {
        return mNeedShowVirtualWall;
    }
    
    public void setNeedShowVirtualWall(boolean iNeedShow)
    {
        mNeedShowVirtualWall = iNeedShow;
    }
    
    public int getTrackerId()
    {
        return mTrackerId;
    }
    
    public void setTrackerId(int iTrackerId)
    {
        mTrackerId = iTrackerId;
    }
}
