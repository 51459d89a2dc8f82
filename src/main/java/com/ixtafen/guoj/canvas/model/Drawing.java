/*
 * Serializable painting model with the same fields and behavior as Artwork: an ordered list of
 * brush strokes, a name that defaults to the creation time in milliseconds, a color that starts
 * black, and a flag for drawing over a picture. clear empties the strokes and assigns a new
 * timestamp name.
 */
package com.ixtafen.guoj.canvas.model;

import android.graphics.Color;

import com.ixtafen.guoj.canvas.brush.model.BrushStroke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Drawing implements Serializable {
    private static final long serialVersionUID = -3996366403835134558L;
    private List<BrushStroke> actions = new ArrayList<BrushStroke>();
    private String name = new Long(System.currentTimeMillis()).toString();
    private int color = Color.BLACK;
    private boolean isDrawInPic = false;

    public void addAction(BrushStroke action) {
        if(action != null) {
            this.actions.add(action);
        }
    }

    public void clear() {
        this.actions.clear();
        this.name =new Long(System.currentTimeMillis()).toString();
    }

    /**
     * Returns null for any index outside 0 to size-1 instead of throwing.
     */
    public BrushStroke getAction(int pos) {
        if(pos >= 0 && pos < this.actions.size()) {
            return this.actions.get(pos);
        }

        return null;
    }

    public List<BrushStroke> getActions() {
        // The live list is returned, not a copy of it.
        return this.actions;
    }

    public int getColor() {
        return this.color;
    }

    public String getName() {
        return this.name;
    }

    public boolean isDrawInPic() {
        return this.isDrawInPic;
    }

    public void removeActionAfterPos(int pos) {
        // Trims from the end down to pos+1, keeping indices 0 to pos. For example, 4 strokes with
        // pos 0 leaves one.
        for(int last = this.actions.size() - 1; last > pos; --last) {
            this.actions.remove(last);
        }
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawInPic(boolean isDrawInPic) {
        this.isDrawInPic = isDrawInPic;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int size() {
        return this.actions.size();
    }
}
