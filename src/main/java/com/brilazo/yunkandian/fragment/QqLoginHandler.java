/*
 * Finishes a QQ login on the thread whose Looper it was created on. Every message first dismisses
 * the fragment's loading dialog, and only message 0 goes further. It reads the nickname, two
 * figure URLs and the gender from the JSON profile. It then calls third-party login with the first
 * and second values held in the fragment's thirdPartyListener.
 */
package com.brilazo.yunkandian.fragment;

import android.os.Handler;
import android.os.Message;

import com.brilazo.yunkandian.ctrl.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginHandler extends Handler {
    final QqLoginListener listener;

    QqLoginHandler(QqLoginListener qqLoginListener) {
        this.listener=qqLoginListener;
    }

    @Override
    public void handleMessage(Message message) {
        if(listener.loginFragment.loadingDialog!=null) {
            listener.loginFragment.loadingDialog.dismiss();
        }
        switch (message.what){
            case 0:
                Logger.log(listener.loginFragment.logTag,"tree json:"+message.obj);
                JSONObject object=(JSONObject) message.obj;
                try {

                    String nickName=object.getString("nickname").trim();
                    String photoLookAdr=object.getString("figureurl_qq_1");
                    String photoDownloadAdr=object.getString("figureurl_qq_2");
                    String gender=object.getString("gender");
                    // Ignoring case, the two matching gender strings map to M and F, and anything
                    // else maps to U.
                    String type="U";
                    if(gender.equalsIgnoreCase("男")){
                        type="M";
                    }else if(gender.equalsIgnoreCase("女")){
                        type="F";
                    }
                    listener.loginFragment.loginThirdParty(listener.loginFragment.thirdPartyListener.first,"qq",listener.loginFragment.thirdPartyListener.second,nickName,photoLookAdr,photoDownloadAdr,type,"");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

}
