/*
 * Queues interaction popups and shows them one at a time. For type "2", showInteractDialog queues
 * a welfare-bag item; for type "1", it fetches the detail from the server and queues the result.
 * Both paths call showNextInteract, which after one second takes the head of interactVoList and
 * opens the dialog matching its type. The static isShowNext flag gates the queue: showing a dialog
 * clears it, and nothing in this class sets it back, so later items wait until other code does.
 * The welfare-bag dialog reports back through welfarebagBack, which opens a success or failure
 * dialog.
 */
package com.torbetra.longtutu.ui.interact;

import android.app.Activity;
import android.os.Handler;

import com.obnovan.base.utils.DateUtil;
import com.obnovan.base.utils.StringUtil;
import com.torbetra.longtutu.Foreground;
import com.torbetra.longtutu.base.loopj.RequestAbstraceCallBack;
import com.torbetra.longtutu.base.loopj.RequestWrap;
import com.torbetra.longtutu.vo.base.CommonResultBody;
import com.torbetra.longtutu.vo.interact_vo.InteractBody;
import com.torbetra.longtutu.vo.interact_vo.InteractVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InteractDataWrap implements DialogWelfareBag.WelfareBagCallBack {
    static InteractDataWrap instance;
    public static Activity mActivity;

    private List<InteractVo> interactVoList = new ArrayList<InteractVo>();
    public static boolean isShowNext = true;

    private DialogQuizPhoto dialogQuizPhoto;
    private DialogQuizText dialogQuizText;
    private DialogWelfarePhoto dialogWelfarePhoto;
    private DialogWelfareBag dialogWelfarebag;
    private DialogWelfareBagFail dialogWelfarebagFail;
    private DialogWelfareBagSuccess dialogWelfarebagSuccess;

    /**
     * Each call replaces the static mActivity, so network calls use the activity passed most
     * recently, while the dialogs are built on Foreground.currentActivity.
     */
    public static InteractDataWrap getInstance(Activity activity) {
        mActivity = activity;
        if (instance == null) {
            instance = new InteractDataWrap();
        }
        return instance;
    }

    public void showInteractDialog(String interactId, String interactType, String startTime) {
        // A type "2" event is queued only when DateUtil.isToady accepts startTime. It is stored as
        // type "3" so showDialog routes it to the welfare-bag dialog. Types other than "1" and "2"
        // are ignored.
        if ("2".equals(interactType)) {
            if (DateUtil.isToady(startTime)) {
                InteractVo vo = new InteractVo();
                vo.setId(interactId); vo.setType("3");
                if (interactVoList != null) {
                    interactVoList.add(vo);
                }
                showNextInteract();
            }
        } else if("1".equals(interactType)) {
            loadInteractDetail(interactId);
        }
    }

    /**
     * 显示互动弹窗
     * @param vo
     */
    private void showDialog(InteractVo vo){
        if(vo == null || StringUtil.isEmpty(vo.getType())){
            return;
        }

        // Types "4" and "5" share the welfare-photo dialog. Any other type shows nothing, though
        // showNextInteract has still removed the item from the queue.
        switch (vo.getType()){
            case "1":
                showQuizPhotoDialog(vo);
                break;
            case "2":
                showQuizTextDialog(vo);
                break;
            case "3":
                showWelfareBagDialog(vo);
                break;
            case "4":
            case "5":
                showWelfarePhotoDialog(vo);
                break;
        }
    }

    /**
     * 显示有奖照片
     * @param vo
     */
    private void showQuizPhotoDialog(InteractVo vo) {
        dialogQuizPhoto = new DialogQuizPhoto(Foreground.currentActivity);
        dialogQuizPhoto.showDialog(vo);
    }

    /**
     * 显示有奖文字
     * @param vo
     */
    private void showQuizTextDialog(InteractVo vo) {
        dialogQuizText = new DialogQuizText(Foreground.currentActivity);
        dialogQuizText.showDialog(vo);
    }

    /**
     * 显示福利照片
     * @param vo
     */
    private void showWelfarePhotoDialog(InteractVo vo) {
        dialogWelfarePhoto = new DialogWelfarePhoto(Foreground.currentActivity);
        dialogWelfarePhoto.showDialog(vo);
    }

    /**
     * 显示拆红包弹窗
     * @param vo
     */
    private void showWelfareBagDialog(InteractVo vo) {
        // Passes this as the callback so the bag result arrives in welfarebagBack.
        dialogWelfarebag = new DialogWelfareBag(Foreground.currentActivity, this);
        dialogWelfarebag.showDialog(vo.getId());
    }

    /**
     * 显示红包拆开失败弹窗
     * @param vo
     */
    private void showWelfareBagFailDialog(InteractVo vo){
        dialogWelfarebagFail = new DialogWelfareBagFail(Foreground.currentActivity);
        dialogWelfarebagFail.showDialog(vo);
    }

    /**
     * 显示红包拆开成功弹窗
     * @param vo
     */
    private void showWelfareBagSuccessDialog(InteractVo vo) {
        dialogWelfarebagSuccess = new DialogWelfareBagSuccess(Foreground.currentActivity);
        dialogWelfarebagSuccess.showDialog(vo);
    }

    /**
     * 红包结果回调
     * @param isSuccess
     * @param vo
     */
    @Override
    public void welfarebagBack(boolean isSuccess,InteractVo vo) {
        if (isSuccess) {
            showWelfareBagSuccessDialog(vo);
        } else {
            showWelfareBagFailDialog(vo);
        }
    }

    /**
     * 加载互动详情
     */
    private void loadInteractDetail(final String id) {
        // Posts the request onto mActivity's UI thread, so this can be called from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> bodyMap = new HashMap<>();
                bodyMap.put("id", id);
                RequestWrap mRequestWrap = new RequestWrap(mActivity, "F00.107",
                        bodyMap, new RequestAbstraceCallBack() {
                    @Override
                    public void requestSuccess(CommonResultBody resultvo) {
                        if (((InteractBody) resultvo).getBody() != null) {
                            InteractVo vo = ((InteractBody) resultvo).getBody();
                            // Stamps the requested id on the result so the dialog built from it
                            // carries that id.
                            vo.setId(id);
                            //状态为2的互动不弹出
                            if (!"2".equals(vo.getStatus())) {
                                if (vo != null && interactVoList != null) {
                                    interactVoList.add(vo);
                                }
                                showNextInteract();
                            }
                        }
                    }
                });
                mRequestWrap.postCommonRequest();
            }
        });
    }

    /**
     * 顺序显示互动弹窗
     */
    public void showNextInteract() {
        // new Handler() binds to the calling thread's looper, so this needs a looper thread such
        // as the main thread; the queue check then runs one second later on that looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //允许显示下一个 && 弹窗集合中有数据
                if (isShowNext && interactVoList != null && interactVoList.size() > 0) {
                    // Shows and then removes the head, so items appear in the order they were
                    // added. Clearing isShowNext makes later calls do nothing until the flag is
                    // set true again.
                    showDialog(interactVoList.get(0));
                    interactVoList.remove(0);
                    isShowNext = false;
                }
            }
        }, 1000);
    }
}
