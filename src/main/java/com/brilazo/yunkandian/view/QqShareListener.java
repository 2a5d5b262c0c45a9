/*
 * Listener for QQ share results from WeiboQqShareDialog. On completion it parses the SDK's
 * response as JSON and asks the dialog to report a "qq" share only when the response says ret 0
 * and neither skip flag is set.
 */
package com.brilazo.yunkandian.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqShareListener implements IUiListener {

    private final WeiboQqShareDialog dialog;

    QqShareListener(WeiboQqShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onComplete(Object arg0) {
        try {
            String responseString = arg0.toString();
            // An empty response, or skipImage being set, skips reporting without parsing.
            if (!TextUtils.isEmpty(responseString) && !dialog.skipImage) {
                JSONObject object = new JSONObject(responseString);
                // A missing or null "ret" counts as failure; only ret 0 with skipQq off reports
                // the share.
                if (!object.isNull("ret") && object.getInt("ret") == 0 && !dialog.skipQq) {
                    dialog.reportShare("qq");
                }
            }
        } catch (JSONException e) {
            // A response that is not valid JSON is only printed; no report is sent and no error is
            // shown to the user.
            e.printStackTrace();
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(UiError arg0) {
        Toast.makeText(dialog.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
    }

}
