/*
 * Lists the selectable brushes, tying each to a view id, an icon drawable, the fully qualified
 * name of its brush class, and a string key. Values are fixed by the constructor and only read
 * through the getters, so declaration order is the order values() and ordinal() give.
 */
package com.ixtafen.guoj.canvas.widget;

import com.ixtafen.guoj.canvas.R;
import com.ixtafen.guoj.canvas.brush.BingXi;
import com.ixtafen.guoj.canvas.brush.ChuSeXian;
import com.ixtafen.guoj.canvas.brush.FaGuangDian;
import com.ixtafen.guoj.canvas.brush.FaGuangXian;
import com.ixtafen.guoj.canvas.brush.FenBi_2;
import com.ixtafen.guoj.canvas.brush.JianBianXian;
import com.ixtafen.guoj.canvas.brush.JiaoCaXian;
import com.ixtafen.guoj.canvas.brush.JiaoCaXian2;
import com.ixtafen.guoj.canvas.brush.LaBi_2;
import com.ixtafen.guoj.canvas.brush.MaoBi;
import com.ixtafen.guoj.canvas.brush.PathFill;
import com.ixtafen.guoj.canvas.brush.PingXingXian;
import com.ixtafen.guoj.canvas.brush.QiPao;
import com.ixtafen.guoj.canvas.brush.SanXin;
import com.ixtafen.guoj.canvas.brush.Star;
import com.ixtafen.guoj.canvas.brush.StarSpray;
import com.ixtafen.guoj.canvas.brush.XiaoHua;
import com.ixtafen.guoj.canvas.brush.YanWu;
import com.ixtafen.guoj.canvas.brush.YiShuBi_2;
import com.ixtafen.guoj.canvas.brush.ZaDian_2;

public enum BrushEnum {
    /**
     * Keys are brush_ plus the lower-cased constant name, e.g. YAN_WU gives brush_yan_wu; the two
     * JIAO_CA_XIAN constants add an underscore before their digit.
     */
    FA_GUANG_XIAN(R.id.fa_guang_xian, R.drawable.ic_nihongbi, FaGuangXian.class.getName(),"brush_fa_guang_xian"),
    BING_XI(R.id.bing_xi, R.drawable.ic_bingxihuabi, BingXi.class.getName(),"brush_bing_xi"),
    /**
     * Several constants point at classes with a _2 suffix, such as YiShuBi_2; the class name
     * string carries that suffix while the key does not.
     */
    YI_SHU_BI(R.id.yi_shu_bi, R.drawable.ic_yishubi, YiShuBi_2.class.getName(),"brush_yi_shu_bi"),
    CHU_SE_XIAN(R.id.chu_se_xian, R.drawable.ic_ballpoint, ChuSeXian.class.getName(),"brush_chu_se_xian"),
    LA_BI(R.id.la_bi, R.drawable.ic_labi, LaBi_2.class.getName(),"brush_la_bi"),
    JIAN_BIAN_XIAN(R.id.jian_bian_xian, R.drawable.ic_caiguangbi, JianBianXian.class.getName(),"brush_jian_bian_xian"),
    YAN_WU(R.id.yan_wu, R.drawable.ic_yanwu, YanWu.class.getName(),"brush_yan_wu"),
    MAO_BI(R.id.mao_bi, R.drawable.ic_maobi, MaoBi.class.getName(),"brush_mao_bi"),
    PATH_FILL(R.id.path_fill, R.drawable.ic_3dbi, PathFill.class.getName(),"brush_path_fill"),
    SAN_XIN(R.id.san_xin, R.drawable.ic_sandian, SanXin.class.getName(),"brush_san_xin"),
    FA_GUANG_DIAN(R.id.fa_guang_dian, R.drawable.ic_dian, FaGuangDian.class.getName(),"brush_fa_guang_dian"),
    FEN_BI(R.id.fen_bi, R.drawable.ic_fenbi, FenBi_2.class.getName(),"brush_fen_bi"),
    JIAO_CA_XIAN2(R.id.jiao_ca_xian_2, R.drawable.ic_xiaojiaocha, JiaoCaXian2.class.getName(),"brush_jiao_ca_xian_2"),
    STAR_SPRAY(R.id.star_spray, R.drawable.ic_starspray, StarSpray.class.getName(),"brush_star_spray"),
    ZA_DIAN(R.id.za_dian, R.drawable.ic_pengdian, ZaDian_2.class.getName(),"brush_za_dian"),
    PING_XING_XIAN(R.id.ping_xing_xian, R.drawable.ic_3dxian, PingXingXian.class.getName(),"brush_ping_xing_xian"),
    JIAO_CA_XIAN1(R.id.jiao_ca_xian_1, R.drawable.ic_jianchabi, JiaoCaXian.class.getName(),"brush_jiao_ca_xian_1"),
    QI_PAO(R.id.qi_pao, R.drawable.ic_qipao, QiPao.class.getName(),"brush_qi_pao"),
    XIAO_HUA(R.id.xiao_hua, R.drawable.ic_xiaohua, XiaoHua.class.getName(),"brush_xiao_hua"),
    STAR(R.id.star, R.drawable.ic_star, Star.class.getName(),"brush_star");

    /**
     * Arguments are, in order, the view id, the drawable id, the class name and the key; swapping
     * the two ints would still compile since both are plain ints.
     */
    BrushEnum(int resId, int drawableId, String clsName, String umengId) {
        this.resId = resId;
        this.drawableId = drawableId;
        this.clsName = clsName;
        this.umengId = umengId;
    }

    private int resId;
    private int drawableId;
    private String clsName;
    private String umengId;

    /**
     * Holds Class.getName output, so it includes the package, e.g.
     * com.ixtafen.guoj.canvas.brush.MaoBi for MAO_BI.
     */
    public String getClsName() {
        return clsName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getUmengId() {
        return umengId;
    }

    /**
     * An R.id value, separate from the drawable id that getDrawableId returns.
     */
    public int getResId() {
        return resId;
    }
}
