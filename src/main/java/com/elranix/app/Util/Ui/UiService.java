/*
 * Wraps one root view so callers can fetch its descendants by id as the widget type they expect,
 * load drawables through the view's context and read trimmed EditText input.
 */
package com.elranix.app.Util.Ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up the views of one screen, or of one fragment, by id.
 */
public class UiService {
    private final View view;

    public UiService(View view) {
        this.view = view;
    }

    public View getItemView(int id) {
        return view.findViewById(id);
    }

    public ImageView getImageView(int id) {
        // The cast trusts the id: a view of another type throws ClassCastException, and an id not
        // found under the root gives null.
        return (ImageView) getItemView(id);
    }

    public TextView getTextView(int id) {
        return (TextView) getItemView(id);
    }

    public Button getButton(int id) {
        return (Button) getItemView(id);
    }

    public EditText getEditText(int id) {
        return (EditText) getItemView(id);
    }

    public Drawable drawable(int id) {
        return view.getContext().getDrawable(id);
    }

    public String valueEditText(EditText editText) {
        // Leading and trailing whitespace is dropped, so a field holding only spaces reads as an
        // empty string.
        return editText.getText().toString().trim();
    }
}
