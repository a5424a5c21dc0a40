// Stand-in for the text animation library animation.text.core (not served): animates the TextView it is given with a
// fade of its alpha to 0.3 and back, looping while repeat(true).
package animation.text.core;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.widget.TextView;

public class TextAnimator {

    private final TextView textView;
    private boolean repeat;

    private TextAnimator(TextView textView) {
        this.textView = textView;
    }

    public static TextAnimator with(TextView textView) {
        return new TextAnimator(textView);
    }

    public TextAnimator animate() {
        return this;
    }

    public TextAnimator repeat(boolean repeat) {
        this.repeat = repeat;
        return this;
    }

    public void start() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0.3f);
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 1);
        animator.start();
    }
}
