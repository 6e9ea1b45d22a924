/*
 * Holds one nearby place as returned by the server and derives a list icon and a thumbnail path
 * from it. The icon comes from the first digit of categoryId. The thumbnail comes from picSrc, a
 * JSON array string that converJsonToArray parses and from which getSmallPicPath takes the second
 * element.
 */
package com.obnolia.playmate.ui.nearby;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.util.StringUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 周边列表bean
 */
public class NearbyList implements Serializable {

    /**
     * 默认图片ID
     */
    private int defaultImgId = 0;

    private static final long serialVersionUID = 1L;

    /**
     * 地址
     */
    public String address;

    /**
     * 均价
     */
    public String avgPrice;

    /**
     * 种类ID
     */
    public int categoryId;

    /**
     * 种类名称
     */
    public String categoryName;

    /**
     * 城市ID
     */
    public String cityId;

    /**
     * 代码
     */
    public String code;

    /**
     * 谷歌纬度
     */
    public double latitudeGoogle;

    /**
     * 谷歌经度
     */
    public double longitudeGoogle;

    /**
     * 名称
     */
    public String name;

    /**
     * 电话
     */
    public String phone;

    /**
     * 图片地址字符串
     */
    public String picSrc;

    /**
     * 分数
     */
    public float score;

    /**
     * 与当前所在位置的距离
     */
    public double distance;


    /**
     * 获得默认图标
     *
     * @return
     */
    public int getDefaultImgId() {
        if (this.defaultImgId != 0) {
            return this.defaultImgId;
        }
        // -1 is returned when the first digit is not 1 to 5; the adapter maps it to no background,
        // and the fragment finds no detail screen for it.
        int result = -1;
        String strCateId = String.valueOf(categoryId);
        // Only the leading digit picks the category: categoryId 205 gives "2" and the shopping
        // icon, 0 gives no match, and a negative id gives "-", which fails to parse and is caught
        // below.
        strCateId = strCateId.substring(0, 1);
        try {
            int cateId = Integer.parseInt(strCateId);
            switch (cateId) {
                case 1:
                    result = R.drawable.catering_small_icon;
                    break;
                case 2:
                    result = R.drawable.shopping_small_icon;
                    break;
                case 3:
                    result = R.drawable.entertainment_small_icon;
                    break;
                case 4:
                    result = R.drawable.hotel_small_icon;
                    break;
                case 5:
                    result = R.drawable.scenic_small_icon;
                    break;

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获得小图路径
     *
     * @return
     */
    public String getSmallPicPath() {
        String result = null;
        if (!StringUtils.isBlank(picSrc)) {
            String[] imageStrings = converJsonToArray(picSrc);
            // Exactly two entries are required: for ["a.jpg","b.jpg"] the result is "b.jpg", while
            // one or three entries give null.
            if (imageStrings != null && imageStrings.length == 2) {
                result = imageStrings[1];
            }
        }
        return result;
    }


    /**
     * JSON解析成数组
     *
     * @param json json字符串
     * @return 解析结果
     */
    protected String[] converJsonToArray(String json) {
        String[] resultStrings = null;
        if (StringUtils.isBlank(json)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            int count = jsonArray.length();
            // An empty array is treated like blank or malformed input and yields null rather than
            // a zero-length array.
            if (count < 1) {
                return null;
            }
            resultStrings = new String[count];
            for (int i = 0; i < count; i++) {
                Object img = jsonArray.get(i);
                if (img != null) {
                    resultStrings[i] = img.toString();
                }
            }
        } catch (JSONException e) {
            resultStrings = null;
            e.printStackTrace();
        }
        return resultStrings;
    }
}
