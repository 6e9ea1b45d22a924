/*
 * Reads and writes message rows in the hk_message table of the database given to BaseDatabase by
 * CommonDatabasePath.getIntance(). The read flag is kept in the text column isRead as "true" or
 * "false": saveMessage writes it by string concatenation, getAll and getMessageByLshid parse it
 * with Boolean.valueOf, and getUnReadCount and updateMessage compare or set the literal text.
 * saveMessage calls getMessageByLshid to skip messages whose lshId is already stored.
 */
package com.obnolia.playmate.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obnolia.playmate.core.db.BaseDatabase;
import com.obnolia.playmate.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageDB extends BaseDatabase {

	public MessageDB() {
		super(CommonDatabasePath.getIntance());
	}

	public int getUnReadCount(){
		// Counts only rows whose isRead text is exactly 'false'; a count query always returns one
		// row, so moveToFirst needs no check.
		Cursor cursor = getDatabase().rawQuery("select count(\"id\") from hk_message where isRead = 'false';", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public List<Message> getAll(){
		Cursor cursor = getDatabase().rawQuery("select * from hk_message order by createDate desc;", null);

		cursor.moveToFirst();
		List<Message> list = new ArrayList<Message>();

		// Rows come newest first by createDate; an empty table leaves the cursor past the end at
		// once, so the method returns an empty list, not null.
		while(!cursor.isAfterLast()){
			Message message = new Message();
			message.id = cursor.getInt(cursor.getColumnIndex("id"));
			message.notifyType = cursor.getInt(cursor.getColumnIndex("notifyType"));
			// Boolean.valueOf gives true only for the text "true" (any case); null or any other
			// text gives false.
			message.isRead = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isRead")));
			message.expiryDate = cursor.getLong(cursor.getColumnIndex("expiryDate"));
			message.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
			message.title = cursor.getString(cursor.getColumnIndex("title"));
			message.content = cursor.getString(cursor.getColumnIndex("content"));
			message.lshId = cursor.getString(cursor.getColumnIndex("lshId"));
			message.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
			list.add(message);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}

	public Message getMessageByLshid(String  lshId){
		// String.valueOf turns a null lshId into the text "null" before it is bound.
		Cursor cursor = getDatabase().rawQuery("select * from hk_message where lshId = ?;", new String[]{String.valueOf(lshId)});

		cursor.moveToFirst();
		Message message = null;
		// When several rows share the lshId, each pass overwrites message, so the last row read is
		// returned; with no row the result stays null.
		while(!cursor.isAfterLast()){
			message = new Message();
			message.id = cursor.getInt(cursor.getColumnIndex("id"));
			message.notifyType = cursor.getInt(cursor.getColumnIndex("notifyType"));
			message.isRead = Boolean.valueOf(cursor.getString(cursor.getColumnIndex("isRead")));
			message.expiryDate = cursor.getLong(cursor.getColumnIndex("expiryDate"));
			message.createDate = cursor.getLong(cursor.getColumnIndex("createDate"));
			message.title = cursor.getString(cursor.getColumnIndex("title"));
			message.content = cursor.getString(cursor.getColumnIndex("content"));
			message.lshId = cursor.getString(cursor.getColumnIndex("lshId"));
			message.downloadUrl = cursor.getString(cursor.getColumnIndex("downloadUrl"));
			cursor.moveToNext();
		}
		cursor.close();
		return message;
	}

	public void updateMessage(){
		// Has no where clause, so it marks every stored message as read.
		getDatabase().execSQL("update hk_message set isRead = 'true' ;");
	}

	public void deleteMessage(String lshId){
		getDatabase().execSQL("delete from hk_message where lshId = ?;", new Object[]{String.valueOf(lshId)});
	}

	public void saveMessage(List<Object> list){
		SQLiteDatabase database = getDatabase();
		// All inserts share one transaction, which is committed by setTransactionSuccessful before
		// endTransaction.
		database.beginTransaction();
		for(Object object :list){
			// Each element must be a Message; any other object throws ClassCastException.
			Message message = (Message)object;
			Message messageOldObj = getMessageByLshid(message.lshId);
			// A message whose lshId already has a row is skipped, not updated.
			if(messageOldObj == null){
				Message messageObj = message;
				ContentValues values = new ContentValues();
				values.put("id",messageObj.id);
				values.put("notifyType",messageObj.notifyType);
				// Stores the boolean as the text "true" or "false", which matches what
				// getUnReadCount and updateMessage compare and set.
				values.put("isRead","" + messageObj.isRead);
				values.put("expiryDate",messageObj.expiryDate);
				values.put("createDate",messageObj.createDate );
				values.put("title",messageObj.title);
				values.put("content",messageObj.content);
				values.put("lshId", messageObj.lshId);
				values.put("downloadUrl", messageObj.downloadUrl);
				database.insert("hk_message", null, values);
			}
			
		}
		database.setTransactionSuccessful();
		database.endTransaction();
	}

}
