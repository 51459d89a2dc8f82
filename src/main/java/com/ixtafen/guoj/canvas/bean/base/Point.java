/*
 * Mutable float coordinate pair; the fixed serialVersionUID keeps stored points readable across
 * compatible class changes.
 */
package com.ixtafen.guoj.canvas.bean.base;

import java.io.Serializable;

/**
 * A stroke point; stored inside BaseAction, so Serializable.
 */
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;
    private float x;
    private float y;

    /**
     * Starts at (0, 0); the setters fill the coordinates.
     */
    public Point() {
    }

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }
}
