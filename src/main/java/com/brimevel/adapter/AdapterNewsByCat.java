/*
 * Shows news items for a category, followed by one extra row that holds a circular progress bar as
 * a loading footer. getItemCount adds one to the list size, and getItemViewType gives the footer
 * type to the position equal to the list size, so onCreateViewHolder inflates either a news row or
 * the footer. News rows show heading, HTML description, relative time, image and play icon.
 * Tapping a row opens a content or details screen, and the favourite icon opens a popup with share
 * and save/unsave through DBHelper. NameFilter swaps arrayList, which also moves the footer to the
 * new end.
 */
package com.brimevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.ipage.mayapp.NewsContentDetailActivity;
import com.brimevel.ipage.mayapp.NewsDetailsActivity;
import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.NewsItemDao;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.Methods;
import com.brimevel.utils.MyBounceInterpolator;
import com.brimevel.utils.TimeUtill;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Extends the raw RecyclerView.Adapter type, so onBindViewHolder tells the two row kinds apart
 * with instanceof.
 */
public class AdapterNewsByCat extends RecyclerView.Adapter {

    /**
     * These view type codes are returned by getItemViewType. VIEW_PROG marks the footer row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private ArrayList<NewsItemDao> arrayList;
    private ArrayList<NewsItemDao> filteredArrayList;
    public Context context;
    private NameFilter filter;
    private DBHelper dbHelper;
    /**
     * Favourite state of the item whose popup was opened most recently. All rows share it;
     * showPopup sets it and the popup's save item toggles it.
     */
    private boolean isFav;

    private Methods methods;
    private TimeUtill timeUtill;

    public AdapterNewsByCat(Context context, ArrayList<NewsItemDao> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.filteredArrayList = arrayList;
        // TimeUtill turns each item's date into the relative text shown in onBindViewHolder.
        timeUtill = new TimeUtill(context);
        methods = new Methods(context);

        dbHelper = new DBHelper(this.context);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_layout_newsbycat, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,  int position) {
        // Footer holders skip all of the item binding below.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;


            setPlay(viewHolder.imageView_play, position);

            // A null heading or description clears the recycled view's old text.
            if (arrayList.get(position).getNewsHeading() != null) {
                viewHolder.textView_heading.setText(arrayList.get(position).getNewsHeading());
            } else {
                viewHolder.textView_heading.setText("");
            }
            if (arrayList.get(position).getNewsDescription() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewHolder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getNewsDescription(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    viewHolder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getNewsDescription()));
                }
            } else {
                viewHolder.textView_desc.setText("");
            }

            // Unlike the favourites list, which shows the raw date string, this shows relative
            // time from TimeUtill.
            viewHolder.textView_date.setText(timeUtill.timeAgo(arrayList.get(position).getNewsDate()));

            // error() shows header_logo when the image fails to load.
            Picasso.get()
                    .load("https://news.example/" + arrayList.get(position).getNewsFeaturedImage())
                    .error(R.drawable.header_logo)
                    .into(viewHolder.imageView);

            viewHolder.imageView_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the save/share popup for the item at the row's current position,
                    // anchored to the icon.
                    showPopup(arrayList.get(holder.getAdapterPosition()), viewHolder.imageView_fav);
                }
            });

            viewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    int position = holder.getAdapterPosition();
                    // NO_POSITION means the row has been removed or is waiting for layout, so the
                    // tap is ignored instead of indexing with -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Items of type "image" open NewsContentDetailActivity, and every other type,
                    // including null, opens NewsDetailsActivity. Calling equals on the literal
                    // keeps a null type from throwing.
                    if ("image".equals(arrayList.get(position).getNews_type())) {
                        intent = new Intent(context, NewsContentDetailActivity.class);
                    } else {
                        intent = new Intent(context, NewsDetailsActivity.class);
                    }

                    intent.putParcelableArrayListExtra("cid", arrayList);
                    // As in AdapterFav, the index is passed as an int, which the details screen
                    // reads with getIntExtra.
                    intent.putExtra("pos", position);
                    intent.putExtra("from", "related_content");

                    context.startActivity(intent);
                }
            });


            viewHolder.imageView_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    methods.startVideoPlay(arrayList.get(holder.getAdapterPosition()).getNews_video_url());
                }
            });
        } else if (getItemCount() == 1) {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    private void didTapFav(ImageView imageView_fav) {
        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bubble);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40);
        myAnim.setInterpolator(interpolator);
        imageView_fav.startAnimation(myAnim);
    }

    private void setPlay(ImageView imageView, int pos) {
        // A null type hides the play icon instead of throwing.
        if (arrayList.get(pos).getNews_type() != null) {
            if (arrayList.get(pos).getNews_type().equals("video")) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public String getId(int pos) {
        return arrayList.get(pos).getId();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        Boolean isFav;
        TextView textView_desc, textView_heading, textView_date;
        RoundedImageView imageView;
        ImageView imageView_fav, imageView_play;

        RelativeLayout rl_main;
        LinearLayout ll_share;

        MyViewHolder(View itemView) {
            super(itemView);

            rl_main = (RelativeLayout) itemView.findViewById(R.id.rl_news);
            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share_newsbycat);
            textView_desc = (TextView) itemView.findViewById(R.id.textView_home_latest_desc);
            textView_heading = (TextView) itemView.findViewById(R.id.textView_home_latest);
            textView_date = (TextView) itemView.findViewById(R.id.textView_home_latest_date);
            imageView = (RoundedImageView) itemView.findViewById(R.id.imageView_home_latest);
            imageView_fav = (ImageView) itemView.findViewById(R.id.imageView_home_latest_fav);
            imageView_play = (ImageView) itemView.findViewById(R.id.imageView_latest_play);

        }
    }



    /**
     * The progress bar is a static field, so it refers to the view from the most recently created
     * footer holder. hideHeader and the empty-list bind both act on that one view.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (CircularProgressBar) v.findViewById(R.id.progressBar);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // isProgressPos marks the footer position. For example, with 4 items, position 4 gets
        // VIEW_PROG.
        return isProgressPos(position) ? VIEW_PROG : VIEW_ITEM;
    }

    // The row after the last news item is the loading footer
    private boolean isProgressPos(int position) {
        if (position == arrayList.size()) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, so an empty list still has a count of 1.
        return arrayList.size() +1;
    }

    public boolean isHeader(int position) {
        // True for the footer and for every third item. For example, with 5 items, positions 0, 3
        // and 5 return true.
        return isProgressPos(position) || ((position + 3) % 3) == 0;
    }

    /**
     * Hides the footer spinner if a footer holder has been created and its spinner is still
     * visible. Before any footer exists, it does nothing.
     */
    public void hideHeader() {

        if (null != ProgressViewHolder.progressBar && ProgressViewHolder.progressBar.getVisibility() == View.VISIBLE) {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Created on first use, as in the favourites adapter, and reused afterwards.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
            return filter;
        }
        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // A non-empty query builds a new list of matches from the full source list, whatever
            // was shown before.
            if (filterString.length() > 0) {

                ArrayList<NewsItemDao> filterList = new ArrayList<NewsItemDao>();

                int count = filteredArrayList.size();

                for (int i = 0; i < count; i++) {
                    // An item without a heading never matches, as onBindViewHolder tolerates null
                    // headings.
                    if (filteredArrayList.get(i).getNewsHeading() != null && (filteredArrayList.get(i).getNewsHeading().toLowerCase()).contains(filterString)) {

                        filterList.add(filteredArrayList.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized (this) {
                    // An empty query publishes the source list object itself, which restores all
                    // items with the footer after them.
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The footer follows the new list's size, because isProgressPos compares positions
            // against arrayList.
            arrayList = (ArrayList<NewsItemDao>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a popup anchored to the given view. Menu item 1 (the second) is titled from the
     * item's current database favourite state, and the menu layout must have at least two items
     * for getItem(1).
     */
    private void showPopup(final NewsItemDao newsItemDao, View view) {
        PopupMenu popup = new PopupMenu(context, view);

        // Inflate the menu from xml
        popup.getMenuInflater().inflate(R.menu.news_share_menu, popup.getMenu());

        popup.setGravity(GravityCompat.END);

        Menu menu = popup.getMenu();

        // The assignment inside the condition stores the state in the shared isFav field and also
        // chooses the title.
        if (isFav = dbHelper.isFav(newsItemDao.getId())) {
            menu.getItem(1).setTitle(R.string.saved);
        } else {
            menu.getItem(1).setTitle(R.string.save);
        }

        // Setup a listener for popup menu item clicks
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int itemId = item.getItemId();
                if (itemId == R.id.menu_share) {
                    methods.newShareNews(newsItemDao);
                    return true;
                }

                // The save item toggles the favourite: it removes the item if it is saved and adds
                // it otherwise, then updates the visible title to match.
                if (itemId == R.id.menu_save) {
                    if (isFav) {

                        isFav = false;
                        item.setTitle(R.string.save);
                        dbHelper.removeFav(newsItemDao.getId());

                    } else {

                        isFav = true;
                        item.setTitle(R.string.saved);
                        dbHelper.addFav(newsItemDao);
                    }
                    return true;
                }

                return onMenuItemClick(item);
            }
        });

        popup.show();
    }

}
