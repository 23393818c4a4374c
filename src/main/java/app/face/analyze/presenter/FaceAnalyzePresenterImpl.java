/*
 * Runs the face-check and result-reveal sequences for the couple and look-alike screens.
 * analyzeCouple or analyzeAlike sends the photos through FaceAnalyzeApi and stores id, score,
 * score details and faces in fields. It then schedules nine per-feature check messages 800 ms
 * apart and re-enables the confirm button. showAnalyzeResult reads those stored fields, so it
 * shows nothing until an analyze call has succeeded. It then schedules three tabs of check marks
 * and finally opens the detail view chosen by mode. All view updates travel as delayed messages or
 * runnables on one main-looper handler, which both analyze calls and onDestroy clear.
 */
package app.face.analyze.presenter;

import app.log.LogUtil;
import app.api.callback.ValueCallback;
import app.face.model.FaceAnalyzeApi;
import app.face.model.FaceAnalyzeRepository;
import app.face.analyze.view.FaceAnalyzeView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jaldaria.android.faceai.aiface.mapping.FaceData;
import com.jaldaria.android.faceai.aiface.mapping.GetCoupleAnalyzeDataResult;
import com.jaldaria.android.faceai.aiface.mapping.ScoreDetailData;
import com.jaldaria.android.faceai.aiface.ui.activity.CoupleAnalyzeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceAnalyzePresenterImpl implements PhotoMapCallback {
    private FaceAnalyzeView view;
    private FaceAnalyzeApi api;
    private Handler uiHandler;
    private int mode;
    private String id;
    private int score;
    private ScoreDetailData scoreDetail;
    private List<FaceData> faces;

    public FaceAnalyzePresenterImpl(FaceAnalyzeView view, int mode) {
        this.view = view;
        if(this.view == null){
            throw new RuntimeException("FaceAnalyzePresenterImpl constructor error: IFaceAnalyzeView is null");
        }
        this.api = new FaceAnalyzeRepository();
        // Turns message codes into view calls. 1001 carries a feature index and state in arg1 and
        // arg2, 1004 a tab index, 1003 the tab in obj with row and state in the args, and 1002 the
        // button flag as 1 or 0; other codes are dropped.
        this.uiHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg == null){
                    return;
                }
                switch (msg.what) {
                    case 1001:
                        view.showUploadPicCheckMsgViewState(msg.arg1, msg.arg2);
                        break;
                    case 1004:
                        view.showAnalyzeTabLoading(msg.arg1);
                        break;
                    case 1003:
                        // obj holds the Integer boxed by sendAnalyzeCheckMsg; any other type there
                        // would fail this cast.
                        view.showAnalyzeCheckMsgViewState((Integer)msg.obj, msg.arg1, msg.arg2);
                        break;
                    case 1002:
                        boolean enable = msg.arg1==1;
                        view.setUploadPicConfirmBtnEnable(enable);
                        break;
                }
            }
        };
        this.mode = mode;
    }

    private Message obtainMessage(int what){
        Message msg = new Message();
        msg.what = what;
        return msg;
    }

    @Override
    public void analyzeCouple(Map<Integer, File> map) {
        // Clearing stops an earlier run's pending icons and any pending confirm-enable step, so
        // two runs never interleave on screen.
        if(uiHandler != null){//清除脸部状态监测的定时任务
            uiHandler.removeCallbacksAndMessages(null);
        }
        // The button stays disabled until the enable runnable scheduled below fires.
        view.setUploadPicConfirmBtnEnable(false);

        api.analyzeCouple(map, new ValueCallback<GetCoupleAnalyzeDataResult>() {
            @Override
            public void onResult(GetCoupleAnalyzeDataResult result) {
                // Keys 0 to 8 are the nine checks filled below, each true only if it passed for
                // every returned face.
                Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
                // The fields change only on a usable result, so a failed call leaves the previous
                // analysis for showAnalyzeResult.
                if(result!=null && result.faces!=null && !result.faces.isEmpty()) {
                    id = result.id;
                    score = result.score;
                    scoreDetail = result.scoreDetail;
                    faces = result.faces;
                    int i = 0;
                    for (FaceData data : faces) {
                        // A null entry ends the callback with nothing scheduled, not even the
                        // failure icons, and the button stays disabled.
                        if (data == null) {
                            return;
                        } else if (i == 0){
                            map.put(0, data.leftEyeStatus == 0);
                            map.put(1, data.rightEyeStatus == 0);
                            map.put(2, data.leftCheekStatus == 0);
                            map.put(3, data.rightCheekStatus == 0);
                            map.put(4, data.noseStatus == 0);
                            map.put(5, data.mouthStatus == 0);
                            map.put(6, data.chinStatus == 0);
                            map.put(7, "姿势正确".equals(data.rotation));
                            map.put(8, data.completeness == 0);
                        } else {
                            map.put(0, map.get(0) && (data.leftEyeStatus == 0));
                            map.put(1, map.get(1) && (data.rightEyeStatus == 0));
                            map.put(2, map.get(2) && (data.leftCheekStatus == 0));
                            map.put(3, map.get(3) && (data.rightCheekStatus == 0));
                            map.put(4, map.get(4) && (data.noseStatus == 0));
                            map.put(5, map.get(5) && (data.mouthStatus == 0));
                            map.put(6, map.get(6) && (data.chinStatus == 0));
                            map.put(7, map.get(7) && "姿势正确".equals(data.rotation));
                            map.put(8, map.get(8) && (data.completeness == 0));
                        }
                        i++;
                    }
                    // The map holds nine keys here, so icons go out at 0, 800, … 6400 ms, with
                    // state 1 for a pass and 2 for a fail.
                    for (int j = 0; j < map.size(); j++) {
                        sendPicCheckMsg(j, map.get(j) ? 1 : 2, j * 800);
                        // With j = 8 the enable runnable is queued at 6400 ms, the same delay as
                        // the last icon but queued after it. It then sends 1002 with no delay.
                        if (j == map.size()-1 && uiHandler != null) {//发送可操作的时间回调，所有状态icon回调结束后（9个点位）
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendConfirmBtnState(true);
                                    LogUtil.warn("AiFacePresenterImpl", "sendUploadPicConfirmBtnState(true);");
                                }
                            }, j * 800);
                        }
                    }
                }else {
                    // Reuses the failure path below, so an empty or missing result marks all nine
                    // checks failed.
                    onError("获取数据失败！");
                }
            }

            @Override
            public void onError(String errMsg) {
                // Every check shows as failed at the same 800 ms spacing, and nothing re-enables
                // the confirm button on this path.
                for (int i=0;i<9;i++){
                    sendPicCheckMsg(i, 2, i * 800);
                }
            }
        });
    }

    /**
     * duration is the delay in milliseconds given to sendMessageDelayed; type is the check key and
     * checkState is 1 for pass or 2 for fail.
     */
    private void sendPicCheckMsg(int type,int checkState,long duration){
        if(uiHandler!=null) {
            Message msg = obtainMessage(1001);
            msg.arg1 = type;
            msg.arg2 = checkState;
            uiHandler.sendMessageDelayed(msg, duration);
        }
    }

    /**
     * analyzeType rides in obj because arg1 and arg2 already carry the row and its state.
     */
    private void sendAnalyzeCheckMsg(int analyzeType,int resultType,int checkState,long duration){
        if(uiHandler!=null) {
            Message msg = obtainMessage(1003);
            msg.obj = analyzeType;
            msg.arg1 = resultType;
            msg.arg2 = checkState;
            uiHandler.sendMessageDelayed(msg, duration);
        }
    }
    /**
     * Even with zero delay the change goes through the handler queue, so
     * removeCallbacksAndMessages can still cancel it.
     */
    private void sendConfirmBtnState(boolean state){
        if(uiHandler!=null) {
            Message msg = obtainMessage(1002);
            msg.arg1 = state?1:0;
            uiHandler.sendMessageDelayed(msg, 0);
        }
    }

    private void sendAnalyzeTabLoading(int analyzeType,long duration){
        if(uiHandler!=null) {
            Message msg = obtainMessage(1004);
            msg.arg1 = analyzeType;
            uiHandler.sendMessageDelayed(msg, duration);
        }
    }

    @Override
    public void analyzeAlike(Map<Integer, File> map) {
        if(uiHandler != null){//清除脸部状态监测的定时任务
            uiHandler.removeCallbacksAndMessages(null);
        }
        view.setUploadPicConfirmBtnEnable(false);

        // Same check sequence as analyzeCouple. Only the request differs, going through
        // analyzeAlike.
        api.analyzeAlike(map, new ValueCallback<GetCoupleAnalyzeDataResult>() {
            @Override
            public void onResult(GetCoupleAnalyzeDataResult result) {
                Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
                if(result!=null && result.faces!=null && !result.faces.isEmpty()) {
                    id = result.id;
                    score = result.score;
                    scoreDetail = result.scoreDetail;
                    faces = result.faces;
                    int i = 0;
                    for (FaceData data : faces) {
                        if (data == null) {
                            return;
                        } else if (i == 0){
                            map.put(0, data.leftEyeStatus == 0);
                            map.put(1, data.rightEyeStatus == 0);
                            map.put(2, data.leftCheekStatus == 0);
                            map.put(3, data.rightCheekStatus == 0);
                            map.put(4, data.noseStatus == 0);
                            map.put(5, data.mouthStatus == 0);
                            map.put(6, data.chinStatus == 0);
                            map.put(7, "姿势正确".equals(data.rotation));
                            map.put(8, data.completeness == 0);
                        } else {
                            map.put(0, map.get(0) && (data.leftEyeStatus == 0));
                            map.put(1, map.get(1) && (data.rightEyeStatus == 0));
                            map.put(2, map.get(2) && (data.leftCheekStatus == 0));
                            map.put(3, map.get(3) && (data.rightCheekStatus == 0));
                            map.put(4, map.get(4) && (data.noseStatus == 0));
                            map.put(5, map.get(5) && (data.mouthStatus == 0));
                            map.put(6, map.get(6) && (data.chinStatus == 0));
                            map.put(7, map.get(7) && "姿势正确".equals(data.rotation));
                            map.put(8, map.get(8) && (data.completeness == 0));
                        }
                        i++;
                    }
                    for (int j = 0; j < map.size(); j++) {
                        sendPicCheckMsg(j, map.get(j) ? 1 : 2, j * 800);
                        if (j == map.size()-1 && uiHandler != null) {//发送可操作的时间回调，所有状态icon回调结束后（9个点位）
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendConfirmBtnState(true);
                                    LogUtil.warn("AiFacePresenterImpl", "sendUploadPicConfirmBtnState(true);");
                                }
                            }, j * 800);
                        }
                    }
                }else {
                    onError("获取数据失败！");
                }
            }

            @Override
            public void onError(String errMsg) {
                for (int i=0;i<9;i++){
                    sendPicCheckMsg(i, 2, i * 800);
                }
            }
        });
    }

    @Override
    public void showAnalyzeResult() {
        // Only the first stored face drives the check marks, even when two faces were returned.
        if(faces!=null && !faces.isEmpty()){
            FaceData face = faces.get(0);
            List<Boolean> stateList1 = new ArrayList<Boolean>();
            List<Boolean> stateList2 = new ArrayList<Boolean>();
            List<Boolean> stateList3 = new ArrayList<Boolean>();
            // A null first face gives all-false lists of the same sizes, 3, 5 and 3, so the timing
            // below does not change.
            if(face == null){
                stateList1 = createFalseList(3);
                stateList2 = createFalseList(5);
                stateList3 = createFalseList(3);
            }else{
                FaceData.SantingData santingData = face.santing;
                if(santingData == null){
                    stateList1 = createFalseList(3);
                }else{
                    // Each third passes when its value is positive; a missing zhongting or xiating
                    // object counts as failed.
                    stateList1.add(santingData.shangting>0);
                    FaceData.CheckData zhongting = santingData.zhongtingObj;
                    stateList1.add(zhongting!=null && zhongting.value>0);
                    FaceData.CheckData xiating = santingData.xiatingObj;
                    stateList1.add(xiating!=null && xiating.value>0);
                }
                // The second tab shows five passes whenever the first face exists, whatever its
                // data.
                stateList2.add(true);
                stateList2.add(true);
                stateList2.add(true);
                stateList2.add(true);
                stateList2.add(true);
                // The third tab's three marks depend only on whether santing data is present.
                if(santingData == null){
                    stateList3 = createFalseList(3);
                }else{
                    stateList3.add(true);
                    stateList3.add(true);
                    stateList3.add(true);
                }
            }

            // lastTime counts 800 ms steps across tabs: tab 0 uses steps 0 to 2, tab 1 steps 3 to
            // 7 and tab 2 steps 8 to 10, so it ends at 11.
            int lastTime = 0;
            lastTime = scheduleTabs(stateList1,0,lastTime);
            lastTime = scheduleTabs(stateList2,1,lastTime);
            lastTime = scheduleTabs(stateList3,2,lastTime);


            if(uiHandler != null) {
                // With lastTime 11 the delay is 2000 + 11 * 800 = 10800 ms, which is 2 s after the
                // last check mark at 8000 ms. The fields are read when the runnable fires.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mode comes from the constructor; a value matching neither constant opens
                        // no detail view.
                        if(mode == CoupleAnalyzeActivity.ANALYZE_TYPE_COUPLE) {
                            // The couple detail needs both score details and a non-empty id, or
                            // nothing opens.
                            if (scoreDetail != null && !TextUtils.isEmpty(id)) {
                                view.showAnalyzeDetailFragment(score,
                                        scoreDetail.ageFinalScore,
                                        scoreDetail.eyeFinalScore,
                                        scoreDetail.noseFinalScore,
                                        scoreDetail.mouthFinalScore,
                                        scoreDetail.browFinalScore, id);
                            }
                        }else if(mode == CoupleAnalyzeActivity.ANALYZE_TYPE_ALIKE){
                            // The look-alike detail needs two non-null faces, and their ages are
                            // passed as strings.
                            if (faces != null && faces.size()>=2) {
                                FaceData faceOne = faces.get(0);
                                FaceData faceTwo = faces.get(1);
                                if(faceOne != null && faceTwo != null){
                                    view.showAlikeAnalyzeDetailFragment(score,faceOne.age+"", faceTwo.age+"",
                                            faceOne.faceShape, faceTwo.faceShape,
                                            faceOne.eye, faceTwo.eye,
                                            faceOne.nose, faceTwo.nose,
                                            faceOne.mouth, faceTwo.mouth,id
                                            );
                                }
                            }
                        }
                    }
                }, 2000 + (lastTime * 800));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops the queued check and detail steps, so none reaches a destroyed screen.
        if(uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    private List<Boolean> createFalseList(int size) {
        List<Boolean> result = new ArrayList<Boolean>();
        for(int i=0;i<size;i++){
            result.add(false);
        }
        return result;
    }


    /**
     * A tab's loading message and its first row share the delay 800 * lastTime, and each row then
     * adds one step. For example, lastTime 3 with five rows puts loading and row 0 at 2400 ms and
     * row 4 at 5600 ms, and the method returns 8.
     */
    private int scheduleTabs(List<Boolean> stateList, int type, int lastTime) {
        sendAnalyzeTabLoading(type,800 * lastTime);
        for(int j=0;j<stateList.size();j++){
            int state = stateList.get(j)?1:2;
            sendAnalyzeCheckMsg(type,j,state,800 * lastTime);
            lastTime++;
        }
        return lastTime;
    }
}
