/*
 * Stand-in for the app's base library com.mno.init (not served by any registry): only what the
 * app calls.
 */
package com.mno.init.Core.Object;

/**
 * One requested permission and whether the user granted it.
 */
public class Permission {
    private final String name;
    private final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
