/*
 * Lets the user caption an image and save the result as a new meme. The image URL comes from a
 * JSON string passed in the "memeObj" intent extra. A single edit field writes either the top or
 * the bottom caption, chosen by the isTop flag. The isUpCase flag decides whether that text is
 * upper-cased, and the font, size and colour controls style both captions together. Done asks for
 * a title, draws the content layout into a bitmap and stores it through the Meme singleton on a
 * worker thread. A handler then reports back on the UI thread and opens the preview of the newest
 * meme.
 */
package vn.talvoro.mememe.ui.creatememes;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.android.segmented.SegmentedGroup;
import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.Libs;
import vn.talvoro.mememe.libs.TypeFaces;
import vn.talvoro.mememe.libs.admob.AdFragmentActivity;
import vn.talvoro.mememe.libs.assetlibs.AssetLibs;
import vn.talvoro.mememe.libs.colorpicker.ColorPickerDialog;
import vn.talvoro.mememe.libs.imageviewplus.fitwidth.ImageViewPlusFitWidth;
import vn.talvoro.mememe.models.Meme;
import vn.talvoro.mememe.ui.preview.PreViewPhotoActivity;

public class CreateMemesActivity extends AdFragmentActivity {

    /**
     * Shows the image loaded from the "url" key of memeObj.
     */
    public ImageViewPlusFitWidth memeImageView;
    public EditText meme_text_edt;

    public SegmentedGroup segment_text_type;
    public SegmentedGroup segment_topbottom_type;

    public Spinner spinner_text_size;
    public Spinner spinner_text_font;

    /**
     * Parsed from the intent extra; if parsing fails it stays null and no image is loaded.
     */
    public JSONObject memeObj;
    /**
     * The view that getBitmap renders, so whatever it contains (image and both captions) ends up
     * in the saved picture.
     */
    public RelativeLayout contentLayout;
    public TextView bottom_tv;
    public TextView top_tv;

    public ScrollView contentScrollView;

    public String savePath;

    public Button btn_text_color;

    public Bitmap saveImage;

    /**
     * isTop chooses which caption the text watcher writes to, and isUpCase whether that text is
     * upper-cased; initData sets both to true to match the segments it checks by default.
     */
    public boolean isTop, isUpCase;

    /**
     * Built in initData and used by the one displayImage call that loads the meme image.
     */
    public DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, which looks up every view in this layout by id.
        this.setContentView(R.layout.view_creatememe);

        initData();
    }

    /**
     * Builds the font list with the default font first, followed by every file in the "fonts"
     * asset folder; picking an entry applies that typeface to both captions. For example, with
     * list ["DroidSans.ttf", "a.ttf"], position 1 loads "fonts/a.ttf" and position 0 loads
     * "DroidSans.ttf".
     */
    public void initFontSpinner() {
        spinner_text_font = (Spinner) findViewById(R.id.spinner_text_font);
        final List<String> list = new ArrayList<String>();
        list.add("DroidSans.ttf");
        list.addAll(AssetLibs.listFiles(this, "fonts"));
        // FontAdapter receives this same list object, so its positions line up with the ones this
        // listener reads.
        ArrayAdapter<String> dataAdapter = new FontAdapter(this, R.layout.item_font, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_text_font.setAdapter(dataAdapter);
        spinner_text_font.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The first entry is the default font at the asset root, the rest live in "fonts/"
                if (position > 0) {
                    String fontPath = String.format("fonts/%s", list.get(position));
                    Typeface tf = TypeFaces.getTypeFace(CreateMemesActivity.this, fontPath);

                    top_tv.setTypeface(tf);
                    bottom_tv.setTypeface(tf);
                } else {
                    String fontPath = list.get(position);
                    Typeface tf = TypeFaces.getTypeFace(CreateMemesActivity.this, fontPath);

                    top_tv.setTypeface(tf);
                    bottom_tv.setTypeface(tf);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Starts on the default font entry.
        spinner_text_font.setSelection(0);
    }

    /**
     * Offers caption sizes as strings and parses the chosen one back to an int;
     * TextView.setTextSize(float) treats the value as scaled pixels.
     */
    public void initSpinner() {

        spinner_text_size = (Spinner) findViewById(R.id.spinner_text_size);
        final List<String> list = new ArrayList<String>();

        list.add("22");
        list.add("24");
        list.add("26");
        list.add("28");
        list.add("30");
        list.add("32");
        list.add("34");
        list.add("35");
        list.add("38");
        list.add("40");
        list.add("42");
        list.add("44");
        list.add("46");
        list.add("48");
        list.add("50");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner,
                list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_text_size.setAdapter(dataAdapter);
        spinner_text_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Both captions always share one size, for example "50" gives 50sp to top and
                // bottom.
                top_tv.setTextSize(Integer.parseInt(list.get(position)));
                bottom_tv.setTextSize(Integer.parseInt(list.get(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Defaults to the last entry, 50, the largest size.
        spinner_text_size.setSelection(list.size() - 1);

    }

    /**
     * Runs the base class's initData first, then wires every control; it is called once from
     * onCreate.
     */
    @Override
    public void initData() {
        // The caption views are looked up before the two spinners are set up, as a spinner may
        // report its first selection at once.
        super.initData();
        top_tv = ((TextView) findViewById(R.id.top_textView));
        bottom_tv = ((TextView) findViewById(R.id.bottom_textView));

        initFontSpinner();

        initSpinner();

        btn_text_color = (Button) findViewById(R.id.btn_text_color);
        // The picked colour goes to both captions and also to the button's own text, which shows
        // the current choice.
        btn_text_color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(CreateMemesActivity.this,
                        new ColorPickerDialog.OnColorChangedListener() {

                            @Override
                            public void colorChanged(int color) {
                                top_tv.setTextColor(color);
                                bottom_tv.setTextColor(color);
                                btn_text_color.setTextColor(color);
                            }
                        });
                colorPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                colorPickerDialog.show();
            }
        });

        isTop = true;
        isUpCase = true;

        // Leaves without saving anything.
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asks for a title, then saves. The text is passed as typed, even when empty; Cancel just
        // closes the dialog.
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(CreateMemesActivity.this);

                alert.setTitle(null);
                alert.setMessage("Enter a title for this meme");

                // Set an EditText view to get user input
                final EditText input = new EditText(CreateMemesActivity.this);
                alert.setView(input);

                alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = input.getText().toString();

                        doSaveImage(value);
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

                alert.show();
            }
        });

        contentScrollView = (ScrollView) findViewById(R.id.scroll_content);
        contentLayout = ((RelativeLayout) findViewById(R.id.content));
        meme_text_edt = (EditText) findViewById(R.id.meme_text_edt);
        // On every change, rewrites the whole selected caption from the edit field. Upper-casing
        // affects only the caption, not the field, and toggling isUpCase does not touch existing
        // caption text until the next edit.
        meme_text_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("", meme_text_edt.getText().toString());

                if (isTop) {
                    if (isUpCase) {
                        top_tv.setText(meme_text_edt.getText().toString().toUpperCase());
                    } else {
                        top_tv.setText(meme_text_edt.getText().toString());
                    }
                } else {
                    if (isUpCase) {
                        bottom_tv.setText(meme_text_edt.getText().toString().toUpperCase());
                    } else {
                        bottom_tv.setText(meme_text_edt.getText().toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        segment_topbottom_type = (SegmentedGroup) findViewById(R.id.segment_topbottom_type);
        segment_topbottom_type.check(R.id.top_button);
        // Switching sides updates isTop at once. The posted runnable then scrolls to that caption
        // and copies its current text into the field. That setText fires the watcher, which
        // rewrites the same caption, so an upper-cased caption comes back into the field already
        // upper-cased.
        segment_topbottom_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.top_button:
                    isTop = true;
                    contentScrollView.post(new Runnable() {
                        public void run() {
                            contentScrollView.scrollTo(0, 0);
                            meme_text_edt.requestFocus();
                            meme_text_edt.setText(top_tv.getText().toString());
                        }
                    });
                    break;
                case R.id.bottom_button:
                    isTop = false;
                    contentScrollView.post(new Runnable() {
                        public void run() {
                            // scrollTo clamps to the scroll range, so passing the view's bottom
                            // coordinate simply reaches the end.
                            contentScrollView.scrollTo(0, contentScrollView.getBottom());
                            meme_text_edt.requestFocus();
                            meme_text_edt.setText(bottom_tv.getText().toString());
                        }
                    });
                    break;
                }
            }
        });

        segment_text_type = (SegmentedGroup) findViewById(R.id.segment_text_type);
        segment_text_type.check(R.id.type_upcase);
        // Only flips the flag; the captions change on the next edit.
        segment_text_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.type_upcase:
                    isUpCase = true;
                    break;
                case R.id.type_lowcase:
                    isUpCase = false;
                    break;
                }
            }
        });

        // Caches in memory and on disk and shows a placeholder while loading. RGB_565 uses two
        // bytes per pixel instead of four, and IN_SAMPLE_INT down-samples by whole-number factors.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.empty_photo).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheOnDisc(true).build();

        // A missing or malformed extra only prints the error; the screen still works without an
        // image.
        String objString = getIntent().getStringExtra("memeObj");
        try {
            memeObj = new JSONObject(objString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        memeImageView = (ImageViewPlusFitWidth) findViewById(R.id.memeImageView);

        if (memeObj != null) {
            try {
                // A missing "url" key throws JSONException, which is printed, and the image view
                // stays empty.
                ImageLoader.getInstance().displayImage(memeObj.getString("url"), memeImageView,
                        options);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows a progress dialog, renders and stores the meme on a worker thread, and reports back
     * through the handler. In the message, what == 1 means saved and 0 means it failed.
     */
    public void doSaveImage(final String memeTitle) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Saving...");
        progressDialog.show();

        // The no-argument Handler binds to the looper of the thread that creates it, here the UI
        // thread, so handleMessage may safely touch dialogs and start activities.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes the progress dialog whatever the outcome.
                progressDialog.cancel();
                if (msg.what == 1) {

                    Libs.showAlertWithPositiveButton(CreateMemesActivity.this, "Saved",

                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Open the newest saved meme in the preview screen
                            Intent intent = new Intent(CreateMemesActivity.this,
                                    PreViewPhotoActivity.class);
                            try {
                                JSONObject obj = Meme.getShareMeme().myMemes.get(Meme
                                        .getShareMeme().myMemes.size() - 1);
                                obj.put("url", String.format("file://%s", obj.getString("path")));
                                intent.putExtra("memeObj", obj.toString());
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Libs.showAlert(CreateMemesActivity.this,
                            "Can not save this photo! Please try again!");
                }
            }

        };

        // The views are drawn here, on the UI thread that owns them; the worker only stores the
        // picture.
        final Bitmap image = getBitmap(contentLayout);
        Thread saveThread = new Thread() {

            @Override
            public void run() {
                // Message.obtain reuses a pooled Message instead of allocating one.
                Message message = Message.obtain();
                try {
                    Meme.getShareMeme().addNewMeme(CreateMemesActivity.this, memeTitle, image);
                    message.what = 1;

                } catch (Exception e) {
                    e.printStackTrace();
                    message.what = 0;
                }
                // Sent in both the success and Exception cases, so the progress dialog is closed
                // either way.
                handler.sendMessage(message);
            }
        };

        saveThread.start();
    }

    /**
     * Draws the given layout into a new bitmap at its measured size, so the layout must already be
     * measured; a zero width or height makes createBitmap throw IllegalArgumentException.
     * ARGB_8888 costs four bytes per pixel, so a 720x960 layout takes 2,764,800 bytes.
     */
    public Bitmap getBitmap(RelativeLayout parentView) {

        Bitmap bitmap = Bitmap.createBitmap(parentView.getMeasuredWidth(),
                parentView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        // Draws the layout and all its children onto the canvas, which writes into the bitmap.
        parentView.draw(c);

        return bitmap;
    }

}
