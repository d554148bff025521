package com.longtailvideo.jwplayer.common;

public final class R {

    private R() {}

    public static final class attr {
        public static final int jw_allow_cross_protocol_redirects = 2130969201;
        public static final int jw_autostart = 2130969202;
        public static final int jw_captions_backgroundColor = 2130969203;
        public static final int jw_captions_backgroundOpacity = 2130969204;
        public static final int jw_captions_color = 2130969205;
        public static final int jw_captions_edgeStyle = 2130969206;
        public static final int jw_captions_fontFamily = 2130969207;
        public static final int jw_captions_fontOpacity = 2130969208;
        public static final int jw_captions_fontSize = 2130969209;
        public static final int jw_captions_windowColor = 2130969210;
        public static final int jw_captions_windowOpacity = 2130969211;
        public static final int jw_controls = 2130969212;
        public static final int jw_display_description = 2130969213;
        public static final int jw_display_title = 2130969214;
        public static final int jw_file = 2130969215;
        public static final int jw_image = 2130969216;
        public static final int jw_logo_file = 2130969217;
        public static final int jw_logo_hide = 2130969218;
        public static final int jw_logo_link = 2130969219;
        public static final int jw_logo_margin = 2130969220;
        public static final int jw_logo_position = 2130969221;
        public static final int jw_mute = 2130969222;
        public static final int jw_nextUpDisplay = 2130969223;
        public static final int jw_nextUpOffset = 2130969224;
        public static final int jw_nextUpOffsetPercentage = 2130969225;
        public static final int jw_playlist_index = 2130969226;
        public static final int jw_preload = 2130969227;
        public static final int jw_related_autoplayMessage = 2130969228;
        public static final int jw_related_autoplayTimer = 2130969229;
        public static final int jw_related_displayMode = 2130969230;
        public static final int jw_related_file = 2130969231;
        public static final int jw_related_onClick = 2130969232;
        public static final int jw_related_onComplete = 2130969233;
        public static final int jw_repeat = 2130969234;
        public static final int jw_sharing_code = 2130969235;
        public static final int jw_sharing_heading = 2130969236;
        public static final int jw_sharing_link = 2130969237;
        public static final int jw_skin_controlbar_background = 2130969238;
        public static final int jw_skin_controlbar_icons = 2130969239;
        public static final int jw_skin_controlbar_iconsActive = 2130969240;
        public static final int jw_skin_controlbar_text = 2130969241;
        public static final int jw_skin_menus_background = 2130969242;
        public static final int jw_skin_menus_text = 2130969243;
        public static final int jw_skin_menus_textActive = 2130969244;
        public static final int jw_skin_name = 2130969245;
        public static final int jw_skin_timeslider_progress = 2130969246;
        public static final int jw_skin_timeslider_rail = 2130969247;
        public static final int jw_skin_tooltips_background = 2130969248;
        public static final int jw_skin_tooltips_text = 2130969249;
        public static final int jw_skin_url = 2130969250;
        public static final int jw_stretching = 2130969251;

        private attr() {}
    }

    public static final class string {
        public static final int invalid_key_edition = 2131886537;
        public static final int jw_error_bad_connection = 2131886542;
        public static final int jw_error_cant_load_player = 2131886543;
        public static final int jw_error_cant_play_video = 2131886544;
        public static final int jw_error_live_stream_down = 2131886545;
        public static final int jw_error_protected_content = 2131886546;
        public static final int jw_error_technical_error = 2131886547;
        public static final int license_contains_expiration = 2131886566;
        public static final int license_edition_not_valid_for_player = 2131886567;
        public static final int license_error = 2131886568;
        public static final int license_has_expired = 2131886569;

        private string() {}
    }

    public static final class styleable {
        public static final int[] JWPlayerView = {R.attr.jw_allow_cross_protocol_redirects, R.attr.jw_autostart, R.attr.jw_captions_backgroundColor, R.attr.jw_captions_backgroundOpacity, R.attr.jw_captions_color, R.attr.jw_captions_edgeStyle, R.attr.jw_captions_fontFamily, R.attr.jw_captions_fontOpacity, R.attr.jw_captions_fontSize, R.attr.jw_captions_windowColor, R.attr.jw_captions_windowOpacity, R.attr.jw_controls, R.attr.jw_display_description, R.attr.jw_display_title, R.attr.jw_file, R.attr.jw_image, R.attr.jw_logo_file, R.attr.jw_logo_hide, R.attr.jw_logo_link, R.attr.jw_logo_margin, R.attr.jw_logo_position, R.attr.jw_mute, R.attr.jw_nextUpDisplay, R.attr.jw_nextUpOffset, R.attr.jw_nextUpOffsetPercentage, R.attr.jw_playlist_index, R.attr.jw_preload, R.attr.jw_related_autoplayMessage, R.attr.jw_related_autoplayTimer, R.attr.jw_related_displayMode, R.attr.jw_related_file, R.attr.jw_related_onClick, R.attr.jw_related_onComplete, R.attr.jw_repeat, R.attr.jw_sharing_code, R.attr.jw_sharing_heading, R.attr.jw_sharing_link, R.attr.jw_skin_controlbar_background, R.attr.jw_skin_controlbar_icons, R.attr.jw_skin_controlbar_iconsActive, R.attr.jw_skin_controlbar_text, R.attr.jw_skin_menus_background, R.attr.jw_skin_menus_text, R.attr.jw_skin_menus_textActive, R.attr.jw_skin_name, R.attr.jw_skin_timeslider_progress, R.attr.jw_skin_timeslider_rail, R.attr.jw_skin_tooltips_background, R.attr.jw_skin_tooltips_text, R.attr.jw_skin_url, R.attr.jw_stretching};
        public static final int JWPlayerView_jw_allow_cross_protocol_redirects = 0;
        public static final int JWPlayerView_jw_autostart = 1;
        public static final int JWPlayerView_jw_captions_backgroundColor = 2;
        public static final int JWPlayerView_jw_captions_backgroundOpacity = 3;
        public static final int JWPlayerView_jw_captions_color = 4;
        public static final int JWPlayerView_jw_captions_edgeStyle = 5;
        public static final int JWPlayerView_jw_captions_fontFamily = 6;
        public static final int JWPlayerView_jw_captions_fontOpacity = 7;
        public static final int JWPlayerView_jw_captions_fontSize = 8;
        public static final int JWPlayerView_jw_captions_windowColor = 9;
        public static final int JWPlayerView_jw_captions_windowOpacity = 10;
        public static final int JWPlayerView_jw_controls = 11;
        public static final int JWPlayerView_jw_display_description = 12;
        public static final int JWPlayerView_jw_display_title = 13;
        public static final int JWPlayerView_jw_file = 14;
        public static final int JWPlayerView_jw_image = 15;
        public static final int JWPlayerView_jw_logo_file = 16;
        public static final int JWPlayerView_jw_logo_hide = 17;
        public static final int JWPlayerView_jw_logo_link = 18;
        public static final int JWPlayerView_jw_logo_margin = 19;
        public static final int JWPlayerView_jw_logo_position = 20;
        public static final int JWPlayerView_jw_mute = 21;
        public static final int JWPlayerView_jw_nextUpDisplay = 22;
        public static final int JWPlayerView_jw_nextUpOffset = 23;
        public static final int JWPlayerView_jw_nextUpOffsetPercentage = 24;
        public static final int JWPlayerView_jw_playlist_index = 25;
        public static final int JWPlayerView_jw_preload = 26;
        public static final int JWPlayerView_jw_related_autoplayMessage = 27;
        public static final int JWPlayerView_jw_related_autoplayTimer = 28;
        public static final int JWPlayerView_jw_related_displayMode = 29;
        public static final int JWPlayerView_jw_related_file = 30;
        public static final int JWPlayerView_jw_related_onClick = 31;
        public static final int JWPlayerView_jw_related_onComplete = 32;
        public static final int JWPlayerView_jw_repeat = 33;
        public static final int JWPlayerView_jw_sharing_code = 34;
        public static final int JWPlayerView_jw_sharing_heading = 35;
        public static final int JWPlayerView_jw_sharing_link = 36;
        public static final int JWPlayerView_jw_skin_controlbar_background = 37;
        public static final int JWPlayerView_jw_skin_controlbar_icons = 38;
        public static final int JWPlayerView_jw_skin_controlbar_iconsActive = 39;
        public static final int JWPlayerView_jw_skin_controlbar_text = 40;
        public static final int JWPlayerView_jw_skin_menus_background = 41;
        public static final int JWPlayerView_jw_skin_menus_text = 42;
        public static final int JWPlayerView_jw_skin_menus_textActive = 43;
        public static final int JWPlayerView_jw_skin_name = 44;
        public static final int JWPlayerView_jw_skin_timeslider_progress = 45;
        public static final int JWPlayerView_jw_skin_timeslider_rail = 46;
        public static final int JWPlayerView_jw_skin_tooltips_background = 47;
        public static final int JWPlayerView_jw_skin_tooltips_text = 48;
        public static final int JWPlayerView_jw_skin_url = 49;
        public static final int JWPlayerView_jw_stretching = 50;

        private styleable() {}
    }
}
