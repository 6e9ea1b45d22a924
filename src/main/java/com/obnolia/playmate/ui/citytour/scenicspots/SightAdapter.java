/*
 * Shows a grid of Sight records, with each row's name and a picture loaded asynchronously from a
 * server path built from the sight's wall-picture path. A row whose sightId or scenicId is empty
 * gets a toast and no image request. A picture path with a ".." segment is skipped, so no URL or
 * local file path is built from it.
 */
package com.obnolia.playmate.ui.citytour.scenicspots;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolia.playmate.R;
import com.obnolia.playmate.core.config.FileConstants;
import com.obnolia.playmate.core.image.AsyncImageLoad;
import com.obnolia.playmate.core.log.LogManager;
import com.obnolia.playmate.core.util.FileUtils;
import com.obnolia.playmate.core.util.UtilToast;
import com.obnolia.playmate.db.model.Sight;

import java.util.List;

public class SightAdapter extends BaseAdapter {
    /**
     * The caller's list reference is stored, not copied, and getCount and getItem read it
     * directly.
     */
    private List<Sight> mList;
    private Context mCtx;

    public SightAdapter(Context ctx, List<Sight> data){
        mCtx = ctx;
        mList = data;
        LogManager.logInfo(SightAdapter.class.getSimpleName(), "SightAdapter()---> list=" + (mList == null ? null : mList.size()));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Sight getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids carry no meaning beyond order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookup run only for a new row. A recycled row already carries its
        // Holder in its tag, which is read back just below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.sight_item, null, false);
            Holder holder = new Holder();
            holder.icon = (ImageView)(convertView.findViewById(R.id.scenicspots_image));
            holder.text = (TextView) (convertView.findViewById(R.id.scenicspots_name));
            convertView.setTag(holder);
        }
        Holder holder = (Holder)convertView.getTag();
        Sight sight = getItem(position);
        // A null name is shown as an empty string rather than the text "null".
        holder.text.setText(sight.name == null ? "" : sight.name);
        // This check runs on every bind, so a row with a missing id toasts again each time it
        // scrolls into view.
        if (TextUtils.isEmpty(sight.sightId) || TextUtils.isEmpty(sight.scenicId)){
            UtilToast.show(sight.name+"景区Id为空，服务器返回错误数据！");
        }else {
            String picPath = FileUtils.getSightPicWallPath(sight);
            // The picture path is used only when no segment is exactly "..". For example,
            // "a/../b.jpg" is skipped, while "a..b.jpg" is kept.
            if (!hasParentSegment(picPath)) {
                String url = "http://mobile.tourguide.example:88/" + picPath;
                // The same relative path is appended to the server address and to the local
                // product directory, so the cached file mirrors the server layout.
                String path = FileConstants.PRODUCT_FILE_PATH + "/" + picPath;
                LogManager.logInfo(SightAdapter.class.getSimpleName(), "sight.scenicId=" + sight.scenicId + ", sight.sightId=" + sight.sightId);
                LogManager.logInfo(SightAdapter.class.getSimpleName(), "url=" + url);
                LogManager.logInfo(SightAdapter.class.getSimpleName(), "path=" + path);
                AsyncImageLoad.getIntance().loadImage(url, path, holder.icon, null);
            }
        }
        return convertView;
    }

    /**
     * Splits on both '/' and '\' and matches whole segments only. Null returns false, and
     * "x\\..\\y" returns true.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    class Holder {
        ImageView icon;
        TextView text;
    }
}
