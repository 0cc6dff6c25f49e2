package com.galravel.insurance.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

/**
 * Bottom sheet to get a picture: camera, album or cancel. Each choice closes the sheet.
 */
public class ChoosePictureDialog extends BaseBottomDialog implements View.OnClickListener {
    private String title;
    private String cameraText;
    private String albumText;
    private OnChooseListener onChooseListener;

    /** The sheet with a title line above the choices (none when empty). */
    public static ChoosePictureDialog create(String title) {
        return create(title, null, null);
    }

    /** The sheet with its own texts for the two choices. */
    public static ChoosePictureDialog create(String cameraText, String albumText) {
        return create(null, cameraText, albumText);
    }

    private static ChoosePictureDialog create(String title, String cameraText, String albumText) {
        ChoosePictureDialog dialog = new ChoosePictureDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("cameraText", cameraText);
        bundle.putString("albumText", albumText);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        cameraText = getArguments().getString("cameraText");
        albumText = getArguments().getString("albumText");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_choose_picture;
    }

    @Override
    protected void initView(View view) {
        TextView tvTitle = view.findViewById(R.id.tv_choose_title);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvAlbum = view.findViewById(R.id.tv_album);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        if (!TextUtils.isEmpty(cameraText)) {
            tvCamera.setText(cameraText);
        }
        if (!TextUtils.isEmpty(albumText)) {
            tvAlbum.setText(albumText);
        }
        tvCamera.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setConfirmListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    @Override
    public void onClick(View v) {
        if (onChooseListener != null) {
            if (v.getId() == R.id.tv_camera) {
                onChooseListener.onCameraClick();
            } else if (v.getId() == R.id.tv_album) {
                onChooseListener.onAlbumClick();
            }
        }
        dismiss();
    }

    public interface OnChooseListener {
        void onCameraClick();

        void onAlbumClick();
    }
}
