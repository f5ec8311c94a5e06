package com.melsalia.base;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.melsalia.model.UserSession;
import com.melsalia.utils.LoginViewManager;

/**
 * Base of the login presenters. The page passes itself, its page container and the session; the
 * constructor stores them and then calls init, so a subclass's init can already use all three.
 */
public abstract class BasePresenter {

    protected Activity activity;
    protected LoginViewManager viewManager;
    protected UserSession userSession;

    /**
     * init runs at the end of this constructor, before the subclass constructor body. A field
     * assigned in init must therefore not have an initializer in the subclass, or the initializer
     * overwrites it afterwards.
     */
    public BasePresenter(Activity activity, LoginViewManager viewManager, UserSession userSession) {
        this.activity = activity;
        this.viewManager = viewManager;
        this.userSession = userSession;
        init();
    }

    public abstract void init();

    /**
     * Receives a request's result; code names the request, for example 30000 for a sent login
     * code.
     */
    public abstract void onResult(Object data, int code);

    /**
     * Called by the page when it is destroyed.
     */
    public abstract void release();

    /**
     * Closes the soft keyboard opened for this field. A null field or one not attached to a window
     * is ignored.
     */
    public void hideSoftInput(EditText editText) {
        if (editText == null || editText.getWindowToken() == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Current time in whole seconds since the epoch, e.g. 1700000000123 ms gives 1700000000.
     */
    public long currentTime() {
        return System.currentTimeMillis() / 1000L;
    }
}
