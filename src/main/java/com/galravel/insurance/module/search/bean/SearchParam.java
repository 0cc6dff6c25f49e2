package com.galravel.insurance.module.search.bean;

/**
 * One search request: the category type, the typed content and the page (pageNo is the offset of
 * the first item, pageSize the number of items).
 */
public class SearchParam {
    private String type;
    private String content;
    private int pageNo;
    private int pageSize;

    /**
     * Content comes first here but second in the other constructor. pageNo and pageSize stay 0.
     */
    public SearchParam(String content, String type) {
        this.content = content;
        this.type = type;
    }

    /**
     * size is stored as pageSize and from as pageNo. For example, (type, text, 10, 20) asks for 10
     * items starting at offset 20.
     */
    public SearchParam(String type, String content, int size, int from) {
        this.type = type;
        this.content = content;
        this.pageSize = size;
        this.pageNo = from;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
