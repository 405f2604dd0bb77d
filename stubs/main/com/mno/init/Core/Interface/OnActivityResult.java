/*
 * Stand-in for the app's base library com.mno.init (not served by any registry): only what the
 * app calls.
 */
package com.mno.init.Core.Interface;

import android.content.Intent;

public interface OnActivityResult {
    void onResult(int requestCode, Intent data);
}
