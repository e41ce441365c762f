package me.leolin.badger.helper;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f130031;

        private string() {}
    }

    public static final class id {
        public static final int dataBinding = 0x7f0a0155;
        public static final int onAttachStateChangeListener = 0x7f0a02cc;
        public static final int onDateChanged = 0x7f0a02cd;
        public static final int textWatcher = 0x7f0a03ef;

        private id() {}
    }
}
