/*
 * Binds a beautify mode to a level and an icon; the mode's label string is handed to
 * DrawableEntity as the entity name, so each entity shows under its mode's label.
 */
package com.valtalix.android.kinder.camera.model;

public class BeautifyEntity extends DrawableEntity {
    public static final String NAME_MEI_BAI = "美白";
    public static final String NAME_MEI_FU = "美肤";
    public static final String NAME_MEI_HAIR = "柔发";
    private BeautifyMode mBeautifyMode;

    private static final String NAME_WHITE_TEETH = "白牙";
    private static final String NAME_REMOVE_NASOLABIAL_FOLDS = "法令纹";

    private static final String NAME_REMOVE_POUCH = "黑眼圈";
    private static final String NAME_BRIGHT_EYES = "亮眼";


    /**
     * The name always comes from the mode: BeautifyMode.SOFTEN, for example, passes NAME_MEI_FU up
     * as the name, so name and mode cannot disagree.
     */
    public BeautifyEntity(BeautifyMode beautifyMode, float level, int drawableResId) {
        super(beautifyMode.getValue(), level, drawableResId);
        mBeautifyMode = beautifyMode;
    }

    public BeautifyMode getBeautifyMode() {
        return mBeautifyMode;
    }

    /**
     * Each constant carries its display label, which getValue returns; the first three labels are
     * public constants and the other four are private to this class.
     */
    public enum BeautifyMode implements ValueEnum<String> {

        SOFTEN(NAME_MEI_FU),      //美肤
        BRIGHT(NAME_MEI_BAI),     //美白
        HAIR(NAME_MEI_HAIR),      //柔发
        WHITE_TEETH(NAME_WHITE_TEETH),         //白牙
        BRIGHT_EYES(NAME_BRIGHT_EYES),
        REMOVE_NASOLABIAL_FOLDS(NAME_REMOVE_NASOLABIAL_FOLDS),
        REMOVE_POUCH(NAME_REMOVE_POUCH);


        String name;

        BeautifyMode(String name) {
            this.name = name;
        }

        @Override
        public String getValue() {
            return name;
        }
    }

}
