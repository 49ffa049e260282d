/*
 * Backs a list or grid of search results with square thumbnail cells. Each getView call reuses or
 * inflates an item_image cell. It then asks the shared ImageLoader to fetch that result's
 * thumbnail URL into the cell's image view, using the options built once in the constructor. The
 * listener shows the placeholder while loading and sets the bitmap when loading completes.
 */
package vn.talvoro.mememe.ui.home.photos.googlesearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import vn.talvoro.mememe.R;

public class GoogleSearchAdapter extends BaseAdapter {
	ArrayList<GoogleImage> googleImages;
	LayoutInflater mInflater;
	private Context mContext;
	private DisplayImageOptions options;

	public GoogleSearchAdapter(ArrayList<GoogleImage> googleImages,
			Context context) {
		super();
		// The caller's list is kept by reference and not copied, so getCount and getView always
		// see its current contents.
		this.googleImages = googleImages;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	// Loading, an empty URI and a failure all show the same empty_photo drawable. Images are
	// cached on disc but not in memory, and a corner radius of 0 leaves them unrounded.
	options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo) 
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(false)
				.cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(0))
				.build();
	}

	

	@Override
	public int getCount() {
		return googleImages.size();
	}

	@Override
	public Object getItem(int position) {
		return googleImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as IDs, so an item's ID changes when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.item_image, parent, false);
		
		GoogleImage googleImage = googleImages.get(position);
		final ImageView imv = (ImageView) convertView.findViewById(R.id.troll_icon);
		imv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		final ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(googleImage.tbUrl, imv, options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						 Log.i("", "onLoadingStarted");
						imv.setImageResource(R.drawable.empty_photo);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						Log.i("", "onLoadingFailed");
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Log.i("", "onLoadingComplete");
						imv.setImageBitmap(loadedImage);
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						Log.i("", "onLoadingCancelled");
					}
				});
	        
		// Every cell is fixed at 90 by 90 pixels, whatever size the layout would give it.
		convertView.setLayoutParams(new AbsListView.LayoutParams(90, 90));
		return convertView;
	}

}
