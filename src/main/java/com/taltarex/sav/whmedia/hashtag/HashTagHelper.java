/*
 * Highlights hash tags in a TextView: each run that starts with '#' and ends at the next
 * whitespace or the end of the text gets a coloured span. attachTo must run first, since it binds
 * the view, makes its text spannable, registers the text watcher and does the first highlight.
 * After that, every non-empty text change clears the text's character-style spans and scans it
 * again. When a listener is given, tags get clickable HashTagSpan spans whose clicks return
 * through onSpanClick to the listener; collectHashTags reads the tag strings back out of the
 * spans.
 */
package com.taltarex.sav.whmedia.hashtag;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class HashTagHelper implements HashTagSpan.OnSpanClickListener {


    /**
     * Filled from the extra symbols passed to the constructor; the factory passes none, so the
     * varargs array is empty and the list stays empty.
     */
    private final List<Character> characters;
    private TextView textView;
    private int color;
    private HashTagListener listener;
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text has no tags, so the rescan is skipped.
            if (s.length() > 0) {
                refreshSpans(s);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private HashTagHelper(int color, HashTagListener listener, char... additionalSymbols) {
        this.color = color;
        this.listener = listener;

        characters = new ArrayList<>();

        if (additionalSymbols != null) {
            for (char c : additionalSymbols) {
                characters.add(c);
            }
        }
    }

    private void refreshSpans(CharSequence s) {
        // The cast works because attachTo has set the text with BufferType.SPANNABLE.
        Spannable spannable = (Spannable) textView.getText();

        // Every CharacterStyle span is removed, not only ones this class added, so spans left in
        // the wrong place by an edit are gone before the fresh scan.
        CharacterStyle[] spans = spannable.getSpans(0, s.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            spannable.removeSpan(span);
        }

        highlightHashTags(s);
    }

    /**
     * Returns the index of the first whitespace after start, or the text length if there is none;
     * for "a #tag b" with start 2 it returns 6, so the span covers "#tag".
     */
    private int endOfHashTag(CharSequence text, int start) {
        int end = text.length();
        int next;
        for (next = start + 1; next < text.length(); next++) {
            char c = text.charAt(next);
            if (Character.isSpace(c)) {
                end = next;
                break;
            }
        }
        return end;
    }
    private void applyHashTagSpan(int start, int end) {
        Spannable spannable = (Spannable) textView.getText();
        // A clickable HashTagSpan is used only when there is a listener to receive clicks;
        // otherwise a plain colour span is used.
        Object span = listener != null ? new HashTagSpan(color, this) : new ForegroundColorSpan(color);
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void highlightHashTags(CharSequence text) {
        // The bound length-1 skips a '#' in the last position; after a tag, i jumps to its end, so
        // "##a" gives one span over all three characters.
        for (int i = 0; i < text.length() - 1; ) {
            char c = text.charAt(i++);
            if ((c == '#')) {
                int end = endOfHashTag(text, i - 1);
                applyHashTagSpan(i - 1, end);
                i = end;
            }
        }
    }

    @Override
    public void onSpanClick(String clickedHashTag) {
        listener.onHashTagClicked(clickedHashTag);
    }

    public List<String> getHashTags() {
        return collectHashTags(false);
    }

    /**
     * Reads tags back from the spans rather than rescanning; the set drops duplicates and keeps
     * the order in which getSpans returned them.
     */
    public List<String> collectHashTags(boolean includeHash) {
        String fullString = textView.getText().toString();
        Spannable spannable = (Spannable) textView.getText();
        //use linked hash set for keeping the order
        Set<String> hashTags = new LinkedHashSet<>();
        for (CharacterStyle span : spannable.getSpans(0, fullString.length(), CharacterStyle.class)) {
            // Skips the '#' unless asked for it; a lone "#" followed by a space has a span of
            // length one, so it yields an empty string here.
            int startIndex = spannable.getSpanStart(span) + (includeHash ? 0 : 1);
            int endIndex = spannable.getSpanEnd(span);
            String hashTag = fullString.substring(startIndex, endIndex);
            hashTags.add(hashTag);
        }
        return new ArrayList<>(hashTags);

    }

    public void attachTo(TextView textView) {
        if (this.textView != null) {
            // The text watcher and the spans belong to one view, so a second attach is refused.
            throw new RuntimeException("TextView is not null. You need to create a unique HashTagHelper for every TextView");
        }
        this.textView = textView;

        // add text changed listener to find hash tags when text changes.
        textView.addTextChangedListener(textWatcher);

        // make the text spannable
        textView.setText(this.textView.getText(), TextView.BufferType.SPANNABLE);

        // if a listener is defined, add movement method to enable hyperlink clicks
        if (this.listener != null) {
            // make sure links are clickable
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // make sure there is no highlight when clicks occur
            textView.setHighlightColor(Color.TRANSPARENT);
        }

        // highlight initial hash tags
        highlightHashTags(textView.getText());
    }

    public interface HashTagListener {
        void onHashTagClicked(String hashTag);
    }

    public static final class HashTagHelperFactory {
        public static HashTagHelper create(int color, HashTagListener hashTagListener) {
            // Passes no extra symbols, so the symbol list stays empty.
            return new HashTagHelper(color, hashTagListener);
        }
    }
}
