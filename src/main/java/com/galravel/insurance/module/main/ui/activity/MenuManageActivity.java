/*
 * Keeps two views of one choice. myIcons is an editable copy of the chosen tools, and allIcons is
 * the full list whose select flags mirror membership in myIcons by id. Each click changes myIcons,
 * then refresh recomputes the flags and redraws both grids. The edit button turns edit mode on at
 * the first press and saves at the next. Only a successful save sets a result; leaving by back, or
 * staying after a failed save, returns nothing.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.bean.FunctionEntryBean;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.module.main.ui.adapter.AllMenuAdapter;
import com.galravel.insurance.module.main.ui.adapter.MenuItemDragAdapter;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部工具: the user's chosen tools above, every tool below. In edit mode a chosen tool is removed
 * with its handle, and a tool of the full list is added (up to MenuItemDragAdapter.MAX_SELECT_NUM)
 * or removed with its handle. Done saves the choice on the server and returns it to the home page
 * as "showToolsData".
 */
public class MenuManageActivity extends ActivityBase {

    /**
     * Index of the back item in the left panel, which holds only that one item.
     */
    static final int PANEL_BACK = 0;

    /**
     * An ArrayList so it can travel as a Serializable extra in the result. It is a new list, so
     * adding and removing here leave the intent's own list unchanged.
     */
    private ArrayList<ToolIconData> myIcons;
    /**
     * The items of this list are mutated in place by markSelected.
     */
    private List<ToolIconData> allIcons;
    private MenuItemDragAdapter myMenuAdapter;
    private AllMenuAdapter allMenuAdapter;
    private TextView tvEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_manage);
        showActionBar(true);
        setActionBarTitle(getString(R.string.menu_manage_title));
        setActionBarPanel();

        // The "functionEntryBean" extra is required; without it the cast yields null and the next
        // line throws.
        FunctionEntryBean functionEntryBean = (FunctionEntryBean) getIntent().getSerializableExtra("functionEntryBean");
        myIcons = new ArrayList<>(functionEntryBean.getOptions().getMyIcon());
        allIcons = functionEntryBean.getOptions().getAllIcon();
        // Must run before the adapters are built so the full grid starts with the correct marks.
        markSelected();

        RecyclerView rvMyMenu = findViewById(R.id.rv_myMenu);
        rvMyMenu.setLayoutManager(new GridLayoutManager(this, 4));
        myMenuAdapter = new MenuItemDragAdapter(allIcons.size(), myIcons);
        rvMyMenu.setAdapter(myMenuAdapter);
        myMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into myIcons, the list this adapter was built over.
                myIcons.remove(position);
                refresh();
            }
        });

        RecyclerView rvAllMenu = findViewById(R.id.rv_allMenu);
        rvAllMenu.setLayoutManager(new GridLayoutManager(this, 4));
        allMenuAdapter = new AllMenuAdapter(allIcons);
        rvAllMenu.setAdapter(allMenuAdapter);
        allMenuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A chosen tool is found by id rather than by reference, because myIcons is a
                // separate list. indexOf cannot return -1 here, since select was set from that
                // same lookup at the last refresh.
                ToolIconData tool = allIcons.get(position);
                if (tool.isSelect()) {
                    myIcons.remove(indexOf(tool));
                } else if (myIcons.size() >= MenuItemDragAdapter.MAX_SELECT_NUM) {
                    showResultInfo(getString(R.string.menu_manage_max, MenuItemDragAdapter.MAX_SELECT_NUM));
                    return;
                } else {
                    myIcons.add(tool);
                }
                refresh();
            }
        });

        tvEdit = findViewById(R.id.tv_menuEdit);
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's edit flag is the only record of the mode; setEdit keeps the button
                // text in step with it.
                if (myMenuAdapter.getEdit()) {
                    save();
                } else {
                    setEdit(true);
                }
            }
        });
    }

    private void setActionBarPanel() {
        ActionBarPanel.BasePanelAdapter leftPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable icon = ContextCompat.getDrawable(this, R.mipmap.icon_login_back);
        leftPanel.addPanelItem(icon, null);
        setActionBarPanel(leftPanel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                if (panelType == ActionBarPanel.PanelType.LEFT && position == PANEL_BACK) {
                    finish();
                }
            }
        });
    }

    /**
     * Both grids and the label switch together. The add hint in the chosen grid shows only while
     * editing.
     */
    private void setEdit(boolean edit) {
        myMenuAdapter.setEdit(edit);
        myMenuAdapter.setAddHintVisible(edit);
        allMenuAdapter.setEdit(edit);
        tvEdit.setText(edit ? R.string.menu_manage_done : R.string.menu_manage_edit);
    }

    /** Saves the chosen tools, in their order, and hands them back to the home page. */
    private void save() {
        // Ids are collected in myIcons order, so the server receives the order the user arranged.
        Integer[] iconIds = new Integer[myIcons.size()];
        for (int i = 0; i < iconIds.length; i++) {
            iconIds[i] = myIcons.get(i).getId();
        }
        BaoaApi.getInstance().getMainApi().editToolsData(iconIds, new HttpResponseListener<String>(this) {
            @Override
            public void onResponse(String s) {
                setEdit(false);
                Intent data = new Intent();
                data.putExtra("showToolsData", myIcons);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The page stays open and in edit mode, so pressing the button again retries the
                // save.
                showResultInfo(msg);
            }
        });
    }

    /**
     * Linear search by id. Every chosen tool's id must be non-null, because equals is called on
     * it.
     */
    private int indexOf(ToolIconData tool) {
        for (int i = 0; i < myIcons.size(); i++) {
            if (myIcons.get(i).getId().equals(tool.getId())) {
                return i;
            }
        }
        // -1 means not chosen; markSelected turns that into select=false.
        return -1;
    }

    /** A tool of the full list is marked selected when it is among the chosen tools. */
    private void markSelected() {
        for (ToolIconData tool : allIcons) {
            tool.setSelect(indexOf(tool) >= 0);
        }
    }

    /**
     * Called after every change to myIcons so the flags and both grids never lag behind the list.
     */
    private void refresh() {
        markSelected();
        myMenuAdapter.notifyDataSetChanged();
        allMenuAdapter.notifyDataSetChanged();
    }
}
