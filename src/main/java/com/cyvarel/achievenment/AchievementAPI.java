/*
 * Static client for a remote achievement service, keyed by random request ids. Each
 * pvr_Achievements_ method draws an id, checks a context and connectivity, and then either starts
 * an async HTTP call whose callback gets that id or queues an AchievementError with the same id
 * through add; it returns the id at once in every branch. Callers fetch results by polling
 * pvr_PopMessage. Count, fields and unlock writes made offline are kept as JSON entries under one
 * shared-preferences key, merged per open id, api name and type, and updateCatch replays them
 * later. registerNetwork sets the context, preferences helper and baseUrl that the write, cache
 * and replay methods read, and init needs that baseUrl already set.
 */
package com.cyvarel.achievenment;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.picovr.achievement.bean.AchievementError;
import com.picovr.achievement.bean.MessageType;
import com.picovr.achievement.bean.PvrMessage;
import com.picovr.achievement.utils.CommonUtil;
import com.picovr.achievement.utils.HttpUtils;
import com.picovr.achievement.utils.NetWorkStateReceiver;
import com.picovr.achievement.utils.SharedPrefUtil;
import com.picovr.initserver.jar.InitServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementAPI {

    /**
     * Codes written through AchievementError.setCode. PARAM_INVALIDE covers a null context, a
     * missing baseUrl, fields that fail the number check, or an empty name list. NETWORK_INVALIDE
     * covers no connection. jsonerror writes 0 instead of any of these.
     */
    public static final int NETWORK_OK = 0;
    public static final int PARAM_INVALIDE = -1;
    public static final int NETWORK_INVALIDE = -2;
    public static final int NOT_INTIALIZE = -3;
    /**
     * Set by init. openId tags every cached offline write, and updateCatch compares it against
     * each entry to decide which token to send. accessToken is copied into each new cache entry.
     */
    static String openId = "";
    static String accessToken = "";
    /**
     * Result queue that pvr_PopMessage reads from index 0. Within this class it is only read and
     * removed from, never appended to.
     */
    public static List handleList = new ArrayList();
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this instance, so
     * construction needs a thread that has one.
     */
    public Handler mhandler = new Handler();
    /**
     * Filled by init or by the first non-null registerNetwork argument. The write and progress
     * calls test this field, while the definitions calls take their own context.
     */
    private static Context globalContext = null;
    /**
     * Fair lock held in add only while a task is handed to the executor.
     */
    private static ReentrantLock messageLock = new ReentrantLock(true);
    static ReentrantLock catchLock = new ReentrantLock(true);
    private static NetWorkStateReceiver networkReceiver = null;
    /**
     * Cached pool: it starts a new thread when none is idle and reuses idle threads, so add never
     * blocks waiting for a free worker.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    private static boolean networkRegistered = false;
    /**
     * Empty until registerNetwork, pvr_Achievements_GetAllDefinitions or
     * pvr_Achievements_GetDefinitionsByName fill it from InitServer.GetUrlWithSuffix. Of the
     * request methods, only init checks it is non-empty; the others append endpoint paths to it as
     * it stands.
     */
    private static String baseUrl = "";
    /**
     * Created in registerNetwork. The three catch methods, getCatch and updateCatch all
     * dereference it, so registerNetwork has to run before any offline write or replay.
     */
    private static SharedPrefUtil sharedPref = null;

    /**
     * Delivery is asynchronous: the message goes to an AddMessageTask on the pool, and the caller
     * returns before it is processed. Because the pool may run tasks in parallel, the order of
     * submission is not guaranteed to be the order of processing.
     */
    public static void add(PvrMessage msg) {
        messageLock.lock();
        Log.i("AchievementAPI", "add msg " + msg.getId() + "  " + msg.getHandleType());
        AddMessageTask addTask = new AddMessageTask(msg);
        executor.execute(addTask);
        messageLock.unlock();
    }

    /**
     * Offline cache for a fields write. Any entry for the same open id, api name and type
     * AddFileds is pulled out, its fields are combined with the new ones by CommonUtil.mergeBit,
     * and it is appended again, so each key holds at most one entry. An empty open id stores
     * nothing.
     */
    public static void catchBitfields(String open_id, String api_name, String fields) {
        if (CommonUtil.isNull(open_id)) {
            return;
        }
        // One key holds the count, fields and unlock entries together, told apart by their type
        // value.
        String key = "CATCH_KEY";

        String value = sharedPref.getValue(key, "");
        JSONArray jsonArray = null;
        JSONObject jsonobject = null;
        try {
            if (CommonUtil.isNull(value)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }

            // getCatch has already removed the match from this array and saved the shortened
            // array. That is why the put below re-adds the entry rather than duplicating it.
            jsonobject = getCatch(jsonArray, open_id, api_name, "AddFileds");
            if (jsonobject != null) {
                jsonobject.put("fields", CommonUtil.mergeBit(jsonobject.getString("fields"), fields));
            } else {
                jsonobject = new JSONObject();
                jsonobject.put("api_name", api_name);
                jsonobject.put("open_id", open_id);
                jsonobject.put("fields", fields);
                jsonobject.put("type", "AddFileds");
                // The token is frozen into the entry, so a replay for an open id other than the
                // current one can still send the token it was cached with.
                jsonobject.put("access_token", accessToken);
            }
            jsonArray.put(jsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try as well, so the array is written back even when a JSONException is
        // raised while building the entry.
        sharedPref.setValue("CATCH_KEY", jsonArray.toString());
    }

    /**
     * Offline cache for a count write. Counts for the same open id and api name are summed into
     * one AddCount entry. Example: a cached count of 3 plus a call with 2 removes the old entry
     * and appends one with count 5.
     */
    public static void catchCount(String open_id, String api_name, long count) {
        if (CommonUtil.isNull(open_id)) {
            return;
        }
        String key = "CATCH_KEY";

        String value = sharedPref.getValue(key, "");
        JSONArray jsonArray = null;
        JSONObject jsonobject = null;

        try {
            if (CommonUtil.isNull(value)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }
            jsonobject = getCatch(jsonArray, open_id, api_name, "AddCount");
            if (jsonobject != null) {
                // getLong reads the stored number, and the sum is written back into the same
                // object before it is re-appended.
                jsonobject.put("count", jsonobject.getLong("count") + count);
            } else {
                jsonobject = new JSONObject();
                jsonobject.put("api_name", api_name);
                jsonobject.put("open_id", open_id);
                jsonobject.put("count", count);
                jsonobject.put("type", "AddCount");
                jsonobject.put("access_token", accessToken);
            }
            jsonArray.put(jsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sharedPref.setValue("CATCH_KEY", jsonArray.toString());
    }

    /**
     * Offline cache for an unlock. An unlock has no value to merge, so a matching entry is reused
     * unchanged, and repeated offline unlocks of one api name for one open id collapse into a
     * single entry.
     */
    public static void catchUnlock(String open_id, String api_name) {
        if (CommonUtil.isNull(open_id)) {
            return;
        }
        String key = "CATCH_KEY";
        String value = sharedPref.getValue(key, "");
        JSONArray jsonArray = null;
        JSONObject jsonobject = null;
        try {
            if (CommonUtil.isNull(value)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(value);
            }
            jsonobject = getCatch(jsonArray, open_id, api_name, "Unlock");
            if (jsonobject == null) {
                jsonobject = new JSONObject();
                jsonobject.put("api_name", api_name);
                jsonobject.put("open_id", open_id);
                jsonobject.put("type", "Unlock");
                jsonobject.put("access_token", accessToken);
            }
            jsonArray.put(jsonobject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sharedPref.setValue("CATCH_KEY", jsonArray.toString());
    }

    /**
     * Linear scan for the first entry whose type, open_id and api_name all match by
     * CommonUtil.isEquals. That entry is removed from the array, the shortened array is saved
     * under CATCH_KEY straight away, and the entry is returned. Returns null for a null array or
     * when nothing matches.
     */
    public static JSONObject getCatch(JSONArray jsonArray, String openid, String api_name, String type) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // getString throws when a key is absent. The per-element catch logs that and
                    // moves on, so one malformed entry does not stop the scan.
                    JSONObject temp = jsonArray.getJSONObject(i);
                    String jsonType = temp.getString("type");
                    String jsonApi = temp.getString("api_name");
                    String jsonOpenId = temp.getString("open_id");
                    if (temp != null && CommonUtil.isEquals(jsonType, type)) {
                        if (CommonUtil.isEquals(jsonOpenId, openid)) {
                            if (CommonUtil.isEquals(jsonApi, api_name)) {
                                // The method returns right after removing, so shifting indexes
                                // never affect the rest of the loop.
                                jsonArray.remove(i);
                                sharedPref.setValue("CATCH_KEY", jsonArray.toString());
                                return temp;
                            }

                        }
                    }
                    // cached entries carry access tokens, so only the size is logged
                    Log.i("AchievementAPI", "jsonarray   " + jsonArray.length());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * openId and accessToken are stored before any check, so they change even when init then
     * reports an error. The token check result arrives later through VerifyTokenCallback under the
     * returned id, or as a queued error.
     */
    public static long init(String access_token, String open_id, Context context) {
        openId = open_id;
        accessToken = access_token;
        long id = AchievementAPI.pvrRequest();
        Log.e("AchievementAPI", "Achievement version 0.0.1.1");

        if (context != null) {
            globalContext = context;
            // init does not look up the URL itself. It depends on registerNetwork or a definitions
            // call having set baseUrl first.
            if (baseUrl == null || baseUrl.equals("")) {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_verify_access_token);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(PARAM_INVALIDE);
                error.setMessage("Achievementurl is not available");
                AchievementAPI.add(error);
                return id;
            } else {
                Log.i("AchievementAPI", "url  " + baseUrl);

                // globalContext has already been replaced by this context, so later write and
                // progress calls use it too.
                if (CommonUtil.isNetworkAvailable(context)) {
                    String url = baseUrl + "/pps/authorization/verify_access_token";
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("access_token", access_token);
                    params.put("open_id", open_id);
                    HttpUtils.doPostAsyn(url, params, new VerifyTokenCallback(id));
                } else {
                    AchievementError error = new AchievementError();
                    error.setHandleType(MessageType.pvrMessage_Achievements_verify_access_token);
                    error.setId(id);
                    error.setMessage_IsError(true);
                    error.setCode(NETWORK_INVALIDE);
                    error.setMessage("network is not available");
                    AchievementAPI.add(error);
                }
                return id;
            }

        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_verify_access_token);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("context is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * Queues a parse failure for the given id and message type. It sets code 0 and the fixed
     * httpCode value 10000, which is not taken from any response.
     */
    public static void jsonerror(long id, MessageType type) {
        AchievementError error = new AchievementError();
        error.setHandleType(type);
        error.setId(id);
        error.setMessage_IsError(true);
        error.setCode(0);
        error.setHttpCode(10000);
        error.setMessage("json data from service is incorrect format");
        AchievementAPI.add(error);
    }

    /**
     * nextDouble is in [0,1), so the product is truncated to at most 99,998,999, and adding 1000
     * gives ids from 1000 to 99,999,999. A new Random is made on each call, and ids are random, so
     * two requests can share one.
     */
    public static long pvrRequest() {
        long val = 0;
        try {
            Random rand = new Random();
            val = (long) (rand.nextDouble() * 9.9999E07) + 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Online, the access_token argument is sent. Offline, the write is cached under the open id
     * and token that init stored, not under this argument.
     */
    public static long pvr_Achievements_AddCount(String api_name, long count, String access_token) {
        long id = pvrRequest();
        if (globalContext != null) {
            if (CommonUtil.isNetworkAvailable(globalContext)) {
                String url = baseUrl + "/pps/achievement/add_count";

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("api_name", api_name);
                params.put("count", count);
                params.put("access_token", access_token);
                HttpUtils.doPostAsyn(url, params, new AddCountCallback(id));

            } else {
                // The write is kept for updateCatch to replay, and this id still receives a
                // NETWORK_INVALIDE error.
                catchCount(openId, api_name, count);
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_AddCount);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setId(id);
            error.setHandleType(MessageType.pvrMessage_Achievements_AddCount);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * fields is checked with CommonUtil.isNumber before connectivity, so a value that fails the
     * check is neither sent nor cached.
     */
    public static long pvr_Achievements_AddFields(String api_name, String fields, String access_token) {
        long id = AchievementAPI.pvrRequest();
        if (globalContext != null) {
            if (CommonUtil.isNumber(fields)) {
                if (CommonUtil.isNetworkAvailable(globalContext)) {
                    String url = baseUrl + "/pps/achievement/add_fields";
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("api_name", api_name);
                    params.put("fields", fields);
                    params.put("access_token", access_token);
                    HttpUtils.doPostAsyn(url, params, new AddFieldsCallback(id));

                } else {
                    // Cached as an AddFileds entry, where it is merged bitwise with any earlier
                    // offline fields for the same api name.
                    catchBitfields(openId, api_name, fields);
                    AchievementError error = new AchievementError();
                    error.setHandleType(MessageType.pvrMessage_Achievements_AddFields);
                    error.setId(id);
                    error.setMessage_IsError(true);
                    error.setCode(NETWORK_INVALIDE);
                    error.setMessage("network is not available");
                    AchievementAPI.add(error);
                }
            } else {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_AddFields);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(PARAM_INVALIDE);
                error.setMessage("fields is error");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_AddFields);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * Uses the context argument instead of globalContext, and refreshes baseUrl from InitServer
     * before building the URL, so it works before registerNetwork. baseUrl is refreshed only when
     * the network is available.
     */
    public static long pvr_Achievements_GetAllDefinitions(String app_id, Context context) {
        long id = AchievementAPI.pvrRequest();
        if (context != null) {
            if (CommonUtil.isNetworkAvailable(context)) {
                InitServer.init(context);
                baseUrl = InitServer.GetUrlWithSuffix("Achievement");
                // Only a non-empty app_id is trimmed before it goes into the query string.
                if (!CommonUtil.isNull(app_id)) {
                    app_id = app_id.trim();
                }
                // The language code from CommonUtil.getLocalLanguage is added so the definitions
                // can match the device locale.
                String url = baseUrl + "/pps/achievement/get_all_definitions?app_id=" + app_id + "&language_code=" + CommonUtil.getLocalLanguage();
                HttpUtils.doGetAsyn(url, new GetAllDefinitionsCallback(id));

            } else {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_GetAllDefinitions);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setId(id);
            error.setHandleType(MessageType.pvrMessage_Achievements_GetAllDefinitions);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * The caller gives the full URL, and baseUrl is neither read nor changed. Errors use the
     * GetAllDefinitions message type, so callers cannot tell the two requests apart by type.
     */
    public static long pvr_Achievements_GetAllDefinitionsByUrl(String url, Context context) {
        long id = AchievementAPI.pvrRequest();
        if (context != null) {
            if (CommonUtil.isNetworkAvailable(context)) {
                HttpUtils.doGetAsyn(url, new GetAllDefinitionsByUrlCallback(id));
            } else {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_GetAllDefinitions);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_GetAllDefinitions);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * A GET request with the access token placed in the query string. baseUrl must already be set,
     * because this method does not refresh it.
     */
    public static long pvr_Achievements_GetAllProgress(String access_token) {
        long id = AchievementAPI.pvrRequest();
        if (globalContext != null) {
            if (CommonUtil.isNetworkAvailable(globalContext)) {
                String url = baseUrl + "/pps/achievement/get_all_progress?access_token=" + access_token;
                HttpUtils.doGetAsyn(url, new GetAllProgressCallback(id));

            } else {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_GetAllProgress);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_GetAllProgress);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }


    /**
     * Like pvr_Achievements_GetAllProgress, but the caller supplies the whole URL. Errors carry
     * the GetAllProgress message type.
     */
    public static long pvr_Achievements_GetAllProgressByUrl(String url) {
        long id = AchievementAPI.pvrRequest();
        if (globalContext != null) {
            if (CommonUtil.isNetworkAvailable(globalContext)) {
                HttpUtils.doGetAsyn(url, new GetAllProgressByUrlCallback(id));
            } else {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_GetAllProgress);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_GetAllProgress);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * Builds the names as a JSON-style list in one query parameter. Example: {"a","b"} gives
     * api_names=["a","b"], and an empty array gives api_names=[]. The names are joined exactly as
     * given.
     */
    public static long pvr_Achievements_GetDefinitionsByName(String[] api_name, Context context) {
        long id = AchievementAPI.pvrRequest();
        if (context != null) {

            if (CommonUtil.isNetworkAvailable(context)) {
                String apiStr = "api_names=[";
                if (api_name.length > 0) {
                    for (int i = 0; i < api_name.length; i++) {
                        if (i == api_name.length - 1) {
                            apiStr = apiStr + "\"" + api_name[i] + "\"]";
                        } else {
                            apiStr = apiStr + "\"" + api_name[i] + "\",";
                        }
                    }
                } else {
                    apiStr = apiStr + "]";
                }
                // baseUrl is refreshed here, after the query is built but before the URL is put
                // together, so this call also sets baseUrl for later requests.
                InitServer.init(context);
                baseUrl = InitServer.GetUrlWithSuffix("Achievement");
                String url = baseUrl + "/pps/achievement/get_definitions_by_name?" + apiStr + "&language_code=" + CommonUtil.getLocalLanguage();

                HttpUtils.doGetAsyn(url, new GetDefinitionsByNameCallback(id));

            } else {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_GetDefinitionsByName);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_GetDefinitionsByName);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * An empty name array is rejected together with a null globalContext, with one combined
     * PARAM_INVALIDE message. For {"x"} the query becomes api_names=["x"]&access_token=… on the
     * current baseUrl.
     */
    public static long pvr_Achievements_GetProgressByName(String[] api_name, String access_token) {
        long id = AchievementAPI.pvrRequest();

        if (api_name.length > 0 && globalContext != null) {
            if (CommonUtil.isNetworkAvailable(globalContext)) {
                String apiStr = "api_names=[";
                if (api_name.length > 0) {
                    for (int i = 0; i < api_name.length; i++) {
                        if (i == api_name.length - 1) {
                            apiStr = apiStr + "\"" + api_name[i] + "\"]";
                        } else {
                            apiStr = apiStr + "\"" + api_name[i] + "\",";
                        }
                    }
                } else {
                    apiStr = apiStr + "]";
                }
                String url = baseUrl + "/pps/achievement/get_progress_by_name?" + apiStr + "&access_token=" + access_token;
                HttpUtils.doGetAsyn(url, new GetProgressByNameCallback(id));
            } else {
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_GetProgressByName);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_GetProgressByName);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("api_name array  length <=0 or globalContext is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * Online, it posts api_name and the given token. Offline, it records an Unlock cache entry and
     * still queues a network error for this id.
     */
    public static long pvr_Achievements_Unlock(String api_name, String access_token) {
        long id = AchievementAPI.pvrRequest();
        if (globalContext != null) {
            if (CommonUtil.isNetworkAvailable(globalContext)) {
                String url = baseUrl + "/pps/achievement/unlock";
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("api_name", api_name);
                params.put("access_token", access_token);
                HttpUtils.doPostAsyn(url, params, new UnlockCallback(id));
            } else {
                catchUnlock(openId, api_name);
                AchievementError error = new AchievementError();
                error.setHandleType(MessageType.pvrMessage_Achievements_Unlock);
                error.setId(id);
                error.setMessage_IsError(true);
                error.setCode(NETWORK_INVALIDE);
                error.setMessage("network is not available");
                AchievementAPI.add(error);
            }
            return id;
        } else {
            AchievementError error = new AchievementError();
            error.setHandleType(MessageType.pvrMessage_Achievements_Unlock);
            error.setId(id);
            error.setMessage_IsError(true);
            error.setCode(PARAM_INVALIDE);
            error.setMessage("globalContext  is null");
            AchievementAPI.add(error);
            return id;
        }
    }

    /**
     * Takes the oldest entry at index 0 and returns null when the queue is empty, so callers poll
     * until they get null. The get and remove are separate calls with no lock around them.
     */
    public static PvrMessage pvr_PopMessage() {
        PvrMessage msg = null;
        if (AchievementAPI.handleList.size() > 0) {
            msg = (PvrMessage) AchievementAPI.handleList.get(0);
            AchievementAPI.handleList.remove(0);
        }
        return msg;
    }

    /**
     * Only the first non-null context is kept in globalContext. Every call with a non-null
     * argument still rebuilds sharedPref, reinitialises InitServer, reloads baseUrl and registers
     * the receiver again. A null argument changes nothing.
     */
    public static void registerNetwork(Context reg) {
        if (globalContext == null) {
            if (reg != null) {
                globalContext = reg;
            }
        }
        if (reg != null) {
            if (networkReceiver == null) {
                networkReceiver = new NetWorkStateReceiver();
            }
            // Built on globalContext, which may be a context from an earlier call rather than reg.
            sharedPref = new SharedPrefUtil(globalContext);
            InitServer.init(reg);
            baseUrl = InitServer.GetUrlWithSuffix("Achievement");
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // One receiver instance is reused, registered for CONNECTIVITY_ACTION and also given a
            // NetworkCallback through its own registerNetworkCallback.
            globalContext.registerReceiver(networkReceiver, filter);
            networkReceiver.registerNetworkCallback(new NetworkCallback());
            networkRegistered = true;
            Log.i("AchievementAPI", "registerNetwork ");

        }
    }

    /*
     * 与registerNetwork成对使用，注销网络状态广播接收器。
     * 此后相关网络状态变化，本模块将不继续关注变化状态
     *
     **/
    public static void unregisterNetwork() {
        // Does nothing unless a context exists and registerNetwork has run.
        if (globalContext != null) {
            if (networkRegistered) {
                Log.i("AchievementAPI", "unregisterNetwork ");

                // Only the broadcast registration is undone here; the receiver object and the
                // NetworkCallback given to it stay as they are.
                globalContext.unregisterReceiver(networkReceiver);
                // Clearing the flag makes a second call a no-op, which matters because
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered.
                networkRegistered = false;
            }
        }
    }

    /**
     * Replays the offline cache. Nothing is sent without a network, or when the cache, the token
     * argument or openId is empty. Each entry becomes its own async POST, with a retry callback
     * that gets the shared array and the entry's api name. The cache is not changed here, so
     * removing entries is left to those callbacks.
     */
    public static void updateCatch(String access_token) {

        if (!CommonUtil.isNetworkAvailable(globalContext)) {
            return;
        }
        String key = "CATCH_KEY";
        String value = sharedPref.getValue(key, "");
        // the cache and the token are secrets, so only their presence is logged
        Log.i("AchievementAPI", "networkStateChanged: catch  " + !CommonUtil.isNull(value) + " access_token " + !CommonUtil.isNull(access_token));

        if (!CommonUtil.isNull(value) && !CommonUtil.isNull(access_token) && !CommonUtil.isNull(openId)) {
            try {
                final JSONArray jsonArray = new JSONArray(value);
                // A JSONException at any entry jumps to the outer catch and stops the replay of
                // all later entries.
                for (int i = 0; i < jsonArray.length(); i++) {
                    final JSONObject temp = jsonArray.getJSONObject(i);
                    String token = access_token;
                    // Entries without open_id, and entries whose type is none of the three known
                    // values, are skipped.
                    if (temp.has("open_id")) {
                        String type = temp.getString("type");
                        String openid = temp.getString("open_id");
                        if (CommonUtil.isEquals(type, "AddCount")) {
                            // Entries for the current open id use the fresh token passed in.
                            // Example: an entry cached under another open id sends the token
                            // stored with it instead.
                            if (!CommonUtil.isEquals(openid, openId)) {
                                token = temp.getString("access_token");
                            }

                            String url = baseUrl + "/pps/achievement/add_count";
                            String api_name = temp.getString("api_name");
                            // The count was stored as a number. getString turns it into its text
                            // form, and that text is posted as the count parameter.
                            String count = temp.getString("count");
                            final String api_name_catch = api_name;
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("api_name", api_name);
                            params.put("count", count);
                            params.put("access_token", token);
                            Log.i("AchievementAPI", "add catch count ");
                            // jsonArray is final and shared, so every callback started by this
                            // loop sees the same array object.
                            HttpUtils.doPostAsyn(url, params, new CatchAddCountRetryCallback(jsonArray, api_name_catch));
                        } else if (CommonUtil.isEquals(type, "Unlock")) {
                            if (!CommonUtil.isEquals(openid, openId)) {
                                token = temp.getString("access_token");
                            }
                            String url = baseUrl + "/pps/achievement/unlock";
                            String api_name = temp.getString("api_name");
                            final String api_name_catch = api_name;
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("api_name", api_name);
                            params.put("access_token", token);
                            HttpUtils.doPostAsyn(url, params, new CatchUnlockRetryCallback(jsonArray, api_name_catch));
                        } else if (CommonUtil.isEquals(type, "AddFileds")) {
                            if (!CommonUtil.isEquals(openid, openId)) {
                                token = temp.getString("access_token");
                            }
                            String url = baseUrl + "/pps/achievement/add_fields";
                            String api_name = temp.getString("api_name");
                            // The merged fields value from catchBitfields is posted as one string,
                            // so several offline writes to one api name go out as a single
                            // request.
                            String fields = temp.getString("fields");
                            final String api_name_catch = api_name;
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("api_name", api_name);
                            params.put("fields", fields);
                            params.put("access_token", token);
                            HttpUtils.doPostAsyn(url, params, new CatchAddFieldsRetryCallback(jsonArray, api_name_catch));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }


    }
}
