/*
 * Sends ad tracking reports through static helpers. Each helper builds its parameters from
 * report.b(), adds fields such as uuid and message, and posts them through HttpSender with a
 * listener that only logs the outcome when debug logging is on. A random requestId ties each send
 * to its result in the log. Exposure and click also fire the URL arrays report.o and report.p
 * through reportUrls. Exceptions thrown while building or sending are caught and handed to
 * ErrorLogger instead of reaching the caller.
 */
package app.ad.sdk.core.track;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ipd.dsp.Dsp;
import com.ipd.dsp.internal.d1.d;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.ad.sdk.core.net.HttpSender;
import app.ad.sdk.core.net.UrlConfig;
import app.ad.sdk.core.request.TrackRequest;
import app.ad.sdk.core.request.UrlRequest;
import app.ad.sdk.core.util.ErrorLogger;
import app.ad.sdk.core.util.SdkInfo;

public class AdTracker {

    // click
    public static final String EVENT_CLICK = "EVENT_CLICK";
    // page open
    public static final String EVENT_PAGE_OPEN = "EVENT_PAGE_OPEN";
    // page open fail
    public static final String EVENT_PAGE_OPEN_FAIL = "EVENT_PAGE_OPEN_FAIL";
    // page close
    public static final String EVENT_PAGE_CLOSE = "EVENT_PAGE_CLOSE";

    // 广告正常播放结束
    public static final String EVENT_FINISH = "EVENT_FINISH";
    // 视频播放完成
    public static final String EVENT_COMPLETED = "EVENT_COMPLETED";

    // app 下载失败
    public static final String EVENT_DOWNLOAD_FAIL = "EVENT_DOWNLOAD_FAIL";

    // app 安装成功
    public static final String EVENT_INSTALL_SUCCESS = "EVENT_INSTALL_SUCCESS";
    // app 安装失败
    public static final String EVENT_INSTALL_FAIL = "EVENT_INSTALL_FAIL";

    // 广告开始播放
    public static final String EVENT_START = "EVENT_START";
    // 广告关闭
    public static final String EVENT_CLOSE = "EVENT_CLOSE";
    public static final String EVENT_OTHER = "EVENT_OTHER";
    // 加载完成
    public static final String EVENT_LOAD = "EVENT_LOAD";
    // 发生错误
    public static final String EVENT_ERROR = "EVENT_ERROR";

    /**
     * startEventUrls
     */
    public static final String START = "start";
    /**
     * firstQuartileEventUrls
     */
    public static final String FIRST_QUARTILE = "first_quartile";
    /**
     * midpointEventUrls
     */
    public static final String MID_POINT = "mid_point";
    /**
     * thirdQuartileEventUrls
     */
    public static final String THIRD_QUARTILE = "third_quartile";
    /**
     * completeEventUrls
     */
    public static final String COMPLETE = "complete";
    /**
     * unmuteEventUrls
     */
    public static final String UNMUTE = "unmute";
    /**
     * muteEventUrls
     */
    public static final String MUTE = "mute";
    /**
     * pauseEventUrls
     */
    public static final String PAUSE = "pause";
    /**
     * resumeEventUrls
     */
    public static final String RESUME = "resume";
    /**
     * fullscreenEventUrls
     */
    public static final String FULLSCREEN = "fullscreen";
    /**
     * 自定义视图可视
     */
    public static final String ON_VISIBLE = "onVisible";
    /**
     * closeEventUrls
     */
    public static final String CLOSE_LINEAR = "close_linear";
    /**
     * skipEventUrls
     */
    public static final String SKIP = "skip";
    public static final String DL_START = "dl_start";
    public static final String DL_SUCC = "dl_succ";
    public static final String INST_START = "inst_start";
    public static final String DPL_SUCC = "dpl_succ";


    /**
     * 回调
     *
     * @param <T> 回调类型
     */
    public interface Callback<T> {

        /**
         * 结果
         *
         * @param result 结果
         */
        void onResult(T result);
    }

    /**
     * 上报Url链接。
     *
     * @param urls urls
     */
    public static void reportUrls(@NonNull String[] urls) {
        // Each URL is sent as its own UrlRequest. A failure on one is logged and the loop goes on
        // to the rest. An empty array sends nothing.
        for (String url : urls) {
            try {
                HttpSender.send(new UrlRequest(url, null));
            } catch (Throwable throwable) {
                ErrorLogger.log(throwable);
            }
        }
    }

    /**
     * 上报数据
     *
     * @param report     response
     * @param transPrice trans price
     * @param message    message
     */
    public static void reportExpose(d report, int transPrice, String message) {
        try {
            // If report is null, this throws and the catch below logs it, so nothing is posted;
            // the null check after the try then also skips the URL array.
            Map<String, Object> params = report.b();
            params.put("uuid", SdkInfo.getInstance().getUuid());
            params.put("wx_open_sdk_status", SdkInfo.getInstance().getWxOpenSdkStatus());
            params.put("message", message);
            params.put("trans_price", transPrice);
            // The requestId appears only in debug log lines and is not added to params.
            final String requestId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + requestId + "] expose");
            }
            // The same params map goes to both the expose URL and the event URL, and both
            // listeners log under one requestId.
            HttpSender.send(new TrackRequest(
                    UrlConfig.getExposeUrl(), params, new HttpSender.Listener() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + requestId + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + requestId + "] " + code + "-" + message, t);
                    }
                }
            }));
            // This second post happens even if the first fails asynchronously; only a synchronous
            // throw from the first send skips it.
            HttpSender.send(new TrackRequest(
                    UrlConfig.getEventUrl(), params, new HttpSender.Listener() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + requestId + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + requestId + "] " + code + "-" + message, t);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
        // This runs outside the try, so report.o is fired even when building or posting the params
        // failed, as long as report is not null.
        if (report != null && report.o != null && report.o.length > 0) {
            reportUrls(report.o);
        }
    }

    /**
     * 上报
     *
     * @param report   response
     * @param reportUrl url
     * @param message     message
     */
    public static void reportUrl(d report, String reportUrl, String message) {
        try {
            // Unlike reportExpose, this posts to the URL the caller supplies and adds no
            // trans_price.
            Map<String, Object> params = report.b();
            params.put("uuid", SdkInfo.getInstance().getUuid());
            params.put("wx_open_sdk_status", SdkInfo.getInstance().getWxOpenSdkStatus());
            params.put("message", message);
            final String requestId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                // The debug log labels the request with the message rather than a fixed word.
                Log.i("Log", "[" + requestId + "] " + message);
            }
            HttpSender.send(new TrackRequest(
                    reportUrl, params, new HttpSender.Listener() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + requestId + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + requestId + "] " + code + "-" + message, t);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
        if (report != null && report.o != null && report.o.length > 0) {
            // Like reportExpose, this fires report.o after the post, whatever the outcome of the
            // post.
            reportUrls(report.o);
        }
    }

    /**
     * 上报事件
     *
     * @param report response
     * @param event    event
     * @param message  message
     */
    public static void reportEvent(d report, String event, String message) {
        try {
            // This adds neither uuid nor wx_open_sdk_status, and it does not fire any report URL
            // array.
            Map<String, Object> params = report.b();
            params.put("event", event);
            params.put("message", message);
            final String requestId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + requestId + "] " + event);
            }
            // It uses the TrackRequest constructor that takes no URL.
            HttpSender.send(new TrackRequest(
                    params, new HttpSender.Listener() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + requestId + "] posted");
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + requestId + "] " + code + "-" + message, t);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
    }

    /**
     * 上报事件
     *
     * @param report response
     * @param event    event
     */
    public static void reportEvent(d report, String event) {
        // The message defaults to the event name, so both fields carry the same string.
        reportEvent(report, event, event);
    }

    /**
     * 上报点击
     *
     * @param report   response
     * @param message    message
     * @param extra      extra
     * @param transPrice trans price
     * @param listener   接收 dl_url 的回调
     */
    public static void reportClick(d report, String message, Map<String, Object> extra, int transPrice, final Callback<String> listener) {
        try {
            Map<String, Object> params = report.b();
            params.put("uuid", SdkInfo.getInstance().getUuid());
            params.put("message", message);
            long clickTime = System.currentTimeMillis();
            // report_ts is whole seconds from integer division, so 1700000000999 ms becomes
            // 1700000000.
            params.put("report_ts", clickTime / 1000);
            params.put("report_ms", clickTime);
            if (extra != null) {
                // The extra keys are put after message and the timestamps, so a matching key in
                // extra overrides them. trans_price is put afterwards and cannot be overridden
                // this way.
                params.putAll(extra);
            }
            params.put("trans_price", transPrice);
            final String requestId = UUID.randomUUID().toString();
            if (Dsp.isDebugLogEnable()) {
                Log.i("Log", "[" + requestId + "] click");
            }
            HttpSender.send(new TrackRequest(
                    UrlConfig.getClickUrl(), params, new HttpSender.Listener() {
                @Override
                public void onSuccess(String data) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.i("Log", "[" + requestId + "] posted");
                    }
                    try {
                        // The response body must be a JSON object. A body that is not JSON is only
                        // logged and the listener is not called, and it is not called on failure
                        // either.
                        JSONObject jsonObject = new JSONObject(data);
                        if (listener != null) {
                            // optString returns an empty string when dl_url is absent, so the
                            // listener receives "" rather than null.
                            listener.onResult(jsonObject.optString("dl_url"));
                        }
                    } catch (JSONException e) {
                        Log.d("Log", "parse json error");
                    }
                }

                @Override
                public void onFailure(int code, String message, Throwable t) {
                    if (Dsp.isDebugLogEnable()) {
                        Log.e("Log", "[" + requestId + "] " + code + "-" + message, t);
                    }
                }
            }));
        } catch (Throwable throwable) {
            ErrorLogger.log(throwable);
        }
        // Clicks fire report.p, not report.o. Like the other helpers, this runs outside the try
        // whenever report is non-null.
        if (report != null && report.p != null && report.p.length > 0) {
            reportUrls(report.p);
        }
    }
}
