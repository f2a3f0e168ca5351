/*
 * Callback given to startHotspot that logs the outcome and hands the UI work to the fragment's
 * handler by posting either the success task or the failure task.
 */
package com.system;

import com.system.util.AppLogger;
import com.system.util.OperationCallback;

class HomeActivityFragment$20$1$1$1 implements OperationCallback {
   final HomeActivityFragment$20$1$1 resultTask;

   HomeActivityFragment$20$1$1$1(HomeActivityFragment$20$1$1 resultTask) {
      this.resultTask = resultTask;
   }

   @Override
   public void onSuccess() {
      AppLogger.logDebug(this, "CreateHotManager  =onSuccess");
      // If the handler is null, the result is only logged and no UI work follows; the same holds
      // for failure below.
      if(this.resultTask.popupListener.showPopupTask.fragment.handler != null) {
         this.resultTask.popupListener.showPopupTask.fragment.handler.post(new HomeActivityFragment$20$1$1$1$1(this));
      }

   }

   @Override
   public void onFailure() {
      AppLogger.logDebug(this, "CreateHotManager  =onFailed");
      if(this.resultTask.popupListener.showPopupTask.fragment.handler != null) {
         this.resultTask.popupListener.showPopupTask.fragment.handler.post(new HomeActivityFragment$20$1$1$1$2(this));
      }

   }
}
