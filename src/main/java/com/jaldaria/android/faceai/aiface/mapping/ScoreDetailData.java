/*
 * Integer scores for brow, age, mouth, face shape, nose and eye plus finalScore, carried in
 * GetCoupleAnalyzeDataResult.scoreDetail; no code here relates finalScore to the others.
 */
package com.jaldaria.android.faceai.aiface.mapping;

public class ScoreDetailData {
    public int browFinalScore;
    public int finalScore;
    public int ageFinalScore;
    public int mouthFinalScore;
    public int faceShapFinalScore;
    public int noseFinalScore;
    public int eyeFinalScore;

    /**
     * Prints all seven scores in one line for logging.
     */
    @Override
    public String toString() {
        return "ScoreDetailData{" +
                "browFinalScore=" + browFinalScore +
                ", finalScore=" + finalScore +
                ", ageFinalScore=" + ageFinalScore +
                ", mouthFinalScore=" + mouthFinalScore +
                ", faceShapFinalScore=" + faceShapFinalScore +
                ", noseFinalScore=" + noseFinalScore +
                ", eyeFinalScore=" + eyeFinalScore +
                '}';
    }
}
