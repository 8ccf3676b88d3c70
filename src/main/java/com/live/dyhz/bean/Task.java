/*
 * Serializable list of task records under data, each made of four strings with plain accessors.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表
 */
public class Task implements Serializable {
    private List<TaskVo> data;

    public List<TaskVo> getData() {
        return data;
    }

    public void setData(List<TaskVo> data) {
        this.data = data;
    }

    /**
     * 任务记录：hd_jb 获得神农币，hd_bc 获得本草值
     */
    public static class TaskVo implements Serializable {
        private String task_name;
        /**
         * Returned as stored; unlike ShortcommentVo.CommentData.getCreatetime, no time formatting
         * happens here.
         */
        private String add_time;
        /**
         * Both rewards are Strings, so summing them needs parsing first.
         */
        private String hd_jb;
        private String hd_bc;

        public String getTask_name() {
            return task_name;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getHd_jb() {
            return hd_jb;
        }

        public void setHd_jb(String hd_jb) {
            this.hd_jb = hd_jb;
        }

        public String getHd_bc() {
            return hd_bc;
        }

        public void setHd_bc(String hd_bc) {
            this.hd_bc = hd_bc;
        }
    }
}
