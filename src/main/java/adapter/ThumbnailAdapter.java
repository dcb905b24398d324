package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import model.ThumbnailItem;

/**
 * A list of square thumbnails built in code. An item is either a ThumbnailItem or a drawable
 * resource id shown as it is. The item at the selected position gets a coloured background.
 */
public abstract class ThumbnailAdapter extends BaseAdapter {
    private static final int SELECTED_COLOR = 0xFF2196F3;

    private final Context context;
    private final List<?> items;
    private int selectedPosition = -1;

    protected ThumbnailAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    /** Marks the item at position; call notifyDataSetChanged to redraw. */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = (ImageView) convertView;
        if (thumb == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = Math.round(64 * density);
            int padding = Math.round(4 * density);
            thumb = new ImageView(context);
            thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setPadding(padding, padding, padding, padding);
        }
        Object item = items.get(position);
        thumb.setImageResource(item instanceof ThumbnailItem
                ? ((ThumbnailItem) item).getThumbnailRes() : (Integer) item);
        thumb.setBackgroundColor(position == selectedPosition ? SELECTED_COLOR : Color.TRANSPARENT);
        return thumb;
    }
}
