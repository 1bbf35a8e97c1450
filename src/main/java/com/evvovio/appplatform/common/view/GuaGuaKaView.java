/*
 * Text view covered by a bitmap that the user scratches away by touch. On each size change, the
 * cover image is stretched into a new ARGB bitmap the size of the view. onDraw() draws the text
 * first and then that bitmap over it. Touch events extend a path that is stroked onto the bitmap
 * with the CLEAR transfer mode, which makes those pixels transparent so the text shows through.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡:文字上盖一层图片,手指划过的地方被刮开
 */
public class GuaGuaKaView extends TextView {

    private final Bitmap cover;
    private Bitmap coverBitmap;
    private Canvas coverCanvas;
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public GuaGuaKaView(Context context, Bitmap cover) {
        super(context);
        this.cover = cover;
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 30 dp wide, for example 90 px at density 3.
        erasePaint.setStrokeWidth(30 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // 把覆盖图拉伸到控件大小
            coverBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            coverCanvas = new Canvas(coverBitmap);
            if (cover != null) {
                coverCanvas.drawBitmap(cover, null, new Rect(0, 0, w, h), null);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (coverBitmap != null) {
            canvas.drawBitmap(coverBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            path.reset();
            path.moveTo(x, y);
            // A tiny segment lets a single tap clear a round dot, since a path made only of a
            // moveTo draws nothing.
            path.lineTo(x + 0.1f, y);
            break;
        case MotionEvent.ACTION_MOVE:
            path.lineTo(x, y);
            break;
        // Returning true for every action, including down, keeps the following move events coming
        // to this view.
        default:
            return true;
        }
        if (coverCanvas != null) {
            // The whole path since the last down is stroked again on each move; stroking already
            // cleared pixels changes nothing.
            coverCanvas.drawPath(path, erasePaint);
            invalidate();
        }
        return true;
    }
}
