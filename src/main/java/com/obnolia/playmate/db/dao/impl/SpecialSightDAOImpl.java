/*
 * Binds the sight base class to the hk_special_point table and adds the two map-position columns
 * that only special sights carry. Each hook checks that the Sight is a SpecialSight before
 * casting, so any other subtype adds no extra columns.
 */
package com.obnolia.playmate.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.db.model.Sight;
import com.obnolia.playmate.db.model.SpecialSight;

public class SpecialSightDAOImpl extends SightDAOImpl {

    private final String TABLE_NAME = "hk_special_point";
    private final String TAG = SpecialSightDAOImpl.class.getSimpleName();

    public SpecialSightDAOImpl(SQLiteDatabase db){
        super(db);
        // The table name has to be set before the inherited insert or query runs.
        mTable = TABLE_NAME;
    }

    public SpecialSightDAOImpl(String dbPath) {
        super(dbPath);
        mTag = TAG;
        mTable = TABLE_NAME;
    }

    @Override
    protected void initInsertSubField(Sight s, ContentValues values) {
        // Other Sight subtypes are skipped, so their rows get no position values.
        if( s instanceof SpecialSight ){
            SpecialSight sight = (SpecialSight)s;
            values.put("position_map_x", sight.positionMapX);
            values.put("position_map_y", sight.positionMapY);
        }
    }

    @Override
    protected void initSubField(Cursor cursor, Sight sight) {
        if( sight instanceof SpecialSight ){
            // Looked up on every call, because the hook receives only the cursor.
            int positionMapXIndex = cursor.getColumnIndex("position_map_x");
            int positionMapYIndex = cursor.getColumnIndex("position_map_y");

            SpecialSight ss = (SpecialSight) sight;
            ss.positionMapX = cursor.getInt(positionMapXIndex);
            ss.positionMapY = cursor.getInt(positionMapYIndex);
        }
    }
}
