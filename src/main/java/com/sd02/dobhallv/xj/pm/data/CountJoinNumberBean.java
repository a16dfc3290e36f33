package com.sd02.dobhallv.xj.pm.data;

/**
 * One series tier for N selections, e.g. id "2001", name "2串1", count 1.
 */
public class CountJoinNumberBean {

    private String id;
    private String name;
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
