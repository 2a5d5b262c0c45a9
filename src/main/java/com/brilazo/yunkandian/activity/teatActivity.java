/*
 * Loads the image layout and shows a cached file in the LargeImageView when one exists for a fixed
 * image URL. The file name is urlToFileName of that URL plus a _temp suffix, under
 * ServerApi.imageDirPath. It then looks up a class by name through reflection and reads its public
 * constructors, printing the exception if the class is absent.
 */
package com.brilazo.yunkandian.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brilazo.yunkandian.R;
import com.brilazo.yunkandian.ctrl.ServerApi;
import com.brilazo.yunkandian.util.CommonUtils;
import com.brilazo.yunkandian.view.big.imgview.LargeImageView;

import java.io.File;
import java.lang.reflect.Constructor;

public class teatActivity extends AppCompatActivity {
    private ImageView imageView;
    private LargeImageView largeImageView;


    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image);
        imageView = (ImageView)findViewById(R.id.imageview);
        largeImageView = (LargeImageView)findViewById(R.id.tree);
        String u = "http://static.5755.com/uploads/201603/14576902967232856.jpg";
        String filename = CommonUtils.urlToFileName(u);
        File file = new File(ServerApi.imageDirPath+filename+"_temp");
        // Without the cached file nothing is set and the view stays empty; this screen does no
        // download itself.
        if (file.exists())
        largeImageView.setImage(file.getAbsolutePath());

        try{
            Class clx = Class.forName("com.c");
            Constructor[] constructors = clx.getConstructors();
        }catch(ClassNotFoundException e){
            e.printStackTrace();
        }
    }


}
