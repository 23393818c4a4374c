package app.base.core.image;

import android.widget.ImageView;

/**
 * What ImageLoader loads: a URL or local file path, the placeholder shown first, the drawable shown
 * when loading fails, and the target view.
 */
public class ImageRequest {

    public String url;
    public int placeholder;
    public int error;
    public ImageView imageView;

    public static class Builder {

        public ImageRequest request = new ImageRequest();

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }

        public Builder setPlaceholder(int resId) {
            request.placeholder = resId;
            return this;
        }

        public Builder setError(int resId) {
            request.error = resId;
            return this;
        }

        public Builder into(ImageView imageView) {
            request.imageView = imageView;
            return this;
        }

        public ImageRequest build() {
            return request;
        }
    }
}
