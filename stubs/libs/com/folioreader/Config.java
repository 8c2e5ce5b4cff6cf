// Stand-in for the FolioReader EPUB reader library (com.folioreader), written for this app.
package com.folioreader;

/** Reader settings; kept as given, since nothing is drawn. */
public class Config {
    private AllowedDirection allowedDirection;
    private Direction direction;
    private int themeColor;
    private boolean showTts;

    public enum AllowedDirection {
        ONLY_HORIZONTAL
    }

    public enum Direction {
        HORIZONTAL
    }

    public Config setAllowedDirection(AllowedDirection allowedDirection) {
        this.allowedDirection = allowedDirection;
        return this;
    }

    public Config setDirection(Direction direction) {
        this.direction = direction;
        return this;
    }

    public Config setThemeColorInt(int themeColor) {
        this.themeColor = themeColor;
        return this;
    }

    public Config setShowTts(boolean showTts) {
        this.showTts = showTts;
        return this;
    }
}
