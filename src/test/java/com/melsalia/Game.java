package com.melsalia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.dalteno.lord.GameActivity;
import com.melsalia.mixsdk.JoySDK;
import com.melsalia.mixsdk.SplashActivity;
import com.melsalia.mixsdk.listener.IJoySDKListener;
import com.melsalia.mixsdk.verify.JoyToken;
import com.melsalia.model.WVJBWebViewClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.Backend;
import standin.TrackApi;

/**
 * Drives the program as its host does: the backend stand-in, the launcher (splash), the game
 * activity and whatever activity the SDK starts next. Records the game's callbacks.
 */
public final class Game {
    /** Each callback the game gets, as text: "onResult 1 ...", "onAuthResult ...", "onLogout". */
    public static final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());
    public static JoyToken token;

    private Game() {
    }

    /** Starts the app from the launcher and returns the game activity, with JoySDK.init called. */
    public static GameActivity launch() throws Exception {
        Backend.start();
        JoySDK.getInstance().setSDKListener(new IJoySDKListener() {
            public void onResult(int code, String msg) {
                callbacks.add("onResult " + code + " " + msg);
            }

            public void onAuthResult(JoyToken joyToken) {
                token = joyToken;
                callbacks.add("onAuthResult " + joyToken.isSuccess());
            }

            public void onLogout() {
                callbacks.add("onLogout");
            }

            public void onSwitchAccount(String data) {
                callbacks.add("onSwitchAccount " + data);
            }
        });
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Screens());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return (GameActivity) next(splash);
    }

    /** Waits for the activity that the given one starts next, and opens it as the system would. */
    public static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        await("an activity started by " + from, () -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            if (started[0] == null) started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        Intent intent = started[0];
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Finishes an opened activity and hands its result to the one that opened it, as the system would. */
    public static void back(Activity opened, Activity opener) {
        opened.finish();
        shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of the given id name in the latest dialog, as a player can: only if it is shown. */
    public static void clickInDialog(String idName) {
        Dialog dialog = dialog();
        tap(dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName())));
    }

    /** The player's tap: fails unless the view is shown to the player, then clicks it. */
    public static void tap(android.view.View view) {
        if (!view.isShown()) fail("clicked a view the player does not see: " + view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the SDK's worker threads talk to the backend. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        fail("timed out waiting for " + what + "; callbacks: " + callbacks);
    }

    public static boolean called(String prefix) {
        synchronized (callbacks) {
            for (String callback : callbacks) {
                if (callback.startsWith(prefix)) return true;
            }
        }
        return false;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Every activity created since the launch, oldest first. */
    public static final List<Activity> created = new ArrayList<Activity>();

    /** Prints each screen that opens, and keeps it in created. */
    static final class Screens implements Application.ActivityLifecycleCallbacks {
        public void onActivityCreated(Activity activity, Bundle state) {
            created.add(activity);
            System.out.println("[screen] " + activity.getClass().getName());
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle state) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Set by a test before init: runs once the SDK has read its AF config, as another game's config would set it. */
    public static Runnable gameConfig;

    /** Launches, accepts the protocol page and waits for onResult 1: the SDK is ready for login. */
    public static GameActivity init() throws Exception {
        GameActivity game = launch();
        Activity protocol = next(game);
        if (gameConfig != null) gameConfig.run();
        gameConfig = null;
        clickInDialog("af_layout_protocol_accept");
        back(protocol, game);
        await("onResult 1", () -> called("onResult 1"));
        return game;
    }

    /** The view of the given id name in the activity. */
    public static <T extends android.view.View> T view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Types the text into the EditText of the given id name. */
    public static void type(Activity activity, String idName, String text) {
        ((android.widget.EditText) view(activity, idName)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view of the given id name if it is shown; for a privacy box, its tick area. */
    public static void click(Activity activity, String idName) {
        android.view.View view = view(activity, idName);
        if (view instanceof com.melsalia.widgets.AFPrivacyCheckBox) view = ((android.view.ViewGroup) view).getChildAt(0);
        tap(view);
    }

    /** The game's JoyUser.login(): returns the login screen it opens. */
    public static com.melsalia.activity.AFAccountActivity openLogin(GameActivity game) throws Exception {
        com.melsalia.mixsdk.plugin.JoyUser.getInstance().login();
        return (com.melsalia.activity.AFAccountActivity) next(game);
    }

    /**
     * From the start, with no saved account: init, login screen, code sent to the phone and typed
     * in; waits for onAuthResult.
     */
    public static GameActivity loginByPhone(String phone) throws Exception {
        GameActivity game = enterPhoneCode(phone);
        await("onAuthResult", () -> called("onAuthResult"));
        return game;
    }

    /** Sets one value of the developer config (joy_developer_config.properties) as another game would ship it. */
    @SuppressWarnings("unchecked")
    public static void developerConfig(String key, String value) throws Exception {
        java.lang.reflect.Field configs = com.melsalia.mixsdk.model.JoySDKParams.class.getDeclaredField("configs");
        configs.setAccessible(true);
        ((java.util.Map<String, String>) configs.get(JoySDK.getInstance().getSDKParams())).put(key, value);
    }

    /** The view of the given id name in the latest dialog, if it is showing and has one. */
    public static android.view.View view(String idName) {
        Dialog dialog = dialog();
        if (dialog == null || !dialog.isShowing()) return null;
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    /** Rows of the tracking database (common_log in <appID>_log.db) with this event and sub-event. */
    public static int trackRows(String event, String subEvent) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath(JoySDK.getInstance().getAppID() + "_log.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("select count(*) from common_log where eventName=? and subEventName=?", new String[]{event, subEvent})) {
            rows.moveToFirst();
            return rows.getInt(0);
        }
    }

    /** The first event of this project ("joysdk", "afsdk"), event and sub-event the tracking stand-in received, or null. */
    public static JSONObject uploaded(String project, String event, String subEvent) {
        synchronized (TrackApi.UPLOADS) {
            for (JSONObject upload : TrackApi.UPLOADS) {
                JSONArray events = upload.optJSONArray("data");
                for (int i = 0; i < events.length(); i++) {
                    JSONObject one = events.optJSONObject(i);
                    if (one.optString("#project").equals(project + "-android") && one.optString("#event").equals(event)
                            && one.optString("#sub_event").equals(subEvent)) return one;
                }
            }
        }
        return null;
    }

    /** From the start, with no saved account: init, login screen, code sent to the phone and typed in. */
    public static GameActivity enterPhoneCode(String phone) throws Exception {
        GameActivity game = init();
        com.melsalia.activity.AFAccountActivity login = openLogin(game);
        click(login, "af_login_phone_normal_checkbox");
        type(login, "af_login_phone_normal_et", phone);
        click(login, "af_login_phone_normal_bt");
        await("the code page", () -> "af_layout_login_phone_code".equals(login.getContainer().getCurrentPage()));
        type(login, "af_login_phone_code_et", standin.AccountApi.lastCode(phone));
        return game;
    }

    /** Whether the view of the given id name lies in the latest dialog at its full height, where the player sees all of it. */
    public static boolean wholeInDialog(String idName) {
        android.view.View view = view(idName);
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /** The text of the TextView of the given id name in the latest dialog. */
    public static String text(String idName) {
        return ((android.widget.TextView) view(idName)).getText().toString();
    }

    /** Puts the device in a time zone where it is now about noon, so that a play window near now stays within the day. */
    public static void noon() {
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - System.currentTimeMillis() / 3600000 % 24)));
    }

    /** Sets the minors' play window (device clock times, in ms) and its tip in an init config of the backend stand-in. */
    public static void playWindow(org.json.JSONObject config, long start, long end, String tips) throws Exception {
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm");
        config.put("underAgeStartTime", clock.format(start)).put("underAgeEndTime", clock.format(end)).put("timeTips", tips);
    }

    /** From the start: a minor logs in by phone inside the AF play window, continues past the anti-addiction confirm, and the mix auth ends. */
    public static GameActivity loginMinor(String phone) throws Exception {
        standin.AccountApi.addAccount(phone, phone, "abc123").adult = false;
        GameActivity game = enterPhoneCode(phone);
        await("the anti-addiction confirm", () -> view("af_tips_continue_bt") != null);
        clickInDialog("af_tips_continue_bt");
        await("onAuthResult", () -> called("onAuthResult true"));
        return game;
    }

    /** The page's bridge call: runs the named handler of the bridge on the opened web page and returns what it answers, or null. */
    public static String callPage(Activity page, String handler, String json) {
        ShadowWebView web = shadowOf((WebView) page.findViewById(page.getResources().getIdentifier("af_layout_webview_root", "id", page.getPackageName())));
        String callbackId = "cb_" + callbacks.size() + "_" + System.nanoTime();
        ((WVJBWebViewClient.NativeBridge) web.getJavascriptInterface("AFNativeBridge")).callHandler(handler, json, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        String script = web.getLastEvaluatedJavascript();
        String head = JSONObject.quote(callbackId) + ", ";
        return script == null || !script.contains(head) ? null : script.substring(script.indexOf(head) + head.length(), script.lastIndexOf(");"));
    }

    /** How many callbacks start with the prefix. */
    public static int count(String prefix) {
        synchronized (callbacks) {
            return (int) callbacks.stream().filter(callback -> callback.startsWith(prefix)).count();
        }
    }

    /** From the start, with auto login off: logs in by phone, then a second later by "use other" with another phone; both accounts are saved. */
    public static GameActivity loginTwoPhones(String older, String newer) throws Exception {
        standin.InitApi.AF_CONFIG.put("autoLogin", 0);
        GameActivity game = loginByPhone(older);
        long second = System.currentTimeMillis() / 1000;
        await("the next second (the login time orders the saved accounts)", () -> System.currentTimeMillis() / 1000 > second);
        com.melsalia.activity.AFAccountActivity login = openLogin(game);
        click(login, "af_login_token_use_other");
        click(login, "af_login_phone_back_checkbox");
        type(login, "af_login_phone_back_et", newer);
        click(login, "af_login_phone_back_bt");
        await("the code page", () -> "af_layout_login_phone_code".equals(login.getContainer().getCurrentPage()));
        type(login, "af_login_phone_code_et", standin.AccountApi.lastCode(newer));
        await("a second onAuthResult", () -> count("onAuthResult true") == 2);
        return game;
    }
}
