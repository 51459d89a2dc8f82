/*
 * Maps a recorded brush name to a freshly built brush instance, so saved actions can be redrawn
 * with the brush that made them. Each call constructs a new brush; a brush class missing from the
 * switch cannot be recreated and yields null.
 */
package painting;

import android.content.Context;

import com.ixtafen.guoj.canvas.brush.*;

import stroke.StrokeRenderer;

/**
 * Creates a brush from the class name recorded in an action (only the simple name is matched).
 */
public abstract class BrushFactory {

    /** Returns null for a name that is no brush. */
    public static StrokeRenderer createBrush(Context context, String name) {
        // Cuts everything up to the last dot: com.x.LaBi gives LaBi, and a name without a dot is
        // used whole because lastIndexOf returns -1 and the cut starts at 0. Matching is exact and
        // case-sensitive, and name must not be null.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "BingXi": return new BingXi(context);
            case "ChuSeXian": return new ChuSeXian(context);
            case "Eraser": return new Eraser(context);
            case "FaGuangDian": return new FaGuangDian(context);
            case "FaGuangXian": return new FaGuangXian(context);
            case "FenBi": return new FenBi(context);
            case "FenBi_2": return new FenBi_2(context);
            case "JianBianXian": return new JianBianXian(context);
            case "JiaoCaXian": return new JiaoCaXian(context);
            case "JiaoCaXian2": return new JiaoCaXian2(context);
            case "LaBi": return new LaBi(context);
            case "LaBi_2": return new LaBi_2(context);
            case "Lines": return new Lines(context);
            case "Lines2": return new Lines2(context);
            case "MaoBi": return new MaoBi(context);
            case "PathFill": return new PathFill(context);
            case "PingXingXian": return new PingXingXian(context);
            case "PingXingXian2": return new PingXingXian2(context);
            case "QiPao": return new QiPao(context);
            case "SanXin": return new SanXin(context);
            case "Star": return new Star(context);
            case "StarSpray": return new StarSpray(context);
            case "XiaoHua": return new XiaoHua(context);
            case "YanWu": return new YanWu(context);
            case "YiShuBi": return new YiShuBi(context);
            case "YiShuBi_2": return new YiShuBi_2(context);
            case "YiShuBi_3": return new YiShuBi_3(context);
            case "ZaDian_2": return new ZaDian_2(context);
            // Callers must check for null before drawing with the result.
            default: return null;
        }
    }
}
