/*
 * Hosts the image-picking fragment and, when opened for a head image, turns the picked file into a
 * cropped avatar. onCreate reads the launching action into isSelectHead, then either asks for
 * storage read permission or puts MultiImageSelectorFragment into ll_content with that flag in its
 * arguments. A picked file arrives in onFileSelected, which starts MyCropImageActivity with
 * request code 1. onActivityResult then returns the resulting path to the caller under "img_path"
 * and finishes. If permission is granted later, onResume runs showFragmentTask while
 * currentFragment is still null.
 */
package com.brilazo.yunkandian.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.Logger;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.fragment.FileSelectListener;
import com.brilazo.yunkandian.fragment.MultiImageSelectorFragment;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.util.BroadcastActions;
import com.brilazo.yunkandian.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 图片选择Activity
 */
public class MultiImageSelectorActivity extends AppCompatActivity implements FileSelectListener {

    public static String logTag = "MultiImageSelectorActivity";
    /**
     * Output path for the cropped head image, under ServerApi.rootDirPath. It is also the result
     * path when the crop result carries no data.
     */
    public static String headImagePath = ServerApi.rootDirPath+"/head/head.jpg.temp";

    /**
     * Set in onCreate only when the intent action equals ACTION_GET_HEAD_IMG. It gates cropping in
     * onFileSelected and reaches the fragment as the "isSelectHead" argument.
     */
    boolean isSelectHead = false;

    private MultiImageBroadcastReceiver networkReceiver;

    /**
     * Set only on a granted request; together with a null currentFragment it makes onResume run
     * showFragmentTask.
     */
    boolean hasPermission = false;

    Fragment currentFragment;

    Runnable showFragmentTask = new MultiImageFragmentLoader(MultiImageSelectorActivity.this) ;

    private Context context ;

    /**
     * Called from onPostCreate, after onCreate has set the content view and context. It replaces
     * the toolbar contents with the inflated actionbar layout: a grey title, a tinted back icon
     * and a back handler on ll_back.
     */
    private void initActionBar(){

        Toolbar toolbarDark = (Toolbar) findViewById(R.id.id_toolbar) ;
        setSupportActionBar(toolbarDark);

        View actionBarLayout = View.inflate(context, R.layout.actionbar, null);

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(actionBarLayout,
                new android.support.v7.app.ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT));

        TextView titleTxt = (TextView) actionBarLayout.findViewById(R.id.id_title);
        titleTxt.setText("选择图片");
        titleTxt.setTextColor(Color.parseColor("#737373"));

        ImageView backIcon = (ImageView) actionBarLayout.findViewById(R.id.id_back);
        // 24dp converted to pixels, used as both the width and the height of the back icon.
        int iconSize = CommonUtils.dpToPx(context, 24f) ;
        ImageLoader.loadTintedIcon(context, backIcon, R.mipmap.ic_back_black,Color.BLACK,Color.parseColor("#737373"),iconSize,iconSize);


        View backBtn = actionBarLayout.findViewById(R.id.ll_back);

        backBtn.setOnClickListener(new MultiImageBackListener(MultiImageSelectorActivity.this));
    }

    @Override
    public void onFileSelected(File file) {
        Logger.log(logTag,"onCameraShot"+headImagePath+" isSelectHeadImage:"+isSelectHead);
        // Acts only when a file arrives and the screen was opened for a head image; any other
        // selection is ignored here.
        if (file!=null && isSelectHead){
            //裁剪头像图片
            File headFile = new File(headImagePath);
            // Creates the head directory so the crop screen can write into it, and removes a
            // previous image left at the output path.
            headFile.getParentFile().mkdirs();
            if (headFile.exists()) {
                headFile.delete();
            }
            // A 48dp square is requested, and request code 1 ties this launch to case 1 in
            // onActivityResult.
            int imageDimen = CommonUtils.dpToPx(getBaseContext(), 48f);
            MyCropImageActivity.startForResult(this, file.getAbsolutePath(), imageDimen, imageDimen, headFile.getAbsolutePath(), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case 1:
                    // Falls back to headImagePath when there is no data; otherwise the "_path"
                    // extra that MyCropImageActivity puts in its result is used.
                    String path = headImagePath ;
                    if(data != null){
                        path = data.getStringExtra("_path") ;
                    }

                    Intent intent = new Intent() ;
                    intent.putExtra("img_path",path) ;
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);

        context = this ;
        if(getIntent()!=null){
            String action = getIntent().getAction() ;
            if(!TextUtils.isEmpty(action)
                    &&action.equals(BroadcastActions.ACTION_GET_HEAD_IMG)){
                isSelectHead = true ;
            }
        }

        Toolbar toolbarDark = (Toolbar) findViewById(R.id.id_toolbar) ;
        setSupportActionBar(toolbarDark);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // On Android M and later without READ_EXTERNAL_STORAGE, requests it with code 1 and defers
        // the fragment; otherwise adds the fragment at once.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        else{
            Fragment fragment = MultiImageSelectorFragment.newInstance() ;
            Bundle args = new Bundle();
            args.putBoolean("isSelectHead", isSelectHead);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ll_content, fragment)
                    .commit();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(networkReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); 
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //设置ActionBar
        initActionBar();

        // Registered here and unregistered in onDestroy, so the two lifecycle calls must stay
        // paired.
        networkReceiver = new MultiImageBroadcastReceiver(this) ;

        // 注册广播
        IntentFilter filter = new IntentFilter();
        registerReceiver(networkReceiver, filter);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(logTag,"onRequestPermissionsResult: "+requestCode);
        switch (requestCode) {
            case 1:
                // Code 1 matches the request in onCreate. A denied request, or an empty result
                // array, finishes the activity.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasPermission = true;
                }
                else{
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a grant, the following onResume is where the fragment gets shown, provided none
        // has been set yet.
        if(currentFragment == null
                && hasPermission){
            runOnUiThread(showFragmentTask);
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
        }
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }
}
