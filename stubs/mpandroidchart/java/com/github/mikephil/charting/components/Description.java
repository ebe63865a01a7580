// A stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which cannot be had here:
// only the classes and members the app calls, drawing plain bars and lines from the data given.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
