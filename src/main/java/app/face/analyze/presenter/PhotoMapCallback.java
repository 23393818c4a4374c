package app.face.analyze.presenter;

import java.io.File;
import java.util.Map;

/**
 * onSuccess and onError both receive a map of Integer to File.
 */
public interface PhotoMapCallback {
    void onStart();
    void onSuccess(Map<Integer, File> map);
    void onError(Map<Integer, File> map);
    void onDestroy();
}
