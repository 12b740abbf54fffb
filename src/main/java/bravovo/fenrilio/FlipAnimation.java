package bravovo.fenrilio;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view it runs on half a turn about its vertical centre line. At the halfway point the
 * first view is hidden and the second shown, so the other side is seen.
 */
public class FlipAnimation extends Animation {
    private Camera camera = new Camera();
    private float centerX;
    private float centerY;
    private View fromView;
    private View toView;
    private boolean forward = true;

    public FlipAnimation(View fromView, View toView, long duration) {
        this.fromView = fromView;
        this.toView = toView;
        setDuration(duration);
    }

    /** Runs the turn the other way, from the second view back to the first. */
    public void reverse() {
        this.forward = false;
        View swap = this.toView;
        this.toView = this.fromView;
        this.fromView = swap;
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.centerX = width / 2.0f;
        this.centerY = height / 2.0f;
    }

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = 180.0f * interpolatedTime;
        if (interpolatedTime >= 0.5f) {
            // past the edge: show the other side, turned the rest of the way
            degrees -= 180.0f;
            this.fromView.setVisibility(View.GONE);
            this.toView.setVisibility(View.VISIBLE);
        }
        if (this.forward) {
            degrees = -degrees;
        }
        Matrix matrix = t.getMatrix();
        this.camera.save();
        this.camera.rotateY(degrees);
        this.camera.getMatrix(matrix);
        this.camera.restore();
        matrix.preTranslate(-this.centerX, -this.centerY);
        matrix.postTranslate(this.centerX, this.centerY);
    }
}
