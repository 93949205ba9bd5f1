package com.obnovan.fresco;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.SimpleDataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Image helpers on Fresco: local files shown or decoded afresh at a given size, blurred
 * backgrounds, and transparent PNGs. Bitmaps handed to callers are copies they own and may
 * recycle. Callbacks come on the main thread.
 */
public class ImageLoader {

    /** Size of the image decoded for a blurred background. */
    private static final int FUZZY_DECODE_SIZE = 200;

    /** The copies handed out are not Fresco's, so closing their reference leaves them alone. */
    private static final ResourceReleaser<Bitmap> NO_RELEASE = new ResourceReleaser<Bitmap>() {
        @Override
        public void release(Bitmap value) {
        }
    };

    /**
     * Decodes uri (evicted from the caches first, so a file written again is read again) at most
     * width x height, and gives the subscriber its own copy of the bitmap.
     */
    public static void reLoadSizeImageBitmap(Context context, String uri, int width, int height,
                                             final BaseBitmapDataSubscriber subscriber) {
        Uri imageUri = Uri.parse(uri);
        ImagePipeline pipeline = Fresco.getImagePipeline();
        pipeline.evictFromCache(imageUri);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(Math.max(1, width), Math.max(1, height)))
                .disableMemoryCache()
                .build();
        fetchBitmapCopy(context, request, subscriber);
    }

    /**
     * Shows a local file ("file://…") in the view, decoded at the view's size and read afresh.
     */
    public static void reLoadImageWithSize(SimpleImageView view, String uri) {
        Uri imageUri = Uri.parse(uri);
        Fresco.getImagePipeline().evictFromCache(imageUri);
        int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
        int width = view.getWidth() > 0 ? view.getWidth() : screenWidth;
        int height = view.getHeight() > 0 ? view.getHeight() : screenWidth;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Shows an image that may be transparent (gift PNGs, animated or not) without a placeholder
     * behind it.
     */
    public static void LoadImageWithPng(SimpleImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        view.getHierarchy().setPlaceholderImage(null);
        view.getHierarchy().setBackgroundImage(null);
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Puts a blurred copy of the image at url into a plain ImageView (a backdrop behind a photo or
     * a video cover).
     */
    public static void LoadImageFuzzy(final Context context, final ImageView imageView, String url) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(FUZZY_DECODE_SIZE, FUZZY_DECODE_SIZE))
                .build();
        fetchBitmapCopy(context, request, new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(FuzzyBitmap(context, bitmap, 2.0f));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        });
    }

    /**
     * A blurred copy of bitmap at a quarter of its size: a box blur of the given radius (in pixels
     * of the small copy), run three times.
     */
    public static Bitmap FuzzyBitmap(Context context, Bitmap bitmap, float radius) {
        int width = Math.max(1, bitmap.getWidth() / 4);
        int height = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int r = Math.max(1, Math.round(radius));
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        if (small != bitmap) {
            small.recycle();
        }
        return result;
    }

    /** Averages each pixel with its r neighbours on each side along one axis. */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * width + k] : in[k * width + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xFF;
                    green += (p >> 8) & 0xFF;
                    blue += p & 0xFF;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                out[index] = Color.argb(a / count, red / count, green / count, blue / count);
            }
        }
    }

    /**
     * Runs the request and passes the subscriber a result holding a copy of the decoded bitmap,
     * or the failure.
     */
    private static void fetchBitmapCopy(Context context, ImageRequest request, final BaseBitmapDataSubscriber subscriber) {
        Fresco.getImagePipeline().fetchDecodedImage(request, context).subscribe(
                new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                    @Override
                    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        CloseableReference<CloseableImage> ref = dataSource.getResult();
                        Bitmap copy = null;
                        try {
                            if (ref != null && ref.get() instanceof CloseableBitmap) {
                                Bitmap decoded = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                                copy = decoded.copy(decoded.getConfig() == null ? Bitmap.Config.ARGB_8888 : decoded.getConfig(), true);
                            }
                        } finally {
                            CloseableReference.closeSafely(ref);
                        }
                        if (copy == null) {
                            subscriber.onFailure(dataSource);
                            return;
                        }
                        SimpleDataSource<CloseableReference<CloseableImage>> result = SimpleDataSource.create();
                        result.setResult(CloseableReference.<CloseableImage>of(
                                new CloseableStaticBitmap(copy, NO_RELEASE, ImmutableQualityInfo.FULL_QUALITY, 0)));
                        result.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        subscriber.onFailure(dataSource);
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }
}
