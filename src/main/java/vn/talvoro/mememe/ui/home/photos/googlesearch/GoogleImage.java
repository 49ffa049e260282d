/*
 * Fetches one page of image search results as JSON over HTTP and turns each result into a
 * GoogleImage that holds a full image URL and a thumbnail URL, which the adapter shows. Saving a
 * chosen result passes its URL and a title to the shared MyPhoto store.
 */
package vn.talvoro.mememe.ui.home.photos.googlesearch;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.talvoro.mememe.libs.ServiceLibs;
import vn.talvoro.mememe.models.MyPhoto;

public class GoogleImage  {
	public String imageUrl;
	public String tbUrl;
	
	/**
	 * Both keys are read with getString, so a result without "url" or "tbUrl" throws JSONException
	 * before the object is built.
	 */
	public GoogleImage(JSONObject obj) throws JSONException {
		if (obj.getString("url") != null) {
			imageUrl = obj.getString("url");
			
		}
		if (obj.getString("tbUrl") != null) {
			tbUrl = obj.getString("tbUrl");
		}
	}
	
	/**
	 * The list is empty when the request gives null, and partial when a later result fails to
	 * parse, because results added before the error are kept.
	 */
	public static ArrayList<GoogleImage> doSearchImageByGoogle(String keyword,int start) {
		ArrayList<GoogleImage> googleImages = new ArrayList<GoogleImage>();
		try {
			String searchUrl = String.format("http://ajax.googleapis.com/ajax/services/search/images?v=1.0&q=%s&start=%d&rsz=8",
							URLEncoder.encode(keyword, "utf-8"), start);
			String respString = ServiceLibs.sendGetRequest(searchUrl);
			if(respString!=null){
				try {
					try {
						JSONObject respObj = new JSONObject(respString);
						JSONArray results = respObj.getJSONObject("responseData").getJSONArray("results");
						for( int i=0;i < results.length();i++){
							JSONObject gImageObj = results.getJSONObject(i);
							googleImages.add(new GoogleImage(gImageObj));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return googleImages;
	}

	/**
	 * Nothing is fetched here: the URL and title go straight to the shared MyPhoto's addNewPhoto,
	 * and a JSONException from it is printed and dropped.
	 */
	public static void downLoadFromUrl(Context context,String urlString, String title) throws IOException {
		try {
			MyPhoto.getShareMyPhoto().addNewPhoto(context, title, urlString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
