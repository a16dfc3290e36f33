/*
 * Holds a serializable record made of a string id, an int st and a list of OpsBean entries. Each
 * OpsBean carries the strings mid, od and bod and the int of. Every member is a plain getter or
 * setter with no checks, so unset strings and lists read null and unset ints read 0.
 */
package com.sd02.dobhallv.xj.fb.data;

import java.io.Serializable;
import java.util.List;

public class SinglePassBean implements Serializable {
    private String id;
    private int st;
    /**
     * Stored and returned as is, so getOps yields null until setOps is called, and a caller
     * iterating it must handle that.
     */
    private List<OpsBean> ops;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSt() {
        return st;
    }

    public void setSt(int st) {
        this.st = st;
    }

    public List<OpsBean> getOps() {
        return ops;
    }

    public void setOps(List<OpsBean> ops) {
        this.ops = ops;
    }

    /**
     * Static, so it can be created and serialized without an outer SinglePassBean. It implements
     * Serializable itself because serializing the outer ops list requires every element to be
     * serializable.
     */
    public static class OpsBean implements Serializable{
        private String mid;

        private String od;

        private int of;
        private String bod;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getOd() {
            return od;
        }

        public void setOd(String od) {
            this.od = od;
        }

        public int getOf() {
            return of;
        }

        public void setOf(int of) {
            this.of = of;
        }

        public String getBod() {
            return bod;
        }

        public void setBod(String bod) {
            this.bod = bod;
        }
    }
}
