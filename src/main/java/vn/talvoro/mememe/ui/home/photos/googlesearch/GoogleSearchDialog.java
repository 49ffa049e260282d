/*
 * onCreate builds a results grid, and doSearch fills it by fetching one page of GoogleImage
 * results on a worker thread and appending them on the calling thread. The scroll listener asks
 * for the next page at the bottom of the grid, using start and keyword as shared paging state and
 * the spinner's visibility as an in-flight flag. Editing the query text empties the results and
 * resets start. Tapping a result hands its imageUrl to doDownload.
 */
package vn.talvoro.mememe.ui.home.photos.googlesearch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.talvoro.mememe.R;
import vn.talvoro.mememe.libs.Libs;

/**
 * Searches images and hands the chosen result's full-size URL to the listener, then closes.
 */
public class GoogleSearchDialog extends Dialog implements SearchView.OnQueryTextListener {
	public Context mContext;
	/**
	 * The list the grid shows. doSearch only appends to it, and onQueryTextChange is the only
	 * place that empties it.
	 */
	public ArrayList<GoogleImage> googleImages;
	public GridView searchResultGrid;
	public GoogleSearchAdapter googleSearchAdapter;
	public String imagepath;
	public ProgressBar loading;
	public SearchView sv_google_search;
	public TextView tv_google_search;
	public Button btn_google_search;
	/**
	 * Offset of the next page to request, stepped by 8.
	 */
	public int start;
	/**
	 * The keyword of the search the results come from; further pages continue it.
	 */
	public String keyword;
	public GoogleSearchListener googleSearchListener;

	public GoogleSearchDialog(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_search_image);
		searchResultGrid = (GridView) findViewById(R.id.search_result_grid);
		googleImages = new ArrayList<GoogleImage>();
		googleSearchAdapter = new GoogleSearchAdapter(googleImages, mContext);
		searchResultGrid.setAdapter(googleSearchAdapter);
		loading = (ProgressBar) findViewById(R.id.loading);
		loading.setVisibility(View.GONE);

		 // setIconified(false) below expands the view, so the text field shows without a tap on
		 // the icon.
		 sv_google_search = (SearchView) findViewById(R.id.sv_google_search);
	        sv_google_search.setOnQueryTextListener(this);
	        sv_google_search.setQueryHint("Troll image");
	        sv_google_search.setIconified(false);
	        btn_google_search = (Button) findViewById(R.id.btn_google_search);
	        // The SearchView's inner text field has no public accessor, so it is looked up by its framework id
	        int id = sv_google_search
	                .getContext()
	                .getResources()
	                .getIdentifier("android:id/search_src_text", null, null);
	        tv_google_search = (TextView) sv_google_search.findViewById(id);
	        tv_google_search.setTextColor(Color.WHITE);
	        tv_google_search.setText("meme photo");
	        tv_google_search.setHint("Enter keyword");
	        tv_google_search.setVisibility(View.VISIBLE);
	        
	        btn_google_search.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the field's current text, not a submitted query. Results and start
					// carry on from the previous search unless the text was edited in between, so
					// an unchanged keyword appends a repeat of its pages.
					String keyword =tv_google_search.getText().toString();
					doSearch(keyword);
				}
			});
	        

		searchResultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// After the initial page at 0, pages are requested at 8, 16 … 64, one at a time
				// and when the grid shows its last result. That makes at most nine pages of
				// eight, or 72 images.
				if (start <= 56 && totalItemCount > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount
						&& loading.getVisibility() == View.GONE){
					 // start is advanced before doSearch, which captures it as the page to fetch.
					 start = start + 8;
				     doSearch(keyword);
				}
			}
		});
		searchResultGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes googleImages directly, the same list the grid's adapter shows.
				GoogleImage googleImage = googleImages.get(position);
				doDownload(googleImage.imageUrl);
			}
		});
		// Paging restarts at offset 0 before the first search.
		start = 0;
		// Only this opening search checks connectivity; when offline, the alert shows and the grid
		// stays empty.
		if (Libs.checkInternetConnection(mContext)) {
			doSearch("lovely sticker");
		}
	}

	/**
	 * Must be called on a thread with a Looper, such as the UI thread, because the Handler binds
	 * to it. The fetch runs on a worker thread, and the spinner and grid update back on the
	 * Handler's thread.
	 */
	public void doSearch(final String keyword) {
		this.keyword = keyword;
		// While visible, the spinner also stops the scroll listener from requesting another page.
		loading.setVisibility(View.VISIBLE);
		final ArrayList<GoogleImage> found = new ArrayList<GoogleImage>();
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				loading.setVisibility(View.GONE);
				// Results are appended, so pages build up in the order their fetches finish.
				googleImages.addAll(found);
				// This reassigns the list the adapter already holds.
				googleSearchAdapter.googleImages = googleImages;
				googleSearchAdapter.notifyDataSetChanged();
			}
		};
		// The page is the one start names when doSearch is called, even if start moves on
		// before the worker thread runs.
		final int page = start;
		Thread th = new Thread() {
			@Override
			public void run() {
				// found is written only here and read only after the message below, so the handler
				// sees the complete page.
				found.addAll(GoogleImage.doSearchImageByGoogle(keyword, page));
				// The message is handled on the caller's looper thread, where the views may be
				// changed.
				handler.sendEmptyMessage(0);
			}
		};
		th.start();
	}
	/**
	 * The listener, if set, gets the full-size URL. The dialog is dismissed either way.
	 */
	public void doDownload(String urlImage) {
		if(googleSearchListener != null){
			googleSearchListener.selectImage(urlImage);
		}
		dismiss();
	}

	public GoogleSearchListener getGoogleSearchListener() {
		return googleSearchListener;
	}

	public void setGoogleSearchListener (
			GoogleSearchListener googleSearchListener) {
		this.googleSearchListener = googleSearchListener;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		
		// Any edit to the query empties the results and resets paging. A new search starts only
		// from the button.
		googleImages.clear();
		// The grid is told at once, so it empties while the user is still typing.
		googleSearchAdapter.notifyDataSetChanged();
		start =0;
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves the submit to SearchView's default handling.
		return false;
	}
	
	/**
	 * Receives the full-size URL of the tapped result.
	 */
	public static interface GoogleSearchListener {
		public void selectImage(String imageUrl);
	}
}
