/*
 * Builds an emoji picker panel. It inflates its layout, gives the recycler a seven-column grid
 * manager and an EmojiPickerAdapter, and leaves taps to the adapter, which posts the chosen emoji
 * on the EventBus.
 */
package com.valtalix.android.kinder.message.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.emoji.EmotionManager;

/**
 * Grid of every emoji, seven per row. The list is read from EmotionManager once, when the view is
 * built, so later changes to that list are not shown.
 */
public class EmojiPanelView extends LinearLayout {
    private RecyclerView emojiRecyclerView;
    private EmojiPickerAdapter emojiAdapter;

    public EmojiPanelView(Context context) {
        super(context);
        initView();
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmojiPanelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here, so the panel is fully set up as soon as it is constructed.
     */
    public void initView() {
        inflate(getContext(), R.layout.view_emoji_panel, this);
        emojiRecyclerView = findViewById(R.id.emoji_rv);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 7);
        emojiRecyclerView.setLayoutManager(layoutManager);

        emojiAdapter = new EmojiPickerAdapter(getContext());
        // The adapter is filled before it is attached, so the first layout pass already has every
        // item and no notify call is needed.
        emojiAdapter.addEmojis(EmotionManager.getInstance().getEmojiItems());
        emojiRecyclerView.setAdapter(emojiAdapter);
    }

}
