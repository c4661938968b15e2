/*
 * Plain data holder for a background drawn from an image, a single colour or a colour gradient at
 * an angle, with a nested Image giving fill mode and resource url. Fields are public and also
 * reachable through getters and setters, so either path reads and writes the same values.
 */
package cn.com.cyvonex.h5media.bean;

import java.util.List;

/**
 * 背景
 */
public class Background {
    public Image image;      // 图片
    public String bgColor;   // 背景色
    public List<String> gradualColor; // 渐变色
    public int angle;  // 渐变角度

    public Background() {
    }

    /**
     * Stores the given list by reference, so later changes the caller makes to that list show
     * through getGradualColor.
     */
    public Background(Image image, String bgColor, List<String> gradualColor, int angle) {
        this.image = image;
        this.bgColor = bgColor;
        this.gradualColor = gradualColor;
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getGradualColor() {
        return gradualColor;
    }

    public Image getImage() {
        return image;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setGradualColor(List<String> gradualColor) {
        this.gradualColor = gradualColor;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "Background{" +
                "image=" + image +
                ", bgColor='" + bgColor + '\'' +
                ", gradualColor=" + gradualColor +
                ", angle=" + angle +
                '}';
    }

    /**
     * Static nested type, so an Image can be built without a Background; resUrl stays null until
     * set.
     */
    public static class Image {
        public int fillMode;       // 填充模式
        public String resUrl;     // 图片的地址，默认为空

        public int getFillMode() {
            return fillMode;
        }

        public String getResUrl() {
            return resUrl;
        }

        public void setFillMode(int fillMode) {
            this.fillMode = fillMode;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }
    }
}
