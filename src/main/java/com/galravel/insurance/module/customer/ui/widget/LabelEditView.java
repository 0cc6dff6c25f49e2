/*
 * Builds a label editor, inflates it into the given parent, and keeps the chosen labels in step
 * with two flow layouts. labelList always ends with a placeholder entry that renders the input
 * field, so real labels sit at indices 0 to size-2 and match flLabel's children by index. Once the
 * server returns every known label, a multi-select flow shows them all, and its selection mirrors
 * labelList. Labels are added by the Done key, by typing a separator, or by tapping in the full
 * flow. They are removed by a chip's delete icon or by deselecting. Each change notifies
 * OnLabelEditListener.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.flowlayout.FlowAdapter;
import com.galravel.insurance.widget.flowlayout.FlowLayout;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LabelEditView implements TextWatcher {
    private View mRootView;
    private ViewGroup mParent;

    private Context mContext;
    private List<LabelData> labelList = new ArrayList<>();
    /**
     * Filled once from the server response; flTotalLabel's children are looked up by this list's
     * indices.
     */
    private List<LabelData> allLabelList = new ArrayList<>();

    private LinearLayout totalLabelItem;
    private RelativeLayout labelItem;
    private final LayoutInflater inflater;

    private FlowLayout<LabelData> flTotalLabel;
    private FlowLayout<LabelData> flLabel;
    private TextView tvTotalLabel;

    private TextView tvLabel;
    private EditText etLabel;
    private ImageView ivDelLabel;
    private OnLabelEditListener onLabelEditListener;

    public void setOnLabelEditListener(OnLabelEditListener onLabelEditListener) {
        this.onLabelEditListener = onLabelEditListener;
    }

    public interface OnLabelEditListener {
        void onLabelEdit();

    }

    public static LabelEditView delegation(Context context, ViewGroup parent) {
        return delegation(context, parent, null);
    }

    /**
     * initLabel must run before loadAllLabel, because the response path (initView and its click
     * handler) uses flLabel. Passed labels go in at index 0 so the placeholder stays last: passing
     * [A, B] gives [A, B, placeholder].
     */
    public static LabelEditView delegation(Context context, ViewGroup parent, List<LabelData> labelList) {
        LabelEditView bar = new LabelEditView(context);

        bar.mRootView = LayoutInflater.from(context).inflate(R.layout.layout_labeledit, parent, false);
        bar.mParent = parent;
        if (labelList != null && !labelList.isEmpty()) {
            bar.labelList.addAll(0, labelList);
        }
        bar.initLabel();
        bar.loadAllLabel();

        bar.mParent.addView(bar.mRootView);

        return bar;
    }

    private LabelEditView(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        // trailing placeholder entry that holds the input field
        labelList.add(new LabelData());
    }

    private void initLabel() {
        flLabel = mRootView.findViewById(R.id.fl_label);

        flLabel.setAdapter(new FlowAdapter<LabelData>(labelList) {
            @Override
            public View getView(final LabelData content, int position) {
                // The last position is the placeholder. etLabel, its filter and its listeners are
                // set up again each time this item is rendered.
                if (position == labelList.size() - 1) {
                    LinearLayout item = (LinearLayout) inflater.inflate(R.layout.item_label_edittext, null, false);
                    etLabel = item.findViewById(R.id.et_label);
                    etLabel.setFilters(new InputFilter[]{separatorFilter});
                    etLabel.addTextChangedListener(LabelEditView.this);
                    etLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // Done turns the trimmed input into a label. Returning false leaves
                            // the editor action to the IME's default handling as well.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                String trim = etLabel.getText().toString().trim();
                                buildLabelView(trim);
                            }
                            return false;
                        }
                    });
                    return item;
                } else {
                    return getLabelView(content);
                }
            }
        });
    }


    private void loadAllLabel() {
        BaoaApi.getInstance().getCustomerApi().getAllLabelData(new HttpResponseListener<List<LabelData>>(
                mContext) {
            @Override
            public void onResponse(List<LabelData> labelDatas) {
                // If the response is empty, initView returns at once and the full-label section
                // stays hidden.
                allLabelList.addAll(labelDatas);
                initView();
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * Only the placeholder is left and no text is pending. This relies on etLabel, which is
     * assigned when the adapter renders the placeholder.
     */
    public boolean isEmpty() {
        String trim = etLabel.getText().toString().trim();
        return labelList.size() <= 1 && Utils.isEmpty(trim);
    }

    public List<LabelData> getLabelList() {
        // Copies every entry except the placeholder. Pending typed text is appended without a
        // duplicate check: [A, placeholder] with input " C " returns [A, C].
        List<LabelData> labelDatas = new ArrayList<>(labelList.subList(0, labelList.size() - 1));
        String trim = etLabel.getText().toString().trim();

        if (!Utils.isEmpty(trim)) {
            labelDatas.add(buildLabelData(trim));
        }

        return labelDatas;
    }

    private LabelData buildLabelData(String trim) {
        LabelData data = new LabelData();
        // Each built label carries the current user's id as its broker id.
        data.setBrokerId(BaoaApi.getInstance().getUserApi().getUserProfile().getUserId());
        data.setTagName(trim);
        return data;
    }


    private void initView() {

        if (allLabelList.isEmpty()) {
            return;
        }

        TextView tvAllLabel = mRootView.findViewById(R.id.tv_allLabel);
        tvAllLabel.setVisibility(View.VISIBLE);
        flTotalLabel = mRootView.findViewById(R.id.fl_total_label);

        flTotalLabel.setMultiChecked(true);


        // Items whose tag name equals a chosen label (placeholder excluded) start out selected.
        flTotalLabel.setAdapter(new FlowAdapter<LabelData>(allLabelList) {
            @Override
            public View getView(final LabelData content, int position) {
                totalLabelItem = (LinearLayout) inflater.inflate(R.layout.item_label_total, null, false);
                tvTotalLabel = totalLabelItem.findViewById(R.id.tv_label);
                tvTotalLabel.setText(content.getTagName());
                for (int i = 0; i < labelList.size() - 1; i++) {
                    if (labelList.get(i).getTagName().equals(content.getTagName())) {
                        totalLabelItem.setSelected(true);
                    }
                }
                return totalLabelItem;
            }
        });

        flTotalLabel.setOnItemClickListener(new FlowLayout.OnItemClickListener<LabelData>() {
            @Override
            public void onItemClick(LabelData content, int position, View view) {
                // The item's selected state is taken as the new choice. Selected items go in at
                // index 0 of both flLabel and labelList so the view and list indices stay aligned.
                // Otherwise the label is removed by name.
                if (view.isSelected()) {
                    flLabel.addView(getLabelView(content), 0);
                    labelList.add(0, content);
                } else {
                    removeLabel(content.getTagName());
                }

                if (onLabelEditListener != null) {
                    onLabelEditListener.onLabelEdit();
                }
            }
        });

    }

    /**
     * Inflates a chip for one label. labelItem, tvLabel and ivDelLabel only ever refer to the most
     * recently built chip. The delete click removes the label by name, then deselects the
     * full-flow item at the same index in allLabelList.
     */
    private View getLabelView(final LabelData content) {

        labelItem = (RelativeLayout) inflater.inflate(R.layout.item_label_edit, null, false);

        tvLabel = labelItem.findViewById(R.id.tv_label);
        ivDelLabel = labelItem.findViewById(R.id.iv_del);
        tvLabel.setText(content.getTagName());

        ivDelLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                removeLabel(content.getTagName());

                // When no full labels were loaded, allLabelList is empty and this loop never
                // touches flTotalLabel.
                for (int i = 0; i < allLabelList.size(); i++) {
                    if (content.getTagName().equals(allLabelList.get(i).getTagName())) {
                        flTotalLabel.getChildAt(i).setSelected(false);
                        break;
                    }
                }

                if (onLabelEditListener != null) {
                    onLabelEditListener.onLabelEdit();
                }
            }
        });

        return labelItem;
    }

    private void removeLabel(String content) {
        // Removes only the first entry whose name matches, never the placeholder, and does nothing
        // if none matches. The view is deleted at the same index before the list entry, keeping
        // the two aligned.
        for (int i = 0; i < labelList.size() - 1; i++) {
            if (content.equals(labelList.get(i).getTagName())) {
                flLabel.deleteView(i);
                labelList.remove(i);
                break;
            }
        }
    }


    // typing a separator character turns the current input into a label
    InputFilter separatorFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Matches any one of the listed ASCII or full-width punctuation marks.
            String speChat = "[，,。.;；、]";
            Pattern pattern = Pattern.compile(speChat);
            Matcher matcher = pattern.matcher(source.toString());

            if (matcher.find()) {
                // The label is the text before the separator.
                String str = source.toString().substring(0, matcher.start());
                // dest is the field's whole current text, whatever the cursor position: with "ab"
                // in the field, pasting "x,y" builds the label "abx".
                buildLabelView(dest + str);
            }
            // Returning null accepts the typed text unchanged; the setText("") inside
            // buildLabelView empties the field.
            return null;
        }
    };

    private void buildLabelView(String trim) {
        // A blank name (Done on an empty input, or a lone separator) adds no label; the input is
        // only cleared.
        if (Utils.isEmpty(trim.trim())) {
            etLabel.setText("");
            return;
        }
        LabelData labelData = buildLabelData(trim);

        // Duplicates are detected by exact tag name among the chosen labels; a duplicate shows a
        // toast and clears the input.
        for (int i = 0; i < labelList.size() - 1; i++) {
            if (labelList.get(i).getTagName().equals(labelData.getTagName())) {
                Toast.makeText(mContext, "标签不能重复", Toast.LENGTH_SHORT).show();
                etLabel.setText("");
                return;
            }
        }

        // The chip goes just before the input child, and the data just before the placeholder, so
        // both sequences still end with the input.
        flLabel.addView(getLabelView(labelData), flLabel.getChildCount() - 1);
        labelList.add(labelList.size() - 1, labelData);
        etLabel.setText("");

        // Marks the matching full-flow item as selected, found by its index in allLabelList.
        for (int i = 0; i < allLabelList.size(); i++) {
            if (allLabelList.get(i).getTagName().equals(labelData.getTagName())) {
                flTotalLabel.getChildAt(i).setSelected(true);
                break;
            }
        }

        if (onLabelEditListener != null) {
            onLabelEditListener.onLabelEdit();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every text change, including the clears done in buildLabelView, so the listener
        // can fire more than once for one edit.
        if (onLabelEditListener != null) {
            onLabelEditListener.onLabelEdit();
        }

    }
}
