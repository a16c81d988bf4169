/*
 * Turns strike and s tags met by Html.fromHtml into strikethrough spans in two steps: an opening
 * tag leaves a zero-length marker span at the current end of the output, and the closing tag
 * replaces the latest marker with a real span covering the text in between.
 */
package br.com.solvovia.ifood.text;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Renders &lt;strike&gt; and &lt;s&gt; tags as strikethrough text.
 */
public class StrikethroughTagHandler implements Html.TagHandler {

    @Override
    public void handleTag(final boolean opening, final String tag, Editable output,
                          final XMLReader xmlReader) {
        // strike matches in any case, s only in lower case.
        if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
            applyStrikethrough(opening, output);
        }
    }

    private void applyStrikethrough(final boolean opening, final Editable output) {
        int len = output.length();
        if(opening) {
            output.setSpan(new StrikethroughSpan(), len, len, Spannable.SPAN_MARK_MARK);
        } else {
            Object st = findStrikethroughSpan(output, StrikethroughSpan.class);
            int where = output.getSpanStart(st);
            output.removeSpan(st);
            // An empty range, as in an s tag with no text, just drops the marker.
            if (where != len) {
                output.setSpan(
                        new StrikethroughSpan(),
                        where,
                        len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

    }

    private Object findStrikethroughSpan(Editable text, Class kind) {
        Object[] spans = text.getSpans(0, text.length(), kind);
        if(spans.length != 0) {
            // Searches from the end so nested tags close the innermost marker; finished spans are
            // exclusive, not MARK_MARK, so they are skipped.
            for(int i = spans.length; i > 0; i--) {
                if(text.getSpanFlags(spans[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return spans[i - 1];
                }
            }
        }
        return null;
    }

}
