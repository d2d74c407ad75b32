/*
 * Binds an array of asset paths to a RecyclerView through three overridable hooks.
 * onCreateViewHolder asks createItemView for a view and itemLayout for its size, then adds a 2dp
 * margin on every side. onBindViewHolder fills the view through bindItem and sets a click listener
 * that passes that position's string to whichever listener is set when the tap happens. Subclasses
 * change only those hooks; the default cell is a centre-cropped thumbnail decoded to fit 256×256.
 */
package com.drarivel.smokegraffitynameart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarivel.smokegraffitynameart.bitmap.BitmapLoader;

/** Asset thumbnails in a list; a tap hands back the tapped asset path. */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String item);
    }

    protected final String[] items;
    protected final Context context;
    /**
     * May stay null, in which case taps do nothing. It is read at tap time, so a listener set
     * after binding still takes effect.
     */
    private OnRecyclerViewItemClickListener listener;

    public GalleryAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /** A square as tall as the list. */
    protected RecyclerView.LayoutParams itemLayout(ViewGroup parent) {
        // Before the list has been laid out its height is 0, so those cells fall back to 72dp; a
        // list 180px tall gives 180×180 cells.
        int size = parent.getHeight() > 0 ? parent.getHeight() : dp(72);
        return new RecyclerView.LayoutParams(size, size);
    }

    protected int dp(float dp) {
        // Truncates rather than rounds: 2dp at density 1.75 is 3.5, which gives 3px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    protected View createItemView(ViewGroup parent) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return image;
    }

    protected void bindItem(View view, String item) {
        ((ImageView) view).setImageBitmap(BitmapLoader.loadFromAsset(context, new int[]{256, 256}, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent);
        RecyclerView.LayoutParams params = itemLayout(parent);
        params.setMargins(dp(2), dp(2), dp(2), dp(2));
        view.setLayoutParams(params);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The string is captured once at bind time, so a click hands back the item this view was
        // bound to.
        final String item = items[position];
        bindItem(holder.itemView, item);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, item);
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
