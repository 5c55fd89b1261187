package app.brirotro.album;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentera.brirotro.R;
import com.zentera.common.utils.ImageLoadUtils;
import com.zentera.brirotro.framework.RecyItemClickListener;
import com.zentera.brirotro.show.bean.UploadImageBean;

import java.util.ArrayList;

/**
 * Pictures picked for an upload, then an "add" cell while fewer than maxCount are picked. Only the
 * add cell reports a click, so item counts include it (callers work out how many more may be picked
 * from getItemCount()).
 */
public class ImageUploadAdapter extends RecyclerView.Adapter<ImageUploadAdapter.ImageVH> {

    private final ArrayList<UploadImageBean> images = new ArrayList<>();
    private int maxCount = 9;
    private RecyItemClickListener listener;

    public ArrayList<UploadImageBean> getImages() {
        return images;
    }

    public int getImageCount() {
        return images.size();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnItemClickListener(RecyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return images.size() < maxCount ? images.size() + 1 : images.size();
    }

    @Override
    public ImageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_item_image_upload, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageVH holder, int position) {
        boolean isAdd = position >= images.size();
        holder.tvAdd.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // the picture is read off the main thread, as the app's other images are
        if (isAdd) holder.ivImage.setImageDrawable(null);
        else ImageLoadUtils.Companion.display(holder.ivImage, images.get(position).getLocal());
    }

    class ImageVH extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final View tvAdd;

        ImageVH(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvAdd = itemView.findViewById(R.id.tvAdd);
            tvAdd.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.itemClickListener(getAdapterPosition());
                }
            });
        }
    }
}
