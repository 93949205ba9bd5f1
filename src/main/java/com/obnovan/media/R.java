package com.obnovan.media;

/** Auto-generated resource ID set. */
public final class R {
    public static final class layout {
        /** Media Controler layout. */
        public static final int media_controller=2130903321;
    };
    public static final class id {
        /** Zoom button. */
        public static final int btn_zoom=2131362876;

        /** Media Controler progress bar. */
        public static final int mediacontroller_progress=2131362874;

        /** Pause button. */
        public static final int pause=2131362872;

        /** Overall time. */
        public static final int time=2131362875;

        /** Current time. */
        public static final int time_current=2131362873;
    };
    public static final class drawable {
        /** Pause button image. */
        public static final int ic_media_pause=2130837713;

        /** Play button image. */
        public static final int ic_media_play=2130837714;

        /** Seek bar thumb image. */
        public static final int ic_media_seek_icon=2130837715;

        /** Zoom in button image. */
        public static final int ic_zoon_in=2130837846;

        /** Zoom out button image. */
        public static final int ic_zoon_out=2130837847;

        /** Media Controler seek bar drawable. */
        public static final int seekbar_media_controler=2130838307;
    };
    public static final class dimen {
        /** Media Controler height. */
        public static final int media_controler_height=2131296276;
    };
    public static final class string {
        /** Flash light cannot be used. */
        public static final int live_flash_cant_use=2131493031;

        /** Flash light cannot be used with the front camera. */
        public static final int live_flash_cant_use_of_front=2131493032;

        /** Cannot change while recording. */
        public static final int record_cant_change=2131493370;
    };
}
