/*
 * Shows favourite news items in a RecyclerView, each row with heading, HTML description, date,
 * featured image, a favourite toggle, a play button for videos and share controls. Rows are bound
 * from arrayList, which starts as the same list object as filteredArrayList. NameFilter searches
 * filteredArrayList by heading, then swaps arrayList for the result and redraws. Tapping the
 * favourite icon adds or removes the item through DBHelper and refreshes the icon via Methods, and
 * tapping a row opens NewsDetailsActivity with the current list and position.
 */
package com.brimevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.ipage.mayapp.NewsDetailsActivity;
import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.NewsItemDao;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.Methods;
import com.brimevel.utils.MyBounceInterpolator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterFav extends RecyclerView.Adapter<AdapterFav.MyViewHolder> {

    /**
     * Items currently shown. The filter replaces this list, so every position in the adapter
     * indexes into it.
     */
    private ArrayList<NewsItemDao> arrayList;
    /**
     * Source list the filter searches. It is set once from the constructor and never replaced
     * here, so clearing the search brings back every item.
     */
    private ArrayList<NewsItemDao> filteredArrayList;
    public Context context;
    private NameFilter filter;
    /**
     * Assigned in MyViewHolder's constructor, not in the adapter's. Binding relies on a holder
     * having been created first, which RecyclerView always does before it binds.
     */
    private DBHelper dbHelper;
    private Methods methods;

    public AdapterFav(Context context, ArrayList<NewsItemDao> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        // Both fields refer to the same list object until the first filter result is published.
        this.filteredArrayList = arrayList;
        methods = new Methods(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newsbycat, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textView_heading.setTypeface(methods.getFontMedium());
        // Every third position (0, 3, 6, ...) gets a two-line heading. For example, position 4
        // gives (4+3)%3 = 1, so it gets one line. Adding 3 leaves the remainder unchanged for
        // non-negative positions.
        int mod = ((position + 3) % 3);

        if (mod == 0) {
            holder.textView_heading.setMaxLines(2);
        } else {
            holder.textView_heading.setMaxLines(1);
        }

        setPlay(holder.imageView_play, position);

        // The favourite state is read from the database on each bind. It is kept on the holder so
        // the click listener can toggle it without another lookup.
        holder.isFav = dbHelper.isFav(arrayList.get(position).getId());
        methods.setFavImage(holder.isFav, holder.imageView_fav);
        holder.textView_heading.setText(arrayList.get(position).getNewsHeading());

        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getNewsDescription(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getNewsDescription()));
        }

        holder.textView_date.setText(arrayList.get(position).getNewsDate());

        Picasso.get()
                .load("https://news.example/" + arrayList.get(position).getNewsFeaturedImage())
                .into(holder.imageView);

        // The click listeners below read holder.getAdapterPosition() at click time, so they act on
        // the row's current index even if items have shifted since the bind.
        holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                didTapFav(holder.imageView_fav);

                // Un-favouriting removes the row from the database, and favouriting it again
                // writes it back.
                if (holder.isFav) {

                    holder.isFav = false;
                    dbHelper.removeFav(arrayList.get(holder.getAdapterPosition()).getId());

                } else {

                    holder.isFav = true;
                    dbHelper.addFav(arrayList.get(holder.getAdapterPosition()));

                }

                methods.setFavImage(holder.isFav, holder.imageView_fav);

            }
        });

        holder.rl_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                // The whole current list is passed along with the clicked position, so the
                // details screen gets the filtered list if a search is active.
                intent.putParcelableArrayListExtra("cid", arrayList);
                intent.putExtra("from", "related_content");
                // Unlike the other listeners, this one sends the position captured when the row
                // was bound.
                intent.putExtra("pos", position);
                context.startActivity(intent);
            }
        });


        holder.imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methods.startVideoPlay(arrayList.get(holder.getAdapterPosition()).getNews_video_url());
            }
        });

        holder.textView_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text and the share row both start the same share action for the item.
                methods.newShareNews(arrayList.get(holder.getAdapterPosition()));
            }
        });

        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                methods.newShareNews(arrayList.get(holder.getAdapterPosition()));
            }
        });
    }

    /**
     * Uses the same every-third-row rule as the heading line count in onBindViewHolder, so it
     * returns true for positions 0, 3, 6, ...
     */
    public boolean isHeader(int position) {
        return ((position + 3) % 3) == 0;
    }

    /**
     * Linear search for the first item whose id, parsed as an int, equals item. It returns 0 when
     * nothing matches, and Integer.parseInt throws NumberFormatException on a non-numeric id.
     */
    private int getPosition(int item) {
        int pos = 0;
        for (int i = 0; i < filteredArrayList.size(); i++) {
            if (item == Integer.parseInt(filteredArrayList.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Plays the bubble animation on the favourite icon, shaped by a MyBounceInterpolator built
     * with fixed arguments.
     */
    private void didTapFav(ImageView imageView_fav) {
        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bubble);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40);
        myAnim.setInterpolator(interpolator);
        imageView_fav.startAnimation(myAnim);
    }

    private void setPlay(ImageView imageView, int pos) {
        // Shows the play icon only when the item's type is exactly "video". A null type throws
        // NullPointerException here.
        if (arrayList.get(pos).getNews_type().equals("video")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads from the displayed list, so after a search the position refers to the filtered order.
     */
    public String getId(int pos) {
        return arrayList.get(pos).getId();
    }


    /**
     * Holds the row's views, looked up once per inflated layout, and the favourite flag last read
     * for the bound item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_desc, textView_heading, textView_date, textView_share;
        ImageView imageView, imageView_fav, imageView_play;
        Boolean isFav;

        RelativeLayout rl_news;
        LinearLayout ll_share;

        MyViewHolder(View itemView) {
            super(itemView);

            textView_desc = (TextView) itemView.findViewById(R.id.textView_home_latest_desc);
            textView_heading = (TextView) itemView.findViewById(R.id.textView_home_latest);
            textView_date = (TextView) itemView.findViewById(R.id.textView_home_latest_date);
            textView_share = (TextView) itemView.findViewById(R.id.textView_home_latest_share);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_home_latest);
            imageView_fav = (ImageView) itemView.findViewById(R.id.imageView_home_latest_fav);
            imageView_play = (ImageView) itemView.findViewById(R.id.imageView_latest_play);

            ll_share = (LinearLayout) itemView.findViewById(R.id.ll_share_newsbycat);
            rl_news = (RelativeLayout) itemView.findViewById(R.id.rl_news);



            // Each holder construction replaces the adapter's shared dbHelper with a new instance.
            dbHelper = new DBHelper(context);

        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Creates the filter on first use and returns the same instance afterwards.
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
        // Uses the position as the id, so an item's id changes when filtering moves it.
        return position;
    }

    private class NameFilter extends Filter {
        /**
         * Runs on a worker thread. An item without a heading never matches.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The match ignores case because the query and each heading are both lower-cased. For
            // example, "mar" matches "Market News".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            // An empty query returns the source list object itself, not a copy, which restores all
            // items.
            if (filterString.length() > 0) {

                final ArrayList<NewsItemDao> filterList = new ArrayList<NewsItemDao>();

                // Always searches the full source list, so each query starts from all items
                // instead of narrowing the previous result.
                int count = filteredArrayList.size();

                for (int i = 0; i < count; i++) {
                    if (filteredArrayList.get(i).getNewsHeading() != null && (filteredArrayList.get(i).getNewsHeading().toLowerCase()).contains(filterString)) {

                        filterList.add(filteredArrayList.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            } else {
                synchronized (this) {
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread. It replaces the displayed list with the result and redraws
            // every row.
            arrayList = (ArrayList<NewsItemDao>) results.values;
            notifyDataSetChanged();
        }

    }

}
