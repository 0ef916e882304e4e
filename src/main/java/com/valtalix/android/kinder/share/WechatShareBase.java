/*
 * Sends a share through the WeChat open SDK to the scene fixed by the subclass. share() first
 * checks install state, support-API level and app registration, and on any failure it shows a
 * toast and calls the listener's onFailure. Params without media are sent at once. Params with
 * media build a message, may load the image and a thumbnail asynchronously with RxJava, and send
 * on the main thread. sendMessage ties a response listener in WXEntryActivity to the request's
 * transaction id, and that listener reports the outcome.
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
import com.allarex.retrofit.utils.RxSchedulers;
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
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.ProgressDialogFragment;
import com.valtalix.android.kinder.wxapi.WXEntryActivity;
import com.velbeno.image.ImageHelper;
import com.velbeno.image.ImageListener;
import com.velbeno.image.NoOpImageListener;
import com.velbeno.plugin.activity.login.WeChatResponse;
import com.velbeno.plugin.activity.login.WeChatResponseListener;
import com.velbeno.utility.Supplier;

import io.reactivex.Observable;

abstract class WechatShareBase extends SharePlatform {
    /**
     * The WeChat scene id, set by the subclass constructor and copied into every request.
     */
    int scene;

    protected WechatShareBase(int scene) {
        this.scene = scene;
    }

    @Override
    public void share(Context context, ShareParams params, ShareResultListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(KwaiApp.getAppContext(), "YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(R.string.pay_wx_not_install);
            listener.onFailure();
            return;
        }

        // Uses the same minimum as isAvailable, so share() enforces it even if the caller skipped
        // that check.
        if (api.getWXAppSupportAPI() < 0x22000001) {
            ToastUtil.showToast("不支持此微信版本");
            listener.onFailure();
            return;
        }
        if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
            ToastUtil.showToast("连接微信失败");
            listener.onFailure();
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.title = params.text.title;
        msg.description = params.text.summary;
        // Without media, a non-empty URL becomes a webpage link; otherwise the summary is sent as
        // plain text. This path shows no progress dialog and loads no thumbnail.
        if (params.media == null) {
            if (!TextUtils.isEmpty(params.text.url)) {
                WXWebpageObject obj = new WXWebpageObject();
                obj.webpageUrl = params.text.url;
                msg.mediaObject = obj;
            } else {
                WXTextObject text = new WXTextObject();
                text.text = params.text.summary;
                msg.mediaObject = text;
            }
            sendMessage(msg, api, params, listener);
        } else {
            // Starts as the message itself. Only the image branch may replace it with an
            // observable that loads a bitmap first.
            Observable<WXMediaMessage> obs = Observable.just(msg);
            // Types not listed here, such as 0, leave mediaObject unset, and the message is still
            // sent with whatever thumbnail is built.
            switch (params.media.mediaType) {
                case 4: // webpage
                    WXWebpageObject obj = new WXWebpageObject();
                    obj.webpageUrl = params.text.url;
                    msg.mediaObject = obj;
                    break;
                case 1: // image
                    // Image sources are tried in this order: in-memory bitmap, local file path,
                    // drawable resource id, then remote URL.
                    if (params.media.bitmap != null) {
                        msg.mediaObject = new WXImageObject(params.media.bitmap);
                    } else if (params.media.localPath != null) {
                        WXImageObject image = new WXImageObject();
                        image.imagePath = params.media.localPath;
                        msg.mediaObject = image;
                    } else if (params.media.thumbSize != 0) {
                        // The resource is decoded inside the stream, so the decode runs on the
                        // async scheduler when the stream is subscribed.
                        obs = loadResource(context, () -> BitmapFactory.decodeResource(context.getResources(), params.media.thumbSize))
                                .flatMap(bitmap -> {
                                    msg.mediaObject = new WXImageObject(bitmap);
                                    return Observable.just(msg);
                                });
                    } else if (params.media.url != null) {
                        // Zero width, height and size skip resizing, so the full image is loaded.
                        obs = loadImage(context, params.media.url, 0, 0, 0L)
                                .flatMap(bitmap -> {
                                    msg.mediaObject = new WXImageObject(bitmap);
                                    return Observable.just(msg);
                                });
                    } else {
                        ToastUtil.showToast("无法获取图片资源");
                        return;
                    }
                    break;
                case 2: // video
                    WXVideoObject video = new WXVideoObject();
                    video.videoUrl = params.text.url;
                    msg.mediaObject = video;
                    break;
                case 3: // audio
                    WXMusicObject music = new WXMusicObject();
                    music.musicUrl = params.text.url;
                    msg.mediaObject = music;
                    break;
            }

            // A progress dialog is shown only when the context can host fragments. doOnTerminate
            // dismisses it on both completion and error.
            ProgressDialogFragment p = null;
            if (context instanceof FragmentActivity) {
                p = new ProgressDialogFragment();
                p.show(((FragmentActivity) context).getSupportFragmentManager(), "share");
            }
            ProgressDialogFragment progress = p;
            // zipWith pairs the finished message with the thumbnail. A thumbnail bitmap goes
            // through BitmapUtil.scaleBitmapToMax with a limit of 128; an empty holder leaves the
            // message without a thumbnail. Loading runs on the async scheduler and results arrive
            // on the main scheduler, so sendMessage and the toasts run on the main thread.
            obs.zipWith(buildThumb(context, params), (m, thumb) -> {
                if (thumb.bitmap != null) {
                    m.setThumbImage(BitmapUtil.scaleBitmapToMax(thumb.bitmap, 128, null));
                }
                return m;
            }).subscribeOn(RxSchedulers.ASYNC)
                    .observeOn(RxSchedulers.MAIN)
                    .doOnTerminate(() -> {
                        if (progress != null) {
                            progress.dismissAllowingStateLoss();
                        }
                    })
                    .subscribe(m -> {
                        sendMessage(m, api, params, listener);
                    }, e -> {
                        // Any error from the image or thumbnail loading ends here, with a toast
                        // and onFailure.
                        ToastUtil.showToast("无法获取分享资源");
                        listener.onFailure();
                    });
        }
    }

    /**
     * Emits one bitmap when the image helper delivers a drawable. Resize options apply only when
     * both dimensions are positive, and the size limit is added only when it is positive too.
     */
    private Observable<Bitmap> loadImage(Context context, String url, int width, int height, long size) {
        return Observable.create(emitter -> {
            // download
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
            if (width > 0 && height > 0) {
                if (size > 0) {
                    requestBuilder.setResizeOptions(new ResizeOptions(width, height, size));
                } else {
                    requestBuilder.setResizeOptions(new ResizeOptions(width, height));
                }
            }
            ImageHelper.loadDrawable(requestBuilder.build(), new NoOpImageListener() {
                @Override
                public void onDrawableReady(@Nullable Drawable drawable) {
                    if (drawable instanceof BitmapDrawable) {
                        emitter.onNext(((BitmapDrawable) drawable).getBitmap());
                    } else {
                        // RxJava 2 rejects null items, so a drawable that is not a bitmap reaches
                        // share()'s error handler instead of producing a null image.
                        emitter.onNext(null);
                    }
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * The supplier runs only on subscription, so the bitmap is produced on whichever scheduler the
     * stream subscribes on.
     */
    private Observable<Bitmap> loadResource(Context context, Supplier<Bitmap> res) {
        return Observable.create(emitter -> {
            Bitmap bitmap = res.get();
            emitter.onNext(bitmap);
            emitter.onComplete();
        });
    }

    /**
     * Thumbnail sources are tried in a different order from the image: bitmap, resource id, URL,
     * then local path loaded at 128 by 128. With media present, each branch emits a ThumbHolder
     * that may hold a null bitmap. Without media the result is empty.
     */
    private Observable<ThumbHolder> buildThumb(Context context, @Nullable ShareParams params) {
        if (params == null || params.media == null) return Observable.empty();

        if (params.media.bitmap != null) {
            return Observable.just(new ThumbHolder(params.media.bitmap));
        } else if (params.media.thumbSize != 0) {
            return Observable.fromCallable(() -> new ThumbHolder(BitmapFactory.decodeResource(context.getResources(), params.media.thumbSize)));
        } else if (params.media.url != null) {
            return Observable.create(emitter -> {
                ImageHelper.loadDrawable(
                        ImageRequest.fromUri(params.media.url),
                        new ImageListener() {
                            @Override
                            public void onProgress(float v) {

                            }

                            @Override
                            public void onDrawableReady(@Nullable Drawable drawable) {
                                if (drawable instanceof BitmapDrawable) {
                                    emitter.onNext(new ThumbHolder(((BitmapDrawable) drawable).getBitmap()));
                                } else {
                                    // A drawable that is not a bitmap yields an empty holder, so
                                    // the share goes ahead without a thumbnail.
                                    emitter.onNext(new ThumbHolder());
                                }
                                emitter.onComplete();
                            }
                        });
            });
        } else if (params.media.localPath != null) {
            return Observable.fromCallable(() -> {
                Bitmap b = BitmapUtil.loadBitmap(params.media.localPath, 128, 128, false);
                return new ThumbHolder(b);
            });
        } else {
            return Observable.just(new ThumbHolder());
        }
    }

    private void sendMessage(WXMediaMessage message, IWXAPI api, ShareParams params, ShareResultListener listener) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp-based transaction is passed to addListener as well, which ties the
        // response listener to this request before sendReq is called.
        req.transaction = "wx-share" + System.currentTimeMillis();

        req.message = message;
        req.scene = scene;

        WXEntryActivity.addListener(req.transaction, 1, "share", null, new WeChatResponseListener() {

            @Override
            public void onResponse(int type, String tag, String transaction, WeChatResponse response) {
                // An ok response fires onSuccess and then the optional callback. A response that
                // is not ok reports failure only when it is marked handled; otherwise the listener
                // hears nothing.
                if (response.ok) {
                    listener.onSuccess();
                    if (params.callbackHolder != null) {
                        params.callbackHolder.callback.onResult(params.callbackHolder.data);
                    }
                } else if (response.handled) {
                    listener.onFailure();
                }
            }
        });
        api.sendReq(req);
    }

    @Override
    public boolean isAvailable() {
        IWXAPI api = WXAPIFactory.createWXAPI(KwaiApp.getAppContext(), "YOUR_WECHAT_APP_ID");
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= 0x22000001;
    }

    /**
     * Wraps a thumbnail that may be null, so it can travel through RxJava, which forbids null
     * items.
     */
    private static class ThumbHolder {
        Bitmap bitmap;

        ThumbHolder() {
        }

        ThumbHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
