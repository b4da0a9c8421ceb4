// Stand-in for the fancy dialog library's Animation enum.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    /** The dialog pops in: it grows from a smaller size with an overshoot. */
    POP
}
