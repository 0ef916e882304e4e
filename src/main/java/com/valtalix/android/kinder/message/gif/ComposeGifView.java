/*
 * A horizontal strip of gif stickers: each constructor inflates view_compose_gif into this
 * LinearLayout, then wires the gif_rv RecyclerView to a horizontal LinearLayoutManager and a
 * GifPickerAdapter. setData replaces the adapter's whole list and refreshes it, while hide
 * collapses only the inner RecyclerView and leaves this container's own visibility alone. A static
 * table of short chat phrases sits beside the view.
 */
package com.valtalix.android.kinder.message.gif;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.model.GifEmojiInfo;

import java.util.List;

/**
 * 横向展示 gif 表情的视图
 */
public class ComposeGifView extends LinearLayout {

    /**
     * Found in initView; stays null until then, which is why hide checks it before use.
     */
    private RecyclerView gifRecycler;
    /**
     * Created once in initView and kept for the life of the view; setData reuses it rather than
     * creating a new adapter.
     */
    private GifPickerAdapter adapter;

    /**
     * All three constructors call initView right after super, so the child views and adapter exist
     * however the view is created, in code or from XML.
     */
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

    /**
     * The constructors already call it once. Because inflate attaches the layout to this view,
     * each further call would add another copy of the layout and repoint both fields at the new
     * children.
     */
    public void initView() {
        // Passing this as the root attaches the inflated layout as a child of this LinearLayout,
        // so findViewById on the next line can reach gif_rv.
        inflate(getContext(), R.layout.view_compose_gif, this);
        gifRecycler = findViewById(R.id.gif_rv);
        // The false argument keeps normal order, so the first item sits at the left and the list
        // scrolls horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        gifRecycler.setLayoutManager(manager);
        // The adapter starts with an empty list; nothing shows until setData fills it.
        adapter = new GifPickerAdapter(getContext());
        gifRecycler.setAdapter(adapter);
    }


    /**
     * Replaces rather than appends: the old items are cleared before the new ones are added. A
     * null list leaves the strip empty, because addItems ignores null. For example, showing 5
     * items and then passing 3 leaves exactly 3.
     */
    private void setData(List<GifEmojiInfo> list) {
        if (adapter != null) {
            adapter.clear();
            adapter.addItems(list);
            // A full refresh is needed because clear and addItems only change the list and never
            // notify the RecyclerView.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the recycler takes no space. The surrounding layout
     * keeps its own visibility.
     */
    public void hide() {
        if (gifRecycler != null) {
            // Skips the call when the recycler is already GONE, so repeated hide calls do nothing.
            if (gifRecycler.getVisibility() != View.GONE) {
                gifRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A static array shared by every instance and never modified here. It holds plain phrase
     * strings, and some phrases appear more than once, so code that reads it should not assume the
     * entries are unique.
     */
    private static String[] defaultPhrases = new String[]{
            "嗯",
            "你好",
            "在",
            "哈哈",
            "哦",
            "不",
            "嗨",
            "好",
            "哈喽",
            "好吧",
            "可以",
            "在干嘛",
            "早",
            "美女",
            "对",
            "上班",
            "呵呵",
            "？",
            "没事",
            "啊",
            "是的",
            "好的",
            "不知道",
            "谢谢",
            "为什么",
            "哇",
            "晚安",
            "吃饭",
            "在吗",
            "噢",
            "晚上好",
            "不好意思",
            "怎么了",
            "不要",
            "睡觉",
            "行吧",
            "我去",
            "无聊",
            "嘻嘻",
            "厉害",
            "很高兴认识你",
            "没什么",
            "哼",
            "早安",
            "帅哥",
            "切",
            "ok",
            "人呢",
            "你是哪里的",
            "安",
            "尴尬",
            "咦",
            "拜拜",
            "还不睡",
            "帅",
            "怎么啦",
            "你怎么知道",
            "没关系",
            "宝宝",
            "晕",
            "睡了吗",
            "这样啊",
            "加油",
            "可爱",
            "乖宝贝",
            "然后呢",
            "仙女",
            "对不起",
            "开心",
            "困",
            "不对",
            "抱歉",
            "知道了",
            "抱抱",
            "嘿嘿嘿",
            "什么鬼",
            "卧槽",
            "木有",
            "么么哒",
            "我好方",
            "再见",
            "亲爱的",
            "mua",
            "加班",
            "不客气",
            "不理我",
            "我的天",
            "下班了吗",
            "在不在",
            "害羞",
            "套路",
            "无语",
            "老司机",
            "傻逼",
            "88",
            "牛",
            "靠",
            "害怕",
            "早点睡",
            "讨厌",
            "啧啧",
            "没错",
            "哭",
            "亲亲\t污",
            "耶",
            "不开心",
            "拒绝",
            "可怕",
            "好呢",
            "伤心",
            "啊啊啊",
            "摸摸",
            "收到",
            "我错了",
            "怎么办",
            "牛逼",
            "感谢",
            "笨",
            "没问题",
            "hi",
            "醉了",
            "高兴",
            "早睡",
            "握手",
            "我来了",
            "别闹",
            "嫌弃",
            "有道理",
            "佩服",
            "起床了吗",
            "棒",
            "no",
            "微笑",
            "难过",
            "智障",
            "我先睡",
            "别生气",
            "怪我咯",
            "委屈",
            "捂脸",
            "服了",
            "好气",
            "尼玛",
            "回聊",
            "开心就好",
            "蟹蟹",
            "鄙视",
            "酱紫",
            "机智",
            "淡定",
            "不服",
            "拜托",
            "安慰",
            "明天见要脸\t",
            "去不去",
            "走开",
            "一言不合",
            "你大爷",
            "搜嘎",
            "鼓掌",
            "心塞\t",
            "goodnight",
            "脸红",
            "点赞",
            "腻害",
            "呜呜呜",
            "有时间吗",
            "233",
            "出来聊天",
            "羞羞",
            "妈蛋",
            "握草",
            "疑问",
            "麻痹",
            "去死",
            "有人吗",
            "带友谊",
            "吓死宝宝",
            "翻白眼",
            "草泥马",
            "冷漠",
            "起来嗨",
            "看好你",
            "bye",
            "闭嘴",
            "你好污",
            "666",
            "emmmm",
            "约吗",
            "我就不",
            "开车",
            "猥琐",
            "骗子",
            "我也是",
            "你是猪",
            "玩",
            "来",
            "还来",
            "再来",
            "来不来",
            "你选",
            "PK",
            "继续",
            "来玩",
            "开始",
            "不玩了",
            "来吧",
            "约么",
            "约不",
            "约",
            "算你狠",
            "算你厉害",
            "好玩",
            "游戏",
            "哼",
            "不服",
            "轻松",
            "菜",
            "垃圾",
            "睡觉",
            "下次",
            "朋友",
            "稳",
            "神",
            "nb",
            "886",
            "气死我了",
            "就是就是",
            "行",
            "想你",
            "喜欢",
            "滚",
            "笑哭",
            "算了",
            "…",
            "不用了",
            "不敢吭声",
            "打扰了",
            "酱婶",
            "明天",
            "还行",
            "老铁",
            "明天吧",
            "生活",
            "小姐姐",
            "小哥哥",
            "可怜",
            "抱抱你",
            "说爱我",
            "午安",
            "哪里人",
            "求抱抱",
            "铁子",
            "兄dei",
            "激动",
            "爱你",
            "贵姓",
            "旅游",
            "火车",
            "你多高",
            "来玩吗",
            "哭了",
            "啦啦啦",
            "去死吧",
            "没意思",
            "心累",
            "直男",
            "直女",
            "我是你爸爸",
            "好般配",
            "不喜欢",
            "神马",
            "不想出去",
            "来接我",
            "好看",
            "烦",
            "吃饭",
            "多喝热水",
            "hhh",
            "1",
            "后天",
            "有病",
            "地铁",
            "公交",
            "吓人",
            "丑",
            "男朋友",
            "女朋友",
            "放假",
            "考试",
            "nice",
            "上课",
            "逛街",
            "咖啡",
            "早饭",
            "你真好",
            "忙",
            "工作",
            "不信",
            "自闭了",
            "你是魔鬼吗",
            "好坑",
            "哥们儿",
            "闺蜜",
            "你呢",
            "嗯呢",
            "早",
            "没有",
            "好啊",
            "你多大了",
            "不是",
            "好了",
            "我加你",
            "嗯呐",
            "呲牙",
            "调皮",
            "色",
            "额"
    };

}
