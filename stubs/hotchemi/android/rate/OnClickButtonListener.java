// Stand-in for hotchemi.android.rate.OnClickButtonListener (android-rate, not served here): told which button of
// the rate dialog was pressed (DialogInterface.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE).
package hotchemi.android.rate;

public interface OnClickButtonListener {
    void onClickButton(int which);
}
