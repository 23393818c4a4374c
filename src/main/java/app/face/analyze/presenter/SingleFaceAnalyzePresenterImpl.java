/*
 * Runs the single-face analysis screen as a timed sequence of check animations. uploadPic disables
 * the confirm button and sends the photo to detectFace. It turns the first returned face into nine
 * pass/fail checks and schedules one message per check, 800 ms apart, on a main-looper handler,
 * then re-enables the button after the last one. The face list is kept in faceDataList, which
 * showAnalyzeResult reads, so showAnalyzeResult does nothing until an upload has succeeded. It
 * then schedules three tabs of checks on one shared timeline and finally opens the detail screen.
 */
package app.face.analyze.presenter;

import app.api.callback.ValueCallback;
import app.face.analyze.view.FaceAnalyzeBasicView;
import app.face.model.FaceAnalyzeApi;
import app.face.model.FaceAnalyzeRepository;
import app.log.LogUtil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaldaria.android.faceai.aiface.mapping.FaceData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SingleFaceAnalyzePresenterImpl implements FaceAnalyzePresenter {
    private FaceAnalyzeBasicView view;
    private FaceAnalyzeApi model;
    private List<FaceData> faceDataList;

    private static final int HANDLE_UPLOAD_PIC_CHECK_MSG = 1001;
    private static final int HANDLE_UPLOAD_PIC_CONFIRM_BTN_ENABLE = 1002;
    private static final int HANDLE_ANALYZE_CHECK_MSG = 1003;
    private static final int HANDLE_ANALYZE_TAB_LOADING = 1004;
    /**
     * Each message becomes one view call on the main thread; arg1 and arg2 carry the check index
     * and its state (1 passed, 2 failed), and for analyze checks obj carries the tab.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case HANDLE_UPLOAD_PIC_CHECK_MSG:
                    view.showUploadPicCheckMsgViewState(msg.arg1, msg.arg2);
                    break;
                case HANDLE_UPLOAD_PIC_CONFIRM_BTN_ENABLE:
                    // arg1 is 1 for enable and 0 for disable, as encoded by
                    // sendUploadPicConfirmBtnEnable.
                    view.setUploadPicConfirmBtnEnable(msg.arg1 == 1);
                    break;
                case HANDLE_ANALYZE_CHECK_MSG:
                    view.showAnalyzeCheckMsgViewState((int) msg.obj, msg.arg1, msg.arg2);
                    break;
                case HANDLE_ANALYZE_TAB_LOADING:
                    view.showAnalyzeTabLoading(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A null view throws at once, so the handler's view calls can rely on it being set; each
     * presenter makes its own FaceAnalyzeRepository.
     */
    public SingleFaceAnalyzePresenterImpl(FaceAnalyzeBasicView view) {
        this.view = view;
        if (this.view == null) {
            throw new RuntimeException("FaceAnalyzePresenterImpl constructor error: IFaceAnalyzeView is null");
        }
        this.model = new FaceAnalyzeRepository();
    }

    private Message obtainMessage(int what) {
        Message message = new Message();
        message.what = what;
        return message;
    }

    /**
     * delay is in milliseconds from now; callers pass index * 800 to stagger the checks.
     */
    private void sendUploadPicCheckMsg(int index, int state, long delay) {
        if (handler != null) {
            Message message = obtainMessage(HANDLE_UPLOAD_PIC_CHECK_MSG);
            message.arg1 = index;
            message.arg2 = state;
            handler.sendMessageDelayed(message, delay);
        }
    }

    private void sendAnalyzeCheckMsg(int tab, int index, int state, long delay) {
        if (handler != null) {
            Message message = obtainMessage(HANDLE_ANALYZE_CHECK_MSG);
            // The tab goes into obj as a boxed Integer because arg1 and arg2 already hold the
            // index and state; the handler unboxes it with a cast.
            message.obj = tab;
            message.arg1 = index;
            message.arg2 = state;
            handler.sendMessageDelayed(message, delay);
        }
    }

    private void sendAnalyzeTabLoading(int tab, long delay) {
        if (handler != null) {
            Message message = obtainMessage(HANDLE_ANALYZE_TAB_LOADING);
            message.arg1 = tab;
            handler.sendMessageDelayed(message, delay);
        }
    }

    private void sendUploadPicConfirmBtnEnable(boolean enable) {
        if (handler != null) {
            Message message = obtainMessage(HANDLE_UPLOAD_PIC_CONFIRM_BTN_ENABLE);
            message.arg1 = enable ? 1 : 0;
            handler.sendMessageDelayed(message, 0);
        }
    }

    @Override
    public void uploadPic(File file) {
        // Called directly, not through the handler, so the button is off before detection starts;
        // only the success path below turns it back on.
        view.setUploadPicConfirmBtnEnable(false); //分析中，不能多次点击
        model.detectFace(file, new ValueCallback<List<FaceData>>() {
            @Override
            public void onResult(List<FaceData> dataList) {
                List<Boolean> resultList = new ArrayList<>();
                if (dataList != null && !dataList.isEmpty()) {
                    // Stored for showAnalyzeResult, which reads only the first face.
                    faceDataList = dataList;
                    FaceData data = faceDataList.get(0);
                    // A null first face is reported like an empty result, so all nine checks show
                    // as failed.
                    if (data == null) {
                        onError("获取数据失败！");
                        return;
                    }
                    // Nine checks in view order 0 to 8; a feature passes when its status is 0, and
                    // rotation passes only when it equals the exact text in the comparison.
                    resultList.add(data.leftEyeStatus == 0);
                    resultList.add(data.rightEyeStatus == 0);
                    resultList.add(data.leftCheekStatus == 0);
                    resultList.add(data.rightCheekStatus == 0);
                    resultList.add(data.noseStatus == 0);
                    resultList.add(data.mouthStatus == 0);
                    resultList.add(data.chinStatus == 0);
                    resultList.add("姿势正确".equals(data.rotation));
                    resultList.add(data.completeness == 0);

                    // Check i shows at i * 800 ms: 0, 800, and so on up to 6400 ms for the ninth.
                    for (int i = 0; i < resultList.size(); i++) {
                        sendUploadPicCheckMsg(i, resultList.get(i) ? 1 : 2, i * 800);
                        if (i == resultList.size() - 1) {
                            if (handler != null) {
                                // Posted with the same 6400 ms delay as the last check and after
                                // it, so the enable message is queued right after the final check
                                // is shown.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendUploadPicConfirmBtnEnable(true);
                                        LogUtil.warn("AiFacePresenterImpl", "sendUploadPicConfirmBtnState(true);");
                                    }
                                }, i * 800);
                            }
                        }
                    }
                } else {
                    onError("获取数据失败！");
                }
            }

            @Override
            public void onError(String errorMsg) {
                // The 9 matches the size of the success list, so every check view is marked failed
                // with the same 800 ms spacing, and the button stays disabled.
                for (int i = 0; i < 9; i++) {
                    sendUploadPicCheckMsg(i, 2, i * 800);
                }
            }
        });
    }

    @Override
    public void showAnalyzeResult() {
        // Without a successful upload nothing is scheduled and the detail screen never opens.
        if (faceDataList == null || faceDataList.isEmpty()) {
            return;
        }
        final FaceData data = faceDataList.get(0);

        List<Boolean> resultList0 = new ArrayList<>();
        List<Boolean> resultList1 = new ArrayList<>();
        List<Boolean> resultList2 = new ArrayList<>();

        // The failed lists keep the 3, 5 and 3 sizes, so the timeline and total slot count stay
        // the same.
        if (data == null) {
            resultList0 = createFalseList(3);
            resultList1 = createFalseList(5);
            resultList2 = createFalseList(3);
        } else {
            FaceData.SantingData santingData = data.santing;
            if (santingData == null) {
                resultList0 = createFalseList(3);
            } else {
                // Tab 0 checks the three santing parts; a missing sub-object counts as failed.
                resultList0.add(santingData.shangting > 0);
                resultList0.add(santingData.zhongtingObj != null && santingData.zhongtingObj.value > 0);
                resultList0.add(santingData.xiatingObj != null && santingData.xiatingObj.value > 0);
            }

            // When face data is present, tab 1's five checks always pass.
            resultList1.add(true);
            resultList1.add(true);
            resultList1.add(true);
            resultList1.add(true);
            resultList1.add(true);

            // Tab 2 passes all three checks only when santing data exists.
            if (santingData == null) {
                resultList2 = createFalseList(3);
            } else {
                resultList2.add(true);
                resultList2.add(true);
                resultList2.add(true);
            }
        }

        // pos is a shared slot counter: tab 0 uses slots 0 to 2, tab 1 slots 3 to 7 and tab 2
        // slots 8 to 10, ending at 11; tab 1's loading therefore fires at 3 * 800 = 2400 ms.
        int pos = 0;
        pos = sendAnalyzeStepMessages(resultList0, 0, pos);
        pos = sendAnalyzeStepMessages(resultList1, 1, pos);
        pos = sendAnalyzeStepMessages(resultList2, 2, pos);


        if (handler != null) {
            // The detail screen opens at 2000 + 11 * 800 = 10800 ms, which is 2800 ms after the
            // last check. Without face data the checks show failed and no detail opens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (data != null) {
                        view.showAnalyzeDetailFragment(data.score, data.age, data.faceShape
                                , data.eye, data.nose, data.mouth, data.faceId);
                    }
                }
            }, 2000 + pos * 800);
        }
    }

    // tab 加载与第一项检查同一时刻发送，之后每项间隔 800ms，返回下一个时间槽
    private int sendAnalyzeStepMessages(List<Boolean> resultList, int tabType, int pos) {
        int i;
        sendAnalyzeTabLoading(tabType, pos * 800);
        for (i = 0; i < resultList.size(); i++) {
            // pos++ posts at the current slot and then advances; an empty list sends only the tab
            // loading and returns pos unchanged.
            sendAnalyzeCheckMsg(tabType, i, resultList.get(i) ? 1 : 2, pos++ * 800);
        }
        return pos;
    }

    /**
     * Builds a list of size false entries, used to mark a whole tab as failed.
     */
    private List<Boolean> createFalseList(int size) {
        List<Boolean> resultList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            resultList.add(false);
        }
        return resultList;
    }
}
