package com.melsalia.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.melsalia.model.UserSession;
import com.melsalia.utils.ResourceUtils;

/**
 * Base of the SDK's own pages. onCreate builds the page in three steps, initView, initData and
 * initListener, in that order, so a page's listeners may rely on the views and data already being
 * there. Views and layouts are looked up by resource name, because the SDK ships without an R
 * class of its own.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * The page itself, set in onCreate before initView runs. Anything started or shown from a page
     * uses it as its Activity.
     */
    protected Activity mContext;

    /**
     * The shared session, set in onCreate before initView runs.
     */
    protected UserSession mUserSession;

    /**
     * A subclass that needs intent extras in its init steps reads them before calling
     * super.onCreate, as AFWebViewActivity does with page_from.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mUserSession = UserSession.getInstance();
        initView();
        initData();
        initListener();
    }

    /**
     * clear runs first, while the views still exist, and then the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        clear();
        super.onDestroy();
    }

    /**
     * Every click this page listens to arrives here and is handed on with the clicked view's id,
     * so subclasses compare the id with their views' getId().
     */
    @Override
    public void onClick(View v) {
        onClick(v, v.getId());
    }

    /**
     * Looks the view up by its id name in the current content view. Returns null when the name is
     * not a known id or the view is not in the content view, for example before setContentView.
     */
    public View getView(String name) {
        int id = ResourceUtils.getViewId(this, name);
        if (id == ResourceUtils.NO_RESOURCE) {
            return null;
        }
        return findViewById(id);
    }

    /**
     * Inflates the layout of that name without a parent, ready for setContentView. For example
     * getLayout("af_layout_notice") inflates res/layout/af_layout_notice.xml.
     */
    public View getLayout(String name) {
        return getLayoutInflater().inflate(ResourceUtils.getLayoutId(this, name), null);
    }

    /**
     * 初始化界面: 设置布局并查找控件
     */
    public abstract void initView();

    /**
     * 初始化数据, runs after initView
     */
    public abstract void initData();

    /**
     * 设置监听, runs after initData
     */
    public abstract void initListener();

    /**
     * Handles a click on a view whose listener is this page; id is the view's getId().
     */
    public abstract void onClick(View view, int id);

    /**
     * Releases what the page holds; called from onDestroy.
     */
    public abstract void clear();
}
