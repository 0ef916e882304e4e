/*
 * Common WeChat share path for one scene. share first checks that WeChat is installed, supports
 * the API and accepts app registration, then builds a WXMediaMessage. With no media the message is
 * sent at once as a webpage or text message. Otherwise the media object is filled by media type,
 * sometimes from a bitmap loaded asynchronously, and is zipped with a thumbnail before being sent
 * on the main thread. sendMessage ties a result listener to a per-request transaction id and maps
 * the outcome to the ShareCallback and the content's own listener.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.LoadingFragment;
import com.valtalix.android.kinder.wxapi.WXEntryActivity;
import com.velbeno.image.ImageCallback;
import com.velbeno.image.ImageLoader;
import com.velbeno.image.ImageProgressCallback;
import com.velbeno.plugin.activity.login.WXResult;
import com.velbeno.plugin.activity.login.WXResultListener;
import com.velbeno.retrofit.utils.RxSchedulers;
import com.velbeno.utility.Supplier;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

abstract class WechatBaseShare extends ShareChannel {

    /**
     * App id used both to create each IWXAPI instance and to register the app before sending.
     */
    static final String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Edge length in pixels for the message thumbnail, used both when scaling a thumbnail bitmap
     * and when decoding one from a local file.
     */
    private static final int MSG_THUMB_SIZE = 128;

    /**
     * WeChat scene value copied into every request by sendMessage; subclasses fix it in the
     * constructor.
     */
    int scene;

    protected WechatBaseShare(int scene) {
        this.scene = scene;
    }

    @Override
    public boolean isAvailable() {
        // A new IWXAPI is created on each call; WeChat must be both installed and report API
        // support.
        IWXAPI wxapi = WXAPIFactory.createWXAPI(KwaiApp.getAppContext(), WEIXIN_APP_ID);
        return wxapi.isWXAppInstalled() && wxapi.isWXAppSupportAPI();
    }

    @Override
    public void share(Context context, ShareContent content, ShareCallback callback) {

        // Each failed precondition below shows a toast, calls onFailure and stops before any
        // message is built.
        IWXAPI api = WXAPIFactory.createWXAPI(KwaiApp.getAppContext(), WEIXIN_APP_ID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("未安装微信");
            callback.onFailure();
            return;
        }

        if (!api.isWXAppSupportAPI()) {
            ToastUtil.showToast("不支持此微信版本");
            callback.onFailure();
            return;
        }

        if (!api.registerApp(WEIXIN_APP_ID)) {
            ToastUtil.showToast("连接微信失败");
            callback.onFailure();
            return;
        }

        final WXMediaMessage msg = new WXMediaMessage();
        msg.title = content.text.title;
        msg.description = content.text.summary;

        // Without media, the message goes out immediately with no loading dialog: a webpage object
        // when a text url exists, otherwise a text object holding the summary.
        if (content.media == null) {

            if (!TextUtils.isEmpty(content.text.url)) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = content.text.url;
                msg.mediaObject = webpage;
            } else {
                WXTextObject textObject = new WXTextObject();
                textObject.text = content.text.summary;
                msg.mediaObject = textObject;
            }

            sendMessage(msg, api, content, callback);

        } else {

            // source emits the message as built so far. Only the resId and url image cases replace
            // it with an asynchronous load whose flatMap fills in mediaObject.
            Observable<WXMediaMessage> source = Observable.just(msg);
            switch (content.media.mediaType) {
                case 1:
                    // Image sources are tried in the order bitmap, local path, resId, url; bitmap
                    // and local path are attached synchronously.
                    if (content.media.bitmap != null) {
                        msg.mediaObject = new WXImageObject(content.media.bitmap);
                    } else if (content.media.localPath != null) {
                        WXImageObject imageObject = new WXImageObject();
                        imageObject.imagePath = content.media.localPath;
                        msg.mediaObject = imageObject;
                    } else if (content.media.resId != 0) {
                        source = loadBitmapFromSupplier(context, () -> BitmapFactory.decodeResource(context.getResources(),
                            content.media.resId))
                            .flatMap(bitmap -> {
                                msg.mediaObject = new WXImageObject(bitmap);
                                return Observable.just(msg);
                            });
                    } else if (content.media.url != null) {
                        // Zero width, height and timeout mean no ResizeOptions, so the image loads
                        // at full size.
                        source = loadBitmapFromUrl(context, content.media.url, 0, 0, 0)
                            .flatMap(bitmap -> {
                                msg.mediaObject = new WXImageObject(bitmap);
                                return Observable.just(msg);
                            });
                    } else {
                        // With no image source, a toast is shown and the method returns before any
                        // loading dialog appears and without calling the callback.
                        ToastUtil.showToast("无法获取图片资源");
                        return;
                    }
                    break;

                case 3:
                    WXMusicObject musicObject = new WXMusicObject();
                    // Music and video take their link from the text url, not from the media url.
                    musicObject.musicUrl = content.text.url;
                    msg.mediaObject = musicObject;
                    break;

                case 2:
                    WXVideoObject videoObject = new WXVideoObject();
                    videoObject.videoUrl = content.text.url;
                    msg.mediaObject = videoObject;
                    break;

                case 4:
                    WXWebpageObject webLink = new WXWebpageObject();
                    webLink.webpageUrl = content.text.url;
                    msg.mediaObject = webLink;
                    break;

                // Other types leave mediaObject unset but still go through the thumbnail step and
                // the send.
                default:
                    break;
            }


            final LoadingFragment loadingFragment;
            // A loading dialog is shown only for a FragmentActivity context; otherwise
            // loadingFragment stays null and every dismissal is skipped.
            if (context instanceof FragmentActivity) {
                loadingFragment = new LoadingFragment();
                loadingFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "share");
            } else {
                loadingFragment = null;
            }

            // zip pairs the message with exactly one thumbnail holder. With media present,
            // createThumbnail always gives one, an empty holder when there is no thumbnail.
            source.zipWith(createThumbnail(context, content),
                (BiFunction<WXMediaMessage, ThumbnailHolder, WXMediaMessage>) (message, holder) -> {
                    if (holder.bitmap != null) {
                        // The thumbnail is scaled to MSG_THUMB_SIZE before it is attached; an
                        // empty holder leaves the message without one.
                        message.setThumbImage(BitmapUtil.scaleBitmap(holder.bitmap, MSG_THUMB_SIZE, null));
                    }
                    return message;
                })
                .subscribeOn(RxSchedulers.BACKGROUND)
                .observeOn(RxSchedulers.MAIN)
                .doOnComplete(() -> {
                    // Dismisses the dialog on normal completion; the error handler dismisses it
                    // separately, because doOnComplete does not run on error.
                    if (loadingFragment != null) {
                        loadingFragment.dismissAllowingStateLoss();
                    }
                })
                .subscribe(message -> {
                    // Runs on the main thread because of observeOn; the resource and local-file
                    // decodes upstream ran on the background scheduler.
                    sendMessage(message, api, content, callback);
                }, throwable -> {
                    ToastUtil.showToast("无法获取分享资源");
                    if (loadingFragment != null) {
                        loadingFragment.dismissAllowingStateLoss();
                    }
                    callback.onFailure();
                });

        }
    }

    /**
     * Wraps one ImageLoader request as an Observable that emits once and then completes inside the
     * load callback. Resize options apply only when width and height are both positive, and the
     * timeout variant is used only when timeout is also positive.
     */
    private Observable<Bitmap> loadBitmapFromUrl(Context context, String url, int width, int height, long timeout) {
        return Observable.create(emitter -> {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));

            if (width > 0 && height > 0) {
                if (timeout > 0) {
                    builder.setResizeOptions(new ResizeOptions(width, height, timeout));
                } else {
                    builder.setResizeOptions(new ResizeOptions(width, height));
                }
            }

            ImageLoader.loadImage(
                builder.build(),
                new ImageCallback() {
                    @Override
                    public void onCompleted(@Nullable Drawable drawable) {
                        if (drawable instanceof BitmapDrawable) {
                            emitter.onNext(((BitmapDrawable) drawable).getBitmap());
                        } else {
                            emitter.onNext(null);
                        }
                        emitter.onComplete();
                    }
                });
        });
    }

    private Observable<Bitmap> loadBitmapFromSupplier(Context context, Supplier<Bitmap> supplier) {
        // The supplier runs when the Observable is subscribed, on the subscribing thread, so the
        // subscribeOn in share moves the decode off the main thread.
        return Observable.create(emitter -> {
            emitter.onNext(supplier.get());
            emitter.onComplete();
        });
    }

   /**
    * Picks the thumbnail source in the order bitmap, resId, url, local path, which differs from
    * the image order in share. For example, media with both a url and a local path uses the url
    * here but the local path for the image. Local files are decoded at MSG_THUMB_SIZE by
    * MSG_THUMB_SIZE. Null content or media gives an empty Observable; when no source is set, an
    * empty holder is emitted so the zip still yields the message.
    */
   private Observable<ThumbnailHolder> createThumbnail(Context context, @Nullable ShareContent content) {
        return content == null || content.media == null ?
            Observable.empty() :
            content.media.bitmap != null ? Observable.just(new ThumbnailHolder(content.media.bitmap)) :
                content.media.resId != 0 ? Observable.fromCallable(() -> new ThumbnailHolder(BitmapFactory
                    .decodeResource(context.getResources(), content.media.resId))) :
                    content.media.url != null ? Observable.create(emitter -> ImageLoader.loadImage(
                        ImageRequest.fromUri(content.media.url),
                        new ImageProgressCallback() {
                            @Override
                            public void onProgress(float progress) {
                                // DO NOTHING
                            }

                            @Override
                            public void onCompleted(@Nullable Drawable drawable) {
                                // A non-bitmap drawable gives an empty holder, and the share goes
                                // on without a thumbnail.
                                if (drawable instanceof BitmapDrawable) {
                                    emitter.onNext(new ThumbnailHolder(((BitmapDrawable) drawable).getBitmap()));
                                } else {
                                    emitter.onNext(new ThumbnailHolder());
                                }
                                emitter.onComplete();
                            }
                        })) : content.media.localPath != null ? Observable.fromCallable(() ->
                        new ThumbnailHolder(BitmapUtil.decodeBitmap(content.media.localPath, MSG_THUMB_SIZE, MSG_THUMB_SIZE, false)))
                        : Observable.just(new ThumbnailHolder());
    }

    /**
     * Lets the thumbnail stream carry an absent bitmap, since RxJava 2 streams cannot emit null.
     */
    private static class ThumbnailHolder {
        Bitmap bitmap;
        ThumbnailHolder() { }

        ThumbnailHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private void sendMessage(WXMediaMessage msg, IWXAPI api, ShareContent content, ShareCallback callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp-based transaction id is also passed to WXEntryActivity.registerListener,
        // which ties the listener below to this request.
        req.transaction = "wx-share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;

        // The listener is registered before sendReq so it is already in place when the result
        // comes back.
        WXEntryActivity.registerListener(req.transaction,
            1,
            "share",
            null, new WXResultListener() {
                @Override
                public void onResult(int resultCode, String state, String openId,
                              WXResult response) {

                    // Success calls the channel callback and then the content's listener. A failed
                    // result calls onFailure, and a result that is neither triggers nothing.
                    if (response.success) {
                        callback.onSuccess();
                        if (content.callback != null) {
                            content.callback.listener.onResult(content.callback.data);
                        }
                    } else if (response.failed) {
                        callback.onFailure();
                    }
                }
            });

        api.sendReq(req);
    }

}
