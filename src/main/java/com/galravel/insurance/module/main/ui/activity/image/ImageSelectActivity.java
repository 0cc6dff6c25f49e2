/*
 * Lets the user take or pick an image and returns it to the caller as a result. The flow starts
 * from the buttons or directly from the intent action. The camera path uses the system capture app
 * for type "undefined" or "wechat" and CameraActivity for other non-null types. All outcomes
 * arrive in onActivityResult, keyed by four request codes. When cropping is requested, the picture
 * first goes through the system crop app, which writes crop.jpg in the external cache directory; a
 * crop of type "wechat" is then uploaded, and the server's reply is returned instead of a path. A
 * result other than RESULT_OK closes the activity without setting a result.
 */
package com.galravel.insurance.module.main.ui.activity.image;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ImageUtil;
import com.galravel.insurance.widget.customcamera.CameraActivity;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastUtil;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class ImageSelectActivity extends ActivityBase implements View.OnClickListener {
    private static final String TAG = ImageSelectActivity.class.getSimpleName();
    /**
     * Request codes that onActivityResult uses to tell apart the system camera, gallery, crop and
     * custom camera results.
     */
    private static final int RESULT_CAMERA_ONLY = 100;
    private static final int RESULT_SELECT_PHOTO = 101;
    private static final int RESULT_CAMERA_CROP_PATH_RESULT = 102;
    private static final int RESULT_CAMERA_CUSTOM = 103;
    /**
     * 拍照后裁剪
     */
    public static final String KEY_NEED_CROP = "crop";
    /**
     * 返回头图片文件
     */
    public static final String RETURN_DATA_FILE = "file";
    /**
     * 类型(空/微信)
     */
    public static final String KEY_TYPE = "type";

    /**
     * imageUri is the picture being cropped; imageCropUri points to crop.jpg, where the crop app
     * writes its output.
     */
    Uri imageUri, imageCropUri;

    boolean needCrop = false;

    /**
     * photoPath comes from the "path" extra or defaults to photo.jpg; cropPath is always crop.jpg;
     * type comes from KEY_TYPE and may be null.
     */
    private String photoPath, cropPath, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        showActionBar(false);
        View view = findViewById(R.id.activity_base);
        // A black drawable with alpha 100 of 255 makes the background a translucent dark layer
        // over the previous screen.
        ColorDrawable cd = new ColorDrawable(0xFF000000);
        cd.setAlpha(100);
        view.setBackground(cd);

        String action = getIntent().getAction();
        // Extras are read inside a try, so a bad extra leaves the defaults in place.
        try {
            needCrop = getIntent().getBooleanExtra(KEY_NEED_CROP, false);
            photoPath = getIntent().getStringExtra("path");
            type = getIntent().getStringExtra(KEY_TYPE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Both files sit in the external cache directory, so each capture or crop overwrites the
        // previous photo.jpg or crop.jpg.
        String path = AppEnv.instance.getExternalCacheDirectoryPath();
        cropPath = path + File.separator + "crop.jpg";
        if (photoPath == null) {
            photoPath = path + File.separator + "photo.jpg";
        }
        findViewById(R.id.picBt).setOnClickListener(this);
        findViewById(R.id.cameraBt).setOnClickListener(this);
        findViewById(R.id.cancelBt).setOnClickListener(this);
        findViewById(R.id.sel_view_empty).setOnClickListener(this);

        if (!Utils.isEmpty(action)) {
            View selectGroup = findViewById(R.id.sel_view_group);
            if (action.equals(AppConstant.ACTION_IMAGE_GET_CAPTURE)) {
                // On a direct action the choice buttons are hidden and the chosen flow starts
                // right away (not again when the activity is recreated while it is open).
                selectGroup.setVisibility(View.GONE);
                if (savedInstanceState == null) takePhotos();
            } else if (action.equals(AppConstant.ACTION_IMAGE_GET_GALLERY)) {
                selectGroup.setVisibility(View.GONE);
                if (savedInstanceState == null) selectPhotos();
            }
        }
    }

    public void takePhotos() {
        // With a null type nothing is launched, so the camera button does nothing.
        if (type == null)
            return;
        if ("undefined".equals(type) || "wechat".equals(type)) {
            // The system camera writes the full image to photoPath through EXTRA_OUTPUT, so the
            // result intent carries no image and photoPath is read afterwards.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = getFileProviderUri(Uri.fromFile(new File(photoPath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, RESULT_CAMERA_ONLY);
        } else {
            // The custom camera receives the save path and type; on success photoPath is returned
            // as is and is never cropped.
            Intent it = new Intent(ImageSelectActivity.this, CameraActivity.class);
            it.putExtra("savePath", photoPath);
            it.putExtra("type", type);
            startActivityForResult(it, RESULT_CAMERA_CUSTOM);
        }
    }

    /**
     * 此处是用来兼容版本 将旧的uri转换为 fileProviderUri
     */
    private Uri getFileProviderUri(Uri uri) {
        // Only file: URIs on Android 7.0 (API 24) and later are converted, since those versions
        // reject file URIs passed to other apps. The authority must match the provider declared as
        // package name plus ".fileprovider". Content URIs from the gallery pass through unchanged,
        // and on URISyntaxException the original URI is returned.
        if (uri.toString().startsWith("file:")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                        new File(new URI(uri.toString())));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return uri;
    }

    public void selectPhotos() {
        try {
            // ACTION_GET_CONTENT is tried first, and ACTION_PICK on external images is the
            // fallback. If neither can start, nothing is launched and the activity stays open.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, RESULT_SELECT_PHOTO);
        } catch (ActivityNotFoundException aex) {
            aex.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, RESULT_SELECT_PHOTO);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed request of any kind closes the activity without setResult, so the
        // caller receives the default RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case RESULT_CAMERA_ONLY:
                if (!needCrop) {
                    setMyResult(photoPath);
                } else {
                    File file = new File(photoPath);
                    imageUri = Uri.fromFile(file);
                    cropImg(imageUri);
                }
                break;
            case RESULT_SELECT_PHOTO: {
                if (!needCrop) {
                    // The gallery returns a content URI, which ImageUtil turns into a file path
                    // before it is returned.
                    setMyResult(ImageUtil.getImageAbsolutePath(this, data.getData()));
                } else {
                    getImagePath(data);
                }
                break;
            }
            case RESULT_CAMERA_CROP_PATH_RESULT:
                if ("wechat".equals(type)) {
                    // The WeChat QR code is uploaded from the crop, and setMyResult is called
                    // later from the upload callback.
                    uploadWechatQRCode(cropPath);
                } else {
                    setMyResult(cropPath);
                }
                break;
            case RESULT_CAMERA_CUSTOM:
                setMyResult(photoPath);
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field and holds the crop path here. The image is encoded with
     * bitmapToString and sent. On success a toast appears after 1 s, and the server's string
     * becomes the result after 2 s. On failure a toast appears and the activity closes without a
     * result.
     */
    public void uploadWechatQRCode(String photoPath) {
        ToastUtil.showShortToast(this, "上传中...", null);
        BaoaApi.getInstance().getMainApi().updateWeChatQRCode(ImageUtil.instance().bitmapToString(photoPath), new HttpResponseListener<String>() {
            @Override
            public void onResponse(final String s) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(ImageSelectActivity.this, "上传成功!", getResources().getDrawable(R.mipmap.yes));
                    }
                }, 1000);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setMyResult(s);
                    }
                }, 2000);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtil.showShortToast(ImageSelectActivity.this, "上传失败!", getResources().getDrawable(R.mipmap.error));
                finish();
            }
        });
    }

    /**
     * The value is returned under RETURN_DATA_FILE and the type under "type". It may be a file
     * path or the upload reply, so the caller must use type to tell which.
     */
    private void setMyResult(String imageUrl) {
        Intent i = new Intent();
        i.putExtra(RETURN_DATA_FILE, imageUrl);
        i.putExtra("type", type);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    public void getImagePath(Intent data) {
        imageUri = data.getData();
        cropImg(imageUri);
    }

    /**
     * Both the source URI and the crop.jpg URI go through getFileProviderUri, so the crop app
     * receives content URIs on Android 7.0 and later.
     */
    public void cropImg(Uri uri) {
        ZALog.d("uri = " + uri.toString());
        uri = getFileProviderUri(uri); //nougat适配
        File file = new File(cropPath);
        imageCropUri = getFileProviderUri(Uri.fromFile(file));

        // 裁剪动作
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        ZALog.e(TAG, "cropImg: " + Build.MODEL);
        ZALog.e(TAG, "cropImg: " + Build.BRAND);
        ZALog.e(TAG, "cropImg: " + Build.MODEL);
        // The check is case-sensitive and matches only a lowercase "honor" in the brand; such
        // brands get their own aspect pair, and all others get 1:1.
        if (Build.BRAND.contains("honor")) {
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        // The crop is scaled to 700 by 700. With return-data false the crop app writes to
        // imageCropUri instead of returning a bitmap in the result intent.
        intent.putExtra("outputX", 700);
        intent.putExtra("outputY", 700);
        intent.putExtra("return-data", false);
        intent.putExtra("circleCrop", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCropUri);
        // The grants let the crop app read the FileProvider URI of the picture and write the one of
        // crop.jpg, which goes in the clip data since grants cover only the data and clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, imageCropUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, RESULT_CAMERA_CROP_PATH_RESULT);
    }

    @Override
    public void onClick(View v) {
        // The cancel button and the empty area around the choices both close the activity without
        // a result.
        int id = v.getId();
        if (id == R.id.picBt) {
            selectPhotos();
        } else if (id == R.id.cancelBt || id == R.id.sel_view_empty) {
            finish();
        } else if (id == R.id.cameraBt) {
            takePhotos();
        }
    }
}
