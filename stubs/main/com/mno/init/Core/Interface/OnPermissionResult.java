/*
 * Stand-in for the app's base library com.mno.init (not served by any registry): only what the
 * app calls.
 */
package com.mno.init.Core.Interface;

import com.mno.init.Core.Object.Permission;

import java.util.List;

public interface OnPermissionResult {
    void onSuccess(List<Permission> permissions);

    void onFail(List<Permission> permissions);
}
