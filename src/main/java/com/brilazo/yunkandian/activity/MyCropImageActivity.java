/*
 * Shows a source image in a crop view and uploads the crop as the user's avatar. Callers launch it
 * through startForResult, which packs the source path, target size and output path into extras
 * that onCreate reads back; onCreate finishes early if the source file is missing. initViews
 * decodes a reduced bitmap, rotates it by its EXIF orientation and hands it to MyCropImageView,
 * while the toolbar listeners, a pre-draw listener and CropImageTask carry the work on.
 * uploadAvatar posts a file to the profile upload URL, and onUploadResponse parses the JSON reply,
 * stores the avatar URL and local path in AccountStore and returns them as "_path" and "_url".
 */
package com.brilazo.yunkandian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.image.ImageLoader;
import com.brilazo.yunkandian.user.AccountStore;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.util.HttpHelper;
import com.brilazo.yunkandian.view.MyCropImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCropImageActivity extends AppCompatActivity {


    String sourceFilePath ;

    String outFilePath ;

    private Toolbar toolbar ;

    /**
     * Read in onCreate from "ima_width" and "ima_heigh", each defaulting to 100.
     */
    private int imageWidth;
    private int imageHeight;

    private Bitmap sourceBitmap ;

    MyCropImageView cropImageView ;

    Context context ;

    boolean isUploading = false ;

    /**
     * The same tag labels the upload request and the cancel call in onDestroy, so requests posted
     * under it end with the activity.
     */
    String logTag = getClass().getSimpleName() ;

    /**
     * When true, decodeImageAsync does not start another CropImageTask.
     */
    boolean imageLoaded = false ;

    AlertDialog progressDialog = null;

    /**
     * Returns a rotated copy and recycles the input. If creating the copy runs out of memory, the
     * input comes back unrotated and is not recycled.
     */
    private Bitmap rotateBitmap(Bitmap bitmap,int degrees) {

        // 创建操作图片是用的matrix对象
        Matrix matrix = new Matrix();

        // 执行图片的旋转
        matrix.postRotate(degrees);

        // 得到新的图片
        Bitmap newBitmap = null ;
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError e){

        }
        if(newBitmap == null ){
            newBitmap = bitmap;
        }
        // The identity check keeps the method from recycling the bitmap it is about to return,
        // which happens when createBitmap hands back the same instance.
        if(bitmap != newBitmap){
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * The extra keys, including the spellings "ima_width" and "ima_heigh", must match what
     * onCreate reads.
     */
    public static void startForResult(Activity activity,String sourceFilePath,int inputWidth,int inputHeight,String outFilePath,int requestCode){
        Intent intent = new Intent() ;
        intent.setClass(activity,MyCropImageActivity.class);
        intent.putExtra("source_file_path",sourceFilePath);
        intent.putExtra("ima_width",inputWidth);
        intent.putExtra("ima_heigh",inputHeight);
        intent.putExtra("out_file_path",outFilePath);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * The progress dialog is created once and reused. It is dismissed here on the offline and
     * missing-file paths, but not when the request is sent.
     */
    final void uploadAvatar(String avatarFilePath){
        if(progressDialog == null){
            progressDialog  = CommonUtils.createProgressDialog(context, "正在上传...");
        }
        progressDialog.show();
        if (!ServerApi.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.web_useless_now), Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        } else {
            File avatarFile = new File(avatarFilePath);
            if (avatarFile.exists()) {
                RequestParams params = new RequestParams();
                try {
                    // Sent as a multipart part named "avaterfile", with filename newhead.jpg and
                    // type image/jpeg.
                    params.put("avaterfile", new FileInputStream(avatarFile), "newhead.jpg", "image/jpeg");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the file cannot be opened after the exists check, the activity ends
                    // without setting a result.
                    finish();
                    return;
                }
                // Tagged with logTag so that onDestroy can cancel it.
                HttpHelper.postWithTag(context, ServerApi.profileUploadUrl, params, new AvatarUploadResponseHandler(MyCropImageActivity.this), logTag);
            } else {
                Toast.makeText(context, getString(R.string.photo_select_empty), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }
    }

    private void initViews(){
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);

        cropImageView = (MyCropImageView ) findViewById(R.id.id_imageview);

        // Orientation is read from the original file, because BitmapFactory decoding does not
        // apply the EXIF rotation.
        int rotationDegree = readExifRotation(sourceFilePath);

        sourceBitmap = decodeSampledBitmap();

        cropImageView.setImageBitmap(rotateBitmap(sourceBitmap,rotationDegree));
    }

    /**
     * Expects a JSON object with status, code and msg, plus data.avatar on success. A reply
     * missing any of these throws JSONException, which is only printed, and the activity stays
     * open.
     */
    final void onUploadResponse(String responseStr){
        try {
            JSONObject response = new JSONObject(responseStr);
            boolean status = response.getBoolean("status");
            response.getInt("code");
            String resultDesr = response.getString("msg");
            if (status) {
                JSONObject responseData = response.getJSONObject("data");
                String avatarUrl = responseData.getString("avatar");
                if (!avatarUrl.contains("http")) {
                    avatarUrl = "http://" + avatarUrl;
                }

                Toast.makeText(context,"上传成功", Toast.LENGTH_SHORT).show();
                // The cropped file is renamed with a ".temp" suffix, and that path is saved and
                // returned. For example, the head path from MultiImageSelectorActivity,
                // ".../head/head.jpg.temp", becomes ".../head/head.jpg.temp.temp".
                String localPath = this.backupExistingFile(outFilePath);
                AccountStore.saveThumb(context, avatarUrl, localPath);

                Intent intent = new Intent();
                intent.putExtra("_path",localPath) ;
                intent.putExtra("_url",avatarUrl);
                setResult(Activity.RESULT_OK,intent);
                finish();
            } else {
                // When status is false, the server's msg is shown and the screen stays open for
                // another try.
                Toast.makeText(context, resultDesr, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the renamed path when the file exists, or the given path unchanged when it does not.
     */
    private String backupExistingFile(String originalFilePath){
        File originalFile = new File(originalFilePath);
        if (originalFile.exists()) {
            String reservedPath = originalFile.getAbsolutePath() + ".temp";
            File reservedFile = new File(reservedPath);
            originalFile.renameTo(reservedFile);
            return reservedPath;
        } else {
            return originalFilePath;
        }

    }

    /**
     * Sets up a custom action bar with a "剪裁图片" title, a tinted back icon, and click handlers for
     * back (ll_crop_back) and confirm (ll_check).
     */
    private void initToolbar(){
        Toolbar toolbarDark = (Toolbar) findViewById(R.id.id_toolbar) ;
        setSupportActionBar(toolbarDark);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View actionBarLayout = View.inflate(context, R.layout.actionbar2, null);

        android.support.v7.app.ActionBar.LayoutParams params = new android.support.v7.app.ActionBar.LayoutParams(android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT);
        getSupportActionBar().setCustomView(actionBarLayout,params);

        ImageView backBtn = (ImageView) actionBarLayout.findViewById(R.id.id_back);
        TextView titleTxt = (TextView) actionBarLayout.findViewById(R.id.id_title);

        titleTxt.setText("剪裁图片");

        ContextCompat.getColor(this,R.color.black);
        int iconSize = CommonUtils.dpToPx(context, 24f) ;

        ImageLoader.loadTintedIcon(context,backBtn, R.mipmap.ic_back_black,Color.BLACK,Color.parseColor("#737373"),iconSize,iconSize);

        actionBarLayout.findViewById(R.id.ll_crop_back).setOnClickListener(new MyCropBackListener(MyCropImageActivity.this));

        actionBarLayout.findViewById(R.id.ll_check).setOnClickListener(new MyCropConfirmListener(MyCropImageActivity.this));
    }

    /**
     * Maps the 90, 180 and 270 orientation tags to degrees. Normal, flipped or absent orientation,
     * and an IOException, all give 0.
     */
    private int readExifRotation(String filePath){

        int rotationDegree = 0 ;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationDegree;
    }

    /**
     * Relies on cropImageView already being set by initViews.
     */
    private void setupPreDrawListener() {
        cropImageView.getViewTreeObserver().addOnPreDrawListener(
                new MyCropPreDrawListener(MyCropImageActivity.this)
        );
    }

    final void decodeImageAsync(){
        if(!imageLoaded) {
            CropImageTask cropImageTask = new CropImageTask(MyCropImageActivity.this);

            cropImageTask.execute();
        }
    }

    /**
     * Decodes the full file once to learn its raw size, then takes one of two branches. Images
     * with either side below 200dp are upscaled; larger ones are subsampled when they exceed the
     * screen.
     */
    public Bitmap decodeSampledBitmap() {
        int targetDimen = CommonUtils.dpToPx(context,200f);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFilePath);
        int rawWidth = bitmap.getWidth();
        int rawHeight = bitmap.getHeight();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels - CommonUtils.dpToPx(context,81f);

        options.inJustDecodeBounds = false;
        // Upscales so the shorter side reaches targetDimen. At density 2, targetDimen is 400px: a
        // 300x600 image gives widthRadio 400/300≈1.33 while heightRadio stays 1, so the result is
        // about 400x800.
        if(rawWidth < targetDimen || rawHeight < targetDimen){
            options.inSampleSize = 1;
            Bitmap scaledBitmap = BitmapFactory.decodeFile(sourceFilePath,options);
            float dimenRadio = 1;
            float widthRadio = 1;
            float heightRadio = 1;
            if(rawWidth < rawHeight){
                widthRadio = (float)targetDimen/rawWidth;
            }
            else{
                heightRadio = (float)targetDimen/rawHeight;
            }
            // Only one of the two ratios can differ from 1, so taking the larger one picks the
            // ratio for the shorter side.
            dimenRadio = widthRadio > heightRadio?widthRadio:heightRadio;

            Matrix matrix = new Matrix() ;
            matrix.setScale(dimenRadio, dimenRadio);
            Bitmap resultBitmap =  Bitmap.createBitmap(scaledBitmap,0,0,rawWidth,rawHeight,matrix,false);
            scaledBitmap.recycle();
            bitmap.recycle();
            return resultBitmap;
        }
        else{
            int tmpSampleSize = 1;
            // The usable height leaves out 81dp for bars. An image larger than the screen in
            // either dimension is decoded at half width and half height.
            if(rawWidth > screenWidth || rawHeight > screenHeight){
                tmpSampleSize = 2;
            }
            Bitmap sampleBitmap ;
            options.inSampleSize = tmpSampleSize;
            try {
                sampleBitmap = BitmapFactory.decodeFile(sourceFilePath, options);
            } catch (OutOfMemoryError e) {
                // 内存不足时加大采样率再解码一次
                tmpSampleSize *= 2;
                options.inSampleSize = tmpSampleSize;
                sampleBitmap = BitmapFactory.decodeFile(sourceFilePath, options);
            }
            // Releases the full-size bitmap that was decoded only to read the dimensions.
            bitmap.recycle();
            return sampleBitmap;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycropimg);

        context = this ;

        if(getIntent()== null ){
            finish();
        }
        Intent intent = getIntent();

        sourceFilePath = intent.getStringExtra("source_file_path");

        outFilePath = intent.getStringExtra("out_file_path");

        imageWidth = intent.getIntExtra("ima_width",100);
        imageHeight = intent.getIntExtra("ima_heigh",100);

        outFilePath = intent.getStringExtra("out_file_path");

        // A missing or nonexistent source path ends the screen before any view setup.
        if(TextUtils.isEmpty(sourceFilePath) || !new File(sourceFilePath).exists()){
            finish();
            return;
        }

        // Order matters: initViews needs sourceFilePath, and setupPreDrawListener needs the
        // cropImageView that initViews assigns.
        initViews();

        initToolbar();

        setupPreDrawListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any in-flight upload tagged logTag, so its handler does not run against a
        // destroyed activity.
        HttpHelper.cancelRequests(logTag);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Umeng session tracking, paired with the call in onResume.
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(context);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
        }
    }
}
