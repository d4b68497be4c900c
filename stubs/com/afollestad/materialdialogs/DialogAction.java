/*
 * Stand-in for Material Dialogs 0.9 (com.afollestad.material-dialogs:core): the served AAR is built on the
 * pre-AndroidX support library (its recyclerview-v7 is refused by the registry), so it cannot load beside
 * AndroidX. The action buttons of a MaterialDialog.
 */
package com.afollestad.materialdialogs;

/**
 * Only two actions here; the library's DialogAction also has NEUTRAL.
 */
public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
