package com.ixtafen.guoj.canvas.bean;

/** The app advertised by the home screen's icon: its package and image. */
public class IconAd {
    private String pkg;
    private String img;

    public String getPkg() {
        return pkg;
    }

    public String getImg() {
        return img;
    }
}
