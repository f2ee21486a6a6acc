/*
 * Loads image files into Android bitmaps at reduced size, then rescales, crops or JPEG-encodes
 * them. Each file loader first runs a bounds-only decode to read the image size and picks an
 * inSampleSize, either in createDecodeOptions/createSampleOptions or in decodeSampledBitmap; a
 * caller's positive sample size overrides that choice. It then decodes the pixels and resizes them
 * exactly with a Matrix through Bitmap.createBitmap, which zoomBitmap wraps for the three scale
 * helpers. The loaders catch decode failures, including OutOfMemoryError, and report them by
 * returning null or false.
 */
package com.rennenex.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class BitmapUtils{
	
	/**
	 * 获取图片本身宽、高比例
	 * 
	 * @param filePath 文件路径
	 */
	public static double getImageAspectRatio( String filePath ){
		// The bounds-only decode fills outWidth and outHeight without allocating pixels; for
		// 1920x1080 the ratio is 1.777…
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inJustDecodeBounds = true;  
		BitmapFactory.decodeFile( filePath , opt );  		
		int imageWidth = opt.outWidth;  
		int imageHeigh = opt.outHeight;	
		//长度除以高度
		return ((double)imageWidth)/((double)imageHeigh);
	}
	
	/**
	 * 根据限定的最大边,获取相应等比缩放后的位图
	 * @param orBmp 原始bitmap
	 * @param setSize *最大边*尺寸限制
	 */
	public static Bitmap scaleBitmapToSize( Bitmap orBmp , int setSize ){
		int paramWidth = orBmp.getWidth();
		int paramHeight = orBmp.getHeight();		
		// The longer side sets the scale, and a square image uses its height; 800x600 with setSize
		// 200 gives 0.25, so 200x150.
		double scale = paramWidth>paramHeight ? ((double)setSize)/((double)paramWidth) : (((double)setSize)/((double)paramHeight));
		 
		int newWidth = (int) Math.floor( ((double)paramWidth) * scale );
		int newHeight = (int) Math.floor( ((double)paramHeight) * scale );
		
		return zoomBitmap(orBmp, newWidth, newHeight);
	}
	/** 
     * 缩放Bitmap图片 
     * @param bgimage 
     * @param newWidth 
     * @param newHeight 
     * @return 缩放后的图片，内存不足时返回null
     */  
    public static Bitmap zoomBitmap(Bitmap bgimage, int newWidth,  
            int newHeight) {  
          
        // 获取这个图片的宽和高  
        int width = bgimage.getWidth();  
        int height = bgimage.getHeight();  
        // 创建操作图片用的matrix对象  
        Matrix matrix = new Matrix();  
        // 计算宽高缩放率  
        float scaleWidth = ((float) newWidth) / width;  
        // The two axes are scaled on their own, so the aspect ratio is kept only if the caller
        // passes proportional sizes; 400x300 to 200x100 gives 0.5 and 0.333.
        float scaleHeight = ((float) newHeight) / height;  
        // 缩放图片动作  
        matrix.postScale(scaleWidth, scaleHeight);  
        Bitmap bitmap = null;
        try{
        	// The whole source is taken and filter=true smooths the resampling.
        	bitmap = Bitmap.createBitmap(bgimage, 0, 0, width, height,  
                    matrix, true);  
        }catch(OutOfMemoryError error){
        	LogUtils.logError("SDK_UTILS", "zoomBitmap fail ! "+newWidth+","+newHeight);
        }
        
        return bitmap;  
    } 
    
    /**
     * 压缩图片
     * 
     * @param path
     * @param inSampleSize
     * @param width
     */
	public static Bitmap loadBitmap( String path , int inSampleSize , int width)
	{
		BufferedInputStream in = null;
		FileInputStream fileIn = null;
		Bitmap bitmap = null;
		try {
			
			fileIn = new FileInputStream( path );
			in = new BufferedInputStream( fileIn );
			
			// The sample size is estimated from the target width before the pixels are decoded.
			BitmapFactory.Options options = createDecodeOptions(path, width);
			// Only a positive caller value replaces the computed sample size; 0 or below keeps the
			// estimate.
			if ( inSampleSize > 0 ){
				options.inSampleSize = inSampleSize;
			}
			
			bitmap = BitmapFactory.decodeStream(in, null , options);
			// The sampled bitmap is then scaled so its width equals width exactly. A null decode
			// makes this call throw, and the catch below turns that into a null result.
			Bitmap zoomBitmap = scaleBitmapByWidth( bitmap , width);
			bitmap.isRecycled();
			bitmap = zoomBitmap;
			
		} catch ( OutOfMemoryError error) {			
			error.printStackTrace();
			bitmap = null;
		} catch ( Exception e) {
			bitmap = null;
			e.printStackTrace();
		}finally{				
			// Both streams are closed in every case; an error while closing is only printed.
			try {
				in.close();
				fileIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 加载图片到指定最大边不超过限制大小
	 * 
	 * @param path
	 * @param inSampleSize
	 * @param maxWidth
	 * @param maxHeight
	 */
	public static Bitmap loadBitmapLimited( String path , int inSampleSize , int maxWidth , int maxHeight){
	    BufferedInputStream in = null;
	    FileInputStream fileIn = null;
	    Bitmap resultBFMP = null;
	    try{
	    	fileIn = new FileInputStream(path);
	    	in = new BufferedInputStream(fileIn);
	    	
	    	// The sample size is estimated from maxHeight here, not from maxWidth.
	    	BitmapFactory.Options options = createSampleOptions(path, maxHeight);	    	
	    	//根据规则再次计算采样率
	    	if (inSampleSize > 0){
	    		options.inSampleSize = inSampleSize;
	    	}
	    	
	    	Bitmap sampleBFMP = BitmapFactory.decodeStream(in, null, options);
	    	// A maxWidth of 0 or less means no width limit, so the resize branch below is never
	    	// taken.
	    	int nowMaxWidth = maxWidth>0?maxWidth:sampleBFMP.getWidth();
	    	// Only a sampled image wider than the limit is resized, to nowMaxWidth by maxHeight.
	    	// Otherwise it goes through zoomBitmap at its own size.
	    	if (sampleBFMP.getWidth() > nowMaxWidth){
	    		resultBFMP = zoomBitmap(sampleBFMP, nowMaxWidth, maxHeight);	    		
	    	}else{
	    		resultBFMP = zoomBitmap(sampleBFMP, sampleBFMP.getWidth(), sampleBFMP.getHeight());
	    	}
	    	
	    	sampleBFMP.isRecycled();
	    }catch( OutOfMemoryError oom ){
	    	oom.printStackTrace();
	    }catch( Exception e ){
	    	e.printStackTrace();
	    }finally{
	    	try{
	    		in.close();
	    		fileIn.close();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
	    }
	    return resultBFMP;
	}
	
	/**
	 * 读取制定宽高的图片
	 * 		expectedWidth		预期的图片的宽
	 * 		expectedHeight		预期的图片的高
	 * 	#cropMode
	 * 		1表示截取左上部分，2表示截取右下部分，其他值表示截取图片中间部分
	 * 	#param filePath		文件路径
	 * 	#param inSampleSize	采样大小
	 * 	
	 * @return				裁剪后的图片
	 */
	public static Bitmap loadCroppedBitmap( String filePath , int inSampleSize ,
			int expectedWidth , int expectedHeight , int cropMode ){
		
		BufferedInputStream in = null;
		FileInputStream fileIn = null;
		Bitmap resultBFMP = null;
		try{
			fileIn = new FileInputStream(filePath);
			in = new BufferedInputStream(fileIn);
			
			//第一次采样，按照一组得到稍微小的分辨率进行初始缩放
			BitmapFactory.Options options = createSampleOptions(filePath, expectedHeight);
			if (inSampleSize > 0){
	    		options.inSampleSize = inSampleSize;
	    	}
			
	    	Bitmap sampleBFMP = BitmapFactory.decodeStream(in, null, options);
	    	
	    	//如果宿主是空则用原始宽度
	    	int constrainWidth = expectedWidth;	    	
	    	// An expectedWidth of 0 or less means the sampled image's own width is used as the
	    	// target width.
	    	if ( constrainWidth <= 0 ){
	    		constrainWidth = sampleBFMP.getWidth();
	    	}
	    	
	    	//计算出第一次缩放后的朝向的不同，决定缩放后的图片主体是在横向还是纵向
			int bwidth = sampleBFMP.getWidth();
			int bheight = sampleBFMP.getHeight();
			int wo = 0;
			int ho = 0;
			
			// ratio is the target aspect; when it exceeds the image's aspect, the full width is
			// kept and the height is cut to bwidth/ratio. For a 1000x1000 image and a 400x200
			// target, ratio 2 gives bheight 500, and ho is 250 by default, 0 in mode 1 and 500 in
			// mode 2.
			double ratio = (double)constrainWidth/(double)expectedHeight;
			if ( ratio-((double)sampleBFMP.getWidth())/((double)sampleBFMP.getHeight()) > 0 ){
				bheight = (int)Math.floor(((double)bwidth)/ratio);
				switch(cropMode){
				default:
					ho = Math.abs((sampleBFMP.getHeight()-bheight)/2);
					break;
				case 1:
					ho = 0;
					break;
				case 2:
					ho = Math.abs(sampleBFMP.getHeight() - bheight);
					break;
				}
			}else{			
				// Otherwise the full height is kept and the width is cut; for 1000x500 and a
				// 100x200 target, ratio 0.5 gives bwidth 250, and wo is 375 by default or 750 in
				// mode 2.
				bwidth = (int)Math.floor( ratio * ((double)bheight) );
				switch( cropMode ){
				default:
					wo = Math.abs((sampleBFMP.getWidth()-bwidth)/2);
					break;
				case 1:
					wo = 0;
					break;
				case 2:
					wo = Math.abs(sampleBFMP.getWidth() - bwidth);
					break;
				}
			}
			
			//预期的尺寸大于规定的尺寸，也就是说预期最后的尺寸只能接受原来尺寸
			if ( constrainWidth > bwidth ){
				constrainWidth = bwidth;
			}
			
			// 创建操作图片用的matrix对象  
	        Matrix matrix = new Matrix();
	        float scaleWidth  = ((float) constrainWidth) / bwidth ;//注意精度
	        float scaleHeight = ((float) expectedHeight) / bheight ;//注意精度
	        //缩放动作  
	        matrix.postScale(scaleWidth, scaleHeight);
	        //得到目标图片
	        resultBFMP = Bitmap.createBitmap(sampleBFMP, wo, ho, bwidth, bheight, matrix, true);
	        
	    	sampleBFMP.isRecycled();
			
		}catch( OutOfMemoryError oom){
			oom.printStackTrace();
		}catch( Exception e){
			e.printStackTrace();
		}finally{
			try {
				in.close();
				fileIn.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		
		return resultBFMP;
	}

	/**
	 * 获取Drawable
	 * 
	 * @param path
	 * @param inSampleSize
	 * @return
	 */
	public static Drawable loadDrawable( String path , int inSampleSize ) {

		// An inSampleSize of 0 makes decodeSampledBitmap choose the sample size itself.
		Bitmap sampleBmp = decodeSampledBitmap( path, inSampleSize );
		if (sampleBmp != null) {
			return new BitmapDrawable(sampleBmp);
		}

		return null;
	}
	
	public static boolean saveScaledJpeg(String srcImagePath, int maxWidthOrHeight, 
			int quality, String desImagePath) {
		boolean rtn = false;
		try {			
			// maxWidthOrHeight reaches decodeSampledBitmap as its sample-size argument, so 4
			// decodes at a quarter of each side and 0 chooses automatically.
			Bitmap bmp = decodeSampledBitmap(srcImagePath, maxWidthOrHeight);
			if (bmp != null) {
				byte[] bytes = compressBitmap(bmp, Bitmap.CompressFormat.JPEG, quality);
				FileUtils.writeFile(desImagePath, bytes);
				// rtn becomes true only when writeFile returns without throwing; any exception
				// leaves it false.
				rtn = true;
			} else {
				rtn = false;
			} 
			// Only the encoded bytes are kept, so the decoded bitmap is recycled here.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}
	
	public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format,
			int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// For JPEG, quality ranges from 0 to 100; the whole encoded image is held in memory before
		// being returned.
		bitmap.compress(format, quality, stream);
		return stream.toByteArray();
	}
	
	/**
	 * 根据限宽对BitMap进行等比缩放
	 */
	public static Bitmap scaleBitmapByWidth(Bitmap bitmap,int limitWidth){
		int paramWidth = bitmap.getWidth();
		int paramHeight = bitmap.getHeight();
		
		// With 1000x750 and limitWidth 300, the scale is 0.3, so 300x225.
		double scale = ((double)limitWidth)/((double)paramWidth);
		 
		int newWidth = (int) Math.floor( ((double)paramWidth * scale) );
		int newHeight = (int) Math.floor( ((double)paramHeight) * scale );
		
		return zoomBitmap(bitmap, newWidth, newHeight);
	}
	
	/**
	 * 载入并且缩放位图
	 * 
	 * 		@param filePath 			图片路径
	 * 		@param inSampleSize 		采样大小，传入0表示自动计算采样
	 * 
	 * 		@return 拿到位图，如果失败则会返回null
	 */
	public static Bitmap decodeSampledBitmap( String filePath , int inSampleSize ){
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds pass supplies outWidth and outHeight for the automatic case.
		BitmapFactory.decodeFile(filePath, options);
		
		switch ( inSampleSize ) {
		case 0:
			//因为其是按照计算面积压缩到预期面积
			options.inSampleSize = BitmapSampler.calculateInSampleSize( options, -1, options.outWidth*options.outHeight);	
			break;
		default:
			options.inSampleSize = inSampleSize;
			break;
		}
		
		//正式加载
		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;
		
		try {
			bitmap = BitmapFactory.decodeFile(filePath, options);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();			
			bitmap = null;
		}
		
		return bitmap;
	}

	/**
	 * 根据限高对BitMap进行等比缩放
	 */
	public static Bitmap scaleBitmapByHeight(Bitmap bitmap,int limitHeight){
		int paramWidth = bitmap.getWidth();
		int paramHeight = bitmap.getHeight();
		
		// With 1000x750 and limitHeight 300, the scale is 0.4, so 400x300.
		double scale = ((double)limitHeight)/((double)paramHeight);
		 
		int newWidth = (int) Math.floor( ((double)paramWidth) * scale );
		int newHeight = (int) Math.floor( ((double)paramHeight) * scale );
		
		return zoomBitmap(bitmap, newWidth, newHeight);
	}
	
	public static BitmapFactory.Options createDecodeOptions( String filePath , int maxSize ){		
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		int paramWidth = options.outWidth;
		int paramHeight = options.outWidth;
		
		// expectedWidth comes out at about maxSize, so the width ratio is roughly
		// paramWidth/maxSize.
		double scale = ((double)maxSize)/((double)paramWidth);
		
		int expectedWidth = (int) Math.floor( ((double)paramWidth) * scale );
		int expectedHeight = (int) Math.floor( ((double)paramHeight) * scale );
		
		options.inDither = false;
	    // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
	    options.inPreferredConfig = Bitmap.Config.RGB_565;
	    options.inSampleSize = 1;
	    
        // Zero sizes, from a failed bounds read or a target that floors to 0, keep a sample size
        // of 1 and avoid dividing by zero.
        if (paramWidth != 0 && paramHeight!= 0 && expectedWidth != 0 && expectedHeight != 0) {
            // 计算实际缩放比例   
            int scaleWidth = paramWidth / expectedWidth;       
            int scaleHeight = paramHeight / expectedHeight;   
            // The averaged ratios use integer division, so 1800 wide with maxSize 500 gives 3. The
            // decoder rounds that down to the power of two 2.
            options.inSampleSize = (scaleWidth + scaleHeight) / 2;
        }
        
        // Cleared so the returned options decode real pixels.
        options.inJustDecodeBounds = false;
	    return options;
	}
	
	public static BitmapFactory.Options createSampleOptions( String filePath , int maxSize ){
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		int paramWidth = options.outWidth;
		int paramHeight = options.outHeight;
		
		// Height drives this version; 3000x2000 with maxSize 500 gives scale 0.25, so 750x500, and
		// both ratios are 4.
		double scale = ((double)maxSize)/((double)paramHeight);
		
		int expectedWidth = (int) Math.floor( ((double)paramWidth) * scale );
		int expectedHeight = (int) Math.floor( ((double)paramHeight) * scale );
		
		options.inDither = false;
	    // No pixel config is set here, so the decoder's default is used, unlike the RGB_565 choice
	    // in createDecodeOptions.
	    options.inSampleSize = 1;
	    
        if (paramWidth != 0 && paramHeight!= 0 && expectedWidth != 0 && expectedHeight != 0) {
            // 计算实际缩放比例   
            int scaleWidth = paramWidth / expectedWidth;       
            int scaleHeight = paramHeight / expectedHeight;   
            options.inSampleSize = (scaleWidth + scaleHeight) / 2;
        }
        
        // Cleared so the returned options decode real pixels.
        options.inJustDecodeBounds = false;
	    return options;
	}
}
