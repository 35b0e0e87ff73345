package com.obnotix.reader;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent=0x7f040002;
        public static final int colorPrimary=0x7f040000;
        public static final int colorPrimaryDark=0x7f040001;
    }
    public static final class drawable {
        public static final int btn_premium=0x7f020000;
        public static final int btn_red=0x7f020001;
        public static final int card_bg=0x7f020002;
        public static final int circle_bg=0x7f020003;
        public static final int circle_glow=0x7f020004;
        public static final int circle_premium=0x7f020005;
        public static final int gradient_bg=0x7f020006;
        public static final int ic_launcher=0x7f020007;
    }
    public static final class id {
        public static final int btnGet=0x7f070006;
        public static final int btnLogin=0x7f070001;
        public static final int crashText=0x7f070005;
        public static final int dateText=0x7f070002;
        public static final int dayText=0x7f070004;
        public static final int etUserId=0x7f070000;
        public static final int timeText=0x7f070003;
    }
    public static final class layout {
        public static final int activity_login=0x7f030000;
        public static final int activity_main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
}
