/*
 * Stateless dialog button listener shared through one instance; every click is passed with its
 * dialog and button index to the static FileHidedActivity.dismissDialog.
 */
package com.brinedor.applock.features.filehide;

import android.content.DialogInterface;

final class StaticDialogListener implements DialogInterface.OnClickListener {
   private static final StaticDialogListener INSTANCE = new StaticDialogListener();

   private StaticDialogListener() {
   }

   public static DialogInterface.OnClickListener getInstance() {
      return INSTANCE;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      FileHidedActivity.dismissDialog(dialog, which);
   }
}
