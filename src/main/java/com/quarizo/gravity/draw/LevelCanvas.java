/*
 * Draws one frame onto a SurfaceHolder: the background, each body with an optional density label
 * and a fading trail, then the launcher and the next-body preview over them. currentCanvas is
 * shared by the private draw helpers and only holds a locked canvas while draw() runs. Trails are
 * matched to bodies by identity and are created the first time a body is drawn. Drawing the
 * launcher and the preview also moves their bodies to fixed screen positions.
 */
package com.quarizo.gravity.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;

import com.quarizo.gravity.GameView;
import com.quarizo.gravity.R;
import com.quarizo.gravity.controller.Placeholder;
import com.quarizo.gravity.controller.Scale;
import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class LevelCanvas {

    private static final String LOG_TAG = LevelCanvas.class.getName();
    /**
     * Passed to each new Tail as its length.
     */
    private static final int TAIL_LENGTH = 50;

    private Scale scale;
    private SurfaceHolder holder;
    private Canvas currentCanvas;
    private GameView parent;
    private SpaceObjectList<Body> bodyList;
    private Placeholder placeholder;
    private List<Tail> tails;
    private Body nextBody;

    public LevelCanvas(final Scale scale, SurfaceHolder holder, GameView parent, SpaceObjectList<Body> bodyList, Placeholder placeholder) {
        this.scale = scale;
        this.holder = holder;
        this.parent = parent;
        this.bodyList = bodyList;
        this.placeholder = placeholder;

        tails = new ArrayList<>();
    }

    public void draw() {
        // lockCanvas can still return null even when the surface is valid, so both checks are
        // needed before drawing.
        if (holder.getSurface().isValid()) {
            currentCanvas = holder.lockCanvas();
            if (currentCanvas != null) {
                currentCanvas.drawColor(ContextCompat.getColor(parent.getContext(), R.color.colorBackground));
                bodyList.forEach(new SpaceObjectList.Function<Body>() {
                    @Override
                    public void accept(Body body) {
                        drawBody(body, false);

                        if (body.shouldShowInfo()) {
                            drawInfo(body);
                        }

                        Tail tail = getTailForBody(body);
                        if (tail == null) {
                            tail = new Tail(body, TAIL_LENGTH);
                            tails.add(tail);
                        }

                        tail.update();
                        // The widest part of the trail is about the enlarged diameter of the body
                        // (1.95 × radius).
                        drawTail(tail, scale.toPixels(Scale.compensateSize(body.getRadius() * 1.95)));
                    }
                });


                // These are drawn after the bodies so they appear on top of them.
                if (placeholder != null && placeholder.isActive()) {
                    drawLauncher();
                }
                if (nextBody != null) {
                    drawNextBody();
                }


                // Posts the frame and releases the lock on the surface; it must follow every
                // lockCanvas that returned a canvas.
                holder.unlockCanvasAndPost(currentCanvas);
            }
        }
    }

    private Tail getTailForBody(Body body) {
        for (Tail tail : tails) {
            if (tail.getParent() == body) {
                return tail;
            }
        }

        return null;
    }

    private void addTails() {
        bodyList.forEach(new SpaceObjectList.Function<Body>() {
            @Override
            public void accept(Body body) {
                boolean exists = false;
                for (int i = 0; i < tails.size(); i++) {
                    if (tails.get(i).getParent() == body) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    tails.add(new Tail(body, TAIL_LENGTH));
                }
            }
        });
    }

    private void drawBody(Body body, boolean fade) {
        String color = body.getColor();
        if (fade) {
            // Inserts "88" after the '#', turning "#rrggbb" into "#88rrggbb", which
            // Color.parseColor reads as ARGB with alpha 0x88. The input must be in the six-digit
            // form.
            color = color.substring(0, 1) + "88" + color.substring(1);
        }

        currentCanvas.drawCircle(
                scale.toPixels(body.getX()),
                scale.toPixels(body.getY()),
                scale.toPixels(Scale.compensateSize(body.getRadius())),
                PaintBuilder.createPaint(Color.parseColor(color), 14));
    }

    private void drawInfo(Body body) {
        // Rounds to two significant digits, always away from zero; for example, 5.123 becomes 5.2
        // and 0.04501 becomes 0.046.
        BigDecimal displayDensity = new BigDecimal(body.getDensity());
        displayDensity = displayDensity.round(new MathContext(2, RoundingMode.UP));

        // Puts the label at the upper right of the drawn circle, since screen y grows downward.
        int displayX = scale.toPixels(body.getX() + Scale.compensateSize(body.getRadius()));
        int displayY = scale.toPixels(body.getY() - Scale.compensateSize(body.getRadius()));

        currentCanvas.drawText(displayDensity.toPlainString(), displayX, displayY, CustomPaint.TEXT_PRIMARY.getPaint(parent.getContext(), scale));
    }

    private void drawTail(Tail tail, int maxWidth) {
        List<Tail.Point> points = tail.getPoints();
        Tail.Point currentPoint;
        Tail.Point lastPoint = null;

        float tailSize = points.size();

        for (int i = 0; i < tailSize; i++) {
            currentPoint = points.get(i);

            Paint paint = new Paint();
            // Stroke width grows linearly along the list; for example, with 50 points and maxWidth
            // 20, point 25 is 10 pixels wide.
            paint.setStrokeWidth(i * maxWidth / tailSize);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.parseColor(tail.getColor()));
            // Tails up to 10 pixels wide are opaque; wider ones fade in proportion.
            paint.setAlpha(maxWidth <= 10 ? 255 : 255 * 10 / maxWidth);

            // The first point only sets lastPoint; each later point draws a segment back to the
            // one before it.
            if (lastPoint != null) {
                currentCanvas.drawLine(
                        scale.toPixels(currentPoint.getX()),
                        scale.toPixels(currentPoint.getY()),
                        scale.toPixels(lastPoint.getX()),
                        scale.toPixels(lastPoint.getY()),
                        paint);
            }

            lastPoint = currentPoint;
        }
    }

    private void drawLauncher() {
        Body body = placeholder.getBody();
        // Places the placeholder's body at the drag's start point so the faded preview is drawn
        // where the drag began.
        body.setX(placeholder.getInitialX(), false);
        body.setY(placeholder.getInitialY(), false);

        drawBody(body, true);
        drawLine();
    }

    private void drawLine() {
        Paint paint = CustomPaint.LINE_LAUNCHER.getPaint(parent.getContext(), scale);
        // A 14-pixel stroke on the 1080-wide reference screen, scaled to this screen.
        paint.setStrokeWidth(scale.toScreenAdjusted(14));
        paint.setStrokeCap(Paint.Cap.ROUND);

        currentCanvas.drawLine(
                scale.toPixels(placeholder.getInitialX()),
                scale.toPixels(placeholder.getInitialY()),
                scale.toPixels(placeholder.getCurrentX()),
                scale.toPixels(placeholder.getCurrentY()),
                paint);


    }

    private void drawNextBody() {
        double enlargedRadius = nextBody.getRadius() * Scale.OBJECT_ENLARGEMENT;
        // Puts the preview in the bottom-left corner with a margin of 32 reference pixels, offset
        // by the enlarged radius so the circle's edge sits on the margin. Values are kept in AU
        // because drawBody converts them back to pixels.
        double x = scale.toAU(scale.toScreenAdjusted(32)) + enlargedRadius;
        double y = scale.toAU(scale.getScreenHeight()) - enlargedRadius - scale.toAU(scale.toScreenAdjusted(32));

        nextBody.setX(x, false);
        nextBody.setY(y, false);

        drawBody(nextBody, true);
    }

    /**
     * Passing null turns the launcher drawing off, through the null check in draw().
     */
    public void setPlaceholder(Placeholder placeholder) {
        this.placeholder = placeholder;
    }

    public void setNextBody(Body nextBody) {
        this.nextBody = nextBody;
    }
}
