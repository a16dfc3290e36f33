/*
 * Mutable holder with an int type, a name, a number and a check flag. number is a String rather
 * than an int, so it is shown as given with no numeric formatting. check reads false until set.
 */
package com.sd02.dobhallv.xj.fb.data;

/**
 * One list-type tab of the FB home page.
 */
public class HomeFbMenuBean {

    private int type;
    private String name;
    private String number;
    private boolean check;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
