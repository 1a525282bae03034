package com.lorravia.uo.emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One emoji of the comment panel. Comments carry it as its code, a name in brackets such as
 * "[微笑]" ({@link #getContent()}); it is drawn as its Unicode character ({@link #getUnicode()}).
 */
public class Emoji {

    /**
     * Each row is a code, then its Unicode character, and row order is panel order. Codes must be
     * unique: a repeated code replaces the earlier character but keeps the earlier position. A
     * code must have 1 to 8 characters between its brackets and no bracket inside, or EmojiParser
     * never matches it.
     */
    private static final String[][] TABLE = {
            {"[微笑]", "\uD83D\uDE0A"}, {"[大笑]", "\uD83D\uDE00"}, {"[哈哈]", "\uD83D\uDE06"},
            {"[笑哭]", "\uD83D\uDE02"}, {"[眨眼]", "\uD83D\uDE09"}, {"[害羞]", "\uD83D\uDE33"},
            {"[色]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[调皮]", "\uD83D\uDE1C"},
            {"[酷]", "\uD83D\uDE0E"}, {"[得意]", "\uD83D\uDE0F"}, {"[思考]", "\uD83E\uDD14"},
            {"[无语]", "\uD83D\uDE11"}, {"[尴尬]", "\uD83D\uDE05"}, {"[难过]", "\uD83D\uDE1E"},
            {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[发怒]", "\uD83D\uDE20"},
            {"[生气]", "\uD83D\uDE21"}, {"[惊讶]", "\uD83D\uDE2E"}, {"[惊恐]", "\uD83D\uDE31"},
            {"[困]", "\uD83D\uDE2A"}, {"[睡觉]", "\uD83D\uDE34"}, {"[晕]", "\uD83D\uDE35"},
            {"[生病]", "\uD83D\uDE37"}, {"[呕吐]", "\uD83E\uDD2E"}, {"[闭嘴]", "\uD83E\uDD10"},
            {"[嘘]", "\uD83E\uDD2B"}, {"[奸笑]", "\uD83D\uDE08"}, {"[可怜]", "\uD83E\uDD7A"},
            {"[强]", "\uD83D\uDC4D"}, {"[弱]", "\uD83D\uDC4E"}, {"[握手]", "\uD83E\uDD1D"},
            {"[胜利]", "\u270C\uFE0F"}, {"[OK]", "\uD83D\uDC4C"}, {"[鼓掌]", "\uD83D\uDC4F"},
            {"[抱拳]", "\uD83D\uDE4F"}, {"[加油]", "\uD83D\uDCAA"}, {"[爱心]", "\u2764\uFE0F"},
            {"[心碎]", "\uD83D\uDC94"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[礼物]", "\uD83C\uDF81"},
            {"[蛋糕]", "\uD83C\uDF82"}, {"[啤酒]", "\uD83C\uDF7A"}, {"[太阳]", "\u2600\uFE0F"},
            {"[月亮]", "\uD83C\uDF19"}, {"[网球]", "\uD83C\uDFBE"}, {"[奖杯]", "\uD83C\uDFC6"},
            {"[火]", "\uD83D\uDD25"}, {"[庆祝]", "\uD83C\uDF89"}};

    private static final Map<String, Emoji> BY_CONTENT;
    private static final List<Emoji> ALL;

    static {
        // LinkedHashMap keeps table order for getAll.
        Map<String, Emoji> map = new LinkedHashMap<String, Emoji>();
        for (String[] row : TABLE) {
            map.put(row[0], new Emoji(row[0], row[1]));
        }
        BY_CONTENT = Collections.unmodifiableMap(map);
        // Built from the map's values, so ALL holds one entry per distinct code.
        ALL = Collections.unmodifiableList(new ArrayList<Emoji>(map.values()));
    }

    private final String content;
    private final String unicode;

    /**
     * An emoji built here is not in the table, so fromContent and getAll never return it.
     */
    public Emoji(String content, String unicode) {
        this.content = content;
        this.unicode = unicode;
    }

    /** The code written into a comment, e.g. "[微笑]". */
    public String getContent() {
        return content;
    }

    /** The Unicode character the code is drawn as. */
    public String getUnicode() {
        return unicode;
    }

    /** Every emoji of the panel, in panel order. */
    public static List<Emoji> getAll() {
        return ALL;
    }

    /** The emoji with the code content, or null. */
    public static Emoji fromContent(String content) {
        // The match is exact and includes the brackets: "[微笑]" is found, "微笑" gives null.
        return BY_CONTENT.get(content);
    }
}
