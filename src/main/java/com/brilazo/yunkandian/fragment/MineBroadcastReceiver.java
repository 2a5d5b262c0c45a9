/*
 * Reacts to broadcasts for the mine screen. A head-image change reloads the stored avatar into the
 * fragment's avatar view. The system-notify action shows or hides the member badge from the
 * application's keep-alive flag. Any other action reloads user info. onReceive drops null intents
 * and those with an empty action before dispatching.
 */
package com.brilazo.yunkandian.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.adpater.BitmapShapeTransform;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.ImageCacheHelper;

class MineBroadcastReceiver extends BroadcastReceiver {
    final NewMineFragment fragment;

    MineBroadcastReceiver(NewMineFragment fragment) {
        this.fragment = fragment;
    }
    private void handleIntent(Intent intent){
        if (BroadcastActions.ACTION_CHANGE_USER_HEAD_IMG.equals(intent.getAction())) {
            // 获取到头像路径，更新
            UserProfile memberInfo= AccountStore.loadUserInfo(fragment.context);
            // The cached entry for the avatar URL is removed and Glide skips both memory and disk
            // caches, so a new image is fetched even when the URL is unchanged.
            ImageCacheHelper.removeCacheItem(fragment.context,memberInfo.avatar);
            Glide.with(fragment.context)
                    .load(memberInfo.avatar)
                    .placeholder(2130903059)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new BitmapShapeTransform(fragment.context,true,true)})
                    .signature(new com.bumptech.glide.signature.MediaStoreSignature("image/jpeg",memberInfo.avatarModifyTime,0))
                    .error(2130903059)
                    .into(fragment.avatarView);
        } else if(BroadcastActions.ACTION_SEND_SYS_NOTIFY.equals(intent.getAction())) {
            boolean isKeepAlive = MyApplication.getInstance().isKeepAlive();
            if(isKeepAlive){
                fragment.memberBadge.setVisibility(View.VISIBLE);
            }else {
                fragment.memberBadge.setVisibility(View.GONE);

            }
        } else {
            fragment.loadUserInfo();
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            handleIntent(intent);
        }
    }
}
