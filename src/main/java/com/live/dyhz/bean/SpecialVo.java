/*
 * Wraps a list of Special entries, each holding three strings (vid, v_cover, vname) that are
 * stored and returned unchanged.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

public class SpecialVo implements Serializable {
    /**
     * Non-static inner class, so each Special needs an enclosing SpecialVo instance to be created.
     */
    public class Special implements Serializable{
       private String vid;
       private String v_cover;
       private String vname;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getV_cover() {
            return v_cover;
        }

        public void setV_cover(String v_cover) {
            this.v_cover = v_cover;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }
    }

    private List<Special> video;
    /**
     * No null fallback: returns null if video was never set.
     */
    public List<Special> getVideo() {
        return video;
    }

    public void setVideo(List<Special> video) {
        this.video = video;
    }
}
