/*
 * Stand-in for RongCloud IM kit's image viewer (io.rong.imkit.tools.PhotoFragment), plain and built
 * in code: initPhoto copies the image of an image message (local file or content URI, else its http
 * URL) into the cache folder on a worker thread, shows it, and reports the copy's file URI to the
 * listener on the main looper, or onDownloadError when it cannot be read.
 */
package io.rong.imkit.tools;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

public class PhotoFragment extends Fragment {

    public interface PhotoDownloadListener {
        void onDownloaded(Uri uri);

        void onDownloadError();
    }

    private ImageView imageView;
    private File photo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        show();
        return imageView;
    }

    public void initPhoto(Message message, final PhotoDownloadListener listener) {
        ImageMessage image = (ImageMessage) message.getContent();
        final Uri source = image.getLocalUri() != null ? image.getLocalUri() : image.getRemoteUri();
        final Context context = getActivity().getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = copy(context, source);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            listener.onDownloadError();
                            return;
                        }
                        photo = file;
                        show();
                        listener.onDownloaded(Uri.fromFile(file));
                    }
                });
            }
        }).start();
    }

    private void show() {
        if (imageView != null && photo != null) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(photo.getAbsolutePath()));
        }
    }

    private static File copy(Context context, Uri source) {
        if (source == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "rong_image_" + Integer.toHexString(source.toString().hashCode()));
        InputStream in = null;
        OutputStream out = null;
        try {
            String scheme = source.getScheme() == null ? "" : source.getScheme();
            if (scheme.startsWith("http")) {
                in = new URL(source.toString()).openStream();
            } else if (scheme.equals("content")) {
                in = context.getContentResolver().openInputStream(source);
            } else {
                in = new FileInputStream(source.getPath());
            }
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (Exception e) {
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
