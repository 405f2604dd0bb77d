package com.elranix.app.Config.Main;

import android.app.Fragment;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elranix.app.Config.Memory;
import com.elranix.app.Util.Ui.UiService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import retrofit2.Response;

/**
 * Base of every screen part shown inside a MainActivity: it inflates its layout into its view id
 * and calls onViewReady once the views exist.
 */
public class MainFragment extends Fragment {
    private int viewId;
    private int layoutView;
    private UiService ui;

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setLayoutView(int layoutView) {
        this.layoutView = layoutView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutView, container, false);
        ui = new UiService(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    public void onViewReady() {
    }

    /**
     * Answers back: true lets the activity go back, false means this fragment handled it.
     */
    public boolean onBack() {
        return true;
    }

    public MainActivity getActivityBase() {
        return (MainActivity) getActivity();
    }

    public UiService getUi() {
        return ui;
    }

    public void showAppAlert(String title, String message) {
        getActivityBase().showAppAlert(title, message);
    }

    /**
     * The error body of a rejected response as text, or "" when there is none.
     */
    public String getRawError(Response<?> response) {
        try {
            return response.errorBody().string();
        } catch (Exception e) {
            return "";
        }
    }

    public void editTextStyle(EditText editText) {
        editText.setBackgroundTintList(ColorStateList.valueOf(Memory.getColorPalette().getColorPrimary()));
    }

    public static void buttonSecondary(Button button, UiService ui) {
        button.setBackgroundColor(Memory.getColorPalette().getColorPrimary());
        button.setTextColor(Memory.getColorPalette().getColorWhite());
    }

    public static void buttonThird(Button button, UiService ui) {
        button.setBackgroundColor(Memory.getColorPalette().getColorWhite());
        button.setTextColor(Memory.getColorPalette().getColorPrimary());
    }

    /**
     * Draws text as a QR code of the given size, in color on background; null when it can't be
     * encoded (an empty text).
     */
    public Bitmap generateQRCode(String text, int color, int background, int width, int height) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++)
                for (int x = 0; x < width; x++)
                    pixels[y * width + x] = matrix.get(x, y) ? color : background;
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    public int getCardColor() {
        return Memory.getColorPalette().getColorPrimary();
    }

    public int getCardColorBackground() {
        return Memory.getColorPalette().getColorWhite();
    }

    /**
     * The QR code's size: half the screen's shorter side, square.
     */
    public int[] getWidthHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int side = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
        return new int[]{side, side};
    }
}
