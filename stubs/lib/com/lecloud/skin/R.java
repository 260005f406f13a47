/*
 * Stand-in for the LeCloud skin library's R class (the library is served by no registry here).
 * A library's R holds the ids the app's build gives its resources, so these are the app's.
 */
package com.lecloud.skin;

public final class R {

    public static final class layout {
        public static final int layout_floating_notice = net.ralnotor.pocket.student.R.layout.layout_floating_notice;
    }

    public static final class id {
        public static final int tv_error_code = net.ralnotor.pocket.student.R.id.tv_error_code;
        public static final int tv_error_message = net.ralnotor.pocket.student.R.id.tv_error_message;
        public static final int tv_error_feedback = net.ralnotor.pocket.student.R.id.tv_error_feedback;
        public static final int btn_error_flash = net.ralnotor.pocket.student.R.id.btn_error_flash;
    }

    public static final class string {
        public static final int player_failed_defualt = net.ralnotor.pocket.student.R.string.player_failed_defualt;
    }
}
