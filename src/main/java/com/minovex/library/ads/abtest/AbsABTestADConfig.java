/*
 * Maps an ad placement plus the current A/B layout type to a layout resource id, with a
 * per-placement default. Subclasses fill both tables in init, setLayoutType picks the variant, and
 * getLayoutRes reads both tables.
 */
package com.minovex.library.ads.abtest;

import android.support.v4.util.ArrayMap;

import java.util.Map;

public abstract class  AbsABTestADConfig implements IABTestConfig{

    private Map<String ,Map<Object ,Integer>> abTestLayout = new ArrayMap<>();
    private Map<String ,Integer> defaultAdLayout = new ArrayMap<>();
    private Object layoutType;

    public AbsABTestADConfig(){
        // init runs inside this constructor, before any subclass field initializers, so subclass
        // fields still hold their defaults while it fills the maps.
        init(abTestLayout ,defaultAdLayout);
    }

    protected abstract void init(Map<String ,Map<Object ,Integer>> abTestLayout ,Map<String ,Integer> defaultAdLayout);

    /**
     * @return 0表示获取错误
     */
    public int  getLayoutRes(String placementKey){
       Map<Object,Integer> layoutMap = abTestLayout.get(placementKey);
       if(layoutMap == null){
           return 0;
       }
       Integer layoutRes = layoutMap.get(getLayoutType());
       if(layoutRes == null || layoutRes == 0){
           // A missing or 0 entry falls back to the default; if the placement has no default
           // either, 0 is returned.
           Integer defaultRes = defaultAdLayout.get(placementKey);
           return  defaultRes == null ? 0 : defaultRes;
       }else{
           return layoutRes;
       }
    }

    public Object getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(Object layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    public abstract void setAbTestData(ConfigSource configSource);

    @Override
    public String toString() {
        return "AbsABTestADConfig{" +
                "layoutType=" + layoutType +
                ", abTestLayout=" + abTestLayout +
                ", defaultAdLayout=" + defaultAdLayout +
                '}';
    }
}
