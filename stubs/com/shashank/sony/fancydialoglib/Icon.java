// Stand-in for the older fancy dialog library's Icon enum: whether the header icon shows.
package com.shashank.sony.fancydialoglib;

public enum Icon {
    Visible,
    Gone
}
