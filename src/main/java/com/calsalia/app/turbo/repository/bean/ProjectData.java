/*
 * Carries one page of project results: the ProjectInfo items in list plus three paging fields that
 * a caller reads to decide whether to ask for another page and which page number to request next.
 * Fields are public and are also exposed through plain getters and setters.
 */
package com.calsalia.app.turbo.repository.bean;

import com.calsalia.app.turbo.base.presenter.BaseBean;

import java.util.List;

public class ProjectData extends BaseBean {
    public boolean hasNextPage;
    public int nextPage;
    public boolean isLastPage;
    public List<ProjectInfo> list;

    public List<ProjectInfo> getList() {
        return list;
    }

    public int getNextPage() {
        return nextPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    /**
     * Writes isLastPage; the getter keeps the field's own name because that name already starts
     * with is.
     */
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setList(List<ProjectInfo> list) {
        this.list = list;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    @Override
    public String toString() {
        // Prints list through each ProjectInfo's own toString, so the output grows with the page
        // size.
        return "ProjectData{" +
                "hasNextPage=" + hasNextPage +
                ", nextPage=" + nextPage +
                ", isLastPage=" + isLastPage +
                ", list=" + list +
                '}';
    }
}
