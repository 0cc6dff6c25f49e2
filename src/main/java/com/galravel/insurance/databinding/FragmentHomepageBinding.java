/*
 * Binds the fragment_homepage layout, rooted at a CoordinatorLayout, to 24 public view fields and
 * one private root field. All inflate and bind overloads end in the constructor. The constructor
 * runs mapBindings once over the tree with sViewsWithIds, fills a 25-slot array and casts each
 * slot to its field type, from plain LinearLayout and TextView up to the MarqueeView,
 * HomeRecommendView, HomeChoiceView and RecyclerViewBanner widgets. No variables or observed
 * fields exist, so mDirtyFlags, guarded by synchronized(this), is the whole of the binding's
 * state.
 */
package com.galravel.insurance.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.widget.HomeChoiceView;
import com.galravel.insurance.module.main.ui.widget.HomeRecommendView;
import com.galravel.insurance.module.main.ui.widget.MarqueeView;
import com.galravel.insurance.widget.banner.RecyclerViewBanner;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class FragmentHomepageBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ptr_ScrollView, 1);
        sViewsWithIds.put(R.id.lay_nsv, 2);
        sViewsWithIds.put(R.id.rl_Marquee, 3);
        sViewsWithIds.put(R.id.MarqueeRecycleView, 4);
        sViewsWithIds.put(R.id.rv_menu, 5);
        sViewsWithIds.put(R.id.rv_banner, 6);
        sViewsWithIds.put(R.id.recommmend, 7);
        sViewsWithIds.put(R.id.sdv_recommmend, 8);
        sViewsWithIds.put(R.id.tv_recommmend, 9);
        sViewsWithIds.put(R.id.ll_recommmend, 10);
        sViewsWithIds.put(R.id.choice, 11);
        sViewsWithIds.put(R.id.sdv_choice, 12);
        sViewsWithIds.put(R.id.tv_choice, 13);
        sViewsWithIds.put(R.id.ll_choice, 14);
        sViewsWithIds.put(R.id.hotPro, 15);
        sViewsWithIds.put(R.id.sdv_Pro, 16);
        sViewsWithIds.put(R.id.tv_hotPro, 17);
        sViewsWithIds.put(R.id.sdv_eye, 18);
        sViewsWithIds.put(R.id.hotProRv, 19);
        sViewsWithIds.put(R.id.ll_productMore, 20);
        sViewsWithIds.put(R.id.tv_productMore, 21);
        sViewsWithIds.put(R.id.sdv_nextpage, 22);
        sViewsWithIds.put(R.id.ll_propaganda, 23);
        sViewsWithIds.put(R.id.sdv_propaganda, 24);
    }

    @NonNull
    public final MarqueeView MarqueeRecycleView;
    @NonNull
    public final LinearLayout choice;
    @NonNull
    public final LinearLayout hotPro;
    @NonNull
    public final RecyclerView hotProRv;
    @NonNull
    public final NestedScrollView layNsv;
    @NonNull
    public final HomeChoiceView llChoice;
    @NonNull
    public final LinearLayout llProductMore;
    @NonNull
    public final LinearLayout llPropaganda;
    @NonNull
    public final HomeRecommendView llRecommmend;
    /**
     * Initialised to -1 so every bit is set and the binding is pending even before the
     * constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final CoordinatorLayout coordinatorRoot;
    @NonNull
    public final PullToRefreshScrollView ptrScrollView;
    @NonNull
    public final LinearLayout recommmend;
    @NonNull
    public final RelativeLayout rlMarquee;
    @NonNull
    public final RecyclerViewBanner rvBanner;
    @NonNull
    public final RecyclerView rvMenu;
    @NonNull
    public final SimpleDraweeView sdvChoice;
    @NonNull
    public final SimpleDraweeView sdvEye;
    @NonNull
    public final SimpleDraweeView sdvNextpage;
    @NonNull
    public final SimpleDraweeView sdvPro;
    @NonNull
    public final SimpleDraweeView sdvPropaganda;
    @NonNull
    public final SimpleDraweeView sdvRecommmend;
    @NonNull
    public final TextView tvChoice;
    @NonNull
    public final TextView tvHotPro;
    @NonNull
    public final TextView tvProductMore;
    @NonNull
    public final TextView tvRecommmend;

    public FragmentHomepageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Passes 0 observed local fields to the base class, so onFieldChange is never given
        // anything to handle.
        super(bindingComponent, root, 0);
        // 25 slots: the root at 0 plus ids mapped to 1 through 24; lowering it would leave the
        // highest indexes out of range.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.MarqueeRecycleView = (MarqueeView) bindings[4];
        this.choice = (LinearLayout) bindings[11];
        this.hotPro = (LinearLayout) bindings[15];
        this.hotProRv = (RecyclerView) bindings[19];
        this.layNsv = (NestedScrollView) bindings[2];
        // This cast only succeeds if the view at R.id.ll_choice is a HomeChoiceView; otherwise
        // construction fails with ClassCastException, as it would for any custom-typed slot.
        this.llChoice = (HomeChoiceView) bindings[14];
        this.llProductMore = (LinearLayout) bindings[20];
        this.llPropaganda = (LinearLayout) bindings[23];
        this.llRecommmend = (HomeRecommendView) bindings[10];
        this.coordinatorRoot = (CoordinatorLayout) bindings[0];
        // Once the root's tag is cleared, calling bind() again on this view throws instead of
        // producing a second binding for the same tree.
        this.coordinatorRoot.setTag(null);
        this.ptrScrollView = (PullToRefreshScrollView) bindings[1];
        this.recommmend = (LinearLayout) bindings[7];
        this.rlMarquee = (RelativeLayout) bindings[3];
        this.rvBanner = (RecyclerViewBanner) bindings[6];
        this.rvMenu = (RecyclerView) bindings[5];
        this.sdvChoice = (SimpleDraweeView) bindings[12];
        this.sdvEye = (SimpleDraweeView) bindings[18];
        this.sdvNextpage = (SimpleDraweeView) bindings[22];
        this.sdvPro = (SimpleDraweeView) bindings[16];
        this.sdvPropaganda = (SimpleDraweeView) bindings[24];
        this.sdvRecommmend = (SimpleDraweeView) bindings[8];
        this.tvChoice = (TextView) bindings[13];
        this.tvHotPro = (TextView) bindings[17];
        this.tvProductMore = (TextView) bindings[21];
        this.tvRecommmend = (TextView) bindings[9];
        // Registers this binding on its root view so the base class can find it from the view.
        setRootTag(root);
        // Marks the binding dirty and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit; any nonzero value reads as pending in hasPendingBindings.
            mDirtyFlags = 0x1L;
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
        // No variable is declared, so the argument is ignored and the method returns true whatever
        // id it gets.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and zeros the flags under the lock that invalidateAll uses; with nothing bound, no
        // view is updated, and hasPendingBindings turns false.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default DataBindingComponent and delegates.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates fragment_homepage under root, attaching only when attachToRoot is true.
        return (FragmentHomepageBinding)DataBindingUtil.<FragmentHomepageBinding>inflate(inflater, R.layout.fragment_homepage, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the root to bind for the tag
        // check.
        return bind(inflater.inflate(R.layout.fragment_homepage, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentHomepageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHomepageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of fragment_homepage carries this tag. Any other view, or a root this
        // class has already bound and whose tag it cleared, makes this throw a RuntimeException
        // that reports the tag found.
        if (!"layout/fragment_homepage_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomepageBinding(bindingComponent, view);
    }
}
