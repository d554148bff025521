// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart, not served here): which value is
// highlighted (the app only passes it on; nothing is highlighted here).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
