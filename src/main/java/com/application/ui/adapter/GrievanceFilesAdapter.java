/*
 * Lists selected file paths as image thumbnails, each with a remove button. The caller owns the
 * path list, and setFilePaths swaps in a new list and redraws every row. A remove tap only reports
 * an index to the listener, which is expected to change the list and refresh the adapter. Each
 * bind decodes its file from disk on the thread that calls onBindViewHolder.
 */
package com.application.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mobcast.sudlife.R;

import java.util.List;

public class GrievanceFilesAdapter extends RecyclerView.Adapter<GrievanceFilesAdapter.GrievanceFileViewHolder> {

    private Context context;
    private List<String> filePaths;
    private OnRemoveClickListener onRemoveClickListener;

    /**
     * Stores the caller's list by reference. A null list makes getItemCount throw.
     */
    public GrievanceFilesAdapter(Context context, List<String> filePaths) {
        this.context = context;
        this.filePaths = filePaths;
    }

    public List<String> getFilePaths() {
        return filePaths;
    }

    public void setFilePaths(List<String> filePaths) {
        this.filePaths = filePaths;
        // Redraws every row, which also gives each remove button its current index.
        notifyDataSetChanged();
    }

    public OnRemoveClickListener getOnRemoveClickListener() {
        return onRemoveClickListener;
    }

    public void setOnRemoveClickListener(OnRemoveClickListener onRemoveClickListener) {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    @Override
    public GrievanceFileViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_grievance_file, viewGroup, false);
        return new GrievanceFileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GrievanceFileViewHolder grievanceFileViewHolder, final int position) {
        String filePath = filePaths.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // A sample size of 16 decodes one pixel in sixteen along each side, so a 4000×3000 image
        // becomes about 250×187. If the file cannot be decoded, decodeFile returns null and the
        // view shows no image.
        options.inSampleSize = 16;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        grievanceFileViewHolder.imgFile.setImageBitmap(bitmap);
        // The index is fixed at bind time, and it matches the list only while the rows have not
        // moved since that bind.
        grievanceFileViewHolder.imgBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a listener has been set.
                if (onRemoveClickListener != null) {
                    onRemoveClickListener.onRemoveClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    class GrievanceFileViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imgFile;
        private AppCompatImageButton imgBtnRemove;

        public GrievanceFileViewHolder(View itemView) {
            super(itemView);
            imgFile = (AppCompatImageView) itemView.findViewById(R.id.img_grievance_file);
            imgBtnRemove = (AppCompatImageButton) itemView.findViewById(R.id.img_btn_remove);
        }
    }

    public interface OnRemoveClickListener {
        public void onRemoveClick(int index);
    }
}
