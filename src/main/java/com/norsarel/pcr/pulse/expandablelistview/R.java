package com.norsarel.pcr.pulse.expandablelistview;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int treeTextBackgroundHighlightColor = 2131034196;
        public static final int treeTextHighlightColor = 2131034197;

        private color() {
        }
    }

    public static final class drawable {
        public static final int map_icon_black = 2131165533;
        public static final int map_icon_black_pref = 2131165534;
        public static final int map_icon_black_settings = 2131165535;
        public static final int map_icon_gray = 2131165536;
        public static final int map_icon_gray_settings = 2131165537;
        public static final int map_icon_gray_settings2 = 2131165538;
        public static final int map_icon_gray_settings3 = 2131165539;
        public static final int map_icon_white = 2131165540;
        public static final int pin_icon_black = 2131165570;
        public static final int pin_icon_gray = 2131165571;
        public static final int pin_icon_white = 2131165572;
        public static final int store_group_icon_black = 2131165619;
        public static final int store_group_icon_gray = 2131165620;
        public static final int store_group_icon_white = 2131165621;

        private drawable() {
        }
    }

    public static final class id {
        public static final int content = 2131230877;
        public static final int expandableAction = 2131230945;
        public static final int expandableGroup = 2131230946;
        public static final int image = 2131231047;
        public static final int rowSelected = 2131231339;
        public static final int spacer = 2131231377;
        public static final int treeViewLinearLayout = 2131231494;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_test_main = 2131361794;
        public static final int child_item = 2131361813;
        public static final int group_item = 2131361866;
        public static final int tree_view_cell = 2131362042;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131624086;
        public static final int arrow_down = 2131624091;
        public static final int arrow_right = 2131624092;

        private string() {
        }
    }

    public static final class style {
        public static final int TreeListImageViewStyle = 2131689589;
        public static final int TreeListTextViewStyle = 2131689590;

        private style() {
        }
    }
}
