/*
 * Counts down from Maxtime seconds and reports each step on the activity's UI thread. Construction
 * starts a Timer that fires at once and then every 1000 ms. Each tick posts the remaining seconds
 * through the callback until the count reaches the maximum; it then cancels the timer and posts
 * TimeIsUp.
 */
package com.obnovan.base.utils;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class TimeHandleUtils {

    Timer mTimer;
    int counttime=0;
    Activity mActivity;
    public interface TimeHandleUtilsCallBack {
        public void UpdateTime(int second);

        public void TimeIsUp();
    }

    public TimeHandleUtils(Activity mActivity,final int Maxtime, final TimeHandleUtilsCallBack mTimeHandleUtilsCallBack) {
        this.mActivity=mActivity;
        counttime =0;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {//每秒执行一次的任务
            @Override
            public void run() {
                // With Maxtime 3, the ticks at 0, 1 and 2 s report 3, 2 and 1, and the tick at 3 s
                // ends the countdown; a Maxtime of 0 or less ends on the first tick.
                if (counttime>=Maxtime){
                    over();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTimeHandleUtilsCallBack!=null){
                                mTimeHandleUtilsCallBack.TimeIsUp();
                            }
                        }
                    });

                }else {
                    final int remaining = Maxtime - counttime;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTimeHandleUtilsCallBack!=null){
                                mTimeHandleUtilsCallBack.UpdateTime(remaining);
                            }
                        }
                    });
                    counttime++;
                }
            }

        }, 0, 1000);
    }

    /**
     * Resets the count and cancels the timer; stopping this way posts no callback.
     */
    public void over(){
        counttime =0;
        if (mTimer!=null){
            mTimer.cancel();
        }
    }

}
