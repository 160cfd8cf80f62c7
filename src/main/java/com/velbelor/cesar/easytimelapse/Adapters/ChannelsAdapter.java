/*
 * Binds a list of video file paths to RecyclerView cells holding one image each. The list is kept
 * by reference, not copied, and getItemCount reads its current size on every call. Each bind
 * builds that cell's thumbnail and sets its tap target from the path at that position.
 */
package com.velbelor.cesar.easytimelapse.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbelor.cesar.easytimelapse.R;

import java.io.File;
import java.util.List;

/**
 * One cell a video path: the video's thumbnail (no_imagen when none can be made); a tap opens the
 * video in a player.
 */
public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder> {

    private Context context;
    private int itemLayout;
    private List<String> paths;

    public ChannelsAdapter(Context context, int itemLayout, List<String> paths) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.paths = paths;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener below can capture it.
        final String path = paths.get(position);
        // Built anew on every bind, on the thread that binds.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumbnail != null) {
            holder.image.setImageBitmap(thumbnail);
        } else {
            holder.image.setImageResource(R.drawable.no_imagen);
        }
        // Replaced on each bind, so a recycled holder opens the path it now shows rather than its
        // old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The type is always video/mp4, whatever the file's extension.
                intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            image = (ImageView) itemView.findViewById(R.id.img_video);
        }
    }
}
