/* Stand-in for the host's emoji-aware text measure: counts an emoji (with its joiners and modifiers) as one. */
package com.yy.mobile.emoji;

public class EmojiReader {

    /** The number of shown characters in the text. */
    public static int getTextLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        int i = 0;
        while (i < text.length()) {
            i = nextUnitEnd(text, i);
            count++;
        }
        return count;
    }

    /** The text cut after its first count shown characters. */
    public static CharSequence subSequence(CharSequence text, int count) {
        if (text == null) {
            return "";
        }
        int i = 0;
        int n = 0;
        while (i < text.length() && n < count) {
            i = nextUnitEnd(text, i);
            n++;
        }
        return text.subSequence(0, i);
    }

    /** Where the shown character starting at start ends. */
    private static int nextUnitEnd(CharSequence text, int start) {
        int i = start + Character.charCount(Character.codePointAt(text, start));
        while (i < text.length()) {
            int cp = Character.codePointAt(text, i);
            if (cp == 0x200D) {
                // A joiner glues the next code point to this character.
                i += Character.charCount(cp);
                if (i < text.length()) {
                    i += Character.charCount(Character.codePointAt(text, i));
                }
            } else if (isModifier(cp)) {
                i += Character.charCount(cp);
            } else {
                break;
            }
        }
        return i;
    }

    private static boolean isModifier(int cp) {
        return (cp >= 0xFE00 && cp <= 0xFE0F)          // variation selectors
                || (cp >= 0x1F3FB && cp <= 0x1F3FF)    // skin tones
                || cp == 0x20E3                        // keycap
                || (cp >= 0xE0020 && cp <= 0xE007F);   // tag characters
    }
}
