/*
 * Closes the given bottom sheet on any click; MainActivity wires it to the logout sheet's no
 * button.
 */
package com.free.AazadMatkaOnlineGames

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetDialog

class DialogDismissListener(val bottomSheetDialog: BottomSheetDialog) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        bottomSheetDialog.dismiss()
    }

}
