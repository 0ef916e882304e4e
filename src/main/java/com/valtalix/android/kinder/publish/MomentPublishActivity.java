/*
 * Runs the screen for composing a moment from text and pictures. start() puts a source type and
 * preselected picture paths into the intent. onCreate binds the views, reads those extras, and
 * builds a three-column, drag-reorderable picture grid before creating the presenter that
 * publishes. A text watcher limits the content to five lines and 100 characters. The right title
 * button is enabled only while the adapter holds pictures. Extra pictures come back from
 * AlbumActivity under request code 1, and leaving with unsaved text or pictures asks for
 * confirmation first.
 */
package com.valtalix.android.kinder.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.chat.components.utils.DensityUtils;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BackPressHandler;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.message.album.AlbumActivity;
import com.valtalix.android.kinder.message.photo.PhotoPreviewActivity;
import com.valtalix.android.kinder.publish.adapter.ItemTouchCallback;
import com.valtalix.android.kinder.publish.adapter.MomentPublishAdapter;
import com.valtalix.android.kinder.publish.moment.MomentPublishPresenter;
import com.valtalix.android.kinder.talk.TalkEventLogger;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.dialog.CustomDialog;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewHitUtil;

import java.util.ArrayList;
import java.util.List;

public class MomentPublishActivity extends BaseActivity implements View.OnClickListener, MomentPublishPresenter.PublishCallback {

    /**
     * Computed once when the class loads, from the application context; it serves both as the grid
     * decoration gap and in the column width below.
     */
    public static final int itemSpacing = DensityUtils.dpToPx(KwaiApp.getAppContext(), 4.5f);
    public static final int itemWidth;
    static {
        int screenWidth = DisplayUtils.getScreenWidth() - (DensityUtils.dpToPx(KwaiApp.getAppContext(), 12.0f) * 2);
        itemWidth = (screenWidth - (itemSpacing * 2)) / 3;
    }
    private int sourceType;
    /**
     * Replaced in parseIntent by the intent's list, which is null when the extra is absent.
     */
    private List<String> selectTypes = new ArrayList<>();
    private MomentPublishAdapter adapter;
    private MomentPublishAdapter.AdapterCallback adapterListener;
    private GridLayoutManager layoutManager;
    private MomentPublishPresenter publisher;
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Read after the edit, so the count reflects the new text.
            int nLineCount = mContentEt.getLineCount();
            String content = s.toString();

            // 换行已经超过 5 行
            if (nLineCount > 5) {
                String result;
                int selectionStart = mContentEt.getSelectionStart();
                int selectionEnd = mContentEt.getSelectionEnd();
                // Over five lines: if the caret is a single point strictly inside the text, the
                // character just before it (the one just typed) is removed; otherwise the last
                // character is dropped. For example, "abc" with the caret at 2 becomes "a" + "c" =
                // "ac". setText fires this watcher again, so trimming repeats until five lines or
                // fewer remain, and the caret then moves to the end.
                if (selectionStart == selectionEnd && selectionStart < content.length() && selectionStart >= 1) {
                    result = content.substring(0, selectionStart - 1) + content.substring(selectionStart);
                } else {
                    String substring = content
                            .substring(0, s.length() - 1);
                    result = substring;
                }
                mContentEt.setText(result);
                mContentEt.setSelection(mContentEt.getText().length());
            } else if (StringUtils.isEmpty(content.trim())) { // 无意义的换行
                s.clear();
            } else if (content.length() > 100) { // 超过最大长度
                s.delete(100, s.length());
            }
        }
    };

    @BindView(R.id.common_title_bar)
    ViewGroup mTitleLayout;

    @BindView(R.id.tv_title_left)
    TextView mLeftTv;

    @BindView(R.id.tv_title_right)
    TextView mRightTv;

    @BindView(R.id.content_et)
    EditText mContentEt;

    @BindView(R.id.image_rv)
    RecyclerView mRv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: views must be bound before parseIntent and initViews use them, and
        // initViews reads selectTypes. The presenter is built last so it receives the parsed
        // sourceType.
        super.onCreate(savedInstanceState);

        StatusBarUtils.initStatusBar(this, null);
        StatusBarUtils.adjustStatusBar(this);

        setContentView(R.layout.activity_moment_publish);
        ButterKnife.bind(this);
        parseIntent();
        initViews();

        publisher = new MomentPublishPresenter(sourceType, this);

        ViewHitUtil.showSoftInput(mContentEt.getContext(), mContentEt, 100);
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to source type 1 when the extra is missing.
            sourceType = intent.getIntExtra("key_source_type", 1);
            selectTypes = intent.getStringArrayListExtra("key_select_type");
        }
    }

    private void initViews() {
        setTitleLayout();
        mLeftTv.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        // Publishing stays disabled until at least one picture exists; text alone never enables
        // it.
        mRightTv.setEnabled(false);

        adapter = new MomentPublishAdapter(this);
        mRv.setAdapter(adapter);
        mRv.addItemDecoration(new GridSpacingItemDecoration(itemSpacing, 3, 0));
        layoutManager = new GridLayoutManager(this, 3);
        mRv.setLayoutManager(layoutManager);

        // The helper is both attached to the list and handed to the adapter, so the adapter can
        // begin drags that ItemTouchCallback then reports back to it.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(mRv);
        adapter.attachItemTouchHelper(itemTouchHelper);

        adapterListener = new MomentPublishAdapter.AdapterCallback() {
            @Override
            public void onPicsAdd() {
                // Passes the current paths so the album can show what is already chosen. Request
                // code 1 is the one matched in onActivityResult, and the cast requires
                // getPicturePaths to return an ArrayList.
                AlbumActivity.startFromActivity(MomentPublishActivity.this, 9, 1, (ArrayList<String>) adapter.getPicturePaths(), 1);
            }

            @Override
            public void onPicDelete(String path) {
                // Deleting a picture may empty the grid, so the publish button is re-evaluated.
                Logger.info(logTag, "onPhotoDelete path=" + path);
                updateRightEnabled();
            }

            @Override
            public void onPicClick(List<String> data, int position, Rect rect, View view) {
                Logger.info(logTag, "onPhotosPreview curPos=" + position);
                if (!CollectionUtils.isEmpty(data)) {
                    PhotoPreviewActivity.startPreview(MomentPublishActivity.this, data, position, view, 3, 0);
                }

            }
        };
        adapter.setCallback(adapterListener);
        // Preselected pictures fill the grid and enable publishing straight away.
        if (!CollectionUtils.isEmpty(selectTypes)) {
            adapter.updatePictures(selectTypes);
            mRightTv.setEnabled(true);
        }
        mContentEt.addTextChangedListener(contentWatcher);
    }

    private void setTitleLayout() {
        // Shifts the title bar down by the offset CommonTitleBar provides, editing its existing
        // layout params in place.
        ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) mTitleLayout.getLayoutParams();
        titleLayoutParams.topMargin = CommonTitleBar.getTitleTop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unhooks the watcher and detaches this activity from the presenter as the screen is torn
        // down.
        mContentEt.removeTextChangedListener(contentWatcher);
        if (publisher != null) {
            publisher.detachCallback();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments that handle back presses get the first chance to consume the press. Any
        // exception while asking them falls through to the default handling.
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BackPressHandler) {
                    boolean handled = ((BackPressHandler) fragment).onBackPressed();
                    if (handled) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // fall back to the default handling below
        }

        // Leaves at once only when both the text and the picture list are empty; otherwise
        // confirmExit shows its dialog.
        if (StringUtils.isEmpty(mContentEt.getText()) && CollectionUtils.isEmpty(adapter.getPicturePaths())) {
            super.onBackPressed();
        } else {
            confirmExit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album result (code 1) with RESULT_OK is handled, and data is assumed non-null
        // in that case. A missing or empty list leaves the grid unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ArrayList<String> selectPhotos = data.getStringArrayListExtra("images");
            if (selectPhotos != null && !selectPhotos.isEmpty()) {
                adapter.updatePictures(selectPhotos);
                updateRightEnabled();
            }
        }
    }

    private void updateRightEnabled() {
        mRightTv.setEnabled(!CollectionUtils.isEmpty(adapter.getPicturePaths()));
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static void start(Context context, int sourceType, ArrayList<String> selectedIcons) {
        if (context != null) {
            Intent intent = new Intent(context, MomentPublishActivity.class);
            intent.putExtra("key_source_type", sourceType);
            intent.putExtra("key_select_type", selectedIcons);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_left:
                confirmExit();
                break;

            case R.id.tv_title_right:
                // Sends trimmed text, or an empty string for null text, together with the current
                // picture order. The screen closes later through onPublished.
                publisher.publish(mContentEt.getText() == null ? "" : mContentEt.getText().toString().trim(), adapter.getPicturePaths());
                TalkEventLogger.logClickSendTalkComplete();
                break;
        }
    }

    private void confirmExit() {
        // Nothing has been entered, so the screen closes with no prompt. Otherwise the positive
        // button abandons the draft and finishes, and the negative one only dismisses the dialog
        // so editing continues.
        if (StringUtils.isEmpty(mContentEt.getText()) && CollectionUtils.isEmpty(adapter.getPicturePaths())) {
            // empty text and empty pictures
            finish();
        } else {
            CustomDialog.CustomDialogFactory builder = new CustomDialog.CustomDialogFactory(MomentPublishActivity.this);
            builder.setTitle(R.string.abandon_moment_title)
                    .setPositiveButton(R.string.abandon_publish, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.edit_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onPublished() {
        // Called by the presenter once publishing completes; it closes the composer.
        finish();
    }

    @Override
    protected String getPageName() {
        return "SEND_TALK_EDIT";
    }
}
