/*
 * Drives the reporter form end to end in Robolectric against the test server: the drawer's
 * reporter entry, the category and sub-category spinners, the photo and gallery pickers, the date
 * picker and the upload post. Spinners are changed through select(), which lets the selection
 * listener run as on a device. Each list that comes from the server is awaited with waitFor before
 * it is read. Photos come from storePhoto(), which writes a small JPEG named bridge.jpg and
 * registers MediaProvider as the media store with that file as its row; the uploads checked here
 * carry bridge.jpg as each image part's file name. Failure cases call server.fail on an endpoint,
 * then send a form built by filled() through upload().
 */
package com.brimevel.ipage.mayapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimevel.network.ApiClient;
import com.brimevel.utils.Constant;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.myinnos.awesomeimagepicker.activities.AlbumSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReporterTest extends AppTestBase {

    @Test
    public void drawerReporterFillsTheFormAndUploadsTheNews() throws Exception {
        MainActivity main = startApp();
        RecyclerView drawer = main.findViewById(R.id.recyclerView_main);
        // Reads the drawer's rows before a view holder is looked up, because RecyclerView gives
        // view holders only for positions it has laid out.
        rows(drawer);
        // Finds the drawer position of the category whose cid is "-3", which is taken as the
        // reporter entry. This assumes drawer positions match the indexes in
        // Constant.arrayList_cat. If no such category was served, the loop ends in
        // IndexOutOfBoundsException.
        int reporterRow = 0;
        while (!Constant.arrayList_cat.get(reporterRow).getCid().equals("-3")) reporterRow++;
        drawer.findViewHolderForAdapterPosition(reporterRow).itemView.performClick();
        // The click only records the intent on MainActivity's shadow, so the reporter activity is
        // built and set up by hand from that intent.
        IReporterActivity reporter = Robolectric.buildActivity(IReporterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        Spinner cat = reporter.findViewById(R.id.spinner_cat);
        Spinner sub = reporter.findViewById(R.id.spinner_subcat);
        // Categories arrive from the server after setup, and the spinner has no adapter until
        // then; calling items() earlier would throw a NullPointerException.
        waitFor("categories", () -> cat.getAdapter() != null);
        select(cat, items(cat).indexOf("Entertainment"));
        // Waits for at least two entries, because Entertainment's list here is Cinema and Music. A
        // missing name would make indexOf give -1, which would go straight to setSelection.
        waitFor("sub-categories", () -> sub.getAdapter() != null && sub.getAdapter().getCount() > 1);
        select(sub, items(sub).indexOf("Music"));
        ((EditText) reporter.findViewById(R.id.et_upload_title)).setText("Bridge opens at Rampur");
        ((EditText) reporter.findViewById(R.id.et_desc)).setText("The new bridge opened today.");

        // The device's media store holds one photo; the picker answers with its document Uri.
        long id = storePhoto();
        reporter.findViewById(R.id.iv_upload).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(reporter).getNextStartedActivityForResult();
        // The photo picker is started with ACTION_GET_CONTENT and request code 1. The result below
        // is delivered for that same intent, so the activity's onActivityResult sees code 1.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        // Builds the Uri that a documents picker returns for the media store row: authority
        // com.android.providers.media.documents and document id "image:" plus the row id, for
        // example image:1 when the row id is 1.
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:" + id);
        // Reads of the document Uri through the content resolver get the bytes that storePhoto
        // wrote to bridge.jpg.
        shadowOf(app.getContentResolver()).registerInputStream(document, new FileInputStream(new File(app.getFilesDir(), "bridge.jpg")));
        shadowOf(reporter).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));

        // The gallery button opens the album picker; its choice comes back as the image count.
        reporter.findViewById(R.id.button_multiple).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(reporter).getNextStartedActivityForResult();
        assertEquals(10, gallery.intent.getIntExtra("limit", 0));
        // Runs the album picker in place of a user: the layout's first child is its ListView,
        // where item 0 is clicked, and then the third child is clicked. The result code and intent
        // this leaves on the album activity's shadow are handed to the reporter as the picker's
        // answer.
        AlbumSelectActivity album = Robolectric.buildActivity(AlbumSelectActivity.class, gallery.intent).setup().get();
        ViewGroup albumLayout = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) albumLayout.getChildAt(0)).performItemClick(null, 0, 0);
        albumLayout.getChildAt(2).performClick();
        shadowOf(reporter).receiveResult(gallery.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals("1 images selected", ((TextView) reporter.findViewById(R.id.tv_no)).getText().toString());

        reporter.findViewById(R.id.tv_date).performClick();
        // The date field opens a dialog fragment, and idling the main looper commits that fragment
        // transaction so findFragmentByTag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog sits in the platform FragmentManager (getFragmentManager, not a support one)
        // under the tag "Datepickerdialog".
        DatePickerDialog picker = (DatePickerDialog) reporter.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based here, so (2024, 0, 7) is 7 January 2024. After OK the form shows
        // it as month/day/year without leading zeros: 1/7/2024.
        picker.onDayOfMonthSelected(2024, 0, 7);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals("1/7/2024", ((TextView) reporter.findViewById(R.id.tv_date)).getText().toString());

        ((EditText) reporter.findViewById(R.id.et_name)).setText("Asha");
        ((EditText) reporter.findViewById(R.id.et_email)).setText("asha@example.com");
        ((EditText) reporter.findViewById(R.id.et_phone)).setText("9800000000");
        // Records the post count before uploading, so the assertions read this test's post even if
        // the server already holds others.
        int before = server.postedNews().size();
        reporter.findViewById(R.id.button_upload).performClick();
        // Waits until the reporter finishes, which happens only after a successful answer; compare
        // uploadAnsweredWithAnErrorKeepsTheForm.
        waitFor("upload answer", reporter::isFinishing);

        Map<String, String> sent = server.postedNews().get(before);
        // The spinner names map to the server's ids from its data file: Entertainment is 6 and
        // Music is 62.
        assertEquals("6", sent.get("cat_id"));
        assertEquals("62", sent.get("sub_cat_id"));
        assertEquals("image", sent.get("news_type"));
        assertEquals("Bridge opens at Rampur", sent.get("news_heading"));
        assertEquals("1/7/2024", sent.get("news_date"));
        // The server records a file part under its file name, so both the featured image and the
        // one gallery image show as bridge.jpg.
        assertEquals("bridge.jpg", sent.get("featured_image"));
        assertEquals("bridge.jpg", sent.get("news_gallery_image[]"));
        assertEquals("9800000000", sent.get("User_phone"));
        // The toast repeats the msg of the server's /ireporter answer.
        assertEquals("News uploaded successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadStopsAtTheFirstMissingFieldWithItsToast() {
        // Built directly rather than from the drawer, so only setup has run and no field is
        // filled.
        IReporterActivity reporter = Robolectric.buildActivity(IReporterActivity.class).setup().get();
        Spinner cat = reporter.findViewById(R.id.spinner_cat);
        waitFor("categories", () -> cat.getAdapter() != null);
        int before = server.postedNews().size();

        reporter.findViewById(R.id.button_upload).performClick();
        // With nothing chosen, the first check to fail is the category, whose spinner is still on
        // its "Select" entry.
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());

        // Title and description are there; the photo is checked before the (also empty) date.
        select(cat, items(cat).indexOf("Sports"));
        ((EditText) reporter.findViewById(R.id.et_upload_title)).setText("Match report");
        ((EditText) reporter.findViewById(R.id.et_desc)).setText("A close game.");
        reporter.findViewById(R.id.button_upload).performClick();
        assertEquals("Please select news photo", ShadowToast.getTextOfLatestToast());

        // Idles the main looper so that any upload queued by the clicks would have run before the
        // test checks that none reached the server and the form is still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.postedNews().size());
        assertFalse(reporter.isFinishing());
    }

    @Test
    public void categoriesSkipFirstAndThirteenAndRowsFollowTheChoices() {
        IReporterActivity reporter = Robolectric.buildActivity(IReporterActivity.class).setup().get();
        Spinner cat = reporter.findViewById(R.id.spinner_cat);
        Spinner sub = reporter.findViewById(R.id.spinner_subcat);
        waitFor("categories", () -> cat.getAdapter() != null);
        // The reporter spinner lists the served top-level categories with "Select" first. It
        // leaves out Home and Videos, which the category chooser in SettingsTest does list.
        assertEquals(Arrays.asList("Select", "News Bulletin", "Entertainment", "Health & Lifestyle", "Sports", "Radio"),
                items(cat));

        select(cat, items(cat).indexOf("Entertainment"));
        waitFor("sub-categories", () -> sub.getAdapter() != null && sub.getAdapter().getCount() > 0);
        // Entertainment's sub-categories are Cinema and Music, with no "Select" entry of their
        // own.
        assertEquals(Arrays.asList("Cinema", "Music"), items(sub));
        // The sub-category row is shown only for a category that has sub-categories: visible for
        // Entertainment, gone again for Sports.
        assertEquals(View.VISIBLE, reporter.findViewById(R.id.ll_subcat).getVisibility());
        select(cat, items(cat).indexOf("Sports"));
        assertEquals(View.GONE, reporter.findViewById(R.id.ll_subcat).getVisibility());

        // The news type spinner starts with the gallery row showing; position 1 swaps it for the
        // video row.
        assertEquals(View.VISIBLE, reporter.findViewById(R.id.ll_gallery).getVisibility());
        select(reporter.findViewById(R.id.spinner_newstype), 1);
        assertEquals(View.VISIBLE, reporter.findViewById(R.id.ll_video).getVisibility());
        assertEquals(View.GONE, reporter.findViewById(R.id.ll_gallery).getVisibility());
    }

    @Test
    public void photoFromAGalleryAppIsUploaded() throws Exception {
        assertTrue(upload(filled("Sports")).isFinishing());
        assertEquals("bridge.jpg", server.postedNews().get(0).get("featured_image"));
    }

    @Test
    public void uploadAfterSubCategoriesFailedToLoadSendsNone() throws Exception {
        // With /subcatglist answering 500 the sub-category spinner never fills, yet the upload
        // still goes through and sends sub_cat_id "0".
        server.fail("/subcatglist", 500);
        assertTrue(upload(filled("Entertainment")).isFinishing());
        assertEquals("0", server.postedNews().get(0).get("sub_cat_id"));
    }

    @Test
    public void uploadAnsweredWithAnErrorKeepsTheForm() throws Exception {
        // A 500 answer to the upload leaves the reporter open with its form.
        server.fail("/ireporter", 500);
        assertFalse(upload(filled("Sports")).isFinishing());
    }

    @Test
    public void uploadCutOffKeepsTheFormAndSaysSo() throws Exception {
        // Code 0 makes the server drop the connection with no answer; the app reports this with
        // the toast below and keeps the form open.
        server.fail("/ireporter", 0);
        assertFalse(upload(filled("Sports")).isFinishing());
        assertEquals("Could not connect to the server", ShadowToast.getTextOfLatestToast());
    }

    /** A form filled in for category, its photo picked in a gallery app that answers with a media store Uri. */
    private IReporterActivity filled(String category) throws Exception {
        IReporterActivity reporter = Robolectric.buildActivity(IReporterActivity.class).setup().get();
        Spinner cat = reporter.findViewById(R.id.spinner_cat);
        waitFor("categories", () -> cat.getAdapter() != null);
        select(cat, items(cat).indexOf(category));
        // Lets the answers to requests started by the category choice arrive before the rest of
        // the form is filled in.
        waitForAnswers();
        // Fields and values are paired by index. tv_date is set directly as text, so the date
        // picker is skipped and the form gets the same 1/7/2024 that the picker gives in the first
        // test.
        int[] fields = {R.id.et_upload_title, R.id.et_desc, R.id.tv_date, R.id.et_name, R.id.et_email, R.id.et_phone};
        String[] values = {"Match report", "A close game.", "1/7/2024", "Asha", "asha@example.com", "9800000000"};
        for (int i = 0; i < fields.length; i++) ((TextView) reporter.findViewById(fields[i])).setText(values[i]);
        // A media store item Uri as a gallery app returns it, for example .../images/media/1 for
        // row 1.
        Uri photo = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, storePhoto());
        reporter.findViewById(R.id.iv_upload).performClick();
        // Answers the photo picker's own intent with the Uri as its data, so onActivityResult gets
        // the request code the picker was started with.
        shadowOf(reporter).receiveResult(shadowOf(reporter).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        return reporter;
    }

    /**
     * Sends the form and waits for the answers on the client from ApiClient.getOnlineClient(app),
     * so callers can check isFinishing and the toast straight after.
     */
    private IReporterActivity upload(IReporterActivity reporter) {
        reporter.findViewById(R.id.button_upload).performClick();
        waitForAnswers(ApiClient.getOnlineClient(app));
        return reporter;
    }

    /** Puts a photo file in the device's media store and returns its row id. */
    private long storePhoto() throws Exception {
        File photo = new File(app.getFilesDir(), "bridge.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8x8 bitmap saved as JPEG at quality 90 gives a real image file; its name,
            // bridge.jpg, is what the server later records.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Each call registers a new MediaProvider under the media store authority, and onCreate
        // gives it a new, empty in-memory table.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, photo.getPath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The insert returns the Uri with the new row id appended, and parseId takes the id back
        // off; for example, .../media/1 gives 1.
        return ContentUris.parseId(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row));
    }

    private static void select(Spinner spinner, int position) {
        // As on a device, the listener runs once, after the next layout pass (not also at once).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        spinner.setSelection(position);
        // Clears the property right after, so only this call uses real spinner selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // Advances the main looper by 100 ms, so the layout pass and the selection listener it
        // triggers run before select returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Lists the spinner's entries in order. The adapter must already be set, and every item must
     * be a String, or the cast throws ClassCastException.
     */
    private static List<String> items(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) out.add((String) spinner.getAdapter().getItem(i));
        return out;
    }

    /** The device's media store: one images table that answers queries as SQLite does. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Holds an in-memory database made in onCreate. It lasts as long as this provider
         * instance, so each storePhoto call starts from an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database with no file behind it. The table's columns use
            // MediaStore's column names (_data, _display_name, date_added), so the app's queries
            // on those columns find them.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored: a query on an item Uri such as .../images/media/1 with no
            // selection returns every row, which here is the one row storePhoto inserted.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the given Uri; SQLiteDatabase.insert gives -1 on failure,
            // and that -1 would then end the Uri.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports image/jpeg, whatever row it names.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
