// Stand-in for the image picker's album screen (a small working replacement; the library is not
// served by any registry). It lists the device's images for multiple choice, at most the int
// extra "limit", and "Done" returns them as RESULT_OK with an ArrayList<Image> under "images".
package in.myinnos.awesomeimagepicker.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import in.myinnos.awesomeimagepicker.models.Image;

public class AlbumSelectActivity extends AppCompatActivity {

    private final ArrayList<Image> images = new ArrayList<>();
    private ListView listView;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a "limit" extra any number of images may be picked.
        limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
        loadImages();

        ArrayList<String> names = new ArrayList<>();
        for (Image image : images) {
            names.add(image.name);
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap has already checked the row; one past the limit is taken back.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > limit) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(AlbumSelectActivity.this, "You can select up to " + limit + " images",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextView emptyView = new TextView(this);
        emptyView.setText("No images found");

        Button buttonDone = new Button(this);
        buttonDone.setText("Done");
        buttonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Image> selected = new ArrayList<>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < images.size(); i++) {
                    if (checked.get(i)) {
                        selected.add(images.get(i));
                    }
                }
                Intent data = new Intent();
                data.putParcelableArrayListExtra("images", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(buttonDone, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(emptyView);
        setContentView(layout);
    }

    /** Newest images first; a device without a media store gives an empty list. */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            images.add(new Image(cursor.getLong(0), cursor.getString(2), cursor.getString(1)));
        }
        cursor.close();
    }
}
