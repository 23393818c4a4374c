package app.face.analyze.presenter;

import java.io.File;
import java.util.Map;

/**
 * analyzeCouple and analyzeAlike both receive a map of Integer to File.
 */
public interface PhotoMapCallback {
    void showAnalyzeResult();
    void analyzeCouple(Map<Integer, File> map);
    void analyzeAlike(Map<Integer, File> map);
    void onDestroy();
}
