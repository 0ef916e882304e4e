/*
 * Animates floating like icons, and a round avatar bubble, from an anchor point upward along
 * random cubic Bezier curves. setupAnchor() adds an invisible anchor view; once it is laid out,
 * its position becomes the start point and six pools are filled with three ready-made particles
 * each, one pool per drawable index, and the layout is marked ready. emitParticle() and
 * emitAvatar() take a particle from a pool, or build a new one when the pool is empty, and start
 * its animator; when the animation ends the particle goes back to the pool of its index. Each
 * particle's path is fixed when it is created, and every frame only moves, scales and fades its
 * views. Orientation changes shift the drawing offsets after the next layout.
 */
package com.valtalix.android.kinder.liveroom.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.AppStyleables;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.velbeno.utility.DisplayUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.reflect.ReflectionUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

/**
 * 外部调用时注意：
 *      触发点赞：调用emitParticle()或emitAvatar()
 *      打开开关：调用setReady()设为true
 *
 */
public class ParticleLayout extends FrameLayout {
    /**
     * Captured at construction and used by dpToPx() to size the particle views.
     */
    private final float density = getResources().getDisplayMetrics().density;

    private static class Particle {
        private int index;
        private ImageView icon;
        private KwaiImageView avatar;
        private ValueAnimator animator;
    }

    private class ParticleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private Particle particle;

        public ParticleUpdateListener(Particle particle) {
            this.particle = particle;
        }

        /**
         * Places both views at the Bezier point, then sets scale and alpha from the animated
         * fraction; in landscape the point is shifted by sizeDiff and offsetX, and in portrait by
         * offsetY.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF point = (PointF) animation.getAnimatedValue();
            if (landscape) {
                particle.icon.setX(point.x + sizeDiff + offsetX);
                particle.icon.setY(point.y - sizeDiff);
                if (particle.avatar != null) {
                    particle.avatar.setX(point.x + sizeDiff + offsetX);
                    particle.avatar.setY(point.y - sizeDiff);
                }
            } else {
                particle.icon.setX(point.x);
                particle.icon.setY(point.y + offsetY);
                if (particle.avatar != null) {
                    particle.avatar.setX(point.x);
                    particle.avatar.setY(point.y + offsetY);
                }
            }

            double scale;
            float fraction = animation.getAnimatedFraction();
            // The avatar particle grows from 0.2 to 1 by fraction 0.2 (at 0.1 the scale is 0.2 +
            // 0.1 * 4 = 0.6), holds until 0.35, shrinks to 0.2 at 0.4, pops to 1.2 at 0.45 and
            // settles back to 1 at 0.5.
            if (particle.index == 5) {
                if (fraction <= 0.2) {
                    scale = 0.2 + fraction * 0.8 * 5;
                } else if (fraction <= 0.4 - 0.05) {
                    scale = 1;
                } else if (fraction <= 0.4) {
                    scale = 1 - (0.8 * (fraction - (0.4 - 0.05))) / 0.05;
                } else if (fraction <= 0.4 + 0.05) {
                    scale = 0.2 + 1 * (fraction - 0.4) / 0.05;
                } else if (fraction <= 0.4 + 0.05 + 0.05) {
                    scale = 1.2 - (0.2 * (fraction - (0.4 + 0.05))) / 0.05;
                } else {
                    scale = 1;
                }
            } else {
                // Ordinary icons grow linearly until full size at fraction 0.4 (0.2 gives 0.5),
                // then stay at 1.
                if (fraction <= 0.4) {
                    scale = fraction * 2.5;
                } else {
                    scale = 1;
                }
            }
            particle.icon.setScaleX((float) scale);
            particle.icon.setScaleY((float) scale);

            particle.avatar.setScaleX((float) scale);
            particle.avatar.setScaleY((float) scale);

            // Alpha is 2 * maxAlpha * (1 - fraction): with maxAlpha 0.8 it is 0.8 at fraction 0.5
            // and reaches 0 at the end. For the avatar particle only the avatar shows before
            // fraction 0.4 and only the icon after, so the bubble turns into the icon at the pop.
            if (particle.index == 5) {
                if (animation.getAnimatedFraction() < 0.4f) {
                    particle.avatar.setAlpha(2 * maxAlpha + (-2 * maxAlpha) * animation.getAnimatedFraction());
                    particle.icon.setAlpha(0f);
                } else {
                    particle.avatar.setAlpha(0f);
                    particle.icon.setAlpha(2 * maxAlpha + (-2 * maxAlpha) * animation.getAnimatedFraction());
                }
            } else {
                particle.icon.setAlpha(2 * maxAlpha + (-2 * maxAlpha) * animation.getAnimatedFraction());
            }
        }
    }

    private class ParticleAnimatorListener extends AnimatorListenerAdapter {
        private Particle particle;

        public ParticleAnimatorListener(Particle particle) {
            this.particle = particle;
        }

        /**
         * Particles built on demand also land in the pool here, so a pool can grow beyond its
         * initial three.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            particlePools.get(particle.index).offer(particle);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            particle.icon.setAlpha(maxAlpha);
        }
    }

    /**
     * Indices 0 to 4 hold the ordinary like icons; index 5 is the icon that the avatar particle
     * turns into.
     */
    private final Drawable[] likeDrawables = new Drawable[6];
    /**
     * Keyed by drawable index 0 to 5; empty until the anchor has been laid out, which is what the
     * isEmpty() checks in the emit methods rely on.
     */
    private final Map<Integer, Queue<Particle>> particlePools = new HashMap<>(6);
    private final Random random = new Random();
    /**
     * Start point of every particle, taken from the anchor's left and top.
     */
    private final int[] location = new int[2];

    private int initialDuration = 800;
    /**
     * Length in milliseconds of each particle's flight.
     */
    private int duration = 2000;
    private FrameLayout.LayoutParams particleParams;
    private FrameLayout.LayoutParams avatarParams;
    private int spreadX;
    private int spreadY;
    private float maxAlpha = 0.8f;
    private int layoutHeight;
    /**
     * Layout height minus layout width, measured with the anchor; used to shift particles in
     * landscape.
     */
    private int sizeDiff;

    private View anchorView;

    private boolean ready;
    private boolean landscape;
    /**
     * Set from the size after a configuration change: offsetX in landscape and offsetY in
     * portrait, each relative to the height measured with the anchor.
     */
    private int offsetX;
    private int offsetY;

    public ParticleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    public ParticleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        landscape = KwaiApp.isLandscape();

        // Sets ValueAnimator's static duration scale back to 1, so particle durations run
        // unscaled.
        ReflectionUtil.setStaticField(ValueAnimator.class, "sDurationScale", 1f);
        // Drops a pending listener from an earlier change so only one offset update is queued.
        removeConfigListener();
        // The new width and height are only known after the next layout pass, so the offset is
        // computed there once and the listener removes itself.
        getViewTreeObserver().addOnGlobalLayoutListener(configLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                configLayoutListener = null;
                if (landscape) {
                    offsetX = getWidth() - layoutHeight;
                } else {
                    offsetY = getHeight() - layoutHeight;
                }
            }
        });
    }

    public void emitParticle() {
        // Before the anchor's layout the pools don't exist, so emitting is a no-op until then.
        if (!isEnabled() || !ready || particlePools.isEmpty()) {
            return;
        }

        // Up to five random picks among pools 0 to 4, then a scan in order; this favors random
        // variety but never skips an available pooled particle.
        int index = -1;
        for (int i = 0; i < 5; i++) {
            int temp = random.nextInt(5);
            if (!particlePools.get(temp).isEmpty()) {
                index = temp;
                break;
            }
        }
        if (index == -1) {
            for (int i = 0; i < 5; i++) {
                if (!particlePools.get(i).isEmpty()) {
                    index = i;
                    break;
                }
            }
        }
        // All five pools are empty, so a fresh particle of a random index is created; it joins its
        // pool when its animation ends.
        if (index == -1) {
            Particle particle = createParticle(random.nextInt(5));
            particle.animator.start();
        } else {
            Particle particle = particlePools.get(index).poll();
            particle.animator.start();
        }
    }

    public void emitAvatar() {
        if (!isEnabled() || !ready || particlePools.isEmpty()) {
            return;
        }
        // The avatar particle has its own pool at index 5, filled or grown the same way as the
        // others.
        if (!particlePools.get(5).isEmpty()) {
            Particle particle = particlePools.get(5).poll();
            particle.animator.start();
        } else {
            Particle particle = createParticle(5);
            particle.animator.start();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public ParticleLayout setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public ParticleLayout setSpreadX(int spreadX) {
        this.spreadX = spreadX;
        return this;
    }

    public ParticleLayout setSpreadY(int spreadY) {
        this.spreadY = spreadY;
        return this;
    }

    private void readAttributes(AttributeSet attrs) {

        likeDrawables[0] = getResources().getDrawable(R.drawable.live_icon_like_3_normal);
        likeDrawables[1] = getResources().getDrawable(R.drawable.live_icon_like_4_normal);
        likeDrawables[2] = getResources().getDrawable(R.drawable.live_icon_like_5_normal);
        likeDrawables[3] = getResources().getDrawable(R.drawable.live_icon_like_6_normal);
        likeDrawables[4] = getResources().getDrawable(R.drawable.live_icon_like_7_normal);
        likeDrawables[5] = getResources().getDrawable(R.drawable.live_icon_like_2_normal);


        // The particle gravity and margins go into particleParams, which places both the anchor
        // and every icon, so they set where particles start.
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.Styleable.ParticleLayout);
        // When gravity is absent, -1 leaves it unspecified.
        int gravity = a.getInt(R.styleable.ParticleLayout_particleGravity, -1);
        int marginLeft = a.getDimensionPixelSize(R.styleable.ParticleLayout_particleMarginLeft, 0);
        int marginTop = a.getDimensionPixelSize(R.styleable.ParticleLayout_particleMarginTop, 0);
        int marginRight = a.getDimensionPixelSize(R.styleable.ParticleLayout_particleMarginRight, 0);
        int marginBottom = a.getDimensionPixelSize(R.styleable.ParticleLayout_particleMarginBottom, 0);
        // Icons are 25 by 22.5 dp and avatars 35 by 35 dp, rounded by dpToPx().
        particleParams = new FrameLayout.LayoutParams(dpToPx(25), dpToPx(22.5f), gravity);
        particleParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        avatarParams = new FrameLayout.LayoutParams(dpToPx(35), dpToPx(35));
        ReflectionUtil.setStaticField(ValueAnimator.class, "sDurationScale", 1f);
        a.recycle();
    }

    /**
     * Must be called after the spread values are set, since particles built in the layout callback
     * use spreadX and spreadY for their paths.
     */
    public void setupAnchor() {
        anchorView = new View(getContext());
        anchorView.setLayoutParams(particleParams);
        addView(anchorView);

        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(anchorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Captures the layout height for the later orientation offsets.
                layoutHeight = getHeight();
                sizeDiff = layoutHeight - getWidth();
                location[0] = anchorView.getLeft();
                // When the layout fills the whole screen height, the status bar height is taken
                // off the anchor's top.
                if (getHeight() == DisplayUtils.getScreenHeight(getContext())) {
                    location[1] = anchorView.getTop() - DisplayUtils.getStatusBarHeight(getContext());
                } else {
                    location[1] = anchorView.getTop();
                }

                // Six pools times three particles gives 18 particles ready before any emit, and
                // ready is only set after they exist.
                for (int i = 0; i< 6; i++) {
                    Queue<Particle> pool = new LinkedList<>();
                    particlePools.put(i, pool);
                    for (int j = 0; j < 3; j++) {
                        Particle particle = createParticle(i);
                        pool.offer(particle);
                    }
                }

                ready = true;
            }
        });
    }

    /**
     * Builds the icon view and an avatar view for every index, but only index 5 sets up and adds
     * the avatar; the path is drawn once here and reused on every run.
     */
    private Particle createParticle(int index) {
        Particle particle = new Particle();
        particle.index = index;

        particle.icon = new ImageView(getContext());
        particle.avatar = new KwaiImageView(getContext());
        particle.icon.setAlpha(0f);
        particle.icon.setImageDrawable(likeDrawables[index]);
        particle.icon.setLayoutParams(particleParams);

        PointF control1 = new PointF();
        PointF control2 = new PointF();
        randomControlPoints(control1, control2);

        BezierEvaluator evaluator = new BezierEvaluator(control1, control2);
        PointF start = new PointF();
        start.x = location[0];
        start.y = location[1];
        PointF end = new PointF();
        // End x is random within spreadX centered on the start; end y is spreadY above it. With
        // start (100, 800), spreadX 200 and spreadY 600, end x falls in 0..199 and end y is 200.
        // nextInt() needs spreadX to be positive.
        end.x = random.nextInt(spreadX) + location[0] - spreadX / 2;
        end.y = location[1] - spreadY;
        particle.animator = ValueAnimator.ofObject(evaluator, start, end);
        particle.animator.setDuration(duration);
        particle.animator.addUpdateListener(new ParticleUpdateListener(particle));

        // The avatar is added before the icon, so the icon draws above it.
        if (index == 5) {
            RoundingParams roundingParams = RoundingParams.asCircle();
            particle.avatar.getHierarchy().setRoundingParams(roundingParams);
            particle.avatar.setLayoutParams(avatarParams);
            particle.avatar.setAlpha(0f);
            // Uses the avatar of the current user's live account when one is known, otherwise the
            // app account's own.
            String avatar = KwaiApp.ME.getAvatar();
            LiveItem.LiveUser user = LiveRoomApi.getInstance().getLiveUser();
            if (user != null && !StringUtils.isEmpty((CharSequence) user.avatarUrl)) {
                avatar = user.avatarUrl;
            }
            particle.avatar.bindUrl(avatar, avatarParams.width, avatarParams.height);
            particle.avatar.setBackground(getResources().getDrawable(R.drawable.bg_circle_white));
            particle.avatar.setPadding(ScreenUtils.dpToPx(1), ScreenUtils.dpToPx(1), ScreenUtils.dpToPx(1), ScreenUtils.dpToPx(1));

            addView(particle.avatar);
        }

        // Linear timing keeps the fraction used for scale and alpha equal to elapsed time.
        particle.animator.setInterpolator(new LinearInterpolator());
        particle.animator.addListener(new ParticleAnimatorListener(particle));
        addView(particle.icon);
        return particle;
    }

    /**
     * Each control y lies between spreadY / 4 and spreadY * 3 / 4 above the start, less one pixel;
     * with spreadY 600 that is 150 to 449 above. spreadY / 2 must be positive for nextInt().
     */
    private void randomControlPoints(@NonNull PointF control1, @NonNull PointF control2) {
        control1.x = random.nextInt(spreadX) + location[0] - spreadX / 2;
        control1.y = location[1] - random.nextInt(spreadY / 2) - spreadY / 4;
        control2.x = random.nextInt(spreadX) + location[0] - spreadX / 2;
        control2.y = location[1] - random.nextInt(spreadY / 2) - spreadY / 4;

        // Swapping keeps the first control point lower on screen than the second, so the curve
        // keeps rising toward the end.
        if (control1.y < control2.y) {
            float temp = control1.y;
            control1.y = control2.y;
            control2.y = temp;
        }
    }

    private static class BezierEvaluator implements TypeEvaluator {
        private PointF point1;
        private PointF point2;

        @Override
        public Object evaluate(float fraction, Object startValue,
                               Object endValue) {
            PointF point0 = (PointF) startValue;
            PointF point3 = (PointF) endValue;
            return bezier(fraction, point0, point3);
        }

        public BezierEvaluator(PointF point1, PointF point2) {
            this.point1 = point1;
            this.point2 = point2;
        }

        /**
         * Cubic Bernstein form: t = 0 gives the start, t = 1 gives the end, and t = 0.5 gives (p0
         * + 3 * p1 + 3 * p2 + p3) / 8.
         */
        public PointF bezier(float t, PointF point0, PointF point3) {
            PointF point = new PointF();
            point.x = point0.x * (1 - t) * (1 - t) * (1 - t) + 3 * point1.x
                    * t * (1 - t) * (1 - t) + 3 * point2.x * t * t * (1 - t)
                    + point3.x * t * t * t;
            point.y = point0.y * (1 - t) * (1 - t) * (1 - t) + 3 * point1.y
                    * t * (1 - t) * (1 - t) + 3 * point2.y * t * t * (1 - t)
                    + point3.y * t * t * t;

            return point;
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 22.5 dp at density 3 is 67.5 + 0.5, giving 68.
     */
    private int dpToPx(float dip) {
        return (int) (dip * density + 0.5f);
    }

    /**
     * configChange
     */
    private ViewTreeObserver.OnGlobalLayoutListener configLayoutListener;

    /**
     * The null check on the view tree observer avoids removing from a missing observer.
     */
    private void removeConfigListener() {
        if (configLayoutListener != null && getViewTreeObserver() != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(configLayoutListener);
            configLayoutListener = null;
        }
    }

    /**
     * anchorLayout
     */
    private ViewTreeObserver.OnGlobalLayoutListener anchorLayoutListener;
}
