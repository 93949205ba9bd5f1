package com.obnovan.image;

public final class R {

    public static final class style {
        public static final int ACPLDialog = 2131558400;
        public static final int Theme_UMDefault = 2131558432;
        public static final int Theme_UMDialog = 2131558433;
        public static final int umeng_socialize_action_bar_item_im = 2131558479;
        public static final int umeng_socialize_action_bar_item_tv = 2131558480;
        public static final int umeng_socialize_action_bar_itemlayout = 2131558481;
        public static final int umeng_socialize_divider = 2131558482;
        public static final int umeng_socialize_edit_padding = 2131558483;
        public static final int umeng_socialize_list_item = 2131558484;
        public static final int umeng_socialize_popup_dialog = 2131558485;
    }

    public static final class string {
        public static final int app_name = 2131492887;
        public static final int umeng_example_home_btn_plus = 2131493416;
        public static final int umeng_socialize_cancel_btn_str = 2131493417;
        public static final int umeng_socialize_content_hint = 2131493418;
        public static final int umeng_socialize_female = 2131493419;
        public static final int umeng_socialize_mail = 2131493420;
        public static final int umeng_socialize_male = 2131493421;
        public static final int umeng_socialize_send_btn_str = 2131493422;
        public static final int umeng_socialize_share = 2131493423;
        public static final int umeng_socialize_sharetodouban = 2131493424;
        public static final int umeng_socialize_sharetolinkin = 2131493425;
        public static final int umeng_socialize_sharetorenren = 2131493426;
        public static final int umeng_socialize_sharetosina = 2131493427;
        public static final int umeng_socialize_sharetotencent = 2131493428;
        public static final int umeng_socialize_sharetotwitter = 2131493429;
        public static final int umeng_socialize_sina = 2131493430;
        public static final int umeng_socialize_sms = 2131493431;
        public static final int umeng_socialize_text_add_custom_platform = 2131493432;
        public static final int umeng_socialize_text_alipay_key = 2131493433;
        public static final int umeng_socialize_text_dingding_key = 2131493434;
        public static final int umeng_socialize_text_douban_key = 2131493435;
        public static final int umeng_socialize_text_dropbox_key = 2131493436;
        public static final int umeng_socialize_text_evernote_key = 2131493437;
        public static final int umeng_socialize_text_facebook_key = 2131493438;
        public static final int umeng_socialize_text_facebookmessager_key = 2131493439;
        public static final int umeng_socialize_text_flickr_key = 2131493440;
        public static final int umeng_socialize_text_foursquare_key = 2131493441;
        public static final int umeng_socialize_text_googleplus_key = 2131493442;
        public static final int umeng_socialize_text_instagram_key = 2131493443;
        public static final int umeng_socialize_text_kakao_key = 2131493444;
        public static final int umeng_socialize_text_laiwangdynamic_key = 2131493445;
        public static final int umeng_socialize_text_line_key = 2131493446;
        public static final int umeng_socialize_text_linkedin_key = 2131493447;
        public static final int umeng_socialize_text_more_key = 2131493448;
        public static final int umeng_socialize_text_pinterest_key = 2131493449;
        public static final int umeng_socialize_text_pocket_key = 2131493450;
        public static final int umeng_socialize_text_qq_key = 2131493451;
        public static final int umeng_socialize_text_qq_zone_key = 2131493452;
        public static final int umeng_socialize_text_renren_key = 2131493453;
        public static final int umeng_socialize_text_sina_key = 2131493454;
        public static final int umeng_socialize_text_tencent_key = 2131493455;
        public static final int umeng_socialize_text_tumblr_key = 2131493456;
        public static final int umeng_socialize_text_twitter_key = 2131493457;
        public static final int umeng_socialize_text_vkontakte_key = 2131493458;
        public static final int umeng_socialize_text_waitting_share = 2131493459;
        public static final int umeng_socialize_text_weixin_circle_key = 2131493460;
        public static final int umeng_socialize_text_weixin_fav_key = 2131493461;
        public static final int umeng_socialize_text_weixin_key = 2131493462;
        public static final int umeng_socialize_text_wenxin_fav = 2131493463;
        public static final int umeng_socialize_text_whatsapp_key = 2131493464;
        public static final int umeng_socialize_text_ydnote_key = 2131493465;
        public static final int umeng_socialize_text_yixin_key = 2131493466;
        public static final int umeng_socialize_text_yixincircle_key = 2131493467;
    }

    public static final class layout {
        public static final int umeng_socialize_share = 2130903444;
    }

    public static final class id {
        public static final int root = 2131362008;
        public static final int umeng_back = 2131363086;
        public static final int umeng_del = 2131363094;
        public static final int umeng_image_edge = 2131363091;
        public static final int umeng_share_btn = 2131363087;
        public static final int umeng_share_icon = 2131363092;
        public static final int umeng_socialize_share_bottom_area = 2131363090;
        public static final int umeng_socialize_share_edittext = 2131363088;
        public static final int umeng_socialize_share_titlebar = 2131363084;
        public static final int umeng_socialize_share_word_num = 2131363089;
        public static final int umeng_title = 2131363085;
        public static final int umeng_web_title = 2131363093;
    }

    public static final class drawable {
        public static final int umeng_socialize_back_icon = 2130838547;
        public static final int umeng_socialize_btn_bg = 2130838548;
        public static final int umeng_socialize_copy = 2130838549;
        public static final int umeng_socialize_copyurl = 2130838550;
        public static final int umeng_socialize_delete = 2130838551;
        public static final int umeng_socialize_edit_bg = 2130838552;
        public static final int umeng_socialize_fav = 2130838553;
        public static final int umeng_socialize_menu_default = 2130838554;
        public static final int umeng_socialize_more = 2130838555;
        public static final int umeng_socialize_qq = 2130838556;
        public static final int umeng_socialize_qzone = 2130838557;
        public static final int umeng_socialize_share_music = 2130838558;
        public static final int umeng_socialize_share_video = 2130838559;
        public static final int umeng_socialize_share_web = 2130838560;
        public static final int umeng_socialize_sina = 2130838561;
        public static final int umeng_socialize_wechat = 2130838562;
        public static final int umeng_socialize_wxcircle = 2130838563;
    }

    public static final class dimen {
        public static final int alphabet_size = 2131296259;
        public static final int umeng_socialize_pad_window_height = 2131296328;
        public static final int umeng_socialize_pad_window_width = 2131296329;
    }

    public static final class color {
        public static final int umeng_socialize_color_group = 2131230865;
        public static final int umeng_socialize_comments_bg = 2131230866;
        public static final int umeng_socialize_divider = 2131230867;
        public static final int umeng_socialize_edit_bg = 2131230868;
        public static final int umeng_socialize_grid_divider_line = 2131230869;
        public static final int umeng_socialize_list_item_bgcolor = 2131230870;
        public static final int umeng_socialize_list_item_textcolor = 2131230871;
        public static final int umeng_socialize_shareactivity = 2131230872;
        public static final int umeng_socialize_shareactivitydefault = 2131230873;
        public static final int umeng_socialize_text_friends_list = 2131230874;
        public static final int umeng_socialize_text_share_content = 2131230875;
        public static final int umeng_socialize_text_time = 2131230876;
        public static final int umeng_socialize_text_title = 2131230877;
        public static final int umeng_socialize_text_ucenter = 2131230878;
        public static final int umeng_socialize_ucenter_bg = 2131230879;
        public static final int umeng_socialize_web_bg = 2131230880;
    }
}
