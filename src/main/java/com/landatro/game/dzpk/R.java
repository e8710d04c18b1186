package com.landatro.game.dzpk;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int close=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int launcher=0x7f020002;
    }
    public static final class id {
        public static final int root=0x7f050000;
        public static final int textView=0x7f050001;
        public static final int webView=0x7f050002;
    }
    public static final class layout {
        public static final int activity_launcher=0x7f030000;
        public static final int browser=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int app_name_3412=0x7f040001;
        public static final int cv_cancel=0x7f040002;
        public static final int cv_download_fault=0x7f040003;
        public static final int cv_new_title=0x7f040004;
        public static final int cv_no_new_title=0x7f040005;
        public static final int cv_ok=0x7f040006;
        public static final int cv_progress_dialog_title=0x7f040007;
        public static final int cv_task_canceled=0x7f040008;
        public static final int cv_upgrade_title=0x7f040009;
        public static final int session_timeout=0x7f04000a;
    }
}
