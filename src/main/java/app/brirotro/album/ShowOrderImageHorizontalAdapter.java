package app.brirotro.album;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zentera.common.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a review's pictures in a product page: at most maxCount of them (0 shows all), each a
 * square a spanCount-th of the row wide. source names the page that shows the row.
 */
public class ShowOrderImageHorizontalAdapter extends RecyclerView.Adapter<ShowOrderImageHorizontalAdapter.ImageVH> {

    private final int source;
    private final ArrayList<String> urls = new ArrayList<>();
    private int maxCount;
    private int spanCount = 3;

    public ShowOrderImageHorizontalAdapter(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public void setData(List<String> list) {
        urls.clear();
        if (list != null) {
            urls.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = Math.max(spanCount, 1);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return maxCount > 0 ? Math.min(maxCount, urls.size()) : urls.size();
    }

    @Override
    public ImageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = parent.getWidth() > 0 ? parent.getWidth() / spanCount : ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ImageVH(imageView);
    }

    @Override
    public void onBindViewHolder(ImageVH holder, int position) {
        ImageLoadUtils.Companion.display((ImageView) holder.itemView, urls.get(position));
    }

    static class ImageVH extends RecyclerView.ViewHolder {
        ImageVH(ImageView itemView) {
            super(itemView);
        }
    }
}
