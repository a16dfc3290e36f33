/*
 * Binds one SslBean per sport tile. The bean supplies a sid and a count c. The display name is
 * looked up by sid in the shared FBSportUtils.fbSportHashMap, then shortened for the label and
 * matched against known names to pick an icon. Selected tiles, where isCheck is true, get white
 * text and icon tint on one background. Other tiles get dark text and tint on another background.
 * Only the list constructor registers clProItem for child clicks, so tile taps reach a child-click
 * listener only on adapters built that way.
 */
package com.sd02.dobhallv.xj.fb.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sd02.dobhallv.R;
import com.sd02.dobhallv.xj.ResUtil;
import com.sd02.dobhallv.xj.fb.data.FBStatisticalBean;
import com.sd02.dobhallv.xj.fb.util.FBSportUtils;

import java.util.List;

public class FBSportHomeProAdapter extends BaseQuickAdapter<FBStatisticalBean.SlBean.SslBean, BaseViewHolder> {
    public FBSportHomeProAdapter(int layoutResId, @Nullable List<FBStatisticalBean.SlBean.SslBean> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.clProItem);
    }

    public FBSportHomeProAdapter(int layoutResId) {
        super(layoutResId);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, FBStatisticalBean.SlBean.SslBean sslBean) {
        // Names longer than 4 characters keep their first 4 and gain "...". A 6-character name
        // becomes 7 characters, and names of 4 or fewer stay unchanged.
        String des_cn= FBSportUtils.fbSportHashMap.get(sslBean.getSid()).getDesc_cn();
        // 检查字符串长度是否大于4
        if (des_cn.length() > 4) {
            // 取前四个字符
             String firstFour = des_cn.substring(0, 4);

            // 在字符串末尾添加"..."
             des_cn = firstFour + "...";
        }
        // This runs after truncation. A name that begins with this term collapses to the bare
        // 3-character term, with no "...".
        if(des_cn.contains("斯诺克")){
            des_cn="斯诺克";
        }
        baseViewHolder.setText(R.id.tvItemPro,des_cn);
        baseViewHolder.setText(R.id.tvItemNum,sslBean.getC()+"");
        ConstraintLayout clProItem=baseViewHolder.getView(R.id.clProItem);
        ImageView ivSportLogo=baseViewHolder.getView(R.id.ivSportLogo);
        // The name is fetched from the map again, untruncated, so shortening the label never
        // affects which icon matches.
        setLogo(FBSportUtils.fbSportHashMap.get(sslBean.getSid()).getDesc_cn(),ivSportLogo);
        // Tint, background and both text colours are set in each branch, so a recycled holder
        // never keeps the previous tile's styling.
        if(sslBean.isCheck()){
            ivSportLogo.setColorFilter(ResUtil.getColor(R.color.white));
            clProItem.setBackground(ResUtil.getDrawable(R.drawable.shape_ae8d45_r5));
            baseViewHolder.setTextColor(R.id.tvItemPro,ResUtil.getColor(R.color.white));
            baseViewHolder.setTextColor(R.id.tvItemNum,ResUtil.getColor(R.color.white));
        }else{

            ivSportLogo.setColorFilter(ResUtil.getColor(R.color.color_202020));
            clProItem.setBackground(ResUtil.getDrawable(R.drawable.shape_white_d2d2d2_r5));
            baseViewHolder.setTextColor(R.id.tvItemPro,ResUtil.getColor(R.color.color_202020));
            baseViewHolder.setTextColor(R.id.tvItemNum,ResUtil.getColor(R.color.color_202020));
        }

    }


    /**
     * Branches are tested in order and the first match wins. The exact-match name is checked first
     * because it also contains the substring tested in the next branch. Names matching nothing get
     * the same icon as that next branch.
     */
    private void setLogo(String menuName,ImageView ivSportLogo){
        if("美式足球".equals(menuName)){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_us_football);
        }
        else if(menuName.contains("足球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_football);
        }
        else if(menuName.contains("篮球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_basketball);
        }
        else if(menuName.contains("网球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_tennis);
        }
        else if(menuName.contains("斯诺克")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_srock);
        }
        else if(menuName.contains("羽毛球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_badminton);
        }
        else if(menuName.contains("棒球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_baseball);
        }
        else if(menuName.contains("排球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_volleyball);
        }
        else if(menuName.contains("冰球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_puck);
        }
        else if(menuName.contains("乒乓")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_pingpong);
        }
        else if(menuName.contains("手球")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_handball);
        }
        else if(menuName.contains("橄榄")){
            ivSportLogo.setImageResource(R.mipmap.icon_sport_rugby);
        }
        else{
            ivSportLogo.setImageResource(R.mipmap.icon_sport_football);
        }
    }


}
