/*
 * Draws a filled, right-pointing dark gray triangle sized by the view's width alone.
 */
package com.melvitec.cinemark.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {
    /**
     * The three constructors let the view be built in code or inflated from layout XML.
     */
    public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleShapeView(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Integer half width: for a width of 40 the points are (0,0), (40,20) and (0,40). The
        // view's height is ignored, so a view shorter than it is wide clips the bottom of the
        // triangle.
        int width = getWidth()/2;

        Path path = new Path();

        // Triangle pointing right: top-left, middle-right, bottom-left
        path.moveTo(0,0);
        path.lineTo(width*2, width);
        path.lineTo(0, width*2);
        path.lineTo(0, 0);

        path.close();
        Paint paint = new Paint();
        // Opaque ARGB color; a new Paint fills its shapes by default.
        paint.setColor(0xFF2B2B2B);
        canvas.drawPath(path, paint);
    
    
}
}
