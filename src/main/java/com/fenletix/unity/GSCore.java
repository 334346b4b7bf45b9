package com.fenletix.unity;

import android.text.TextUtils;

import com.gs.sdk.FENLETIX;
import com.gs.sdk.base.ISDKListener;
import com.gs.sdk.base.OnGSListener;
import com.gs.sdk.utils.GsonUtils;
import com.gs.sdk.utils.LogUtils;
import com.gs.sdk.wrapper.GSWrapperCode;
import com.fenletix.unity.util.AppUtils;
import com.fenletix.unity.util.DeviceUtils;
import com.fenletix.unity.util.LanguageUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridge between Unity script calls and FENLETIX: it turns JSON argument strings into maps and sends
 * SDK results back as strings.
 */
public class GSCore {
    private static volatile GSCore instance;

    /**
     * Synchronized on every call, unlike the double-checked singletons in the other bridge
     * classes.
     */
    public static synchronized GSCore getInstance() {
        if (null == instance) {
            instance = new GSCore();
        }
        return instance;
    }

    private OnGSListener callback;

    /**
     * Each call replaces this with a fresh map, so it only ever holds the arguments of the most
     * recent call.
     */
    Map<String,Object> data = null;

    /**
     * The listener is read at this point, so setAndroidCallback must run before init or the SDK
     * receives null.
     */
    public void init() {
        LogUtils.d("callback: "+callback);
        FENLETIX.getInstance().init(new HashMap<String, Object>(), callback);
    }

    /**
     * Every SDK result reaches gsCallback as a string. Null becomes a fixed success text, a String
     * passes unchanged, and any other object is sent as JSON.
     */
    public void setCallback(GSCallback gsCallback) {
        FENLETIX.getInstance().setSDKListener(new ISDKListener() {
            @Override
            public void onSuccess(int id, String method,  Object result) {
                LogUtils.d(result);
                LogUtils.d("UnityC#: " + method + " ,result: "+GsonUtils.toJson(result));
                if (result == null)
                {
                    gsCallback.onResult(id, method, "成功");
                }else if (result instanceof String){
                
                    gsCallback.onResult(id, method, (String) result);
                }else {
                    gsCallback.onResult(id, method, GsonUtils.toJson(result));
                }
            }

            @Override
            public void onFaile(int id, String method, String msg) {
                LogUtils.d("UnityC#: " + method + " ,error: "+msg);
                gsCallback.onResult(id, method, msg);
            }
        });
    }

    public void setAndroidCallback(OnGSListener onGSListener) {
        this.callback = onGSListener;
    }

    /**
     * An empty or null params sends an empty map. Otherwise it must be a JSON object, and
     * each top-level key becomes a map entry, e.g. {"a":1,"b":"x"} gives a=1 and b="x". Text that
     * is not a JSON object is not sent: OnGSListener hears FAILED (10000) with the parse error.
     */
    public void call(String wrapper, String method, String params) {
        data = new HashMap<String, Object>();

        if (TextUtils.isEmpty(params))
        {
            FENLETIX.getInstance().call(wrapper, method, data);
        }else {
            try {
                JSONObject jsonObject = new JSONObject(params);

                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key =(String) iterator.next();
                    data.put(key,jsonObject.get(key));
                }
            } catch (Exception e)
            {
                FENLETIX.getInstance().onResultFailedListener(wrapper, method, GSWrapperCode.FAILED, e.getMessage());
                return;
            }
            FENLETIX.getInstance().call(wrapper, method, data);
        }
    }

    /**
     * Same argument handling as call(), but returns the SDK's boolean result, or false when the
     * arguments are not a JSON object.
     */
    public boolean callBool(String wrapper, String method, String params) {
        data = new HashMap<String, Object>();

        if (TextUtils.isEmpty(params))
        {
            return FENLETIX.getInstance().callBool(wrapper, method, data);
        }else {
            try {
                JSONObject jsonObject = new JSONObject(params);

                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key =(String) iterator.next();
                    data.put(key,jsonObject.get(key));
                }
            } catch (Exception e)
            {
                FENLETIX.getInstance().onResultFailedListener(wrapper, method, GSWrapperCode.FAILED, e.getMessage());
                return false;
            }
           return FENLETIX.getInstance().callBool(wrapper, method, data);
        }
    }

    /**
     * Same argument handling as call(), but returns the SDK's int result, or -1001 (the bridge's
     * failure value) when the arguments are not a JSON object.
     */
    public  int callInt(String wrapper, String method, String params) {
        data = new HashMap<String, Object>();

        if (TextUtils.isEmpty(params))
        {
            return FENLETIX.getInstance().callInt(wrapper, method, data);
        }else {
            try {
                JSONObject jsonObject = new JSONObject(params);

                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key =(String) iterator.next();
                    data.put(key,jsonObject.get(key));
                }
            } catch (Exception e)
            {
                FENLETIX.getInstance().onResultFailedListener(wrapper, method, GSWrapperCode.FAILED, e.getMessage());
                return -1001;
            }
            return FENLETIX.getInstance().callInt(wrapper, method, data);
        }
    }

    /**
     * Same argument handling as call(), but returns the SDK's string result, or "" when the
     * arguments are not a JSON object.
     */
    public String callString(String wrapper, String method, String params) {
        data = new HashMap<String, Object>();

        if (TextUtils.isEmpty(params))
        {
            return FENLETIX.getInstance().callString(wrapper, method, data);
        }else {
            try {
                JSONObject jsonObject = new JSONObject(params);

                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()){
                    String key =(String) iterator.next();
                    data.put(key,jsonObject.get(key));
                }
            } catch (Exception e)
            {
                FENLETIX.getInstance().onResultFailedListener(wrapper, method, GSWrapperCode.FAILED, e.getMessage());
                return "";
            }
            return FENLETIX.getInstance().callString(wrapper, method, data);
        }
    }

    ////////////////device info//////////////////

    public String getAppVersion()
    {
        return FENLETIX.getInstance().getAppVersion();
    }

    public String getAppVersionCode()
    {
        return String.valueOf(AppUtils.getAppVersionCode());
    }

    public String getPackageName()
    {
        return AppUtils.getAppPackageName();
    }

    public String getAndroidId()
    {
        return DeviceUtils.getAndroidID();
    }

    public String getOsType()
    {
        return "Android";
    }

    public String getOsVersion()
    {
        // The result is the version name, a colon and a space, then the version code.
        return DeviceUtils.getSDKVersionName()+": "+DeviceUtils.getSDKVersionCode();
    }

    public String getModel()
    {
        return DeviceUtils.getModel();
    }

    public String getLanguageString()
    {
        return LanguageUtils.getSystemLanguage().getLanguage();
    }
}
