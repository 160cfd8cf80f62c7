package com.example.jesus.lib;

public final class R {
    public static final class attr {
        public static final int wheel_size=0x7f01010f;
        public static final int pointer_size=0x7f010110;
        public static final int max=0x7f010111;
        public static final int show_text=0x7f010112;
        public static final int start_angle=0x7f010113;
        public static final int end_angle=0x7f010114;
        public static final int text_size=0x7f010115;
        public static final int init_position=0x7f010116;
        public static final int wheel_active_color=0x7f010117;
        public static final int wheel_unactive_color=0x7f010118;
        public static final int pointer_color=0x7f010119;
        public static final int pointer_halo_color=0x7f01011a;
        public static final int text_color=0x7f01011b;
    }
    public static final class string {
        public static final int app_name=0x7f08001d;
    }
    public static final class styleable {
        public static final int[] HoloCircleSeekBar = {
            0x7f01010f, 0x7f010110, 0x7f010111, 0x7f010112,
            0x7f010113, 0x7f010114, 0x7f010115, 0x7f010116,
            0x7f010117, 0x7f010118, 0x7f010119, 0x7f01011a,
            0x7f01011b
        };
        public static final int HoloCircleSeekBar_wheel_size=0;
        public static final int HoloCircleSeekBar_pointer_size=1;
        public static final int HoloCircleSeekBar_max=2;
        public static final int HoloCircleSeekBar_show_text=3;
        public static final int HoloCircleSeekBar_start_angle=4;
        public static final int HoloCircleSeekBar_end_angle=5;
        public static final int HoloCircleSeekBar_text_size=6;
        public static final int HoloCircleSeekBar_init_position=7;
        public static final int HoloCircleSeekBar_wheel_active_color=8;
        public static final int HoloCircleSeekBar_wheel_unactive_color=9;
        public static final int HoloCircleSeekBar_pointer_color=10;
        public static final int HoloCircleSeekBar_pointer_halo_color=11;
        public static final int HoloCircleSeekBar_text_color=12;
    }
}
