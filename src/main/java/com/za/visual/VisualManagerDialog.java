/*
 * A dialog with a header text, two input fields for a view path and a class description, and save
 * and cancel buttons. In onCreate, the Activity passed to the constructor supplies the default
 * display, and the dialog width is set to 80% of its width. Both buttons are wired to one shared
 * click listener, which must tell them apart by view. Apart from getClassDescText, the field
 * accessors only act after onCreate has found the views.
 */
package com.za.visual;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.za.util.StringUtil;
import com.za.util.ZALog;
import com.za.zastatistics.R;

public class VisualManagerDialog extends Dialog {
    private final static String TAG = "VisualManagerDialog";

    private Activity context;
    private TextView textView;

    private EditText etViewPath;
    private EditText etClassDesc;
    private Button btnSave;
    private Button btnCancel;
    private View.OnClickListener listener;

    /**
     * This constructor leaves the listener null, so onCreate wires both buttons to null.
     */
    public VisualManagerDialog(Activity context) {
        super(context);
        ZALog.i(TAG, "VisualManagerDialog 1");
        this.context = context;
        ZALog.i(TAG, "VisualManagerDialog this.context == null:" + (this.context == null));
    }

    public VisualManagerDialog(Activity context, View.OnClickListener listener) {
        super(context);
        ZALog.i(TAG, "VisualManagerDialog");
        this.context = context;
        this.listener = listener;
    }

    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        setContentView(R.layout.dialog_visual_manager);

        textView = findViewById(R.id.txt_visual_header);
        etViewPath = findViewById(R.id.et_visual_view_path);
        etClassDesc = findViewById(R.id.et_visual_class_desc);
        btnSave = findViewById(R.id.btn_visual_save);
        btnCancel = findViewById(R.id.btn_visual_cancel);

        // With a null context the views are still found, but the width and button listeners are
        // skipped.
        if (context == null) {
            ZALog.i(TAG, "onCreate context == null:" + (context == null));
            return;
        }

        Window window = getWindow();

        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, a display 1080 pixels wide gives a width of 864.
        layoutParams.width = (int) (display.getWidth() * 0.8); //设置宽度为手机屏幕宽度的0.8d
        window.setAttributes(layoutParams); //设置生效

        btnSave.setOnClickListener(listener);
        btnCancel.setOnClickListener(listener);
    }

    /**
     * Returns null before onCreate; otherwise returns the trimmed text.
     */
    public String getViewPathText() {
        if (etViewPath == null) {
            return null;
        }
        return etViewPath.getText().toString().trim();
    }

    public void setViewPathText(String content) {
        if (etViewPath == null) {
            return;
        }

        // content must not be null. If StringUtil.isNull rejects the trimmed content, the current
        // text is kept; otherwise the untrimmed content is stored.
        if (StringUtil.isNull(content.trim())) {
            return;
        }

        etViewPath.setText(content);
    }

    /**
     * Unlike the other accessors, this looks the view up itself when onCreate has not run.
     */
    public String getClassDescText() {
        if (etClassDesc == null) {
            etClassDesc = findViewById(R.id.et_visual_class_desc);
        }
        return etClassDesc.getText().toString().trim();
    }

    public void setClassDescText(String content) {
        if (etClassDesc == null) {
            return;
        }

        // Same rule as setViewPathText.
        if (StringUtil.isNull(content.trim())) {
            return;
        }

        etClassDesc.setText(content);
    }

    /**
     * Ignored before onCreate. Errors from setText are printed and swallowed.
     */
    public void setTextView(String content) {
        if (textView == null) {
            return;
        }

        try {
            textView.setText(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
