/*
 * Serializable product list under data, where each Product is five strings with plain accessors.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主播推荐的商品列表（URL_PRODUCT_LIST）；商品字段同 SearchCategrayVo.ShopVo
 */
public class ProductVo implements Serializable {
    private List<Product> data;

    public List<Product> getData() {
        return data;
    }

    public void setData(List<Product> data) {
        this.data = data;
    }

    public static class Product implements Serializable {
        /**
         * goods_id is absent from AllindexinfoVo.ShopList, whose image field is default_image
         * rather than shop_image, so the two item classes are not interchangeable.
         */
        private String goods_id;
        private String goods_name;
        /**
         * Price stays a String; nothing here parses it.
         */
        private String price;
        private String shop_image;
        /**
         * Same field name as AllindexinfoVo.ShopList.url_link.
         */
        private String url_link;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getShop_image() {
            return shop_image;
        }

        public void setShop_image(String shop_image) {
            this.shop_image = shop_image;
        }

        public String getUrl_link() {
            return url_link;
        }

        public void setUrl_link(String url_link) {
            this.url_link = url_link;
        }
    }
}
