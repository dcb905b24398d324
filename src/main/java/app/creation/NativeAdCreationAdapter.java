/*
 * Shows the creation file paths in a list that mixes in native ad rows taken from a
 * NativeAdsManager of the Facebook ads library. getItemCount and getItemViewType lay out the rows,
 * and createHolder inflates either an ad row or a creation row by view type. onBindViewHolder
 * fills ad rows from a cache of fetched ads. It fills creation rows from the path whose index is
 * the row position minus the ad rows above it. Taps on a creation row close its floating menu and
 * go to the same CreationActionListener used by CreationAdapter, carrying the index in paths
 * rather than the row position.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.github.clans.fab.FloatingActionMenu;
import com.dorrinor.Navyphotosuits.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the creations list that shows a native ad row at every sixth position. Ad rows are
 * added to the count, one after each five creations, so every creation keeps a row.
 */
public class NativeAdCreationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<String> paths;
    private ArrayList<String> emptyItems = new ArrayList<>();
    private SparseBooleanArray checkedItems;

    private CreationAdapter.CreationActionListener listener;
    /**
     * Binary size units: 1,048,576 bytes per MB and 1,024 bytes per KB.
     */
    private static long bytesPerMb = 1024 * 1024;
    private static long bytesPerKb = 1024;
    private static DecimalFormat sizeFormat = new DecimalFormat("#.##");

    private NativeAdsManager adPool;
    /**
     * Holds the ads fetched so far. An ad row at position p reads index p / 6, so row 4 uses index
     * 0, row 10 uses index 1 and row 16 uses index 2.
     */
    private List<NativeAd> adItems;

    /**
     * No ads are fetched here; the pool is asked for one only when an ad row is bound past the end
     * of adItems.
     */
    public NativeAdCreationAdapter(NativeAdsManager adPool,Context context, CreationAdapter.CreationActionListener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
        adItems = new ArrayList<>();
        // emptyItems is empty at this point, so the capacity starts at zero.
        checkedItems = new SparseBooleanArray(emptyItems.size());
        this.adPool = adPool;
    }

    @Override
    public int getItemCount()
    {
        // Integer division adds one ad row per five paths. For example, 12 paths give 12 + 12 / 5
        // = 14 rows, with ads at rows 4 and 10, while 4 paths give 4 rows and no ad. A null list
        // gives no rows.
        return paths != null ? paths.size() + paths.size() / 5 : 0;
    }

    // Every sixth row, starting at position 4, is a native ad row.
    @Override
    public int getItemViewType(int position) {
        // 1 is the ad view type that createHolder and onBindViewHolder both test for.
        return position % 6 == 4 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Throws IllegalArgumentException unless the path is an existing regular file, so binding
     * skips a gone file's size. The comparisons are strict: 1024 bytes gives "1024 B", 1536
     * gives "1.5 KB" and 3,145,728 gives "3 MB". At most two decimals are kept and trailing zeros
     * are dropped.
     */
    public String formatSize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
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
        // Reads the type the holder was created with, so the casts below match what createHolder
        // built.
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 1) {

            // ad row
            NativeAd nativeAd;
            // When adItems is shorter than that index, the pool's next ad is appended at the end
            // of the list rather than placed at that index.
            if(adItems.size() > position / 6){
                nativeAd = adItems.get(position / 6);
            }else{
                 nativeAd = adPool.nextNativeAd();
                adItems.add(nativeAd);
            }

            NativeAdHolder adHolder = (NativeAdHolder)holder;
            // A recycled ad row may still hold the AdChoices view from an earlier bind, so
            // clearing it first leaves at most one in place. A null ad leaves the container empty
            // and the text views as they were.
            adHolder.choicesContainer.removeAllViews();
            if(nativeAd!=null){

                adHolder.adTitle.setText(nativeAd.getAdvertiserName());
                adHolder.adBody.setText(nativeAd.getAdBodyText());
                adHolder.socialContext.setText(nativeAd.getAdSocialContext());
                adHolder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                adHolder.ctaButton.setText(nativeAd.getAdCallToAction());
                // Using INVISIBLE rather than GONE keeps the button's space in the row.
                adHolder.ctaButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                com.facebook.ads.AdChoicesView adChoices = new com.facebook.ads.AdChoicesView(this.context, nativeAd, true);
                adHolder.choicesContainer.addView(adChoices, 0);

                // Only the icon, media and call-to-action views are registered as clickable; the
                // title and body text are left out.
                List<View> clickable_views = new ArrayList<>();
                clickable_views.add(adHolder.adIcon);
                clickable_views.add(adHolder.adMedia);

                clickable_views.add(adHolder.ctaButton);
                // Attach the native ad to the native ad view.
                nativeAd.registerViewForInteraction(adHolder.itemView, adHolder.adMedia, adHolder.adIcon, clickable_views);

            }
        }
        else {
               // createHolder builds every non-ad row as a MixedCreationHolder.
               final MixedCreationHolder normalHolder = (MixedCreationHolder) holder;
            // The creation's index in paths: the position less the ad rows above it.
            final int index = position - (position + 1) / 6;
            int screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
            normalHolder.thumbnail.setImageURI(Uri.parse(paths.get(index)));

            // Every callback reports the index captured at this bind.
            normalHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    normalHolder.menu.close(true);
                    listener.onPreview(index);
                }
            });

            normalHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    normalHolder.menu.close(true);
                    listener.onShare(index);
                }
            });

            normalHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    normalHolder.menu.close(true);
                    listener.onDelete(index);
                }
            });

            // The title is the file's last path segment.
            File file = new File(paths.get(index));
            normalHolder.titleText.setText(file.getName());
            normalHolder.sizeText.setText(file.isFile() ? formatSize(file) : "");
            // Each tap builds a fresh popup from R.menu.popupmenu. Its share and delete items
            // close the floating menu and call the same listener methods as the buttons.
            normalHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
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
                                    normalHolder.menu.close(true);
                                    listener.onShare(index);
                                    break;
                                case R.id.delete:
                                    normalHolder.menu.close(true);
                                    listener.onDelete(index);
                                    break;
                            }
                            // Other ids do nothing, and returning false leaves the click marked as
                            // not consumed.
                            return false;
                        }
                    });
                }
            });

        }


    }

    /**
     * The NativeAdHolder return type covers both row kinds because MixedCreationHolder extends it.
     * Each layout uses the parent only for layout parameters and is not attached to it.
     */
    public NativeAdHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad, parent, false);
            NativeAdHolder holder = new NativeAdHolder(v);
            return holder;
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false);
        MixedCreationHolder holder = new MixedCreationHolder(v);
        return holder;
    }

    /**
     * Extending NativeAdHolder lets createHolder return either kind of row. The super constructor
     * also runs the ad-view lookups against the creation layout before the creation views are
     * found.
     */
    public class MixedCreationHolder extends NativeAdHolder {
        ImageView thumbnail, shareButton, deleteButton;
        TextView sizeText, titleText;
        FloatingActionMenu menu;
        RelativeLayout menuLayout;

        public MixedCreationHolder(View itemView) {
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

    /**
     * Being static, it holds no reference to the adapter. Its views are looked up once per
     * inflated ad row and refilled on each bind.
     */
    public static class NativeAdHolder extends RecyclerView.ViewHolder {

        MediaView adMedia;
        TextView adTitle;
        TextView adBody;
        TextView sponsoredLabel;
        LinearLayout choicesContainer;
        AdIconView adIcon;
        TextView socialContext;
        Button ctaButton;

        NativeAdHolder(View itemView) {
            super(itemView);
            adMedia = (MediaView) itemView.findViewById(R.id.native_ad_media);
            adTitle = (TextView) itemView.findViewById(R.id.native_ad_title);
            adBody = (TextView) itemView.findViewById(R.id.native_ad_body);
            socialContext = (TextView) itemView.findViewById(R.id.native_ad_social_context);
            sponsoredLabel = (TextView) itemView.findViewById(R.id.native_ad_sponsored_label);
            ctaButton = (Button) itemView.findViewById(R.id.native_ad_call_to_action);
            adIcon = (AdIconView) itemView.findViewById(R.id.native_ad_icon);
            choicesContainer = (LinearLayout) itemView.findViewById(R.id.ad_choices_container);
        }
    }
}
