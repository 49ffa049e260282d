/*
 * Shows one saved photo full-screen with zoom and lets the user share it. The photo arrives as a
 * JSON string in the "memeObj" extra. initData parses it, fills the title, loads the file at its
 * "path" into the zoom view, and wires the back and share buttons. Sharing needs path to have been
 * read, and the share handler checks this when clicked.
 */
package vn.talvoro.mememe.ui.preview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.admob.AdFragmentActivity;
import vn.talvoro.mememe.libs.imageviewplus.zoom.ImageViewPlusZoom;

public class PreViewPhotoActivity extends AdFragmentActivity {
	ImageViewPlusZoom imageViewPlusZoom;
    public JSONObject photo;
    public TextView txt_title;
    public String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewphoto);
		initData();
	}
	
	/**
	 * Runs from onCreate after setContentView, because every findViewById here needs the inflated
	 * layout.
	 */
	@Override
	public void initData() {
		super.initData();
		txt_title = (TextView) findViewById(R.id.txt_title);
		String objString = getIntent().getStringExtra("memeObj");
		try {
			// If parsing fails, photo stays null, so neither the title nor the image is set, but
			// both buttons are still wired.
			photo = new JSONObject(objString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(photo != null){
			try {
				// title is read before path, so a missing title throws before path is assigned,
				// and sharing is then left disabled.
				txt_title.setText(photo.getString("title"));
				path = photo.getString("path");
				imageViewPlusZoom = (ImageViewPlusZoom)findViewById(
						R.id.view_image_item_imv);
				final ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage("file://"+path, imageViewPlusZoom,new ImageLoadingListener() {
					public void onLoadingStarted(String imageUri, View view) {}
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
					public void onLoadingCancelled(String imageUri, View view) {}
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						imageViewPlusZoom.setImageBitmap(loadedImage, null, -1f, -1f);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// path stays null when the extra held no readable path, and then the button does
				// nothing.
				if(path != null){
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					try {
						// Each share adds a new media-store entry named "title". It throws
						// FileNotFoundException when no file exists at path, and gives null when
						// the store takes no entry: then there is nothing to share.
						String mUri = MediaStore.Images.Media.insertImage(getContentResolver(), path, "title",
                                null);
						if (mUri == null) {
							return;
						}
                        Uri data = Uri.parse(mUri);
                        shareIntent.setData(data);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, data);
                        shareIntent.setType("image/*");
                        startActivity(Intent.createChooser(shareIntent,getResources().getText(R.string.app_name)));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
                    
				}
			}
		});
	}
	
}
