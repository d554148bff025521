// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart, not served here): the text a
// chart may show in a corner (the app only turns it off).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
