/*
 * Serializable container for the home page, with one field per section. Anchors and shop items are
 * plain lists, while news, project and short_video are wrappers whose items sit in a nested data
 * list. Nested item classes are reused elsewhere: Anchor is the base of ExpertsListVo.Expertsdata,
 * and News.Newsdata is the base of NSocialVo.SocialVo.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据：主播、预告、直播、资讯、专题、短视频、商品
 */
public class AllindexinfoVo implements Serializable {
    /**
     * Each anchor's getTags never returns null, though this list itself is null until it is set.
     */
    private List<Anchor> anchor;
    private List<Herald> herald;
    private LiveVo live;
    /**
     * Items are read as getNews().getData(); the wrapper and its list can each be null.
     */
    private News news;
    private Project project;
    /**
     * Holds a ShortVideo wrapper, whose data list carries the items.
     */
    private ShortVideo short_video;
    private List<ShopList> shop_list;

    public List<Anchor> getAnchor() {
        return anchor;
    }

    public void setAnchor(List<Anchor> anchor) {
        this.anchor = anchor;
    }

    public List<Herald> getHerald() {
        return herald;
    }

    public void setHerald(List<Herald> herald) {
        this.herald = herald;
    }

    public LiveVo getLive() {
        return live;
    }

    public void setLive(LiveVo live) {
        this.live = live;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Accessor names keep the field's underscore, so renaming the field means renaming its getter
     * and setter with it.
     */
    public ShortVideo getShort_video() {
        return short_video;
    }

    public void setShort_video(ShortVideo short_video) {
        this.short_video = short_video;
    }

    public List<ShopList> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<ShopList> shop_list) {
        this.shop_list = shop_list;
    }

    /**
     * 主播
     */
    public static class Anchor implements Serializable {
        private String id;
        private String account_name;
        private String head_portrait;
        /**
         * Stays null until getTags or setTags is called.
         */
        private List<String> tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        /**
         * 从不返回 null：未设置时返回空列表。
         */
        public List<String> getTags() {
            // The new list is stored in the field, so later calls return the same instance and
            // items added through it stay with this object. After setTags(null), the next read
            // creates a fresh list again.
            if (tags == null) {
                tags = new ArrayList<>();
            }
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * 标签，同 RoomListVo.Tags
     */
    public static class Tags extends RoomListVo.Tags {
    }

    /**
     * 商品
     */
    public static class ShopList implements Serializable {
        /**
         * Price is kept as a String, so nothing here parses or formats it.
         */
        private String goods_name;
        private String default_image;
        private String price;
        private String url_link;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getDefault_image() {
            return default_image;
        }

        public void setDefault_image(String default_image) {
            this.default_image = default_image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUrl_link() {
            return url_link;
        }

        public void setUrl_link(String url_link) {
            this.url_link = url_link;
        }
    }

    /**
     * 资讯
     */
    public static class News implements Serializable {
        /**
         * Same wrapper shape as Project: a single list field named data.
         */
        private List<Newsdata> data;

        public List<Newsdata> getData() {
            return data;
        }

        public void setData(List<Newsdata> data) {
            this.data = data;
        }

        /**
         * NSocialVo.SocialVo subclasses this, so any field added here also appears on community
         * posts.
         */
        public static class Newsdata implements Serializable {
            private String title;
            private String description;
            private String cover;
            private String news_url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getNews_url() {
                return news_url;
            }

            public void setNews_url(String news_url) {
                this.news_url = news_url;
            }
        }
    }

    /**
     * 专题
     */
    public static class Project implements Serializable {
        /**
         * Items are Projectdata, which adds nothing to DoctorSayVo.Project and so carries its id,
         * name, image and description.
         */
        private List<Projectdata> data;

        public List<Projectdata> getData() {
            return data;
        }

        public void setData(List<Projectdata> data) {
            this.data = data;
        }

        /**
         * 专题，同 DoctorSayVo.Project
         */
        public static class Projectdata extends DoctorSayVo.Project {
        }
    }
}
