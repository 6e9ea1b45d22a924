/*
 * Shows locally stored push messages in a pull-to-refresh list and fetches new ones for the
 * current city. Pulling down calls sendRequestCommand, which asks the controller for messages
 * newer than the saved timestamp if pushing is enabled. onSuccess saves any returned messages to
 * MessageDB, stores the new timestamp and broadcasts an unread-count refresh. onSuccess, onError,
 * onResume and the delete dialog all end in refreshContent, which reloads the list from MessageDB
 * and stops the refresh indicator.
 */
package com.obnolia.playmate.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.common.IResponseListener;
import com.obnolia.playmate.core.common.Request;
import com.obnolia.playmate.core.common.Response;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.db.MessageDB;
import com.obnolia.playmate.model.Message;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.ui.base.BaseFragment;
import com.obnolia.playmate.ui.widget.PushListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends BaseFragment implements
		IResponseListener {
	private PushListView mPushListView;

	private MessageAdapter mAdapter;

	private LinearLayout messageLinearLayout;

	/**
	 * Formats each message's createDate, read as milliseconds, as year-month-day hour:minute.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setTitle(R.string.message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 加载View
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.message, null, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views and the adapter are set up here, so mAdapter is null before this point and
		// refreshContent does nothing until then.
		messageLinearLayout = (LinearLayout) getView().findViewById(
				R.id.messageLinearLayout);
		mPushListView = (PushListView) getView().findViewById(
				R.id.pushListView1);
		mAdapter = new MessageAdapter(new ArrayList<Message>(), getView()
				.getContext());
		mPushListView.setAdapter(mAdapter);
		mPushListView.setOnItemClickListener(onItemClickListener);
		// The footer is hidden because addMore is empty and the list refreshes only from the top.
		mPushListView.hideFoot();
		mPushListView.setonRefreshListener(new PushListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				mPushListView.hideFoot();
				// If no city is known, no request is sent and the indicator stops at once.
				if (!TextUtils.isEmpty(Controller.getIntance().city)) {
					sendRequestCommand(Controller.getIntance().city);
				} else {
					mPushListView.onRefreshComplete();
				}
			}

			@Override
			public void addMore() {

			}
		});

	}

	/**
	 * item点击
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getView().getContext(),
					MessageDetailActivity.class);
			intent.putExtra("messageContent",
					((Message) mAdapter.getItem(position - 1)).content);
			startActivity(intent);
		}
	};

	/**
	 * 界面获取焦点时
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 当进入这个界面时，更新消息表的isread字段，改为已读
		MessageDB mdb = new MessageDB();
		mdb.updateMessage();

		// A registered RefreshMessageCountReciver turns this broadcast into an unread-count
		// refresh.
		Controller.getIntance().sendBroadcast(new Intent(MessageConstants.REFRESHMESSAGECOUNTRECEIVER)); // 发送广播
		refreshContent(new MessageDB().getAll());;
	}

	public void sendRequestCommand(String cityName) {
		SharedPreferences sp = Controller
				.getIntance().getSharedPreferences(
						MessageConstants.MESSAGE_SHAREDPREFERENCES,
						Context.MODE_PRIVATE);
		// Pushing counts as enabled when the preference was never saved; when it is disabled, only
		// the refresh indicator is stopped.
		boolean flag = sp.getBoolean(MessageConstants.PUSH_MESSAGE_STATE, true);
		if (!flag) {
			if (mPushListView != null) {
				mPushListView.onRefreshComplete();
			}
		} else {
			Request request = new Request();
			request.params = new HashMap<String, Object>();
			HashMap<String, Object> maps = new HashMap<String, Object>();
			request.command = 8417;
			maps.put("messageActionType", 0); // 查询
			String lastPushTime = getLastPushTime();
			// A missing or blank saved timestamp is sent as 0; otherwise the stored string is
			// parsed with Long.valueOf, which throws NumberFormatException if it is not a number.
			if (lastPushTime != null && !"".equalsIgnoreCase(lastPushTime.trim())) {
				maps.put("lastTimestamp", Long.valueOf(lastPushTime));
			} else {
				maps.put("lastTimestamp", Long.valueOf("0"));
			}
			// The single given city is sent as a one-element list.
			List<String> cityNames = new ArrayList<String>();
			cityNames.add(cityName);
			maps.put("cityNames",cityNames);
			maps.put("cityType", 1);
			request.params.putAll(maps);
			// This fragment is passed as the listener, so the reply arrives in onSuccess or
			// onError.
			Controller.getIntance()
					.executeCommand(this, request, 4099);// 执行请求
		}
	}

	/**
	 * 网络请求回调
	 */
	@Override
	public void onSuccess(Response response) {

		// Messages are stored only when status is T (in any case), the result has a List under
		// messages and that list is not empty. The list is reloaded from the database in every
		// case.
		if (response != null
				&& "T".equalsIgnoreCase(response.status)) {
			if (response.result != null) {
				@SuppressWarnings("unchecked")
				List<Object> dataList = new ArrayList<Object>();
				if (((HashMap<String, Object>) response.result)
						.get("messages") != null
						&& ((HashMap<String, Object>) response.result)
								.get("messages") instanceof List<?>) {
					dataList = (List<Object>) ((HashMap<String, Object>) response.result)
							.get("messages");
					// 存推送消息
					if (dataList.size() > 0) {
						MessageDB mdb = new MessageDB();
						mdb.saveMessage(dataList);
						// The new lastTimestamp is saved only when messages arrived, so an empty
						// reply keeps the old one for the next request.
						recordLastPushTime((String) ((HashMap<String, Object>) response.result)
								.get("lastTimestamp"));
						Controller.getIntance().sendBroadcast(new Intent(MessageConstants.REFRESHMESSAGECOUNTRECEIVER)); // 新消息未读, 刷新角标
					}
				}
			}
		}
		refreshContent(new MessageDB().getAll());;
	}

	/**
	 * 错误回调
	 */
	@Override
	public void onError(Response response) {
		refreshContent(new MessageDB().getAll());
	}

	/**
	 * Returns an empty string when nothing has been saved yet.
	 */
	private String getLastPushTime() {
		SharedPreferences sp = Controller
				.getIntance().getSharedPreferences(
						MessageConstants.MESSAGE_SHAREDPREFERENCES,
						Context.MODE_PRIVATE);
		return	sp.getString(MessageConstants.LAST_PUSH_TIME, "");

	}

	private void recordLastPushTime(String lastPushTime) {
		SharedPreferences.Editor sharedata = Controller
				.getIntance().getSharedPreferences(
						MessageConstants.MESSAGE_SHAREDPREFERENCES,
						Context.MODE_PRIVATE).edit();
		sharedata.putString(MessageConstants.LAST_PUSH_TIME, lastPushTime);
		// commit() writes the value before returning.
		sharedata.commit();
	}

	/**
	 * 刷新列表, 调动接口后刷新列表
	 * 
	 * @param messages
	 */
	private void refreshContent(List<Message> messages) {
		if (mAdapter != null) {
			mPushListView.onRefreshComplete();
			// The adapter is emptied first, so a null or empty result leaves the list blank with
			// the empty-state background instead of the grey one.
			mAdapter.changeData(new ArrayList<Message>());

			if (messages != null && messages.size() > 0) {
				messageLinearLayout
						.setBackgroundResource(R.drawable.grey_bg);
				mAdapter.changeData(messages);

			} else {
				messageLinearLayout
						.setBackgroundResource(R.drawable.message_bg);
			}

			mPushListView.hideFoot();
		}
	}

	/**
	 * Holds a row's child views, attached with setTag so reused rows skip findViewById.
	 */
	static class Holder {
		TextView title;
		TextView content;
		Button delete;
		TextView time;
	}

	/**
	 * 消息的适配器
	 * 
	 */
	class MessageAdapter extends AbstractAdapter<Message> {
		public MessageAdapter(List<Message> data, Context context) {
			super(data, context);
		}

		@Override
		public View createView(final int position, View convertView,
				ViewGroup parent, LayoutInflater mInflater) {
			// Reuses convertView when one is given; otherwise inflates a row and attaches a new
			// Holder to it.
			Holder holder = null;
			if (convertView == null) {
				// 缓存中没有数据
				convertView = mInflater.inflate(
						R.layout.message_common, null);
				holder = new Holder();

				holder.time = (TextView) convertView
						.findViewById(R.id.messageTime);
				holder.title = (TextView) convertView
						.findViewById(R.id.messageTitle);
				holder.content = (TextView) convertView
						.findViewById(R.id.messageSubject);
				holder.delete = (Button) convertView
						.findViewById(R.id.messageDelete);

				convertView.setTag(holder);
			} else {// 缓存中有数据
				holder = (Holder) convertView.getTag();
			}
			// Both fields are made visible again because a reused row may have hidden them for an
			// earlier message.
			holder.title.setVisibility(View.VISIBLE);
			holder.content.setVisibility(View.VISIBLE);

			String title = ((Message) getItem(position)).title;
			String content = ((Message) getItem(position)).content;


			if(title != null && !"".equals(title.trim())) {
				holder.title.setText(title);
			} else {
				holder.title.setVisibility(View.GONE);
			}

			if(content != null && !"".equals(content.trim())) {
				// Content is trimmed and rendered as HTML.
				holder.content.setText(Html.fromHtml(content.trim()));
			} else {
				holder.content.setVisibility(View.GONE);
			}

			// createDate is parsed as a long millisecond value, and Long.valueOf throws if it is
			// not numeric.
			holder.time.setText(formatter.format(Long.valueOf(((Message) getItem(position)).createDate)));
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens a dialog through DialogUtils with a listener bound to this row's
					// lshId; position is final so the anonymous listener can read it.
					DialogUtils.showDialog("删除",
							getString(R.string.delete_message_dialog_content),
							true,
							getString(R.string.confirm),
							(android.content.DialogInterface.OnClickListener) new MessageDeleteDialogOnClickListener(
									((Message) getItem(position)).lshId), getContext());
				}
			});
			convertView.invalidate();
			return convertView;
		}
	}
	
	/**
	 * Deletes one message by id and reloads the list from the database, whichever dialog button
	 * DialogUtils wires it to.
	 */
	class MessageDeleteDialogOnClickListener implements DialogInterface.OnClickListener {
		String messageId;

		public MessageDeleteDialogOnClickListener(String messageId) {
			this.messageId = messageId;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			MessageDB db = new MessageDB();
			db.deleteMessage(messageId);
			refreshContent(db.getAll());
		}
	}
}
