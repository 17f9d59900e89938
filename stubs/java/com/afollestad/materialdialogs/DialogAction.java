// A stand-in for material-dialogs' DialogAction (com.afollestad.material-dialogs:core): the served 0.9.6.0 needs the
// old com.android.support libraries, which are not served.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
