/*
 * Shows a list of file paths as rows, each with the file's image, name and size, and forwards
 * preview, share and delete taps to a listener. onCreateViewHolder inflates the single row layout
 * through createHolder. onBindViewHolder then hands each row to bindCreation, which reads the path
 * at that position. The adapter holds the caller's list by reference, and its row count is that
 * list's size.
 */
package app.creation;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.dorrinor.Navyphotosuits.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> paths;
    private ArrayList<String> emptyItems = new ArrayList<>();
    private SparseBooleanArray checkedItems;

    private CreationActionListener listener;
    /**
     * Binary units: one MB is 1,048,576 bytes and one KB is 1,024 bytes.
     */
    private static long bytesPerMb = 1024 * 1024;
    private static long bytesPerKb = 1024;
    /**
     * Keeps at most two decimals and drops trailing zeros, so 2.50 prints as 2.5 and 3.00 prints
     * as 3.
     */
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    public CreationAdapter(Context context, CreationActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        // emptyItems is still empty here, so this array starts with a capacity of zero.
        checkedItems = new SparseBooleanArray(emptyItems.size());

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Throws IllegalArgumentException unless the file is an existing regular file, which is why
     * bindCreation tests isFile first. Both comparisons are strict: exactly 1,048,576 bytes is not
     * over a MB, so it prints "1024 KB", while 2,621,440 bytes gives 2,621,440 / 1,048,576 = 2.5,
     * printed as "2.5 MB".
     */
    public String formatSize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        // Holding the length as a double keeps the fractions in the divisions below.
        final double length = file.length();
        if (length > bytesPerMb) {
            return sizeFormat.format(length / bytesPerMb) + " MB";
        } else if (length > bytesPerKb) {
            return sizeFormat.format(length / bytesPerKb) + " KB";
        }
        return sizeFormat.format(length) + " B";
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder always builds a CreationHolder, so this cast holds for every row.
        CreationHolder normalHolder = (CreationHolder) holder;
        bindCreation(normalHolder, position);
    }


    /**
     * Every listener set here captures this bind's position, so a tap reports the position the row
     * had when it was last bound. Each action closes the row's floating action menu before it
     * calls the listener.
     */
    public void bindCreation(final CreationHolder holder, final int position) {
        int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        holder.thumbnail.setImageURI(Uri.parse(paths.get(position)));

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.menu.close(true);
                listener.onPreview(position);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.menu.close(true);
                listener.onShare(position);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.menu.close(true);
                listener.onDelete(position);
            }
        });

        File file = new File(paths.get(position));
        // Only the last path segment is shown as the title.
        holder.titleText.setText(file.getName());
        // A file that no longer exists as a regular file is shown with no size.
        holder.sizeText.setText(file.isFile() ? formatSize(file) : "");
        // Each tap on the overflow area builds a new popup from R.menu.popupmenu, and its share
        // and delete items act the same as the row's buttons.
        holder.menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                popup.inflate(R.menu.popupmenu);
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.share:
                                holder.menu.close(true);
                                listener.onShare(position);
                                break;
                            case R.id.delete:
                                holder.menu.close(true);
                                listener.onDelete(position);
                                break;
                        }
                        // Any other item id falls through with no action, and returning false
                        // leaves the click marked as not consumed.
                        return false;
                    }
                });
            }
        });

    }

    /**
     * viewType is ignored, so every row inflates mycreation_item. The parent is used only for
     * layout parameters; the view is not attached to it.
     */
    public CreationHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);
        CreationHolder holder = new CreationHolder(v);
        return holder;

    }

    /**
     * Each pos is the index in paths of the creation the row was bound to.
     */
    public interface CreationActionListener {
        /**
         * Sent when the thumbnail is tapped.
         */
        void onPreview(int pos);

        /**
         * Sent by the share button or by the popup's share item.
         */
        void onShare(int pos);

        /**
         * Sent by the delete button or by the popup's delete item.
         */
        void onDelete(int pos);
    }


    /**
     * Finds each row view once by id, so rebinding a recycled row only sets values and listeners.
     */
    public class CreationHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, shareButton, deleteButton;
        TextView sizeText, titleText;
        FloatingActionMenu menu;
        RelativeLayout menuLayout;

        public CreationHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.iv_creationimage);
            shareButton = (ImageView) itemView.findViewById(R.id.imgShare);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            sizeText = (TextView) itemView.findViewById(R.id.img_size);
            titleText = (TextView) itemView.findViewById(R.id.txtTitle);
            menu = (FloatingActionMenu) itemView.findViewById(R.id.menu);
            menuLayout = (RelativeLayout) itemView.findViewById(R.id.lout_menu);

        }
    }


}
