/*
 * Static helpers for screen width, looking up a file path from a content Uri, saving and
 * Base64-encoding images, placing phone calls, hiding the keyboard and naming new picture files.
 * The image helpers rely on BitmapUtils and the SDK's storage and file classes to decode, scale,
 * compress and write. getImageUri builds on createImageFile.
 */
package com.rennenex.ngjspp.global;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.rennenex.lock.R;
import com.rennenex.sdk.utils.BitmapUtils;
import com.rennenex.sdk.utils.LogUtils;
import com.rennenex.sdk.utils.StorageManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context context){
		WindowManager wm = (WindowManager) context.
		getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();  
		int screenWidth = display.getWidth();
		
		return screenWidth;
	}
	
	/**
	 * 从Uri取得文件路径
	 */
	public static String getFilePathFromUri(Context context, Uri uri ){
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri,proj, null, null,null); 
		// A null cursor, a missing DATA column or an empty result all give null; once a cursor is
		// opened, it is closed in every case.
		if (cursor == null) return null;
		String picPath = null;
		try {
			int index = cursor.getColumnIndex(proj[0]);
			if (cursor.moveToFirst() && index >= 0) picPath = cursor.getString(index);
		} finally {
			cursor.close();
		}
		return picPath;
	}
	
	public static String saveBitmapToTmp(Bitmap bitmap,String imageName){
		String fullFileName=null;
		if(bitmap!=null){
			byte[] data = BitmapUtils.compressBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100);
			// The file is written to ngjspp/tmp/ plus imageName under the storage manager's
			// external path.
			fullFileName= new StringBuffer().append(StorageManager.getInstance().getExternalPath())
	   				.append("/").append("ngjspp/").append("tmp/")
	   				.append(imageName).toString();
        	try { 
        	    com.rennenex.sdk.utils.FileUtils.writeFile(fullFileName, data);
        	} catch (IOException e) { 
        	    e.printStackTrace(); 
        	}
		}
		
		// Returns the path whether or not the write succeeded; null comes back only for a null
		// bitmap.
		return fullFileName;
	}
	
	public static String getImageBase64FromPath(String filepath){
		byte[] image_data =null;
		String image_data_bs64=null;
		Bitmap orgBmp=null;
		
		BitmapFactory.Options options = new BitmapFactory.Options();  
		options.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile(filepath, options);  
		
		Bitmap lowBmp = null;
		int scale = 0;
		// Images larger than 1620 pixels on either side start at sample scale 2; the rest start at
		// 0.
		if (options.outWidth > 1620 || options.outHeight > 1620)
			scale = 2;
		
		// Each failed decode raises the scale by one, stopping at the first bitmap or when the
		// scale passes the larger side. For example, a 2000x1500 image tries scales 2, 3 and so on
		// up to 2000.
		while (lowBmp==null && scale <= Math.max(options.outWidth, options.outHeight)) {
			lowBmp = BitmapUtils.decodeSampledBitmap(filepath, scale);
			scale++;
		}
		if (lowBmp == null) return null;
		
		// Both tests use the original bounds, and width wins: a 1200x2000 image is scaled by width
		// to 960. If scaling fails, the sampled bitmap is kept.
		if(options.outWidth>960){
			orgBmp = BitmapUtils.scaleBitmapByWidth(lowBmp,960);
			if(orgBmp!=null){
				lowBmp.recycle();
				lowBmp=orgBmp;
				orgBmp=null;
			}
		} else if(options.outHeight>960){
			orgBmp = BitmapUtils.scaleBitmapByHeight(lowBmp,960);
			if(orgBmp!=null){
				lowBmp.recycle();
				lowBmp=orgBmp;
				orgBmp=null;
			}
		}
		
		image_data=BitmapUtils.compressBitmap(lowBmp,Bitmap.CompressFormat.JPEG,80);
		
		if(image_data!=null)	
			/// 图片的必须编码
			image_data_bs64=Base64.encodeToString(image_data,Base64.DEFAULT);
		if(orgBmp!=null && !orgBmp.isRecycled()) orgBmp.recycle();
		// Recycled after encoding, since only the string leaves this method.
		if(lowBmp!=null && !lowBmp.isRecycled()) lowBmp.recycle();
		
		if(TextUtils.isEmpty(image_data_bs64)){
			LogUtils.logVerbose("getOutImageBase64FromFilePath", "无法取得图片内容，请返回重试");
		}
		return image_data_bs64;
	}
	
	public static void callPhone(Context context, String number) {
		// Place a phone call
		if (!TextUtils.isEmpty(number)) {
			Intent callIntent = new Intent(android.content.Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(callIntent);
		} else {
			Toast.makeText(context, "电话号码为空", Toast.LENGTH_LONG).show();
		}
	}
	
	public static void hideKeyboard(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				view.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public static Uri getImageUri(Context context, String fileName) {
        return Uri.fromFile(createImageFile(context, fileName));
    }
	
	@SuppressLint("SimpleDateFormat")
	public static File createImageFile(Context context,String extendName) {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // extendName is appended as given, so it must carry its own dot.
        String imageFileName = "IMG_" + timeStamp + extendName;
        File storageDir = null;
        
        try{
        	storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        } catch (Exception e) {
			e.printStackTrace();
	        Toast.makeText(context, "读取SD卡错误： "+storageDir, Toast.LENGTH_SHORT).show();
        }
        
        // The folder is named after the app string under the public Pictures directory; null is
        // returned when it neither exists nor can be created.
        if (storageDir.exists() || storageDir.mkdirs()) {
            File image = new File(storageDir.getPath() + File.separator + imageFileName);
            return image;
        } else {
            return null;
        }
    }
}
