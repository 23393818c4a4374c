/*
 * Turns a failed request's exception into a numeric error code, and a code into a localized
 * message from the application's string resources. exceptionToMessage chains the two after logging
 * the exception. Each conversion also logs through LogUtil.
 */
package app.net.http;

import app.log.LogUtil;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.R;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

public class HttpExceptionUtil {
  
  /**
   * Every branch reads a string resource through BaseApplication's context, so that context must
   * be available.
   */
  public static String errorCodeToMessage(int errNo) {
    LogUtil.error("HttpExceptionUtil", "transformErrNoToString no:" + errNo);
    switch (errNo) {
      case 601:
        return BaseApplication.getContext().getString(R.string.http_connect_timeout_error);

      case 602:
        return BaseApplication.getContext().getString(R.string.http_socket_timeout_error);

      case 605:
        return BaseApplication.getContext().getString(R.string.http_connect_exception);

      case 604:
      // The JSON exception code and the exact server-error message code share one message.
      case 606:
        return BaseApplication.getContext().getString(R.string.http_json_exception);

      case 607:
        return BaseApplication.getContext().getString(R.string.http_dns_error);

      case 608:
        return BaseApplication.getContext().getString(R.string.http_https_error);

      // Codes with no case fall here and get the no-network message, including 603 from
      // exceptionToErrorCode.
      default:
        return BaseApplication.getContext().getString(R.string.http_no_net_error);
    }
  }
  
  /**
   * Checks run top to bottom and the first match wins; anything matching nothing maps to 601.
   */
  public static int exceptionToErrorCode(Exception e) {
    if (e instanceof ConnectException) {
      return 605;
    } else if (e instanceof SocketTimeoutException) {
      return 602;
    } else if (e instanceof UnknownHostException) {
      return 603;
    } else if (e instanceof JSONException) {
      return 604;
    } else if (e instanceof IOException && "Internal Server Error".equals(e.getMessage())) {
      return 606;
    } else if (e instanceof IOException && e.getMessage() != null
        && e.getMessage().contains("DNS Lookup Failed")) {
      return 607;
    } else if (e instanceof SSLHandshakeException) {
      return 608;
    } else {
      return 601;
    }
  }
  
  public static String exceptionToMessage(Exception e) {
    LogUtil.error("HttpExceptionUtil", "transformExceptionToMessage e:" + e);
    return errorCodeToMessage(exceptionToErrorCode(e));
  }

}
