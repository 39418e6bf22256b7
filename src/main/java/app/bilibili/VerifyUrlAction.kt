/*
 * Checks a video URL in the background. It fetches a pair whose first value is compared to
 * "video/mp4", clicks a page button in the WebView on the main thread, and calls back on the main
 * thread only on a match.
 */
package app.bilibili

import android.webkit.WebView
import app.http.HttpUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object VerifyUrlAction {
 fun verifyUrl(url: String, view: WebView?, verified: (url: String)->Unit) {
  logger.log {"YoukuSpider verifyVideoUrl start $url"}
  GlobalScope.launch {
   var pair = HttpUtil.fetchContentLength(url, HashMap());
   logger.log {"httpHead find ${pair.first} ${pair.second} $url"}
   withContext(Dispatchers.Main) {
    // The click runs whatever the response type is, and a null view skips it.
    view?.loadUrl("javascript:document.getElementsByClassName(\"x-video-button\")[0].click()");
   };
   // Only a direct mp4 response counts as a verified video url.
   if (pair.first == "video/mp4") withContext(Dispatchers.Main) {
    verified.invoke(url);
   }
  };
 }
}
