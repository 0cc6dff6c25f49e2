package com.galravel.insurance.widget.customcamera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.ui.ActivityBase;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own camera screen: a full-screen preview and a shutter button. The photo is written
 * as JPEG to the "savePath" extra and the screen closes with RESULT_OK; without a camera, or when
 * the photo can't be written, it closes with RESULT_CANCELED.
 */
public class CameraActivity extends ActivityBase implements SurfaceHolder.Callback, View.OnClickListener {
    private Camera camera;
    private SurfaceHolder holder;
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        showActionBar(false);
        savePath = getIntent().getStringExtra("savePath");
        SurfaceView surfaceView = findViewById(R.id.sv_camera);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.btn_shutter).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showResultInfo(R.string.web_camera_failed);
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    @Override
    public void onClick(View v) {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                try (FileOutputStream out = new FileOutputStream(savePath)) {
                    out.write(data);
                    setResult(Activity.RESULT_OK);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    setResult(Activity.RESULT_CANCELED);
                }
                finish();
            }
        });
    }
}
