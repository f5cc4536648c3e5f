/*
 * Collects a reader-submitted news item and sends it to the server as a multipart form. On
 * creation the screen loads the category list, and picking a category that has subcategories loads
 * those too. Image pickers fill the featured image path and the gallery path list, and the date
 * picker fills the date label. The upload button runs validate() and then doUploadNews(), which
 * reads the widgets and passes everything to callUploadNewsToServer(). Category and subcategory
 * item lists are kept index-aligned with their spinners, because spinner positions are used
 * directly to index them.
 */
package com.brimevel.ipage.mayapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.brimevel.AsyncTask.LoadSubCat;
import com.brimevel.interfaces.SubCatListener;
import com.brimevel.item.ALLINONENews;
import com.brimevel.item.DrawerMenu;
import com.brimevel.item.ItemSubCat;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.brimevel.permission_manager.PermissionHandler;
import com.brimevel.utils.Constant;
import com.brimevel.utils.Methods;
import com.brimevel.utils.Utill;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;
import in.myinnos.awesomeimagepicker.models.Image;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IReporterActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    Toolbar toolbar;
    ProgressDialog pbar;
    /**
     * Parallel to arrayListCat: index 0 is a blank placeholder matching the "select" entry, so a
     * spinner position always maps to the same index here.
     */
    ArrayList<ALLINONENews> dataCat;
    /**
     * Filled together with arrayListSubCat in loadSubCategories(), so sp_subcat positions index
     * this list.
     */
    ArrayList<ItemSubCat> dataSubCat;
    /**
     * arrayListImages holds file paths from the multi-image picker; arrayListType's order sets the
     * type spinner, where position 0 is "image" and 1 is "video".
     */
    ArrayList<String> arrayListCat, arrayListType, arrayListSubCat, arrayListImages;
    LinearLayout ll_video, ll_gallery, ll_subcat;
    Spinner sp_type, sp_cat, sp_subcat;
    ImageView iv_news;
    EditText et_title, et_desc, et_youtube, et_name, et_email, et_phone;
    TextView tv_date, textView_no_images;
    AppCompatButton button_upload, button_multiple;

    /**
     * Filesystem path of the featured image, set in onActivityResult for request 1; validate()
     * rejects the form while it is still blank.
     */
    String featuredimage = "";
    ApiService apiService;

    Methods methods;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for every view this
        // activity creates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ireporter);

        methods = new Methods(IReporterActivity.this);
        methods.forceRTLIfSupported(getWindow());
        methods.setStatusColor(getWindow());

        // Shared Retrofit service used by loadCategories(); callUploadNewsToServer() creates its
        // own instance the same way.
        apiService = ApiClient.getOnlineClient(this).create(ApiService.class);

        toolbar = findViewById(R.id.toolbar_ireporter);
        toolbar.setTitle(getString(R.string.ireporter));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // One non-cancelable dialog is shared by category loading, subcategory loading and
        // uploading, and each of these dismisses it in its own callbacks.
        pbar = new ProgressDialog(this);
        pbar.setMessage(getResources().getString(R.string.loading));
        pbar.setCancelable(false);

        dataCat = new ArrayList<>();
        // Seeds the placeholder at index 0 so dataCat lines up with the "select" entry added to
        // arrayListCat below.
        dataCat.add(new ALLINONENews("", "", "", false));
        dataSubCat = new ArrayList<>();

        arrayListImages = new ArrayList<>();

        arrayListCat = new ArrayList<>();
        arrayListCat.add(getString(R.string.select));
        arrayListSubCat = new ArrayList<>();

        arrayListType = new ArrayList<>();
        arrayListType.add("image");
        arrayListType.add("video");

        ll_subcat = findViewById(R.id.ll_subcat);
        ll_video = findViewById(R.id.ll_video);
        ll_gallery = findViewById(R.id.ll_gallery);
        sp_type = findViewById(R.id.spinner_newstype);
        sp_cat = findViewById(R.id.spinner_cat);
        sp_subcat = findViewById(R.id.spinner_subcat);
        iv_news = findViewById(R.id.iv_upload);
        et_title = findViewById(R.id.et_upload_title);
        et_name = findViewById(R.id.et_name);
        et_email = findViewById(R.id.et_email);
        et_phone = findViewById(R.id.et_phone);
        et_youtube = findViewById(R.id.et_upload_vid);
        et_desc = findViewById(R.id.et_desc);
        tv_date = findViewById(R.id.tv_date);
        textView_no_images = findViewById(R.id.tv_no);

        button_upload = findViewById(R.id.button_upload);
        button_multiple = findViewById(R.id.button_multiple);

        CustomAdapter adapter_type = new CustomAdapter(this, arrayListType);
        sp_type.setAdapter(adapter_type);

        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is "image": show the gallery picker row and hide the video id field;
                // any other position does the reverse.
                if (i == 0) {
                    ll_video.setVisibility(View.GONE);
                    ll_gallery.setVisibility(View.VISIBLE);
                } else {
                    ll_video.setVisibility(View.VISIBLE);
                    ll_gallery.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "select" placeholder, so it is ignored and the subcategory row
                // keeps whatever visibility it had.
                if (i != 0) {
                    // A subcategory count of "0" hides the subcategory row; any other value shows
                    // it and fetches that category's subcategories.
                    if (dataCat.get(i).getMtotal_sub_cat().equals("0")) {
                        ll_subcat.setVisibility(View.GONE);
                    } else {
                        ll_subcat.setVisibility(View.VISIBLE);
                        loadSubCategories();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        iv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 6.0 and later the storage permission must be granted at runtime, so
                // the picker is opened only once it is held; otherwise request code 3000 sends the
                // flow to onRequestPermissionsResult.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!PermissionHandler.checkAlreadyhaveStoragePermission(IReporterActivity.this))) {
                    PermissionHandler.requestForStoragePermission(IReporterActivity.this, 3000);
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("image/*");
                    // Request code 1 is what onActivityResult checks to treat the result as the
                    // featured image.
                    startActivityForResult(i, 1);
                }
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar now = Calendar.getInstance();
                // Opens with today's date preselected, and the chosen date comes back through
                // onDateSet().
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        IReporterActivity.this,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        button_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (!PermissionHandler.checkAlreadyhaveStoragePermission(IReporterActivity.this))) {
                    // Request code 4000 sets this apart from the featured-image request, so the
                    // permission callback reopens the multi-image picker.
                    PermissionHandler.requestForStoragePermission(IReporterActivity.this, 4000);
                } else {
                    Intent i_gallery = new Intent(IReporterActivity.this, AlbumSelectActivity.class);
                    // The album picker lets the user select at most 10 images, and the result
                    // comes back under request code 2000.
                    i_gallery.putExtra("limit", 10); //set limit for image selection
                    startActivityForResult(i_gallery, 2000);
                }
            }
        });

        button_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check in validate() passes, and the first failing
                // check shows its own toast.
                if (validate()) {
                    doUploadNews();
                }
            }
        });

        // Categories are fetched once at startup. Until they arrive, sp_cat has no adapter, so no
        // category can be chosen.
        loadCategories();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Repeats the picker launch that was blocked before the permission was granted, so the
        // user does not have to tap again.
        if (requestCode == 4000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i_gallery = new Intent(IReporterActivity.this, AlbumSelectActivity.class);
                i_gallery.putExtra("limit", 10); //set limit for image selection
                startActivityForResult(i_gallery, 2000);
            } else {
                // A denied or cancelled permission request (empty grantResults) closes the whole
                // screen instead of leaving the form open.
                finish();
            }
        } else if (requestCode == 3000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, 1);
            } else {
                finish();
            }
        }
    }

    /**
     * Checks fields in a fixed order: category, title, description, featured image, date, video id
     * (only when type position 1 is selected), name, email and phone. It stops at the first empty
     * one, so only one toast shows per tap.
     */
    private Boolean validate() {
        Boolean bol = false;
        if (sp_cat.getSelectedItemPosition() == 0) {
            Toast.makeText(IReporterActivity.this, "Please select category", Toast.LENGTH_SHORT).show();
        } else {
            if (et_title.getText().toString().trim().isEmpty()) {
                Toast.makeText(IReporterActivity.this, "Please enter news title", Toast.LENGTH_SHORT).show();
            } else {
                if (et_desc.getText().toString().trim().isEmpty()) {
                    Toast.makeText(IReporterActivity.this, "Please enter news description", Toast.LENGTH_SHORT).show();
                } else {
                    if (featuredimage.trim().isEmpty()) {
                        Toast.makeText(IReporterActivity.this, "Please select news photo", Toast.LENGTH_SHORT).show();
                    } else {
                        if (tv_date.getText().toString().trim().isEmpty()) {
                            Toast.makeText(IReporterActivity.this, "Please select news date", Toast.LENGTH_SHORT).show();
                        } else {
                            // The video id is required only for the "video" type, at position 1 of
                            // arrayListType.
                            if ((sp_type.getSelectedItemPosition() == 1) && (et_youtube.getText().toString().trim().isEmpty())) {
                                Toast.makeText(IReporterActivity.this, "Please enter youtube video id", Toast.LENGTH_SHORT).show();
                            } else {
                                if (et_name.getText().toString().trim().isEmpty()) {
                                    Toast.makeText(IReporterActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (et_email.getText().toString().trim().isEmpty()) {
                                        Toast.makeText(IReporterActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (et_phone.getText().toString().trim().isEmpty()) {
                                            Toast.makeText(IReporterActivity.this, "Please enter phone number", Toast.LENGTH_SHORT).show();
                                        } else {
                                            bol = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return bol;
    }

    /**
     * Spinner adapter that inflates layout_spinner for both the closed view and the dropdown rows,
     * and shows the string at each position.
     */
    public class CustomAdapter extends ArrayAdapter<String> {

        ArrayList<String> arrayList;
        LayoutInflater flater;

        CustomAdapter(Context context, ArrayList<String> arrayList) {
            // The resource ids passed here are 0 because getView and getDropDownView build every
            // row themselves through rowview().
            super(context, 0, 0, arrayList);
            // Holds the same list that was passed in, so it shows each entry by position from that
            // list.
            this.arrayList = arrayList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return rowview(convertView, position);
        }

        private View rowview(View convertView, int position) {

            viewHolder holder;
            View rowview = convertView;

            // A recycled row already carries its holder as a tag, so only new rows are inflated
            // and have their TextView looked up.
            if (rowview == null) {

                holder = new viewHolder();
                flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = flater.inflate(R.layout.layout_spinner, null, false);

                holder.txtTitle = rowview.findViewById(R.id.tv_upload);
                rowview.setTag(holder);
            } else {
                holder = (viewHolder) rowview.getTag();
            }
            holder.txtTitle.setText(arrayList.get(position));
            return rowview;
        }

        private class viewHolder {
            TextView txtTitle;
        }
    }


    /**
     * Shows the progress dialog, which is dismissed later in the Retrofit callbacks of
     * callUploadNewsToServer().
     */
    private void doUploadNews() {
        pbar.show();

        // "0" is sent as the subcategory when the chosen category reports none or none were
        // loaded. Otherwise the id is taken from dataSubCat at the spinner position, which relies
        // on dataSubCat and arrayListSubCat being filled together.
        String subCatId = "0";
        if (!dataCat.get(sp_cat.getSelectedItemPosition()).getMtotal_sub_cat().equals("0") && !dataSubCat.isEmpty()) {
            subCatId = dataSubCat.get(sp_subcat.getSelectedItemPosition()).getId();
        }
        callUploadNewsToServer(arrayListType.get(sp_type.getSelectedItemPosition()),
                dataCat.get(sp_cat.getSelectedItemPosition()).getCid(), subCatId,
                et_title.getText().toString(), et_desc.getText().toString(),
                et_youtube.getText().toString(), tv_date.getText().toString(),
                et_name.getText().toString(), et_email.getText().toString(),
                et_phone.getText().toString(), Uri.parse(featuredimage));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Fetches the categories, skips any with cid "13", and appends the rest to dataCat and
     * arrayListCat in step. Without a network connection it only shows a toast.
     */
    private void loadCategories() {
        if (methods.isNetworkAvailable()) {

            // Resets dataCat to just the placeholder so that its index 0 keeps matching the
            // "select" entry in arrayListCat.
            dataCat.clear();
            dataCat.add(new ALLINONENews("", "", "", false));

            pbar.show();
            apiService.getallNewsCatg().enqueue(new Callback<DrawerMenu>() {
                @Override
                public void onResponse(Call<DrawerMenu> call, Response<DrawerMenu> response) {
                    pbar.dismiss();

                    // A null body, such as from an error response, leaves the spinner without an
                    // adapter and shows no message.
                    DrawerMenu drawerMenu = response.body();
                    if (drawerMenu != null) {
                        ArrayList<ALLINONENews> dataCatTemp = drawerMenu.getData();

                        if (dataCatTemp != null) {
                            // ArrayList.remove(Object) drops only the first null entry.
                            if (dataCatTemp.contains(null)) {
                                dataCatTemp.remove(null);
                            }
                            // The first server entry is always dropped, so the spinner starts with
                            // the second category returned.
                            dataCatTemp.remove(0);
                            // keep dataCat aligned with the spinner entries, which skip category "13"
                            for (int i = 0; i < dataCatTemp.size(); i++) {
                                // Example: if the server returns cids "5", "13", "7" after index 0
                                // is removed, dataCat becomes [placeholder, 5, 7] and the spinner
                                // shows [select, name5, name7], so positions 1 and 2 match in both
                                // lists.
                                if(!dataCatTemp.get(i).getCid().equals("13")){
                                    dataCat.add(dataCatTemp.get(i));
                                    arrayListCat.add(dataCatTemp.get(i).getCategoryName());
                                }

                            }
                            // A new adapter is set only after both lists are filled, so the
                            // spinner never shows a name without its matching dataCat entry.
                            CustomAdapter adapter_cat = new CustomAdapter(IReporterActivity.this, arrayListCat);
                            sp_cat.setAdapter(adapter_cat);
                        }
                    }
                }

                @Override
                public void onFailure(Call<DrawerMenu> call, Throwable t) {
                    // The raw throwable text is shown to the user, and the dialog is dismissed so
                    // the form stays usable.
                    Toast.makeText(IReporterActivity.this, t.toString(), Toast.LENGTH_LONG).show();
                    pbar.dismiss();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads subcategories for the category currently selected in sp_cat, by appending its cid to
     * the subcategory URL.
     */
    private void loadSubCategories() {
        LoadSubCat loadSubCat = new LoadSubCat(new SubCatListener() {
            @Override
            public void onStart() {
                // Both parallel lists are cleared before the request, so a previously chosen
                // category's subcategories never mix with the new ones.
                arrayListSubCat.clear();
                dataSubCat.clear();
                pbar.show();
            }

            @Override
            public void onEnd(String success, ArrayList<ItemSubCat> arrayList) {
                pbar.dismiss();
                // Only a success value of "1" fills the lists. Any other value leaves them empty
                // and installs an empty adapter, which hides stale entries.
                if (success.equals("1")) {
                    dataSubCat.addAll(arrayList);
                    for (int i = 0; i < arrayList.size(); i++) {
                        arrayListSubCat.add(arrayList.get(i).getName());
                    }
                }
                CustomAdapter ad = new CustomAdapter(IReporterActivity.this, arrayListSubCat);
                sp_subcat.setAdapter(ad);
            }
        });
        loadSubCat.execute(Constant.URL_SUB_CAT + dataCat.get(sp_cat.getSelectedItemPosition()).getCid());
    }

    /**
     * Alternative uploader that posts the same fields and gallery images as
     * "news_gallery_image[]" parts, using a blocking OkHttp call off the main thread.
     */
    private class Upload extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            pbar.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Writes may take up to 50 seconds to allow for large image bodies, while reads time
            // out after 10 seconds.
            OkHttpClient client = new OkHttpClient.Builder().writeTimeout(50, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();

            File featuredFile = new File(featuredimage);

            // Same subcategory rule as doUploadNews(): "0" unless the category has subcategories
            // and they were loaded.
            String subCatId = "0";
            if (!dataCat.get(sp_cat.getSelectedItemPosition()).getMtotal_sub_cat().equals("0") && !dataSubCat.isEmpty()) {
                subCatId = dataSubCat.get(sp_subcat.getSelectedItemPosition()).getId();
            }

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("id", "1")
                    .addFormDataPart("news_type", arrayListType.get(sp_type.getSelectedItemPosition()))
                    .addFormDataPart("cat_id", dataCat.get(sp_cat.getSelectedItemPosition()).getCid())
                    .addFormDataPart("sub_cat_id", subCatId)
                    .addFormDataPart("news_heading", et_title.getText().toString())
                    .addFormDataPart("news_description", et_desc.getText().toString())
                    .addFormDataPart("news_featured_image", featuredFile.getName(), RequestBody.create(MediaType.parse("image/*"), featuredFile))
                    .addFormDataPart("video_url", et_youtube.getText().toString())
                    .addFormDataPart("news_date", tv_date.getText().toString())
                    .addFormDataPart("user_name", et_name.getText().toString())
                    .addFormDataPart("user_email", et_email.getText().toString())
                    .addFormDataPart("user_phone", et_phone.getText().toString());

            // Each selected gallery path becomes its own file part under the same array-style
            // field name, so zero selected images simply adds no parts.
            for (int i = 0; i < arrayListImages.size(); i++) {
                File imageFile = new File(arrayListImages.get(i));
                builder.addFormDataPart("news_gallery_image[]", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile));
            }

            RequestBody requestBody = builder.build();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(Constant.URL_UPLOAD).post(requestBody);

            Request request = requestBuilder.build();

            try {
                // Any failure here, including a network error, a body that is not JSON, or a
                // missing "ALL_IN_ONE_NEWS" array, is caught and turns into "0".
                String responseBody = client.newCall(request).execute().body().string();

                JSONObject root = new JSONObject(responseBody);
                // The array's value is not used, since reading it only checks that the key exists,
                // and a JSONException is thrown when it does not.
                root.getJSONArray("ALL_IN_ONE_NEWS");
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }


        }

        @Override
        protected void onPostExecute(String s) {
            pbar.dismiss();
            Toast.makeText(IReporterActivity.this, getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
            super.onPostExecute(s);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Featured image result: the picked content Uri is turned into a filesystem path through
        // the MediaStore DATA column.
        if ((requestCode == 1) && (resultCode == RESULT_OK)) {
            if (data == null) {
                // A cancelled or empty result leaves featuredimage and the preview unchanged.
                return;
            }
            Uri selectedImage = data.getData();

            Cursor cursor;
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "com.android.providers.media.documents".equals(selectedImage.getAuthority())) {
                // A media document id has the form "type:number". The part after the colon is
                // used as the image _ID for the external images table; other Uris are queried
                // themselves.
                String id = DocumentsContract.getDocumentId(selectedImage);
                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = new String[] { id.substring(id.indexOf(':') + 1) };

                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, selection, selectionArgs, null);
            } else {
                cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            }
            int columnIndex = cursor == null ? -1 : cursor.getColumnIndex(filePathColumn[0]);
            // featuredimage changes only when the query returns a row with a path, while the
            // preview below is set from the Uri either way.
            if (columnIndex >= 0 && cursor.moveToFirst() && cursor.getString(columnIndex) != null) {
                featuredimage = cursor.getString(columnIndex);
            }
            iv_news.setImageURI(selectedImage);
            if (cursor != null) cursor.close();

        } else if((requestCode == 2000) && (resultCode == RESULT_OK)) {
            //The array list has the image paths of the selected images
            if (data != null) {
                // A new selection replaces the earlier one rather than adding to it.
                arrayListImages.clear();
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                for (int i = 0; i < images.size(); i++) {
                    arrayListImages.add(images.get(i).path);
                }
                // The label always shows the count, for example "3 images selected" after picking
                // three.
                if (arrayListImages.size() == 0) {
                    textView_no_images.setText("0 images selected");
                } else {
                    textView_no_images.setText(arrayListImages.size() + " images selected");
                }
            }
        }
    }

    /**
     * monthOfYear is zero-based, so 1 is added. For example, month 0 and day 7 give "1/7/"
     * followed by the year, in month/day/year order.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        tv_date.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);
    }

    /**
     * Builds a Retrofit multipart request from the form values, with the featured image as an
     * optional file part and the gallery images as "news_gallery_image[]" parts. On success code
     * "200" it shows the server message and closes the screen; on network failure it says so and
     * keeps the form.
     */
    private void callUploadNewsToServer(String news_type, String cat_id, String sub_cat_id,
                                        String news_heading, String news_description, String video_url,
                                        String news_date, String user_name, String user_email,
                                        String User_phone, Uri fileUri) {
        // The "id" part is always sent as "1".
        String news_id = "1";

        ApiService uploadNewsService = ApiClient.getOnlineClient(this).create(ApiService.class);
        MultipartBody.Part filePart = null;

        // An empty path sends a null file part, so the request then carries only the text fields.
        if (!fileUri.toString().equals("")) {
            // FileUtils.getFile builds a File from the path string, and its name becomes the
            // uploaded filename.
            File file = FileUtils.getFile(fileUri.toString());
            RequestBody rFile = RequestBody.create(MediaType.parse(Utill.getMimeType(fileUri.toString())), file);
            filePart = MultipartBody.Part.createFormData("featured_image", file.getName(), rFile);
        }

        RequestBody newsIdPart = createPartFromString(news_id);
        RequestBody newsTypePart = createPartFromString(news_type);
        RequestBody catIdPart = createPartFromString(cat_id);
        RequestBody subCatIdPart = createPartFromString(sub_cat_id);
        RequestBody newsHeadingPart = createPartFromString(news_heading);
        RequestBody newsDescriptionPart = createPartFromString(news_description);
        RequestBody videoUrlPart = createPartFromString(video_url);
        RequestBody newsDatePart = createPartFromString(news_date);
        RequestBody userNamePart = createPartFromString(user_name);
        RequestBody userEmailPart = createPartFromString(user_email);
        RequestBody userPhonePart = createPartFromString(User_phone);

        // The map keys are the form field names the server sees. A HashMap does not keep insertion
        // order, so the parts may be sent in any order.
        HashMap<String, RequestBody> partMap = new HashMap<>();
        partMap.put("id", newsIdPart);
        partMap.put("news_type", newsTypePart);
        partMap.put("cat_id", catIdPart);
        partMap.put("sub_cat_id", subCatIdPart);
        partMap.put("news_heading", newsHeadingPart);
        partMap.put("news_description", newsDescriptionPart);
        partMap.put("video_url", videoUrlPart);
        partMap.put("news_date", newsDatePart);
        partMap.put("user_name", userNamePart);
        partMap.put("user_email", userEmailPart);
        partMap.put("User_phone", userPhonePart);


        ArrayList<MultipartBody.Part> galleryParts = new ArrayList<>();
        for (int i = 0; i < arrayListImages.size(); i++) {
            File imageFile = new File(arrayListImages.get(i));
            galleryParts.add(MultipartBody.Part.createFormData("news_gallery_image[]", imageFile.getName(), RequestBody.create(MediaType.parse("image/*"), imageFile)));
        }

        Call<JsonObject> callNewsUpload = uploadNewsService.callUploadNews(partMap, filePart, galleryParts);
        callNewsUpload.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                pbar.dismiss();
                JsonObject getData = response.body();
                // An error answer (no body) or any status other than "200" only dismisses the
                // dialog and keeps the form open for another try.
                if (getData != null && getData.get("status_code").getAsString().equalsIgnoreCase("200")) {
                    showToast(getData.get("msg").getAsString());
                    finish();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                pbar.dismiss();
                // The form stays open for another try.
                Toast.makeText(IReporterActivity.this, getString(R.string.server_no_conn), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Wraps a text value as a request body with the multipart/form-data media type, which is used
     * for every text field in the part map.
     */
    private RequestBody createPartFromString(String data) {
        return RequestBody.create(okhttp3.MultipartBody.FORM, data);
    }

}
