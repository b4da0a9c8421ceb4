// Stand-in for the fancy dialog library's FancyAlertDialogListener: gets the dialog whose button was pressed (the dialog closes after it).
package com.shashank.sony.fancydialoglib;

import android.app.Dialog;

public interface FancyAlertDialogListener {
    void onClick(Dialog dialog);
}
