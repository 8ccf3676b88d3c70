/*
 * Carries two lists of promotional entries, carousel and banner, each a list of title, link, tag
 * text and JSON-text records. The getters create an empty list on first access when none was set
 * and keep it, so callers can iterate or add without null checks. Both record types are inner
 * classes, so each instance belongs to an enclosing BannerVo.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerVo implements Serializable {
    private List<Carousel> carousel ;
    private List<Banner> banner ;

    /**
     * Never returns null: a missing list is replaced by a new empty one stored in the field, so
     * items added to the returned list persist.
     */
    public List<Carousel> getCarousel() {
        if(carousel == null) {
            carousel = new ArrayList<>();
        }
        return carousel;
    }

    /**
     * Passing null here is allowed; the next getCarousel call swaps in a fresh empty list.
     */
    public void setCarousel(List<Carousel> carousel) {
        this.carousel = carousel;
    }


    public List<Banner> getBanner() {
        if(banner == null) {
            banner = new ArrayList<>();
        }
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing BannerVo, and serializing one
     * also serializes that enclosing object.
     */
    public class Banner implements Serializable {
        private String banner_infojson,image,re_tags;
        private String title;
        private String url;

        public String getBanner_infojson() {
            return banner_infojson;
        }

        public void setBanner_infojson(String banner_infojson) {
            this.banner_infojson = banner_infojson;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getRe_tags() {
            return re_tags;
        }

        public void setRe_tags(String re_tags) {
            this.re_tags = re_tags;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

    /**
     * Same shape as Banner except that it has no image field.
     */
    public class Carousel implements Serializable {

        private String carousel_infojson,re_tags;
        private String title;
        private String url;

        public String getCarousel_infojson() {
            return carousel_infojson;
        }

        public void setCarousel_infojson(String carousel_infojson) {
            this.carousel_infojson = carousel_infojson;
        }


        public String getRe_tags() {
            return re_tags;
        }

        public void setRe_tags(String re_tags) {
            this.re_tags = re_tags;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }

}
