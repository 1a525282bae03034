/*
 * Draws a wheel of equal sectors and spins it to a requested sector. A square RelativeLayout holds
 * the disc view, which paints sectors, texts, icons and a rim from the shared WheelConfigBuilder,
 * and a centred start button drawn by StartDrawable. A tap on the button reaches the listener only
 * while the wheel is at rest; the caller then picks a position and calls startRotate, which
 * animates the disc's rotation, reports each frame, and at the end reports the position with the
 * text of the sector under the pointer. The rotating flag links these steps by blocking taps and
 * new turns until the animation ends.
 */
package com.lorravia.uo.view.wheelsruf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel: a disc of equal sectors, each with a colour, a text and an icon, under a pointer
 * at the top, with a start button in the middle. {@link #startRotate(int)} turns the disc several
 * full turns and stops it with the chosen sector under the pointer. Sectors are counted from the
 * one under the pointer at rest: position 1 is that sector, and position p stops the disc turned
 * clockwise by p - 1 sectors (the sector p - 1 places counter-clockwise of it).
 */
public class WheelSurfView extends RelativeLayout {

    /** Size (px) of the icons returned by {@link #prepareIcons(List)}. */
    private static final int ICON_SIZE = 96;
    /**
     * Milliseconds of animation per full turn, so the default 4 turns last 3200 ms.
     */
    private static final long ROTATE_DURATION_PER_TURN = 800;

    private final PanView panView;
    private final ImageView startButton;
    private WheelConfigBuilder config = new WheelConfigBuilder();
    private WheelRotateListener rotateListener;
    private ValueAnimator animator;
    /**
     * True from the start of a turn until its animation ends; blocks start taps and further
     * startRotate calls.
     */
    private boolean rotating = false;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panView = new PanView(context);
        addView(panView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageDrawable(new StartDrawable());
        startButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams startParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        startParams.addRule(CENTER_IN_PARENT);
        addView(startButton, startParams);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a turn are ignored, so the listener cannot start a second turn on
                // top of the first.
                if (!rotating && rotateListener != null) {
                    rotateListener.onStartClick(startButton);
                }
            }
        });
    }

    /**
     * Scales each icon to the size drawn on the wheel, keeping its proportions, so icons of any
     * size line up in the sectors.
     */
    public static List<Bitmap> prepareIcons(List<Bitmap> icons) {
        List<Bitmap> prepared = new ArrayList<Bitmap>();
        if (icons == null) {
            return prepared;
        }
        for (Bitmap icon : icons) {
            // Null or empty bitmaps are passed through as they are, so the result keeps one entry
            // per input and the indices stay matched to sectors.
            if (icon == null || icon.getWidth() <= 0 || icon.getHeight() <= 0) {
                prepared.add(icon);
                continue;
            }
            // The smaller ratio fits the longer side to ICON_SIZE: a 192 x 96 icon gets scale 0.5
            // and becomes 96 x 48, and a 48 x 48 icon is enlarged to 96 x 96.
            float scale = Math.min(ICON_SIZE / (float) icon.getWidth(), ICON_SIZE / (float) icon.getHeight());
            int width = Math.max(1, Math.round(icon.getWidth() * scale));
            int height = Math.max(1, Math.round(icon.getHeight() * scale));
            prepared.add(Bitmap.createScaledBitmap(icon, width, height, true));
        }
        return prepared;
    }

    /** Colours, texts, icons and turn count of the wheel. */
    public void setConfig(WheelConfigBuilder config) {
        // A null config is replaced by defaults, so the drawing and turning code never sees null.
        this.config = config != null ? config : new WheelConfigBuilder();
        panView.invalidate();
    }

    public void setRotateListener(WheelRotateListener listener) {
        this.rotateListener = listener;
    }

    public boolean isRotating() {
        return rotating;
    }

    /** Turns the wheel and stops it on sector position (1-based, see the class comment). */
    public void startRotate(final int position) {
        int count = config.sectorCount();
        // With no sectors there is nothing to aim at; a call during a turn is dropped.
        if (count <= 0 || rotating) {
            return;
        }
        float sectorAngle = 360f / count;
        // Folds the accumulated angle of earlier turns into one turn, e.g. 1530 becomes 90,
        // without changing what is shown, so each turn starts from a small value.
        float current = panView.getRotation() % 360f;
        panView.setRotation(current);
        // Rotation that brings the chosen sector under the pointer, wrapped into 0 to count - 1
        // sectors: with 8 sectors of 45 degrees, position 3 gives 2 * 45 = 90, and position 0
        // wraps to 7 * 45 = 315.
        float target = ((position - 1) % count + count) % count * sectorAngle;
        // Whole turns are added on top of the target, e.g. 4 * 360 + 90 = 1530.
        float end = config.rotateCount * 360f + target;
        // Keeps the disc turning forward: with 0 turns, a target of 90 below a current 270 becomes
        // 450.
        if (end <= current) {
            end += 360f;
        }
        if (animator != null) {
            animator.cancel();
        }
        rotating = true;
        animator = ValueAnimator.ofFloat(current, end);
        // At least one turn's worth of time, even when rotateCount is 0.
        animator.setDuration(Math.max(1, config.rotateCount) * ROTATE_DURATION_PER_TURN);
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                panView.setRotation((Float) animation.getAnimatedValue());
                if (rotateListener != null) {
                    rotateListener.onAnimationUpdate(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rotating = false;
                // The count is read again from the config current at the end of the turn.
                int count = config.sectorCount();
                // Undoes the rotation to find the sector now at the top: 8 sectors, position 3
                // gives (8 - 2) % 8 = 6, and sector 6, centred at 270 degrees, turned by 90 lands
                // at 360, the top.
                int index = count == 0 ? 0 : ((count - (position - 1)) % count + count) % count;
                if (rotateListener != null) {
                    rotateListener.onRotateEnd(position, config.textAt(index));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wheel is square: as wide as it may be, and as tall as wide when the height is free.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The wheel is square: as wide as allowed, reduced to the height limit when one is given.
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int size = width;
        if (heightMode != MeasureSpec.UNSPECIFIED && MeasureSpec.getSize(heightMeasureSpec) > 0) {
            size = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        // With no usable size from the parent, 300 dp is used.
        if (size <= 0) {
            size = (int) (300 * getResources().getDisplayMetrics().density);
        }
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        LayoutParams startParams = (LayoutParams) startButton.getLayoutParams();
        // The start button is sized from the wheel before the children are measured: a 1080 px
        // wheel gives a 270 x 337 px button.
        startParams.width = size / 4;
        startParams.height = size / 4 + size / 16;
        super.onMeasure(spec, spec);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a turn still running when the view leaves the window; cancelling an animator also
        // runs its end listener, which clears rotating.
        if (animator != null) {
            animator.cancel();
        }
    }

    /** Configuration of a wheel; every setter returns the builder. */
    public static class WheelConfigBuilder {
        private Integer[] colors;
        private String[] texts;
        private List<Bitmap> icons;
        private int type = 1;
        private int sectorCount = 0;
        /**
         * Full turns added before the final angle; also sets the duration.
         */
        private int rotateCount = 4;
        private int textColor = Color.BLACK;
        private float textSizeSp = 13;

        public WheelConfigBuilder setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public WheelConfigBuilder setTexts(String[] texts) {
            this.texts = texts;
            return this;
        }

        public WheelConfigBuilder setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        /** 1 draws sectors from colours, texts and icons (the only kind drawn here). */
        public WheelConfigBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public WheelConfigBuilder setSectorCount(int sectorCount) {
            this.sectorCount = sectorCount;
            return this;
        }

        /** Full turns before the wheel stops. */
        public WheelConfigBuilder setRotateCount(int rotateCount) {
            this.rotateCount = rotateCount;
            return this;
        }

        public WheelConfigBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public WheelConfigBuilder setTextSize(float textSizeSp) {
            this.textSizeSp = textSizeSp;
            return this;
        }

        public WheelConfigBuilder build() {
            return this;
        }

        /**
         * An explicit count wins, then the number of texts, then the number of colours, else 0.
         */
        int sectorCount() {
            if (sectorCount > 0) {
                return sectorCount;
            }
            if (texts != null) {
                return texts.length;
            }
            return colors != null ? colors.length : 0;
        }

        String textAt(int index) {
            // Any index without a text, or with a null entry, gives an empty string.
            return texts != null && index >= 0 && index < texts.length && texts[index] != null ? texts[index] : "";
        }

        Bitmap iconAt(int index) {
            return icons != null && index >= 0 && index < icons.size() ? icons.get(index) : null;
        }

        int colorAt(int index) {
            // Colours repeat when there are fewer than sectors; with no colours, or a null entry,
            // sectors alternate between two fixed colours by even and odd index.
            if (colors == null || colors.length == 0 || colors[index % colors.length] == null) {
                return index % 2 == 0 ? Color.parseColor("#FFF68B") : Color.parseColor("#FFD428");
            }
            return colors[index % colors.length];
        }
    }

    /** The disc: sector i is centred i sectors clockwise from the top. */
    private class PanView extends View {
        private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF arcRect = new RectF();
        private final Rect iconSrc = new Rect();
        private final RectF iconDst = new RectF();

        PanView(Context context) {
            super(context);
            textPaint.setTextAlign(Paint.Align.CENTER);
            rimPaint.setStyle(Paint.Style.STROKE);
            rimPaint.setColor(Color.parseColor("#FF6809"));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = config.sectorCount();
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The rim takes 6% of half the smaller side and the sectors get the rest: a 1080 px
            // view gives a 32.4 px rim and a 507.6 px radius.
            float rim = Math.min(cx, cy) * 0.06f;
            float radius = Math.min(cx, cy) - rim;
            if (count <= 0 || radius <= 0) {
                return;
            }
            float sectorAngle = 360f / count;
            arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            textPaint.setColor(config.textColor);
            textPaint.setTextSize(config.textSizeSp * getResources().getDisplayMetrics().scaledDensity);
            for (int i = 0; i < count; i++) {
                // Canvas angles start at three o'clock; -90 puts sector 0 at the top.
                sectorPaint.setColor(config.colorAt(i));
                // Each arc spans half a sector on either side of its centre angle i * sectorAngle.
                canvas.drawArc(arcRect, i * sectorAngle - sectorAngle / 2 - 90, sectorAngle, true, sectorPaint);

                canvas.save();
                // Rotating the canvas lets the text and icon of every sector be drawn as if it
                // were at the top.
                canvas.rotate(i * sectorAngle, cx, cy);
                String text = config.textAt(i);
                // Text baseline at 78% of the radius above the centre, near the outer edge.
                float textY = cy - radius * 0.78f;
                // The width allowed is 70% of the chord across the sector at full radius: with 8
                // sectors and radius 507.6, 2 * 507.6 * sin(22.5 degrees) * 0.7 is about 272 px.
                canvas.drawText(fit(text, radius * 2 * (float) Math.sin(Math.toRadians(sectorAngle / 2)) * 0.7f),
                        cx, textY, textPaint);
                Bitmap icon = config.iconAt(i);
                if (icon != null && !icon.isRecycled()) {
                    // Icons are fitted into a square of 26% of the radius, kept in proportion,
                    // starting 8% of the radius below the text baseline.
                    float iconSize = radius * 0.26f;
                    float scale = Math.min(iconSize / icon.getWidth(), iconSize / icon.getHeight());
                    float w = icon.getWidth() * scale;
                    float h = icon.getHeight() * scale;
                    float top = textY + radius * 0.08f;
                    iconSrc.set(0, 0, icon.getWidth(), icon.getHeight());
                    iconDst.set(cx - w / 2, top, cx + w / 2, top + h);
                    canvas.drawBitmap(icon, iconSrc, iconDst, iconPaint);
                }
                canvas.restore();
            }
            rimPaint.setStrokeWidth(rim);
            // Stroke centred at radius + rim / 2, so the ring covers exactly the band from the
            // sectors' edge to the view's edge.
            canvas.drawCircle(cx, cy, radius + rim / 2, rimPaint);
        }

        /** Shortens text with "…" until it fits maxWidth. */
        private String fit(String text, float maxWidth) {
            if (textPaint.measureText(text) <= maxWidth) {
                return text;
            }
            String shortened = text;
            // Drops the last character until text plus the ellipsis fits, keeping at least one
            // character, so a very narrow sector still shows one character and the ellipsis.
            while (shortened.length() > 1 && textPaint.measureText(shortened + "…") > maxWidth) {
                shortened = shortened.substring(0, shortened.length() - 1);
            }
            return shortened + "…";
        }
    }

    /** Start button: an orange disc with a pointer at the top and "抽奖" in the middle. */
    private static class StartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path pointer = new Path();

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float pointerHeight = bounds.height() * 0.2f;
            // The pointer takes the top 20% of the height and the disc fits the rest, sitting on
            // the bottom edge; when the height limits the disc, the pointer tip reaches the top
            // edge.
            float radius = Math.min(bounds.width(), bounds.height() - pointerHeight) / 2f;
            float cx = bounds.exactCenterX();
            float cy = bounds.bottom - radius;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FF6809"));
            pointer.reset();
            pointer.moveTo(cx, cy - radius - pointerHeight);
            pointer.lineTo(cx - radius * 0.4f, cy - radius * 0.8f);
            pointer.lineTo(cx + radius * 0.4f, cy - radius * 0.8f);
            pointer.close();
            canvas.drawPath(pointer, paint);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            paint.setTextSize(radius * 0.55f);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Moves the baseline by half the ascent-plus-descent so the text is centred vertically
            // on the disc.
            canvas.drawText("抽奖", cx, cy - (metrics.ascent + metrics.descent) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Everything outside the disc and pointer is left transparent.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            // Intrinsic size 160 x 190 px; with FIT_CENTER the drawable keeps this shape when the
            // button is scaled to its measured size.
            return 160;
        }

        @Override
        public int getIntrinsicHeight() {
            return 190;
        }
    }
}
