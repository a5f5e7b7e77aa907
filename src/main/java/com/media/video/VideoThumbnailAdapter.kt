/*
 * Binds VideoItem rows into a list. For each item it loads a MediaStore mini thumbnail with
 * rounded corners and shows the duration as a seconds-only clock. It also toggles a marker when
 * the item's content URI matches the one saved under CallPhoneVideo.
 */
package com.media.video

import android.graphics.Bitmap
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import common.utils.core.PermissionHelper
import app.util.common.SpUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.media.video.VideoItem
import com.xd.callshow.crazyflash.R

class VideoThumbnailAdapter : BaseQuickAdapter<VideoItem, BaseViewHolder>(R.layout.xvbs_zqgdswr_lagfdxz) {
    override fun convert(holder: BaseViewHolder, item: VideoItem) {
        // 获取视频缩略图
        if (item.contentUri != null) {
            // The lookup runs only when contentUri is set but uses item.id, and a null bitmap
            // leaves the image view unchanged.
            val thumbnail: Bitmap? = MediaStore.Video.Thumbnails.getThumbnail(
                context.contentResolver,
                item.id,
                MediaStore.Video.Thumbnails.MINI_KIND,
                null
            )
            if (thumbnail != null) {
                Glide.with(context)
                    .load(thumbnail)
                    .transform(RoundedCorners(12))
                    .into(holder.getView<ImageView>(R.id.npmny_uqmvate))
            }
        }

        // 格式化时长
        val seconds: Int = (item.duration / 1000) % 60
        // The modulo drops minutes: 75000 ms gives 15, shown as "00:15", and 5000 ms gives 5,
        // padded to "00:05".
        if (seconds < 10) {
            holder.setText(R.id.zsnnlpn_qoyftcy_cqmdvj, "00:0" + seconds)
        } else {
            holder.setText(R.id.zsnnlpn_qoyftcy_cqmdvj, "00:" + seconds)
        }

        // Clearing the saved URI when the check fails means no row shows the marker below.
        if (!PermissionHelper.checkPermission(context)) {
            SpUtils.put("CallPhoneVideo", "")
        }

        // 标记当前设为来电视频的条目
        if (item.contentUri.toString() == SpUtils.getString("CallPhoneVideo")) {
            holder.setVisible(R.id.lhzkh_ngxh,true)
        }else{
            holder.setVisible(R.id.lhzkh_ngxh,false)
        }
    }
}
