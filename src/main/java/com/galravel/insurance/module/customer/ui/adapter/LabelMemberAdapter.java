/*
 * Lists the members of a label by name. Each row's iv_delMember view is registered as a clickable
 * child, so taps on it reach the adapter's child-click listener with the row position instead of
 * the item click listener.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LabelMemberAdapter extends BaseQuickAdapter<ContactsEntity, BaseViewHolder> {

    public LabelMemberAdapter(@Nullable List<ContactsEntity> data) {
        super(R.layout.item_label_member, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContactsEntity contactsEntity) {
        holder.setText(R.id.tv_memberName, contactsEntity.getName())
            .addOnClickListener(R.id.iv_delMember);
    }
}
