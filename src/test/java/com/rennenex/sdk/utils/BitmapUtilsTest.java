package com.rennenex.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The image views load a cached picture within the view's width, in the picture's own proportions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapUtilsTest {
    @Test
    public void aPictureNarrowerThanTheLimitKeepsItsProportions() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        picture.deleteOnExit();
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        // as MyImageView asks: the limit's width, and the height that width gives in the picture's proportions
        Bitmap loaded = BitmapUtils.loadBitmapLimited(picture.getPath(), 0, 100, 50);
        assertEquals(40, loaded.getWidth());
        assertEquals(20, loaded.getHeight());
    }
}
