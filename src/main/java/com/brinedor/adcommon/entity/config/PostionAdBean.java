package com.brinedor.adcommon.entity.config;

import java.util.List;

/**
 * One ad position: the platforms to ask, its layout templates and its promotion switches.
 */
public class PostionAdBean {
    private List<PlatformBean> platform;
    private List<TemplateBean> template;
    private PromotionBean promotion;

    public List<PlatformBean> getPlatform() {
        return platform;
    }

    public List<TemplateBean> getTemplate() {
        return template;
    }

    public PromotionBean getPromotion() {
        return promotion;
    }

    public static class PromotionBean {
        private GrabBean grab;

        public GrabBean getGrab() {
            return grab;
        }
    }

    public static class GrabBean {
        private int active;
        private int delay_times;

        public int getActive() {
            return active;
        }

        public int getDelay_times() {
            return delay_times;
        }
    }
}
