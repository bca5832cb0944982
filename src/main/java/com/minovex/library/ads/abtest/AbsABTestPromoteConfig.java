/*
 * Picks which promoted app to show for a scene, based on the A/B group given to setGroup. It scans
 * Promoter's models for that scene and otherwise falls back to Promoter's own choice.
 */
package com.minovex.library.ads.abtest;

import android.content.Context;

import com.minovex.library.base.StringUtils;
import com.minovex.promotion.bean.AppModel;
import com.minovex.promotion.Promoter;

import java.util.ArrayList;

public abstract class AbsABTestPromoteConfig implements IABTestConfig {

    /**
     * 输入promotionScene ，来获取唯一的AppModel
     * 当前返回的逻辑实现是：
     *      如果提供的group在promotionScene分组中找到，返回该AppModel。
     *      不然返回Promoter中的默认App。
     */
    public AppModel getAppModel(Context context , String promotionScene){
        ArrayList<AppModel> list = Promoter.getInstance().getModelsWithContext(context ,promotionScene);
        // A null list returns null at once, without trying the fallback.
        if(list == null){
            return null;
        }
        for (AppModel appModel : list) {
            if(StringUtils.isEmpty(appModel.group)){
                continue;
            }
            // The first model whose group equals ours wins. With group unset nothing matches, and
            // the Promoter fallback is used.
            if(appModel.group.equals(group)){
                return appModel;
            }
        }
       return Promoter.getInstance().getPromoteModel(context ,promotionScene);
    }

    private String group;

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return "AbsABTestPromoteConfig{" +
                "group='" + group + '\'' +
                '}';
    }
}
