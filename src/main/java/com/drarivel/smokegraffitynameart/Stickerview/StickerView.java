/*
 * Draws its bitmap through one Matrix, and every edit is a post-operation on it: drag translates,
 * the bottom-right handle scales by the change in distance to the mapped centre and rotates by the
 * change in angle, and flip mirrors about that centre. Hit tests map the bitmap's corners through
 * the same matrix, so the handles follow a turned frame. A new sticker waits until the view has a
 * size before it is centred. Touches are taken only while focusable, and delete removes the view
 * from its parent.
 */
package com.drarivel.smokegraffitynameart.Stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarivel.smokegraffitynameart.R;

/**
 * One sticker over the photo: a bitmap placed, turned and scaled by a matrix. Selected (its
 * focusable flag), it shows a frame with delete (top left), edit (top right), flip (bottom left)
 * and turn-and-scale (bottom right) controls; dragging its content moves it. A text sticker also
 * keeps the text and style it was drawn from; an image sticker is tinted by its colour.
 */
public class StickerView extends View {
    private final boolean isText;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteIcon, editIcon, flipIcon, controlIcon;
    private final float iconSize;
    private Bitmap bitmap;
    /**
     * Set by setWaterMark for a new sticker and cleared by placeIfPending once the view has a
     * width, so centring waits for layout.
     */
    private boolean centerPending;
    private float lastX, lastY;
    private int mode; // 0 none, 1 move, 2 turn and scale

    /**
     * Text and style are only stored for callers to read back; onDraw uses none of them except
     * color, which tints image stickers.
     */
    private String text = "";
    private String color;
    private String font;
    private int align = 1;
    private int circle = 0;
    private boolean edit;

    public StickerView(Context context, boolean isText) {
        super(context);
        this.isText = isText;
        setFocusable(false);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconSize = 28 * getResources().getDisplayMetrics().density;
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_edit);
        flipIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_flip);
        controlIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_control);
    }

    /** isNew: a new sticker, centred at its own size; else the same sticker's new bitmap, in its place. */
    public void setWaterMark(Bitmap bitmap, boolean isNew) {
        // A null bitmap also counts as new, since there is no old place to keep.
        if (isNew || this.bitmap == null) {
            matrix.reset();
            centerPending = true;
        } else {
            // Shifts by half the size difference in the bitmap's own space, keeping the centre
            // fixed: 200x100 replaced by 240x100 translates by (-20, 0) before the existing scale
            // and turn.
            matrix.preTranslate((this.bitmap.getWidth() - bitmap.getWidth()) / 2f, (this.bitmap.getHeight() - bitmap.getHeight()) / 2f);
        }
        this.bitmap = bitmap;
        placeIfPending();
        invalidate();
    }

    private void placeIfPending() {
        if (centerPending && bitmap != null && getWidth() > 0) {
            // a new sticker larger than the view is scaled down to fit inside it
            float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            // Example: a 1000x500 bitmap in an 800x800 view gets scale 0.8 and offset (0, 200),
            // from (800 - 800) / 2 and (800 - 400) / 2.
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
            centerPending = false;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeIfPending();
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        invalidate();
    }

    /** The content's corners: top left, top right, bottom right, bottom left (x, y pairs). */
    private float[] corners() {
        float w = bitmap == null ? 0 : bitmap.getWidth(), h = bitmap == null ? 0 : bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] c = {bitmap == null ? 0 : bitmap.getWidth() / 2f, bitmap == null ? 0 : bitmap.getHeight() / 2f};
        matrix.mapPoints(c);
        return c;
    }

    private boolean nearCorner(int corner, int x, int y) {
        float[] points = corners();
        // The hit square is iconSize wide, centred on the mapped corner: at density 2 iconSize is
        // 56 px, so a touch within 28 px on both axes counts.
        return Math.abs(x - points[2 * corner]) <= iconSize / 2 && Math.abs(y - points[2 * corner + 1]) <= iconSize / 2;
    }

    public boolean isInDelete(int x, int y) {
        return nearCorner(0, x, y);
    }

    public boolean isInEdit(int x, int y) {
        return nearCorner(1, x, y);
    }

    public boolean isInController(int x, int y) {
        return nearCorner(2, x, y);
    }

    public boolean isInFlip(int x, int y) {
        return nearCorner(3, x, y);
    }

    /** The drawn area, in this view's (the photo's) coordinates. */
    public RectF getContentRect() {
        // mapRect returns axis-aligned bounds, so for a turned sticker the rectangle is larger
        // than the content and a drag can start in its empty corners.
        RectF rect = new RectF(0, 0, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        placeIfPending();
        // Color is parsed on every draw, so a string parseColor cannot read throws
        // IllegalArgumentException while drawing; SRC_ATOP paints the colour over the bitmap while
        // keeping its alpha.
        paint.setColorFilter(!isText && color != null ? new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP) : null);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (isFocusable()) {
            float[] p = corners();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(p[2 * i], p[2 * i + 1], p[2 * j], p[2 * j + 1], framePaint);
            }
            // Order matches corners() and the isIn tests: delete, edit, control, flip.
            Bitmap[] icons = {deleteIcon, editIcon, controlIcon, flipIcon};
            for (int i = 0; i < 4; i++) {
                RectF at = new RectF(p[2 * i] - iconSize / 2, p[2 * i + 1] - iconSize / 2, p[2 * i] + iconSize / 2, p[2 * i + 1] + iconSize / 2);
                canvas.drawBitmap(icons[i], null, at, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!isFocusable()) return false;
                // Delete is tested first, so where handles overlap on a tiny sticker it wins over
                // flip, edit and control.
                if (isInDelete(x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                }
                if (isInFlip(x, y)) {
                    float[] c = center();
                    // Mirrors about the vertical line through the centre; the mapped corners
                    // mirror too, so delete and edit swap sides until flipped back.
                    matrix.postScale(-1, 1, c[0], c[1]);
                    invalidate();
                    return true;
                }
                if (isInEdit(x, y)) return true;
                // The control handle is tested before the content's bounds; a touch outside both
                // gives mode 0 and the gesture is declined.
                mode = isInController(x, y) ? 2 : getContentRect().contains(x, y) ? 1 : 0;
                lastX = x;
                lastY = y;
                return mode != 0;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == 2) {
                    float[] c = center();
                    double before = Math.hypot(lastX - c[0], lastY - c[1]), after = Math.hypot(x - c[0], y - c[1]);
                    // before > 0 avoids dividing by zero, and a finger within half an icon of the
                    // centre is skipped because small distances would make scale and angle jump.
                    if (before > 0 && after > iconSize / 2) {
                        // Example: moving from 50 px to 60 px from the centre scales by 1.2, and
                        // going from angle 0 to 90 degrees turns 90 degrees clockwise on screen,
                        // since y grows downward.
                        float scale = (float) (after / before);
                        float turn = (float) Math.toDegrees(Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]));
                        matrix.postScale(scale, scale, c[0], c[1]);
                        matrix.postRotate(turn, c[0], c[1]);
                    }
                }
                // Each step is measured from the last event, so scale and turn compound over the
                // gesture.
                lastX = x;
                lastY = y;
                invalidate();
                return mode != 0;
            default:
                // UP, CANCEL and any other action end the gesture, reporting whether one was
                // active.
                boolean handled = mode != 0;
                mode = 0;
                return handled;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
        invalidate();
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public Integer getAlign() {
        return align;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; setCircle behaves the
     * same.
     */
    public void setAlign(Integer align) {
        this.align = align;
    }

    public Integer getCircle() {
        return circle;
    }

    public void setCircle(Integer circle) {
        this.circle = circle;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
