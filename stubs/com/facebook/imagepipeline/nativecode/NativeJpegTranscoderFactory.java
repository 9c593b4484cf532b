// Stand-in for Fresco's native-imagetranscoder module (NativeJpegTranscoderFactory): its native JPEG transcoder can't load on this JVM, so it hands out Fresco's Java transcoder.
package com.facebook.imagepipeline.nativecode;

import com.facebook.imagepipeline.transcoder.SimpleImageTranscoderFactory;

public class NativeJpegTranscoderFactory extends SimpleImageTranscoderFactory {
    public NativeJpegTranscoderFactory(int maxBitmapSize, boolean useDownSamplingRatio) {
        super(maxBitmapSize);
    }
}
