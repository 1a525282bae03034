package com.lorravia.uo.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the emoji codes of a text ("[微笑]") as their Unicode characters. The text keeps the
 * codes, so what is sent and stored is unchanged; only the display is replaced. Codes that are
 * not emoji stay as they are.
 */
public final class EmojiParser {

    /**
     * Matches one bracket pair holding 1 to 8 characters and no bracket. In "[[微笑]" the match is
     * "[微笑]". "[]" never matches, and neither does any code longer than 8.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,8}\\]");

    private EmojiParser() {
    }

    /**
     * Marks the emoji codes of the EditText's text so they show as emoji; the text and the cursor
     * stay where they are. text is the EditText's current text.
     */
    public static void parse(EditText editText, String text, Context context) throws IOException {
        Editable editable = editText.getText();
        // Old spans go first, so a code edited away keeps no stale span and a code seen again does
        // not get a second one.
        for (EmojiSpan span : editable.getSpans(0, editable.length(), EmojiSpan.class)) {
            editable.removeSpan(span);
        }
        applySpans(editable);
    }

    /** Shows text in the TextView with its emoji codes drawn as emoji. */
    public static void setEmojiText(TextView textView, String text, Context context) throws IOException {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        applySpans(builder);
        textView.setText(builder);
    }

    /**
     * Shows an already styled text (e.g. a coloured reply name) with its emoji codes drawn as
     * emoji. text is the plain content of style.
     */
    public static void setEmojiSpannableText(TextView textView, SpannableStringBuilder style, String text,
                                             Context context) throws IOException {
        applySpans(style);
        textView.setText(style);
    }

    /** Puts an emoji span over every known code of text; returns how many were found. */
    static int applySpans(Spannable text) {
        int count = 0;
        // Matching runs on the text itself, so the match positions are the span positions.
        Matcher matcher = CODE.matcher(text);
        while (matcher.find()) {
            Emoji emoji = Emoji.fromContent(matcher.group());
            // An unknown bracket code is skipped, and the search continues after it.
            if (emoji != null) {
                // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after a code out of its
                // span.
                text.setSpan(new EmojiSpan(emoji.getUnicode()), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                count++;
            }
        }
        return count;
    }
}
