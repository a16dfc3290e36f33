/*
 * Holds one menu with its menuType, a count and a list of sub-menus, each sub-menu carrying its
 * own id, name, count and check flag. Both levels are plain holders; nothing ties the top count to
 * the sub-menu counts, so each is set on its own.
 */
package com.sd02.dobhallv.xj.pm.data;

import java.util.List;

/**
 * One rule menu (menuType as in HomeMenuType) with its sports (subList).
 */
public class SportMenuBean {

    private String menuId;
    private String menuName;
    private int menuType;
    private int count;
    /**
     * Kept by reference; null until setSubList runs.
     */
    private List<SubListBean> subList;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SubListBean> getSubList() {
        return subList;
    }

    public void setSubList(List<SubListBean> subList) {
        this.subList = subList;
    }

    public static class SubListBean {
        private String menuId;
        private String menuName;
        private int count;
        /**
         * Starts false and changes only through setCheck; the class itself never clears other
         * entries when one is checked.
         */
        private boolean check;

        public String getMenuId() {
            return menuId;
        }

        public void setMenuId(String menuId) {
            this.menuId = menuId;
        }

        public String getMenuName() {
            return menuName;
        }

        public void setMenuName(String menuName) {
            this.menuName = menuName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
