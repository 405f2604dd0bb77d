/*
 * An ImageView whose setOval can clip what it draws to an oval that fills the view's width and
 * height.
 */
package com.elranix.app.Util.Ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view that can be clipped to an oval.
 */
public class RoundedImageView extends ImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOval(boolean oval) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval is taken from the view's size each time the outline is asked for, so it
                // follows later size changes.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // The oval outline is installed either way, and only this flag decides whether drawing is
        // clipped to it.
        setClipToOutline(oval);
    }
}
