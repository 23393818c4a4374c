/*
 * Presenter contract for single-face analysis; the implementation below needs uploadPic to succeed
 * before showAnalyzeResult does anything.
 */
package app.face.analyze.presenter;

import java.io.File;

public interface FaceAnalyzePresenter {
    void uploadPic(final File file);
    void showAnalyzeResult();
}
