/*
 * Groups two mutable string wrappers; the second also carries a boolean flag, so a caller can mark
 * a text without a separate map.
 */
package com.valtalix.android.kinder.model.holder;

public class StringHolders {
    public static class TextHolder {
        public String text;

        public TextHolder(String text) {
            this.text = text;
        }
    }

    public static class TextFlagHolder {
        public String text;
        public boolean flag;

        /**
         * The flag stays at the Java default of false when only the text is given.
         */
        public TextFlagHolder(String text) {
            this.text = text;
        }

        public TextFlagHolder(String text, boolean flag) {
            this.text = text;
            this.flag = flag;
        }
    }
}
