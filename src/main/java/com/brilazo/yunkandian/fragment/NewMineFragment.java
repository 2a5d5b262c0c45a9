/*
 * Builds the account page: a header with the avatar and nickname, and rows that each open another
 * screen. onCreate registers a broadcast receiver before any view exists, for login, logout,
 * re-login, name change, avatar change and system-notification actions. onDestroy unregisters it,
 * so the receiver lives as long as the fragment, not its view. onCreateView finds the rows, routes
 * their clicks to onClick, styles each row icon and fills the header through loadUserInfo.
 * MineBroadcastReceiver is given this fragment, and loadUserInfo is package-visible. onClick sends
 * a logged-out user to login for every row except settings.
 */
package com.brilazo.yunkandian.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.brilazo.yunkandian.MyApplication;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.activity.ArticleActivity;
import com.brilazo.yunkandian.activity.ExchangeActivity;
import com.brilazo.yunkandian.activity.InComInfoActivity;
import com.brilazo.yunkandian.activity.LoginActivity;
import com.brilazo.yunkandian.activity.MineCommentActivity;
import com.brilazo.yunkandian.activity.MineGoupActivity;
import com.brilazo.yunkandian.activity.MyInformationActivity;
import com.brilazo.yunkandian.activity.ReadHisActivity;
import com.brilazo.yunkandian.activity.SettingActivity;
import com.brilazo.yunkandian.activity.WebViewActivity;
import com.brilazo.yunkandian.adpater.BitmapShapeTransform;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.user.model.UserProfile;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;

public class NewMineFragment extends Fragment implements View.OnClickListener {
    ImageView avatarView;
    private TextView nameText;
    private RelativeLayout historyLayout;
    private RelativeLayout commentLayout;
    private RelativeLayout groupLayout;
    private RelativeLayout articleLayout;
    private RelativeLayout taskLayout;
    private RelativeLayout exchangeLayout;
    private RelativeLayout exitLayout;
    private RelativeLayout incomeLayout;
    private RelativeLayout inviteLayout;
    private RelativeLayout profileLayout;
    /**
     * Created in onCreate and released in onDestroy. Both calls must use this same instance.
     */
    private MineBroadcastReceiver loginReceiver;
    private LinearLayout settingButton;

    private ImageView exchangeIcon;
    /**
     * Visible only while MyApplication reports keep-alive. Tapping the VIP row hides it.
     */
    View memberBadge;

    /**
     * Set in onCreate and used by every later step, including the click handling.
     */
    Context context;

    private ImageView findImageView(View root,int id){
        return (ImageView) root.findViewById(id);
    }

    public static NewMineFragment newInstance() {
        return new NewMineFragment();
    }

    private void initViews(View rootView) {
        avatarView = (ImageView) rootView.findViewById(R.id.profile_portrait);
        nameText = (TextView) rootView.findViewById(R.id.profile_name);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.setting_his);
        commentLayout = (RelativeLayout) rootView.findViewById(R.id.setting_comment);
        articleLayout = (RelativeLayout) rootView.findViewById(R.id.setting_art);
        groupLayout = (RelativeLayout) rootView.findViewById(R.id.setting_grounp_buy);
        exitLayout = (RelativeLayout) rootView.findViewById(R.id.setting_vip);
        exchangeIcon = (ImageView) rootView.findViewById(R.id.setting_exchange_icon);
        exchangeLayout = (RelativeLayout) rootView.findViewById(R.id.setting_excharge);
        taskLayout = (RelativeLayout) rootView.findViewById(R.id.setting_my_task);
        incomeLayout = (RelativeLayout) rootView.findViewById(R.id.setting_in_com);
        inviteLayout = (RelativeLayout) rootView.findViewById(R.id.setting_invite);
        profileLayout = (RelativeLayout) rootView.findViewById(R.id.profile_base_layout);
        settingButton = (LinearLayout) rootView.findViewById(R.id.setting_item_0);
        memberBadge = rootView.findViewById(R.id.profile_is_member);
    }

    final void loadUserInfo() {
        // The same size is used for width and height in override, so Glide decodes the avatar at
        // header size instead of at full resolution.
        int imgSize = CommonUtils.dpToPx(context, 56.0F);
        if (AccountStore.isLoggedIn(context)) {
            UserProfile user =AccountStore.loadUserInfo(context);
            Glide.with(context)
                    .load(user.avatar)
                    .placeholder(R.drawable.user_photo_not_set)
                    .error(R.drawable.user_photo_not_set)
                    .override(imgSize,imgSize)
                    .signature(new MediaStoreSignature("image/jpeg", user.avatarModifyTime, 0))
                    .transform(new BitmapShapeTransform(context,true))
                    .into(avatarView);


            // Concatenating with "" turns a null nickname into the text "null" instead of
            // throwing.
            nameText.setText("" + user.nickname);
        } else {
            // The drawable is set at once and then loaded again through Glide, so the shape
            // transform is applied to it.
            avatarView.setImageResource(R.drawable.user_not_logged_in_avatar);


            Glide.with(context)
                    .load(Integer.valueOf(R.drawable.user_not_logged_in_avatar))
                    .transform(new BitmapShapeTransform(context,true))
                    .into(avatarView);
            nameText.setText("请登录");
        }

    }

    private void setupViews(View rootView) {
        profileLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        articleLayout.setOnClickListener(this);
        groupLayout.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        exchangeLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        // The badge state is read from the application object each time the view is built.
        memberBadge.setVisibility(MyApplication.getInstance().isKeepAlive()?View.VISIBLE:View.GONE);
        // One 24 dp size, converted to pixels, serves as both width and height for every row icon.
        int size = CommonUtils.dpToPx(context,24.0F);

        // Each call passes the row's icon drawable, black, a colour for that row and the size.
        // Only the settings icon uses white.
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_settings_ic), R.drawable.setting_settings_ic, Color.BLACK, Color.WHITE, size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_exchange_icon), R.drawable.setting_exchange_icon, Color.BLACK, Color.parseColor("#ff6e40"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_vip_ic), R.drawable.setting_vip_ic, Color.BLACK, Color.parseColor("#f44336"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_excharge_ic), R.drawable.setting_excharge_ic, Color.BLACK, Color.parseColor("#4caf50"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_mytask_ic), R.drawable.setting_mytask_ic, Color.BLACK, Color.parseColor("#f5a816"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_invite_ic), R.drawable.setting_invite_ic, Color.BLACK, Color.parseColor("#2979ff"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_his_ic), R.drawable.setting_his_ic, Color.BLACK, Color.parseColor("#949494"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_buy_ic), R.drawable.setting_buy_ic, Color.BLACK, Color.parseColor("#949494"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_comment_ic), R.drawable.setting_comment_ic, Color.BLACK, Color.parseColor("#949494"), size, size);
        ImageLoader.setBackgroundShape(context,findImageView(rootView, R.id.setting_art_ic), R.drawable.setting_art_ic, Color.BLACK, Color.parseColor("#949494"), size, size);
        // Runs last, after every view field has been found.
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Settings is the only row that opens without a login. Any other tap while logged out goes
        // to the login screen and stops there.
        if(v.getId()!=R.id.setting_item_0 && !AccountStore.isLoggedIn(context)){
            LoginActivity.start(context);
            return;
        }
        switch (v.getId()) {
            case R.id.profile_portrait:
                MyInformationActivity.start(context);
                break;
            case R.id.setting_his:
                ReadHisActivity.start(context);
                break;
            case R.id.setting_comment:
                MineCommentActivity.start(context);
                break;
            case R.id.setting_art:
                ArticleActivity.start(context, 13);
                break;
            case R.id.setting_grounp_buy:
                MineGoupActivity.start(context, 1);
                break;
            // This id belongs to the field exitLayout. Besides opening mode 2, it hides the badge,
            // clears the keep-alive flag and broadcasts ACTION_SEND_SYS_NOTIFY, which this
            // fragment's own receiver is also registered for.
            case R.id.setting_vip:
                MineGoupActivity.start(context, 2);
                memberBadge.setVisibility(View.GONE);
                MyApplication.getInstance().setKeepAlive(false);
                Intent intent = new Intent(BroadcastActions.ACTION_SEND_SYS_NOTIFY);
                context.sendBroadcast(intent);
                break;
            case R.id.setting_excharge:
                ExchangeActivity.start(context);
                break;
            case R.id.setting_my_task:
                WebViewActivity.start(context,ServerApi.taskIndexUrl,"我的任务");
                break;
            case R.id.setting_in_com:
                InComInfoActivity.start(context);
                break;
            case R.id.setting_invite:
                WebViewActivity.start(context,ServerApi.checkInviteUrl,"邀请码");
                break;
            case R.id.setting_item_0:
                SettingActivity.launch(context);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before onCreateView because setupViews and loadUserInfo use it.
        context = getContext();
        loginReceiver = new MineBroadcastReceiver(this);
        IntentFilter loginIntentFilter = new IntentFilter();
        loginIntentFilter.addAction(AccountStore.logoutAction);
        loginIntentFilter.addAction(AccountStore.reLoginAction);
        loginIntentFilter.addAction(AccountStore.loginSuccessAction);
        loginIntentFilter.addAction(BroadcastActions.ACTION_CHANGE_USER_NAME);
        loginIntentFilter.addAction(BroadcastActions.ACTION_CHANGE_USER_HEAD_IMG);
        loginIntentFilter.addAction(BroadcastActions.ACTION_SEND_SYS_NOTIFY);
        // Registered against the fragment's context, the same context onDestroy unregisters from.
        this.getContext().registerReceiver(loginReceiver, loginIntentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_new_mine, container, false);
        initViews(myView);
        setupViews(myView);
        return myView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.getContext().unregisterReceiver(loginReceiver);
    }

}
