// Stand-in for Agora's beauty-filter settings (io.agora.rtc.video), which is native and not served: a plain holder.
package io.agora.rtc.video;

public class BeautyOptions {
    public int contrastLevel;
    public float lighteningLevel, smoothnessLevel, rednessLevel, sharpnessLevel;

    public BeautyOptions(int contrastLevel, float lighteningLevel, float smoothnessLevel,
            float rednessLevel, float sharpnessLevel) {
        this.contrastLevel = contrastLevel;
        this.lighteningLevel = lighteningLevel;
        this.smoothnessLevel = smoothnessLevel;
        this.rednessLevel = rednessLevel;
        this.sharpnessLevel = sharpnessLevel;
    }
}
