package com.ixtafen.guoj.canvas.point.model;

import java.io.Serializable;

/**
 * A point of the old BrushStroke saves (Drawing, Artwork).
 */
public class PointRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    private float x;
    private float y;

    public PointRecord(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
