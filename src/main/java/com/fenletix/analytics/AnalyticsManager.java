/*
 * Collects game analytics events and reports them through one shared singleton. The first init
 * with a non-empty app id picks report hosts by country type and waits for the OneId observer. On
 * that first notification it starts AnalyticsCollection with reportEventWithCoreType as its flush
 * job, loads the device id and oaid, and sends a launch event. The public send methods build typed
 * event models and fill user and role fields either from the caller's map or from the cached
 * mKeepModel. They then hand the model to sendEvent, which reports the launch event at once and
 * stores every other event through AnalyticsCollection. Stored events are read back grouped as
 * core or no_core and posted through the matching net action. Each row is deleted by session once
 * it is accepted, and every outcome goes to the optional EventResultCallBack, so init must run
 * before any event is sent.
 */
package com.fenletix.analytics;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.gs.sdk.oneid.OneId;
import com.fenletix.analytics.model.AnalyticsBaseModel;
import com.fenletix.analytics.model.AnalyticsDBModel;
import com.fenletix.analytics.model.AnalyticsDataModel;
import com.fenletix.analytics.model.AnalyticsDeviceModel;
import com.fenletix.analytics.model.AnalyticsEventBaseModel;
import com.fenletix.analytics.model.AnalyticsEventCreateRoleModel;
import com.fenletix.analytics.model.AnalyticsEventCustomModel;
import com.fenletix.analytics.model.AnalyticsEventGameBaseModel;
import com.fenletix.analytics.model.AnalyticsEventGameLoginModel;
import com.fenletix.analytics.model.AnalyticsEventLevelUpModel;
import com.fenletix.analytics.model.AnalyticsEventPayModel;
import com.fenletix.analytics.model.AnalyticsEventPreModel;
import com.fenletix.analytics.model.AnalyticsEventResultModel;
import com.fenletix.analytics.model.AnalyticsEventUserModel;
import com.fenletix.analytics.model.AnalyticsKeepModel;
import com.fenletix.analytics.model.AnalyticsModelInstance;
import com.fenletix.analytics.model.AnalyticsResultWrapperModel;
import com.fenletix.analytics.net.AnalyticsCoreEventAction;
import com.fenletix.analytics.net.AnalyticsNoCoreEventAction;
import com.fenletix.analytics.utils.AnalyticsUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AnalyticsManager {
    /**
     * Overwritten only by the first successful init; the three-argument and country-type overloads
     * both pass false here.
     */
    public boolean isUserPrivacy = true;

    public String mAppId, mChannelId;
    public Context mContext;
    public String mDeviceId, mOaid;

    /**
     * Set by the first init that has a non-empty app id. Later init calls still replace mContext,
     * mAppId and mChannelId but skip host setup, handler creation and realInit.
     */
    public boolean isInitOnce = false;

    /**
     * Guards sendLaunchEvent in initOaid. Whichever comes first, the 5 s timeout or an oaid
     * callback, sends the launch event, and the other then does nothing.
     */
    public boolean mOaidOnce = false;
    private int mInitRetryCount = 0;
    /**
     * Next sequence number handed out by getAutoIncreaseId. Starting at 1 makes the first log id
     * end in "00001".
     */
    public int mAutoIncreaseId = 1;
    private EventResultCallBack mResultCallBack;
    public AnalyticsBaseModel mBaseModel;
    public AnalyticsDeviceModel mDeviceModel;
    /**
     * Created empty by the first init, so it is null until then.
     */
    public ArrayDeque<AnalyticsResultWrapperModel> mWrapperDeque;
    /**
     * Holds the Gson JSON of the launch data model that was sent online. If that core report
     * fails, reportReal hands this string to addFailedReportMessage. init resets it to "".
     */
    private String mInitEventDBData;
    /**
     * Bound to the main looper of the init context, so the oaid timeout and the ASTC check both
     * run on the main thread.
     */
    public Handler mHandler;
    /**
     * "out_china" selects the international hosts and the GAID lookup. Any other value selects the
     * domestic hosts and the oaid helper, and empty is replaced by "in_china" on first read.
     */
    private String mCountryType;
    /**
     * initDefaultHost fills all four only while mCoreHost is empty, so values set through initHost
     * before init survive it. Calling initHost after init simply overwrites them.
     */
    public String mCoreHost, mSecondCoreHost, mNoCoreHost, mSecondNoCoreHost;
    /**
     * Both are set to 1 by the first init.
     */
    public int mCoreRepeatCount, mNoCoreRepeatCount;
    private long mInitBaseDataTime;
    /**
     * Embedded as the third segment of every log id. Left empty, the id carries an empty segment,
     * such as "A_D__00003".
     */
    public String mKernBootTime = "";
    /**
     * Defaults to true and is only stored and returned by setEvn and getEvn in this class.
     */
    private boolean mEvn = true;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AnalyticsManager mInstance;

    // five-digit zero-padded sequence number; wraps back to "00001" after 9999
    private String getAutoIncreaseId() {
        String lId;
        // Pads by digit count so every id is five characters wide.
        switch (String.valueOf(mAutoIncreaseId).length()) {
            case 1:
                lId = "0000" + mAutoIncreaseId;
                break;
            case 2:
                lId = "000" + mAutoIncreaseId;
                break;
            case 3:
                lId = "00" + mAutoIncreaseId;
                break;
            case 4:
                lId = "0" + mAutoIncreaseId;
                break;
            default:
                lId = "00001";
                mAutoIncreaseId = 1;
                break;
        }
        mAutoIncreaseId++;
        return lId;
    }

    /**
     * The first null check avoids locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static AnalyticsManager getInstance() {
        if (mInstance == null) {
            synchronized (AnalyticsManager.class) {
                if (mInstance == null) {
                    mInstance = new AnalyticsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds base and device models from the context ahead of init. realInit later replaces
     * mDeviceModel with a new instance once OneId has answered.
     */
    public void preInit(Context context) {
        mBaseModel = new AnalyticsBaseModel(context);
        mDeviceModel = new AnalyticsDeviceModel(context);
    }

    private AnalyticsManager() {
    }

    /**
     * Passes isUserPrivacy false and leaves mCountryType untouched, so initDefaultHost falls back
     * to "in_china" unless a country was set earlier.
     */
    public void init(Context context, String appId, String channelId) {
        init(context, appId, channelId, false);
    }

    /**
     * Runs only from the first init. The country defaults to "in_china" even when hosts were
     * already supplied, so initOaid can compare it without a null check.
     */
    private void initDefaultHost() {
        if (TextUtils.isEmpty(mCountryType)) {
            mCountryType = "in_china";
        }
        // Any non-empty core host counts as configured, and then none of the four fields is
        // changed.
        if (!TextUtils.isEmpty(mCoreHost)) {
            return;
        }
        if (mCountryType.equals("out_china")) {
            mCoreHost = "sdkcore.global-one.example";//international
            mSecondCoreHost = "sdkcore.global-two.example";//international
            mNoCoreHost = "sdknoncore.global-one.example";//international
            mSecondNoCoreHost = "sdknoncore.global-two.example";//international
        } else {
            mCoreHost = "sdkcore.domestic-one.example";//china
            mSecondCoreHost = "sdkcore.domestic-two.example";//china
            mNoCoreHost = "sdknoncore.domestic-one.example";//china
            mSecondNoCoreHost = "sdknoncore.domestic-two.example";//china
        }
    }

    /**
     * Stores the four values without checks. If corePath is empty, the first init then replaces
     * all four, including any non-empty ones passed here.
     */
    public void initHost(String corePath, String noCorePath, String secondCorePath, String secondNoCorePath) {
        mCoreHost = corePath;
        mNoCoreHost = noCorePath;
        mSecondCoreHost = secondCorePath;
        mSecondNoCoreHost = secondNoCorePath;
    }

    /**
     * The country type and the AnalyticsModelInstance context are set before delegating. They take
     * effect even when the delegated init returns early because the app id is empty or init
     * already ran.
     */
    public void init(Context context, String appId, String channelId, String countryType) {
        AnalyticsUtils.showDLog(true, "call init");
        mCountryType = countryType;
        AnalyticsModelInstance.getInstance().setContext(context);
        init(context, appId, channelId, false);
    }

    /**
     * An empty app id logs an error and returns before anything is stored. Otherwise context, app
     * id and channel are refreshed on every call, while the one-time setup below runs only once.
     */
    public void init(final Context context, String appId, String channelId, boolean isUserPrivacy) {
        if (TextUtils.isEmpty(appId)) {
            AnalyticsUtils.showELog("not get app id exception");
            return;
        }
        mContext = context;
        mAppId = appId;
        mChannelId = channelId;
        if (isInitOnce) {
            return;
        }
        // Set before any setup so that a second init reaching this point returns above rather than
        // repeating realInit.
        isInitOnce = true;
        // Must exist before realInit, because both the OneId callback and initOaid post work to
        // this handler.
        mHandler = new Handler(context.getMainLooper());
        initDefaultHost();
        mCoreRepeatCount = 1;
        mNoCoreRepeatCount = 1;
        mWrapperDeque = new ArrayDeque<>();
        // Only the first init decides this flag, since later calls return at the isInitOnce check.
        this.isUserPrivacy = isUserPrivacy;
        mInitEventDBData = "";
        AnalyticsUtils.showDLog(true, "appId=" + mAppId + "--channelId" + mChannelId);
        realInit(context);
    }

    /**
     * Races a 5 s timeout against the platform id lookup so that the launch event is sent even if
     * no oaid ever arrives.
     */
    private void initOaid(final Context context) {
        // After 5000 ms with no result, mOaid is set to "" and the launch event goes out without
        // an oaid.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mOaidOnce) {
                    mOaid = "";
                    mOaidOnce = true;
                    sendLaunchEvent();
                }
            }
        }, 5000);
        // Outside China the id comes from getGAID, and everywhere else from AnalyticsOaidHelper.
        // Both callbacks use only the first argument and ignore vaid and aaid.
        if (mCountryType.equals("out_china")) {
            AnalyticsCommon.getGAID(mContext, new EventOaidCallBack() {
                @Override
                public void onResult(String oaid, String vaid, String aaid) {
                    // Stored even when the timeout already fired, so events built afterwards can
                    // use it, but the launch event is not sent a second time.
                    mOaid = oaid;
                    if (!mOaidOnce) {
                        mOaidOnce = true;
                        sendLaunchEvent();
                    }
                }
            });
        } else {
            AnalyticsOaidHelper lOaidHelper = new AnalyticsOaidHelper();
            lOaidHelper.initOaid(new EventOaidCallBack() {
                @Override
                public void onResult(String oaid, String vaid, String aaid) {
                    mOaid = oaid;
                    if (!mOaidOnce) {
                        mOaidOnce = true;
                        sendLaunchEvent();
                    }
                }
            }, context);
        }
    }

    /**
     * Lets the OneId observer body run only for its first notification, so collection start and
     * the launch event happen once.
     */
    private boolean isOneIdUpdate = false;

    /**
     * Everything after OneId init runs inside the observer, so no device id is loaded and no
     * launch event is sent until OneId notifies.
     */
    private void realInit(final Context context) {
        OneId.getInstance(context).initOneId(mAppId, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (isOneIdUpdate) {
                    return;
                }
                isOneIdUpdate = true;
                // AnalyticsCollection receives reportEventWithCoreType as the job it runs to flush
                // stored events.
                AnalyticsCollection.init(context);
                AnalyticsCollection.start(new Runnable() {
                    @Override
                    public void run() {
                        reportEventWithCoreType();
                    }
                });
                // Loads the device id from AnalyticsCommon after OneId has run. It goes into every
                // log id built afterwards.
                mDeviceId = AnalyticsCommon.getSpDeviceId(context);
                // An oaid already given through setOaid is kept; otherwise the stored one is tried
                // before any fresh lookup.
                if(TextUtils.isEmpty(mOaid)){
                    mOaid = AnalyticsCommon.getSpOaid(context);
                }
                // Replaces the model from preInit and adds sensor values read from mContext.
                mDeviceModel = new AnalyticsDeviceModel(mContext);
                mDeviceModel.initSensorValue(mContext);
                // The ASTC check is posted to the main-looper handler, so astc_support stays at
                // its previous value until that runnable runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDeviceModel.astc_support = AnalyticsCommon.isASTCSupported(mContext) ? "1" : "0";
                    }
                });
                // The lookup runs only when neither setOaid nor storage gave an oaid; otherwise
                // the launch event is sent right away without touching mOaidOnce.
                if (TextUtils.isEmpty(mOaid)) {
                    initOaid(context);
                } else {
                    sendLaunchEvent();
                }

            }
        });
    }

    /**
     * Fills register/login data first, which also stamps event id, time and log id, then the role
     * fields. role_id is required from the map or the cache, while role_name, server_zone, server
     * and realserver are optional and stay at the model default when absent from both. For
     * example, a call with role_id "r1" caches it, and a later call without role_id reuses "r1".
     * Returns 0 on success and -1 when the event must be dropped.
     */
    private int refreshCreateRole(AnalyticsEventCreateRoleModel model, Map<String, String> roleMap, String eventId) {
        try {
            if (refreshRegisterOrLoginData(model, roleMap, eventId) == -1) {
                return -1;
            }
            if (roleMap.containsKey("role_id")) {
                model.$role_id = roleMap.get("role_id");
                mKeepModel.$role_id = roleMap.get("role_id");
            } else {
                // With no role_id in the map and none cached, the event is rejected.
                if (!TextUtils.isEmpty(mKeepModel.$role_id)) {
                    model.$role_id = mKeepModel.$role_id;
                } else {
                    AnalyticsUtils.showDLog(eventId + " event need role_id lose");
                    return -1;
                }
            }
            if (roleMap.containsKey("role_name")) {
                model.$role_name = roleMap.get("role_name");
                mKeepModel.$role_name = roleMap.get("role_name");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$role_name)) {
                    model.$role_name = mKeepModel.$role_name;
                }
            }
            if (roleMap.containsKey("server_zone")) {
                model.$server_zone = roleMap.get("server_zone");
                mKeepModel.$server_zone = roleMap.get("server_zone");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$server_zone)) {
                    model.$server_zone = mKeepModel.$server_zone;
                }
            }
            if (roleMap.containsKey("server")) {
                model.$server = roleMap.get("server");
                mKeepModel.$server = roleMap.get("server");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$server)) {
                    model.$server = mKeepModel.$server;
                }
            }
            if (roleMap.containsKey("realserver")) {
                model.$realserver = roleMap.get("realserver");
                mKeepModel.$realserver = roleMap.get("realserver");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$realserver)) {
                    model.$realserver = mKeepModel.$realserver;
                }
            }
            return 0;
        } catch (Exception e) {
            AnalyticsUtils.showELog(eventId + " event call exception");
            return -1;
        }
    }

    /**
     * Stamps event id, current time in milliseconds and a log id, then fills user_id, yoka_id and
     * user_type. Returns 0 or -1. With app id "A", device id "D", empty boot time and counter 7,
     * the log id is "A_D__00007". The sequence number is consumed even when a field check later
     * rejects the event.
     */
    private int refreshRegisterOrLoginData(AnalyticsEventGameBaseModel model, Map<String, String> roleMap, String eventId) {
        try {
            model.$event_id = eventId;
            model.$start_time = "" + System.currentTimeMillis();
            model.$log_id = mAppId + "_" + mDeviceId + "_" + mKernBootTime + "_" + getAutoIncreaseId();
            // Rule for every field here: a value in the map wins and is cached in mKeepModel,
            // otherwise the cached value is used, otherwise the event is rejected with -1.
            // user_id, yoka_id and user_type are all required.
            if (roleMap.containsKey("user_id")) {
                // A key present with a null value still wins here and puts null into the cache.
                model.$user_id = roleMap.get("user_id");
                mKeepModel.$user_id = roleMap.get("user_id");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$user_id)) {
                    model.$user_id = mKeepModel.$user_id;
                } else {
                    AnalyticsUtils.showELog(eventId + " event need user_id lose");
                    return -1;
                }
            }
            if (roleMap.containsKey("yoka_id")) {
                model.$yoka_id = roleMap.get("yoka_id");
                mKeepModel.$yoka_id = roleMap.get("yoka_id");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$yoka_id)) {
                    model.$yoka_id = mKeepModel.$yoka_id;
                } else {
                    AnalyticsUtils.showELog(eventId + " event need yoka_id lose");
                    return -1;
                }
            }
            if (roleMap.containsKey("user_type")) {
                model.$user_type = roleMap.get("user_type");
                mKeepModel.$user_type = roleMap.get("user_type");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$user_type)) {
                    model.$user_type = mKeepModel.$user_type;
                } else {
                    AnalyticsUtils.showELog(eventId + " event need user_type lose");
                    return -1;
                }
            }
            return 0;
        } catch (Exception e) {
            AnalyticsUtils.showELog(eventId + " event call exception");
            return -1;
        }
    }

    /**
     * Builds on refreshCreateRole, then requires user_lev from the map or the cache, and takes
     * vip_lev from the map, then the cache, then "0". Any -1 from the earlier steps stops
     * processing before these fields.
     */
    private int refreshUserData(AnalyticsEventUserModel model, Map<String, String> roleMap, String eventId) {
        try {
            if (refreshCreateRole(model, roleMap, eventId) == -1) {
                return -1;
            }
            if (roleMap.containsKey("user_lev")) {
                model.$user_lev = roleMap.get("user_lev");
                // Caches the value just copied into the model, the same value the other fields
                // cache straight from the map.
                mKeepModel.$user_lev = model.$user_lev;
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$user_lev)) {
                    model.$user_lev = mKeepModel.$user_lev;
                } else {
                    AnalyticsUtils.showELog(eventId + " event need user_lev lose");
                    return -1;
                }
            }
            if (roleMap.containsKey("vip_lev")) {
                model.$vip_lev = roleMap.get("vip_lev");
                mKeepModel.$vip_lev = roleMap.get("vip_lev");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$vip_lev)) {
                    model.$vip_lev = mKeepModel.$vip_lev;
                } else {
                    // The "0" fallback is not written to mKeepModel, so the cache stays empty and
                    // later events fall back again.
                    model.$vip_lev = "0";
                }
            }
            return 0;
        } catch (Exception e) {
            AnalyticsUtils.showELog(eventId + " event need user_lev lose");
            return -1;
        }
    }

    /**
     * Flushes every stored event in one read and splits the packed result into its core and
     * no_core JSON. Both parts are sent with createCurrentEventType true.
     */
    private void reportEvent() {
        List<AnalyticsDBModel> lEventList = AnalyticsCollection.getDBEventData();
        if (lEventList != null && !lEventList.isEmpty()) {
            Map<String, String> sendEventMap = AnalyticsCollection.packSendServerModel(lEventList);
            String core_event = sendEventMap.get("core");
            // The packer can return "{}" for a group with no events, and that case is not sent.
            if (!TextUtils.isEmpty(core_event) && !core_event.equals("{}")) {
                reportReal("core", core_event, false, AnalyticsCollection.getDeleteDataSession(lEventList, "core"), true);
            }
            String no_core_event = sendEventMap.get("no_core");
            if (!TextUtils.isEmpty(no_core_event) && !no_core_event.equals("{}")) {
                reportReal("no_core", no_core_event, false, AnalyticsCollection.getDeleteDataSession(lEventList, "no_core"), true);
            }
        }
        AnalyticsUtils.showDLog("continue event report");
    }

    /**
     * Used as the collection flush job. It reads core and no_core rows in separate queries so each
     * batch is packed on its own, and both calls pass isFirst false.
     */
    private void reportEventWithCoreType() {
        List<AnalyticsDBModel> lEventList = AnalyticsCollection.getDBEventDataWithCoreType("core");
        if (lEventList != null && !lEventList.isEmpty()) {
            Map<String, String> sendEventMap = AnalyticsCollection.packSendServerModel(lEventList);
            String core_event = sendEventMap.get("core");
            String isAllResultEvent = sendEventMap.get("isAllResultEvent");
            if (!TextUtils.isEmpty(core_event) && !core_event.equals("{}")) {
                List<String> lSession = AnalyticsCollection.getDeleteDataSession(lEventList, "core");
                // The core batch is sent with createCurrentEventType true only when the packer
                // marks it with isAllResultEvent "1"; otherwise it is sent with false.
                if (isAllResultEvent.equals("1")) {
                    reportReal("core", core_event, false, lSession, true);
                } else {
                    reportReal("core", core_event, false, lSession, false);
                }
            }
        }
        // no_core rows are always sent with createCurrentEventType true.
        List<AnalyticsDBModel> lNoEventList = AnalyticsCollection.getDBEventDataWithCoreType("no_core");
        if (lNoEventList != null && !lNoEventList.isEmpty()) {
            Map<String, String> sendEventMap = AnalyticsCollection.packSendServerModel(lNoEventList);
            String no_core_event = sendEventMap.get("no_core");
            if (!TextUtils.isEmpty(no_core_event) && !no_core_event.equals("{}")) {
                reportReal("no_core", no_core_event, false, AnalyticsCollection.getDeleteDataSession(lNoEventList, "no_core"), true);
            }
        }
        AnalyticsUtils.showDLog("continue event report");
    }

    /**
     * Posts one packed JSON batch through the core or no_core net action. With no network it
     * returns at once and the rows stay stored for a later flush. On success the session ids in
     * the callback's list are deleted from the database, and on failure nothing is deleted, so
     * those rows are sent again on a later flush.
     */
    private void reportReal(final String type, String eventJsonStr, final boolean isFirst, List<String> session, final boolean createCurrentEventType) {
        if (!AnalyticsUtils.checkNetConnected(mContext)) {
            return;
        }
        if (type.equals("core")) {
            AnalyticsCoreEventAction coreAction = new AnalyticsCoreEventAction(mAppId, session, new EventNetResultCallBack() {
                @Override
                public void Success(int code, String result, List<String> sessionList) {
                    // isFirst is true only for the launch event sent directly by sendEvent, so the
                    // caller learns init success together with the device id.
                    if (isFirst) {
                        if (mResultCallBack != null) {
                            mResultCallBack.Success(AnalyticsConstant.ANALYTICS_INIT_EVENT_SUCCESS, mDeviceId);
                        }
                    } else {
                        if (mResultCallBack != null) {
                            mResultCallBack.Success(AnalyticsConstant.ANALYTICS_CORE_EVENT_SUCCESS, "");
                        }
                    }
                    if (!sessionList.isEmpty()) {
                        for (String item : sessionList) {
                            AnalyticsCollection.deleteDBEventData(item);
                        }
                    }
                }

                @Override
                public void Failed(int code, String result) {
                    if (isFirst) {
                        if (mResultCallBack != null) {
                            // A failed launch report is still passed to the caller as init
                            // success. The launch JSON saved in mInitEventDBData is handed to
                            // addFailedReportMessage.
                            mResultCallBack.Success(AnalyticsConstant.ANALYTICS_INIT_EVENT_SUCCESS, mDeviceId);
                        }
                        AnalyticsCollection.addFailedReportMessage(mInitEventDBData, "core", mContext);
                    } else {
                        if (mResultCallBack != null) {
                            mResultCallBack.Failed(code, result);
                        }
                    }
                }
            });
            // Must be set before doAction, which sends the batch.
            coreAction.isCreate199Event = createCurrentEventType;
            coreAction.doAction(eventJsonStr);
        } else if (type.equals("no_core")) {
            // no_core reports have no first-event case: every success is reported as a non-core
            // success and every failure is forwarded as is.
            AnalyticsNoCoreEventAction noCoreAction = new AnalyticsNoCoreEventAction(mAppId, session, new EventNetResultCallBack() {
                @Override
                public void Success(int code, String result, List<String> sessionList) {
                    if (mResultCallBack != null) {
                        mResultCallBack.Success(AnalyticsConstant.ANALYTICS_NON_CORE_EVENT_SUCCESS, "");
                    }
                    for (String item : sessionList) {
                        AnalyticsCollection.deleteDBEventData(item);
                    }
                }

                @Override
                public void Failed(int code, String result) {
                    if (mResultCallBack != null) {
                        mResultCallBack.Failed(code, result);
                    }
                }
            });
            noCoreAction.doAction(eventJsonStr);
        } else {
            AnalyticsUtils.showELog("not right event type");
        }
    }

    /**
     * Wraps the event with freshly built base and device models and serialises the event model to
     * a JSON string inside the data model. The launch event goes out directly when the network is
     * up. Every other event, and a launch with no network, is stored through addData, whose result
     * is returned; the direct path returns "0".
     */
    private String sendEvent(AnalyticsEventBaseModel eventModel, String type) {
        Gson lGson = new Gson();
        AnalyticsDataModel data = new AnalyticsDataModel();
        data.base_info = new AnalyticsBaseModel(mContext);
        data.event_info = lGson.toJson(eventModel);
        data.extra_info = new AnalyticsDeviceModel(mContext);
        if (eventModel.$event_id.equals(String.valueOf(AnalyticsConstant.EVENT_LAUNCH_CODE))) {
            //report real
            boolean lNetAvailable = AnalyticsUtils.checkNetConnected(mContext);
            if (lNetAvailable) {
                // Saved before sending so the core failure handler in reportReal can hand it to
                // addFailedReportMessage.
                mInitEventDBData = lGson.toJson(data);
                String event_type = "core";
                String result = AnalyticsCollection.packLaunchModel(data);
                // Sent with isFirst true and an empty session list, since this data was never
                // stored and there are no rows to delete.
                reportReal(event_type, result, true, new ArrayList<String>(), true);
                return "0";
            } else {
                // Offline, the caller still gets init success right away, and the launch data is
                // stored like any other event.
                if (mResultCallBack != null) {
                    mResultCallBack.Success(AnalyticsConstant.ANALYTICS_INIT_EVENT_SUCCESS, mDeviceId);
                }
                return AnalyticsCollection.addData(data, false, type, mContext);
            }
        } else {
            return AnalyticsCollection.addData(data, false, type, mContext);
        }
    }

    /**
     * Called from realInit or initOaid. It carries only event id, time and log id, with no user
     * fields, and its event id selects the direct-report path in sendEvent.
     */
    private void sendLaunchEvent() {
        AnalyticsEventBaseModel lModel = new AnalyticsEventBaseModel();
        lModel.$event_id = String.valueOf(AnalyticsConstant.EVENT_LAUNCH_CODE);
        lModel.$start_time = String.valueOf(System.currentTimeMillis());
        lModel.$log_id = mAppId + "_" + mDeviceId + "_" + mKernBootTime + "_" + getAutoIncreaseId();
        sendEvent(lModel, "core");
    }

    /**
     * Requires user_id, yoka_id and user_type from the map or mKeepModel, and caches any of them
     * that the map supplies.
     */
    public void sendRegisterEvent(Map<String, String> eventMap) {
        AnalyticsEventGameBaseModel lModel = new AnalyticsEventGameBaseModel();
        if (refreshRegisterOrLoginData(lModel, eventMap, String.valueOf(AnalyticsConstant.EVENT_REGISTER_CODE)) == -1) {
            return;
        }
        sendEvent(lModel, "core");
    }

    /**
     * Same field rules as sendRegisterEvent; only the event code differs.
     */
    public void sendLoginEvent(Map<String, String> eventMap) {
        AnalyticsEventGameBaseModel lModel = new AnalyticsEventGameBaseModel();
        if (refreshRegisterOrLoginData(lModel, eventMap, String.valueOf(AnalyticsConstant.EVENT_TOP_SDK_LOGIN_CODE)) == -1) {
            return;
        }
        sendEvent(lModel, "core");
    }

    /**
     * Adds the role_id requirement on top of the register/login fields and caches the optional
     * role fields it receives.
     */
    public void sendCreateRoleEvent(Map<String, String> eventMap) {
        AnalyticsEventCreateRoleModel lModel = new AnalyticsEventCreateRoleModel();
        try {
            if (refreshCreateRole(lModel, eventMap, String.valueOf(AnalyticsConstant.EVENT_CREATE_ROLE_CODE)) == -1) {
                return;
            }
            sendEvent(lModel, "core");
        } catch (Exception e) {
            AnalyticsUtils.showELog("create role event call exception");
        }

    }

    /**
     * Unlike the other senders, a null or empty map is rejected up front. The call needs every
     * field refreshUserData requires.
     */
    public void sendGameLoginEvent(Map<String, String> eventMap) {
        if (eventMap == null || eventMap.isEmpty()) {
            AnalyticsUtils.showELog("event map is null");
            return;
        }
        AnalyticsEventGameLoginModel lModel = new AnalyticsEventGameLoginModel();
        try {
            if (refreshUserData(lModel, eventMap, String.valueOf(AnalyticsConstant.EVENT_GAME_LOGIN_CODE)) == -1) {
                return;
            }

            // zhanli and the three gold values default to "0" and are never cached, so each game
            // login must pass them again.
            if (eventMap.containsKey("zhanli")) {
                lModel.$zhanli = eventMap.get("zhanli");
            } else {
                lModel.$zhanli = "0";
            }
            if (eventMap.containsKey("gold1")) {
                lModel.$gold1 = eventMap.get("gold1");
            } else {
                lModel.$gold1 = "0";
            }
            if (eventMap.containsKey("gold2")) {
                lModel.$gold2 = eventMap.get("gold2");
            } else {
                lModel.$gold2 = "0";
            }
            if (eventMap.containsKey("gold3")) {
                lModel.$gold3 = eventMap.get("gold3");
            } else {
                lModel.$gold3 = "0";
            }

            // club_id follows the cache rule of the user fields, but when it is absent from both
            // the map and the cache it defaults to "0" instead of rejecting the event.
            if (eventMap.containsKey("club_id")) {
                lModel.$club_id = eventMap.get("club_id");
                mKeepModel.$club_id = eventMap.get("club_id");
            } else {
                if (!TextUtils.isEmpty(mKeepModel.$club_id)) {
                    lModel.$club_id = mKeepModel.$club_id;
                } else {
                    lModel.$club_id = "0";
                }
            }

            sendEvent(lModel, "core");
        } catch (Exception e) {
            AnalyticsUtils.showELog("game login event call exception");
        }
    }

    /**
     * The previous levels are read from mKeepModel before refreshUserData overwrites the cache, so
     * this order is required. For example, a cached user_lev "9" and a map user_lev "10" give
     * pre_lev "9" and user_lev "10".
     */
    public void sendLevelUpEvent(Map<String, String> eventMap) {
        AnalyticsEventLevelUpModel lModel = new AnalyticsEventLevelUpModel();
        try {
            if (!TextUtils.isEmpty(mKeepModel.$user_lev)) {
                lModel.$pre_lev = mKeepModel.$user_lev;
            } else {
                lModel.$pre_lev = "";
            }

            if (!TextUtils.isEmpty(mKeepModel.$vip_lev)) {
                lModel.$pre_vip_lev = mKeepModel.$vip_lev;
            } else {
                lModel.$pre_vip_lev = "";
            }
            // Fills the current levels and updates the cache, so the next level-up sees these
            // values as its previous ones.
            if (refreshUserData(lModel, eventMap, String.valueOf(AnalyticsConstant.EVENT_LEVEL_UP_CODE)) == -1) {
                return;
            }
            if (eventMap.containsKey("zhanli")) {
                lModel.$zhanli = eventMap.get("zhanli");
            } else {
                lModel.$zhanli = "0";
            }
            sendEvent(lModel, "core");
        } catch (Exception e) {
            AnalyticsUtils.showELog("lever up event call exception");
        }
    }

    /**
     * Needs the refreshUserData fields plus amount, order_id, recharge_channel, currency and
     * is_success, and drops the event if any is missing. By then refreshUserData has already
     * updated mKeepModel and used a sequence number. The remaining pay fields default to "0" and
     * none of them is cached.
     */
    public void sendPayEvent(Map<String, String> payMap) {
        AnalyticsEventPayModel lModel = new AnalyticsEventPayModel();
        int lEventId = AnalyticsConstant.EVENT_CREATE_ORDER_CODE;
        try {
            if (refreshUserData(lModel, payMap, lEventId + "") == -1) {
                return;
            }
            if (payMap.containsKey("amount")) {
                lModel.$amount = payMap.get("amount");
            } else {
                AnalyticsUtils.showELog(lEventId + " event need amount lose");
                return;
            }
            if (payMap.containsKey("gold")) {
                lModel.$gold = payMap.get("gold");
            } else {
                lModel.$gold = "0";
            }
            if (payMap.containsKey("order_id")) {
                lModel.$order_id = payMap.get("order_id");
            } else {
                AnalyticsUtils.showELog(lEventId + " event need order_id lose");
                return;
            }
            if (payMap.containsKey("recharge_channel")) {
                lModel.$recharge_channel = payMap.get("recharge_channel");
            } else {
                AnalyticsUtils.showELog(lEventId + " event need recharge_channel lose");
                return;
            }
            if (payMap.containsKey("currency")) {
                lModel.$currency = payMap.get("currency");
            } else {
                AnalyticsUtils.showELog(lEventId + " event need currency lose");
                return;
            }
            if (payMap.containsKey("product_name")) {
                lModel.$product_name = payMap.get("product_name");
            } else {
                lModel.$product_name = "0";
            }
            if (payMap.containsKey("product_ID")) {
                lModel.$product_ID = payMap.get("product_ID");
            } else {
                lModel.$product_ID = "0";
            }
            if (payMap.containsKey("sku")) {
                lModel.$sku = payMap.get("sku");
            } else {
                lModel.$sku = "0";
            }
            if (payMap.containsKey("is_success")) {
                lModel.$is_success = payMap.get("is_success");
            } else {
                AnalyticsUtils.showELog(lEventId + " event need is_success lose");
                return;
            }
            if (payMap.containsKey("status")) {
                lModel.$status = payMap.get("status");
            } else {
                lModel.$status = "0";
            }
            if (payMap.containsKey("app_order_id")) {
                lModel.$app_order_id = payMap.get("app_order_id");
            } else {
                lModel.$app_order_id = "0";
            }
            if (payMap.containsKey("pay_currency")) {
                lModel.$pay_currency = payMap.get("pay_currency");
            } else {
                lModel.$pay_currency = "0";
            }
            if (payMap.containsKey("pay_amount")) {
                lModel.$pay_amount = payMap.get("pay_amount");
            } else {
                lModel.$pay_amount = "0";
            }

            sendEvent(lModel, "core");
        } catch (Exception e) {
            AnalyticsUtils.showELog(lEventId + " event need call exception");
        }
    }

    /**
     * Sends the caller's model as it is, with no field filling or log id, as a core event, and
     * returns the sendEvent result.
     */
    public String sendEventResultEvent(AnalyticsEventResultModel eventMap) {
        return sendEvent(eventMap, "core");
    }

    /**
     * The event id comes from the map's event_id entry and decides the log and event fields. The
     * event is stored as no_core, with event_name defaulting to "" and parameters to "0".
     */
    public void sendCustomEvent(Map<String, String> eventMap) {
        AnalyticsEventCustomModel lModel = new AnalyticsEventCustomModel();
        try {
            if (!eventMap.containsKey("event_id")) {
                AnalyticsUtils.showELog("custom event eventId lose");
                return;
            }
            refreshUserData(lModel, eventMap, eventMap.get("event_id"));
            if (!eventMap.containsKey("event_name")) {
                lModel.$event_name = "";
            } else {
                lModel.$event_name = eventMap.get("event_name");
            }
            if (!eventMap.containsKey("parameters")) {
                lModel.$params = "0";
            } else {
                lModel.$params = eventMap.get("parameters");
            }
            sendEvent(lModel, "no_core");
        } catch (Exception e) {
            AnalyticsUtils.showELog("custom event need para lose");
        }

    }

    /**
     * Writes the step fields into the caller's map, so the map must be mutable, and any existing
     * step_id or step_name is replaced.
     */
    public void sendChooseServerEnterGame(Map<String, String> eventMap) {
        eventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_ENTER_GAME_ID));
        eventMap.put("step_name", "click_enter_game");
        sendPreEvent(eventMap);
    }

    /**
     * Same pattern as sendChooseServerEnterGame, with the close-announcement step.
     */
    public void sendCloseAnnounce(Map<String, String> eventMap) {
        eventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_CLOSE_ANNOUNCE_ID));
        eventMap.put("step_name", "shut_announcement");
        sendPreEvent(eventMap);
    }

    /**
     * Same pattern, with the show-announcement step.
     */
    public void sendShowAnnounce(Map<String, String> eventMap) {
        eventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_SHOW_ANNOUNCE_ID));
        eventMap.put("step_name", "show_announcement");
        sendPreEvent(eventMap);
    }

    /**
     * Builds a step event with no log id. Here a non-empty cached value wins over the map, nothing
     * is written back to mKeepModel, and a field missing from both becomes "0". step_id and
     * step_name are required.
     */
    private void sendStepAndNameEvent(Map<String, String> eventMap, String eventId) {
        AnalyticsEventPreModel lModel = new AnalyticsEventPreModel();
        try {
            lModel.$event_id = eventId;
            lModel.$start_time = "" + System.currentTimeMillis();
            if (!eventMap.keySet().contains("step_id")) {
                AnalyticsUtils.showELog(eventId + " event need step_id lose");
                return;
            }
            lModel.$step_id = eventMap.get("step_id");
            if (!eventMap.keySet().contains("step_name")) {
                AnalyticsUtils.showELog(eventId + " event need step_name lose");
                return;
            }
            lModel.$step_name = eventMap.get("step_name");
            // The order is the reverse of refreshRegisterOrLoginData: the cache is checked before
            // the map.
            if (!TextUtils.isEmpty(mKeepModel.$user_id)) {
                lModel.$user_id = mKeepModel.$user_id;
            } else {
                if (eventMap.containsKey("user_id")) {
                    lModel.$user_id = eventMap.get("user_id");
                } else {
                    lModel.$user_id = "0";
                }
            }
            if (!TextUtils.isEmpty(mKeepModel.$yoka_id)) {
                lModel.$yoka_id = mKeepModel.$yoka_id;
            } else {
                if (eventMap.containsKey("yoka_id")) {
                    lModel.$yoka_id = eventMap.get("yoka_id");
                } else {
                    lModel.$yoka_id = "0";
                }
            }
            if (!TextUtils.isEmpty(mKeepModel.$user_type)) {
                lModel.$user_type = mKeepModel.$user_type;
            } else {
                if (eventMap.containsKey("user_type")) {
                    lModel.$user_type = eventMap.get("user_type");
                } else {
                    lModel.$user_type = "0";
                }
            }

            if (!TextUtils.isEmpty(mKeepModel.$role_id)) {
                lModel.$role_id = mKeepModel.$role_id;
            } else {
                if (eventMap.containsKey("role_id")) {
                    lModel.$role_id = eventMap.get("role_id");
                } else {
                    lModel.$role_id = "0";
                }
            }
            if (!TextUtils.isEmpty(mKeepModel.$role_name)) {
                lModel.$role_name = mKeepModel.$role_name;
            } else {
                if (eventMap.containsKey("role_name")) {
                    lModel.$role_name = eventMap.get("role_name");
                } else {
                    lModel.$role_name = "0";
                }
            }
            sendEvent(lModel, "core");
        } catch (Exception e) {
            AnalyticsUtils.showELog(eventId + " event need call exception");
        }

    }


    /**
     * Guide steps share the step-event builder and differ from pre events only in the event code.
     */
    public void sendNoviceGuideEvent(Map<String, String> eventMap) {
        sendStepAndNameEvent(eventMap, String.valueOf(AnalyticsConstant.EVENT_GUIDE_CODE));
    }


    /**
     * Every step helper in this class funnels through here, using the pre-call event code.
     */
    public void sendPreEvent(Map<String, String> eventMap) {
        sendStepAndNameEvent(eventMap, String.valueOf(AnalyticsConstant.EVENT_PRE_CALL_CODE));
    }

    //-----for pre event
    public void sendPreBeginCg() {
        // Each sendPre helper builds a fresh map with only its step id and name, so user and role
        // fields come from mKeepModel or default to "0".
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_BEGIN_CG_ID));
        lEventMap.put("step_name", "begin_cg");
        sendPreEvent(lEventMap);
    }

    public void sendPreSkipCG() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_SKIP_CG_ID));
        lEventMap.put("step_name", "skip_cg");
        sendPreEvent(lEventMap);
    }

    public void sendPreCGEnd() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_CG_END_ID));
        lEventMap.put("step_name", "end_cg");
        sendPreEvent(lEventMap);
    }

    public void sendPreBeginCheckFile() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_BEGIN_CHECK_FILE_ID));
        lEventMap.put("step_name", "begin_local_file");
        sendPreEvent(lEventMap);
    }

    public void sendPreFinishCheckFile() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_FINISH_CHECK_FILE_ID));
        lEventMap.put("step_name", "end_local_file");
        sendPreEvent(lEventMap);
    }

    public void sendPreNoUpdate() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_NO_UPDATE_ID));
        lEventMap.put("step_name", "no_update_content");
        sendPreEvent(lEventMap);
    }

    public void sendPreHaveUpdate() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_HAVE_UPDATE_ID));
        lEventMap.put("step_name", "yes_update_content");
        sendPreEvent(lEventMap);
    }

    public void sendPreBeginCDNAddress() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_BEGIN_CDN_ADDRESS_ID));
        lEventMap.put("step_name", "begin_cdn");
        sendPreEvent(lEventMap);
    }

    public void sendPreFinishCDN() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_FINISH_CDN_ID));
        lEventMap.put("step_name", "suc_cdn");
        sendPreEvent(lEventMap);
    }

    public void sendPreTipUpdate() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_TIPS_UPDATE_ID));
        lEventMap.put("step_name", "tip_size_update");
        sendPreEvent(lEventMap);
    }

    public void sendPreUpdateSuccess() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_UPDATE_SUCCESS_ID));
        lEventMap.put("step_name", "update_suc");
        sendPreEvent(lEventMap);
    }

    public void sendPreUpdateFailed() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_UPDATE_FAILED_ID));
        lEventMap.put("step_name", "update_fail");
        sendPreEvent(lEventMap);
    }

    public void sendPreBeginLoadRes() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_BEGIN_LOAD_RES_ID));
        lEventMap.put("step_name", "load_scene_resource");
        sendPreEvent(lEventMap);
    }

    public void sendPreFinishLoadRes() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_FINISH_LOAD_RES_ID));
        lEventMap.put("step_name", "load_scene_resource_suc");
        sendPreEvent(lEventMap);
    }

    public void sendPreCheckPrivacyTwo() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_CHECK_PRIVACY_TWO_ID));
        lEventMap.put("step_name", "chk_privacy_2");
        sendPreEvent(lEventMap);
    }

    public void sendPreClickLoginButton() {
        Map<String, String> lEventMap = new HashMap<>();
        lEventMap.put("step_id", String.valueOf(AnalyticsConstant.EVENT_PRE_CLICK_LOGIN_BUTTON_ID));
        lEventMap.put("step_name", "click_login_button");
        sendPreEvent(lEventMap);
    }

    /**
     * Every callback site checks for null, and each one reads this field when the network result
     * arrives, so replacing it also affects reports already in flight.
     */
    public void setResultCallBack(EventResultCallBack callBack) {
        mResultCallBack = callBack;
    }

    /**
     * Only stores the flag, which getEvn returns.
     */
    public void setEvn(boolean isChina) {
        mEvn = isChina;
    }

    public boolean getEvn() {
        return mEvn;
    }

    /**
     * Only AnalyticsCollection is released. isInitOnce stays true, so a later init returns early
     * without running setup again.
     */
    public void release() {
        AnalyticsCollection.release();
    }

    /**
     * Writes the "in_china" default back into the field, so later reads and initDefaultHost see
     * the same value.
     */
    public String getCountryType() {
        if (TextUtils.isEmpty(mCountryType)) {
            mCountryType = "in_china";
        }
        return mCountryType;
    }

    /**
     * If called before the OneId callback, a non-empty value skips the oaid lookup and lets the
     * launch event go out at once.
     */
    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    /**
     * The cache of user, role, level and club fields shared by all senders. It lasts as long as
     * the singleton and exists before init because it is a field initializer.
     */
    public AnalyticsKeepModel mKeepModel = new AnalyticsKeepModel();

}
