/*
 * Empty button handler, so the AlertDialog's default dismiss-on-click simply closes the dialog.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
