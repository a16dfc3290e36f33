/*
 * Holds filter data as sports, each with a list of tournaments. Each tournament is a
 * BaseIndexPinyinBean, so a tournament list can go through IndexBarDataHelperImpl: getTarget
 * supplies the first character's pinyin, convert upper-cases it into the index pinyin, and
 * fillInexTag takes its first letter as the tag. compareTo compares the same targets, so sorting
 * by it orders tournaments by first-character pinyin only.
 */
package com.sd02.dobhallv.xj.pm.data;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.List;

/**
 * Filter list (yewu11/v1/m/getFilterMatchList): sports, each with its tournaments.
 */
public class SportScreenBean {

    private List<SportVOsBean> sportVOs;

    public List<SportVOsBean> getSportVOs() {
        return sportVOs;
    }

    public void setSportVOs(List<SportVOsBean> sportVOs) {
        this.sportVOs = sportVOs;
    }

    public static class SportVOsBean {
        private String id;
        private String nameText;
        private List<TournamentListBean> tournamentList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNameText() {
            return nameText;
        }

        public void setNameText(String nameText) {
            this.nameText = nameText;
        }

        public List<TournamentListBean> getTournamentList() {
            return tournamentList;
        }

        public void setTournamentList(List<TournamentListBean> tournamentList) {
            this.tournamentList = tournamentList;
        }

        public static class TournamentListBean extends BaseIndexPinyinBean implements Comparable<TournamentListBean> {
            private String id;
            private String nameText;
            private String picUrlthumb;
            private int num;
            /**
             * Starts false; only setSelected changes it.
             */
            private boolean isSelected;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getNameText() {
                return nameText;
            }

            public void setNameText(String nameText) {
                this.nameText = nameText;
            }

            public String getPicUrlthumb() {
                return picUrlthumb;
            }

            public void setPicUrlthumb(String picUrlthumb) {
                this.picUrlthumb = picUrlthumb;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            /**
             * Cache for getTarget; empty until the first call with a non-empty name.
             */
            private String letter;

            /**
             * Pinyin of the first character of the name, "#" for a null or empty name.
             */
            @Override
            public String getTarget() {
                if (nameText == null || nameText.length() < 1) {
                    // An empty name reassigns "#" on every call, replacing any value cached
                    // earlier.
                    letter = "#";
                } else if (TextUtils.isEmpty(letter)) {
                    // Otherwise the first value found is kept, so later calls reuse it without
                    // calling Pinyin again.
                    letter = Pinyin.toPinyin(nameText.charAt(0));
                }
                return letter;
            }

            @Override
            public int compareTo(TournamentListBean o) {
                // Two names whose first characters share a pinyin, such as 北京 and 北海 (both BEI),
                // compare as 0 and keep their input order under a stable sort such as
                // Collections.sort.
                return this.getTarget().compareTo(o.getTarget());
            }
        }
    }
}
