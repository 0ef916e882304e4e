/*
 * Shows a horizontal strip of GIF search results, but only for text that is one of a fixed list of
 * short phrases or a single bracketed token. search checks the text, runs the GIF search on an I/O
 * thread and converts the hits to GifEmojiInfo. Back on the main thread it refills
 * GifPickerAdapter and shows the strip. Text that doesn't qualify, or a search that fails or finds
 * nothing, hides the strip instead.
 */
package com.valtalix.android.kinder.message.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kwai.chat.search.SearchApi;
import com.kwai.chat.config.model.SearchResult;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.model.GifEmojiInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComposeGifView extends LinearLayout {

    private RecyclerView gifRecyclerView;
    private GifPickerAdapter gifAdapter;

    /**
     * isPresetText compares against these phrases by exact, whole-string match, so text that only
     * contains one of them does not qualify.
     */
    private static String[] presetTexts = {"嗯", "你好", "在", "哈哈", "哦", "不", "嗨", "好", "哈喽", "好吧",
            "可以", "在干嘛", "早", "美女", "对", "上班", "呵呵", "？", "没事", "啊", "是的", "好的", "不知道",
            "谢谢", "为什么", "哇", "晚安", "吃饭", "在吗", "喔", "晚上好", "不好意思", "怎么了", "不要",
            "睡觉", "行吧", "我去", "无聊", "嘻嘻", "厉害", "很高兴认识你", "没什么", "哼", "早安", "帅哥",
            "切", "ok", "人呢", "你是哪里的", "安", "尴尬", "咦", "拜拜", "还不睡", "帅", "怎么啦",
            "你怎么知道", "没关系", "宝宝", "晕", "睡了吗", "这样啊", "加油", "可爱", "乖\t宝贝",
            "然后呢", "仙女", "对不起", "开心", "困", "不对", "抱歉", "知道了", "抱抱", "嘿嘿嘿",
            "什么鬼", "卧槽", "木有", "么么哒", "我好方", "再见", "亲爱的", "mua", "加班", "不客气",
            "不理我", "我的天", "下班了吗", "在不在", "害羞", "套路", "无语", "老司机", "傻逼", "88",
            "牛\t靠", "害怕", "早点睡", "讨厌", "啧啧", "没错", "哭", "亲亲\t污", "耶", "不开心\t",
            "拒绝", "可怕", "好呢", "伤心", "啊啊啊", "摸摸", "收到", "我错了", "怎么办", "牛逼",
            "感谢", "笨", "没问题", "hi", "醉了", "高兴", "早睡", "握手", "我来了", "别闹", "嫌弃",
            "有道理", "佩服", "起床了吗", "棒", "no", "微笑", "难过", "智障", "我先睡", "别生气",
            "怪我咯", "委屈", "捂脸", "服了", "好气", "尼玛", "回聊", "开心就好", "蟹蟹", "鄙视", "酱紫",
            "机智", "淡定", "不服", "拜托", "安慰", "明天见要脸\t", "去不去", "走开", "一言不合", "你大爷",
            "搜嘎", "鼓掌", "心塞\t", "goodnight", "脸红", "点赞", "腻害", "呜呜呜", "有时间吗",
            "233", "出来聊天", "羞羞", "妈蛋", "握草", "疑问", "麻痹", "去死", "有人吗", "带友谊",
            "吓死宝宝", "翻白眼", "草泥马", "冷漠", "起来嗨", "看好你", "bye", "闭嘴", "你好污",
            "666", "emmmm", "约吗", "我就不", "开车", "猥琐", "骗子", "我也是", "你是猪", "玩",
            "来", "还来", "再来", "来不来", "你选", "PK", "继续", "来玩", "开始", "不玩了",
            "来吧", "约么", "约不", "约", "算你狠", "算你厉害", "好玩", "游戏", "哼", "不服",
            "轻松", "菜", "垃圾", "睡觉", "下次", "朋友", "稳", "神", "nb"};

    public ComposeGifView(Context context) {
        super(context);
        initView();
    }

    public ComposeGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ComposeGifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        inflate(getContext(), R.layout.view_compose_gif, this);

        gifRecyclerView = findViewById(R.id.gif_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gifRecyclerView.setLayoutManager(layoutManager);

        gifAdapter = new GifPickerAdapter(getContext());
        gifRecyclerView.setAdapter(gifAdapter);
    }

    public void search(String keyword) {
        // Text that matches neither rule hides the strip at once and starts no request.
        if (!isPresetText(keyword) && !isBracketedText(keyword)) {
            hideGifs();
            return;
        }
        Observable.create(new ObservableOnSubscribe<SearchResult>() {
            @Override
            public void subscribe(ObservableEmitter<SearchResult> e) {
                // This is a blocking call, and it runs on the I/O thread set by subscribeOn below.
                SearchResult response = SearchApi.searchGif(keyword, 0, 100);
                // The disposal checks keep a result or error from being pushed to a subscriber
                // that is gone. A null or unsuccessful response becomes an error, so the strip is
                // hidden.
                if (response != null && response.isSuccess() && !e.isDisposed()) {
                    e.onNext(response);
                    e.onComplete();
                } else if (!e.isDisposed()) {
                    e.onError(new Throwable("onFail"));
                }
            }
        }).map(new Function<SearchResult, List<GifEmojiInfo>>() {
            @Override
            public List<GifEmojiInfo> apply(SearchResult response) throws Exception {
                // toGifInfos returns null when there are no items, and RxJava 2 turns a null from
                // map into an error. So an empty result also ends in hideGifs rather than an empty
                // strip that stays visible.
                return toGifInfos(response.getItems());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gifInfos -> {
                    // This runs on the main thread because of observeOn, which the adapter update
                    // and the visibility changes need.
                    setData(gifInfos);
                    showGifs();
                }, e -> {
                    hideGifs();
                });
    }

    private boolean isPresetText(String content) {
        List<String> strings = Arrays.asList(presetTexts);
        // Null or empty text never matches. Each call scans the whole list.
        return !TextUtils.isEmpty(content) && !strings.isEmpty() && strings.contains(content);
    }

    private boolean isBracketedText(String content) {
        // True only when the text starts with '[' and its first ']' is its last character. For
        // example, "[smile]" has length 7 and ']' at index 6, so it passes, while "[a]b]" has its
        // first ']' at 2, not 4, so it fails.
        return !TextUtils.isEmpty(content) && ((content.length() - 1) == content.indexOf(']')) && content.startsWith("[") && content.endsWith("]");
    }

    private List<GifEmojiInfo> toGifInfos(List<SearchResult.SearchItem> images) {
        // For a null or empty item list this stays null rather than becoming an empty list, and
        // the map step in search depends on that.
        List<GifEmojiInfo> gifInfos = null;
        if (images != null && !images.isEmpty()) {
            gifInfos = new ArrayList<>();
            for (SearchResult.SearchItem image : images) {
                GifEmojiInfo gifEmojiInfo = new GifEmojiInfo();
                gifEmojiInfo.parseSearchGifInfo(image);
                gifInfos.add(gifEmojiInfo);
            }
        }
        return gifInfos;
    }

    /**
     * Replaces the whole list rather than appending to it, then redraws every item. A null list
     * leaves the adapter empty.
     */
    private void setData(List<GifEmojiInfo> gifs) {
        if (gifAdapter != null) {
            gifAdapter.clear();
            gifAdapter.addGifs(gifs);
            gifAdapter.notifyDataSetChanged();
        }
    }

    public void hideGifs() {
        if (gifRecyclerView != null) {
            gifRecyclerView.setVisibility(GONE);
        }
    }

    public void showGifs() {
        if (gifRecyclerView != null) {
            gifRecyclerView.setVisibility(VISIBLE);
        }
    }

}
