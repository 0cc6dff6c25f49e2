/*
 * Checks how the page's image requests go through the bridge and come back to it. A page call
 * starts ImageSelectActivity, the image picker or a choose-picture sheet for a result. The test
 * plays each outside app (camera, gallery, crop app, picker) by writing image files and calling
 * onActivityResult by hand, first on the image screen and then on the web screen with the image
 * screen's result. It then reads the JavaScript call the web view loaded. Uploads are checked
 * against the stub server's request log and stored files, and saves against toasts and the media
 * scanner broadcast.
 */
package com.galravel.insurance.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.main.ui.activity.image.ImageSelectActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.util.ImageUtil;
import com.galravel.insurance.widget.customcamera.CameraActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.utils.ZAConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** Job 3: pictures the page asks for (camera, gallery, picker, upload) and pictures it saves. */
public class WebBridgeImageTest extends WebTestCase {

    @Before
    public void grantAndOpen() throws Exception {
        // Granted before the page opens, so the app's permission checks for camera and storage
        // pass.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider keeps the folders it read for the first test; each test has its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it is opened by reflection and read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Logs in before opening the page, so the bridge's calls and uploads run under a session.
        loginAs("13800000001", "abc12345");
        openWeb(new Intent(app, WebViewActivity.class).putExtra(ZAConstant.sUrl, server.url() + "/h5/mine"));
    }

    /** The image screen the bridge asked for, started from the intent it sent. */
    private ImageSelectActivity startImageSelect(ShadowActivity.IntentForResult request) {
        // Resolves the intent through the package manager, which also covers requests that name
        // only an action, such as ACTION_IMAGE_GET_CAPTURE. The check fails if the manifest does
        // not map that action to ImageSelectActivity.
        assertEquals(ImageSelectActivity.class.getName(),
                app.getPackageManager().resolveActivity(request.intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ImageSelectActivity.class, request.intent).setup().get();
    }

    private String jsArgument(String callback) throws Exception {
        // Waits until the last loaded URL calls the given callback with one quoted argument, then
        // strips the prefix and the trailing "')" (2 characters). For
        // "javascript:onQrCode('/files/x.jpg')" it returns "/files/x.jpg".
        waitFor(() -> lastJs() != null && lastJs().startsWith("javascript:" + callback + "('"));
        return lastJs().substring(("javascript:" + callback + "('").length(), lastJs().length() - 2);
    }

    private static Intent picked(File... files) {
        // Wraps each file path in an ImageItem under the picker's result key, the shape the image
        // picker's result takes.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (File file : files) {
            items.add(new ImageItem(file.getAbsolutePath()));
        }
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    /** The crop app writes a 700x700 crop through the output URI it was handed. */
    private void cropApp(Uri output) throws Exception {
        // The crop is made as a separate 700x700 JPEG and copied through the content resolver, so
        // the bytes land wherever the app's output URI points.
        File cropped = jpeg(new File(app.getCacheDir(), "cropped.jpg"), 700, 700);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(cropped.toPath()));
        }
    }

    @Test
    public void cameraPhotoReachesPageAsBase64() throws Exception {
        page.userCamera("onPhoto", "undefined");
        waitFor(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The page's camera call starts the image screen with the capture action, and that screen
        // then starts the system camera itself.
        assertEquals(AppConstant.ACTION_IMAGE_GET_CAPTURE, request.intent.getAction());
        ImageSelectActivity select = startImageSelect(request);

        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output URI must come from the app's FileProvider authority. The test writes
        // photo.jpg straight into the external cache directory, the file the screen reads after
        // the camera returns.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.galravel.insurance.fileprovider", output.getAuthority());
        jpeg(new File(AppEnv.instance.getExternalCacheDirectoryPath(), "photo.jpg"), 640, 480);
        // A camera that wrote to EXTRA_OUTPUT returns no data, so the null intent makes the screen
        // read the photo from its file.
        shadowOf(select).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // Passes the image screen's result to the web screen as the answer to its first request.
        // Decoding the Base64 the page gets gives back 640x480, so the photo arrives unscaled.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Bitmap photo = ImageUtil.base64ToBitmap(jsArgument("onPhoto"));
        assertEquals(640, photo.getWidth());
        assertEquals(480, photo.getHeight());
    }

    @Test
    public void menuCameraTakesPhotoWithAppCamera() throws Exception {
        // takeUserImage asks for the full choice menu (ACTION_IMAGE_GET_ALL). The selection group
        // must be shown before its camera button is clicked.
        page.takeUserImage("onIdCard", "idcard");
        waitFor(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppConstant.ACTION_IMAGE_GET_ALL, request.intent.getAction());
        ImageSelectActivity select = startImageSelect(request);
        assertTrue(select.findViewById(R.id.sel_view_group).isShown());
        select.findViewById(R.id.cameraBt).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The app's own camera screen is built from the intent. The shutter click is expected to
        // save a photo at the "savePath" extra and finish with RESULT_OK.
        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        cameraActivity.findViewById(R.id.btn_shutter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cameraActivity).getResultCode());
        String photoPath = camera.intent.getStringExtra("savePath");
        assertTrue(new File(photoPath).exists());

        shadowOf(select).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The image screen returns the path unchanged and echoes the "idcard" type the page
        // passed.
        assertEquals(photoPath, shadowOf(select).getResultIntent().getStringExtra(ImageSelectActivity.RETURN_DATA_FILE));
        assertEquals("idcard", shadowOf(select).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void wechatCodeIsCroppedUploadedAndHandedOnce() throws Exception {
        // Gallery flow: the image screen starts ACTION_GET_CONTENT, sends the chosen content URI
        // to a crop app, and uploads the cropped file as the business card.
        page.userPhotos("onQrCode");
        waitFor(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppConstant.ACTION_IMAGE_GET_GALLERY, request.intent.getAction());
        ImageSelectActivity select = startImageSelect(request);

        ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery's answer carries a media-store content URI in the data field.
        shadowOf(select).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/12")));
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop app is told to write through EXTRA_OUTPUT; cropApp writes the 700x700 picture
        // there.
        Uri cropOutput = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        cropApp(cropOutput);
        shadowOf(select).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, null);
        // The upload's POST must show up in the stub server's log before the screen's result is
        // read.
        waitFor(() -> server.requests.contains("POST /pluto/broker/businessCard/info/update"));
        // Each try moves the main looper's clock on by one second, so work the image screen posts
        // with a delay gets to run. The loop ends once the screen is finishing.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return select.isFinishing();
        });
        // The result holds the uploaded file's address rather than a local path.
        String uploaded = shadowOf(select).getResultIntent().getStringExtra(ImageSelectActivity.RETURN_DATA_FILE);

        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // After one more wait, the last loaded URL is still that same call, so no later script
        // replaced it.
        assertEquals(uploaded, jsArgument("onQrCode"));
        waitFor(() -> true);
        assertEquals("javascript:onQrCode('" + uploaded + "')", lastJs());
    }

    @Test
    public void chosenPictureIsUploadedBeforePageGetsIt() throws Exception {
        // The third argument "1" asks for an upload: the result's url must be a file the server
        // stored. With "0", the next test gets an empty url.
        page.uploadImage("onUpload", "", "1");
        waitFor(() -> true);
        // The bridge shows a choose-picture sheet found by its tag. Picking the album starts the
        // image picker's grid screen.
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChoosePictureDialog");
        assertEquals("相机", ((TextView) sheet.getDialog().findViewById(R.id.tv_camera)).getText().toString());
        sheet.getDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());

        File picture = jpeg(new File(app.getCacheDir(), "policy.jpg"), 320, 200);
        // The picker answers with its own result code, not RESULT_OK, together with the ImageItem
        // list.
        shadowOf(activity).callOnActivityResult(picker.requestCode, ImagePicker.RESULT_CODE_ITEMS, picked(picture));
        // The page gets a JSON object with the uploaded url and the picture in base64; decoding
        // shows the 320-pixel width is kept.
        JsonObject result = new JsonParser().parse(jsArgument("onUpload")).getAsJsonObject();
        String url = result.get("url").getAsString();
        assertNotNull(server.file(url));
        assertEquals(320, ImageUtil.base64ToBitmap(result.get("base64").getAsString()).getWidth());
    }

    @Test
    public void pickedCardPicturesAreUploadedAndJoinedAfterPictureWithoutUpload() throws Exception {
        page.uploadImage("onPicture", "", "0");
        waitFor(() -> true);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ChoosePictureDialog");
        sheet.getDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult plain = shadowOf(activity).getNextStartedActivityForResult();
        File picture = jpeg(new File(app.getCacheDir(), "plain.jpg"), 50, 50);
        shadowOf(activity).callOnActivityResult(plain.requestCode, ImagePicker.RESULT_CODE_ITEMS, picked(picture));
        // With "0", the picture reaches the page without an upload, and url is an empty string.
        assertEquals("", new JsonParser().parse(jsArgument("onPicture")).getAsJsonObject().get("url").getAsString());

        // The argument is one JSON string: "number" becomes the picker's select limit, here 2, and
        // "callback" names the function that gets the result.
        page.photoSelectWithUserIDandPhotoNum("{\"number\":2,\"userid\":\"1001\",\"callback\":\"onCardImages\"}");
        waitFor(() -> true);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, ImagePicker.getInstance().getSelectLimit());

        File first = jpeg(new File(app.getCacheDir(), "a.jpg"), 100, 100);
        File second = jpeg(new File(app.getCacheDir(), "b.jpg"), 200, 100);
        shadowOf(activity).callOnActivityResult(picker.requestCode, ImagePicker.RESULT_CODE_ITEMS, picked(first, second));
        // Uploaded addresses are joined with commas in pick order, and each must be a file the
        // stub server stored.
        String[] urls = jsArgument("onCardImages").split(",");
        assertEquals(2, urls.length);
        assertNotNull(server.file(urls[0]));
        assertNotNull(server.file(urls[1]));
    }

    @Test
    public void pageImageIsSavedToGallery() throws Exception {
        byte[] picture = Files.readAllBytes(jpeg(new File(app.getCacheDir(), "poster.jpg"), 90, 160).toPath());
        page.imageDownloadWithImageUrl(server.storeFile(picture, "jpg"));
        waitFor(() -> "已保存到手机相册".equals(ShadowToast.getTextOfLatestToast()));
        // The last broadcast is the media scanner request. Its data URI path is the saved file,
        // whose bytes must equal the served picture.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertArrayEquals(picture, Files.readAllBytes(new File(scan.getData().getPath()).toPath()));
    }

    @Test
    public void base64ImageIsSavedAndBadImagesAreNot() throws Exception {
        File picture = jpeg(new File(app.getCacheDir(), "card.jpg"), 120, 80);
        // A data URL with a Base64 JPEG is decoded and saved with no download.
        page.imageDownloadWithImageUrl("data:image/jpeg;base64,"
                + Base64.encodeToString(Files.readAllBytes(picture.toPath()), Base64.NO_WRAP));
        waitFor(() -> "已保存到手机相册".equals(ShadowToast.getTextOfLatestToast()));

        // Text that is neither a link nor a data URL must end in the failure toast.
        page.imageDownloadWithImageUrl("no picture");
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));

        // The previous step already left the failure text, so without a reset the wait would pass
        // at once and prove nothing about the missing file.
        ShadowToast.reset();
        page.imageDownloadWithImageUrl(server.url() + "/nothing/missing.png");
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cardImageResultHandsTheValuesToThePage() {
        // The values are joined with commas into one quoted argument, and the URL is loaded at
        // once with no wait.
        webView.setCardImageResult("onCardImages", new String[]{"/files/a.jpg", "/files/b.jpg"});
        assertEquals("javascript:onCardImages('/files/a.jpg,/files/b.jpg')", shadowWebView().getLastLoadedUrl());
    }

    @Test
    public void headPhotoIsCroppedThroughAnOutputTheCropAppMayWrite() throws Exception {
        page.userCamera("headCb", "undefined");
        waitFor(() -> true);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ImageSelectActivity select = startImageSelect(request);
        ShadowActivity.IntentForResult camera = shadowOf(select).getNextStartedActivityForResult();
        jpeg(new File(AppEnv.instance.getExternalCacheDirectoryPath(), "photo.jpg"), 640, 480);
        shadowOf(select).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        // For this callback, the camera's photo is sent on to a crop app before the page gets it.
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // FLAG_GRANT_WRITE_URI_PERMISSION covers URIs in an intent's data and ClipData, so the
        // output URI is also placed in the ClipData to let the crop app write there.
        assertEquals(output, crop.intent.getClipData().getItemAt(0).getUri());
        assertTrue((crop.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        cropApp(output);
        shadowOf(select).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, null);

        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The page gets the 700-pixel cropped picture and not the 640x480 photo.
        assertEquals(700, ImageUtil.base64ToBitmap(jsArgument("headCb")).getWidth());
    }
}
