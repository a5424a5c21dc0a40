/*
 * A circular avatar preview that shows a random avatar from the shared factory and, on regenerate,
 * spins it about the vertical axis while a new one is swapped in. loadAvatar asks the factory for
 * a random id and records it at once. When the drawable arrives on the main thread, it either
 * shows it directly or starts a spin that replaces the image partway through. dispatchDraw clips
 * the avatar to the circle built in onSizeChanged and strokes a border, both through the matrix
 * that the animation updates.
 */
package pl.obsalix.quizeirro.view.avatar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import android.widget.FrameLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class AvatarGeneratorView extends FrameLayout {
    @BindColor(R.color.loginRegisterBackgroundColor)
    int backgroundColor;
    @BindColor(R.color.avatarGeneratorRefreshBackgroundColor)
    int avatarGeneratorRefreshBackgroundColor;
    @BindDimen(R.dimen.avatarGeneratorRefreshBorderSize)
    int avatarGeneratorRefreshBorderSize;
    @BindDimen(R.dimen.avatarGeneratorViewSize)
    int avatarGeneratorViewSize;
    /**
     * Kept so that a later regenerate can cancel a spin that is still running.
     */
    private ValueAnimator rotationAnimator;
    private Drawable avatarDrawable;
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint();
    private AvatarFactory factory;
    /**
     * Transform applied when drawing; it stays the identity until the first animation frame writes
     * the camera rotation into it.
     */
    private final Matrix matrix = new Matrix();
    private final Camera camera = new Camera();
    /**
     * Id of the latest request, recorded before its drawable has loaded.
     */
    private String generatedAvatarId = null;

    public AvatarGeneratorView(Context context) {
        super(context);
        init();
    }

    public AvatarGeneratorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarGeneratorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Binding must come before the paint setup, which reads the bound border size and colour.
     */
    private void init() {
        factory = AvatarFactory.getInstance();

        ButterKnife.bind(this);

        borderPaint.setStrokeWidth(avatarGeneratorRefreshBorderSize);
        borderPaint.setColor(backgroundColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // The first avatar appears without a spin.
        loadAvatar(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // avatar clipped to a circle, then the circle border, both drawn with the rotation matrix
        if (clipPath != null && avatarDrawable != null) {
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.clipPath(clipPath);
            // The drawable is stretched over the whole view and the clip cuts it to the circle.
            avatarDrawable.setBounds(0, 0, getWidth(), getHeight());
            avatarDrawable.draw(canvas);
            canvas.restore();


            canvas.save();
            canvas.setMatrix(matrix);
            // The border is stroked on the same circle path, so half of the stroke width falls
            // outside the clipped area.
            canvas.drawPath(clipPath, borderPaint);

            canvas.restore();
        }

        // Children are drawn last, on top of the avatar.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the height, so the circle fills the view only when the view is
        // square.
        clipPath.addCircle(w / 2, h / 2, h / 2, Path.Direction.CW);
    }

    /**
     * Requests a new random avatar and plays the spin when it arrives.
     */
    public void regenerate() {
        loadAvatar(true);
    }

    private void loadAvatar(boolean animate) {
        String id = factory.randomAvatarId();
        generatedAvatarId = id;
        factory.loadDrawable(id, getContext(), avatarGeneratorViewSize, new AvatarFactory.AvatarLoadedCallback() {
            @Override
            public void onAvatarLoaded(final Drawable drawable) {
                if (animate) {
                    if (rotationAnimator != null) {
                        // A spin that is still running is stopped before the new one starts.
                        rotationAnimator.cancel();
                    }

                    // One full turn over one second at constant speed.
                    rotationAnimator = ValueAnimator.ofFloat(360f).setDuration(1000);
                    rotationAnimator.setInterpolator(new LinearInterpolator());
                    rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float rotation = (float) animation.getAnimatedValue();
                            // change avatars mid animation
                            if (rotation >= 270) {
                                // At 270 degrees the face is edge-on to the viewer, so the switch
                                // cannot be seen; later frames keep assigning the same drawable.
                                avatarDrawable = drawable;
                            }

                            camera.save();
                            camera.rotateY(rotation);
                            // The camera rotation is stored in the shared matrix that dispatchDraw
                            // applies.
                            camera.getMatrix(matrix);
                            float halfWidth = getWidth() / 2;
                            // Moving the centre to the origin before the rotation and back after
                            // it makes the view turn about its centre; halfWidth is used for both
                            // axes.
                            matrix.preTranslate(-halfWidth, -halfWidth);
                            matrix.postTranslate(halfWidth, halfWidth);
                            camera.restore();
                            postInvalidateOnAnimation();
                        }
                    });
                    rotationAnimator.start();
                } else {
                    // Without animation, the new avatar replaces the old one at once.
                    avatarDrawable = drawable;
                    invalidate();
                }
            }
        });
    }

    /**
     * Can name an avatar whose drawable is still loading.
     */
    public String getGeneratedAvatarId() {
        return generatedAvatarId;
    }
}
