// Stand-in for Agora's overlay image (io.agora.rtc.video), which is native and not served: a plain holder.
package io.agora.rtc.video;

public class AgoraImage {
    public String url;
    public int x, y, width, height, zOrder;
    public double alpha;
}
