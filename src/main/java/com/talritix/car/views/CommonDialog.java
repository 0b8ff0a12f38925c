/*
 * Wraps an AlertDialog whose window uses one layout holding three content sections, a message, a
 * text input and a delete notice, and the constructor shows only one of them according to
 * showType. The constructor shows the dialog at once, swaps in the custom layout, binds the title,
 * the side texts and the two buttons, and then looks up only the views of the chosen section.
 * Setters for the other sections are skipped by null checks, except setEditKeyListener,
 * setEditTextInputType and addTextChangedListener, which need an edit type. Callers set the title,
 * text and buttons after construction and close the dialog with dismiss.
 */
package com.talritix.car.views;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talritix.car.R;
import com.talritix.car.utils.ToastUtils;

/**
 * 功能描述：通用对话框
 */
public class CommonDialog {
    private Context context;
    private AlertDialog ad;
    private TextView titleView;
    private TextView messageView;
    private Window window;
    private Button mLeftBtn, mRightBtn;
    private View mViewBtnLine;
    private RelativeLayout mLayoutEdit;
    private TextView leftTv;
    private TextView rightTv;
    private EditText mEdText;
    /**
     * Any showType other than the three below, this one included, selects the message section.
     */
    public static final int SHOW_TYPE_MESSAGEWITHICON = 0x001;//显示普通消息的提示对话框
    public static final int SHOW_TYPE_EDIT = 0x002;//显示带有输入框的对话框
    private LinearLayout mLayoutMessagewithIcon;
    private LinearLayout mLayoutMessageDel;
    public static final int SHOW_TYPE_DEL_MESSAGE = 0x003;//显示消息删除的弹出框
    private TextView mTvDelContent;
    private TextView mTvDelCount;
    private TextView mTvDelRemark;
    public static final int SHOW_TYPE_TEXT_EDIT = 0x004;//显示带有输入框的对话框

    public CommonDialog(Context context, int showType) {
        this.context = context;
        // The dialog is already visible when the constructor returns; show() only reopens it after
        // a dismiss.
        ad = new AlertDialog.Builder(context).create();
        ad.show();
        window = ad.getWindow();
        window.setContentView(R.layout.gao_nocar_bynum_dialog);
        titleView = (TextView) window.findViewById(R.id.dialog_title);
        mLayoutMessagewithIcon = (LinearLayout) window.findViewById(R.id.layout_message_with_icon);
        mLayoutEdit = (RelativeLayout) window.findViewById(R.id.layout_edit);
        mLayoutMessageDel = (LinearLayout) window.findViewById(R.id.layout_message_with_msgdel);
        leftTv = (TextView) window.findViewById(R.id.left_text);
        rightTv = (TextView) window.findViewById(R.id.right_text);
        mLeftBtn = (Button) window.findViewById(R.id.dialog_leftbtn);
        mRightBtn = (Button) window.findViewById(R.id.dialog_rightbtn);
        mViewBtnLine = (View) window.findViewById(R.id.view_btnline);
        // SHOW_TYPE_EDIT and SHOW_TYPE_TEXT_EDIT run the same steps: clearing
        // FLAG_ALT_FOCUSABLE_IM lets the EditText bring up the soft keyboard, and
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard when the window takes focus.
        if (showType == SHOW_TYPE_EDIT) {
            // 允许弹出软键盘
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            mLayoutMessagewithIcon.setVisibility(View.GONE);
            mLayoutMessageDel.setVisibility(View.GONE);
            mLayoutEdit.setVisibility(View.VISIBLE);
            initEditView();
        } else if (showType == SHOW_TYPE_DEL_MESSAGE) {
            mLayoutEdit.setVisibility(View.GONE);
            mLayoutMessagewithIcon.setVisibility(View.GONE);
            mLayoutMessageDel.setVisibility(View.VISIBLE);
            // Hiding the right button and its divider leaves the left button as the only action.
            mRightBtn.setVisibility(View.GONE);
            mViewBtnLine.setVisibility(View.GONE);
            initDelMessageView();
        } else if (showType == SHOW_TYPE_TEXT_EDIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            mLayoutMessagewithIcon.setVisibility(View.GONE);
            mLayoutMessageDel.setVisibility(View.GONE);
            mLayoutEdit.setVisibility(View.VISIBLE);
            initEditView();
        } else {
            mLayoutEdit.setVisibility(View.GONE);
            mLayoutMessageDel.setVisibility(View.GONE);
            mLayoutMessagewithIcon.setVisibility(View.VISIBLE);
            initMessageView();
        }
    }

    private void initDelMessageView() {
        mTvDelContent = (TextView) window.findViewById(R.id.tv_dialog_msg_content);
        mTvDelCount = (TextView) window.findViewById(R.id.tv_dialog_msg_count);
        mTvDelRemark = (TextView) window.findViewById(R.id.tv_dialog_msg_remark);
    }

    private void initMessageView() {
        messageView = (TextView) window.findViewById(R.id.dialog_message);
    }

    private void initEditView() {
        mEdText = (EditText) window.findViewById(R.id.ed_dialog);
    }

    public void setTitle(int strId, int textGravity) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setGravity(textGravity);
        titleView.setText(strId);
    }

    public void setTitle(String title, int textGravity) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setGravity(textGravity);
        titleView.setText(title);
    }

    public void setMessage(int strId) {
        // Only the message type binds messageView, so for other types this call does nothing.
        if (messageView != null) {
            messageView.setText(strId);
        }
    }

    public void setMessage(String content) {
        if (messageView != null) {
            messageView.setText(content);
        }
    }

    public void setDelMessage(String content, String remark) {
        if (mTvDelContent != null) {
            mTvDelContent.setText(content);
        }
        if (mTvDelRemark != null) {
            mTvDelRemark.setText(remark);
        }
    }

    public void setEditKeyListener(KeyListener keyListener) {
        mEdText.setKeyListener(keyListener);
    }

    public void setEditHint(String strHint) {
        if (mEdText != null) {
            mEdText.setHint(strHint);
        }
    }

    /**
     * setFilters replaces every filter, so this method and setEditTextInputType override each
     * other's length limit, and the later call wins.
     */
    public void setEditMaxLength(int length) {
        if (mEdText != null) {
            mEdText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(length)
            });
        }
    }

    /**
     * Dialogs without the input section return "" instead of failing.
     */
    public String getEditText() {
        return mEdText == null ? "" : mEdText.getText().toString();
    }

    /**
     * Nothing here closes the dialog on click, so the listener has to call dismiss when the dialog
     * should close.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        mLeftBtn.setText(text);
        mLeftBtn.setTextColor(context.getResources().getColor(R.color.main_blue));
        mLeftBtn.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        mRightBtn.setText(text);
        mRightBtn.setTextColor(context.getResources().getColor(R.color.main_blue));
        mRightBtn.setOnClickListener(listener);
    }

    /**
     * Closes the dialog, but the instance keeps its bound views, so show() can reopen it with the
     * same content.
     */
    public void dismiss() {
        ad.dismiss();
    }

    /**
     * 显示
     */
    public void show() {
        if (!ad.isShowing()) {
            ad.show();
        }
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    public void setRightText(String text) {
        rightTv.setText(text);
    }

    /**
     * The fixed length of 7 fits the widest value the watcher allows: four integer digits, a dot
     * and two decimals, as in "1234.56".
     */
    public void setEditTextInputType(int iType) {
        mEdText.setInputType(iType);
        mEdText.setFilters(new InputFilter[]{//使用一个数组
                new InputFilter.LengthFilter(7)
        });
    }

    /**
     * Keeps the input to at most four integer digits and two decimals. Text that breaks a rule is
     * trimmed, the cursor moves to the end and a toast appears. Each setText enters onTextChanged
     * again with the trimmed text, which then passes the checks, so the trimming does not loop.
     */
    public void addTextChangedListener() {

        mEdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text of seven or more characters is not trimmed; it only triggers the toast.
                if (s.toString().length() < 7) {
                    if (s.toString().contains(".")) {
                        //判断小数点最多两位 加空或者数字
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            // For example, "12.345" has three digits after the dot at index 2, so
                            // it is cut to indexOf + 3 = 5 characters, giving "12.34".
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            mEdText.setText(s);
                            mEdText.setSelection(s.length());
                            ToastUtils.showShort("只能输入两位小数,两位小数");
                        } else if (s.toString().indexOf(".") > 4) {
                            //判断整数位多余四位
                            s = s.toString().substring(0, 4)
                                    + s.toString().substring(s.toString().indexOf("."));
                            // For example, "12345." has its dot at index 5, so the first four
                            // digits are joined with the tail from the dot onward, giving "1234.".
                            mEdText.setText(s);
                            mEdText.setSelection(s.length());
                            ToastUtils.showShort("只能输入四位整数,两位小数");
                        }
                    } else {
                        //判断整数位多余四位 加空或者数字
                        if (s.toString().length() > 4) {
                            // Without a dot, "12345" is cut to "1234".
                            s = s.toString().subSequence(0, 4);
                            mEdText.setText(s);
                            mEdText.setSelection(s.length());
                            ToastUtils.showShort("只能输入四位整数,两位小数");
                        }

                    }
                } else {
                    ToastUtils.showShort("只能输入四位整数,两位小数");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


}
