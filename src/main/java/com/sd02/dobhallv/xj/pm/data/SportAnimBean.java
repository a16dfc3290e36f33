/*
 * Carries values for a match's animation and video: animationUrl, referUrl and serverTime, one set
 * of flv and mu URL fields with sid, sms and sts, and two lists. One list holds Animation3UrlBean
 * style and path pairs; the other holds VideoUrlBean entries that repeat the same five video
 * fields. The outer class does not implement Serializable while both nested types do, so Java
 * serialization can write the nested entries but not the whole object. There are only accessors;
 * nothing here picks between the top-level video fields and the list entries.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.io.Serializable;
import java.util.List;

public class SportAnimBean {

    /**
     * Each String field stays null until set. sms is an int and reads 0 when never set.
     */
    private String animationUrl;
    private String referUrl;
    private String serverTime;
    private String flvUrl;
    private String muUrl;
    private String sid;
    private int sms;
    private String sts;
    /**
     * Both lists stay null until set, so callers check for null before iterating.
     */
    private List<Animation3UrlBean> animation3Url;
    private List<VideoUrlBean> videoUrlVOList;

    public String getAnimationUrl() {
        return animationUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public List<Animation3UrlBean> getAnimation3Url() {
        return animation3Url;
    }

    public void setAnimation3Url(List<Animation3UrlBean> animation3Url) {
        this.animation3Url = animation3Url;
    }

    public List<VideoUrlBean> getVideoUrlVOList() {
        return videoUrlVOList;
    }

    public void setVideoUrlVOList(List<VideoUrlBean> videoUrlVOList) {
        this.videoUrlVOList = videoUrlVOList;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public String getMuUrl() {
        return muUrl;
    }

    public void setMuUrl(String muUrl) {
        this.muUrl = muUrl;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public int getSms() {
        return sms;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    /**
     * Static nested, so entries need no outer instance. It mirrors the outer flvUrl, muUrl, sid,
     * sms and sts fields, and neither copy is filled from the other.
     */
    public static class VideoUrlBean implements Serializable {

        private String flvUrl;
        private String muUrl;
        private String sid;
        private int sms;
        private String sts;

        public String getFlvUrl() {
            return flvUrl;
        }

        public void setFlvUrl(String flvUrl) {
            this.flvUrl = flvUrl;
        }

        public String getMuUrl() {
            return muUrl;
        }

        public void setMuUrl(String muUrl) {
            this.muUrl = muUrl;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public int getSms() {
            return sms;
        }

        public void setSms(int sms) {
            this.sms = sms;
        }

        public String getSts() {
            return sts;
        }

        public void setSts(String sts) {
            this.sts = sts;
        }
    }

    /**
     * Static nested pair of styleName and path. Both are stored as given, with no lookup or check.
     */
    public static class Animation3UrlBean implements Serializable {

        private String styleName;
        private String path;

        public String getStyleName() {
            return styleName;
        }

        public void setStyleName(String styleName) {
            this.styleName = styleName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }

}
