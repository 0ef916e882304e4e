/*
 * Describes a block or guide prompt: a type, a case code from the constants below, button and
 * title texts, an image and a goPay flag. Gson names map it to JSON, and Parceler and Serializable
 * let it pass between components. Helper checks report whether it has a single button, is a guide,
 * can be liked or is valid.
 */
package com.valtalix.android.kinder.home.model;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class BlockGuideInfo implements Serializable {


    public static final int CODE_DEFAULT = 0;
    public static final int CODE_BLOCK_1 = 11;
    public static final int CODE_BLOCK_2 = 12;
    public static final int CODE_BLOCK_3 = 13;
    public static final int CODE_BLOCK_4 = 14;
    public static final int CODE_BLOCK_5 = 15;
    public static final int CODE_BLOCK_6 = 16;
    public static final int CODE_BLOCK_7 = 17;
    public static final int CODE_BLOCK_100 = 100;
    public static final int CODE_GUIDE_1 = 21;
    public static final int CODE_GUIDE_2 = 22;
    public static final int CODE_GUIDE_3 = 23;
    public static final int CODE_GUIDE_4 = 24;

    @SerializedName("type")
    private int type; //1:block    2:guide
    @SerializedName("code")
    public int code; //id，用来区分case
    @SerializedName("positiveButton")
    public String positiveButton; //正面按钮文案
    @SerializedName("negativeButton")
    public String negativeButton; //负面按钮文案
    @SerializedName("title")
    public String title; //标题文案
    @SerializedName("subtitle")
    public String subtitle;
    @SerializedName("image")
    public String image;

    public boolean goPay;

    public BlockGuideInfo() {

    }

    public BlockGuideInfo(int type) {
        this.type = type;
    }

    /**
     * Copies type, code and the five text fields. goPay is not copied and keeps its default of
     * false.
     */
    public BlockGuideInfo(BlockGuideInfo other) {
        this.type = other.type;
        this.code = other.code;
        this.positiveButton = other.positiveButton;
        this.negativeButton = other.negativeButton;
        this.title = other.title;
        this.subtitle = other.subtitle;
        this.image = other.image;
    }

    /**
     * True when either button text is empty; for example, a positiveButton of "OK" with an empty
     * negativeButton gives true.
     */
    public boolean onlyOne() {
        return StringUtils.isEmpty((CharSequence) positiveButton) || StringUtils.isEmpty((CharSequence) negativeButton);
    }

    public boolean isGuide() {
        return this.type == 2;
    }

    /**
     * A guide (type 2) always qualifies. A block qualifies only with CODE_BLOCK_7, and only while
     * HomeStore reports that the scroll alert should show.
     */
    public boolean canLike() {
        return type == 2 || (code == CODE_BLOCK_7 && HomeStore.getInstance().shouldShowScrollAlert());
    }

    /**
     * Accepts only types 1 and 2, and rejects code 13 (CODE_BLOCK_3) for either type, so a type 1
     * item with code 13 is invalid.
     */
    public boolean isValid() {
        return (type == 1 || type == 2) && code != 13;
    }
 
}
