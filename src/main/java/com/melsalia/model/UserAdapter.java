/*
 * Backs the drop-down list of saved accounts that appears in a PopupWindow under a username
 * TextView. Each row shows one AFAccountEntity, and tapping a row copies its username into that
 * TextView and closes the popup. Tapping a row's delete icon removes the account from the shared
 * list and from local storage. It then selects the first remaining account or, when none remain,
 * opens the login page and finishes the hosting Activity. The popup is resized after construction
 * and after each deletion, so its height follows the row count.
 */
package com.melsalia.model;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsalia.constants.AFCommon;
import com.melsalia.utils.InputValidator;
import com.melsalia.utils.LoginViewManager;
import com.melsalia.utils.PageNavigator;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.ScreenUtils;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AFAccountEntity> mUserList;
    private TextView tvUsername;
    private PopupWindow mPopWindow;
    private LoginViewManager mContainer;

    public static class ViewHolder {
        public TextView tvUsername;
        public ImageView btnDelete;

        private ViewHolder() {
        }
    }

    public UserAdapter(Context context, ArrayList<AFAccountEntity> userlist,
                       PopupWindow mPopWindow, TextView tvUsername, LoginViewManager container) {
        this.mUserList = userlist;
        this.context = context;
        this.tvUsername = tvUsername;
        this.mPopWindow = mPopWindow;
        this.mContainer = container;
        updatePopWindow();
    }

    /**
     * Sizes the popup to the TextView's measured width, with one TextView height per account,
     * capped at a share of ScreenUtils.dialogHeight. With dialogHeight 1000 in landscape the cap
     * is 730, so 5 rows of 120px give 600, while 8 rows give 960 and are cut to 730. The TextView
     * must already be measured, or both sizes come out as 0.
     */
    private void updatePopWindow() {
        int maxHeight = 0;
        if (AFCommon.isScreenLandscape()){
            maxHeight = (int) (ScreenUtils.dialogHeight * 0.73);            //横屏
        }else {
            maxHeight = (int) (ScreenUtils.dialogHeight * 0.45);            //竖屏
        }
        int height = Math.min(mUserList.size() * tvUsername.getMeasuredHeight(),maxHeight);
        mPopWindow.update(tvUsername.getMeasuredWidth(), height);
    }

    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(
                    context,
                    ResourceUtils.getLayoutId(context, "af_item_account_select"), null);
            // Each row takes the same height and, below, the same pixel text size as the username
            // TextView, which keeps rows in step with the per-row height used by updatePopWindow.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, tvUsername.getMeasuredHeight());
            convertView.setLayoutParams(params);
            holder = new ViewHolder();
            holder.tvUsername = (TextView) convertView.findViewById(ResourceUtils
                    .getViewId(context, "af_tv_username_account"));
            holder.tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    tvUsername.getTextSize());
            holder.btnDelete = (ImageView) convertView.findViewById(ResourceUtils
                    .getViewId(context, "af_iv_delete_account"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String username = mUserList.get(position).username;
        // The hint keeps the raw username, while the text shows the form returned by
        // InputValidator.formatUsername.
        holder.tvUsername.setHint(username);
        holder.tvUsername.setText(InputValidator.formatUsername(username));
        holder.btnDelete.setOnClickListener(v -> {
                // 把账户从列表列表中移除
                mUserList.remove(position);
                notifyDataSetChanged();
                // 把账户从本地数据库中删除
                UserSession.getInstance().deleteAccount(username);
                // 若列表清空了，关闭popupwindow，跳到登陆界面，然后销毁当前界面
                if (mUserList.size() == 0) {
                    mPopWindow.dismiss();
                    tvUsername.setHint("");
                    tvUsername.setText("");
                    PageNavigator.openLoginPage(context);
                    ((Activity) context).finish();
                    return;
                }
                // 设置界面上登陆的账户为列表中的第一个
                String firstUsername = mUserList.get(0).username;
                tvUsername.setHint(firstUsername);
                tvUsername.setText(InputValidator.formatUsername(firstUsername));
                updatePopWindow();
        });

        convertView.setOnClickListener(v -> {
            // 设置账号输入框中的内容为当前点击的条目
            tvUsername.setHint(username);
            tvUsername.setText(InputValidator.formatUsername(username));
            mPopWindow.dismiss();
        });
        return convertView;
    }

}
