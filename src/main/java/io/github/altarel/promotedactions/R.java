package io.github.altarel.promotedactions;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int action_settings = 2131427328;
        public static final int app_name = 2131427329;
        public static final int hello_world = 2131427377;

        private string() {
        }
    }

    public static final class menu {
        public static final int library_promoted_actions = 2131361792;

        private menu() {
        }
    }

    public static final class layout {
        public static final int main_promoted_action_button = 2131296262;
        public static final int promoted_action_button = 2131296279;

        private layout() {
        }
    }

    public static final class id {
        public static final int action_settings = 2131165189;

        private id() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher = 2131099658;
        public static final int altarel_fab_circle = 2131099675;
        public static final int rounded_button_shadow = 2131099677;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int dim56dp = 2131034119;
        public static final int dim78dp = 2131034120;

        private dimen() {
        }
    }
}
