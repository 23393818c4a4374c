/*
 * Connects a MeView to a UserApiImpl model. Each load method asks the model for one kind of data,
 * sends a result to the matching view method and sends an error message to showError. A bazi
 * result whose solar and lunar dates are both empty is shown as an error, using the request-failed
 * string, instead of as data.
 */
package app.me.presenter;

import android.text.TextUtils;

import app.api.callback.ValueCallback;
import app.api.service.UserApi;
import app.api.service.UserApiImpl;
import app.me.view.MeView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.me.mapping.ConstellationObjData;
import com.jaldaria.android.faceai.me.mapping.GetUserBaziDataResult;

/**
 * Presenter 实现 （MVP）
 */
public class MePresenterImpl implements MePresenter {


    public MeView view;
    public UserApi model;

    /**
     * Rejects a null view, so view is never null for an instance built here.
     */
    public MePresenterImpl(MeView view) {
        this.view = view;
        if (this.view == null) {
            throw new RuntimeException("MePresenterImpl constructor error: IMeView is null");
        }

        model = new UserApiImpl();
    }

    @Override
    public void loadConstellation() {
        model.getConstellation(new ValueCallback<ConstellationObjData>() {
            @Override
            public void onResult(ConstellationObjData data) {
                view.showConstellation(data);
            }
            @Override
            public void onError(String errMsg) {
                view.showError(errMsg);
            }
        });

    }

    @Override
    public void loadBaziData() {
        model.getBaziData(new ValueCallback<GetUserBaziDataResult>() {
            @Override
            public void onResult(GetUserBaziDataResult data) {
                // A result counts as failed only when both dates are empty; one non-empty date is
                // enough to show it. Routing the failure through this callback's own onError gives
                // it the same handling as a model error.
                if(TextUtils.isEmpty(data.solardate)
                        && TextUtils.isEmpty(data.lunardate)) {
                    onError(BaseApplication.getContext()
                            .getString(R.string.requset_failed));
                } else {
                    view.showBaziData(data);
                }
            }
            @Override
            public void onError(String errMsg) {
                view.showError(errMsg);
            }
        });
    }
}
