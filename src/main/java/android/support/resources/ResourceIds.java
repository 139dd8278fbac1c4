/*
 * Holds integer resource ids as constants: two styleable attribute arrays, the index of each
 * attribute within them, and a set of view ids. Each index constant is a position in its matching
 * array, so a value for one attribute is found by taking the array entry at that index.
 */
package android.support.resources;

public final class ResourceIds {
    /**
     * Each FontFamily_* index points into FontFamily and each FontFamilyFont_* index into
     * FontFamilyFont. Both arrays have six entries, so valid indices run from 0 to 5.
     */
    public static final class FontFamilyStyleable {
        public static final int FontFamilyFont_android_font;
        public static final int FontFamilyFont_android_fontStyle;
        public static final int FontFamilyFont_android_fontWeight;
        public static final int FontFamilyFont_font;
        public static final int FontFamilyFont_fontStyle;
        public static final int FontFamilyFont_fontWeight;
        public static final int FontFamily_fontProviderAuthority;
        public static final int FontFamily_fontProviderCerts;
        public static final int FontFamily_fontProviderFetchStrategy;
        public static final int FontFamily_fontProviderFetchTimeout;
        public static final int FontFamily_fontProviderPackage;
        public static final int FontFamily_fontProviderQuery;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;

        static {
             // The indices follow array order, not declaration order. android_fontWeight is 1 and
             // android_fontStyle is 2, so FontFamilyFont[2] is the entry that belongs to
             // android_fontStyle.
             FontFamilyFont_android_font = 0;
             FontFamilyFont_android_fontStyle = 2;
             FontFamilyFont_android_fontWeight = 1;
             FontFamilyFont_font = 3;
             FontFamilyFont_fontStyle = 4;
             FontFamilyFont_fontWeight = 5;
             FontFamily_fontProviderAuthority = 0;
             FontFamily_fontProviderCerts = 1;
             FontFamily_fontProviderFetchStrategy = 2;
             FontFamily_fontProviderFetchTimeout = 3;
             FontFamily_fontProviderPackage = 4;
             FontFamily_fontProviderQuery = 5;
             // Keep the element order in step with the index constants above. Moving an entry
             // without changing its index makes that index select a different id.
             FontFamily = new int[]{2130837629, 2130837630, 2130837631, 2130837632, 2130837633, 2130837634};
             FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130837627, 2130837635, 2130837636};
        }
    }

    /**
     * All view ids are compile-time constants except tag_transition_group. Because it is assigned
     * in the static block, it is not a constant expression: other classes don't inline it, and it
     * can't be used as a switch case label.
     */
    public static final class ViewIds {
        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165217;
        public static final int blocking = 2131165220;
        public static final int chronometer = 2131165229;
        public static final int forever = 2131165251;
        public static final int icon = 2131165256;
        public static final int icon_group = 2131165257;
        public static final int info = 2131165261;
        public static final int italic = 2131165263;
        public static final int line1 = 2131165266;
        public static final int line3 = 2131165267;
        public static final int normal = 2131165277;
        public static final int notification_background = 2131165278;
        public static final int notification_main_column = 2131165279;
        public static final int notification_main_column_container = 2131165280;
        public static final int right_icon = 2131165295;
        public static final int right_side = 2131165296;
        public static final int tag_transition_group;
        public static final int text = 2131165332;
        public static final int text2 = 2131165333;
        public static final int time = 2131165338;
        public static final int title = 2131165339;

        static {
             tag_transition_group = 2131165331;
        }
    }

}
