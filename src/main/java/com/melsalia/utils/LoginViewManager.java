/*
 * Drives a multi-page login screen in which every page layout is inflated once and stacked in one
 * FrameLayout. A page is shown by changing visibility, not by replacing views. The constructor
 * inflates the root and registers the pages; attachPages adds them hidden to the frame and returns
 * the root for the activity to display, prepareAllPages sizes each page and gathers its EditTexts,
 * and showInitialPage picks the first page. navigateTo and goBack keep pageStack, currentPage and
 * the visible view in step. copyUsernameToPage carries a typed phone number or username across
 * when moving between phone and password pages.
 */
package com.melsalia.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melsalia.activity.AFAccountActivity;
import com.melsalia.constants.AFCommon;
import com.melsalia.listener.AFLoginEvent;
import com.melsalia.model.AFAccountEntity;
import com.melsalia.model.UserSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class LoginViewManager
{
    /**
     * Filled only by prepareAllPages through collectEditTexts, and read by clearInputs.
     */
    public ArrayList<EditText> editTexts = new ArrayList<EditText>();

    public AFAccountActivity activity;
    public FrameLayout rootFrame;
    public LinearLayout rootLayout;
    /**
     * Starts as LAYOUT_EMPTY, which has no entry in pageViews, so the first switchPage finds no
     * old view to hide.
     */
    public String currentPage = LAYOUT_EMPTY;
    public String pageKey;
    public HashMap<String, View> pageViews = new HashMap<String, View>();
    /**
     * Back stack of page keys whose last entry is the page on screen after any successful
     * navigateTo.
     */
    public ArrayList<String> pageStack = new ArrayList<>();

    public final static String LAYOUT_EMPTY = "af_layout_login_empty";
    public final static String LAYOUT_ONE_KEY = "af_layout_login_one_key";
    public final static String LAYOUT_PHONE_NORMAL = "af_layout_login_phone_normal";
    public final static String LAYOUT_PHONE_BACK = "af_layout_login_phone_back";
    public final static String LAYOUT_PHONE_CODE = "af_layout_login_phone_code";
    public final static String LAYOUT_PASSWORD_NORMAL = "af_layout_login_password_normal";
    public final static String LAYOUT_PASSWORD_BACK = "af_layout_login_password_back";
    public final static String LAYOUT_FORGET_INDEX = "af_layout_login_forget_index";
    public final static String LAYOUT_FORGET_PASSWORD = "af_layout_login_forget_password";
    public final static String LAYOUT_RESET_PASSWORD = "af_layout_login_reset_password";
    public final static String LAYOUT_TOKEN = "af_layout_login_token";
    public final static String LAYOUT_BIND_PHONE = "af_layout_login_bind_phone";
    public final static String LAYOUT_SAFE_VERIFY = "af_layout_login_safe_verify";

    public LoginViewManager(AFAccountActivity activity)
    {
        this.activity = activity;
        // Optional page key from the launching intent; showInitialPage opens it only if it names a
        // registered page.
        pageKey = activity.getIntent().getStringExtra("pageKey");

        int layoutId = ResourceUtils.getLayoutId(activity, "af_layout_login_root");
        rootLayout = (LinearLayout) LayoutInflater.from(this.activity).inflate(layoutId, null);
        int rootId = ResourceUtils.getViewId(activity, "af_login_root_fl");
        rootFrame = (FrameLayout) rootLayout.findViewById(rootId);

        // Pages are inflated here but not yet added to rootFrame; attachPages must run before any
        // page can appear.
        registerPages();
    }

    public static void hideKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 输入法处于激活状态时隐藏
        if(inputMethodManager.isActive())
        {
            // Uses the view's application window token, so any view attached to the window can
            // serve as the handle.
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Runs just after a page is pushed, so getPreviousPage is the page just left. Only two
     * arrivals copy anything: PASSWORD_BACK reached from a phone page, and PHONE_BACK reached from
     * a password page. Every other case, including a null previous page, returns with nothing
     * changed.
     */
    public final void copyUsernameToPage()
    {
        if(LAYOUT_PASSWORD_BACK.equals(currentPage))
        {
            String username;
            if(LAYOUT_PHONE_NORMAL.equals(getPreviousPage()))
            {
                username = activity.getEditTextContent("af_login_phone_normal_et");
            }
            else if(LAYOUT_PHONE_BACK.equals(getPreviousPage()))
            {
                username = activity.getEditTextContent("af_login_phone_back_et");
            }
            else
            {
                return;
            }
            activity.setEditTextContent("af_login_password_back_username_et", username);
        }
        else if(LAYOUT_PHONE_BACK.equals(currentPage))
        {
            String username;
            if(LAYOUT_PASSWORD_NORMAL.equals(getPreviousPage()))
            {
                username = activity.getEditTextContent("af_login_password_normal_username_et");

                // The username moves to the phone field only if InputValidator.isPhoneNumber
                // accepts it; otherwise the phone field keeps its current text.
                if(!InputValidator.isPhoneNumber(username))
                {
                    return;
                }
            }
            else if(LAYOUT_PASSWORD_BACK.equals(getPreviousPage()))
            {
                username = activity.getEditTextContent("af_login_password_back_username_et");

                if(!InputValidator.isPhoneNumber(username))
                {
                    return;
                }
            }
            else
            {
                return;
            }

            activity.setEditTextContent("af_login_phone_back_et", username);
        }
    }

    /**
     * Picks the first page in priority order: a request from the user center opens PASSWORD_NORMAL
     * filled with the stored phone, then a registered pageKey from the intent, then a choice based
     * on the saved accounts. The parameter shadows the field: it supplies the Application, while
     * field access and autoLogin go through this.activity.
     */
    public void showInitialPage(Activity activity)
    {
        if(PreferenceUtils.instance().getIsFromUserCenter())
        {
            goToPasswordNormal();
            // copyUsernameToPage does nothing on arrival at PASSWORD_NORMAL, so navigating first
            // does not overwrite the stored phone written here.
            this.activity.setEditTextContent("af_login_password_normal_username_et", PreferenceUtils.instance()
                    .getShowPhone());
            return;
        }

        if(!TextUtils.isEmpty(pageKey) && findPageView(pageKey) != null)
        {
            navigateTo(pageKey);
        }
        else
        {
            ArrayList<AFAccountEntity> accountEntities = UserSession.getInstance().buildAccountInfos(
                    activity.getApplication());

            // With no saved accounts the phone page opens. With accounts, only the first entry's
            // isAutoLogin flag is checked, and a prior logout forces the token page in every case.
            if(accountEntities == null || accountEntities.isEmpty())
            {
                goToPhoneNormal();
            }
            else
            {
                if(AFCommon.isLogout || !accountEntities.get(0).isAutoLogin)
                {
                    goToToken();
                }
                else
                {
                    // Nothing is pushed on this path, so pageStack stays empty and a goBack from
                    // here finishes the activity.
                    currentPage = LAYOUT_EMPTY;
                    this.activity.autoLogin();
                }
            }
        }
    }

    /**
     * Depth-first walk that adds every EditText under container, searching each nested group as it
     * is met. Calling it twice on the same tree adds the same fields twice.
     */
    public void collectEditTexts(ViewGroup container)
    {
        int count = container.getChildCount();
        for(int index = 0; index < count; ++index)
        {
            View view = container.getChildAt(index);

            if(view instanceof ViewGroup)
            {
                collectEditTexts((ViewGroup) view);
            }
            else if(view instanceof EditText)
            {
                editTexts.add((EditText) view);
            }
        }
    }

    /**
     * Returns false with nothing changed when newPage is not registered or is already shown.
     * Otherwise it shows the new view, hides the old one and records newPage as current. It leaves
     * pageStack alone, so callers must keep the stack in step.
     */
    public final boolean switchPage(String newPage)
    {
        View newView = pageViews.get(newPage);
        View oldView = pageViews.get(currentPage);

        if(newView != null)
        {
            if(newView == oldView)
            {
                return false;
            }
            newView.setVisibility(View.VISIBLE);
            if(oldView != null)
            {
                // INVISIBLE keeps the old page's layout space in the frame, while pages never
                // shown stay GONE from attachPages.
                oldView.setVisibility(View.INVISIBLE);
            }
            hideKeyboard(newView);
            currentPage = newPage;
            return true;
        }
        return false;
    }

    public View findPageView(String key)
    {
        return pageViews.get(key);
    }

    /**
     * With fewer than two entries there is no page to return to, so the activity closes and the
     * login is reported as finished with false. Otherwise the top entry is popped and the new top
     * is shown; copyUsernameToPage does not run on this path.
     */
    public void goBack()
    {
        if(pageStack.size() < 2)
        {
            activity.finish();
            AFLoginEvent.onFinish(false);
        }
        else
        {
            pageStack.remove(pageStack.size() - 1);
            switchPage(pageStack.get(pageStack.size() - 1));
        }
    }

    public final View inflatePage(String name)
    {
        return View.inflate(activity, ResourceUtils.getLayoutId(activity, name), null);
    }

    public void clearInputs()
    {
        for(EditText e : editTexts)
        {
            e.setText("");
        }
    }

    public String getCurrentPage()
    {
        return currentPage;
    }

    public final void navigateTo(String pageKey)
    {
        // Going to the page just below the top counts as going back, so moving between two pages
        // does not grow the stack. Example: with stack [PHONE_NORMAL, PASSWORD_BACK],
        // navigateTo(PHONE_NORMAL) pops to [PHONE_NORMAL]. This match ignores case, while
        // pageViews lookups do not.
        if(pageStack.size() > 1 && getPreviousPage().equalsIgnoreCase(pageKey))
        {
            goBack();
        }
        else
        {
            if(switchPage(pageKey))
            {
                // Pushed only after a successful switch, so an unknown key or the page already
                // shown leaves the stack unchanged.
                pageStack.add(pageKey);
                copyUsernameToPage();
            }
        }
    }

    public String getPreviousPage()
    {
        // Null when the stack has zero or one entry; callers compare it with equals on a constant,
        // so null just fails to match.
        return (pageStack == null || pageStack.size() <= 1) ? null : pageStack.get(pageStack.size() - 2);
    }

    public Collection<View> getAllPageViews()
    {
        return pageViews.values();
    }

    /**
     * Every page is added as GONE, so nothing shows until a navigation switches one in. The
     * returned rootLayout is the view the activity displays.
     */
    public View attachPages()
    {
        for(View view : pageViews.values())
        {
            view.setVisibility(View.GONE);
            rootFrame.addView(view);
        }

        return rootLayout;
    }

    /**
     * Each key is also the layout resource name that inflatePage looks up; LAYOUT_EMPTY is not
     * registered.
     */
    public final void registerPages()
    {
        pageViews.put(LAYOUT_PHONE_NORMAL, inflatePage(LAYOUT_PHONE_NORMAL));
        pageViews.put(LAYOUT_PHONE_BACK, inflatePage(LAYOUT_PHONE_BACK));
        pageViews.put(LAYOUT_PHONE_CODE, inflatePage(LAYOUT_PHONE_CODE));
        pageViews.put(LAYOUT_PASSWORD_NORMAL, inflatePage(LAYOUT_PASSWORD_NORMAL));
        pageViews.put(LAYOUT_PASSWORD_BACK, inflatePage(LAYOUT_PASSWORD_BACK));
        pageViews.put(LAYOUT_FORGET_INDEX, inflatePage(LAYOUT_FORGET_INDEX));
        pageViews.put(LAYOUT_FORGET_PASSWORD, inflatePage(LAYOUT_FORGET_PASSWORD));
        pageViews.put(LAYOUT_RESET_PASSWORD, inflatePage(LAYOUT_RESET_PASSWORD));
        pageViews.put(LAYOUT_TOKEN, inflatePage(LAYOUT_TOKEN));
        pageViews.put(LAYOUT_BIND_PHONE, inflatePage(LAYOUT_BIND_PHONE));
        pageViews.put(LAYOUT_SAFE_VERIFY, inflatePage(LAYOUT_SAFE_VERIFY));
    }

    /**
     * computeDialogSizes must run first, because setFrameSize reads its static sizes. Each page
     * root must be a ViewGroup for the cast to work.
     */
    public void prepareAllPages()
    {
        Iterator<View> iterator = getAllPageViews().iterator();
        while(iterator.hasNext())
        {
            View pageView = iterator.next();

            ScreenUtils.setFrameSize(pageView);
            collectEditTexts((ViewGroup) pageView);
        }
    }

    public void goToBindPhone()
    {
        navigateTo(LAYOUT_BIND_PHONE);
    }

    public void goToForgetIndex()
    {
        navigateTo(LAYOUT_FORGET_INDEX);
    }

    public void goToForgetPassword()
    {
        navigateTo(LAYOUT_FORGET_PASSWORD);
    }

    public void goToPasswordBack()
    {
        navigateTo(LAYOUT_PASSWORD_BACK);
    }

    public void goToPasswordNormal()
    {
        navigateTo(LAYOUT_PASSWORD_NORMAL);
    }

    public void goToPhoneBack()
    {
        navigateTo(LAYOUT_PHONE_BACK);
    }

    public void goToPhoneCode()
    {
        navigateTo(LAYOUT_PHONE_CODE);
    }

    public void goToPhoneNormal()
    {
        navigateTo(LAYOUT_PHONE_NORMAL);
    }

    public void goToResetPassword()
    {
        navigateTo(LAYOUT_RESET_PASSWORD);
    }

    public void goToSafeVerify()
    {
        navigateTo(LAYOUT_SAFE_VERIFY);
    }

    public void goToToken()
    {
        navigateTo(LAYOUT_TOKEN);
    }
}
