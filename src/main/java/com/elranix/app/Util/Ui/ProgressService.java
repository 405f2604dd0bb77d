/*
 * Keeps one ProgressDialog per key for a single activity. addWidget builds and stores a dialog,
 * while showWidget and dismissWidget look it up and act on it, doing nothing for a key that was
 * never added.
 */
package com.elranix.app.Util.Ui;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.HashMap;

/**
 * Progress widgets of one screen, by key; a key that was never added is ignored.
 */
public class ProgressService {
    private final Activity activity;
    private final HashMap<String, ProgressDialog> widgets = new HashMap<>();

    public ProgressService(Activity activity) {
        this.activity = activity;
    }

    public void addWidget(String key, String title, String message) {
        ProgressDialog widget = new ProgressDialog(activity);
        widget.setTitle(title);
        widget.setMessage(message);
        // Adding under a key already in use replaces the stored dialog, and dismissWidget can then
        // no longer reach the earlier one.
        widgets.put(key, widget);
    }

    public void showWidget(String key) {
        if (widgets.containsKey(key))
            widgets.get(key).show();
    }

    public void dismissWidget(String key) {
        if (widgets.containsKey(key))
            widgets.get(key).dismiss();
    }
}
