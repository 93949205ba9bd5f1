package com.obnovan.fresco;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;

/**
 * Builds the Fresco configuration of the app: images are cached on disk in the given directory,
 * decoded downsampled to their views' size, through Java heap buffers (no native memory chunks).
 */
public class ImagePipelineConfigFactory {

    private static final String IMAGE_PIPELINE_CACHE_DIR = "image_cache";
    private static final long MAX_DISK_CACHE_SIZE = 40L * 1024 * 1024;

    /**
     * diskCacheDir may be null when no storage is usable; Fresco's default cache folder is used
     * then.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context, String diskCacheDir) {
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
        if (diskCacheDir != null) {
            builder.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(new File(diskCacheDir))
                    .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                    .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                    .build());
        }
        return builder.build();
    }
}
