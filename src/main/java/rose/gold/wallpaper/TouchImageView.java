/*
 * Keeps one Matrix that maps the image into the view. resetZoom fits it, centred with its aspect
 * ratio kept, whenever the drawable or view size changes, and pinches scale it about the fingers'
 * focus point. zoom tracks the scale relative to the fitted size and stays between 1 and maxZoom.
 */
package rose.gold.wallpaper;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view and pinch-zooms it, around the fingers, from the
 * fitted size up to setMaxZoom times that size.
 */
public class TouchImageView extends ImageView {
    private Matrix matrix;
    private ScaleGestureDetector scaleDetector;
    private float maxZoom = 3f;
    private float zoom = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps each step so zoom stays within 1 to maxZoom. At zoom 2 with maxZoom 3, a
                // pinch factor of 2 becomes min(2, 1.5) = 1.5, giving zoom 3; a factor of 0.3
                // becomes max(0.5, 0.3) = 0.5, giving zoom 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), maxZoom / zoom));
                zoom *= factor;
                // Reaching 1 refits from scratch instead of scaling, so the image returns centred
                // wherever earlier pinches were focused.
                if (zoom <= 1f) {
                    resetZoom();
                } else {
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Back to the whole image, fitted and centred in the view.
     */
    public void resetZoom() {
        // The ImageView constructor can call setImageDrawable before this class's constructor
        // assigns matrix, so the reset is skipped until then.
        if (matrix == null) {
            return;
        }
        zoom = 1f;
        matrix.reset();
        Drawable drawable = getDrawable();
        // With no drawable or no intrinsic size, the matrix stays identity.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true keeps the view receiving the rest of each gesture.
        return true;
    }
}
