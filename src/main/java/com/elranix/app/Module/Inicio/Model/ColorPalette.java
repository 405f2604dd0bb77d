package com.elranix.app.Module.Inicio.Model;

import android.graphics.Color;

/**
 * The programme's colours, applied to icons, texts and buttons at run time.
 */
public class ColorPalette {
    private int colorPrimary = Color.rgb(0, 87, 163);
    private int colorWhite = Color.WHITE;

    public int getColorPrimary() {
        return colorPrimary;
    }

    public int getColorWhite() {
        return colorWhite;
    }
}
