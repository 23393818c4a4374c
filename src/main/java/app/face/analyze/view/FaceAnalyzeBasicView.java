package app.face.analyze.view;

/**
 * Driven by SingleFaceAnalyzePresenterImpl, whose handler makes every call on the main thread.
 */
public interface FaceAnalyzeBasicView {
    /**
     * checkState is 1 for a passed check and 2 for a failed one.
     */
    void showUploadPicCheckMsgViewState(int checkViewPos, int checkState);
    void showAnalyzeTabLoading(int tabType);
    void showAnalyzeCheckMsgViewState(int tabType,int checkViewPos, int checkState);
    void setUploadPicConfirmBtnEnable(boolean isEnable);
    void showAnalyzeDetailFragment(float score, int age, String faceShape, String eyeEvaluation
            , String noseEvaluation, String mouthEvaluation, String faceId);
}
