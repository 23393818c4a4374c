/*
 * Bottom sheet that shares an image through the WeChat open SDK, either to a single chat or to the
 * timeline. onCreate builds the two buttons and creates the API handle, so sharing works only
 * after the dialog has been created. On a tap, shareImage picks the share URL, draws a QR-code
 * watermark of it onto shareBitmap or a bundled screen image, and sendToWeChat wraps it in a
 * titled message for the chosen scene. The sheet dismisses after either tap.
 */
package app.dialog;

import app.api.urls.ApiUrls;
import app.base.core.BaseDialog;
import app.profile.holder.ImageTitleViewHolder;
import app.storage.ConfigCache;
import app.util.MipmapUtils;
import app.util.QrCodeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.mapping.SystemParamResult;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareDialog extends BaseDialog {

    public ImageTitleViewHolder friendItem;
    public ImageTitleViewHolder momentsItem;
    public IWXAPI wxApi;

    /**
     * Optional image set by the caller before a tap; when null, the bundled share_screen image is
     * used.
     */
    public Bitmap shareBitmap;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_full);
    }

    /**
     * The view argument is not read; only scene picks the target. The URL from ApiUrls is replaced
     * by the config's share URL only when that one is non-empty.
     */
    public void shareImage(View view, int scene) {

        String shareUrl = ApiUrls.shareUrl;
        SystemParamResult systemConfig = ConfigCache.getInstance().getSystemConfig();
        if (systemConfig != null && systemConfig.shareinfo != null) {
            if (!TextUtils.isEmpty(systemConfig.shareinfo.url)) {
                shareUrl = systemConfig.shareinfo.url;
            }
        }

        Bitmap bitmap;
        if (shareBitmap != null) {
            bitmap = QrCodeUtils.drawQrWatermark(shareBitmap, shareUrl);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.share_screen);
            bitmap = QrCodeUtils.drawQrWatermark(bitmap, shareUrl);
        }
        // The watermarked bitmap is sent as image data rather than as a link.
        WXImageObject imageObject = new WXImageObject(bitmap);
        sendToWeChat(imageObject, scene);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View mView = View.inflate(getContext(), R.layout.dialog_share, null);
        window.setContentView(mView);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // friendBtn maps to the session scene (one chat) and commentBtn to the timeline scene;
        // after either tap the sheet dismisses.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.friendBtn) {
                    shareImage(view, SendMessageToWX.Req.WXSceneSession);
                } else if (view.getId() == R.id.commentBtn) {
                    shareImage(view, SendMessageToWX.Req.WXSceneTimeline);
                }
                dismiss();
            }
        };

        View shareButton = mView.findViewById(R.id.friendBtn);
        friendItem = new ImageTitleViewHolder(shareButton);
        friendItem.setClickListener(onClickListener);
        // The same tint is applied to both icons before their images are set.
        friendItem.icon.setColorFilter(getContext().getResources().getColor(R.color.yellow_FFFFCA77));
        friendItem.icon.setImageResource(MipmapUtils.getMipmapId("share_button_wechat_3x"));
        friendItem.titleView.setText(R.string.wexinfriend);


        shareButton = mView.findViewById(R.id.commentBtn);
        momentsItem = new ImageTitleViewHolder(shareButton);
        momentsItem.setClickListener(onClickListener);
        momentsItem.icon.setColorFilter(getContext().getResources().getColor(R.color.yellow_FFFFCA77));
        momentsItem.icon.setImageResource(MipmapUtils.getMipmapId("share_button_moments_3x"));
        momentsItem.titleView.setText(R.string.wexincomment);

        // Created last in onCreate, so sendToWeChat before onCreate has no handle to send through.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
    }

    /**
     * Fills title and description, attaches the media, and tags the request with a transaction id
     * and the target scene before handing it to the API.
     */
    public final void sendToWeChat(WXMediaMessage.IMediaObject mediaObject, int scene) {
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.title = "真颜真命";
        wxMediaMessage.description = "从您的颜值测算您的命理";
        wxMediaMessage.mediaObject = mediaObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = wxMediaMessage;
        req.scene = scene;
        this.wxApi.sendReq(req);
    }

    /**
     * Makes a fresh id per request: the type followed by the current milliseconds, or only the
     * milliseconds when type is null.
     */
    public final String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
