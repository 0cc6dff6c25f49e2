/*
 * Delegate that inflates a remarks editor with voice clips into a container the caller supplies: a
 * text field, a three-column grid of recorded clips and a record button. delegation builds it,
 * appends the view to the parent and wires the views. New recordings are added to the adapter, and
 * a tap on a row starts or stops playback through AudioPlayManager, with currentPlaying tracking
 * the active row. Text edits, recordings and deletions notify OnAudioEditListener. uploadAudioData
 * sends the local clip files and swaps their paths for the returned URLs before handing the list
 * back.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeSingleton;
import com.galravel.insurance.widget.audio.AudioPlayManager;
import com.galravel.insurance.widget.audio.AudioRecordButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 带音频编辑框
 */
public class AudioEditView implements BaseQuickAdapter.OnItemChildClickListener,TextWatcher {
    private Context mContext;
    private final LayoutInflater inflater;
    private AudioRecordButton audioRecordButton;
    private RelativeLayout audioPlay;
    private ImageView ivPlay;
    private TextView tvPlayTime;
    private ImageView ivAudioDel;
    private RecyclerView audioPlayViewRv;
    private AudioAdapter audioAdapter;
    /**
     * Adapter index of the clip last started. Completion, or removal of that clip, sets it to -1.
     * As an int field it starts at 0.
     */
    private int currentPlaying;//当前播放的

    /**
     * Seed list, copied from the caller in delegation. The adapter is built over this list, so the
     * grid's data starts as these entries.
     */
    private List<AudioData> audioList = new ArrayList<>();
    private AudioPlayManager mPlayManager;

    EditText etAddRemarks;

    private String wordRemark;

    private ViewGroup mParent;

    private View mRootView;

    private String hintText;

    OnAudioEditListener onAudioEditListener;

    public void setOnAudioEditListener(OnAudioEditListener onAudioEditListener) {
        this.onAudioEditListener = onAudioEditListener;
    }

    private View convertView;

    /**
     * Private constructor, so instances come only from delegation, which also inflates and
     * attaches the view.
     */
    private AudioEditView(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        mPlayManager = AudioPlayManager.getInstance();
    }

    public void stopPlay(){
        mPlayManager.stopPlay();
    }

    public static AudioEditView delegation(Context context, ViewGroup parent, List<AudioData> urlList, String wordRemark) {
        return delegation(context,parent,urlList,wordRemark,null);
    }

    /**
     * Order matters here: the fields are filled before initView, because initView reads audioList,
     * wordRemark and hintText. The layout is inflated without attaching and then added to the
     * parent by hand, so it lands at the end of the container.
     */
    public static AudioEditView delegation(Context context, ViewGroup parent, List<AudioData> urlList, String wordRemark,String hintText) {
        AudioEditView bar = new AudioEditView(context);
        bar.mRootView = LayoutInflater.from(context).inflate(R.layout.layout_audioedit, parent, false);
        bar.mParent = parent;
        // A null or empty list leaves the grid empty.
        if(urlList!=null&& !urlList.isEmpty()) {
            bar.audioList.addAll(urlList);
        }
        bar.wordRemark = wordRemark;
        bar.hintText = hintText;
        bar.mParent.addView(bar.mRootView);
        bar.initView();
        return bar;
    }

    /**
     * The text is trimmed, so remarks made only of whitespace come back as an empty string.
     */
    public String getWordRemarks(){
        return etAddRemarks.getText().toString().trim();
    }

    /**
     * Switches between editing and read-only. false hides the delete icons, disables the text
     * field and hides the record button. true shows all three, and it shows the record button
     * without checking the clip count.
     */
    public void setIsAudioDelete(boolean isDelete){
        audioAdapter.setIsDelete(isDelete);
        etAddRemarks.setEnabled(isDelete);
        audioRecordButton.setVisibility(isDelete?View.VISIBLE:View.GONE);
    }

    /**
     * Returns the adapter's current list, so recordings added and clips deleted since delegation
     * are reflected.
     */
    public List<AudioData> getAudioData(){
        return audioAdapter.getData();
    }

    /**
     * Uploads only the local recordings (urls that are no http URL); remote entries pass through
     * unchanged.
     */
    public static void uploadAudioData(Context context,List<AudioData> audioData ,OnUploadAudioListener onUploadAudioListener){
        // Static form for callers that hold a list but no view. It behaves the same as the
        // instance overload.
        uploadAudio(context,audioData,onUploadAudioListener);
    }

    public void uploadAudioData(OnUploadAudioListener onUploadAudioListener){
        uploadAudio(mContext,getAudioData(),onUploadAudioListener);
    }

    //上传音频
    private static void uploadAudio(Context context,List<AudioData> audioData ,OnUploadAudioListener onUploadAudioListener){
        // A clip counts as local when its url fails StringUtils.isUrlPrefix, and each such url is
        // taken as a file path.
        List<File> files = new ArrayList<>();

        if(audioData!=null&& !audioData.isEmpty()){
            for (AudioData data : audioData){
                if(!StringUtils.isUrlPrefix(data.getUrl())){
                    File file = new File(data.getUrl());
                    files.add(file);
                }
            }
        }

        // When nothing is local, including a null or empty list, the callback runs at once with
        // the list unchanged and no request is made.
        if(files.isEmpty()){
            if(onUploadAudioListener!=null){
                onUploadAudioListener.onSuccess(audioData);
            }
            return;
        }

        BaoaApi.getInstance().getCustomerApi().uploadFilesWithParts(files, new HttpResponseListener<List<String>>(context) {
            @Override
            public void onResponse(List<String> stringList) {
                //删除文件
                List<AudioData> audioDatas = new ArrayList<>();
                // Rebuilds the local subset in the same order in which files was filled. Index i
                // here therefore lines up with the i-th uploaded file and the i-th returned URL.
                for (AudioData data : audioData){
                    if(!StringUtils.isUrlPrefix(data.getUrl())){
                        audioDatas.add(data);
                    }
                }

                // The uploaded local recordings are deleted from disk. Their paths are still used
                // below to find the entries to rewrite.
                for (AudioData data : audioDatas){
                    File file = new File(data.getUrl());
                    if(file.exists()){
                        file.delete();
                    }
                }

                //给返回的音频赋值
                for (int i = 0; i < audioDatas.size(); i++) {
                    for (int j = 0; j < audioData.size(); j++) {
                        // Every entry that has the same path gets the i-th URL. Example: a list
                        // [R, p1, p2], where R is a remote entry, with response [u1, u2] becomes
                        // [R, u1, u2]. The list is changed in place and then passed to onSuccess.
                        if (audioDatas.get(i).getUrl().equals(audioData.get(j).getUrl())) {
                            audioData.get(j).setUrl(stringList.get(i));
                        }
                    }
                }
                if(onUploadAudioListener!=null){
                    onUploadAudioListener.onSuccess(audioData);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failure leaves both the list and the local files untouched.
                if(onUploadAudioListener!=null){
                    onUploadAudioListener.onFail(msg);
                }
            }
        });
    }

    private void initView() {
        audioPlayViewRv = mRootView.findViewById(R.id.audioPlayViewRv);
        etAddRemarks = mRootView.findViewById(R.id.et_addRemarks);

        // The watcher is added before the initial setText. onAudioEditListener cannot be set until
        // delegation returns, though, so filling in wordRemark does not notify.
        etAddRemarks.addTextChangedListener(this);
        if(!Utils.isEmpty(wordRemark)) {
            etAddRemarks.setText(wordRemark);
        }
        if(!Utils.isEmpty(hintText)) {
            etAddRemarks.setHint(hintText);
        }
        audioRecordButton = mRootView.findViewById(R.id.audioRecordButton);
        // The icon URL comes from the theme, and the drawable is set only when Glide delivers the
        // bitmap, sized to 18dp square.
        Glide.with(mContext).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_phonetics()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, Utils.dip2px(mContext, 18), Utils.dip2px(mContext, 18));
                audioRecordButton.setCompoundDrawables(drawable, null, null, null);
            }
        });
        audioRecordButton.setTextColor(Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));

        // Five clips is the cap: with five or more clips the record button is hidden.
        // updateAudioView applies the same rule after each change.
        audioRecordButton.setVisibility(audioList.size() >=5?View.GONE:View.VISIBLE);
        audioPlayViewRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        audioAdapter = new AudioAdapter(audioList);
        audioPlayViewRv.setAdapter(audioAdapter);
        audioAdapter.setOnItemChildClickListener(this);
        audioRecordButton.setAudioRecorderListener(new AudioRecordButton.onAudioRecorderListener() {
            @Override
            public void onRecorderFinished(int seconds, String filePath) {
                // A new recording keeps its local file path as url until uploadAudio replaces it.
                AudioData audioData = new AudioData();
                audioData.setUrl(filePath);
                audioData.setSecond(seconds);
                audioAdapter.addData(audioData);
                updateAudioView();
            }

            @Override
            public void requestPermission() {
                // The context must be an ActivityBase. Granting does nothing further here; only
                // denial shows a message.
                final ActivityBase activityBase = (ActivityBase) mContext;
                activityBase.checkPermission(new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                    }

                    @Override
                    public void permissionDenied() {
                        activityBase.showResultInfo(R.string.getPermission_fail);
                    }
                });
            }
        });

    }

    /**
     * 是否显示录音按钮
     */
    private void updateAudioView(){
        // The count is checked after the change. Adding a fifth clip hides the button, and
        // deleting one of five shows it again.
        audioRecordButton.setVisibility(audioAdapter.getItemCount() < 5 ?View.VISIBLE:View.GONE);
        if(onAudioEditListener!=null){
            onAudioEditListener.onAudioEdit();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every keystroke, so the listener sees text edits the same way it sees clip
        // changes.
        if(onAudioEditListener!=null){
            onAudioEditListener.onAudioEdit();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    class AudioAdapter extends BaseQuickAdapter<AudioData,BaseViewHolder>{

        /**
         * Controls whether rows show the delete icon. It stays true until setIsDelete(false).
         */
        private boolean isShowDelete = true;
        public AudioAdapter(@Nullable List<AudioData> data) {
            super(R.layout.layout_audiopaly_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, AudioData item) {
            // The pause icon shows while the clip is flagged as playing, and the play icon
            // otherwise.
            int icon =item.isPlaying() ? R.mipmap.icon_zt :R.mipmap.icon_play;
            // The duration label is the seconds value with a ’ mark, for example 12’.
            // onMediaPlayerTime overwrites this label during playback.
            helper.setText(R.id.tv_playTime,item.getSecond()+"’")
                    .setImageResource(R.id.iv_play,icon)
                    .addOnClickListener(R.id.rl_audioPlay)
                    .setVisible(R.id.iv_audio_del,isShowDelete)
                    .addOnClickListener(R.id.iv_audio_del);

            // On every bind the row background becomes a two-colour gradient taken from the
            // theme's start and end colours.
            int[] colors = { Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getStartColor()),
                    Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getEndColor())};
            GradientDrawable gradientDrawable = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.bg_btn_guide_green);
            gradientDrawable.setColors(colors);
            helper.itemView.findViewById(R.id.rl_audioPlay).setBackground(gradientDrawable);
        }

        public void setIsDelete(boolean isDelete){
               isShowDelete = isDelete;
                // Rebinds every row so that delete icon visibility follows the new flag.
                notifyDataSetChanged();
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Both child clicks read the clip at the tapped index before any state changes.
        AudioData record = (AudioData) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.rl_audioPlay:
                //如果点击的当前正在播放或暂停中的，则停止播放。
                if (currentPlaying == position) {
                    if (record.isPlaying()) {
                        record.setPlaying(false);
                        mPlayManager.stopPlay();
                        adapter.notifyItemChanged(position);
                        return;
                    } else {
                        // Tapping the tracked row while it is not playing falls through and starts
                        // it again. The reset below clears this flag and then sets it back.
                        record.setPlaying(true);
                    }
                }

                //取消之前播放音频的播放状态
                if (currentPlaying != -1) {
                    // currentPlaying must still be a valid index at this point. The delete branch
                    // keeps it in step with removals.
                    AudioData item = (AudioData) adapter.getItem(currentPlaying);
                    item.setPlaying(false);
                    adapter.notifyItemChanged(currentPlaying);
                }

                //现在的播放状态
                currentPlaying = position;
                record.setPlaying(true);
                adapter.notifyItemChanged(position);

                // The listener captures record and the tapped position. Error and completion
                // refresh that captured position, not the clip's current index.
                mPlayManager.startPlay(mContext, Uri.parse(record.getUrl()), new AudioPlayManager.IAudioPlayListener() {
                    @Override
                    public void onMediaPlayerTime(final Uri sendId, final int time) {
                        // Progress callbacks may arrive off the main thread, so the label update
                        // is posted to the UI thread; this needs an Activity context.
                        // The clip's row is looked up where it is now; getViewByPosition returns
                        // null when the row is not laid out or the clip was deleted.
                        Activity mContext = (Activity) AudioEditView.this.mContext;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvPlayTime = (TextView) adapter.getViewByPosition(audioPlayViewRv, adapter.getData().indexOf(record), R.id.tv_playTime);
                                if (tvPlayTime != null) {
                                    tvPlayTime.setText(time + "’");
                                }
                            }
                        });
                    }

                    @Override
                    public void onMediaPlayerError(Uri sendId) {
                        record.setPlaying(false);
                        adapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onMediaPlayComplete(Uri sendId) {
                        // Completion (or deleting the clip) resets currentPlaying to -1. An error
                        // clears the playing flag but keeps the position tracked.
                        record.setPlaying(false);
                        adapter.notifyItemChanged(position);
                        currentPlaying = -1;
                    }
                });
                break;
            case R.id.iv_audio_del:
                // Removing a clip does not stop playback; currentPlaying follows the clip it
                // tracks, and is cleared when that clip is the one removed.
                if (currentPlaying == position) {
                    currentPlaying = -1;
                } else if (currentPlaying > position) {
                    // Example: if index 3 is tracked and index 1 is deleted, it shifts to 2.
                    // Deleting index 4 leaves it at 3.
                    currentPlaying--;
                }
                adapter.remove(position);
                // Re-checks the five-clip limit and notifies the edit listener.
                updateAudioView();
                break;
            default:
                break;
        }

    }

    /**
     * Raised for any text change, new recording or deleted clip.
     */
    public interface OnAudioEditListener{
        void onAudioEdit();
    }

    /**
     * onSuccess receives the same list that was passed in, with local paths replaced by uploaded
     * URLs. onFail receives the server's message.
     */
    public interface OnUploadAudioListener{
        void onSuccess(List<AudioData> audioData);
        void onFail(String msg);
    }
}
