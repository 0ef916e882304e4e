/*
 * Lets the user pick how to add or update a profile cover: a title, camera, album and cancel
 * buttons, and a horizontal strip of five example pictures with labels. The constructor builds the
 * whole view once through initViews, and show only swaps the title, displays the menu and logs a
 * show event. Any click dismisses the menu, then, if a listener is set, camera or album is
 * reported as type 1 or 2, logged, and followed by an EmptyResult post and closing the floating
 * live window. The strip reads the static picture and label arrays by the same index.
 */
package com.valtalix.android.kinder.widget.cover;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.EmptyResult;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;

public class CoverMenu extends PickerDialog implements View.OnClickListener {

    private int itemWidth;
    private TextView titleView;
    /**
     * Static, so all instances share it; created once and never replaced, with one label per
     * example picture in the same order as exampleResIds.
     */
    private static String[] exampleLabels;
    private LayoutInflater inflater;
    /**
     * Static and reassigned by every construction from the current user's gender, so the last menu
     * built decides the pictures all instances show; it always holds five entries, matching
     * exampleLabels.
     */
    private static int[] exampleResIds;

    public interface CoverMenuListener {
        /**
         * @param type 1 for taking a photo with the camera, 2 for picking one from the album
         */
        void onCoverTypeSelected(int type);
    }

    private CoverMenuListener listener;
    /**
     * Kept from show and used only in the show event.
     */
    private int from;

    /**
     * Builds the full view right away, so titleView and the list exist before show is called.
     */
    public CoverMenu(Activity activity, CoverMenuListener listener) {
        super(activity);
        config = new com.picker.view.config.PickerConfig(0);
        config.decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        inflater = LayoutInflater.from(activity);
        this.listener = listener;
        initViews(activity);
    }

    private void initViews(Context context) {
        initWindow();
        initContent();
        initBackground();
        initAnimation(config.animationEnabled);
        // Inflated after the window, content, background and animation setup, so the layout goes
        // into contentView and the findViewById calls below find its views.
        LayoutInflater.from(context).inflate(R.layout.k_layout_video_menu, contentView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.invalid_pics);
        titleView = (TextView) findViewById(R.id.tv_menu_title);
        // Any gender other than MALE, including an unset one, gets the girl examples.
        if (KwaiApp.ME.gender == User.Gender.MALE) {
            exampleResIds = new int[]{R.drawable.upload_pic_example_boy_1, R.drawable.upload_pic_example_boy_2, R.drawable.upload_pic_example_boy_3,
                    R.drawable.upload_pic_example_boy_4, R.drawable.upload_pic_example_boy_5};
        } else {
            exampleResIds = new int[]{R.drawable.upload_pic_example_girl_1, R.drawable.upload_pic_example_girl_2, R.drawable.upload_pic_example_girl_3,
                    R.drawable.upload_pic_example_girl_4, R.drawable.upload_pic_example_girl_5};
        }
        // Only the first menu ever built creates the labels.
        if (exampleLabels == null) {
            exampleLabels = new String[]{"裸露照", "模糊照", "头像太小", "非人物照", "网络照"};
        }

        View btnAlbum = findViewById(R.id.tv_video_local);

        ClickUtils.setClickListener(findViewById(R.id.tv_video_record), this);
        ClickUtils.setClickListener(btnAlbum, this);
        ClickUtils.setClickListener(findViewById(R.id.tv_video_cancel), this);

        // five example pictures share the screen width minus the side margins
        itemWidth = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 80.0F)) / 5;
        // With a 1080px screen where 80dp is 240px, itemWidth above is (1080 - 240) / 5 = 168px,
        // truncated by integer division.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 0, ScreenUtils.dpToPx(KwaiApp.getAppContext(), 10.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new PicAdapter());

    }

    private class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicHolder> {

        @Override
        @NonNull
        public PicHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.k_image_invalid_item, parent, false);
            return new PicHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull PicHolder holder, int position) {
            // Both arrays use the same position, and getItemCount counts exampleResIds, so
            // exampleLabels must be at least as long.
            int res = exampleResIds[position];
            String label = exampleLabels[position];
            // Loads the picture at itemWidth by 72dp, matching the width forced on the item in
            // PicHolder.
            holder.icon.bindResource(res, itemWidth, ScreenUtils.dpToPx(KwaiApp.getCurrentContext(), 72.0F));
            holder.hint.setText(label);
        }

        @Override
        public int getItemCount() {
            return exampleResIds.length;
        }

        public class PicHolder extends RecyclerView.ViewHolder {
            KwaiImageView icon;
            TextView hint;

            public PicHolder(View itemView) {
                super(itemView);
                icon = (KwaiImageView) itemView.findViewById(R.id.invalid_icon);
                hint = (TextView) itemView.findViewById(R.id.invalid_hint);
                // Overrides the inflated width so every item is exactly itemWidth wide, whatever
                // the item layout says.
                itemView.getLayoutParams().width = itemWidth;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before dispatch, so every button closes the menu; cancel then reaches the
        // default branch and does nothing more.
        dismiss();
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tv_video_record:
                    listener.onCoverTypeSelected(1);
                    EventLogger.logClick("CLICK_COVER_ADD_ACTIONSHEET_CAMERA");
                    // Camera and album share this follow-up: log the click, post an EmptyResult on
                    // the default EventBus and close the floating live window.
                    EventBus.getDefault().post(new EmptyResult());
                    LiveWindowService.closeFloat();
                    break;
                case R.id.tv_video_local:
                    listener.onCoverTypeSelected(2);
                    EventLogger.logClick("CLICK_COVER_ADD_ACTIONSHEET_ALBUM");
                    EventBus.getDefault().post(new EmptyResult());
                    LiveWindowService.closeFloat();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isDialog() {
        return false;
    }

    /**
     * isUpdateCover picks the update or upload title; after the menu is shown, from and the
     * current user's id are logged under COVER_ADD_ACTIONSHEET.
     */
    public void show(boolean isUpdateCover, int from) {
        this.from = from;
        if (isUpdateCover) {
            titleView.setText(R.string.mine_update_cover);
        } else {
            titleView.setText(R.string.mine_upload_cover);
        }
        super.show();

        Bundle bundle = new Bundle();
        bundle.putString("user_id", KwaiApp.ME.getId());
        bundle.putInt("from", this.from);
        EventLogger.logShow("COVER_ADD_ACTIONSHEET", bundle);
    }

}
