package com.drateno.libs.drateno_libs_share;

public final class R {
    public static final class drawable {
        public static final int drateno_sdk_share_icon_facebook = 0x7f0201ae;
        public static final int drateno_sdk_share_icon_instagram = 0x7f0201af;
        public static final int drateno_sdk_share_icon_qq = 0x7f0201b0;
        public static final int drateno_sdk_share_icon_qzon = 0x7f0201b1;
        public static final int drateno_sdk_share_icon_sinaweibo = 0x7f0201b2;
        public static final int drateno_sdk_share_icon_twitter = 0x7f0201b3;
        public static final int drateno_sdk_share_icon_wechat = 0x7f0201b4;
        public static final int drateno_sdk_share_icon_wechatmoments = 0x7f0201b5;
    }

    public static final class string {
        public static final int app_name = 0x7f060002;
    }
}
