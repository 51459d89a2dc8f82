/*
 * A serializable stroke record; callers fill it through the setters and by adding to the list
 * getPoints returns, which is the live list rather than a copy.
 */
package com.ixtafen.guoj.canvas.action.base;

import com.ixtafen.guoj.canvas.bean.base.Point;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One recorded stroke: the brush class name, colour, radius and the touched points in order.
 * Stored serialized in MyPainting.
 */
public class BaseAction implements Serializable {
    /**
     * Fixed so saved strokes keep deserializing after compatible changes to the class.
     */
    private static final long serialVersionUID = -6329554051414773249L;
    private List<Point> points = new ArrayList<>();
    private int color;
    /**
     * An action whose radius is never set keeps 3.
     */
    private int radius = 3;
    private String brushName;

    public List<Point> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getBrushName() {
        return brushName;
    }

    public void setBrushName(String brushName) {
        this.brushName = brushName;
    }
}
