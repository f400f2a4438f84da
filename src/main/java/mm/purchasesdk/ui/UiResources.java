/*
 * Holds shared static layout sizes and text sizes, plus a cache of asset bitmaps keyed by asset
 * path. loadImageFromAssets decodes a file on its first request, rescales it if loadImageList has
 * listed it, and caches the result. Because the scaling list starts empty, loadImageList must run
 * before the first load for scaling to apply. recycleAll frees every cached bitmap and drops the
 * cache, and the next asset load creates a new one.
 */
package mm.purchasesdk.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

public class UiResources {

    public static int logoWidth = 80;

    public static int logoHeight = 55;
    public static int dialogWidth = 480;
    public static int dialogHeight = 280;
    public static int marginSmall = 20;
    public static int paddingSmall = 5;
    public static int paddingMedium = 5;
    public static int marginLarge = 20;
    public static int paddingLarge = 15;

    public static float buttonHeight = 40F;
    public static float buttonWidth = 80F;

    public static Boolean scaleEnabled = Boolean.valueOf(false);
    /**
     * Asset paths that get density scaling. It is filled only by loadImageList and read only by
     * needsScaling.
     */
    private static ArrayList scaledImagePaths;
    public static float scaleFactor = 1.0F;

    /**
     * Scale factor that scaleForDensity applies to both axes. At 1.0, listed images keep their
     * decoded size even on screens whose density is not 1.0.
     */
    public static float imageScale = 1.0F;

    public static float textScale = 1.0F;

    public static int marginMedium = 10;

    public static int marginBottom;

    public static float iconScale = 1.0F;

    public static float textSize = 16F;
    public static int buttonMargin = 20;
    public static int layoutPaddingTop = 10;
    public static int layoutPaddingBottom = 10;
    public static float textSizeSmall = 16F;
    public static float textSizeMedium = 18F;
    public static float textSizeLarge = 20F;

    /**
     * Maps asset path to decoded bitmap. recycleAll sets it to null, and loadImageFromAssets
     * recreates it lazily.
     */
    private static HashMap bitmapCache = new HashMap();

    static {
        scaledImagePaths = new ArrayList();
    }

    /**
     * A side of 1 pixel or less is left unscaled, so a 200x1 line at rate 2.0 becomes 400x1, while
     * a 100x50 image at 1.5 becomes 150x75.
     */
    public static Bitmap scaleBitmap(float widthRate, float heightRate, Bitmap bitmap) {
        Matrix localMatrix = new Matrix();
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        if ((height > 1) && (width > 1)) {
            localMatrix.postScale(widthRate, heightRate);
            // Filtering is on, so the pixels are smoothed while resizing instead of being sampled
            // nearest-neighbour.
            Bitmap localBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, localMatrix, true);
            return localBitmap;
        } else if (height <= 1) {
            localMatrix.postScale(widthRate, 1.0F);
            Bitmap localBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, localMatrix, true);
            return localBitmap;
        } else if (width <= 1) {
            localMatrix.postScale(1.0F, heightRate);
            Bitmap localBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, localMatrix, true);
            return localBitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * 获取资源图片
     * @param context
     * @param fileName
     * @return
     */
    public static Bitmap getImage(Context context, String fileName){

        Bitmap bitmap = null;

        bitmap = loadImageFromAssets(context, fileName);
        return bitmap;
    }

    /**
     * densityScale only chooses whether to scale, and the size itself comes from imageScale. The
     * bitmap comes back unchanged only when densityScale is exactly 1.0.
     */
    public static Bitmap scaleForDensity(Bitmap bitmap){
        Bitmap scaleBitmap = null;
        if(AppInfo.densityScale > 1.0F){
            scaleBitmap = scaleBitmap(imageScale, imageScale, bitmap);
            return scaleBitmap;
        }else if(AppInfo.densityScale < 1.0F){
            scaleBitmap = scaleBitmap(imageScale, imageScale, bitmap);
            return scaleBitmap;
        }else{
            return bitmap;
        }
    }

    //读取Assets文件
    public static Bitmap loadImageFromAssets(Context context, String fileName){
        // The cache is null after recycleAll, so it is rebuilt here before any lookup.
        if(bitmapCache == null){
            bitmapCache = new HashMap();
        }

        Bitmap bitmap = (Bitmap) bitmapCache.get(fileName);
        if(bitmap != null){
            return bitmap;
        }

        AssetManager am = context.getAssets();
        InputStream is;
        try{
            is = am.open(fileName);
            bitmap = BitmapFactory.decodeStream(is);
            if(needsScaling(fileName)){
                Bitmap scaledBitmap = scaleForDensity(bitmap);
                // Bitmap.createBitmap can return its source object when nothing changes. Recycling
                // in that case would invalidate the bitmap that is about to be cached, so recycle
                // runs only on a real copy.
                if(scaledBitmap != bitmap){
                    bitmap.recycle();
                }
                bitmapCache.put(fileName, scaledBitmap);
                return scaledBitmap;
            }else{
                bitmapCache.put(fileName, bitmap);
                return bitmap;
            }
        }catch (IOException e){
            Logger.error("ReadImageFile", "read image fail.......");
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    public static Bitmap getBitmap(String filename){
        return getCachedBitmap(filename);
    }

    private static boolean needsScaling(String fileName){
        if(scaledImagePaths.contains(fileName)){
            return true;
        }
        return false;
    }

    /**
     * Reads the cache only and never opens assets. On a miss it returns null, so a file must first
     * be loaded through loadImageFromAssets.
     */
    public static Bitmap getCachedBitmap(String fileName){

        Bitmap bitmap = (Bitmap) bitmapCache.get(fileName);

        if (bitmap != null) {
            return bitmap;
        } else {
            if (fileName.equals("mmiap/image/vertical/logo2.png")) {
                bitmap = null;
            } else {
                bitmap = bitmap;
            }

            if (null == bitmap) {
                return bitmap;
            } else {
                if (needsScaling(fileName)) {
                    Bitmap scaledBitmap = scaleForDensity(bitmap);

                    if (scaledBitmap != bitmap) {
                        bitmap.recycle();
                    }

                    bitmapCache.put(fileName, scaledBitmap);
                    return scaledBitmap;
                } else {
                    bitmapCache.put(fileName, bitmap);
                }

                return bitmap;
            }

        }
    }

    /**
     * Call only once no view is still drawing these bitmaps, because every cached bitmap is
     * recycled here.
     */
    public static void recycleAll(){
        if (bitmapCache == null) {
            return;
        }
        Set<Map.Entry<String, Bitmap>> hashSet = bitmapCache.entrySet();
        for (Map.Entry<String, Bitmap> entrys : hashSet) {
            Bitmap bitmap = entrys.getValue();
            if (bitmap != null && !bitmap.isRecycled()) {
                Logger.info("UIConfig", "bitmap="+entrys.getKey());
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
        bitmapCache = null;
    }

    public static void loadImageList(){
        // The list is cleared first, so repeated calls do not grow it. A path listed twice has no
        // effect, because needsScaling uses only contains.
        if(scaledImagePaths.size() != 0){
            scaledImagePaths.clear();
        }

        scaledImagePaths.add("mmiap/image/vertical/logo1.png");
        scaledImagePaths.add("mmiap/image/vertical/title1_bg.png");
        scaledImagePaths.add("mmiap/image/vertical/title2_bg.png");

        scaledImagePaths.add("mmiap/image/vertical/button_back.png");
        scaledImagePaths.add("mmiap/image/vertical/icon_success.png");
        scaledImagePaths.add("mmiap/image/vertical/icon_false.png");
        scaledImagePaths.add("mmiap/image/vertical/icon_info.png");
        scaledImagePaths.add("mmiap/image/vertical/logo3.png");
        scaledImagePaths.add("mmiap/image/vertical/infoline.png");

        scaledImagePaths.add("mmiap/image/vertical/logo2.png");
        scaledImagePaths.add("mmiap/image/vertical/icon_chifubao.png");
        scaledImagePaths.add("mmiap/image/vertical/button_back.png");
        scaledImagePaths.add("mmiap/image/vertical/button_back_Press.png");
        scaledImagePaths.add("mmiap/image/vertical/button_finishbilling.png");
        scaledImagePaths.add("mmiap/image/vertical/button_finishbilling_press.png");
        scaledImagePaths.add("mmiap/image/vertical/top_button_back.png");
        scaledImagePaths.add("mmiap/image/vertical/top_button_back_press.png");
    }
}
