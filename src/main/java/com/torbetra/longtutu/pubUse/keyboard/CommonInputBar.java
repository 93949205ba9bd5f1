/*
 * Drives a chat input bar made of a text box, a send button and an emoji toggle button. It also
 * owns a PopupWindow that shows the EmojiView grids at the bottom of the root view, while a footer
 * placeholder reserves room under the bar. A global layout listener infers keyboard visibility
 * into isKeyBoardVisible, and the emoji button reads it to decide whether to close the keyboard
 * first. Picked emojis arrive through inputBoxAddEmoji as image spans; sending turns the text into
 * HTML, runs it through EmojiUtil and hands it to the delegate. The isJustHideKeyboad flag lets
 * one keyboard close leave the popup and placeholder alone.
 */
package com.torbetra.longtutu.pubUse.keyboard;

import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obnovan.base.utils.EmojiUtil;
import com.obnovan.base.utils.SoftInputUtils;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.MyEditText;
import com.torbetra.longtutu.R;

public class CommonInputBar implements InterfaceEmojiViewDelegate {
    /**
     * 公用的聊天类
     */
    private View mRootView;// 根布局
    private View msgSendBtn;
    private ImageView buttonEmoji;

    private FragmentActivity mFActivity;

    // popView start
    private PopupWindow popupWindow;
    /**
     * 是否只是收起键盘，对于非输入框状态下点击表情是不需要去掉底部占位的。
     */
    private boolean isJustHideKeyboad = false;
    private EmojiView commonEmojiView;
    /**
     * 表情框 是否可以用来隐藏
     */
    private boolean isNeedGone = true;
    private MyEditText msgContentEdit;
    private int rootviewBottom = 0;
    /**
     * Created on the constructing thread, so the delayed ShowEmoji posted by the emoji button runs
     * on that thread's looper.
     */
    private Handler mHandle = new Handler();
    private CommonInputBarDelegate commonInputBarDelegate;
    /**
     * Written by the layout listener and the back-key handler; read through isKeyboardShowing and
     * isBarVisable.
     */
    private boolean isKeyBoardVisible;
    /**
     * Pixel height applied to the popup and, in UpdateView, to the placeholder; starts at the
     * portrait dimension and is swapped per orientation.
     */
    private int mPopViewHeight;
    /**
     * Placeholder shown under the bar while the emoji popup is up, so the popup does not cover the
     * bar.
     */
    private LinearLayout mVHoldPosition;

    public CommonInputBar(FragmentActivity mAct, View rootview, CommonInputBarDelegate commonInputBarDelegate) {
        mFActivity = mAct;
        mRootView = rootview;
        this.commonInputBarDelegate = commonInputBarDelegate;
        commonEmojiView = new EmojiView(mAct, this);

        // Any press on the root closes the keyboard with full logic, which also dismisses the
        // popup and placeholder and notifies the delegate.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    closeSoftInputForce(true);
                }
                // Returning false leaves the touch unconsumed, so child views such as the text box
                // still receive it.
                return false;
            }
        });

        // 根据可见区域高度变化判断键盘是否显示，键盘收起时隐藏输入栏
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRootView.getRootView().getHeight();

                // Example: the root view is 1920 px tall and the visible frame ends at 1100 px
                // with the keyboard up, giving 820; with no keyboard the frame ends at 1920,
                // giving 0.
                int heightDifference = screenHeight - (r.bottom);

                // A shrink of more than 50 px since the last layout pass means the keyboard went
                // down, e.g. 820 to 0, so the bar is hidden along with it.
                if (previousHeightDiffrence - heightDifference > 50) {
                    hideChatInputBar();
                    isKeyBoardVisible = false;
                }


                // Whatever happened above, visibility is finally set from the current difference
                // alone, with 100 px as the cutoff.
                if (heightDifference > 100) {
                    isKeyBoardVisible = true;
                } else {
                    isKeyBoardVisible = false;
                }


                previousHeightDiffrence = heightDifference;
            }
        });
        mVHoldPosition = (LinearLayout) mRootView.findViewById(R.id.footer_for_emoticons);
        //设置底部的表情高度
        mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
        msgContentEdit = (MyEditText) mRootView.findViewById(R.id.msg_content_edit);
        msgContentEdit.setSoundEffectsEnabled(false);
        msgContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When StringUtil reports emoji in the text, the content is round-tripped through
                // HTML and EmojiUtil so those characters are replaced and the result is shown as
                // spans.
                if (StringUtil.isContainEmoji(mFActivity, msgContentEdit.getText().toString())) {
                    String OrginStr = EmojiUtil.getInstance(mFActivity).getSendMsgStr(
                            Html.toHtml(msgContentEdit.getText())).toString();
                    String replacedIcon = StringUtil.replaceEmoji(OrginStr);
                    msgContentEdit.setText(EmojiUtil.getInstance(mFActivity)
                            .getReceivedStr(replacedIcon));
                    // setText replaces the whole content, so the cursor is moved back to the end
                    // of the new text.
                    msgContentEdit.setSelection(msgContentEdit.getText().toString().length());
                }
            }

        });
        msgContentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus means typing is expected, so the emoji panel and its placeholder
                // are closed and the button shows the emoji icon again.
                if (hasFocus) {
                    setIconEmoji();
                    HideHoldPosition();
                    if (isPopupWindowShowing()) {
                        HidePopupWindow();
                    }
                }
            }
        });

        msgContentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setIconEmoji();
                HideHoldPosition();
                if (isPopupWindowShowing()) {
                    HidePopupWindow();
                }

            }
        });

        // Back pressed before the input method handles it hides the bar only when isNeedGone
        // allows it.
        msgContentEdit.setKeyEventPreIme(new MyEditText.KeyEventPreIme() {

            @Override
            public void backListener() {
                if (isNeedGone) {
                    hideChatInputBar();
                    isKeyBoardVisible = false;
                }
            }
        });

        if (msgContentEdit != null) {
            msgContentEdit.setEnabled(true);
            msgContentEdit.setClickable(true);
            msgContentEdit.setFocusable(true);
            msgContentEdit.setFocusableInTouchMode(true);
            msgContentEdit.requestFocus();
        }

        msgSendBtn = mRootView.findViewById(R.id.msg_send_btn);
        msgSendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Must run after mPopViewHeight is read, because the popup is created with that height.
        createEmojiPopUpView();
    }

    /**
     * Also called by hideChatInputBar; the popup is dismissed directly here even when
     * isJustHideKeyboad makes closeSoftInputForce skip it.
     */
    public void HideAll() {
        HidePopupWindow();
        closeSoftInputForce(true);
    }

    public void ShowEmoji() {
        // The layout listener may have hidden the bar when the keyboard dropped during the emoji
        // button's delay, so the root is made visible again before the popup shows.
        mRootView.setVisibility(View.VISIBLE);
        setIconKeyBoard();
        ShowHoldPosition();
        ShowPopupWindow();
    }

    int previousHeightDiffrence = 0;

    /**
     * 隐藏聊天输入栏以及 表情视图
     */
    public void hideChatInputBar() {
        // With isNeedGone false the bar stays on screen and only the keyboard and popup are
        // closed.
        if (mRootView != null && isNeedGone) {
            mRootView.setVisibility(View.GONE);
        }
        HideAll();
    }

    /**
     * 显示聊天输入栏
     */
    public void showChatInputBar() {

        msgContentEdit.setClickable(true);
        msgContentEdit.setFocusable(true);
        msgContentEdit.setFocusableInTouchMode(true);
        msgContentEdit.requestFocus();
        // Passing true makes the delegate's softInputOpen fire.
        openSoftKeyboard(true);

        mRootView.setVisibility(View.VISIBLE);

        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 横竖屏切换
     */
    public void UpdateView(int Orientation) {
        if (commonEmojiView != null) {
            commonEmojiView.UpdateView(Orientation);
        }
        LinearLayout.LayoutParams holdP = null;
        if (mVHoldPosition != null) {
            holdP = (LinearLayout.LayoutParams) mVHoldPosition.getLayoutParams();
        }
        if (holdP != null) {
            // 0 selects the landscape height and 1 the portrait height; any other value keeps the
            // current height, which is still reapplied to the popup below.
            if (Orientation == 0) {
                //横屏
                mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_h);
                holdP.height = mPopViewHeight;
            } else if (Orientation == 1) {
                //竖屏
                mPopViewHeight = mFActivity.getResources().getDimensionPixelSize(R.dimen.popheight_v);
                holdP.height = mPopViewHeight;
            }
        }
        if (popupWindow != null) {
            popupWindow.setHeight(mPopViewHeight);
            if (popupWindow.isShowing()) {
                // A width of -1 tells PopupWindow to keep its current width and change only the
                // height.
                popupWindow.update(-1, mPopViewHeight);
            }
        }
    }

    /*
     *  表情栏是否显示
     */
    public boolean isBarVisable() {
        // Counts as visible while either the inferred keyboard or the emoji popup is up.
        if (isKeyBoardVisible || isPopupWindowShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 聊天输入栏是否在显示中
     *
     * @return
     */
    public int getChatInputBarStatus() {
        // Returns a View visibility constant such as View.VISIBLE or View.GONE.
        return mRootView.getVisibility();
    }

    public EditText getMsgContentEdit() {
        return msgContentEdit;
    }

    /**
     * 关闭软键盘
     */
    public void closeSoftInputForce(boolean isLogic) {
        setIconEmoji();
        SoftInputUtils.closeInput(mFActivity, msgContentEdit);
        // isLogic false only closes the keyboard; true also tears down the popup and placeholder
        // and calls softInputClose, unless the emoji button has set the skip flag.
        if (isLogic && !isJustHideKeyboad) {
            HidePopupWindow();
            HideHoldPosition();
            if (null != commonInputBarDelegate) {
                commonInputBarDelegate.softInputClose();
            }
        }
        // The skip flag is consumed by a single call, whichever branch ran.
        isJustHideKeyboad = false;
    }

    private void createEmojiPopUpView() {
        commonEmojiView.initEmojiView();
        buttonEmoji = (ImageView) mRootView.findViewById(R.id.msg_emoji_btn);
        buttonEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup hidden: switch to emoji. Popup showing: switch back to the keyboard.
                if (!isPopupWindowShowing()) {
                    inputBoxRequestFocus();
                    if (isKeyboardShowing()) {
                        closeSoftInputForce(false);
                        // Set after the close call because closeSoftInputForce clears the flag at
                        // its end; the next full-logic close then leaves the popup alone once.
                        isJustHideKeyboad = true;
                    }
                    // The 200 ms delay gives the keyboard time to go down before the popup is
                    // placed at the bottom.
                    mHandle.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ShowEmoji();
                        }
                    }, 200);
                } else {
                    setIconEmoji();
                    HidePopupWindow();
                    if (!isKeyboardShowing()) {
                        inputBoxRequestFocus();
                        // Opened with isLogic false, so switching from emoji back to the keyboard
                        // does not call softInputOpen.
                        openSoftKeyboard(false);
                    }
                }
            }
        });

        // Not focusable, so the text box keeps input focus while the emoji grid is shown.
        popupWindow = new PopupWindow(commonEmojiView.getEmojiView(),
                LinearLayout.LayoutParams.MATCH_PARENT, mPopViewHeight, false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, from any path, also removes the reserved space under the bar.
                HideHoldPosition();
            }
        });
    }

    public ImageView getButtonEmoji() {
        return buttonEmoji;
    }

    private void inputBoxRequestFocus() {
        msgContentEdit.requestFocus();
    }

    private void openSoftKeyboard(boolean isLogic) {
        //打开小键盘
        SoftInputUtils.openInputForced(mFActivity, msgContentEdit);
        // Only logic-level opens notify the delegate.
        if (isLogic && null != commonInputBarDelegate) {
            commonInputBarDelegate.softInputOpen();
        }
    }

    private boolean isKeyboardShowing() {
        return isKeyBoardVisible;
    }

    private boolean isPopupWindowShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    private void HidePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void ShowPopupWindow() {
        //在根布局底部显示表情框
        popupWindow.setHeight(mPopViewHeight);
        // Height is set again before showing because UpdateView may have changed mPopViewHeight
        // while the popup was hidden.
        popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    private void ShowHoldPosition() {
        mVHoldPosition.setVisibility(View.VISIBLE);
    }

    private void HideHoldPosition() {
        mVHoldPosition.setVisibility(View.GONE);
    }

    private void setIconEmoji() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.common_input_bar_chat_emoji_icon);
        }
    }

    private void setIconKeyBoard() {
        if (buttonEmoji != null) {
            buttonEmoji.setImageResource(R.drawable.common_input_bar_chat_keyboard_icon);
        }
    }

    @Override
    public void inputBoxAddEmoji(String emojiName) {
        if (msgContentEdit != null) {
            // The grid's delete cell reports this entry name, which acts as a backspace.
            if ("common_chat_emoji_delete".equals(emojiName)) {
                if (!StringUtil.isEmpty(msgContentEdit.getText().toString())) {
                    try {
                        Editable editable = msgContentEdit.getText();
                        // An emoji inserted by Html.fromHtml is a single object-replacement
                        // character with an image span, so deleting one character before the
                        // cursor removes a whole emoji; at cursor 0 the range starts at -1, the
                        // exception is caught and nothing changes.
                        editable.delete(msgContentEdit.getSelectionStart() - 1,
                                msgContentEdit.getSelectionStart());
                    } catch (Exception e) {
                    }
                }
            } else {
                // The img source is the resource entry name, drawn through EmojiUtil's image
                // getter and inserted at the cursor.
                CharSequence cs = Html
                        .fromHtml(
                                "<img src='" + emojiName + "'/>",
                                EmojiUtil.getInstance(mFActivity)
                                        .getImageGetterStr(), null);
                Editable editable = msgContentEdit.getText();
                editable.insert(msgContentEdit.getSelectionStart(),
                        cs);
            }
        }

    }

    private void sendMessage() {
        // Text that is empty after trimming shows a toast and nothing is sent.
        if (StringUtil.isEmpty(msgContentEdit.getText().toString().trim())) {
            ToastTools.showToast(mFActivity,
                    "评论内容不能为空");
            return;
        }

        // Hiding the bar only changes visibility and closes input, so the text read on the next
        // line is still intact.
        hideChatInputBar();
        String OrginStr = Html.toHtml(msgContentEdit.getText());
        // Unlike the keyboard callbacks, this delegate call has no null check, so a delegate must
        // be supplied for sending to work.
        commonInputBarDelegate.sendMessage(EmojiUtil.getInstance(mFActivity)
                .getSendMsgStr(OrginStr).toString());
    }

    /**
     * 输入栏是否可以消失,用于群聊里面的活动输入栏
     *
     * @param isNeed
     */
    public void setIsNeedGone(boolean isNeed) {
        // False keeps the bar on screen through hideChatInputBar and the back key.
        isNeedGone = isNeed;
    }

    /**
     * 清除EditText
     */
    public void clearEditText() {
        msgContentEdit.setText("");
    }

    /**
     * Implemented by the screen hosting the bar; softInputOpen and softInputClose fire only on
     * logic-level keyboard changes.
     */
    public static interface CommonInputBarDelegate {
        void sendMessage(String content);

        void sendFashionMessage(String content);

        void softInputOpen();

        void softInputClose();
    }


}
