/*
 * Builds and shows a full-width, centred profile-card dialog for one user, filling it from a
 * UserVo and switching controls on live_state (0 takes the branch the inline notes call live, any
 * other value the replay branch). showDialog creates an AlertDialog, applies window settings, then
 * inflates and binds the card; dialogDismiss and isShowing act on that same dialog field. The
 * follow button, the fan count and uservo's contact value are shared state: a follow or unfollow
 * result updates all three and is passed on through FocusPersonCallBack. Manage/report, @-mention,
 * messaging, home page and the follow and fan lists go through one click listener keyed on view
 * id.
 */
package com.torbetra.longtutu.ui.live.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnovan.base.utils.OnClickLimitListener;
import com.obnovan.base.utils.StringUtil;
import com.obnovan.base.utils.ToastTools;
import com.obnovan.base.widgets.DialogCustom;
import com.obnovan.fresco.SimpleImageView;
import com.torbetra.longtutu.R;
import com.torbetra.longtutu.base.prefUser.UserInfoPreUtil;
import com.torbetra.longtutu.pubUse.PublicUtils;
import com.torbetra.longtutu.pubUse.ReportUser.ReportUserInfoWrapBase;
import com.torbetra.longtutu.pubUse.ReportUser.ReportUserWrap;
import com.torbetra.longtutu.pubUse.dialogs.DialogManage;
import com.torbetra.longtutu.pubUse.focus.FocusPersonWrap;
import com.torbetra.longtutu.pubUse.focus.WrapParams;
import com.torbetra.longtutu.ui.live.fr.FrLiveFans;
import com.torbetra.longtutu.ui.live.fr.FrLiveFocus;
import com.torbetra.longtutu.ui.live.wrap.LiveConstants;
import com.torbetra.longtutu.ui.live.wrap.LoadUserInfo;
import com.torbetra.longtutu.vo.focus.FocusActionVo;
import com.torbetra.longtutu.vo.user_vo.UserVo;
import com.torbetra.longtutu.vo.video.videoList_vo.VideoVo;

public class DialogPersonInfoWrap implements LiveConstants {

    public static final String TAG = DialogPersonInfoWrap.class.getSimpleName();
    /**
     * Used as dialog context, toast context, fragment host and fan-list callback, so the fan-list
     * path needs it to be a FragmentActivity that also implements LoadUserInfo.LoadUserCallBack,
     * or the casts there throw ClassCastException.
     */
    Activity mActivity;
    private AlertDialog dialog;
    private VideoVo videoVo;
    private UserVo uservo;
    private int live_state;
    TextView add_fouces;

    /**
     * A bare builder with no title, message or buttons; the real content is swapped in later by
     * setDialogContentView.
     */
    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        return builder.create();
    }

    /**
     * The field is cleared only when the dialog was showing, so after this isShowing returns false
     * and a later showDialog builds a fresh dialog.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * show() comes before the window setup and setContentView so the dialog's window exists; the
     * view set afterwards replaces the empty AlertDialog layout. uservo is set only by the
     * five-arg constructor, so this needs that constructor.
     */
    public void showDialog() {
        dialog = generateLoginDialog();
        dialog.show();
        setDialoglayout();
        setDialogContentView();
    }

    private void setDialogContentView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.live_person_info_dialog, null);
        // 设置我界面的隐藏；
        if (isMyself(uservo.getUserid())) {
            view.findViewById(R.id.four).setVisibility(View.GONE);
        }
        view.findViewById(R.id.live_person_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });

        // A tap on the dialog_person view closes the card, the same as the close button.
        view.findViewById(R.id.dialog_person).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        // 阻断事件
        view.findViewById(R.id.dialog_person_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        SimpleImageView user_operator_photo = (SimpleImageView) view.findViewById(R.id.user_operator_photo);
        user_operator_photo.setImageURI(uservo.getPhoto(), 300);
        view.findViewById(R.id.photo_layout).setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // The photo opens the user's home page only outside the live case; in live it does
                // nothing.
                if (live_state != 0) {
                    PublicUtils.goUserHome(mActivity, uservo.getUserid());
                }
            }
        });

        TextView live_userid = (TextView) view.findViewById(R.id.live_userid);
        // The label is the userid string resource followed by the raw id; an empty or null id
        // hides the label.
        if (!TextUtils.isEmpty(uservo.getUserid())) {
            live_userid.setVisibility(View.VISIBLE);
            live_userid.setText(mActivity.getResources().getString(R.string.userid) + uservo.getUserid());
        } else {
            live_userid.setVisibility(View.GONE);
        }
        ImageView user_v = (ImageView) view.findViewById(R.id.user_v);
        PublicUtils.setLevelLable(user_v, uservo.getLevel());

        View partner_layout = view.findViewById(R.id.partner_layout);
        // The partner photo row appears only when a partner user id is present.
        if (TextUtils.isEmpty(uservo.getPartneruserid())) {
            partner_layout.setVisibility(View.GONE);
        } else {
            partner_layout.setVisibility(View.VISIBLE);
            SimpleImageView partner_operator_photo = (SimpleImageView) view.findViewById(R.id.partner_operator_photo);
            partner_operator_photo.setImageURI(uservo.getPartnerphoto(), 300);
        }

        TextView user_nickname = (TextView) view.findViewById(R.id.user_nickname);

        PublicUtils.setNickName(user_nickname, uservo.getNickname());

        // manager
        TextView user_manage = (TextView) view.findViewById(R.id.user_manage);
        user_manage.setOnClickListener(mOnClickLimitListener);
        // Same test as isMyself: the viewer's own card has no manage/report button.
        if (getUserInfoUtil().getSpUserId().equals(uservo.getUserid())) {// 自己
            user_manage.setVisibility(View.GONE);
        } else {
            user_manage.setVisibility(View.VISIBLE);
            // 判断此时用户状态
            if (live_state == 0) {// 此时是直播
                user_manage.setText("管理");

            } else {
                user_manage.setText("举报");

            }

        }
        // 备注
        TextView user_remark = (TextView) view.findViewById(R.id.user_remark);
        PublicUtils.setTextWithEmptyGone(user_remark, uservo.getRemark());
        TextView user_reson = (TextView) view.findViewById(R.id.user_reson);
        if (TextUtils.isEmpty(uservo.getReason())) {
            user_reson.setVisibility(View.GONE);
        } else {
            user_reson.setVisibility(View.VISIBLE);
            // The reason is prefixed with a fixed label and hidden when empty.
            user_reson.setText("认证:" + uservo.getReason());
        }
        ImageView iv_level = (ImageView) view.findViewById(R.id.iv_level);
        // A second level badge, chosen from user type, sex and level together.
        PublicUtils.setLevelLable(iv_level, uservo.getUsertype(), uservo.getSex(), uservo.getLevel());

        // 关注按钮
        add_fouces = (TextView) view.findViewById(R.id.add_fouces);
        // Styles the follow button and binds its click handler; both reads of the contact value go
        // through the uservo captured here.
        updateFocus(uservo);
        // 主页
        TextView home_page = (TextView) view.findViewById(R.id.home_page);
        // say
        View line_2 = view.findViewById(R.id.line_2);
        View line_3 = view.findViewById(R.id.line_3);
        TextView say_to_user = (TextView) view.findViewById(R.id.say_to_user);
        say_to_user.setText("@TA");
        say_to_user.setOnClickListener(mOnClickLimitListener);

        TextView send_msg = (TextView) view.findViewById(R.id.send_msg);
        // 回放界面
        if (live_state == 0) {// 此时是直播
            send_msg.setBackgroundResource(R.drawable.shape_r5br_f3f3f3);
            say_to_user.setVisibility(View.GONE);
            home_page.setVisibility(View.GONE);
            line_2.setVisibility(View.GONE);
            line_3.setVisibility(View.GONE);
        } else {
            home_page.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.VISIBLE);
            home_page.setOnClickListener(mOnClickLimitListener);
        }

        // 关注跳转
        View user_focus_touch = view.findViewById(R.id.user_focus_touch);
        user_focus_touch.setOnClickListener(mOnClickLimitListener);

        View user_fans_touch = view.findViewById(R.id.user_fans_touch);
        user_fans_touch.setOnClickListener(mOnClickLimitListener);

        TextView user_moneym_numbers = (TextView) view.findViewById(R.id.user_moneym_numbers);
        PublicUtils.setNumberDefault0(user_moneym_numbers, uservo.getShowcoin());

        send_msg.setOnClickListener(mOnClickLimitListener);
        // 关注人数与粉丝；
        user_focus_numbers = (TextView) view.findViewById(R.id.user_focus_numbers);
        user_focus_fonts = (TextView) view.findViewById(R.id.user_focus_fonts);

        user_fans_numbers = (TextView) view.findViewById(R.id.user_fans_numbers);
        user_fans_fonts = (TextView) view.findViewById(R.id.user_fans_fonts);
        // Counts are parsed once into int fields so follow results can adjust them without
        // reparsing the strings.
        mFocusNumber = StringUtil.string2int(uservo.getContactnums());
        updateFocusNumber();
        mFansNumber = StringUtil.string2int(uservo.getFans());
        updateFansNumber();
        updateFocus(uservo);
        // The view is attached only after every child is bound.
        dialog.getWindow().setContentView(view);
    }

    private void setDialoglayout() {
        WindowManager windowManager = mActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The window spans the full display width; with 0.5 dim the activity stays half visible
        // behind it.
        lp.width = display.getWidth(); // 设置宽度
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.setCancelable(true);
        // Back and outside taps both cancel the card, alongside the close controls.
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
    }

    public boolean isShowing() {
        // A null dialog, either never shown or already dismissed, counts as not showing.
        return dialog == null ? false : dialog.isShowing();
    }

    public DialogPersonInfoWrap() {
    }

    /**
     * state becomes live_state; mFocusPersonCallBack may be null, since every call on it is
     * null-checked.
     */
    public DialogPersonInfoWrap(Activity mActivity, VideoVo videoVo, UserVo uservo, FocusPersonCallBack mFocusPersonCallBack, int state) {
        super();
        this.mActivity = mActivity;
        this.videoVo = videoVo;
        this.uservo = uservo;
        this.mFocusPersonCallBack = mFocusPersonCallBack;
        this.live_state = state;
    }

    TextView user_focus_numbers;
    TextView user_focus_fonts;

    TextView user_fans_numbers;
    TextView user_fans_fonts;

    int mFocusNumber = 0;
    int mFansNumber = 0;

    private void updateFocusNumber() {
        if (user_focus_numbers != null) {
            // The int is turned back into a string because setNumberDefault0 takes a string.
            PublicUtils.setNumberDefault0(user_focus_numbers, mFocusNumber + "");
        }
    }

    private void updateFansNumber() {
        // Keeps the shown fan count from going negative, e.g. an unfollow result when the count
        // was 0 gives -1, shown as 0.
        if (mFansNumber < 0)
            mFansNumber = 0;
        if (user_focus_numbers != null) {
            PublicUtils.setNumberDefault0(user_fans_numbers, mFansNumber + "");
        }
    }

    /**
     * contact 0 shows focus_add in white on the accent background, 1 shows focus_ed and 2
     * focus_each in muted colours; any other value leaves the button as it was. Each call also
     * installs a new click handler.
     */
    private void updateFocus(final UserVo uservo) {
        if (add_fouces != null) {
            if ("0".equals(uservo.getContact())) {
                add_fouces.setText(R.string.focus_add);
                add_fouces.setTextColor(0xffffffff);
                add_fouces.setBackgroundResource(R.drawable.shape_r5bl_ffd4be68);
            } else if ("1".equals(uservo.getContact())) {
                add_fouces.setText(R.string.focus_ed);
                add_fouces.setTextColor(0xffb1ac84);
                add_fouces.setBackgroundResource(R.drawable.shape_r5bl_f3f3f3);
            } else if ("2".equals(uservo.getContact())) {
                add_fouces.setText(R.string.focus_each);
                add_fouces.setTextColor(0xffb1ac84);
                add_fouces.setBackgroundResource(R.drawable.shape_r5bl_f3f3f3);
            }
        }
        add_fouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Following yourself is refused with a toast and no request.
                if (isMyself(uservo.getUserid())) {
                    ToastTools.showToast(mActivity, "不能关注自己哦！");
                } else {
                    final FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {

                        @Override
                        public void focusPersonCallback(int listViewPosition, FocusActionVo focusActionVo) {
                            // A null result changes nothing. Otherwise the new contact value
                            // restyles the button and moves the fan count: with fans 12, a result
                            // of 0 gives 11 and a result of 1 or 2 gives 13.
                            if (focusActionVo != null) {
                                uservo.setContact(focusActionVo.getContact());
                                updateFocus(uservo);
                                if ("0".equals(uservo.getContact())) {
                                    mFansNumber--;
                                } else if ("1".equals(uservo.getContact())) {
                                    mFansNumber++;
                                } else if ("2".equals(uservo.getContact())) {
                                    mFansNumber++;
                                }
                                updateFansNumber();
                                if (mFocusPersonCallBack != null)
                                    mFocusPersonCallBack.FouchPersonCall(uservo);
                            }
                        }
                    });
                    // Contact 1 or 2 means already followed, so a tap asks for confirmation and
                    // then sends WrapParams with last argument 0.
                    if ("1".equals(uservo.getContact()) || "2".equals(uservo.getContact())) {
                        // If the activity is finishing, no confirmation appears and nothing is
                        // sent.
                        if (mActivity instanceof Activity && !mActivity.isFinishing()) {
                            DialogCustom.showAlignCenterDoubleDialog(mActivity,
                                    "确定取消对“" + uservo.getNickname() + "”的关注吗？",
                                    mActivity.getResources().getString(R.string.sure),
                                    mActivity.getResources().getString(R.string.cancel),
                                    new DialogCustom.CustomDialogDouble() {
                                        @Override
                                        public void rightButtonClicked() {
                                            // Only the confirm side sends the request; the other
                                            // button just closes the prompt.
                                            focusPersonWrap.focusAction(
                                                    new WrapParams(uservo.getUserid(), videoVo.getId(), -1, 0),
                                                    mActivity);
                                        }

                                        @Override
                                        public void leftButtonClicked() {

                                        }
                                    });
                        }
                    } else {
                        // Any other contact value follows at once, with no prompt and last
                        // argument 1.
                        focusPersonWrap.focusAction(
                                new WrapParams(uservo.getUserid(), videoVo.getId(), -1, 1),
                                mActivity);
                    }
                }
            }
        });
    }

    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            // One listener serves every id bound above; ids not listed fall through with no
            // effect.
            switch (v.getId()) {
                case R.id.user_manage: {
                    // Live case opens DialogManage for this user and video, and its banned
                    // callback closes the card; otherwise a confirmation prompt leads to a report.
                    if (live_state == 0) {// 此时是直播
                        DialogManage mDialogManage = new DialogManage(mActivity, new DialogManage.DialogBannedCallBack() {

                            @Override
                            public void DialogBanned() {
                                dialogDismiss();
                            }
                        });
                        mDialogManage.showDialog(uservo.getUserid(), videoVo.getId());
                    } else {
                        DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.reported_dialog_comfirm_tip_title, R.string.reported_dialog_comfirm_tip, R.string.no, R.string.yes,
                                new DialogCustom.CustomDialogDouble() {

                                    @Override
                                    public void rightButtonClicked() {

                                    }

                                    @Override
                                    public void leftButtonClicked() {
                                        // The report is sent from leftButtonClicked, and a
                                        // successful callback closes the card; rightButtonClicked
                                        // does nothing.
                                        final ReportUserWrap mReportUserWrap = new ReportUserWrap(mActivity, uservo.getUserid(), videoVo.getId(), new ReportUserInfoWrapBase.ReportCallbackInterface() {

                                            @Override
                                            public void reportCallback(String reportUserType) {
                                                dialogDismiss();
                                            }
                                        });
                                        mReportUserWrap.reportAction("1");
                                    }
                                });
                    }
                }
                break;
                case R.id.home_page: {
                    // Repeats the live_state check, though the button is only bound outside the
                    // live case.
                    if (live_state != 0) {
                        PublicUtils.goUserHome(mActivity, uservo.getUserid());
                    }
                }
                break;
                case R.id.say_to_user: {
                    // Mentioning yourself shows a toast; otherwise the card closes before the
                    // nickname is handed to the callback.
                    if (isMyself(uservo.getUserid())) {
                        ToastTools.showToast(mActivity, "去@别人吧！");
                    } else {
                        dialogDismiss();
                        if (mFocusPersonCallBack != null)
                            mFocusPersonCallBack.GoSayToUser(uservo.getNickname());
                    }
                }
                break;
                case R.id.send_msg: {
                    // Messaging keeps the card open and passes the whole UserVo.
                    if (mFocusPersonCallBack != null)
                        mFocusPersonCallBack.goConversation(uservo);
                }
                break;
                case R.id.user_focus_touch:
                case R.id.user_fans_touch: {
                    // TA的关注、粉丝列表盖在直播间上，返回键关闭；点粉丝打开其资料卡
                    dialogDismiss();
                    Fragment list;
                    if (v.getId() == R.id.user_focus_touch) {
                        list = new FrLiveFocus(uservo.getUserid());
                    } else {
                        FrLiveFans fans = new FrLiveFans(uservo.getUserid());
                        // The activity is cast to the fan-list callback so tapping a fan can open
                        // that fan's card.
                        fans.setLoadUserCallBack((LoadUserInfo.LoadUserCallBack) mActivity);
                        list = fans;
                    }
                    // Set before the transaction so the fragment starts out marked visible to the
                    // user.
                    list.setUserVisibleHint(true);
                    ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, list).addToBackStack(null).commit();
                }
                break;
            }
        }
    };

    /**
     * Optional host hooks for follow changes, @-mentions and opening a conversation.
     */
    FocusPersonCallBack mFocusPersonCallBack;

    public interface FocusPersonCallBack {
        public void FouchPersonCall(UserVo uservo);

        public void GoSayToUser(String userNickName);

        public void goConversation(UserVo uservo);
    }

    public UserInfoPreUtil getUserInfoUtil() {
        // Every call fetches the instance for mActivity, so no copy is kept in this class.
        return UserInfoPreUtil.getInstance(mActivity);
    }

    protected boolean isMyself(String userid) {
        // True only when the id from getSpUserId equals the given id.
        return getUserInfoUtil().getSpUserId().equals(userid);
    }

}
