/*
 * Holds the display data of one native ad together with the SDK ad object behind it. The nested
 * Builder collects the values through chained setters, and build() copies them into a new entry,
 * so later Builder changes do not alter that entry. The imgs list and the options object are still
 * shared by reference. getJSONObject turns the entry into a script-facing JSON object and maps the
 * numeric actionType and showMode codes to strings. The IAdEntry getters return the ad object, the
 * id, both slot ids, the provider and the ext option.
 */
package io.dcloud.feature.ad.csj;

import io.dcloud.feature.ad.IAdEntry;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SemiNativeAdEntry implements IAdEntry {

    private final List<String> imgs; // 图片url集合
    private final String img;  // 图片url
    /**
     * Label for the ad's action button, written as buttonText.
     */
    private final String buttonText;
    private final float imgWidth; // 图片宽度
    private final float imgHeight; // 图片高度
    private final String provider; //广告源
    private String sourceIcon; // 来源图标
    private int sourceId; // 来源id
    private String title; // 标题
    private String description; // 描述
    private String logo; // logo
    private int actionType; // 广告行为（打开网址、下载）
    private int __id; // 广告id
    private int showMode; // 显示模式(视频、单图大、单图小、三图)
    /**
     * The SDK ad object, returned untyped by getAd for callers to cast.
     */
    private Object ad;
    /**
     * Slot id as passed to the Builder, returned by getAdpid.
     */
    private String adpid;
    private String dcloudAdpid;
    /**
     * Caller options, of which only the ext string is read, by getExt.
     */
    private JSONObject options;

    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public int get__id() {
        return __id;
    }

    @Override
    public String getAdpid() {
        return adpid;
    }

    @Override
    public String getDcloudAdpid() {
        return dcloudAdpid;
    }

    @Override
    public String getProvider() {
        return provider;
    }

    @Override
    public String getExt() {
        // Without options, ext is the empty string; options with no ext also yield the empty
        // string through optString.
        return options != null ? options.optString("ext") : "";
    }

    /**
     * Private, so entries are made only through Builder.build(); any value never set on the
     * Builder arrives as null, 0 or 0.0.
     */
    private SemiNativeAdEntry(Builder builder) {
        imgs = builder.imgs;
        img = builder.img;
        buttonText = builder.buttonText;
        imgWidth = builder.imgWidth;
        imgHeight = builder.imgHeight;
        provider = builder.provider;
        sourceIcon = builder.sourceIcon;
        sourceId = builder.sourceId;
        title = builder.title;
        description = builder.description;
        logo = builder.logo;
        actionType = builder.actionType;
        __id = builder.__id;
        showMode = builder.showMode;
        this.adpid = builder.adpid;
        this.dcloudAdpid = builder.dcloudAdpid;
        this.ad = builder.ad;
        this.options = builder.options;
    }

    /**
     * 返回原生广告对象js形式 <br />
     * {  <br />
     *     "imgs":[...],  //图片地址集合 <br />
     *     "img":'...'， //图片地址 <br />
     *     "buttonText":'立即下载'，//按钮文案 <br />
     *     "imgWidth":800, //图片宽 <br />
     *     "imgHeight":300, //图片高 <br />
     *     "provider":"csj", //服务提供商 <br />
     *     "sourceIcon":"...", //广告来源商小图标 <br />
     *     "sourceId":1, //广告来源商 <br />
     *     "title":'广告标题', //广告标题 <br />
     *     "description":'广告描述' //广告描述 <br />
     *     "logo":'' //logo <br />
     *     "actionType":"",// 广告行为（“outer”打开网址, “inner”应用内打开, "download"下载 "dial"拨打电话 "other"其它） <br />
     *     "__id":1, //广告id <br />
     *     "showMode":“”// 显示模式(small小图、large大图、multiple三图、video视频 "other"其它） <br />
     * } <br />
     */
    public JSONObject getJSONObject() {
        JSONObject jsobj = new JSONObject();
        try {
            // new JSONArray copies the url list at this moment. A null list, like the null String
            // fields below, leaves its key out, because put with a null value removes the mapping.
            jsobj.put("imgs", imgs == null ? null : new JSONArray(imgs));
            jsobj.put("img", img);
            jsobj.put("buttonText", buttonText);
            // The float widens to double. A NaN or infinite size makes put throw, and the object
            // is then returned with only the keys written before it.
            jsobj.put("imgWidth", imgWidth);
            jsobj.put("imgHeight", imgHeight);
            jsobj.put("provider", provider);
            jsobj.put("sourceIcon", sourceIcon);
            jsobj.put("sourceId", sourceId);
            jsobj.put("title", title);
            jsobj.put("description", description);
            jsobj.put("logo", logo);
            // 2 maps to outer, 3 to inner, 4 to download and 5 to dial; any other code, including
            // an unset 0, gives other. For example, actionType 4 yields "download".
            switch (actionType) {
                case 5:
                    jsobj.put("actionType", "dial");
                    break;
                case 3:
                    jsobj.put("actionType", "inner");
                    break;
                case 4:
                    jsobj.put("actionType", "download");
                    break;
                case 2:
                    jsobj.put("actionType", "outer");
                    break;
                default:
                    jsobj.put("actionType", "other");
                    break;
            }
            jsobj.put("__id", __id);
            // 2 maps to small, 3 to large, 4 to multiple and 5 to video; anything else, such as an
            // unset 0, gives other.
            switch (showMode) {
                case 3:
                    jsobj.put("showMode", "large");
                    break;
                case 4:
                    jsobj.put("showMode", "multiple");
                    break;
                case 2:
                    jsobj.put("showMode", "small");
                    break;
                case 5:
                    jsobj.put("showMode", "video");
                    break;
                default:
                    jsobj.put("showMode", "other");
                    break;
            }
        } catch (JSONException e) {
            // The failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return jsobj;
    }

    /**
     * Every setter returns this for chaining, and no value is checked. build() can be called more
     * than once, each time producing a separate entry from the current values.
     */
    public static class Builder {
        private List<String> imgs;
        private String img;
        private String buttonText;
        private float imgWidth;
        private float imgHeight;
        private String provider;
        private String sourceIcon;
        private int sourceId;
        private String title;
        private String description;
        private String logo;
        private int actionType;
        private int __id;
        private int showMode;
        private Object ad;
        private String adpid;
        private String dcloudAdpid;
        private JSONObject options;

        /**
         * Only the ext value of these options is read later, by getExt.
         */
        public Builder setOptions(JSONObject options) {
            this.options = options;
            return this;
        }

        public Builder(){

        }

        public Builder setAd(Object ad){
            this.ad = ad;
            return this;
        }

        public Builder showMode(int showMode) {
            this.showMode = showMode;
            return this;
        }

        public Builder imgs(List<String> imgs) {
            this.imgs = imgs;
            return this;
        }

        public Builder img(String img) {
            this.img = img;
            return this;
        }

        public Builder buttonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder imgWidth(float imgWidth) {
            this.imgWidth = imgWidth;
            return this;
        }

        public Builder imgHeight(float imgHeight) {
            this.imgHeight = imgHeight;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder sourceIcon(String sourceIcon) {
            this.sourceIcon = sourceIcon;
            return this;
        }

        public Builder sourceId(int sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder logo(String logo) {
            this.logo = logo;
            return this;
        }

        public Builder actionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder __id(int __id) {
            this.__id = __id;
            return this;
        }

        public Builder dcloudAdpid(String dcloudAdpid) {
            this.dcloudAdpid = dcloudAdpid;
            return this;
        }

        public Builder adpid(String adpid) {
            this.adpid = adpid;
            return this;
        }

        /**
         * Copies the current values into a new entry; the imgs list and the options object are
         * passed as the same references.
         */
        public SemiNativeAdEntry build() {
            return new SemiNativeAdEntry(this);
        }
    }
}
