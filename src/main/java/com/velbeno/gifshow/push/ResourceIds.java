/*
 * Integer constants grouped under the nested StringRes class and referenced by name from other
 * code. Because each field is a static final int with a constant initializer, Java inlines the
 * value into any class that reads it at compile time. Changing a value here therefore has no
 * effect on already-compiled callers until they are rebuilt as well.
 */
package com.velbeno.gifshow.push;

public final class ResourceIds {
    /**
     * Values do not follow declaration order: the abc_font_family_* entries sit in a higher block
     * than the search and toolbar entries around them. Nothing here should depend on the constants
     * being contiguous or sorted, and a new entry must not reuse a value already present.
     */
    public static final class StringRes {
        public static final int abc_action_bar_home_description = 2131296256;
        public static final int abc_action_bar_up_description = 2131296257;
        public static final int abc_action_menu_overflow_description = 2131296258;
        public static final int abc_action_mode_done = 2131296259;
        public static final int abc_activity_chooser_view_see_all = 2131296260;
        public static final int abc_activitychooserview_choose_application = 2131296261;
        public static final int abc_capital_off = 2131296262;
        public static final int abc_capital_on = 2131296263;
        public static final int abc_font_family_body_1_material = 2131296352;
        public static final int abc_font_family_body_2_material = 2131296353;
        public static final int abc_font_family_button_material = 2131296354;
        public static final int abc_font_family_caption_material = 2131296355;
        public static final int abc_font_family_display_1_material = 2131296356;
        public static final int abc_font_family_display_2_material = 2131296357;
        public static final int abc_font_family_display_3_material = 2131296358;
        public static final int abc_font_family_display_4_material = 2131296359;
        public static final int abc_font_family_headline_material = 2131296360;
        public static final int abc_font_family_menu_material = 2131296361;
        public static final int abc_font_family_subhead_material = 2131296362;
        public static final int abc_font_family_title_material = 2131296363;
        public static final int abc_search_hint = 2131296274;
        public static final int abc_searchview_description_clear = 2131296275;
        public static final int abc_searchview_description_query = 2131296276;
        public static final int abc_searchview_description_search = 2131296277;
        public static final int abc_searchview_description_submit = 2131296278;
        public static final int abc_searchview_description_voice = 2131296279;
        public static final int abc_shareactionprovider_share_with = 2131296280;
        public static final int abc_shareactionprovider_share_with_application = 2131296281;
        public static final int abc_toolbar_collapse_description = 2131296282;
        public static final int app_name = 2131296337;
        public static final int search_menu_title = 2131296283;
        public static final int status_bar_notification_info_overflow = 2131296284;
    }
}
