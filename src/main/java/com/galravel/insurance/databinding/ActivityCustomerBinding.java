/*
 * Binds the activity_customer layout to typed view fields. The constructor walks the inflated tree
 * once through mapBindings, using sViewsWithIds to put each view with an id into a fixed slot of a
 * 15-slot array, then casts each slot into a final field so callers reach views without
 * findViewById. Every static inflate and bind overload ends in that constructor, and the bind path
 * first checks that the root carries this layout's tag. Dirty state lives in mDirtyFlags under
 * synchronized(this): invalidateAll sets it, hasPendingBindings reads it and executeBindings
 * clears it. The one variable, iconAddUrl, is only stored and returned.
 */
package com.galravel.insurance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galravel.insurance.R;
import com.minofen.appbasemodule.BR;

public class ActivityCustomerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.searchcustomer, 2);
        sViewsWithIds.put(R.id.lay_nsv, 3);
        sViewsWithIds.put(R.id.ll_KeyAttention, 4);
        sViewsWithIds.put(R.id.tv_AttentionNum, 5);
        sViewsWithIds.put(R.id.ll_birthday, 6);
        sViewsWithIds.put(R.id.tv_birthdayNum, 7);
        sViewsWithIds.put(R.id.rl_totalCustomer, 8);
        sViewsWithIds.put(R.id.tv_customerNumber, 9);
        sViewsWithIds.put(R.id.rv_customer, 10);
        sViewsWithIds.put(R.id.rl_addLabel, 11);
        sViewsWithIds.put(R.id.iv_add, 12);
        sViewsWithIds.put(R.id.tv_addLabel, 13);
        sViewsWithIds.put(R.id.fl_search, 14);
    }

    @NonNull
    public final android.widget.FrameLayout flSearch;
    @NonNull
    public final ImageView ivAdd;
    @NonNull
    public final NestedScrollView layNsv;
    @NonNull
    public final LinearLayout llBirthday;
    @NonNull
    public final LinearLayout llKeyAttention;
    /**
     * Starts at -1, every bit set, so the binding counts as pending from the moment it exists; the
     * constructor's invalidateAll then narrows it to 0x2, which is still nonzero.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout relativeRoot;
    @NonNull
    private final LinearLayout linearRoot;
    @Nullable
    private String mIconAddUrl;
    @NonNull
    public final android.widget.RelativeLayout rlAddLabel;
    @NonNull
    public final android.widget.RelativeLayout rlTotalCustomer;
    @NonNull
    public final RecyclerView rvCustomer;
    @Nullable
    public final View searchcustomer;
    @NonNull
    public final android.widget.TextView tvAddLabel;
    @NonNull
    public final android.widget.TextView tvAttentionNum;
    @NonNull
    public final android.widget.TextView tvBirthdayNum;
    @NonNull
    public final android.widget.TextView tvCustomerNumber;

    public ActivityCustomerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class this binding observes no fields, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        // 15 is one more than the highest slot used (14), so every index read below is inside the
        // array.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.flSearch = (android.widget.FrameLayout) bindings[14];
        this.ivAdd = (ImageView) bindings[12];
        this.layNsv = (NestedScrollView) bindings[3];
        this.llBirthday = (LinearLayout) bindings[6];
        this.llKeyAttention = (LinearLayout) bindings[4];
        this.relativeRoot = (RelativeLayout) bindings[0];
        // Clearing the root's tag means a later bind() on this same view fails the layout-tag
        // check and throws, instead of building a second binding.
        this.relativeRoot.setTag(null);
        this.linearRoot = (LinearLayout) bindings[1];
        // Slot 1 is not in sViewsWithIds; like the root, its tag is cleared once mapBindings has
        // placed it.
        this.linearRoot.setTag(null);
        this.rlAddLabel = (android.widget.RelativeLayout) bindings[11];
        this.rlTotalCustomer = (android.widget.RelativeLayout) bindings[8];
        this.rvCustomer = (RecyclerView) bindings[10];
        this.searchcustomer = (View) bindings[2];
        this.tvAddLabel = (android.widget.TextView) bindings[13];
        this.tvAttentionNum = (android.widget.TextView) bindings[5];
        this.tvBirthdayNum = (android.widget.TextView) bindings[7];
        this.tvCustomerNumber = (android.widget.TextView) bindings[9];
        setRootTag(root);
        // Marks the binding dirty and asks for a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This lock pairs with those in hasPendingBindings and executeBindings, so a flag write
        // never interleaves with the read-and-clear.
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.iconAddUrl is accepted; any other id returns false and changes nothing. A value
        // for that id that is not a String fails the cast with ClassCastException.
        if (BR.iconAddUrl == variableId) {
            setIconAddUrl((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIconAddUrl(@Nullable String IconAddUrl) {
        // Only assigns the field; mDirtyFlags is left as it is, so this call alone does not make
        // hasPendingBindings return true.
        this.mIconAddUrl = IconAddUrl;
    }

    @Nullable
    public String getIconAddUrl() {
        return mIconAddUrl;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeros the flags under the lock; no view is written afterwards, so the visible
        // effect is that hasPendingBindings now returns false.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload does the work.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns the binding for it.
        return (ActivityCustomerBinding)DataBindingUtil.<ActivityCustomerBinding>inflate(inflater, R.layout.activity_customer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout_ attributes are not resolved against a
        // container, then goes through the tag-checked bind.
        return bind(inflater.inflate(R.layout.activity_customer, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityCustomerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityCustomerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root inflated from activity_customer carries this tag; any other view, or a root
        // whose tag the constructor has already cleared, throws here.
        if (!"layout/activity_customer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityCustomerBinding(bindingComponent, view);
    }
}
