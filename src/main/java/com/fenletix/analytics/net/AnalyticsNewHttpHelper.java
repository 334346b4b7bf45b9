/*
 * Posts a JSON body to a report URL on a pool thread, then reports the outcome in two ways: to the
 * caller's callback and, when asked, as a result event that createEventResultData builds and
 * stores through AnalyticsManager. post takes the request time on the caller's thread. The pool
 * thread connects, reads the reply and picks a status of 0, 1 or 3, which the reply's result field
 * may override. createEventResultData is synchronized on the class, so only one thread at a time
 * changes the manager's wrapper deque, which holds at most three recent result events. A timeout
 * also switches the manager's shared core or no_core host field to its backup.
 */
package com.fenletix.analytics.net;

import com.fenletix.analytics.AnalyticsCollection;
import com.fenletix.analytics.AnalyticsCommon;
import com.fenletix.analytics.AnalyticsConstant;
import com.fenletix.analytics.AnalyticsManager;
import com.fenletix.analytics.EventNetResultCallBack;
import com.fenletix.analytics.model.AnalyticsEventResultModel;
import com.fenletix.analytics.model.AnalyticsResultWrapperModel;
import com.fenletix.analytics.utils.AnalyticsUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends report batches on a cached thread pool. When asked, it records a result event with id 199
 * for each attempt.
 */
public class AnalyticsNewHttpHelper {
    /**
     * getInstance returns this one object, but post and createEventResultData are static and read
     * no instance state.
     */
    private static final AnalyticsNewHttpHelper instance = new AnalyticsNewHttpHelper();
    /**
     * A cached pool reuses idle threads and starts new ones when none is free, so concurrent posts
     * are neither limited nor queued.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * 50 seconds, used for both the connect timeout and the read timeout.
     */
    private static int TIME_OUT = 50 * 1000;

    /**
     * status is 0 for a 200 reply, 1 for a timeout and 3 for other failures. A "result" field in
     * the JSON body replaces it: result 0 gives 0, any other value gives 2. cnt is the number of
     * sessions in the batch.
     */
    private static synchronized void createEventResultData(long requestTime, String response, String url, int cnt, int status, boolean isCreate199Event, long currentTime) {
        // With the flag false nothing is recorded and the wrapper deque is left alone; the
        // callbacks in post still fire.
        if (!isCreate199Event) {
            return;
        }

        AnalyticsEventResultModel analyticsEventResultModel = new AnalyticsEventResultModel();
        analyticsEventResultModel.$app_id = AnalyticsManager.getInstance().mAppId;
        analyticsEventResultModel.$os_type = "android";
        analyticsEventResultModel.$report_network = AnalyticsCommon.getNetworkType(AnalyticsManager.getInstance().mContext);
        analyticsEventResultModel.$event_id = String.valueOf(AnalyticsConstant.EVENT_RESULT_CODE);
        analyticsEventResultModel.$request_device = AnalyticsManager.getInstance().mDeviceId;
        analyticsEventResultModel.$log_id = "";
        analyticsEventResultModel.$queue_remain_count = AnalyticsCollection.getAllCountInDB();
        analyticsEventResultModel.$request_location = url;
        analyticsEventResultModel.$request_os_version = AnalyticsCommon.getOsVersion();
        // start_time is read inside the lock, so when threads wait for it this value can be later
        // than the currentTime passed in as response_time.
        analyticsEventResultModel.$start_time = String.valueOf(System.currentTimeMillis());
        analyticsEventResultModel.$request_event_cnt = cnt;
        // request_time is the caller-thread time taken in post, before the pool thread ran.
        analyticsEventResultModel.$request_time = String.valueOf(requestTime);
        analyticsEventResultModel.$response_status = status;
        analyticsEventResultModel.$response_time = currentTime;

        // On a parse error the passed status is restored. Fields already read before the error
        // stay set.
        if (!response.isEmpty()) {
            try {
                // Only a 200 reply reaches here with text, because every failure path in post
                // passes an empty string.
                JSONObject object = new JSONObject(response);
                if (object.has("result")) {
                    int result = object.getInt("result");
                    // For example, a 200 reply with body {"result":5} is recorded with status 2,
                    // and one without a result field keeps status 0.
                    if (result == 0) {
                        analyticsEventResultModel.$response_status = 0;
                    } else {
                        analyticsEventResultModel.$response_status = 2;
                    }
                }
                if (object.has("msg")) {
                    String msg = object.getString("msg");
                    // The message is cut to at most 50 characters. For example, an 80-character
                    // msg keeps only its first 50.
                    if (msg.length() > 50) {
                        analyticsEventResultModel.$response_msg = msg.substring(0, 50);
                    } else {
                        analyticsEventResultModel.$response_msg = msg;
                    }
                }
                if (object.has("took")) {
                    analyticsEventResultModel.$response_took = object.getInt("took");
                }
                if (object.has("requestId")) {
                    analyticsEventResultModel.$request_id = object.getString("requestId");
                }
            } catch (JSONException e) {
                // 解析异常
                analyticsEventResultModel.$response_status = status;
            }
        }
        // 创建事件
        String session = AnalyticsManager.getInstance().sendEventResultEvent(analyticsEventResultModel);
        AnalyticsUtils.showDLog(true, "create one 199 event");

        // Keeps at most three: with sessions A, B and C held, a new D first polls A and deletes
        // its stored event, leaving B, C and D.
        if (AnalyticsManager.getInstance().mWrapperDeque.size() >= 3) {
            AnalyticsResultWrapperModel model = AnalyticsManager.getInstance().mWrapperDeque.poll();
            AnalyticsCollection.deleteDBEventData(model.session);
        }
        AnalyticsResultWrapperModel model = new AnalyticsResultWrapperModel();
        model.session = session;
        // The event's toString text is kept next to its session in the wrapper.
        model.event = analyticsEventResultModel.toString();
        AnalyticsManager.getInstance().mWrapperDeque.add(model);
    }

    public static AnalyticsNewHttpHelper getInstance() {
        return instance;
    }

    /**
     * Returns at once. The request runs on a pool thread, and the callbacks fire on that thread.
     * sessions must not be null, because every outcome reads its size. action decides which host
     * is swapped after a timeout.
     */
    public static void post(final String action, final String url, String paramsJson, EventNetResultCallBack callBack, List<String> sessions, boolean isCreate199Event) {
        AnalyticsUtils.showDLog(true, "url is:" + url);
        AnalyticsUtils.showDLog(true, "body is:" + paramsJson);

        // Taken on the calling thread before queuing, so the recorded request time includes any
        // wait for a pool thread.
        long requestTime = System.currentTimeMillis();

        // The runnable captures the method's parameters, which must stay effectively final for the
        // anonymous class to use them.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection con = null;
                BufferedReader bufferedReader = null;
                try {
                    URL url1 = new URL(url);
                    con = (HttpURLConnection) url1.openConnection();
                    con.setRequestMethod("POST");
                    // Each wait can last up to 50 seconds, and passing either limit raises the
                    // SocketTimeoutException caught below.
                    con.setConnectTimeout(TIME_OUT);
                    con.setReadTimeout(TIME_OUT);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    // Writing and closing the stream sends the body; getResponseCode then blocks
                    // until the status line arrives or a timeout fires.
                    PrintWriter out = new PrintWriter(con.getOutputStream());
                    out.write(paramsJson);
                    out.flush();
                    out.close();
                    // Only a completed reply yields a code; connect or write failures throw and
                    // skip this check.
                    int code = con.getResponseCode();
                    // Only 200 counts as success. Any other code, including other 2xx codes,
                    // reports 2001 and a status 3 result event.
                    if (code != 200) {
                        AnalyticsUtils.showDLog(true, "code is:" + code);
                        // On this path the failure callback runs before the result event is
                        // created, the reverse of the order on success.
                        callBack.Failed(AnalyticsConstant.ANALYTICS_NET_CODE_ERROR_CODE, "net response code error");
                        createEventResultData(requestTime, "", url, sessions.size(), 3, isCreate199Event, System.currentTimeMillis());
                        return;
                    } else {
                        InputStream is = con.getInputStream(); // 获得返回的输入流
                        // The reply is decoded as UTF-8, whatever charset the server declares.
                        bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        StringBuilder buffer = new StringBuilder();
                        String line = null;
                        // readLine drops line breaks, so a multi-line body is joined into one line
                        // before it is parsed.
                        while ((line = bufferedReader.readLine()) != null) {
                            buffer.append(line);
                        }
                        bufferedReader.close();
                        is.close();

                        String response = buffer.toString();
                        AnalyticsUtils.showDLog(true, "response is:" + response);
                        // The 199 event is created before the success callback runs.
                        createEventResultData(requestTime, response, url, sessions.size(), 0, isCreate199Event, System.currentTimeMillis());
                        // Success gets the same sessions list, so the caller knows which batch was
                        // delivered, and it gets the body as one joined string.
                        callBack.Success(AnalyticsConstant.ANALYTICS_NET_SUCCESS_CODE, buffer.toString(), sessions);
                    }
                } catch (SocketTimeoutException e) {
                    // This catch comes before the general one, so a connect or read timeout gets
                    // the timeout code and status 1 rather than the connection-failed code and
                    // status 3.
                    if (callBack != null) {
                        callBack.Failed(AnalyticsConstant.ANALYTICS_NET_CONNECTION_TIMEOUT_CODE, "connect time out exception");
                    }
                    // switch to the backup host after a timeout
                    if (action.equals("core")) {
                        // Only the shared host field changes. This request is not retried, and its
                        // 199 event still records the old url.
                        AnalyticsManager.getInstance().mCoreHost = AnalyticsManager.getInstance().mSecondCoreHost;
                    } else if (action.equals("no_core")) {
                        // Any action other than core and no_core leaves both host fields
                        // unchanged.
                        AnalyticsManager.getInstance().mNoCoreHost = AnalyticsManager.getInstance().mSecondNoCoreHost;
                    }
                    // Status 1 marks the timeout in the result event; the response stays empty, so
                    // the reply-based override never applies.
                    createEventResultData(requestTime, "", url, sessions.size(), 1, isCreate199Event, System.currentTimeMillis());
                } catch (Exception e) {
                    // Any other exception, such as a bad URL or an I/O failure, reports 2002 and a
                    // status 3 result event.
                    e.printStackTrace();
                    AnalyticsUtils.showDLog(true, "http error:" + e.getMessage());
                    if (callBack != null) {
                        callBack.Failed(AnalyticsConstant.ANALYTICS_NET_CONNECTION_FAILED_CODE, "net response code error");
                    }
                    createEventResultData(requestTime, "", url, sessions.size(), 3, isCreate199Event, System.currentTimeMillis());
                } finally {
                    // Runs on every path, including the early return for non-200 codes.
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        });
    }

}
