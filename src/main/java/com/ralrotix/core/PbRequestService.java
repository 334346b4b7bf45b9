/*
 * Sends the SDK's HTTP requests for start-up configuration, guest and token login, account
 * switching, binding, unbinding, bind lookup and a code lookup, and routes each outcome to a
 * callback held by SDKImpl or passed in. Every request starts from contentParams, which first
 * makes sure device details are in the shared deviceInfo field and then attaches game, promoter,
 * device and locale fields. Start-up is a chain: loading auth channels starts loading purchase
 * channels, which starts loading the response text table, and only that last step reports init
 * success. A failure at any step of the chain reports to both the init callback and the init temp
 * callback. Successful logins and switches save the returned user as JSON under "least_user",
 * while token login, the code lookup and the bind query read the cached account through
 * PCurrentUser.
 */
package com.ralrotix.core;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralrotix.core.callback.PCallbackManager;
import com.ralrotix.core.data.PCurrentUser;
import com.ralrotix.core.device.PDevice;
import com.ralrotix.core.device.PDeviceInfo;
import com.ralrotix.core.params.BaseStatus;
import com.ralrotix.core.params.LoginContent;
import com.ralrotix.core.params.PApiContent;
import com.ralrotix.core.params.ResponseStatus;
import com.ralrotix.core.params.UserBindContent;
import com.ralrotix.core.ui.PBindActivity;
import com.ralrotix.core.ui.PSwitchActivity;
import com.ralrotix.module.network.OK3HttpLoader;
import com.ralrotix.module.network.ProcessCallback;
import com.ralrotix.module.utils.ActivityUtils;
import com.ralrotix.module.utils.AppUtils;
import com.ralrotix.module.utils.LanguageUtils;
import com.ralrotix.module.utils.LogUtils;
import com.ralrotix.module.utils.SPUtils;
import com.ralrotix.module.utils.StringUtils;
import com.ralrotix.module.utils.ToastUtils;
import com.ralrotix.module.utils.gson.GsonUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one HTTP loader and the device details used by all requests; callers reach it through
 * getInstance so cookies and device info persist between calls.
 */
public class PbRequestService {
    /**
     * Created by getInstance on first use and reused afterwards, since nothing in this class
     * clears it.
     */
    private static PbRequestService instance;
    /**
     * Public so other code can post through the same loader, which received the sign key at
     * construction.
     */
    public final OK3HttpLoader httpLoader;
    /**
     * Null until requestDeviceInfo's callback stores a result; after a failed lookup it holds an
     * empty PDeviceInfo instead.
     */
    private PDeviceInfo deviceInfo;

    public PbRequestService() {
        // Installs a process-wide default CookieManager, replacing any previous default, so cookie
        // handling that relies on CookieHandler's default shares one in-memory store.
        CookieHandler.setDefault(new CookieManager());
        this.httpLoader = new OK3HttpLoader();
        // Reads the sign key from SDKImpl's init content, so SDKImpl must already hold that
        // content when getInstance first runs.
        this.httpLoader.setSignKey(SDKImpl.getInstance().getInitContent().getSignKey());
    }

    /**
     * Returns the first non-empty identifier in the order OAID, Android ID, client ID, GUID; with
     * an empty OAID and Android ID "a1b2" it returns "a1b2". If all are empty the GUID value is
     * returned as is, empty or null. Needs deviceInfo set, which contentParams arranges.
     */
    private String getDeviceID() {
        String deviceID = deviceInfo.getOaid();
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = deviceInfo.getAndroidId();
        }
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = deviceInfo.getClientId();
        }
        if (TextUtils.isEmpty(deviceID)) {
            deviceID = deviceInfo.getGuid();
        }
        return deviceID;
    }

    public static PbRequestService getInstance() {
        // The first call constructs the service, which installs the cookie manager and reads the
        // sign key; later calls return that same object.
        if (instance == null) instance = new PbRequestService();
        return instance;
    }

    /**
     * Guest login: posts the common parameters plus login_type "yk" to endpoint 1037 and reports
     * to the given callback.
     */
    private void requestAuthContent(PCallbackManager.LoginResultCallback loginResultCallback) {
        String uriApi = PApiContent.findApiByCode(1037).requestUrl;
        Map<String, String> params = contentParams();
        params.put("login_type", "yk");
        httpLoader.post(uriApi, params, new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                SDKImpl.getInstance().hideProgress();
                LoginContent loginContent = GsonUtils.fromJson(result, LoginContent.class);
                // Login responses count 200 or 0 as success, while the config endpoints accept 200
                // or 1; any other status becomes a PResult whose message comes from
                // getResponseContent.
                if (loginContent.status == 200 || loginContent.status == 0) {
                    loginResultCallback.onSuccess(loginContent);
                    // The callback is told first, then the whole parsed response is saved as JSON
                    // under "least_user" in SPUtils.
                    SPUtils.getInstance().put("least_user", GsonUtils.toJson(loginContent));
                } else {
                    loginResultCallback.onFailed(PResult.create(loginContent.status, SDKImpl.getInstance().getResponseContent(loginContent.status)));
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtils.d("登录认证失败：");
                SDKImpl.getInstance().hideProgress();
                loginResultCallback.onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });
    }

    // 获取设备信息
    private void requestDeviceInfo() {
        // Skips the fetch only when device details exist and carry an Android ID; an object
        // without one, such as the empty fallback stored on failure, leads to a new fetch on every
        // call.
        if (deviceInfo != null && !StringUtils.isEmpty(deviceInfo.getAndroidId())) {
            return;
        }
        // Stores whatever PDevice reports in the field that contentParams and getDeviceID read.
        PDevice.getInstance().getDeviceDetails(new PCallbackManager.DeviceInfoCallback() {
            @Override
            public void onSuccess(PDeviceInfo deviceInfo) {
                PbRequestService.this.deviceInfo = deviceInfo;
            }

            @Override
            public void onFailed(PResult error) {
                // Stores an empty PDeviceInfo so the field is not left null after a failed lookup.
                PbRequestService.this.deviceInfo = new PDeviceInfo();
            }
        });
    }


    /**
     * Second start-up step: fetches purchase channels from endpoint 1031.
     */
    private void requestLoadPurchaseChannel(PCallbackManager.InitCallback initCallback) {
        String requestUrl = PApiContent.findApiByCode(1031).requestUrl;
        httpLoader.post(requestUrl, contentParams(), new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                LogUtils.d("requestLoadPurchaseChannel： " + result);
                BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
                // On success the raw body is kept as purchase config, the third step is started,
                // and then the purchase component is added.
                if (status.status == 200 || status.status == 1) {
                    SDKImpl.getInstance().setPurchaseConfig(result);
                    PbRequestService.getInstance().requestResponseStatus(initCallback);
                    SDKImpl.getInstance().addPurchaseComponent();
                } else {
                    // Failure goes to the given init callback and to SDKImpl's init temp callback,
                    // and the progress shown by requestLoadAuthChannel is hidden because the chain
                    // stops here.
                    initCallback.onFailed(PResult.create(status.status, "查询支付方式错误"));
                    SDKImpl.getInstance().getCallbackContent().getInitTempCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
                    SDKImpl.getInstance().hideProgress();
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.showLong("网络请求失败 [ " + requestUrl + " ]");
                SDKImpl.getInstance().hideProgress();
                initCallback.onFailed(PResult.ERROR_CODE_NET_REQUEST);
                SDKImpl.getInstance().getCallbackContent().getInitTempCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });
    }

    /**
     * Final start-up step: loads the response text table from endpoint 1001; only its success
     * calls initCallback.onSuccess and hides the progress shown at the start of the chain.
     */
    private void requestResponseStatus(PCallbackManager.InitCallback initCallback) {
        String requestUrl = PApiContent.findApiByCode(1001).requestUrl;
        httpLoader.post(requestUrl, contentParams(), new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                LogUtils.d("错误信息： " + result);
                BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
                if (status.status == 200 || status.status == 1) {
                    ResponseStatus responseStatus = GsonUtils.fromJson(result, ResponseStatus.class);
                    // SDKImpl keeps only the langConfig object from data; the other handlers pass
                    // status codes to getResponseContent to build failure messages.
                    JsonObject langConfig = responseStatus.data.getAsJsonObject("langConfig");
                    SDKImpl.getInstance().setResponseStatus(langConfig);
                    LogUtils.d("错误所有信息：" + langConfig);
                    LogUtils.d("错误信息：" + SDKImpl.getInstance().getResponseContent(1));
                    SDKImpl.getInstance().hideProgress();
                    initCallback.onSuccess();
                } else {
                    SDKImpl.getInstance().hideProgress();
                    // A non-success status is reported with the fixed code 1078 rather than the
                    // server's status.
                    initCallback.onFailed(PResult.create(1078, "错误信息获取失败"));
                    SDKImpl.getInstance().getCallbackContent().getInitTempCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.showLong("网络请求失败 [ " + requestUrl + " ]");
                SDKImpl.getInstance().hideProgress();
                initCallback.onFailed(PResult.ERROR_CODE_NET_REQUEST);
                SDKImpl.getInstance().getCallbackContent().getInitTempCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });
    }

    /**
     * 公共的Content信息
     *
     * @return Map<String, String>
     */
    public Map<String, String> contentParams() {
        // Requests device details before the lines below read deviceInfo; those lines assume the
        // field is already set.
        requestDeviceInfo();
        // A fresh map on each call, so callers can add or override keys without touching other
        // requests.
        Map<String, String> params = new HashMap<>();
        // Prefixing with "" turns a null into the text "null", so an unset value is sent as "null"
        // rather than left out.
        params.put("game_name", "" + SDKImpl.getInstance().getInitContent().getGameName());
        params.put("game_appid", "" + SDKImpl.getInstance().getInitContent().getGameAppId());
        params.put("promote_id", "" + SDKImpl.getInstance().getInitContent().getPromoteId());
        params.put("promote_account", "" + SDKImpl.getInstance().getInitContent().getPromoteAccount());
        // Brand and model are joined with no separator: brand "acme" and model "X1" give "acmeX1".
        params.put("phone_model", Build.BRAND + Build.MODEL);
        // Sends the lower-cased country code of the app language, not the language itself: a zh_CN
        // locale gives "cn".
        params.put("current_lang", "" + LanguageUtils.getAppContextLanguage().getCountry().toLowerCase());
        params.put("mac", "");
        // The client ID is sent under idfa and the OAID under device_code; token login overrides
        // device_code with getDeviceID's fallback value.
        params.put("idfa", "" + deviceInfo.getClientId());
        params.put("android_id", "" + deviceInfo.getAndroidId());
        params.put("device_uuid", "" + deviceInfo.getGuid());
        params.put("device_code", "" + deviceInfo.getOaid());
        // contentParams fixes os_type at "3"; bind, switch and unbind callers can still override
        // it with their own keys.
        params.put("os_type", "3");
        params.put("os_version", "" + AppUtils.getOSName());
        params.put("user_agent", "" + AppUtils.getUserAgent());
        params.put("booleanBest64", "true");
        params.put("game_id", "" + SDKImpl.getInstance().getInitContent().getGameId());
        LogUtils.d("请求参数为：" + GsonUtils.toJson(params));
        return params;
    }

    // 登录服务
    public void requestAuthFastContent() {
        // Chooses guest or token login by whether the cached last user has an account; an empty or
        // null account leads to guest login.
        LoginContent cacheLoginContent = PCurrentUser.getInstance().getLeastUserContent();
        LogUtils.d("登录信息：" + cacheLoginContent);
        if (TextUtils.isEmpty(cacheLoginContent.account)) {
            LogUtils.d("没有账号，创建游客账号");
            requestAuthContent(SDKImpl.getInstance().getCallbackContent().getLoginResultCallback());
        } else {
            LogUtils.d("已经有了账号，开始账号登录");
            // Token login posts to endpoint 1003 with the cached account and token.
            String uriApi = PApiContent.findApiByCode(1003).requestUrl;
            Map<String, String> params = contentParams();
            params.put("account", cacheLoginContent.account);
            params.put("token", cacheLoginContent.token);
            // Replaces the OAID that contentParams put under device_code with the first non-empty
            // ID, so a device without an OAID still sends one; contentParams must run first so
            // deviceInfo is set.
            params.put("device_code", getDeviceID());
            httpLoader.post(uriApi, params, new ProcessCallback() {
                @Override
                public void onSuccess(String result, int state) {
                    SDKImpl.getInstance().hideProgress();
                    LoginContent loginContent = GsonUtils.fromJson(result, LoginContent.class);
                    // Success and failure handling match the guest path, but go to the login
                    // callback held by SDKImpl instead of a passed-in one.
                    if (loginContent.status == 200 || loginContent.status == 0) {
                        SDKImpl.getInstance().getCallbackContent().getLoginResultCallback().onSuccess(loginContent);
                        SPUtils.getInstance().put("least_user", GsonUtils.toJson(loginContent));
                    } else {
                        SDKImpl.getInstance().getCallbackContent().getLoginResultCallback().onFailed(PResult.create(loginContent.status, SDKImpl.getInstance().getResponseContent(loginContent.status)));
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtils.d("登录认证失败：");
                    SDKImpl.getInstance().hideProgress();
                    SDKImpl.getInstance().getCallbackContent().getLoginResultCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
                }
            });

        }
    }


    /**
     * Bind 服务
     */
    public void requestBindService(final Map<String, String> params) {
        // Caller keys are copied over the common parameters, so a caller value wins on any clash;
        // a caller device_code, for example, replaces the one from contentParams.
        Map<String, String> requestParams = contentParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        // Binding posts to endpoint 1037, the same one used for guest login and switching; only
        // the parameters differ.
        String requestUrl = PApiContent.findApiByCode(1037).requestUrl;
        SDKImpl.getInstance().showProgress();
        httpLoader.post(requestUrl, requestParams, new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                LogUtils.d("绑定结果: " + result);
                SDKImpl.getInstance().hideProgress();
                BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
                if (status.status == 200 || status.status == 1) {
                    // Reports the caller's login_type as the bound channel; it is null if the
                    // caller's map has no login_type.
                    SDKImpl.getInstance().getCallbackContent().getBindResultCallback().onSuccess(PCallbackManager.BindState.bind, params.get("login_type"));
                    // Closes the bind screen only when it is the top activity, so a result
                    // arriving after the user left it finishes nothing.
                    if (ActivityUtils.getTopActivity() instanceof PBindActivity) {
                        ActivityUtils.getTopActivity().finish();
                    }
                } else {
                    SDKImpl.getInstance().getCallbackContent().getBindResultCallback().onFailed(PResult.create(status.status, SDKImpl.getInstance().getResponseContent(status.status)));
                }
            }

            @Override
            public void onFailed(Exception e) {
                SDKImpl.getInstance().hideProgress();
                SDKImpl.getInstance().getCallbackContent().getBindResultCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });
    }

    /**
     * 加载登录方式
     */
    public void requestLoadAuthChannel() {
        // First start-up step: shows progress, and on success stores the auth and deny-bind
        // configs, adds the auth component and starts loading purchase channels.
        String requestUrl = PApiContent.findApiByCode(1039).requestUrl;
        SDKImpl.getInstance().showProgress();
        httpLoader.post(requestUrl, contentParams(), new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                LogUtils.d("检查所有登录内容: " + result);
                BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
                if (status.status == 200 || status.status == 1) {
                    // The body is parsed again into a plain Map to read config and
                    // deny_bind_config; the casts expect both to be JSON strings.
                    Map json = GsonUtils.fromJson(result, Map.class);
                    String config = (String) json.get("config");
                    String denyBindConfig = (String) json.get("deny_bind_config");
                    SDKImpl.getInstance().setAuthConfig(config);
                    SDKImpl.getInstance().setDenyConfig(denyBindConfig);
                    SDKImpl.getInstance().addAuthComponent();
                    PbRequestService.getInstance().requestLoadPurchaseChannel(SDKImpl.getInstance().getCallbackContent().getInitCallback());
                } else {
                    // Reports to the init callback from SDKImpl, the same one passed down the
                    // chain, and to the init temp callback.
                    SDKImpl.getInstance().getCallbackContent().getInitCallback().onFailed(PResult.create(status.status, "查询登录方式错误"));
                    SDKImpl.getInstance().getCallbackContent().getInitTempCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
                    SDKImpl.getInstance().hideProgress();
                }
            }

            @Override
            public void onFailed(Exception e) {
                ToastUtils.showLong("网络请求失败 [ " + requestUrl + " ]");
                SDKImpl.getInstance().hideProgress();
                SDKImpl.getInstance().getCallbackContent().getInitCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
                SDKImpl.getInstance().getCallbackContent().getInitTempCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });

    }

    /**
     * 获取序列号服务
     */
    public void requestPreambleCode(String codePassword) {
        // Posts to endpoint 1060 with the cached account and token plus the code password; on
        // success it hands back the response's code field as a string.
        String requestURL = PApiContent.findApiByCode(1060).requestUrl;
        LoginContent loginContent = PCurrentUser.getInstance().getLeastUserContent();
        Map<String, String> params = contentParams();
        params.put("account", loginContent.account);
        params.put("token", loginContent.token);
        params.put("code_passwd", codePassword);
        httpLoader.post(requestURL, params, new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
                if (status.status == 200 || status.status == 1) {
                    JsonObject json = GsonUtils.fromJson(result, JsonObject.class);
                    SDKImpl.getInstance().getCallbackContent().getPreambleCodeCallback().onSuccess(json.get("code").getAsString());
                } else {
                    SDKImpl.getInstance().getCallbackContent().getPreambleCodeCallback().onFailed(PResult.create(status.status, SDKImpl.getInstance().getResponseContent(status.status)));
                }
            }

            @Override
            public void onFailed(Exception e) {
                SDKImpl.getInstance().getCallbackContent().getPreambleCodeCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });
    }

    /**
     * 切换账号服务
     */
    public void requestSwitchService(Map<String, String> params) {
        // Switching merges caller parameters over the common ones as binding does, posts to
        // endpoint 1037 and on success caches the new user.
        Map<String, String> content = contentParams();
        for (String key : params.keySet()) {
            content.put(key, params.get(key));
        }
        SDKImpl.getInstance().showProgress();
        String requestUrl = PApiContent.findApiByCode(1037).requestUrl;
        httpLoader.post(requestUrl, content, new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                SDKImpl.getInstance().hideProgress();
                LoginContent loginContent = GsonUtils.fromJson(result, LoginContent.class);
                // Copies the login_type that was sent into the parsed user before caching, so the
                // saved entry records it even though it comes from the request rather than the
                // response.
                loginContent.login_type = content.get("login_type");
                if (loginContent.status == 200 || loginContent.status == 0) {
                    SDKImpl.getInstance().getCallbackContent().getSwitchResultCallback().onSuccess();
                    SPUtils.getInstance().put("least_user", GsonUtils.toJson(loginContent));
                    // Closes the switch screen only when it is the top activity.
                    if (ActivityUtils.getTopActivity() instanceof PSwitchActivity) {
                        ActivityUtils.getTopActivity().finish();
                    }
                } else {
                    SDKImpl.getInstance().getCallbackContent().getSwitchResultCallback().onFailed(PResult.create(loginContent.status, SDKImpl.getInstance().getResponseContent(loginContent.status)));
                }
            }

            @Override
            public void onFailed(Exception e) {
                SDKImpl.getInstance().hideProgress();
                SDKImpl.getInstance().getCallbackContent().getSwitchResultCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });
    }


    /**
     * UnBind 解除绑定服务
     */
    public void requestUnbindService(final Map<String, String> params) {
        // Unbinding posts the merged parameters to endpoint 1057.
        String requestUrl = PApiContent.findApiByCode(1057).requestUrl;
        Map<String, String> requestParams = contentParams();
        for (String key : params.keySet()) {
            requestParams.put(key, params.get(key));
        }
        SDKImpl.getInstance().showProgress();
        httpLoader.post(requestUrl, requestParams, new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
                SDKImpl.getInstance().hideProgress();
                LogUtils.d("" + result);
                if ((status.status == 200 || status.status == 1)) {
                    // Unlike binding, success reports the whole caller map as a JSON string
                    // instead of only its login_type.
                    SDKImpl.getInstance().getCallbackContent().getBindResultCallback().onSuccess(PCallbackManager.BindState.unBind, GsonUtils.toJson(params));
                    if (ActivityUtils.getTopActivity() instanceof PBindActivity) {
                        ActivityUtils.getTopActivity().finish();
                    }
                } else {
                    SDKImpl.getInstance().getCallbackContent().getBindResultCallback().onFailed(PResult.create(status.status, SDKImpl.getInstance().getResponseContent(status.status)));
                }
            }

            @Override
            public void onFailed(Exception e) {
                SDKImpl.getInstance().hideProgress();
                SDKImpl.getInstance().getCallbackContent().getBindResultCallback().onFailed(PResult.ERROR_CODE_NET_REQUEST);
            }
        });
    }

    /**
     * 检查已绑定的信息服务
     */
    public void requestUserBindService(final PBindActivity.PBindCallback bindCallback) {
        // Queries the bindings of the cached user by user_id through endpoint 1055; this request
        // neither shows nor hides progress.
        LoginContent cacheLoginContent = PCurrentUser.getInstance().getLeastUserContent();
        Map<String, String> params = contentParams();
        params.put("user_id", cacheLoginContent.user_id);
        String requestUrl = PApiContent.findApiByCode(1055).requestUrl;
        httpLoader.post(requestUrl, params, new ProcessCallback() {
            @Override
            public void onSuccess(String result, int state) {
                LogUtils.d("查询账号的绑定状态: " + result);
                BaseStatus status = GsonUtils.fromJson(result, BaseStatus.class);
                // Success here is 200 or 0, as for login, and delivers the list from the parsed
                // UserBindContent.
                if (status.status == 200 || status.status == 0) {
                    UserBindContent bindContent = GsonUtils.fromJson(result, UserBindContent.class);
                    bindCallback.onSuccess(bindContent.list);
                } else {
                    bindCallback.onFailed(status.status);
                }
            }

            @Override
            public void onFailed(Exception e) {
                // A network failure is reported as the fixed code 9404, passed as a plain int
                // rather than a PResult.
                bindCallback.onFailed(9404);
            }
        });
    }
}
