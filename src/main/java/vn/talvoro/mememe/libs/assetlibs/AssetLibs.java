package vn.talvoro.mememe.libs.assetlibs;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class AssetLibs {
	
	/*================================================================================
	 * System Method
	 *================================================================================ 
	 */
	public static String getStringbyFile(Context context, String fileDir) {
		String myString = null;
		try {

			InputStream is = context.getAssets().open(fileDir);
			// The buffer is sized from available() and filled by a single read(). Decoding uses
			// the platform default charset.
			int length = is.available();
			byte[] data = new byte[length];
			is.read(data);
			is.close();
			myString = new String(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return myString;
	}
	
	/**
	 * Returns null if the asset cannot be opened. Otherwise the caller owns the open stream and
	 * must close it.
	 */
	public static InputStream getInputStreambyFile(Context context, String fileDir) {
		InputStream is = null;
		try {

			is = context.getAssets().open(fileDir);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	

	public static ArrayList<HashMap<String, String>> listFileByDictionary(
			Context context, String dirFrom) {

		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

		Resources res = context.getResources();
		AssetManager am = res.getAssets();

		String fileList[];

		try {
			fileList = am.list(dirFrom);

			if (fileList != null) {

				for (int i = 0; i < fileList.length; i++) {

					// Splits at the first dot, so "cat.meme.png" gives name "cat" and type
					// "meme.png". A name with no dot makes indexOf return -1 and substring throw,
					// which the IOException catch does not handle.
					String name = fileList[i].substring(0,
							fileList[i].indexOf("."));
					String type = fileList[i].substring(
							fileList[i].indexOf(".") + 1,
							fileList[i].length());

					HashMap<String, String> fileMap = new HashMap<String, String>();

					fileMap.put("name", name);
					fileMap.put("type", type);
					fileMap.put("fileName", fileList[i]);
					fileMap.put("prefixName",
							String.format("assets://%s/%s", dirFrom,
									fileList[i]));

					list.add(fileMap);

				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	
	/**
	 * Returns bare entry names in the order AssetManager.list gives them, with no directory
	 * prefix.
	 */
	public static ArrayList<String> listFiles(Context context, String dirFrom){
		
		ArrayList<String> fileNameList = new ArrayList<String>();
		Resources res = context.getResources();
        AssetManager am = res.getAssets();
        
        String fileList[];
        
        try {
			fileList = am.list(dirFrom);		
			
			if(fileList != null){
				
				for(int i = 0 ; i < fileList.length ; i++){
					fileNameList.add(fileList[i]);
				}
			}
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}   
                
		return fileNameList;		
	}

	public static ArrayList<String> listFilesWithPrefix(Context context, String dirFrom){
		
		ArrayList<String> fileNameList = new ArrayList<String>();
		Resources res = context.getResources();
        AssetManager am = res.getAssets();
        
        String fileList[];
        
        try {
			fileList = am.list(dirFrom);		
			
			if(fileList != null){
				
				for(int i = 0 ; i < fileList.length ; i++){
					
					String path = String.format("assets://%s/%s", dirFrom, fileList[i]);
					
					fileNameList.add(path);
				}
			}
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}   
                
		return fileNameList;		
	}

}
