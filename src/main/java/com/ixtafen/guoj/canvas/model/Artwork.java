/*
 * Holds a painting as an ordered list of brush strokes, together with a name, the current color
 * and whether drawing starts from a picture. Being Serializable, the whole stroke list can be
 * stored or passed as one object. The name defaults to the creation time in milliseconds as text,
 * and clear gives a new one, so a cleared artwork no longer shares its old name.
 */
package com.ixtafen.guoj.canvas.model;

import android.graphics.Color;

import com.ixtafen.guoj.canvas.brush.model.BrushStroke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Artwork implements Serializable {
    private static final long serialVersionUID = -3996366403835134558L;
    private List<BrushStroke> actions = new ArrayList<BrushStroke>();
    /**
     * For example, an object built at 1600000000000 ms is named "1600000000000".
     */
    private String name = new Long(System.currentTimeMillis()).toString();
    private int color = Color.BLACK;
    private boolean isDrawInPic = false;

    /**
     * 添加绘制行为
     * @param action 绘制单元
     */
    public void addAction(BrushStroke action) {
        if(action != null) {
            this.actions.add(action);
        }
    }

    /**
     * 清空当前作品
     */
    public void clear() {
        this.actions.clear();
        // Takes a fresh timestamp name along with dropping the strokes.
        this.name =new Long(System.currentTimeMillis()).toString();
    }

    /**
     * 获取绘制行为
     * @param pos 序号位置
     * @return 绘制单元
     */
    public BrushStroke getAction(int pos) {
        if(pos >= 0 && pos < this.actions.size()) {
            return this.actions.get(pos);
        }

        // An out-of-range index returns null rather than throwing.
        return null;
    }

    /**
     * 获取当前作品绘制行为列表
     * @return 行为列表
     */
    public List<BrushStroke> getActions() {
        // Returns the live list, so changes made by callers change this artwork.
        return this.actions;
    }

    /**
     * 获取当前画笔颜色
     * @return 色值
     */
    public int getColor() {
        return this.color;
    }

    public String getName() {
        return this.name;
    }

    /**
     * 是否从图片绘制
     *
     * @return true-从图片绘制，false-独立绘制
     */
    public boolean isDrawInPic() {
        return this.isDrawInPic;
    }

    /**
     * 删除某个位置之后的绘制行为
     * @param pos 指定位置，其实为列表中第几个
     */
    public void removeActionAfterPos(int pos) {
        // Removes from the end so the indices still to be removed do not shift. With 5 strokes and
        // pos 2, indices 4 and 3 go and 3 strokes remain; pos -1 removes all of them.
        for(int last = this.actions.size() - 1; last > pos; last--) {
            this.actions.remove(last);
        }
    }

    /**
     * 指定当前颜色
     *
     * @param color 色值
     */
    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 指定是否从图片开始绘制
     *
     * @param isDrawInPic true-是从图片， false-否
     */
    public void setDrawInPic(boolean isDrawInPic) {
        this.isDrawInPic = isDrawInPic;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取作品总绘制行为数
     * @return 总行为数
     */
    public int size() {
        return this.actions.size();
    }
}
