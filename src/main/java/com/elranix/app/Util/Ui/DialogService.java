/*
 * The constructor keeps the activity, title and listener, and build creates the dialog, so build
 * must run before show or hide. setCustomLayout and setColorPalette must be called before build,
 * which reads them. The listener gets the dialog once through onLoad to wire its views, and
 * onClose each time the dialog is dismissed.
 */
package com.elranix.app.Util.Ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.elranix.app.Module.Inicio.Model.ColorPalette;
import com.elranix.app.R;

/**
 * A dialog built once from a layout and shown or hidden as often as needed. A custom layout
 * carries its own title view (R.id.title) in the palette's colour instead of the window title.
 */
public class DialogService {
    private final Activity activity;
    private final String title;
    private final DialogServiceListener listener;
    private boolean customLayout;
    /**
     * Needed only with a custom layout, where build reads it without a null check.
     */
    private ColorPalette colorPalette;
    private Dialog dialog;

    public DialogService(Activity activity, String title, DialogServiceListener listener) {
        this.activity = activity;
        this.title = title;
        this.listener = listener;
    }

    public void setCustomLayout(boolean customLayout) {
        this.customLayout = customLayout;
    }

    public void setColorPalette(ColorPalette colorPalette) {
        this.colorPalette = colorPalette;
    }

    public void build(int layout) {
        dialog = new Dialog(activity);
        if (customLayout) {
            // The window title must be removed before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // A custom layout must contain R.id.title, since build uses it without a null check.
            TextView titleView = dialog.findViewById(R.id.title);
            titleView.setText(title);
            titleView.setTextColor(colorPalette.getColorPrimary());
        } else {
            dialog.setContentView(layout);
            dialog.setTitle(title);
        }
        // A cancel by the back key also ends in a dismiss, so onClose runs for it too.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listener.onClose();
            }
        });
        // Called after content and title are set, so the listener can find and wire the layout's
        // views.
        listener.onLoad(dialog);
    }

    public void show() {
        dialog.show();
    }

    public void hide() {
        // hide keeps the dialog without dismissing it, so onClose is not called and show brings
        // back the same views.
        dialog.hide();
    }

    public interface DialogServiceListener {
        void onLoad(Dialog dialog);

        void onClose();
    }
}
