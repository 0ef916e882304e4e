/*
 * Builds a title bar with a title text, a left navigation icon and a right-aligned group of action
 * buttons. It also pads itself below the top system inset and can paint a background in that
 * strip. The constructor reads the title, navigation icon, first button's text and icon, and strip
 * background from styled attributes. onFinishInflate binds any children declared in XML by id and
 * pushes those values in; the private getters create any missing child on demand. Insets reach
 * applyStatusBarInset through either the compat listener or fitSystemWindows, and dispatchDraw
 * paints the strip using the height it recorded.
 */
package com.valtalix.android.kinder.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.R;
import com.velbeno.utility.ClickThrottle;
import com.velbeno.utility.StringUtils;

public class TitleBar extends RelativeLayout {

    private CharSequence title;

    private Drawable navIcon;

    private TextView titleView;

    private ImageView navIconView;

    private ViewGroup buttonGroup;

    /**
     * Action buttons keyed by a caller-chosen index. Index 0 is the one the non-indexed setters
     * use, and the one the constructor builds from XML attributes.
     */
    private SparseArray<ActionButton> buttons = new SparseArray<>();

    /**
     * Painted across the top statusBarHeight pixels by dispatchDraw; while null, no strip is
     * drawn.
     */
    private Drawable statusBarBackground = null;

    /**
     * Last non-zero top inset applied as padding. It stays 0 until an inset arrives, which keeps
     * dispatchDraw from drawing the strip.
     */
    private int statusBarHeight = 0;

    private boolean showInsetDecor = true;

    /**
     * One throttle object is consulted by the click wrapper of every action button, so all buttons
     * share its state.
     */
    private ClickThrottle clickFilter = new ClickThrottle(1000);

    /**
     * Holds one button's text and icon and the views that show them. Views are created only when
     * first needed, and setText2 and setIcon make a button show either text or an icon, not both.
     */
    class ActionButton {
        private TextView textView;
        private CharSequence text;

        private ImageView imageView;
        private Drawable icon;

        /**
         * Pushes the attribute values read in the constructor into views. Unlike setText2 and
         * setIcon, it does not hide one view when the other is set, so both appear if both
         * attributes were given.
         */
        void apply() {
            removeViews();

            if (!StringUtils.isEmpty(text)) {
                getTextView().setText(text);
            }

            if (icon != null) {
                getImageView().setImageDrawable(icon);
            }
        }

        /**
         * Detaches both views from their current parent; the fields still point at them
         * afterwards.
         */
        void removeViews() {
            if (textView != null) {
                ((ViewGroup) textView.getParent()).removeView(textView);
            }

            if (imageView != null) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
        }

        /**
         * A text view takes the filter on its paint, which needs an explicit invalidate to redraw;
         * ImageView.setColorFilter redraws by itself.
         */
        void setColorFilter2(ColorFilter filter) {
            if (textView != null) {
                TextPaint paint = textView.getPaint();
                paint.setColorFilter(filter);
                textView.invalidate();
            }
            if (imageView != null) {
                imageView.setColorFilter(filter);
            }
        }

        void setEnabled(boolean enabled) {
            if (textView != null) {
                textView.setEnabled(enabled);
            }

            if (imageView != null) {
                imageView.setEnabled(enabled);
            }
        }

        /**
         * Creates the text view even for empty text. Empty text hides it and drops its listener.
         * Non-empty text shows it and clears the icon, hiding the image view and removing its
         * listener.
         */
        void setText2(CharSequence text) {
            getTextView();
            this.text = text;
            textView.setText(text);
            if (StringUtils.isEmpty(text)) {
                textView.setVisibility(GONE);
                textView.setOnClickListener(null);
            } else {
                textView.setText(text);
                textView.setVisibility(VISIBLE);
                icon = null;
                if (imageView != null) {
                    imageView.setImageDrawable(null);
                    imageView.setVisibility(GONE);
                    imageView.setOnClickListener(null);
                }
            }
        }

        /**
         * Mirror of setText2: null hides the image view, while a drawable shows it and clears the
         * text. It does not store the drawable in the icon field.
         */
        void setIcon(Drawable icon) {
            getImageView();
            if (icon == null) {
                imageView.setVisibility(GONE);
                imageView.setOnClickListener(null);
            } else {
                imageView.setImageDrawable(icon);
                imageView.setVisibility(VISIBLE);
                text = null;
                if (textView != null) {
                    textView.setVisibility(GONE);
                    textView.setOnClickListener(null);
                }
            }
        }

        /**
         * Attaches only to views that are visible at call time, so call it after setText2 or
         * setIcon. Switching a button between text and icon drops the listener on the view being
         * hidden, so set it again after switching. The wrapper skips the callback whenever the
         * shared throttle reports a fast click.
         */
        void setClickListener(View.OnClickListener listener) {
            if (textView != null && textView.getVisibility() == VISIBLE) {
                if (listener == null) {
                    textView.setOnClickListener(null);
                } else {
                    textView.setOnClickListener(v -> {
                        if (!clickFilter.isFastClick()) {
                            listener.onClick(v);
                        }
                    });
                }
            }

            if (imageView != null && imageView.getVisibility() == VISIBLE) {
                if (listener == null) {
                    imageView.setOnClickListener(null);
                } else {
                    imageView.setOnClickListener(v -> {
                        if (!clickFilter.isFastClick()) {
                            listener.onClick(v);
                        }
                    });
                }
            }
        }

        /**
         * A newly built view has no layout params, so the WRAP_CONTENT by MATCH_PARENT fallback is
         * what applies. Inserting at index 0 puts the most recently created button view leftmost
         * in the group.
         */
        private TextView getTextView() {
            if (textView == null) {
                Context context = new ContextThemeWrapper(TitleBar.this.getContext(),
                        R.style.Kwai_Widget_TitleBar_Button);
                textView = new TextView(context, null, R.style.Kwai_Widget_TitleBar_Button);
                ViewGroup.LayoutParams lp = textView.getLayoutParams() != null ?
                        new ViewGroup.LayoutParams(textView.getLayoutParams()) :
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textView.setId(R.id.right_btn);
                getButtonGroup().addView(textView, 0, lp);
            }
            return textView;
        }

        /**
         * Same pattern as getTextView, but the width comes from the navigation_bar_height
         * dimension.
         */
        private ImageView getImageView() {
            if (imageView == null) {
                Context context = new ContextThemeWrapper(TitleBar.this.getContext(),
                        R.style.Kwai_Widget_TitleBar_ImageButton);
                imageView = new ImageView(context, null, R.style.Kwai_Widget_TitleBar_ImageButton);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams() != null ?
                        new ViewGroup.LayoutParams(imageView.getLayoutParams()) :
                        new ViewGroup.LayoutParams(
                                getResources().getDimensionPixelSize(R.dimen.navigation_bar_height),
                                ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setId(R.id.right_image_btn);
                getButtonGroup().addView(imageView, 0, lp);
            }
            return imageView;
        }
    }

    /**
     * Only button 0 is created here, from the button text and icon attributes; onFinishInflate
     * applies these values to views later. The typed array is recycled once read, so every
     * attribute read must stay above that call.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleables.Styleable.TitleBar, defStyleAttr,
                R.style.Kwai_Widget_TitleBar_Bar);

        title = typedArray.getString(R.styleable.TitleBar_titleBarTitle);
        navIcon = typedArray.getDrawable(R.styleable.TitleBar_titleBarNavIcon);
        ActionButton actionButton = new ActionButton();
        actionButton.text = typedArray.getString(R.styleable.TitleBar_titleBarButtonText);
        actionButton.icon = typedArray.getDrawable(R.styleable.TitleBar_titleBarButtonIcon);
        buttons.put(0, actionButton);
        statusBarBackground = typedArray.getDrawable(R.styleable.TitleBar_titleBarStatusBarBackground);
        typedArray.recycle();

        // onAttachedToWindow requests insets only when this flag is set.
        setFitsSystemWindows(true);

        // Returns the insets unchanged, so they are not consumed here.
        ViewCompat.setOnApplyWindowInsetsListener(this,
                (view, insets) -> {
                    applyStatusBarInset(insets.getSystemWindowInsetTop());
                    return insets;
                });
    }

    public TitleBar(Context context) {
        this(context, null);
    }

    /**
     * With defStyleAttr 0, the bar style resource is the only source of defaults.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binds children declared in XML by id, so a child with the title id must be a TextView,
     * left_btn an ImageView and button_group a ViewGroup. The constructor's values are applied
     * afterwards, which may create a child the XML lacked.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View titleView = findViewById(R.id.title);
        if (titleView != null) {
            this.titleView = (TextView) titleView;
        }

        View navIconView = findViewById(R.id.left_btn);
        if (navIconView != null) {
            this.navIconView = (ImageView) navIconView;
        }

        View buttonGroup = findViewById(R.id.button_group);
        if (buttonGroup != null) {
            this.buttonGroup = (ViewGroup) buttonGroup;
        }

        if (!StringUtils.isEmpty(title)) {
            getTitleView().setText(title);
        }

        if (navIcon != null) {
            getNavIconView().setImageDrawable(navIcon);
        }

        ActionButton actionButton = buttons.get(0);
        if (actionButton != null) {
            actionButton.apply();
        }
    }

    /**
     * A resource id of 0 clears the icon.
     */
    public void setNavIcon(@DrawableRes int resId) {
        setNavIcon(resId == 0 ? null : getResources().getDrawable(resId));
    }

    /**
     * A null icon makes the view INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void setNavIcon(Drawable icon) {
        navIcon = icon;
        getNavIconView();
        this.navIconView.setImageDrawable(navIcon);
        this.navIconView.setVisibility(icon == null ? INVISIBLE : VISIBLE);
    }

    /**
     * A resource id of 0 clears the title.
     */
    public void setTitle(@StringRes int resId) {
        setTitle(resId == 0 ? null : getResources().getString(resId));
    }

    public void setTitleColor(int color) {
        getTitleView().setTextColor(color);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        getTitleView().setText(title);
    }

    /**
     * A resource id of 0 passes null, which hides the text view of button 0.
     */
    public void setButton(@StringRes int resId) {
        setButton(resId == 0 ? null : getResources().getString(resId));
    }

    public void setButton(CharSequence text) {
        setButtonText(0, text);
    }

    /**
     * Creates a button for an index not used yet. Indexes need not be contiguous, since they key a
     * SparseArray.
     */
    public void setButtonText(int index, CharSequence text) {
        ActionButton actionButton = buttons.get(index);
        if (actionButton == null) {
            actionButton = new ActionButton();
            buttons.put(index, actionButton);
        }
        actionButton.setText2(text);
    }

    /**
     * A resource id of 0 passes null, which hides the image view of button 0.
     */
    public void setImageButton(@DrawableRes int resId) {
        setImageButton(resId == 0 ? null : getResources().getDrawable(resId));
    }

    public void setImageButton(Drawable icon) {
        setButtonImage(0, icon);
    }

    public void setButtonImage(int index, Drawable icon) {
        ActionButton actionButton = buttons.get(index);
        if (actionButton == null) {
            actionButton = new ActionButton();
            buttons.put(index, actionButton);
        }
        actionButton.setIcon(icon);
    }

    /**
     * Replaces the default back-press listener set in getNavIconView, and this listener is not
     * throttled. The call is ignored if the nav view does not exist yet.
     */
    public void setNavIconClickListener(View.OnClickListener listener) {
        if (navIconView != null) {
            this.navIconView.setOnClickListener(listener);
        }
    }

    public void setButtonClickListner(View.OnClickListener listener) {
        setButtonClickListener(0, listener);
    }

    /**
     * Does nothing for an index that has no button yet, so set its text or image first.
     */
    public void setButtonClickListener(int index, View.OnClickListener listener) {
        ActionButton actionButton = buttons.get(index);
        if (actionButton != null) {
            actionButton.setClickListener(listener);
        }
    }

    public void setNavIconEnabled(boolean enabled) {
        if (navIconView != null) {
            navIconView.setEnabled(enabled);
        }
    }

    public void setButtonEnabled(boolean enabled) {
        setButtonEnabled2(0, enabled);
    }

    /**
     * Does nothing for an index that has no button yet.
     */
    public void setButtonEnabled2(int index, boolean enabled) {
        ActionButton actionButton = buttons.get(index);
        if (actionButton != null) {
            actionButton.setEnabled(enabled);
        }
    }

    /**
     * Fallback title view spanning the whole bar, used when the XML supplies none.
     */
    private TextView getTitleView() {
        if (titleView == null) {
            Context context = new ContextThemeWrapper(getContext(), R.style.Kwai_Widget_TitleBar_Text);
            titleView = new TextView(context, null, R.style.Kwai_Widget_TitleBar_Text);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleView.setId(R.id.title);
            addView(titleView, lp);
        }
        return titleView;
    }

    /**
     * The width comes from the navigation_bar_height dimension. The default click calls
     * onBackPressed, but only when the bar's context is an Activity.
     */
    private ImageView getNavIconView() {
        if (navIconView == null) {
            Context context = new ContextThemeWrapper(getContext(), R.style.Kwai_Widget_TitleBar_Navigation);
            navIconView = new ImageView(context, null, R.style.Kwai_Widget_TitleBar_Navigation);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.navigation_bar_height),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            navIconView.setId(R.id.left_btn);
            addView(navIconView, lp);

            if (getContext() instanceof Activity) {
                navIconView.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
            }
        }
        return navIconView;
    }

    /**
     * Container aligned to the right edge. ActionButton inserts its views here, and since the
     * group is new, the WRAP_CONTENT fallback applies.
     */
    private ViewGroup getButtonGroup() {
        if (buttonGroup == null) {
            Context context = new ContextThemeWrapper(getContext(), R.style.Kwai_Widget_TitleBar_ButtonGroup);
            buttonGroup = new LinearLayout(context, null, R.style.Kwai_Widget_TitleBar_ButtonGroup);
            RelativeLayout.LayoutParams lp;
            if (buttonGroup.getLayoutParams() != null) {
                lp = new RelativeLayout.LayoutParams(
                        buttonGroup.getLayoutParams());
            } else {
                lp = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonGroup.setId(R.id.button_group);
            addView(buttonGroup, lp);
        }
        return buttonGroup;
    }

    /**
     * Makes the parent at least as tall as this bar's laid-out height, including any inset
     * padding.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (getParent() instanceof View) {
            ((View) getParent()).setMinimumHeight(bottom - top);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // We need to ensure that we update if the platform insets change
        if (ViewCompat.getFitsSystemWindows(this)) {
            ViewCompat.requestApplyInsets(this);
        }
    }

    /**
     * Older inset path: it forwards the top inset the same way as the compat listener, then keeps
     * the default handling.
     */
    @Override
    protected boolean fitSystemWindows(Rect insets) {
        applyStatusBarInset(insets.top);
        return super.fitSystemWindows(insets);
    }

    /**
     * The strip is drawn after the children, so it sits on top of them; the top padding normally
     * keeps them below it.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (statusBarHeight > 0 && statusBarBackground != null && showInsetDecor) {
            statusBarBackground.setBounds(0, 0, getWidth(), statusBarHeight);
            statusBarBackground.draw(canvas);
        }
    }

    // Pads the bar below the top inset and grows its height by the change in padding.
    private void applyStatusBarInset(int topInset) {
        // A zero inset is ignored, so existing padding is kept rather than removed.
        if (topInset == 0) return;
        int delta = topInset - getPaddingTop();
        // An inset equal to the current padding returns early, so repeated dispatches don't grow
        // the height again. Example: padding 0, inset 72 and fixed height 144 give delta 72 and
        // height 216; a second call with 72 stops here.
        if (delta == 0) return;
        statusBarHeight = topInset;
        invalidate();
        // Bottom padding is reset to 0.
        setPadding(getPaddingLeft(), topInset, getPaddingRight(), 0);
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Only fixed heights grow; WRAP_CONTENT and MATCH_PARENT are negative and are left as they
        // are.
        if (lp.height >= 0) {
            lp.height = delta + lp.height;
        }
    }

    /**
     * Tints the title, every button and the nav icon, but only views that already exist; views
     * created later are not filtered.
     */
    public void setColorFilter(ColorFilter filter) {
        if (titleView != null) {
            TextPaint paint = titleView.getPaint();
            paint.setColorFilter(filter);
            titleView.invalidate();
        }

        for (int i = buttons.size() - 1; i >= 0; i--) {
            ActionButton button = buttons.valueAt(i);
            button.setColorFilter2(filter);
        }

        if (navIconView != null) {
            navIconView.setColorFilter(filter);
        }

    }

    /**
     * Only changes whether the strip is drawn; the inset padding stays.
     */
    public void setShowInsetDecor(boolean showInsetDecor) {
        this.showInsetDecor = showInsetDecor;
        invalidate();
    }
}
