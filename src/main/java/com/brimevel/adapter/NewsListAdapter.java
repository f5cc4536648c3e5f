/*
 * Binds a mixed news feed to a RecyclerView: story rows, a header card, a weather card, banner-ad
 * rows and a trailing load-more spinner. getItemViewType picks the kind of row for each position,
 * and onCreateViewHolder inflates the matching holder. Rows read from arrayList, the list
 * currently shown. It starts as the caller's list, and NameFilter replaces it with heading matches
 * or with the full list kept in filteredArrayList. Tapping a row opens NewsContentDetailActivity
 * with the shown list and the tapped position, while the favourite icon opens a popup that shares
 * the story or toggles it in the DBHelper favourites. Weather data arrives later through
 * updateWeatherStatusInfo, which stores it on item 0 and rebinds that row.
 */
package com.brimevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.interfaces.InterAdListener;
import com.brimevel.ipage.mayapp.FragmentNewsByCat;
import com.brimevel.ipage.mayapp.NewsContentDetailActivity;
import com.brimevel.ipage.mayapp.R;
import com.brimevel.item.NewsItemDao;
import com.brimevel.item.WeatherInfo;
import com.brimevel.utils.Constant;
import com.brimevel.utils.DBHelper;
import com.brimevel.utils.Methods;
import com.brimevel.utils.MyBounceInterpolator;
import com.brimevel.utils.TimeUtill;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Raw RecyclerView.Adapter, so onBindViewHolder tells holders apart with instanceof checks rather
 * than by the view type code.
 */
public class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder;
     * VIEW_PROG, which is 0, marks the spinner row.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_ITEM_ADD = 2;
    private final int VIEW_ITEM_HEADER = 3;
    private final int VIEW_ITEM_WEATHER = 4;
    private final int VIEW_PROG = 0;
    private ArrayList<NewsItemDao> newsItemDaoArrayListTosend;
    /**
     * List the rows are bound from; NameFilter.publishResults replaces this reference, so every
     * position lookup in the adapter uses the filtered list.
     */
    private ArrayList<NewsItemDao> arrayList;
    /**
     * Full list the filter always searches, so each query starts from every item rather than
     * narrowing the previous result.
     */
    private ArrayList<NewsItemDao> filteredArrayList;
    private NameFilter filter;
    public Context context;
    private Methods methods;
    private DBHelper dbHelper;
    /**
     * Favourite state of the story in the most recently opened popup; showPopup reloads it from
     * DBHelper each time a popup opens.
     */
    private boolean isFav;
    private Fragment fragment;
    private boolean isHomeScreen;
    private TimeUtill timeUtill;
    /**
     * Handed to Methods in the constructor; its onClick records the chosen position and item in
     * Constant's static fields.
     */
    private InterAdListener interAdListener = new InterAdListener() {
        @Override
        public void onClick(int position, String type) {
            Constant.selected_news_pos = position;
            Constant.itemCurrentNews = arrayList.get(position);
            Constant.isPage = "";
            Intent intent = new Intent(context, NewsContentDetailActivity.class);
        }
    };

    /**
     * Stores the caller's list in all three list fields without copying, so until a filter runs,
     * changes the caller makes to that list show up here once the adapter is notified.
     */
    public NewsListAdapter(ArrayList<NewsItemDao> arraylist, Context context, Fragment fragment, boolean isHomeScreen) {
        this.arrayList = arraylist;
        this.context = context;
        this.filteredArrayList = arraylist;
        this.newsItemDaoArrayListTosend = arraylist;
        methods = new Methods(context, interAdListener);
        this.fragment = fragment;
        this.isHomeScreen = isHomeScreen;
        this.timeUtill = new TimeUtill(context);
        dbHelper = new DBHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Category screens use layout_newsbycat and other screens use new_layout_newsbycat;
        // MyViewHolder looks up the same ids in both, so both layouts must define them.
        if (viewType == VIEW_ITEM) {
            if (fragment instanceof FragmentNewsByCat) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_newsbycat, parent, false);
                return new MyViewHolder(v);
            } else {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_layout_newsbycat, parent, false);
                return new MyViewHolder(v);
            }

        } else if (viewType == VIEW_ITEM_ADD) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_add_view, parent, false);
            return new AddViewHolder(v);
        } else if (viewType == VIEW_ITEM_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_header, parent, false);
            return new HeaderHolder(v);
        } else if (viewType == VIEW_ITEM_WEATHER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ltemperature_ayout, parent, false);
            return new WeatherHolder(v);
        } else if (viewType == VIEW_PROG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_progressbar, parent, false);
            return new ProgressViewHolder(v);
        }
        // Any other view type code yields null.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            // Skips positions past the end of the shown list, which can shrink when a filter
            // result arrives.
            if (position < arrayList.size()) {
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                setPlay(myViewHolder.imageView_play, arrayList.get(position));
                if (arrayList.get(position).getNewsHeading() != null) {
                    myViewHolder.textView_heading.setText(arrayList.get(position).getNewsHeading());
                }
                if (arrayList.get(position).getNewsDescription() != null) {
                    // From API 24 the two-argument fromHtml with compact mode is used; older
                    // versions only offer the one-argument form.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        myViewHolder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getNewsDescription(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        myViewHolder.textView_desc.setText(Html.fromHtml(arrayList.get(position).getNewsDescription()));
                    }
                }
                if (arrayList.get(position).getNewsDate() != null) {
                    // Story rows show a relative age through TimeUtill, while the header card
                    // shows the raw date string.
                    myViewHolder.textView_date.setText(timeUtill.timeAgo(arrayList.get(position).getNewsDate()));
                }
                if (arrayList.get(position).getNewsFeaturedImage() != null) {
                    // The featured image is stored as a path that is appended to the portal's base
                    // address.
                    Picasso.get().load("https://newsportal.example/" + arrayList.get(position).getNewsFeaturedImage()).into(myViewHolder.imageView);
                }

                myViewHolder.imageView_fav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read when the click happens, not when the row is bound,
                        // so a recycled holder always looks up its current item; while a change is
                        // pending it is NO_POSITION and the tap is ignored.
                        if (myViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        showPopup(arrayList.get(myViewHolder.getAdapterPosition()), myViewHolder.imageView_fav);
                    }
                });

                myViewHolder.rl_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition() is NO_POSITION, which is -1, while a change is
                        // pending; such a tap is ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent intent = new Intent(context, NewsContentDetailActivity.class);
                        // The detail screen gets the shown, possibly filtered, list that the adapter
                        // position indexes.
                        intent.putParcelableArrayListExtra("cid", arrayList);
                        intent.putExtra("from", "related_content");
                        intent.putExtra("pos", pos);
                        context.startActivity(intent);
                    }
                });
                // Plays the video URL of the item at the holder's current position; setPlay shows
                // this icon only for video items.
                myViewHolder.imageView_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        methods.startVideoPlay(arrayList.get(holder.getAdapterPosition()).getNews_video_url());
                    }
                });
            }
        } else if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            Log.d("Ad loded", "HomeNewFg");
            // The banner is requested again on every bind of an ad row.
            methods.showBannerAd(addViewHolder.adView);

        } else if (holder instanceof HeaderHolder) {
            // Header and weather rows bind only when their position lies inside the shown list.
            if (arrayList.size() > 0 && position < arrayList.size()) {
                loadHeaderData(holder, arrayList.get(position));
            }
        } else if (holder instanceof WeatherHolder) {
            if (arrayList.size() > 0 && position < arrayList.size()) {
                loadWeatherData(holder, arrayList.get(position));
            }
        } else {
            // When the shown list holds exactly one item, the spinner is hidden instead of left
            // showing.
            if (getItemCount() == 1) {
                if (ProgressViewHolder.progressBar != null) {
                    ProgressViewHolder.progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Starts from a white background and black text. When the icon code ends in n, both are
     * swapped for the night pair, and the colours are applied even when no icon was supplied.
     * Example: icon 01d loads the 01d.png image and keeps the white background and black text,
     * while 01n gives the black90 background and white text.
     */
    private void loadWeatherData(RecyclerView.ViewHolder holder, NewsItemDao newsItemDao) {
        WeatherInfo item = newsItemDao.getWeatherInfo();
        int bagColor = context.getResources().getColor(R.color.white);
        int txtColor = context.getResources().getColor(R.color.black);
        WeatherHolder weatherHolder = (WeatherHolder) holder;

        // The title is set before the null check, so it appears even before weather data arrives.
        weatherHolder.textView_w_title.setText(Constant.NAMASKAR_TEXT);
        if (item != null) {
            if (item.getIconUrl() != null) {
                bagColor = handleWBagColor(item.getIconUrl());
                txtColor = handleWTextColor(item.getIconUrl());
                Picasso.get().load("http://openweathermap.org/img/w/" + item.getIconUrl() + ".png").into(weatherHolder.imageView_icon);
            }
            weatherHolder.relativeLayout.setBackgroundColor(bagColor);
            if (item.getCityName() != null) {
                weatherHolder.textView_city.setText(item.getCityName());
            }
            weatherHolder.textView_city.setTextColor(txtColor);
            if (item.getTemp() != null) {
                weatherHolder.textView_temp.setText(calculateTemp(item.getTemp()));
            }
            weatherHolder.textView_temp.setTextColor(txtColor);
            weatherHolder.textView_w_title.setTextColor(txtColor);


        }
    }

    /**
     * Example: "300.65" gives 27.5, and intValue truncates toward zero to 27, so the result is 27
     * followed by degreeText; "270" gives -3.15 and then -3. A non-numeric string makes
     * parseDouble throw NumberFormatException.
     */
    private String calculateTemp(String temp) {
        int temperature = 33;

        Double temperatureDouble = 0d;
        if (temp != null) {
            temperatureDouble = Double.parseDouble(temp) - 273.15;  //This will convert the temperature from Kelvin to Celsius
            temperature = temperatureDouble.intValue();
        }
        return temperature + context.getString(R.string.degreeText);
    }

    /**
     * Fills the header card using a medium font capped at two lines. Its listeners look up the
     * position at tap time, so a recycled holder acts on the item it currently shows.
     */
    private void loadHeaderData(final RecyclerView.ViewHolder holder, final NewsItemDao newsItemDao) {
        final HeaderHolder headerHolder = (HeaderHolder) holder;
        headerHolder.textView_heading.setTypeface(methods.getFontMedium());
        headerHolder.textView_heading.setMaxLines(2);
        if (newsItemDao.getNewsHeading() != null) {
            headerHolder.textView_heading.setText(newsItemDao.getNewsHeading());
        }
        if (newsItemDao.getNewsDate() != null) {
            headerHolder.textView_date.setText(newsItemDao.getNewsDate());
        }
        setPlay(headerHolder.imageView_play, newsItemDao);
        if (newsItemDao.getNewsFeaturedImage() != null) {
            Picasso.get().load("https://newsportal.example/" + newsItemDao.getNewsFeaturedImage()).into(headerHolder.imageView);
        }
        headerHolder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup(arrayList.get(holder.getAdapterPosition()), headerHolder.imageView_fav);
            }
        });
        headerHolder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                Intent intent = new Intent(context, NewsContentDetailActivity.class);
                intent.putParcelableArrayListExtra("cid", arrayList);
                intent.putExtra("from", "related_content");
                intent.putExtra("pos", pos);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Plays the bubble animation on the favourite icon, timed by a MyBounceInterpolator.
     */
    private void didTapFav(ImageView fav) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bubble);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.12, 40);
        animation.setInterpolator(interpolator);
        fav.startAnimation(animation);
    }

    @Override
    public int getItemViewType(int position) {
        // headline for home and for newsbycat
        if (position == 0) {
            // Example: on home, position 0 is the weather card and position 1 the header; on other
            // screens, position 0 is the header and position 1 a plain story row.
            return isHomeScreen ? VIEW_ITEM_WEATHER : VIEW_ITEM_HEADER;
        } else if (position == 1) {
            return !isHomeScreen ? VIEW_ITEM : VIEW_ITEM_HEADER;
        } else if (position < arrayList.size() && arrayList.get(position).getNews_type().equalsIgnoreCase("add_item")) {
            return VIEW_ITEM_ADD;
        } else {
            // A spinner row is returned only for the position equal to the list size.
            return isProgressPos(position) ? VIEW_PROG : VIEW_ITEM;
        }
    }

    private boolean isProgressPos(int position) {
        return (position == arrayList.size());
    }

    /**
     * Example: position 6 gives (6+3)%3 == 0, which is true; position 7 gives 10%3 == 1, which is
     * false unless 7 is also the list size.
     */
    public boolean isHeader(int position) {
        return isProgressPos(position) || (position + 3) % 3 == 0;
    }

    /**
     * Works on the static progressBar, so it affects the spinner created most recently, whichever
     * adapter owns it; nothing happens before any spinner row exists.
     */
    public void hideLoadMoreProgressIfVisible() {
        if (ProgressViewHolder.progressBar != null && ProgressViewHolder.progressBar.getVisibility() == View.VISIBLE) {
            ProgressViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only switches GONE to VISIBLE; an INVISIBLE bar is left as it is.
     */
    public void showLoadMoreProgress() {
        if (ProgressViewHolder.progressBar != null && ProgressViewHolder.progressBar.getVisibility() == View.GONE) {
            ProgressViewHolder.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever rows shift or the filter changes the
     * list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public void updateWeatherStatusInfo(WeatherInfo weatherInfo) {
        Log.i("updateWeatherStatusInfo", weatherInfo.getCityName());
        // Index 0 holds the weather placeholder, also while a filter is active; this throws when
        // the list is empty.
        this.arrayList.get(0).setWeatherInfo(weatherInfo);
        // Only row 0 is rebound, so the weather card updates without redrawing the rest of the
        // feed.
        this.notifyItemChanged(0);
    }

    NewsItemDao newsItemDaoForWeather;

    @Override
    public int getItemCount() {
        // Counts the shown list, so filtering changes the number of rows.
        return arrayList.size();
    }

    /**
     * Created lazily on first use and then reused for every query.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }

        return filter;
    }

    /**
     * Indexes the shown list, so after filtering the same position can name a different story.
     */
    public String getId(int pos) {
        return arrayList.get(pos).getId();
    }

    private void setPlay(ImageView imageView, NewsItemDao newsItemDao) {
        // The type is compared exactly and case-sensitively to video, unlike the ignore-case
        // add_item check in getItemViewType.
        if (newsItemDao.getNews_type() != null && newsItemDao.getNews_type().equals("video")) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

    }

    /**
     * performFiltering runs on Filter's worker thread and builds the matching list. publishResults
     * runs on the main thread, where it swaps arrayList and redraws the feed.
     */
    private class NameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both the query and each heading makes the match case-insensitive; for
            // example, the query Rain matches a heading containing rainfall.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if (constraint.toString().length() > 0) {
                ArrayList<NewsItemDao> filteredItems = new ArrayList<NewsItemDao>();
                // On home, slot 0 is the weather card, so its placeholder stays first.
                if (isHomeScreen) {
                    filteredItems.add(filteredArrayList.get(0));
                }

                for (int i = 0, l = filteredArrayList.size(); i < l; i++) {
                    // An item without a heading, such as a placeholder or ad row, never matches.
                    String nameList = filteredArrayList.get(i).getNewsHeading();
                    if (nameList != null && nameList.toLowerCase().contains(constraint)) {
                        NewsItemDao newsItemDao = filteredArrayList.get(i);
                        filteredItems.add(newsItemDao);
                    }
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty query restores the full list itself, not a copy of it.
                synchronized (this) {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // The unchecked cast holds because both branches of performFiltering store an
            // ArrayList of NewsItemDao.
            arrayList = (ArrayList<NewsItemDao>) results.values;
            // Every row is redrawn, since the filtered list can differ at any position.
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the AdView that showBannerAd fills on each bind.
     */
    private class AddViewHolder extends RecyclerView.ViewHolder {

        private AdView adView;

        public AddViewHolder(View itemView) {
            super(itemView);
            adView = (AdView) itemView.findViewById(R.id.adView);

        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        TextView textView_heading;
        TextView textView_date;
        RoundedImageView imageView;
        ImageView imageView_fav;
        ImageView imageView_play;
        RelativeLayout rl_main;

        public HeaderHolder(View view) {
            super(view);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_news);
            textView_heading = (TextView) view.findViewById(R.id.textView_home_latest);
            textView_date = (TextView) view.findViewById(R.id.textView_home_latest_date);
            imageView = (RoundedImageView) view.findViewById(R.id.imageView_home_latest);
            imageView_fav = (ImageView) view.findViewById(R.id.imageView_home_latest_fav);
            imageView_play = (ImageView) view.findViewById(R.id.imageView_latest_play);
        }
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it holds the bar of the spinner row created last and is shared by every
         * adapter instance; each new spinner holder overwrites it and makes its bar visible.
         */
        private static CircularProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (CircularProgressBar) v.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Story row holder; it looks up views by ids that both story layouts must define.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_heading;
        TextView textView_desc;
        TextView textView_date;
        RoundedImageView imageView;
        ImageView imageView_fav;
        ImageView imageView_play;
        LinearLayout ll_share;
        RelativeLayout rl_main;

        MyViewHolder(View view) {
            super(view);
            rl_main = (RelativeLayout) view.findViewById(R.id.rl_news);
            ll_share = (LinearLayout) view.findViewById(R.id.ll_share_newsbycat);
            textView_desc = (TextView) view.findViewById(R.id.textView_home_latest_desc);
            textView_heading = (TextView) view.findViewById(R.id.textView_home_latest);
            textView_date = (TextView) view.findViewById(R.id.textView_home_latest_date);
            imageView = (RoundedImageView) view.findViewById(R.id.imageView_home_latest);
            imageView_fav = (ImageView) view.findViewById(R.id.imageView_home_latest_fav);
            imageView_play = (ImageView) view.findViewById(R.id.imageView_latest_play);

        }
    }

    /**
     * Builds the share and save popup anchored at the tapped icon, with its menu inflated from
     * news_share_menu.
     */
    private void showPopup(final NewsItemDao newsItemDao, View v) {

        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.news_share_menu, popup.getMenu());
        popup.setGravity(Gravity.END);

        Menu menuOpts = popup.getMenu();

        // The title of the menu item at index 1 is set from the database state each time the popup
        // opens, so it reflects changes made elsewhere.
        isFav = dbHelper.isFav(newsItemDao.getId());
        if (isFav) {
            menuOpts.getItem(1).setTitle(R.string.saved);
        } else {
            menuOpts.getItem(1).setTitle(R.string.save);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_share:
                        // Sharing leaves the favourite state untouched and consumes the click.
                        methods.newShareNews(newsItemDao);

                        return true;
                    case R.id.menu_save:
                        // The toggle follows isFav, flipping the field, the item title and the
                        // database row together.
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
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * relativeLayout is the card background that loadWeatherData recolours for day or night.
     */
    private class WeatherHolder extends RecyclerView.ViewHolder {

        private ImageView imageView_icon;
        private TextView textView_temp, textView_w_title;
        private TextView textView_city;
        private RelativeLayout relativeLayout;

        public WeatherHolder(View itemView) {
            super(itemView);
            textView_w_title = itemView.findViewById(R.id.w_title);
            textView_city = itemView.findViewById(R.id.w_cityName);
            textView_temp = itemView.findViewById(R.id.txt_temp);
            imageView_icon = itemView.findViewById(R.id.w_img);
            relativeLayout = itemView.findViewById(R.id.w_bag);
        }
    }

    /**
     * Takes the last character of the icon code, so an empty string throws
     * StringIndexOutOfBoundsException; for example, 04n gives n and the black90 night background.
     */
    private int handleWBagColor(String weatherIcon) {
        String picLetter = weatherIcon.substring(weatherIcon.length() - 1);
        if (picLetter.equalsIgnoreCase("n")) {
            // its night time
            return context.getResources().getColor(R.color.black90);
        } else {
            return context.getResources().getColor(R.color.white);
        }
    }

    private int handleWTextColor(String weatherIcon) {
        // icon codes ending in "n" are night icons
        String picLetter = weatherIcon.substring(weatherIcon.length() - 1);
        if (picLetter.equalsIgnoreCase("n")) {
            // its night time
            return context.getResources().getColor(R.color.white);
        } else {
            return context.getResources().getColor(R.color.black);
        }
    }

}
