package com.mm.appmodule.feed.ui.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavolin.core.utils.StringUtils;

/**
 * Fits a feed cell's name and subname into the views laid out for them.
 */
public class NameProcessor {

    /** The film channel, by id or by name: its subname is the film's score. */
    private static final String MOVIE_CID = "2";
    private static final String MOVIE_CATEGORY = "movie";

    /**
     * The name is cut with an ellipsis to the lines its view shows at its measured width. A film's
     * subname goes on the poster's score tag; any other subname goes under the name. A blank
     * subname hides both.
     */
    public static void processNameAndSubNameForSmall(Context context, TextView nameView, TextView subnameView, String name,
                                                     String subname, TextView scoreTxt, String cid) {
        String text = name == null ? "" : name;
        int width = nameView.getMeasuredWidth() - nameView.getPaddingLeft() - nameView.getPaddingRight();
        if (width > 0) {
            text = TextUtils.ellipsize(text, nameView.getPaint(), (float) width * nameView.getMaxLines(),
                    TextUtils.TruncateAt.END).toString();
        }
        nameView.setText(text);

        boolean movie = MOVIE_CID.equals(cid) || MOVIE_CATEGORY.equals(cid);
        boolean hasSubname = !StringUtils.isBlank(subname);
        subnameView.setVisibility(hasSubname && !movie ? View.VISIBLE : View.GONE);
        scoreTxt.setVisibility(hasSubname && movie ? View.VISIBLE : View.GONE);
        (movie ? scoreTxt : subnameView).setText(hasSubname ? subname : "");
    }
}
