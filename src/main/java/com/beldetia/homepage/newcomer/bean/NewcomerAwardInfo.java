package com.beldetia.homepage.newcomer.bean;

// One reward of the newcomer gift: its picture, how many and its name.
public class NewcomerAwardInfo {

    private String img;

    private String count;

    private String name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
