/*
 * Handles the balance-query HTTP response for the exchange screen. A non-empty reply is parsed as
 * JSON. When its status flag is true, data.amount becomes the activity's balance and is shown in
 * balanceText. When the flag is false and the code is 10001, the stored account is logged out, a
 * re-login broadcast is sent, a toast is shown and the login screen opens. A network failure only
 * changes the error view state.
 */
package com.brilazo.yunkandian.activity;

import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeAmountHandler extends AsyncHttpResponseHandler{
    final ExchangeActivity exchangeActivity;

    ExchangeAmountHandler(ExchangeActivity exchangeActivity) {
        this.exchangeActivity = exchangeActivity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A missing or empty body changes nothing on screen, because no branch runs and onFailure
        // is not called.
        if (responseBody != null && responseBody.length > 0) {
            String json = CommonUtils.bytesToString(responseBody);
            Logger.debug(exchangeActivity.logTag, "tree json:"+json);
            try {
                JSONObject object = new JSONObject(json);
                boolean status = object.getBoolean("status");
                int code = object.getInt("code");
                if (status) {
                    // The amount is read as a double and narrowed to float. For example, 12.5 is
                    // stored as 12.5f in balance before it is formatted and shown with the 元
                    // suffix.
                    float amount = (float)object.getJSONObject("data").getDouble("amount");
                    exchangeActivity.balance = amount;
                    String text = String.valueOf(CommonUtils.formatAmount(amount));
                    exchangeActivity.balanceText.setText(text+"元");
                    exchangeActivity.errorView.setState(10);
                } else {
                    // A false status with any other code is ignored.
                    if (code == 10001) {
                        AccountStore.logout(exchangeActivity.context);
                        AccountStore.sendReLoginBroadcast(exchangeActivity.context);
                        Toast.makeText(exchangeActivity.context, "请重新登录", Toast.LENGTH_SHORT)
                                .show();
                        LoginActivity.start(exchangeActivity.context);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        exchangeActivity.errorView.setState(4);
    }
}
