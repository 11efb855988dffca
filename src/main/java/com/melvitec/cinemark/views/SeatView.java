/*
 * A plain View subclass that adds nothing to View's behaviour: it offers the four standard
 * constructors, the last only on Lollipop and later, and its draw override just delegates to
 * View.draw, so it shows only what View itself draws, such as its background.
 */
package com.melvitec.cinemark.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SeatView extends View {
    public SeatView(Context context) {
        super(context);
    }

    public SeatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * super.draw runs the whole View drawing pass, including onDraw and the background.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


}
