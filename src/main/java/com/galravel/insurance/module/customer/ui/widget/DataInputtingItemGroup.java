/*
 * Form row widget made of a title, an optional required star, an input field and an optional right
 * arrow. These are inflated into this FrameLayout and styled from the ItemGroup XML attributes.
 * The two constructors that take attributes inflate first and then apply the attributes, because
 * initAttrs writes into the views that initView found. The one-argument constructor keeps the
 * layout's own look. A tap on the row container is forwarded to ItemOnClickListener, and the
 * field's text is read and written through getText and setText.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.util.ResourceUtils;

public class DataInputtingItemGroup extends FrameLayout implements View.OnClickListener{

    private LinearLayout itemGroupLayout;
    private TextView titleTv;
    private EditText contentEdt;
    private ImageView jtRightIv;
    private TextView mustTv;

    public DataInputtingItemGroup(@NonNull Context context) {
        // Instances built in code skip initAttrs, so no XML title, hint, size, colour or flag
        // settings are applied.
        super(context);
        initView(context);
    }

    public DataInputtingItemGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    public DataInputtingItemGroup(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's XML layout attributes are dropped and addView
        // supplies default params instead.
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(context).inflate(R.layout.item_customer_group_layout, null);

        itemGroupLayout = inflate.findViewById(R.id.item_group_layout);

        titleTv = inflate.findViewById(R.id.title_tv);
        mustTv = inflate.findViewById(R.id.must_tv);
        contentEdt = inflate.findViewById(R.id.content_edt);
        jtRightIv = inflate.findViewById(R.id.jt_right_iv);

        addView(inflate);

        itemGroupLayout.setOnClickListener(this);
    }

    //初始化自定义属性
    private void initAttrs(Context context, AttributeSet attrs) {
        //标题字体大小、颜色，编辑框内容字体大小、颜色，提示字体颜色
        // Fallback sizes (15sp and 13sp in pixels) and colours, used only when the matching
        // attribute is absent.
        float size_title = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics());
        int color_title = context.getResources().getColor(R.color.item_group_title);
        float size_edt = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics());
        int color_edt = context.getResources().getColor(R.color.item_group_edt);
        int color_hint = context.getResources().getColor(R.color.color_cccccc);

        // Attributes are read through the ItemGroup styleable. Any attribute missing from the XML
        // falls back to the defaults above or to the literal given.
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.ItemGroup);
        //标题
        String titleText = typedArray.getString(R.styleable.ItemGroup_title_text);

        //标题左边距，右边距
        float leftMargin = typedArray.getDimension(R.styleable.ItemGroup_item_padding_left, 15);
        float rightMargin = typedArray.getDimension(R.styleable.ItemGroup_item_padding_right, 15);
        //内边距
        float topMargin = typedArray.getDimension(R.styleable.ItemGroup_item_padding_top, 5);
        float botMargin = typedArray.getDimension(R.styleable.ItemGroup_item_padding_top, 5);

        //标题字体大小，
        float titleSize = typedArray.getDimension(R.styleable.ItemGroup_item_title_text_size, size_title);
        //标题字体颜色
        int titleColor = typedArray.getColor(R.styleable.ItemGroup_item_text_color, color_title);

        //内容
        String contentText = typedArray.getString(R.styleable.ItemGroup_content_text);
        //内容字体大小
        float contentSize = typedArray.getDimension(R.styleable.ItemGroup_item_hint_text_size, size_edt);
        //内容字体颜色
        int contentColor = typedArray.getColor(R.styleable.ItemGroup_item_hint_text_color, color_edt);
        //提示信息字体，提示字体颜色
        String hintText = typedArray.getString(R.styleable.ItemGroup_item_edt_hint_text);
        int hintColor = typedArray.getColor(R.styleable.ItemGroup_item_edt_hint_text_color, color_hint);
        //输入框是否能够输入
        boolean canInputting = typedArray.getBoolean(R.styleable.ItemGroup_item_can_edt_inputting, true);

        //是否显示箭头
        boolean isShowArrow = typedArray.getBoolean(R.styleable.ItemGroup_is_show_right_jt, true);
        //是否显示星号
        boolean isShowStar = typedArray.getBoolean(R.styleable.ItemGroup_is_show_star_flag_view, false);

        //回收
        typedArray.recycle();

        //设置标题字体大小、颜色
        titleTv.setText(titleText);
        // getDimension already returns pixels, so sizes are applied with COMPLEX_UNIT_PX; using SP
        // here would scale them a second time. Example: 15sp at a font scale of 2 gives 30px,
        // which is then shown as 30px.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleTv.setTextColor(titleColor);

        //设置内容
        contentEdt.setText(contentText);
        contentEdt.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
        contentEdt.setTextColor(contentColor);
        contentEdt.setHint(hintText);
        contentEdt.setHintTextColor(hintColor);
        //设置输入框是否能输入
        contentEdt.setFocusableInTouchMode(canInputting);
        // When item_can_edt_inputting is false, the field cannot take focus by touch and serves as
        // a display value. Long-press is switched off in either case.
        contentEdt.setLongClickable(false);

        // Weight 1 lets the field take the width left between the title and the arrow. Its right
        // margin is 8dp when the arrow shows and 15dp when the arrow is gone.
        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        contentLP.rightMargin = ResourceUtils.dp2px(getContext(), isShowArrow ? 8 : 15);
        contentEdt.setLayoutParams(contentLP);

        jtRightIv.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE, so the star's space stays in the layout when it is hidden.
        mustTv.setVisibility(isShowStar ? View.VISIBLE : View.INVISIBLE);
    }

    private ItemOnClickListener itemOnClickListener;

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * The text is trimmed, so leading and trailing spaces are never returned.
     */
    public String getText() {
        return contentEdt.getText().toString().trim();
    }

    public void setInputType(int inputType){
        contentEdt.setInputType(inputType);
    }

    /**
     * A null argument is ignored and leaves the current text in place. Pass an empty string to
     * clear the field.
     */
    public void setText(String text) {
        if(text!=null) {
            contentEdt.setText(text);
        }
    }

    public EditText getContentEdt(){
        return contentEdt;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_group_layout:
                if (itemOnClickListener != null) {
                    // Passes this widget rather than the inner layout that was tapped, so one
                    // listener can tell several rows apart by comparing the view.
                    itemOnClickListener.onItemClick(this);
                }
                break;
        }
    }

    public interface ItemOnClickListener {
        void onItemClick(View view);
    }
}
