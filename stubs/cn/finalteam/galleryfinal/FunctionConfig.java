/*
 * Stand-in for the GalleryFinal photo picker: what a pick allows.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final int mutiSelectMaxSize;
    private final boolean enableCamera;

    private FunctionConfig(Builder builder) {
        this.mutiSelectMaxSize = builder.mutiSelectMaxSize;
        this.enableCamera = builder.enableCamera;
    }

    /**
     * The most photos that openGalleryMuti hands back.
     */
    public int getMutiSelectMaxSize() {
        return mutiSelectMaxSize;
    }

    /**
     * Whether taking a photo is offered beside picking one.
     */
    public boolean isEnableCamera() {
        return enableCamera;
    }

    public static class Builder {

        private int mutiSelectMaxSize = 1;
        private boolean enableCamera;

        public Builder setMutiSelectMaxSize(int mutiSelectMaxSize) {
            this.mutiSelectMaxSize = mutiSelectMaxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
