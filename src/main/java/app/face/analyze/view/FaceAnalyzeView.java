/*
 * View callbacks for an analysis screen: per-check states, tab loading, confirm-button state, and
 * single-face and two-face detail screens.
 */
package app.face.analyze.view;

public interface FaceAnalyzeView {
    void showUploadPicCheckMsgViewState(int checkViewPos, int checkState);
    void showAnalyzeTabLoading(int tabType);
    void showAnalyzeCheckMsgViewState(int tabType,int checkViewPos, int checkState);
    void setUploadPicConfirmBtnEnable(boolean isEnable);
    /**
     * Unlike FaceAnalyzeBasicView's method, this takes integer ratings for age and features
     * instead of text evaluations.
     */
    void showAnalyzeDetailFragment(float score, int ageRating, int eyeRating, int noseRating
            , int mouthRating, int browRating, String faceId);
    void showAlikeAnalyzeDetailFragment(float score, String ageOne, String ageTwo
            , String faceShapeOne, String faceShapeTwo, String eyeOne,
                                        String eyeTwo, String noseOne, String noseTwo
            , String mouthOne, String mouthTwo, String id);
}
