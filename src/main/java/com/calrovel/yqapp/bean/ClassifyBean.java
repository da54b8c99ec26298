/*
 * Holds a top-level category: its name and the list of second-level ClassifyMenuBean entries under
 * it. The id and pid are stored but have no getter.
 */
package com.calrovel.yqapp.bean;

import java.util.List;

/**
 * 一级分类
 */
public class ClassifyBean {
    private int id;
    private int pid;
    private String name;
    /**
     * The child list is kept by reference, so getClassifyMenuBeanList returns the very list the
     * constructor received.
     */
    private List<ClassifyMenuBean> classifyMenuBeanList;

    public ClassifyBean(int id, int pid, String name, List<ClassifyMenuBean> classifyMenuBeanList) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.classifyMenuBeanList = classifyMenuBeanList;
    }

    public String getName() {
        return name;
    }

    public List<ClassifyMenuBean> getClassifyMenuBeanList() {
        return classifyMenuBeanList;
    }
}
