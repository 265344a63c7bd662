/*
 * Pages through product images, one ImageView per URL. The constructor copies the given URLs into
 * its own list, so later changes to the caller's list do not change the page count.
 * instantiateItem builds a padded, fit-centred ImageView and loads the URL through Glide, or shows
 * the placeholder for an empty URL. It adds the view to the container and returns the view itself
 * as the page key.
 */
package coda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;

import coda.R;
import coda.Utils;

import java.util.ArrayList;
import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter {

    private List<String> urls;

    public ImagePagerAdapter( List<String> productImages ) {
        urls = new ArrayList<>();
        this.urls.addAll( productImages );
    }

    @Override
    public final int getCount() {
        return urls.size();
    }

    @Override
    public final boolean isViewFromObject( View view, Object object ) {
        // This works because instantiateItem returns the ImageView itself as the page object.
        return view == object;
    }

    @Override
    public final Object instantiateItem( ViewGroup container, int position ) {
        Context context = container.getContext();
        ImageView imageView = new ImageView( context );
        int padding = 10;
        imageView.setPadding( padding, padding, padding, padding );
        imageView.setScaleType( ImageView.ScaleType.FIT_CENTER );

        String url = urls.get( position );
        if( !TextUtils.isEmpty( url ) ) {
            // Glide shows the placeholder while loading and encodes the bitmap as PNG at quality
            // 100 when it stores it.
            Glide.with( context )
                    .load( url )
                    .asBitmap()
                    .encoder( new BitmapEncoder( Bitmap.CompressFormat.PNG, 100 ) )
                    .placeholder( R.drawable.placeholder )
                    .into( imageView );
        } else {
            imageView.setImageResource( R.drawable.placeholder );
        }

        // Page height is 360 converted by Utils.dpToPx, while width wraps the image. The
        // padding of 10 is in raw pixels.
        int height = (int) Utils.dpToPx( context, 360 );
        container.addView( imageView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, height ) );
        return imageView;
    }

    @Override
    public final void destroyItem( ViewGroup container, int position, Object object ) {
        ImageView view = (ImageView) object;
        // Removes the exact view added in instantiateItem, which is the object handed back here.
        container.removeView( view );
    }
}
