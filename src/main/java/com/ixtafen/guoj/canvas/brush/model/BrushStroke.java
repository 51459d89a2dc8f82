/*
 * Serializable record of one brush stroke, holding its points, color, radius and brush name behind
 * plain accessors.
 */
package com.ixtafen.guoj.canvas.brush.model;

import com.ixtafen.guoj.canvas.point.model.PointRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BrushStroke implements Serializable {// 笔触

    /**
     * A fixed id keeps serialized strokes readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -6329554051414773249L;
    protected List<PointRecord> points = new ArrayList<>();
    protected int color;
    /**
     * Radius starts at 3 until setRadius changes it.
     */
    protected int radius = 3;
    private String brushName;


    public String getBrushName() {
        return brushName;
    }

    public int getColor() {
        return color;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size-1.
     */
    public PointRecord getPoint(int index) {
        return points.get(index);
    }

    /**
     * Returns the live list, so changes made by the caller change the stroke itself.
     */
    public List<PointRecord> getPoints() {
        return points;
    }

    public int getRadius() {
        return radius;
    }

    public void setBrushName(String brushName) {
        this.brushName = brushName;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

}
