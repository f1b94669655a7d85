/*
 * A plain holder with no checks: each field starts null and each setter stores its argument as
 * given; the tests set all three and read them back unchanged.
 */
package com.kr.bey.beans;

/**
 * One term: its Arabic title, its English title and its description.
 */
public class ContentBean {

    private String title, titleEN, desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
