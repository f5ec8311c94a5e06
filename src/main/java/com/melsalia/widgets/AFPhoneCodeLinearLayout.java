/*
 * A row of six single-character boxes that mirrors the text of a separately bound EditText, used
 * to enter a six-digit code. The constructor sizes the square boxes from the dialog dimensions in
 * ScreenUtils and adds them with 6 dp spacers between them. bindInput attaches a TextWatcher that
 * redraws the boxes through _refreshBoxesState on every edit, and that method reports a complete
 * code to the listener. bindInput must run before clearCode or any refresh, because both read
 * inputEditText.
 */
package com.melsalia.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsalia.constants.AFCommon;
import com.melsalia.utils.ResourceUtils;
import com.melsalia.utils.ScreenUtils;
import com.melsalia.utils.Util;

public class AFPhoneCodeLinearLayout extends LinearLayout {
    public static final int CODE_LENGTH = 6;
    public static final int CODE_BOX_COUNT = 6;
    public EditText inputEditText;
    public OnCodeCompleteListener listener;


    public AFPhoneCodeLinearLayout(Context context) {
        this(context, null);
    }

    public AFPhoneCodeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //计算出itemWidth
        float loginRootHeightRate = Util.getFloatRatio(context, "af_login_button_height_rate", "af_login_root_height");
        // This now holds a pixel height: the ratio of the two resources times
        // ScreenUtils.dialogHeight, truncated to a whole number. It later caps the box edge.
        loginRootHeightRate = (int) (loginRootHeightRate * ScreenUtils.dialogHeight);
        float contentWidthRate;
        // In landscape the content width is a resource ratio of the dialog width. In portrait it
        // is the dialog width minus the content padding on both sides.
        if (AFCommon.isScreenLandscape()) {
            contentWidthRate = Util.getFloatRatio(context, "af_login_second_content_rate", "af_login_root_width");
            contentWidthRate = (int) (contentWidthRate * ScreenUtils.dialogWidth);
        } else {
            float contentWidth = ScreenUtils.dialogWidth;
            float contentLeftRightPadding = ResourceUtils.getDimension(context, "af_login_content_layout_padding");
            contentWidthRate = contentWidth - contentLeftRightPadding * 2;
            contentWidthRate = (int) contentWidthRate;
        }
        // Five gaps of 6 dp are taken off the content width, and 85% of the rest is shared among
        // the six boxes. For example, with a 6 dp gap of 18 px and 900 px of content: 900 − 5×18 =
        // 810, then ×0.85 = 688 after truncation, then 688/6 = 114 px per box.
        int withPadding = (int) (contentWidthRate - Util.dpToPx(context, CODE_LENGTH) * (CODE_LENGTH - 1));
        withPadding = (int) (withPadding * 0.85f);
        int itemWidth = (int) (withPadding / (float) (CODE_LENGTH));
        // The edge is the smaller of the computed width and the height above minus 5 px, so every
        // box is square and fits that height.
        addCodeBoxes(Math.min(itemWidth, (int) loginRootHeightRate - 5));
    }

    /**
     * Boxes get ids 1 to 6, which _refreshBoxesState passes to findViewById to reach each
     * position. A 6 dp wide spacer follows every box except the last, so there are five spacers.
     */
    public final void addCodeBoxes(int boxEdge) {
        for (int i = 1; i <= CODE_LENGTH; i++) {
            TextView editText = createCodeBox(i);
            addView(editText, boxEdge, boxEdge);
            if (i != CODE_LENGTH) {
                View space = new View(getContext());
                addView(space, Util.dpToPx(getContext(), CODE_LENGTH), boxEdge);
            }
        }
    }

    public final TextView createCodeBox(int boxIndex) {
        TextView editText = new TextView(getContext());
        editText.setId(boxIndex);
        editText.setGravity(Gravity.CENTER);
        editText.setBackground(ResourceUtils.getDrawable(getContext(), "af_login_phone_code_bg"));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Each box holds at most one character, and its id equals its position in the code.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        editText.setTextColor(ResourceUtils.getColor(getContext(), "af_login_edittext_text"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(getContext(), "af_login_edittext_size"));
        return editText;
    }

    /**
     * setText on the bound input also triggers the watcher, so the boxes are redrawn once by it
     * and once by the direct call.
     */
    public void clearCode() {
        inputEditText.setText("");
        _refreshBoxesState();
    }


    /**
     * Only afterTextChanged acts. It redraws the boxes after every edit, including the trimming
     * setText that _refreshBoxesState itself performs.
     */
    public void bindInput(EditText inputEditText, OnCodeCompleteListener listener) {
        this.inputEditText = inputEditText;
        this.listener = listener;
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshBoxesOf(AFPhoneCodeLinearLayout.this);
            }
        });
    }

    /**
     * Input longer than six characters is cut to six by setText, with the cursor put back at the
     * end. That re-enters afterTextChanged, and the boxes are filled on the second pass. The
     * listener must be non-null, and it fires every time the trimmed text reaches exactly six
     * characters.
     */
    public final void _refreshBoxesState() {
        // Only leading and trailing whitespace is removed before the text is split across the
        // boxes.
        String keyWord = inputEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            if (keyWord.length() > CODE_LENGTH) {
                inputEditText.setText(keyWord.substring(0, CODE_LENGTH));
                inputEditText.setSelection(CODE_LENGTH);
                return;
            }
            for (int i = 1; i <= CODE_LENGTH; i++) {
                TextView editText = findViewById(i);
                // Box i shows character i of the code, and boxes beyond the text are emptied. For
                // example, "123" fills boxes 1 to 3 and blanks boxes 4 to 6.
                String text = i <= keyWord.length() ? keyWord.substring(i - 1, i) : "";
                editText.setText(text);
            }
            if (keyWord.length() == CODE_LENGTH) {
                // The layout's own view id is passed, so one listener can tell several code rows
                // apart.
                listener.getCode(getId(), keyWord);
            }
        } else {
            for (int i = 1; i <= CODE_LENGTH; i++) {
                TextView editText = findViewById(i);
                editText.setText("");
            }
        }
    }

    /**
     * Receives this layout's view id and the six-character code.
     */
    public interface OnCodeCompleteListener {
        void getCode(int boxTag, String code);
    }

    public static void refreshBoxesOf(AFPhoneCodeLinearLayout cc) {
        cc._refreshBoxesState();
    }
}
