/*
 * Adds the NormalSight columns to the Sight handling inherited from SightDAOImpl, for the
 * hk_scenic_spot table. It overrides two hooks: one copies the NormalSight-only fields into the
 * ContentValues of an insert, and the other fills those fields from the current cursor row. Both
 * hooks act only when the Sight is a NormalSight and leave any other Sight untouched.
 */
package com.obnolia.playmate.db.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.db.model.NormalSight;
import com.obnolia.playmate.db.model.Sight;

/**
 * <br>Class to implement more methods defined in <b>SightDAO<b/>.</br>
 */

public class NormailSightDAOImpl extends SightDAOImpl {

    private final String TABLE_NAME = "hk_scenic_spot";

    private final String TAG = NormailSightDAOImpl.class.getSimpleName();

    /**
     * mTable is assigned after super returns, so this table name replaces whatever the superclass
     * constructor stored there.
     */
    public NormailSightDAOImpl(SQLiteDatabase db) {
        super(db);
        mTable = TABLE_NAME;
    }

    public NormailSightDAOImpl(String dbName) {
        super(dbName);
        mTag = TAG;
        mTable = TABLE_NAME;
    }

    @Override
    protected void initInsertSubField(Sight t, ContentValues cv) {
        // A Sight that is not a NormalSight adds nothing to cv.
        if (t instanceof NormalSight) {
            NormalSight sight = (NormalSight) t;
            cv.put("pic_name", sight.picName);
            cv.put("level", sight.level);
            cv.put("sequence", sight.sequence);
            cv.put("brief_introduction", sight.briefIntroduction);
            cv.put("introduction", sight.introduction);
            cv.put("remark", sight.remark);
            cv.put("audio_name", sight.audioName);
            cv.put("click_button_x", sight.clickButtonX);
            cv.put("click_button_y", sight.clickButtonY);
        }
    }

    @Override
    protected void initSubField(Cursor cursor, Sight sight) {
        // Reads from the cursor's current row and never moves the cursor, so the caller must
        // position it first.
        if (sight instanceof NormalSight) {
            // Indexes are looked up again on every call, that is, once for each row that is read.
            int picNameIndex = cursor.getColumnIndex("pic_name");
            int levelIndex = cursor.getColumnIndex("level");
            int audioNameIndex = cursor.getColumnIndex("audio_name");
            int sequenceIndex = cursor.getColumnIndex("sequence");
            int briefIntroductionIndex = cursor.getColumnIndex("brief_introduction");
            int remarkIndex = cursor.getColumnIndex("remark");
            int clickButtonXIndex = cursor.getColumnIndex("click_button_x");
            int clickButtonYIndex = cursor.getColumnIndex("click_button_y");
            int introductionIndex = cursor.getColumnIndex("introduction");
            NormalSight ns = (NormalSight) sight;
            ns.picName = cursor.getString(picNameIndex);
            ns.level = cursor.getInt(levelIndex);
            ns.audioName = cursor.getString(audioNameIndex);
            ns.sequence = cursor.getInt(sequenceIndex);
            ns.briefIntroduction = cursor.getString(briefIntroductionIndex);
            ns.remark = cursor.getString(remarkIndex);
            ns.clickButtonX = cursor.getInt(clickButtonXIndex);
            ns.clickButtonY = cursor.getInt(clickButtonYIndex);
            ns.introduction = cursor.getString(introductionIndex);
        }
    }
}
