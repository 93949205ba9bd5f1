/*
 * Stand-in for KSYun's GL renderer (handed out by KSYStreamer.getGLRender): nothing is rendered
 * here, it only stands for the renderer that filters are set on.
 */
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
