/*
 * Shows a pop-up card with an avatar image and a name above an anchor view, and dims the host
 * Activity while the card is open. The constructor inflates the layout, configures the window and
 * measures the content once. show() uses that measured size to place the card, and the dismiss
 * listener restores full opacity. Callers fill the card through the chainable setters or
 * updateData, and receive dismiss and refresh-icon taps through IPopuWindowListener. The context
 * passed in must be an Activity, because both dimming and restoring cast it.
 */
package com.galravel.insurance.module.secret.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.facebook.drawee.view.SimpleDraweeView;

public class SecretPopupWindow extends PopupWindow {

    private Context mContext;
    private View mContentView;
    private int popupWidth;
    private int popupHeight;

    /**
     * May be null; each callback checks it before use.
     */
    private IPopuWindowListener mOnClickListener;
    private SimpleDraweeView sdvHeadImg;
    private TextView tvFlowerName;

    public SecretPopupWindow(Context context, IPopuWindowListener listener) {
        super(context);

        mContext = context;
        mOnClickListener = listener;

        init();
        initView();

    }

    /**
     * 初始化PopupWindow的view和窗口
     */
    private void init() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.item_changeflowerinfo, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);//设置popupwindow可点击
        setOutsideTouchable(true);
        // A non-null background, together with the focusable and outside-touchable flags above,
        // lets outside touches and the back key dismiss the window.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Undoes the 0.5 alpha applied in show(), whichever way the window was dismissed.
                backgroundAlpha((Activity) mContext, 1.0f);
                if (mOnClickListener != null) {
                    mOnClickListener.onDismiss();
                }
            }
        });

        // Measuring with zero (unspecified) specs gives the content's natural size, which show()
        // needs before the window is laid out on screen.
        mContentView.measure(0, 0);
        popupWidth = mContentView.getMeasuredWidth();
        popupHeight = mContentView.getMeasuredHeight();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha........屏幕透明度0.0-1.0 1表示完全不透明
     */
    private void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the whole host window, so values below 1.0 fade everything behind
        // the pop-up.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);

    }

    private void initView() {
        sdvHeadImg = mContentView.findViewById(R.id.iv_headimg);
        tvFlowerName = mContentView.findViewById(R.id.tv_flowerName);
        ImageView ivChangeInfo = mContentView.findViewById(R.id.iv_changeInfo);
        ivChangeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnClickListener!=null){
                    mOnClickListener.refreshFlowerName();
                }
            }
        });
    }

    public SecretPopupWindow setFlowerName(String name){
        tvFlowerName.setText(name);
        return this;
    }

    public SecretPopupWindow setFlowerImg(String img){
        sdvHeadImg.setImageURI(img);
        return this;
    }

    /**
     * A null info leaves the current image and name unchanged.
     */
    public SecretPopupWindow updateData(FlowerNameInfo flowerNameInfo){
        if(flowerNameInfo!=null){
            sdvHeadImg.setImageURI(flowerNameInfo.getAvatarImg());
            tvFlowerName.setText(flowerNameInfo.getFlowerName());
        }
        return this;
    }

    /**
     * 对外提供Show的方法，暴露锚点的选择以及内部控件的表现
     *
     * @param v
     */
    public void show(View v) {
        backgroundAlpha((Activity) mContext, 0.5f);
        /*关键代码:加载位置*/
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Centres the card horizontally on the anchor and puts its bottom edge at the anchor's
        // top. Example: an anchor at x=100 with width 200 and a popupWidth of 300 gives x = 100 +
        // 100 - 150 = 50; an anchor top at y=800 with a popupHeight of 240 gives y = 560.
        showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);
    }

    public interface IPopuWindowListener {
        void onDismiss();
        void refreshFlowerName();
    }
}
