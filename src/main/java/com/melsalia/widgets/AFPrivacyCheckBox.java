/*
 * A horizontal row with a tappable check icon and a privacy text containing two clickable spans;
 * callers read the checked state through isChecked. The icon sits inside a RelativeLayout that
 * takes the clicks and calls toggleChecked, which flips the flag and swaps between the checked and
 * unchecked drawables. Both spans call DialogUtil.showCustomDialog with the same arguments except
 * the boolean, which is true for the first span and false for the second.
 */
package com.melsalia.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsalia.listener.LinkMovementMethodOverride;
import com.melsalia.utils.AFDeviceInfoUtil;
import com.melsalia.utils.ClickSpanUtils;
import com.melsalia.utils.DialogUtil;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.Util;

public class AFPrivacyCheckBox extends LinearLayout {
    public ImageView checkIcon;
    public boolean checked;

    public AFPrivacyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unchecked, which matches the unchecked icon that initViews sets.
        checked = false;
        setOrientation(HORIZONTAL);
        initViews(context);
    }

    public final void toggleChecked() {
        this.checked = !this.checked;
        if (this.checked) {
            checkIcon.setImageResource(ResourceUtils.getDrawableId(getContext(), "af_login_icon_checked"));
        } else {
            checkIcon.setImageResource(ResourceUtils.getDrawableId(getContext(), "af_login_icon_uncheck"));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initViews(Context context) {
        checkIcon = new ImageView(context);
        checkIcon.setImageResource(ResourceUtils.getDrawableId(context, "af_login_icon_uncheck"));
        // On tablets the size comes from the text-size dimension; other devices use a fixed 35 px.
        // The icon side is 1.2 times that, for example 35 gives 42 px.
        float checkBoxHeight = AFDeviceInfoUtil.isTablet(context) ? ResourceUtils.getDimension(context, "af_login_textview_size") : 35;
        int checkIconSize = (int) (checkBoxHeight * 1.2);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(checkIconSize, checkIconSize);
        iconParams.topMargin = Util.dpToPx(context, 2);
        RelativeLayout layout = new RelativeLayout(context);
        layout.addView(checkIcon, iconParams);
        // The icon's container is 8 dp wider than the icon and fills the row height (-1 is
        // MATCH_PARENT).
        addView(layout, checkIconSize + Util.dpToPx(context, 8), -1);
        layout.setOnClickListener(iv -> onLayoutClick(iv));
        TextView privacyTextView = new TextView(context);
        privacyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(context, "af_login_textview_size"));
        privacyTextView.setTextColor(ResourceUtils.getColor(context, "af_login_text_main"));
        String privacyText = ResourceUtils.getString(getContext(), "af_login_checkbox_privacy_text");
        // Span bounds are fixed character offsets into the string resource: 5 and 11 for the first
        // span, and 12 and one less than the length for the second. A text laid out differently
        // moves where the links fall.
        int privacyStartIndex = 5;
        int privacyEndIndex = 11;
        int agreementStartIndex = 12;
        int agreementEndIndex = privacyText.length() - 1;
        int privacyColor = ResourceUtils.getColor(context, "af_login_text_privacy");

        Spannable spannableString = ClickSpanUtils.createDualClickSpan(privacyText,
                v -> DialogUtil.showCustomDialog(context, 2, true, null, null),
                privacyStartIndex, privacyEndIndex,
                v -> DialogUtil.showCustomDialog(context, 2, false, null, null),
                agreementStartIndex, agreementEndIndex,
                privacyColor);
        privacyTextView.setText(spannableString);

        privacyTextView.setOnTouchListener(new LinkMovementMethodOverride());
        // -2 is WRAP_CONTENT for both width and height.
        addView(privacyTextView, -2, -2);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * The clicked view is ignored; any tap on the icon container toggles the state.
     */
    private void onLayoutClick(View v) {
        toggleChecked();
    }
}
