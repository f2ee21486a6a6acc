package com.rennenex.sdk;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric 4.18.1's ImageDecoder shadow (legacy graphics) lacks the decoder over a file descriptor that Android 14+
 * creates for ImageView.setImageURI(file: or content: Uri): this one reads the picture from the descriptor.
 * Use with @Config(shadows = FdImageDecoderShadow.class).
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 34)
public class FdImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source src) throws IOException {
        // the descriptor stays open: its owner (the AssetFileDescriptor) closes it
        byte[] data = new FileInputStream(fd).readAllBytes();
        // Decodes the copy, so nothing after this reads the descriptor. The bytes run from the
        // descriptor's current position to the end of the file.
        return ImageDecoder_nCreateByteArray(data, 0, data.length, src);
    }
}
