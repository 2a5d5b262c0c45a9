/*
 * Shows the device's images in a three-column grid and lets the user take a new photo, passing the
 * captured file to the host activity. The constructor builds the loader callbacks. onViewCreated
 * builds the adapter, the grid and its spacing. onActivityCreated, which runs afterwards, starts
 * loader 0 only when external storage is mounted and otherwise shows the no-storage hint.
 * openCamera stores the target file in cameraFile and cameraPath before it starts the camera with
 * request code 100, and onActivityResult reads those same fields when the result comes back.
 */
package com.brilazo.yunkandian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brilazo.yunkandian.R;

import java.io.File;

/**
 * 图片选择Fragment
 */
public class MultiImageSelectorFragment extends Fragment{

    TextView hintView;
    Button confirmButton;
    private RecyclerView recyclerView;
    private FileSelectListener callback;
    /**
     * Set by openCamera and read by onActivityResult, so it must outlive the trip to the camera
     * activity.
     */
    private File cameraFile;
    /**
     * Starts empty, and onActivityResult does nothing while it is still empty, so a result that
     * arrives before any openCamera call is ignored.
     */
    private String cameraPath = "";
    LayoutInflater layoutInflater;
    public ImageGridAdapter adapter;
    private LoaderManager.LoaderCallbacks loaderCallbacks;
    /**
     * Read from the "isSelectHead" argument in onCreate.
     */
    boolean selectHead = false;

    /**
     * 创建MultiImageSelectorFragment
     *
     * @return fragment
     */
    public static Fragment newInstance() {
        MultiImageSelectorFragment fragment = new MultiImageSelectorFragment();
        return fragment;
    }

    public MultiImageSelectorFragment() {
        super();
        // The callbacks are built in the constructor, so they exist before onActivityCreated hands
        // them to the loader manager.
        loaderCallbacks = new ImageLoaderCallbacks(this);
    }

    private void showNoStorage() {
        hintView.setText(R.string.storage_space_shield_hint);
        confirmButton.setVisibility(View.GONE);
    }

    private void hideStatusViews() {
        hintView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
    }

    /**
     * 打开相机Intent
     */
    final void openCamera() {
        // When the device has no activity that can take a picture, resolveActivity returns null
        // and only a toast is shown.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (openCameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            cameraFile = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "DCIM" + File.separator + "/Camera/", String.valueOf(System.currentTimeMillis()) + ".jpg");
            // The name comes from the current time in milliseconds. A new file only needs its
            // parent folders created, and a file that already exists is deleted so the camera
            // writes a fresh one.
            if (!cameraFile.exists()) {
                cameraFile.getParentFile().mkdirs();
            } else {
                if (cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
            // The path and file are saved before launching because onActivityResult needs both to
            // report the photo.
            cameraPath = cameraFile.getPath();
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            startActivityForResult(openCameraIntent, 100);
        } else {
            Toast.makeText(getActivity(), "没有相机设备", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            hideStatusViews();
            getActivity().getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
        } else {
            showNoStorage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 100 is the request code openCamera uses, so results from other requests are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                if (!TextUtils.isEmpty(cameraPath)) {
                    if (null != cameraFile) {
                        if (callback != null){
                            callback.onFileSelected(cameraFile);
                            // After the listener has the file, the media scanner is asked to index
                            // it; this only happens when a listener is attached.
                            Uri localUri = Uri.fromFile(cameraFile);
                            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                            getActivity().sendBroadcast(localIntent);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement FileSelectListener fails here, when the
            // fragment is attached.
            callback = (FileSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultiImageSelectorFragment.Callback interface...");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "isSelectHead" key gives false.
        selectHead = getArguments().getBoolean("isSelectHead");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        return inflater.inflate(R.layout.mis_fragment_multi_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new ImageGridAdapter(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.grid);
        // Three columns, the same divisor used for the thumbnail width below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Worked example: a screen 1080 px wide with a 120 px folder-cover offset gives (1080 -
        // 120) / 3 = 320 px per thumbnail.
        int mGridWidth = (screenWidth - getResources().getDimensionPixelOffset(R.dimen.mis_folder_cover_size)) / 3;

        int spacing = getResources().getDimensionPixelOffset(R.dimen.mis_space_size);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
        recyclerView.setAdapter(adapter);

        adapter.setThumbnailSize(mGridWidth);

        // These views are looked up last, yet onActivityCreated, which uses them, runs after
        // onViewCreated.
        hintView = (TextView) view.findViewById(R.id.hint);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
    }

}
