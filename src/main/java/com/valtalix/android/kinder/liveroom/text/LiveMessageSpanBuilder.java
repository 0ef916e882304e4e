/*
 * Turns live-room chat messages into styled SpannableStringBuilder text, with one builder per
 * message class. A caller looks up the builder for a message's exact class with getBuilder, then
 * calls buildText with a MessageTextBuilder that carries the message, the Resources and the text
 * size. Builders append plain text and tint ranges through TextStyleUtils or ForegroundColorSpan.
 * For each icon they reserve one placeholder character (a heart or a tilde), which an image span
 * then covers. Voice comments add a strip that depends on the message status, and rich-text
 * messages read remote images from DrawableCache, starting a download into that cache on a miss.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kuaishou.livestream.message.nano.LiveStreamRichTextFeed;
import com.kwai.gzone.live.opensdk.model.Gift;
import com.kwai.gzone.live.opensdk.model.message.CommentMessage;
import com.kwai.gzone.live.opensdk.model.message.EnterRoomMessage;
import com.kwai.gzone.live.opensdk.model.message.FollowAnchorMessage;
import com.kwai.gzone.live.opensdk.model.message.GiftMessage;
import com.kwai.gzone.live.opensdk.model.message.LikeMessage;
import com.kwai.gzone.live.opensdk.model.message.LiveShareMessage;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.kwai.gzone.live.opensdk.model.message.RichTextMessage;
import com.kwai.gzone.live.opensdk.model.message.SystemNoticeMessage;
import com.kwai.gzone.live.opensdk.model.message.VoiceCommentMessage;
import com.kwai.gzone.live.opensdk.model.message.WatchingMessage;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.liveroom.utils.DrawableCache;
import com.valtalix.android.kinder.liveroom.gift.GiftManager;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.utils.span.CenteredImageSpan;
import com.velbeno.image.ImageHelper;
import com.velbeno.image.ImageListener;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class LiveMessageSpanBuilder {

  /**
   * Keyed by the exact message class, filled once in the static block below and only read
   * afterwards. Each builder is one shared instance, and none of the builders has fields, so they
   * keep no per-message state between calls.
   */
  private static Map<Class<? extends QLiveMessage>, LiveMessageSpanBuilder> builders = new HashMap<>();

  static {
    builders.put(LikeMessage.class, new LikeSpanBuilder());
    builders.put(CommentMessage.class, new CommentSpanBuilder());
    builders.put(WatchingMessage.class, new WatchingSpanBuilder());
    builders.put(GiftMessage.class, new GiftSpanBuilder());
    builders.put(SystemNoticeMessage.class, new SystemNoticeSpanBuilder());

    builders.put(LiveShareMessage.class, new LiveShareSpanBuilder());
    builders.put(RichTextMessage.class, new RichTextSpanBuilder());

    builders.put(FollowAnchorMessage.class, new FollowAnchorSpanBuilder());
    builders.put(EnterRoomMessage.class, new EnterRoomSpanBuilder());
    builders.put(VoiceCommentMessage.class, new VoiceCommentSpanBuilder());
  }

  /**
   * This is a plain map lookup on the exact class. A subclass of a registered message type, or any
   * unregistered type, returns null, so callers must check the result before calling buildText.
   */
  public static LiveMessageSpanBuilder getBuilder(@NonNull Class<? extends QLiveMessage> messageClass) {
    return builders.get(messageClass);
  }

  // --------------- implements ---------------

  private static class LikeSpanBuilder extends LiveMessageSpanBuilder {
    /**
     * Builds the like template with the name filled in, followed by " ❤". The trailing heart is a
     * placeholder that the like icon covers. The whole line, placeholder included, takes
     * text_color9_normal.
     */
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      String username = messageTextBuilder.message.getUser().mName;
      // Falls back to the user id when the name is null or empty, so the template gets the id
      // instead of a blank name.
      username = StringUtils.isEmpty((CharSequence) username) ? messageTextBuilder.message.getUser().mId : username;
      // The %1$s placeholder is swapped with a literal String.replace rather than formatted, so
      // any other format syntax in the resource string stays as written.
      String like = messageTextBuilder.resources.getString(R.string.live_lighten_heart).replace("%1$s", username);
      spanBuilder.append(like + " \u2764");

      CenteredImageSpan centeredImageSpan =
        new CenteredImageSpan(messageTextBuilder.resources.getDrawable(R.drawable.live_icon_comment_like_normal), "\u2764");
      // The icon edge is the text size shrunk by 2dp. For a 42px text size on a 3x density screen
      // that is 42 - 6 = 36px square, truncated to int below.
      float textSize = messageTextBuilder.textSize - ScreenUtils.dpToPx(KwaiApp.getAppContext(), 2f);
      centeredImageSpan.setDrawableSize((int) (textSize), (int) (textSize));
      // The span covers only the last character, the heart appended above, so the icon is drawn in
      // its place.
      spanBuilder.setSpan(centeredImageSpan, spanBuilder.length() - 1, spanBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.text_color9_normal, 0, spanBuilder.length());
      return spanBuilder;
    }
  }

  private static class CommentSpanBuilder extends LiveMessageSpanBuilder {
    /**
     * Produces "name：content". When the assistant type is the anchor, one color covers the whole
     * line. Everyone else gets the name in text_color9_normal and the content in
     * text_default_color. A shadow then spans the full text.
     */
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      LiveApiParams.AssistantType assistantType = LiveApiParams.AssistantType.fromInt(messageTextBuilder.message.getLiveAssistantType());

      // The separator is a full-width colon, and usernameLength counts it. For the name "Ann" the
      // prefix "Ann：" is 4 chars, so content coloring starts at index 4.
      String username = messageTextBuilder.message.getUser().mName + "：";
      int usernameLength = username.length();
      spanBuilder.append(username + messageTextBuilder.message.getContent());
      if (assistantType.isAnchor()) {
        spanBuilder.setSpan(new ForegroundColorSpan(messageTextBuilder.resources.getColor(R.color.text_color9_normal)), 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      } else {
        spanBuilder.setSpan(new ForegroundColorSpan(messageTextBuilder.resources.getColor(R.color.text_color9_normal)), 0, 0 + usernameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanBuilder.setSpan(new ForegroundColorSpan(messageTextBuilder.resources.getColor(R.color.text_default_color)), usernameLength + 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      // Applied last with INCLUSIVE_EXCLUSIVE, so text later inserted at the very start would also
      // take the shadow.
      spanBuilder.setSpan(TextStyleUtils.createShadowSpan(messageTextBuilder.resources, R.color.transparent_30), 0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

      return spanBuilder;
    }
  }

  private static class VoiceCommentSpanBuilder extends LiveMessageSpanBuilder {
    /**
     * The output is an optional "name：" prefix followed by a small media strip. The strip's layout
     * and icons depend on the message's upload and playback status.
     */
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      LiveApiParams.AssistantType assistantType = LiveApiParams.AssistantType.fromInt(messageTextBuilder.message.getLiveAssistantType());
      String atname = messageTextBuilder.message.getUser().mName;
      // When the name is null or empty, no prefix is added and the media strip stands alone.
      if (!StringUtils.isEmpty((CharSequence) atname)) {
        String username = atname + "：";
        int usernameLength = username.length();
        spanBuilder.append(username);
        // Only the name and colon are in the builder at this point, so both branches color just
        // that prefix. The media strip appended later carries its own spans.
        if (assistantType.isAnchor()) {
          spanBuilder.setSpan(new ForegroundColorSpan(messageTextBuilder.resources.getColor(R.color.text_color9_normal)), 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
          spanBuilder.setSpan(new ForegroundColorSpan(messageTextBuilder.resources.getColor(R.color.text_color9_normal)), 0, 0 + usernameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          spanBuilder.setSpan(new ForegroundColorSpan(messageTextBuilder.resources.getColor(R.color.text_default_color)), usernameLength + 0, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spanBuilder.setSpan(TextStyleUtils.createShadowSpan(messageTextBuilder.resources, R.color.transparent_30), 0, spanBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }


      // The cast holds because the registry maps VoiceCommentMessage to this builder, as long as
      // getBuilder was called with the message's own class.
      VoiceCommentMessage message = (VoiceCommentMessage) messageTextBuilder.message;
      VoiceCommentMessage.Status status = message.mStatus;
      // Milliseconds are truncated to whole seconds and then clamped to 1..15. For example, 500ms
      // gives 0 and then 1, 7800ms gives 7, and 23400ms gives 23 and then 15.
      int durationSeconds = (int) (message.mDurationMs / 1000);
      int minSeconds = 1;
      int maxSeconds = 15;
      durationSeconds = Math.max(minSeconds, Math.min(maxSeconds, durationSeconds));
      SpannableStringBuilder mediaSpanBuilder = null;
      // Each status picks a strip builder, and PLAYING and REPLAY share the animated one. A status
      // that matches no case leaves mediaSpanBuilder null.
      switch (status) {
        case UPLOADING:
          mediaSpanBuilder = buildUploading(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
        case UPLOADED:
          mediaSpanBuilder = buildUploaded(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
        case DOWNLOADING:
          mediaSpanBuilder = buildDownloading(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
        case UNREAD:
          mediaSpanBuilder = buildUnread(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
        case PLAYING:
        case REPLAY:
          mediaSpanBuilder = buildPlaying(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
        case COMPLETE:
          mediaSpanBuilder = buildComplete(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
        case ERROR:
          mediaSpanBuilder = buildError(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
        case WARNING:
          mediaSpanBuilder = buildWarning(messageTextBuilder.resources, durationSeconds, minSeconds, maxSeconds);
          break;
      }
      // With no strip, the result is just the name prefix, or an empty builder when there is no
      // name.
      if (mediaSpanBuilder != null) {
        spanBuilder.append(mediaSpanBuilder);
      }
      return spanBuilder;
    }

    /**
     * Builds "~ ~". The first tilde becomes the voice bar image, the space separates, and the last
     * tilde becomes a 15dp playing icon. No duration text is shown in this state.
     */
    private SpannableStringBuilder buildDownloading(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append("~");
      ImageSpan imageSpan = createDrawableSpan(resources, R.drawable.live_icon_voice_playing, durationSeconds, minSeconds, maxSeconds);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      imageSpan = createPlayingIcon(resources);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return spanBuilder;
    }

    /**
     * Builds "~ N\" ~", for example "~ 7\" ~" at indices 0..5 for seven seconds. Index 0 becomes
     * the voice bar, the digits get a 14dp size, the digits plus the quote mark get the unread
     * color, and the final tilde becomes the notification dot.
     */
    private SpannableStringBuilder buildUnread(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append(String.valueOf(durationSeconds));
      spanBuilder.append("\"");
      spanBuilder.append(" ");
      spanBuilder.append("~");
      AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SystemUtils2.dpToPx(14.0F));
      if (absoluteSizeSpan != null) {
        // The end index is 2 plus the digit count, so both one- and two-digit durations (1..15)
        // are fully covered. "~ 12\"" gets the size span over indices 2..3.
        spanBuilder.setSpan(absoluteSizeSpan, 2, String.valueOf(durationSeconds).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      ImageSpan imageSpan = createDrawableSpan(resources, R.drawable.live_icon_voice_playing, durationSeconds, minSeconds, maxSeconds);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      // The +3 reaches one past the quote mark, so the seconds sign shares the unread color with
      // the digits.
      TextStyleUtils.applyColorSpan(spanBuilder, resources, R.color.live_voice_comment_unread_text_color,
        2, String.valueOf(durationSeconds).length() + 3);
      // Placed on the last character whatever the digit count, so the dot trails the strip.
      imageSpan = createDotIcon(resources);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, spanBuilder.length() - 1,
          spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      return spanBuilder;
    }

    /**
     * Like the unread strip but without the space before the last tilde and without the dot, for
     * example "~ 7\"~". The final tilde gets no span here.
     */
    private SpannableStringBuilder buildUploaded(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append(String.valueOf(durationSeconds));
      spanBuilder.append("\"");
      spanBuilder.append("~");
      AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SystemUtils2.dpToPx(14.0F));
      if (absoluteSizeSpan != null) {
        spanBuilder.setSpan(absoluteSizeSpan, 2, String.valueOf(durationSeconds).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      ImageSpan imageSpan = createDrawableSpan(resources, R.drawable.live_icon_voice_playing, durationSeconds, minSeconds, maxSeconds);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      TextStyleUtils.applyColorSpan(spanBuilder, resources, R.color.live_voice_comment_unread_text_color,
        2, String.valueOf(durationSeconds).length() + 3);

      return spanBuilder;
    }

    /**
     * Builds "~ N\"", with the first tilde covered by an animated voice bar instead of a still
     * image. The duration is sized as in the other strips but takes the default text color.
     */
    private SpannableStringBuilder buildPlaying(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append(String.valueOf(durationSeconds));
      spanBuilder.append("\"");

      AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SystemUtils2.dpToPx(14.0F));
      if (absoluteSizeSpan != null) {
        spanBuilder.setSpan(absoluteSizeSpan, 2, String.valueOf(durationSeconds).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      BitmapDrawable bitmapDrawable1 = decodeDrawable(resources, R.drawable.live_icon_voice_played, durationSeconds, minSeconds, maxSeconds);
      BitmapDrawable bitmapDrawable2 = decodeDrawable(resources, R.drawable.live_icon_voice_played, durationSeconds, minSeconds, maxSeconds);
      BitmapDrawable bitmapDrawable3 = decodeDrawable(resources, R.drawable.live_icon_voice_played, durationSeconds, minSeconds, maxSeconds);
      BitmapDrawable bitmapDrawable4 = decodeDrawable(resources, R.drawable.live_icon_voice_played, durationSeconds, minSeconds, maxSeconds);
      // Frames run 1, 2, 3, 4, 3, 2 at 133ms each and loop, a back-and-forth cycle of 6 x 133 =
      // 798ms. Each frame is its own decode of the live_icon_voice_played resource.
      AnimationDrawable animationDrawable = new AnimationDrawable();
      animationDrawable.setOneShot(false);
      animationDrawable.addFrame(bitmapDrawable1, 133);
      animationDrawable.addFrame(bitmapDrawable2, 133);
      animationDrawable.addFrame(bitmapDrawable3, 133);
      animationDrawable.addFrame(bitmapDrawable4, 133);
      animationDrawable.addFrame(bitmapDrawable3, 133);
      animationDrawable.addFrame(bitmapDrawable2, 133);

      CenteredImageSpan animationSpan = new CenteredImageSpan(animationDrawable, "");
      animationSpan.setDrawableSize(animationDrawable.getIntrinsicWidth(),
        animationDrawable.getIntrinsicHeight());
      if (animationSpan != null) {
        spanBuilder.setSpan(animationSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      TextStyleUtils.applyColorSpan(spanBuilder, resources, R.color.text_default_color,
        2, String.valueOf(durationSeconds).length() + 3);

      return spanBuilder;
    }

    /**
     * Same text as the playing strip, but the bar is a still live_icon_voice_played image.
     */
    private SpannableStringBuilder buildComplete(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append(String.valueOf(durationSeconds));
      spanBuilder.append("\"");
      AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SystemUtils2.dpToPx(14.0F));
      if (absoluteSizeSpan != null) {
        // INCLUSIVE_INCLUSIVE here means characters inserted at either edge of the digits would
        // also take the 14dp size, unlike the exclusive spans in the other strips.
        spanBuilder.setSpan(absoluteSizeSpan, 2, String.valueOf(durationSeconds).length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      }
      ImageSpan imageSpan = createDrawableSpan(resources, R.drawable.live_icon_voice_played, durationSeconds, minSeconds, maxSeconds);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      TextStyleUtils.applyColorSpan(spanBuilder, resources, R.color.text_default_color,
        2, String.valueOf(durationSeconds).length() + 3);

      return spanBuilder;
    }


    /**
     * Builds the tilde-space-tilde strip with the voice bar first and a sending indicator last.
     * The indicator gets no explicit size here, so its drawn size is left to CenteredImageSpan and
     * the drawable.
     */
    private SpannableStringBuilder buildUploading(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append("~");
      ImageSpan imageSpan = createDrawableSpan(resources, R.drawable.live_icon_voice_playing, durationSeconds, minSeconds, maxSeconds);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      imageSpan = createSendingIcon(resources);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      return spanBuilder;
    }
    /**
     * Same three-character layout as uploading, with the error icon, bounded to its intrinsic
     * size, in the last slot.
     */
    private SpannableStringBuilder buildError(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append("~");
      ImageSpan imageSpan = createDrawableSpan(resources, R.drawable.live_icon_voice_playing, durationSeconds, minSeconds, maxSeconds);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      imageSpan = createErrorIcon(resources);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return spanBuilder;
    }
    /**
     * Same three-character layout again, with the warning icon in the last slot.
     */
    private SpannableStringBuilder buildWarning(Resources resources, int durationSeconds, int minSeconds, int maxSeconds) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      spanBuilder.append("~");
      spanBuilder.append(" ");
      spanBuilder.append("~");
      ImageSpan imageSpan = createDrawableSpan(resources, R.drawable.live_icon_voice_playing, durationSeconds, minSeconds, maxSeconds);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      imageSpan = createWarningIcon(resources);
      if (imageSpan != null) {
        spanBuilder.setSpan(imageSpan, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      return spanBuilder;
    }

    /**
     * Decodes the resource into a new bitmap on every call and sizes the span to that bitmap's
     * intrinsic dimensions. The duration arguments are only passed through to decodeDrawable.
     */
    @Nullable
    private ImageSpan createDrawableSpan(Resources resources, @DrawableRes int drawable, int durationSeconds, int minSeconds, int maxSeconds) {
      Drawable decoded = decodeDrawable(resources, drawable, durationSeconds, minSeconds, maxSeconds);
      CenteredImageSpan drawableSpan = new CenteredImageSpan(decoded, "");
      drawableSpan.setDrawableSize(decoded.getIntrinsicWidth(),
        decoded.getIntrinsicHeight());
      return drawableSpan;
    }

    /**
     * Wraps the decoded bitmap with the given Resources, so the drawable's target density follows
     * those resources.
     */
    @Nullable
    private BitmapDrawable decodeDrawable(Resources resources, @DrawableRes int drawable, int durationSeconds, int minSeconds, int maxSeconds) {
      Bitmap temp = BitmapFactory.decodeResource(resources, drawable);
      return new BitmapDrawable(resources, temp);
    }

    @Nullable
    private ImageSpan createSendingIcon(Resources resources) {
      Drawable drawable = resources.getDrawable(R.drawable.circle_msg_sending);
      return drawable == null ? null : new CenteredImageSpan(drawable, "");
    }


    /**
     * A fixed 15dp square, independent of the message text size.
     */
    @Nullable
    private ImageSpan createPlayingIcon(Resources resources) {
      Drawable drawable = resources.getDrawable(R.drawable.live_icon_voice_playing);
      CenteredImageSpan imageSpan = new CenteredImageSpan(drawable, "");
      imageSpan.setDrawableSize(SystemUtils2.dpToPx(15.0F), SystemUtils2.dpToPx(15.0F));
      return drawable == null ? null : imageSpan;
    }

    @Nullable
    private ImageSpan createErrorIcon(Resources resources) {
      Drawable drawable = resources.getDrawable(R.drawable.live_icon_voice_comment_error);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return drawable == null ? null : new CenteredImageSpan(drawable, "");
    }
    @Nullable
    private ImageSpan createWarningIcon(Resources resources) {
      Drawable drawable = resources.getDrawable(R.drawable.live_icon_voice_comment_warning);
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
      return drawable == null ? null : new CenteredImageSpan(drawable, "");
    }

    /**
     * Bounds are set to the intrinsic size before wrapping in WeakDrawableSpan. When the resource
     * yields no drawable this returns null, and buildUnread then leaves the last tilde without a
     * span.
     */
    @Nullable
    private ImageSpan createDotIcon(Resources resources) {
      Drawable drawable = resources.getDrawable(R.drawable.icon_dot_notify);
      if (drawable != null) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new WeakDrawableSpan(drawable);
      } else {
        return null;
      }
    }
  }

  private static class WatchingSpanBuilder extends LiveMessageSpanBuilder {
    /**
     * Unlike the like builder, the name goes in through getString format arguments, so live_join
     * must hold a format placeholder for it. The whole sentence takes text_color9_normal.
     */
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      String username = messageTextBuilder.message.getUser().mName;

      String join = messageTextBuilder.resources.getString(R.string.live_join, username);

      SpannableStringBuilder spanBuilder = new SpannableStringBuilder(join);
      TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.text_color9_normal,
        0, spanBuilder.length());

      return spanBuilder;
    }
  }

  /**
   * The layout is "name action giftName ❤". The name and the action are tinted blue, but the
   * separating space is not. The heart placeholder is then covered by the gift's image or a
   * default gift button icon.
   */
  private static class GiftSpanBuilder extends LiveMessageSpanBuilder {
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      GiftMessage giftMessage = (GiftMessage) messageTextBuilder.message;
      LiveApiParams.AssistantType.fromInt(messageTextBuilder.message.getLiveAssistantType());

      String username = giftMessage.mUser.mName;

      if (!StringUtils.isEmpty((CharSequence) username)) {
        spanBuilder.append(username);
      }

      // Only the name is in the builder yet, so this tints just the name. Without a name it is a
      // zero-length span.
      TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.live_notice_blue_text_color, 0, spanBuilder.length());
      String action;
      // Counts above 1 use the multi-gift string with the count as a format argument. A count of 1
      // or less uses the single form.
      if (giftMessage.mCount > 1) {
        action = messageTextBuilder.resources.getString(R.string.send_gift_message_multi, String.valueOf(giftMessage.mCount));
      } else {
        action = messageTextBuilder.resources.getString(R.string.send_gift_message);
      }

      // The gift name comes only from GiftManager's cache. On a miss the action is shown without
      // it and the gift id is logged.
      Gift gift = GiftManager.getCachedGift(giftMessage.mGiftId);
      if (gift != null && !StringUtils.isEmpty((CharSequence) gift.mName)) {
        action += gift.mName;
      } else {
        Logger.d("GiftMessageSpanBuilder", "getCachedGift none->" + giftMessage.mGiftId);
      }
      spanBuilder.append(" ").append(action);
      // The start offset subtracts the action length from the end, which skips the single space
      // appended just before the action.
      TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.live_notice_blue_text_color, spanBuilder.length() - action.length(), spanBuilder.length());

      spanBuilder.append(" \u2764");
      Bitmap bitmap = GiftManager.getGiftImage(giftMessage.mGiftId);
      if (bitmap == null) {
        Logger.d("GiftMessageSpanBuilder", "getGiftImage none->" + giftMessage.mGiftId);
      }
      // Falls back to the gift button drawable when no gift image is cached, so the placeholder
      // still gets an icon.
      Drawable drawable = bitmap != null ? new BitmapDrawable(bitmap) : messageTextBuilder.resources.getDrawable(R.drawable.live_btn_gift);

      // The span sits on the last character, the heart from the " ❤" appended above. No drawable
      // size is set here, unlike the like builder.
      spanBuilder.setSpan(new CenteredImageSpan(drawable, "\u2764"), spanBuilder.length() - 1, spanBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      return spanBuilder;
    }

  }

  private static class SystemNoticeSpanBuilder extends LiveMessageSpanBuilder {
    /**
     * Shows "name：content" in a single color, with no shadow and no separate name color, unlike
     * the comment builder.
     */
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      QLiveMessage message = messageTextBuilder.message;
      String username = message.mUser.mName;
      String headText = username + "：";
      String content = message.mContent;

      SpannableStringBuilder spanBuilder = new SpannableStringBuilder(headText + content);
      TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.text_color9_normal, 0, spanBuilder.length());

      return spanBuilder;
    }
  }

  private static class LiveShareSpanBuilder extends LiveMessageSpanBuilder {

    /**
     * The name falls back to the user id when empty, as in the like builder. The text then comes
     * from one of two strings, depending on whether the platform has an icon.
     */
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
      LiveShareMessage message = (LiveShareMessage) messageTextBuilder.message;
      // A result of -1 means no icon and selects the text-only branch below.
      int platformIconId = getPlatformIconRes(message.mThirdPartyPlatform);
      String username = message.getUser().mName;
      if (StringUtils.isEmpty((CharSequence) username)) {
        username = messageTextBuilder.message.getUser().mId;
      }
      if (platformIconId != -1) {
        spanBuilder.append(messageTextBuilder.resources.getString(R.string.share_live_to)
          .replace("%1$s", username).replace("%2$s", "\u2764"));
        TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.text_color9_normal, 0, spanBuilder.length());

        CenteredImageSpan imageSpan = new CenteredImageSpan(messageTextBuilder.resources.getDrawable(platformIconId), "\u2764");
        imageSpan.setDrawableSize(messageTextBuilder.textSize, messageTextBuilder.textSize);
        // The icon lands on the last character, which must be the heart substituted for %2$s. The
        // share_live_to string therefore has to end with that placeholder. The icon is a square of
        // textSize pixels.
        spanBuilder.setSpan(imageSpan,
          spanBuilder.length() - 1, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      } else {
        // share to unknown
        spanBuilder.append(messageTextBuilder.resources.getString(R.string.share_live_to_unknow)
          .replace("%1$s", username));
        TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.text_color9_normal, 0, spanBuilder.length());
      }
      return spanBuilder;
    }
  }

  private static class RichTextSpanBuilder extends LiveMessageSpanBuilder {

    /**
     * Walks the segments in order, appending each one's text and spanning exactly the range just
     * added. After each append, start equals the builder's length, so start - text.length() is the
     * segment's first index.
     */
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      LiveStreamRichTextFeed.RichTextSegment[] segments =
        ((RichTextMessage) messageTextBuilder.message).mSegments;
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

      int start = 0;
      for (LiveStreamRichTextFeed.RichTextSegment segment : segments) {
        // Content case 1 is a user name, 2 is plain text and 3 is an image with alternative text.
        // Any other case adds nothing.
        switch (segment.getContentCase()) {
          case 1:
            LiveStreamRichTextFeed.UserInfoSegment userInfoSegment =
              segment.getUserInfo();
            String color = userInfoSegment.color;
            // A missing or unparsable color string falls back to text_default_color.
            int nameColor = parseSegmentColor(color,
              messageTextBuilder.resources.getColor(R.color.text_default_color));
            String text = userInfoSegment.user.userName;
            start = start + text.length();
            spanBuilder.append(text);
            spanBuilder.setSpan(new ForegroundColorSpan(nameColor), start - text.length(), start,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanBuilder.setSpan(TextStyleUtils.createShadowSpan(messageTextBuilder.resources,
              R.color.transparent_30), start - text.length(),
              start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            break;
          case 2:
            LiveStreamRichTextFeed.PlainSegment userTextSegment =
              segment.getPlain();
            String textColorStr = userTextSegment.color;
            int textColor = parseSegmentColor(textColorStr,
              messageTextBuilder.resources.getColor(R.color.text_default_color));
            String plainText = userTextSegment.text;
            start = start + plainText.length();
            spanBuilder.append(plainText);
            spanBuilder.setSpan(new ForegroundColorSpan(textColor), start - plainText.length(), start,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Plain text uses a black30 shadow, while names and image fallback text use
            // transparent_30.
            spanBuilder.setSpan(TextStyleUtils.createShadowSpan(messageTextBuilder.resources,
              R.color.black30), start - plainText.length(),
              start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            break;
          case 3:
            LiveStreamRichTextFeed.ImageSegment userImageSegment =
              segment.getImage();
            String imageColorStr = userImageSegment.alternativeColor;
            int imageColor = parseSegmentColor(imageColorStr,
              messageTextBuilder.resources.getColor(R.color.text_default_color));
            String image =
              userImageSegment.alternativeText;
            // The alternative text is appended in both branches. It is the range the image span
            // covers when the drawable is cached, and the visible colored text otherwise.
            start = start + image.length();
            // Only the first image URL is used. A null array, an empty array or a null first entry
            // leaves url null, which skips both the cache lookup and the download.
            String url = userImageSegment.imageUrls != null && userImageSegment.imageUrls.length > 0
              && userImageSegment.imageUrls[0] != null ? userImageSegment.imageUrls[0].url : null;
            spanBuilder.append(image);

            // The cache key is the URL's hashCode, the same key the load callback writes with
            // below.
            Drawable cachedDrawable = url != null ? DrawableCache.getCachedDrawable(url.hashCode()) : null;
            if (cachedDrawable != null) {
              CenteredImageSpan imageSpan = new CenteredImageSpan(cachedDrawable, "");
              // The image is drawn as a square of textSize pixels over the whole alternative-text
              // range.
              imageSpan.setDrawableSize(messageTextBuilder.textSize, messageTextBuilder.textSize);
              spanBuilder.setSpan(imageSpan, start - image.length(),
                start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
              spanBuilder.setSpan(new ForegroundColorSpan(imageColor), start - image.length(), start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              spanBuilder.setSpan(TextStyleUtils.createShadowSpan(messageTextBuilder.resources, R.color.transparent_30), start - image.length(), start,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
              ImageRequest imageRequest = url != null
                ? ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build() : null;

              // the image is only cached here; it shows the next time the text is built
              if (imageRequest != null) {
                ImageHelper.loadDrawable(imageRequest, new ImageListener() {
                  @Override
                  public void onDrawableReady(@Nullable Drawable drawable) {
                    if (drawable != null) {
                      DrawableCache.cacheDrawable(url.hashCode(), drawable);
                    }
                  }

                  @Override
                  public void onProgress(float progress) {

                  }
                });
              }
            }

            break;
          default:
            break;
        }
      }

      return spanBuilder;
    }

    /**
     * Returns the fallback for null or non-hex input. For example, "#FF8800" becomes "ffFF8800",
     * which is 0xFFFF8800 and casts to the int -30720. Parsing as a long accepts all eight hex
     * digits, which Integer.parseInt would reject as out of range.
     */
    private static int parseSegmentColor(String color, int fallback) {
      if (color == null) {
        return fallback;
      }
      try {
        // "#RRGGBB" becomes the opaque ARGB value "ffRRGGBB"
        return (int) Long.parseLong(color.replace("#", "ff"), 16);
      } catch (NumberFormatException e) {
        return fallback;
      }
    }
  }

  /**
   * Shows the message's mText alone in text_color9_normal. Null or empty text yields an empty
   * builder with a zero-length color span.
   */
  public static class FollowAnchorSpanBuilder extends LiveMessageSpanBuilder {
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

      String content = ((FollowAnchorMessage) messageTextBuilder.message).mText;

      if (!StringUtils.isEmpty((CharSequence) content)) {
        spanBuilder.append(content);
      }
      TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, R.color.text_color9_normal, 0, spanBuilder.length());
      return spanBuilder;
    }


  }

  private static class EnterRoomSpanBuilder extends LiveMessageSpanBuilder {
    @Override
    public SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder) {
      SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

      EnterRoomMessage enterRoomMessage = (EnterRoomMessage) messageTextBuilder.message;
      // The name is shortened by TextStyleUtils.ellipsize with a limit of 6. It then gets a
      // trailing space before being formatted into the source-specific string.
      String username = TextStyleUtils.ellipsize(enterRoomMessage.mUser.mName, 6);

      // LiveMessageUtils picks the string resource from mSource, and that resource takes the
      // spaced name as its format argument.
      String join = messageTextBuilder.resources.getString(
        LiveMessageUtils.getEnterRoomMessageRes(enterRoomMessage.mSource), username + " ");
      spanBuilder.append(join);
      int textColorId = TextStyleUtils.getNoticeTextColorRes();
      // Source 10 overrides the notice color with orange. Every other source keeps the color from
      // TextStyleUtils.getNoticeTextColorRes.
      if (enterRoomMessage.mSource == 10) {
        textColorId = R.color.live_message_orange;
      }
      TextStyleUtils.applyColorSpan(spanBuilder, messageTextBuilder.resources, textColorId, 0, spanBuilder.length());

      return spanBuilder;
    }
  }

  // No platform has an icon, so every share message uses the plain text form.
  public static int getPlatformIconRes(int platform) {
    return -1;
  }

  // --------------- abstract ---------------

  public abstract SpannableStringBuilder buildText(MessageTextBuilder messageTextBuilder);
}
