/*
 * Base listener for QQ SDK results. A completed call casts the response to a JSONObject and passes
 * it to handleResult, which does nothing here, so subclasses supply the work. Cancel and error are
 * only logged under the activity's tag.
 */
package com.brilazo.yunkandian.activity;

import com.brilazo.yunkandian.ctrl.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener{
    final MyInformationActivity activity;
    QqAuthListener(MyInformationActivity activity)
    {
        this.activity = activity;
    }

    protected void handleResult(final JSONObject response)
    {

    }

    @Override
    public void onCancel() {
        Logger.log(activity.tag, "tree this is onCancel");
    }

    @Override
    public void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        handleResult(json);
    }

    @Override
    public void onError(UiError uiError) {
        Logger.log(activity.tag, "tree this is error:" + uiError.errorMessage);
    }


}
