/*
 * Loads one page of scenic areas for a city by joining hk_scenic with hk_scenic_info on scenic_id,
 * highest star rating first. For each row it also looks up a category name in hk_biz_category from
 * the comma-separated type codes. The results come back as Scenic objects in a List<Object>, or as
 * null when the page is empty.
 */
package com.obnolia.playmate.db.dao.impl;

import android.database.Cursor;

import com.obnolia.playmate.db.dao.ScenicDAO;
import com.obnolia.playmate.model.Scenic;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>Class to implement <b>ScenicDAO</b>'s methods.</br>
 */

public class ScenicDAOImpl extends HikerDB implements ScenicDAO {

    public ScenicDAOImpl(String dbName) {
        super(dbName);
    }

    @Override
    public List<Object> getAllByCityId(String cityId, int dataStart, int dataCount) {
        // Scenic rows with no matching hk_scenic_info row are dropped by the join. Example:
        // dataStart 20 and dataCount 10 bind as limit 10 offset 20 and return the 21st to 30th
        // rows.
        String sql = "select s.city_id, s.scenic_id, s.scenic_name, s.scenic_type,s.level,s.has_map,s.has_picwall, i.star,i.price,s.pic_src, s.longitude, s.latitude, s.longitude_google, s.latitude_google from hk_scenic as s ,hk_scenic_info as i  where s.scenic_id = i.scenic_id and s.city_id = ?  order by i.star desc  limit ? offset ?";
        Cursor cursor = mDB.rawQuery(sql, new String[]{cityId, dataCount + "", dataStart + ""});
        List<Object> list = null;
        if (cursor.moveToFirst()) {
            list = new ArrayList<Object>();
            do {
                Scenic scenic = new Scenic();
                // Values are read by position in the select list. Index 0 (city_id) is skipped, so
                // indexes 1 to 13 must stay in step with the column order of the query.
                scenic.scenicId = cursor.getString(1);
                scenic.scenicName = cursor.getString(2);
                scenic.scenicType  =cursor.getString(3);
                scenic.level = cursor.getShort(4);
                scenic.hasMap = cursor.getInt(5);
                scenic.hasPicWall = cursor.getInt(6);
                scenic.star = cursor.getFloat(7);
                scenic.price = cursor.getString(8);
                scenic.picSrc = cursor.getString(9);
                scenic.longitude = cursor.getDouble(10);
                scenic.latitude = cursor.getDouble(11);
                scenic.longitudeGoogle = cursor.getDouble(12);
                scenic.latitudeGoogle = cursor.getDouble(13);
                // Runs one extra query per type code for each scenic while the outer cursor is
                // still open.
                initScenicTypeName(scenic);
                list.add(scenic);
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    private void initScenicTypeName(Scenic scenic){
        if (scenic == null || scenic.scenicType == null) {
            return;
        }
        // Example: scenicType "3,7" tries code 3 first, and code 7 only if 3 has no name or an
        // empty one. The first usable name wins, and a type with none leaves categoryName unset.
        String[] array = scenic.scenicType.split(",");
        for (String s : array) {
            String categoryName = getScnieTypeName(s);
            if (categoryName != null && !"".equals(categoryName)) {
                scenic.categoryName = categoryName;
                return;
            }
        }
    }

    private String getScnieTypeName(String categoryCode) {
        String sql = "select c.category_name, category_id from hk_biz_category as c where c.category_id = ?" ;
        Cursor cursor = mDB.rawQuery(sql, new  String[]{categoryCode});
        String categoryName = null;
        // Only the first matching row's category_name is used; with no row the result is null.
        if (cursor.moveToFirst()) {
            categoryName = cursor.getString(0);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return categoryName;
    }

}
