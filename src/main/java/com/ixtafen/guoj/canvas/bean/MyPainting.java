/*
 * Stores a drawing as an ordered list of actions together with a name, a color and a flag for
 * drawing over a picture. It is serializable, so the painting is written out with its actions.
 * Actions are appended, read back by index and trimmed from the end, which lets a caller step back
 * to an earlier position.
 */
package com.ixtafen.guoj.canvas.bean;

import android.graphics.Color;

import com.ixtafen.guoj.canvas.action.base.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPainting implements Serializable {

    private static final long serialVersionUID = -3996366403835134558L;

    private List<BaseAction> actions;
    
    private String name;
    
    private int color;
    
    private boolean isDrawInPic;
    
    public MyPainting() {
        actions = new ArrayList<BaseAction>();
        // The default name is the current time in milliseconds as a decimal string; clear makes a
        // fresh name the same way.
        name = new Long(System.currentTimeMillis()).toString();
        color = Color.BLACK;
        isDrawInPic = false;
    }
    
    /**
     * Null actions are dropped, so the list never holds null entries.
     */
    public void addAction(BaseAction action) {
        if (action != null) {
            actions.add(action);
        }
    }
    
    public void clear() {
        actions.clear();
        name = new Long(System.currentTimeMillis()).toString();
    }
    
    /**
     * Returns null instead of throwing for any index outside 0 to size minus one.
     */
    public BaseAction getAction(int pos) {
        if (pos >= 0 && pos < actions.size()) {
            return actions.get(pos);
        } else {
            return null;
        }
    }
    
    public int getColor() {
        return color;
    }
    
	public String getName() {
		return name;
	}

    public boolean isDrawInPic() {
        return isDrawInPic;
    }
    
    /**
     * Keeps indices 0 through pos and removes from the end so earlier indices stay valid; pos -1
     * empties the list, and pos at or past the last index removes nothing.
     */
    public void removeActionAfterPos(int pos) {
        try {
            for (int i = actions.size() - 1; i > pos; i --) {
                actions.remove(i);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            for (int i = actions.size() - 1; i > pos; i --) {
                actions.remove(i);
            }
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
        return actions.size();
    }
}
