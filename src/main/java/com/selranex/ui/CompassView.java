/*
 * ImageView that draws its drawable rotated about the view's centre by the angle last passed to
 * setAngle. The drawable is fetched on the first draw and stretched to the view's size.
 */
package com.selranex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassView extends ImageView {
    
    private float rotation = 0;
    private Drawable dial = null;

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void setAngle(float degree) {
        rotation = degree;
        // Invalidating schedules a redraw, so the new angle shows on the next onDraw.
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas){
        if(dial==null) {
            dial = getDrawable();
            // Drawable and bounds are cached at first draw; a later image change or resize does
            // not update them.
            dial.setBounds(0, 0, getWidth(), getHeight());
        }
        // Save and restore keep the rotation local to this drawing.
        canvas.save();
        canvas.rotate(rotation, getWidth()/2, getHeight()/2);
        dial.draw(canvas);
        canvas.restore();
    }
    
}
