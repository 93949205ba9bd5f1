/*
 * Checks that a picture chosen on the device reaches the big photo view: the test writes a solid
 * green PNG and passes its path to the activity as the picture dialog would. It then gives the
 * view up to 5000 ms for its centre pixel to show that green.
 */
package com.obnovan.fresco;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torbetra.longtutu.R;
import com.torbetra.longtutu.Screens;
import com.torbetra.longtutu.ui.destination.DestinationAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/** A picture picked on the device is shown from its file by Fresco (ImageLoader.reLoadImageWithSize). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ImageLoaderTest {

    /**
     * Opaque and used for the whole picture, so any scaling or cropping still leaves exactly this
     * value at the centre.
     */
    private static final int GREEN = 0xFF2E7D32;

    @Test
    public void pickedPictureIsShownFromItsFile() throws Exception {
        DestinationAddActivity add = Screens.open(DestinationAddActivity.class, new Intent());
        File file = new File(add.getCacheDir(), "cover.png");
        Bitmap picture = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the decoded pixels equal GREEN exactly; the quality argument is
            // ignored for PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // what the picture dialog hands back once a picture is chosen
        add.pickPictureFinish(file.getAbsolutePath());
        View photo = add.findViewById(R.id.big_photo);
        assertTrue("the picture is shown", Screens.until(() -> centre(photo) == GREEN, 5000));
    }

    private static int centre(View v) {
        // Needs a laid-out view: a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }
}
