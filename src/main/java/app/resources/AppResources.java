package app.resources;

/**
 * Fixed integer resource IDs, one nested class per resource type. The same values are repeated in
 * app.download.DownloadResources.
 */
public final class AppResources {

    public static final class AttrResources {

        /**
         * These values also appear inside the FontResources arrays, so any change must be made in
         * both places.
         */
        public static final int font = 2130968787;
        public static final int fontProviderAuthority = 2130968789;
        public static final int fontProviderCerts = 2130968790;
        public static final int fontProviderFetchStrategy = 2130968791;
        public static final int fontProviderFetchTimeout = 2130968792;
        public static final int fontProviderPackage = 2130968793;
        public static final int fontProviderQuery = 2130968794;
        public static final int fontStyle = 2130968795;
        public static final int fontWeight = 2130968796;
    }

    public static final class BoolResources {

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class ColorResources {

        public static final int notification_action_color_filter = 2131099887;
        public static final int notification_icon_bg_color = 2131099888;
        public static final int ripple_material_light = 2131099922;
        public static final int secondary_text_default_material_light = 2131099932;
    }

    public static final class DimenResources {

        public static final int compat_button_inset_horizontal_material = 2131165287;
        public static final int compat_button_inset_vertical_material = 2131165288;
        public static final int compat_button_padding_horizontal_material = 2131165289;
        public static final int compat_button_padding_vertical_material = 2131165290;
        public static final int compat_control_corner_material = 2131165291;
        public static final int notification_action_icon_size = 2131165352;
        public static final int notification_action_text_size = 2131165353;
        public static final int notification_big_circle_margin = 2131165354;
        public static final int notification_content_margin_start = 2131165355;
        public static final int notification_large_icon_height = 2131165356;
        public static final int notification_large_icon_width = 2131165357;
        public static final int notification_main_column_padding_top = 2131165358;
        public static final int notification_media_narrow_margin = 2131165359;
        public static final int notification_right_icon_size = 2131165360;
        public static final int notification_right_side_padding_top = 2131165361;
        public static final int notification_small_icon_background_padding = 2131165362;
        public static final int notification_small_icon_size_as_large = 2131165363;
        public static final int notification_subtext_size = 2131165364;
        public static final int notification_top_pad = 2131165365;
        public static final int notification_top_pad_large_text = 2131165366;
    }

    public static final class DrawableResources {

        public static final int notification_action_background = 2131231121;
        public static final int notification_bg = 2131231122;
        public static final int notification_bg_low = 2131231123;
        public static final int notification_bg_low_normal = 2131231124;
        public static final int notification_bg_low_pressed = 2131231125;
        public static final int notification_bg_normal = 2131231126;
        public static final int notification_bg_normal_pressed = 2131231127;
        public static final int notification_icon_background = 2131231128;
        public static final int notification_template_icon_bg = 2131231129;
        public static final int notification_template_icon_low_bg = 2131231130;
        public static final int notification_tile_bg = 2131231131;
        public static final int notify_panel_notification_icon_bg = 2131231132;
    }

    public static final class IdResources {

        public static final int action_container = 2131296286;
        public static final int action_divider = 2131296288;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296295;
        public static final int actions = 2131296296;
        public static final int async = 2131296323;
        public static final int blocking = 2131296347;
        public static final int chronometer = 2131296447;
        public static final int forever = 2131296613;
        public static final int icon = 2131296646;
        public static final int icon_group = 2131296647;
        public static final int info = 2131296650;
        public static final int italic = 2131296652;
        public static final int line1 = 2131296819;
        public static final int line3 = 2131296820;
        public static final int normal = 2131296908;
        public static final int notification_background = 2131296909;
        public static final int notification_main_column = 2131296910;
        public static final int notification_main_column_container = 2131296911;
        public static final int right_icon = 2131297044;
        public static final int right_side = 2131297045;
        public static final int tag_transition_group = 2131297150;
        public static final int text = 2131297155;
        public static final int text2 = 2131297156;
        public static final int time = 2131297165;
        public static final int title = 2131297166;
    }

    public static final class IntegerResources {

        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class LayoutResources {

        public static final int notification_action = 2131427579;
        public static final int notification_action_tombstone = 2131427580;
        public static final int notification_template_custom_big = 2131427587;
        public static final int notification_template_icon_group = 2131427588;
        public static final int notification_template_part_chronometer = 2131427592;
        public static final int notification_template_part_time = 2131427593;
    }

    public static final class StringResources {

        public static final int app_name = 2131623994;
        public static final int status_bar_notification_info_overflow = 2131624714;
    }

    public static final class StyleResources {

        public static final int TextAppearance_Compat_Notification = 2131689747;
        public static final int TextAppearance_Compat_Notification_Info = 2131689748;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689750;
        public static final int TextAppearance_Compat_Notification_Time = 2131689753;
        public static final int TextAppearance_Compat_Notification_Title = 2131689755;
        public static final int Widget_Compat_NotificationActionContainer = 2131689879;
        public static final int Widget_Compat_NotificationActionText = 2131689880;
    }

    public static final class FontResources {

        /**
         * Attribute IDs in the order fixed by the FontFamily_* index constants. Index 1 holds
         * 2130968790, the same value as AttrResources.fontProviderCerts, which is why
         * FontFamily_fontProviderCerts is 1.
         */
        public static final int[] FontFamily = {
                2130968789,
                2130968790,
                2130968791,
                2130968792,
                2130968793,
                2130968794};
        /**
         * Entries line up with the FontFamilyFont_* indexes. Index 3 holds 2130968787, the same
         * value as AttrResources.font, so FontFamilyFont_font is 3.
         */
        public static final int[] FontFamilyFont = {
                16844082,
                16844083,
                16844095,
                2130968787,
                2130968795,
                2130968796};
        /**
         * These are positions in FontFamilyFont, and they do not follow name order:
         * android_fontWeight is 1 and android_fontStyle is 2. Reordering the array means
         * renumbering every constant here.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        /**
         * These are positions in FontFamily. Each must equal the index of the matching attribute
         * ID in that array.
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
