/*
 * Applies withdrawal-progress results on the Handler's thread. Message 69 carries an ArrayList of
 * rows; it replaces the list when arg1 is 1 and appends otherwise. In both cases the error view
 * goes to state 10, and so does the footer when no more pages exist. Messages 70 and 71 forward
 * arg1 to the error view and the footer.
 */
package com.brilazo.yunkandian.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class GetCashProgressHandler extends Handler {
    final GetCashProgrssActivity getCashProgressActivity;

    GetCashProgressHandler(GetCashProgrssActivity getCashProgressActivity) {
        this.getCashProgressActivity = getCashProgressActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what value is ignored.
        switch (msg.what) {
            case 69: {
                ArrayList list = (ArrayList) msg.obj;
                if (msg.arg1 == 1) {
                    getCashProgressActivity.errorView.setState(10);
                    // Clearing first keeps a refresh from stacking new rows under the old ones.
                    getCashProgressActivity.adapter.clear();
                    getCashProgressActivity.adapter.setItems(list);
                    if (!getCashProgressActivity.hasMore) {
                        getCashProgressActivity.adapter.setFooterState(10);
                    }
                } else {
                    getCashProgressActivity.errorView.setState(10);
                    getCashProgressActivity.adapter.appendItems(list);
                    if (!getCashProgressActivity.hasMore) {
                        getCashProgressActivity.adapter.setFooterState(10);
                    }
                }
                break;
            }
            case 70:
                getCashProgressActivity.errorView.setState(msg.arg1);
                break;
            case 71:
                int arg1 = msg.arg1;
                getCashProgressActivity.adapter.setFooterState(arg1);
                break;
        }
    }
}
