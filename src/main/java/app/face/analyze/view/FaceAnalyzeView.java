package app.face.analyze.view;

/**
 * Same callbacks as FaceAnalyzeBasicView, except that the detail evaluations here are ints, not
 * Strings.
 */
public interface FaceAnalyzeView {
    void showUploadPicCheckMsgViewState(int checkViewPos, int checkState);
    void showAnalyzeTabLoading(int tabType);
    void showAnalyzeCheckMsgViewState(int tabType,int checkViewPos, int checkState);
    void setUploadPicConfirmBtnEnable(boolean isEnable);
    void showAnalyzeDetailFragment(float score, int age, int faceShape, int eyeEvaluation
            , int noseEvaluation, int mouthEvaluation, String faceId);
    void showAlikeAnalyzeDetailFragment(float score, String star_name, String sentence
            , String chat_name, String direction_similarity, String star_birthday_short,
                                        String star_constellation_year, String source_url, String chat_birthday
            , String star_id, String chat_id, String chat_constellation_year);
}
