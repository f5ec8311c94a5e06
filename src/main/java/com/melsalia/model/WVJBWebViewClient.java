package com.melsalia.model;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melsalia.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient with a JavaScript bridge: the page calls a handler registered here by name and
 * gets its response back.
 *
 * The constructor turns JavaScript on and adds the bridge object as window.AFNativeBridge. When a
 * page has finished loading, a small script defines the page-side helper:
 *
 *     WebViewJavascriptBridge.callHandler("callGetServiceInfo", {}, function (response) { ... });
 *
 * callHandler(name, data, responseCallback) sends JSON.stringify(data) with the name and a
 * callback id to AFNativeBridge.callHandler. Here the handler registered under that name (or the
 * default handler given to the constructor, for names nobody registered) runs on the UI thread
 * with the JSON text as data. Whatever it passes to WVJBResponseCallback.callback goes back to the
 * page as JSON and reaches responseCallback. The helper also fires the document event
 * "WebViewJavascriptBridgeReady" and runs the functions a page queued in window.WVJBCallbacks, so
 * pages may wait for it either way.
 */
public class WVJBWebViewClient extends WebViewClient {

    /**
     * Name of the bridge object on the page's window.
     */
    private static final String NATIVE_BRIDGE_NAME = "AFNativeBridge";

    /**
     * Page-side helper, injected by onPageFinished. It defines itself once per page.
     */
    private static final String PAGE_HELPER_SCRIPT = "(function() {"
            + "if (window.WebViewJavascriptBridge) { return; }"
            + "var responseCallbacks = {};"
            + "var uniqueId = 1;"
            + "var bridge = {"
            + "callHandler: function(handlerName, data, responseCallback) {"
            + "if (typeof data === 'function') { responseCallback = data; data = null; }"
            + "var callbackId = '';"
            + "if (typeof responseCallback === 'function') {"
            + "callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();"
            + "responseCallbacks[callbackId] = responseCallback;"
            + "}"
            + "var dataJson = (data === undefined || data === null) ? null : JSON.stringify(data);"
            + "window." + NATIVE_BRIDGE_NAME + ".callHandler(handlerName, dataJson, callbackId);"
            + "},"
            + "_handleResponse: function(callbackId, responseData) {"
            + "var callback = responseCallbacks[callbackId];"
            + "if (callback) { delete responseCallbacks[callbackId]; callback(responseData); }"
            + "}"
            + "};"
            + "window.WebViewJavascriptBridge = bridge;"
            + "var queued = window.WVJBCallbacks;"
            + "window.WVJBCallbacks = [];"
            + "if (queued) { for (var i = 0; i < queued.length; i++) { queued[i](bridge); } }"
            + "var readyEvent = document.createEvent('Events');"
            + "readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "readyEvent.bridge = bridge;"
            + "document.dispatchEvent(readyEvent);"
            + "})();";

    /**
     * Handles what the page sends. data is the JSON text the page sent, "" when it sent none, so
     * handlers parse it with new JSONObject(data.toString()).
     */
    public interface WVJBHandler {
        void request(Object data, WVJBResponseCallback callback);
    }

    /**
     * Sends a handler's response back to the page. It may be called from any thread, and at most
     * once counts: the page forgets the callback after the first response.
     */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }

    private final WebView webView;
    private final WVJBHandler defaultHandler;
    private final Map<String, WVJBHandler> handlers = new HashMap<String, WVJBHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WVJBWebViewClient(WebView webView) {
        this(webView, null);
    }

    /**
     * defaultHandler receives the calls for names nobody registered; null ignores them.
     */
    public WVJBWebViewClient(WebView webView, WVJBHandler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(), NATIVE_BRIDGE_NAME);
    }

    /**
     * A second registration under the same name replaces the first.
     */
    public void registerHandler(String handlerName, WVJBHandler handler) {
        if (handlerName == null || handler == null) {
            return;
        }
        handlers.put(handlerName, handler);
    }

    /**
     * Injects the page-side helper into every page that finishes loading, so pages reached by
     * links have it too. Subclasses that override this must call super.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        evaluate(view, PAGE_HELPER_SCRIPT);
    }

    /**
     * Runs the handler for one call from the page. Must run on the UI thread.
     */
    private void dispatch(String handlerName, String data, final String callbackId) {
        WVJBHandler handler = handlerName == null ? null : handlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler == null) {
            LogUtil.w("WVJBWebViewClient", "dispatch", "no handler for " + handlerName);
            return;
        }
        WVJBResponseCallback responseCallback = new WVJBResponseCallback() {
            @Override
            public void callback(Object responseData) {
                sendResponse(callbackId, responseData);
            }
        };
        try {
            handler.request(data == null ? "" : data, responseCallback);
        } catch (Exception e) {
            // A failing handler must not take the host activity down with it.
            e.printStackTrace();
        }
    }

    /**
     * A page that passed no response callback gets nothing back.
     */
    private void sendResponse(String callbackId, Object responseData) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        final String script = "window.WebViewJavascriptBridge && window.WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + ", " + toJson(responseData) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluate(webView, script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluate(webView, script);
                }
            });
        }
    }

    /**
     * JSON text of a response. JSONObject and JSONArray give their own text, numbers and booleans
     * their value, null gives null, and anything else is sent as a JSON string: for example "ok"
     * becomes "\"ok\"". U+2028 and U+2029 are escaped because JavaScript source may not hold them.
     */
    private static String toJson(Object data) {
        String json;
        if (data == null || data == JSONObject.NULL) {
            json = "null";
        } else if (data instanceof JSONObject || data instanceof JSONArray
                || data instanceof Number || data instanceof Boolean) {
            json = data.toString();
        } else {
            json = JSONObject.quote(data.toString());
        }
        return json.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private static void evaluate(WebView view, String script) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.evaluateJavascript(script, null);
        } else {
            view.loadUrl("javascript:" + script);
        }
    }

    /**
     * The object the page sees as window.AFNativeBridge. WebView calls it on a background thread,
     * so every call is handed to the UI thread, where the handlers and the WebView may be used.
     * Public so that a test can call it the way the page does.
     */
    public final class NativeBridge {
        @JavascriptInterface
        public void callHandler(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
