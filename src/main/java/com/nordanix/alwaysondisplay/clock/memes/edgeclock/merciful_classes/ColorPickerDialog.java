/*
 * Builds a color chooser inside an AlertDialog from a wheel, a brightness slider and a preview
 * swatch stacked in a RelativeLayout. A touch on the wheel takes hue from the angle and saturation
 * from the distance to the centre, then hands that color to the slider. The slider keeps its own
 * brightness and forwards the combined color to the dialog, which stores it as selectedColor and
 * paints the preview with it. Dragging the slider changes brightness alone and follows the same
 * path from there. OK reports selectedColor to the caller's listener, and Cancel just dismisses.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A dialog with a hue/saturation wheel, a brightness slider and a preview, which reports the
 * chosen color to a listener.
 */
public class ColorPickerDialog extends AlertDialog {
    private final ColorPickerDialog.ColorListener colorListener;
    /**
     * Seeded with the initial color, so pressing OK before any touch reports it unchanged.
     */
    private int selectedColor;

    private ColorPickerDialog.ColorWheel wheelView;
    private ColorPickerDialog.BrightnessSlider brightnessBar;
    private View previewView;

    public ColorPickerDialog(Context context, int initialColor,
            ColorPickerDialog.ColorListener listener) {
        super(context);
        selectedColor = initialColor;
        colorListener = listener;

        wheelView = new ColorPickerDialog.ColorWheel(context);
        brightnessBar = new ColorPickerDialog.BrightnessSlider(context);

        // hpad is 20dp of dialog padding and hp is a 1dp black border around the slider and the
        // preview; density turns dp into pixels, for example 20 * 2.0 = 40 px.
        int hpad = (int) (20 * context.getResources().getDisplayMetrics().density);
        int hp = (int) (1 * context.getResources().getDisplayMetrics().density);

        RelativeLayout rr = new RelativeLayout(context);

        RelativeLayout.LayoutParams rlp1  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp1.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);

        // Wheel changes go through the slider with callback true, so the slider keeps its
        // brightness and takes only the new hue and saturation.
        wheelView.setListener(new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorChanged(Integer color) {
                brightnessBar.setColor(color, true);
            }
        });
        wheelView.setColor(initialColor);
        // Generated ids are needed because the slider and the preview are placed with BELOW rules
        // that refer to them.
        wheelView.setId(View.generateViewId());
        rr.addView(wheelView, rlp1);

        int sliderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        int padding = hp*2;

        FrameLayout f = new FrameLayout(context);
        f.setBackgroundColor(Color.BLACK);
        f.setPadding(hp, hp, hp, hp);
        f.setId(View.generateViewId());

        RelativeLayout.LayoutParams rlp2  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                sliderHeight + padding);

        rlp2.bottomMargin = (int) (20 * context.getResources().getDisplayMetrics().density);

        rlp2.addRule(RelativeLayout.BELOW, wheelView.getId());

        rr.addView(f, rlp2);

        // This runs before setListener, so no callback fires yet and selectedColor stays the
        // initial color. Callback false also adopts that color's brightness. No gradient is drawn
        // yet, because the bitmap only exists after layout.
        brightnessBar.setColor(initialColor, false);
        brightnessBar.setListener(new ColorPickerDialog.ColorListener() {
            @Override
            public void onColorChanged(Integer color) {
                selectedColor = color;
                previewView.setBackgroundColor(color);
            }
        });
        f.addView(brightnessBar);

        FrameLayout f2 = new FrameLayout(context);
        f2.setBackgroundColor(Color.BLACK);

        RelativeLayout.LayoutParams rlp3  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                sliderHeight + padding);

        f2.setPadding(hp, hp, hp, hp);

        rlp3.addRule(RelativeLayout.BELOW, f.getId());

        rr.addView(f2, rlp3);

        previewView = new View(context);
        previewView.setBackgroundColor(selectedColor);
        f2.addView(previewView);

        setButton(BUTTON_NEGATIVE,
                context.getString(android.R.string.cancel),
                buttonListener);
        setButton(BUTTON_POSITIVE,
                context.getString(android.R.string.ok),
                buttonListener);

        setView(rr, hpad, hpad, hpad, hpad);
    }

    /**
     * Negative dismisses. Positive passes selectedColor to the caller's listener and relies on
     * AlertDialog closing after a button press.
     */
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
                case BUTTON_POSITIVE:
                    colorListener.onColorChanged(selectedColor);
                    break;
                case BUTTON_NEUTRAL:
                    dialog.dismiss();
                    colorListener.onColorChanged(Color.WHITE);
                    break;
            }
        }
    };

    /**
     * Draws a hue and saturation disc into a bitmap rebuilt at each size change, plus a cross
     * marking the current hsv. The disc is drawn with value 1 whatever hsv[2] holds.
     */
    private static class ColorWheel extends View {
        private final Context context;
        /**
         * Touches pass this array to colorAt, which overwrites its hue and saturation, so the
         * cross follows the finger.
         */
        float[] hsv = {
                0, 0, 1
        };

        private Paint paint;
        private Point indicatorPoint;

        private Bitmap bitmap;
        private Rect bounds;

        private int[] pixels;
        private int[] ringPixels;

        private float centerX;

        private float outerRadius;

        private int strokeWidth;

        private int ringWidth;

        private ColorPickerDialog.ColorListener listener;

        private int cellSize;

        private float maxRadius;
        private float innerRadius;
        private float fadeWidth;

        private int columnCount;

        private int rowCount;

        public ColorWheel(Context context) {
            super(context);
            paint = new Paint();
            indicatorPoint = new Point();
            this.context = context;
            configureStroke();
        }

        /**
         * One grid cell is 2dp and the paint is one cell wide. The cross arms reach 10dp each
         * side, and the margin around the wheel is half that, 5dp.
         */
        private void configureStroke() {
            cellSize = (int) (2 * context.getResources().getDisplayMetrics().density);
            strokeWidth = (int) (10 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeWidth(cellSize);
            ringWidth = strokeWidth/2;
        }

        /**
         * Computes one color per grid cell into ringPixels, then scales the grid up by cellSize
         * into the full bitmap. Cells beyond maxRadius are transparent.
         */
        private void buildWheel() {
            int rows, columns;
            int width = bounds.width();
            int height = bounds.height();

            float[] colorHsv = { 0, 0, 1 };
            int x = (int) -maxRadius, y = (int) -maxRadius;

            // x steps by one every columnCount entries, starting at -maxRadius + 1, while y
            // restarts at -maxRadius and counts up within each group. Both are cell offsets from
            // the centre.
            for (int i = 0; i < ringPixels.length; i++) {
                if (i % columnCount == 0) {
                    y = (int) -maxRadius;
                    ++x;
                } else {
                    ++y;
                }

                double dis = Math.sqrt(y * y + x * x);

                if (dis <= maxRadius) {
                    // pixels is written with px as the major index but read row by row, so this
                    // loop's x ends up vertical on screen and y horizontal. That is why atan2(x,
                    // y) here matches atan2(dy, dx) in colorAt. Adding 180 moves the range from
                    // -180..180 to 0..360.
                    colorHsv[0] = (float)(Math.atan2(x, y) / Math.PI * 180) + 180;
                    colorHsv[1] = (float)(dis / (double) innerRadius);
                    int alpha = 255;
                    // fade the outermost ring out towards the edge
                    if (dis > innerRadius) {
                        // Alpha falls from 255 at innerRadius to 0 at maxRadius. With maxRadius 60
                        // and innerRadius 58.2, a cell at distance 59.1 gets 255 - (int)(0.9 / 1.8
                        // * 255) = 128.
                        alpha = 255 - (int)((dis - (double) innerRadius) / (double) fadeWidth * 255);
                    }
                    ringPixels[i] = Color.HSVToColor(alpha, colorHsv);
                } else {
                    ringPixels[i] = 0;
                }
            }

            // Each bitmap pixel takes the color of the cell it falls in. Leftover pixels, when the
            // size is not a multiple of cellSize, are clamped to the last row or column.
            for (int px = 0; px < width; px++) {
                columns = px / cellSize;
                if (columns >= columnCount)  columns = columnCount - 1;

                for (int py = 0; py < height; py++) {
                    rows = py / cellSize;
                    if (rows >= rowCount)  rows = rowCount - 1;

                    pixels[px * height + py] = ringPixels[columns * rowCount + rows];
                }
            }

            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            invalidate();
        }

        /**
         * Measures the point from the centre of bounds and writes its hue and saturation into the
         * given array. Saturation is clamped to 0..1, so a point beyond outerRadius gets the rim
         * color. The value already in colorHsv[2] is kept.
         */
        public int colorAt(int x, int y, float[] colorHsv) {
            int dx = (int) (x - bounds.left - centerX);
            int dy = (int) (y - bounds.top - centerX);
            double dis = Math.sqrt(dx * dx + dy * dy);
            colorHsv[0] = (float)(Math.atan2(dy, dx) / Math.PI * 180) + 180;
            colorHsv[1] = (float)(dis / outerRadius);
            colorHsv[1] = Math.max(0f, Math.min(1f, colorHsv[1]));
            return Color.HSVToColor(colorHsv);
        }

        public void setColor(int color) {
            Color.colorToHSV(color, hsv);
            invalidate();
        }

        public void setListener(ColorPickerDialog.ColorListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bounds, null);

                // Inverts colorAt: the hue came from atan2(dy, dx) + 180 degrees, so -cos and -sin
                // give back the direction of (dx, dy). Saturation times outerRadius gives back the
                // distance, so the cross lands on the touched point, or on the rim for touches
                // outside it.
                final double hueInRadians = hsv[0] / 180.0f * (float) Math.PI;
                indicatorPoint.x = bounds.left + (int)(-(float) Math.cos(hueInRadians) * hsv[1] * outerRadius + centerX);
                indicatorPoint.y = bounds.top + (int)(-(float) Math.sin(hueInRadians) * hsv[1] * outerRadius + centerX);
                canvas.drawLine(indicatorPoint.x - strokeWidth,
                        indicatorPoint.y,
                        indicatorPoint.x + strokeWidth,
                        indicatorPoint.y,
                        paint);
                canvas.drawLine(indicatorPoint.x,
                        indicatorPoint.y - strokeWidth,
                        indicatorPoint.x,
                        indicatorPoint.y + strokeWidth,
                        paint);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int min = Math.min(width, height);
            setMeasuredDimension(min, min);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // At density 2, w = 500 gives bounds 10..490, a 480 px bitmap, cellSize 4 and 120
            // cells a side, so maxRadius is 60 cells and innerRadius 58.2. centerX is 240 and
            // outerRadius 232.8 px, which equals 58.2 cells, so full saturation lies on the same
            // circle for drawing and for touch.
            int width = w - ringWidth * 2;
            int height = h - ringWidth * 2;

            bounds = new Rect(ringWidth, ringWidth, w - ringWidth, h - ringWidth);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            centerX = Math.min(bounds.width(), bounds.height()) / 2;
            outerRadius = centerX * 0.97f;

            columnCount = bounds.width() / cellSize;
            rowCount = bounds.height() / cellSize;

            maxRadius = Math.min(columnCount, rowCount) / 2;
            innerRadius = maxRadius * 0.97f;
            fadeWidth = maxRadius - innerRadius;

            ringPixels = new int[columnCount * rowCount];
            pixels = new int[width * height];

            buildWheel();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    if (listener != null) {
                        listener.onColorChanged(colorAt((int) event.getX(), (int) event.getY(), hsv));
                    }
                    invalidate();
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * Shows a one-pixel-high gradient from black to the current hue and saturation at full value,
     * stretched to the view's height, with a gray marker at hsv[2].
     */
    private static class BrightnessSlider extends View {
        float[] hsv = { 0, 0, 1 };
        private Bitmap bitmap;
        private Rect barRect;
        private Rect fullRect;
        private ColorPickerDialog.ColorListener listener;
        private int[] pixels;
        private float[] hsvCache;

        public BrightnessSlider(Context context) {
            super(context);
        }

        /**
         * Does nothing until onSizeChanged has made the bitmap. Pixel i gets brightness of about
         * (i + 1) / width. The three pixels around hsv[2] * width show gray at 255 minus that
         * brightness, so the marker contrasts. With width 200 and hsv[2] 0.5, pixels 99 to 101 are
         * marked, and pixel 100 gets 255 - (int)(0.505 * 255) = 127.
         */
        private void rebuildPixels() {
            if (bitmap == null) {
                return;
            }
            int width = getWidth();
            hsvCache = new float[3];
            hsvCache[0] = hsv[0];
            hsvCache[1] = hsv[1];
            hsvCache[2] = 1;
            int max = (int)(hsv[2] * width);
            float dv = 1f / (float) width;
            float v = 0f;
            for (int i = 0; i < width; i++) {
                v += dv;
                // draw a gray marker at the current brightness
                if (i >= max - 1 && i <= max + 1) {
                    int c = 255 - (int) (255 * v);
                    pixels[i] = 0xff000000 + (c << 16) + (c << 8) + c;
                } else {
                    hsvCache[2] = v;
                    pixels[i] = Color.HSVToColor(hsvCache);
                }
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, 1);
            invalidate();
        }

        /**
         * With callback true, the current brightness survives and only hue and saturation change;
         * with false, all three come from the color. The listener, if set, is told in both cases.
         */
        public void setColor(int color, boolean callback) {
            float v = hsv[2];
            Color.colorToHSV(color, hsv);
            if (callback) hsv[2] = v;

            if (listener != null) {
                listener.onColorChanged(Color.HSVToColor(hsv));
            }
            rebuildPixels();
        }

        public void setListener(ColorPickerDialog.ColorListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, barRect, fullRect, null);
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            barRect = new Rect(0, 0, w, 1);
            fullRect = new Rect(0, 0, w, h);
            bitmap = Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
            pixels = new int[w];
            rebuildPixels();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float x = event.getX();
                    // Clamps x to 0..width - 1 and divides by width, so brightness runs from 0 to
                    // just under 1; with width 200, x = 250 gives 199 / 200 = 0.995. bitmap must
                    // exist, so this expects layout to have run.
                    float v = (float) Math.max(0, Math.min(bitmap.getWidth() - 1, (int) x))
                            / (float) bitmap.getWidth();
                    if (hsv[2] != v) {
                        hsv[2] = v;
                        if (listener != null) {
                            listener.onColorChanged(Color.HSVToColor(hsv));
                        }
                        rebuildPixels();
                        invalidate();
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }

    public interface ColorListener {
        void onColorChanged(Integer color);
    }
}
