/*
 * Banner board data holding image references as integers in imgList and caption text in titleList;
 * nothing here checks that the two lists have equal length.
 */
package com.calsalia.app.turbo.repository.bean.boardbean;

import java.util.List;

/**
 * bean for banner
 */
public class BannerBoardBean extends BoardBaseBean {
    public List<Integer> imgList;
    public List<String> titleList;


    public List<Integer> getImgList() {
        return imgList;
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setImgList(List<Integer> imgList) {
        this.imgList = imgList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }
}
