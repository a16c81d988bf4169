package br.com.solvovia.ifood.text;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows remote pictures through the Universal Image Loader.
 */
public class ImageLoader {

    /** The Facebook profile picture of the user, size x size pixels. */
    public static void loadFacebookPicture(String facebookId, ImageView view, int size) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                "https://graph.facebook.com/" + facebookId + "/picture?width=" + size + "&height=" + size, view);
    }

    /** The restaurant's logo, a file under "logos/" of the content URL. */
    public static void loadRestaurantLogo(Context context, String logoUrl, ImageView view) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                logoUrl == null ? null : StringFormatter.getContentUrl(context) + "logos/" + logoUrl, view);
    }
}
