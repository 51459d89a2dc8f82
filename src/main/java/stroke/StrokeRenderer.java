/*
 * Turns a sequence of input points into a stroke of stamped circles and tracks the area it
 * covered. addPoint stores each point in the BaseAction and keeps previousPoint and smoothPoint as
 * midpoints between successive inputs. Once enough points exist, draw either stamps one dot or
 * runs drawCurve, which walks a quadratic curve between those midpoints with the second-to-last
 * input as control and stamps a circle each time it has moved getSpacing() pixels. Each curve
 * stamp widens the bounds and moves the anchor point if set; subclasses adjust behavior through
 * protected hooks the constructor calls.
 */
package stroke;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixtafen.guoj.canvas.action.base.BaseAction;
import com.ixtafen.guoj.canvas.bean.base.Point;

public abstract class StrokeRenderer {
    protected Paint paint;
    private float maxY;
    protected Context context;
    protected BaseAction action;

    protected Point smoothPoint;
    protected Point previousPoint;
    protected Point lastDrawnPoint;
    private float minY;
    private float minX;
    private float maxX;

    private Point anchorPoint;

    /**
     * Bounds start at the int extremes so the first updateBounds call replaces them. The brush
     * name is the runtime class name, so each subclass labels its own strokes. onInitialize and
     * initPaint run from this constructor, before a subclass's own field initializers.
     */
    public StrokeRenderer(Context context) {
        this.context = context;

        minX = Integer.MAX_VALUE;
        minY = Integer.MAX_VALUE;
        maxX = Integer.MIN_VALUE;
        maxY = Integer.MIN_VALUE;

        // Subclass hook; runs before the default action is created, so it may set its own
        onInitialize();

        if (action == null) {
            action = new BaseAction();
        }

        action.setBrushName(getClass().getName());
        lastDrawnPoint = new Point();

        initPaint();
    }

    private float euclidean(float x, float y) {
        return ((float) Math.sqrt(x * x + y * y));
    }

    public void setRadius(int radius){
        action.setRadius(radius);
    }

    public int getPointCount() {
        return action.getPoints().size();
    }

    /**
     * Updates the min and max values based on the current draw position.
     *
     * @param x        current x location.
     * @param y        current y location.
     * @param toolSize the size of the tool.
     */
    protected void updateBounds(float x, float y, float toolSize) {
        // The anchor point is changed in place, so the object passed to setAnchorPoint follows the
        // latest stamp position.
        if(null != anchorPoint) {
            anchorPoint.setX(x);
            anchorPoint.setY(y);
        }

        // Grows the box to include a square of half-side toolSize around the point.
        minX = minX < x - toolSize ? minX : x - toolSize;
        maxX = maxX > x + toolSize ? maxX : x + toolSize;
        minY = minY < y - toolSize ? minY : y - toolSize;
        maxY = maxY > y + toolSize ? maxY : y + toolSize;
    }

    public void addPoint(Point point) {
        // Smoothing is computed before the point is stored, so getPointFromEnd(0) is still the
        // previous input.
        if (action.getPoints().size() == 0) {
            smoothPoint = point;
            previousPoint = point;
            // Coordinates are copied rather than the reference kept, because drawCurve changes
            // lastDrawnPoint and would otherwise move the stored first point.
            lastDrawnPoint.setX(point.getX());
            lastDrawnPoint.setY(point.getY());
        } else {
            // A point whose coordinates sum to zero is not averaged in; the last stored point
            // becomes the new smooth point.
            if (point.getX() + point.getY() == 0) {
                previousPoint = smoothPoint;
                smoothPoint = getPointFromEnd(0);
            } else {
                previousPoint = smoothPoint;
                // With inputs A, B, C: after B, previousPoint = A and smoothPoint = mid(A,B);
                // after C, previousPoint = mid(A,B) and smoothPoint = mid(B,C), and drawCurve
                // bends between them around B.
                smoothPoint = midpoint(getPointFromEnd(0), point);
            }
        }
        action.getPoints().add(point);
    }

    protected float distanceBetween(float x1, float y1, float x2, float y2) {
        return euclidean(x1 - x2, y1 - y2);
    }

    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        if (getPointCount() < 2) {
            return;
        }

        // Fewer than four points ending in a zero-sum point draw a dot; otherwise exactly two
        // points draw nothing, and three or more draw the curve segment for the latest input.
        if(getPointCount() < 4 && isOriginPoint()) {
            if(shouldDrawSinglePoint()) {
                drawSinglePoint(canvas);
            }
        } else {
            if(getPointCount() == 2){
                return;
            }
            drawCurve(canvas);
        }
    }

    /**
     * Sets the bounds to just this dot instead of widening them, and leaves the anchor point where
     * it was.
     */
    protected void drawSinglePoint(Canvas canvas){
        canvas.drawCircle(getPoint(0).getX(), getPoint(0).getY(), getRadius(), paint);
        minX = getPoint(0).getX() - getRadius();
        maxX = getPoint(0).getX() + getRadius();
        minY = getPoint(0).getY() - getRadius();
        maxY = getPoint(0).getY() + getRadius();
    }

    protected void drawCurve(Canvas canvas){
        // The step shrinks as the segment grows: a segment 50 long gets steps of 0.002, about 500
        // samples. If the two points coincide, the float division gives Infinity and only t = 0 is
        // evaluated.
        float step = 0.1f / distanceBetween(previousPoint.getX(), previousPoint.getY(), smoothPoint.getX(), smoothPoint.getY());

        for (float t = 0.0F ; t < 1.0f ; t += step){
            // QuadCurve
            float ab_x = lerp(previousPoint.getX(), getPointFromEnd(1).getX(), t);
            float ab_y = lerp(previousPoint.getY(), getPointFromEnd(1).getY(), t);

            float bc_x = lerp(getPointFromEnd(1).getX(), smoothPoint.getX(), t);
            float bc_y = lerp(getPointFromEnd(1).getY(), smoothPoint.getY(), t);

            float x = lerp(ab_x, bc_x, t);
            float y = lerp(ab_y, bc_y, t);

            // Prevent clustering around existing points
            if (distanceBetween(x, y, lastDrawnPoint.getX(), lastDrawnPoint.getY()) >= getSpacing()){
                // lastDrawnPoint persists across calls, so the spacing holds across segment joins
                // as well as within one segment.
                drawStampAt(canvas, x, y);
                lastDrawnPoint.setX(x);
                lastDrawnPoint.setY(y);
            }
        }
    }

    public void drawStampAt(Canvas canvas, float x, float y){
        updateBounds(x,y, getRadius());
        canvas.drawCircle(x, y, getRadius(), paint);
    }

    public BaseAction getAction() {
        return action;
    }

    public float getMaxY() {
        return maxY;
    }

    public int getColor() {
        return action.getColor();
    }

    public float getMinX() {
        return minX;
    }

    /**
     * Minimum distance in pixels between stamps in drawCurve; subclasses can override it.
     */
    protected int getSpacing(){
        return 1;
    }

    public Point getPoint(int i){
        return action.getPoints().get(i);
    }

    /**
     * Index 0 is the newest point and 1 the one before it.
     */
    protected Point getPointFromEnd(int i){
        return action.getPoints().get(action.getPoints().size() - 1 - i);
    }

    protected float lerp(float start, float stop, float amt) {
        return start + (stop - start) * amt;
    }

    public float getRadius() {
        return action.getRadius();
    }

    public float getMaxX() {
        return maxX;
    }

    public float getMinY() {
        return minY;
    }

    protected void onInitialize() { }

    public void onActionSet(BaseAction action) { }

    /**
     * No color is set here; setColor applies it to both the paint and the action.
     */
    protected void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.FILL);
    }

    protected boolean shouldDrawSinglePoint(){
        return true;
    }

    /**
     * Tests the newest point, and any point with x + y == 0 matches, so (3, -3) counts as well as
     * (0, 0).
     */
    public boolean isOriginPoint(){
        return getPointFromEnd(0).getX() + getPointFromEnd(0).getY() == 0;
    }

    protected Point midpoint(Point a, Point b) {
        return new Point((a.getX() + b.getX()) / 2f, (a.getY() + b.getY()) / 2f);
    }

    public void setColor(int color) {
        action.setColor(color);
        if(paint != null) {
            paint.setColor(color);
        }
    }

    public void setAnchorPoint(Point anchorPoint) {
        this.anchorPoint = anchorPoint;
    }
}
