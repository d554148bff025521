// Stand-in for me.panpf.swsv.SpiderWebScoreView (SpiderWebScoreView, not served here): a spider web (radar) of
// scores. setScores(maxScore, scores...) keeps the scores; it draws nothing. (The first-commit me.panpf.swsv.R holds
// numeric ids that do not match this build's resources, so it is not used.)
package me.panpf.swsv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SpiderWebScoreView extends View {

    private float maxScore = 10f;
    private float[] scores = new float[0];

    public SpiderWebScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the scores (one web corner each) and the score of the web's outer edge. */
    public void setScores(float maxScore, float... scores) {
        this.maxScore = maxScore;
        this.scores = scores.clone();
    }
}
