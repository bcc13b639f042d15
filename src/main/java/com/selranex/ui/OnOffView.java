/*
 * ImageView that acts as a toggle. Each touch-down flips the checked state, swaps between the on
 * and off images and notifies the SwitchListener. The constructors start it unchecked before any
 * listener is attached, so that first call notifies nobody.
 */
package com.selranex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dogdog.kuwantianchendige.R;

public class OnOffView extends ImageView {

    private boolean checked = false;

    private SwitchListener listener;

    public OnOffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChecked(false);
    }

    public OnOffView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChecked(false);
    }

    public final void setOnToggleListener(SwitchListener l) {
        listener = l;
    }

    public final void setChecked(boolean check) {
        checked = check;
        setImageResource(check ? R.drawable.on : R.drawable.off);
        // The listener fires on every setChecked, including programmatic calls and calls that
        // leave the value unchanged.
        if(listener != null) {
            listener.onToggled(check);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
            // Toggles on press rather than release and returns true to consume the touch-down.
            setChecked(!checked);
            return true;
        default:
            // Other actions, such as move and up, get the default ImageView handling.
            return super.onTouchEvent(event);
        }
    }

}
