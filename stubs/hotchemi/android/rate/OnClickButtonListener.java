// Stand-in for hotchemi.android.rate.OnClickButtonListener (android-rate, not served here): told which button of
// the rate dialog was pressed (the stand-in shows no dialog, so it is never told).
package hotchemi.android.rate;

public interface OnClickButtonListener {
    void onClickButton(int which);
}
