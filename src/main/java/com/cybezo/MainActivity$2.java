package com.cybezo;

import android.content.Intent;

import com.cybezo.baseutils.update.TwoStepVerifyActivity;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * The two-step check: when the enterprise asks for two-step verification and the user has not
 * turned it on, the verification screen opens ("isIn24Use" while the grace day lasts).
 */
class MainActivity$2 extends Task<Object> implements ExceptionHandleCallBack {
    final MainActivity activity;

    MainActivity$2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doTask() {
        NetworkManager.initInstance(activity.getApplicationContext()).checkTwoStep(this);
        return null;
    }

    @Override
    public boolean handleException(NetworkException e) {
        boolean inGraceDay = e.getExceptionType() == NetworkException.NetExcep.need_to_open_two_step_verification;
        if (!inGraceDay && e.getExceptionType() != NetworkException.NetExcep.force_to_open_two_step_verification) {
            return false;
        }
        Intent intent = new Intent(activity, TwoStepVerifyActivity.class);
        intent.putExtra("isIn24Use", inGraceDay);
        activity.startActivity(intent);
        return true;
    }
}
