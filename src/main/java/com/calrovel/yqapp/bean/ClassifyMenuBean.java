/*
 * Holds one second-level category: its id, the pid linking it to a parent, and its name, all set
 * once in the constructor and read-only afterwards.
 */
package com.calrovel.yqapp.bean;

/**
 * 二级分类
 */
public class ClassifyMenuBean {
    private int id;
    private int pid;
    private String name;

    public ClassifyMenuBean(int id, int pid, String name) {
        this.id = id;
        this.pid = pid;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }
}
