package com.brinedor.adcommon.entity.config;

/**
 * The layout template of a position (tid) and the styles of its texts.
 */
public class TemplateBean {
    private Integer tid;
    private Integer ad_icon;
    private StyleBean title;
    private StyleBean description;
    private StyleBean download_button;
    private StyleBean background;

    public Integer getTid() {
        return tid;
    }

    public Integer getAd_icon() {
        return ad_icon;
    }

    public StyleBean getTitle() {
        return title;
    }

    public StyleBean getDescription() {
        return description;
    }

    public StyleBean getDownload_button() {
        return download_button;
    }

    public StyleBean getBackground() {
        return background;
    }

    public static class StyleBean {
        private String color;
        private String font;
        private Integer dynamic;

        public String getColor() {
            return color;
        }

        public String getFont() {
            return font;
        }

        public Integer getDynamic() {
            return dynamic;
        }
    }
}
