/*
 * Tab host that refuses a tab switch while its guard reports ready; with no guard, switching works
 * as in TabHost.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

public class TabHostEx extends TabHost {
   /**
    * When this is null, every tab switch goes through.
    */
   private Hideable tabGuard;

   public TabHostEx(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public void setCurrentTab(int tab) {
      if (this.tabGuard != null) {
         Hideable guard = this.tabGuard;
         this.getCurrentTab();
         if (guard.isReady()) {
            return;
         }
      }
      super.setCurrentTab(tab);
   }
}
