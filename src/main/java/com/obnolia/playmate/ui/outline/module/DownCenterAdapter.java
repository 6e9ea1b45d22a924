/*
 * Binds download-center rows that show an item's name, subject, size and picture, plus a button
 * whose look depends on the task status re-read from the download database on every bind. Rows
 * reuse views through a holder stored in the view tag. Tapping the download button shows a
 * confirmation dialog, then checkNetwork adds a second warning dialog when not on wifi. Starting a
 * download marks the item status 1, saves it, updates the button and broadcasts a start intent
 * carrying the item.
 */
package com.obnolia.playmate.ui.outline.module;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.Controller;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.image.ImageCallBack;
import com.obnolia.playmate.core.util.DialogUtils;
import com.obnolia.playmate.core.util.NetUtil;
import com.obnolia.playmate.db.DBFactory;
import com.obnolia.playmate.model.CityDown;
import com.obnolia.playmate.ui.base.AbstractAdapter;
import com.obnolia.playmate.ui.outline.downloadservice.IMode;

import java.text.DecimalFormat;
import java.util.List;

public class DownCenterAdapter extends AbstractAdapter<CityDown> {

    /**
     * When false, every row's button is hidden. DownCenterView's show sets it true.
     */
    boolean isVisiableBtn;
    public boolean isVisiableBtn() {
        return isVisiableBtn;
    }

    public void setVisiableBtn(boolean isVisiableBtn) {
        this.isVisiableBtn = isVisiableBtn;
    }


    public DownCenterAdapter(List<CityDown> list, Context context){
        super(list,context);
    }
    
    @Override
    public View createView(int index, View view, ViewGroup viewGroup,
            LayoutInflater inflater) {
        // A new row is inflated only when no recycled view is supplied. Its child views are cached
        // in the tag so later binds skip findViewById.
        if(view == null){
            view = inflater.inflate(R.layout.down_city_list_item, null);
            Hold hold = new Hold();
            hold.tv = (TextView) view.findViewById(R.id.textView2);
            hold.tv2 = (TextView) view.findViewById(R.id.textView3);
            hold.tv3 = (TextView) view.findViewById(R.id.textView4);
            hold.icon = (ImageView) view.findViewById(R.id.imageView1);
            view.setTag(hold);
        }
        
        Hold hold = (Hold) view.getTag();
        // The default picture is set first so a recycled row does not keep the previous item's
        // image while loading.
        hold.icon.setImageResource(R.drawable.scenic_small_default);
        if(!TextUtils.isEmpty(getItem(index).picSrc)){
            final ImageView icon = hold.icon;
            final String url = "http://mobile.example:88/" + getItem(index).picSrc;
            AsyncImageLoad.getIntance().loadImage(
                    url,
                    FileConstants.PRODUCT_FILE_PATH
                            + getItem(index).picSrc, null,
                    new ImageCallBack() {

                        @Override
                        public void callback(Bitmap bitmap, String imageUrl) {
                            // The bitmap is applied only when the callback's URL equals the one
                            // requested by this bind.
                            if (url.equals(imageUrl)) {
                                icon.setImageBitmap(bitmap);
                            }
                        }
                    });
        }
        hold.tv.setText(getItem(index).dataName);
        hold.tv2.setText(!TextUtils.isEmpty(getItem(index).subject) ? getItem(index).subject :"");
        // Size is shown in megabytes with two decimals, for example 5,242,880 bytes gives 5.00.
        String dataSize = new DecimalFormat("#0.00").format(getItem(index).originalSize / (1024 * 1024.0));
        dataSize = dataSize + "";
        IMode mode = getItem(index);
        // The status is reloaded from the database on each bind, so notifyDataSetChanged reflects
        // progress written by the download and unzip commands.
        mode.setStatus(DBFactory.getIDownLoadDB().getDownTaskStatus(
                mode.getId()));
        hold.tv3.setText(getResources().getString(R.string.download_size,dataSize));

        buildButtonByStatus(mode.getStatus(),(Button)view.findViewById(R.id.button1),index);
        return view;
    }

    private void buildButtonByStatus(int status,Button btn,int index) {
        // The listener is cleared first because a recycled button may still hold the previous
        // row's click handler.
        btn.setOnClickListener(null);
        if (!isVisiableBtn) {
            btn.setVisibility(View.GONE);
        } else if ((status >= 1 && status <= 9) || status == -1
                || status == -2) {
            btn.setBackgroundResource(R.drawable.down_finish);
            if (status == 9) {
                btn.setText("已完成");
            } else {
                btn.setText("下载中");
            }
        } else {

            btn.setBackgroundResource(R.drawable.down_btn);
            btn.setText("下载");
            // This is the only branch that attaches a handler or calls getItem(index).
            btn.setOnClickListener(new DownLoadOnClick(getItem(index)));
        }

    }
    
    
    class Hold{
        public TextView tv;
        public TextView tv2;
        public TextView tv3;
        public ImageView icon;
    }
    
    /**
     * Holds the item of the row whose button was tapped, and starts its download after the user
     * confirms.
     */
    class DownLoadOnClick implements View.OnClickListener {
        CityDown down;

        public DownLoadOnClick(CityDown down) {
            super();
            this.down = down;
        }

        @Override
        public void onClick(final View v) {
            String title = "";
            String message = getResources().getString(R.string.download_point);
            String confirm = getResources().getString(R.string.confirm);
            DialogUtils.showDialog(title, message, true, confirm,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The network check runs only after the user confirms the first
                            // dialog.
                            checkNetwork(v);

                        }
                    }, context);

        }

        private void checkNetwork(final View v) {

            // Off wifi a second confirmation is required. On wifi the download starts immediately.
            if (!NetUtil.checkWifi()) {

                String title = "";
                String message = "您当前网络在非wifi环境下，下载将会消耗您较大的流量，你还要继续下载吗？";

                String confirm = "继续";
                DialogUtils.showDialog(title, message, true, confirm,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Status 1 is saved before broadcasting, so a rebind reads the
                                // item as downloading and shows the busy button.
                                down.setStatus(1);
                                DBFactory.getIDownLoadDB().insertOrUpdateDownTask(down);
                                // Passing index -1 is harmless because status 1 takes the busy
                                // branch, which never calls getItem.
                                buildButtonByStatus(1, (Button)v,-1);
                                Intent service = new Intent("com.obnolia.playmate.outline.downloadservice.start");
                                service.putExtra("downinfo", down);
                                Controller.getIntance().sendBroadcast(service);

                            }
                        }, context);
            } else {
                down.setStatus(1);
                DBFactory.getIDownLoadDB().insertOrUpdateDownTask(down);
                buildButtonByStatus(1, (Button)v,-1);
                Intent service = new Intent("com.obnolia.playmate.outline.downloadservice.start");
                service.putExtra("downinfo", down);
                Controller.getIntance().sendBroadcast(service);
            }

        }
    }

}
