// Stand-in for az.plainpie.PieView (plainpie, not served here): a round percentage view: a full circle in the main
// background colour, the arc of the percentage in the percentage colour (clockwise from the top), an inner circle
// (inset by the inner padding, px) in the inner background colour, and a centred text: "N%" after
// setPercentage(N), or what setInnerText sets. getPercentage()/getInnerText() read them back.
package az.plainpie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PieView extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private final TextView textView;
    private int mainBackgroundColor = Color.LTGRAY;
    private int percentageBackgroundColor = Color.rgb(51, 181, 229);
    private int innerBackgroundColor = Color.WHITE;
    private int innerPadding = 0;
    private int percentage = 0;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText("0%");
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setMainBackgroundColor(int color) {
        mainBackgroundColor = color;
        invalidate();
    }

    public int getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public void setPercentageBackgroundColor(int color) {
        percentageBackgroundColor = color;
        invalidate();
    }

    public int getPercentageBackgroundColor() {
        return percentageBackgroundColor;
    }

    public void setInnerBackgroundColor(int color) {
        innerBackgroundColor = color;
        invalidate();
    }

    public int getInnerBackgroundColor() {
        return innerBackgroundColor;
    }

    /** Width of the ring, px. */
    public void setPieInnerPadding(int padding) {
        innerPadding = padding;
        invalidate();
    }

    public int getPieInnerPadding() {
        return innerPadding;
    }

    /** Text size of the centre text, sp. */
    public void setPercentageTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Percentage shown (kept in 0..100); the centre text becomes "N%". */
    public void setPercentage(int percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        textView.setText(this.percentage + "%");
        invalidate();
    }

    public int getPercentage() {
        return percentage;
    }

    public void setInnerText(String text) {
        textView.setText(text);
    }

    public String getInnerText() {
        return textView.getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        box.set(left, top, left + size, top + size);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mainBackgroundColor);
        canvas.drawOval(box, paint);
        paint.setColor(percentageBackgroundColor);
        canvas.drawArc(box, -90f, percentage * 3.6f, true, paint);
        float inset = Math.min(innerPadding, size / 2f);
        box.inset(inset, inset);
        paint.setColor(innerBackgroundColor);
        canvas.drawOval(box, paint);
    }
}
