/*
 * Mutable per-item display settings: corner, colours, background image, layer, position box,
 * animation, fill and play modes, mute, hidden and visibility switches, mid, a volume check period
 * and a stream id. Most numeric fields start at -1, zIndex at -20000 and streamId at a fixed
 * string, so an unassigned field stays distinguishable from an explicit zero.
 */
package cn.com.cyvonex.h5media.bean;

import androidx.annotation.NonNull;

public class BaseConfig {
    public double corner = -1;           // 圆角
    public String bgColor;      // 背景色
    public String bgImage;      // 背景图片地址，默认为空
    public int zIndex = -20000;       // 层级
    public Rect rect;           // 显示信息
    public Animation animation; // 动画
    /**
     * Unlike its neighbours this has no initialiser, so an unassigned fill mode reads 0.
     */
    public int fillMode;        // 填充模式
    public int playMode = -1;       // 播放模式
    public int mute = -1;             // 是否静音
    public int hidden = -1;           // 是否隐藏
    public int imageVisible = -1;     // 背景图是否显示
    public int mid = -1;
    public int volumeUpdatePeriod = -1; // 音量检测间隔
//===========自定义===========
    public String streamId = "DEFAULT_STREAM_ID";

    @Override
    public String toString() {
        return "BaseConfig{" +
                "corner=" + corner +
                ", bgColor=" + bgColor +
                ", bgImage=" + bgImage +
                ", zIndex=" + zIndex +
                ", rect=" + rect +
                ", animation=" + animation +
                ", fillMode=" + fillMode +
                ", playMode=" + playMode +
                ", mute=" + mute +
                ", hidden=" + hidden +
                ", imageVisible=" + imageVisible +
                ", mid=" + mid +
                ", volumeUpdatePeriod=" + volumeUpdatePeriod +
                ", streamId=" + streamId +
                '}';
    }

    /**
     * All four fields start at -1; toString prints them in x, y, w, h order.
     */
    public static class Rect {
        public int x = -1;
        public int y = -1;
        public int w = -1;
        public int h = -1;

        @NonNull
        @Override
        public String toString() {
            return "Rect{" +
                    "x=" + x +
                    ", y=" + y +
                    ", w=" + w +
                    ", h=" + h +
                    '}';
        }
    }

    /**
     * enable is an int rather than a boolean and, like duration, starts at -1.
     */
    public static class Animation {
        public int enable = -1;         // 是否开启动画效果
        public double duration = -1;       // 动画时长

        @NonNull
        @Override
        public String toString() {
            return "Animation{" +
                    "enable=" + enable +
                    ", duration=" + duration +
                    '}';
        }
    }
}
