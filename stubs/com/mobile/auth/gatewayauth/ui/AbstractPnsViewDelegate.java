// Stand-in for the one-key phone sign-in SDK (not rebuilt): base of the delegate that fills a custom
// layout on the auth page. Whoever inflates the layout calls bindView(root), which then calls
// onViewCreated. (No other member names here, so the app's anonymous subclass still reaches its
// outer class's setRootView/setCheckBoxView.)
package com.mobile.auth.gatewayauth.ui;

import android.content.Context;
import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;
    private Context context;

    public abstract void onViewCreated(View view);

    public final void bindView(View root) {
        rootView = root;
        context = root.getContext();
        onViewCreated(root);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
